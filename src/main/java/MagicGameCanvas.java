/*
 * Runs the whole game screen as one MIDP Canvas driven by a byte state machine. paint switches on
 * currentState to draw the intro logos, title, menus, help and about pages, stage hint and dialog
 * screens, wipe and flash transitions, or a gameplay frame from GameWorld, and keyPressed switches
 * on the same state to move between screens. Most drawing goes through SpriteRenderer, whose
 * queued entries paint sorts by depth and draws at the end of every frame. setState zeroes
 * selectedIndex, which most screens reuse as a frame counter, cursor or page number, and it
 * remembers the prior state for the back key. Stage progress and health are kept in a single
 * record of an RMS record store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Main MIDP Canvas: state machine, menus, dialog text, RMS save data and
 * input routing. Gameplay itself is delegated to GameWorld.
 */
public final class MagicGameCanvas extends Canvas {

	// ==================== Screen Constants ====================

	public static byte stateFlag = 0;

	/**
	 * Screen size in pixels. The values 88 and 102, used throughout for centring text and sprites,
	 * are half of 176 and 204.
	 */
	public static final int SCREEN_WIDTH = 176;
	public static final int SCREEN_HEIGHT = 204;

	/**
	 * paint selects smallFont at the start of each frame, and drawStoryText sets it again before
	 * drawing a dialog line.
	 */
	protected static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	protected static final Font mediumFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	protected static final Font largeFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_LARGE);
	/**
	 * Height of smallFont, used to shift bottom-anchored text by half a line, as with the loading
	 * messages at 102 + fontHeight / 2.
	 */
	public static int fontHeight = smallFont.getHeight();

	// ==================== Key Code Constants ====================

	public static final int KEY_UP = -1;
	/**
	 * The negative codes here and above are device key codes that keyPressed compares directly,
	 * without going through getGameAction.
	 */
	public static final int KEY_DOWN = -6;
	public static final int KEY_LEFT = -2;
	public static final int KEY_RIGHT = -5;
	public static final int KEY_SOFT_LEFT = -21;
	public static final int KEY_SOFT_RIGHT = -22;
	public static final int KEY_FIRE = -20;
	public static final int KEY_CLEAR = -11;
	/**
	 * The digit, star and pound values are the character codes that MIDP Canvas reports for the
	 * keypad, so '5' and KEY_5 are the same value, 53.
	 */
	public static final byte KEY_0 = 48;
	public static final byte KEY_1 = 49;
	public static final byte KEY_2 = 50;
	public static final byte KEY_3 = 51;
	public static final byte KEY_4 = 52;
	public static final byte KEY_5 = 53;
	public static final byte KEY_6 = 54;
	public static final byte KEY_7 = 55;
	public static final byte KEY_8 = 56;
	public static final byte KEY_9 = 57;
	public static final byte KEY_STAR = 42;
	public static final byte KEY_POUND = 35;

	// ==================== State Machine ====================

	protected static final byte STATE_INTRO_A = -3;
	/**
	 * The three intro states are negative and run in the order A, B, C, each moving to the next
	 * through keyPressed. paint and keyPressed switch directly on these ids, which are not
	 * contiguous.
	 */
	protected static final byte STATE_INTRO_B = -2;
	protected static final byte STATE_INTRO_C = -1;
	protected static final byte STATE_CREDITS_SCROLL = 0;
	protected static final byte STATE_START_ANIM = 1;
	protected static final byte STATE_MAIN_MENU = 2;
	protected static final byte STATE_SUB_MENU = 3;
	protected static final byte STATE_OPTIONS = 4;
	protected static final byte STATE_HELP_PAGE = 5;
	protected static final byte STATE_ABOUT_PAGE = 6;
	protected static final byte STATE_GAME = 7;
	protected static final byte STATE_BLANK = 8;
	protected static final byte STATE_PAUSED = 9;
	protected static final byte STATE_STORY_TEXT = 10;
	protected static final byte STATE_SAVE_PROMPT = 11;
	protected static final byte STATE_MAP_PREVIEW = 13;
	protected static final byte STATE_MAP_SELECT = 14;
	protected static final byte STATE_RIPPLE_SAVE = 15;
	protected static final byte STATE_NULL_FADE = 16;
	protected static final byte STATE_LEVEL_START = 17;
	protected static final byte STATE_INTRO_MAP = 18;
	protected static final byte STATE_EXIT = 19;
	protected static final byte STATE_LOADING = 20;
	protected static final byte STATE_RETURN_TITLE = 21;
	protected static final byte STATE_DIALOG_WAIT = 26;
	protected static final byte STATE_SHOW_MAP = 27;
	protected static final byte STATE_MAP_INFO = 28;
	protected static final byte STATE_LEVEL_CLEAR = 29;
	protected static final byte STATE_LEVEL_END = 33;
	protected static final byte STATE_GAME_INFO = 34;
	protected static final byte STATE_STAGE_TEXT = 30;
	protected static final byte STATE_ENDING = 31;
	protected static final byte STATE_TUTORIAL = 32;
	protected static final byte STATE_SPECIAL = 35;

	// ==================== Static State ====================

	static byte currentState = STATE_INTRO_A;
	/**
	 * setState stores the state being left here. Options, help and about return to it on the left
	 * soft key, which is how they go back to either the main menu or the in-game sub menu.
	 */
	static byte previousState = STATE_INTRO_A;
	/**
	 * Shared by many screens. It is the cursor on the menus, the page number on help and about,
	 * and a frame counter on the intro, loading, title, exit, return-to-title and dialog screens.
	 * setState zeroes it on every transition.
	 */
	static int selectedIndex = 0;
	static int tickCounter = 0;
	static boolean musicEnabled = true;
	/**
	 * Incremented once per paint. The menu stripe, the cursor and the blinking page arrows take it
	 * modulo their cycle lengths.
	 */
	public static int animTick = 0;
	/**
	 * Set at the sound prompt and toggled in options. It decides whether music restarts on leaving
	 * pause, after the flash effect and in showNotify.
	 */
	public static boolean soundEnabled = false;

	// ==================== Instance Fields ====================

	GameWorld game;
	/**
	 * Set by the constructor to the canvas it creates.
	 */
	static MagicGameCanvas instance;
	SoundPlayer soundPlayer = new SoundPlayer();

	int lastTouchX = 0;
	int lastTouchY = 0;

	/**
	 * Entries 0 to 5 form the main menu in order. The in-game sub menu reuses 0, 2, 3 and 6, and
	 * the options, help and about pages use 2, 3 and 4 as their titles.
	 */
	String[] menuLabels = {
			"继续游戏",
		    "开始游戏",
			"选项设置",
			"帮    助",
			"相关信息",
			"退出游戏",
		    "回主菜单" };


	// ==================== Sine/Cosine LUT ====================

	int[] sineTable = new int[] { 0, 174, 342, 500, 643, 766, 866, 940,
			985, 1000 };

	// ==================== Caption / Stage Text State ====================

	byte captionFrame = 0;
	/**
	 * Set true by drawStageHints. While it is true, a finished dialog returns to STATE_STAGE_TEXT
	 * and advances sequenceIndex; while it is false, a finished dialog resumes STATE_GAME. It is
	 * cleared when a stage's event list ends or is skipped with 0.
	 */
	boolean textFinished;
	/**
	 * Position within stageEvents[game.stageIndex].
	 */
	byte sequenceIndex;

	/** Event ids per stage, handed to the game world one after another. */
	public short[][] stageEvents = new short[][] { { -1 },
			new short[] { 0, 1, 2, 3, 4, 5, 6 },
			new short[] { 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
					32, 33 }, { -1 }, { 39, 40 }, { -1 }, { -1 },
			new short[] { 43, 44, 45 }, new short[] { 46, 47, 48, 49, 50, 51, 52, 53,
					54, 55, 56, 57, 58, 59, 60, 61 }, { -1 }, new short[] { 62, 63,
					64, 65, 66, 67, 68 }, { -1 }, { -1 }, new short[] { 83, 84, 85, 86 },
			{ 90 }, new short[] { 110, 111, 112 }, { -1 },
			new short[] { 127, 128 }, { 132 } };

	// ==================== Narrative / Dialog System Data ====================

	private static final String[] speakerNames = new String[] { "哆啦A梦:",
			"大雄:", "胖虎:", "小夫:", "静香:", "美夜子:", "提示:", "剧情介绍:", "众人:", "",
			"迈秋沙:", "大魔王:", "魔界头目:", "美夜子妈妈"};

	/**
	 * Dialog text indexed by storyIndex. Entry i pairs with row i of storyImageTable, so the two
	 * arrays must stay aligned. loadStory can replace the whole array from a resource.
	 */
	public static String[] storyText = new String[] {
			"\u5927\u96c4\u65e0\u8bba\u5728\u5b66\u6821\u6216\u8005\u5728\u5bb6\u4e8b\u4e8b\u90fd\u89c9\u5f97\u975e\u5e38\u7684\u4e0d\u987a\uff0c\u770b\u7740\u7535\u89c6\u91cc\u9b54\u6cd5\u5c11\u5973\uff0c\u8d8a\u6765\u8d8a\u60f3\u81ea\u5df1\u4e5f\u80fd\u591f\u62e5\u6709\u9b54\u6cd5\u3002\u4ece\u5929\u800c\u964d\u7684\u4e00\u4e2a\u54c6\u5566A\u68a6\u548c\u5927\u96c4\u77f3\u50cf\uff0c\u8ba9\u54c6\u5566A\u68a6\u548c\u5927\u96c4\u89c9\u5f97\u975e\u5e38\u5947\u602a\uff0c\u5927\u96c4\u968f\u5373\u8054\u60f3\u5230\u4e86<\u5982\u610f\u7535\u8bdd\u4ead>\uff0c\u7ed3\u679c\u4f7f\u7528<\u5982\u610f\u7535\u8bdd\u4ead>\u4e4b\u540e\u4e16\u754c\u771f\u7684\u53d8\u6210\u4e86\u9b54\u6cd5\u4e16\u754c\u2026",
			"\u5927\u2026\u5927\u96c4\u2026", "\u4ec0\u4e48\u4e8b\u554a?\u54c6\u5566A\u68a6.",
			"\u4e16\u754c\u771f\u7684\u53d8\u6210\u9b54\u6cd5\u4e16\u754c\u4e86\uff01",
			"\u771f\u7684\u662f\u9b54\u6cd5\u7684\u4e16\u754c\u554a\uff01",
			"\u54c8\u54c8\uff0c<\u5982\u610f\u7535\u8bdd\u4ead>\u6709\u6548\u679c\u4e86!",
			"\u771f\u7684\u554a\uff01\u592a\u597d\u4e86\uff01",
			"\u65b9\u5411\u952e\u53f3/\u5de6\u952e(\u6216\u952e\u76d86/4\u53f7\u952e)\u53ef\u4ee5\u63a7\u5236\u54c6\u5566A\u68a6\u524d\u8fdb\u6216\u540e\u9000\uff0c\u6309\u4f4f\u4e0d\u653e\u53ef\u4ee5\u4f7f\u54c6\u5566A\u68a6\u4fdd\u6301\u5411\u4e00\u4e2a\u65b9\u5411\u524d\u8fdb\u3002",
			"\u65b9\u5411\u952e\u4e0a\u952e(\u6216\u952e\u76d82\u53f7\u952e)\u53ef\u4ee5\u63a7\u5236\u54c6\u5566A\u68a6\u5411\u4e0a\u8df3\u8d77\u3002\u5728\u8df3\u8d77\u6216\u4e0b\u843d\u4e2d\uff0c\u6309\u4f4f\u65b9\u5411\u5de6/\u53f3\u952e(\u6216\u952e\u76d84/6\u952e)\u53ef\u4ee5\u6539\u53d8\u54c6\u5566A\u68a6\u7684\u8df3\u65b9\u5411\u3002\u952e\u76d81/3\u952e\u53ef\u4ee5\u659c\u4e0a\u65b9\u8df3\u51fa.\u5bfc\u822a\u4e0b\u952e(\u6216\u6570\u5b578\u952e)\u53ef\u4ee5\u89c2\u5bdf\u6b63\u4e0b\u65b9\u5730\u5f62\u3002",
			"\u5c06\u5f39\u7c27\u63a8\u5230\u5408\u9002\u7684\u5730\u65b9\u540e\uff0c\u8e29\u5728\u4e0a\u9762\u53ef\u4ee5\u8df3\u4e0a\u66f4\u9ad8\u7684\u5730\u65b9\u3002",
			"\u9b54\u6cd5\u4e16\u754c\u4e2d\u6709\u5404\u79cd\u5947\u602a\u7684\u751f\u7269\uff0c\u4e00\u5b9a\u8981\u548c\u5b83\u4eec\u4fdd\u6301\u8ddd\u79bb\uff0c\u4e0d\u614e\u88ab\u5b83\u4eec\u54ac\u5230\u7684\u8bdd\uff0c\u53ef\u80fd\u4f1a\u53d7\u4f24\u54e6\u3002\u6211\u4eec\u53ef\u4ee5\u8df3\u8d77\u8e29\u5728\u5b83\u4eec\u8eab\u4e0a\u6765\u6d88\u706d\u5b83\u4eec\uff0c\u5f53\u7136\u8fd8\u6709\u66f4\u597d\u7684\u65b9\u6cd5\u2026",
			"<\u7a7a\u6c14\u70ae>\uff01\u5e94\u8be5\u53ef\u4ee5\u5bf9\u4ed8\u9b54\u6cd5\u4e16\u754c\u4e2d\u51fa\u73b0\u7684\u5927\u90e8\u5206\u5c0f\u602a\u7269\u3002",
			"\u5f53\u76ee\u524d\u9053\u5177\u662f<\u7a7a\u6c14\u70ae>\u65f6,\u6309\u4e0b\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\u53ef\u4ee5\u53d1\u5c04\uff0c\u6ce8\u610f\u4e00\u6b21\u53ea\u80fd\u53d1\u5c04\u4e00\u9897\u70ae\u5f39\u3002",
			"<\u94dc\u9523\u70e7>\u662f\u6211\u7684\u6700\u7231\u3002",
			"<\u7af9\u873b\u8713\u98de\u884c\u5668>\u53ef\u4ee5\u4f7f\u54c6\u5566A\u68a6\u5728\u7a7a\u4e2d\u81ea\u7531\u98de\u884c\u4e00\u5c0f\u6bb5\u65f6\u95f4\u3002\u98de\u884c\u4e2d\u65b9\u5411\u952e\u53f3/\u5de6/\u4e0a\u952e(\u6216\u952e\u76d86/4/2\u53f7\u952e)\u53ef\u4ee5\u6539\u53d8\u98de\u884c\u65b9\u5411\u3002",
			"\u5f88\u4e45\u6ca1\u6709\u4f53\u4f1a\u5230\u5728\u4e91\u4e2d\u6f2b\u6b65\u7684\u611f\u89c9\u4e86\u2026",
			"<\u96ea\u4e91\u57fa\u5730>\u53ef\u4ee5\u6682\u65f6\u5c06<\u96ea>\u51dd\u7ed3\u540e\u843d\u811a\uff0c\u4f46\u662f\u6301\u7eed\u65f6\u95f4\u4e0d\u957f\uff0c\u5fc5\u987b\u5c3d\u5feb\u627e\u5230\u53e6\u4e00\u5904\u843d\u811a\u70b9\uff0c\u4e0d\u7136\u8981\u662f\u4ece\u5f88\u9ad8\u7684\u4e91\u7aef\u843d\u4e0b\u53bb\u7684\u8bdd\u2026",
			"\u952e\u76d80\u53f7\u952e\u53ef\u4ee5\u5207\u6362\u54c6\u5566A\u68a6\u7684\u9053\u5177\uff0c\u5f53\u76ee\u524d\u9053\u5177\u662f<\u96ea\u4e91\u57fa\u5730>\u65f6\uff0c\u6309\u4f4f\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\uff0c\u53ef\u4ee5\u9009\u62e9<\u96ea\u4e91\u57fa\u5730>\u53d1\u5c04\u7684\u89d2\u5ea6\uff0c\u9001\u5f00\u6309\u952e\u540e\u53d1\u5c04\u3002\u5f53\u53d1\u5c04\u7269\u9047\u5230\u53ef\u4ee5\u51dd\u7ed3\u7684<\u96ea>\u65f6\uff0c\u5c31\u53ef\u4ee5\u51dd\u7ed3<\u96ea>\u843d\u811a\u4e86\u3002",
			"\u5b66\u6821\u5f52\u6765\u7684\u5927\u96c4\u7531\u4e8e\u6b20\u7f3a\u9b54\u6cd5\u77e5\u8bc6,\u6240\u4ee5\u8ba9\u5c0f\u9759\u6765\u6559\u4ed6\u3002\u7a81\u7136\u7a7a\u4e2d\u51fa\u73b0\u4e00\u4e2a\u5de8\u5927\u9ed1\u8272\u7684\u6d41\u661f\uff0c\u5c06\u5927\u96c4\u5bb6\u9644\u8fd1\u7684\u68ee\u6797\u5f88\u5927\u9762\u79ef\u90fd\u70e7\u7126\u4e86\uff0c\u4e8e\u662f\u5c0f\u9759\u9a91\u7740\u626b\u628a\u548c\u673a\u5668\u732b\u4e00\u8d77\u524d\u53bb\u67e5\u770b\uff0c\u5230\u4e86\u6811\u6797\u5374\u53d1\u73b0\u4e00\u4e2a\u5947\u602a\u7684\u751f\u7269\u5c06\u80d6\u864e\u4e0e\u5c0f\u592b\u6253\u6655\uff0c\u4ed6\u4eec\u8d76\u7d27\u4e0a\u53bb\u6551\u63f4\uff0c\u53ef\u662f\u7531\u4e8e\u8ddd\u79bb\u592a\u5927\uff0c\u4ed6\u4eec\u4e24\u4e2a\u5c31\u8981\u843d\u5730\u4e86\uff0c\u7a81\u7136\u4e00\u4e2a\u9a91\u7740\u98de\u6bef\u7684\u5973\u5b69\u5b50\u8fc5\u901f\u7684\u6551\u4e86\u4ed6\u4eec\uff0c\u5e76\u4e14\u671d\u54c6\u5566A\u68a6\u4ed6\u4eec\u8fd9\u8fb9\u98de\u6765\u2026\u7830\u58f0\u8fc7\u540e\uff0c\u5973\u5b69\u5b50\u4e0e\u54c6\u5566A\u68a6\u4ed6\u4eec\u649e\u5728\u4e86\u4e00\u8d77\u8dcc\u4e86\u4e0b\u6765\u3002\u8fd8\u597d\u9ad8\u5ea6\u4e0d\u662f\u5f88\u9ad8\uff0c\u53cc\u65b9\u90fd\u6ca1\u4ec0\u4e48\u4e8b\u3002",
			"\u4f60\u4eec\u90fd\u6ca1\u4e8b\u5427?", "\u4e0d\u8981\u7d27\uff0c\u6211\u4eec\u6ca1\u4e8b\u3002",
			"\u6211\u9884\u611f\u5230\u9644\u8fd1\u6709\u5f3a\u5927\u7684\u9b54\u529b\u6240\u4ee5\u5c31\u6765\u770b\u770b\uff0c\u6ca1\u60f3\u5230\u78b0\u5230\u4e86\u4f60\u4eec\u3002",
			"\u4f60\u64cd\u7eb5\u98de\u6bef\u597d\u5389\u5bb3\u54e6\uff01",
			"\u5475\u5475\uff0c\u6211\u7684\u64cd\u7eb5\u7b49\u7ea7\u53ef\u662fA\u7ea7\u54e6\u3002\u5bf9\u4e86\u8fd8\u6ca1\u4ecb\u7ecd\u5462\uff0c\u6211\u53eb\u7f8e\u591c\u5b50\u3002\u5927\u5bb6\u597d\u3002",
			"\u4f60\u597d\u3002",
			"\u6839\u636e\u521a\u624d\u7684\u60c5\u51b5\u6765\u770b\uff0c\u5e94\u8be5\u662f\u7531\u4e8e\u9b54\u754c\u661f\u7684\u63a5\u8fd1\u6240\u5bfc\u81f4\u7684\u3002",
			"\u4ec0\u4e48\u662f\u9b54\u754c\u661f\u5462\uff1f",
			"\u6211\u7238\u7238\u548c\u6211\u8bf4\uff0c\u5728\u5f88\u4e45\u4ee5\u524d\u6076\u9b54\u6388\u4e88\u4e86\u4eba\u7c7b\u7684\u6587\u660e\uff0c\u800c\u8fd9\u4e9b\u6076\u9b54\u5c31\u662f\u6765\u81ea\u9b54\u754c\u661f\u3002",
			"\u554a\u2026\u554a\uff01\uff1f",
			"\u800c\u5386\u53f2\u4e0a\u6050\u9f99\u706d\u7edd\uff0c\u8bfa\u4e9a\u65b9\u821f\u7b49\u81ea\u7136\u73b0\u8c61\uff0c\u90fd\u662f\u9b54\u754c\u661f\u63a5\u8fd1\u5730\u7403\u6240\u9020\u6210\u7684\u3002",
			"\u597d\u53ef\u6015\uff01",
			"\u554a\uff1f \u90a3\u4e0b\u9762\u6211\u4eec\u8be5\u600e\u4e48\u53bb\u505a\uff1f",
			"\u6211\u60f3\u5148\u5728\u9644\u8fd1\u8c03\u67e5\u8c03\u67e5\uff0c\u7136\u540e\u518d\u505a\u4e0b\u4e00\u6b65\u6253\u7b97\u3002",
			"\u8ba9\u6211\u548c\u4f60\u53bb\u5427\u3002\u5927\u96c4\u4f60\u4eec\u5728\u8fd9\u91cc\u4f11\u606f\u4e0b\u3002",
			"\u6309\u4e0b\u952e\u76d8*\u53f7\u952e\u53ef\u4ee5\u5207\u6362\u7f8e\u591c\u5b50\u548c\u54c6\u5566A\u68a6\u8fdb\u884c\u6e38\u620f\u3002\u7f8e\u591c\u5b50\u53ef\u4ee5\u4f7f\u7528\u9b54\u6cd5\u5251\u653b\u51fb\u548c\u6f02\u6d6e\u672f\u3002",
			"\u7f8e\u591c\u5b50\u53ef\u4ee5\u4f7f\u7528\u4e8c\u6bb5\u8df3\u6280\u80fd\uff0c\u53ef\u4ee5\u8df3\u5230\u54c6\u5566A\u68a6\u5230\u4e0d\u4e86\u7684\u5730\u65b9\u3002\u5f53\u524d\u89d2\u8272\u4e3a\u7f8e\u591c\u5b50\u7684\u65f6\u5019\uff0c\u6309\u4e0b\u65b9\u5411\u952e\u4e0a\u952e(\u6216\u952e\u76d82\u53f7\u952e)\u8df3\u8d77\uff0c\u5728\u8df3\u8d77\u8fc7\u7a0b\u4e2d\u518d\u6b21\u6309\u4e0b\u65b9\u5411\u952e\u4e0a\u952e(\u6216\u952e\u76d82\u53f7\u952e)\uff0c\u53ef\u4ee5\u5b9e\u73b0\u4e8c\u6bb5\u8df3\u3002\u4e8c\u6bb5\u8df3\u7684\u603b\u9ad8\u5ea6\u548c\u518d\u6b21\u6309\u4e0b\u65b9\u5411\u952e\u4e0a\u952e(\u6216\u952e\u76d82\u53f7\u952e)\u7684\u65f6\u673a\u6709\u5173\u3002",
			"\u5f53\u524d\u89d2\u8272\u4e3a\u7f8e\u591c\u5b50\u5e76\u8e29\u5728\u98de\u6bef\u4e0a\u65f6\uff0c\u7f8e\u591c\u5b50\u53ef\u4ee5\u65bd\u5c55\u6f02\u6d6e\u672f\uff0c\u4f7f\u98de\u6bef\u79fb\u52a8\u3002",
			"\u7f8e\u591c\u5b50\u7684\u5251\u53ef\u4ee5\u6253\u788e\u7bb1\u5b50\uff0c\u6709\u53ef\u80fd\u4f1a\u51fa\u73b0\u4e00\u4e9b\u6709\u7528\u7684\u9053\u5177\u3002",
			"\u539f\u6765\u662f\u8fd9\u53ea\u90aa\u6076\u732b\u5728\u4f5c\u602a\u3002",
			"\u5927\u96c4\u7b49\u4eba\u6765\u5230\u7f8e\u591c\u5b50\u5bb6\u4e2d\uff0c\u5f97\u77e5\u8457\u540d\u7684\u6ee1\u6708\u7267\u5e08\u539f\u6765\u5c31\u662f\u7f8e\u591c\u5b50\u7684\u7238\u7238\uff0c\u54c6\u5566A\u68a6\u7b49\u4eba\u90fd\u89c9\u5f97\u5f88\u662f\u5174\u594b\uff0c\u6ee1\u6708\u7267\u5e08\u9080\u8bf7\u4ed6\u4eec\u4e00\u8d77\u5728\u5bb6\u91cc\u505a\u5ba2\uff0c\u5e76\u4e14\u8be6\u7ec6\u7684\u8bb2\u8ff0\u4e86\u5173\u4e8e\u9b54\u754c\u661f\u7684\u60c5\u51b5\u3002\u800c\u591c\u91cc\u6765\u81ea\u9b54\u754c\u661f\u7684\u8fc8\u79cb\u6c99\u5374\u7a81\u7136\u653b\u51fb\u4e86\u7f8e\u591c\u5b50\u7684\u5bb6\u3002",
			"\u5927\u96c4\u548c\u54c6\u5566A\u68a6\u56de\u5bb6\u540e\u53d1\u73b0<\u5982\u610f\u7535\u8bdd\u4ead>\u88ab\u5988\u5988\u6254\u6389\u4e86\uff0c\u540e\u53c8\u5f97\u77e5\u7f8e\u591c\u5b50\u5bb6\u7ed9\u653b\u51fb\uff0c\u51b3\u5b9a\u7559\u5728\u9b54\u6cd5\u4e16\u754c\u91cc\u5e2e\u52a9\u62ef\u6551\u5730\u7403\uff0c\u4e0e\u6b64\u540c\u65f6\u9759\u9999\u3001\u80d6\u864e\u548c\u5c0f\u592b\u5927\u5bb6\u4e5f\u4e00\u8d77\u51b3\u5b9a\u5e2e\u52a9\u7f8e\u591c\u5b50\u53bb\u62ff\u56de\u9b54\u754c\u5386\u7a0b\uff01",
			"\u5728\u9b54\u6cd5\u4e16\u754c\u91cc\u5b66\u4f1a\u4f7f\u7528\u98de\u6bef\u53ef\u662f\u5f88\u91cd\u8981\u7684\u4e00\u4e2a\u4e8b\u60c5\u54e6\u2026",
			"\u65b9\u5411\u952e\u53f3/\u5de6\u952e\uff08\u6216\u952e\u76d86/4\u53f7\u952e\uff09\u53ef\u4ee5\u63a7\u5236\u7f8e\u591c\u5b50\u5411\u524d\u6216\u5411\u540e\u98de\u884c\uff0c\u65b9\u5411\u952e\u4e0a\u952e/\u4e0b\u952e\uff08\u6216\u952e\u76d82/8\u53f7\u952e\uff09\u53ef\u4ee5\u63a7\u5236\u7f8e\u591c\u5b50\u5411\u4e0a\u6216\u5411\u4e0b\u98de\u884c\uff0c\u6309\u4f4f\u4e0d\u653e\u53ef\u4ee5\u4f7f\u7f8e\u591c\u5b50\u4fdd\u6301\u4e00\u4e2a\u65b9\u5411\u98de\u884c\u6309\u4f4f\u4e0d\u653e\u53ef\u4ee5\u4f7f\u7f8e\u591c\u5b50\u4fdd\u6301\u5411\u4e00\u4e2a\u65b9\u5411\u98de\u884c\u3002",
			"\u7ecf\u8fc7\u4e00\u756a\u52aa\u529b\u7ec8\u4e8e\u8fdb\u5230\u4e86\u85cf\u653e\u9b54\u754c\u5386\u7a0b\u7684\u7ed3\u754c\u5f53\u4e2d\uff0c\u4f46\u60f3\u8981\u62ff\u5230\u9b54\u754c\u5386\u7a0b\u597d\u8c61\u5e76\u4e0d\u662f\u8f7b\u677e\u7684\u4e8b\u2026",
			"\u9b54\u754c\u5386\u7a0b\u7684\u653e\u7f6e\u987a\u5e8f\u5df2\u88ab\u6253\u4e71\uff0c\u9700\u8981\u91cd\u65b0\u6765\u8fdb\u884c\u62fc\u63a5\u3002",
			"\u65b9\u5411\u952e\u4e0a/\u4e0b/\u5de6/\u53f3\u952e\uff08\u6216\u952e\u76d82/8/4/6\u53f7\u952e\uff09\u53ef\u4ee5\u63a7\u5236\u9b54\u754c\u5386\u7a0b\u788e\u7247\u4e0a/\u4e0b\u5de6/\u53f3\u79fb\u52a8\u3002",
			"\u5927\u5bb6\u8f9b\u82e6\u4e86\uff0c\u62ff\u5230\u9b54\u754c\u5386\u7a0b\u4e86\u5417\uff1f",
			"\u6069\uff0c\u5230\u624b\u4e86\u54e6\u3002", "\u7830\u2026\u80d6\u864e\u8dcc\u5230\u5728\u5730\u3002",
			"\u9b54\u754c\u5386\u7a0b\uff0c\u6211\u5f97\u5230\u4e86\u3002", "\u7f8e\u591c\u5b50?!",
			"\u8fd9\u4e1c\u897f\u4e00\u5b9a\u8981\u5904\u7406\u6389\uff0c\u5bf9\u6211\u4eec\u6765\u8bf4\u662f\u788d\u4e8b\u7684\u4e1c\u897f\u3002",
			"\u4f60\u4e0d\u662f\u7f8e\u591c\u5b50\uff0c\u6076\u9b54\u65cf\u7684\uff01",
			"\u5bf9\u4e86\uff0c\u6d1e\u53e3\u7684\u7ed3\u754c\uff0c\u6076\u9b54\u65cf\u662f\u65e0\u6cd5\u8fdb\u5165\u7684\uff01",
			"\u592a\u53ef\u6076\u4e86\u3002\u5c45\u7136\u662f\u6f14\u620f\u554a\u3002\u7f8e\u591c\u5b50\u5728\u54ea\u513f\u554a\uff01",
			"\u54c8\u54c8\u54c8\u2026\u8981\u6b7b\u7684\u4eba\u662f\u4e0d\u9700\u8981\u77e5\u9053\u7684\uff01",
			"\u8f70\u2026\uff01",
			"\u8fc8\u79cb\u6c99\u593a\u53d6\u4e86\u9b54\u754c\u5386\u7a0b\u4e0a\u534a\u5377\u4e4b\u540e\uff0c\u7528\u51b0\u5c71\u5c06\u5927\u96c4\u7b49\u4eba\u5c01\u4e86\u8d77\u6765\u3002\u54c6\u5566A\u68a6\u7528\u56db\u5b63\u5fbd\u7ae0\u89e3\u9664\u4e86\u51b0\u5c71\uff0c\u5c06\u5927\u5bb6\u6551\u56de\u5230\u5bb6\u4e2d\uff0c\u53d1\u73b0\u4e86\u88ab\u53d8\u5f62\u7684\u7f8e\u591c\u5b50\uff0c\u7ecf\u8fc7\u5bf9\u9b54\u754c\u5386\u7a0b\u4e0b\u534a\u5377\u7684\u9605\u8bfb\uff0c\u5927\u5bb6\u4e86\u89e3\u4e86\u6253\u8d25\u9b54\u738b\u7684\u529e\u6cd5\uff0c\u662f\u4f17\u4eba\u51b3\u5b9a\u524d\u5f80\u9b54\u754c\u661f\u3002",
			"\u6839\u636e\u9b54\u754c\u5386\u7a0b\u6240\u8bf4\uff0c\u5305\u56f4\u9b54\u754c\u661f\u9ed1\u8272\u706b\u7130\u5165\u53e3\u53ea\u6709\u4e00\u4e2a,\u5728\u5357\u6781\u7684\u706b\u7130\u7684\u88c2\u53e3\u3002\u53ea\u662f\u4e0d\u5feb\u901f\u901a\u8fc7\u7684\u8bdd\u5c31\u4f1a\u53d8\u6210\u7070\u70ec\u3002",
			"\u554a\uff1f\u4f1a\u53d8\u6210\u7070\u70ec\uff1f",
			"\u6ca1\u9519\uff0c\u6240\u4ee5\u6211\u4eec\u8981\u5c3d\u5feb\u901a\u8fc7\u8fd9\u91cc\u3002",
			"\u63a7\u5236\u7f8e\u591c\u5b50\u64cd\u7eb5\u98de\u6bef\u8fdb\u884c\u6e38\u620f\u3002",
			"\u7ec8\u4e8e\u5b89\u5168\u5230\u8fbe\u4e86\u9b54\u754c\u661f\u3002",
			"\u6069\u3002\u6211\u4eec\u8981\u5c3d\u5feb\u627e\u5230\u5927\u9b54\u738b\u7684\u57ce\u5821\u3002",
			"\u8fd9\u91cc\u597d\u51b7\uff0c\u51bb\u6b7b\u6211\u4e86\u3002", "\u771f\u51b7\u554a\u3002",
			"\u8fd9\u91cc\u662f\u9b54\u754c\u5357\u6781\uff0c\u6240\u4ee5\u6bd4\u8f83\u5bd2\u51b7\u3002",
			"\u8111\u888b\u6709\u79cd\u5947\u602a\u7684\u611f\u89c9\u3002",
			"\u5927\u96c4\uff0c\u522b\u7761\u554a\u3002",
			"\u73a9\u5bb6\u63a7\u5236\u7684\u4eba\u7269\u6709\u4e00\u4e2a\u6e29\u5ea6\u6761\uff0c\u6e29\u5ea6\u4f1a\u4e0d\u65ad\u4e0b\u964d\uff0c\u800c\u6e38\u620f\u8fc7\u7a0b\u4e2d\u6709\u5f88\u591a\u51b7\u70ed\u76f8\u53cd\u971c\uff0c\u9700\u8981\u83b7\u5f97\u8fd9\u4e9b<\u51b7\u70ed\u76f8\u53cd\u971c>\u6765\u589e\u52a0\u6e29\u5ea6\u3002",
			"\u7531\u4e8e\u7f8e\u591c\u5b50\u53d7\u53d8\u5f62\u672f\u7684\u5f71\u54cd\uff0c\u4f53\u5f62\u53d8\u5c0f\uff0c\u653b\u51fb\u8303\u56f4\u964d\u4f4e\u3002",
			"\u9b54\u754c\u51b0\u5c71\u592a\u591a\uff0c\u6709\u4e9b\u5730\u65b9\u7ed3\u6210\u4e86\u51b0\u5757\uff0c\u8e29\u5230\u4e4b\u540e\u4f1a\u4e0d\u53d7\u63a7\u5236\u7684\u6ed1\u884c\u3002",
			"<\u56db\u5b63\u5fbd\u7ae0>\u53ef\u4ee5\u5e2e\u6211\u4eec\u53bb\u6389\u8def\u9762\u4e0a\u7684\u51b0\u5757\uff0c\u6062\u590d\u6b63\u5e38\u7684\u9053\u8def\u3002",
			"\u5f53\u524d\u89d2\u8272\u4e3a\u54c6\u5566A\u68a6\u65f6\uff0c\u6309\u6570\u5b57\u952e0\u53ef\u4ee5\u5207\u6362\u6280\u80fd\uff0c\u9009\u62e9<\u56db\u5b63\u5fbd\u7ae0>\u9053\u5177\u65f6,\u6309\u4e0b\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\u53ef\u4ee5\u5c06\u9644\u8fd1\u7ed3\u51b0\u7684\u8def\u9762\u7684\u51b0\u878d\u5316\u6389\u3002",
			"\u9b54\u754c\u661f\u7684\u6240\u6709\u602a\u7269\uff0c\u8df3\u8dc3\u8e29\u7684\u653b\u51fb\u65b9\u5f0f\u65e0\u6cd5\u5bf9\u4ed6\u9020\u6210\u4f24\u5bb3\u3002\u8fd9\u4e2a\u602a\u7269\u7528\u6211\u7684<\u7a7a\u6c14\u70ae>\u548c\u7f8e\u591c\u5b50\u7684\u9b54\u6cd5\u5251\u653b\u51fb\u53ef\u4ee5\u5bf9\u4ed8\uff0c\u4f46\u662f\u8fd8\u6709\u4e9b\u602a\u7269\u5149\u9760\u8fd9\u4e9b\u8fd8\u4e0d\u884c\u2026",
			"<\u56de\u5c04\u6597\u7bf7>\uff01\u5f53\u602a\u7269\u55b7\u5c04\u706b\u7130\u7684\u65f6\u5019\uff0c\u6211\u4eec\u53ef\u4ee5\u4f7f\u7528<\u56de\u5c04\u6597\u7bf7>\u5c06\u4ed6\u4eec\u7684\u706b\u7130\u53cd\u5c04\u56de\u53bb\u3002",
			"\u5f53\u54c6\u5566A\u68a6\u7684\u9053\u5177\u662f<\u56de\u5c04\u6597\u7bf7>\u65f6,\u6309\u4e0b\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\u53ef\u4ee5\u5c06\u654c\u4eba\u7684\u706b\u7130\u53cd\u5c04\u56de\u53bb\uff0c<\u56de\u5c04\u6597\u7bf7>\u6301\u7eed\u65f6\u95f4\u4e0d\u957f\uff0c\u8981\u6ce8\u610f\u628a\u63e1\u597d\u654c\u4eba\u706b\u7130\u653b\u51fb\u7684\u65f6\u673a\u3002",
			"\u8fd9\uff1f\uff01\u662f\u7ed3\u754c\u5417\uff1f\uff01\u8fd9\u96be\u4e0d\u5012\u6211\u7684\uff0c\u770b\u6211\u7684\u2026",
			"\u5f53\u7f8e\u591c\u5b50\u7684\u9b54\u6cd5\u662f<\u91ca\u653e\u7ed3\u754c>\u65f6,\u6309\u4e0b\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\u53ef\u4ee5\u5c06\u7ed3\u754c\u653e\u9010\u6389\u3002",
			"\u524d\u65b9\u597d\u8c61\u88ab\u5835\u4f4f\u4e86\uff0c\u9b54\u6cd5<\u79fb\u5f62\u6362\u4f4d>\u53ef\u4ee5\u5c06\u969c\u788d\u7269\u8f6c\u79fb\u4f4d\u7f6e\u2026",
			"\u5f53\u7f8e\u591c\u5b50\u7684\u9b54\u6cd5\u662f<\u79fb\u5f62\u6362\u4f4d>\u65f6,\u6309\u4e0b\u5bfc\u822a\u786e\u8ba4\u952e(\u6216\u952e\u76d85\u53f7\u952e)\u53ef\u4ee5\u5c06\u6b63\u524d\u65b9\u7279\u5b9a\u969c\u788d\u7269\u8f6c\u79fb\u4f4d\u7f6e\u3002",
			"\u6b22\u8fce\u6765\u5230\u9b54\u754c\u661f\uff01",
			"\u4e0d\u597d\uff0c\u8fd9\u4f4d\u9b54\u754c\u5934\u76ee\u62e5\u6709\u5f3a\u5927\u7684\u9b54\u6cd5\u3002\u5927\u5bb6\u5c0f\u5fc3\u5e94\u4ed8\u3002",
			"\u7ec8\u4e8e\u5230\u5927\u9b54\u738b\u57ce\u5821\u4e86\uff0c\u57ce\u5821\u6212\u5907\u592a\u68ee\u4e25\u4e86\uff0c\u6211\u4eec\u8981\u60f3\u4e2a\u522b\u7684\u529e\u6cd5\u3002",
			"\u90a3\u600e\u4e48\u624d\u80fd\u8fdb\u5230\u91cc\u9762\u5462\uff1f",
			"\u6211\u8fd9\u91cc\u6709<\u9f39\u9f20\u624b\u5957>\uff0c\u6211\u4eec\u53ef\u4ee5\u94bb\u6d1e\u5230\u57ce\u5821\u91cc\u9762\u53bb\u3002",
			"\u592a\u597d\u4e86\uff01",
			"\u5173\u5361\u91c7\u7528\u4fef\u89c6\u89c6\u89d2\uff0c\u4f7f\u7528<\u9f39\u9f20\u624b\u5957>\u53ef\u4ee5\u5c06\u8def\u4e0a\u7684\u571f\u5757\u6316\u9664\uff0c\u575a\u786c\u7684\u5899\u58c1\u662f<\u9f39\u9f20\u624b\u5957>\u6240\u6316\u9664\u4e0d\u4e86\u7684\uff0c\u6709\u4e9b\u969c\u788d\u7269\u53ef\u4ee5\u63a8\u52a8\uff0c\u9700\u8981\u901a\u8fc7\u5730\u5f62\u914d\u5408<\u9f39\u9f20\u624b\u5957>\u6765\u901a\u8fc7\u8be5\u8def\u6bb5\uff0c\u5b8c\u5168\u7684\u901a\u8fc7\u5219\u53ef\u4ee5\u5b8c\u6210\u8be5\u5c0f\u6e38\u620f\u3002",
			"\u65b9\u5411\u952e\u4e0a/\u4e0b/\u5de6/\u53f3\u952e\uff08\u6216\u952e\u76d82/8/4/6\u53f7\u952e\uff09\u5206\u522b\u53ef\u4ee5\u8ba9\u54c6\u5566A\u68a6\u5411\u56db\u4e2a\u65b9\u5411\u79fb\u52a8\u3002\u6309\u4e0b\u5bfc\u822a\u952e\u786e\u8ba4\u952e\uff08\u6216\u952e\u76d85\u53f7\u952e\uff09\u53ef\u4ee5\u4f7f\u7528<\u9f39\u9f20\u624b\u5957>\u3002",
			"\u8e29\u4e0b\u54c6\u5566A\u68a6\u53f3\u8fb9\u7279\u6b8a\u7684\u673a\u5173\u540e\uff0c\u53ef\u4ee5\u628a\u5730\u56fe\u4e2d\u6240\u6709\u7684\u969c\u788d\u7269\u6062\u590d\u5230\u539f\u6765\u4f4d\u7f6e\u3002",
			"\u54c6\u5566A\u68a6\u4e00\u884c\u4eba\u901a\u8fc7\u4f7f\u7528<\u76f2\u70b9\u661f>\u907f\u5f00\u5927\u9b54\u738b\u57ce\u5821\u91cc\u9762\u7684\u602a\u7269\uff0c\u987a\u5229\u7684\u5230\u8fbe\u4e86\u5173\u62bc\u6ee1\u6708\u7267\u5e08\u7684\u623f\u95f4\uff0c\u5374\u610f\u5916\u7684\u770b\u5230\u4e86\u9b54\u754c\u5927\u9b54\u738b\u3002",
			"\u5730\u7403\u4eba\u771f\u80fd\u591f\u6765\u5230\u8fd9\u91cc\u5462\u3002",
			"\u6211\u4eec\u4f7f\u7528\u4e86<\u76f2\u70b9\u661f>\uff0c\u5e94\u8be5\u770b\u4e0d\u5230\u7684\u554a\u3002",
			"\u54c8\u54c8\uff01\u5c0f\u628a\u620f\uff0c\u5168\u90fd\u7ed9\u6211\u770b\u7834\u4e86\uff01",
			"\u5927\u9b54\u738b\uff0c\u653e\u5f03\u4fb5\u7565\u5730\u7403\u64a4\u9000\u5427\u3002",
			"\u4e0d\u53ef\u80fd\uff0c\u5730\u7403\u53ef\u662f\u6076\u9b54\u65cf\u82b1\u4e86\u51e0\u5343\u5e74\u6240\u76ef\u4e0a\u7684\u730e\u7269\uff01",
			"\u90a3\u4f60\u89c9\u609f\u5427\uff01",
			"\u6b63\u5f53\u54c6\u5566A\u68a6\u7b49\u4eba\u51c6\u5907\u7528\u98de\u6807\u5bf9\u4ed8\u5927\u9b54\u738b\u7684\u65f6\u5019\uff0c\u4ed6\u8eab\u8fb9\u51fa\u73b0\u4e86\u6570\u4e2a\u5e7b\u5f71\uff0c\u5c06\u54c6\u5566A\u68a6\u7b49\u4eba\u56e2\u56e2\u56f4\u4f4f\u3002",
			"\u5730\u7403\u4eba\u53d7\u6b7b\u5427\uff01", "\u5927\u5bb6\u6254\u98de\u6807\uff01",
			"\u5168\u662f\u5e7b\u5f71\uff0c\u98de\u9556\u90fd\u6253\u4e0d\u5230\u771f\u8eab\u8eab\u4e0a\u4e86\u3002",
			"\u6708\u5149\u706f\uff01\u7528\u8fd9\u4e2a\u3002",
			"\u5728\u6708\u5149\u7684\u7167\u5c04\u4e0b\uff0c\u5927\u9b54\u738b\u5e7b\u5f71\u5168\u90fd\u6d88\u706d\u4e86\uff0c\u5927\u9b54\u738b\u4e5f\u8fd8\u539f\u6210\u4e86\u539f\u5f62\uff0c\u5e76\u4e14\u8282\u8282\u540e\u9000\u3002",
			"\u5c31\u662f\u8fd9\u4e2a\u673a\u4f1a\uff0c\u5927\u5bb6\u4e00\u8d77\uff01", "\u597d\uff01",
			"\u2026\u2026\u2026\u2026\u2026",
			"\u600e\u4e48\u4f1a\u8fd9\u6837\uff0c\u660e\u660e\u51fb\u4e2d\u4e86\u554a\uff0c\u4e3a\u4ec0\u4e48\u6ca1\u6709\u8d77\u5230\u6548\u679c\uff1f\uff1f",
			"\u5927\u5bb6\u5c0f\u5fc3\uff01\u8d76\u5feb\u9003\u79bb\u6b64\u5730\uff01",
			"\u788d\u773c\u7684\u866b\u5b50\u4eec\uff0c\u53d7\u6b7b\u5427\uff01",
			"\u5927\u9b54\u738b\u7a81\u7136\u4f7f\u7528\u4e86\u5f88\u5f3a\u5927\u7684\u9b54\u6cd5\uff0c\u54c6\u5566A\u68a6\u7b49\u4eba\u88ab\u9b54\u6cd5\u5f39\u51fa\u4e86\u57ce\u5821\uff0c\u4f17\u4eba\u51b3\u5b9a\u6682\u65f6\u9003\u79bb\u6b64\u5730\u3002\u9003\u8dd1\u7684\u8def\u4e0a\uff0c\u5927\u96c4\u4e0d\u5e78\u88ab\u602a\u53d1\u73b0\uff0c\u7a81\u7136\u7f8e\u591c\u5b50\u51fa\u73b0\u5c06\u5927\u96c4\u62c9\u5230\u9690\u853d\u7684\u5730\u65b9\uff0c\u4f46\u7531\u4e8e\u602a\u7269\u592a\u591a\u5df2\u7ecf\u5c06\u5176\u5305\u56f4\uff0c\u7f8e\u591c\u5b50\u51b3\u5b9a\u4fdd\u62a4\u5927\u96c4\uff0c\u8ba9\u5927\u96c4\u5148\u9003\u79bb\u2026",
			"\u6700\u7ec8\u53ea\u6709\u5927\u96c4\u548c\u54c6\u5566A\u68a6\u9003\u8131\u4e86\uff0c\u4ed6\u4eec\u4e24\u4e2a\u51b3\u5b9a\u56de\u5230\u4ece\u524d\u6765\u4fee\u6539\u8fd9\u4e00\u4e8b\u4ef6\uff0c\u4f46\u5374\u906d\u5230\u8fc8\u79cb\u6c99\u7684\u8ffd\u8d76\uff0c\u9b54\u6cd5\u4f7f\u4ed6\u4eec\u53d8\u6210\u77f3\u50cf\uff0c\u5219\u51fa\u73b0\u4e86\u6e38\u620f\u5f00\u5934\u4e00\u5e55\u3002\u54c6\u5566A\u68a6\u7684\u59b9\u59b9\u591a\u62c9\u7f8e\u56e0\u4e3a\u62c5\u5fc3\u54e5\u54e5\uff0c\u6240\u4ee5\u7279\u5730\u53bb\u67e5\u770b\u54e5\u54e5\u7684\u6b21\u5143\u888b\uff0c\u56e0\u6b64\u53d1\u73b0\u5e76\u6551\u6d3b\u5927\u96c4\u548c\u54c6\u5566A\u68a6\uff0c\u63a5\u7740\u4e00\u8d77\u524d\u5f80\u9b54\u754c\u661f\u3002",
			"\u5728\u591a\u62c9\u7f8e\u5229\u7528\u70ed\u6c14\u7403\u5f15\u8bf1\u9b54\u602a\u6ce8\u610f\uff0c\u54c6\u5566A\u68a6\u548c\u5927\u96c4\u6210\u529f\u7684\u6551\u51fa\u4e86\u7f8e\u591c\u5b50\u7b49\u4eba\uff0c\u5927\u5bb6\u90fd\u5174\u594b\u4e0d\u5df2\u3002\u4f46\u662f\u5374\u5f97\u77e5\u8fc8\u79cb\u6c99\u5df2\u7ecf\u524d\u5f80\u6708\u4eae\u7684\u6d88\u606f\u540e\uff0c\u5927\u5bb6\u51b3\u5b9a\u4e58\u7740\u98de\u6bef\u53bb\u8ffd\u8d76\u8fc8\u79cb\u6c99\u3002",
			"\u8fc8\u79cb\u6c99\u8981\u628a\u6708\u4eae\u7684\u5149\u7ed9\u6d88\u706d\u6389\uff0c\u6211\u4eec\u8981\u8d76\u5feb\u53bb\u963b\u6b62\u5979\uff01\u4e00\u65e6\u6708\u5149\u88ab\u6d88\u706d\u7684\u8bdd\uff0c\u5730\u7403\u5c31\u6ca1\u6709\u4efb\u4f55\u4fdd\u62a4\u4e86\uff01",
			"\u660e\u660e\u662f\u6708\u7403\u8868\u9762\u5c45\u7136\u6709\u8fd9\u4e48\u5f3a\u7684\u9b54\u529b\uff1f",
			"\u7b49\u4e00\u4e0b\uff01",
			"\u7eb3\u5c14\u5c3c\u4e9a\u8fea\u65af\u957f\u671f\u4ee5\u6765\u8ba9\u6076\u9b54\u65cf\u75db\u82e6\u7684\u9b54\u529b\u7ec8\u4e8e\u53ef\u4ee5\u6d88\u53bb\u4e86\uff01",
			"\u4f4f\u624b\uff01\u8fc8\u79cb\u6c99\uff01", "\u5988\u2026\u5988\u5988\uff01\uff1f",
			"\u7f8e\u591c\u5b50\uff01\u90a3\u65f6\u5019\u548c\u6076\u9b54\u4ea4\u6362\u5951\u7ea6\uff0c\u7075\u9b42\u5c31\u88ab\u5927\u9b54\u738b\u4fd8\u864f\u4e86\uff0c\u4e00\u76f4\u5728\u4ed6\u8eab\u8fb9\u505a\u6076\u9b54\u3002\u5bf9\u4e0d\u8d77\uff0c\u5c45\u7136\u505a\u4e86\u90a3\u79cd\u4e8b\u60c5\uff01\u4f46\u662f\u53ea\u60f3\u6551\u4f60\u800c\u5df2\uff01",
			"\u7f8e\u591c\u5b50\uff0c\u53ea\u8981\u4f60\u6d3b\u7740\u5c31\u2026",
			"\u5988\u5988\uff01\u5988\u5988\uff01",
			"\u2026\u9b54\u754c\u2026\u9b54\u754c\u4e0a\u7a7a\u7684\u7ea2\u8272\u4e4b\u6708\u5c31\u662f\u5927\u738b\u5927\u9b54\u738b\u7684\u5fc3\u810f\uff01",
			"\u5988\u5988\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01",
			"\u7f8e\u591c\u5b50\u7684\u5988\u5988\u968f\u98ce\u6d88\u5931\u5728\u661f\u6d77\u4e2d\u2026",
			"\u7f8e\u591c\u5b50\u2026",
			"\u5927\u5bb6\u4e00\u8d77\u5c06\u9b54\u738b\u5fc3\u810f\u7ed9\u6253\u6389\uff01", "\u597d!",
			"\u73a9\u5bb6\u63a7\u5236\u5927\u96c4\u53d1\u5c04\u9b54\u6cd5\u98de\u9556\uff0c\u76ee\u6807\u662f\u5927\u9b54\u738b\u8eab\u540e\u7684\u7ea2\u6708\u3002\u4f46\u5fc5\u987b\u8981\u901a\u8fc7\u591a\u62c9\u7f8e\u7684\u653e\u5927\u7535\u7b52\u5c04\u7ebf\u8ba9\u9b54\u6cd5\u98de\u9556\u53d8\u5927\uff0c\u4e0d\u7136\u5373\u4f7f\u51fb\u4e2d\u4e5f\u4e0d\u4f1a\u6709\u4efb\u4f55\u6548\u679c\u3002\u98de\u9556\u51fb\u4e2d\u5927\u9b54\u738b\u4e0d\u4f1a\u5bf9\u5176\u9020\u6210\u4f24\u5bb3\u3002",
			"\u65b9\u5411\u952e\u5de6/\u53f3\u952e\uff08\u6216\u952e\u76d84/6\u53f7\u952e\uff09\u5206\u522b\u53ef\u4ee5\u8ba9\u5927\u96c4\u5411\u5de6\u6216\u5411\u53f3\u79fb\u52a8\uff0c\u5bfc\u822a\u952e\u786e\u8ba4\u952e\uff08\u6216\u952e\u76d85\u53f7\u952e\uff09\u5219\u662f\u53d1\u5c04\u51fa\u98de\u9556\u3002\u4e00\u6b21\u53ea\u80fd\u53d1\u5c04\u4e00\u679a\u98de\u9556\u3002",
			"\u6210\u529f\u4e86\uff01", "\u4e0d\u2026\u4e0d\uff01\u4e0d\uff01\uff01\uff01",
			"\u968f\u7740\u5927\u96c4\u5c06\u98de\u9556\u51fb\u4e2d\u4e86\u5927\u9b54\u738b\u7684\u5fc3\u810f\uff0c\u9b54\u754c\u661f\u548c\u9b54\u754c\u602a\u7269\u4e5f\u968f\u5373\u6d88\u5931\u6389\uff0c\u5730\u7403\u7684\u5a01\u80c1\u89e3\u9664\u4e86\uff0c\u4e00\u5207\u6062\u590d\u4e86\u6b63\u5e38\u3002",
			"\u5927\u4f19\u56de\u5230\u5730\u7403\u5e2e\u52a9\u7f8e\u591c\u5b50\u91cd\u65b0\u5efa\u9020\u5bb6\u56ed\uff0c\u7f8e\u591c\u5b50\u4e5f\u6162\u6162\u7684\u660e\u767d\u4e86\u5979\u5988\u5988\u7684\u7528\u5fc3\uff0c\u5fc3\u60c5\u6e10\u6e10\u6062\u590d\u8d77\u6765\u3002\u5927\u96c4\u548c\u673a\u5668\u732b\u53c8\u56de\u5230\u5f80\u5e38\u4e00\u6837\u7684\u751f\u6d3b\uff0c\u5730\u7403\u518d\u6b21\u6062\u590d\u4e86\u548c\u8c10\uff01" };

	/**
	 * One row per storyText entry, with four columns. Column 0 is an index into speakerNames.
	 * Column 1 is a portrait image id, or -1 for no portrait. Column 2 is the tile index passed to
	 * getImageRegion, which only image 104 uses. Column 3 is an index into textColors for the body
	 * text.
	 */
	public static byte[][] storyImageTable = new byte[][] { { 7, -1, 0, 1 },
			{ 0, 94, 0, 0 }, { 1, 102, 0, 0 }, { 0, 94, 0, 0 }, { 1, 102, 2, 0 },
			{ 0, 94, 1, 0 }, { 1, 102, 1, 0 }, { 6, -1, 0, 1 }, { 6, -1, 0, 1 },
			{ 6, -1, 0, 1 }, { 0, 94, 0, 0 }, { 0, 94, 0, 0 }, { 6, -1, 0, 1 },
			{ 6, -1, 0, 1 }, { 6, -1, 0, 1 }, { 0, 94, 0, 0 }, { 0, 94, 0, 0 },
			{ 6, -1, 0, 1 }, { 7, -1, 0, 1 }, { 5, 97, 0, 0 }, { 8, -1, 0, 0 },
			{ 5, 97, 0, 0 }, { 4, 104, 2, 0 }, { 5, 97, 1, 0 }, { 8, -1, 0, 0 },
			{ 5, 97, 0, 0 }, { 1, 102, 0, 0 }, { 5, 97, 0, 0 }, { 8, -1, 0, 0 },
			{ 5, 97, 0, 0 }, { 2, 104, 0, 0 }, { 0, 94, 0, 0 }, { 5, 97, 0, 0 },
			{ 0, 94, 0, 0 }, { 6, -1, 0, 1 }, { 6, -1, 0, 1 }, { 6, -1, 0, 1 },
			{ 6, -1, 0, 1 }, { 5, 97, 1, 0 }, { 7, -1, 0, 1 }, { 7, -1, 0, 1 },
			{ 5, 97, 1, 0 }, { 6, -1, 0, 1 }, { 7, -1, 0, 1 }, { 6, -1, 0, 1 },
			{ 6, -1, 0, 1 }, { 5, 97, 0, 0 }, { 2, 104, 0, 0 }, { 9, -1, 0, 0 },
			{ 5, 97, 1, 0 }, { 0, 94, 0, 0 }, { 10, 106, 0, 0 }, { 1, 102, 2, 0 },
			{ 0, 94, 0, 0 }, { 1, 102, 2, 0 }, { 10, 106, 0, 0 }, { 9, -1, 0, 0 },
			{ 7, -1, 0, 1 }, { 5, 100, 0, 0 }, { 1, 102, 2, 0 }, { 5, 100, 0, 0 },
			{ 6, -1, 0, 1 }, { 0, 94, 1, 0 }, { 5, 100, 0, 0 }, { 2, 104, 0, 0 },
			{ 4, 104, 2, 0 }, { 5, 100, 0, 0 }, { 1, 102, 0, 0 }, { 0, 94, 0, 0 },
			{ 6, -1, 0, 1 }, { 6, -1, 0, 1 }, { 0, 94, 0, 0 }, { 0, 94, 1, 0 },
			{ 6, -1, 0, 1 }, { 0, 94, 0, 0 }, { 0, 94, 1, 0 }, { 6, -1, 0, 1 },
			{ 5, 100, 0, 0 }, { 6, -1, 0, 1 }, { 5, 100, 0, 0 },
			{ 6, -1, 0, 1 }, { 12, -1, 0, 0 }, { 5, 100, 2, 0 }, { 0, 94, 2, 0 },
			{ 4, 104, 2, 0 }, { 0, 94, 1, 0 }, { 3, 104, 1, 0 }, { 6, -1, 0, 1 },
			{ 6, -1, 0, 1 }, { 6, -1, 0, 1 }, { 7, -1, 0, 1 }, { 11, 107, 0, 0 },
			{ 0, 94, 0, 0 }, { 11, 107, 0, 0 }, { 5, 100, 0, 0 },
			{ 11, 107, 0, 0 }, { 5, 100, 0, 0 }, { 7, -1, 0, 0 },
			{ 11, 107, 0, 0 }, { 0, 94, 0, 0 }, { 1, 102, 2, 0 }, { 3, 104, 1, 0 },
			{ 7, -1, 0, 0 }, { 0, 94, 1, 0 }, { 8, -1, 0, 0 },
			{ 8, -1, 0, 0 }, { 0, 94, 2, 0 }, { 5, 100, 0, 0 },
			{ 11, 107, 0, 0 }, { 7, -1, 0, 0 }, { 7, -1, 0, 0 },
			{ 7, -1, 0, 0 }, { 5, 97, 0, 0 }, { 10, 106, 0, 0 }, { 5, 97, 0, 0 },
			{ 10, 106, 0, 0 }, { 5, 97, 0, 0 }, { 5, 97, 0, 0 },
			{ 13, 108, 0, 0 }, { 13, 108, 1, 0 }, { 5, 97, 2, 0 },
			{ 13, 108, 0, 0 }, { 5, 97, 2, 0 }, { 7, -1, 0, 0 },
			{ 8, -1, 0, 0 }, { 5, 97, 0, 0 }, { 8, -1, 0, 0 },
			{ 6, -1, 0, 1 }, { 6, -1, 0, 1 }, { 1, 102, 1, 0 },
			{ 11, 107, 0, 0 }, { 7, -1, 0, 0 }, { 7, -1, 0, 0 } };

	/**
	 * Characters revealed on the current two-line page, from 0 up to 2 * CHARS_PER_LINE. The first
	 * 8 go to the top line and the rest to the bottom line.
	 */
	static byte textRevealCount;
	/**
	 * Index of the page's top line, counted in lines of CHARS_PER_LINE characters. It advances by
	 * 2 because a page shows two lines.
	 */
	static int textPage = 0;
	static short storyIndex;
	/**
	 * Set when the last page of a dialog is confirmed. drawStoryText then waits, leaves the dialog
	 * and clears it.
	 */
	static boolean dialogScrolling = false;
	/**
	 * A dialog line holds 8 characters, so a page holds 16. A text of length n has (n + 7) / 8
	 * lines; for example, 20 characters give 3 lines.
	 */
	static int CHARS_PER_LINE = 8;
	/**
	 * Selected by column 3 of storyImageTable. Indices 0 and 1 give black and 2 gives red.
	 */
	static int[] textColors = new int[] { 0x00000000, 0x00000000, 0x00FF1717 };

	// ==================== Wipe Transition Parameters ====================

	byte gridCols = 8;
	/**
	 * A row's square starts growing once the row above has a radius greater than this value, which
	 * staggers the rows by one frame each.
	 */
	byte gridThreshold = 1;
	byte waveSpeed = 3;
	/**
	 * 176 / 8 = 22-pixel cells.
	 */
	int cellSize = SCREEN_WIDTH / gridCols;
	/**
	 * 204 / 22 is 9 by integer division, plus one row so the grid covers the last 6 pixels, giving
	 * 10 rows.
	 */
	int gridRows = SCREEN_HEIGHT / cellSize + 1;
	/**
	 * Holds one radius per row for drawRippleSave. drawFlashEffect also uses the last element as
	 * its own counter up to 10 and resets it. drawRippleSave zeroes the whole array when its wipe
	 * ends.
	 */
	int[] waveRadii = new int[gridRows];
	/**
	 * 10 * 1 + 22 / 2 + 2 = 23 frames. Row r lags row 0 by r frames, so when row 0 reaches 22 the
	 * last row is at 13, past the 11 needed to fill a 22-pixel cell.
	 */
	int animLimit = gridRows * gridThreshold + cellSize / 2 + 2;

	// ==================== Static Text Data ====================

	private static final String[] helpText = new String[] { "=故事背景=",
			"大雄像往常那样生", "活，学习成绩差还",
			"被别人欺负，到家", "还被教训收拾房屋",
			"于是和机器猫一起", "收拾，刚收拾完房",
			"屋，就从天上掉下", "一石像，而且是机",
			"器猫的形状，于是", "两人都觉得挺奇怪",
			"的。接着他们将石", "像放到院中，但夜",
			"里突然发现石像会", "走路，都觉得很奇",
			"怪。大雄突然想到", "会是魔法造成这样",
			"的效果，于是让机", "器猫取出了<如果",
			"电话亭>，把世界", "变成了魔法世界。", "=操作介绍=",
			"-方向键左/右", "控制角色向左/右",
			"移动，或在角色跳", "起时控制角色跳跃",
			"的方向", "-方向键上", "控制角色向上跳起",
			"-方向键下", "向下观察地形",
			"-数字键0", "在角色拥有道具时",
			"切换所拥有的道具",
			"-*号键", "在多名角色时",
			"切换角色", "-右软键", "游戏中调出菜单",
			"-左软键", "暂停" };

	private static final String[] creditsText = new String[] { "《哆啦A梦大雄的奇",
			"幻大冒险》的名称", "及所有相关的人物、",
			"道具、图标等设计的", "著作权均为",
			"EXAMPLE RIGHTS HOLDER", "所有。", "中国大陆地区由",
			"示例发行商独家发行", "Power by EXAMPLE STUDIO", "客服电话：",
			"000-00000000", "客服Email:", "help@publisher.example",
			"开发：示例工作室" };

	/**
	 * Page count of whichever of help or about was drawn most recently. keyPressed reads it to
	 * stop paging at the last page.
	 */
	private int menuPageCount;

	final int maxAnimFrames = 8;

	// Loading / Save state flags
	boolean isLoading = false;
	boolean isSaving = false;
	int saveStep = 0;
	static boolean keyHeld = false;
	boolean resumeFlag = false;
	/**
	 * openSaveStore opens this at the start of each save or load, and the store is closed again at
	 * the end of that save or load.
	 */
	RecordStore recordStore;
	private Object saveLock;

	/**
	 * True once a save has been written or read back. It decides whether the first main menu item
	 * uses loadGame or newGame.
	 */
	boolean hasSave = false;

	/**
	 * Takes the full display, publishes itself through instance and creates the game world. The
	 * static initialiser has already set the state machine to STATE_INTRO_A.
	 */
	public MagicGameCanvas() {
		setFullScreenMode(true);
		instance = this;
		game = new GameWorld();
	}

	/**
	 * Every transition in this class goes through here, except the direct switch to pause in
	 * paint. Zeroing selectedIndex restarts the frame counter, cursor or page of the screen being
	 * entered.
	 */
	public static void setState(byte newState) {
		selectedIndex = 0;
		previousState = currentState;
		currentState = newState;
	}

	// ==================== Exit / Menus ====================

	private void drawExiting(Graphics g) {
		String[] exitMessages = new String[] { "正在退出游戏" };
		for (int i = 0; i < exitMessages.length; i++) {
			SpriteRenderer.drawText((byte) 4, exitMessages[i], 88, 60 + i * 20,
					Graphics.TOP | Graphics.HCENTER, 0x00FFFFFF, 1);
		}
		// selectedIndex is 0 on entry, so the message shows for ten frames and the eleventh frame
		// calls GameMIDlet.quitApp.
		if (++selectedIndex > 10) {
			GameMIDlet.quitApp();
		}
	}

	/**
	 * Queues a full-screen base colour, a 15-pixel band at the bottom and an 18-pixel strip from
	 * image 78 just above the band. Their depths of 1 and 5 keep them under the menu plates and
	 * labels.
	 */
	public void drawMenuBackground() {
		// Chooses the strip's source row. Ticks 0 to 3 of every 8 use row 0 and ticks 4 to 7 use
		// row 18, so the strip alternates every four frames.
		byte[] stripeFrames = new byte[] { 0, 0, 0, 0, 1, 1, 1, 1 };
		SpriteRenderer.fillRect((byte) 1, Viewport.offsetX, Viewport.offsetY + SCREEN_HEIGHT,
				SCREEN_WIDTH, SCREEN_HEIGHT, true, Graphics.BOTTOM | Graphics.LEFT, 13890047, 1);
		SpriteRenderer.fillRect((byte) 1, Viewport.offsetX, Viewport.offsetY + SCREEN_HEIGHT,
				SCREEN_WIDTH, 15, true, Graphics.BOTTOM | Graphics.LEFT, 34636, 5);
		SpriteRenderer.drawRegion(78, Viewport.offsetX, Viewport.offsetY + SCREEN_HEIGHT - 15, 0,
				stripeFrames[animTick % 8] == 0 ? 0 : 18, SCREEN_WIDTH, 18,
				Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 5);
	}

	/**
	 * Draws six items 26 pixels apart, the first with its bottom edge at y 41 and the last at 171.
	 */
	private void drawMainMenu(Graphics g) {
		Viewport.setOrigin(0, 0);
		drawMenuBackground();
		for (int i = 0; i < 6; i++) {
			// The selected label moves 7 pixels left and swaps to the other colour pair. The last
			// argument is its sort depth, so labels at 10 draw over the button plates at 8.
			SpriteRenderer.drawText((byte) 4, menuLabels[i],
					88 - (selectedIndex == i ? 7 : 0), 41 + i * 26,
					Graphics.HCENTER | Graphics.BOTTOM,
					selectedIndex != i ? 16773092 : 4729462,
					selectedIndex != i ? 11035524 : 15443692, 10);
			// Two 52x25 halves of image 77 form each button plate. The selected item uses source
			// row 0 and the others row 25, and the right half passes 1 in the transform byte.
			SpriteRenderer.drawRegion(77, 36, 42 + i * 26, 0, selectedIndex == i ? 0 : 25,
					52, 25, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 8);
			SpriteRenderer.drawRegion(77, 88, 42 + i * 26, 0, selectedIndex == i ? 0 : 25,
					52, 25, Graphics.BOTTOM | Graphics.LEFT, (byte) 1, 8);
		}
		// The cursor follows selectedIndex at the same 26-pixel pitch, 3 pixels above the item's
		// bottom edge.
		drawCursor(112, 38 + selectedIndex * 26, 10);
		// The main menu shows only the right-hand label, region 0.
		drawSoftKeys(-1, 0);
	}

	/** Draws soft key labels; -1 leaves a side empty. */
	public void drawSoftKeys(int leftLabel, int rightLabel) {
		// Image 70 holds two 18x11 regions. A label argument of 0 or 1 picks one region, chosen
		// separately for each side.
		byte[][] labelRegions = new byte[][] { { 0, 0, 18, 11 }, { 18, 0, 18, 11 } };
		if (leftLabel != -1) {
			SpriteRenderer.drawSprite(70, Viewport.offsetX + 1,
					Viewport.offsetY + SCREEN_HEIGHT - 1, labelRegions[leftLabel],
					Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 9999);
		}
		if (rightLabel != -1) {
			// 176 - 21 = 155 places the 18-pixel label 3 pixels from the right edge, while the
			// left one sits at x 1.
			SpriteRenderer.drawSprite(70, Viewport.offsetX + SCREEN_WIDTH - 21,
					Viewport.offsetY + SCREEN_HEIGHT - 1, labelRegions[rightLabel],
					Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 9999);
		}
	}

	/**
	 * Animated pointer from image 76 with three 26x24 frames. Each frame is held for two ticks, so
	 * the cycle repeats every 6 ticks.
	 */
	private void drawCursor(int x, int y, int depth) {
		byte[] cursorFrames = new byte[] { 0, 0, 1, 1, 2, 2 };
		byte[][] cursorRegions = new byte[][] { { 0, 0, 26, 24 }, { 26, 0, 26, 24 },
				{ 52, 0, 26, 24 } };
		SpriteRenderer.drawSprite(76, x, y, cursorRegions[cursorFrames[animTick % 6]],
				Graphics.BOTTOM | Graphics.LEFT, (byte) 0, depth);
	}

	/**
	 * Shown after loading. keyPressed in STATE_DIALOG_WAIT maps the two soft keys drawn here to
	 * sound on and sound off.
	 */
	private void drawSoundPrompt(Graphics g) {
		fillBackground(g, 0x00000000);
		SpriteRenderer.drawText((byte) 4, "要打开声音吗？", Viewport.offsetX + 88,
				Viewport.offsetY + 102, Graphics.BOTTOM | Graphics.HCENTER, 0x00FFFFFF, 50);
		drawSoftKeys(0, 1);
	}

	/**
	 * Same plate-and-label layout as drawMainMenu, but with four rows starting at y 67 and placed
	 * relative to originX and originY, which paint passes as the viewport offsets.
	 */
	private void drawSubMenu(Graphics g, int originX, int originY) {
		drawMenuBackground();
		// Maps the four rows to labels 0, 2, 3 and 6. keyPressed in STATE_SUB_MENU handles the
		// rows in the same order.
		byte[] labelIndices = new byte[] { 0, 2, 3, 6 };
		for (int i = 0; i < 4; i++) {
			SpriteRenderer.drawText((byte) 4, menuLabels[labelIndices[i]],
					originX + 88 - (selectedIndex == i ? 5 : 0), originY + 67 + i * 26,
					Graphics.HCENTER | Graphics.BOTTOM,
					selectedIndex != i ? 16773092 : 4729462,
					selectedIndex != i ? 11035524 : 15443692, 10);
			SpriteRenderer.drawRegion(77, originX + 88 - 52, originY + 68 + i * 26, 0,
					selectedIndex == i ? 0 : 25, 52, 25, Graphics.BOTTOM | Graphics.LEFT,
					(byte) 0, 8);
			SpriteRenderer.drawRegion(77, originX + 88, originY + 68 + i * 26, 0,
					selectedIndex == i ? 0 : 25, 52, 25, Graphics.BOTTOM | Graphics.LEFT,
					(byte) 1, 8);
		}
		drawCursor(originX + 37, originY + 64 + selectedIndex * 26, 10);
		drawSoftKeys(-1, 0);
	}

	/**
	 * Draws directly on the Graphics instead of through the queue. Because the queue is flushed at
	 * the end of paint, this fill lands beneath everything queued in the same frame.
	 */
	public void fillBackground(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	/**
	 * Resets the viewport origin and sends event 52 to the game world on every frame painted in
	 * this state.
	 */
	private void drawIntroMap() {
		Viewport.setOrigin(0, 0);
		game.handleEvent(52);
	}

	// ==================== Sine / Cosine (scaled by 1000) ====================

	public int sin(int angle) {
		// sin and cos read sineTable, which holds the sine of 0, 10, ..., 90 degrees times 1000,
		// so both return thousandths at 10-degree steps. Angles between steps snap to a neighbour:
		// for sin(35), the index is 9 - 55 / 10 = 4, which returns 643, the 40-degree value.
		// Angles are expected to be non-negative, since a negative remainder would produce an
		// index below 0.
		if (180 - angle % 360 >= 0) {
			// First half turn, mirrored about 90 degrees. For 30, |90 - 30| / 10 = 6 gives index
			// 3, which returns 500.
			return sineTable[9 - Math.abs(90 - angle % 360) / 10];
		}
		// Second half turn, mirrored about 270 degrees and negated. For 200, |270 - 200| / 10 = 7
		// gives index 2, which returns -342.
		return sineTable[9 - Math.abs(270 - angle % 360) / 10] * -1;
	}

	/**
	 * Cosine is negative only for angles strictly between 90 and 270, which the outer test
	 * selects.
	 */
	public int cos(int angle) {
		if (90 - angle % 360 < 0 && angle % 360 - 270 < 0) {
			if (180 - angle % 360 >= 0) {
				// From 90 up to 180. For 120, (120 - 90) / 10 = 3 gives index 3, which returns
				// -500.
				return sineTable[(angle % 360 - 90) / 10] * -1;
			}
			// Above 180 and below 270. For 240, 9 - (240 % 90) / 10 = 9 - 6 = 3, which returns
			// -500.
			return sineTable[9 - angle % 360 % 90 / 10] * -1;
		}
		if (90 - angle % 360 >= 0) {
			// From 0 to 90. For 60, 9 - 6 = 3 returns 500; for 0, index 9 returns 1000.
			return sineTable[9 - angle % 360 / 10];
		}
		// 270 and above. For 300, (300 % 90) / 10 = 3 returns 500; for 270, index 0 returns 0.
		return sineTable[angle % 360 % 90 / 10];
	}

	// ==================== Title Screen ====================

	private void drawTitleBackground() {
		SpriteRenderer.drawSpriteAt(-1, 0, 0, Graphics.TOP | Graphics.LEFT, (byte) 0, 5);
	}

	/**
	 * Title screen. Image 53 slides in from the left over eleven frames, then the prompt blinks;
	 * selectedIndex counts the frames.
	 */
	private void drawTitle(Graphics g) {
		drawTitleBackground();
		// Gives the x offset for each frame, from -176, a full screen width off to the left, up to
		// 0. Math.min holds the last value once selectedIndex passes 10.
		short[] slideOffsets = new short[] { -176, -160, -135, -118, -101, -84, -67,
				-50, -33, -15, 0 };
		SpriteRenderer.drawSpriteAt(53,
				slideOffsets[Math.min(selectedIndex, slideOffsets.length - 1)], 184,
				Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 5);
		// After the slide, the prompt is queued only on frames whose count is not a multiple of 4,
		// so it shows on three frames out of every four.
		if (selectedIndex >= slideOffsets.length && selectedIndex % 4 != 0) {
			SpriteRenderer.drawText((byte) 4, "按任意键继续", 88, 20,
					Graphics.TOP | Graphics.HCENTER, 0x00000000, 0x00FF0000, 50);
		}
		// keyPressed in STATE_CREDITS_SCROLL ignores keys until this count reaches 8.
		selectedIndex++;
	}

	// ==================== Logo / Loading Sequences ====================

	private void drawTransition(Graphics g, int state) {
		// Handles the intro logos and the loading screen. Each counts frames in selectedIndex, and
		// when the count runs out it calls keyPressed(KEY_0), which advances the screen as a real
		// key press would. setState then restarts the count for the next screen.
		switch (state) {
		case STATE_INTRO_A:
			// Image 79 alone for four frames; on the fifth frame the screen only advances.
			if (++selectedIndex < 5) {
				fillBackground(g, 0x00FFFFFF);
				SpriteRenderer.drawSpriteAt(79, 25, 25, Graphics.TOP | Graphics.LEFT, (byte) 0, 20);
				break;
			}
			keyPressed(KEY_0);
			break;

		case STATE_INTRO_B:
			if (++selectedIndex < 8) {
				fillBackground(g, 0x00FFFFFF);
				SpriteRenderer.drawSpriteAt(79, 25, 25, Graphics.TOP | Graphics.LEFT, (byte) 0, 20);
				SpriteRenderer.drawSpriteAt(110, 5, 114, Graphics.TOP | Graphics.LEFT, (byte) 0, 20);
				break;
			}
			keyPressed(KEY_0);
			break;

		case STATE_INTRO_C:
			if (++selectedIndex < 15) {
				fillBackground(g, 0x00FFFFFF);
				SpriteRenderer.drawSpriteAt(79, 25, 25, Graphics.TOP | Graphics.LEFT, (byte) 0, 20);
				SpriteRenderer.drawSpriteAt(110, 5, 114, Graphics.TOP | Graphics.LEFT, (byte) 0, 20);
				// Image 15 slides in from the right at 15 pixels per frame. Count 1 places it at
				// 83 + 5 * 15 = 158, and counts of 6 and above hold it at 83.
				SpriteRenderer.drawSpriteAt(15,
						selectedIndex >= 6 ? 83 : 83 + (6 - selectedIndex) * 15, 115,
						Graphics.TOP | Graphics.LEFT, (byte) 0, 20);
				break;
			}
			keyPressed(KEY_0);
			break;

		case STATE_LOADING:
			// Frame 1 resets the stage position. A save that cannot be read therefore leaves the
			// game at stage 0, because loadGame leaves the stage unchanged when it fails.
			if (selectedIndex == 1) {
				game.stageIndex = 0;
				game.stageStep = 0;
			}
			// Frame 2 loads the title and menu images and reads the save, which sets hasSave
			// before the main menu is reached.
			if (selectedIndex == 2) {
				SpriteRenderer.loadImage(-1);
				SpriteRenderer.loadImage(53);
				SpriteRenderer.loadImage(77);
				loadGame();
			}
			// Nine frames of black. keyPressed accepts keys here only from count 5, and on the
			// tenth frame the screen moves to the sound prompt anyway.
			if (++selectedIndex < 10) {
				fillBackground(g, 0x00000000);
				break;
			}
			keyPressed(KEY_0);
			break;

		default:
			break;
		}
	}

	// ==================== Paint ====================

	protected void paint(Graphics g) {
		// Called each frame. The state switch queues the frame's drawing, and flushDrawQueue at
		// the end sorts the queue and draws it.
		g.setFont(smallFont);
		// Advanced before any drawing, so every animation keyed on animTick sees a new value each
		// frame.
		animTick++;

		switch (currentState) {
		case STATE_ENDING:
			drawTransition(g, STATE_ENDING);
			// falls through
		case STATE_INTRO_A:
			drawTransition(g, STATE_INTRO_A);
			break;
		case STATE_INTRO_B:
			drawTransition(g, STATE_INTRO_B);
			break;
		case STATE_INTRO_C:
			drawTransition(g, STATE_INTRO_C);
			break;

		case STATE_CREDITS_SCROLL:
			fillBackground(g, 0x00000000);
			drawTitle(g);
			break;

		case STATE_START_ANIM:
			fillBackground(g, 0x00000000);
			drawStartAnimation(g);
			break;

		case STATE_MAIN_MENU:
			fillBackground(g, 0x00000000);
			drawMainMenu(g);
			break;
		case STATE_SUB_MENU:
			g.translate(-Viewport.offsetX, -Viewport.offsetY);
			drawSubMenu(g, Viewport.offsetX, Viewport.offsetY);
			break;
		case STATE_OPTIONS:
			g.translate(-Viewport.offsetX, -Viewport.offsetY);
			drawSoundOptions(g);
			break;
		case STATE_HELP_PAGE:
			g.translate(-Viewport.offsetX, -Viewport.offsetY);
			drawHelpPage(g, Viewport.offsetX, Viewport.offsetY);
			break;
		case STATE_ABOUT_PAGE:
			fillBackground(g, 0x00000000);
			drawCreditsPage(g);
			break;

		case STATE_GAME:
			// A gameplay frame updates the world before drawing it.
			game.tick();
			game.drawWorld(g);

			// Set by showNotify. The frame is drawn once, then the state becomes paused by direct
			// assignment rather than setState, so selectedIndex and previousState are left as they
			// were.
			if (this.resumeFlag) {
				currentState = STATE_PAUSED;
			}
			break;

		case STATE_BLANK:
			fillBackground(g, 0x00000000);
			drawEmpty(g);

			break;

		case STATE_PAUSED:

			// The pause text is drawn directly on the Graphics rather than queued, and resumeFlag
			// is cleared here.
			g.setColor(0x00FFFFFF);
			g.drawString("暂 停", 88, 102, Graphics.TOP | Graphics.HCENTER);
			this.resumeFlag = false;
			break;

		case STATE_STORY_TEXT:
				// textFinished picks the backdrop: the stage hint screen for dialogs run from the
				// stage event list, or the game world for dialogs raised during play.
				if (textFinished){
					drawStageHints(g);
				}
				else {
					game.drawWorld(g);
				}

				drawStoryText(g, Viewport.offsetX, Viewport.offsetY
						+ SCREEN_HEIGHT, 1);

			break;


		case STATE_MAP_SELECT:
			// Entered from the start animation. Each frame draws the world, runs the two world
			// updates and overlays the arcs, until drawFlashEffect moves on to STATE_NULL_FADE.
			game.drawWorld(g);
			game.resetLevel();
			game.updateAnimations();
			drawFlashEffect(g);
			break;

		case STATE_RIPPLE_SAVE:
			drawRippleSave(g);
			break;

		// The stage caption slides over the world before control passes to STATE_GAME.
		case STATE_NULL_FADE:
			drawCaption(g);
			game.drawWorld(g);
			game.updateAnimations();
			break;

		case STATE_INTRO_MAP:
			fillBackground(g, 0x00000000);
			drawIntroMap();
			break;

		case STATE_EXIT:
			fillBackground(g, 0x00000000);
			drawExiting(g);
			break;

		case STATE_LOADING:
			drawTransition(g, STATE_LOADING);
			// Two messages 20 pixels apart, the first with its bottom edge half a line below y
			// 102.
			String[] loadingMessages = new String[] { "加载中", "请稍侯" };

			for (int i = 0; i < loadingMessages.length; i++) {

				SpriteRenderer.drawText(
						(byte) 4,
						loadingMessages[i],
						88,
						(102 + fontHeight / 2) + i * 20,
						Graphics.BOTTOM
								| Graphics.HCENTER,
						0x00FFFFFF, 1);
			}
			break;

		case STATE_RETURN_TITLE:
			fillBackground(g, 0x00000000);
			drawReturnToTitle(g);
			break;

		case STATE_DIALOG_WAIT:
			drawSoundPrompt(g);
			break;

		case STATE_SHOW_MAP:
			// These puzzle states work together. STATE_GAME_INFO shows a start screen until the
			// right soft key is pressed. STATE_SHOW_MAP draws the puzzle and takes moves.
			// STATE_MAP_INFO calls peekPicture before drawing, and STATE_LEVEL_END draws the
			// solved picture.
			game.drawPuzzle(Viewport.offsetX, Viewport.offsetY);
			break;

		case STATE_MAP_INFO:
			game.peekPicture();
			game.drawPuzzle(Viewport.offsetX, Viewport.offsetY);
			break;

		case STATE_LEVEL_CLEAR:
			game.shufflePuzzle();
			break;

		case STATE_STAGE_TEXT:
			drawStageHints(g);

			// Stage 0 has no event list, so it only shows its hint screen until 0 is pressed.
			if (game.stageIndex != 0) {
				// When a stage's events are used up, the sequence ends. Stage 18 goes back to the
				// title, and every other stage goes to its start animation.
				if (sequenceIndex >= stageEvents[game.stageIndex].length) {
					if (game.stageIndex != 18) {
						setState(STATE_START_ANIM);
					}
					else {
						setState(STATE_RETURN_TITLE);
					}
					textFinished = false;
					sequenceIndex = 0;
					return;
				}
				// Passes the current event to the game world on every frame spent in this state.
				// sequenceIndex moves on only when a dialog run from here finishes in
				// drawStoryText.
				game.handleEvent(stageEvents[game.stageIndex][sequenceIndex]);
			}
			break;

		case STATE_LEVEL_END:
			game.drawSolvedPuzzle();
			break;

		case STATE_GAME_INFO:
			game.drawPuzzleStart();
			break;

		default:
			break;
		}

		// Draws everything queued this frame in depth order, then empties the queue.
		flushDrawQueue(g);
	}

	// ==================== Stage Caption Banner ====================

	private void drawCaption(Graphics g) {
		// Once slideCaption reports that the caption has left the screen, stages 5, 6, 8 and 9 set
		// the player to action 5 before play starts.
		if (slideCaption(g)) {
			switch (game.stageIndex){
				case 5: case 6: case 8: case 9:
					game.players[GameWorld.PLAYER_INDEX].setAction((byte) 5);
					break;
				default:
					break;
			}
			setState(STATE_GAME);
		}
	}

	private void drawEmpty(Graphics g) {
	}

	private void drawBlankBar(Graphics g) {
		SpriteRenderer.fillRect((byte) 1, Viewport.offsetX, Viewport.offsetY + 180,
				(game.progressBar * SCREEN_WIDTH / 5), 2, true, Graphics.BOTTOM
						| Graphics.LEFT, 0x0000FF00, 9000);
	}

	// ==================== Start Animation: walking characters over a loading bar ====================

	private void drawStartAnimation(Graphics g) {
		// While game.introFrame is below 42, two characters walk right above a filling bar. Once
		// the game reports the stage done, the method hands off to the next state.
		Viewport.setOrigin(0, 0);

		byte[][] frontFrames = new byte[][] { { 0, 0, 39, 41 }, { 39, 1, 29, 40 },
				{ 69, 0, 43, 41 } };

		byte[][] backFrames = new byte[][] { { 0, 0, 17, 19 }, { 18, 0, 18, 20 },
				{ 37, 0, 17, 19 } };

		// In each table, row 0 picks the sprite frame and row 1 adds a small x offset for each
		// step of a 4-frame walk cycle.
		short[][] walkBounce = new short[][] { { 1, 0, 1, 2 }, { 0, -1, 0, -1 } };

		short[][] walkStep = new short[][] { { 1, 0, 1, 2 }, { 0, 1, 0, 1 } };

		Viewport.setOrigin(0, 0);

		if (game.introFrame < 42) {
			int[] barColors = new int[] { 16766780, 16759075, 16777215,
					14117888, 15765248, 16759075, 16766780,
					15138686, 10368256 };

			// The front walker starts at x -30 and moves 6 pixels a frame, reaching 216 at frame
			// 41. The back walker uses image 74 and follows 31 pixels behind.
			SpriteRenderer.drawSprite(73, Viewport.offsetX - 30 + game.introFrame * 6
					+ walkBounce[1][game.introFrame % 4], Viewport.offsetY + 150,
					frontFrames[walkBounce[0][game.introFrame % 4]], Graphics.BOTTOM
					| Graphics.LEFT, (byte) 0, 100);
			SpriteRenderer.drawSprite(74, Viewport.offsetX - 61 + game.introFrame * 6
					+ walkStep[1][game.introFrame % 4], Viewport.offsetY + 150,
					backFrames[walkStep[0][game.introFrame % 4]], Graphics.BOTTOM
					| Graphics.LEFT, (byte) 0, 100);

			// Two outline rectangles, 9 and 7 pixels tall, sit at depths 100 and 110 under the
			// fill rows at 120.
			SpriteRenderer.fillRect((byte) 1, Viewport.offsetX, Viewport.offsetY + 162, SCREEN_WIDTH, 9, true,
					Graphics.BOTTOM | Graphics.LEFT, 2501435, 100);
			SpriteRenderer.fillRect((byte) 1, Viewport.offsetX + 1, Viewport.offsetY + 161,
					SCREEN_WIDTH - 2, 7, true, Graphics.BOTTOM | Graphics.LEFT, 4936035, 110);

			// Nine 1-pixel rows, each in its own colour, with row 0 at y 162 using barColors[8].
			// The width 176 * introFrame / 41 reaches the full 176 at frame 41; for example, frame
			// 20 gives 85.
			for (int row = 0; row < 9; row++) {
				SpriteRenderer.fillRect((byte) 1, Viewport.offsetX, Viewport.offsetY + 162 - row,
						SCREEN_WIDTH * game.introFrame / 41, 1, true,
						Graphics.BOTTOM | Graphics.LEFT, barColors[8 - row], 120);
			}
		}

		// Stage 7 skips the world view and goes to STATE_LEVEL_CLEAR. Other stages set the
		// viewport offsets from the player's screen position, 12 pixels right of its x, and go to
		// STATE_MAP_SELECT.
		if (game.isStageDone()) {
			game.introFrame = 42;
			if (game.stageIndex == 7)
			setState(STATE_LEVEL_CLEAR);
			else {
			Viewport.offsetX = game.viewport
			.toScreenX(game.players[GameWorld.PLAYER_INDEX].posX + 12);
			Viewport.offsetY = game.viewport
			.toScreenY(game.players[GameWorld.PLAYER_INDEX].posY);
			setState(STATE_MAP_SELECT);
			}
			// Reset to 0 so the next start animation begins from its first frame.
			game.introFrame = 0;
		}
	}

	/** Slides the stage caption across the screen; true once it has passed. */
	public boolean slideCaption(Graphics g) {

		// Fourteen frames: three sliding in from the right, eight centred, and three sliding out
		// to the left.
		short[] labelOffsets = new short[] { 140, 90, 40, 0, 0, 0, 0, 0, 0, 0, 0,
				-40, -90, -140 };

		// A 20-pixel band centred on y 102 at depths 5001 and 5002, above the dialog portrait and
		// frame at 5000.
		SpriteRenderer.fillRect((byte) 1, Viewport.offsetX, Viewport.offsetY + 102 - 10, SCREEN_WIDTH, 20, true,
				Graphics.TOP | Graphics.LEFT, 5853482, 5001);

		SpriteRenderer.drawText((byte) 4, game.viewport.caption, (Viewport.offsetX + 88)
				+ labelOffsets[captionFrame], Viewport.offsetY + 102 - 10,
				Graphics.TOP | Graphics.HCENTER, 0x00FFFFFF, 5002);

		captionFrame++;

		// captionFrame returns to 0 so the next caption starts again from the right.
		if (captionFrame >= labelOffsets.length) {
			captionFrame = 0;
			return true;
		}

		return false;
	}

	/**
	 * Replaces storyText from a class-path resource. The resource holds a big-endian short entry
	 * count, then for each entry a short byte length followed by that many UTF-8 bytes.
	 */
	public static void loadStory(String resourcePath) {
		// A leading "/" makes the path absolute on the class path. Any loaded object's class can
		// resolve it, hence the String's.
		InputStream resStream = "".getClass().getResourceAsStream("/" + resourcePath);
		DataInputStream dataStream = new DataInputStream(resStream);
		// Cleared first. If the resource is missing, the first read throws, the exception is
		// printed and storyText stays null; a truncated resource leaves the later entries null.
		storyText = null;
		try {
			int entryCount = dataStream.readShort();
			storyText = new String[entryCount];
			for (int i = 0; i < entryCount; i++) {
				// Entry lengths count bytes, not characters, and a Chinese character takes three
				// bytes in UTF-8.
				byte[] entryData = new byte[dataStream.readShort()];
				dataStream.readFully(entryData);
				storyText[i] = new String(entryData, "UTF-8");
			}
			dataStream.close();
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * A 4 x 5 grid of 48-pixel tiles from image 117, 192 x 240 pixels, which covers the 176 x 204
	 * screen. Depth 0 keeps it under every other item queued at a higher depth.
	 */
	public void drawTileGrid() {
		int tileCount = 4;
		int tileRows = 5;
		for (int row = 0; row < tileRows; row++) {
			for (int col = 0; col < tileCount; col++) {
				SpriteRenderer.drawSpriteAt(117,
						Viewport.offsetX + col * 48,
						Viewport.offsetY + row * 48, Graphics.TOP | Graphics.LEFT,
						(byte) 0, 0);
			}
		}
	}

	/**
	 * Backdrop for stage text: tiles, a skip prompt, and either a stage image or one or two header
	 * lines. Setting textFinished here marks the dialogs that follow as part of the stage
	 * sequence.
	 */
	public void drawStageHints(Graphics g) {

		Viewport.setOrigin(0, 0);
		textFinished = true;
		drawTileGrid();

		int iconId;

		// Stages 1, 2, 4, 15 and 18 have an image, and all other stages fall through to the header
		// text.
		switch (game.stageIndex) {
		case 0: iconId = -1; break;
		case 1: iconId = 47; break;
		case 2: iconId = 48; break;
		case 4: iconId = 49; break;
		case 15: iconId = 50; break;
		case 18: iconId = 52; break;
		default: iconId = -1; break;
		}

		SpriteRenderer.drawText((byte) 4, "按下0号键跳过",
				88, 5,
				Graphics.TOP | Graphics.HCENTER,
				0x00FF0000, 0x00FFFFFF, 10);
		if (iconId == -1) {
			String[] headerText = null;

			switch (game.stageIndex) {
			case 0:
				headerText = new String[] { "欢迎来到魔法世界", "新手教学关卡" };
				break;
			case 7:
				headerText = new String[] { "小游戏", "魔界历程" };
				break;
			case 8:
				headerText = new String[] { "读解魔界历程" };
				break;
			case 10:
				headerText = new String[] { "穿越魔界冰山" };
				break;
			case 13:
				headerText = new String[] { "进军魔王城堡" };
				break;
			case 14:
				headerText = new String[] { "潜入魔王城堡" };
				break;
			case 17:
				headerText = new String[] { "小游戏", "瞄准魔王心脏" };
				break;
			default:
				break;
			}

			// Header lines are 20 pixels apart, starting at y 62.
			for (int row = 0; row < headerText.length; row++) {
				SpriteRenderer.drawText(
				(byte) 4, headerText[row], 88, 62 + row * 20,
				Graphics.TOP | Graphics.HCENTER,
						0x00000000, 0x00FFFFFF, 10);
			}
			return;
		}
		// The stage image is placed with its top-left corner at (28, 30).
		SpriteRenderer.drawSpriteAt(iconId, 28, 30,
				Graphics.TOP | Graphics.LEFT, (byte) 0, 10);
	}

	/** Source rectangle of a speaker portrait image. */
	private byte[] getImageRegion(int sprId, int tileIndex) {
		// Maps a portrait image id to its source rectangle as x, y, width and height. tileIndex
		// only matters for image 104, which holds three portraits side by side at x 0, 57 and 96.
		byte[] frame = new byte[4];
		byte[][] doraTiles = new byte[][] { { 0, 0, 48, 43 } };
		byte[][] smallWitchTiles = new byte[][] { { 0, 0, 35, 43 } };
		byte[][] witchTiles = new byte[][] { { 0, 0, 42, 50 } };
		byte[][] nobitaTiles = new byte[][] { { 0, 0, 40, 50 } };
		byte[][] friendTiles = new byte[][] { { 0, 0, 57, 46 },
				{ 57, 0, 39, 46 }, { 96, 0, 41, 46 } };
		byte[][] demonTiles = new byte[][] { { 0, 0, 74, 66 } };
		byte[][] demonKingTiles = new byte[][] { { 0, 0, 70, 49 } };
		byte[][] witchMotherTiles = new byte[][] { { 0, 0, 47, 57 } };

		switch (sprId) {
		case 94:  frame = doraTiles[0]; break;
		case 97:  frame = witchTiles[0]; break;
		case 100: frame = smallWitchTiles[0]; break;
		case 102: frame = nobitaTiles[0]; break;
		case 104: frame = friendTiles[tileIndex]; break;
		case 106: frame = demonTiles[0]; break;
		case 107: frame = demonKingTiles[0]; break;
		case 108: frame = witchMotherTiles[0]; break;
		default: break;
		}
		// Ids not listed return the zero-filled array created at the start of the method.
		return frame;
	}

	/**
	 * boxX and boxBottom are the left x and the bottom y of the box, which paint passes as
	 * Viewport.offsetX and the screen bottom.
	 */
	private void drawStoryText(Graphics g, int boxX, int boxBottom, int waitFrames) {
		// Runs once per frame in STATE_STORY_TEXT. While the dialog is open, it waits waitFrames
		// frames (paint passes 1), then reveals one more character each frame and draws the
		// portrait, frame, speaker and up to two lines. After the last page is confirmed, it waits
		// again and then leaves the dialog.
		if (!dialogScrolling) {
			if (selectedIndex < waitFrames) {
				// Until the wait ends, nothing is drawn and the reveal restarts at 0.
				textRevealCount = 0;
			} else {
				// The pre-increment writes the field before Math.min is applied, so the count
				// rises by one each frame and stops at 16.
				textRevealCount = (byte) Math.min(++textRevealCount,
						CHARS_PER_LINE * 2);

				int textLength = storyText[storyIndex].length();

				// Rows with -1 in column 1 have no portrait.
				if (storyImageTable[storyIndex][1] != -1) {
					drawImage(5 + boxX, boxBottom - 77, storyIndex);
				}

				// The box is 77 pixels tall along the bottom edge, and the portrait above it is
				// anchored to the box's top.
				drawDialogFrame(g, boxX, boxBottom, 77);

				// The speaker name sits 61 pixels above the box bottom, and the two text lines
				// follow at 39 and 17, 22 pixels apart.
				SpriteRenderer.drawText(
						(byte) 4,
						speakerNames[storyImageTable[storyIndex][0]],
						boxX + 20,
						(boxBottom - 61) + fontHeight / 2, 
						Graphics.BOTTOM | Graphics.LEFT, 
						10592673, 0x00FF0000, 5001);

				g.setFont(smallFont);

				// The top line shows characters from textPage * 8, at most 8 of them, limited by
				// the reveal count and the text length. For example, a 20-character text on page 0
				// with 5 revealed shows characters 0 to 4.
				SpriteRenderer.drawText(
						(byte) 4,
						storyText[storyIndex].substring(Math.min(textPage
								* CHARS_PER_LINE, textLength), Math.min(
								textLength, textPage * CHARS_PER_LINE
										+ Math.min(textRevealCount,
												CHARS_PER_LINE))),
						boxX + 20,
						(boxBottom - 39) + fontHeight / 2,
						Graphics.BOTTOM | Graphics.LEFT,
						10592673,
						textColors[storyImageTable[storyIndex][3]], 5001);

				// The bottom line appears only once the top line is full and a further line
				// exists. For 20 characters there are (20 + 7) / 8 = 3 lines. On page 0 the bottom
				// line shows characters 8 to 15; on page 2 the test 2 < 2 fails, so only
				// characters 16 to 19 show.
				if (textRevealCount >= CHARS_PER_LINE
						&& textPage < (textLength + CHARS_PER_LINE - 1) / CHARS_PER_LINE - 1) {
					SpriteRenderer.drawText(
							(byte) 4,
							storyText[storyIndex]
									.substring(
											Math.min((textPage + 1)
													* CHARS_PER_LINE,
													textLength),
											Math.min(
													textLength,
													(textPage + 1)
															* CHARS_PER_LINE
															+ Math.min(
																	textRevealCount
																			- CHARS_PER_LINE,
																	CHARS_PER_LINE))),
							boxX + 20,
							(boxBottom - 17) + fontHeight / 2,
							Graphics.BOTTOM | Graphics.LEFT,
							10592673,
							textColors[storyImageTable[storyIndex][3]], 5001);
				}
			}
		} else if (selectedIndex >= waitFrames) {
			// After the wait, a dialog from the stage sequence returns to STATE_STAGE_TEXT and
			// moves to the next event, and any other dialog resumes play.
			if (textFinished) {
				setState(STATE_STAGE_TEXT);
				sequenceIndex += 1;
			} else {
				setState(STATE_GAME);
			}

			// Both are reset so the next dialog opens on its first page without the exit pending.
			dialogScrolling = false;
			textPage = 0;
		}

		// The count rises to 11 and then cycles from 5 to 11. It therefore stays above 4, the
		// value keyPressed requires before accepting FIRE, without growing without bound.
		selectedIndex = selectedIndex > 10 ? 5 : selectedIndex + 1;
	}

	/**
	 * Draws the row's portrait with its bottom-left corner at (x, y), at depth 5000, just below
	 * the dialog text at 5001.
	 */
	public void drawImage(int x, int y, int storyIndex) {
		SpriteRenderer.drawSprite(
				storyImageTable[storyIndex][1], x, y,
				getImageRegion(storyImageTable[storyIndex][1],
				storyImageTable[storyIndex][2]), Graphics.BOTTOM | Graphics.LEFT,
				(byte) 0, 5000);
	}

	/** Square-wipe transition; when done, advances the stage and saves. */
	private void drawRippleSave(Graphics g) {

		// Before the wipe, this sets game.stageLoaded to false and resets the dialog reveal and
		// the stage event position.
		game.stageLoaded = false;
		textRevealCount = 0;
		sequenceIndex = 0;
		g.translate(-Viewport.offsetX, -Viewport.offsetY);
		// While row 0 is below animLimit, each cell gets a black square centred on it, with side 2
		// * radius capped at the 22-pixel cell. For example, radius 4 draws an 8 x 8 square
		// starting 4 pixels up and left of the cell centre.
		if (waveRadii[0] < animLimit) {
			for (int row = 0; row < gridRows; row++) {
				for (int col = 0; col < gridCols; col++) {
					SpriteRenderer.fillRect((byte) 1,
							Viewport.offsetX + cellSize / 2 + col * cellSize
							- (waveRadii[row] > cellSize / 2 ? cellSize / 2
							: waveRadii[row]),
							Viewport.offsetY + cellSize / 2 + row * cellSize
							- (waveRadii[row] > cellSize / 2 ? cellSize / 2
							: waveRadii[row]),
							waveRadii[row] * 2 > cellSize ? cellSize
							: waveRadii[row] * 2, waveRadii[row] * 2 > cellSize ? cellSize
							: waveRadii[row] * 2, true, Graphics.TOP | Graphics.LEFT, 0x00000000, 500);
				}
			}
		} else {
			// Once the wipe has covered the screen, the next step depends on the stage. Stage 7
			// advances straight to its stage text without saving. A dead player or game over
			// returns to the title. Otherwise the stage advances and is saved.
			if (game.stageIndex == 7) {
				game.stageIndex++;
				setState(STATE_STAGE_TEXT);
			}
			else if (game.players[GameWorld.PLAYER_INDEX].health <= 0) {
				setState(STATE_RETURN_TITLE);
			} else if (GameWorld.gameOver) {
				setState(STATE_RETURN_TITLE);
			} else {
				// The stage is incremented before saveGame, so the saved index is the next stage
				// to play.
				game.stageIndex++;

				// These stage ids are exactly the {-1} rows of stageEvents, which have no scripted
				// events, so they go straight to the start animation. The same list appears in the
				// main menu's continue branch; keep the three in sync.
				if (game.stageIndex == 3 || game.stageIndex == 5
						|| game.stageIndex == 6|| game.stageIndex == 9
						|| game.stageIndex == 11|| game.stageIndex == 12
						|| game.stageIndex == 16) {
					setState(STATE_START_ANIM);
				} else {
					setState(STATE_STAGE_TEXT);
				}

				SpriteRenderer.drawText((byte) 4, "保存中请稍侯",
						88, 102,
						Graphics.BOTTOM | Graphics.HCENTER,
						4729462, 15443692, 10);
				// An exception from saveGame is discarded. The state change above has already
				// happened, so play carries on either way.
				try {
					saveGame();
				}catch(Exception e){}
			}

			// Zeroing the radii lets the next wipe start again from nothing, and it also resets
			// the counter that drawFlashEffect keeps in the last element.
			for (int row = 0; row < gridRows; row++) {
				waveRadii[row] = 0;
			}
		}

		// Row 0 grows every frame, and the loop passes growth down, advancing each row once the
		// row above exceeds gridThreshold. The loop runs top to bottom in one pass, so after the
		// first frames row r equals row 0 minus r.
		waveRadii[0]++;

		for (int row = 0; row < waveRadii.length - 1; row++) {
			if (waveRadii[row] > gridThreshold) {
				waveRadii[row + 1]++;
			}
		}
	}

	/** Four shrinking arcs around the screen centre before play resumes. */
	private void drawFlashEffect(Graphics g) {
		// Uses the last waveRadii element as a 10-frame counter. Four black arcs of a 300-pixel
		// circle centred on (88, 102) each start at a multiple of 90 degrees and span (10 - count)
		// * 9 degrees. Count 0 gives four 90-degree arcs; count 9 leaves four 9-degree slivers.
		if (waveRadii[waveRadii.length - 1] < 10) {
			for (int segment = 0; segment < 4; segment++) {
				SpriteRenderer.drawArc((byte) 2, (Viewport.offsetX - 150 + 88), (Viewport.offsetY - 150 + 102), 300, 300,
				segment * 90, (10 - waveRadii[waveRadii.length - 1]) * 9, true,
				Graphics.TOP | Graphics.LEFT, 0, 9999);
			}

		} else {
			// When the count reaches 10, the caption state follows, and music restarts here only
			// if sound is on.
			setState(STATE_NULL_FADE);
			waveRadii[waveRadii.length - 1] = 0;
			if (soundEnabled)
				soundPlayer.playMusic(0);
		}

		waveRadii[waveRadii.length - 1]++;
	}

	// ==================== About Page ====================

	private void drawCreditsPage(Graphics g) {
		// Eight lines per page: (15 - 1) / 8 + 1 = 2 pages.
		menuPageCount = (creditsText.length - 1) / 8 + 1;

		// Wraps an out-of-range page index back into range; for example, -1 with 2 pages becomes
		// (-1 + 2) % 2 = 1.
		if (selectedIndex >= menuPageCount || selectedIndex < 0) {
			selectedIndex = (selectedIndex + menuPageCount)
					% menuPageCount;
		}

		// Index of the page's first line. The loop below stops early on the last, shorter page.
		int startIndex = selectedIndex * 8;

		SpriteRenderer.drawText((byte) 4, menuLabels[4],
				88, 5,
				Graphics.TOP | Graphics.HCENTER,
				4729462, 15443692, 10);

		drawTileGrid();
		SpriteRenderer.fillRect((byte) 1, 0, 25, SCREEN_WIDTH, 1, true, Graphics.TOP | Graphics.LEFT,
				0x00FF0000, 10);

		// Lines are 19 pixels apart from y 30, below the title and the red rule at y 25.
		for (int row = 0; row < 8 && startIndex + row < creditsText.length; row++) {
			SpriteRenderer.drawText(
					(byte) 4, creditsText[startIndex + row],
					88, 30 + row * 19,
					Graphics.HCENTER | Graphics.TOP,
					0x00FFFFFF, 10);
		}

		if (selectedIndex != 0) {
			// "<<" ends at x 87 and ">>" starts at 89, flanking the centre.
			SpriteRenderer.drawText((byte) 4, "<<",
					87, 202,
					Graphics.BOTTOM | Graphics.RIGHT, animTick % 2 == 0 ? 0x00FFFFFF : 0x00FF0000, 9100);
		}

		if (selectedIndex != menuPageCount - 1) {
			SpriteRenderer.drawText((byte) 4, ">>",
					89, 202,
					Graphics.BOTTOM | Graphics.LEFT, animTick % 2 == 0 ? 0x00FFFFFF : 0x00FF0000, 9100);
		}

		// Only the left label, region 1, is shown; keyPressed treats that key as back.
		drawSoftKeys(1, -1);
	}

	// ==================== Help Page ====================

	private void drawHelpPage(Graphics g, int originX, int originY) {
		drawTileGrid();
		// 41 help lines make (41 - 1) / 8 + 1 = 6 pages, and the last page holds a single line.
		menuPageCount = (helpText.length - 1) / 8 + 1;

		if (selectedIndex >= menuPageCount || selectedIndex < 0) {
			selectedIndex = (selectedIndex + menuPageCount)
					% menuPageCount;
		}

		int startIndex = selectedIndex * 8;

		SpriteRenderer.drawText((byte) 4, menuLabels[3],
				originX + 88, originY + 5,
				Graphics.HCENTER | Graphics.TOP,
				4729462, 15443692, 10);
		SpriteRenderer.fillRect((byte) 1, originX,
				originY + 25, SCREEN_WIDTH, 1, true, Graphics.TOP | Graphics.LEFT,
				0x00FF0000, 10);

		for (int row = 0; row < 8 && startIndex + row < helpText.length; row++) {
			SpriteRenderer.drawText(
					(byte) 4, helpText[startIndex + row],
					originX + 88, originY + 30 + row * 19,
					Graphics.HCENTER | Graphics.TOP, 0x00FFFFFF, 10);
		}

		if (selectedIndex != 0) {
			SpriteRenderer.drawText((byte) 4, "<<",
					originX + 88 - 1, originY + SCREEN_HEIGHT - 2,
					Graphics.BOTTOM | Graphics.RIGHT, animTick % 2 == 0 ? 0x00FFFFFF : 0x00FF0000, 9100);
		}

		if (selectedIndex != menuPageCount - 1) {
			SpriteRenderer.drawText((byte) 4, ">>",
					originX + 88 + 1, originY + SCREEN_HEIGHT - 2,
					Graphics.BOTTOM | Graphics.LEFT, animTick % 2 == 0 ? 0x00FFFFFF : 0x00FF0000, 9100);
		}

		drawSoftKeys(1, -1);
	}

	/**
	 * Redrawn on every frame in options. The final block calls playMusic or stopMusic on each of
	 * those frames to match soundEnabled.
	 */
	private void drawSoundOptions(Graphics g) {
		drawTileGrid();

		SpriteRenderer.drawText((byte) 4, menuLabels[2],
				Viewport.offsetX + 88, Viewport.offsetY + 5,
				Graphics.HCENTER | Graphics.TOP,
				4729462, 15443692, 10);
		SpriteRenderer.fillRect((byte) 1, Viewport.offsetX, Viewport.offsetY + 25, SCREEN_WIDTH, 1, true,
				Graphics.TOP | Graphics.LEFT,
				0x00FF0000, 10);

		String[] settingItems = new String[] { "声音" };
		String[] stateNames = new String[] { "开", "关" };

		for (int row = 0; row < settingItems.length; row++) {

			SpriteRenderer.drawText(
					(byte) 4,
					settingItems[row],
					Viewport.offsetX + 88 - 25 - fontHeight,
					(90 + 30 * row)
							+ Viewport.offsetY + fontHeight / 2,
					Graphics.BOTTOM
							| Graphics.LEFT,
					0x00FFFFFF, 50);

			// The state word is picked by soundEnabled: index 0 when sound is on and 1 when it is
			// off.
			SpriteRenderer.drawText(
					(byte) 4,
					stateNames[soundEnabled ? 0
					: 1],
					Viewport.offsetX + 88 + 25 - fontHeight / 2,
					(90 + 30 * row)
							+ Viewport.offsetY + fontHeight / 2,
					Graphics.BOTTOM
							| Graphics.LEFT,
					0x00FF0000, 0x00000000, 50);
		}

		// Image 1 appears on each side of the state word, the second copy with transform byte 1.
		SpriteRenderer.drawSpriteAt(1, Viewport.offsetX + 88 + 25 - 12
				- 6, 90
				+ Viewport.offsetY + 5,
				Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 8);
		SpriteRenderer.drawSpriteAt(1,
				Viewport.offsetX + 88 + 25 + 12, 90
						+ Viewport.offsetY + 5,
				Graphics.BOTTOM | Graphics.LEFT, (byte) 1, 8);

		// keyPressed maps the right soft key to toggling sound and the left soft key to going
		// back.
		drawSoftKeys(1, 0);

		if (soundEnabled) {
			soundPlayer.playMusic(0);
		} else {
			soundPlayer.stopMusic();
		}
	}

	/**
	 * Routes each key by currentState. Several screens ignore keys until their frame count passes
	 * a minimum. drawTransition also calls this with KEY_0 to advance the intro and loading
	 * screens on its own.
	 */
	public void keyPressed(int inputKey) {

		// keyHeld tracks whether a key is down, and keyReleased clears it.
		keyHeld = true;
		switch (currentState) {
		// Any key advances the intro screens in order, and the last one unloads image 15 before
		// loading starts.
		case STATE_INTRO_A:
			setState(STATE_INTRO_B);
			break;

		case STATE_INTRO_B:
			setState(STATE_INTRO_C);
			break;

		case STATE_INTRO_C:
			SpriteRenderer.unloadImage(15);
			setState(STATE_LOADING);
			break;

		case STATE_CREDITS_SCROLL:
			// Keys count only from the eighth title frame. Leaving the title unloads the two title
			// images that were loaded during STATE_LOADING.
			if (selectedIndex >= 8) {
				setState(STATE_MAIN_MENU);
				SpriteRenderer.unloadImage(-1);
				SpriteRenderer.unloadImage(53);
			}
			break;

		case STATE_MAIN_MENU:
			switch (inputKey) {
			case KEY_FIRE:
			case KEY_SOFT_RIGHT:
			// '5' is a char literal with the keypad code 53.
			case '5':
				switch (selectedIndex) {
					// With a save, loadGame restores the stage and health and refreshes hasSave;
					// without one, newGame starts afresh.
					case 0:
						if (hasSave) {
							loadGame();
                        } else {
							game.newGame();
						}
						// After a load or newGame, stages without scripted events go to the
						// start animation and all others to stage text.
						if (game.stageIndex == 3 || game.stageIndex == 5
                        || game.stageIndex == 6|| game.stageIndex == 9
                        || game.stageIndex == 11|| game.stageIndex == 12
                        || game.stageIndex == 16) {
							setState(STATE_START_ANIM);
						}
						else
							setState(STATE_STAGE_TEXT);
						break;

					case 1:
						// The second item starts a new game at its stage text without consulting
						// the save.
						game.newGame();
						setState(STATE_STAGE_TEXT);
						break;
					case 2:
						setState(STATE_OPTIONS);
						return;
					case 3:
						setState(STATE_HELP_PAGE);
						break;
					case 4:
						setState(STATE_ABOUT_PAGE);
						break;
					case 5:
						// Exit stops and releases sound before the exit screen counts down to
						// quitApp.
						soundPlayer.stopMusic();
						SoundPlayer.releaseResources();
						setState(STATE_EXIT);
						break;
					default:break;
				}
				break;
			case KEY_DOWN:
			case '8':
				// Up and down wrap around the six items.
				selectedIndex = (selectedIndex == 5 ? 0
						: selectedIndex + 1);
				break;
			case KEY_UP:
			case '2':
				selectedIndex = (selectedIndex == 0 ? 5
						: selectedIndex - 1);
				break;
			default:
				break;
			}
			break;
			// The sub menu rows follow labelIndices in drawSubMenu and wrap between 0 and 3.
			case STATE_SUB_MENU:{
				switch (inputKey) {
					case KEY_FIRE:
					case KEY_SOFT_RIGHT:
					case '5':
						switch (selectedIndex) {
						case 0:
							// Row 0 resumes play, and row 3 goes through the return-to-title
							// screen.
							setState(STATE_GAME);
							break;
						case 1:
							setState(STATE_OPTIONS);
							break;
						case 2:
							setState(STATE_HELP_PAGE);
							return;
						case 3:
							setState(STATE_RETURN_TITLE);
							break;
						default:break;
						}
						break;
					case KEY_DOWN:
					case '8':
						selectedIndex = (selectedIndex == 3 ? 0
						: selectedIndex + 1);
						break;
					case KEY_UP:
					case '2':
						selectedIndex = (selectedIndex == 0 ? 3
						: selectedIndex - 1);
						break;
					default:
						break;
				}
				break;
			}
			case STATE_OPTIONS:
				switch (inputKey) {
				case KEY_SOFT_RIGHT:
					// Only the flag changes here. drawSoundOptions starts or stops the music on
					// the next frame.
					soundEnabled = !soundEnabled;
					break;
				case KEY_SOFT_LEFT:
				case KEY_CLEAR:
					// Goes back to whichever screen opened options, either the main menu or the
					// in-game sub menu.
					setState(previousState);
					break;
				default:
					break;
				}
				break;

			case STATE_HELP_PAGE:
				switch (inputKey) {
				case KEY_SOFT_LEFT:
					setState(previousState);
					break;

				case KEY_RIGHT:
				case '6':
					// Paging stops at the first and last page, using the menuPageCount set when
					// this page was last drawn.
					if (selectedIndex < menuPageCount - 1) {
						selectedIndex += 1;
					}
					break;

				case KEY_LEFT:
				case '4':
					if (selectedIndex > 0) {
						selectedIndex -= 1;
					}
					break;

				default:
					break;
				}
				break;

			case STATE_ABOUT_PAGE:

				switch (inputKey) {
				case KEY_SOFT_LEFT:
					setState(previousState);
					break;
				case KEY_RIGHT:
				case '6':
					if (selectedIndex < menuPageCount - 1) {
						selectedIndex += 1;
					}
					break;
				case KEY_LEFT:
				case '4':
					if (selectedIndex > 0) {
						selectedIndex -= 1;
					}
					break;
				default:
					break;
				}
				break;

			case STATE_GAME:
				// The game sees every key before the menu and pause shortcuts below.
				game.onKey(inputKey);
				switch (inputKey) {
				case KEY_SOFT_RIGHT:
					setState(STATE_SUB_MENU);
					break;

				// The left soft key pauses and stops the music, and the right soft key opens the
				// sub menu; both act after game.onKey has seen the key.
				case KEY_SOFT_LEFT:
					if (soundEnabled) {
						soundPlayer.stopMusic();
					}
					setState(STATE_PAUSED);
					break;

				default:
					break;
				}
				break;

			case STATE_PAUSED:

				switch (inputKey) {
				// Only the left soft key leaves pause, and it restarts the music when sound is on.
				case KEY_SOFT_LEFT:
					setState(STATE_GAME);
					if (soundEnabled) {
						soundPlayer.playMusic(0);
					}

					break;

				default:
					break;
				}
				break;

			case STATE_STORY_TEXT:
				switch (inputKey) {
				case KEY_FIRE:
				case KEY_5:
					// FIRE or 5 is accepted only while the box is open and the frame count is
					// above 4, so a dialog cannot be dismissed during its first frames.
					if (!dialogScrolling && selectedIndex > 4) {
						// More than one page remains while textPage is below the line count minus
						// 2. Each press first completes the current page's reveal, and the next
						// press turns to the following two lines. For 20 characters (3 lines), 0 <
						// 1 holds on page 0, so the second press moves to page 2; there 2 < 1
						// fails, so the next press after a full reveal starts the exit.
						if (textPage < (storyText[storyIndex].length() + CHARS_PER_LINE - 1)
								/ CHARS_PER_LINE - 2) {
							if (textRevealCount < CHARS_PER_LINE * 2) {
								textRevealCount = (byte) (CHARS_PER_LINE * 2);
							} else {
								textPage += 2;
								textRevealCount = 0;
							}

						} else if (textRevealCount < CHARS_PER_LINE * 2) {
							textRevealCount = (byte) (CHARS_PER_LINE * 2);
						} else {
							// Restarts the frame count so that drawStoryText waits before leaving
							// the dialog.
							dialogScrolling = true;
							selectedIndex = 0;
						}
					}
					break;
				// Skipping is possible only when the story box is over the hints screen.
				// It resets the dialog and the stage's events as a finished sequence does, so the
				// next box starts on its first page.
				case KEY_0:
					if(textFinished){
						setState(game.stageIndex != 18 ? STATE_START_ANIM : STATE_RETURN_TITLE);
						textFinished = false;
						sequenceIndex = 0;
						dialogScrolling = false;
						textPage = 0;
					}
					break;
				default:
					break;
				}
				break;

			case STATE_LOADING:
				// Keys advance the loading screen only after five frames, and drawTransition
				// advances it at ten frames regardless.
				if (selectedIndex >= 5) {
					setState(STATE_DIALOG_WAIT);
				}
					break;

			case STATE_DIALOG_WAIT:

				// The left soft key turns sound on and the right soft key leaves it off, matching
				// the labels drawn by drawSoundPrompt.
				switch (inputKey) {
				case KEY_SOFT_RIGHT:

					soundEnabled = false;
					setState(STATE_CREDITS_SCROLL);
					break;

				case KEY_SOFT_LEFT:
					soundEnabled = true;
					soundPlayer.playMusic(0);
					setState(STATE_CREDITS_SCROLL);
					break;

				default:
					break;
				}
				break;

			case STATE_SHOW_MAP:
					// '0' shows the finished picture for a while in the map info state; every other
					// key moves the puzzle.
					if (inputKey == '0') {
						game.peekFrames = 0;
						setState(STATE_MAP_INFO);
						break;
					}
					// Every key other than '0' is passed to the puzzle, soft keys included.
					game.movePuzzle(inputKey);
					break;

			case STATE_STAGE_TEXT:
					// '0' skips the stage's remaining events and jumps to the start animation, or
					// to the title on stage 18.
					if (inputKey == '0'){
						setState(game.stageIndex != 18 ? STATE_START_ANIM : STATE_RETURN_TITLE);
						textFinished = false;
						sequenceIndex = 0;
					}
					break;

			case STATE_LEVEL_END:
					// Keys are ignored until selectedIndex reaches 8; after that, any key starts
					// the wipe that advances the stage and saves.
					if (selectedIndex >= 8) {
						setState(STATE_RIPPLE_SAVE);
					}
					break;
			case STATE_GAME_INFO:
					// Only the right soft key starts the puzzle.
					if(inputKey == KEY_SOFT_RIGHT){
						setState(STATE_SHOW_MAP);
					}
					break;
			default:
					break;
		}
	}

	/**
	 * Only gameplay receives key releases, but keyHeld is cleared in every state.
	 */
	public void keyReleased(int inputKey) {
		keyHeld = false;
		if (currentState == STATE_GAME) {
			game.onKeyReleased(inputKey);
		}
	}

	// ==================== Return To Title ====================

	private void drawReturnToTitle(Graphics g) {

		Viewport.setOrigin(0, 0);

		SpriteRenderer.drawText((byte) 4, "正在返回主界面",
				88, 102,
				Graphics.TOP | Graphics.HCENTER,
				0x00FFFFFF, 0x00000001);

		// The image unload and load run on the second frame, after the message has been drawn
		// once.
		if (selectedIndex == 1) {
			SpriteRenderer.unloadImagesExcept(new int[0]);
			SpriteRenderer.loadImages(new int[0]);
		}

		// The main menu opens on the eleventh frame.
		if (++selectedIndex > 10) {
			setState(STATE_MAIN_MENU);
		}
	}

	/**
	 * Three stacked rectangles of the given height along the screen bottom at depth 5000,
	 * positioned from the viewport offsets. The last rectangle passes true where the first two
	 * pass false.
	 */
	public void drawDialogFrame(Graphics g, int dialogX, int dialogY,
			int dialogHeight) {
		SpriteRenderer.fillRect((byte) 1, Viewport.offsetX, Viewport.offsetY + SCREEN_HEIGHT, SCREEN_WIDTH,
				dialogHeight, false, Graphics.BOTTOM | Graphics.LEFT, 1199984, 5000);
		SpriteRenderer.fillRect((byte) 1, Viewport.offsetX, Viewport.offsetY + SCREEN_HEIGHT - 1,
				SCREEN_WIDTH, dialogHeight - 2, false, Graphics.BOTTOM | Graphics.LEFT, 9079434, 5000);
		SpriteRenderer.fillRect((byte) 1, Viewport.offsetX, Viewport.offsetY + SCREEN_HEIGHT + 1,
				SCREEN_WIDTH, dialogHeight, true, Graphics.BOTTOM | Graphics.LEFT, 0x00FFFFFF, 5000);
	}

	/**
	 * Draws each queued entry in sorted order through the same Graphics, so any translate made
	 * earlier in paint applies to all of them.
	 */
	private void flushDrawQueue(Graphics g) {
		sortDrawQueue();
		for (int i = 0; i < SpriteRenderer.queueSize; i++) {
			SpriteRenderer.drawQueued(g, SpriteRenderer.drawQueue[i]);
		}
		// Resetting the size empties the queue for the next frame; the entries themselves are not
		// cleared.
		SpriteRenderer.queueSize = 0;
	}

	/** Insertion sort of the queued draw calls by depth. */
	private void sortDrawQueue() {
		// drawQueue holds entry indices and drawKeys holds each entry's depth. Lower depths are
		// drawn first, so higher depths end up on top. Only strictly lower keys move, so entries
		// of equal depth keep their queueing order. For example, depths 10, 5, 8 in queue order
		// become 5, 8, 10.
		for (int i = 1; i < SpriteRenderer.queueSize; i++) {
			// An entry already in order is left where it is without any shifting.
			if (SpriteRenderer.drawKeys[SpriteRenderer.drawQueue[i]] < SpriteRenderer.drawKeys[SpriteRenderer.drawQueue[i - 1]]) {
				int key = SpriteRenderer.drawQueue[i];

				int j = i - 1;
				// Shifts entries with larger keys one place right until an entry with a key no
				// greater than the moved entry's is found or the start of the queue is reached.
				do {
					SpriteRenderer.drawQueue[j + 1] = SpriteRenderer.drawQueue[j];
				} while (--j >= 0 && SpriteRenderer.drawKeys[key] < SpriteRenderer.drawKeys[SpriteRenderer.drawQueue[j]]);

				SpriteRenderer.drawQueue[j + 1] = key;
			}
		}
	}

	/**
	 * MIDP calls this when the canvas becomes visible. Music is stopped first, so only the branch
	 * below can start it again.
	 */
	public void showNotify() {
		soundPlayer.stopMusic();

		// Coming back while paused draws one gameplay frame through resumeFlag and then stays
		// paused. Otherwise music restarts only if sound is on and the intro and credit states
		// are past.
		if (currentState == STATE_PAUSED) {
			setState(STATE_GAME);
			this.resumeFlag = true;
			repaint();
		} else if (soundEnabled && currentState > STATE_CREDITS_SCROLL) {
			soundPlayer.playMusic(0);
		}
	}

	/**
	 * MIDP calls this when the canvas is hidden. Music stops in every state, but only gameplay is
	 * switched to pause, and the repaint then draws the pause text.
	 */
	public void hideNotify() {
		soundPlayer.stopMusic();
		if (currentState == STATE_GAME) {
			setState(STATE_PAUSED);
			repaint();
		}
	}

	// ==================== RMS Save / Load (Record Store) ====================

	public void deleteSaveData() {
		// Deleting a store that does not exist throws; the exception is printed and ignored, so
		// the first save still goes ahead.
		try {
			RecordStore.deleteRecordStore("AtlantisII");
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	private void openSaveStore() {
		// The second argument creates the store when it does not exist yet.
		try {
			recordStore = RecordStore.openRecordStore("AtlantisII", true);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * The store is deleted and recreated on every save, so the save is always the first record of
	 * a new store and gets record id 1, the id loadGame reads. The layout is a boolean, then the
	 * stage index, then the health byte.
	 */
	public void saveGame() throws Exception {

		// Set before writing, so the stored boolean is true and the main menu's first item uses
		// loadGame from then on.
		hasSave = true;

		deleteSaveData();
		openSaveStore();

		ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(dataOut);

		out.writeBoolean(hasSave);

		out.writeByte(game.stageIndex);
		// Health below 5 is written as 5. A saved 2 loads back as 5, while 7 stays 7.
		out.writeByte(
				GameWorld.savedHealth >= 5	
				? GameWorld.savedHealth 
				: 5	);

		byte[] saveData = dataOut.toByteArray();

		dataOut.close();
		out.close();

		// The store is closed after each save, so none stays open between operations.
		recordStore.addRecord(saveData, 0, saveData.length);
		recordStore.closeRecordStore();
	}

	/**
	 * Reads must follow the write order in saveGame: boolean, stage byte, health byte. On any
	 * failure this returns false and leaves hasSave and the stage unchanged.
	 */
	public boolean loadGame()  {
		openSaveStore();
		try {
			// A store created by saveGame holds this one record. A missing store or record throws
			// and takes the failure path.
			ByteArrayInputStream dataIn = new ByteArrayInputStream(recordStore.getRecord(1));
			DataInputStream in = new DataInputStream(dataIn);

			dataIn.close();
			in.close();

			// Health is read into GameWorld.savedHealth, which saveGame later writes back raised
			// to at least 5.
			hasSave = in.readBoolean();
			game.stageIndex = in.readByte();
			GameWorld.savedHealth = in.readByte();

			recordStore.closeRecordStore();
			return true;

		} catch (Exception e) {
			// The store is closed on failure too, and a failure to close is ignored so false is
			// still returned.
			try {
				recordStore.closeRecordStore();
			} catch (RecordStoreException ignored) {}

			e.printStackTrace();
			System.out.println("READ ERROR!");
			return false;
		}
	}
}
