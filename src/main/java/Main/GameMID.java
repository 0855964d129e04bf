/*
 * Starts the program. On the first startApp it builds the canvas and the main menu, shows the
 * canvas and starts the paint thread. destroyApp stops that loop and ends the MIDlet.
 */
package Main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.menu.MainMenuScreen;

/** 程序入口 MIDlet */
public final class GameMID extends MIDlet {
	public static GameMID instance;
	private GameCanvas gameCanvas;

	public GameMID() {
		instance = this;
	}

	protected void startApp() {
		// startApp may be called again after pauseApp, so this setup runs only once.
		if (this.gameCanvas == null) {
			this.gameCanvas = new GameCanvas();
			// 主菜单从状态 1 开始：先加载图片，再显示菜单
			this.gameCanvas.mainMenuScreen = new MainMenuScreen(this.gameCanvas);
			this.gameCanvas.mainMenuScreen.setState(1);
			this.gameCanvas.switchScene(4);
			Display.getDisplay(this).setCurrent(this.gameCanvas);
			new Thread(this.gameCanvas).start();
		}
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		this.gameCanvas.running = false;
		this.notifyDestroyed();
	}
}
