/*
 * Checks the run of screens around play: main menu, stage text and story dialogs, the start
 * animation with its caption and fade, hints, stage clear with its wipe and save, continue, pause
 * and options, and the ending. Its play, hero and clear helpers serve PlayTest as well; each test
 * jumps to the state it needs with setState and then counts painted frames, so the frame counts
 * asserted here are the timings the helpers rely on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** From the main menu into play and from stage to stage. */
public class StagesTest {

	/** Runs stage n from its start animation into play. */
	static MagicGameCanvas play(int stage) {
		MagicGameCanvas canvas = Handset.canvas();
		// The stage is chosen only after newGame, which the menu test shows sets stageIndex back
		// to 0.
		canvas.game.newGame();
		canvas.game.stageIndex = stage;
		MagicGameCanvas.setState(MagicGameCanvas.STATE_START_ANIM);
		// 67 frames cover the start animation, the caption in STATE_MAP_SELECT (11 frames) and the
		// fade (14 frames) timed step by step in the new-game test.
		Handset.frames(canvas, 42 + 11 + 14);
		assertEquals(MagicGameCanvas.STATE_GAME, MagicGameCanvas.currentState);
		return canvas;
	}

	static Player hero(MagicGameCanvas canvas) {
		// The slot at PLAYER_INDEX holds the hero in control; switching with '*' moves the other
		// hero in.
		return canvas.game.players[GameWorld.PLAYER_INDEX];
	}

	/** Puts the hero at the goal and runs the wipe. */
	static void clear(MagicGameCanvas canvas) {
		// Reaching goalX starts the wipe in STATE_RIPPLE_SAVE on the next frame, and 24 frames run
		// the wipe to its end.
		hero(canvas).posX = canvas.game.goalX;
		Handset.frames(canvas, 1);
		assertEquals(MagicGameCanvas.STATE_RIPPLE_SAVE, MagicGameCanvas.currentState);
		Handset.frames(canvas, 24);
	}

	@Test
	public void newGameRunsStageScreenStartAnimationFlashCaptionAndPlay() {
		MagicGameCanvas canvas = Handset.canvas();
		// Stage 5 is set first so that the menu choice is seen to start over from stage 0.
		canvas.game.stageIndex = 5;
		MagicGameCanvas.setState(MagicGameCanvas.STATE_MAIN_MENU);
		Handset.press(canvas, new int[] { '8', '5' });
		assertEquals(MagicGameCanvas.STATE_STAGE_TEXT, MagicGameCanvas.currentState);
		assertEquals(0, canvas.game.stageIndex);
		Handset.frames(canvas, 3);
		// '0' skips the stage text, yet textFinished stays false; 40 frames reach the start
		// animation, the next frame shows the first stage's caption, and 11 and then 14 frames
		// bring play with full health.
		Handset.press(canvas, new int[] { '0' });
		assertFalse(canvas.textFinished);
		Handset.frames(canvas, 40);
		assertEquals(MagicGameCanvas.STATE_START_ANIM, MagicGameCanvas.currentState);
		Handset.frames(canvas, 1);
		assertEquals(MagicGameCanvas.STATE_MAP_SELECT, MagicGameCanvas.currentState);
		assertEquals("第一关 新手教学", canvas.game.viewport.caption);
		Handset.frames(canvas, 11);
		assertEquals(MagicGameCanvas.STATE_NULL_FADE, MagicGameCanvas.currentState);
		Handset.frames(canvas, 14);
		assertEquals(MagicGameCanvas.STATE_GAME, MagicGameCanvas.currentState);
		assertEquals(GameWorld.FULL_HEALTH, hero(canvas).health);
	}

	@Test
	public void storyDialogRevealsTurnsClosesAndSkips() {
		MagicGameCanvas canvas = Handset.canvas();
		canvas.game.stageIndex = 1;
		// Stage 1's stage screen opens story entry 0; 6 frames show 5 characters, '5' shows the
		// whole page of 16, and KEY_FIRE turns to page 2.
		MagicGameCanvas.setState(MagicGameCanvas.STATE_STAGE_TEXT);
		Handset.frames(canvas, 1);
		assertEquals(MagicGameCanvas.STATE_STORY_TEXT, MagicGameCanvas.currentState);
		assertEquals(0, MagicGameCanvas.storyIndex);
		Handset.frames(canvas, 6);
		assertEquals(5, MagicGameCanvas.textRevealCount);
		Handset.press(canvas, new int[] { '5' });
		assertEquals(16, MagicGameCanvas.textRevealCount);
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_FIRE });
		assertEquals(2, MagicGameCanvas.textPage);
		// Entry 0 has 119 characters, 15 lines: six more turns of two presses, then the last
		// page's reveal and the press that closes the box.
		int presses = 0;
		// The bound of 40 stops the loop should the box never start to scroll away.
		while (!MagicGameCanvas.dialogScrolling && presses < 40) {
			Handset.press(canvas, new int[] { '5' });
			presses++;
		}
		assertEquals(14, presses);
		// Two frames after the box closes, entry 1 is showing; '0' then skips the rest of the
		// stage's events into the start animation.
		Handset.frames(canvas, 2);
		assertEquals(1, MagicGameCanvas.storyIndex);
		assertEquals(MagicGameCanvas.STATE_STORY_TEXT, MagicGameCanvas.currentState);
		Handset.press(canvas, new int[] { '0' });
		assertEquals(MagicGameCanvas.STATE_START_ANIM, MagicGameCanvas.currentState);
		assertFalse(canvas.textFinished);
		// The stage's events start over, and a skip on a turned page leaves the next box on its
		// first.
		MagicGameCanvas.setState(MagicGameCanvas.STATE_STAGE_TEXT);
		// Entry 0 is back after 7 frames, and '5', '5', '0' turns a page and skips, yet textPage
		// is 0 for the next box.
		Handset.frames(canvas, 7);
		assertEquals(0, MagicGameCanvas.storyIndex);
		Handset.press(canvas, new int[] { '5', '5', '0' });
		assertEquals(0, MagicGameCanvas.textPage);
		// Stage 18 is the ending: both skips lead back to the title, as its finished sequence does.
		canvas.game.stageIndex = 18;
		MagicGameCanvas.setState(MagicGameCanvas.STATE_STAGE_TEXT);
		Handset.frames(canvas, 1);
		Handset.press(canvas, new int[] { '0' });
		assertEquals(MagicGameCanvas.STATE_RETURN_TITLE, MagicGameCanvas.currentState);
		MagicGameCanvas.setState(MagicGameCanvas.STATE_STAGE_TEXT);
		Handset.press(canvas, new int[] { '0' });
		assertEquals(MagicGameCanvas.STATE_RETURN_TITLE, MagicGameCanvas.currentState);
	}

	@Test
	public void hintOpensOverTheWorldAndClosesBackToPlay() {
		MagicGameCanvas canvas = play(0);
		// 8 frames of walking right reach the column of the first hint, story entry 7; presses
		// close it, and nextHint is 2 because hints hold a column and a story entry for each hint.
		canvas.keyPressed('6');
		Handset.frames(canvas, 8);
		assertEquals(MagicGameCanvas.STATE_STORY_TEXT, MagicGameCanvas.currentState);
		assertEquals(7, MagicGameCanvas.storyIndex);
		assertFalse(canvas.textFinished);
		for (int i = 0; i < 20 && MagicGameCanvas.currentState != MagicGameCanvas.STATE_GAME; i++) {
			Handset.press(canvas, new int[] { '5' });
		}
		assertEquals(MagicGameCanvas.STATE_GAME, MagicGameCanvas.currentState);
		assertEquals(2, canvas.game.nextHint);
	}

	@Test
	public void stageClearWipesSavesAndGoesOn() {
		// Stage 1's clear leads to stage 2's stage screen and writes a save; stage 2's clear goes
		// straight to the start animation.
		MagicGameCanvas canvas = play(1);
		clear(canvas);
		assertEquals(2, canvas.game.stageIndex);
		assertEquals(MagicGameCanvas.STATE_STAGE_TEXT, MagicGameCanvas.currentState);
		assertTrue(canvas.hasSave);
		canvas = play(2);
		clear(canvas);
		assertEquals(MagicGameCanvas.STATE_START_ANIM, MagicGameCanvas.currentState);
	}

	@Test
	public void continueResumesTheSavedStageOrStartsANewGame() throws Exception {
		// Clearing stage 10 saves stage 11, so '5' on the menu resumes it even with stageIndex set
		// to 0 beforehand.
		MagicGameCanvas canvas = play(10);
		clear(canvas);
		MagicGameCanvas.setState(MagicGameCanvas.STATE_MAIN_MENU);
		canvas.game.stageIndex = 0;
		Handset.press(canvas, new int[] { '5' });
		assertEquals(11, canvas.game.stageIndex);
		assertEquals(MagicGameCanvas.STATE_START_ANIM, MagicGameCanvas.currentState);
		// A new canvas has an emptied save store, so the same '5' starts a new game at stage 0.
		canvas = Handset.canvas();
		MagicGameCanvas.setState(MagicGameCanvas.STATE_MAIN_MENU);
		canvas.game.stageIndex = 9;
		Handset.press(canvas, new int[] { '5' });
		assertEquals(0, canvas.game.stageIndex);
		assertEquals(MagicGameCanvas.STATE_STAGE_TEXT, MagicGameCanvas.currentState);
	}

	@Test
	public void pauseSubMenuAndHidingWorkInPlay() {
		MagicGameCanvas canvas = play(1);
		// The left soft key pauses and resumes; the right soft key, '8' and '5' open the options,
		// and the left soft key with '5' comes back to play.
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_SOFT_LEFT });
		assertEquals(MagicGameCanvas.STATE_PAUSED, MagicGameCanvas.currentState);
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_SOFT_LEFT });
		assertEquals(MagicGameCanvas.STATE_GAME, MagicGameCanvas.currentState);
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_SOFT_RIGHT, '8', '5' });
		assertEquals(MagicGameCanvas.STATE_OPTIONS, MagicGameCanvas.currentState);
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_SOFT_LEFT, '5' });
		assertEquals(MagicGameCanvas.STATE_GAME, MagicGameCanvas.currentState);
		// Hiding pauses play, and the game stays paused after it is shown again and painted.
		canvas.hideNotify();
		assertEquals(MagicGameCanvas.STATE_PAUSED, MagicGameCanvas.currentState);
		canvas.showNotify();
		Handset.frames(canvas, 2);
		assertEquals(MagicGameCanvas.STATE_PAUSED, MagicGameCanvas.currentState);
		// From the pause, the right soft key, '2' and '5' lead to the title, and 11 frames reach
		// the main menu.
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_SOFT_LEFT, MagicGameCanvas.KEY_SOFT_RIGHT,
				'2', '5' });
		assertEquals(MagicGameCanvas.STATE_RETURN_TITLE, MagicGameCanvas.currentState);
		Handset.frames(canvas, 11);
		assertEquals(MagicGameCanvas.STATE_MAIN_MENU, MagicGameCanvas.currentState);
	}

	@Test
	public void lastStageLeadsToTheEndingEventThenTheTitle() {
		// Clearing stage 17 leads to stage 18, whose first frame opens story entry 132; the loop
		// presses through it with a bound of 40.
		MagicGameCanvas canvas = play(17);
		clear(canvas);
		assertEquals(18, canvas.game.stageIndex);
		Handset.frames(canvas, 1);
		assertEquals(132, MagicGameCanvas.storyIndex);
		for (int i = 0; i < 40 && MagicGameCanvas.currentState == MagicGameCanvas.STATE_STORY_TEXT; i++) {
			Handset.press(canvas, new int[] { '5' });
		}
		Handset.frames(canvas, 2);
		assertEquals(MagicGameCanvas.STATE_RETURN_TITLE, MagicGameCanvas.currentState);
	}

	/** Every story entry is a stage event or a hint of a stage, placed in column order. */
	@Test
	public void everyStoryEntryCanBeReached() {
		MagicGameCanvas canvas = Handset.canvas();
		// A flag per story entry, set from the stage events of stages 0 to 18 and from the hints
		// of each stage loaded in turn.
		boolean[] reached = new boolean[MagicGameCanvas.storyText.length];
		for (int stage = 0; stage <= 18; stage++) {
			for (int i = 0; i < canvas.stageEvents[stage].length; i++) {
				// A negative value in stageEvents stands for no entry and is skipped.
				if (canvas.stageEvents[stage][i] >= 0) {
					reached[canvas.stageEvents[stage][i]] = true;
				}
			}
			// Stages 7 and 18, the puzzle and the ending, are not loaded for hints.
			if (stage == 7 || stage == 18) {
				continue;
			}
			canvas.game.stageIndex = stage;
			canvas.game.loadStage();
			short[] hints = canvas.game.hints;
			for (int i = 0; i < hints.length; i += 2) {
				// Hint pairs are column then story entry, and the columns must rise strictly.
				assertTrue(i == 0 || hints[i] > hints[i - 2]);
				reached[hints[i + 1]] = true;
			}
		}
		for (int id = 0; id < reached.length; id++) {
			assertTrue("story entry " + id, reached[id]);
		}
	}
}
