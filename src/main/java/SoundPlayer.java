import java.io.InputStream;

import javax.microedition.media.Manager;

/**
 * Plays the game's music through javax.microedition.media. A handset or machine without sound
 * leaves it quiet.
 */
public class SoundPlayer {
	static javax.microedition.media.Player music;

	/** Starts music id, looping, unless it is already playing. */
	public void playMusic(int id) {
		try {
			if (music != null) {
				if (music.getState() == javax.microedition.media.Player.STARTED) {
					return;
				}
				music.start();
				return;
			}
			InputStream in = getClass().getResourceAsStream("/music" + id + ".mid");
			music = Manager.createPlayer(in, "audio/midi");
			music.realize();
			music.setLoopCount(-1);
			music.start();
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public void stopMusic() {
		try {
			if (music != null) {
				music.stop();
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public static void releaseResources() {
		if (music != null) {
			music.close();
			music = null;
		}
	}
}
