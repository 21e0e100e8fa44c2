/*
 * Checks the effects panel on an 80×60 four-colour picture. Before each test the picture is
 * reopened. effect() applies one effect by its panel id, optionally sets the slider, and saves.
 * Sampled pixels of the saved file are compared with the expected colours.
 */
package com.pelviza.photoeffects;

import static com.pelviza.photoeffects.App.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EffectsTest {
	/**
	 * The quarter colours that picture() paints: red, green, blue and brown.
	 */
	static final int R = 0xff0000, G = 0x00ff00, B = 0x0000ff, Y = 0xc08040;

	@BeforeClass
	public static void launch() throws Exception {
		start();
		picture("fx.png", 80, 60);
	}

	@Before
	public void openPicture() throws Exception {
		// Reopening clears any effect left over from the last test, as the last test of this class
		// shows.
		open("fx.png");
	}

	/** Clicks the effect in the effects panel, sets its slider where a value is given, and saves. */
	static BufferedImage effect(int id, double... value) throws Exception {
		// Opens the panel only when it is not already showing.
		if (!call(() -> app.showEffects)) click("tool2");
		click("label" + id);
		// The value is set after the label click, so it goes to the effect just chosen.
		if (value.length > 0) run(() -> app.sliderEffect.setValue((float)value[0]));
		return save();
	}

	/** The colours at the centres of the four quarters: top left, top right, bottom left, bottom right. */
	static void assertQuarters(BufferedImage b, int... rgb) {
		// On 80×60 the centres are x 20 or 60 and y 15 or 45, so i=3 samples (60,45), inside
		// brown.
		for (int i = 0; i < 4; i++) assertColor(rgb[i], b, 20 + i % 2 * 40, 15 + i / 2 * 30);
	}

	@Test
	public void geometricEffectsMoveTheQuarters() throws Exception {
		// Flipping across X swaps left and right: R G / B Y becomes G R / Y B.
		assertQuarters(effect(0), G, R, Y, B);
		assertEquals("fx-Flip \u0425.png", call(() -> app.strFile));
		assertQuarters(effect(1), B, Y, R, G);
		assertQuarters(effect(2), Y, B, G, R);
		assertQuarters(effect(3, 180), Y, B, G, R);
		assertQuarters(effect(4), G, Y, R, B);
		assertQuarters(effect(5), B, R, Y, G);
		// 6 mirrors the left half onto the right, 7 the top onto the bottom, and 8 the top-left
		// quarter everywhere.
		assertQuarters(effect(6), R, R, B, B);
		assertQuarters(effect(7), R, G, R, G);
		assertQuarters(effect(8), R, R, R, R);
		// With 2 tiles each copy is 40 wide, so (10,7) and (30,7) fall in the first copy's red and
		// green quarters and (70,7) in the second copy's green.
		BufferedImage tiles = effect(35, 2);
		assertColor(R, tiles, 10, 7);
		assertColor(G, tiles, 30, 7);
		assertColor(G, tiles, 70, 7);
	}

	@Test
	public void toneEffectsChangeTheColours() throws Exception {
		// Each row gives the effect id, the slider value (null leaves the slider alone) and the
		// expected colour at (60,45), which starts as brown 0xc08040. Ids 13, 14 and 33 at these
		// values leave brown as it is.
		Object[][] rows = {
			{9, null, 0x8c8c8c}, {10, null, 0xffffff}, {12, 2.0, 0xff8000}, {15, 0.3, 0x3f7f40},
			{16, 0.2, 0x996633}, {17, 0.0, 0x8c8c8c}, {18, 1.0, 0xd98c33}, {21, null, 0x3f7fbf},
			{22, null, 0xdf7912}, {30, 0.25, 0xff8040}, {31, -1.0, 0xc00040}, {32, 0.5, 0xc080c0},
			{13, 10.0, Y}, {14, 10.0, Y}, {33, 2.0, Y}};
		for (Object[] r : rows) {
			BufferedImage b = r[1] == null ? effect((Integer)r[0]) : effect((Integer)r[0], (Double)r[1]);
			assertColor((Integer)r[2], b, 60, 45);
		}
		// Effect 10 makes brown white but red black.
		assertColor(0, effect(10), 20, 15);
		assertColor(0, effect(34, 5), 60, 45);
		// (40,45) lies on the border between blue and brown, where effect 34 still leaves much
		// blue.
		assertTrue((effect(34, 5).getRGB(40, 45) & 255) > 128);
	}

	@Test
	public void noiseAndSpreadScatterThePixels() throws Exception {
		for (int id : new int[]{19, 20, 36}) {
			BufferedImage b = effect(id, id == 36 ? 1 : 5);
			int changed = 0;
			for (int x = 0; x < 80; x++) if ((b.getRGB(x, 44) & 0xffffff) != Y) changed++;
			assertTrue("effect " + id + " changed " + changed, changed > 20);
		}
		BufferedImage mono = effect(20, 5);
		int c = mono.getRGB(70, 50);
		// Monochrome noise shifts red and green by the same amount, within 1.
		assertEquals(((c >> 16 & 255) - 0xc0), ((c >> 8 & 255) - 0x80), 1);
	}

	@Test
	public void oneSliderValueAtTwoSettings() throws Exception {
		// 0.5 halves brown to 0x604020. 1.25 gives 0xf0a050 (0xc0×1.25=0xf0).
		assertColor(0x604020, effect(11, 0.5), 60, 45);
		assertTrue(call(() -> app.sliderEffect.isVisible()));
		// The brightness slider runs from 0 to 5.
		assertEquals(Arrays.asList(0f, 5f), call(() -> Arrays.asList(app.sliderEffect.getMinValue(), app.sliderEffect.getMaxValue())));
		run(() -> app.sliderEffect.setValue(1.25f));
		assertColor(0xf0a050, save(), 60, 45);
		assertEquals("fx-Brightness.png", call(() -> app.strFile));
	}

	@Test
	public void mixColorUsesThePickedColour() throws Exception {
		effect(23);
		assertTrue(call(() -> app.grpColor.isVisible() && app.grpSubColor.isVisible()));
		click("color2");
		// 0x6040a0 equals brown mixed half and half with 0x0000ff.
		assertColor(0x6040a0, save(), 60, 45);
		click("colorSub2");
		assertColor(0x8060a0, save(), 60, 45);
		click("tool1");
		click("img0");
		click("tb");
		click("color3");
		// After these steps the brown pixel must come back unchanged.
		assertColor(Y, save(), 60, 45);
		effect(9);
		// Choosing another effect hides the colour group.
		assertFalse(call(() -> app.grpColor.isVisible()));
	}

	@Test
	public void colourMasksKeepTheirChannels() throws Exception {
		// Effects 24 to 29 keep R, G, B, R+G, G+B and R+B of brown, zeroing the rest.
		int[] kept = {0xc00000, 0x008000, 0x000040, 0xc08000, 0x008040, 0xc00040};
		for (int i = 0; i < 6; i++) assertColor(kept[i], effect(24 + i), 60, 45);
	}

	@Test
	public void animatedEffectsMoveWhileTicked() throws Exception {
		for (int id = 37; id <= 41; id++) {
			// Value 10 on the slider; each effect must differ from its first save after 15 frames.
			BufferedImage a = effect(id, 10);
			assertTrue(call(() -> app.cbEffect.isVisible()));
			frames(15);
			assertFalse("effect " + id + " stood still", same(a, save()));
		}
		// Unchecking cbEffect must freeze the picture.
		run(() -> app.cbEffect.setChecked(false));
		BufferedImage a = save();
		frames(15);
		assertTrue(same(a, save()));
	}

	static boolean same(BufferedImage a, BufferedImage b) {
		// Compares the whole 80×60 picture pixel by pixel.
		for (int y = 0; y < 60; y++) for (int x = 0; x < 80; x++) if (a.getRGB(x, y) != b.getRGB(x, y)) return false;
		return true;
	}

	@Test
	public void removeEffectGivesThePictureBack() throws Exception {
		effect(21);
		// tb removes the effect: original quarters, original name and a hidden slider.
		click("tb");
		BufferedImage b = save();
		assertQuarters(b, R, G, B, Y);
		assertEquals("fx.png", call(() -> app.strFile));
		assertFalse(call(() -> app.sliderEffect.isVisible()));
	}

	@Test
	public void aPictureOpenedAfterAnEffectIsSavedWithout() throws Exception {
		effect(21);
		open("fx.png");
		assertQuarters(save(), R, G, B, Y);
		assertEquals("fx.png", call(() -> app.strFile));
	}
}
