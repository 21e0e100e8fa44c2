/*
 * Covers the file and picture flow end to end. It checks the select list, previews and rescans;
 * the editor's size cap, zoom and pan; downloads, including refused ones; and saving pictures and
 * screenshots. Messages are read only while the label is visible.
 */
package com.pelviza.photoeffects;

import static com.pelviza.photoeffects.App.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.BeforeClass;
import org.junit.Test;

public class PictureTest {
	@BeforeClass
	public static void launch() throws Exception {
		start();
	}

	static String shown() {
		// A hidden label gives an empty string, so old text never matches.
		return app.lblMes.isVisible() ? app.lblMes.getText().toString() : "";
	}

	static String message() throws Exception {
		return call(PictureTest::shown);
	}

	@Test
	public void selectListsPreviewsRescansAndOpens() throws Exception {
		picture("sel.png", 64, 48);
		picture("deep/sel2.png", 30, 60);
		// UP.PNG is a copy with an upper-case extension, which must not be listed.
		Files.copy(picture("x.png", 8, 8).toPath(), new File(home, "DCIM/Camera/UP.PNG").toPath());
		Files.write(new File(home, "DCIM/Camera/bad.jpg").toPath(), new byte[1500]);
		menu();
		click("menu0");
		List<String> items = Arrays.asList(call(() -> app.list.getItems()));
		// 1500 bytes lists as 2 Kb, while the small PNGs list as 1 Kb.
		assertTrue(items.toString(), items.containsAll(Arrays.asList("sel.png - 1 Kb", "sel2.png - 1 Kb", "bad.jpg - 2 Kb")));
		assertFalse(items.toString(), items.toString().contains("UP.PNG"));
		assertTrue(call(() -> app.imgPre.isVisible()));
		Texture first = call(() -> texture(app.imgPre));
		pick("sel.png");
		// Picking another file frees the first preview texture.
		assertEquals(0, first.getTextureObjectHandle());
		assertNotEquals(0, (int)call(() -> texture(app.imgBGPre).getTextureObjectHandle()));
		pick("bad.jpg");
		assertFalse(call(() -> app.imgPre.isVisible()));
		assertTrue(message().startsWith("FAILED TO LOAD IMAGE"));
		// tbScan2 lists only Download: it is empty at first, then holds dl.png. tbScan4 shows
		// files of both folders.
		click("tbScan2");
		assertTrue(message().startsWith("THERE ARE NO FILES"));
		new File(home, "Download").mkdirs();
		picture("x.png", 8, 8).renameTo(new File(home, "Download/dl.png"));
		click("tbScan2");
		assertEquals("dl.png - 1 Kb", call(() -> app.list.getItems()[0]));
		click("tbScan4");
		assertTrue(Arrays.asList(call(() -> app.list.getItems())).containsAll(Arrays.asList("dl.png - 1 Kb", "sel2.png - 1 Kb")));
		open("sel2.png");
		assertEquals("game", call(() -> app.status));
		// CW and CH keep the picture's size when it is small.
		assertEquals(Arrays.asList(30, 60), call(() -> Arrays.asList(app.CW, app.CH)));
	}

	@Test
	public void editorCapsTheLongerSideAndZoomsAndPans() throws Exception {
		picture("big.png", 4000, 3000);
		open("big.png");
		// The longer side is capped at 1280, so 4000×3000 opens as 1280×960; the starting zoom is
		// 1280/768.
		assertEquals(Arrays.asList(1280, 960), call(() -> Arrays.asList(app.CW, app.CH)));
		assertEquals(1280 / 768f, call(() -> app.cam.zoom), 0.001f);
		run(() -> app.sliderZoom.setValue(2));
		// A zoom slider value of 2 gives a camera zoom of 0.5.
		assertEquals(0.5f, call(() -> app.cam.zoom), 0.001f);
		float x = call(() -> app.cam.position.x);
		// A drag from x 100 must leave the camera still, while one from x 400 must pan it.
		drag(100, 300, 20);
		assertEquals(x, call(() -> app.cam.position.x), 0.001f);
		drag(400, 300, 300);
		assertTrue(call(() -> app.cam.position.x) > x);
		// Pointer 1 moves away from pointer 0, which is a spread, so the zoom must drop below 0.5.
		run(() -> {
			InputProcessor in = Gdx.input.getInputProcessor();
			in.touchDown(350, 300, 0, 0);
			in.touchDown(450, 300, 1, 0);
			in.touchDragged(550, 300, 1);
			in.touchUp(550, 300, 1, 0);
			in.touchUp(350, 300, 0, 0);
		});
		assertTrue(call(() -> app.cam.zoom) < 0.5f);
		// The last control button leads back to the menu.
		run(() -> tap(app.grpCtrl.getChildren().peek(), 1, 1));
		assertEquals("menu", call(() -> app.status));
	}

	/** Drags from x to x2 along y through the program's input processor. */
	static void drag(int x, int y, int x2) throws Exception {
		run(() -> {
			InputProcessor in = Gdx.input.getInputProcessor();
			in.touchDown(x, y, 0, 0);
			in.touchDragged((x + x2) / 2, y, 0);
			in.touchDragged(x2, y, 0);
			in.touchUp(x2, y, 0, 0);
		});
	}

	@Test
	public void downloadOpensThePictureAndAStoredOneStillOpensItself() throws Exception {
		File web = picture("web.png", 50, 20);
		// A 404 shows the failure message, and the program stays on the menu.
		download(web, "/missing.png", () -> shown().startsWith("CAN NOT DOWNLOAD IMAGE!"));
		assertEquals("menu", call(() -> app.status));
		File huge = new File(home, "huge.png");
		// One byte over 8 MiB must be refused.
		Files.write(huge.toPath(), new byte[8 * 1024 * 1024 + 1]);
		download(huge, "/pic", () -> shown().startsWith("CAN NOT DOWNLOAD IMAGE!"));
		download(web, "/pic", () -> app.status.equals("game"));
		assertEquals(Arrays.asList(50, 20), call(() -> Arrays.asList(app.CW, app.CH)));
		assertEquals(50, save().getWidth());
		// A downloaded picture is saved as Image followed by digits.
		assertTrue(call(() -> app.strFile).matches("Image\\d+\\.png"));
		picture("own.png", 24, 36);
		open("own.png");
		assertEquals(Arrays.asList(24, 36), call(() -> Arrays.asList(app.CW, app.CH)));
		save();
		// A stored picture opened afterwards keeps its own name.
		assertEquals("own.png", call(() -> app.strFile));
	}

	@Test
	public void saveImageWritesThePictureOrSaysItFailed() throws Exception {
		picture("keep.png", 80, 60);
		open("keep.png");
		BufferedImage b = save();
		assertEquals(Arrays.asList(80, 60), Arrays.asList(b.getWidth(), b.getHeight()));
		assertColor(0xff0000, b, 5, 5);
		assertColor(0xc08040, b, 75, 55);
		assertTrue(message().startsWith("IMAGE WAS SAVED"));
		File dir = new File(home, "PhotoEffects");
		// The folder is moved aside and a file put in its place so that saving fails; finally puts
		// it back.
		File moved = new File(home, "PhotoEffects.moved");
		assertTrue(dir.renameTo(moved));
		try {
			Files.write(dir.toPath(), new byte[1]);
			click("tool3");
			assertTrue(message().startsWith("FAILED TO SAVE"));
		} finally {
			dir.delete();
			moved.renameTo(dir);
		}
	}

	@Test
	public void screenshotIsSavedWithTheTime() throws Exception {
		picture("shot.png", 80, 60);
		open("shot.png");
		click("tool2");
		click("label9");
		click("tool4");
		String name = call(() -> app.strFile);
		// Screenshots take the effect name and the time, and are the 800×600 window size.
		assertTrue(name, name.matches("Grayscale - \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.png"));
		BufferedImage b = ImageIO.read(new File(home, "PhotoEffects/Screenshots/" + name));
		assertEquals(Arrays.asList(800, 600), Arrays.asList(b.getWidth(), b.getHeight()));
		assertTrue(message().startsWith("SCREENSHOT WAS SAVED"));
	}
}
