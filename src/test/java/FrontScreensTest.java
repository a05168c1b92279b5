/*
 * Drives MagicGameCanvas through the Handset helper, frame by frame and key by key, over the front
 * screens: the intro, the sound prompt, the main and sub menu, options, help, about, exit, the
 * save record, the story file and the sine table. MagicGameCanvas keeps its state, cursor and
 * sound flag in statics, and SoundPlayer.music is static too. So each test first sets the state it
 * starts from and asserts on those statics rather than on the canvas object.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

/** The start, the menus, options, help, about, exit and saving. */
public class FrontScreensTest {

	private static boolean musicPlaying() {
		// stopMusic leaves music non-null, so this checks the player's state as well, not just
		// that a player exists.
		return SoundPlayer.music != null && SoundPlayer.music.getState() == Player.STARTED;
	}

	@Test
	public void startRunsLogosLoadingSoundPromptAndTitle() {
		MagicGameCanvas canvas = Handset.canvas();
		MagicGameCanvas.setState(MagicGameCanvas.STATE_INTRO_A);
		// 5 + 8 + 15 = 28 frames carry the intro states through to STATE_LOADING.
		Handset.frames(canvas, 5 + 8 + 15);
		assertEquals(MagicGameCanvas.STATE_LOADING, MagicGameCanvas.currentState);
		Handset.frames(canvas, 10);
		// images is indexed by id + 1, so slot 0 holds image -1, loaded during these frames.
		assertNotNull(SpriteRenderer.images[0]);
		assertEquals(MagicGameCanvas.STATE_DIALOG_WAIT, MagicGameCanvas.currentState);
		// The left soft key answers the prompt with sound on, which also starts the music.
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_SOFT_LEFT });
		assertTrue(MagicGameCanvas.soundEnabled);
		assertTrue(musicPlaying());
		assertEquals(MagicGameCanvas.STATE_CREDITS_SCROLL, MagicGameCanvas.currentState);
		// Keys wait for the slide; then one opens the main menu.
		Handset.press(canvas, new int[] { '5' });
		// A key pressed while the credits slide is still moving leaves the state unchanged; after
		// 8 more frames the same key opens the menu.
		assertEquals(MagicGameCanvas.STATE_CREDITS_SCROLL, MagicGameCanvas.currentState);
		Handset.frames(canvas, 8);
		Handset.press(canvas, new int[] { '5' });
		assertEquals(MagicGameCanvas.STATE_MAIN_MENU, MagicGameCanvas.currentState);
		// The player is static and outlives the test, so it is stopped here.
		canvas.soundPlayer.stopMusic();
	}

	@Test
	public void soundPromptRightSoftLeavesSoundOff() {
		MagicGameCanvas canvas = Handset.canvas();
		MagicGameCanvas.setState(MagicGameCanvas.STATE_DIALOG_WAIT);
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_SOFT_RIGHT });
		assertFalse(MagicGameCanvas.soundEnabled);
		assertEquals(MagicGameCanvas.STATE_CREDITS_SCROLL, MagicGameCanvas.currentState);
	}

	@Test
	public void mainMenuCursorWrapsAndOpensEntry() {
		MagicGameCanvas canvas = Handset.canvas();
		MagicGameCanvas.setState(MagicGameCanvas.STATE_MAIN_MENU);
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_UP });
		// UP from entry 0 wraps to 5, so the menu has six entries; '8' then wraps from 5 back to
		// 0.
		assertEquals(5, MagicGameCanvas.selectedIndex);
		Handset.press(canvas, new int[] { '8' });
		assertEquals(0, MagicGameCanvas.selectedIndex);
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_DOWN, '8', '2', '8', '8' });
		// The cursor goes 0, 1, 2, 1, 2, 3, and '5' opens entry 3, the help page.
		Handset.press(canvas, new int[] { '5' });
		assertEquals(MagicGameCanvas.STATE_HELP_PAGE, MagicGameCanvas.currentState);
	}

	@Test
	public void optionsFlipSoundAndGoBackToTheMenuThatOpenedThem() {
		MagicGameCanvas canvas = Handset.canvas();
		MagicGameCanvas.setState(MagicGameCanvas.STATE_MAIN_MENU);
		// '8' twice moves to entry 2, and fire opens the options.
		Handset.press(canvas, new int[] { '8', '8', MagicGameCanvas.KEY_FIRE });
		assertEquals(MagicGameCanvas.STATE_OPTIONS, MagicGameCanvas.currentState);
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_SOFT_RIGHT });
		assertTrue(MagicGameCanvas.soundEnabled);
		assertTrue(musicPlaying());
		// The right soft key flips sound each press: first on with music, then off.
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_SOFT_RIGHT });
		assertFalse(musicPlaying());
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_CLEAR });
		assertEquals(MagicGameCanvas.STATE_MAIN_MENU, MagicGameCanvas.currentState);
		MagicGameCanvas.setState(MagicGameCanvas.STATE_SUB_MENU);
		// From the sub menu, '8' and '5' open the options; the left soft key leaves them for the
		// sub menu, not the main one.
		Handset.press(canvas, new int[] { '8', '5', MagicGameCanvas.KEY_SOFT_LEFT });
		assertEquals(MagicGameCanvas.STATE_SUB_MENU, MagicGameCanvas.currentState);
	}

	/** True where the page's "<<" (left) or ">>" (right) mark stands, white or red. */
	private static boolean markShown(boolean left) {
		// The left mark is looked for in columns 72 to 86 and the right one in 90 to 104, both in
		// rows 190 to 201.
		for (int x = left ? 72 : 90; x < (left ? 87 : 105); x++) {
			for (int y = 190; y < 202; y++) {
				int rgb = Handset.pixel(x, y);
				if (rgb == 0xFFFFFF || rgb == 0xFF0000) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void helpAndAboutPagesTurnWithTheirMarks() {
		MagicGameCanvas canvas = Handset.canvas();
		MagicGameCanvas.setState(MagicGameCanvas.STATE_MAIN_MENU);
		MagicGameCanvas.setState(MagicGameCanvas.STATE_HELP_PAGE);
		Handset.frames(canvas, 1);
		assertFalse(markShown(true));
		assertTrue(markShown(false));
		// Seven presses stop at page 5, so the help pages are 0 to 5 and the index does not go
		// past the last.
		Handset.press(canvas, new int[] { '6', '6', '6', '6', '6', '6', '6' });
		assertEquals(5, MagicGameCanvas.selectedIndex);
		assertTrue(markShown(true));
		assertFalse(markShown(false));
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_LEFT });
		assertEquals(4, MagicGameCanvas.selectedIndex);
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_SOFT_LEFT, '8', '8', '8', '8', '5' });
		assertEquals(MagicGameCanvas.STATE_ABOUT_PAGE, MagicGameCanvas.currentState);
		// RIGHT and '6' both turn a page; two presses leave the about page at 1, so it does not go
		// past page 1.
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_RIGHT, '6' });
		assertEquals(1, MagicGameCanvas.selectedIndex);
		assertTrue(markShown(true));
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_SOFT_LEFT });
		assertEquals(MagicGameCanvas.STATE_MAIN_MENU, MagicGameCanvas.currentState);
	}

	@Test
	public void exitShowsTheMessageThenEndsTheMidlet() {
		MagicGameCanvas canvas = Handset.canvas();
		// A thread that is never started stands in the MIDlet's loop; quitApp clears the field
		// through destroyApp.
		Handset.midlet.frameLoop = new Thread();
		MagicGameCanvas.setState(MagicGameCanvas.STATE_MAIN_MENU);
		Handset.press(canvas, new int[] { '2', '5' });
		assertEquals(MagicGameCanvas.STATE_EXIT, MagicGameCanvas.currentState);
		// The exit message stays for 9 frames with the loop still set; the 10th frame ends the
		// MIDlet.
		Handset.frames(canvas, 9);
		assertNotNull(Handset.midlet.frameLoop);
		Handset.frames(canvas, 1);
		assertEquals(null, Handset.midlet.frameLoop);
	}

	@Test
	public void saveIsReadBackWithHealthFlooredAtFive() throws Exception {
		MagicGameCanvas canvas = Handset.canvas();
		// With no save yet, loadGame fails and stageIndex stays 0.
		assertFalse(canvas.loadGame());
		assertEquals(0, canvas.game.stageIndex);
		canvas.game.stageIndex = 4;
		GameWorld.savedHealth = 2;
		canvas.saveGame();
		canvas.game.stageIndex = 0;
		assertTrue(canvas.loadGame());
		assertEquals(4, canvas.game.stageIndex);
		// Health 2 was saved but reads back as 5, while 7 reads back unchanged.
		assertEquals(5, GameWorld.savedHealth);
		GameWorld.savedHealth = 7;
		canvas.saveGame();
		assertTrue(canvas.loadGame());
		assertEquals(7, GameWorld.savedHealth);
	}

	/**
	 * loadStory reads through the class of a String, as a handset allows; on a PC only the
	 * emulator's MIDlet class loader, which rewrites resource reads, gives it the class path.
	 */
	@Test
	public void loadStoryReplacesTheStoryText() throws Exception {
		Handset.start();
		MIDletClassLoader loader = new MIDletClassLoader(getClass().getClassLoader());
		loader.disableClassPreporcessing("org.microemu.Injected");
		loader.addURL(MagicGameCanvas.class.getProtectionDomain().getCodeSource().getLocation());
		loader.addURL(getClass().getProtectionDomain().getCodeSource().getLocation());
		MIDletResourceLoader.classLoader = loader;
		Class canvas = loader.loadClass("MagicGameCanvas");
		canvas.getMethod("loadStory", new Class[] { String.class }).invoke(null,
				new Object[] { "story.bin" });
		assertArrayEquals(new String[] { "第一句", "second" },
				(String[]) canvas.getField("storyText").get(null));
	}

	@Test
	public void sinAndCosFollowTheTable() {
		MagicGameCanvas canvas = Handset.canvas();
		// Results are in thousandths of the unit, for angles in degrees.
		assertEquals(500, canvas.sin(30));
		assertEquals(-500, canvas.cos(120));
		assertEquals(1000, canvas.sin(90));
		assertEquals(-1000, canvas.sin(270));
		assertEquals(500, canvas.cos(300));
		// cos(45) gives 766, not the exact 707, so an angle between the table's entries is not
		// computed exactly.
		assertEquals(766, canvas.cos(45));
	}
}
