/*
 * Runtime game object for heroes, enemies and scene props. It keeps its position, velocity and
 * acceleration in fixed point (pixels shifted left by 8), a 30-bit flag word, stat arrays and
 * several AnimationPlayer layers whose frame buffers give the body box (slots 0-3) and attack box
 * (slots 4-7). Actors are built from scene records in GameData.sceneCodes through createActor or
 * loadActorState, then initState. Each tick updateAiLogic consumes queued hits and
 * damage-over-time, moveWithCollision sweeps the body box through the 32-pixel tile grid, and
 * applyStepCollision sets the contact flags. Attacks write a pending hit into the target's
 * effectData for its next update. Many methods share the static scratch boxes tmpBoxA and tmpBoxB,
 * so their contents only last until the next box fill.
 */
package game.actor;

import android.util.Log;

import com.braratro.graphics.Canvas2D;
import com.b.a.map.MapData;
import com.b.a.sprite.AnimationPlayer;
import com.res.data.LevelTable;
import com.engine.script.EventScript;

import game.BitmapLoader;
import game.StatGauge;
import game.CGame;
import game.GameFlags;
import game.data.GameData;
import game.camera.Camera;
import game.world.SoundPlayer;

import java.util.Vector;

public class Actor implements FlyerConstants {
	/**
	 * Camera request shared by every actor; updateCamera reads it and resets it to 0 once none of
	 * its lock bits remain set.
	 */
	public static int cameraMode;
	public static int cameraX;
	public static int cameraY;
	/**
	 * Static scratch rectangles in left, top, right, bottom order. Every fillCollideBox or
	 * readAttrBlock call into them overwrites the previous contents.
	 */
	public static short[] tmpBoxA = new short[4];
	public static short[] tmpBoxB = new short[4];
	/**
	 * Masks over 1 << terrainCode used by moveWithCollision. Tiles in ladderMask stop horizontal
	 * movement. Tiles in hazardMask stop vertical movement in either direction. Tiles in solidMask
	 * stop only downward movement. hazardMask holds every bit of ladderMask plus one more, so
	 * those tiles block both axes.
	 */
	public static int solidMask = 131072;
	public static int hazardMask = 101504;
	public static int ladderMask = 101376;
	// Per box side: tile shift and pixel adjustment used to snap a side onto a tile edge.
	private static final short[] tileEdgeShift;
	/**
	 * Used as ((shift + tile) << 5) + adjust. For sides 0 and 1 (left and top, moving toward
	 * smaller coordinates) this gives the first pixel after the tile. For sides 2 and 3 it gives
	 * the last pixel before it; e.g. moving down into row 5 puts the bottom edge on 5 * 32 - 1 =
	 * 159.
	 */
	private static final short[] tileEdgeAdjust;
	public static int flagA = 16399;
	public static int flagB = 16400;
	public static int flagCount = 2;
	/**
	 * Returned as the first array of getFrameSet.
	 */
	public static final byte[] animIds = new byte[] { 2, 3, 8, 9, 7 };
	/**
	 * Hero action ids by move (row) and weapon column: BattleState.levelIndex 0-11, or
	 * levelBonus + 12 for the three skills. Attack rows put weapon 8 at 44 / 59 and weapon 9 at
	 * 45 / 60, the ids spawnLinkedBullets tests; rows 9 and 10 at column 0 are also the body
	 * (animMain) actions. The fixed ids 66-78 are the rush, barrage, burst, level-end and revive
	 * actions BattleState plays by number.
	 */
	public static final short[][] actionTable = new short[][] {
			{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 0, 0 }, // 0 stand
			{ 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 12, 12, 12 }, // 1 run
			{ 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 24, 24, 24 }, // 2 dash
			{ 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50 }, // 3 attack
			{ 79, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79, 79 }, // 4 death
			{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 0, 0 }, // 5 not read
			{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 0, 0 }, // 6 not read
			{ 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 12, 12, 12 }, // 7 not read
			{ 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 24, 24, 24 }, // 8 not read
			{ 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50 }, // 9 run attack
			{ 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65 }, // 10 dash attack
			{ 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66 }, // 11 rush
			{ 69, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70 }, // 12 barrage
			{ 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73 }, // 13 burst
			{ 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75 }, // 14 summon
	};
	/**
	 * Body overlay for the hero classes 0-2. playBodyAnim drives it, and drawMainAnim draws it
	 * only for some player states.
	 */
	public AnimationPlayer animMain;
	/**
	 * Extra layer played by playAction with onHitAnim set. It is replaced by the spark bank 58
	 * when a heavy hit lands. drawBackAnim drops it once its flag 4 is set, except for animId 66.
	 */
	public AnimationPlayer animHit;
	public AnimationPlayer animBack;
	public AnimationPlayer animAura;
	public int spawnX;
	/**
	 * Counted down by updateAiLogic while the frozen flag is set; reaching zero releases
	 * cameraLock and screenFlash.
	 */
	public int stunTimer;
	public int dirState;
	/**
	 * Main sprite layer. Its frameBuffer holds the body box in slots 0-3 and the attack box in
	 * slots 4-7, relative to the actor origin. Most methods dereference it without a null check,
	 * so it must exist once initState has run.
	 */
	public AnimationPlayer animCurrent;
	public boolean hitEffectOn;
	public int hitCounter;
	public byte faceDir;
	public boolean mirrorX;
	public boolean invincible;
	public byte spawnSlot;
	public int slotIndex;
	public int actorId;
	public int classId;
	public int linkId;
	public int teamId;
	/**
	 * Fixed-point world position; the pixel coordinate is posX >> 8.
	 */
	public int posX;
	public int posY;
	public int startX;
	public int startY;
	public boolean alive;
	public boolean rightJump;
	/**
	 * While set, decayKnockback moves the actor. knockX and knockY are the remaining distances in
	 * fixed point and shrink by the absolute velocity each tick.
	 */
	public boolean knockback;
	public int knockX;
	public int knockY;
	/**
	 * Chained action state run by tickChain: a delay, the next action, a repeat count, and either
	 * a loop back to chainId or a restart of the current action.
	 */
	public boolean chainAction;
	public int chainId;
	public int chainNext;
	public int chainDelay;
	public int chainCount;
	public boolean chainLoop;
	public boolean edgeSnap;
	boolean inited;
	public int prevAiState;
	public int stateIndex;
	public byte[][] hitBoxes;
	public byte[][] hurtBoxes;
	public short rotation;
	public byte[] extraBytes;
	public boolean deadFlag;
	public int fallbackFlags;
	/**
	 * Velocity added to the position each tick, and acceleration added to the velocity. Both are
	 * in fixed point and go through scaleByMode.
	 */
	public int velX;
	public int velY;
	public int accX;
	public int accY;
	/**
	 * For aiState 7, playAction copies knockSpeedX into velX and knockSpeedY into accX instead of
	 * reading the frame payload.
	 */
	public int knockSpeedX;
	public int knockSpeedY;
	public int maxSpeed;
	/**
	 * Mirrored into scene field 3 and stats[25] by setAiState.
	 */
	public int aiState;
	public int animId;
	public int actionId;
	public int unusedCounter;
	public int parentActorId;
	/**
	 * While positive, takeDamageOnce, applyHpChange and every hit check skip this actor; tickStun
	 * counts it down to 0.
	 */
	public int stunFrames;
	public boolean grounded;
	public boolean onLadder;
	public boolean inWater;
	/**
	 * Flag word. setFlag, clearFlag and hasFlag drop the top two bits of their argument, so
	 * constants written with the sign bit set act only through their low 30 bits. detachFromSlot
	 * and focusCamera write a masked copy back into scene field 2.
	 */
	public int flagBits;
	public int actionTimer;
	public boolean dashing;
	public int jumpCount;
	public int targetId;
	public short hitX;
	public short hitY;
	public boolean turning;
	public boolean hitWallOpp;
	public boolean linkFloor;
	public boolean linkCeiling;
	boolean edgeFlagA;
	public boolean edgeFlagB;
	boolean ceilingFlagA;
	boolean ceilingFlagB;
	int snapX;
	int snapY;
	boolean slopeFlag;
	boolean fallFlag;
	public boolean wallFlag;
	public boolean doorFlag;
	public boolean exitFlag;
	public boolean spikeFlag;
	int pushX;
	int pushY;
	int pushDir;
	boolean ladderFlag;
	int ladderX;
	boolean waterFlag;
	/**
	 * Direction code taken from effectData[4] when a hit lands. In updateAiLogic, 0 means the own
	 * facing, 5 means -1, values above 5 mean +1, and any other value is used directly as the step
	 * direction.
	 */
	int effectCode;
	int cameraOffsetY;
	/**
	 * Displacement chosen for the current step after collision. It is consumed and zeroed inside
	 * moveWithCollision.
	 */
	int moveDeltaX;
	int moveDeltaY;
	boolean clipEnabled;
	/**
	 * Bits read by moveWithCollision: 0x1000000 enables tile collision, 1 probes for ground, 8
	 * cancels a move when the probe finds nothing, 0x10 keeps blocked moves proportional, 32
	 * freezes position and velocity.
	 */
	public int stepMode;
	/**
	 * One-tick extra displacement added to the velocity inside moveWithCollision and cleared at
	 * the end of every call.
	 */
	public int stepDirX;
	public int stepDirY;
	boolean facingLeft;
	/**
	 * Result bits of the last moveWithCollision: 4 is horizontal block, 8 is vertical block or
	 * landing, 1 and 2 are ground-probe results, 0x40 and 0x80 give the slope side, 0x100 marks
	 * the steeper slope kind.
	 */
	int clipMode;
	/**
	 * Contact flags written by applyStepCollision and linkPushBack and reset by clearFlags. The
	 * names do not map to fixed screen sides; applyStepCollision sets them relative to the
	 * direction it is given.
	 */
	public boolean onGround;
	public boolean blockedLeftSide;
	public boolean touchLeft;
	public boolean touchRight;
	public boolean blockedRight;
	public boolean blockedLeft;
	public boolean ceilingAbove;
	public boolean floorBelow;
	public boolean headTouch;
	public boolean centerTouch;
	public boolean leftEdgeTouch;
	public boolean rightEdgeTouch;
	public boolean hitWall;
	AnimationPlayer animExtra;
	boolean effectPending;
	/**
	 * Set to 10 by linkPushBack for the side on which contact with linkedActor was resolved, and
	 * -1 otherwise.
	 */
	byte linkLeft;
	byte linkAbove;
	byte linkRight;
	byte linkBelow;
	public int collideMode;
	public Actor linkedActor;
	public AnimationPlayer animPublic1;
	AnimationPlayer animPublic2;
	AnimationPlayer animPublic3;
	AnimationPlayer animPublic4;
	AnimationPlayer animPublic5;
	boolean effectFlag;
	/**
	 * Scene record index used by readAttr when actorId is negative; -1 means there is no record,
	 * and reads then return 0.
	 */
	public int linkedSlot = -1;
	/**
	 * Stat array. Index 4 is HP and 5 its maximum, 6 and 7 a second gauge and its maximum, 1
	 * attack and 2 defence in the damage formulas, 15 experience needed, 19 level, 35 experience,
	 * 25 and 26 the AI states, 37 the player's extra-critical percentage, 41 and 40 the level
	 * floor and cap.
	 */
	public int[] stats;
	/**
	 * Zeroed by initState. Index 3 selects the canTriggerAction test, 5 holds the watched actor
	 * id, and 7 holds the class used to spawn flyers.
	 */
	public int[] miscStats;
	public boolean paused = false;
	public int frameIndex = 0;
	public short spriteRef = 0;
	/**
	 * clipBox is a one-shot bound on the leading edges of the next move, applied only while
	 * clipEnabled is set; resetClipBox spreads it to ±32767.
	 */
	short[] collideBox = new short[4];
	short[] clipBox = new short[4];
	/**
	 * Box snapshots taken inside moveWithCollision: stateY holds the start box and stateX the
	 * swept box.
	 */
	private int[] stateX = new int[4];
	private int[] stateY = new int[4];
	private short[] stateBox = new short[4];
	/**
	 * Pending hit, with 255 in unused slots: [0] hit kind, [1] pause ticks, [2] signed push in
	 * pixels, [3] damage, [4] attacker facing.
	 */
	public int[] effectData = new int[5];
	int lastAction = 0;
	/**
	 * Floating numbers; each entry is String[3] of text, age and style, aged and drawn by
	 * drawHudMessages.
	 */
	Vector hudMessages = new Vector();
	public int depthLayer = -1;
	public boolean screenFlash = false;
	public boolean cameraLock = false;
	public byte bossPhase = -1;
	public boolean swordFlag = false;
	public boolean specialFlag = false;
	/**
	 * Three damage-over-time slots indexed alike: active flag, remaining ticks and damage per hit.
	 * updateAiLogic applies slot 0 every 14 ticks and slot 1 every 29.
	 */
	public boolean[] attackActive = new boolean[3];
	public int[] attackTimers = new int[3];
	public int[] attackDamage = new int[3];
	public short[][] weaponPoints = new short[3][2];

	/**
	 * slotIndex starts at 0, so loadActorState does nothing until a caller sets it negative, as
	 * createActor does for its temporary source actor.
	 */
	public Actor() {
		this.stats = new int[42];
		this.miscStats = new int[23];
	}

	public static void resetStatics() {
	}

	/**
	 * Spawns a pool actor that copies class, action and speed from the actor at linkedSlot, taken
	 * from the live pool or read fresh from its scene record. It returns null if the pool gives no
	 * actor. With usePosition it goes to (x, y), otherwise it goes to the source's position.
	 * faceLeft picks the facing.
	 */
	public static Actor createActor(int linkedSlot, int x, int y, boolean faceLeft, boolean usePosition) {
		Actor result = null;
		CGame.setPendingClassId(linkedSlot);
		Actor actor = CGame.spawnActor(-1, true);
		if (actor == null) {
			System.out.println("****创建对象为null******");
		} else {
			Actor source;
			// actorIndexMap maps scene actor ids to pool indices, with -1 meaning not active.
			if (CGame.actorIndexMap[linkedSlot] != -1) {
				source = CGame.actors[CGame.actorIndexMap[linkedSlot]];
			} else {
				System.out.println("******关联对象的LinkID为null 或者 未被激活*******");
				// The linked actor is not in the pool: its scene record gives the class, the
				// action, the speed and the start point.
				source = new Actor();
				// A negative slotIndex lets loadActorState proceed, and force skips the record's
				// enable-flag check.
				source.slotIndex = -1;
				source.loadActorState(-1, linkedSlot, true);
				source.maxSpeed = source.readAttr(4);
			}

			if (usePosition) {
				actor.posX = x;
				actor.posY = y;
			} else {
				actor.posX = source.posX;
				actor.posY = source.posY;
			}

			actor.classId = source.classId;
			actor.actionId = source.actionId;
			actor.parentActorId = source.actorId;
			actor.linkId = -1;
			// A negative class gives animId -1, so initState creates no animation for it.
			actor.animId = actor.classId < 0 ? -1 : GameData.classAnimIds[actor.classId];
			actor.maxSpeed = source.maxSpeed;
			actor.linkedSlot = linkedSlot;
			// Facing is set before initState so that the first playAction inside it already has
			// the right direction.
			actor.applyFacing(faceLeft ? -1 : 1);
			actor.initState();
			// Set again because initState reloads maxSpeed from scene field 4 whenever actorId is
			// not -1.
			actor.maxSpeed = source.maxSpeed;
			if (actor.actionId != -1) {
				// Actor 22 takes its opening action from the level: level 8 plays action 1, level
				// 9 plays action 2, and any other level plays action 0.
				if (actor.actorId == 22) {
					switch (BattleState.levelIndex) {
					case 8:
						actor.playAction(1, false, true);
						break;
					case 9:
						actor.playAction(2, false, true);
						break;
					default:
						actor.playAction(0, false, true);
					}
				} else {
					actor.playAction(actor.actionId, false, true);
				}
			}

			// Actions 1 and 2 also raise the flag that the hit checks require before an actor can
			// be struck.
			if (actor.actionId == 1 || actor.actionId == 2) {
				actor.setFlag(-2147483632);
			}

			actor.setFlag(-2147483644);
			result = actor;
		}

		return result;
	}

	/**
	 * Linear stat curves used by tryLevelUp. For example, type 0 at level 3 gives 200 + 20 * 2 =
	 * 240, and type 4 at level 3 gives 10 + 60 = 70. Unknown types give -1.
	 */
	private static short statForLevel(int type, int level) {
		short value;
		switch (type) {
		case 0:
			value = (short) (200 + 20 * (level - 1));
			break;
		case 1:
			value = (short) (100 + 10 * (level - 1));
			break;
		case 2:
			value = (short) (15 + 6 * (level - 1));
			break;
		case 3:
			value = (short) (10 + 4 * (level - 1));
			break;
		case 4:
			value = (short) (10 + 30 * (level - 1));
			break;
		default:
			value = -1;
		}

		return value;
	}

	/**
	 * A scene record is a run of shorts starting at sceneOffsets[actorId], and the low byte of
	 * attr picks the field. Negative ids are ignored, and the value is truncated to short.
	 */
	public static void writeActorAttr(int actorId, short attr, int value) {
		if (actorId >= 0) {
			GameData.sceneCodes[(attr & 255) + GameData.sceneOffsets[actorId]] = (short) value;
		}
	}

	/**
	 * Queues a hit on target using the target's own current frame for pause and push. This only
	 * happens if the target has HP, isn't stunned and carries the hittable flag. updateAiLogic
	 * applies it on the target's next update.
	 */
	public static void startHitEffect(Actor target, int damage, int hitParam, int direction) {
		if (target.stats[4] > 0 && target.stunFrames <= 0 && target.hasFlag(-2147483632)) {
			target.setFlag(1082130432);

			for (int i = 0; i < target.effectData.length; ++i) {
				target.effectData[i] = 255;
			}

			target.effectData[0] = hitParam;
			target.effectData[1] = target.getHitPause();
			// Push distance is the frame range (slot value times 18 pixels), signed by the
			// target's facing.
			target.effectData[2] = target.getActionRange() * target.getFacingSign();
			target.effectData[3] = damage;
			target.effectData[4] = direction;
		}

	}

	/**
	 * Copies record fields 10-13, a rectangle in the same box order, which canTriggerAction and
	 * checkRangeOverlap use as a trigger area.
	 */
	public static short[] readAttrBlock(int actorId, short[] out) {
		System.arraycopy(GameData.sceneCodes, GameData.sceneOffsets[actorId] + 10, out, 0, 4);
		return out;
	}

	/**
	 * When GameData.loaded is set, every motion value is cut to a third: velX 768 (3 px) becomes
	 * 256 (1 px). Integer division truncates, so magnitudes under 3 become 0.
	 */
	private static int scaleByMode(int value) {
		return GameData.loaded ? value / 3 : value;
	}

	/**
	 * Slots 0 and 2 also clear the frozen and pending-hit flags and the step push. While HP
	 * remains they clear the hurt flag too. All three cases then fall through to clear the slot's
	 * arrays.
	 */
	private void resetAttackSlot(int slot) {
		switch (slot) {
		case 0:
		case 2:
			this.clearFlag(1090519040);
			this.stepDirY = 0;
			this.stepDirX = 0;
			this.clearFlag(1082130432);
			if (this.stats[4] > 0) {
				this.clearFlag(1074790400);
			}
		case 1:
		}

		this.attackActive[slot] = false;
		this.attackTimers[slot] = 0;
		this.attackDamage[slot] = 0;
	}

	/**
	 * The first four payload bytes of the current frame are signed pixel speeds and accelerations,
	 * shifted into fixed point (byte 3 becomes 768). Horizontal values are negated when facing
	 * left.
	 */
	private void updateSpeedFromBytes() {
		byte[] payload = this.animCurrent.getPayload();
		this.velX = payload[0] << 8;
		this.velY = payload[1] << 8;
		this.accX = payload[2] << 8;
		this.accY = payload[3] << 8;
		if (this.hasFlag(-2147483647)) {
			this.velX = -this.velX;
			this.accX = -this.accX;
		}

	}

	/**
	 * Camera.posX is the view centre in pixels. The limits are centre ± half width, pulled inward
	 * by the facing-side body edge and then shifted into fixed point. For example, centre 400,
	 * width 240 and edge -12 give a left limit of (400 - 120 + 12) << 8, which is 292 px. The
	 * actor stops only while moving toward the limit it crossed.
	 */
	private void clampToScreen() {
		short edge;
		if (this.getFacingSign() == 1) {
			edge = this.animCurrent.frameBuffer[0];
		} else {
			edge = this.animCurrent.frameBuffer[2];
		}

		if (this.posX <= Camera.posX - GameData.baseWidth / 2 + Math.abs(edge) << 8 && this.velX <= 0) {
			int leftLimit = Camera.posX - GameData.baseWidth / 2;
			this.posX = Math.abs(edge) + leftLimit << 8;
			this.accX = 0;
			this.velX = 0;
		} else if (this.posX >= Camera.posX + GameData.baseWidth / 2 - Math.abs(edge) << 8
				&& this.velX >= 0) {
			this.posX = Camera.posX + GameData.baseWidth / 2 - Math.abs(edge) << 8;
			this.accX = 0;
			this.velX = 0;
		}

	}

	private void resetClipBox() {
		this.clipBox[0] = -32767;
		this.clipBox[1] = -32767;
		this.clipBox[2] = 32767;
		this.clipBox[3] = 32767;
		this.clipEnabled = false;
	}

	/**
	 * These four getters read per-frame slots of the current action at the current sequence index.
	 * getActionRange scales its slot by 18 to give pixels.
	 */
	private int getHitKind() {
		return this.animCurrent.getSlotLow(this.actionId, this.animCurrent.sequenceIndex);
	}

	private int getHitPause() {
		return this.animCurrent.getSlotMid(this.actionId, this.animCurrent.sequenceIndex);
	}

	private int getActionRange() {
		return this.animCurrent.getSlotHigh(this.actionId, this.animCurrent.sequenceIndex) * 18;
	}

	/**
	 * miscStats[3] selects the test. Mode 0 always passes. Mode 1 needs the record rectangle to
	 * overlap the camera view. Mode 2 needs the watched actor (id 0-100) to be in the pool with no
	 * HP left. Mode 3 needs the player's body to overlap the rectangle. Mode 4 passes only for
	 * actorId -1. Other modes fail.
	 */
	public static boolean canTriggerAction(Actor actor) {
		boolean result = true;
		switch (actor.miscStats[3]) {
		case 0:
			break;
		case 1:
			readAttrBlock(actor.actorId, tmpBoxB);
			result = BitmapLoader.overlaps(Camera.viewBounds, tmpBoxB);
			break;
		case 2:
			int watchedId = actor.miscStats[5];
			if (watchedId < 0 || watchedId > 100) {
				result = false;
			} else if (CGame.actorIndexMap[watchedId] == -1) {
				result = false;
			} else if (CGame.actors[CGame.actorIndexMap[watchedId]].stats[4] > 0) {
				result = false;
			}
			break;
		case 3:
			CGame.player.fillCollideBox(1, tmpBoxA);
			readAttrBlock(actor.actorId, tmpBoxB);
			result = BitmapLoader.overlaps(BattleState.tmpBoxA, tmpBoxB);
			break;
		case 4:
			if (actor.actorId != -1) {
				result = false;
			}
			break;
		default:
			result = false;
		}

		return result;
	}

	/**
	 * Weapon or power number of the current frame, used as a damage multiplier and mapped by
	 * getWeaponIndex.
	 */
	private int getHitPower() {
		return this.animCurrent.getSlotTop(this.actionId, this.animCurrent.sequenceIndex);
	}

	/**
	 * Public effect players are created lazily once. An out-of-range bank only logs, and the layer
	 * stays null.
	 */
	private void loadPublicAnim1() {
		short bank = GameData.headerB;
		if (bank < 0 || bank >= GameData.spriteBanks.length) {
			System.out.println(">>公共动画绘制(): Public AnimationID=" + bank + ", 请检测公共动画1的设置是否正确！！！！！");
		} else if (this.animPublic1 == null) {
			this.animPublic1 = new AnimationPlayer(GameData.spriteBanks[bank], 0, 0, 0);
		}

	}

	private void loadPublicAnim2() {
		// The second public bank is offset by the chapter, so each hero chapter uses its own
		// effect.
		int bank = GameData.headerC + CGame.chapterIndex;
		if (bank < 0 || bank >= GameData.spriteBanks.length) {
			System.out.println(">>公共动画绘制(): Public AnimationID=" + bank + ", 请检测公共动画1的设置是否正确！！！！！");
		} else if (this.animPublic2 == null) {
			this.animPublic2 = new AnimationPlayer(GameData.spriteBanks[bank], 0, 0, 0);
		}

	}

	private void loadPublicAnim5() {
		short bank = GameData.headerE;
		if (bank < 0 || bank >= GameData.spriteBanks.length) {
			System.out.println(">>公共动画绘制(): Public AnimationID=" + bank + ", 请检测公共动画1的设置是否正确！！！！！");
		} else if (this.animPublic5 == null) {
			this.animPublic5 = new AnimationPlayer(GameData.spriteBanks[bank], 0, 0, 0);
		}

	}

	/**
	 * Clamps HP to the range from 0 to the maximum. In per-chapter mode the hero also fixes the
	 * three shared hero copies: a negative value zeroes all three, and a value above the maximum
	 * sets all three to hero 1's maximum.
	 */
	private void clampHp() {
		if (this.stats[4] < 0) {
			this.stats[4] = 0;
		} else if (this.stats[4] > this.stats[5]) {
			this.stats[4] = this.stats[5];
		}

		if (CGame.perChapterStats && this.actorId == 0) {
			if (BattleState.statsHero1[4] < 0) {
				BattleState.statsHero1[4] = 0;
				BattleState.statsHero2[4] = 0;
				BattleState.statsHero3[4] = 0;
			} else if (BattleState.statsHero1[4] > BattleState.statsHero1[5]) {
				BattleState.statsHero1[4] = BattleState.statsHero1[5];
				BattleState.statsHero2[4] = BattleState.statsHero1[4];
				BattleState.statsHero3[4] = BattleState.statsHero1[4];
			}
		}

	}

	/**
	 * Only exactly 1 maps to 1, so 0 and every other value give -1.
	 */
	public static int dirFromSign(int value) {
		return value == 1 ? 1 : -1;
	}

	private void resetAttackSlots() {
		for (int i = 0; i < 3; ++i) {
			this.resetAttackSlot(i);
		}

	}

	/**
	 * Clears step push, clip results and the clip box; the velocity is left as it is.
	 */
	public final void resetPhysics() {
		this.stepMode = 0;
		this.stepDirX = 0;
		this.stepDirY = 0;
		this.clipMode = 0;
		this.resetClipBox();
	}

	/**
	 * One physics tick. With collision enabled, the leading corner of the body box is swept
	 * through 32-pixel tiles using velocity plus step push, and the move is cut at the first
	 * blocking tile. It is then optionally snapped to ground or slopes, and applyStepCollision
	 * refreshes the contact flags. Position and velocity are then integrated through scaleByMode
	 * unless stepMode 32 is set, onTick runs, and the step push is cleared.
	 */
	public final void moveWithCollision() {
		if ((this.stepMode & 0x1000000) != 0) {
			this.clipMode = 0;
			this.fillCollideBox(1, this.collideBox);
			// An empty body box skips the tile tests. moveDelta then stays at the zero left by the
			// previous call, so the position doesn't change but the velocity still grows.
			if (this.collideBox[0] != this.collideBox[2] && this.collideBox[1] != this.collideBox[3]) {
				int moveX = this.velX + this.stepDirX;
				int moveY = this.velY + this.stepDirY;
				// With no vertical speed and probing enabled, the scan looks 40 pixels (10240 >>
				// 8) below, or above when facingLeft is set, to find ground.
				if (this.velY == 0 && (this.stepMode & 1) != 0) {
					this.clipMode |= 1;
					moveY = this.facingLeft ? -10240 : 10240;
				}

				// Leading sides: moving right uses edge 2 and left uses edge 0; moving down uses
				// edge 3 and up uses edge 1. A zero move counts as positive.
				int sideX;
				if (moveX >= 0) {
					sideX = 2;
				} else {
					sideX = 0;
				}

				int sideY;
				if (moveY >= 0) {
					sideY = 3;
				} else {
					sideY = 1;
				}

				// Only the leading edges move. For example, box [10,20,30,60] moved by (+3 px, +5
				// px) becomes [10,20,33,65].
				System.arraycopy(this.collideBox, 0, this.stateBox, 0, 4);
				this.stateBox[sideX] += moveX >> 8;
				this.stateBox[sideY] += moveY >> 8;
				short[] from = this.collideBox;
				short[] to = this.stateBox;
				int hitFlags = 0;
				if (to[sideX] == from[sideX] && to[sideY] == from[sideY]) {
					hitFlags = 0;
				} else {
					// The clip box applies to this one move and is then reset.
					if (this.clipEnabled) {
						if (to[sideX] < this.clipBox[0] || to[sideX] > this.clipBox[2]) {
							to[sideX] = this.clipBox[sideX];
							hitFlags = 4;
						}

						if (to[sideY] < this.clipBox[1] || to[sideY] > this.clipBox[3]) {
							to[sideY] = this.clipBox[sideY];
							hitFlags |= 8;
						}

						this.resetClipBox();
					}

					// One pixel is added when moving down, so a bottom edge on a tile's last pixel
					// starts the scan in the next row and not in the row it already occupies.
					int halfSide = sideY >> 1;
					short fromX = from[sideX];
					int fromY = halfSide + from[sideY];
					short backX = from[2 - sideX];
					short backY = from[4 - sideY];
					short toX = to[sideX];
					short toY = to[sideY];
					int tileFromX = fromX >> 5;
					int tileBackX = backX >> 5;
					int tileToX = toX >> 5;
					int tileFromY = fromY >> 5;
					int tileBackY = backY >> 5;
					int tileToY = toY >> 5;
					// Steps of +1 or -1 through columns and rows toward the move.
					int stepX = sideX - 1;
					int stepY = sideY - 2;
					int checkX;
					// Columns behind the front edge only test the newly swept rows, for vertical
					// hits. Columns at or past the front test the full box height for horizontal
					// hits and only the swept rows for vertical hits. If the leading row is
					// unchanged, the scan starts at the front column.
					if (tileFromY == tileToY) {
						checkX = 1;
					} else {
						checkX = 0;
					}

					int col = checkX != 0 ? tileFromX : tileBackX;
					int endCol = tileToX + stepX;
					int endRow = tileToY + stepY;
					// Remembered for applyStepCollision, where tile 17 counts as floor only while
					// moving down.
					this.edgeSnap = stepY == 1;
					scan: for (; col != endCol; col += stepX) {
						if (checkX == 0) {
							checkX = col == tileFromX ? 1 : 0;
						}

						int checkY = checkX != 0 ? 0 : 1;
						for (int row = checkX != 0 ? tileBackY : tileFromY; row != endRow; row += stepY) {
							if (checkY == 0) {
								if (row == tileFromY) {
									checkY = 1;
								} else {
									checkY = 0;
								}
							}

							// The terrain code t becomes bit 1 << t for the mask tests.
							int terrainBit = 1 << CGame.mapLayer.map.getTerrain(col, row);
							int tileFlags = 0;
							if ((ladderMask & terrainBit) != 0) {
								tileFlags = 4;
							}

							if ((hazardMask & terrainBit) != 0) {
								tileFlags |= 8;
							}

							if ((terrainBit & solidMask) != 0) {
								tileFlags |= 0x200;
							}

							// A vertical hit snaps the leading Y edge onto the tile boundary and
							// shortens endRow so later columns don't scan past it. The break only
							// ends this column.
							if (checkY != 0 && ((tileFlags & 8) != 0 || (tileFlags & 0x200) != 0 && stepY == 1)) {
								hitFlags |= 8;
								to[sideY] = (short) ((tileEdgeShift[sideY] + row << 5) + tileEdgeAdjust[sideY]);
								endRow = row + stepY;
								break;
							}

							// A horizontal hit snaps the leading X edge and ends the whole scan.
							if (checkX != 0 && (tileFlags & 4) != 0) {
								hitFlags |= 4;
								to[sideX] = (short) ((tileEdgeShift[sideX] + col << 5) + tileEdgeAdjust[sideX]);
								break scan;
							}
						}
					}
				}

				this.clipMode |= hitFlags;
				this.stateX[0] = this.stateBox[0];
				this.stateX[1] = this.stateBox[1];
				this.stateX[2] = this.stateBox[2];
				this.stateX[3] = this.stateBox[3];
				if ((this.stepMode & 4) != 0) {
					this.clipMode |= hitFlags;
				}

				// The deltas are the pixel moves actually allowed for each leading edge.
				this.stateY[0] = this.collideBox[0];
				this.stateY[1] = this.collideBox[1];
				this.stateY[2] = this.collideBox[2];
				this.stateY[3] = this.collideBox[3];
				this.stateX[0] = this.stateBox[0];
				this.stateX[1] = this.stateBox[1];
				this.stateX[2] = this.stateBox[2];
				this.stateX[3] = this.stateBox[3];
				int deltaX = this.stateX[sideX] - this.stateY[sideX];
				int deltaY = this.stateX[sideY] - this.stateY[sideY];
				// Proportional mode. A ratio is fixed-point move per pixel allowed, and above 256
				// means the axis was cut short. The less-cut axis is reduced to the same fraction.
				// For example, moveX 2560 with deltaX 5 gives 512, and moveY 2560 with deltaY 8
				// gives 320, so deltaY becomes 2560 / 512 = 5. Ratios of 256 or less stop both
				// axes.
				if ((this.stepMode & 0x10) != 0 && (this.clipMode & 0xc) != 0) {
					if (deltaX == 0) {
						deltaY = 0;
					} else if (deltaY == 0) {
						deltaX = 0;
					} else {
						int ratioX = moveX / deltaX;
						int ratioY = moveY / deltaY;
						if (ratioX > 256 && ratioY > 256) {
							if (ratioX < ratioY) {
								deltaX = moveX / ratioY;
							} else if (ratioX > ratioY) {
								deltaY = moveY / ratioX;
							}
						} else {
							deltaX = 0;
							deltaY = 0;
						}
					}
				}

				// If the ground probe ran its full length, nothing was found. With stepMode 8 the
				// move is cancelled and bit 2 replaces bit 1. If the probe hit, bit 1 is dropped.
				if ((this.clipMode & 1) != 0) {
					if (deltaY == moveY >> 8) {
						if ((this.stepMode & 8) != 0) {
							deltaX = 0;
							deltaY = 0;
							this.clipMode &= ~1;
							this.clipMode |= 2;
						}
					} else {
						this.clipMode &= ~1;
					}
				}

				// When not rising, terrain under the foot point is checked against ground codes
				// (mask 0x13f0), looking one pixel lower if none is found. For the 0x80 code the
				// tile above is checked for a slope continuing upward.
				if (this.velY >= 0) {
					int footX = (this.posX >> 8) + deltaX;
					int footY = (this.posY >> 8) + deltaY;
					int tileX = footX >> 5;
					int tileY = footY >> 5;
					int terrain = CGame.mapLayer.map.getTerrain(tileX, tileY);
					int terrainBit = 1 << terrain;
					int groundY;
					ground: {
						if ((terrainBit & 0x13f0) == 0) {
							tileY = footY + 1 >> 5;
							terrain = CGame.mapLayer.map.getTerrain(tileX, tileY);
							terrainBit = 1 << terrain;
							if ((terrainBit & 0x13f0) == 0) {
								groundY = -1;
								break ground;
							}
						} else if ((terrainBit & 0x80) != 0) {
							MapData map = CGame.mapLayer.map;
							tileY--;
							terrain = map.getTerrain(tileX, tileY);
							terrainBit = 1 << terrain;
							if ((terrainBit & 0x13f0) == 0) {
								tileY++;
								terrain = CGame.mapLayer.map.getTerrain(tileX, tileY);
								terrainBit = 1 << terrain;
							}
						}

						// Slope ground line in pixels. Codes 4-6 climb 32 px over three tiles and
						// codes 8-9 over two. Code 12 climbs a whole tile, and any other ground
						// code is flat at the tile top. MapData.lastTerrain bit 0x80 picks the
						// direction: without it the in-tile offset is mirrored. For example, row
						// 10 with code 12 and foot offset 8 gives 352 - 24 = 328.
						if ((terrainBit & 0x1370) != 0) {
							int offset = footX & 0x1f;
							if ((MapData.lastTerrain & 0x80) == 0) {
								this.clipMode |= 0x40;
								offset = 32 - offset;
							} else {
								this.clipMode |= 0x80;
							}

							if ((terrainBit & 0x70) != 0) {
								groundY = (tileY + 1 << 5) - ((6 - terrain << 5) + offset) / 3;
							} else if ((terrainBit & 0x300) != 0) {
								groundY = (tileY + 1 << 5) - ((9 - terrain << 5) + offset) / 2;
								this.clipMode |= 0x100;
							} else {
								groundY = (tileY + 1 << 5) - offset;
								Log.v("PY=", groundY + " " + offset);
							}
						} else {
							groundY = tileY << 5;
						}
					}

					// Moves the foot to one pixel above the ground line.
					if (groundY >= 0) {
						deltaY += groundY - footY - 1;
						this.clipMode |= 8;
					}
				}

				// If collision didn't shorten an axis, its fractional fixed-point move is kept;
				// otherwise the pixel delta is used.
				if (moveX >> 8 == deltaX) {
					this.moveDeltaX = moveX;
				} else {
					this.moveDeltaX = deltaX << 8;
				}

				if (moveY >> 8 == deltaY) {
					this.moveDeltaY = moveY;
				} else {
					this.moveDeltaY = deltaY << 8;
				}
			}

			// The moved body box is scaled the same way the position will be, so the contact flags
			// describe where the actor is about to stand.
			this.fillCollideBox(1, tmpBoxA);
			if (this.moveDeltaX != 0) {
				tmpBoxA[0] = (short) (tmpBoxA[0] + (scaleByMode(this.moveDeltaX) >> 8));
				tmpBoxA[2] = (short) (tmpBoxA[2] + (scaleByMode(this.moveDeltaX) >> 8));
			}

			if (this.moveDeltaY != 0) {
				tmpBoxA[1] = (short) (tmpBoxA[1] + (scaleByMode(this.moveDeltaY) >> 8));
				tmpBoxA[3] = (short) (tmpBoxA[3] + (scaleByMode(this.moveDeltaY) >> 8));
			}

			this.applyStepCollision(tmpBoxA, this.getFacingSign());
		} else {
			// Without tile collision the actor moves by its raw velocity.
			this.clipMode = 0;
			this.moveDeltaX = this.velX;
			this.moveDeltaY = this.velY;
		}

		// stepMode 32 freezes position and velocity, though the delta is still discarded.
		if ((this.stepMode & 32) == 0) {
			this.posX += scaleByMode(this.moveDeltaX);
			this.posY += scaleByMode(this.moveDeltaY);
			this.velX += scaleByMode(this.accX);
			this.velY += scaleByMode(this.accY);
		}

		this.moveDeltaY = 0;
		this.moveDeltaX = 0;
		// onTick runs after the move but before the step push is cleared.
		this.onTick();
		this.stepDirX = 0;
		this.stepDirY = 0;
	}

	/**
	 * Drops the actor by up to 100 px (25600 >> 8) in one collision-checked step, so it lands on
	 * the ground below. Then it clears the vertical speed.
	 */
	public final void fallStep() {
		this.velY = 25600;
		this.moveWithCollision();
		this.velY = 0;
	}

	/**
	 * Turns the actor around in place. The body box edges are swapped and negated, and posX moves
	 * by left + right. For example, box [-5, 15] at p covers p-5 to p+15; after the flip the box
	 * is [-15, 5] at p+10, which covers the same pixels. The attack box and slots 8-9 are negated,
	 * and the horizontal motion is reversed.
	 */
	public final void mirrorAnim() {
		short left = this.animCurrent.frameBuffer[0];
		short right = this.animCurrent.frameBuffer[2];
		this.posX += left + right << 8;
		this.animCurrent.setFrameSlot(0, -right);
		this.animCurrent.setFrameSlot(2, -left);
		short slot8 = this.animCurrent.frameBuffer[8];
		short slot9 = this.animCurrent.frameBuffer[9];
		this.animCurrent.setFrameSlot(8, -slot8);
		this.animCurrent.setFrameSlot(9, -slot9);
		short attackLeft = this.animCurrent.frameBuffer[4];
		short attackRight = this.animCurrent.frameBuffer[6];
		this.animCurrent.setFrameSlot(4, -attackLeft);
		this.animCurrent.setFrameSlot(6, -attackRight);
		this.applyFacing(-this.getFacingSign());
		this.animCurrent.setDirection(this.getFacingSign());
		this.velX = -this.velX;
		this.accX = -this.accX;
	}

	/**
	 * Applies the same box flip to animBack, toggles the facing flag, and reverses the horizontal
	 * motion.
	 */
	public final void mirrorAuxAnim() {
		if (this.animBack != null) {
			short left = this.animBack.frameBuffer[0];
			short right = this.animBack.frameBuffer[2];
			this.posX += left + right << 8;
			this.animBack.setFrameSlot(0, -right);
			this.animBack.setFrameSlot(2, -left);
			short slot8 = this.animBack.frameBuffer[8];
			short slot9 = this.animBack.frameBuffer[9];
			this.animBack.setFrameSlot(8, -slot8);
			this.animBack.setFrameSlot(9, -slot9);
			short attackLeft = this.animBack.frameBuffer[4];
			short attackRight = this.animBack.frameBuffer[6];
			this.animBack.setFrameSlot(4, -attackLeft);
			this.animBack.setFrameSlot(6, -attackRight);
			int facing = -this.getFacingSign();
			if (this.animBack != null) {
				if (facing < 0) {
					this.setFlag(-2147483647);
					if (this.animBack != null) {
						this.animBack.setDirection(-1);
					}
				} else if (facing > 0) {
					this.clearFlag(-2147483647);
					if (this.animBack != null) {
						this.animBack.setDirection(1);
					}
				}
			}

			this.animBack.setDirection(this.getFacingSign());
			this.velX = -this.velX;
			this.accX = -this.accX;
		}

	}

	/**
	 * Applies the box flip to animMain but keeps the facing and the motion, re-applying the
	 * current direction to the layer.
	 */
	public final void mirrorMainAnim() {
		short left = this.animMain.frameBuffer[0];
		short right = this.animMain.frameBuffer[2];
		this.posX += left + right << 8;
		this.animMain.setFrameSlot(0, -right);
		this.animMain.setFrameSlot(2, -left);
		short slot8 = this.animMain.frameBuffer[8];
		short slot9 = this.animMain.frameBuffer[9];
		this.animMain.setFrameSlot(8, -slot8);
		this.animMain.setFrameSlot(9, -slot9);
		short attackLeft = this.animMain.frameBuffer[4];
		short attackRight = this.animMain.frameBuffer[6];
		this.animMain.setFrameSlot(4, -attackLeft);
		this.animMain.setFrameSlot(6, -attackRight);
		int facing = this.getFacingSign();
		if (facing < 0) {
			this.setFlag(-2147483647);
			if (this.animMain != null) {
				this.animMain.setDirection(-1);
			}
		} else if (facing > 0) {
			this.clearFlag(-2147483647);
			if (this.animMain != null) {
				this.animMain.setDirection(1);
			}
		}

		this.animMain.setDirection(this.getFacingSign());
	}

	/**
	 * Resets the contact flags before a scan. fallFlag starts true, and the scan clears it when it
	 * finds ground ahead or under the front.
	 */
	public final void clearFlags() {
		this.onGround = false;
		this.blockedLeftSide = false;
		this.blockedRight = false;
		this.ceilingAbove = false;
		this.floorBelow = false;
		this.edgeFlagB = false;
		this.centerTouch = false;
		this.leftEdgeTouch = false;
		this.rightEdgeTouch = false;
		this.edgeFlagA = false;
		this.slopeFlag = false;
		this.ceilingFlagA = false;
		this.ceilingFlagB = false;
		this.ladderFlag = false;
		this.exitFlag = false;
		this.spikeFlag = false;
		this.waterFlag = false;
		this.fallFlag = true;
		this.wallFlag = false;
		this.doorFlag = false;
		this.touchRight = false;
		this.hitWall = false;
		this.hitWallOpp = false;
		this.linkFloor = false;
		this.linkCeiling = false;
		this.blockedLeft = false;
		this.touchLeft = false;
	}

	public final void applyHitPause() {
		this.animCurrent.pauseTicks = this.getHitPause();
	}

	public final int getSoundCue() {
		return this.getHitPause();
	}

	/**
	 * Maps weapon numbers 8-14 to indices 0-6, and anything else to -1.
	 */
	public final int getWeaponIndex() {
		int index;
		switch (this.getHitPower()) {
		case 8:
			index = 0;
			break;
		case 9:
			index = 1;
			break;
		case 10:
			index = 2;
			break;
		case 11:
			index = 3;
			break;
		case 12:
			index = 4;
			break;
		case 13:
			index = 5;
			break;
		case 14:
			index = 6;
			break;
		default:
			index = -1;
		}

		return index;
	}

	/**
	 * Requires attribute data on the current frame and frameTick 0. Every hit check in this class
	 * tests this before striking.
	 */
	public final boolean isAnimReady() {
		return this.animCurrent != null && this.animCurrent.hasAttribute(this.actionId, this.animCurrent.sequenceIndex)
				&& this.animCurrent.frameTick == 0;
	}

	/**
	 * Resolves contact with linkedActor's body box. A falling actor with collideMode bit 2 lands
	 * on its top and stops. A rising actor with bit 1 bounces off its underside. A still actor
	 * registers exact edge contact. Bits 4 and 8 push the actor out to the facing side or the
	 * opposite side. The results then set floor, ceiling and wall flags.
	 */
	public final void linkPushBack() {
		boolean resolved = false;
		if (this.linkedActor != null) {
			Actor link = this.linkedActor;
			if (link != null) {
				this.linkLeft = -1;
				this.linkRight = -1;
				this.linkAbove = -1;
				this.linkBelow = -1;
				int offsetY = this.posY - link.posY >> 8;
				short[] box = tmpBoxA;
				System.arraycopy(link.animCurrent.frameBuffer, 0, box, 0, 4);
				push: {
					if (this.velY > 0) {
						if ((this.collideMode & 2) != 0) {
							// Puts the actor origin on the linked actor's top edge.
							this.posY = link.posY + (box[1] << 8);
							this.linkBelow = 10;
							this.moveDeltaX = 0;
							this.velX = 0;
							this.moveDeltaY = 0;
							this.velY = 0;
							this.accY = 0;
							break push;
						}
					} else if (this.velY < 0) {
						if ((this.collideMode & 1) != 0) {
							this.posY = link.posY + (box[3] << 8);
							this.velY = this.moveDeltaY = -this.velY;
							this.linkAbove = 10;
							break push;
						}
					} else {
						if (this.animCurrent.frameBuffer[3] + offsetY == box[1]) {
							this.linkBelow = 10;
							break push;
						}

						if (offsetY + this.animCurrent.frameBuffer[1] == box[3]) {
							this.linkAbove = 10;
							break push;
						}
					}

					if ((this.collideMode & 4) != 0) {
						if (this.hasFlag(-2147483647)) {
							this.linkLeft = 10;
						} else {
							this.linkRight = 10;
						}

						if (this.linkLeft == 10) {
							int baseX = link.posX;
							// Places the actor one pixel beyond the linked box: its left edge goes
							// just right of the link's right edge, and the other branch mirrors
							// this.
							this.posX = (link.animCurrent.frameBuffer[2] - this.animCurrent.frameBuffer[0] << 8) + baseX;
							this.posX += 256;
						} else if (this.linkRight == 10) {
							int baseX = link.posX;
							this.posX = (link.animCurrent.frameBuffer[0] - this.animCurrent.frameBuffer[2] << 8) + baseX;
							this.posX -= 256;
						}
					} else if ((this.collideMode & 8) != 0) {
						if (!this.hasFlag(-2147483647)) {
							this.linkLeft = 10;
						} else {
							this.linkRight = 10;
						}

						if (this.linkLeft == 10) {
							int baseX = link.posX;
							this.posX = (link.animCurrent.frameBuffer[2] - this.animCurrent.frameBuffer[0] << 8) + baseX;
							this.posX += 256;
						} else if (this.linkRight == 10) {
							int baseX = link.posX;
							this.posX = (link.animCurrent.frameBuffer[0] - this.animCurrent.frameBuffer[2] << 8) + baseX;
							this.posX -= 256;
						}
					}
				}

				resolved = true;
			}

			if (resolved) {
				if (this.linkAbove == 10) {
					this.ceilingAbove = true;
					this.linkCeiling = true;
				}

				if (this.linkBelow == 10) {
					this.floorBelow = true;
					this.linkFloor = true;
				}

				// hitWall marks contact on the side the actor faces; hitWallOpp marks contact
				// behind it.
				if (this.linkLeft == 10 && this.getFacingSign() == -1 || this.linkRight == 10 && this.getFacingSign() == 1) {
					this.hitWall = true;
				}

				if (this.linkLeft == 10 && this.getFacingSign() == 1 || this.linkRight == 10 && this.getFacingSign() == -1) {
					this.hitWallOpp = true;
				}
			}

		}
	}

	/**
	 * Enemy attack against the player. Actor 82 with a type-6 flyer class and a target spawns
	 * flyers instead of striking. A touch on an unstunned player is absorbed by a shot unless the
	 * player is in state 12; otherwise it queues the hit and returns true.
	 */
	public final boolean checkPlayerHit() {
		boolean hit = true;
		this.fillCollideBox(2, tmpBoxA);
		if (tmpBoxA[0] != tmpBoxA[2] && tmpBoxA[1] != tmpBoxA[3]) {
			if (!this.isAnimReady()) {
				hit = false;
			} else {
				short boxX = tmpBoxA[0];
				short boxY = tmpBoxA[1];
				if (this.actorId == 82 && this.miscStats[7] >= 0 && GameData.classTypes[this.miscStats[7]] == 6
						&& this.targetId >= 0) {
					FlyerManager.spawnFlyers(this, this.miscStats[7], boxX, boxY, this.targetId, this.getHitKind());
				} else if (this.rectTouches(CGame.player) && CGame.player.stunFrames <= 0) {
					// An absorbed hit spends a shot, sets hitAbsorbed and reports no hit.
					if (CGame.player.aiState != 12 && BattleState.shotsLeft > 0) {
						--BattleState.shotsLeft;
						BattleState.hitAbsorbed = true;
						return false;
					}

					CGame.player.setFlag(1082130432);
					CGame.player.copyEffectData(this);
					return hit;
				}

				hit = false;
			}
		} else {
			hit = false;
		}

		return hit;
	}

	/**
	 * Player attack against the pool, following the active list from firstActiveActor through
	 * nextActiveActor. A target needs class flag 1, HP, no stun, the hittable flag and a different
	 * id.
	 */
	public final void checkEnemyHits() {
		this.fillCollideBox(2, tmpBoxA);
		if (tmpBoxA[0] != tmpBoxA[2] && tmpBoxA[1] != tmpBoxA[3] && this.isAnimReady()) {
			for (int index = CGame.firstActiveActor; index != -1; index = CGame.nextActiveActor[index]) {
				Actor other = CGame.actors[index];
				if ((GameData.classFlagsC[other.classId] & 1) != 0 && other.stats[4] > 0 && other.stunFrames <= 0
						&& other.hasFlag(-2147483632) && this.actorId != other.actorId && this.rectTouches(other)) {
					this.setFlag(1073807360);
					// Player states 11 and 12 kill outright (HP to 0 and aiState 4), and state 12
					// spends a shot per kill. State 13 subtracts the full maximum HP. Other states
					// queue a normal hit.
					if (CGame.player.aiState != 11 && CGame.player.aiState != 12) {
						if (CGame.player.aiState == 13) {
							other.applyHpChange(-other.stats[5]);
							other.setFlag(1074790400);
						} else {
							other.setFlag(1082130432);
							other.copyEffectData(this);
						}
					} else {
						other.applyHpChange(-other.stats[4]);
						other.setAiState(4);
						if (CGame.player.aiState == 12) {
							--BattleState.shotsLeft;
						}
					}

					other.setFlag(1074790400);
				}
			}
		}
	}

	public final void updateAuraPos() {
		this.hasSkillFlag(1);
	}

	/**
	 * Clamps the second gauge to its maximum, then clamps HP.
	 */
	public final void clampMaxHp() {
		if (this.stats[6] < 0) {
			this.stats[6] = 0;
		} else if (this.stats[6] > this.stats[7]) {
			this.stats[6] = this.stats[7];
		}

		this.clampHp();
	}

	/**
	 * Knockback distance shrinks by the absolute velocity each tick; for example, knockX 2048 at
	 * velX -512 lasts four ticks. When both distances are used up, knockback ends and
	 * EventScript.stunLock is decremented. While it lasts, the camera is updated and a collision
	 * move runs.
	 */
	public final void decayKnockback() {
		if (this.velX == 0) {
			this.knockX = 0;
		} else {
			this.knockX -= Math.abs(this.velX);
		}

		if (this.knockX <= 0) {
			this.knockX = 0;
		}

		if (this.velY == 0) {
			this.knockY = 0;
		} else {
			this.knockY -= Math.abs(this.velY);
		}

		if (this.knockY <= 0) {
			this.knockY = 0;
		}

		if (this.knockX <= 0 && this.knockY <= 0) {
			this.knockback = false;
			EventScript.stunLock--;
		}

		if (this.knockback) {
			if (Camera.target != null) {
				Camera.target.updateCamera();
			} else {
				CGame.player.updateCamera();
			}

			this.moveWithCollision();
		}

	}

	/**
	 * Runs a chained action. It waits chainDelay ticks, then plays chainNext once (delay -1 marks
	 * it started). It advances the layers and counts completions through animation flag 4. When
	 * chainCount reaches 0 it releases EventScript.uiLock and loops back to chainId or restarts
	 * the current action.
	 */
	public final void tickChain() {
		if (this.chainAction) {
			if (this.chainDelay > 0) {
				--this.chainDelay;
			} else {
				if (this.chainNext > 0 && this.chainDelay == 0) {
					this.chainDelay = -1;
					this.animCurrent.clearFlag(15);
					this.playAction(this.chainNext, false, true);
				}

				this.releaseEffects();
				if (this.chainCount > 0 && this.animCurrent.testFlag(4)) {
					--this.chainCount;
					if (this.chainCount > 0) {
						// Flag 4 is cleared for the next repetition while repeats remain, and left
						// set after the last one.
						this.animCurrent.clearFlag(4);
					}
				}

				if (this.chainCount == 0) {
					this.chainAction = false;
					EventScript.uiLock--;
					if (this.chainLoop) {
						this.playAction(this.chainId, false, true);
					} else {
						this.animCurrent.getSequenceCount(this.actionId);
						this.animCurrent.startAction(this.actionId);
					}
				}

				if (Camera.target != null) {
					Camera.target.updateCamera();
				} else {
					CGame.player.updateCamera();
				}
			}

		}
	}

	/**
	 * Levels up when experience in stats[35] reaches the need in stats[15]. Experience resets to
	 * 0, dropping any excess, and the level rises, capped at 99. From level 2 on, each stat gains
	 * the curve difference. For example, going to level 3 adds 240 - 220 = 20 max HP, sets the
	 * need to 70 and refills HP.
	 */
	public final boolean tryLevelUp() {
		boolean leveled = true;
		if (this.stats[35] >= this.stats[15] && this.stats[35] > 0) {
			this.stats[35] = 0;
			this.stats[19]++;
			if (this.stats[19] >= 99) {
				this.stats[19] = 99;
			}

			int level = this.stats[19];
			// Level 1 is reached only from level 0, and it sets absolute values.
			if (level == 1) {
				this.stats[4] = this.stats[5] = statForLevel(0, level);
				this.stats[6] = this.stats[7] = statForLevel(1, level);
				this.stats[1] = statForLevel(2, level);
				this.stats[2] = statForLevel(3, level);
				this.stats[19] = (short) level;
				this.stats[15] = statForLevel(4, level);
			} else {
				int maxHp = this.stats[5];
				this.stats[4] = this.stats[5] = statForLevel(0, level) - statForLevel(0, level - 1) + maxHp;
				this.stats[6] = this.stats[7] += statForLevel(1, level) - statForLevel(1, level - 1);
				this.stats[1] += statForLevel(2, level) - statForLevel(2, level - 1);
				this.stats[2] += statForLevel(3, level) - statForLevel(3, level - 1);
				this.stats[19] = (short) level;
				this.stats[15] = statForLevel(4, level);
			}
		} else {
			leveled = false;
		}

		return leveled;
	}

	/**
	 * Prepares an actor for play. It clears motion, reloads speed from scene field 4, records the
	 * start point and creates the sprite layers if none exist. It loads the public effect layers
	 * for the class type, resets miscStats and the HUD list, plays the stored action and enters
	 * the event script.
	 */
	public void initState() {
		this.velY = 0;
		this.accY = 0;
		this.accX = 0;
		this.velX = 0;
		this.stunFrames = 0;
		if (this.actorId != -1) {
			this.maxSpeed = GameData.sceneCodes[GameData.sceneOffsets[this.actorId] + 4];
		}

		this.actionTimer = 0;
		// Set before playAction so that it reloads the speeds from the frame payload.
		this.setFlag(1077936128);
		this.startY = this.posY;
		this.startX = this.posX;
		this.grounded = false;
		this.knockback = false;
		this.chainAction = false;
		this.edgeSnap = false;
		this.effectFlag = false;
		this.effectPending = false;
		// Layers are built only when none exist, so re-running initState keeps existing players.
		if (this.animCurrent == null && this.animId != -1) {
			// The hero (class 0) takes its sprite and body banks from the chapter. Class 30 also
			// uses a chapter bank. Other classes use animId.
			if (this.classId == 0) {
				this.animMain = new AnimationPlayer(GameData.spriteBanks[26 + CGame.chapterIndex], this.posX >> 8,
						this.posY >> 8);
				this.animCurrent = new AnimationPlayer(GameData.spriteBanks[CGame.chapterIndex], this.posX >> 8,
						this.posY >> 8);
				if (this.animHit != null) {
					this.animHit = null;
				}

				if (this.animBack != null) {
					this.animBack = null;
				}

				if (this.animAura != null) {
					this.animAura = null;
				}

				CGame.introPlayed = true;
			} else if (30 == this.classId) {
				this.animCurrent = new AnimationPlayer(GameData.spriteBanks[23 + CGame.chapterIndex], this.posX >> 8,
						this.posY >> 8);
				if (this.animHit != null) {
					this.animHit = null;
				}

				if (this.animBack != null) {
					this.animBack = null;
				}

				if (this.animAura != null) {
					this.animAura = null;
				}
			} else {
				this.animCurrent = new AnimationPlayer(GameData.spriteBanks[this.animId], this.posX >> 8, this.posY >> 8);
				if (this.animHit != null) {
					this.animHit = null;
				}

				if (this.animBack != null) {
					this.animBack = null;
				}

				if (this.animAura != null) {
					this.animAura = null;
				}
			}

			// Public overlays by class type: 50 loads layers 1, 2, 3 and 5, 52 loads 1, 2, 4 and
			// 5, and 51 loads 1, 2 and 5. Class 47 loads only 5, types 80-84 load 1 and 5, and the
			// hero loads 1.
			if (CGame.animEnabled) {
				if (this.classId == 0) {
					this.loadPublicAnim1();
				} else if (GameData.classTypes[this.classId] == 50) {
					this.loadPublicAnim1();
					this.loadPublicAnim2();
					short bank = GameData.headerA;
					if (bank < 0 || bank >= GameData.spriteBanks.length) {
						System.out.println(">>公共动画绘制(): Public AnimationID=" + bank + ", 请检测公共动画1的设置是否正确！！！！！");
					} else if (this.animPublic3 == null) {
						this.animPublic3 = new AnimationPlayer(GameData.spriteBanks[bank], 0, 0, 0);
					}

					this.loadPublicAnim5();
				} else if (GameData.classTypes[this.classId] == 52) {
					this.loadPublicAnim1();
					this.loadPublicAnim2();
					short bank = GameData.headerD;
					if (bank < 0 || bank >= GameData.spriteBanks.length) {
						System.out.println(">>公共动画绘制(): Public AnimationID=" + bank + ", 请检测公共动画1的设置是否正确！！！！！");
					} else if (this.animPublic4 == null) {
						this.animPublic4 = new AnimationPlayer(GameData.spriteBanks[bank], 0, 0, 0);
					}

					this.loadPublicAnim5();
				} else if (GameData.classTypes[this.classId] == 51) {
					this.loadPublicAnim1();
					this.loadPublicAnim2();
					this.loadPublicAnim5();
				} else if (47 == this.classId) {
					this.loadPublicAnim5();
				} else if (GameData.classTypes[this.classId] == 80 || GameData.classTypes[this.classId] == 81
						|| GameData.classTypes[this.classId] == 82 || GameData.classTypes[this.classId] == 83
						|| GameData.classTypes[this.classId] == 84) {
					this.loadPublicAnim1();
					this.loadPublicAnim5();
				}
			}
		}

		for (int i = 0; i < this.miscStats.length; ++i) {
			this.miscStats[i] = 0;
		}

		this.stateIndex = -1;
		this.linkedActor = null;
		this.hudMessages.removeAllElements();
		this.playAction(this.actionId, false, true);
		EventScript.enter(this);
		this.setFlag(1074266112);
		this.inited = true;
		this.resetAttackSlots();
	}

	/**
	 * A null text shows the number itself, and the age starts at 0.
	 */
	public final void addHudMessage(int value, String text, byte style) {
		if (text == null) {
			text = String.valueOf(value);
		}

		String[] entry = new String[] { text, String.valueOf(0), String.valueOf(style) };
		this.hudMessages.addElement(entry);
	}

	/**
	 * Plays an action on animCurrent, or on animHit when onHitAnim is set; only the former updates
	 * actionId. A missing layer only logs. While the frozen flag is set nothing plays. restart
	 * clears the player's flag 8 and otherwise sets it. The speed-reload flag is set at the end of
	 * every successful call, so later plays also reload speeds, with aiState 7 using the knock
	 * speeds instead.
	 */
	public final void playAction(int action, boolean onHitAnim, boolean restart) {
		if (!onHitAnim) {
			this.actionId = action;
		}

		if (this.actorId == 0) {
			System.out.println("actionID = " + action);
		}

		if (onHitAnim) {
			if (this.animHit == null) {
				System.out.println("actorID>>>" + this.actorId + " , aiID>>>" + GameData.classTypes[this.classId]
						+ ">>>>的EX附加动画数据为null");
				return;
			}
		} else if (this.animCurrent == null) {
			System.out.println("actorID>>>" + this.actorId + " , aiID>>>" + GameData.classTypes[this.classId]
					+ ">>>>的动画数据为null");
			return;
		}

		if (!this.hasFlag(1090519040)) {
			if (onHitAnim) {
				if (restart) {
					this.animHit.clearFlag(8);
				} else {
					this.animHit.addFlag(8);
				}

				this.animHit.setDirection(this.getFacingSign());
				this.animHit.setPosition(this.posX >> 8, this.posY >> 8);
				this.animHit.playAction(action);
			} else {
				if (restart) {
					this.animCurrent.clearFlag(8);
				} else {
					this.animCurrent.addFlag(8);
				}

				this.animCurrent.setDirection(this.getFacingSign());
				this.animCurrent.setPosition(this.posX >> 8, this.posY >> 8);
				this.animCurrent.playAction(action);
			}

			if (this.hasFlag(1077936128)) {
				if (this.aiState == 7) {
					this.velX = this.knockSpeedX;
					this.velY = 0;
					this.accX = this.knockSpeedY;
					this.accY = 0;
					if (this.hasFlag(-2147483647)) {
						this.velX = -this.velX;
						this.accX = -this.accX;
					}
				} else if (!onHitAnim) {
					this.updateSpeedFromBytes();
				}
			}

			this.setFlag(1077936128);
		}

	}

	/**
	 * Actors of class type 6 are drawn only past level 7 with a nonzero action. During the ending,
	 * actors with flag bit 1, the bit getFacingSign reads, are skipped. The overlays are drawn
	 * after the sprite and HUD numbers.
	 */
	public void drawActor(Canvas2D canvas) {
		if (this.animCurrent != null && (GameData.classTypes[this.classId] != 6
				|| this.actionId != 0 && BattleState.levelIndex > 7)) {
			if ((!CGame.endingPlaying || !this.hasFlag(1))) {
				// Class 73 with spawnSlot 1-6 is pinned relative to the view's right edge; slot 1,
				// for example, sits 100 px past it and 130 px below the view top.
				if (this.classId == 73 && this.spawnSlot > 0) {
					switch (this.spawnSlot) {
					case 1:
						this.posX = Camera.viewX + GameData.baseWidth + 100 << 8;
						this.posY = Camera.viewY + 130 << 8;
						break;
					case 2:
						this.posX = Camera.viewX + GameData.baseWidth + 60 << 8;
						this.posY = Camera.viewY + 150 << 8;
						break;
					case 3:
						this.posX = Camera.viewX + GameData.baseWidth + -10 << 8;
						this.posY = Camera.viewY + 150 << 8;
						break;
					case 4:
						this.posX = Camera.viewX + GameData.baseWidth + -10 << 8;
						this.posY = Camera.viewY + 150 << 8;
						break;
					case 5:
						this.posX = Camera.viewX + GameData.baseWidth + -40 << 8;
						this.posY = Camera.viewY + 150 << 8;
						break;
					case 6:
						this.posX = Camera.viewX + GameData.baseWidth + -60 << 8;
						this.posY = Camera.viewY + 150 << 8;
					}
				}

				this.animCurrent.setPosition(this.posX >> 8, this.posY >> 8);
				this.animCurrent.drawWithCamera(canvas);
				this.drawHudMessages(canvas, (this.posX >> 8) - Camera.viewX, (this.posY >> 8) - Camera.viewY);
				if (CGame.animEnabled) {
					this.drawPublicAnim(canvas, this.invincible);
					if (this.animPublic2 != null && this.cameraLock) {
						this.animPublic2.setPosition(this.posX >> 8, this.posY >> 8);
						if (CGame.renderAnim(canvas, this.animPublic2)) {
							this.animPublic2.sequenceIndex = 0;
						}
					}

					// Boss phase 1 plays overlay action 0 and sets turning, then moves to phase 2
					// when it finishes. Phase 3 plays action 1, sets rightJump, and discards the
					// overlay once it finishes. Phases 2 and -1 draw nothing.
					if (GameData.classTypes[this.classId] == 50 && this.animPublic3 != null
							&& this.bossPhase != -1 && this.bossPhase != 2) {
						if (this.bossPhase == 3) {
							this.animPublic3.actionId = 1;
							this.rightJump = true;
						} else if (this.bossPhase == 1) {
							this.animPublic3.actionId = 0;
							this.turning = true;
						}

						this.animPublic3.setPosition(this.posX >> 8, this.posY >> 8);
						if (CGame.renderAnim(canvas, this.animPublic3)) {
							this.animPublic3.sequenceIndex = 0;
							if (this.animPublic3.actionId == 1) {
								this.animPublic3 = null;
								this.bossPhase = -1;
							} else {
								this.bossPhase = 2;
							}
						}
					}

					if (GameData.classTypes[this.classId] == 52 && this.animPublic4 != null
							&& this.swordFlag) {
						this.animPublic4.setPosition(this.posX >> 8, this.posY >> 8);
						if (CGame.renderAnim(canvas, this.animPublic4)) {
							this.animPublic4.sequenceIndex = 0;
						}
					}

					if (this.animPublic5 != null && this.specialFlag) {
						this.animPublic5.setPosition(this.posX >> 8, this.posY >> 8);
						if (CGame.renderAnim(canvas, this.animPublic5)) {
							this.specialFlag = false;
							this.animPublic5.sequenceIndex = 0;
						}
					}
				}

				this.updateAuraPos();
				// Outlines the hero's body box while in state 12 or 13.
				if (this.actorId == 0 && (this.aiState == 12 || this.aiState == 13)) {
					this.fillCollideBox(1, tmpBoxA);
					canvas.setColor(-16777216);
					canvas.drawLine(tmpBoxA[0], tmpBoxA[1], tmpBoxA[2], tmpBoxA[1]);
					canvas.drawLine(tmpBoxA[0], tmpBoxA[1], tmpBoxA[0], tmpBoxA[3]);
					canvas.drawLine(tmpBoxA[0], tmpBoxA[3], tmpBoxA[2], tmpBoxA[3]);
					canvas.drawLine(tmpBoxA[2], tmpBoxA[1], tmpBoxA[2], tmpBoxA[3]);
					canvas.setColor(-65536);
					canvas.drawRect(tmpBoxA[0], tmpBoxA[1], tmpBoxA[2], tmpBoxA[3]);
				}

			}
		}
	}

	/**
	 * Each icon strip holds 10 glyphs, so a glyph is a tenth of its width and height. Negative
	 * numbers use the small strip (style 0) or the big strip, centred on x. Other text is drawn as
	 * a string kept on screen horizontally. Entries rise 10 px per call, starting at age 1, and
	 * are removed on reaching age 10.
	 */
	public final void drawHudMessages(Canvas2D canvas, int x, int y) {
		if (this.hudMessages.size() != 0) {
			int digitWidth;
			int digitHeight;
			if (CGame.numberIcons[0] != null) {
				digitWidth = CGame.numberIcons[0].getWidth() / 10;
				digitHeight = CGame.numberIcons[0].getHeight() / 10;
			} else {
				digitHeight = 0;
				digitWidth = 0;
			}

			int bigDigitWidth;
			int bigDigitHeight;
			if (CGame.numberIcons[1] != null) {
				bigDigitWidth = CGame.numberIcons[1].getWidth() / 10;
				bigDigitHeight = CGame.numberIcons[1].getHeight() / 10;
			} else {
				bigDigitWidth = 0;
				bigDigitHeight = 0;
			}

			for (int i = 0; i < this.hudMessages.size(); ++i) {
				String[] entry = (String[]) this.hudMessages.elementAt(i);
				int age = Integer.parseInt(entry[1]);
				int style = Integer.parseInt(entry[2]);
				if (entry[0].startsWith("-")) {
					++age;
					int halfWidth;
					if (style == 0) {
						halfWidth = String.valueOf(entry[0]).length() * digitWidth >> 1;
						BitmapLoader.drawText(canvas, CGame.numberIcons[0], String.valueOf(entry[0]),
								new int[] { 0, x - halfWidth, y - 55 - age * 10 - digitHeight, halfWidth << 1, digitHeight });
					} else {
						halfWidth = String.valueOf(entry[0]).length() * bigDigitWidth >> 1;
						BitmapLoader.drawText(canvas, CGame.numberIcons[1], String.valueOf(entry[0]),
								new int[] { 0, x - halfWidth, y - 55 - age * 10 - bigDigitHeight, halfWidth << 1, 10 });
					}
				} else {
					++age;
					if (age > 0) {
						if (x < canvas.measureText(entry[0]) >> 1) {
							x = (canvas.measureText(entry[0]) >> 1) + 10;
						} else if (x > GameData.baseWidth - canvas.measureText(entry[0])) {
							x = GameData.baseWidth - canvas.measureText(entry[0]) - 10;
						}

						BitmapLoader.drawText(canvas, entry[0], x, y - 55 - age * 10, 33, 15979870, 0);
					}
				}

				// The entry is removed and then reinserted at the same index when still alive,
				// which keeps the loop index valid for kept entries; after a dropped one it steps back.
				this.hudMessages.removeElementAt(i);
				// The age is saved back into the entry, because the parsed copy is local.
				if (age < 10) {
					entry[1] = String.valueOf(age);
					entry[2] = String.valueOf(style);
					this.hudMessages.insertElementAt(entry, i);
				} else {
					--i;
				}
			}

		}
	}

	/**
	 * Draws public layer 1 while screenFlash is set, using action 1 when alternate is set and 0
	 * otherwise. It clears the request once the animation finishes.
	 */
	public final void drawPublicAnim(Canvas2D canvas, boolean alternate) {
		if (this.animPublic1 != null && this.screenFlash) {
			if (alternate) {
				this.animPublic1.actionId = 1;
			} else {
				this.animPublic1.actionId = 0;
			}

			this.animPublic1.setPosition(this.posX >> 8, this.posY >> 8);
			if (CGame.renderAnim(canvas, this.animPublic1)) {
				this.screenFlash = false;
				this.animPublic1.sequenceIndex = 0;
			}
		}

	}

	public final void writeActorStat(short attr, int value) {
		if (this.actorId >= 0 && this.actorId >= 0) {
			GameData.sceneCodes[(attr & 255) + GameData.sceneOffsets[this.actorId]] = (short) value;
		}

	}

	/**
	 * Sets contact flags from the tile codes (low six or seven bits) around the box, in 32-pixel
	 * tiles. Front and back are relative to dir. It checks the map and locked camera edges, the
	 * front and back columns, the column ahead, and the floor and ceiling rows. If the box bottom
	 * is outside the map, or the tile under the bottom centre is code 13, it only sets onGround.
	 */
	public final void applyStepCollision(short[] box, int dir) {
		this.clearFlags();
		if (box[3] < CGame.mapLayer.map.pixelHeight - 1 && box[3] > 0) {
			// The top is clamped to 1 so that the outer-top row index stays at 0 or above.
			if (box[1] <= 0) {
				box[1] = 1;
			}

			// Map edges, and the camera bounds while Camera.locked, act as walls; dir picks which
			// side flag reports the block.
			if (box[0] <= 1 || box[0] <= Camera.viewBounds[0] + 1 && Camera.locked) {
				if (dir > 0) {
					this.blockedRight = true;
					this.blockedLeft = true;
				} else {
					this.blockedLeftSide = true;
					this.touchLeft = true;
					this.touchRight = true;
				}
			}

			if (box[2] >= CGame.mapLayer.map.pixelWidth - 1
					|| box[2] >= Camera.viewBounds[2] - 1 && Camera.locked) {
				if (dir < 0) {
					this.blockedRight = true;
					this.blockedLeft = true;
				} else {
					this.blockedLeftSide = true;
					this.touchLeft = true;
					this.touchRight = true;
				}
			}

			// The outer values are one pixel beyond each edge, so they reach the neighbouring tile
			// only when the edge sits on a tile boundary.
			int left = box[0] / 32;
			int frontCol = box[2] / 32;
			int top = box[1] / 32;
			int bottom = box[3] / 32;
			int centerX = (box[0] + box[2]) / 64;
			int centerY = (box[1] + box[3]) / 64;
			int outerLeft = (box[0] - 1) / 32;
			int outerFront = (box[2] + 1) / 32;
			int outerTop = (box[1] - 1) / 32;
			int outerBottom = (box[3] + 1) / 32;
			int outerBack;
			int backCol;
			int edgePixel;
			// Swap the column roles so "front" always lies in the facing direction.
			if (dir > 0) {
				outerBack = outerLeft;
				backCol = left;
				// Pixel within the front column used for snap points: 31 when facing right, 0 when
				// facing left.
				edgePixel = 31;
			} else {
				edgePixel = 0;
				outerBack = outerFront;
				outerFront = outerLeft;
				backCol = frontCol;
				frontCol = left;
			}

			int topRow = top * CGame.mapLayer.map.cols;
			int bottomRow = bottom * CGame.mapLayer.map.cols;
			// The hero alone scans its front column for code 23. On a hit it stops vertical motion
			// and sets posY to (row + box height in rows) * 32 pixels; for example, a box with top
			// 4 and bottom 5 hitting at row 5 gets 192 px.
			if (this.classId == 0) {
				int cell = topRow + frontCol;
				int row = top - 1;
				while (row != bottom) {
					row++;
					byte tile = CGame.mapLayer.map.terrain[cell];
					if ((tile & 0x3f) == 23) {
						this.exitFlag = true;
						this.moveDeltaY = 0;
						this.accY = 0;
						this.posY = (row + (bottom - top)) * 32 << 8;
						break;
					}

					cell += CGame.mapLayer.map.cols;
				}
			}

			int centerCell = bottomRow + centerX;
			byte centerTile = CGame.mapLayer.map.terrain[centerCell];
			if ((centerTile & 0x3f) != 13) {
				int frontCell = bottomRow + frontCol;
				byte frontTile = CGame.mapLayer.map.terrain[frontCell];
				// Code 3 at the front bottom, followed by code 10 one column further on, sets
				// ladderFlag and a snap X on the front column edge.
				if ((frontTile & 0x3f) == 3) {
					byte nextTile = CGame.mapLayer.map.terrain[frontCell + dir];
					if ((nextTile & 0x7f) == 10) {
						this.ladderFlag = true;
						this.ladderX = frontCol * 32 + edgePixel << 8;
					}
				}

				// Outer-front column: codes 10 and up, other than 25 and 26, block the front. Code
				// 10 also sets touchLeft, the top row sets touchRight, and the bottom row sets
				// edgeFlagA.
				int sideCell = topRow + outerFront;
				int sideRow = top - 1;
				while (sideRow != bottom) {
					sideRow++;
					byte tile = CGame.mapLayer.map.terrain[sideCell];
					if ((tile & 0x7f) >= 10 && (tile & 0x7f) != 25 && (tile & 0x7f) != 26) {
						this.blockedLeftSide = true;
						if ((tile & 0x7f) == 10) {
							this.touchLeft = true;
						}

						if (sideRow == top) {
							this.touchRight = true;
						}

						if (sideRow == bottom) {
							this.edgeFlagA = true;
						}
					}

					sideCell += CGame.mapLayer.map.cols;
				}

				// From the top row down to the centre row of the outer-front column, code 11 or
				// code 16 with a non-solid tile above records a ledge with a snap point one pixel
				// above that row.
				int wallCell = topRow + outerFront;
				int wallRow = top - 1;
				while (wallRow != centerY) {
					wallRow++;
					byte tile = CGame.mapLayer.map.terrain[wallCell];
					if ((tile & 0x3f) == 11) {
						this.ceilingFlagA = true;
						this.snapX = frontCol * 32 + edgePixel << 8;
						this.snapY = wallRow * 32 - 1 << 8;
					} else if ((tile & 0x3f) == 16) {
						byte above = CGame.mapLayer.map.terrain[wallCell - CGame.mapLayer.map.cols];
						if ((above & 0x7f) < 10) {
							this.ceilingFlagB = true;
							this.snapX = frontCol * 32 + edgePixel << 8;
							this.snapY = wallRow * 32 - 1 << 8;
						}
					}

					wallCell += CGame.mapLayer.map.cols;
				}

				// The row below the box is used when the bottom edge is on a tile's last pixel;
				// otherwise the bottom row is used.
				int floorCell = bottomRow + frontCol;
				if (outerBottom > bottom) {
					floorCell += CGame.mapLayer.map.cols;
				}

				// The column counter starts one ahead and steps back before use, so columns from
				// front to back inclusive are visited.
				int floorCol = frontCol + dir;
				byte floorTile = CGame.mapLayer.map.terrain[floorCell];
				if ((floorTile & 0x3f) == 11) {
					this.fallFlag = false;
				}

				while (floorCol != backCol) {
					floorCol -= dir;
					byte tile = CGame.mapLayer.map.terrain[floorCell];
					// Code 24 sets a slope push whose direction points away from an open
					// neighbour, with the push point one pixel above the outer bottom row.
					if ((tile & 0x3f) == 24) {
						this.slopeFlag = true;
						byte nextTile = CGame.mapLayer.map.terrain[floorCell + dir];
						this.pushDir = (nextTile & 0x3f) < 10 ? -dir : dir;
						this.pushY = outerBottom * 32 - 1 << 8;
						int colX = floorCol * 32;
						int edge;
						if (this.pushDir > 0) {
							edge = -1;
						} else {
							edge = 32;
						}

						this.pushX = edge + colX << 8;
					}

					// Code 2 records a door snap at the tile's horizontal centre and bottom pixel.
					if ((tile & 0x3f) == 2) {
						this.doorFlag = true;
						this.snapX = floorCol * 32 + 16 << 8;
						this.snapY = bottom * 32 + 32 - 1 << 8;
					}

					if ((tile & 0x7f) == 26) {
						this.edgeFlagB = true;
					}

					// A tile counts as floor if its code is 10 or above other than 17, 25 and 26,
					// or 4 to 9, or 17 while the last move went down.
					landing: {
						solid: {
							if ((tile & 0x7f) >= 10 && (tile & 0x7f) != 17 && (tile & 0x7f) != 25
									&& (tile & 0x7f) != 26) {
								break solid;
							}

							if (!((tile & 0x3f) >= 4 && (tile & 0x3f) <= 9)) {
								if (!this.edgeSnap) {
									break landing;
								}

								if ((tile & 0x7f) != 17) {
									break landing;
								}
							}
						}

						this.floorBelow = true;
						if ((tile & 0x7f) == 10) {
							this.headTouch = true;
						}

						if (floorCol == frontCol) {
							this.leftEdgeTouch = true;
						}

						if (floorCol == backCol) {
							this.rightEdgeTouch = true;
						}

						if (floorCol == centerX) {
							this.centerTouch = true;
						}

						if ((tile & 0x3f) == 13) {
							this.onGround = true;
						}
					}

					floorCell -= dir;
				}

				// Back column: solid codes set blockedRight and code 10 sets blockedLeft.
				int backCell = outerBack + topRow;
				int backRow = top - 1;
				while (backRow != bottom) {
					backRow++;
					byte tile = CGame.mapLayer.map.terrain[backCell];
					if ((tile & 0x7f) >= 10 && (tile & 0x7f) != 25 && (tile & 0x7f) != 26) {
						this.blockedRight = true;
					}

					if ((tile & 0x7f) == 10) {
						this.blockedLeft = true;
					}

					backCell += CGame.mapLayer.map.cols;
				}

				// Any solid tile in the column ahead of the front means there is no drop there.
				int aheadCell = topRow + frontCol + dir;
				int aheadRow = top - 1;
				while (aheadRow != bottom) {
					aheadRow++;
					byte tile = CGame.mapLayer.map.terrain[aheadCell];
					if ((tile & 0x7f) >= 10 && (tile & 0x7f) != 25 && (tile & 0x7f) != 26) {
						this.fallFlag = false;
					}

					aheadCell += CGame.mapLayer.map.cols;
				}

				// The ceiling row is the one above when the top edge is on a tile's first pixel.
				// The head row is always the top row.
				int ceilCell = topRow + frontCol;
				int headCell = topRow + frontCol;
				if (outerTop < top) {
					ceilCell -= CGame.mapLayer.map.cols;
				}

				int ceilCol = frontCol + dir;
				while (ceilCol != backCol) {
					ceilCol -= dir;
					byte tile = CGame.mapLayer.map.terrain[ceilCell];
					byte headTile = CGame.mapLayer.map.terrain[headCell];
					if ((tile & 0x3f) == 11) {
						byte nextTile = CGame.mapLayer.map.terrain[ceilCell + dir];
						if ((nextTile & 0x3f) >= 10 && ceilCol != backCol) {
							this.ceilingFlagA = true;
							this.snapY = outerTop * 32 - 1 << 8;
							int colX = ceilCol * 32;
							int edge;
							if (dir > 0) {
								edge = -1;
							} else {
								edge = 32;
							}

							this.snapX = edge + colX << 8;
						}
					}

					if ((headTile & 0x3f) == 2) {
						this.wallFlag = true;
						this.snapX = ceilCol * 32 + 16 << 8;
						this.snapY = (aheadRow + 1) * 32 - 1 << 8;
					}

					if ((tile & 0x7f) >= 10 && (tile & 0x7f) != 17 && (tile & 0x7f) != 25 && (tile & 0x7f) != 26) {
						this.ceilingAbove = true;
					}

					ceilCell -= dir;
					headCell -= dir;
				}

				// A ledge under a continuing ceiling is not grabbable, so the flag is withdrawn.
				if (this.ceilingAbove && this.ceilingFlagA) {
					byte nextTile = CGame.mapLayer.map.terrain[ceilCell + dir];
					if ((nextTile & 0x7f) >= 10) {
						this.ceilingFlagA = false;
						return;
					}
				}

				return;
			}

			// Reached when the bottom-centre tile is code 13: the actor stands, and the side scans
			// are skipped.
			this.onGround = true;
		} else {
			this.onGround = true;
		}
	}

	/**
	 * Ignores -1 and returns false for it. Otherwise it stores the state in scene field 3 and in
	 * stats[25] and [26], resets the action timer and animation flags, and ends the stun when
	 * leaving state 14. effectCode is kept only for states 4, 5 and 9, and state 4 raises an extra
	 * flag.
	 */
	public boolean setAiState(int state) {
		boolean changed = false;
		if (state != -1) {
			this.writeActorStat((short) 3, state);
			this.prevAiState = this.aiState;
			if (this.aiState == 14) {
				this.stunFrames = 0;
			}

			this.aiState = state;
			this.animCurrent.clearFlag(15);
			this.stats[25] = this.aiState;
			this.stats[26] = this.prevAiState;
			this.actionTimer = 0;
			if (state != 5 && state != 4 && state != 9) {
				this.effectCode = 0;
			}

			if (state == 4) {
				this.setFlag(1075838976);
			}

			changed = true;
		}

		return changed;
	}

	/**
	 * Loads an actor from its scene record, but only while it holds no pool slot (slotIndex
	 * negative). Without force it stops after reading the flags if the record's enable bit is off.
	 * Fields read: 2 flags, 0 class, 8 and 9 pixel position, 5 link, 14 team, 7 action, 3 AI
	 * state. A negative id gets a fixed flag word.
	 */
	public final boolean loadActorState(int slot, int actorId, boolean force) {
		boolean loaded = false;
		if (this.slotIndex < 0) {
			this.actorId = actorId;
			if (this.actorId >= 0) {
				this.flagBits = this.readAttr(2);
				if (!force && !this.hasFlag(-2147483646)) {
					return loaded;
				}

				this.classId = this.readAttr(0);
				this.posX = this.readAttr(8) << 8;
				this.posY = this.readAttr(9) << 8;
				this.linkId = this.readAttr(5);
				this.teamId = this.readAttr(14);
				this.animId = GameData.classAnimIds[this.classId];
				if (GameFlags.debug && this.hasFlag(-2147483632) && this.animId > 0
						&& GameData.spriteBanks[this.animId] == null) {
					System.out.println("you are a foolish pig");
					System.out.println("m_classID>>=" + this.classId + "   Animationsi's flag is not seleceted");
				}

				this.actionId = this.readAttr(7);
				this.aiState = this.readAttr(3);
			} else {
				this.flagBits = -2147483628;
			}

			this.slotIndex = slot;
			loaded = true;
		}

		return loaded;
	}

	/**
	 * The base actor is never blocked; subclasses may override this.
	 */
	public boolean isTargetBlocked(Actor other) {
		return false;
	}

	/**
	 * Plays an action on the body overlay, for classes 0-2 only. Speed reloading works as in
	 * playAction, except that here it also runs on the first call.
	 */
	public final void playBodyAnim(int action, boolean restart) {
		if (this.animMain == null) {
			System.out.println("actorID>>>" + this.actorId + " , aiID>>>" + GameData.classTypes[this.classId]
					+ ">>>>的动画Chero_aniPlayer数据为null");
		} else if (!this.hasFlag(1090519040)) {
			if (this.classId < 3 && this.classId >= 0) {
				if (restart) {
					this.animMain.clearFlag(8);
				} else {
					this.animMain.addFlag(8);
				}

				this.animMain.setDirection(this.getFacingSign());
				this.animMain.setPosition(this.posX >> 8, this.posY >> 8);
				this.animMain.playAction(action);
			}

			if (this.hasFlag(1077936128)) {
				if (this.aiState == 7) {
					this.velX = this.knockSpeedX;
					this.velY = 0;
					this.accX = this.knockSpeedY;
					this.accY = 0;
					if (this.hasFlag(-2147483647)) {
						this.velX = -this.velX;
						this.accX = -this.accX;
					}
				} else {
					this.updateSpeedFromBytes();
				}
			}

			this.setFlag(1077936128);
		}

	}

	/**
	 * Per-tick logic. Scripts are entered only in normal play with no locks. Actors with the
	 * processing flag then run damage-over-time, apply a queued hit, count down a freeze, or walk
	 * their attack push. It returns true on the normal path or after push steps, and false when
	 * frozen, when unflagged, or when the script kills the actor.
	 */
	public boolean updateAiLogic() {
		// Step counter for the action movement; also serves as the return flag.
		int count = 0;
		if (CGame.state != 2) {
			// Spawning must be idle or finished: spawnStep is 0, or it equals (curLevel * 2 + 5) *
			// 2 with turnCount there as well, which is 14 for level 1.
			if (CGame.state != 16 && CGame.state != 19 && CGame.player.aiState != 14
					&& (Monster.spawnStep == 0 || Monster.spawnStep == (BattleState.curLevel * 2 + 5) * 2
							&& Monster.turnCount >= (BattleState.curLevel * 2 + 5) * 2)
					&& CGame.state != 15 && CGame.state != 17 && CGame.state != 18
					&& EventScript.uiLock == 0 && EventScript.stunLock == 0) {
				boolean scripted;
				if (this.linkId >= 0 && !this.deadFlag && !EventScript.exitPending) {
					EventScript.tryEnter(this);
					this.stats[25] = -1;
					this.stats[26] = -1;
					scripted = this.deadFlag;
				} else {
					scripted = false;
				}

				if (scripted) {
					return count != 0;
				}
			}

			if (this.hasFlag(-2147483640)) {
				if (this.stats[4] <= 0) {
					this.resetAttackSlots();
				} else {
					for (int slot = 0; slot < this.attackActive.length; ++slot) {
						if (this.attackActive[slot]) {
							if (--this.attackTimers[slot] <= 0 && this.animExtra != null
									&& this.animExtra.actionId != 2) {
								this.animExtra.playAction(2);
							}

							switch (slot) {
							case 0:
								// Timers count down before the check. For example, slot 0 started
								// at 28 deals damage at 14 and at 0; slot 1 uses 29.
								if (this.attackTimers[slot] % 14 == 0) {
									this.applyHpChange(-this.attackDamage[slot]);
								}
								break;
							case 1:
								if (this.attackTimers[slot] % 29 == 0) {
									System.out.println("火");
									this.applyHpChange(-this.attackDamage[slot]);
								}
								break;
							default:
								break;
							}
						}
					}
				}

				// The queued hit is consumed once. If it landed and the actor isn't frozen, it
				// stores the direction, pauses the animation and pushes by effectData[2] pixels,
				// through collision when class flag 8 is set and directly otherwise.
				if (this.hasFlag(1082130432)) {
					this.clearFlag(1082130432);
					if (this.takeDamageOnce(this.effectData[3]) && !this.hasFlag(1090519040)) {
						this.effectCode = this.effectData[4];
						this.animCurrent.pauseTicks = this.effectData[1];
						if (this.hasSkillFlag(8)) {
							this.stepDirX = this.effectData[2] << 8;
						} else {
							this.posX += this.effectData[2] << 8;
						}

						this.effectPending = true;
					}
				}

				// Only chapter 0 lifts the freeze when the timer runs out.
				if (this.hasFlag(1090519040)) {
					if (this.stunTimer > 0) {
						--this.stunTimer;
						if (this.stunTimer == 0) {
							this.cameraLock = false;
							if (this.screenFlash) {
								this.screenFlash = false;
							}

							switch (CGame.chapterIndex) {
							case 0:
								this.clearFlag(1090519040);
								break;
							default:
								break;
							}
						}
					}
				} else {
					// The current frame's range walks the actor 1 px per step, re-testing contacts
					// each step and stopping when blocked. effectCode 5 walks left and higher
					// codes walk right. Class flag 8 instead turns the whole range into a step
					// push.
					if (this.isAnimReady() && this.getActionRange() != 0) {
						if (this.effectCode >= 5) {
							int direction;
							if (this.effectCode == 5) {
								direction = -1;
							} else {
								direction = 1;
							}

							if (!this.hasSkillFlag(8)) {
								while (count < this.getActionRange()) {
									this.fillCollideBox(1, tmpBoxA);
									this.applyStepCollision(tmpBoxA, this.getFacingSign());
									if (this.blockedRight) {
										break;
									}

									count++;
									this.posX += direction * 256;
								}
							} else {
								this.stepDirX = direction * (this.getActionRange() << 8);
							}
						} else {
							int direction;
							if (this.effectCode == 0) {
								direction = this.getFacingSign();
							} else {
								direction = this.effectCode;
							}

							if (!this.hasSkillFlag(8)) {
								while (count < this.getActionRange()) {
									this.fillCollideBox(1, tmpBoxA);
									this.applyStepCollision(tmpBoxA, this.getFacingSign());
									// Rightward steps continue while the right-hand side is clear:
									// the front when facing right, the back when facing left.
									// Leftward steps mirror this.
									if (direction == 1) {
										if (!this.blockedLeftSide && this.getFacingSign() == 1
												|| !this.blockedRight && this.getFacingSign() == -1) {
											count++;
											this.posX += direction * 256;
											continue;
										}

										break;
									}

									if ((this.blockedRight || this.getFacingSign() != 1)
											&& (this.blockedLeftSide || this.getFacingSign() != -1)) {
										break;
									}

									count++;
									this.posX += direction * 256;
								}
							} else {
								this.stepDirX = direction * (this.getActionRange() << 8);
							}
						}
					}

					count = 1;
				}
			}
		}

		return count != 0;
	}

	/**
	 * Subtracts damage plus a randomRange(-5, 0) roll. The player in states 11-13 loses no HP but
	 * is still marked hurt. It returns true whenever the actor is alive and unstunned.
	 */
	public boolean takeDamageOnce(int damage) {
		boolean applied = false;
		if (this.stunFrames <= 0 && this.stats[4] > 0) {
			if (this.actorId != 0 || this.aiState != 13 && this.aiState != 12 && this.aiState != 11) {
				this.applyHpChange(BitmapLoader.randomRange(-5, 0) - damage);
			}

			this.setFlag(1074790400);
			applied = true;
		}

		return applied;
	}

	/**
	 * XORing the position difference with the facing sign is negative exactly when other lies on
	 * the side this actor faces, so it returns true when facing toward other; at equal positions
	 * that holds only when facing left.
	 */
	public final boolean isFacingAway(Actor other) {
		return (this.posX - other.posX ^ this.getFacingSign()) < 0;
	}

	public final void setPosition(int x, int y) {
		this.posX = x << 8;
		this.posY = y << 8;
	}

	/**
	 * Kind 1 gives the body box (slots 0-3) and any other kind the attack box (slots 4-7), offset
	 * by the pixel position into world coordinates.
	 */
	public final void fillCollideBox(int kind, short[] out) {
		int offset = kind == 1 ? 0 : 4;
		System.arraycopy(this.animCurrent.frameBuffer, offset, out, 0, 4);
		BitmapLoader.offsetBox(out, this.posX >> 8, this.posY >> 8);
	}

	/**
	 * animId 66 draws the aura 40 px right of the origin. For class type 52 the aura is dropped
	 * after its run ends once the actor is no longer alive.
	 */
	public final void drawAuraAnim(Canvas2D canvas) {
		if (this.animAura == null) {
			boolean debug = GameFlags.debug;
		} else if (this.animId == 66) {
			this.animAura.setPosition((this.posX >> 8) + 40, this.posY >> 8);
			this.animAura.drawWithCamera(canvas);
			this.drawHudMessages(canvas, (this.posX >> 8) + 40 - Camera.viewX, (this.posY >> 8) - Camera.viewY);
		} else if (GameData.classTypes[this.classId] == 52) {
			this.animAura.setPosition(this.posX >> 8, this.posY >> 8);
			this.animAura.drawWithCamera(canvas);
			this.drawHudMessages(canvas, (this.posX >> 8) - Camera.viewX, (this.posY >> 8) - Camera.viewY);
			if (this.animAura.testFlag(4) && !this.alive) {
				this.animAura = null;
			}
		} else {
			this.animAura.setPosition(this.posX >> 8, this.posY >> 8);
			this.animAura.drawWithCamera(canvas);
			this.drawHudMessages(canvas, (this.posX >> 8) - Camera.viewX, (this.posY >> 8) - Camera.viewY);
		}

	}

	/**
	 * Facing right needs its own left edge left of other's left edge; facing left needs its own
	 * right edge right of other's right edge.
	 */
	public final boolean isFacingTarget(Actor other) {
		boolean facing = true;
		this.fillCollideBox(1, tmpBoxA);
		other.fillCollideBox(1, tmpBoxB);
		if (this.getFacingSign() == 1) {
			if (tmpBoxA[0] >= tmpBoxB[0]) {
				facing = false;
			}
		} else if (tmpBoxA[2] <= tmpBoxB[2]) {
			facing = false;
		}

		return facing;
	}

	public byte[][] getFrameSet() {
		return new byte[][] { animIds, new byte[0] };
	}

	public void onTick() {
	}

	/**
	 * animId 66 shifts this layer right by 80 px with an aura or 60 px without. The hero draws it
	 * 190 px above the origin, and mirrorX draws it 10 px left. In both cases it is dropped after
	 * finishing if the actor is not alive.
	 */
	public final void drawSideAnim(Canvas2D canvas) {
		if (this.animBack == null) {
			boolean debug = GameFlags.debug;
		} else if (this.animId == 66) {
			if (this.animAura != null) {
				this.animBack.setPosition((this.posX >> 8) + 80, this.posY >> 8);
			} else {
				this.animBack.setPosition((this.posX >> 8) + 60, this.posY >> 8);
			}

			this.animBack.drawWithCamera(canvas);
			if (this.animAura != null) {
				this.drawHudMessages(canvas, (this.posX >> 8) + 80 - Camera.viewX, (this.posY >> 8) - Camera.viewY);
			} else {
				this.drawHudMessages(canvas, (this.posX >> 8) + 60 - Camera.viewX, (this.posY >> 8) - Camera.viewY);
			}
		} else if (this.classId == 0 || this.mirrorX) {
			if (this.mirrorX) {
				this.animBack.setPosition((this.posX >> 8) - 10, this.posY >> 8);
			} else {
				this.animBack.setPosition(this.posX >> 8, (this.posY >> 8) - 190);
			}

			this.animBack.drawWithCamera(canvas);
			if (this.mirrorX) {
				this.drawHudMessages(canvas, (this.posX >> 8) - 10 - Camera.viewX, (this.posY >> 8) - Camera.viewY);
			} else {
				this.drawHudMessages(canvas, (this.posX >> 8) - Camera.viewX, (this.posY >> 8) - Camera.viewY - 190);
			}

			if (this.animBack.testFlag(4) && !this.alive) {
				this.animBack = null;
			}
		} else {
			this.animBack.setPosition(this.posX >> 8, this.posY >> 8);
			this.animBack.drawWithCamera(canvas);
			this.drawHudMessages(canvas, (this.posX >> 8) - Camera.viewX, (this.posY >> 8) - Camera.viewY);
		}

	}

	/**
	 * Compares the two body boxes.
	 */
	public final boolean boxOverlap(Actor other) {
		this.fillCollideBox(1, tmpBoxA);
		other.fillCollideBox(1, tmpBoxB);
		return BitmapLoader.overlaps(tmpBoxA, tmpBoxB);
	}

	/**
	 * animId 66 shifts this layer by 60 px with an aura or 40 px without, and keeps it after it
	 * finishes; other actors drop it once flag 4 is set.
	 */
	public final void drawBackAnim(Canvas2D canvas) {
		if (this.animHit != null
				&& (GameData.classTypes[this.classId] != 6 || this.actionId != 0 && BattleState.levelIndex > 7)) {
			if (this.animId == 66) {
				if (this.animAura != null) {
					this.animHit.setPosition((this.posX >> 8) + 60, this.posY >> 8);
				} else {
					this.animHit.setPosition((this.posX >> 8) + 40, this.posY >> 8);
				}

				this.animHit.drawWithCamera(canvas);
				if (this.animAura != null) {
					this.drawHudMessages(canvas, (this.posX >> 8) + 60 - Camera.viewX,
							(this.posY >> 8) - Camera.viewY);
				} else {
					this.drawHudMessages(canvas, (this.posX >> 8) + 40 - Camera.viewX,
							(this.posY >> 8) - Camera.viewY);
				}
			} else {
				this.animHit.setPosition(this.posX >> 8, this.posY >> 8);
				this.animHit.drawWithCamera(canvas);
				this.drawHudMessages(canvas, (this.posX >> 8) - Camera.viewX, (this.posY >> 8) - Camera.viewY);
			}

			if (this.animId != 66 && this.animHit != null && this.animHit.testFlag(4)) {
				this.animHit = null;
			}

			this.updateAuraPos();
		}

	}

	/**
	 * Compares this actor's attack box with other's body box; null is never touched.
	 */
	public final boolean rectTouches(Actor other) {
		boolean touches;
		if (other != null) {
			this.fillCollideBox(2, tmpBoxA);
			other.fillCollideBox(1, tmpBoxB);
			touches = BitmapLoader.overlaps(tmpBoxA, tmpBoxB);
		} else {
			touches = false;
		}

		return touches;
	}

	/**
	 * Shows the hero body overlay only while the player is running (actions 12-23), dashing
	 * (24-35) or in states 1, 2, 9 or 10, and never during action 78; the overlay is hidden while
	 * stunned. It then draws the damage-over-time overlay for the highest active slot, moving
	 * action 0 on to 1 when it finishes and resetting the slot when action 2 finishes.
	 */
	public final void drawMainAnim(Canvas2D canvas) {
		if (this.animMain != null && CGame.player.actionId != 78 && (CGame.player.aiState == 9
				|| CGame.player.aiState == 10 || CGame.player.aiState == 1 || CGame.player.aiState == 2
				|| CGame.player.actionId >= 24 && CGame.player.actionId <= 35 || CGame.player.actionId >= 12
						&& CGame.player.actionId <= 23)) {
			if (this.stunFrames <= 0) {
				this.animMain.setPosition(this.posX >> 8, this.posY >> 8);
				this.animMain.drawWithCamera(canvas);
			}

			this.updateAuraPos();
			if (this.animExtra != null) {
				for (int slot = 2; slot >= 0; --slot) {
					if (this.attackActive[slot]) {
						if (this.animExtra.testFlag(4)) {
							if (this.animExtra.actionId == 0) {
								this.animExtra.playAction(this.animExtra.actionId + 1);
							} else if (this.animExtra.actionId == 2) {
								this.animExtra = null;
								this.resetAttackSlot(slot);
							}
						}

						if (this.animExtra != null) {
							this.animExtra.setX(this.posX >> 8);
							this.animExtra.setY(this.posY >> 8);
							this.animExtra.drawWithCamera(canvas);
						}
						return;
					}
				}
				return;
			}
		}

	}

	/**
	 * Builds this actor's pending hit from attacker's current frame. The hero and class 47 are
	 * pushed by the attacker's range. Others are pushed only on a pending push, 64 or 96 px.
	 * Non-hero attacks deal power times attack. Hero attacks roll the level table's critical
	 * chance and add its base to attack; for example, power 3, attack 20 and base 10 with a
	 * critical give 2 * 3 * 30 = 180.
	 */
	public final void copyEffectData(Actor attacker) {
		int critMultiplier = 2;
		for (int i = 0; i < this.effectData.length; ++i) {
			this.effectData[i] = 255;
		}

		this.effectData[0] = attacker.getHitKind();
		this.effectData[1] = attacker.getHitPause();
		if (this.actorId != 0 && this.classId != 47) {
			if (BattleState.pushPending) {
				BattleState.pushPending = false;
				this.effectData[2] = (BattleState.levelBonus > 0 ? 3 : 2) * 32 * attacker.getFacingSign();
			} else {
				this.effectData[2] = 0;
			}
		} else {
			this.effectData[2] = attacker.getActionRange() * attacker.getFacingSign();
		}

		if (attacker.actorId != 0 && attacker.animId != 3) {
			this.effectData[3] = attacker.getHitPower() * attacker.stats[1];
		} else if (BattleState.comboPending) {
			int power = attacker.getHitPower();
			this.effectData[3] = (BitmapLoader.randomRange(0, 100) >= BattleState.levelTable[BattleState.levelBonus
					+ 12][StatGauge.FIELD_DMG] ? 1 : critMultiplier) * power
					* (attacker.stats[1] + BattleState.levelTable[BattleState.levelBonus + 12][StatGauge.FIELD_BASE]);
			BattleState.comboPending = false;
		} else {
			int power = attacker.getHitPower();
			this.effectData[3] = (BitmapLoader.randomRange(0, 100) >= BattleState.levelTable[BattleState.levelIndex][StatGauge.FIELD_DMG]
					? 1 : critMultiplier) * power
					* (attacker.stats[1] + BattleState.levelTable[BattleState.levelIndex][StatGauge.FIELD_BASE]);
		}

		// Player state 13 replaces the damage with half of this actor's maximum HP.
		if (attacker.actorId == 0 && attacker.aiState == 13) {
			this.effectData[3] = this.stats[5] >> 1;
			this.hitEffectOn = true;
			if (!CGame.animEnabled) {
				this.animHit = new AnimationPlayer(GameData.spriteBanks[58], this.posX >> 8, this.posY >> 8);
				this.animHit.addFlag(8);
			} else {
				this.specialFlag = true;
			}
		}

		// A second roll against the player's stats[37] doubles the damage again, except when the
		// target is the hero with animId 3.
		if ((this.actorId != 0 || this.animId != 3)
				&& BitmapLoader.randomRange(0, 100) < CGame.player.stats[37]) {
			this.effectData[3] <<= 1;
			this.hitEffectOn = true;
			if (!CGame.animEnabled) {
				this.animHit = new AnimationPlayer(GameData.spriteBanks[58], this.posX >> 8, this.posY >> 8);
				this.animHit.addFlag(8);
			} else {
				this.specialFlag = true;
			}
		}

		this.effectData[4] = attacker.getFacingSign();
	}

	/**
	 * Compares other's body box with this actor's record rectangle.
	 */
	public final boolean checkRangeOverlap(Actor other) {
		other.fillCollideBox(1, tmpBoxA);
		readAttrBlock(this.actorId, tmpBoxB);
		return BitmapLoader.overlaps(tmpBoxA, tmpBoxB);
	}

	/**
	 * Predicts next-tick overlap by extending each box's side by its velocity and restoring it
	 * afterwards. It returns 4 for contact on the front side (relative to this actor's facing) and
	 * 8 for the back, and tests each only when the two are closing in on that side.
	 */
	public final int calcSideFlags(Actor other) {
		int backSideSelf = 2;
		int checkBack = 1;
		int backSideOther = 0;
		other.fillCollideBox(1, tmpBoxA);
		this.fillCollideBox(1, tmpBoxB);
		int checkFront;
		int frontSideOther;
		int frontSideSelf;
		if (!this.hasFlag(-2147483647)) {
			checkFront = other.velX >= 0 && this.velX <= 0 || other.posX < this.posX ? 0 : 1;
			frontSideOther = 0;
			frontSideSelf = 2;
		} else {
			checkFront = other.velX <= 0 && this.velX >= 0 || other.posX > this.posX ? 0 : 1;
			frontSideOther = 2;
			frontSideSelf = 0;
		}

		int flags;
		if (checkFront != 0) {
			tmpBoxA[frontSideOther] += other.velX >> 8;
			tmpBoxB[frontSideSelf] += this.velX >> 8;
			if (BitmapLoader.overlaps(tmpBoxA, tmpBoxB)) {
				flags = 4;
			} else {
				flags = 0;
			}

			tmpBoxA[frontSideOther] -= other.velX >> 8;
			tmpBoxB[frontSideSelf] -= this.velX >> 8;
		} else {
			flags = 0;
		}

		if (!this.hasFlag(-2147483647)) {
			if (other.velX <= 0 && this.velX >= 0 || other.posX > this.posX) {
				checkBack = 0;
			}

			backSideSelf = 0;
			backSideOther = 2;
		} else if (other.velX >= 0 && this.velX <= 0 || other.posX < this.posX) {
			checkBack = 0;
		}

		if (checkBack != 0) {
			if (checkBack != 0) {
				tmpBoxA[backSideOther] += other.velX >> 8;
				tmpBoxB[backSideSelf] += this.velX >> 8;
			}

			if (BitmapLoader.overlaps(tmpBoxA, tmpBoxB)) {
				flags |= 8;
			}

			if (checkBack != 0) {
				tmpBoxA[backSideOther] -= other.velX >> 8;
				tmpBoxB[backSideSelf] -= this.velX >> 8;
			}
		}

		return flags;
	}

	/**
	 * On contact, queues a hit on target and turns it toward this actor if it was facing away.
	 */
	public final void pushTarget(Actor target) {
		this.fillCollideBox(2, tmpBoxA);
		if (tmpBoxA[0] != tmpBoxA[2] && tmpBoxA[1] != tmpBoxA[3] && this.isAnimReady() && this.rectTouches(target)) {
			target.setFlag(1082130432);
			target.copyEffectData(this);
			if (!target.isFacingAway(this)) {
				target.mirrorAnim();
			}
		}
	}

	/**
	 * True only when every masked bit is set; the top two argument bits are ignored.
	 */
	public final boolean hasFlag(int flag) {
		flag &= 1073741823;
		return (this.flagBits & flag) == flag;
	}

	/**
	 * Zero leaves the facing unchanged; otherwise the facing flag and the sprite direction follow
	 * the sign.
	 */
	public final void applyFacing(int facing) {
		if (facing < 0) {
			this.setFlag(-2147483647);
			if (this.animCurrent != null) {
				this.animCurrent.setDirection(-1);
			}
		} else if (facing > 0) {
			this.clearFlag(-2147483647);
			if (this.animCurrent != null) {
				this.animCurrent.setDirection(1);
			}
		}

	}

	public final void setFlag(int flag) {
		this.flagBits |= flag & 1073741823;
	}

	public final void clearFlag(int flag) {
		this.flagBits &= ~(flag & 1073741823);
	}

	/**
	 * Frees the pool slot when no scene runs or the actor has no scene state, unless a keep flag
	 * is set.
	 */
	public final boolean tryRelease() {
		boolean released = false;
		if (this.slotIndex >= 0 && (CGame.sceneIndex < 0 || this.stateIndex < 0)
				&& !this.hasFlag(-2147483392)) {
			this.slotIndex = -1;
			released = true;
		}

		return released;
	}

	/**
	 * Breaks links to and from the player and resets and drops every animation layer.
	 */
	public final void releaseAnims() {
		if (this.linkedActor != null) {
			this.linkedActor = null;
		}

		if (CGame.player.linkedActor == this) {
			CGame.player.linkedActor = null;
		}

		if (this.animCurrent != null) {
			this.animCurrent.reset();
			this.animCurrent = null;
		}

		if (this.animMain != null) {
			this.animMain.reset();
			this.animMain = null;
		}

		if (this.animHit != null) {
			this.animHit.reset();
			this.animHit = null;
		}

		if (this.animBack != null) {
			this.animBack.reset();
			this.animBack = null;
		}

		if (this.animAura != null) {
			this.animAura.reset();
			this.animAura = null;
		}

		if (this.animPublic1 != null) {
			this.animPublic1.reset();
			this.animPublic1 = null;
		}

		if (this.animPublic2 != null) {
			this.animPublic2.reset();
			this.animPublic2 = null;
		}

		if (this.animPublic3 != null) {
			this.animPublic3.reset();
			this.animPublic3 = null;
		}

		if (this.animPublic4 != null) {
			this.animPublic4.reset();
			this.animPublic4 = null;
		}

		if (this.animPublic5 != null) {
			this.animPublic5.reset();
			this.animPublic5 = null;
		}

	}

	public final boolean hasSkillFlag(int flag) {
		return (GameData.classFlagsC[this.classId] & flag) != 0;
	}

	/**
	 * Actors without their own id read through linkedSlot's record, and with no slot the value is
	 * 0.
	 */
	public final short readAttr(int attr) {
		short value;
		if (this.actorId < 0) {
			int slot = this.linkedSlot;
			if (slot < 0) {
				value = 0;
			} else {
				value = GameData.sceneCodes[GameData.sceneOffsets[slot] + (attr & 255)];
			}
		} else {
			value = GameData.sceneCodes[(attr & 255) + GameData.sceneOffsets[this.actorId]];
		}

		return value;
	}

	/**
	 * Marks the record flags, writes them back so the scene remembers the actor, and leaves the
	 * active list. The next link is read before deactivation so that headSlot can step past the
	 * removed slot.
	 */
	public final void detachFromSlot() {
		if (this.slotIndex >= 0) {
			this.setFlag(-2147483520);
			this.clearFlag(-2147483632);
			this.clearFlag(-2147483392);
			this.clearFlag(-2147483646);
			this.velX = 0;
			if (this.actorId >= 0) {
				this.writeActorStat((short) 2, this.flagBits & 805306623);
			}

			int slot = this.slotIndex;
			int next = CGame.nextActiveActor[slot];
			if (CGame.deactivateActor(this.slotIndex) != null) {
				this.releaseAnims();
				if (CGame.headSlot == slot) {
					CGame.headSlot = next;
				}
			}

			this.writeActorStat((short) 2, this.flagBits & 805306623);
		}
	}

	/**
	 * The facing flag means left.
	 */
	public final int getFacingSign() {
		return this.hasFlag(-2147483647) ? -1 : 1;
	}

	/**
	 * Like checkPlayerHit, but only while the player is inWater, and any remaining shot absorbs
	 * the hit. Mode 1 doubles the queued damage.
	 */
	public final void tryHitPlayer(int mode) {
		this.fillCollideBox(2, tmpBoxA);
		if (tmpBoxA[0] != tmpBoxA[2] && tmpBoxA[1] != tmpBoxA[3] && CGame.player.inWater && this.isAnimReady()) {
			short boxX = tmpBoxA[0];
			short boxY = tmpBoxA[1];
			if (this.actorId == 82 && this.miscStats[7] >= 0 && GameData.classTypes[this.miscStats[7]] == 6
					&& this.targetId >= 0) {
				FlyerManager.spawnFlyers(this, this.miscStats[7], boxX, boxY, this.targetId, this.getHitKind());
			} else if (this.rectTouches(CGame.player) && CGame.player.stunFrames <= 0) {
				if (BattleState.shotsLeft > 0) {
					--BattleState.shotsLeft;
					BattleState.hitAbsorbed = true;
				} else {
					CGame.player.setFlag(1082130432);
					CGame.player.copyEffectData(this);
					if (mode == 1) {
						CGame.player.effectData[3] <<= 1;
					}
				}
			}
		}

	}

	/**
	 * Advances the effect layers every tick. The sprite, hit and body layers advance only when not
	 * frozen and not paused by pauseDraw; class 73 is exempt from pauseDraw.
	 */
	public final void releaseEffects() {
		if (this.animCurrent != null) {
			if (this.animExtra != null) {
				this.animExtra.advance();
			}

			if (this.animBack != null) {
				this.animBack.advance();
			}

			if (this.animAura != null) {
				this.animAura.advance();
			}

			if (!this.hasFlag(1090519040) && (!CGame.pauseDraw || this.classId == 73)) {
				this.animCurrent.advance();
				if (this.animHit != null) {
					this.animHit.advance();
				}

				if (this.animMain != null) {
					this.animMain.advance();
				}
			}

		}
	}

	public final void setDepth(int layer) {
		if (this.depthLayer != layer) {
			this.depthLayer = layer;
		}

	}

	/**
	 * While the player lives, makes this the scene focus. It detaches the previous focus, stores
	 * the enable flag, finds the actor's scene and restarts sceneTick at -1.
	 */
	public final void focusCamera() {
		if (CGame.player.stats[4] > 0) {
			if (CGame.focusActor != null && CGame.focusActor != this) {
				CGame.focusActor.stateIndex = -1;
				CGame.focusActor.detachFromSlot();
			}

			this.setFlag(-2147483646);
			if (this.actorId >= 0) {
				this.writeActorStat((short) 2, this.flagBits & 805306623);
			}

			CGame.sceneIndex = CGame.findLevelOfActor(this.actorId);
			CGame.sceneActorId = this.actorId;
			CGame.focusActor = this;
			CGame.sceneTick = -1;
		}

	}

	/**
	 * With defence, a hit keeps 10% of itself plus whatever of 90% exceeds the defence. For
	 * example, -100 against defence 30 gives -10 - 60 = -70, while defence 200 leaves -10. Hits of
	 * 20 or more show a big number and a spark on non-heroes, and smaller ones a small number. It
	 * returns false only for damage against a dead or stunned actor.
	 */
	public final boolean applyHpChange(int amount) {
		boolean changed = false;
		if (amount < 0) {
			if (this.stats[4] > 0 && this.stunFrames <= 0) {
				if (this.stats[2] > 0) {
					int blocked = Math.abs(amount) * 90 / 100 - this.stats[2];
					int overflow = blocked < 0 ? 0 : blocked;
					amount = amount * 10 / 100 - overflow;
				}

				if (Math.abs(amount) >= 20) {
					this.addHudMessage(amount, null, (byte) 1);
					if (this.actorId != 0) {
						if (!CGame.animEnabled) {
							this.animHit = new AnimationPlayer(GameData.spriteBanks[58], this.posX >> 8,
									this.posY >> 8);
							this.animHit.addFlag(8);
							this.hitEffectOn = true;
						} else {
							this.specialFlag = true;
						}
					}
				} else if (amount != 0) {
					this.addHudMessage(amount, null, (byte) 0);
				}

				if (CGame.perChapterStats) {
					if (this.actorId == 0) {
						this.stats[4] += amount;
						if (CGame.chapterIndex == 0) {
							BattleState.statsHero1[4] += amount;
						} else if (CGame.chapterIndex == 1) {
							BattleState.statsHero2[4] += amount;
						} else if (CGame.chapterIndex == 2) {
							BattleState.statsHero3[4] += amount;
						}
					} else {
						this.stats[4] += amount;
					}
				} else {
					this.stats[4] += amount;
				}

				if (this.stats[4] <= 0) {
					this.resetAttackSlots();
					this.setFlag(1074790400);
				}

				this.clampHp();
				if (this.actorId == 0) {
					CGame.hudDirty = true;
				}

				changed = true;
			}
		} else if (amount > 0) {
			this.addHudMessage(amount, "HP+" + amount, (byte) 1);
			if (CGame.perChapterStats) {
				if (this.actorId == 0) {
					this.stats[4] += amount;
					if (CGame.chapterIndex == 0) {
						BattleState.statsHero1[4] += amount;
					} else if (CGame.chapterIndex == 1) {
						BattleState.statsHero2[4] += amount;
					} else if (CGame.chapterIndex == 2) {
						BattleState.statsHero3[4] += amount;
					}
				} else {
					this.stats[4] += amount;
				}
			} else {
				this.stats[4] += amount;
			}

			this.clampHp();
			if (this.actorId == 0) {
				CGame.hudDirty = true;
			}

			changed = true;
		} else {
			changed = true;
		}

		return changed;
	}

	/**
	 * Replays scene key frames for stateIndex. It steps frameIndex to the key matching sceneTick
	 * and applies it on frames where frameCounter is a multiple of 3. Key bit 2 clears the
	 * hittable flag and bit 1 sets the facing. Bit 8 ends playback, and bit 4 detaches non-focus
	 * actors. Between keys a still actor is interpolated.
	 */
	public final void updateFrame() {
		// Each key frame is 9 bytes: tick(2), action, unused, x(2), y(2), flags.
		byte[] frames = GameData.typeData[CGame.sceneIndex][this.stateIndex];
		int count = frames.length / 9;
		int offset;
		while (true) {
			offset = this.frameIndex * 9;
			byte keyFlags = frames[offset + 8];
			if (CGame.sceneTick == BitmapLoader.readShort(frames[offset + 0], frames[offset + 0 + 1])) {
				if (CGame.frameCounter % 3 == 0) {
					if ((keyFlags & 2) == 2) {
						this.clearFlag(-2147483632);
					} else {
						this.setFlag(-2147483632);
					}

					if ((keyFlags & 1) == 1) {
						this.setFlag(-2147483647);
					} else {
						this.clearFlag(-2147483647);
					}

					if ((keyFlags & 8) == 8) {
						this.stateIndex = -1;
						return;
					}

					if ((keyFlags & 4) == 4 && this.actorId != CGame.sceneActorId) {
						this.stateIndex = -1;
						this.detachFromSlot();
						return;
					}

					int action = frames[offset + 2] & 0xff;
					this.posX = BitmapLoader.readShort(frames[offset + 4], frames[offset + 4 + 1]) << 8;
					this.posY = BitmapLoader.readShort(frames[offset + 6], frames[offset + 6 + 1]) << 8;
					// For class type 101, the key action toggles sound, picks its mode or switches
					// background music.
					if (GameData.classTypes[this.classId] == 101) {
						if (action == 1) {
							SoundPlayer.setEnabled(true);
						} else if (action == 2) {
							SoundPlayer.setEnabled(false);
						}

						if (action == 9) {
							SoundPlayer.setMode(1);
						} else if (action == 10) {
							SoundPlayer.setMode(2);
						} else if (action == 11) {
							SoundPlayer.setMode(0);
						} else if (action == 12) {
							CGame.bgmEnabled = false;
						} else if (action == 13) {
							CGame.bgmEnabled = true;
						} else if (this.animId == 3) {
							CGame.resetBattle();
						}
					}

					this.playAction(action, false, true);
				}
				break;
			}

			// The search stops past the last key or when the tick falls between the current and
			// next key.
			if (CGame.sceneTick > (BitmapLoader.readShort(frames[frames.length - 9 + 0],
					frames[frames.length - 9 + 0 + 1]) & 0xffff)
					|| CGame.sceneTick > BitmapLoader.readShort(frames[offset + 0], frames[offset + 0 + 1])
							&& CGame.sceneTick < BitmapLoader.readShort(frames[offset + 0 + 9], frames[offset + 0 + 1 + 9])) {
				break;
			}

			if (CGame.sceneTick < BitmapLoader.readShort(frames[offset + 0], frames[offset + 0 + 1])) {
				this.frameIndex--;
				// A tick before the first key hides the actor and stops.
				if (this.frameIndex < 0) {
					this.clearFlag(-2147483632);
					this.frameIndex = 0;
					return;
				}
				continue;
			}

			if (CGame.sceneTick >= BitmapLoader.readShort(frames[offset + 0 + 9], frames[offset + 1 + 9])) {
				this.frameIndex++;
			}
		}

		if (this.velX == 0 && this.velY == 0 && this.accX == 0 && this.accY == 0) {
			// After the decrement count is the last key index, so only keys with a successor
			// interpolate.
			if (this.frameIndex < --count) {
				short fromX = BitmapLoader.readShort(frames[offset + 4], frames[offset + 4 + 1]);
				short fromY = BitmapLoader.readShort(frames[offset + 6], frames[offset + 6 + 1]);
				short toX = BitmapLoader.readShort(frames[offset + 4 + 9], frames[offset + 4 + 9 + 1]);
				short toY = BitmapLoader.readShort(frames[offset + 6 + 9], frames[offset + 6 + 9 + 1]);
				// Ticks are scaled by 3 to frames. For example, keys at ticks 10 and 20 with x 100
				// to 160 at frameCounter 45 give elapsed 15 of span 30, so x is 130.
				int span = (BitmapLoader.readShort(frames[offset + 0 + 9], frames[offset + 0 + 1 + 9])
						- BitmapLoader.readShort(frames[offset + 0], frames[offset + 0 + 1])) * 3;
				int elapsed = CGame.frameCounter - BitmapLoader.readShort(frames[offset + 0], frames[offset + 1]) * 3;
				this.posX = fromX + (toX - fromX) * elapsed / span << 8;
				this.posY = elapsed * (toY - fromY) / span + fromY << 8;
			}
		} else {
			this.velX += scaleByMode(this.accX);
			this.velY += scaleByMode(this.accY);
			this.posX += scaleByMode(this.velX);
			this.posY += scaleByMode(this.velY);
		}

	}

	/**
	 * Sets each hero's level floor and cap from the chapter tables and clamps this actor's level
	 * between them. It recomputes stats 0-10, and stats[15] from curve 11, with the level raised
	 * to the floor, skipping all-zero curves. Unless per-chapter stats are kept, the chapter's
	 * shared hero array becomes this same stats array.
	 */
	public final void applyPublicAnimTable(int level) {
		BattleState.statsHero1[41] = LevelTable.levelRanges[0][1];
		BattleState.statsHero1[40] = LevelTable.levelRanges[0][2];
		BattleState.statsHero2[41] = LevelTable.levelRanges[1][1];
		BattleState.statsHero2[40] = LevelTable.levelRanges[1][2];
		BattleState.statsHero3[41] = LevelTable.levelRanges[2][1];
		BattleState.statsHero3[40] = LevelTable.levelRanges[2][2];
		this.stats[41] = LevelTable.levelRanges[CGame.chapterIndex][1];
		this.stats[40] = LevelTable.levelRanges[CGame.chapterIndex][2];
		int effectiveLevel = level;
		if (this.stats[41] > level) {
			effectiveLevel = this.stats[41];
		}

		this.stats[19] = (short) effectiveLevel;
		if (this.stats[40] < this.stats[19]) {
			this.stats[19] = this.stats[40];
		}

		for (int index = 0; index <= 11; ++index) {
			short[] curve = LevelTable.curves[CGame.chapterIndex][index];
			if (BattleState.isNonZero(curve)) {
				if (index == 11) {
					this.stats[15] = BattleState.evalCurve(effectiveLevel, curve);
					if (CGame.perChapterStats) {
						if (CGame.chapterIndex == 0) {
							BattleState.statsHero1[15] = BattleState.evalCurve(effectiveLevel, curve);
						} else if (CGame.chapterIndex == 1) {
							BattleState.statsHero2[15] = BattleState.evalCurve(effectiveLevel, curve);
						} else if (CGame.chapterIndex == 2) {
							BattleState.statsHero3[15] = BattleState.evalCurve(effectiveLevel, curve);
						}
					}
				} else {
					this.stats[index] = BattleState.evalCurve(effectiveLevel, curve);
					if (CGame.perChapterStats) {
						if (CGame.chapterIndex == 0) {
							BattleState.statsHero1[index] = BattleState.evalCurve(effectiveLevel, curve);
						} else if (CGame.chapterIndex == 1) {
							BattleState.statsHero2[index] = BattleState.evalCurve(effectiveLevel, curve);
						} else if (CGame.chapterIndex == 2) {
							BattleState.statsHero3[index] = BattleState.evalCurve(effectiveLevel, curve);
						}
					}
				}
			}
		}

		if (!CGame.perChapterStats) {
			switch (CGame.chapterIndex) {
			case 0:
				BattleState.statsHero1 = this.stats;
				break;
			case 1:
				BattleState.statsHero2 = this.stats;
				break;
			case 2:
				BattleState.statsHero3 = this.stats;
			}
		}

	}

	public final void updateCamera() {
		// Low byte: vertical offset, second byte: horizontal offset; missing parts come from fallbackFlags.
		int mode = ~0xffffff & cameraMode | ((cameraMode & 0xff) != 0 ? cameraMode : this.fallbackFlags) & 0xff
				| ((cameraMode & 0xff00) != 0 ? cameraMode : this.fallbackFlags) & 0xff00;
		// The vertical offset is (low byte - 8) steps of CAMERA_STEP_Y above the actor; for
		// example, byte 10 lifts the view by two steps.
		if ((0x10000000 & mode) == 0 && (mode & 0x40000000) == 0) {
			this.cameraOffsetY = (this.posY >> 8) - ((mode & 0xff) - 8) * CAMERA_STEP_Y;
		} else if ((0x20000000 & mode) != 0) {
			this.cameraOffsetY = Camera.posY;
		}

		// The horizontal offset is (second byte - 8) steps and is mirrored when facing left,
		// unless cameraMode supplied it.
		int offsetX = ((mode & 0xff00) - 2048 >> 8) * CAMERA_STEP_X;
		int shift = this.getFacingSign() == -1 && (cameraMode & 0xff00) == 0 ? -offsetX : offsetX;
		int targetX = (this.posX >> 8) - shift;
		// 0x2000000 fixes X to cameraX, 0x4000000 fixes Y to cameraY and 0x8000000 fixes both; the
		// X locks also clamp the actor to the view. 0x40000000 holds the camera where it is.
		if ((mode & 0x2000000) != 0) {
			targetX = cameraX;
			this.clampToScreen();
		} else if ((mode & 0x4000000) != 0) {
			this.cameraOffsetY = cameraY;
		} else if ((mode & 0x8000000) != 0) {
			targetX = cameraX;
			this.cameraOffsetY = cameraY;
			this.clampToScreen();
		}

		if ((mode & 0x40000000) != 0) {
			targetX = Camera.posX;
			this.cameraOffsetY = Camera.posY;
		}

		Camera.setPosition(targetX, this.cameraOffsetY);
		if ((mode & 0x2000000) == 0 && (mode & 0x4000000) == 0 && (mode & 0x8000000) == 0
				&& (0x10000000 & mode) == 0 && (mode & 0x40000000) == 0 && (0x20000000 & mode) == 0) {
			cameraMode = 0;
		}
	}

	/**
	 * Counts down once per call and never goes below 0.
	 */
	public final void tickStun() {
		--this.stunFrames;
		if (this.stunFrames <= 0) {
			this.stunFrames = 0;
		}

	}

	static {
		// Left and top sides (0 and 1) snap to the first pixel after a tile, and right and bottom
		// (2 and 3) to the last pixel before one.
		short[] table = new short[] { 1, 1, 0, 0 };
		tileEdgeShift = table;
		table = new short[] { 0, 0, -1, -1 };
		tileEdgeAdjust = table;
	}
}
