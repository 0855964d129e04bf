/*
 * Plays the sliding puzzle. Whenever the state is 2, paint deals a new board and switches to state
 * 3. In state 3, handleKey slides blocks, and a solved board unlocks its image and sets state 2,
 * so the next frame deals the following image. board maps each cell to a piece, with one piece
 * standing for the blank. After the reset in deal, only slide changes board, by swapping, so every
 * shuffle stays solvable.
 */
package app.game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Main.BaseScreen;
import Main.GameCanvas;
import app.menu.GameData;

/** 拼图游戏界面：状态 2 发牌后进入状态 3 游戏中，状态 4 暂停 */
public final class GameScreen extends BaseScreen {
	/** 为真时下一帧重画整个棋盘 */
	public boolean needsRefresh;
	/** 当前图片 /PuzzleRes/Image<n>.png 的序号，新游戏从 0 开始 */
	int puzzleIndex;
	/** 每行每列的块数：简单 3，困难 4 */
	int size;
	/** 每个格子上的块在完成图中的格子号，块全部归位时 board[i] == i */
	int[] board;
	/** 空白块所在的格子，完成时在左下角 */
	int blank;
	private Image puzzleImage;
	private Random random = new Random();
	/** 打乱时空白块的四个移动方向 (dRow, dCol) */
	private static final int[][] STEPS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

	public GameScreen(GameCanvas canvas) {
		super(canvas);
	}

	/**
	 * 处理按键：2/上 把空白块下面的块上移，8/下 上面的块下移，4/左 右边的块左移，6/右 左边的块右移
	 * @param keyCode 按键的状态码，松开时为 0
	 */
	public final void handleKey(int keyCode) {
		this.tick++;
		this.keyCode = keyCode;
		if (this.keyCode == 0) {
			lastKey = 0;
		}
		// A held key acts once: lastKey blocks the same code until the 0 sent on release clears
		// it. Any key outside state 3, such as during a pause, does nothing.
		if (this.keyCode == lastKey || getState() != 3) {
			return;
		}
		int dRow = 0;
		int dCol = 0;
		// Each key names the way the block moves, so the blank moves the other way; up ('2') takes
		// the block below, giving dRow 1.
		if (this.keyCode == GameCanvas.keyUp || this.keyCode == '2') {
			dRow = 1;
		} else if (this.keyCode == GameCanvas.keyDown || this.keyCode == '8') {
			dRow = -1;
		} else if (this.keyCode == GameCanvas.keyLeft || this.keyCode == '4') {
			dCol = 1;
		} else if (this.keyCode == GameCanvas.keyRight || this.keyCode == '6') {
			dCol = -1;
		} else if (this.keyCode == GameCanvas.keyBack) {
			// 暂停：游戏进入状态 4，菜单显示暂停菜单，游标在第一行
			setState(4);
			gameApp.mainMenuScreen.setState(11);
			gameApp.mainMenuScreen.selectedItem = 0;
			gameApp.switchScene(4);
			lastKey = this.keyCode;
			return;
		} else {
			return;
		}
		lastKey = this.keyCode;
		if (slide(dRow, dCol)) {
			this.needsRefresh = true;
			if (isSolved()) {
				// 完成：解锁这张图，发下一张
				GameData.unlockedImages[this.puzzleIndex] = true;
				// Wraps after the last image; with nine images, 8 + 1 gives 0.
				this.puzzleIndex = (this.puzzleIndex + 1) % GameData.unlockedImages.length;
				setState(2);
			}
		}
	}

	public final void paint() {
		if (getState() == 2) {
			deal();
			setState(3);
		}
		if (this.needsRefresh) {
			this.needsRefresh = false;
			graphics.setColor(0);
			graphics.fillRect(0, 0, canvasWidth, canvasHeight);
			int width = this.puzzleImage.getWidth() / this.size;
			int height = this.puzzleImage.getHeight() / this.size;
			// Centres the image; a 144-pixel image on a 176-pixel-wide screen starts at x 16.
			int x0 = canvasWidth / 2 - this.puzzleImage.getWidth() / 2;
			int y0 = canvasHeight / 2 - this.puzzleImage.getHeight() / 2;
			for (int i = 0; i < this.board.length; i++) {
				if (i != this.blank) {
					// 剪裁出格子 i，把图片移到块 board[i] 的位置正好落在格子里
					int x = x0 + i % this.size * width;
					int y = y0 + i / this.size * height;
					graphics.setClip(x, y, width, height);
					// Example on 4x4 with 36-pixel cells: cell 5 holding piece 0 draws the image
					// at the cell's own corner, so the image's top-left piece shows through the
					// clip; piece 1 would shift it 36 pixels left.
					graphics.drawImage(this.puzzleImage, x - this.board[i] % this.size * width,
							y - this.board[i] / this.size * height, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	/** 加载当前图片，按难度切成 N x N 块，从完成状态随机移动打乱，保证有解 */
	private void deal() {
		this.puzzleImage = GameCanvas.loadImage(null, "/PuzzleRes/Image" + this.puzzleIndex + ".png");
		this.size = GameCanvas.easyMode ? 3 : 4;
		this.board = new int[this.size * this.size];
		for (int i = 0; i < this.board.length; i++) {
			this.board[i] = i;
		}
		// Bottom-left cell, 12 on 4x4 and 6 on 3x3. board[blank] holds this same number from here
		// on, because slide swaps it along with the blank.
		this.blank = this.size * (this.size - 1);
		// Random slides can land back on the solved order, so shuffling repeats until it does not;
		// moves into a wall change nothing.
		while (isSolved()) {
			for (int i = 0; i < 100 * this.size; i++) {
				int[] step = STEPS[this.random.nextInt(STEPS.length)];
				slide(step[0], step[1]);
			}
		}
		this.needsRefresh = true;
	}

	/** 把空白块旁 (dRow, dCol) 方向的块移进空白块，那边是墙时不动 */
	private boolean slide(int dRow, int dCol) {
		int row = this.blank / this.size + dRow;
		int col = this.blank % this.size + dCol;
		if (row < 0 || row >= this.size || col < 0 || col >= this.size) {
			return false;
		}
		int cell = row * this.size + col;
		int moved = this.board[cell];
		this.board[cell] = this.board[this.blank];
		this.board[this.blank] = moved;
		this.blank = cell;
		return true;
	}

	private boolean isSolved() {
		for (int i = 0; i < this.board.length; i++) {
			if (this.board[i] != i) {
				return false;
			}
		}
		return true;
	}
}
