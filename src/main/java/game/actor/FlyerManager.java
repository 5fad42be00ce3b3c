/*
 * Keeps a shared pool of 50 projectile slots in parallel static arrays. Each slot holds 31 ints in
 * states, plus a sprite, a range origin, a range limit and a range-check flag. loadData reads the
 * flyer tables from bin/flyer.bin, and clearSlots must mark every slot free before the rest is
 * used. spawnFlyers copies one group of track records into free slots, update advances animation,
 * hits, expiry and motion each frame, and drawSlots renders live slots relative to the camera. A
 * slot is free when field 0 is -100; freeSlot changes only that field, so the rest of the row
 * stays readable after a free.
 */
package game.actor;

import com.braratro.graphics.Canvas2D;
import com.b.a.sprite.AnimationPlayer;
import com.gamelib.math.Polar;
import game.CGame;
import game.BitmapLoader;
import game.data.GameData;
import game.camera.Camera;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Everything is static, so there is one pool of slots for the whole game; Actor's static members
 * tmpBoxA, tmpBoxB, createActor and startHitEffect are reached unqualified.
 */
public final class FlyerManager extends Actor {
    /**
     * Last spawn type passed to spawnFlyers; each slot it fills copies it into field 22.
     */
    static int mode;
    static short[][][] bullets;
    /**
     * Groups of 14-short flyer records; spawnFlyers picks the row type*3, type*3+1 or type*3+2 by
     * spawn mode.
     */
    static short[][][] tracks;
    static short[][][] behaviors;
    static short[][] frameSets;
    static short[][][] pauses;
    static Actor[] sprites;
    /**
     * 50 slots by 31 fields. As used here: 0 movement type or -100 when free, 2 action, 3 attack,
     * 4 angle, 5 speed, 6 action on finish or -1, 7/8 x/y acceleration, 9/10 pixel position, 11
     * flags, 12 delay or lifetime, 15 owner id, 17/18 velocity, 19/20 animation index and tick, 21
     * finishing when 1, 22 spawn mode, 28/29 offsets, 30 hit kind.
     */
    static int[][] states;
    /**
     * Per-slot range limit in pixels, checked only while moving[i] is true.
     */
    static int[] hitRadii;
    /**
     * Per-slot spawn position (x, y) that the range limit is measured from.
     */
    static int[][] savedPos;
    /**
     * True while the range limit still applies; cleared once the flyer has gone that far.
     */
    static boolean[] moving;
    static short[] speedArray;
    static short[] temp;

    static {
        // Fixed sizes of 50 slots and 31 fields, matching the loop bounds used throughout this
        // class.
        states = new int[50][31];
        hitRadii = new int[50];
        savedPos = new int[50][2];
        moving = new boolean[50];
        speedArray = new short[2];
        temp = new short[4];
    }

    /**
     * Only field 0 is overwritten; the rest of the row and sprites[i] keep their values.
     */
    private static void freeSlot(int i) {
        states[i][0] = -100;
    }

    private static boolean hasFlag(int[] state, short flag) {
        return (state[11] & flag) != 0;
    }

    /**
     * Targets whose aiState is 4 or 5 are skipped. The direction passed on is the spawn mode plus
     * 5, so mode 0 gives 5 and mode 7 gives 12.
     */
    private static void hitTarget(int i, Actor target) {
        if (target.aiState == 5 || target.aiState == 4) return;

        int attack = states[i][3];
        int hitKind = states[i][30];
        int direction = states[i][22];
        switch (GameData.classTypes[target.classId]) {
            default:
                break;
        }
        startHitEffect(target, attack, hitKind, direction + 5);
    }

    /**
     * Must run before update, drawSlots or spawnFlyers, which index both arrays. Every field
     * becomes -100, so each slot reads as free, and an empty sprites array replaces the old one.
     */
    public static void clearSlots() {
        sprites = null;

        for (int i = 0; i < 50; i++) {
            for (int j = 0; j < 31; j++) {
                states[i][j] = -100;
            }
        }

        sprites = new Actor[50];
    }

    /**
     * The five readers consume consecutive sections, so their order must match the file layout.
     * Any exception is printed and swallowed; sections not yet read keep their previous values
     * (null on a first load).
     */
    public static void loadData() {
        try {
            DataInputStream dis = new DataInputStream(CGame.appContext.getAssets().open("bin/flyer.bin"));
            bullets = readBulletData(dis);
            tracks = readTrackData(dis);
            behaviors = readPathData(dis);
            frameSets = readByteData(dis);
            pauses = readSoundData(dis);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a row count, then for each row a short n followed by 2n signed bytes widened to
     * shorts; n = 3 reads 6 bytes.
     */
    private static short[][] readByteData(DataInputStream dis) throws IOException {
        short[][] bytes = new short[dis.readShort()][];

        for (int i = 0; i < bytes.length; i++) {
            short[] row = new short[dis.readShort() << 1];
            for (int j = 0; j < row.length; j++) {
                row[j] = dis.readByte();
            }
            bytes[i] = row;
        }

        return bytes;
    }

    /**
     * Slots with a negative field 12 are still in their delay and are not drawn.
     */
    public static void drawSlots(Canvas2D g) {
        if (states == null) {
            return;
        }
        for (int i = 0; i < 50; i++) {
            if (!isSlotUsed(i)) continue;
            if (states[i][12] < 0 || sprites[i].animCurrent == null) continue;

            // The last argument is true only for the mirrored spawn modes 1, 5 and 7.
            sprites[i].animCurrent.drawFrame(g,
                    states[i][2],
                    states[i][19],
                    states[i][9] - Camera.viewX,
                    states[i][10] - Camera.viewY,
                    (states[i][22] == 1)
                            || (states[i][22] == 5)
                            || (states[i][22] == 7));
        }
    }

    private static boolean isSlotUsed(int i) {
        return states[i][0] != -100;
    }

    /**
     * Reads a group count, then per group a record count and that many 4-short records;
     * readSoundData and readPathData use the same layout with 3 and 5 shorts.
     */
    private static short[][][] readBulletData(DataInputStream dis) throws IOException {
        short[][][] all = new short[dis.readShort()][][];
        for (int i = 0; i < all.length; i++) {
            short[][] bulletGroup = new short[dis.readShort()][];
            for (int j = 0; j < bulletGroup.length; j++) {
                short[] bullet = new short[4];
                bullet[0] = dis.readShort();
                bullet[1] = dis.readShort();
                bullet[2] = dis.readShort();
                bullet[3] = dis.readShort();
                bulletGroup[j] = bullet;
            }
            all[i] = bulletGroup;
        }
        return all;
    }

    private static short[][][] readSoundData(DataInputStream dis) throws IOException {
        short[][][] all = new short[dis.readShort()][][];
        for (int i = 0; i < all.length; i++) {
            short[][] soundGroup = new short[dis.readShort()][];
            for (int j = 0; j < soundGroup.length; j++) {
                System.out.println("");
                short[] sound = new short[3];
                sound[0] = dis.readShort();
                sound[1] = dis.readShort();
                sound[2] = dis.readShort();
                soundGroup[j] = sound;
            }
            all[i] = soundGroup;
        }
        return all;
    }

    private static short[][][] readTrackData(DataInputStream dis) throws IOException {
        short[][][] all = new short[dis.readShort()][][];

        for (int i = 0; i < all.length; i++) {
            short[][] flyers = new short[dis.readShort()][];

            for (int j = 0; j < flyers.length; j++) {
                short[] r = new short[14];
                //0 ID
                r[0] = dis.readShort();
                //1 anim
                r[1] = dis.readShort();
                r[2] = dis.readShort();
                r[3] = dis.readShort();
                //4 角度
                r[4] = dis.readShort();
                // Negative angles are first brought into 0..359; -90 becomes 270.
                if (r[4] < 0) {
                    r[4] += 0x168;
                }
                // Maps degrees onto a 256-step circle running the other way: 90 gives 256 - 64 =
                // 192, 270 gives 64, and 0 gives 256.
                r[4] = (short) (0x100 - (r[4] * 0x100 / 0x168));
                //5 速度
                r[5] = dis.readShort();
                r[6] = dis.readShort();
                r[7] = dis.readShort();
                r[8] = dis.readShort();
                r[9] = dis.readShort();
                r[10] = dis.readShort();
                r[11] = dis.readShort();
                r[12] = dis.readShort();
                r[13] = dis.readShort();
                flyers[j] = r;
            }

            all[i] = flyers;
        }
        return all;
    }

    private static short[][][] readPathData(DataInputStream dis) throws IOException {
        short paramGroupCount = dis.readShort();
        short[][][] paramGroups = new short[paramGroupCount][][];

        for (int i = 0; i < paramGroups.length; i++) {
            short paramCount = dis.readShort();
            short[][] params = new short[paramCount][];

            for (int j = 0; j < params.length; j++) {
                short[] group = new short[5];

                group[0] = dis.readShort();
                group[1] = dis.readShort();
                group[2] = dis.readShort();
                group[3] = dis.readShort();
                group[4] = dis.readShort();

                params[j] = group;
            }

            paramGroups[i] = params;
        }

        return paramGroups;
    }

    public static void update() {
        if (states == null) return;
        for (int i = 0; i < 50; i++) {
            // Runs for any slot with a sprite, used or free, since freeSlot leaves sprites[i] in
            // place. Index, action and tick are loaded into the player, advanced and written back,
            // so each slot keeps its own animation position.
            if (sprites[i] != null && sprites[i].animCurrent != null) {
                AnimationPlayer anim = sprites[i].animCurrent;
                int[] state = states[i];
                anim.sequenceIndex = state[19];
                anim.actionId = state[2];
                anim.frameTick = state[20];
                anim.advance();
                state[19] = anim.sequenceIndex;
                state[20] = anim.frameTick;
            }
            if (isSlotUsed(i)) {
                // A finishing slot is freed once advance() has brought its animation back to index
                // 0, tick 0.
                if (states[i][21] == 1 && states[i][19] == 0 && states[i][20] == 0) {
                    freeSlot(i);
                    // Flag bit 1 in field 11 is still readable after freeSlot; when set, a
                    // Monster.spawnClass actor is created at the flyer's position in 8-bit fixed
                    // point.
                    if ((states[i][11] & 1) != 0) {
                        createActor(
                                Monster.spawnClass,
                                states[i][9] << 8,
                                states[i][10] << 8,
                                true,
                                true);
                    }
                } else if (states[i][12] != 1) {
                    if (hasFlag(states[i], (short) 32)) {
                        // Ends the flight once x or y has moved hitRadii[i] or more from savedPos;
                        // with a limit of 120, that is 120 pixels along either axis.
                        if (moving[i] && (Math.abs(states[i][9] - savedPos[i][0]) >= hitRadii[i]
                                || Math.abs(states[i][10] - savedPos[i][1]) >= hitRadii[i])) {
                            // The index is reset only on the first entry to the finishing state,
                            // so the finish animation isn't restarted on later frames.
                            if (states[i][21] != 1) {
                                states[i][19] = 0;
                            }
                            states[i][21] = 1;
                            moving[i] = false;
                            if (states[i][6] != -1) { // 是否自动切换动画帧
                                states[i][2] = states[i][6];
                            }
                        }
                        // A blocked map cell at the flyer's position finishes it the same way as
                        // reaching its range.
                        if (CGame.mapLayer.isBlocked(states[i][9], states[i][10])) {
                            if (states[i][21] != 1) {
                                states[i][19] = 0;
                            }
                            states[i][21] = 1;
                            if (states[i][6] != -1) { // 是否自动切换动画帧
                                states[i][2] = states[i][6];
                            }
                        } else {
                            boolean checkHit = false;
                            // The hit box is centered on the flyer with the width and height of
                            // its sprite's box 2; a 20 by 10 box at (100, 50) spans 90..110 by
                            // 45..55.
                            sprites[i].fillCollideBox(2, tmpBoxA);
                            int[] hitBox = new int[]{
                                    states[i][9] - (tmpBoxA[2] - tmpBoxA[0]) / 2,
                                    states[i][10] - (tmpBoxA[3] - tmpBoxA[1]) / 2,
                                    states[i][9] + (tmpBoxA[2] - tmpBoxA[0]) / 2,
                                    states[i][10] + (tmpBoxA[3] - tmpBoxA[1]) / 2};
                            // Owner id 0 hits active actors that pass the filters below; any other
                            // owner id hits only the player.
                            switch (states[i][15]) {
                                case 0:
                                    // Stops at the first overlap, so a flyer hits at most one
                                    // actor per frame.
                                    for (int j = CGame.firstActiveActor; j != -1; j = CGame.nextActiveActor[j]) {

                                        Actor ai = CGame.actors[j];
                                        // Skips actors without bit 0 in classFlagsC, with stats[4]
                                        // at 0 or less, that are stunned, or that lack flags
                                        // 0x80000010.
                                        if ((GameData.classFlagsC[ai.classId] & 0x1) == 0x0) continue;
                                        if (ai.stats[4] <= 0
                                                || ai.stunFrames > 0 || !ai.hasFlag(0x80000010)) continue;
                                        ai.fillCollideBox(1, tmpBoxB);
                                        if (BitmapLoader.overlaps(hitBox, tmpBoxB)) {
                                            hitTarget(i, ai);
                                            checkHit = true;
                                            break;
                                        }
                                    }
                                    break;
                                default:
                                    CGame.player.fillCollideBox(1, tmpBoxB);
                                    if (BitmapLoader.overlaps(hitBox, tmpBoxB)) {
                                        hitTarget(i, CGame.player);
                                        checkHit = true;
                                    }
                                    break;
                            }
                            if (checkHit) {
                                if (states[i][21] != 1) {
                                    states[i][19] = 0;
                                }
                                states[i][21] = 1;
                                if (states[i][6] != -1) {
                                    states[i][2] = states[i][6];
                                }
                            }
                        }
                        // Also freed outright when outside the map or more than 64 pixels beyond
                        // the camera view.
                        if (states[i][9] < 0
                                || states[i][9] > CGame.mapLayer.map.pixelWidth
                                || states[i][10] < 0
                                || states[i][10] > CGame.mapLayer.map.pixelHeight
                                || states[i][9] < Camera.viewX - 64
                                || states[i][9] > Camera.viewX + GameData.baseWidth + 64
                                || states[i][10] < Camera.viewY - 64
                                || states[i][10] > Camera.viewY + GameData.baseHeight + 64) {
                            freeSlot(i);
                        }
                    } else if (!hasFlag(states[i], (short) 16) && states[i][19] == 0 && states[i][20] == 0
                            || states[i][9] < 0
                            || states[i][9] > CGame.mapLayer.map.pixelWidth
                            || states[i][10] < 0
                            || states[i][10] > CGame.mapLayer.map.pixelHeight
                            || states[i][9] < Camera.viewX - 64
                            || states[i][9] > Camera.viewX + GameData.baseWidth + 64
                            || states[i][10] < Camera.viewY - 64
                            || states[i][10] > Camera.viewY + GameData.baseHeight + 64) {
                        // Other slots are freed when their animation wraps to index 0, tick 0, or
                        // when they leave the map or view margin; && binds tighter than ||, so
                        // flag 16 guards only the animation test.
                        freeSlot(i);
                    }
                } else {
                    freeSlot(i);
                }
            }
            if (isSlotUsed(i)) {
                // When field 14 isn't -1, the position follows the sprite's fixed-point position
                // shifted down, plus offsets 28 and 29.
                if (states[i][14] != -1 && isSlotUsed(i)) {
                    states[i][9] = (sprites[i].posX >> 8) + states[i][28];
                    states[i][10] = (sprites[i].posY >> 8) + states[i][29];
                }
                // Only live slots move: not delayed (field 12 >= 0) and not finishing.
                if (states[i][12] >= 0 && states[i][21] != 1) {
                    switch (states[i][0]) {
                        // Adds acceleration to velocity, then velocity to position; x velocity 3
                        // with acceleration -1 moves 2, then 1, then 0, then -1 pixel per frame.
                        case 0:
                            states[i][17] += states[i][7];
                            states[i][18] += states[i][8];
                            states[i][9] += states[i][17];
                            states[i][10] += states[i][18];
                            break;
                        default:
                            break;
                    }
                }

                // Negative values count up to 0, ending the delay. Values above 1 count down: 3
                // becomes 2, then 1, and the next update frees the slot.
                if (states[i][12] < 0) {
                    states[i][12]++;
                }

                if (states[i][12] > 1) {
                    states[i][12]--;
                }
            }
        }
    }

    /**
     * owner supplies attack (stats[1]) and the owner id, tx and ty are the spawn point in pixels,
     * spawnType picks the track row and mirroring, and hitKind is passed on to hits.
     */
    public static void spawnFlyers(Actor owner, int type, int tx, int ty, int spawnType, int hitKind) {
        mode = spawnType;

        int i;
        // Type 2 with mode 5 uses row 8. Other modes give -1, and nothing spawns.
        switch (mode) {
            case 0:
            case 1:
                i = type * 3;
                break;
            case 2:
            case 3:
                i = type * 3 + 1;
                break;
            case 4:
            case 5:
                i = type * 3 + 2;
                break;
            case 6:
            case 7:
                i = type * 3 + 2;
                break;
            default:
                i = -1;
                break;
        }

        if (i >= tracks.length || i < 0) return;
        int origin = owner.actorId;

        int[] flyerParam = new int[2];
        int flyerCount = tracks[i].length;
        // room for at most six flyers per group
        int[][] flyers = new int[6][31];
        for (int j = 0; j < flyerCount; j++) {
            flyers[j][0] = tracks[i][j][0];
            flyers[j][1] = tracks[i][j][1];
            flyers[j][2] = tracks[i][j][2];
            flyers[j][3] = owner.stats[1];
            flyers[j][4] = tracks[i][j][4];
            flyers[j][5] = tracks[i][j][5];
            flyers[j][7] = tracks[i][j][7];
            flyers[j][8] = tracks[i][j][8];
            flyers[j][30] = hitKind;
            flyers[j][11] = tracks[i][j][11];
            flyers[j][22] = mode;
            // Modes 1, 5 and 7 mirror horizontally. Mode 1 negates x acceleration and speed; 5 and
            // 7 negate x acceleration and reflect the angle. Angle 64 gives 320 in mode 5 and 64
            // in mode 7.
            switch (mode) {
                case 1:
                    flyers[j][7] = -flyers[j][7];
                    flyers[j][5] = -flyers[j][5];
                    break;
                case 5:
                    flyers[j][7] = -flyers[j][7];
                    flyers[j][4] = 0x100 - (flyers[j][4] - 0x80);
                    break;
                case 7:
                    flyers[j][7] = -flyers[j][7];
                    flyers[j][4] = 0x100 - (flyers[j][4] + 0x80);
                    break;
                default:
                    break;
            }
            flyers[j][6] = tracks[i][j][6];

            flyers[j][28] = tracks[i][j][9];
            flyers[j][29] = tracks[i][j][10];

            // Mirrored modes also negate the x offset, placing the flyer on the other side of the
            // spawn point.
            if (mode == 7 || mode == 5 || mode == 1) {
                flyers[j][28] = (short) -tracks[i][j][9];
            }

            // Offset -1 places x at the right edge of the view and -2 at a random x within it;
            // otherwise x is tx plus the possibly mirrored offset. The test reads the unmirrored
            // track value, so -1 and -2 still apply in mirrored modes.
            if (tracks[i][j][9] == -1) {
                flyers[j][9] = Camera.viewX + GameData.baseWidth;
            } else if (tracks[i][j][9] == -2) {
                flyers[j][9] = Camera.viewX + (int) (Math.random() * GameData.baseWidth);
            } else {
                flyers[j][9] = flyers[j][28] + tx;
            }
            // y follows the same rule with the bottom edge and the unmirrored offset.
            if (tracks[i][j][10] == -1) {
                flyers[j][10] = Camera.viewY + GameData.baseHeight;
            } else if (tracks[i][j][10] == -2) {
                flyers[j][10] = Camera.viewY + (int) (Math.random() * GameData.baseHeight);
            } else {
                flyers[j][10] = tracks[i][j][10] + ty;
            }
            flyers[j][12] = tracks[i][j][12];
            flyers[j][13] = tracks[i][j][13];
            flyers[j][14] = -1;
            flyers[j][15] = origin;
            flyers[j][16] = -1;
            flyers[j][17] = 0;
            flyers[j][18] = 0;
            flyers[j][19] = 0;
            flyers[j][20] = 0;
            flyers[j][21] = 0;
            flyers[j][23] = 0;

            // Movement type 0 gets its starting velocity from Polar using speed and angle; speed 0
            // skips the call and gives zero velocity.
            switch (flyers[j][0]) {
                case 0:
                    int id = flyers[j][5];
                    int angle = flyers[j][4];
                    Polar fly = new Polar();
                    if (id == 0) {
                        flyerParam[1] = flyerParam[0] = 0;
                    } else {
                        flyerParam[0] = fly.velocityX(id, angle);
                        flyerParam[1] = fly.velocityY(id, angle);
                    }
                    flyers[j][17] = flyerParam[0];
                    flyers[j][18] = flyerParam[1];
                    break;
                default:
                    break;
            }
        }

        // Claims free slots in order; if fewer are free than flyers in the group, the extra flyers
        // are not spawned.
        int placed = 0;
        for (int k = 0; k < 50 && placed < flyerCount; k++) {
            if (states[k][0] == -100) {
                states[k][0] = 0;
                // The sprite sits at the spawn point in 8-bit fixed point, with an animation from
                // the bank named by field 1.
                sprites[k] = new Actor();
                sprites[k].posX = tx << 8;
                sprites[k].posY = ty << 8;
                sprites[k].animCurrent = new AnimationPlayer(GameData.spriteBanks[flyers[placed][1]], sprites[k].posX >> 8, sprites[k].posY >> 8);
                // Owners whose classTypes entry is 0 get a range limit of half the screen width,
                // measured from the spawn point; other owners' flyers have none.
                moving[k] = false;
                if (GameData.classTypes[owner.classId] == 0) {
                    hitRadii[k] = GameData.baseWidth >> 1;
                    moving[k] = true;
                    savedPos[k][0] = flyers[placed][9];
                    savedPos[k][1] = flyers[placed][10];
                }
                // Copies all 31 fields, replacing the 0 just written to field 0 with the track's
                // movement type.
                for (int l = 0; l < 31; l++) {
                    states[k][l] = flyers[placed][l];
                }
                placed++;
            }
        }
    }
}
