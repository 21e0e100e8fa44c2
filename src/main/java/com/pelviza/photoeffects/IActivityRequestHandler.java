/*
 * The one callback through which shared code switches the platform's ads.
 */
package com.pelviza.photoeffects;

/**
 * Handed in by the launcher of each platform. The phone build shows or hides its ad banner.
 */
public interface IActivityRequestHandler {
	public void showAds(boolean show);
}
