/*
 * Checks stage 7, the picture puzzle: a 3 by 3 board held as nine bytes in rows, with 8 as the
 * gap, moved by key presses while the game is in STATE_SHOW_MAP. The board helper takes the stage
 * from its stage screen to that state, and each test then sets or copies the board and reads it
 * back after presses.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Stage 7: the picture puzzle. */
public class PuzzleTest {

	/** Stage 7 from its stage screen to the shuffled board in play. */
	private static MagicGameCanvas board() {
		MagicGameCanvas canvas = Handset.canvas();
		canvas.game.stageIndex = 7;
		MagicGameCanvas.setState(MagicGameCanvas.STATE_STAGE_TEXT);
		Handset.frames(canvas, 1);
		// Stage 7's stage screen opens story entry 43; '0' skips it, and 41 frames later the
		// puzzle stands in STATE_LEVEL_CLEAR, then in STATE_GAME_INFO with a board not yet solved.
		assertEquals(43, MagicGameCanvas.storyIndex);
		Handset.press(canvas, new int[] { '0' });
		Handset.frames(canvas, 41);
		assertEquals(MagicGameCanvas.STATE_LEVEL_CLEAR, MagicGameCanvas.currentState);
		Handset.frames(canvas, 2);
		assertEquals(MagicGameCanvas.STATE_GAME_INFO, MagicGameCanvas.currentState);
		assertFalse(canvas.game.solved());
		// Only after the right soft key does the game take board moves in STATE_SHOW_MAP.
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_SOFT_RIGHT });
		assertEquals(MagicGameCanvas.STATE_SHOW_MAP, MagicGameCanvas.currentState);
		return canvas;
	}

	@Test
	public void solvedPictureWipesToStageEightWithoutSaving() {
		MagicGameCanvas canvas = board();
		// Gap at index 7 on the bottom row: '2' has no piece below it, so nothing moves; KEY_LEFT
		// slides piece 7 left into the gap and solves the board.
		canvas.game.board = new byte[] { 0, 1, 2, 3, 4, 5, 6, 8, 7 };
		Handset.press(canvas, new int[] { '2' });
		assertEquals(MagicGameCanvas.STATE_SHOW_MAP, MagicGameCanvas.currentState);
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_LEFT });
		assertEquals(MagicGameCanvas.STATE_LEVEL_END, MagicGameCanvas.currentState);
		Handset.frames(canvas, 6);
		// The first '5' after the 6 frames leaves the end screen up; the second starts the wipe,
		// which in 24 frames reaches stage 8's story entry 46 and leaves hasSave false.
		Handset.press(canvas, new int[] { '5' });
		assertEquals(MagicGameCanvas.STATE_LEVEL_END, MagicGameCanvas.currentState);
		Handset.press(canvas, new int[] { '5' });
		assertEquals(MagicGameCanvas.STATE_RIPPLE_SAVE, MagicGameCanvas.currentState);
		Handset.frames(canvas, 24);
		assertEquals(8, canvas.game.stageIndex);
		assertEquals(MagicGameCanvas.STATE_STORY_TEXT, MagicGameCanvas.currentState);
		assertEquals(46, MagicGameCanvas.storyIndex);
		assertFalse(canvas.hasSave);
	}

	@Test
	public void eachDirectionSlidesThePieceBesideTheGapAndNoneAtTheEdge() {
		MagicGameCanvas canvas = board();
		canvas.game.board = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
		// With the gap in the bottom right corner, '2' and KEY_LEFT find no piece below it or to
		// its right, so the board stays as it was.
		Handset.press(canvas, new int[] { '2', MagicGameCanvas.KEY_LEFT });
		assertArrayEquals(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, canvas.game.board);
		// '8' slides the piece above the gap down (gap from index 8 to 5), then '6' slides the
		// piece on its left to the right (gap from 5 to 4).
		Handset.press(canvas, new int[] { '8', '6' });
		assertArrayEquals(new byte[] { 0, 1, 2, 3, 8, 4, 6, 7, 5 }, canvas.game.board);
		// KEY_UP acts as '2', sliding the piece below up (gap 4 to 7), and '4' as KEY_LEFT,
		// sliding the piece on the right left (gap 7 to 8).
		Handset.press(canvas, new int[] { MagicGameCanvas.KEY_UP, '4' });
		assertArrayEquals(new byte[] { 0, 1, 2, 3, 7, 4, 6, 5, 8 }, canvas.game.board);
	}

	@Test
	public void zeroShowsTheFinishedPictureThenPlayGoesOn() {
		MagicGameCanvas canvas = board();
		byte[] shuffled = (byte[]) canvas.game.board.clone();
		// '0' shows the finished picture in STATE_MAP_INFO for 15 frames, still up after 14, and
		// leaves the shuffled board as it was.
		Handset.press(canvas, new int[] { '0' });
		assertEquals(MagicGameCanvas.STATE_MAP_INFO, MagicGameCanvas.currentState);
		Handset.frames(canvas, 14);
		assertEquals(MagicGameCanvas.STATE_MAP_INFO, MagicGameCanvas.currentState);
		Handset.frames(canvas, 1);
		assertEquals(MagicGameCanvas.STATE_SHOW_MAP, MagicGameCanvas.currentState);
		assertArrayEquals(shuffled, canvas.game.board);
	}
}
