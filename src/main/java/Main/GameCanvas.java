/*
 * Runs the paint loop and routes keys. run paints the current screen under the canvas monitor,
 * with a 50 ms pause between frames, and key events taken under the same monitor go to that same
 * screen. switchScene chooses which of the menu and game screens receives both. Static helpers
 * shared by the screens load an image only when none is held yet, wrap text to a pixel width, and
 * draw soft-key labels.
 */
package Main;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.GameScreen;
import app.menu.MainMenuScreen;

/** 全屏游戏画布：绘画循环、按键分发和场景切换 */
public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
	/**
	 * Set once in the constructor from the full-screen size; BaseScreen copies them when a screen
	 * is built, so the canvas must exist before any screen.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	//-----------------------按键码---------------------------
	public static final int keyUp = -1;
	public static final int keyDown = -2;
	public static final int keyLeft = -3;
	public static final int keyRight = -4;
	public static final int keyFire = -5;
	/** 右软键 */
	public static final int keyBack = -7;
	/** 简单模式(3x3)，否则困难模式(4x4) */
	public static boolean easyMode;
	/** 软键标签的底图 */
	public static Image softKeyImage;

	public MainMenuScreen mainMenuScreen;
	public GameScreen gameScreen;
	/** 当前接收绘画和按键的界面 */
	private BaseScreen currentScreen;
	boolean running = true;

	public GameCanvas() {
		super(false);
		this.setFullScreenMode(true);
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		softKeyImage = loadImage(softKeyImage, "/MainMenu/SoftKey.png");
	}

	/**
	 * 切换场景
	 * @param scene 4 菜单，9 游戏(没有游戏时新建一局)
	 */
	public void switchScene(int scene) {
		// Any scene number other than 4 or 9 leaves the current screen unchanged.
		if (scene == 4) {
			this.currentScreen = this.mainMenuScreen;
		} else if (scene == 9) {
			// An existing game is resumed as it is; a new one starts in state 2, so its first
			// paint deals the board.
			if (this.gameScreen == null) {
				this.gameScreen = new GameScreen(this);
				this.gameScreen.setState(2);
			}
			this.currentScreen = this.gameScreen;
		}
	}

	/** 绘画循环：绘画和按键处理互斥，切换场景时释放的图片不会在绘画中途消失 */
	public void run() {
		Graphics g = this.getGraphics();
		while (this.running) {
			synchronized (this) {
				// The clip is reset every frame because paint routines leave it narrowed;
				// GameScreen, for example, ends with the clip on its last drawn cell.
				this.currentScreen.graphics = g;
				resetClip(g);
				if (this.currentScreen.font != null) {
					g.setFont(this.currentScreen.font);
				}
				this.currentScreen.paint();
			}
			this.flushGraphics();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	protected synchronized void keyPressed(int keyCode) {
		this.currentScreen.handleKey(keyCode);
	}

	/** 松开按键传入 0，界面据此重新接受按键 */
	protected synchronized void keyReleased(int keyCode) {
		// The released key's code is dropped; screens only learn that some release happened.
		this.currentScreen.handleKey(0);
	}

	/** 只在 image 为空时加载图片 */
	public static Image loadImage(Image image, String path) {
		if (image == null) {
			try {
				image = Image.createImage(path);
			} catch (IOException e) {
				// If loading fails, the null passed in is returned, so callers get null for a
				// missing resource.
				e.printStackTrace();
			}
		}
		return image;
	}

	/**
	 * 把文字分成不超过 width 宽的行：遇 '\n' 换行，在 separator 处折行，过长的词按字拆开
	 * @return 每个元素是一行 String
	 */
	public static Vector splitLines(String text, Font font, int width, String separator) {
		// Example: for "ab cd" with separator " " where only "ab" fits, "ab" starts the line, "ab
		// cd" is too wide, so "ab" is emitted and "cd" starts the next line. The result is two
		// lines. Empty text gives an empty Vector.
		Vector lines = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String paragraph = text.substring(start, end);
			String line = "";
			int from = 0;
			// The <= lets an empty paragraph, or a word after a trailing separator, still pass
			// through once as an empty word, so blank lines are kept.
			while (from <= paragraph.length()) {
				int to = paragraph.indexOf(separator, from);
				if (to < 0) {
					to = paragraph.length();
				}
				String word = paragraph.substring(from, to);
				String joined = line.length() == 0 ? word : line + separator + word;
				if (line.length() > 0 && font.stringWidth(joined) > width) {
					lines.addElement(line);
					joined = word;
				}
				// 单独一个词也放不下时，按字拆开
				while (joined.length() > 1 && font.stringWidth(joined) > width) {
					int fit = joined.length() - 1;
					// The prefix shrinks until it fits, but never below one character, so a
					// character wider than width still makes progress and the loop ends.
					while (fit > 1 && font.substringWidth(joined, 0, fit) > width) {
						fit--;
					}
					lines.addElement(joined.substring(0, fit));
					joined = joined.substring(fit);
				}
				line = joined;
				from = to + separator.length();
			}
			lines.addElement(line);
			start = end + 1;
		}
		return lines;
	}

	/**
	 * 绘制左右软键的标签
	 * @param left LifeSoft 图中的标签号，-1 不画
	 * @param right RightSoft 图中的标签号，-1 不画
	 */
	public static void drawSoftKeys(Graphics g, Image softKey, Image rightSoft, Image leftSoft, int left, int right) {
		if (left != -1) {
			drawSoftKey(g, softKey, leftSoft, left, 0);
		}
		if (right != -1) {
			drawSoftKey(g, softKey, rightSoft, right, screenWidth - softKey.getWidth());
		}
		resetClip(g);
	}

	/** 在底图上画标签图的第 frame 格，标签图纵向每格与底图同高 */
	private static void drawSoftKey(Graphics g, Image softKey, Image labels, int frame, int x) {
		int height = softKey.getHeight();
		int y = screenHeight - height;
		resetClip(g);
		g.drawImage(softKey, x, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(x, y, labels.getWidth(), height);
		// The label strip is shifted up by frame heights so frame n falls inside the clipped box;
		// for example, frame 2 with a base height of 20 is drawn at y - 40.
		g.drawImage(labels, x, y - frame * height, Graphics.TOP | Graphics.LEFT);
	}

	public static void resetClip(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
	}
}
