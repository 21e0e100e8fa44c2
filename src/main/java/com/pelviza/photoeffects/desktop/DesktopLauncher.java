/*
 * Starts PhotoEffects in a fixed-size LWJGL desktop window and hands it a DesktopAdHandler as its
 * ad callback.
 */
package com.pelviza.photoeffects.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.pelviza.photoeffects.PhotoEffects;

/**
 * The desktop start, standing in for the phone: the home folder is the external storage.
 */
public class DesktopLauncher {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "PhotoEffects";
		config.width = 800;
		// 600 high, so the Remove button of the frames panel stays inside the window.
		config.height = 600;
		// 0.9.9 gives no GL20 without this, and create() needs it.
		config.useGL20 = true;
		// The backend runs the program on its own render thread, so main returns while the program
		// keeps running; App.start depends on this and then polls Gdx.app.
		new LwjglApplication(new PhotoEffects(new DesktopAdHandler()), config);
	}
}
