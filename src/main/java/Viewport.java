/**
 * The view and the stage map. The map is rows of 24 px tiles: '.' free, '#' ground, '/' a slope
 * rising to the right and '\' one falling to the right. A slope is met both in its own row (the
 * ceiling queries) and from the row below it (the slope queries); moveBy computes the heights.
 */
public final class Viewport {
	/** The view's top-left in world pixels. */
	public static int offsetX;
	public static int offsetY;
	/** The view's left edge as the actors read it. */
	public static int cameraX;
	public static final int viewWidth = MagicGameCanvas.SCREEN_WIDTH;
	/** Columns and rows of the loaded map. */
	public static int[] mapSize = new int[] { 1, 1 };
	static final int TILE = 24;

	public String caption = "";
	String[] rows = new String[] { "." };

	public static void setOrigin(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	void setMap(String[] mapRows) {
		rows = mapRows;
		mapSize = new int[] { mapRows[0].length(), mapRows.length };
	}

	/** The view origin that centres world x, kept inside the map. */
	public int toScreenX(int x) {
		return Math.max(0, Math.min(x - MagicGameCanvas.SCREEN_WIDTH / 2,
				mapSize[0] * TILE - MagicGameCanvas.SCREEN_WIDTH));
	}

	public int toScreenY(int y) {
		return Math.max(0, Math.min(y - MagicGameCanvas.SCREEN_HEIGHT / 2,
				mapSize[1] * TILE - MagicGameCanvas.SCREEN_HEIGHT));
	}

	/** The tile at a point; beside the map it is ground, above and below it free. */
	char tileAt(int x, int y) {
		if (y < 0 || y >= mapSize[1] * TILE) {
			return '.';
		}
		if (x < 0 || x >= mapSize[0] * TILE) {
			return '#';
		}
		return rows[y / TILE].charAt(x / TILE);
	}

	/** True where a body may move into that point. */
	public boolean isSolid(int x, int y) {
		return tileAt(x, y) != '#';
	}

	/** True where a fall stops. */
	public boolean isGround(int x, int y) {
		return tileAt(x, y) == '#';
	}

	public boolean isSlopeLeft(int x, int y) {
		return tileAt(x, y - TILE) == '\\';
	}

	public boolean isSlopeRight(int x, int y) {
		return tileAt(x, y - TILE) == '/';
	}

	public boolean isCeilingLeft(int x, int y) {
		return tileAt(x, y) == '\\';
	}

	public boolean isCeilingRight(int x, int y) {
		return tileAt(x, y) == '/';
	}
}
