/**
 * What every actor of a stage holds: its body on the map, its state and the tables of its
 * animation. Player extends it with the behaviour of each kind.
 */
public class Entity {
	/** Left edge and bottom edge, in world pixels. */
	public int posX;
	public int posY;
	public int width;
	public int height;
	public byte kind;
	public byte state;
	byte savedState;
	int stateTick;
	int savedTick;
	public boolean facingLeft;
	byte speed;
	/** An enemy's hit points; the heroes use it as their time unhurt after a hit. */
	int timer;
	int startTimer;
	int phase;
	byte[] frameSeq;
	byte[][] yOffsets;
	/** The heroes' health. */
	public int health;
}
