package app.menu;

/** 游戏设置和进度 */
public final class GameData {
	/** 声音设置，即声音界面选中的行 */
	public static byte soundMode;
	/** 每张拼图图片是否已解锁，开始时全部锁住 */
	public static boolean[] unlockedImages = new boolean[9];
}
