import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the handset starts: shows the one MagicGameCanvas and repaints it about every 90 ms,
 * each paint being one step of the canvas.
 */
public class GameMIDlet extends MIDlet implements Runnable {
	static GameMIDlet instance;
	MagicGameCanvas canvas;
	Thread frameLoop;

	protected void startApp() {
		instance = this;
		if (canvas == null) {
			canvas = new MagicGameCanvas();
		}
		Display.getDisplay(this).setCurrent(canvas);
		if (frameLoop == null) {
			frameLoop = new Thread(this);
			frameLoop.start();
		}
	}

	public void run() {
		while (frameLoop == Thread.currentThread()) {
			canvas.repaint();
			canvas.serviceRepaints();
			try {
				Thread.sleep(90);
			} catch (InterruptedException err) {
				return;
			}
		}
	}

	protected void pauseApp() {
		frameLoop = null;
	}

	protected void destroyApp(boolean unconditional) {
		frameLoop = null;
		SoundPlayer.releaseResources();
	}

	public static void quitApp() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
}
