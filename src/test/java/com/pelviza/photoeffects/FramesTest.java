/*
 * Checks the frames panel on a 200×100 picture. frame() opens the panel when needed, picks a frame
 * type and a tile, and saves. The tests check border colours, how much the pixmap grows, the saved
 * name, and that replaced textures, buffers and pixmaps are freed.
 */
package com.pelviza.photoeffects;

import static com.pelviza.photoeffects.App.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;

public class FramesTest {
	/**
	 * Border colours expected from art tile 12 and texture tile 3 at the sampled points.
	 */
	static final int ART = 0xc82828, TEX = 0x2828c8;

	@BeforeClass
	public static void launch() throws Exception {
		start();
		picture("fr.png", 200, 100);
	}

	/**
	 * type is the tab framesN, 0 to 3, and tile is an imgN button inside it.
	 */
	static BufferedImage frame(int type, int tile) throws Exception {
		if (!call(() -> app.showFrames)) click("tool1");
		click("frames" + type);
		click("img" + tile);
		return save();
	}

	@Test
	public void toolOneOpensAndClosesThePanel() throws Exception {
		open("fr.png");
		click("tool1");
		// Panel buttons that must exist once tool1 opens the panel.
		for (String name : new String[]{"frames0", "frames1", "frames2", "frames3", "tb", "img95"}) assertNotNull(name, find(name));
		click("frames2");
		// After switching to the mask tab there is no img32.
		assertNull(find("img32"));
		click("tool1");
		// A second tool1 click empties grpFrames.
		assertEquals(0, (int)call(() -> app.grpFrames.getChildren().size));
	}

	@Test
	public void artAndTextureFramesBorderThePicture() throws Exception {
		open("fr.png");
		BufferedImage b = frame(0, 12);
		assertEquals("fr-Art12.png", call(() -> app.strFile));
		// Art tile 12 adds 3 pixels per side, so 200×100 becomes 206×106.
		assertEquals(Arrays.asList(206, 106), call(() -> Arrays.asList(app.pixmap.getWidth(), app.pixmap.getHeight())));
		assertColor(ART, b, 1, 50);
		assertColor(0xff0000, b, 10, 10);
		assertTrue(call(() -> app.sliderFrames.isVisible()));
		Texture old = call(() -> texture(app.imgCanvas));
		run(() -> app.sliderFrames.setValue(20));
		// A disposed texture reports handle 0, so the old canvas was freed when the slider
		// changed.
		assertEquals(0, old.getTextureObjectHandle());
		// Slider 20 means 20 pixels per side: 240×140.
		assertEquals(Arrays.asList(240, 140), call(() -> Arrays.asList(app.pixmap.getWidth(), app.pixmap.getHeight())));
		b = save();
		assertColor(ART, b, 14, 50);
		assertColor(ART, b, 100, 12);
		assertColor(0xff0000, b, 20, 20);
		assertColor(TEX, frame(1, 3), 100, 5);
		assertEquals("fr-Texture3.png", call(() -> app.strFile));
	}

	@Test
	public void maskFrameWhitensWhereTheMaskIsDark() throws Exception {
		open("fr.png");
		BufferedImage b = frame(2, 4);
		assertEquals("fr-Mask4.png", call(() -> app.strFile));
		// Where the mask is dark, colours go halfway to white: red becomes 0xff8080, and brown
		// becomes 0xdfbf9f.
		assertColor(0xff8080, b, 20, 20);
		assertColor(0xdfbf9f, b, 180, 80);
		assertFalse(call(() -> app.sliderFrames.isVisible()));
		click("tool2");
		click("label9");
		// Grayscale applies on top of the mask, and both names go into the file name.
		assertColor(0xa6a6a6, save(), 20, 20);
		assertEquals("fr-Grayscale-Mask4.png", call(() -> app.strFile));
	}

	@Test
	public void artAfterAMaskBordersThePictureWithoutTheMask() throws Exception {
		open("fr.png");
		frame(2, 4);
		BufferedImage b = frame(0, 12);
		assertColor(ART, b, 1, 50);
		// The art frame drops the earlier mask, so the inner picture is pure red again.
		assertColor(0xff0000, b, 20, 20);
	}

	@Test
	public void originalFrameLaysTheOverlayOverThePaddedPicture() throws Exception {
		open("fr.png");
		BufferedImage b = frame(3, 0);
		// The original frame gives an 800×700 pixmap with fully transparent corners.
		assertEquals(Arrays.asList(800, 700), call(() -> Arrays.asList(app.pixmap.getWidth(), app.pixmap.getHeight())));
		assertColor(0xff0000, b, 80, 46);
		assertColor(0xc08040, b, 120, 54);
		assertEquals(0, b.getRGB(10, 10) >>> 24);
	}

	@Test
	public void openingAnotherPictureFreesTheLastOnes() throws Exception {
		open("fr.png");
		FrameBuffer fb = call(() -> app.fb);
		frame(3, 0);
		List<Texture> canvases = call(() -> { List<Texture> l = new ArrayList<>(); for (Image i : app.masImage) l.add(texture(i)); return l; });
		assertEquals(2, canvases.size());
		Stage stage2 = call(() -> app.stage2);
		open("fr.png");
		// Opening again must free the canvases, the frame buffer, the second stage's actors and
		// pixmapTemp.
		for (Texture t : canvases) assertEquals(0, t.getTextureObjectHandle());
		assertEquals(0, fb.getColorBufferTexture().getTextureObjectHandle());
		assertEquals(0, stage2.getActors().size);
		assertTrue(disposed(call(() -> app.pixmapTemp)));
	}

	@Test
	public void removeGivesTheUnframedPictureBack() throws Exception {
		// Downloaded as a 40×20 picture. tb must bring back that size, and afterwards the effects
		// slider must still be on a stage.
		download(picture("frweb.png", 40, 20), "/pic", () -> app.status.equals("game"));
		frame(0, 1);
		click("tb");
		assertEquals(Arrays.asList(40, 20), call(() -> Arrays.asList(app.pixmap.getWidth(), app.pixmap.getHeight())));
		assertColor(0xff0000, save(), 1, 1);
		click("tool2");
		click("label11");
		assertTrue(call(() -> app.sliderEffect.isVisible() && app.sliderEffect.getStage() != null));
	}
}
