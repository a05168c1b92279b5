/**
 * Runs a set of actor kinds numbered 0 to 16, each with its own sprites, movement and state
 * machine. applyParams fills an instance from a short array: position, kind, state, spawn point,
 * speed and timer. It also picks the kind's sprite sheet, frame rectangles and size. update is
 * called once per tick: it switches on kind, then on state, advances stateTick, picks the frame,
 * moves the actor and chooses the next state. draw then renders that frame with per-kind offsets.
 * setState and restoreState keep one saved state and tick so a short state can hand control back,
 * and all instances share one static world reference and one static rect table per kind.
 */
public final class Player extends Entity {
    /**
     * Static and shared by every instance; only the first constructor call sets it, and every
     * moveBy, update and respawn check reads the world through it.
     */
    static GameWorld game;
    /**
     * Index of the current frame, set by update and read by draw both as an index into
     * frameRects[kind] and as the column of the kind-specific offset tables, so it must stay below
     * their length.
     */
    int frame;
    byte action;
    boolean flipped;
    /**
     * Static, so one counter is shared by all instances; every applyParams call sets it back to
     * zero.
     */
    public static int tickCounter;
    /**
     * The state numbers update switches on; update also uses the bare values 17, 18 and 21 as
     * states for some kinds.
     */
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_RUN = 1;
    public static final byte STATE_JUMP = 2;
    public static final byte STATE_LAND = 5;
    public static final byte STATE_SHOOT = 3;
    public static final byte STATE_HURT = 4;
    public static final byte STATE_CROUCH = 6;
    public static final byte STATE_DEAD = 7;
    public static final byte STATE_ATTACK = 8;
    public static final byte STATE_SLIDE = 9;
    public static final byte STATE_THROW = 10;
    public static final byte STATE_SWIM = 11;
    public static final byte STATE_CLIMB = 12;
    public static final byte STATE_FLY = 13;
    public static final byte STATE_SPIN = 14;
    public static final byte STATE_PUNCH = 15;
    public static final byte STATE_KICK = 16;
    /**
     * Grid step moveBy snaps to; every snap rounds a coordinate down to a multiple of this value
     * by integer division, for example 130 / 24 * 24 = 120.
     */
    byte tileSize = 24;
    int offsetX;
    int offsetY;
    int velocityX;
    int velocityY;
    /**
     * Static and indexed by kind 0 to 16. Every instance of a kind shares the rects set by the
     * latest applyParams for that kind, and draw reads the slot of its own kind.
     */
    static short[][][] frameRects = new short[17][][];
    /**
     * Set only by applyParams for kind 6; one row per frame 0 to 4, read by drawKind6Parts.
     */
    byte[][] kind6Parts;
    /**
     * Set only by applyParams for kind 16; one row per frame 0 to 4, read by drawKind16Parts.
     */
    byte[][] kind16Parts;
    int stepTimer;
    int hitCount;
    int shotCount;
    int frameCount;
    /**
     * Home position for respawn; kinds 6, 12 and 13 also use it as the centre of the area they
     * teleport or patrol in.
     */
    int spawnX;
    int spawnY;
    boolean spawnFacing;
    byte lives;
    byte ammo;
    public static byte gravity = 2;
    public static byte jumpPower = 16;
    byte sequenceIndex = 0;
    final byte[] directionX = {-1, -1, -1, 1, 1, 1};
    final byte[] hitWidths = {12, 8, 12, 12, 3, 3};
    int rangeMin;
    int rangeMax;
    byte pauseTimer;
    /**
     * Ticks kind 4 stays in STATE_LAND; after each STATE_FLY run it is reset to 25 plus
     * game.random(10).
     */
    byte idleLength = 25;
    /**
     * Ticks kind 3 runs in STATE_HURT before pausing; after each attack it is reset to 10 plus
     * game.random(30).
     */
    byte walkLength = 10;
    /**
     * Kind 6 draw offsets by frame 0 to 4: row 0 is the x offset when facing left, row 1 the x
     * offset when facing right, row 2 the y offset.
     */
    byte[][] kind6Offsets= {{-2,-2, 3, 0,-2},{-4,-4,-5, 0,-1},{0,0,6,8,5}};
    /**
     * Kind 7 draw offsets by frame 0 to 3, laid out like kind6Offsets: x when facing left, x when
     * facing right, then y.
     */
    byte[][] kind7Offsets= {{-5,-5,-5,-14,},{-3,-3,-3,-5},{0,2,3,2}};
    /**
     * Kind 8 draw offsets by frame 0 to 3: row 0 is x and row 1 is y, with no dependence on
     * facing.
     */
    byte[][] kind8Offsets= {{0,-11,-11,0},{0,0,-5,0}};
    /**
     * Kind 10 offsets, same layout as kind8Offsets.
     */
    byte[][] kind10Offsets= {{0,-9,-14,0},{0,0,-5,0}};
    /**
     * Kind 12 x offsets by frame 0 to 3, row 0 when facing left and row 1 otherwise; y is not
     * offset.
     */
    byte[][] kind12Offsets= {{-4,-6,-4,-8},{-13,-15,-15,-14}};
    /**
     * Kind 13 x offsets for frames 0 to 2, row 0 when facing left and row 1 otherwise.
     */
    byte[][] kind13Offsets= {{-9,-13,-20},{-8,-12,-19}};
    /**
     * Kind 16 x offsets by frame 0 to 4; row 0 is used when not facing left and row 1 when facing
     * left, the reverse of the other tables.
     */
    byte[][] kind16Offsets= {{-12,-11,-13,4,-19},{-15,-16,-26,-26,-23}};
    /**
     * Only the first owner passed in is kept, because game is static; owners passed to later
     * instances are ignored.
     */
    public Player(GameWorld owner) {
        if (game == null) {
            game = owner;
        }
    }

    /**
     * Each row of kind6Parts is a run of 5-byte parts: rect index, x offset when not flipped, y
     * offset, x offset when flipped, and a draw flag whose low bit is toggled when flipped. Row
     * length must be a multiple of 5.
     */
    private void drawKind6Parts(int baseX, int baseY, int frameIndex, boolean flip, int anchor) {
        // Each part is placed at base plus its own offset, so one frame is built from several
        // small rects. For example, the last row holds part {0, 6, -16, 4, 0}: rect 0 is drawn at
        // baseX+6 and baseY-16, or at baseX+4 with flag 1 when flipped.
        byte[] parts = this.kind6Parts[frameIndex];
        for (int i = 0; i < parts.length; i += 5) {
            // Rect indexes are looked up in the rect table of this instance's kind, so
            // frameRects[kind] must already hold the kind 6 rects set by applyParams.
            SpriteRenderer.drawSprite(12, baseX + parts[i + (flip ? 3 : 1)], baseY + parts[i + 2], this.frameRects[this.kind][parts[i]], 36, (byte) (flip ? parts[i+4] ^ 1 : parts[i+4]), anchor);
        }
    }

    /**
     * Same 5-byte layout as drawKind6Parts, read from kind16Parts and passing a different first
     * argument.
     */
    private void drawKind16Parts(int baseX, int baseY, int frameIndex, boolean flip, int anchor) {
        // Any rect index in a row must exist in frameRects[kind]; applyParams gives kind 16 a
        // table of 35 rects.
        byte[] parts = this.kind16Parts[frameIndex];
        for (int i = 0; i < parts.length; i += 5) {
            // Same lookup and flag toggle as drawKind6Parts, using sheet 10 and the kind 16 rect
            // table.
            SpriteRenderer.drawSprite(10, baseX + parts[i + (flip ? 3 : 1)], baseY + parts[i + 2], this.frameRects[this.kind][parts[i]], 36, (byte) (flip ? parts[i+4] ^ 1 : parts[i+4]), anchor);
        }
    }
    /**
     * params must hold at least ten entries, read in this order: x, y, kind, state, facing flag,
     * spawn x, spawn y, spawn facing flag, speed, start timer. Any kind outside 0 to 16 matches no
     * case and leaves the rects and size unchanged.
     */
    public void applyParams(short[] params) {
        this.posX = params[0];
        this.posY = params[1];
        this.kind = (byte)params[2];
        this.state = (byte)params[3];
        this.facingLeft = params[4] == 1;
        this.spawnX = params[5];
        this.spawnY = params[6];
        this.spawnFacing = params[7] == 1;
        this.speed = (byte)params[8];
        this.startTimer = params[9];
        // Starting timer at startTimer keeps update from forcing STATE_DEAD on the first tick, as
        // long as startTimer is above zero.
        this.timer = this.startTimer;
        this.phase = 1;
        tickCounter = 0;
        switch (this.kind) {
            case 0: {
                // Each case selects a sheet before filling the kind's rects; all cases except 14
                // select the same sheet number that draw later uses.
                SpriteRenderer.selectSheet(124);
                // Each rect is four shorts; frames on one row sit side by side, so each x is the
                // previous x plus its width, as in 0 then 28 here.
                this.frameRects[this.kind] = new short[][] {{0, 0, 28, 20}, {28, 0, 28, 20}};
                this.width = 24;
                this.height = 20;
                break;
            }
            case 1: {
                SpriteRenderer.selectSheet(17);
                this.frameRects[this.kind] = new short[][] {{0, 0, 35, 26}, {35, 0, 35, 26}, {70, 0, 35, 26}};
                this.width = 34;
                this.height = 20;
                break;
            }
            case 2: 
            // Kinds 2 and 5 share the same sheet and rect values, but each gets its own slot in
            // frameRects.
            case 5: {
                SpriteRenderer.selectSheet(3);
                this.frameRects[this.kind] = new short[][] {{0, 0, 41, 22}, {41, 0, 41, 22}, {82, 0, 41, 22}};
                this.width = 41;
                this.height = 22;
                break;
            }
            case 3: {
                SpriteRenderer.selectSheet(33);
                // The third rect is larger than the first two, and draw shifts frame 2 by -18 and
                // 23 to line it up.
                this.frameRects[this.kind] = new short[][] {{0, 0, 64, 71}, {64, 0, 64, 71}, {128, 0, 100, 84}};
                this.width = 64;
                this.height = 36;
                break;
            }
            case 4: {
                SpriteRenderer.selectSheet(24);
                this.frameRects[this.kind] = new short[][] {{0, 11, 20, 27}, {20, 11, 20, 27}, {40, 10, 21, 28}, {61, 9, 26, 29}, {88, 2, 23, 36}};
                this.width = 18;
                this.height = 24;
                break;
            }
            case 6: {
                SpriteRenderer.selectSheet(12);
                this.frameRects[this.kind] = new short[][] {{0, 0, 17, 17}, {17, 0, 17, 11}, {25, 11, 4, 7}, {34, 0, 10, 8}, {34, 8, 10, 9}, {45, 1, 4, 12}, {50, 1, 27, 20}, {0, 18, 26, 30}, {26, 18, 24, 28}, {52, 21, 9, 12}, {62, 21, 9, 11}, {73, 22, 2, 8}, {50, 34, 27, 10}};
                // Five rows, one per frame 0 to 4, each a multiple of five bytes. Row 0 has 35
                // bytes and so draws seven parts, while row 4 has ten bytes and draws two.
                this.kind6Parts = new byte[][] {{2, 16,-24, 10, 0, 4, 20,-22 , 0, 0, 5, 26,-10 , 0, 0, 12, 1, 0, 2, 0, 10, 17,-10 , 4, 0, 11, 15,-10 , 13, 0, 0, 0, -7 , 13, 0}, {2, 16,-24, 10, 0, 5, 26,-10 , 0, 0, 12, 1, 0, 2, 0, 11, 15,-10 , 13, 0, 0, 0, -7 , 13, 0, 9, 17,-10 , 4, 0, 3, 20,-22 , 0, 0}, {1, 4,-31, 5, 0, 7, 0, -3 , 0, 0, 2, 17, 0, 5, 0}, {1, 6,-31, 1, 0, 11, 4,-25 , 18, 0, 8, 0, -3 , 0, 0, 2, 8, 0, 12, 0}, {0, 6,-16, 4, 0, 6, 0, 0 , 0, 0}};
                this.width = 24;
                this.height = 30;
                break;
            }
            case 7: {
                SpriteRenderer.selectSheet(89);
                this.frameRects[this.kind] = new short[][] {{0, 0, 24, 26}, {24, 0, 24, 28}, {48, 0, 24, 32}, {73, 0, 35, 35}};
                this.width = 16;
                this.height = 24;
                break;
            }
            case 8: {
                SpriteRenderer.selectSheet(18);
                // Rect 3 has zero size; the STATE_DEAD sequence alternates it with frame 2.
                this.frameRects[this.kind] = new short[][] {{0, 0, 24, 42}, {24, 0, 40, 27}, {24, 27, 46, 15}, {0, 0, 0, 0}};
                this.width = 24;
                this.height = 24;
                break;
            }
            case 9: {
                SpriteRenderer.selectSheet(23);
                this.frameRects[this.kind] = new short[][] {{0, 0, 21, 31}, {21, 0, 21, 29}};
                this.width = 24;
                this.height = 24;
                break;
            }
            case 10: {
                SpriteRenderer.selectSheet(19);
                this.frameRects[this.kind] = new short[][] {{0, 0, 24, 38}, {24, 0, 43, 23}, {24, 23, 53, 23}, {0, 0, 0, 0}};
                this.width = 24;
                this.height = 24;
                break;
            }
            case 11: {
                SpriteRenderer.selectSheet(125);
                this.frameRects[this.kind] = new short[][] {{80, 0, 40, 40}, {40, 0, 40, 40}, {0, 0, 40, 40}};
                this.width = 20;
                this.height = 40;
                break;
            }
            case 12: {
                SpriteRenderer.selectSheet(75);
                this.frameRects[this.kind] = new short[][] {{0, 0, 37, 35}, {37, 1, 41, 34}, {78, 1, 39, 34}, {117, 0, 42, 35}};
                this.width = 20;
                this.height = 35;
                break;
            }
            case 13: {
                SpriteRenderer.selectSheet(6);
                this.frameRects[this.kind] = new short[][] {{0, 0, 41, 63}, {41, 0, 49, 63}, {90, 0, 64, 63}};
                this.width = 24;
                this.height = 60;
                break;
            }
            case 14: {
                SpriteRenderer.selectSheet(61);
                // The third rect has zero size, and the STATE_DEAD sequence reaches frame 2 only
                // in its last ticks.
                this.frameRects[this.kind] = new short[][] {{0, 0, 92, 28}, {0, 28, 92, 30}, {0, 0, 0, 0}};
                this.width = 64;
                this.height = 30;
                break;
            }
            case 15: {
                SpriteRenderer.selectSheet(8);
                // Sets no width or height, so the values held before this call stay in place.
                this.frameRects[this.kind] = new short[][] {{0, 0, 49, 85}, {0, 85, 49, 36}, {0, 0, 0, 0}};
                break;
            }
            case 16: {
                SpriteRenderer.selectSheet(10);
                // Thirty-five rects that the five kind16Parts rows combine into frames 0 to 4.
                this.frameRects[this.kind] = new short[][] {{0, 0, 27, 28}, {27, 0, 27, 28}, {55, 0, 27, 42}, {82, 0, 21, 13}, {103, 1, 7, 8}, {82, 13, 28, 28}, {0, 28, 23, 14}, {23, 28, 23, 8}, {23, 36, 24, 5}, {47, 28, 4, 11}, {51, 28, 4, 14}, {0, 42, 31, 35}, {31, 42, 46, 15}, {77, 42, 13, 6}, {77, 50, 7, 14}, {84, 48, 7, 17}, {91, 41, 18, 14}, {31, 57, 38, 11}, {69, 58, 7, 8}, {94, 55, 15, 21}, {28, 77, 3, 4}, {31, 68, 14, 13}, {45, 68, 15, 13}, {60, 68, 11, 14}, {71, 66, 12, 10}, {0, 77, 15, 12}, {15, 78, 13, 11}, {28, 81, 11, 9}, {39, 82, 3, 7}, {42, 82, 19, 7}, {61, 83, 10, 6}, {71, 76, 12, 13}, {83, 65, 11, 25}, {94, 77, 10, 11}, {105, 77, 4, 4}};
                this.kind16Parts = new byte[][] {{0,9,-32,15,0,33,0,-38,41,0,9,36,-42,11,0,24,36,-32,3,0,22,36,-19,0,0,28,33,-25,15,0,27,36,-10,4,0,7,13,-10,15,0,31,17,0,22,0,34,14,-22,33,0,4,9,-24,35,0,6,13,-18,15,0},{1,9,-32,15,0,33,0,-38,41,0,23,36,-37,4,0,25,36,-25,0,0,6,12,-18,16,0,10,32,-18,15,0,20,10,-28,38,0,8,12,-13,15,0,26,36,-14,2,0,31,16,0,23,0},{2,8,-21,28,0,3,35,-48,7,0,5,35,-20,0,0,29,15,-14,29,0,30,0,-27,53,0,16,18,0,27,0},{32,31,-41,4,0,21,17,-51,15,0,11,0,-17,15,0,18,10,-52,29,0,19,31,-20,0,0,15,9,0,30,0},{17,24,-15,4,0,12,20,0,0,0,14,13,0,46,0,13,0,-1,53,0}};
                this.width = 24;
                this.height = 60;
                break;
            }
        }
    }

    /**
     * Keeps the old state and tick so restoreState can swap back; the new state always starts at
     * tick 0. Calling it with the current state restarts that state, which several kinds use to
     * loop. Only one level is saved, so a second call overwrites the first saved state.
     */
    public void setState(byte newState) {
        this.savedTick = this.stateTick;
        this.stateTick = 0;
        this.savedState = this.state;
        this.state = newState;
    }
    /**
     * Swaps the current and saved states and resumes the saved tick, so a state such as
     * STATE_CROUCH ends by returning to the interrupted state where it stopped. savedTick is left
     * as it was, so a second call restores that same tick again.
     */
    public void restoreState() {
        this.stateTick = this.savedTick;
        byte leftState = this.state;
        this.state = this.savedState;
        this.savedState = leftState;
    }
    
    /**
     * Heroes only: the action they are in. Action 5 flies in four directions.
     */
    public void setAction(byte action) {
        this.action = action;
    }

    /**
     * Only STATE_FLY is turned into STATE_LAND; moveBy calls this whenever a downward move hits
     * ground or a slope, and every other state is left as it is.
     */
    public void checkLanding() {
        if (this.state == STATE_FLY) {
            this.setState(STATE_LAND);
        }
    }
    
    /**
     * posY is the bottom edge and posX the left edge. Horizontal moves test two points on the
     * leading edge, one pixel inside the bottom and top. Vertical handling runs only when dy is
     * positive, so a zero or negative dy never changes posY here.
     */
    public void moveBy(int dx, int dy) {
        Viewport map = game.viewport;
        if (dx > 0) {
            // The step is taken only when isSolid returns true at both sample points; otherwise
            // posX snaps so the right edge sits on a tile boundary.
            if (map.isSolid(this.posX + this.width + dx, this.posY - 1) && map.isSolid(this.posX + this.width + dx, this.posY - this.height + 1)) {
                this.posX += dx;
            } else {
                // Example: posX 100, width 24, dx 6 gives (100 + 24 + 6) / 24 * 24 - 24 = 96,
                // putting the right edge at 120.
                this.posX = (this.posX + this.width + dx) / this.tileSize * this.tileSize - this.width;
            }
        }
        if (dx < 0) {
            if (map.isSolid(this.posX + dx, this.posY - 1) && map.isSolid(this.posX + dx, this.posY - this.height + 1)) {
                this.posX += dx;
            } else {
                // Example: posX 30, dx -8 gives (30 - 8) / 24 * 24 + 24 = 24, so the left edge
                // rests on the next boundary to the right.
                this.posX = (this.posX + dx) / this.tileSize * this.tileSize + this.tileSize;
            }
        }
        if (dy > 0) {
            // Either bottom corner, inset two pixels from each side, touching ground at the new
            // height stops the fall.
            if (map.isGround(this.posX + 2, this.posY + dy) || map.isGround(this.posX + this.width - 2, this.posY + dy)) {
                // The bottom is snapped to the top of the tile row holding the new bottom: posY
                // 110 with dy 6 gives 116 / 24 * 24 = 96.
                this.posY = (this.posY + dy) / this.tileSize * this.tileSize;
                this.checkLanding();
            } else {
                this.posY += dy;
            }
            // The slope test uses the centre x and the posY already updated above, so it can
            // overwrite the ground snap from the same call.
            if (map.isSlopeLeft(this.posX + this.width / 2, this.posY - 1 + dy)) {
                // The height follows the centre's position inside its tile. Example: posY 96, dy
                // 6, centre x 110 gives (96 - 1 + 6 - 24) / 24 * 24 + 110 % 24 - 1 = 72 + 14 - 1 =
                // 85.
                this.posY = (short)((this.posY - 1 + dy - this.tileSize) / this.tileSize * this.tileSize + (this.posX + this.width / 2) % this.tileSize - 1);
                this.checkLanding();
            } else if (map.isSlopeRight(this.posX + this.width / 2, this.posY - 1 + dy)) {
                // Mirror of the left slope: with the same numbers it gives 72 + 24 - 14 - 1 = 81,
                // so height falls as the centre moves right.
                this.posY = (short)((this.posY - 1 + dy - this.tileSize) / this.tileSize * this.tileSize + this.tileSize - (this.posX + this.width / 2) % this.tileSize - 1);
                this.checkLanding();
            }
            if (map.isCeilingLeft(this.posX + this.width / 2, this.posY - 1 + dy)) {
                // Same shape as the slope formulas without the one-tile lift. With posY 96, dy 6
                // and centre x 110 it gives 101 / 24 * 24 + 14 - 1 = 109.
                this.posY = (short)((this.posY - 1 + dy) / this.tileSize * this.tileSize + (this.posX + this.width / 2) % this.tileSize - 1);
                this.checkLanding();
            } else if (map.isCeilingRight(this.posX + this.width / 2, this.posY - 1 + dy)) {
                this.posY = (short)((this.posY - 1 + dy) / this.tileSize * this.tileSize + this.tileSize - (this.posX + this.width / 2) % this.tileSize - 1);
                this.checkLanding();
            }
        }
        // Clamping applies only while the canvas is in STATE_GAME. The range is 0 to mapSize[0] *
        // tileSize - tileSize; with mapSize[0] of 50 that is 0 to 1176.
        if (MagicGameCanvas.currentState == MagicGameCanvas.STATE_GAME) {
            this.posX = (short)Math.max(0, this.posX);
            this.posX = (short)Math.min(this.posX, Viewport.mapSize[0] * this.tileSize - this.tileSize);
        }
    }
    /**
     * Slot 0 is skipped on purpose. The result is true when every enemy from slot 1 up is in
     * STATE_DEAD, which also holds when there is no such slot, and every slot checked must hold an
     * object.
     */
    public boolean allOthersDead() {
        for (int slot = 1; slot < game.enemies.length; ++slot) {
            if (game.enemies[slot].state != STATE_DEAD) {
                return false;
            }
        }
        return true;
    }

    /**
     * tick must be 0 to 7; ticks 0 and 7 map to the zero-sized fourth rect. The y is lowered by
     * half the chosen rect's height: tick 3 picks frame 1, height 7, so baseY + 3. update calls
     * this for kind 7, so it draws during the update pass.
     */
    public void drawEffect(int baseX, int baseY, int tick) {
        byte[][] effectFrames = {{58, 33, 13, 5},{32, 32, 23, 7},{0, 29, 31, 10},{0, 0, 0, 0}};
        byte[] tickToFrame = {3,0,0,1,1,2,2,3};
        SpriteRenderer.drawSprite(89, baseX, baseY + effectFrames[tickToFrame[tick]][3] / 2, effectFrames[tickToFrame[tick]], 36, (byte) 1, 45);
    }
    /**
     * Runs one tick: the dead check comes first, then the per-kind state machine. Most states read
     * frameSeq[stateTick] before incrementing, so stateTick must stay below the sequence length.
     * Each state either wraps the tick, clamps it, or changes state when the sequence ends.
     */
    public void update() {
        // Checked before the kind switch, so a forced death already runs its first STATE_DEAD tick
        // in this call. The state test stops setState from restarting the death every tick.
        if (this.timer <= 0 && this.state != STATE_DEAD) {
            this.timer = 0;
            this.setState(STATE_DEAD);
        }
        // Label used by kind 16 to leave without running the shared rising block after its inner
        // switch.
        kinds:
        switch (this.kind) {
            case 0: {
                switch (this.state) {
                    // One that lands from STATE_FLY walks on in STATE_LAND.
                    case STATE_LAND:
                    case STATE_HURT: {
                        // Forty-eight ticks with each frame held two ticks; at the end the walker
                        // turns, so it paces 48 ticks each way.
                        this.frameSeq = new byte[]{0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1};
                        this.frame = this.frameSeq[this.stateTick];
                        // A constant dy of 6 keeps it pressed onto the ground, and landing or
                        // slope snaps come from moveBy.
                        this.moveBy(this.facingLeft ? -this.speed : this.speed, 6);
                        // Null tells draw to add no extra y offset.
                        this.yOffsets = null;
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = 0;
                            this.facingLeft = !this.facingLeft;
                        }
                        break;
                    }
                    case STATE_CROUCH: {
                        // The wait lasts four ticks, then restoreState resumes the state that was
                        // interrupted at its saved tick.
                        this.frame = 0;
                        this.moveBy(0, 6);
                        this.yOffsets = null;
                        if (++this.stateTick >= 4) {
                            this.restoreState();
                        }
                        break;
                    }
                    case STATE_DEAD: {
                        this.frame = 0;
                        // The arc rises 6 px over the first three ticks and then falls. After the
                        // ninth tick the tick is clamped to 8, so every later tick keeps adding 10
                        // px. draw for kinds 0 and 1 also adds the same entry as a y offset.
                        this.yOffsets = new byte[][]{{-3, -2, -1, 0, 2, 4, 6, 8, 10}};
                        this.posY += this.yOffsets[0][this.stateTick];
                        if (++this.stateTick >= this.yOffsets[0].length) {
                            this.stateTick = this.yOffsets[0].length - 1;
                            // Respawns only after the arc is done and the actor is at least
                            // viewWidth plus 50 px away horizontally from players[PLAYER_INDEX].
                            if (Math.abs(game.players[GameWorld.PLAYER_INDEX].posX - this.posX) >= Viewport.viewWidth + 50) {
                                this.respawn();
                            }
                        }
                        break;
                    }
                    // Falls 8 px per tick until the landing check in moveBy turns STATE_FLY into
                    // STATE_LAND.
                    case STATE_FLY: {
                        this.frame = 0;
                        // No tick advance or frame change here; the state ends only through
                        // checkLanding.
                        this.moveBy(0, 8);
                        this.yOffsets = null;
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (this.state) {
                    // One that lands from STATE_FLY walks on in STATE_LAND.
                    case STATE_LAND:
                    case STATE_HURT: {
                        // Twenty-four ticks of three frames, two ticks each, before turning
                        // around.
                        this.frameSeq = new byte[]{0,0,1,1,2,2,0,0,1,1,2,2,0,0,1,1,2,2,0,0,1,1,2,2};
                        this.frame = this.frameSeq[this.stateTick];
                        this.moveBy(this.facingLeft ? -this.speed : this.speed, 6);
                        this.yOffsets = null;
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = 0;
                            this.facingLeft = !this.facingLeft;
                        }
                        break;
                    }
                    case STATE_CROUCH: {
                        this.frame = 1;
                        this.moveBy(0, 6);
                        this.yOffsets = null;
                        if (++this.stateTick >= 4) {
                            this.restoreState();
                        }
                        break;
                    }
                    case STATE_DEAD: {
                        this.frame = 1;
                        this.yOffsets = new byte[][]{{-3, -2, -1, 0, 2, 4, 6, 8, 10}};
                        this.posY += this.yOffsets[0][this.stateTick];
                        if (++this.stateTick >= this.yOffsets[0].length) {
                            this.stateTick = this.yOffsets[0].length - 1;
                            if (Math.abs(game.players[GameWorld.PLAYER_INDEX].posX - this.posX) >= Viewport.viewWidth + 50) {
                                this.respawn();
                            }
                        }
                        break;
                    }
                    case STATE_FLY: {
                        this.frame = 0;
                        // Falls 10 px per tick, faster than kind 0's 8.
                        this.moveBy(0, 10);
                        this.yOffsets = null;
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (this.state) {
                    case STATE_HURT: {
                        // Moves left by speed for 12 ticks, then state 21 moves it right for 12
                        // ticks, so it swings back and forth around its start. posX is changed
                        // directly, so moveBy's walls and clamp do not apply.
                        this.facingLeft = true;
                        this.frameSeq = new byte[]{0,0,1,1,2,2,0,0,1,1,2,2};
                        this.frame = this.frameSeq[this.stateTick];
                        this.posX -= this.speed;
                        if (++this.stateTick >= this.frameSeq.length) {
                            // Going through setState saves STATE_HURT as the previous state, and
                            // the tick restarts at 0 for the return leg.
                            this.setState((byte)21);
                        }
                        break;
                    }
                    case STATE_CROUCH: {
                        this.frame = 2;
                        if (++this.stateTick >= 4) {
                            this.restoreState();
                        }
                        break;
                    }
                    case 21: {
                        this.facingLeft = false;
                        this.frameSeq = new byte[]{0,0,1,1,2,2,0,0,1,1,2,2};
                        this.frame = this.frameSeq[this.stateTick];
                        this.posX += this.speed;
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.setState(STATE_HURT);
                        }
                        break;
                    }
                    case STATE_DEAD: {
                        this.frame = 0;
                        this.yOffsets = new byte[][]{{-3, -2, -1, 0, 2, 4, 6, 8, 10}};
                        this.posY += this.yOffsets[0][this.stateTick];
                        if (++this.stateTick >= this.yOffsets[0].length) {
                            this.stateTick = this.yOffsets[0].length - 1;
                            if (Math.abs(game.players[GameWorld.PLAYER_INDEX].posX - this.posX) >= Viewport.viewWidth + 50) {
                                this.respawn();
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (this.state) {
                    case STATE_HURT: {
                        // Moves 8 px per tick and may pick a new direction at random every 8
                        // ticks. It bounces off 0 and viewWidth - width, which are screen bounds
                        // rather than map bounds.
                        this.frame = 1;
                        if (this.facingLeft) {
                            this.posX -= 8;
                        } else {
                            this.posX += 8;
                        }
                        if (this.stateTick % 8 == 0) {
                            this.facingLeft = game.random(2) == 0;
                        }
                        // The equality tests only turn it around when it sits exactly on an edge;
                        // the clamp below then keeps it within 0 to viewWidth - width.
                        if (this.posX == 0) {
                            this.facingLeft = false;
                        }
                        if (this.posX == Viewport.viewWidth - this.width) {
                            this.facingLeft = true;
                        }
                        this.posX = (short)Math.max(0, this.posX);
                        this.posX = (short)Math.min(this.posX, Viewport.viewWidth - this.width);
                        // After walkLength ticks it pauses in STATE_LAND for 8 ticks, then
                        // attacks.
                        if (++this.stateTick >= this.walkLength) {
                            this.setState(STATE_LAND);
                        }
                        break;
                    }
                    case STATE_LAND: {
                        this.frameSeq = new byte[]{0,1,0,1,0,1,0,1};
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.setState(STATE_ATTACK);
                        }
                        break;
                    }
                    case STATE_ATTACK: {
                        this.frameSeq = new byte[]{1,1,1,1,1,1,2,2,2,2};
                        // Shots leave at tick 6, from posX+32, posY-18. About half the time a fan
                        // of five goes out, with sideways values 0, -3, 3, 5 and -5. Otherwise one
                        // shot is aimed at players[PLAYER_INDEX].
                        if (this.stateTick == 6) {
                            if (game.random(100) >= 50) {
                                game.spawnProjectile(this.posX + 32, this.posY - 18, 20, false, 0, 0, 6, 0, 0);
                                game.spawnProjectile(this.posX + 32, this.posY - 18, 20, false, 0, -3, 5, 0, 0);
                                game.spawnProjectile(this.posX + 32, this.posY - 18, 20, false, 0, 3, 5, 0, 0);
                                game.spawnProjectile(this.posX + 32, this.posY - 18, 20, false, 0, 5, 4, 0, 0);
                                game.spawnProjectile(this.posX + 32, this.posY - 18, 20, false, 0, -5, 4, 0, 0);
                            } else {
                                // The sideways value is one sixth of the gap to the target's
                                // centre: target posX 200 and own posX 100 give (210 - 132) / 6 =
                                // 13.
                                int velX = (game.players[GameWorld.PLAYER_INDEX].posX + 10 - (this.posX + 32)) / 6;
                                game.spawnProjectile(this.posX + 32, this.posY - 18, 33, false, 0, velX, 6, 0, 0);
                            }
                        }
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.setState(STATE_HURT);
                            // A new walk length is drawn for the next STATE_HURT run.
                            this.walkLength = (byte)(10 + game.random(30));
                        }
                        break;
                    }
                    case 17: {
                        // A looping idle with no exit of its own.
                        this.frameSeq = new byte[]{0,1,0,1,0,1,0,1};
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = 0;
                        }
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch (this.state) {
                    case STATE_HURT: {
                        this.frameSeq = new byte[]{0,1,0,1,0,1,0,1,0,1,0,1,0,1,0,1};
                        // The rise adds up to 176 px over 16 ticks, and STATE_FLY later falls 11
                        // px for 16 ticks, also 176, so each cycle ends at the height it started
                        // from.
                        byte[] yJumpOffsets = {16, 16, 16, 14, 14, 14, 12, 12, 10, 10, 10, 8, 8, 6, 6, 4};
                        this.frame = this.frameSeq[this.stateTick];
                        this.posY -= yJumpOffsets[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.setState(STATE_ATTACK);
                        }
                        break;
                    }
                    case STATE_LAND: {
                        this.frame = 0;
                        // Waits idleLength ticks, then starts the jump; the cycle is STATE_LAND,
                        // STATE_HURT, STATE_ATTACK, STATE_FLY, then STATE_LAND again.
                        if (++this.stateTick >= this.idleLength) {
                            this.setState(STATE_HURT);
                        }
                        break;
                    }
                    case STATE_DEAD: {
                        this.frame = 0;
                        this.yOffsets = new byte[][]{{-3, -2, -1, 0, 2, 4, 6, 8, 10}};
                        this.posY += this.yOffsets[0][this.stateTick];
                        if (++this.stateTick >= this.yOffsets[0].length) {
                            this.stateTick = this.yOffsets[0].length - 1;
                            if (Math.abs(game.players[GameWorld.PLAYER_INDEX].posX - this.posX) >= Viewport.viewWidth + 50) {
                                this.respawn();
                            }
                        }
                        break;
                    }
                    case STATE_ATTACK: {
                        // Seven ticks at the top of the jump showing frames 2 to 4 before falling.
                        this.frameSeq = new byte[]{2,3,3,3,3,4,4};
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.setState(STATE_FLY);
                        }
                        break;
                    }
                    case STATE_FLY: {
                        this.frameSeq = new byte[]{0,1,0,1,0,1,0,1,0,1,0,1,0,1,0,1};
                        this.frame = this.frameSeq[this.stateTick];
                        this.posY += 11;
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.setState(STATE_LAND);
                            this.idleLength = (byte)(25 + game.random(10));
                        }
                        break;
                    }
                }
                break;
            }
            case 5: {
                switch (this.state) {
                    case STATE_HURT: {
                        // The vertical twin of kind 2: up by speed for 12 ticks, then state 21
                        // moves down for 12. Facing stays left both ways.
                        this.facingLeft = true;
                        this.frameSeq = new byte[]{0,0,1,1,2,2,0,0,1,1,2,2};
                        this.frame = this.frameSeq[this.stateTick];
                        this.posY -= this.speed;
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.setState((byte)21);
                        }
                        break;
                    }
                    case STATE_CROUCH: {
                        this.frame = 2;
                        if (++this.stateTick >= 4) {
                            this.restoreState();
                        }
                        break;
                    }
                    case STATE_DEAD: {
                        this.frame = 0;
                        this.yOffsets = new byte[][]{{-3, -2, -1, 0, 2, 4, 6, 8, 10}};
                        this.posY += this.yOffsets[0][this.stateTick];
                        if (++this.stateTick >= this.yOffsets[0].length) {
                            this.stateTick = this.yOffsets[0].length - 1;
                            if (Math.abs(game.players[GameWorld.PLAYER_INDEX].posX - this.posX) >= Viewport.viewWidth + 50) {
                                this.respawn();
                            }
                        }
                        break;
                    }
                    case 21: {
                        this.facingLeft = true;
                        this.frameSeq = new byte[]{0,0,1,1,2,2,0,0,1,1,2,2};
                        this.frame = this.frameSeq[this.stateTick];
                        this.posY += this.speed;
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.setState(STATE_HURT);
                        }
                        break;
                    }
                }
                break;
            }
            case 6: {
                // Recomputed every tick, so it always faces players[PLAYER_INDEX]. Own centre 112
                // against target centre 110 gives 2 >= 0, so it faces left.
                this.facingLeft = this.posX + 12 - (game.players[GameWorld.PLAYER_INDEX].posX + 10) >= 0;
                switch (this.state) {
                    case STATE_LAND: {
                        this.frameSeq = new byte[]{0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1};
                        // Each tick pulls it down 8 px through moveBy, so it settles onto ground
                        // after a teleport.
                        this.moveBy(0, 8);
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            // After 16 ticks: 20 or less repeats STATE_LAND, 60 or more attacks,
                            // and values in between teleport through state 18.
                            int rand = game.random(100);
                            if (rand <= 20) {
                                this.setState(STATE_LAND);
                            } else if (rand >= 60) {
                                this.setState(STATE_ATTACK);
                            } else {
                                this.setState((byte)18);
                            }
                        }
                        break;
                    }
                    case 17: {
                        this.frameSeq = new byte[]{0,0,1,1};
                        this.moveBy(0, 8);
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = 0;
                        }
                        break;
                    }
                    case STATE_ATTACK: {
                        this.frameSeq = new byte[]{2,2,2,2,2,2,2,2,3,3,4,4,4,4};
                        this.frame = this.frameSeq[this.stateTick];
                        // Lifts 56 px over the first 8 ticks and then holds height; STATE_LAND's
                        // moveBy brings it back down afterwards.
                        this.yOffsets = new byte[][]{{-10,-10,-8,-8,-6,-6,-4,-4,0,0,0,0,0,0}};
                        this.posY += this.yOffsets[0][this.stateTick];
                        // Two aimed shots at ticks 9 and 11. Each velocity is one sixth of the
                        // current gap to players[PLAYER_INDEX], using posY after this tick's lift.
                        if (this.stateTick == 9 || this.stateTick == 11) {
                            int prjVX = (game.players[GameWorld.PLAYER_INDEX].posX + 10 - (this.posX + 12)) / 6;
                            int prjVY = (game.players[GameWorld.PLAYER_INDEX].posY - this.posY) / 6;
                            game.spawnProjectile(this.posX + 6, this.posY - 8, 20, false, 0, prjVX, prjVY, 0, 0);
                        }
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.setState(STATE_LAND);
                        }
                        break;
                    }
                    case STATE_DEAD: {
                        this.frame = 4;
                        // A longer arc than the other kinds: 20 entries, ending in repeated 10 px
                        // drops.
                        this.yOffsets = new byte[][]{{-3, -2, -1, 0, 2, 4, 6, 8, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10}};
                        this.posY += this.yOffsets[0][this.stateTick];
                        if (++this.stateTick >= this.yOffsets[0].length) {
                            // After the clamp, the canvas state is set to STATE_RIPPLE_SAVE on every
                            // later tick as well.
                            this.stateTick = this.yOffsets[0].length - 1;
                            if (Math.abs(game.players[GameWorld.PLAYER_INDEX].posX - this.posX) >= Viewport.viewWidth + 50) {
                                this.respawn();
                            }
                            MagicGameCanvas.setState(MagicGameCanvas.STATE_RIPPLE_SAVE);
                        }
                        break;
                    }
                    case 18: {
                        this.frame = 1;
                        // Tick 0 marks the old spot with an effect; tick 1 jumps to a random point
                        // on a 24 px grid. That point is 8 columns by 4 rows with its corner 96 px
                        // left of and above the spawn point.
                        if (this.stateTick == 0) {
                            GameWorld.spawnEffect(this.posX - 2, this.posY + 4, 8, 0);
                        }
                        if (this.stateTick == 1) {
                            this.posX = this.spawnX - 96 + game.random(8) * 24;
                            this.posY = this.spawnY - 96 + game.random(4) * 24;
                        }
                        // After 20 ticks it either reappears in STATE_LAND, with an effect at the
                        // new spot, or teleports again; draw skips kind 6 throughout state 18.
                        if (++this.stateTick >= 20) {
                            if (game.random(100) <= 50) {
                                this.setState(STATE_LAND);
                                GameWorld.spawnEffect(this.posX - 2, this.posY + 4, 8, 0);
                            } else {
                                this.setState((byte)18);
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 7: {
                switch (this.state) {
                    case STATE_LAND: {
                        // Slides right 6 px per tick but never past cameraX + 6, so it stays
                        // pinned near the left edge of the view. Its height follows
                        // players[PLAYER_INDEX] at 5 px above.
                        this.posX += 6;
                        this.posX = Math.min(Viewport.cameraX + 6, this.posX);
                        this.posY = game.players[GameWorld.PLAYER_INDEX].posY - 5;
                        this.frameSeq = new byte[]{0,0,1,1,2,2,1,1};
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            // After each 8-tick loop it either loops again or attacks.
                            int rand = game.random(100);
                            if (rand <= 50) {
                                this.setState(STATE_LAND);
                            } else {
                                this.setState(STATE_ATTACK);
                            }
                            this.stateTick = 0;
                        }
                        break;
                    }
                    case 18: {
                        this.frameSeq = new byte[]{0,0,1,1,2,2,1,1};
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = 0;
                        }
                        break;
                    }
                    case STATE_ATTACK: {
                        this.posX += 6;
                        this.posX = Math.min(Viewport.cameraX + 6, this.posX);
                        this.posY = game.players[GameWorld.PLAYER_INDEX].posY - 5;
                        this.frame = 3;
                        // stateTick runs 0 to 7 here, matching the tick range drawEffect accepts.
                        this.drawEffect(this.posX + 29, this.posY - 11, this.stateTick);
                        if (++this.stateTick >= 8) {
                            this.setState(STATE_LAND);
                        }
                        break;
                    }
                }
                break;
            }
            case 8:
            case 10: {
                switch (this.state) {
                    case STATE_ATTACK: {
                        // Drops once the attack starts: 8 px over the first 4 ticks, then a 2-tick
                        // hold, then 8 px per tick. After 10 ticks the tick is clamped at 9, so
                        // the drop of 8 px per tick goes on.
                        this.frameSeq = new byte[]{0,0,0,0,0,0,0,0,0,0};
                        this.yOffsets = new byte[][]{{2,2,2,2,0,0,8,8,8,8}};
                        this.frame = this.frameSeq[this.stateTick];
                        this.posY += this.yOffsets[0][this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = this.frameSeq.length - 1;
                        }
                        break;
                    }
                    case STATE_HURT: {
                        this.frame = 0;
                        // Stays still until players[PLAYER_INDEX] is within 40 px horizontally,
                        // then starts the drop.
                        if (Math.abs(game.players[GameWorld.PLAYER_INDEX].posX - this.posX) <= 40) {
                            this.setState(STATE_ATTACK);
                        }
                        break;
                    }
                    case STATE_DEAD: {
                        // The sequence ends on the zero-sized frame 3 and holds it. Unlike most
                        // kinds, the respawn distance is checked on every dead tick, not only
                        // after the sequence ends.
                        this.frameSeq = new byte[]{1,2,3,2,3,2,3};
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = this.frameSeq.length - 1;
                        }
                        if (Math.abs(game.players[GameWorld.PLAYER_INDEX].posX - this.posX) >= Viewport.viewWidth + 50) {
                            this.respawn();
                        }
                        break;
                    }
                }
                break;
            }
            case 9: {
                switch (this.state) {
                    case STATE_LAND: {
                        this.frame = 0;
                        // Idles 15 ticks, then about half the time fires.
                        if (++this.stateTick >= 15) {
                            int rand = game.random(100);
                            if (rand <= 50) {
                                this.setState(STATE_LAND);
                            } else {
                                this.setState(STATE_ATTACK);
                            }
                        }
                        break;
                    }
                    case STATE_ATTACK: {
                        this.frame = 1;
                        // Three shots at tick 1 from the same point, with sideways values -6, 6
                        // and 0 and the same second value of 6.
                        if (this.stateTick == 1) {
                            game.spawnProjectile(this.posX, this.posY + 2, 23, false, 0, -6, 6, 0, 0);
                            game.spawnProjectile(this.posX, this.posY + 2, 23, false, 0, 6, 6, 0, 0);
                            game.spawnProjectile(this.posX, this.posY + 2, 23, false, 0, 0, 6, 0, 0);
                        }
                        if (++this.stateTick >= 10) {
                            this.setState(STATE_LAND);
                        }
                        break;
                    }
                }
                break;
            }
            case 11: {
                switch (this.state) {
                    case STATE_HURT: {
                        // A patrol like kind 0's, on a 24-tick sequence, turning at the end of
                        // each lap.
                        this.frameSeq = new byte[]{1,1,0,0,2,2,0,0,1,1,0,0,2,2,0,0,1,1,0,0,2,2,0,0};
                        this.frame = this.frameSeq[this.stateTick];
                        this.moveBy(this.facingLeft ? -this.speed : this.speed, 6);
                        this.yOffsets = null;
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = 0;
                            this.facingLeft = !this.facingLeft;
                        }
                        break;
                    }
                    case STATE_CROUCH: {
                        this.frame = 0;
                        this.moveBy(0, 6);
                        this.yOffsets = null;
                        if (++this.stateTick >= 4) {
                            this.restoreState();
                        }
                        break;
                    }
                    case STATE_DEAD: {
                        this.frame = 0;
                        this.yOffsets = new byte[][]{{-3, -2, -1, 0, 2, 4, 6, 8, 10}};
                        this.posY += this.yOffsets[0][this.stateTick];
                        if (++this.stateTick >= this.yOffsets[0].length) {
                            this.stateTick = this.yOffsets[0].length - 1;
                            if (Math.abs(game.players[GameWorld.PLAYER_INDEX].posX - this.posX) >= Viewport.viewWidth + 50) {
                                this.respawn();
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 12: {
                switch (this.state) {
                    case STATE_HURT: {
                        // A patrol like kind 11's, but kept within 48 px of spawnX. At the end of
                        // each lap it has an even chance of pausing in STATE_LAND.
                        this.frameSeq = new byte[]{1,1,0,0,2,2,0,0,1,1,0,0,2,2,0,0,1,1,0,0,2,2,0,0};
                        this.frame = this.frameSeq[this.stateTick];
                        this.moveBy(this.facingLeft ? -this.speed : this.speed, 6);
                        this.yOffsets = null;
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = 0;
                            int rand = game.random(100);
                            if (rand >= 50) {
                                this.setState(STATE_LAND);
                            }
                        }
                        // These bounds flip facing only, so a lap can carry it slightly past 48 px
                        // before it turns.
                        if (this.posX >= this.spawnX + 48) {
                            this.facingLeft = true;
                        }
                        if (this.posX <= this.spawnX - 48) {
                            this.facingLeft = false;
                        }
                        // This check runs last, so a target within 60 px overrides the lap result
                        // from the same tick: it faces that way and attacks.
                        if (Math.abs(game.players[GameWorld.PLAYER_INDEX].posX - this.posX) <= 60) {
                            if (game.players[GameWorld.PLAYER_INDEX].posX >= this.posX) {
                                this.facingLeft = false;
                            } else {
                                this.facingLeft = true;
                            }
                            this.setState(STATE_ATTACK);
                        }
                        break;
                    }
                    case STATE_LAND: {
                        this.frame = 0;
                        // Pauses 8 ticks, then either resumes patrol or restarts the pause.
                        if (++this.stateTick >= 8) {
                            int rand = game.random(100);
                            if (rand >= 50) {
                                this.setState(STATE_HURT);
                            } else {
                                this.setState(STATE_LAND);
                            }
                        }
                        break;
                    }
                    case STATE_CROUCH: {
                        this.frame = 0;
                        this.moveBy(0, 6);
                        this.yOffsets = null;
                        if (++this.stateTick >= 4) {
                            this.restoreState();
                        }
                        break;
                    }
                    case STATE_DEAD: {
                        this.frame = 0;
                        this.yOffsets = new byte[][]{{-3, -2, -1, 0, 2, 4, 6, 8, 10}};
                        this.posY += this.yOffsets[0][this.stateTick];
                        if (++this.stateTick >= this.yOffsets[0].length) {
                            this.stateTick = this.yOffsets[0].length - 1;
                            if (Math.abs(game.players[GameWorld.PLAYER_INDEX].posX - this.posX) >= Viewport.viewWidth + 50) {
                                this.respawn();
                            }
                        }
                        break;
                    }
                    case STATE_ATTACK: {
                        this.frame = 3;
                        this.yOffsets = null;
                        if (this.stateTick == 1) {
                            // A single shot at tick 1 from the side it faces, at -8 or +28 px,
                            // moving 8 px per tick that way.
                            game.spawnProjectile(this.posX + (this.facingLeft ? -8 : 28), this.posY - 10, 20, false, 0, this.facingLeft ? -8 : 8, 0, 0, 0);
                        }
                        if (++this.stateTick >= 8) {
                            this.setState(STATE_LAND);
                        }
                        break;
                    }
                }
                break;
            }
            case 13: {
                switch (this.state) {
                    case STATE_HURT: {
                        // Walks for 24 ticks showing frame 2 only. Then it rests if the roll is 33
                        // or less, turns toward the target and attacks if 34 to 66, and otherwise
                        // keeps walking with the tick already reset.
                        this.frameSeq = new byte[]{2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2};
                        this.frame = this.frameSeq[this.stateTick];
                        this.moveBy(this.facingLeft ? -this.speed : this.speed, 6);
                        this.yOffsets = null;
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = 0;
                            int rand = game.random(100);
                            if (rand <= 33) {
                                this.setState(STATE_LAND);
                            }
                            if (rand > 33 && rand <= 66) {
                                if (game.players[GameWorld.PLAYER_INDEX].posX >= this.posX) {
                                    this.facingLeft = false;
                                } else {
                                    this.facingLeft = true;
                                }
                                this.setState(STATE_ATTACK);
                            }
                        }
                        // Patrol bounds are 72 px either side of spawnX.
                        if (this.posX >= this.spawnX + 72) {
                            this.facingLeft = true;
                        }
                        if (this.posX <= this.spawnX - 72) {
                            this.facingLeft = false;
                        }
                        break;
                    }
                    case STATE_LAND: {
                        this.frameSeq = new byte[]{0,0,0,0,0,0,0,0};
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = 0;
                            int rand = game.random(100);
                            // After 8 idle ticks, an even split between walking again and
                            // attacking toward the target.
                            if (rand <= 50) {
                                this.setState(STATE_HURT);
                            } else {
                                if (game.players[GameWorld.PLAYER_INDEX].posX >= this.posX) {
                                    this.facingLeft = false;
                                } else {
                                    this.facingLeft = true;
                                }
                                this.setState(STATE_ATTACK);
                            }
                        }
                        break;
                    }
                    case STATE_DEAD: {
                        this.frame = 0;
                        this.yOffsets = new byte[][]{{-3, -2, -1, 0, 2, 4, 6, 8, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10}};
                        this.posY += this.yOffsets[0][this.stateTick];
                        if (++this.stateTick >= this.yOffsets[0].length) {
                            this.stateTick = this.yOffsets[0].length - 1;
                            // Once the tick is clamped, the canvas state is set to
                            // STATE_RIPPLE_SAVE on every later tick.
                            MagicGameCanvas.setState(MagicGameCanvas.STATE_RIPPLE_SAVE);
                        }
                        break;
                    }
                    case STATE_ATTACK: {
                        this.frameSeq = new byte[]{1,1,1,1,1,1,1,1,2,2,2,2,2,2,2,2};
                        if (this.stateTick == 0) {
                            // One shot at tick 0, 32 px above posY, carrying this actor's facing;
                            // the attack lasts 16 ticks.
                            game.spawnProjectile(this.posX + 12, this.posY + 4 - 36, 7, this.facingLeft, 0, 30, 30, 0, 0);
                        }
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.setState(STATE_LAND);
                        }
                        break;
                    }
                    case 17: {
                        this.frameSeq = new byte[]{0,0,0,0};
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = 0;
                        }
                        break;
                    }
                }
                break;
            }
            case 14: {
                switch (this.state) {
                    case STATE_LAND: {
                        this.frameSeq = new byte[]{1,1,1,1,1,1,0,0};
                        this.frame = this.frameSeq[this.stateTick];
                        // Moves 1 px per tick toward a point 32 px right of enemies[0].posX, and
                        // stops once within 10 px of it.
                        if (Math.abs(this.posX - (game.enemies[0].posX + 32)) >= 10) {
                            if (this.posX - (game.enemies[0].posX + 32) > 0) {
                                --this.posX;
                            } else {
                                ++this.posX;
                            }
                        }
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = 0;
                        }
                        break;
                    }
                    case STATE_DEAD: {
                        this.frameSeq = new byte[]{1,0,1,0,1,0,1,0,2,1,2,1,2};
                        // The loop and test reduce to one effect on each of the first 8 dead
                        // ticks, placed at a random x within 64 px and up to 20 px above the
                        // bottom.
                        for (int i = 0; i < 8; ++i) {
                            if (i == this.stateTick) {
                                int effectX = this.posX - this.width / 2 + game.random(64);
                                int effectY = this.posY + this.height - game.random(20);
                                GameWorld.spawnEffect(effectX, effectY, 9, 0);
                            }
                        }
                        // The 13-frame sequence is then held on its last frame.
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = this.frameSeq.length - 1;
                        }
                        break;
                    }
                }
                break;
            }
            case 15: {
                switch (this.state) {
                    case STATE_LAND: {
                        // update only advances an 8-tick loop here; draw uses that tick for the
                        // bobbing. State 18 also rises 2 px per tick.
                        if (++this.stateTick >= 8) {
                            this.stateTick = 0;
                        }
                        break;
                    }
                    case 18: {
                        this.posY -= 2;
                        if (++this.stateTick >= 8) {
                            this.stateTick = 0;
                        }
                        break;
                    }
                }
                break;
            }
            case 16: {
                switch (this.state) {
                    case STATE_LAND: {
                        // Loops an 8-tick idle and leaves with break kinds, skipping the rising
                        // block.
                        this.frameSeq = new byte[]{1,1,1,1,0,0,0,0};
                        this.frame = this.frameSeq[this.stateTick];
                        if (++this.stateTick >= this.frameSeq.length) {
                            this.stateTick = 0;
                        }
                        break kinds;
                    }
                    case STATE_DEAD: {
                        break;
                    }
                    case STATE_ATTACK: {
                        this.frame = 2;
                        if (++this.stateTick >= 8) {
                            this.setState(STATE_LAND);
                        }
                        break;
                    }
                    case 18: {
                        // Holds the tick at 5 after six ticks; draw skips kind 16 in state 18 on
                        // odd ticks.
                        this.frame = 4;
                        if (++this.stateTick >= 6) {
                            this.stateTick = 5;
                        }
                        break kinds;
                    }
                    default: {
                        break kinds;
                    }
                }
                // the dead and attack states both continue into this rising animation
                this.frameSeq = new byte[]{3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,4,4};
                this.frame = this.frameSeq[this.stateTick];
                // Sixty-six offsets that add up to zero. The actor rises 48 px over 24 ticks, bobs
                // 8 px four times, sinks 48 px, then holds for 2 ticks.
                byte[] yRiseOffsets = {-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,2,2,2,2,-2,-2,-2,-2,2,2,2,2,-2,-2,-2,-2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,0,0};
                // The extra sprite is drawn during update for the first 64 ticks, with its flag
                // alternating by tick parity.
                if (this.stateTick < yRiseOffsets.length - 2) {
                    SpriteRenderer.drawSpriteAt(68, this.posX - 4, this.posY - 13, 36, this.stateTick % 2 == 0 ? (byte)0 : (byte)1, 50);
                }
                // At tick 64, two effects spawn 20 px outside each side of the body.
                if (this.stateTick == yRiseOffsets.length - 2) {
                    GameWorld.spawnEffect(this.posX - 20, this.posY + 4, 1, 1);
                    GameWorld.spawnEffect(this.posX + this.width + 20, this.posY + 4, 1, 0);
                }
                this.posY += yRiseOffsets[this.stateTick];
                // Clamped to the last index, whose offset is 0, so the actor stays put once the
                // sequence is done.
                if (++this.stateTick >= yRiseOffsets.length) {
                    this.stateTick = yRiseOffsets.length - 1;
                }
                break;
            }
        }
    }

    /**
     * Puts the actor back at its spawn point with its spawn facing and a full timer. It restarts
     * in STATE_HURT through setState, so the dead state becomes the saved state. Resetting timer
     * keeps update from forcing STATE_DEAD again on the next tick, as long as startTimer is above
     * zero.
     */
    public void respawn() {
        this.posX = this.spawnX;
        this.posY = this.spawnY;
        this.setState(STATE_HURT);
        this.facingLeft = this.spawnFacing;
        this.timer = this.startTimer;
    }

    /**
     * Renders the frame update chose. Most kinds pass flag 2 when dead, 1 when facing right and 0
     * when facing left, with 100 instead of 39 as the last argument when dead.
     */
    public void draw() {
        switch (this.kind) {
            case 0: {
                // When yOffsets is set, its entry for the current tick is added here as well as in
                // update, so the death arc moves the sprite twice.
                SpriteRenderer.drawSprite(124, this.posX, this.posY + 4 + (this.yOffsets == null ? 0 : this.yOffsets[0][this.stateTick]), this.frameRects[0][this.frame], 36, this.state == STATE_DEAD ? (byte)2 : (!this.facingLeft ? (byte)1 : (byte)0), this.state == STATE_DEAD ? 100 : 39);
                break;
            }
            case 1: {
                SpriteRenderer.drawSprite(17, this.posX, this.posY + 4 + (this.yOffsets == null ? 0 : this.yOffsets[0][this.stateTick]), this.frameRects[1][this.frame], 36, this.state == STATE_DEAD ? (byte)2 : (!this.facingLeft ? (byte)1 : (byte)0), this.state == STATE_DEAD ? 100 : 39);
                break;
            }
            case 2: 
            case 5: {
                SpriteRenderer.drawSprite(3, this.posX, this.posY + 4, this.frameRects[this.kind][this.frame], 36, this.state == STATE_DEAD ? (byte)2 : (!this.facingLeft ? (byte)1 : (byte)0), this.state == STATE_DEAD ? 100 : 39);
                break;
            }
            case 3: {
                // The body frame is shifted per frame, and five small sprites are spread around
                // the body's centre at ±40 and ±62 px. With width 64 the top one lands at posX +
                // 24, and they alternate on MagicGameCanvas.animTick % 3. A sprite from sheet 34
                // is drawn below with 99.
                byte[][] frameOffsets = {{0, 10}, {0, 10}, {-18, 23}};
                short[][] spotFrames = {{225, 0, 16, 24}, {241, 0, 15, 24}};
                short[][] bodyFrames = {{0, 0, 85, 91}, {0, 91, 85, 95}};
                SpriteRenderer.drawSprite(33, this.posX + frameOffsets[this.frame][0], this.posY + frameOffsets[this.frame][1], this.frameRects[3][this.frame], 36, (byte)0, 100);
                SpriteRenderer.drawSprite(33, this.posX + this.width / 2 - 8, this.posY - 60, spotFrames[MagicGameCanvas.animTick % 3 == 0 ? 0 : 1], 36, (byte)0, 100);
                SpriteRenderer.drawSprite(33, this.posX + this.width / 2 - 40 - 8, this.posY - 40, spotFrames[MagicGameCanvas.animTick % 3 == 0 ? 1 : 0], 36, (byte)0, 100);
                SpriteRenderer.drawSprite(33, this.posX + this.width / 2 + 40 - 8, this.posY - 40, spotFrames[MagicGameCanvas.animTick % 3 == 0 ? 1 : 0], 36, (byte)0, 100);
                SpriteRenderer.drawSprite(33, this.posX + this.width / 2 - 62 - 8, this.posY - 3, spotFrames[MagicGameCanvas.animTick % 3 == 0 ? 0 : 1], 36, (byte)0, 100);
                SpriteRenderer.drawSprite(33, this.posX + this.width / 2 + 62 - 8, this.posY - 3, spotFrames[MagicGameCanvas.animTick % 3 == 0 ? 0 : 1], 36, (byte)0, 100);
                SpriteRenderer.drawSprite(34, this.posX + this.width / 2 - 42, this.posY + 18, bodyFrames[MagicGameCanvas.animTick % 3 == 0 ? 0 : 1], 36, (byte)0, 99);
                break;
            }
            case 4: {
                byte[] frameOffsets = {-1, -1, -1, -4, -2};
                // Flag 2 is passed during STATE_FLY and STATE_DEAD, and flag 0 otherwise.
                SpriteRenderer.drawSprite(24, this.posX + frameOffsets[this.frame], this.posY + 4, this.frameRects[4][this.frame], 36, this.state != STATE_FLY && this.state != STATE_DEAD ? (byte)0 : (byte)2, this.state == STATE_DEAD ? 100 : 39);
                break;
            }
            case 6: {
                if (this.state != 18) {
                    // Parts are flipped when not facing left, and offset row 0 is used when facing
                    // left.
                    this.drawKind6Parts(this.posX + this.kind6Offsets[this.facingLeft?0:1][this.frame], this.posY + this.kind6Offsets[2][this.frame]+ 4, this.frame, !this.facingLeft, this.state == STATE_DEAD ? 100 : 39);
                }
                break;
            }
            case 7: {
                SpriteRenderer.drawSprite(89, this.posX + this.kind7Offsets[this.facingLeft?0:1][this.frame], this.posY + 4 + this.kind7Offsets[2][this.frame], this.frameRects[7][this.frame], 36, this.facingLeft ? (byte)0 : (byte)1, 39);
                break;
            }
            case 8: {
                // 45 replaces 19 as the last argument once the attack tick reaches 9, the point
                // where the tick stays clamped.
                SpriteRenderer.drawSprite(18, this.posX + this.kind8Offsets[0][this.frame], this.posY + this.kind8Offsets[1][this.frame], this.frameRects[8][this.frame], 36, (byte)0, this.state == STATE_ATTACK && this.stateTick >= 9 ? 45 : 19);
                break;
            }
            case 9: {
                // Drawn twice from the same rect: once 21 px left with flag 0 and once at posX
                // with flag 1.
                SpriteRenderer.drawSprite(23, this.posX - 21, this.posY, this.frameRects[9][this.frame], 36, (byte)0, 45);
                SpriteRenderer.drawSprite(23, this.posX, this.posY, this.frameRects[9][this.frame], 36, (byte)1, 45);
                break;
            }
            case 10: {
                SpriteRenderer.drawSprite(19, this.posX + this.kind10Offsets[0][this.frame], this.posY + this.kind10Offsets[1][this.frame], this.frameRects[10][this.frame], 36, (byte)0, this.state == STATE_ATTACK && this.stateTick >= 9? 45 : 19);
                break;
            }
            case 11: {
                SpriteRenderer.drawSprite(125, this.posX - 10, this.posY + 4, this.frameRects[11][this.frame], 36, !this.facingLeft ? (byte)1 : (byte)0, this.state == STATE_DEAD ? 100 : 39);
                break;
            }
            case 12: {
                SpriteRenderer.drawSprite(75, this.posX + this.kind12Offsets[this.facingLeft?0:1][this.frame], this.posY + 4, this.frameRects[12][this.frame], 36, !this.facingLeft ? (byte)1 : (byte)0, this.state == STATE_DEAD ? 100 : 39);
                break;
            }
            case 13: {
                SpriteRenderer.drawSprite(6, this.posX + this.kind13Offsets[this.facingLeft?0:1][this.frame], this.posY + 4, this.frameRects[13][this.frame], 36, !this.facingLeft ? (byte)1 : (byte)0, this.state == STATE_DEAD ? 100 : 39);
                break;
            }
            case 14: {
                // Uses sheet 35, 20 in place of 36 and 80 as the last argument, drawn 46 px left
                // of posX.
                SpriteRenderer.drawSprite(35, this.posX - 46, this.posY, this.frameRects[14][this.frame], 20, (byte)0, 80);
                break;
            }
            case 15: {
                switch (this.state) {
                    case STATE_LAND: {
                        // draw sets yOffsets itself so the top sprite bobs up to 3 px on the same
                        // 8-tick loop update advances.
                        this.yOffsets = new byte[][]{{0,-1,-2,-3,-3,-2,-1,0}};
                        SpriteRenderer.drawSprite(8, this.posX, this.posY - 28 + this.yOffsets[0][this.stateTick], this.frameRects[15][0], 36, (byte)0, 39);
                        break;
                    }
                    case 18: {
                        // In state 18 the top sprite alternates rect 0 with the zero-sized rect 2
                        // each tick.
                        this.frameSeq = new byte[]{0,2,0,2,0,2,0,2};
                        this.yOffsets = new byte[][]{{0,-1,-2,-3,-3,-2,-1,0}};
                        SpriteRenderer.drawSprite(8, this.posX, this.posY - 28 + this.yOffsets[0][this.stateTick], this.frameRects[15][this.frameSeq[this.stateTick]], 36, (byte)0, 39);
                        break;
                    }
                }
                // The lower rect is drawn in every state, with its flag alternating by tick
                // parity.
                SpriteRenderer.drawSprite(8, this.posX, this.posY, this.frameRects[15][1], 36, this.stateTick % 2 == 0 ? (byte)0 : (byte)1, 40);
                break;
            }
            case 16: {
                // Odd ticks in state 18 draw nothing.
                if (this.state == 18 && this.stateTick % 2 == 1) {
                    break;
                }
                // Unlike kind 6, parts are flipped when facing left, and offset row 0 is used when
                // not facing left.
                this.drawKind16Parts(this.posX + this.kind16Offsets[!this.facingLeft ? 0 : 1][this.frame], this.posY + 4, this.frame, this.facingLeft, 39);
                break;
            }
        }
    }
}
