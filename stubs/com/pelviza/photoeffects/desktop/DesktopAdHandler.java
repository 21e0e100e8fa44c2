package com.pelviza.photoeffects.desktop;

import com.badlogic.gdx.Gdx;
import com.pelviza.photoeffects.IActivityRequestHandler;

/**
 * Stand-in for the phone build's ad banner, which is not rebuilt here: it shows nothing and
 * only logs the program's calls.
 */
public class DesktopAdHandler implements IActivityRequestHandler {
	/**
	 * ScreensTest looks for these logged words.
	 */
	public void showAds(boolean show){
		Gdx.app.log("Ads", show ? "ads shown" : "ads hidden");
	}
}
