/*
 * Checks the language, menu and info screens, the ads on menu changes and the back key.
 * languageScreen() forgets the stored language and rebuilds the first screen. labels() reads the
 * texts of grpGame.
 */
package com.pelviza.photoeffects;

import static com.pelviza.photoeffects.App.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScreensTest {
	@BeforeClass
	public static void launch() throws Exception {
		start();
	}

	static void languageScreen() throws Exception {
		run(() -> {
			// Without a stored language, InitScreen shows the language screen again.
			app.prefs.remove("lang");
			app.status = "lang";
			app.InitScreen();
		});
	}

	static List<String> labels() throws Exception {
		return call(() -> {
			List<String> l = new ArrayList<>();
			for (Actor a : app.grpGame.getChildren()) if (a instanceof Label) l.add(((Label)a).getText().toString());
			return l;
		});
	}

	@Test
	public void firstLaunchOpensTheLanguageScreen() {
		// Uses the values App.start captured on the very first frame.
		assertEquals("lang", launchStatus);
		assertTrue(launchButtons);
	}

	@Test
	public void englishIsStoredAndOpensTheMenu() throws Exception {
		languageScreen();
		click("img0");
		assertEquals("en", call(() -> app.prefs.getString("lang")));
		assertEquals("menu", call(() -> app.status));
		assertEquals(java.util.Arrays.asList("SELECT", "DOWNLOAD", "INFO"), labels());
	}

	@Test
	public void russianMenuIsDrawnInCyrillic() throws Exception {
		languageScreen();
		click("img1");
		assertEquals("ru", call(() -> app.prefs.getString("lang")));
		assertEquals(java.util.Arrays.asList("ВЫБРАТЬ", "СКАЧАТЬ", "ИНФО"), labels());
		// Every Cyrillic letter must have a glyph in the font.
		for (char c : "ВЫБРАТЬСКЧИНФОёЁабвгдежзийклмнопрстуфхцчшщъыьэюя".toCharArray())
			assertNotNull("glyph " + c, call(() -> app.font.getData().getGlyph(c)));
		// Switches back to English for the tests that follow.
		languageScreen();
		click("img0");
	}

	@Test
	public void infoShowsHelpAndCreditsAndReturnsToTheMenu() throws Exception {
		menu();
		click("menu2");
		List<String> l = labels();
		assertTrue(l.toString(), l.containsAll(java.util.Arrays.asList("Open a photo and apply cool effects.",
			"Add nice frames to the photo.", "Save the photo or screenshot.", "Ivan Petrov (c) 2017")));
		run(() -> tap(app.grpCtrl.getChildren().peek(), 1, 1));
		assertEquals("menu", call(() -> app.status));
	}

	@Test
	public void leavingTheMenuHidesTheAdsAndComingBackShowsThem() throws Exception {
		menu();
		// Only output after this offset counts.
		int before = log().length();
		click("menu2");
		assertTrue(log().substring(before).contains("ads hidden"));
		before = log().length();
		menu();
		assertTrue(log().substring(before).contains("ads shown"));
	}

	@Test
	public void backKeyLeavesEachScreen() throws Exception {
		languageScreen();
		// Back on the language screen opens the menu in English without storing a choice.
		back();
		assertEquals("menu", call(() -> app.status));
		assertEquals("en", call(() -> app.Lang));
		assertFalse(call(() -> app.prefs.contains("lang")));
		click("menu2");
		back();
		assertEquals("menu", call(() -> app.status));
		picture("back.png", 40, 30);
		open("back.png");
		assertEquals("game", call(() -> app.status));
		back();
		assertEquals("select", call(() -> app.status));
		back();
		assertEquals("menu", call(() -> app.status));
	}
}
