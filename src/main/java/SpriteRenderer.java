import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The depth-sorted draw queue and the image cache. Every draw call queues one entry: its slot goes
 * into drawQueue and its depth into drawKeys; MagicGameCanvas sorts the queue by depth, draws each
 * slot through drawQueued and empties it. Images are /img{id}.png, loaded on first use.
 */
public final class SpriteRenderer {
	static final byte KIND_RECT = 1;
	static final byte KIND_ARC = 2;
	static final byte KIND_IMAGE = 3;
	static final byte KIND_TEXT = 4;
	static final int MAX_ENTRIES = 1024;

	public static int queueSize = 0;
	public static int[] drawQueue = new int[MAX_ENTRIES];
	public static int[] drawKeys = new int[MAX_ENTRIES];
	/**
	 * Per slot: kind, x, y, w, h, then the kind's own values: start and arc angle, or source x and
	 * y, then filled (1) or flip, anchor, colour, outline colour (-1 for none), image id.
	 */
	static int[][] entries = new int[MAX_ENTRIES][12];
	static String[] texts = new String[MAX_ENTRIES];
	/** Indexed by image id + 1, so that id -1 has a place. */
	static Image[] images = new Image[128];
	/** flip 0 as drawn, 1 mirrored left-right, 2 upside down. */
	static final int[] TRANSFORMS = { Sprite.TRANS_NONE, Sprite.TRANS_MIRROR,
			Sprite.TRANS_MIRROR_ROT180 };

	private static void queue(int kind, int x, int y, int w, int h, int a, int b, int flag,
			int anchor, int colour, int outline, int id, String text, int depth) {
		if (queueSize >= MAX_ENTRIES) {
			return;
		}
		int slot = queueSize++;
		int[] e = entries[slot];
		e[0] = kind; e[1] = x; e[2] = y; e[3] = w; e[4] = h; e[5] = a; e[6] = b;
		e[7] = flag; e[8] = anchor; e[9] = colour; e[10] = outline; e[11] = id;
		texts[slot] = text;
		drawQueue[slot] = slot;
		drawKeys[slot] = depth;
	}

	public static void fillRect(byte kind, int x, int y, int w, int h, boolean filled, int anchor,
			int colour, int depth) {
		queue(kind, x, y, w, h, 0, 0, filled ? 1 : 0, anchor, colour, -1, 0, null, depth);
	}

	public static void drawArc(byte kind, int x, int y, int w, int h, int startAngle,
			int arcAngle, boolean filled, int anchor, int colour, int depth) {
		queue(kind, x, y, w, h, startAngle, arcAngle, filled ? 1 : 0, anchor, colour, -1, 0, null,
				depth);
	}

	public static void drawText(byte kind, String text, int x, int y, int anchor, int colour,
			int depth) {
		queue(kind, x, y, 0, 0, 0, 0, 0, anchor, colour, -1, 0, text, depth);
	}

	public static void drawText(byte kind, String text, int x, int y, int anchor, int colour,
			int outline, int depth) {
		queue(kind, x, y, 0, 0, 0, 0, 0, anchor, colour, outline, 0, text, depth);
	}

	public static void drawRegion(int id, int x, int y, int srcX, int srcY, int w, int h,
			int anchor, int flip, int depth) {
		queue(KIND_IMAGE, x, y, w, h, srcX, srcY, flip, anchor, 0, -1, id, null, depth);
	}

	public static void drawSprite(int id, int x, int y, short[] rect, int anchor, int flip,
			int depth) {
		drawRegion(id, x, y, rect[0], rect[1], rect[2], rect[3], anchor, flip, depth);
	}

	public static void drawSprite(int id, int x, int y, byte[] rect, int anchor, int flip,
			int depth) {
		drawRegion(id, x, y, rect[0], rect[1], rect[2], rect[3], anchor, flip, depth);
	}

	/** The whole image. */
	public static void drawSpriteAt(int id, int x, int y, int anchor, int flip, int depth) {
		Image img = loadImage(id);
		if (img != null) {
			drawRegion(id, x, y, 0, 0, img.getWidth(), img.getHeight(), anchor, flip, depth);
		}
	}

	public static Image loadImage(int id) {
		if (images[id + 1] == null) {
			try {
				images[id + 1] = Image.createImage("/img" + id + ".png");
			} catch (Exception err) {
				System.out.println("no image " + id);
			}
		}
		return images[id + 1];
	}

	public static void selectSheet(int id) {
		loadImage(id);
	}

	public static void unloadImage(int id) {
		images[id + 1] = null;
	}

	/** Drops every image but those listed. */
	public static void unloadImagesExcept(int[] keep) {
		for (int i = 0; i < images.length; i++) {
			boolean kept = false;
			for (int k = 0; k < keep.length; k++) {
				kept |= keep[k] + 1 == i;
			}
			if (!kept) {
				images[i] = null;
			}
		}
	}

	public static void loadImages(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			loadImage(ids[i]);
		}
	}

	public static void drawQueued(Graphics g, int slot) {
		int[] e = entries[slot];
		int x = e[1];
		int y = e[2];
		int w = e[3];
		int h = e[4];
		int anchor = e[8];
		g.setColor(e[9]);
		if (e[0] == KIND_TEXT) {
			if (e[10] != -1) {
				g.setColor(e[10]);
				g.drawString(texts[slot], x - 1, y, anchor);
				g.drawString(texts[slot], x + 1, y, anchor);
				g.drawString(texts[slot], x, y - 1, anchor);
				g.drawString(texts[slot], x, y + 1, anchor);
				g.setColor(e[9]);
			}
			g.drawString(texts[slot], x, y, anchor);
			return;
		}
		if (e[0] == KIND_IMAGE) {
			Image img = loadImage(e[11]);
			if (img != null && w > 0 && h > 0) {
				g.drawRegion(img, e[5], e[6], w, h, TRANSFORMS[e[7]], x, y, anchor);
			}
			return;
		}
		// Rectangles and arcs take MIDP's anchors too.
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= h;
		}
		if (e[0] == KIND_ARC) {
			if (e[7] == 1) {
				g.fillArc(x, y, w, h, e[5], e[6]);
			} else {
				g.drawArc(x, y, w, h, e[5], e[6]);
			}
		} else if (e[7] == 1) {
			g.fillRect(x, y, w, h);
		} else {
			g.drawRect(x, y, w, h);
		}
	}
}
