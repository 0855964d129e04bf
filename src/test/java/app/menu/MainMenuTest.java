package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import Main.GameCanvas;
import Main.GameMID;
import Main.Phone;

public class MainMenuTest extends Phone {

	@Test
	public void startLoadsTheImagesAndShowsTheMainMenu() throws Exception {
		assertEquals(2, menu.getState());
		assertEquals(0x285aa0, pixel(5, 5)); // MainMenu.png
		assertEquals(0xfadc5a, pixel(88, 195)); // the entry's label
	}

	@Test
	public void mainMenuEntriesWrapBothWays() throws Exception {
		press(LEFT);
		assertEquals(5, field(menu, "menuRow"));
		press(RIGHT);
		assertEquals(0, field(menu, "menuRow"));
		press('4');
		assertEquals(5, field(menu, "menuRow"));
		// From row 5, the first '6' wraps to row 0 and the second stops on row 1.
		press('6', '6');
		assertEquals(1, field(menu, "menuRow"));
	}

	@Test
	public void aboutAndHelpWrapTheirTextInTheRimAndScrollWithinBounds() throws Exception {
		press(RIGHT, RIGHT, RIGHT);
		String[] lines = { "copyrightLines", "helpLines" };
		for (int page = 3; page <= 4; page++) {
			press(FIRE);
			assertEquals(page, menu.getState());
			Vector text = (Vector) field(menu, lines[page - 3]);
			// Each line must fit the rim's inner width, which is its image width less the padding
			// on both sides.
			int bound = ((Image) field(menu, "mainMenuRimImage")).getWidth() - 2 * (Integer) field(menu, "rimPadding");
			assertTrue(text.size() > 4);
			for (int i = 0; i < text.size(); i++) {
				assertTrue(text.elementAt(i) + "", GameCanvas.smallFont.stringWidth((String) text.elementAt(i)) <= bound);
			}
			int[] keys = new int[text.size()];
			// The offset stops at size - 4, so pressing DOWN once per line checks that lower
			// bound.
			press(fill(keys, DOWN));
			assertEquals(text.size() - 4, field(menu, "scrollOffset"));
			press('2');
			assertEquals(text.size() - 5, field(menu, "scrollOffset"));
			press(fill(keys, UP));
			assertEquals(0, field(menu, "scrollOffset"));
			// Leaving the page resets the offset and drops the wrapped lines; RIGHT then moves to
			// the help row for the next pass.
			press('8', BACK);
			assertEquals(2, menu.getState());
			assertEquals(0, field(menu, "scrollOffset"));
			assertNull(field(menu, lines[page - 3]));
			press(RIGHT);
		}
	}

	private static int[] fill(int[] keys, int key) {
		Arrays.fill(keys, key);
		return keys;
	}

	@Test
	public void settingsMovesOverTwoRowsAndOpensSoundAndDifficulty() throws Exception {
		press(RIGHT, FIRE);
		assertEquals(5, menu.getState());
		press(UP);
		assertEquals(1, menu.selectedItem);
		press('8');
		assertEquals(0, menu.selectedItem);
		press(FIRE); // only -6 confirms here
		assertEquals(5, menu.getState());
		press(CONFIRM);
		assertEquals(9, menu.getState());
		// BACK returns to settings, and DOWN then CONFIRM open difficulty.
		press(BACK, DOWN, CONFIRM);
		assertEquals(8, menu.getState());
		press(BACK);
		assertEquals(5, menu.getState());
		press(BACK);
		assertEquals(2, menu.getState());
	}

	@Test
	public void soundStoresTheChosenRowAndReopensOnIt() throws Exception {
		press(RIGHT, FIRE, CONFIRM);
		assertEquals(0, menu.selectedItem);
		press(UP); // three rows: up from the first wraps to the last
		assertEquals(2, menu.selectedItem);
		press(CONFIRM);
		// The sound setting stores the chosen row, 2, and confirming returns to settings.
		assertEquals(2, GameData.soundMode);
		assertEquals(5, menu.getState());
		press(CONFIRM);
		assertEquals(9, menu.getState());
		assertEquals(2, menu.selectedItem);
	}

	@Test
	public void difficultySetsEasyModeAndReopensOnIt() throws Exception {
		press(RIGHT, FIRE, DOWN, CONFIRM);
		assertEquals(8, menu.getState());
		// Difficulty opens on row 1 while easy mode is off; row 0 is the one that turns it on.
		assertEquals(1, menu.selectedItem);
		press(DOWN);
		assertEquals(0, menu.selectedItem);
		press(CONFIRM);
		assertTrue(GameCanvas.easyMode);
		assertEquals(5, menu.getState());
		press(DOWN, CONFIRM);
		assertEquals(0, menu.selectedItem);
		press(DOWN, CONFIRM);
		assertFalse(GameCanvas.easyMode);
	}

	@Test
	public void galleryShowsLocksMovesTheBoxAndPreviews() throws Exception {
		press(RIGHT, RIGHT, FIRE);
		assertEquals(10, menu.getState());
		assertEquals(0x646464, pixel(17 + 22, 46 + 22)); // SmallLock.png on the first cell
		assertEquals(0xff0000, pixel(17, 46)); // the red box
		// Cells sit 49 pixels apart from (17, 46), three to a row for the nine images.
		press(RIGHT);
		assertEquals(1, field(menu, "puzzleIndex"));
		press(UP); // past the top: to the last image
		assertEquals(8, field(menu, "puzzleIndex"));
		press(DOWN);
		assertEquals(0, field(menu, "puzzleIndex"));
		// LEFT from image 0 wraps to 8, the bottom-right cell, where the red box now sits.
		press(LEFT);
		assertEquals(8, field(menu, "puzzleIndex"));
		assertEquals(0xff0000, pixel(17 + 2 * 49, 46 + 2 * 49));
		press(CONFIRM);
		// Image 8 is still locked, so the preview shows the large lock.
		assertEquals(0x808080, pixel(88, 46 + 48)); // bigLock.png
		press(BACK); // ignored while the preview is open
		assertEquals(10, menu.getState());
		press(CONFIRM, BACK);
		assertEquals(2, menu.getState());
	}

	@Test
	public void exitGoesBackOrEndsTheMIDlet() throws Exception {
		press(LEFT, FIRE);
		assertEquals(7, menu.getState());
		assertEquals(0xb43c3c, pixel(88, 100)); // ExitIm.png
		press(BACK);
		assertEquals(2, menu.getState());
		// CONFIRM on the exit page ends the MIDlet, so the emulator no longer runs this instance.
		press(LEFT, FIRE, CONFIRM);
		assertNotSame(GameMID.instance, MIDletBridge.getCurrentMIDlet());
	}
}
