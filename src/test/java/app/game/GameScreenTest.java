/*
 * Plays the puzzle through the emulated keypad and checks the board's fields and the screen's
 * pixels. The tests cover dealing, sliding against walls, solving and moving on to the next image,
 * and the pause menu's continue, difficulty, restart and end rows. They also check that a new
 * difficulty reaches the deal. solve finds a key sequence by breadth-first search, so a dealt 3x3
 * board can be finished by key presses.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.junit.Test;

import Main.GameCanvas;
import Main.Phone;
import app.menu.GameData;

public class GameScreenTest extends Phone {
	/** each key, and the row and column step of the blank as the block beside it slides in */
	static final int[][] SLIDES = { { '2', 1, 0 }, { '8', -1, 0 }, { '4', 0, 1 }, { '6', 0, -1 } };

	/** The colour at the middle of a cell of the board, which is centred on the 176x220 screen. */
	private int cellPixel(GameScreen game, int cell) {
		// The board is taken as 144 pixels square and centred on 176x220, so it starts at (16,
		// 38). Each cell side is 144 / size, which is 36 on 4x4, and the point read is the cell's
		// centre.
		int side = 144 / game.size;
		return pixel(16 + cell % game.size * side + side / 2, 38 + cell / game.size * side + side / 2);
	}

	private static boolean solved(int[] board) {
		for (int i = 0; i < board.length; i++) {
			if (board[i] != i) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void startGameShowsTheShuffledBoardOfTheFirstImage() throws Exception {
		press(FIRE);
		GameScreen game = canvas.gameScreen;
		assertEquals(3, game.getState());
		assertEquals(0, game.puzzleIndex);
		assertEquals(4, game.size);
		assertFalse(solved(game.board));
		// On 4x4 the blank cell always holds piece 12, whatever the shuffle.
		assertEquals(12, game.board[game.blank]);
		assertEquals(0, cellPixel(game, game.blank));
		// (blank + 1) % 16 is never the blank cell, so it shows part of the image.
		assertEquals(0x00a0dc, cellPixel(game, (game.blank + 1) % 16)); // Image0.png
	}

	@Test
	public void slidesMoveTheBlockBesideTheBlankAndStopAtWalls() throws Exception {
		press(FIRE);
		GameScreen game = canvas.gameScreen;
		// Three '8' presses move the blank up and three RIGHT presses move it left until the walls
		// stop them, so it reaches cell 0 from any shuffle.
		press('8', '8', '8', RIGHT, RIGHT, RIGHT); // the blank to the top-left corner
		assertEquals(0, game.blank);
		int[] before = game.board.clone();
		// The blank already sits against the top and left walls, so both keys leave the board
		// untouched.
		press(DOWN, '6');
		assertArrayEquals(before, game.board);
		// '2' pulls the block below up, so the blank goes to cell 4 and cell 0 takes the piece
		// that was in cell 4.
		press('2');
		assertEquals(4, game.blank);
		assertEquals(before[4], game.board[0]);
		press(LEFT);
		assertEquals(5, game.blank);
		assertEquals(before[5], game.board[4]);
		assertEquals(0, cellPixel(game, 5));
		assertEquals(0x00a0dc, cellPixel(game, 0));
	}

	@Test
	public void solvingUnlocksTheImageInTheGalleryAndDealsTheNext() throws Exception {
		GameCanvas.easyMode = true;
		press(FIRE);
		GameScreen game = canvas.gameScreen;
		// The whole solution goes in one call; press releases each key after pressing it, so
		// repeated keys are not ignored.
		press(solve(game.board, game.size));
		assertTrue(GameData.unlockedImages[0]);
		assertFalse(GameData.unlockedImages[1]);
		assertEquals(1, game.puzzleIndex);
		assertEquals(3, game.getState());
		assertFalse(solved(game.board));
		assertEquals(0x00aad2, cellPixel(game, (game.blank + 1) % 9)); // Image1.png
		press(BACK, DOWN, DOWN, DOWN, CONFIRM); // end the match
		press(RIGHT, RIGHT, FIRE);
		assertEquals(0x00c8c8, pixel(17 + 22, 46 + 22)); // the thumbnail in place of the lock
		assertEquals(0x646464, pixel(17 + 49 + 22, 46 + 22));
		press(CONFIRM);
		assertEquals(0x00a0dc, pixel(88, 46 + 72)); // the preview
		// Closing the preview and the gallery, then starting again, deals from the first image,
		// because ending the match dropped the old game.
		press(CONFIRM, BACK, LEFT, LEFT, FIRE);
		assertEquals(0, canvas.gameScreen.puzzleIndex); // a new game
	}

	@Test
	public void pauseMenuContinuesRestartsOrEndsTheMatch() throws Exception {
		press(FIRE);
		GameScreen game = canvas.gameScreen;
		int[] board = game.board.clone();
		press(BACK);
		assertEquals(4, game.getState());
		assertEquals(11, menu.getState());
		assertEquals(0x6e5096, pixel(2, 2)); // ChooseSetting.png
		press(CONFIRM);
		assertEquals(3, game.getState());
		assertArrayEquals(board, game.board);
		assertEquals(0, cellPixel(game, game.blank));
		press(BACK, BACK);
		assertEquals(3, game.getState());
		assertArrayEquals(board, game.board);
		press(BACK, DOWN, CONFIRM, UP, CONFIRM); // difficulty: easy
		assertEquals(11, menu.getState());
		assertTrue(GameCanvas.easyMode);
		// The current board keeps its 4x4 size; the new difficulty waits for the next deal.
		press(BACK);
		assertEquals(4, game.size);
		press(BACK, DOWN, DOWN, CONFIRM); // restart
		assertSame(game, canvas.gameScreen);
		assertEquals(0, game.puzzleIndex);
		assertEquals(3, game.size);
		press(BACK, DOWN, DOWN, DOWN, CONFIRM); // end the match
		assertNull(canvas.gameScreen);
		assertEquals(2, menu.getState());
		assertEquals(0x285aa0, pixel(5, 5)); // MainMenu.png again
		press(FIRE);
		assertNotSame(game, canvas.gameScreen);
	}

	@Test
	public void difficultyReachesTheDeal() throws Exception {
		press(RIGHT, FIRE, DOWN, CONFIRM, UP, CONFIRM, BACK, LEFT, FIRE); // easy
		assertEquals(3, canvas.gameScreen.size);
		assertEquals(9, canvas.gameScreen.board.length);
		assertEquals(6, canvas.gameScreen.board[canvas.gameScreen.blank]);
	}

	/** The keys that solve the board, by breadth-first search over the slides. */
	private static int[] solve(int[] board, int size) {
		// Each board becomes a string with one letter per cell, 'a' + piece, so states can serve
		// as map keys; the blank is the letter for piece size * (size - 1).
		String start = "", goal = "";
		for (int i = 0; i < board.length; i++) {
			start += (char) ('a' + board[i]);
			goal += (char) ('a' + i);
		}
		Map<String, String> from = new HashMap<>();
		Map<String, Integer> key = new HashMap<>();
		ArrayDeque<String> queue = new ArrayDeque<>();
		from.put(start, null);
		queue.add(start);
		// The search stops once the goal has been reached. from maps each reached state to its
		// parent, with null for the start.
		while (!from.containsKey(goal)) {
			String state = queue.remove();
			int blank = state.indexOf('a' + size * (size - 1));
			for (int[] slide : SLIDES) {
				int row = blank / size + slide[1], col = blank % size + slide[2];
				if (row >= 0 && row < size && col >= 0 && col < size) {
					char[] next = state.toCharArray();
					// Swaps the blank with its neighbour the same way GameScreen.slide does, and
					// records the key that causes the move.
					next[blank] = next[row * size + col];
					next[row * size + col] = state.charAt(blank);
					if (!from.containsKey(new String(next))) {
						from.put(new String(next), state);
						key.put(new String(next), slide[0]);
						queue.add(new String(next));
					}
				}
			}
		}
		LinkedList<Integer> keys = new LinkedList<>();
		// Walking parents back from the goal yields the keys last-first, so each one is put at the
		// front.
		for (String state = goal; from.get(state) != null; state = from.get(state)) {
			keys.addFirst(key.get(state));
		}
		return keys.stream().mapToInt(Integer::intValue).toArray();
	}
}
