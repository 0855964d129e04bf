package Main;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import app.menu.GameData;
import app.menu.MainMenuScreen;

/** Starts the MIDlet in MicroEmulator's headless host and drives it through the display, as the phone's keypad does. */
public abstract class Phone {
	/** the device's keys; -6, the left soft key, confirms */
	protected static final int UP = GameCanvas.keyUp, DOWN = GameCanvas.keyDown, LEFT = GameCanvas.keyLeft,
			RIGHT = GameCanvas.keyRight, FIRE = GameCanvas.keyFire, BACK = GameCanvas.keyBack, CONFIRM = -6;
	protected GameCanvas canvas;
	protected MainMenuScreen menu;
	private DisplayAccess display;

	@Before
	public void startMIDlet() throws Exception {
		// a phone starts each run of the MIDlet in a fresh VM; the emulator reuses this one
		GameCanvas.easyMode = false;
		GameData.soundMode = 0;
		GameData.unlockedImages = new boolean[9];
		// The MIDlet's classes come from the test's loader, so GameMID.instance and the statics
		// read here are the ones the MIDlet uses.
		Headless.main(new String[] { "--usesystemclassloader", "Main.GameMID" });
		display = MIDletBridge.getMIDletAccess(GameMID.instance).getDisplayAccess();
		// Waits up to 100 × 50 ms = 5 s for the main menu to reach state 2.
		for (int i = 0; i < 100 && !(display.getCurrent() instanceof GameCanvas
				&& ((GameCanvas) display.getCurrent()).mainMenuScreen.getState() == 2); i++) {
			Thread.sleep(50);
		}
		canvas = (GameCanvas) display.getCurrent();
		menu = canvas.mainMenuScreen;
		// With no keys, press only waits for events and frames.
		press(); // the menu is drawn from the frame after loading
	}

	@After
	public void stopMIDlet() {
		if (MIDletBridge.getCurrentMIDlet() == GameMID.instance) {
			GameMID.instance.destroyApp(true);
		}
	}

	/** Presses and releases each key in turn, waits until they are handled, then lets the loop paint a few frames. */
	protected void press(int... keys) throws InterruptedException {
		for (int key : keys) {
			display.keyPressed(key);
			display.keyReleased(key);
		}
		CountDownLatch handled = new CountDownLatch(1);
		// callSerially runs after the events already queued, so the latch opens once the keys
		// above are handled.
		display.getDisplay().callSerially(handled::countDown);
		handled.await(2, TimeUnit.SECONDS); // never, once the MIDlet has ended
		// About five 50 ms frames, enough for the loop to paint the result.
		Thread.sleep(250);
	}

	/** The colour the phone's screen shows at (x, y). */
	protected int pixel(int x, int y) {
		Image screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		// Prevents capturing a frame the loop is halfway through drawing.
		synchronized (canvas) { // the loop paints a whole frame while it holds the canvas
			display.paint(screen.getGraphics());
		}
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte, so colours compare as 0xRRGGBB.
		return rgb[0] & 0xffffff;
	}

	protected static Object field(Object owner, String name) throws Exception {
		// Finds only fields declared on the owner's own class, not inherited ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
