import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The play of a stage: its map (Viewport), the heroes, the enemies (Player objects of kinds 0 to
 * 16), shots and effects, and the stage 7 picture puzzle. Stage n is read from /stage{n}.txt:
 * its caption; the hero's start x, y and the goal x (-1 where beating the boss in slot 0 ends
 * it); pairs of column and story entry opened as hints; the map rows; an enemy per row, the 10
 * shorts of Player.applyParams.
 */
public final class GameWorld {
	public static final int PLAYER_INDEX = 0;
	static final int FULL_HEALTH = 10;
	static final int HERO_SPEED = 4;
	static final int UP = 0;
	static final int DOWN = 1;
	static final int LEFT = 2;
	static final int RIGHT = 3;
	/** The heroes' kinds lie outside 0 to 16, so Player.update and draw leave them to this class. */
	static final byte FIRST_HERO = 20;
	static final byte SECOND_HERO = 21;
	static final byte CANNON = 0;
	static final byte COPTER = 1;
	static final int HERO_SHOT = 7;
	static final int PICTURE = 126;
	/** The kinds that have STATE_CROUCH, one bit each. */
	static final int FLINCHING_KINDS = 1 << 0 | 1 << 1 | 1 << 2 | 1 << 5 | 1 << 11 | 1 << 12;
	static final String[] ITEM_NAMES = { "空气炮", "竹蜻蜓", "魔法剑" };

	public static boolean gameOver;
	/** The hero's health, carried into the next stage and saved. */
	public static int savedHealth = FULL_HEALTH;
	/** Per effect: x, y, type, flip, tick. */
	static Vector effects = new Vector();

	/** The heroes; the one played is at PLAYER_INDEX, and the enemies aim at it. */
	public Player[] players;
	public Player[] enemies = new Player[0];
	public Viewport viewport = new Viewport();
	public int stageIndex;
	public int stageStep;
	public int introFrame;
	public int progressBar;
	/** True while a stage is loaded. */
	public boolean stageLoaded;
	/** Frames the finished picture has been shown in stage 7. */
	public int peekFrames;

	Player firstHero = newHero(FIRST_HERO);
	Player secondHero = newHero(SECOND_HERO);
	/** Per shot: x, y, image, side (0 the enemies', 1 the hero's), vx, vy, ax, ay. */
	Vector shots = new Vector();
	int goalX;
	short[] hints = new short[0];
	int nextHint;
	/** The arrows held, indexed by direction: UP, DOWN, LEFT, RIGHT. */
	boolean[] held = new boolean[4];
	/** Ticks left unhurt after a hit, of the bamboo copter's flight and of a sword swing. */
	int unhurtTicks, flightTicks, swordTicks;
	Random randomizer = new Random();
	/** Stage 7: the piece in each of the 3 x 3 cells, 8 the gap. */
	byte[] board = new byte[9];

	public GameWorld() {
		players = new Player[] { firstHero };
	}

	private Player newHero(byte heroKind) {
		Player hero = new Player(this);
		hero.kind = heroKind;
		hero.width = 20;
		hero.height = 30;
		return hero;
	}

	public int random(int n) {
		return randomizer.nextInt(n);
	}

	public static void spawnEffect(int x, int y, int type, int flip) {
		effects.addElement(new int[] { x, y, type, flip, 0 });
	}

	public void spawnProjectile(int x, int y, int type, boolean flag, int side, int vx, int vy,
			int ax, int ay) {
		shots.addElement(new int[] { x, y, type, side, flag ? -vx : vx, vy, ax, ay });
	}

	// ==================== Stage flow ====================

	/** A new game from the first stage. */
	public void newGame() {
		stageIndex = 0;
		savedHealth = FULL_HEALTH;
		gameOver = false;
		stageLoaded = false;
	}

	/** One step of the start animation; when the bar is full the stage is loaded fresh. */
	public boolean isStageDone() {
		if (introFrame++ < 41) {
			return false;
		}
		if (stageIndex != 7) {
			loadStage();
		}
		return true;
	}

	public void resetLevel() {
		if (!stageLoaded) {
			loadStage();
		}
	}

	void loadStage() {
		String[] lines = readLines("/stage" + stageIndex + ".txt");
		viewport.caption = lines[0];
		short[] start = numbers(lines[1]);
		goalX = start[2];
		hints = numbers(lines[2]);
		nextHint = 0;
		int row = 3;
		while (row < lines.length && lines[row].length() > 0
				&& "#./\\".indexOf(lines[row].charAt(0)) >= 0) {
			row++;
		}
		String[] mapRows = new String[row - 3];
		System.arraycopy(lines, 3, mapRows, 0, mapRows.length);
		viewport.setMap(mapRows);
		Vector stageEnemies = new Vector();
		for (; row < lines.length; row++) {
			if (lines[row].length() > 0) {
				Player enemy = new Player(this);
				enemy.applyParams(numbers(lines[row]));
				stageEnemies.addElement(enemy);
			}
		}
		enemies = new Player[stageEnemies.size()];
		stageEnemies.copyInto(enemies);
		// The second hero joins from stage 2.
		players = stageIndex >= 2 ? new Player[] { firstHero, secondHero }
				: new Player[] { firstHero };
		for (int i = 0; i < players.length; i++) {
			Player hero = players[i];
			hero.posX = start[0];
			hero.posY = start[1];
			hero.health = savedHealth;
			hero.state = Player.STATE_FLY;
			hero.velocityY = 0;
			hero.facingLeft = false;
			hero.setAction((byte) 0);
		}
		unhurtTicks = flightTicks = swordTicks = 0;
		held = new boolean[4];
		shots.removeAllElements();
		effects.removeAllElements();
		gameOver = false;
		stageLoaded = true;
	}

	/** Opens story entry id as the dialog. */
	public void handleEvent(int id) {
		held = new boolean[4];
		MagicGameCanvas.storyIndex = (short) id;
		MagicGameCanvas.setState(MagicGameCanvas.STATE_STORY_TEXT);
	}

	/** Advances the effects. */
	public void updateAnimations() {
		for (int i = effects.size() - 1; i >= 0; i--) {
			int[] effect = (int[]) effects.elementAt(i);
			if (++effect[4] >= 8) {
				effects.removeElementAt(i);
			}
		}
	}

	// ==================== Play ====================

	/** One frame of play. */
	public void tick() {
		Player hero = players[PLAYER_INDEX];
		moveHero(hero);
		if (unhurtTicks > 0) {
			unhurtTicks--;
		}
		if (swordTicks > 0) {
			swordTicks--;
		}
		for (int i = 0; i < enemies.length; i++) {
			Player enemy = enemies[i];
			// Those that wait wake when the hero comes into view.
			if (enemy.posX + enemy.width > Viewport.cameraX
					&& enemy.posX < Viewport.cameraX + Viewport.viewWidth) {
				if (enemy.state == 17 && (enemy.kind == 3 || enemy.kind == 6 || enemy.kind == 13)) {
					enemy.setState(enemy.kind == 3 ? Player.STATE_HURT : Player.STATE_LAND);
				} else if (enemy.state == 18 && enemy.kind == 7) {
					enemy.setState(Player.STATE_LAND);
				}
			}
			// Kind 14 follows the boss in slot 0 and dies with it.
			if (enemy.kind == 14 && enemies[0].state == Player.STATE_DEAD) {
				enemy.timer = 0;
			}
			enemy.update();
			touch(hero, enemy);
		}
		moveShots(hero);
		updateAnimations();
		if (nextHint < hints.length && hero.posX / Viewport.TILE >= hints[nextHint]) {
			nextHint += 2;
			handleEvent(hints[nextHint - 1]);
		}
		savedHealth = hero.health;
		if (hero.posY > Viewport.mapSize[1] * Viewport.TILE + 48) {
			gameOver = true;
		}
		if (gameOver || hero.health <= 0 || (goalX >= 0 ? hero.posX >= goalX : bossBeaten())) {
			MagicGameCanvas.setState(MagicGameCanvas.STATE_RIPPLE_SAVE);
		}
	}

	/** Kinds 6 and 13 end their stage themselves. */
	private boolean bossBeaten() {
		Player boss = enemies[0];
		return boss.kind != 6 && boss.kind != 13 && boss.state == Player.STATE_DEAD
				&& boss.allOthersDead();
	}

	private void moveHero(Player hero) {
		int dx = (held[RIGHT] ? HERO_SPEED : 0) - (held[LEFT] ? HERO_SPEED : 0);
		if (dx != 0) {
			hero.facingLeft = dx < 0;
			hero.moveBy(dx, 0);
		}
		if (hero.action == 5 || flightTicks > 0) {
			// Flying: the arrows move the hero in four directions.
			if (flightTicks > 0) {
				flightTicks--;
			}
			hero.velocityY = 0;
			if (held[UP]) {
				rise(hero, -HERO_SPEED);
			} else if (held[DOWN]) {
				hero.moveBy(0, HERO_SPEED);
			}
			return;
		}
		if (hero.velocityY < 0) {
			rise(hero, hero.velocityY);
			hero.velocityY += Player.gravity;
		} else {
			hero.velocityY = Math.min(hero.velocityY + Player.gravity, 12);
			hero.state = Player.STATE_FLY;
			hero.moveBy(0, hero.velocityY);
			if (hero.state == Player.STATE_LAND) {
				hero.velocityY = 0;
			}
		}
	}

	/** moveBy leaves rising to its callers: the head stops under ground. */
	private void rise(Player hero, int dy) {
		int top = hero.posY - hero.height + dy;
		if (viewport.isSolid(hero.posX + 2, top) && viewport.isSolid(hero.posX + hero.width - 2, top)) {
			hero.posY += dy;
		} else {
			hero.velocityY = 0;
		}
	}

	private static boolean overlaps(Entity a, int x, int y, int w, int h) {
		return a.posX < x + w && x < a.posX + a.width && a.posY - a.height < y && y - h < a.posY;
	}

	/** A stomp from above hits the enemy; any other touch of a live one hurts the hero. */
	private void touch(Player hero, Player enemy) {
		if (enemy.state == Player.STATE_DEAD
				|| !overlaps(hero, enemy.posX, enemy.posY, enemy.width, enemy.height)) {
			return;
		}
		if (hero.velocityY > 0 && hero.posY - (enemy.posY - enemy.height) < 12) {
			hit(enemy);
			hero.velocityY = -Player.jumpPower / 2;
		} else {
			hurt(hero);
		}
	}

	/** Takes one from the enemy's hit points; a kind that can flinch does so unless it dies. */
	private void hit(Player enemy) {
		if (--enemy.timer > 0 && enemy.state != Player.STATE_CROUCH
				&& (FLINCHING_KINDS >> enemy.kind & 1) != 0) {
			enemy.setState(Player.STATE_CROUCH);
		}
	}

	private void hurt(Player hero) {
		if (unhurtTicks == 0) {
			hero.health--;
			unhurtTicks = 20;
		}
	}

	private void moveShots(Player hero) {
		for (int i = shots.size() - 1; i >= 0; i--) {
			int[] shot = (int[]) shots.elementAt(i);
			shot[0] += shot[4];
			shot[1] += shot[5];
			shot[4] += shot[6];
			shot[5] += shot[7];
			boolean spent = !viewport.isSolid(shot[0], shot[1])
					|| Math.abs(shot[0] - hero.posX) > Viewport.viewWidth
					|| shot[1] > Viewport.mapSize[1] * Viewport.TILE;
			if (shot[3] == 0 && overlaps(hero, shot[0], shot[1] + 10, 10, 10)) {
				hurt(hero);
				spent = true;
			}
			for (int e = 0; shot[3] == 1 && !spent && e < enemies.length; e++) {
				Player enemy = enemies[e];
				if (enemy.state != Player.STATE_DEAD
						&& overlaps(enemy, shot[0], shot[1] + 10, 10, 10)) {
					hit(enemy);
					spent = true;
				}
			}
			if (spent) {
				shots.removeElementAt(i);
			}
		}
	}

	/** UP, DOWN, LEFT or RIGHT for an arrow or 2, 8, 4, 6; -1 for any other key. */
	static int direction(int key) {
		switch (key) {
		case MagicGameCanvas.KEY_UP:
		case '2':
			return UP;
		case MagicGameCanvas.KEY_DOWN:
		case '8':
			return DOWN;
		case MagicGameCanvas.KEY_LEFT:
		case '4':
			return LEFT;
		case MagicGameCanvas.KEY_RIGHT:
		case '6':
			return RIGHT;
		default:
			return -1;
		}
	}

	public void onKey(int key) {
		Player hero = players[PLAYER_INDEX];
		int direction = direction(key);
		if (direction >= 0) {
			held[direction] = true;
		}
		if (direction == UP && hero.state == Player.STATE_LAND && hero.action != 5
				&& flightTicks == 0) {
			hero.velocityY = -Player.jumpPower;
			hero.state = Player.STATE_FLY;
		}
		switch (key) {
		case '0':
			if (hero.kind == FIRST_HERO) {
				hero.ammo = (byte) (hero.ammo == CANNON ? COPTER : CANNON);
			}
			break;
		case '*':
			switchHero();
			break;
		case MagicGameCanvas.KEY_FIRE:
		case '5':
			useItem(hero);
			break;
		default:
			break;
		}
	}

	public void onKeyReleased(int key) {
		int direction = direction(key);
		if (direction >= 0) {
			held[direction] = false;
		}
	}

	/** The other hero takes the place of the one played; PLAYER_INDEX stays 0. */
	private void switchHero() {
		if (players.length < 2) {
			return;
		}
		Player from = players[0];
		Player to = players[1];
		to.posX = from.posX;
		to.posY = from.posY;
		to.state = from.state;
		to.velocityY = from.velocityY;
		to.facingLeft = from.facingLeft;
		to.health = from.health;
		to.setAction(from.action);
		players[0] = to;
		players[1] = from;
	}

	private void useItem(Player hero) {
		if (hero.kind == SECOND_HERO) {
			// The sword: a short hit in front.
			swordTicks = 4;
			for (int i = 0; i < enemies.length; i++) {
				Player enemy = enemies[i];
				if (enemy.state != Player.STATE_DEAD && overlaps(enemy,
						hero.facingLeft ? hero.posX - 28 : hero.posX + hero.width, hero.posY,
						28, hero.height)) {
					hit(enemy);
				}
			}
		} else if (hero.ammo == COPTER) {
			if (flightTicks == 0) {
				flightTicks = 40;
			}
		} else {
			// The air cannon: one shot on screen at a time.
			for (int i = 0; i < shots.size(); i++) {
				if (((int[]) shots.elementAt(i))[3] == 1) {
					return;
				}
			}
			spawnProjectile(hero.facingLeft ? hero.posX - 10 : hero.posX + hero.width,
					hero.posY - 22, HERO_SHOT, hero.facingLeft, 1, 10, 0, 0, 0);
		}
	}

	// ==================== Drawing ====================

	/** The view on the hero, the map, heroes, enemies, shots, effects and the hero's health. */
	public void drawWorld(Graphics g) {
		Player hero = players[PLAYER_INDEX];
		boolean lookDown = held[DOWN] && hero.action != 5 && flightTicks == 0;
		Viewport.offsetX = viewport.toScreenX(hero.posX + 12);
		Viewport.offsetY = viewport.toScreenY(hero.posY + (lookDown ? 72 : 0));
		Viewport.cameraX = Viewport.offsetX;
		g.translate(-Viewport.offsetX - g.getTranslateX(), -Viewport.offsetY - g.getTranslateY());
		int left = Viewport.offsetX;
		int top = Viewport.offsetY;
		SpriteRenderer.fillRect((byte) 1, left, top, MagicGameCanvas.SCREEN_WIDTH,
				MagicGameCanvas.SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0x0088CCEE, 0);
		for (int y = top / Viewport.TILE * Viewport.TILE; y < top
				+ MagicGameCanvas.SCREEN_HEIGHT; y += Viewport.TILE) {
			for (int x = left / Viewport.TILE * Viewport.TILE; x < left
					+ MagicGameCanvas.SCREEN_WIDTH; x += Viewport.TILE) {
				char tile = viewport.tileAt(x, y);
				if (tile == '#') {
					SpriteRenderer.fillRect((byte) 1, x, y, Viewport.TILE, Viewport.TILE, true,
							Graphics.TOP | Graphics.LEFT, 0x00886633, 2);
				}
				// A slope is drawn as four steps.
				for (int step = 0; tile != '#' && tile != '.' && step < 4; step++) {
					int h = (tile == '/' ? step + 1 : 4 - step) * 6;
					SpriteRenderer.fillRect((byte) 1, x + step * 6, y + Viewport.TILE, 6, h, true,
							Graphics.BOTTOM | Graphics.LEFT, 0x00886633, 2);
				}
			}
		}
		if (goalX >= 0) {
			SpriteRenderer.fillRect((byte) 1, goalX, 0, 4, Viewport.mapSize[1] * Viewport.TILE,
					true, Graphics.TOP | Graphics.LEFT, 0x00FFDD00, 1);
		}
		// The hero blinks while unhurt after a hit.
		if (unhurtTicks % 2 == 0) {
			byte[][] frames = hero.kind == FIRST_HERO
					? new byte[][] { { 0, 0, 39, 41 }, { 39, 1, 29, 40 }, { 69, 0, 43, 41 } }
					: new byte[][] { { 0, 0, 35, 43 } };
			int frame = hero.state == Player.STATE_FLY ? 2 : (held[LEFT] || held[RIGHT])
					? MagicGameCanvas.animTick / 2 % 2 : 0;
			SpriteRenderer.drawSprite(hero.kind == FIRST_HERO ? 73 : 100,
					hero.posX + hero.width / 2, hero.posY, frames[Math.min(frame,
							frames.length - 1)], Graphics.BOTTOM | Graphics.HCENTER,
					hero.facingLeft ? 1 : 0, 60);
		}
		if (swordTicks > 0) {
			SpriteRenderer.fillRect((byte) 1, hero.facingLeft ? hero.posX - 28 : hero.posX
					+ hero.width, hero.posY - 20, 28, 4, true, Graphics.TOP | Graphics.LEFT,
					0x00EEEEFF, 61);
		}
		for (int i = 0; i < enemies.length; i++) {
			enemies[i].draw();
		}
		for (int i = 0; i < shots.size(); i++) {
			int[] shot = (int[]) shots.elementAt(i);
			SpriteRenderer.drawRegion(shot[2], shot[0], shot[1], 0, 0, 10, 10,
					Graphics.TOP | Graphics.LEFT, 0, 70);
		}
		for (int i = 0; i < effects.size(); i++) {
			int[] effect = (int[]) effects.elementAt(i);
			int radius = 4 + effect[4] * 3;
			SpriteRenderer.drawArc((byte) 2, effect[0], effect[1], radius * 2, radius * 2, 0,
					360, false, Graphics.VCENTER | Graphics.HCENTER, 0x00FFFFFF, 45);
		}
		for (int i = 0; i < hero.health; i++) {
			SpriteRenderer.fillRect((byte) 1, left + 4 + i * 7, top + 4, 5, 8, true,
					Graphics.TOP | Graphics.LEFT, 0x00FF2020, 9000);
		}
		SpriteRenderer.drawText((byte) 4, ITEM_NAMES[hero.kind == FIRST_HERO ? hero.ammo : 2],
				left + MagicGameCanvas.SCREEN_WIDTH - 4, top + 2, Graphics.TOP | Graphics.RIGHT,
				0x00FFFFFF, 0x00000000, 9000);
	}

	// ==================== Stage 7: the picture puzzle ====================

	/** Lays the picture out with one gap and shuffles it by legal moves. */
	public void shufflePuzzle() {
		for (byte cell = 0; cell < 9; cell++) {
			board[cell] = cell;
		}
		for (int moves = 0; moves < 80 || solved(); moves++) {
			slide(random(4));
		}
		MagicGameCanvas.setState(MagicGameCanvas.STATE_GAME_INFO);
	}

	/** The shuffled board and the line that asks for the right soft key. */
	public void drawPuzzleStart() {
		drawPuzzle(Viewport.offsetX, Viewport.offsetY);
		SpriteRenderer.drawText((byte) 4, "按右软键开始", Viewport.offsetX + 88,
				Viewport.offsetY + 180, Graphics.BOTTOM | Graphics.HCENTER, 0x00FFFFFF, 10);
		MagicGameCanvas.instance.drawSoftKeys(-1, 0);
	}

	/** Each direction slides the piece beside the gap into it. */
	public void movePuzzle(int key) {
		int direction = direction(key);
		if (direction >= 0 && slide(direction) && solved()) {
			MagicGameCanvas.setState(MagicGameCanvas.STATE_LEVEL_END);
		}
	}

	/** Counts the frames of the finished picture, then play goes on. */
	public void peekPicture() {
		if (++peekFrames > 15) {
			peekFrames = 0;
			MagicGameCanvas.setState(MagicGameCanvas.STATE_SHOW_MAP);
		}
	}

	/** The solved picture and a short line, while selectedIndex counts up. */
	public void drawSolvedPuzzle() {
		drawPicture(Viewport.offsetX, Viewport.offsetY);
		SpriteRenderer.drawText((byte) 4, "拼图完成", Viewport.offsetX + 88,
				Viewport.offsetY + 180, Graphics.BOTTOM | Graphics.HCENTER, 0x00FFFFFF, 10);
		MagicGameCanvas.selectedIndex++;
	}

	/** The board, or the finished picture while peekFrames counts. */
	public void drawPuzzle(int x, int y) {
		if (peekFrames > 0) {
			drawPicture(x, y);
			return;
		}
		SpriteRenderer.fillRect((byte) 1, x, y, MagicGameCanvas.SCREEN_WIDTH,
				MagicGameCanvas.SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0, 0);
		for (int cell = 0; cell < 9; cell++) {
			if (board[cell] != 8) {
				drawPiece(board[cell], x + 16 + cell % 3 * 48, y + 24 + cell / 3 * 48);
			}
		}
	}

	private void drawPicture(int x, int y) {
		SpriteRenderer.fillRect((byte) 1, x, y, MagicGameCanvas.SCREEN_WIDTH,
				MagicGameCanvas.SCREEN_HEIGHT, true, Graphics.TOP | Graphics.LEFT, 0, 0);
		for (int piece = 0; piece < 9; piece++) {
			drawPiece(piece, x + 16 + piece % 3 * 48, y + 24 + piece / 3 * 48);
		}
	}

	/** A 48 px piece of the picture, numbered so that its place can be told. */
	private void drawPiece(int piece, int x, int y) {
		SpriteRenderer.drawRegion(PICTURE, x, y, piece % 3 * 48, piece / 3 * 48, 47, 47,
				Graphics.TOP | Graphics.LEFT, 0, 5);
		SpriteRenderer.drawText((byte) 4, String.valueOf(piece + 1), x + 24, y + 14,
				Graphics.TOP | Graphics.HCENTER, 0x00000000, 0x00FFFFFF, 6);
	}

	/** UP, DOWN, LEFT and RIGHT slide into the gap the piece below, above, right or left of it. */
	boolean slide(int direction) {
		int gap = 0;
		while (board[gap] != 8) {
			gap++;
		}
		int[] steps = { 3, -3, 1, -1 };
		int from = gap + steps[direction];
		if (from < 0 || from > 8 || (direction >= LEFT && from / 3 != gap / 3)) {
			return false;
		}
		board[gap] = board[from];
		board[from] = 8;
		return true;
	}

	boolean solved() {
		for (int cell = 0; cell < 9; cell++) {
			if (board[cell] != cell) {
				return false;
			}
		}
		return true;
	}

	// ==================== Stage files ====================

	static String[] readLines(String path) {
		Vector lines = new Vector();
		try {
			InputStream in = GameWorld.class.getResourceAsStream(path);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b = in.read(); b != -1; b = in.read()) {
				bytes.write(b);
			}
			in.close();
			String text = new String(bytes.toByteArray(), "UTF-8");
			int start = 0;
			for (int i = 0; i <= text.length(); i++) {
				if (i == text.length() || text.charAt(i) == '\n') {
					lines.addElement(text.substring(start, i).trim());
					start = i + 1;
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** The numbers of a line, split at spaces. */
	static short[] numbers(String line) {
		Vector found = new Vector();
		int start = 0;
		for (int i = 0; i <= line.length(); i++) {
			if (i == line.length() || line.charAt(i) == ' ') {
				if (i > start) {
					found.addElement(line.substring(start, i));
				}
				start = i + 1;
			}
		}
		short[] result = new short[found.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = Short.parseShort((String) found.elementAt(i));
		}
		return result;
	}
}
