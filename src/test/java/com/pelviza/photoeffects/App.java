/*
 * Shared test harness. start() launches the desktop program once for every test class in the JVM,
 * copies stdout into a buffer, and records what the first frame shows. The other helpers drive the
 * program from the JUnit thread. They post work to the render thread through call() and then let a
 * few frames pass, so all stage and field access happens between frames. The class also writes
 * four-colour test pictures under the home folder, serves a picture from a local HTTP server,
 * saves through the toolbar, and compares pixels with a tolerance.
 */
package com.pelviza.photoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pelviza.photoeffects.desktop.DesktopLauncher;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import com.sun.net.httpserver.HttpServer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.Assume;

/** The one started program that all tests share, and what a user does to it. */
public class App {
	/**
	 * Set once by start(); every later test class gets the same running program.
	 */
	static PhotoEffects app;
	static File home = new File(System.getProperty("user.home"));
	/**
	 * Collects everything printed after start(), for log(). Its own monitor guards it because the
	 * render thread writes while tests read.
	 */
	static ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Captured on the first frame after launch, before any test changes the screen, so that
	 * ScreensTest can check the first screen afterwards.
	 */
	static String launchStatus;
	static boolean launchButtons;

	static synchronized PhotoEffects start() throws Exception {
		// A failed assumption makes JUnit skip the tests instead of failing them.
		Assume.assumeTrue("LWJGL 2 runs on x86 only", System.getProperty("os.arch").matches("x86|i386|amd64|x86_64"));
		if (app != null) return app;
		delete(home);
		new File(home, "DCIM/Camera").mkdirs();
		// Swapped in before launch so that the backend's log lines, including the ad handler's,
		// reach out as well as the console.
		System.setOut(new PrintStream(new TeeStream(System.out), true));
		// main returns at once, so the loop below polls until the backend has set Gdx.app and its
		// listener.
		DesktopLauncher.main(new String[0]);
		while (Gdx.app == null || Gdx.app.getApplicationListener() == null) Thread.sleep(50);
		app = (PhotoEffects)Gdx.app.getApplicationListener();
		run(() -> {
			launchStatus = app.status;
			launchButtons = find("img0") != null && find("img1") != null;
		});
		return app;
	}

	static class TeeStream extends java.io.OutputStream {
		PrintStream to;
		TeeStream(PrintStream to) { this.to = to; }
		/**
		 * The lock is the same one log() takes, so a reader never sees a byte half-added.
		 */
		public void write(int b) { to.write(b); synchronized (out) { out.write(b); } }
	}

	static String log() { synchronized (out) { return out.toString(); } }

	/**
	 * Wraps the Runnable so that it shares call()'s waiting and rethrowing.
	 */
	static void run(Runnable r) throws Exception { call(() -> { r.run(); return null; }); }

	/** Runs on the render thread, between frames, and hands back what it returns or throws. */
	static <T> T call(Callable<T> c) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// Slot 0 holds the returned value and slot 1 whatever was thrown; the latch makes these
		// writes visible to the reads below.
		Object[] result = new Object[2];
		Gdx.app.postRunnable(() -> {
			try { result[0] = c.call(); } catch (Throwable e) { result[1] = e; }
			done.countDown();
		});
		// The timeout turns a stopped render loop into a failure instead of a hang.
		if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("render thread did not answer");
		// Exceptions are rethrown as they are. Errors such as AssertionError are wrapped, so a
		// failed assertion on the render thread still fails the test.
		if (result[1] instanceof Exception) throw (Exception)result[1];
		if (result[1] != null) throw new AssertionError(result[1]);
		return (T)result[0];
	}

	/**
	 * Each empty post waits for one pass of the render loop's runnables, so n calls let about n
	 * frames go by.
	 */
	static void frames(int n) throws Exception { for (int i = 0; i < n; i++) run(() -> {}); }

	static void until(Callable<Boolean> c) throws Exception {
		// Polls up to 200 times, 50 ms apart. The final assertTrue fails the test if the condition
		// is still false.
		for (int i = 0; i < 200 && !call(c); i++) Thread.sleep(50);
		assertTrue(call(c));
	}

	/**
	 * Searches the whole stage tree by actor name and gives null when no actor matches; it must
	 * run on the render thread.
	 */
	static Actor find(String name) { return app.stage.getRoot().findActor(name); }

	static void click(String name) throws Exception {
		run(() -> {
			Actor a = find(name);
			if (a == null) throw new AssertionError("no actor " + name);
			tap(a, a.getWidth() / 2, a.getHeight() / 2);
		});
		// The two frames let the program react and rebuild its screen before the next step.
		frames(2);
	}

	/** A touch down and up at a point of the actor, as the stage hands them on. */
	static void tap(Actor a, float x, float y) {
		// A hidden actor or hidden ancestor fails the tap, because fire() alone would deliver the
		// event anyway.
		for (Actor p = a; p != null; p = p.getParent())
			if (!p.isVisible()) throw new AssertionError("hidden: " + a);
		Vector2 p = a.localToStageCoordinates(new Vector2(x, y));
		// The events go straight to the actor without hit-testing, so an actor covered by another
		// still receives them.
		for (InputEvent.Type t : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent e = new InputEvent();
			e.setType(t);
			e.setStage(a.getStage());
			e.setStageX(p.x);
			e.setStageY(p.y);
			a.fire(e);
		}
	}

	static void back() throws Exception {
		run(() -> app.keyDown(com.badlogic.gdx.Input.Keys.BACK));
		frames(2);
	}

	static void menu() throws Exception {
		// On the language screen the first button picks English, which also opens the menu;
		// anywhere else ExitToMenu is called directly.
		if (call(() -> app.status).equals("lang")) click("img0");
		else run(() -> app.ExitToMenu());
	}

	/** Opens the select screen, picks the file, then clicks the preview. */
	static void open(String name) throws Exception {
		menu();
		click("menu0");
		pick(name);
		// A tap on the preview opens the picked file in the editor.
		run(() -> tap(app.imgPre, 1, 1));
		frames(2);
	}

	/** Clicks the file's row in the list of the select screen. */
	static void pick(String name) throws Exception {
		run(() -> {
			int i = 0;
			while (!app.files.get(i).name().equals(name)) i++;
			// Rows run from the top, so row i's centre lies (i+0.5) item heights below the list's
			// top edge; x 4 keeps the tap just inside the left edge.
			tap(app.list, 4, app.list.getHeight() - (i + 0.5f) * app.list.getItemHeight());
		});
	}

	static File picture(String name, int w, int h) throws Exception {
		// For an 80×60 picture the quarters meet at x 40 and y 30.
		BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// four quarters: red, green / blue, brown
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				b.setRGB(x, y, y < h / 2 ? (x < w / 2 ? 0xff0000 : 0x00ff00) : (x < w / 2 ? 0x0000ff : 0xc08040));
		File f = new File(home, "DCIM/Camera/" + name);
		// A name with a folder, such as deep/sel2.png, gets that folder created.
		f.getParentFile().mkdirs();
		// The extension is passed as the ImageIO format name, so it selects the writer.
		ImageIO.write(b, name.substring(name.lastIndexOf('.') + 1), f);
		return f;
	}

	/** Hands the program a URL of a server on this machine that serves the picture at /pic, and waits until done. */
	static void download(File picture, String path, Callable<Boolean> done) throws Exception {
		byte[] bytes = java.nio.file.Files.readAllBytes(picture.toPath());
		// Port 0 lets the system pick a free port, which is read back below for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Any path starting with /pic gets the picture. Other paths get the server's 404, which
		// the failure tests rely on.
		server.createContext("/pic", e -> {
			e.sendResponseHeaders(200, bytes.length);
			e.getResponseBody().write(bytes);
			e.close();
		});
		server.start();
		try {
			menu();
			// The URL goes to the text input listener as if the user had entered it.
			run(() -> app.new MyTextInputListener().input("http://127.0.0.1:" + server.getAddress().getPort() + path));
			until(done);
		} finally {
			// The server stops even when the wait fails, so the next download starts a fresh one.
			server.stop(0);
		}
	}

	/** Saves the image through tool 3 and reads the file back. */
	static BufferedImage save() throws Exception {
		click("tool3");
		// The path is read after the click, because saving is what sets strFile.
		return ImageIO.read(new File(home, app.dirProg + app.strFile));
	}

	static Texture texture(Image i) {
		return ((TextureRegionDrawable)i.getDrawable()).getRegion().getTexture();
	}

	static boolean disposed(Pixmap p) throws Exception {
		// Reads the private disposed field by reflection.
		java.lang.reflect.Field f = Pixmap.class.getDeclaredField("disposed");
		f.setAccessible(true);
		return f.getBoolean(p);
	}

	static void assertColor(int rgb, BufferedImage b, int x, int y) {
		int c = b.getRGB(x, y);
		// Only the three 8-bit colour channels are compared, each with a tolerance of 12: 0xc08040
		// accepts 0xb48a40. On a miss the assertEquals always fails and shows both colours in hex.
		for (int s = 0; s < 24; s += 8)
			if (Math.abs((c >> s & 255) - (rgb >> s & 255)) > 12)
				assertEquals(String.format("pixel %d,%d", x, y), String.format("%06x", rgb), String.format("%06x", c & 0xffffff));
	}

	static void delete(File f) {
		// Depth first, because File.delete removes a folder only once it is empty.
		File[] l = f.listFiles();
		if (l != null) for (File c : l) delete(c);
		f.delete();
	}
}
