/*
 * Abstract base for each screen the canvas shows. Before every paint call the canvas sets graphics
 * and font, and it forwards both presses and releases to handleKey. The state value is read and
 * written only through getState and setState, and subclasses give its numbers their meaning.
 */
package Main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** 所有界面的基类：画布每帧调用 paint，按键交给 handleKey */
public abstract class BaseScreen {
	/** 当前画布实例 */
	protected GameCanvas gameApp;
	/** 画布缓冲区的画笔，每帧绘画前由画布设置 */
	protected Graphics graphics;
	protected int canvasWidth;
	protected int canvasHeight;
	/** 本界面的字体，每帧绘画前由画布设到画笔上 */
	protected Font font;
	protected int tick;
	protected int keyCode;
	/**
	 * The key code last acted on; GameScreen ignores a repeat of it until a release, sent as 0,
	 * clears it.
	 */
	protected int lastKey;
	private int state;

	public BaseScreen(GameCanvas canvas) {
		this.gameApp = canvas;
		this.canvasWidth = GameCanvas.screenWidth;
		this.canvasHeight = GameCanvas.screenHeight;
	}

	public int getState() {
		return this.state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** 处理按键，松开时传入 0 */
	public abstract void handleKey(int keyCode);

	/** 绘制本界面当前状态 */
	public abstract void paint();
}
