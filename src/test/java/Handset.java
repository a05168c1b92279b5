import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper: the emulator without a display, with the handset profile of stubs/, and a canvas
 * made and painted as GameMIDlet does it, one paint per frame.
 */
final class Handset {
	static GameMIDlet midlet;
	static Image screen;

	static synchronized void start() {
		try {
			if (screen == null) {
				install();
			}
		} catch (Exception err) {
			throw new IllegalStateException(err);
		}
		// A MIDlet that has ended gives its place to the launcher; the next test gets a new one.
		if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet) {
			MIDletBridge.setThreadMIDletContext(null);
			midlet = new GameMIDlet();
			MIDletBridge.setCurrentMIDlet(midlet);
			GameMIDlet.instance = midlet;
		}
	}

	private static void install() throws Exception {
		EmulatorContext context = new EmulatorContext() {
			final DisplayComponent display = new NoUiDisplayComponent();
			final InputMethod input = new J2SEInputMethod();
			final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			final FontManager fonts = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return display;
			}

			public InputMethod getDeviceInputMethod() {
				return input;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fonts;
			}

			public InputStream getResourceAsStream(String name) {
				return getClass().getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		Common common = new Common(context);
		common.setRecordStoreManager(new MemoryRecordStoreManager());
		common.setDevice(DeviceImpl.create(context, Handset.class.getClassLoader(),
				"handset/device.xml", J2SEDevice.class));
		screen = Image.createImage(MagicGameCanvas.SCREEN_WIDTH, MagicGameCanvas.SCREEN_HEIGHT);
	}

	/** A new canvas, as GameMIDlet makes it, with the save store emptied. */
	static MagicGameCanvas canvas() {
		start();
		Player.game = null;
		MagicGameCanvas canvas = new MagicGameCanvas();
		canvas.deleteSaveData();
		MagicGameCanvas.soundEnabled = false;
		return canvas;
	}

	/** Paints n frames. */
	static void frames(MagicGameCanvas canvas, int n) {
		for (int i = 0; i < n; i++) {
			Graphics g = screen.getGraphics();
			canvas.paint(g);
		}
	}

	/** Presses and releases each key, one frame after each. */
	static void press(MagicGameCanvas canvas, int[] keys) {
		for (int i = 0; i < keys.length; i++) {
			canvas.keyPressed(keys[i]);
			canvas.keyReleased(keys[i]);
			frames(canvas, 1);
		}
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
