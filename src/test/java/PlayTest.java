/*
 * Drives single stages through Handset, a key at a time and a painted frame at a time, and checks
 * hero movement, hits on enemies and on the hero, hero and item switching, bosses and game over by
 * reading fields of GameWorld, Player, Viewport and MagicGameCanvas after a set count of frames.
 * Each test starts from StagesTest.play, which makes a new canvas with an empty save store and
 * runs the start sequence, and the private play helper here can then swap the stage's enemies for
 * rows built by enemy. Much of the state is static (MagicGameCanvas.currentState,
 * Viewport.offsetY, GameWorld.gameOver, Player.frameRects), so a test sets what it relies on
 * itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The heroes, the enemies, shots, hits and bosses. */
public class PlayTest {

	/** Stage n in play with its enemies replaced by those given, as rows of applyParams. */
	private static MagicGameCanvas play(int stage, short[][] enemies) {
		MagicGameCanvas canvas = StagesTest.play(stage);
		GameWorld game = canvas.game;
		// Moving nextHint past the end of hints keeps the hint boxes that StagesTest sees opening
		// in play from interrupting these runs and leaving STATE_GAME.
		game.nextHint = game.hints.length;
		// Null keeps the stage's own enemies, as the boss and every-stage tests need; an empty
		// array leaves the stage with no enemies at all.
		if (enemies != null) {
			game.enemies = new Player[enemies.length];
			for (int i = 0; i < enemies.length; i++) {
				game.enemies[i] = new Player(game);
				game.enemies[i].applyParams(enemies[i]);
			}
		}
		return canvas;
	}

	/**
	 * Builds one applyParams row of ten shorts: x, y, kind and state first, x and y again in
	 * places six and seven, hitPoints last, and fixed 1, 1 and 2 in the other places.
	 */
	private static short[] enemy(int x, int y, int kind, int state, int hitPoints) {
		return new short[] { (short) x, (short) y, (short) kind, (short) state, 1, (short) x,
				(short) y, 1, 2, (short) hitPoints };
	}

	/**
	 * The key stays down through every frame and is released only after the last one, unlike
	 * Handset.press, which releases before its single frame.
	 */
	private static void hold(MagicGameCanvas canvas, int key, int frames) {
		canvas.keyPressed(key);
		Handset.frames(canvas, frames);
		canvas.keyReleased(key);
	}

	@Test
	public void heroWalksJumpsClimbsSlopesLooksDownAndFlies() {
		MagicGameCanvas canvas = play(0, new short[0][]);
		Player hero = StagesTest.hero(canvas);
		// The number keys move the hero as the arrow keys do: '2' for 8 frames lifts it 72 above
		// the ground line at 168, and 12 more frames bring it back down to STATE_LAND.
		hold(canvas, '6', 5);
		assertEquals(68, hero.posX);
		hold(canvas, '2', 8);
		assertEquals(168 - 72, hero.posY);
		Handset.frames(canvas, 12);
		assertEquals(168, hero.posY);
		assertEquals(Player.STATE_LAND, hero.state);
		// Over the hill at columns 12 and 13: up the rising slope, down the falling one.
		hero.posX = 230;
		// From x 230, 15 frames right reach 290, 4 pixels a frame, with posY on the slope at 6 *
		// 24 + 23 - 12 = 155; 20 more frames reach 370, again 4 a frame, back on the ground at
		// 168.
		hold(canvas, MagicGameCanvas.KEY_RIGHT, 15);
		assertEquals(290, hero.posX);
		assertEquals(6 * 24 + 23 - 12, hero.posY);
		hold(canvas, MagicGameCanvas.KEY_RIGHT, 20);
		assertEquals(370, hero.posX);
		assertEquals(168, hero.posY);
		int view = Viewport.offsetY;
		// Holding down for one frame shifts Viewport.offsetY down; the frame after the release
		// puts it back.
		hold(canvas, MagicGameCanvas.KEY_DOWN, 1);
		assertTrue(Viewport.offsetY > view);
		Handset.frames(canvas, 1);
		assertEquals(view, Viewport.offsetY);
		// A ledge: the hero falls until ground stops it.
		hero.posX = 31 * 24;
		// At column 31 (x 744) and y 120 the hero falls, and 16 frames of walking left must end
		// with it on the ground at 168.
		hero.posY = 120;
		Handset.frames(canvas, 1);
		hold(canvas, '4', 16);
		assertEquals(168, hero.posY);
		canvas = play(5, new short[0][]);
		hero = StagesTest.hero(canvas);
		// In stage 5 '2' and '8' move the hero up and down 4 pixels a frame, from y 100 to 80 and
		// back.
		hold(canvas, '2', 5);
		assertEquals(100 - 20, hero.posY);
		hold(canvas, '8', 5);
		assertEquals(100, hero.posY);
	}

	@Test
	public void cannonSwordAndStompHitEnemiesThatFlinchOrDie() {
		// A walker (kind 0, 2 hit points) and a jumper (kind 1, 1 hit point); the walker's first
		// hit comes from the cannon, its last from the second hero's sword.
		MagicGameCanvas canvas = play(2, new short[][] { enemy(120, 168, 0, 4, 2),
				enemy(200, 168, 1, 4, 1) });
		GameWorld game = canvas.game;
		Player walker = game.enemies[0];
		// Two presses leave a single shot in flight; 3 frames later it has hit, so the shot is
		// gone and the walker crouches with timer 1, and it shows STATE_HURT 4 frames after that.
		Handset.press(canvas, new int[] { '5', '5' });
		assertEquals(1, game.shots.size());
		Handset.frames(canvas, 3);
		assertEquals(1, walker.timer);
		assertEquals(Player.STATE_CROUCH, walker.state);
		assertEquals(0, game.shots.size());
		Handset.frames(canvas, 4);
		assertEquals(Player.STATE_HURT, walker.state);
		Handset.press(canvas, new int[] { '*' });
		assertEquals(GameWorld.SECOND_HERO, StagesTest.hero(canvas).kind);
		walker.posX = 75;
		Handset.press(canvas, new int[] { '5' });
		assertEquals(Player.STATE_DEAD, walker.state);
		// A stomp from above.
		Player hero = StagesTest.hero(canvas);
		Player jumper = game.enemies[1];
		jumper.posX = hero.posX;
		// The hero is set 24 above the ground line and falling at 2 over the jumper; within 3
		// frames the jumper is dead, the hero bounces up and its health is unchanged.
		hero.posY = 168 - 20 - 4;
		hero.velocityY = 2;
		Handset.frames(canvas, 3);
		assertEquals(Player.STATE_DEAD, jumper.state);
		assertTrue(hero.velocityY < 0);
		assertEquals(GameWorld.FULL_HEALTH, hero.health);
	}

	@Test
	public void walkersThatDropInLandAndWalkOn() {
		// Both kinds start in STATE_FLY 48 above the ground; after 8 frames they have landed, and
		// in the next 4 each walks 8 pixels left, 2 a frame, on the ground at 168.
		MagicGameCanvas canvas = play(2, new short[][] { enemy(120, 120, 0, Player.STATE_FLY, 1),
				enemy(200, 120, 1, Player.STATE_FLY, 1) });
		Player[] walkers = canvas.game.enemies;
		Handset.frames(canvas, 8);
		int[] landedX = { walkers[0].posX, walkers[1].posX };
		Handset.frames(canvas, 4);
		for (int i = 0; i < walkers.length; i++) {
			assertEquals(168, walkers[i].posY);
			assertEquals(landedX[i] - 8, walkers[i].posX);
		}
	}

	@Test
	public void shotsAndTouchesHurtTheHeroWithTimeUnhurtAfter() {
		// A projectile spawned 30 right of and 20 above the hero hits within 4 frames: health
		// drops by one and the shot is removed.
		MagicGameCanvas canvas = play(1, new short[][] { enemy(500, 168, 16, 5, 2) });
		GameWorld game = canvas.game;
		Player hero = StagesTest.hero(canvas);
		game.spawnProjectile(hero.posX + 30, hero.posY - 20, 20, true, 0, 6, 0, 0, 0);
		Handset.frames(canvas, 4);
		assertEquals(GameWorld.FULL_HEALTH - 1, hero.health);
		assertEquals(0, game.shots.size());
		// An enemy moved onto the hero costs nothing in the next 10 frames, as the hero is still
		// in its time unhurt, but it does within the 12 after.
		game.enemies[0].posX = hero.posX + 5;
		Handset.frames(canvas, 10);
		assertEquals(GameWorld.FULL_HEALTH - 1, hero.health);
		Handset.frames(canvas, 12);
		assertEquals(GameWorld.FULL_HEALTH - 2, hero.health);
	}

	@Test
	public void starSwitchesHeroWhereThereAreTwoAndZeroSwitchesItem() {
		// Stage 0 has one hero, so '*' keeps the same Player; '0' changes the item from the cannon
		// to the copter and back.
		MagicGameCanvas canvas = play(0, new short[0][]);
		Player first = StagesTest.hero(canvas);
		Handset.press(canvas, new int[] { '*' });
		assertSame(first, StagesTest.hero(canvas));
		Handset.press(canvas, new int[] { '0' });
		assertEquals(GameWorld.COPTER, first.ammo);
		// The bamboo copter: a short flight.
		Handset.press(canvas, new int[] { '5' });
		// With the copter used, 6 frames of '2' lift the hero 24, 4 a frame, and within 40 frames
		// it is back on the ground.
		hold(canvas, '2', 6);
		assertEquals(168 - 24, first.posY);
		Handset.frames(canvas, 40);
		assertEquals(168, first.posY);
		Handset.press(canvas, new int[] { '0' });
		assertEquals(GameWorld.CANNON, first.ammo);
		// Stage 3 has two heroes: the second takes over at the first one's x, the first moves to
		// players[1], and a second '*' swaps them back.
		canvas = play(3, new short[0][]);
		first = StagesTest.hero(canvas);
		first.posX = 100;
		Handset.press(canvas, new int[] { '*' });
		Player second = StagesTest.hero(canvas);
		assertNotSame(first, second);
		assertEquals(100, second.posX);
		assertSame(first, canvas.game.players[1]);
		Handset.press(canvas, new int[] { '*' });
		assertSame(first, StagesTest.hero(canvas));
	}

	@Test
	public void bossesWakeAndEndTheirStageWhenBeaten() {
		// With null the stage keeps its own boss; bringing the hero to x 150 wakes the first one
		// into STATE_LAND within 2 frames, and 21 frames with its timer cleared end the stage in
		// the wipe.
		MagicGameCanvas canvas = play(4, null);
		Player cat = canvas.game.enemies[0];
		assertEquals(6, cat.kind);
		Handset.frames(canvas, 1);
		assertEquals(17, cat.state);
		StagesTest.hero(canvas).posX = 150;
		Handset.frames(canvas, 2);
		assertEquals(Player.STATE_LAND, cat.state);
		cat.timer = 0;
		Handset.frames(canvas, 21);
		assertEquals(MagicGameCanvas.STATE_RIPPLE_SAVE, MagicGameCanvas.currentState);
		// The stage 12 boss shows STATE_HURT from the first frame while play goes on; one
		// projectile with its timer at 1 kills it, and the frame after, enemy 1 dies as well and
		// the stage ends.
		canvas = play(12, null);
		Player boss = canvas.game.enemies[0];
		assertEquals(3, boss.kind);
		Handset.frames(canvas, 1);
		assertEquals(Player.STATE_HURT, boss.state);
		Handset.frames(canvas, 3);
		assertEquals(MagicGameCanvas.STATE_GAME, MagicGameCanvas.currentState);
		boss.timer = 1;
		canvas.game.spawnProjectile(boss.posX + 20, boss.posY - 20, 7, false, 1, 0, 0, 0, 0);
		Handset.frames(canvas, 2);
		assertEquals(Player.STATE_DEAD, boss.state);
		Handset.frames(canvas, 1);
		assertEquals(Player.STATE_DEAD, canvas.game.enemies[1].state);
		assertEquals(MagicGameCanvas.STATE_RIPPLE_SAVE, MagicGameCanvas.currentState);
	}

	@Test
	public void deathOrAFallReturnsToTitleAndContinueResumesWithSavedHealth()
			throws Exception {
		// A walker beside a hero with 1 health: death starts the wipe within 2 frames, and 24
		// frames later comes the return to the title.
		MagicGameCanvas canvas = play(11, new short[][] { enemy(60, 168, 0, 4, 2) });
		Player hero = StagesTest.hero(canvas);
		hero.health = 1;
		Handset.frames(canvas, 2);
		assertEquals(MagicGameCanvas.STATE_RIPPLE_SAVE, MagicGameCanvas.currentState);
		Handset.frames(canvas, 24);
		assertEquals(MagicGameCanvas.STATE_RETURN_TITLE, MagicGameCanvas.currentState);
		canvas = play(11, new short[0][]);
		// At column 9 (x 216) the hero falls; the loop gives it at most 60 frames to set gameOver.
		StagesTest.hero(canvas).posX = 9 * 24;
		for (int i = 0; i < 60 && !GameWorld.gameOver; i++) {
			Handset.frames(canvas, 1);
		}
		assertTrue(GameWorld.gameOver);
		Handset.frames(canvas, 24);
		assertEquals(MagicGameCanvas.STATE_RETURN_TITLE, MagicGameCanvas.currentState);
		// A save holding health 7 must be what the continue restores: 11 frames reach the menu,
		// '5' continues, and 42 + 11 + 14 = 67 frames run the same start sequence that
		// StagesTest.play waits for.
		GameWorld.savedHealth = 7;
		canvas.saveGame();
		Handset.frames(canvas, 11);
		Handset.press(canvas, new int[] { '5' });
		Handset.frames(canvas, 42 + 11 + 14);
		assertEquals(MagicGameCanvas.STATE_GAME, MagicGameCanvas.currentState);
		assertEquals(11, canvas.game.stageIndex);
		assertEquals(7, StagesTest.hero(canvas).health);
	}

	/** Every kind of enemy stands in some stage, and each stage plays without a fault or a fall. */
	@Test
	public void everyKindAppearsAndEveryStagePlays() {
		// One flag per kind 0 to 16; stage 7, the puzzle, has no enemies to play and is skipped.
		boolean[] seen = new boolean[17];
		for (int stage = 0; stage <= 17; stage++) {
			if (stage == 7) {
				continue;
			}
			// Each stage alone, as after a restart: no slot filled by an earlier stage.
			Player.frameRects = new short[17][][];
			// Null keeps each stage's own enemies, whose kinds are the ones being counted.
			MagicGameCanvas canvas = play(stage, null);
			canvas.keyPressed('6');
			// The hero walks right for 300 frames, with health refilled and STATE_GAME forced each
			// frame so that a death, a hint box or the stage's end cannot stop the run.
			for (int frame = 0; frame < 300; frame++) {
				StagesTest.hero(canvas).health = GameWorld.FULL_HEALTH;
				MagicGameCanvas.setState(MagicGameCanvas.STATE_GAME);
				Handset.frames(canvas, 1);
			}
			for (int i = 0; i < canvas.game.enemies.length; i++) {
				Player enemy = canvas.game.enemies[i];
				seen[enemy.kind] = true;
				// Kinds 8 and 10 drop on the hero; the others keep to their ground.
				assertTrue("stage " + stage + ": enemy " + i + " fell", enemy.kind == 8 || enemy.kind == 10
						|| enemy.state == Player.STATE_DEAD || enemy.posY <= Viewport.mapSize[1] * Viewport.TILE);
			}
		}
		for (int kind = 0; kind < seen.length; kind++) {
			assertTrue("kind " + kind, seen[kind]);
		}
	}
}
