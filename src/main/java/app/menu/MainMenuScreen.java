/*
 * Runs the front-end menus of a sliding-puzzle game as one screen. The inherited state number
 * decides what handleKey reacts to and what paint draws: main menu, about and help pages,
 * settings, sound and difficulty pickers, exit confirmation, image gallery and the in-game pause
 * menu. handleKey changes shared fields such as menuRow, selectedItem, menuGroup, scrollOffset,
 * puzzleIndex and showPreview, and switches state or scene; paint reads those fields each frame
 * and loads the images it needs on demand. State 1 must be painted before state 2, because it
 * loads the main menu images that state 2 draws without a null check. Layout offsets come from a
 * per-resolution table in the constructor, and most labels and cursors are drawn by clipping to
 * one cell of a sprite sheet and shifting the image so that cell lands inside the clip.
 */
package app.menu;

import Main.BaseScreen;
import Main.GameCanvas;
import Main.GameMID;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 主菜单界面 */
public final class MainMenuScreen extends BaseScreen {
	//-----------------------图片等资源---------------------------
	private String copyrightText = "Copyright, 2009,\nBluefield Media Group\nwww.bluefield.example\nAll rights reserved.\n"
			+ "This game is a Norvo Mobile Collection.\nHappy Dodo is a Character of the Norvo Brand.\nwww.norvo.example\n"
			+ "*Happy Dodo*\nDODO, the little boy with his 2 merry making dinosaurs, Happy and Happiness.\n";
	private String helpText = "Press phone keys to slide puzzle blocks:\n(2) – Up\n(8) – Down\n(4) – Left\n(6) – Right\n"
			+ "Note: the bottom left most block is always the “blank” block.\nUse the Gallery to review your unlocked images!\n";

    private Image mainMenuImage;
    /**
     * Vertical strip of six main menu labels, one per menuRow value; paint clips to one sixth of
     * its height.
     */
    private Image mainMenuStrImage;	    
    private Image chooseSettingImage;
    private Image chooseHeadImage;
    /**
     * Two-by-two sheet of cursor arrows: left column is the left arrow, right column the right
     * arrow, and the bottom row is drawn while the arrow's direction matches the last key pressed.
     */
    private Image chooseArrowheadImage;
    private Image mainMenuSettingImage;
    private Image mainMenuRimImage;
    private Image imageStrImage;
    /**
     * Two-row title strip shared by the difficulty page (bottom row) and the sound page (top row).
     */
    private Image chooseStrImage;
    private Image bigLockImage;
    private Image smallLockImage;    
    private Image previewImage;
    private Image smallImage;
    private Image exitImage;
    
    private Image rightSoftImage;
    private Image leftSoftImage;
    private Image mainMenuUpstrImage;
	private Image bigArrowheadImage;
    //----------------------游戏逻辑和变量定义-----------------------	
    private int menuRow;
    /**
     * Index into itemGroups for the pickers that read it by field (states 8 and 9); it is 1 for
     * sound, 2 for difficulty, 3 while the pause menu is painted, and is reset to 0 on leaving a
     * picker.
     */
    private int menuGroup;
    /**
     * Cursor row in the current vertical list; it wraps at both ends and is reset to 0 whenever a
     * list is left.
     */
    public int selectedItem;
    /**
     * Selected gallery cell, kept between 0 and GameData.unlockedImages.length - 1 by wrapping in
     * handleKey.
     */
    private int puzzleIndex;
    /**
     * First visible line of the about or help page; shared by both pages and cleared to 0 on
     * leaving either one.
     */
    private int scrollOffset;
    /**
     * Row numbers into the eleven-row imageStrImage label sheet, grouped per list: group 0
     * settings, 1 sound, 2 difficulty, 3 pause menu. The group length is also the number of
     * selectable rows, so adding an entry here adds a row both in handleKey wrapping and in paint.
     */
    private int[][] itemGroups = {{0,1}, {2,3,4}, {9,10}, {5,6,7,8}};
    
    /** 是否显示图库中的大图预览 */
    private boolean showPreview;
    /** 版本信息包涵的行 */
    private Vector copyrightLines;
    /** 帮助信息包涵的行 */
    private Vector helpLines;

    /** 方向箭头：左1，右2 */
    private byte direction;
    //*****************坐标记录区域************************//   
    /** 菜单栏起始坐标 */
    private int menuY;
    /** 标题栏起始纵坐标 */
    private int upstrY;
    /** 弹出说明窗口内容偏移 */
    private int rimPadding;
    /** 设置界面，行与行之间距 */
    private int headRowSpacing;
    /** 游戏暂停菜单，行与行之间距 */
    private int settingRowSpacing;
    /** 设置声音界面，行与行之间距 */
    private int soundRowSpacing;
    /** 难度选择界面，行与行之间距 */
    private int chooseRowSpacing;
    /** 选项界面中头像的横坐标 */
    private int headX;
    /** 游戏暂停菜单中头像的起始纵坐标 */
    private int headTopY;
    /** 设置界面中文字类容的起始坐标 */
    private int settingStrY;
    /** 图库界面小图的起始横坐标 */
    private int gridX;    
    //*****************************************************   
    
    /**
     * 菜单界面的构造器
     * @param canvas 当前画布实例
     */
	public MainMenuScreen(GameCanvas canvas) {
		// BaseScreen supplies graphics, font, canvas size, tick, keyCode, lastKey, gameApp and the
		// state accessors used throughout.
		super(canvas);
		
		//根据画布的大小(根据手机的大小) 初始化布局变量
		int width = GameCanvas.screenWidth;
		int height = GameCanvas.screenHeight;
		// Each block matches one exact screen size, so at most one applies; on any other size the
		// layout fields stay 0 and font keeps whatever value it already had.
		if(width==240&&height==320){
			this.font = GameCanvas.largeFont;
			this.menuY = 275;
			this.upstrY = 20;
			this.rimPadding = 25;
			this.headRowSpacing = 60;
			this.headX = 35;
			this.chooseRowSpacing = 50;
			this.settingStrY = 95;
			this.soundRowSpacing = 40;
			this.gridX = 25;
			this.settingRowSpacing = 35;
			this.headTopY = 80;		
		}
		if(width==240&&height==299){			
			this.font = GameCanvas.largeFont;
			this.menuY = 255;
			this.upstrY = 20;
			this.rimPadding = 25;
			this.headRowSpacing = 60;
			this.headX = 35;
			this.chooseRowSpacing = 50;
			this.settingStrY = 76;
			this.soundRowSpacing = 40;
			this.gridX = 25;
			this.settingRowSpacing = 35;
			this.headTopY = 58;
		}
		if(width==176&&height==220){	    	
			this.font = GameCanvas.smallFont;
			this.menuY = 188;
			this.upstrY = 10;
			this.rimPadding = 14;
			this.headRowSpacing = 45;
			this.headX = 30;
			this.chooseRowSpacing = 35;
			this.settingStrY = 60;
			this.soundRowSpacing = 30;
			this.gridX = 17;
			this.settingRowSpacing = 26;
			this.headTopY = 40;	    	
		}
		if(width==176&&height==208){
			this.font = GameCanvas.smallFont;
			this.menuY = 176;
			this.upstrY = 10;
			this.rimPadding = 14;
			this.headRowSpacing = 35;
			this.headX = 35;
			this.chooseRowSpacing = 35;
			this.settingStrY = 60;
			this.soundRowSpacing = 25;
			this.gridX = 17;
			this.settingRowSpacing = 26;
			this.headTopY = 40;		
		}
		if(width==132&&height==176){			
			this.font = GameCanvas.smallFont;
			this.menuY = 151;
			this.upstrY = 11;
			this.rimPadding = 13;
			this.headRowSpacing = 30;
			this.headX = 20;
			this.chooseRowSpacing = 26;
			this.settingStrY = 53;
			this.soundRowSpacing = 20;
			this.gridX = 11;
			this.settingRowSpacing = 20;
			this.headTopY = 38;
		}
		if(width==128 && height==160){
			this.font = GameCanvas.smallFont;
			this.menuY = 136;
			this.upstrY = 8;
			this.rimPadding = 11;
			this.headRowSpacing = 30;
			this.headX = 23;
			this.chooseRowSpacing = 26;
			this.settingStrY = 44;
			this.soundRowSpacing = 20;
			this.gridX = 12;
			this.settingRowSpacing = 18;
			this.headTopY = 33;
		}
		if (width == 128 && height == 149) {
			this.font = GameCanvas.smallFont;
			this.menuY = 125;
			this.upstrY = 8;
			this.rimPadding = 11;
			this.headRowSpacing = 30;
			this.headX = 23;
			this.chooseRowSpacing = 26;
			this.settingStrY = 33;
			this.soundRowSpacing = 20;
			this.gridX = 12;
			this.settingRowSpacing = 18;
			this.headTopY = 25;
		}

		if(width==128&&height==116){			
			this.font = GameCanvas.smallFont;
			this.menuY = 96;
			this.upstrY = 3;
			this.rimPadding = 9;
			this.headRowSpacing = 25;
			this.headX = 23;
			this.chooseRowSpacing = 26;
			this.settingStrY = 44;
			this.soundRowSpacing = 20;
			this.gridX = 12;
			this.settingRowSpacing = 18;
			this.headTopY = 20;		
		}
		if(width==128&&height==128){			
			this.font = GameCanvas.smallFont;
			this.menuY = 104;
			this.upstrY = 8;
			this.rimPadding = 9;
			this.headRowSpacing = 25;
			this.headX = 23;
			this.chooseRowSpacing = 26;
			this.settingStrY = 44;
			this.soundRowSpacing = 20;
			this.gridX = 12;
			this.settingRowSpacing = 18;
			this.headTopY = 26;
		}    
	}

    /**
     * 处理按键
     * @param keyCode 按键的状态码
     */
	public final void handleKey(int keyCode) {
		// tick counts every call, including key releases, before any filtering.
		this.tick++;
		this.keyCode = keyCode;
		// Key code 0 is a release: clearing lastKey lets the same key act again on its next press,
		// and clearing direction returns both menu arrows to their normal row.
		if (this.keyCode == 0) {
			direction = 0;
			lastKey = 0;
		}

		// Debounce: a held key keeps arriving with the same code, so a key is acted on once and
		// then ignored until it changes or is released. Branches that handle a key store it in
		// lastKey for this reason.
		if (this.keyCode != lastKey)
			switch (getState()) {
			case 2: //主菜单界面
				// Both the game-action code and the numeric key character are accepted for each
				// direction.
				if (this.keyCode == GameCanvas.keyRight || this.keyCode == '6') {
					this.direction = 2;
					this.menuRow++;
					// Wraps over the six labels in mainMenuStrImage, for example menuRow 5 plus
					// one becomes 6 and resets to 0.
					if (6 <= this.menuRow)
						this.menuRow = 0;
					lastKey = this.keyCode;
				}
				if (this.keyCode == GameCanvas.keyLeft || this.keyCode == '4') {
					this.direction = 1;
					this.menuRow--;
					if (this.menuRow < 0)
						this.menuRow = 5;
					lastKey = this.keyCode;
				}
				// menuRow stays at the chosen entry, so the sub-pages can derive their title row
				// from it in paint.
				if (this.keyCode == GameCanvas.keyFire || this.keyCode == '5') {
					//确认选择
					switch (this.menuRow) {
					case 0:
						//开始游戏
						gameApp.switchScene(9);
						// Images are dropped only after the scene switch, because the menu is not
						// painted again until it is re-entered through state 1.
						releaseImages();
						break;
					case 1:
						//设置
						setState(5);
						break;
					case 2:
						//图库
						setState(10);
						break;
					case 3:
						//关于
						setState(3);
						break;
					case 4:
						//帮助
						setState(4);
						break;
					case 5:
						//退出				
						setState(7);
						break;
					}

					lastKey = this.keyCode;
				}
				break;
			case 3: //版本信息界面
				if (this.keyCode == GameCanvas.keyDown || this.keyCode == '8') {
					// Down stops once scrollOffset reaches size minus 4; with 11 lines the last
					// reachable offset is 7.
					if (this.scrollOffset < this.copyrightLines.size() - 4) {
						this.scrollOffset++;
					}
					lastKey = this.keyCode;
				}
				if (this.keyCode == GameCanvas.keyUp || this.keyCode == '2') {
					if (this.scrollOffset > 0) {
						this.scrollOffset--;
					}
					lastKey = this.keyCode;
				}
				if (this.keyCode == GameCanvas.keyBack) {
					this.setState(2);
					this.scrollOffset = 0;
					// Dropping the split lines makes paint split the text again on the next visit.
					copyrightLines = null;
					lastKey = this.keyCode;
				}
				break;
			case 4: //帮助界面
				if (this.keyCode == GameCanvas.keyDown || this.keyCode == '8') {
					if (this.scrollOffset < this.helpLines.size() - 4) {
						this.scrollOffset++;
					}
					lastKey = this.keyCode;
				}
				if (this.keyCode == GameCanvas.keyUp || this.keyCode == '2') {					
					if (this.scrollOffset > 0) {
						this.scrollOffset--;
					}
					lastKey = this.keyCode;
				}
				if (this.keyCode == GameCanvas.keyBack) {
					this.setState(2);
					this.scrollOffset = 0;
					helpLines = null;
					lastKey = this.keyCode;
				}
				break;
			case 5: //设置界面
				if (this.keyCode == GameCanvas.keyUp || this.keyCode == '2') {
					selectedItem--;
					if (this.selectedItem < 0) {
						this.selectedItem = itemGroups[0].length - 1;
					}
					lastKey = this.keyCode;

				} else if (this.keyCode == GameCanvas.keyDown || this.keyCode == '8') {
					this.selectedItem++;
					if (this.selectedItem >= itemGroups[0].length) {
						this.selectedItem = 0;
					}
					lastKey = this.keyCode;
				}
				if (this.keyCode == GameCanvas.keyBack) {
					setState(2);
					this.selectedItem = 0;
					lastKey = this.keyCode;
				}
				// Key code -6 confirms in the settings, exit, picker, gallery and pause states.
				if (this.keyCode == -6) {
					if (this.selectedItem == 0) {//音效设置					
						this.setState(9);
						// The sound picker opens with the current mode preselected, so soundMode
						// must be a valid row of itemGroups[1] (0 to 2).
						this.selectedItem = GameData.soundMode;
						this.menuGroup = 1;
					} else if (this.selectedItem == 1) {//难度设置
						this.menuGroup = 2;
						this.setState(8);
						// Difficulty maps to the two rows of itemGroups[2]: row 0 is easy, row 1
						// is hard.
						if (GameCanvas.easyMode) {
							this.selectedItem = 0;
						} else {
							this.selectedItem = 1;
						}
					}
					lastKey = this.keyCode;
				}
				break;
			case 7: //退出游戏
				if (this.keyCode == GameCanvas.keyBack) {
					this.setState(2);
					this.menuRow = 0;
					lastKey = this.keyCode;
				}
				if (this.keyCode == -6) {
					// Only this state ends the application.
					GameMID.instance.destroyApp(true);
				}
				break;
			case 8: //难度选择界面
				if (this.keyCode == GameCanvas.keyUp || this.keyCode == '2') {
					selectedItem--;
					if (this.selectedItem < 0) {
						this.selectedItem = itemGroups[this.menuGroup].length - 1;
					}
					lastKey = this.keyCode;

				} else if (this.keyCode == GameCanvas.keyDown || this.keyCode == '8') {
					this.selectedItem++;
					if (this.selectedItem >= itemGroups[this.menuGroup].length) {
						this.selectedItem = 0;
					}
					lastKey = this.keyCode;
				}
				if (this.keyCode == -6) {
					if (this.selectedItem == 0) {
						GameCanvas.easyMode = true;// 简单
					} else {
						GameCanvas.easyMode = false;// 困难
					}
					// Game screen state 4 marks a game in progress; the picker was then opened
					// from the pause menu, so confirming returns there instead of to settings.
					if (gameApp.gameScreen != null && gameApp.gameScreen.getState() == 4) {
						setState(11);// 如果正在游戏中，返回游戏暂停菜单
					} else {
						setState(5);// 否则返回设置界面
					}
					this.menuGroup = 0;
					this.selectedItem = 0;
					lastKey = this.keyCode;
				}
				if (this.keyCode == GameCanvas.keyBack) {
					if (gameApp.gameScreen != null && gameApp.gameScreen.getState() == 4) {
						setState(11);
					} else {
						setState(5);
					}
					this.menuGroup = 0;
					this.selectedItem = 0;
					lastKey = this.keyCode;
				}
				break;
			case 9: //设置背景音乐和音效
				if (this.keyCode == GameCanvas.keyUp || this.keyCode == '2') {
					this.selectedItem--;
					if (this.selectedItem < 0) {
						this.selectedItem = itemGroups[this.menuGroup].length - 1;
					}
					lastKey = this.keyCode;
				} else if (this.keyCode == GameCanvas.keyDown || this.keyCode == '8') {
					this.selectedItem++;
					if (this.selectedItem >= itemGroups[this.menuGroup].length) {
						this.selectedItem = 0;
					}
					lastKey = this.keyCode;
				}
				if (this.keyCode == -6) {
					// The selected row index is stored directly as the sound mode, matching the
					// preselection made when the picker opened.
					GameData.soundMode = (byte) this.selectedItem;
					if (gameApp.gameScreen != null && gameApp.gameScreen.getState() == 4) {
						setState(11);// 游戏暂停菜单
					} else {
						setState(5);// 设置界面
					}
					this.menuGroup = 0;
					this.selectedItem = 0;
					lastKey = this.keyCode;
				}
				if (this.keyCode == GameCanvas.keyBack) {
					if (gameApp.gameScreen != null && gameApp.gameScreen.getState() == 4) {
						setState(11);
					} else {
						setState(5);
					}
					this.menuGroup = 0;
					this.selectedItem = 0;
					lastKey = this.keyCode;
				}
				break;
			case 10: //图库
				// Every move clears previewImage so paint loads the image for the new index the
				// next time the preview is shown.
				if (this.keyCode == GameCanvas.keyRight) {
					this.previewImage = null;
					this.direction = 2;
					this.puzzleIndex++;
					if (this.puzzleIndex > GameData.unlockedImages.length - 1) {
						this.puzzleIndex = 0;
					}
					lastKey = this.keyCode;
				} else if (this.keyCode == GameCanvas.keyLeft) {
					this.previewImage = null;
					this.direction = 1;
					this.puzzleIndex--;
					if (this.puzzleIndex < 0) {
						this.puzzleIndex = GameData.unlockedImages.length - 1;
					}
					lastKey = this.keyCode;
				} else if (this.keyCode == GameCanvas.keyUp) { 
					this.previewImage = null;
					// Up and down move by one grid row of three cells; instead of wrapping by
					// modulo, overflow jumps to the opposite end. With nine cells, index 1 up
					// gives -2 and becomes 8, and index 7 down gives 10 and becomes 0.
					this.puzzleIndex -= 3;
					if (this.puzzleIndex < 0) {
						this.puzzleIndex = GameData.unlockedImages.length - 1;
					}
					lastKey = this.keyCode;
				} else if (this.keyCode == GameCanvas.keyDown) { 
					this.previewImage = null;
					this.puzzleIndex += 3;
					if (this.puzzleIndex > GameData.unlockedImages.length - 1) {
						this.puzzleIndex = 0;
					}
					lastKey = this.keyCode;
				}
				if (this.keyCode == -6) {
					// The confirm key toggles between the thumbnail grid and the large preview of
					// the selected cell.
					if (this.showPreview) {
						this.showPreview = false;
					} else {
						this.showPreview = true;
					}
					lastKey = this.keyCode;
				}
				if (this.keyCode == GameCanvas.keyBack) {
					// Back leaves the gallery only from the grid; while the preview is shown it is
					// swallowed, and only the confirm key closes the preview.
					if (!this.showPreview) {
						this.showPreview = false;
						this.puzzleIndex = 0;
						this.setState(2);
					}
					lastKey = this.keyCode;
				}
				break;
			case 11: //游戏暂停菜单		
				if (this.keyCode == GameCanvas.keyUp || this.keyCode == '2') {
					selectedItem--;
					if (this.selectedItem < 0) {
						this.selectedItem = itemGroups[3].length - 1;
					}
					lastKey = this.keyCode;

				} else if (this.keyCode == GameCanvas.keyDown || this.keyCode == '8') {
					this.selectedItem++;
					if (this.selectedItem >= itemGroups[3].length) {
						this.selectedItem = 0;
					}
					lastKey = this.keyCode;
				}

				if (this.keyCode == -6) {
					switch (this.selectedItem) {
					case 0:// 继续游戏
						// Resuming and restarting both hand control back to the game scene and set
						// its refresh flag so it redraws fully; only the game state passed differs
						// (3 resumes, 2 restarts).
						this.gameApp.switchScene(9);
						gameApp.gameScreen.setState(3);
						gameApp.gameScreen.needsRefresh = true;
						break;
					case 1:// 难度设置
						this.menuGroup = 2;
						this.setState(8);
						if (GameCanvas.easyMode) {
							this.selectedItem = 0;
						} else {
							this.selectedItem = 1;
						}
						break;
					case 2:// 重新开始
						this.gameApp.switchScene(9);
						gameApp.gameScreen.setState(2);
						gameApp.gameScreen.needsRefresh = true;
						break;
					case 3:// 结束比赛
						this.menuGroup = 0;
						this.selectedItem = 0;
						// Ending the game leaves the menu in state 1, so the next paint reloads
						// the main menu images released when the game started, and drops the game
						// screen so later pickers return to settings.
						gameApp.switchScene(4);
						setState(1);
						gameApp.gameScreen = null;
						break;
					}
					lastKey = this.keyCode;
				}
				if (this.keyCode == GameCanvas.keyBack) {
					// Back in the pause menu acts like resume.
					this.gameApp.switchScene(9);
					gameApp.gameScreen.setState(3);
					this.selectedItem = 0;
					gameApp.gameScreen.needsRefresh = true;
					lastKey = this.keyCode;
				}
				break;
			}
	}

	/**
     * 场景绘画方法,使用本类定义的几个绘画方法(排版，文字，游标，虚拟键)
     */
	public final void paint() {
		switch (this.getState()) {
		// Loads on demand: the guard on mainMenuImage skips reloading after the first visit and
		// restarts loading only after releaseImages has cleared it. The state then advances to 2
		// in the same call, so nothing is drawn in this frame.
		case 1:
			//加载主菜单图片
			if (mainMenuImage == null) {
				this.mainMenuImage = GameCanvas.loadImage(this.mainMenuImage, "/MainMenu/MainMenu.png");
				this.mainMenuStrImage = GameCanvas.loadImage(this.mainMenuStrImage, "/MainMenu/MainMenu_Str.png");
				this.chooseArrowheadImage = GameCanvas.loadImage(this.chooseArrowheadImage, "/MainMenu/MainMenuChooseArrowhead.png");
				this.mainMenuSettingImage = GameCanvas.loadImage(this.mainMenuSettingImage, "/MainMenu/MainMenuSetting.png");
				this.mainMenuRimImage = GameCanvas.loadImage(this.mainMenuRimImage, "/MainMenu/MainMenuRim.png");
				this.imageStrImage = GameCanvas.loadImage(this.imageStrImage, "/MainMenu/ImageStr1.png");
				this.rightSoftImage = GameCanvas.loadImage(this.rightSoftImage, "/MainMenu/RightSoft.png");
				this.leftSoftImage = GameCanvas.loadImage(this.leftSoftImage, "/MainMenu/LifeSoft.png");
			}
			setState(2);
			break;
		case 2:
			//主菜单
			int x = canvasWidth / 2 - mainMenuImage.getWidth() / 2;
			int y = this.canvasHeight / 2 - mainMenuImage.getHeight() / 2;
			graphics.drawImage(mainMenuImage, x, y, Graphics.TOP | Graphics.LEFT); //绘制主菜单
			
			int width = mainMenuStrImage.getWidth();
			// One label row out of six; shifting the sheet up by menuRow rows puts that label in
			// the clip. With a row height of 20 and menuRow 2, the sheet is drawn 40 pixels
			// higher.
			int height = mainMenuStrImage.getHeight() / 6;
			x = canvasWidth / 2 - mainMenuStrImage.getWidth() / 2;
			y = menuY;
			graphics.setClip(x, y, width, height);
			graphics.drawImage(mainMenuStrImage, x, y - this.menuRow * height, Graphics.TOP | Graphics.LEFT); //绘制文字

			width = chooseArrowheadImage.getWidth() / 2;
			height = chooseArrowheadImage.getHeight() / 2;
			// The left arrow sits 10 pixels left of the label and is vertically centred on one
			// label row.
			int x1 = x - (width + 10);
			int y1 = y
					+ (mainMenuStrImage.getHeight() / 6 / 2 - height / 2);
			graphics.setClip(x1, y1,
					width, height);
			// Shifting by one arrow height shows the bottom row while the left key is the last
			// direction.
			if (this.direction == 1)
				graphics.drawImage(chooseArrowheadImage, x1, y1 - height,
						Graphics.TOP | Graphics.LEFT); //绘制游标
			else
				graphics.drawImage(chooseArrowheadImage, x1, y1,
						Graphics.TOP | Graphics.LEFT); //绘制游标
			// Moves past the label plus 20 pixels of gap; the sheet is then drawn one arrow width
			// to the left so the right-arrow column falls in the clip.
			x1 = x1
					+ (width
							+ mainMenuStrImage.getWidth() + 20);
			graphics.setClip(x1, y1,
					width, height);
			if (this.direction == 2) {
				graphics.drawImage(chooseArrowheadImage, x1 - width, y1 - height,
						Graphics.TOP | Graphics.LEFT); //绘制游标
			} else {
				graphics.drawImage(chooseArrowheadImage, x1 - width, y1,
						Graphics.TOP | Graphics.LEFT); //绘制游标
			}
			break;

		case 3:
			//版本信息
			this.mainMenuUpstrImage = GameCanvas.loadImage(this.mainMenuUpstrImage, "/MainMenu/MainMenuUpstr.png");
			this.mainMenuRimImage = GameCanvas.loadImage(this.mainMenuRimImage, "/MainMenu/MainMenuRim.png");
			graphics.drawImage(mainMenuSettingImage, 0, 0, Graphics.TOP | Graphics.LEFT); //绘制背景
			
			width = mainMenuUpstrImage.getWidth();
			// The title strip has five rows, and row menuRow - 1 is shown, so the page entered
			// from menu entry 3 shows row 2 and the exit page (menuRow 5) shows row 4.
			height = mainMenuUpstrImage.getHeight() / 5;
			x = canvasWidth / 2 - mainMenuUpstrImage.getWidth() / 2;
			y = this.upstrY;
			graphics.setClip(x, y, width, height);
			//比正常的大坐标小1个单元，矩型移动2个单元，正好整体上移一个单元
			graphics.drawImage(mainMenuUpstrImage, x, y - (this.menuRow - 1) * height, Graphics.TOP | Graphics.LEFT);
			
			x = canvasWidth / 2 - this.mainMenuRimImage.getWidth() / 2;
			// The frame sits two twelfths of the screen height below the title; on a 320-pixel
			// screen this adds 2 * 26 = 52.
			y = this.upstrY + (this.canvasHeight / 12 << 1);
			// Clip is reset before drawing the frame because the title left it clipped to one
			// strip row.
			GameCanvas.resetClip(graphics);
			graphics.drawImage(this.mainMenuRimImage, x, y, Graphics.TOP | Graphics.LEFT);

			//要行的宽度和高度
			int boundWidth = mainMenuRimImage.getWidth() - (this.rimPadding << 1);
			int boundHeight = mainMenuRimImage.getHeight() - (this.rimPadding << 1);
			if (copyrightLines == null) { //边框要写的内容里的每一行
				copyrightLines = GameCanvas.splitLines(copyrightText, this.font, boundWidth, " ");
			}
			x += this.rimPadding;
			y += this.rimPadding;
			graphics.setColor(0);

			// Each line takes font height plus 2 pixels; pageBound is the smaller of offset plus
			// lines per page and the line count. With 150 pixels of height, a 13-pixel font,
			// offset 3 and 11 lines, this is min(10 + 3, 11) = 11.
			int pageBound = boundHeight / (this.font.getHeight() + 2) + this.scrollOffset > copyrightLines.size() ? copyrightLines
					.size()
					: boundHeight / (this.font.getHeight() + 2)
							+ this.scrollOffset;

			for (int i = this.scrollOffset; i < pageBound; i++) { 
				//循环显示每一行
				String line = (String) copyrightLines.elementAt(i);
				graphics.drawString(line, x, y, Graphics.TOP | Graphics.LEFT);
				y += (this.font.getHeight() + 2);
			}
			GameCanvas.drawSoftKeys(graphics, GameCanvas.softKeyImage, this.rightSoftImage,
					this.leftSoftImage, -1, 0);
			break;
		case 4:
			// 帮助
			this.mainMenuUpstrImage = GameCanvas.loadImage(this.mainMenuUpstrImage, "/MainMenu/MainMenuUpstr.png");
			this.mainMenuRimImage = GameCanvas.loadImage(this.mainMenuRimImage, "/MainMenu/MainMenuRim.png");
			graphics.drawImage(this.mainMenuSettingImage, 0, 0, Graphics.TOP | Graphics.LEFT); //绘制背景
			
			width = this.mainMenuUpstrImage.getWidth();
			height = this.mainMenuUpstrImage.getHeight() / 5;
			x = canvasWidth / 2 - this.mainMenuUpstrImage.getWidth() / 2;
			y = this.upstrY;
			graphics.setClip(x, y, width, height);
			graphics.drawImage(this.mainMenuUpstrImage, x, y
					- (this.menuRow - 1) * height, Graphics.TOP | Graphics.LEFT);
			
			x = canvasWidth / 2 - this.mainMenuRimImage.getWidth() / 2;
			y = this.upstrY + (this.canvasHeight / 12 << 1);
			GameCanvas.resetClip(graphics);
			graphics.drawImage(this.mainMenuRimImage, x, y, Graphics.TOP | Graphics.LEFT);
			
			boundWidth = this.mainMenuRimImage.getWidth() - (this.rimPadding << 1);
			boundHeight = this.mainMenuRimImage.getHeight() - (this.rimPadding << 1);
			// Split once per visit and reused by every frame until back clears it.
			if (this.helpLines == null) {
				this.helpLines = GameCanvas.splitLines(helpText, this.font,
						boundWidth, " ");
			}
			x += this.rimPadding;
			y += this.rimPadding;
			graphics.setColor(0);

			pageBound = boundHeight / (this.font.getHeight() + 2) + this.scrollOffset > this.helpLines
					.size() ? this.helpLines.size() : boundHeight
					/ (this.font.getHeight() + 2) + this.scrollOffset;
			for (int i = this.scrollOffset; i < pageBound; i++) {
				String line = (String) this.helpLines.elementAt(i);
				graphics
						.drawString(line, x, y, Graphics.TOP | Graphics.LEFT);

				y += (this.font.getHeight() + 2);
			}
			GameCanvas.drawSoftKeys(graphics, GameCanvas.softKeyImage, this.rightSoftImage,
					this.leftSoftImage, -1, 0);
			break;
		case 5:			
			this.mainMenuUpstrImage = GameCanvas.loadImage(this.mainMenuUpstrImage, "/MainMenu/MainMenuUpstr.png");
			this.chooseHeadImage = GameCanvas.loadImage(this.chooseHeadImage, "/MainMenu/ChooseHead.png");
			this.mainMenuRimImage = GameCanvas.loadImage(this.mainMenuRimImage, "/MainMenu/MainMenuRim.png");
			graphics.drawImage(mainMenuSettingImage, 0, 0, Graphics.TOP | Graphics.LEFT); //绘制背景
			
			width = this.mainMenuUpstrImage.getWidth();
			height = this.mainMenuUpstrImage.getHeight() / 5;
			x = canvasWidth / 2 - this.mainMenuUpstrImage.getWidth() / 2;
			y = this.upstrY;
			graphics.setClip(x, y, width, height);
			graphics.drawImage(this.mainMenuUpstrImage, x, y
					- (this.menuRow - 1) * height, Graphics.TOP | Graphics.LEFT);

			x = canvasWidth / 2
					- this.mainMenuRimImage.getWidth() / 2;
			// The settings frame uses fourteenths of the screen height instead of twelfths, so it
			// sits higher than on the text pages.
			y = this.upstrY + (this.canvasHeight / 14 << 1);
			GameCanvas.resetClip(graphics);
			graphics.drawImage(this.mainMenuRimImage, x, y, Graphics.TOP | Graphics.LEFT);
			
			int x2 = this.headX;
			int y2 = y + this.headRowSpacing;
			GameCanvas.resetClip(graphics);
			// The selector head moves one row spacing per selected item, lining up with the label
			// rows drawn below.
			graphics.drawImage(this.chooseHeadImage, x2, y2 + this.selectedItem * this.headRowSpacing, Graphics.TOP | Graphics.LEFT);
			
			int x3 = x2 + this.chooseHeadImage.getWidth() + canvasWidth / 24;
			// Labels are offset so the middle of a label row lines up with half the head image's
			// width, and each label row is one eleventh of imageStrImage's height.
			int y3 = y2 + (this.chooseHeadImage.getWidth() / 2 - this.imageStrImage.getHeight() / 11 / 2);
			for (int i = 0; i < this.itemGroups[0].length; i++){
				drawFrame(graphics, this.imageStrImage, x3, y3, 11, this.itemGroups[0][i], this.selectedItem == i);
				y3 +=  this.headRowSpacing;
			}
			GameCanvas.drawSoftKeys(graphics, GameCanvas.softKeyImage, this.rightSoftImage,
					this.leftSoftImage, 0, 0);
			break;
		case 7:
			this.exitImage = GameCanvas.loadImage(this.exitImage, "/MainMenu/ExitIm.png");
			this.mainMenuUpstrImage = GameCanvas.loadImage(this.mainMenuUpstrImage, "/MainMenu/MainMenuUpstr.png");
			graphics.drawImage(this.mainMenuSettingImage, 0, 0, Graphics.TOP | Graphics.LEFT); //绘制背景
			
			width = this.mainMenuUpstrImage.getWidth();
			height = this.mainMenuUpstrImage.getHeight() / 5;
			x = canvasWidth / 2 - this.mainMenuUpstrImage.getWidth() / 2;
			y = this.upstrY;
			graphics.setClip(x, y, width, height);
			graphics.drawImage(this.mainMenuUpstrImage, x, y
					- (this.menuRow - 1) * height, Graphics.TOP | Graphics.LEFT);
			
			width = this.exitImage.getWidth();
			height = this.exitImage.getHeight();
			x = canvasWidth / 2 - width / 2;
			y = 2;
			GameCanvas.resetClip(graphics);
			graphics.drawImage(this.exitImage, x, y, Graphics.TOP | Graphics.LEFT);
			GameCanvas.drawSoftKeys(graphics, GameCanvas.softKeyImage, rightSoftImage,
					leftSoftImage, 4, 1);
			break;
		case 8:
			chooseSettingImage = GameCanvas.loadImage(chooseSettingImage, "/MainMenu/ChooseSetting.png");
			this.chooseStrImage = GameCanvas.loadImage(this.chooseStrImage, "/MainMenu/ChooseStr.png");
			graphics.drawImage(chooseSettingImage, 0, 0, Graphics.TOP | Graphics.LEFT); //绘制背景
			
			width = this.chooseStrImage.getWidth();
			height = this.chooseStrImage.getHeight() / 2;
			x = canvasWidth / 2 - width / 2;
			y = this.settingStrY;
			graphics.setClip(x, y, width, height);
			// Difficulty shows the bottom row of the two-row title strip; the sound page draws the
			// sheet unshifted to show the top row.
			graphics.drawImage(this.chooseStrImage, x, y - height, Graphics.TOP | Graphics.LEFT);
			
			// The difficulty list is indented a further fourteenth of the screen width compared
			// with the sound list.
			x2 = this.headX + canvasWidth / 14;
			y2 = y + this.chooseRowSpacing;
			GameCanvas.resetClip(graphics);
			graphics.drawImage(this.chooseHeadImage, x2, y2 + this.selectedItem * this.chooseRowSpacing, Graphics.TOP | Graphics.LEFT);

			x3 = x2 + this.chooseHeadImage.getWidth() + canvasWidth / 24;
			y3 = y2 + (this.chooseHeadImage.getWidth() / 2 - this.imageStrImage.getHeight() / 11 / 2);

			for (int i = 0; i < itemGroups[2].length; i++) {
				drawFrame(graphics, this.imageStrImage, x3, y3, 11, itemGroups[2][i], this.selectedItem == i);
				y3 +=  this.chooseRowSpacing;
			}
			GameCanvas.drawSoftKeys(graphics, GameCanvas.softKeyImage, this.rightSoftImage,
					this.leftSoftImage, 0, 0);
			break;
		case 9:
			chooseSettingImage = GameCanvas.loadImage(chooseSettingImage, "/MainMenu/ChooseSetting.png");
			this.chooseStrImage = GameCanvas.loadImage(this.chooseStrImage, "/MainMenu/ChooseStr.png");
			graphics.drawImage(chooseSettingImage, 0, 0, Graphics.TOP | Graphics.LEFT); //绘制背景
			
			width = this.chooseStrImage.getWidth();
			height = this.chooseStrImage.getHeight() / 2;
			x = canvasWidth / 2 - width / 2;
			y = this.settingStrY;
			graphics.setClip(x, y, width, height);
			graphics.drawImage(this.chooseStrImage, x, y, Graphics.TOP | Graphics.LEFT);

			x2 = this.headX;
			y2 = y + soundRowSpacing;
			GameCanvas.resetClip(graphics);
			graphics.drawImage(this.chooseHeadImage, x2, y2 + this.selectedItem * soundRowSpacing, Graphics.TOP | Graphics.LEFT);
			x3 = x2 + this.chooseHeadImage.getWidth() + canvasWidth / 24;
			y3 = y2 + (this.chooseHeadImage.getWidth() / 2 - this.imageStrImage.getHeight() / 11 / 2);

			for (int i = 0; i < itemGroups[1].length; i++) {
				drawFrame(graphics, this.imageStrImage, x3, y3, 11, itemGroups[1][i], this.selectedItem == i);
				y3 +=  this.soundRowSpacing;
			}
			GameCanvas.drawSoftKeys(graphics, GameCanvas.softKeyImage, this.rightSoftImage,
					this.leftSoftImage, 0, 0);
			break;
		case 10:
			this.mainMenuUpstrImage = GameCanvas.loadImage(this.mainMenuUpstrImage, "/MainMenu/MainMenuUpstr.png");
			this.bigLockImage = GameCanvas.loadImage(this.bigLockImage, "/MainMenu/bigLock.png");
			this.smallLockImage = GameCanvas.loadImage(this.smallLockImage, "/MainMenu/SmallLock.png");
			this.smallImage = GameCanvas.loadImage(this.smallImage, "/PuzzleRes/SmallImage.png"); 
			this.bigArrowheadImage= GameCanvas.loadImage(this.bigArrowheadImage, "/MainMenu/MainMenuChooseArrowhead_Big.png");
			graphics.drawImage(mainMenuSettingImage, 0, 0, Graphics.TOP | Graphics.LEFT); //绘制背景
			
			width = this.mainMenuUpstrImage.getWidth();
			height = this.mainMenuUpstrImage.getHeight() / 5;
			x = canvasWidth / 2 - this.mainMenuUpstrImage.getWidth() / 2;
			y = this.upstrY;
			graphics.setClip(x, y, width, height);
			graphics.drawImage(this.mainMenuUpstrImage, x, y
					- (this.menuRow - 1) * height, Graphics.TOP | Graphics.LEFT);
			y2 = this.upstrY + (this.canvasHeight / 12 << 1);
			if (this.showPreview) {
				// Big arrows use the same two-by-two sheet layout and direction highlighting as
				// the main menu arrows, placed a twenty-fourth of the screen width in from each
				// side.
				width = this.bigArrowheadImage.getWidth() / 2;
				height =this.bigArrowheadImage.getHeight() / 2;
				x = canvasWidth / 24;
				y = this.canvasHeight / 2 - height / 2;
				graphics.setClip(x, y, width, height);
				if (direction == 1) {
					graphics.drawImage(this.bigArrowheadImage, x, y - height,
							Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.drawImage(this.bigArrowheadImage, x, y,
							Graphics.TOP | Graphics.LEFT);
				}

				x = canvasWidth
						- width - canvasWidth / 24;
				graphics.setClip(x, y, width, height);
				if (direction == 2){
					graphics.drawImage(this.bigArrowheadImage, x -width, y - height,
							Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.drawImage(this.bigArrowheadImage, x -width, y,
							Graphics.TOP | Graphics.LEFT);
				}
				// The preview is loaded once per index from a path built from puzzleIndex and
				// reused until a move or closing the preview clears it.
				if (GameData.unlockedImages[this.puzzleIndex]) {
					try {
						if (this.previewImage == null){
							this.previewImage = Image.createImage("/PuzzleRes/Image"+ puzzleIndex + ".png");
						}
					} catch (IOException e) {
					}
					// The catch leaves previewImage null if loading fails, and this line then
					// reads it.
					x = canvasWidth / 2 - this.previewImage.getWidth() / 2;

					GameCanvas.resetClip(graphics);
					graphics.drawImage(this.previewImage, x, y2, Graphics.TOP
							| Graphics.LEFT); //绘制预览大图
				} else {
					this.bigLockImage = GameCanvas.loadImage(this.bigLockImage, "/MainMenu/bigLock.png");
					x = canvasWidth / 2 - this.bigLockImage.getWidth() / 2;
					GameCanvas.resetClip(graphics);
					graphics.drawImage(this.bigLockImage, x, y2, Graphics.TOP
							| Graphics.LEFT); //绘制大锁
				}
			} else {
				// Closing the preview drops the big image and the big lock; the lock is reloaded
				// before it is next drawn.
				if (this.previewImage != null) {
					this.previewImage = null;
					this.bigLockImage = null;
				}

				for (int i = 0; i < GameData.unlockedImages.length; i++) { 
					// smallImage is a horizontal strip of nine thumbnails; drawing it shifted left
					// by i thumbnail widths shows thumbnail i in the cell clip.
					int thumbWidth = this.smallImage.getWidth() / 9;
					int thumbHeight = this.smallImage.getHeight();
					// Three columns with a 5-pixel gap, and rows step by thumbnail width plus 5.
					// Cell 4 is column 1, row 1: x = gridX + thumbWidth + 5.
					int cellX = gridX + i % 3 * (thumbWidth + 5);
					int cellY = y2 + i / 3
							* (thumbWidth + 5);

					graphics.setClip(cellX, cellY,
							thumbWidth, thumbHeight);
					if (GameData.unlockedImages[i]) {
						graphics.drawImage(this.smallImage, cellX - i
								* thumbWidth, cellY, Graphics.TOP
								| Graphics.LEFT);
					} else {
						graphics.drawImage(this.smallLockImage, cellX, cellY,
								Graphics.TOP | Graphics.LEFT);
					}
					// The red outline is drawn after resetting the clip so it is not cut to the
					// cell.
					if (i == this.puzzleIndex) {
						graphics.setColor(0xff0000);
						GameCanvas.resetClip(graphics);
						graphics.drawRect(cellX, cellY,
								thumbWidth, thumbHeight);
					}
				}
			}

			if (this.showPreview) {
				GameCanvas.drawSoftKeys(graphics, GameCanvas.softKeyImage, this.rightSoftImage,
						this.leftSoftImage, 0, -1);
			} else {
				GameCanvas.drawSoftKeys(graphics, GameCanvas.softKeyImage, this.rightSoftImage,
						this.leftSoftImage, 0, 0);
			}
			break;
		case 11:
			// Set on every frame of the pause menu, and its images are reloaded here because
			// releaseImages cleared them when the game scene started.
			this.menuGroup = 3;
			chooseSettingImage = GameCanvas.loadImage(chooseSettingImage, "/MainMenu/ChooseSetting.png");
			this.imageStrImage = GameCanvas.loadImage(this.imageStrImage, "/MainMenu/ImageStr1.png");
			this.rightSoftImage = GameCanvas.loadImage(this.rightSoftImage, "/MainMenu/RightSoft.png");
			this.leftSoftImage = GameCanvas.loadImage(this.leftSoftImage, "/MainMenu/LifeSoft.png");
			this.chooseHeadImage = GameCanvas.loadImage(this.chooseHeadImage, "/MainMenu/ChooseHead.png");
			graphics.drawImage(chooseSettingImage, 0, 0, Graphics.TOP | Graphics.LEFT); //绘制背景
			
			x2 = this.headX;
			y2 = this.headTopY + this.settingRowSpacing;
			GameCanvas.resetClip(graphics);
			graphics.drawImage(this.chooseHeadImage, x2, y2 + this.selectedItem * this.settingRowSpacing, Graphics.TOP | Graphics.LEFT);
			
			x3 = x2 + this.chooseHeadImage.getWidth() + canvasWidth / 24;
			y3 = y2 + (this.chooseHeadImage.getWidth() / 2 - this.imageStrImage.getHeight() / 11 / 2);
			for (int i = 0; i < itemGroups[3].length; i++) {
				drawFrame(graphics, this.imageStrImage, x3, y3, 11, itemGroups[3][i], this.selectedItem == i);
				y3 +=  this.settingRowSpacing;

			}
			GameCanvas.drawSoftKeys(graphics, GameCanvas.softKeyImage, this.rightSoftImage,
					this.leftSoftImage, 0, 0);
			break;
		}
	}

    // 辅助方法：绘制图片中的一格(焦点时取右半部分)，图片纵向固定分为11格
	private static void drawFrame(Graphics g, Image source, int x, int y, int frameCount, int frame, boolean focus) {
		// source is two columns by 11 rows. The unfocused frame is the left column and the focused
		// frame is the right one, which is reached by shifting left one column. The row, frame,
		// selects the label.
		int width = source.getWidth() / 2;
		// With a 200 by 220 sheet and frameCount 11, each cell is 100 by 20; a focused frame 9 is
		// drawn at x - 100 and y - 180.
		int height = source.getHeight() / frameCount;
		
		// The clip is left set for the caller; callers that draw outside the cell reset it first.
		g.setClip(x, y, width, height);
		if (focus){	//焦点
			g.drawImage(source, x - width,
					y - frame * height, Graphics.TOP | Graphics.LEFT);
		} else {	//不在焦点
			g.drawImage(source, x,
					y - frame * height, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/** 释放本界面引用的图片等资源 */
	public final void releaseImages() {
		// mainMenuImage doubles as the flag that the images are loaded, so a second call does
		// nothing. Only after clearing the references does System.gc() have anything to reclaim.
		if(mainMenuImage != null){
			copyrightLines = null;
			helpLines = null;
			this.mainMenuImage = null;
			this.mainMenuStrImage = null;
			this.chooseArrowheadImage = null;
			this.mainMenuSettingImage = null;
			this.mainMenuRimImage = null;
			this.imageStrImage = null;
			this.rightSoftImage = null;
			this.leftSoftImage = null;
			this.mainMenuUpstrImage = null;
			this.chooseHeadImage = null;
			this.chooseSettingImage = null;
			this.chooseStrImage = null;
			this.exitImage = null;
			this.smallLockImage = null;
			this.bigLockImage = null;
			this.smallImage = null;
			this.previewImage = null;
			System.gc();
		}
	}
}
