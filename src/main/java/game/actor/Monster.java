/*
 * Runs the per-frame AI of the actors handled here, choosing one state machine by the class type
 * in GameData.classTypes. Most of these state machines share a shape. A one-time setup branch runs
 * while flag 0x40080000 is set and clears it. An activation gate goes through isActorReady. A
 * pause gate checks CGame.paused, menuOpen and endingPlaying. Then comes a switch on aiState in
 * which state 4 starts dying and state 9 pays rewards and detaches. handleActorHit turns the hit
 * mark, flag 1074790400, into reactions. Static fields carry coordination between instances, such
 * as pendingStrike and hitRelease between class 53 and class 84. Positions and velocities carry 8
 * fractional bits, so >> 8 gives pixels.
 */
package game.actor;

import com.bellebex.glorywar.engine.EngineActivity;
import com.engine.config.GameConfig;
import com.b.a.map.MapData;
import com.b.a.sprite.AnimationPlayer;
import com.res.data.LevelTable;

import game.BitmapLoader;
import game.CGame;
import game.camera.Camera;
import game.data.GameData;

/**
 * Actor subclass whose per-frame AI is chosen by GameData.classTypes[classId]; updateAiLogic
 * dispatches each class value to its own state machine.
 */
public final class Monster extends Actor {
	public static int spawnCount = 0;
	public static int tickCounter = 0;
	public static int releaseCount = 0;
	/**
	 * Rounds finished by class-82 actors. The field is static, so all class-82 actors add to one
	 * count, and it returns to 0 after the third round or when any class-82 actor is set up.
	 */
	static int attackRounds = 0;
	/**
	 * Reset to 0 when a class-82 actor is set up.
	 */
	static int tempIndex = 0;
	public static int pendingCount = 0;
	public static int attackLimit = 6;

	public static boolean toggleEnabled = false; 
	/**
	 * Reset to false when a class-83 actor is set up.
	 */
	static boolean leftWait = false;
	/**
	 * Shared by every class-83 actor, so the choice made after one actor's dash also decides the
	 * next actor's.
	 */
	static boolean toggleFlag = true;
	public static byte defaultWait = 50;
	
	static Actor cachedActorA = null;
	static Actor cachedActorB = null;
	
	
	public static boolean lockFlag = false;
	
	/**
	 * Raised by a class-53 actor leaving state 5 after it sends a dying actor (state 9) back to
	 * state 0. The next class-84 actor to finish action 1 consumes it and strikes from beside the
	 * player.
	 */
	private static boolean pendingStrike = false;
	/**
	 * Raised when a class-84 hit reaction wakes the class-53 actors. The next class-84 action-1
	 * end consumes it by sending every matching class-53 actor into state 4.
	 */
	private static boolean hitRelease = false;
	
	/**
	 * Progress of the area strike in updateBehaviorG, counted in spawned strike actors. It is
	 * static, so every strike actor of classes 91 to 93 advances the same counter.
	 */
	public static byte spawnStep = 0;
	/**
	 * Number of strike actors of classes 91 to 93 whose animation has signalled flag 4. Once it
	 * reaches the same limit as spawnStep while the player is in state 14, the player returns to
	 * state 0.
	 */
	public static byte turnCount = 0;
	/** Cleared when the player respawns. */
	public static boolean waveActive;
	/** Scene actor that a flyer with flag bit 1 spawns where it ends. */
	public static int spawnClass;

	public final int rangeTiles = 3;
	public final byte pauseLimit = 20;
	private final byte resetDelay = 20;
	/**
	 * Frames a class-80 actor walks before its attack countdown starts, set to 300 / miscStats[1].
	 */
	int moveDelay;

	/**
	 * Frames a class-82 actor waits between spawning and finishing its round. It is set to
	 * waitLimit + 11 after each spawn.
	 */
	private int cooldownTimer;
	/**
	 * X position of a class-82 actor at setup. In state 1 it walks back until it reaches or passes
	 * this point.
	 */
	private int anchorX;
	/**
	 * Idle limit for class 55. The timer must exceed it, so 20 gives 21 frames. It is also the
	 * base of the class-82 spawn cooldown.
	 */
	public short waitLimit = 20;
	/** Kills the actor on its next hit check. */
	boolean forceDeath;
	/**
	 * Cleared on class-50 setup and when a class-22 actor finishes action 0.
	 */
	boolean readyFlag;
	boolean attackFlag;
	
	/**
	 * Walks the active-actor list (firstActiveActor, then nextActiveActor until -1) for the
	 * closest actor that is not dead, has class flag bits 1 and 16, has stats[4] above 0 and
	 * carries flag -2147483632. Distance is BitmapLoader.distance of the pixel deltas. distOut[0]
	 * receives the best distance, or 9999 with a null return when nothing qualifies. On equal
	 * distances the first actor in list order wins, because the comparison is strict.
	 */
	private Actor findNearestTarget(int[] distOut) {
		Actor target = null;
		int bestDist = 9999;
		for (int slot = CGame.firstActiveActor; slot != -1; slot = CGame.nextActiveActor[slot]) {
			Actor other = CGame.actors[slot];
			if (!other.deadFlag && (GameData.classFlagsC[other.classId] & 1) != 0 
			&& (((GameData.classFlagsC[other.classId] & 16) != 0)) && other.stats[4] > 0 && other.hasFlag(-2147483632)) {
				int dist = BitmapLoader.distance(Math.abs(other.posX - posX) >> 8, 
						Math.abs(other.posY - posY) >> 8);
				if (dist < bestDist) {
					bestDist = dist;
					target = other;
				}
			}
		}
		distOut[0] = bestDist;
		return target;
	}
	
	/**
	 * Fills a strike actor's stats from row (mode * 4) + (param - 1) of LevelTable.strikeStats, so
	 * mode 1 with param 3 reads row 6. stats[0] becomes the damage, stats[1] the percent chance of
	 * applying stunTimer, and stats[2] the stun length in 14-frame units. stats[4] and stats[3]
	 * depend on mode. updateBehaviorG passes the current game mode as mode, so bonus and mode
	 * always match there.
	 */
	private void applyLevelStats(int param, int mode) {
		int idx = (mode * 4) + (param - 1);
		if (idx == -1) {
			System.out.println(">>ContractionMLG format is 'draw_png'.");
			System.out.println(this.stats[14] + "号技能对象的游戏数据没关联!");
		}
		int bonus;
		if(CGame.gameMode == 0){
			bonus = BattleState.damageBonusNormal;
		}else if(CGame.gameMode == 1){
			bonus = BattleState.damageBonusHard;
		}else if(CGame.gameMode == 2){
			bonus = BattleState.damageBonusExtra;
		}else{
			bonus = 0;
		}
		// Damage is the table value raised by the mode's damage bonus percentage; a bonus of 50 and
		// a table value of 40 give 150 * 40 / 100 = 60.
		this.stats[0] = (bonus + 100) * LevelTable.strikeStats[idx][1] / 100;
		this.stats[1] = LevelTable.strikeStats[idx][10];
		this.stats[2] = LevelTable.strikeStats[idx][7];
		// stats[3] is later copied into a victim's dirState. The stun countdown subtracts dirState
		// from health each frame only while the mode-1 flag 0x42000000 is set. Mode 1 therefore
		// gives 3 below level 3, 4 at level 3 and 5 above; mode 2 gives 50.
		switch (mode) {
		default:
			break;
		case 0:
			this.stats[4] = 0;
			this.stats[3] = 0;
			break;
		case 1:
			this.stats[4] = 1;
			if(param < 3){
				this.stats[3] = 3;
			}else if(param < 4){
				this.stats[3] = 4;
			}else{
				this.stats[3] = 5;
			}
			break;
		case 2:
			this.stats[4] = 2;
			this.stats[3] = 50; break;
		}
	}

	/**
	 * For values 0 to 8 this matches value % 3 == group, grouping 0, 3, 6, then 1, 4, 7, then 2,
	 * 5, 8. So inColumn(4, 1) is true and inColumn(4, 0) false. Values outside 0 to 8, and groups
	 * outside 0 to 2, give false. handleActorHit uses it to find a class-50 action of the first or
	 * second health tier.
	 */
	private static boolean inColumn(int value, int group) {
		switch (group) {
		default:
			break;
		case 0:
			if (value == 0 || value == 3 || value == 6) {
				return true;
			}
			break;
		case 1:
			if (value == 1 || value == 4 || value == 7) {
				return true;
			}
			break;
		case 2:
			if (value == 2 || value == 5 || value == 8) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the position lies inside Camera.viewBounds (left, top, right, bottom in pixels)
	 * widened on every side by the margin. The margin is shifted together with the bounds, so it
	 * is in pixels too. With bounds 0 to 240, inCameraRange(40) accepts x from -40 to 280 pixels.
	 */
	private boolean inCameraRange(int tiles) {
		return (this.posX >= (Camera.viewBounds[0] << 8) - (tiles << 8))
				&& (this.posX <= (Camera.viewBounds[2] << 8) + (tiles << 8))
				&& (this.posY >= (Camera.viewBounds[1] << 8) - (tiles << 8))
				&& (this.posY <= (Camera.viewBounds[3] << 8) + (tiles << 8));
	}

	/**
	 * Lowers miscStats[3] of the actor registered under this id in CGame.actorIndexMap, which is
	 * the id each actor keeps in miscStats[4]. Ids below 0 or above 100, and ids mapped to -1,
	 * change nothing. So an actor with no link (miscStats[4] of -1) can call it without effect.
	 */
	private static void decrementStock(int type) {
		Actor target = null;
		if (type >= 0) {
			if (type >= 0 && type <= 100 && CGame.actorIndexMap[type] != -1) {
				target = CGame.actors[CGame.actorIndexMap[type]];
			}
			if (target != null) {
				target.miscStats[3]--;
			}
		}
	}

	/**
	 * Copies the eight consecutive attribute keys 16399 to 16406 into miscStats[0..7]. The state
	 * machines read miscStats[1] as walk speed (shifted by 8 into position units), miscStats[2] as
	 * attack range in 32-pixel units and miscStats[4] as a linked actor id (-1 for none). They
	 * read miscStats[6] as an intro switch (-1 for none) and miscStats[7] as the class of actors
	 * to spawn.
	 */
	private void loadMiscStats() {
		this.miscStats[0] = this.readAttr(16399);
		this.miscStats[1] = this.readAttr(16400);
		this.miscStats[2] = this.readAttr(16401);
		this.miscStats[3] = this.readAttr(16402);
		this.miscStats[4] = this.readAttr(16403);
		this.miscStats[5] = this.readAttr(16404);
		this.miscStats[6] = this.readAttr(16405);
		this.miscStats[7] = this.readAttr(16406);
	}

	/**
	 * Loads the LevelTable.enemyStats row picked by teamId, multiplying most columns by idx, which
	 * every caller takes from GameConfig.themeTable[30]. With idx 2, a column value of 50 becomes
	 * 100. stats[35] is added to the player's stats[35] at death and stats[36] is the coin drop.
	 * stats[37], the unscaled percent chance of that drop, is the only value not multiplied.
	 */
	private void loadLevelStats(int idx) {
		int row = this.teamId;
		// The multiplier is narrowed to short, so an idx outside the short range wraps before use.
		short scale = (short) idx;
		if (row == -1) {
			System.out.println(">>ContractionMLG format is 'draw_png'.");
			System.out.println(this.stats[14] + "号对象的游戏数据没关联!");
		}
		this.stats[5] = LevelTable.enemyStats[row][5] * scale;
		this.stats[4] = LevelTable.enemyStats[row][4] * scale;
		this.stats[1] = LevelTable.enemyStats[row][1] * scale;
		this.stats[35] = LevelTable.enemyStats[row][11] * scale;
		this.stats[36] = scale * LevelTable.enemyStats[row][2];
		this.stats[37] = LevelTable.enemyStats[row][7];
	}
	
    /**
     * Class-52 state machine. After setup and activation it counts spawnX down while that is
     * positive and marks itself not alive when it reaches 0. Within 800 pixels of the view it runs
     * a decide state (0), walking (1), attacking (3) and dying (4, 9). State 10 fights the nearest
     * actor from findNearestTarget instead of the player. Farther out it removes itself, lowering
     * NumberPuzzleSprite.spawnedCount (clamped at 0) when its actorId is -1.
     */
    private void updateBehaviorA() {
	    BattleState player = CGame.player;
	    // Setup runs once. The actor becomes vulnerable and loses flag -2147483632 until
	    // isActorReady grants it. It loads table and attribute stats, then plays intro action 5
	    // facing the player when miscStats[6] is set, clearing that switch, or action 0 otherwise.
	    if (this.hasFlag(0x40080000)) {
	    	this.stepMode |= 0x1000000;
	    	this.stepMode |= 0x1;
	    	this.invincible = false;
	    	setFlag(-2147483392);
	    	setAiState(0);
	    	clearFlag(-2147483632);
	    	loadLevelStats(GameConfig.themeTable[30]);
	    	loadMiscStats();

	    	if (this.miscStats[4] != -1)
	    	{
	    		this.onLadder = true;
	    	}
    			
	    	if (this.miscStats[6] != -1)
	    	{
	    		if (!isFacingAway(player))
	    		{
	    			mirrorAnim();
	    		}
	    		playAction(5, false, false);
	    		this.miscStats[6] = -1;
			}
			else
			{
				playAction(0, false, true);
			}
			this.faceDir = 0;
			clearFlag(0x40080000);
		}
		else if (!isActorReady(this))
		{
			// Until isActorReady activates it, the actor only keeps its activation state cleared
			// and skips its AI.
			this.inWater = false;
			clearFlag(-2147483632);
		}
		else
		{
			this.stunFrames = 0;
			// Nothing advances while the game is paused, a menu is open or the ending plays.
			if ((!CGame.paused) && (!CGame.menuOpen) && (!CGame.endingPlaying))
			{
				// stunTimer is set by a strike to stats[2] * 14. In its last 14 frames (13 down to
				// 0 after the decrement), an actor carrying the mode-1 flag 0x42000000 loses
				// dirState health per frame, so a dirState of 4 costs 56 in all. At 0 the flag of
				// the current game mode is cleared, matching the one updateBehaviorG set.
				if (this.stunTimer > 0)
				{
					this.stunTimer -= 1;
        
					if ((hasFlag(0x42000000)) && (this.stunTimer / 14 == 0)) {
						applyHpChange(-this.dirState);
        			}
					if (this.stunTimer == 0){
						this.cameraLock = false;
						switch (CGame.gameMode) {
						case 0:
							clearFlag(0x41000000);
							break;
						case 1:
							clearFlag(0x42000000);
							break;
						case 2:
							clearFlag(0x44000000);
						}
					}
				}
        
				// While spawnX is positive the AI does not run. The frame it reaches 0, the actor
				// is marked not alive.
				if (this.spawnX > 0) {
					this.spawnX -= 1;
					if (this.spawnX == 0) {
						this.alive = false;
						this.swordFlag = false;
					}
				} else if (inCameraRange(800)) {
					handleActorHit(this);
					fillCollideBox(1, tmpBoxA);
					applyStepCollision(tmpBoxA, getFacingSign());
					moveWithCollision();
					this.actionTimer += 1;
          
					// dx is in pixels, so range checks compare it with miscStats[2] * 32. A
					// miscStats[2] of 3 attacks within 96 pixels.
					int dx = this.posX - player.posX >> 8;
					int dy = this.posY - player.posY >> 8;
					BitmapLoader.distance(dx, dy);
          
					switch (aiState) {
					default:
						break;
					case 0:
						clearFlag(0x40100000);
						// The intro action 5 must signal flag 4 before the actor may decide
						// anything.
						if (actionId == 5) {
							if (animCurrent.testFlag(4)) {
								playAction(0, false, true);
							}
						} else if (this.stats[4] > 0){
							switch (actionId) {
							default:
								break;
							case 0:
								if (!isFacingAway(player)) mirrorAnim();
								// Attacks only when the player is within range horizontally and
								// the player's inWater flag is set, the flag isActorReady sets on
								// activation; otherwise it walks. Speed example: miscStats[1] of 4
								// gives 1024, or 768 when faceDir is 1. That halves to 384 under
								// the mode-2 flag 0x44000000, and the sign flips when flag bit 1
								// is set.
								if (Math.abs(dx) <= this.miscStats[2] * 32 && player.inWater) {
									setAiState(3);
									playAction(3, false, false);
								} else {
									setAiState(1);
									playAction(2, false, true);
									this.velX = (this.miscStats[1] << 8);
									if (this.faceDir == 1) this.velX = (this.velX * 3 / 4);
									if (hasFlag(0x44000000)) this.velX >>= 1;
									if (hasFlag(1)) this.velX = (-this.velX);
								}
								this.actionTimer = 0;
								break;
							case 1:
								if (this.spawnX <= 0) {
									playAction(0, false, true);
								}
								break;
							}
						} else {
							this.actionTimer = 0;
							setAiState(4);
						}
						break;
					case 1:
						if (this.stats[4] > 0) {
							if ((!isFacingAway(player)) && (player.inWater)) {
								mirrorAnim();
							}
							// A walker whose velX has dropped to 0 gets its speed back, signed by
							// its facing, with the same faceDir and slow-down scaling as at the
							// start of the walk.
							if (this.velX == 0) {
								this.velX = (getFacingSign() * (this.miscStats[1] << 8));
								if (this.faceDir == 1) this.velX = (this.velX * 3 / 4);
								if (hasFlag(0x44000000)) this.velX /= 2;
							}
							this.actionTimer = 0;
							switch (actionId) {
							default:
								break;
							case 2:
								if ((Math.abs(dx) <= this.miscStats[2] * 32) && (player.inWater)){
									setAiState(3);
									playAction(3, false, false);
								} 
								break;
							}
						} else {
							this.actionTimer = 0;
							setAiState(4);
						}
						break;
					case 3:
						if (this.stats[4] > 0) {
							// tryHitPlayer runs on every attack frame, and the attack returns to
							// state 0 once the animation signals flag 4.
							this.turning = true;
							switch (actionId) {
							default:
								break;
							case 3:
								if (!isFacingAway(player)) mirrorAnim();
								if (animCurrent.testFlag(4)) {
									setAiState(0);
									playAction(0, false, true);
								}
								tryHitPlayer(-1);
							}
						} else {
							this.actionTimer = 0;
							setAiState(4);
						}
						break;
					case 4:
						// Runs once on the way to state 9. It lowers spawnedCount for actors with
						// actorId -1, plays sound 30, sets flag 1075838976 and starts death action
						// 4.
						if (this.actorId == -1) {
							--NumberPuzzleSprite.spawnedCount;
							if (NumberPuzzleSprite.spawnedCount < 0) {
								NumberPuzzleSprite.spawnedCount = 0;
							}
						}
						EngineActivity.soundPlayer.playEffect(30);
						setFlag(1075838976);
						setAiState(9);
						playAction(4, false, false);
						break;
					case 9:
						// Rewards are paid when the death action signals flag 4. stats[35] goes to
						// the player's stats[35], and coins stats[36] drop when randomRange(0,
						// 100) is at most stats[37], so a chance of 30 pays on rolls up to 30.
						// killGold is always paid. The actor then detaches and its linked actor's
						// miscStats[3] drops.
						if (animCurrent.testFlag(4)){
							this.jumpCount = 0;
							player.stats[35] += this.stats[35];
							if (BitmapLoader.randomRange(0, 100) <= this.stats[37]) {
								player.changeCoinNum(this.stats[36]);
							}
							player.changeCoinNum(BattleState.killGold);
							CGame.bonusFlag = true;
							detachFromSlot();
							decrementStock(this.miscStats[4]);
							CGame.killCount += 1;
							BattleState.killCount += 1;
						}
						break;
					case 10:
						// State 10 targets the nearest actor from findNearestTarget rather than
						// the player: range uses that distance and pushTarget runs while
						// attacking. A null target keeps it walking.
						if (stats[4] > 0) {
							int distOut[] = new int[2];
							Actor target = findNearestTarget(distOut);
							int targetDist = distOut[0];
							if (target != null) {
								Math.abs(posX - target.posX);
								if ((!isFacingAway(target)) && (actionId != 2)) {
									mirrorAnim();
									mirrorAuxAnim();
								}
							}
							switch (actionId) {
							default:
								break;
							case 0:
								if ((target == null) || (targetDist > this.miscStats[2] * 32)) {
									playAction(2, false, true);
									this.velX = (this.miscStats[1] << 8);
									if (this.faceDir == 1) this.velX = (this.velX * 3 / 4);
									if (hasFlag(0x44000000)) this.velX >>= 1;
									if (hasFlag(1)) this.velX = (-this.velX);
								} else {
									playAction(3, false, true);
								}
          						break;
          					case 2:
          						// While walking in state 10 it turns at the right view edge unless
          						// flagged -2147483647, and at the left edge when flagged, so it
          						// stays inside the view.
          						if ((posX >= Camera.viewBounds[2] << 8 && !hasFlag(-2147483647))
          						|| (posX <= Camera.viewBounds[0] << 8 && hasFlag(-2147483647))) {
          							mirrorAnim();
          							mirrorAuxAnim();
          						}
          						if (this.velX == 0) {
          							this.velX = (getFacingSign() * (this.miscStats[1] << 8));
          							if (this.faceDir == 1) this.velX = (this.velX * 3 / 4);
          							if (hasFlag(0x44000000)) this.velX /= 2;
								}
          						if ((target != null) && (targetDist <= this.miscStats[2] * 32)) {
          							playAction(3, false, true);
          						}
          						break;
          					case 3:
          						if ((animCurrent.testFlag(4)) && ((target == null) || (targetDist > this.miscStats[2] * 32))) {
          							playAction(2, false, true);
          							this.velX = (getFacingSign() * (this.miscStats[1] << 8));
          							if (this.faceDir == 1) this.velX = (this.velX * 3 / 4);
          							if (hasFlag(0x44000000)) this.velX /= 2;
								}
          						if (target != null) {
          							pushTarget(target);
          						}
          						break;
							}
						} else {
							actionTimer = 0;
							setAiState(4);
						}
						break;
					}
				} else {
					// Beyond the 800-pixel margin the actor removes itself instead of running its
					// AI.
					detachFromSlot();
					setFlag(1075838976);
					if (actorId == -1 && --NumberPuzzleSprite.spawnedCount < 0){
						NumberPuzzleSprite.spawnedCount = 0;
					}
				}
			}
		}
	}

	/**
	 * Class-80 state machine, invincible from setup on. In state 0, action 0 counts actionTimer
	 * down and then plays action 1, which on the next frame starts the walk (state 1, action 2).
	 * The walk lasts moveDelay frames plus 50 more, then state 3 attacks. The attack or a hit
	 * reaction (state 5) returns to state 0 with actionTimer 50, so the next walk waits 50 frames.
	 * Setup leaves the timer at 0, so the first walk starts at once.
	 */
	private void updateBehaviorB() {
		BattleState player = CGame.player;
		if (hasFlag(0x40080000)) {
			this.invincible = true;
			this.stepMode |= 0x1000000;
			this.stepMode |= 0x1;
			setFlag(-2147483392);
			clearFlag(0x40080000);
			clearFlags();
			clearFlag(-2147483632);

			loadLevelStats(GameConfig.themeTable[30]);
      
			loadMiscStats();
			if (this.miscStats[4] != -1) {
				this.onLadder = true;
			}
			this.actionTimer = 0;
			setAiState(0);
			playAction(0, false, true);
		} else {
			// The two stepMode bits are set again on every frame here, not only at setup.
			this.stepMode |= 0x1000000;
			this.stepMode |= 0x1;
			if (!isActorReady(this)) {
				clearFlag(-2147483632);
				this.inWater = false;
			} else if ((!CGame.paused) && (!CGame.menuOpen) && (!CGame.endingPlaying)) {
				if (this.stunTimer > 0) {
					this.stunTimer -= 1;
        
					if ((hasFlag(0x42000000)) && (this.stunTimer / 14 == 0)) {
						applyHpChange(-this.dirState);
					}
					if (this.stunTimer == 0){
						switch (CGame.gameMode) {
						case 0:
							clearFlag(0x41000000);
							break;
						case 1:
							clearFlag(0x42000000);
							break;
						case 2:
							clearFlag(0x44000000);
						}
					}
				}
      
				this.stunFrames = 0;

				handleActorHit(this);
				fillCollideBox(1, tmpBoxA);
				applyStepCollision(tmpBoxA, getFacingSign());
				moveWithCollision();
      
				int dx = this.posX - player.posX >> 8;
				int dy = this.posY - player.posY >> 8;
				BitmapLoader.distance(dx, dy);

				switch (aiState) {
				default:
					break;
				case 0:
					clearFlag(0x40100000);
        
					if (this.stats[4] > 0) {
						switch (actionId) {
						default:
							break;
						case 1:
							setAiState(1);
							playAction(2, false, true);
							this.velX = (this.miscStats[1] << 8);
							// 300 / miscStats[1] needs a non-zero speed. A speed of 5 walks 60
							// frames before the 50-frame attack countdown starts.
							this.moveDelay = (300 / this.miscStats[1]);
							if (hasFlag(0x44000000)) this.velX /= 2;
							if (hasFlag(1)) this.velX = (-this.velX);
							this.actionTimer = 0;
							break;
						case 0:
							if (this.actionTimer > 0) {
								this.actionTimer -= 1;
							} else {
								playAction(1, false, false);
								this.actionTimer = 0;
							}
							break;
						}
					} else {
						this.actionTimer = 0;
						setAiState(4);
					}
					break;
				case 1:
					if (this.stats[4] > 0) {
						// Turns when its collision box reaches the left view edge, compared
						// against |viewX|, or the right edge at viewX + baseWidth.
						if (tmpBoxA[0] <= Math.abs(Camera.viewX)
								|| tmpBoxA[2] >= Camera.viewX + GameData.baseWidth) {
							mirrorAnim();
						}
						if (this.moveDelay > 0) {
							this.moveDelay -= 1;
						} else {
							this.actionTimer += 1;
							if (this.actionTimer >= 50) {
								this.actionTimer = 0;
								setAiState(3);
								playAction(3, false, false);
							}
						}
					} else {
						this.actionTimer = 0;
						setAiState(4);
					}
					break;
				case 3:
					if (this.stats[4] > 0) {
						if (animCurrent.testFlag(4)) {
							setAiState(0);
							playAction(0, false, true);
							this.actionTimer = 50;
						}
						tryHitPlayer(-1);
					} else {
						this.actionTimer = 0;
						setAiState(4);
					}
					break;
				case 5:
					if (this.stats[4] > 0) {
						if (animCurrent.testFlag(4)) {
							setAiState(0);
							playAction(0, false, true);
							this.actionTimer = 50;
						}
					} else {
						this.actionTimer = 0;
						setAiState(4);
					}
					break;
				case 4:
					setFlag(1075838976);
					setAiState(9);
					playAction(4, false, false);
					break;
				case 9:
					// The reward also waits until at least two frames have passed in state 9
					// (jumpCount above 1), and this kill adds to BattleState.eliteKillTotal.
					this.jumpCount += 1;
					if ((animCurrent.testFlag(4)) && (this.jumpCount > 1)) {
						this.jumpCount = 0;
						player.stats[35] += this.stats[35];
          
						if (BitmapLoader.randomRange(0, 100) <= this.stats[37]) {
							player.changeCoinNum(this.stats[36]);
						}
						player.changeCoinNum(BattleState.killGold);
						CGame.bonusFlag = true;
						detachFromSlot();
						decrementStock(this.miscStats[4]);

						CGame.killCount += 1;
						BattleState.eliteKillTotal += 1;
						BattleState.killCount += 1;
					}
				}
			}
		}
	}

	/**
	 * Class-81 state machine, invincible from setup on and without a stun countdown. In state 0,
	 * action 0 waits 30 frames facing the player. It then chains actions 5, 6 (which starts
	 * moving), 7 and 8 into attack action 9 in state 3. After the attack it runs with action 4 in
	 * state 1 until its box reaches a view edge, then turns and plays action 3 in state 0, which
	 * leads back to action 0. A hit reaction (state 5) enters action 1, then action 2, which
	 * attacks once actionTimer exceeds 3.
	 */
	private void updateBehaviorC() {
		BattleState player = CGame.player;
		if (hasFlag(0x40080000)) {
			this.stepMode |= 0x1000000;
			this.stepMode |= 0x1;
			this.invincible = true;
			setFlag(-2147483392);
			clearFlag(0x40080000);
			clearFlags();
			clearFlag(-2147483632);

			loadLevelStats(GameConfig.themeTable[30]);

			loadMiscStats();
			if (this.miscStats[4] != -1) {
				this.onLadder = true;
			}
			setAiState(0);
			playAction(0, false, true);
		} else if (!isActorReady(this)) {
			clearFlag(-2147483632);
			this.inWater = false;
		} else if ((!CGame.paused) && (!CGame.menuOpen) && (!CGame.endingPlaying)) {
      
			handleActorHit(this);
			fillCollideBox(1, tmpBoxA);
			applyStepCollision(tmpBoxA, getFacingSign());
			moveWithCollision();
      
			int dx = this.posX - player.posX >> 8;
			int dy = this.posY - player.posY >> 8;
			BitmapLoader.distance(dx, dy);
      
			switch (aiState) {
			default:
				break;
			case 0:
				clearFlag(0x40100000);
				if (this.stats[4] > 0) {
					switch (actionId) {
					default:
						break;
					case 0:
						this.actionTimer += 1;
						if (!isFacingAway(player)) mirrorAnim();
        
						if (this.actionTimer >= 30) {
							this.actionTimer = 0;
							playAction(5, false, false);
						}
						break;
					case 1:
						if (animCurrent.testFlag(4)) {
							playAction(2, false, true);
						}
						break;
					case 2:
						this.actionTimer += 1;
						if (!isFacingAway(player)) mirrorAnim();
        
						if (this.actionTimer > 3) {
							this.actionTimer = 0;
							setAiState(3);
							playAction(9, false, false);
						}
						break;
					case 3:
						if (animCurrent.testFlag(4)) {
							this.actionTimer = 0;
							playAction(0, false, true);
						}
						break;
					case 5:
						if (animCurrent.testFlag(4)) {
							playAction(6, false, false);
							this.velX = (this.miscStats[1] << 8);
							if (hasFlag(0x44000000)) this.velX /= 2;
							if (hasFlag(1)) this.velX = (-this.velX);
						}
						break;
					case 6:
						if (animCurrent.testFlag(4)) {
							playAction(7, false, false);
						}
						break;
					case 7:
						if (animCurrent.testFlag(4)) {
							playAction(8, false, false);
						}
						break;
					case 8:
						if (animCurrent.testFlag(4)) {
							setAiState(3);
							playAction(9, false, false);
						}
					}
				} else {
					this.actionTimer = 0;
					setAiState(4);
				}
				break;
			case 1:
				// While the box lies fully inside the view the run continues and the method
				// returns at once.
				if ((tmpBoxA[0] > Math.abs(Camera.viewX))
						&& (tmpBoxA[2] < Camera.viewX + GameData.baseWidth)) {
					return;
				}
				mirrorAnim();

				setAiState(0);
				playAction(3, false, false);
				break;
			case 3:
				if (animCurrent.testFlag(4)) {
					setAiState(1);
					playAction(4, false, true);
					this.velX = (this.miscStats[1] << 8);
					if (hasFlag(1)) this.velX = (-this.velX);
				}
				tryHitPlayer(-1);
				break;
			case 5:
				if (animCurrent.testFlag(4)) {
					setAiState(0);
					playAction(1, false, false);
				}
				if (animCurrent.testFlag(4)) {
					setAiState(1);
					playAction(4, false, true);
					this.velX = (this.miscStats[1] << 8);
					if (hasFlag(1)) this.velX = (-this.velX);
				}
				tryHitPlayer(-1);
				break;
			case 4:
				setFlag(1075838976);
				setAiState(9);
				playAction(10, false, false);
				break;
			case 9:
				this.jumpCount += 1;
				if ((animCurrent.testFlag(4)) && (this.jumpCount > 1)) {
					this.jumpCount = 0;
					player.stats[35] += this.stats[35];
        
					if (BitmapLoader.randomRange(0, 100) <= this.stats[37]) {
						player.changeCoinNum(this.stats[36]);
					}
					player.changeCoinNum(BattleState.killGold);
					CGame.bonusFlag = true;
					detachFromSlot();
					decrementStock(this.miscStats[4]);
					CGame.killCount += 1;
					BattleState.eliteKillTotal += 1;
					BattleState.killCount += 1;
				}
				break;
			}
		}
	}

	/**
	 * Class-82 state machine. It stands at its setup position and repeatedly spawns actors of
	 * class miscStats[7] under the player. After every third round it walks out to a view edge and
	 * back. In state 3, actions 3, 4 and 5 form one round. Action 4, once its cooldown is 0,
	 * starts action 5 and creates the spawned actor. Action 5 waits out the cooldown, then counts
	 * the round in the shared attackRounds. State 0 returns to state 3 whenever its animation
	 * signals flag 4.
	 */
	private void updateBehaviorD() {
		BattleState player = CGame.player;
		if (hasFlag(0x40080000)) {
			this.stepMode |= 0x1000000;
			this.stepMode |= 0x1;
			this.invincible = true;
			setFlag(-2147483392);
			clearFlag(0x40080000);
			clearFlags();
			clearFlag(-2147483632);

			loadLevelStats(GameConfig.themeTable[30]);

			loadMiscStats();
			if (this.miscStats[4] != -1) {
				this.onLadder = true;
			}
			setAiState(0);
			playAction(0, false, true);
			this.anchorX = this.posX;
			attackRounds = 0;
			tempIndex = 0;
		} else if (!isActorReady(this)) {
			clearFlag(-2147483632);
			this.inWater = false;
		} else if ((!CGame.paused) && (!CGame.menuOpen) && (!CGame.endingPlaying)) {
			if (this.stunTimer > 0) {
				this.stunTimer -= 1;
				
				if ((hasFlag(0x42000000)) && (this.stunTimer / 14 == 0)) {
					applyHpChange(-this.dirState);
				}
				if (this.stunTimer == 0){
					switch (CGame.gameMode) {
					case 0:
						clearFlag(0x41000000);
						break;
					case 1:
						clearFlag(0x42000000);
						break;
					case 2:
						clearFlag(0x44000000);
					}
				}
			}

			handleActorHit(this);
			fillCollideBox(1, tmpBoxA);
			applyStepCollision(tmpBoxA, getFacingSign());
			moveWithCollision();
			
			int dx = this.posX - player.posX >> 8;
			int dy = this.posY - player.posY >> 8;
			BitmapLoader.distance(dx, dy);

			switch (aiState) {
			default:
				break;
			case 0:
				clearFlag(0x40100000);
				this.stunFrames = 0;
				// If the actor stands past the view edge on the side given by flag bit 1, it walks
				// back toward anchorX in state 1, action 2.
				if (((hasFlag(1)) && (this.posX >> 8 <= Camera.viewX))
						|| ((!hasFlag(1)) && (this.posX >> 8 >= Camera.viewX + GameData.baseWidth))) {
					setAiState(1);
					playAction(2, false, true);
					this.velX = (this.miscStats[1] << 8);
					if (hasFlag(0x44000000)) this.velX /= 2;
					if (hasFlag(1)) this.velX = (-this.velX);
				}
				if (animCurrent.testFlag(4)) {
					setAiState(3);
					playAction(3, false, false);
				}
				break;
			case 1:
				switch (actionId) {
				default:
					break;
				case 1:
					// Action 1 keeps walking outward until the box reaches a view edge. It then
					// turns into action 2 with the opposite sign to the outward walk, whose
					// velocity was negated under flag bit 1 rather than without it.
					if ((tmpBoxA[0] > Math.abs(Camera.viewX))
							&& (tmpBoxA[2] < Camera.viewX + GameData.baseWidth)) {
						break;
					}
					playAction(2, false, true);
					this.velX = (this.miscStats[1] << 8);
					if (hasFlag(0x44000000)) this.velX /= 2;
					if (!hasFlag(1)){
						this.velX = (-this.velX);
					}
					break;
				case 2:
					// Action 2 ends once the actor reaches or passes anchorX in its walking
					// direction, and it idles again.
					if (((hasFlag(1)) && (this.posX >= this.anchorX))
							|| ((!hasFlag(1)) && (this.posX <= this.anchorX))) {
						setAiState(0);
						playAction(0, false, true);
					}
				}
        
				tryHitPlayer(-1);
				break;
			case 3:
				switch (actionId) {
				default:
					break;
				case 3:
					if (animCurrent.testFlag(4)) {
						playAction(4, false, false);
					}
					break;
				case 4:
					if (this.cooldownTimer == 0) {
						if (animCurrent.testFlag(4)) {
							playAction(5, false, false);
        
							// The spawned actor appears at the player's x and this actor's y and
							// copies stats[1]. The cooldown becomes waitLimit + 11, which is 31
							// frames with the default 20.
							Actor spawned = createActor(this.miscStats[7], player.posX, this.posY, true, true);
							spawned.setFlag(-2147483640);
							spawned.stats[1] = this.stats[1];
        
							this.cooldownTimer = this.waitLimit + 11;
						}
					} else if (this.cooldownTimer > 0) {
						this.cooldownTimer -= 1;
						if (this.cooldownTimer < 0) this.cooldownTimer = 0;
					}
					break;
				case 5:
					if (this.cooldownTimer > 0) {
						this.cooldownTimer -= 1;

					} else if ((this.cooldownTimer <= 0) && (animCurrent.testFlag(4))) {
						// After the third finished round the count resets and the actor walks
						// outward in state 1, action 1; the first two rounds go back to state 0.
						attackRounds += 1;
						if (attackRounds >= 3) {
							attackRounds = 0;
							setAiState(1);
							playAction(1, false, true);
							this.velX = (this.miscStats[1] << 8);
							if (hasFlag(0x44000000)) this.velX /= 2;
							if (hasFlag(1)) this.velX = (-this.velX);
						} else {
							setAiState(0);
							playAction(0, false, true);
						}
					}
				}
				break;
			case 4:
				setFlag(1075838976);
				setAiState(9);
				playAction(6, false, false);
				break;
			case 9:
				this.jumpCount += 1;
				if ((animCurrent.testFlag(4)) && (this.jumpCount > 1)) {
					this.jumpCount = 0;
					player.stats[35] += this.stats[35];
       
					if (BitmapLoader.randomRange(0, 100) <= this.stats[37]) {
						player.changeCoinNum(this.stats[36]);
					}
					player.changeCoinNum(BattleState.killGold);
					CGame.bonusFlag = true;
					detachFromSlot();
					decrementStock(this.miscStats[4]);

					CGame.killCount += 1;
					BattleState.eliteKillTotal += 1;
					BattleState.killCount += 1;
				}
				break;
			case 5:
				if (animCurrent.testFlag(4)) {
					setAiState(0);
					playAction(0, false, true);
				}
				break;
			}
		}
	}

	/**
	 * Class-83 state machine. It waits facing the player, winds up with action 1, then dashes
	 * (state 1, action 3) for 300 / miscStats[1] frames, turning whenever its pixel x crosses a
	 * view edge. Each finished dash either attacks (state 3, action 4) or plays action 2 in state
	 * 0, and both paths return to action 0. The choice alternates through the static toggleFlag.
	 */
	private void updateBehaviorE() {
		BattleState player = CGame.player;
		if (hasFlag(0x40080000)) {
			this.stepMode |= 0x1000000;
			this.stepMode |= 0x1;
			this.invincible = true;
			setFlag(-2147483392);
			clearFlag(0x40080000);
			clearFlags();
			clearFlag(-2147483632);

			loadLevelStats(GameConfig.themeTable[30]);

			loadMiscStats();
			if (this.miscStats[4] != -1) {
				this.onLadder = true;
			}
			setAiState(0);
			playAction(0, false, true);
			leftWait = false;
		} else if (!isActorReady(this)){
			clearFlag(-2147483632);
			this.inWater = false;
		} else if ((!CGame.paused) && (!CGame.menuOpen) && (!CGame.endingPlaying)) {
			if (this.stunTimer > 0) {
				this.stunTimer -= 1;

				if ((hasFlag(0x42000000)) && (this.stunTimer / 14 == 0)) {
					applyHpChange(-this.dirState);
				}
				if (this.stunTimer == 0){
					switch (CGame.gameMode) {
					case 0:
						clearFlag(0x41000000);
						break;
					case 1:
						clearFlag(0x42000000);
						break;
					case 2:
						clearFlag(0x44000000);
					}
				}
			}
			
			handleActorHit(this);
			fillCollideBox(1, tmpBoxA);
			applyStepCollision(tmpBoxA, getFacingSign());
			moveWithCollision();
			
			int dx = this.posX - player.posX >> 8;
			int dy = this.posY - player.posY >> 8;
			BitmapLoader.distance(dx, dy);

			switch (aiState) {
			default:
				break;
			case 0:
				clearFlag(0x40100000);

				switch (actionId) {
				default:
					break;
				case 0:
					this.actionTimer += 1;
					if (!isFacingAway(player)) mirrorAnim();
					// The timer resets after 10 frames whether or not action 1 can start, so
					// action 1 starts only on a tenth frame that also sees flag 4.
					if (this.actionTimer >= 10) {
						this.actionTimer = 0;
						if (animCurrent.testFlag(4)) {
							playAction(1, false, false);
						}
					}
					break;
				case 1:
					this.actionTimer = 0;
					if (animCurrent.testFlag(4)) {
						setAiState(1);
						playAction(3, false, true);
      
						// The dash lasts 300 / miscStats[1] frames, so a speed of 6 dashes for 50
						// frames. miscStats[1] must be non-zero here.
						this.actionTimer = (300 / this.miscStats[1]);
						this.velX = (this.miscStats[1] << 8);
						if (hasFlag(0x44000000)) this.velX /= 2;
						if (hasFlag(1)) this.velX = (-this.velX);
					}
					break;
				case 2:
					if (animCurrent.testFlag(4)) {
						playAction(0, false, true);
					}
					break;
				}
				break;
			case 1:
				if (((this.posX >> 8 <= Camera.viewX))
						|| ((this.posX >> 8 >= Camera.viewX + GameData.baseWidth))) {
					mirrorAnim();
				}
				if (this.actionTimer <= 0) {
					// alternates between attacking and turning back each time the dash ends
					if (toggleFlag) {
						toggleFlag = false;
						setAiState(3);
						playAction(4, false, false);
					} else {
						toggleFlag = true;
						setAiState(0);
						playAction(2, false, false);
					}
				} else {
					this.actionTimer -= 1;
				}
				break;
			case 3:
				if (animCurrent.testFlag(4)) {
					setAiState(0);
					playAction(0, false, true);
				}
				tryHitPlayer(-1);
				break;
			case 5:
				this.actionTimer += 1;
				if (animCurrent.testFlag(4)) {
					setAiState(0);
					playAction(0, false, true);
				}

				break;
			case 4:
				setFlag(1075838976);
				setAiState(9);
				playAction(5, false, false);
				break;
			case 9:
				this.jumpCount += 1;
				// Unlike the other elite classes, the reward here does not wait for a second frame
				// in state 9.
				if (animCurrent.testFlag(4)) {
					this.jumpCount = 0;
					player.stats[35] += this.stats[35];
        
					if (BitmapLoader.randomRange(0, 100) <= this.stats[37]) {
						player.changeCoinNum(this.stats[36]);
					}
					player.changeCoinNum(BattleState.killGold);
					CGame.bonusFlag = true;
					detachFromSlot();
					decrementStock(this.miscStats[4]);
					CGame.killCount += 1;
					BattleState.eliteKillTotal += 1;
					BattleState.killCount += 1;
				}
				break;
			}
		}
	}

	/**
	 * Class-84 state machine, coordinated with class-53 actors through the static pendingStrike
	 * and hitRelease. It waits 20 frames facing the player, then plays action 1. When action 1
	 * signals flag 4 it either consumes pendingStrike and strikes from beside the player, or jumps
	 * 200 pixels ahead and dashes for 200 / miscStats[1] frames. After a dash, actions 4 and 7 end
	 * with it spawning a miscStats[7]-class actor inside one view edge and moving itself inside
	 * the other.
	 */
	private void updateBehaviorF() {
		BattleState player = CGame.player;
	    if (hasFlag(0x40080000)) {
	    	this.stepMode |= 0x1000000;
	    	this.stepMode |= 0x1;
	    	setFlag(-2147483392);
	    	clearFlag(0x40080000);
	    	this.invincible = true;
	    	clearFlags();
	    	clearFlag(-2147483632);

	    	loadLevelStats(GameConfig.themeTable[30]);

	    	loadMiscStats();
	    	if (this.miscStats[4] != -1) {
	    		this.onLadder = true;
	    	}
	    	setAiState(0);
	    	playAction(0, false, true);
		}
		else if (!isActorReady(this))
		{
			clearFlag(-2147483632);
			this.inWater = false;
		}
		else if ((!CGame.paused) && (!CGame.menuOpen) && (!CGame.endingPlaying))
		{
			if (this.stunTimer > 0) {
				this.stunTimer -= 1;
        
				if ((hasFlag(0x42000000)) && (this.stunTimer / 14 == 0)) {
					applyHpChange(-this.dirState);
				}
				if (this.stunTimer == 0){
					switch (CGame.gameMode) {
					case 0:
						clearFlag(0x41000000);
						break;
					case 1:
						clearFlag(0x42000000);
						break;
					case 2:
						clearFlag(0x44000000);
					}
				}
			}
     
			handleActorHit(this);
			fillCollideBox(1, tmpBoxA);
			// This class moves without applyStepCollision.
			moveWithCollision();
	
			int dx = this.posX - player.posX >> 8;
			int dy = this.posY - player.posY >> 8;
			BitmapLoader.distance(dx, dy);
			
			switch (aiState)
			{
			default:
				break;
			case 0:
				clearFlag(0x40100000);
				switch (actionId)
				{
				default:
					break;
				case 0:
					if (!isFacingAway(player)) mirrorAnim();
					this.actionTimer += 1;
					if (this.actionTimer >= 20) {
						if (animCurrent.testFlag(4)) {
							playAction(1, false, false);
						}
						this.actionTimer = 0;
					}
					break;
				case 1:
					if (animCurrent.testFlag(4)) {
						// hitRelease, raised when this actor's hit reaction woke the class-53
						// actors, sends each matching class-53 actor into state 4 here.
						if (hitRelease){
							hitRelease = false;
							for (int slot = CGame.firstActiveActor; slot != -1; slot = CGame.nextActiveActor[slot]) {
								Actor other = CGame.actors[slot];
								if (((GameData.classFlagsC[other.classId] & 1) != 0)
								&& ((GameData.classFlagsC[other.classId] & 16) != 0) && other.stats[4] > 0 
								&& other.stunFrames <= 0 && GameData.classTypes[other.classId] == 53)
								{
									other.setAiState(4);
								}
							}
						}
						if (pendingStrike){
							pendingStrike = false;
							setAiState(3);
							playAction(5, false, false);
							
							if (!hasFlag(-2147483647)) {
								// 8 * 1024 is 32 pixels. The actor lands 32 pixels to one side of
								// the player, chosen by flag -2147483647, then x is clamped to 0
								// .. mapPixelWidth in position units.
								this.posX = (player.posX - 8 * 1024);
							} else {
								this.posX = (player.posX + 8 * 1024);
							}
							if (this.posX > MapData.mapPixelWidth << 8) {
								this.posX = (MapData.mapPixelWidth << 8);
							} else if (this.posX < 0) {
								this.posX = 0;
							}
						} else {
							// 50 * 1024 is a 200-pixel jump along its facing, and overshooting a
							// view edge reflects the excess back. With viewX 100 and baseWidth 240
							// the right edge is 340, so a landing at 360 pixels becomes 320 and
							// the actor turns.
							this.posX += getFacingSign() * 50 * 1024;
							if ((this.posX >> 8 > Camera.viewX + GameData.baseWidth) && (getFacingSign() == 1)) {
								mirrorAnim();
								this.posX = (Camera.viewX + GameData.baseWidth -((this.posX >> 8) - Camera.viewX - GameData.baseWidth) << 8);
							} else if ((this.posX >> 8 < Camera.viewX) && (getFacingSign() == -1)) {
								mirrorAnim();
								this.posX = (Camera.viewX + (Camera.viewX - (this.posX >> 8)) << 8);
							}
							playAction(2, false, false);
						}
					}	
					break;
				case 2:
					if (animCurrent.testFlag(4)) {
						setAiState(1);
						playAction(3, false, true);
						this.velX = (this.miscStats[1] << 8);
						if (hasFlag(0x44000000)) this.velX /= 2;
   
						// The dash lasts 200 / miscStats[1] frames, so a speed of 5 gives 40.
						this.actionTimer = (200 / this.miscStats[1]);
						if (hasFlag(1)) this.velX = (-this.velX);
					}
					break;
				}
				break;
			case 1:
				if (this.actionTimer > 0) {
					this.actionTimer -= 1;
				} else {
					setAiState(3);
					playAction(4, false, false);
				}
				break;
			case 3:
				switch (actionId)
				{
				default:
					break;
				case 4:
					if (animCurrent.testFlag(4)) {
						playAction(7, false, false);
					}
					break;
				case 5:
					if (animCurrent.testFlag(4)) {
						setAiState(0);
						playAction(0, false, true);
					}
					tryHitPlayer(-1);
					break;
				case 7:
					if (animCurrent.testFlag(4)) {
						// A 50/50 roll picks the sides. The spawned actor goes 32 pixels inside
						// one view edge and this actor 32 pixels inside the other. In the first
						// branch this actor takes flag -2147483647; in the second the spawned
						// actor takes it.
						if (BitmapLoader.randomRange(0, 100) < 50) {
							Actor spawned = createActor(this.miscStats[7], Camera.viewX + 32 << 8, this.posY, false, true);
							spawned.setAiState(0);
							spawned.playAction(0, false, true);
							spawned.setFlag(-2147483640);
							spawned.setFlag(-2147483632);
							
							this.posX = (Camera.viewX + GameData.baseWidth - 32 << 8);
							setAiState(0);
							playAction(0, false, true);
							setFlag(-2147483647);
						} else {
							Actor spawned = createActor(this.miscStats[7], Camera.viewX + GameData.baseWidth - 32 << 8, this.posY, false, true);
							spawned.setAiState(0);
							spawned.playAction(0, false, true);
							spawned.setFlag(-2147483647);
							spawned.setFlag(-2147483640);
							spawned.setFlag(-2147483632);
							
							this.posX = (Camera.viewX + 32 << 8);
							setAiState(0);
							playAction(0, false, true);
						}
					}
					break;
				}
				break;
			case 5:
				// When the hit reaction signals flag 4, each matching class-53 actor goes to state
				// 0, action 1, and hitRelease is raised for this actor's next action-1 end.
				if (animCurrent.testFlag(4)) {
					for (int slot = CGame.firstActiveActor; slot != -1; slot = CGame.nextActiveActor[slot]) {
						Actor other = CGame.actors[slot];
						if (((GameData.classFlagsC[other.classId] & 1) != 0)
						&& ((GameData.classFlagsC[other.classId] & 16) != 0) && other.stats[4] > 0 
						&& other.stunFrames <= 0 && GameData.classTypes[other.classId] == 53)
						{
							other.setAiState(0);
							other.playAction(1, false, false);
							hitRelease = true;
						}
					}
        		
					setAiState(0);
					playAction(0, false, true);
				}
				break;
			case 4:
				setFlag(1075838976);
				setAiState(9);
				playAction(6, false, false);
				break;
			case 9:
				this.jumpCount += 1;
				if ((animCurrent.testFlag(4)) && (this.jumpCount > 1)) {
					this.jumpCount = 0;
					player.stats[35] += this.stats[35];
        
					if (BitmapLoader.randomRange(0, 100) <= this.stats[37]) {
						player.changeCoinNum(this.stats[36]);
					}
					player.changeCoinNum(BattleState.killGold);
					CGame.bonusFlag = true;
					// The matching class-53 actors are flagged 1075838976 and detached together
					// with this one.
					for (int slot = CGame.firstActiveActor; slot != -1; slot = CGame.nextActiveActor[slot]) {
						Actor other = CGame.actors[slot];
						if (((GameData.classFlagsC[other.classId] & 1) != 0)
						&& ((GameData.classFlagsC[other.classId] & 16) != 0)
						&& other.stats[4] > 0 && other.stunFrames <= 0 
						&& GameData.classTypes[other.classId] == 53)
						{
							other.setFlag(1075838976);
							other.detachFromSlot();
						}
					}
					detachFromSlot();
					decrementStock(this.miscStats[4]);
        		
					CGame.killCount += 1;
					BattleState.eliteKillTotal += 1;
					BattleState.killCount += 1;
				}
				break;
			}
		}
	}

	/**
	 * Turns the hit mark, flag 1074790400, into a reaction chosen by the class type of actor.
	 * Every call passes this, so actor and this name the same object. forceDeath is checked first.
	 * A marked actor with a hit animation and health left only loses the mark. Otherwise most
	 * classes enter state 5 or state 4 by health, class 50 also steps between health tiers, and
	 * classes 51 and 52 start a hit animation from sprite bank 18 or, in demo mode, a screen
	 * flash. Outside the forceDeath path the mark is cleared before returning.
	 */
	private void handleActorHit(Actor actor) {
		if ((this.forceDeath) && (this.aiState != 4) && (this.aiState != 9)) {
			this.stats[4] = 0;
			setAiState(4);
		}
    
		else {
			if ((actor.hasFlag(1074790400)) && (actor.aiState != 4)) {
				if ((actor.animHit != null) && (actor.stats[4] > 0)) {
					actor.clearFlag(1074790400);
					return;
				} else {
					switch (GameData.classTypes[actor.classId]) {
					default:
						break;
					case 53:
						if (actor.stats[4] > 0) {
							setAiState(5);
							playAction(2, false, false);
						} else if (actor.aiState != 4) {
							actor.setAiState(4);
						} 
						break;
					case 40:
						if (this.stats[4] > 0) {
							setAiState(5);
							playAction(2, false, false);
						} else if (actor.aiState != 4) {
							setAiState(4);
						} 
						break;
					case 50:
						if (actor.stats[4] > 0) {
							actor.hitEffectOn = false;
        
							if (!CGame.demoMode) {
								actor.animHit = new AnimationPlayer(GameData.spriteBanks[18], this.posX >> 8, this.posY >> 8);
        
								if ((actor.hasFlag(1)) && (this.animHit != null)) {
									actor.animHit.setDirection(getFacingSign());
								}
        
								actor.playAction(0, true, false);
							} else {
								actor.screenFlash = true;
							}
        
							// Class 50 takes hits in three health tiers, and faceDir records the
							// tier, which later slows its walk. The first hit above two thirds of
							// stats[5] moves it to tier 1. If its action is 0, 3 or 6 it switches
							// to the next action and health is set to exactly two thirds, so max
							// 90 and health 80 become 60. Otherwise bossPhase goes to -1 and the
							// switch is tried again on the next hit.
							if (actor.stats[4] > actor.stats[5] * 2 / 3) {
								actor.faceDir = 1;
        
								if (actor.bossPhase <= 0) {
									actor.bossPhase = 1;
        
									if (inColumn(actor.actionId, 0)) {
										if (actor.hasFlag(-2147483647)) {
											actor.animPublic3.setDirection(-1);
										}
										int actionId = actor.actionId + 1;
										int vx = actor.velX;
										if (actionId == 7) {
											actor.playAction(actionId, false, false);
										} else {
											actor.playAction(actionId, false, true);
										}
										actor.actionTimer = 3;
										actor.animCurrent.sequenceIndex = 0;
										if ((actionId == 4) && (vx != 0)) actor.velX = vx;
        
										actor.stats[4] = (actor.stats[5] * 2 / 3);
									} else {
										actor.bossPhase = -1;
									}
								}
							} else if (this.stats[4] > this.stats[5] / 3) {
								this.faceDir = 2;
        
								if (this.bossPhase < 3) {
									this.bossPhase = 3;
        
									if (inColumn(this.actionId, 1)) {
										if (hasFlag(-2147483647)) {
											this.animPublic3.setDirection(-1);
										}
										this.animPublic3.sequenceIndex = 0;
        
										int actionId = this.actionId + 1;
										int vx = this.velX;
										if (actionId == 8) {
											actor.playAction(actionId, false, false);
										} else {
											actor.playAction(actionId, false, true);
										}
										actor.actionTimer = 3;
										actor.animCurrent.sequenceIndex = 0;
										if ((actionId == 5) &&(vx != 0)) this.velX = vx;
        
										this.stats[4] = (this.stats[5] / 3);
									} else {
										this.bossPhase = -1;
									}
								}
							} else if (this.stats[4] > 0) {
								this.faceDir = 3;
							}
						} else if (actor.aiState != 4) {
							actor.setAiState(4);
						} 
						break;
					case 51:
						// Class 51 ignores hits while attacking (state 3) or dying (state 4),
						// dropping the mark and returning.
						if ((this.aiState != 3) && (this.aiState != 4)) {
							if (this.stats[4] > 0) {
								if (this.faceDir == 0){
									this.faceDir = 1;
								}
								if (!CGame.demoMode) {
									this.animHit = new AnimationPlayer(GameData.spriteBanks[18], this.posX >> 8, this.posY >> 8);
        
									if ((hasFlag(1)) && (this.animHit != null)) {
										this.animHit.setDirection(getFacingSign());
									}
									playAction(0, true, false);
								} else {
									this.screenFlash = true;
								}
							} else if (actor.aiState != 4) {
								setAiState(4);
							} 
						} else {
							clearFlag(1074790400);
							return;
						}
						break;
					case 52:
						if (actor.stats[4] > 0) {
							if (this.faceDir == 0) {
								this.faceDir = 1;
							}
							if (!CGame.demoMode) {
								this.animHit = new AnimationPlayer(GameData.spriteBanks[18], this.posX >> 8, this.posY >> 8);
        
								if ((hasFlag(1)) && (this.animHit != null)) {
									this.animHit.setDirection(getFacingSign());
								}
								playAction(0, true, false);
							} else {
								this.screenFlash = true;
							}
						} else if ((actor.aiState != 4)) {
							if(CGame.player.aiState == 14){
								actor.jumpCount = 0;
							}
							actor.setAiState(4);
						} 
						break;
					case 81:
						if (actor.stats[4] > 0) {
							if (CGame.demoMode) {
								this.screenFlash = true;
							} else {
								setAiState(5);
							}
						} else if (actor.aiState != 4) {
							actor.setAiState(4);
						} 
						break;
					case 82:
						if (actor.stats[4] > 0) {
							if (CGame.demoMode) {
								this.screenFlash = true;
							} else {
								setAiState(5);
							}
						} else if (actor.aiState != 4) {
							actor.setAiState(4);
						} 
						break;
					case 83:
						if (actor.stats[4] > 0) {
							this.screenFlash = true;
						} else if (actor.aiState != 4) {
							actor.setAiState(4);
						} 
						break;
					case 80:
						if (actor.stats[4] > 0) {
							if ((CGame.demoMode)) this.screenFlash = true;
						} else if (actor.aiState != 4) {
							actor.setAiState(4);
						}
						break;
					case 84:
						if ((actor.stats[4] > 0)) {
							if ((CGame.demoMode)) {
								this.screenFlash = true;
								// In demo mode a class-84 hit wakes the matching class-53 actors
								// at once and puts this actor back in state 0, instead of playing
								// its hit reaction.
								for (int slot = CGame.firstActiveActor; slot != -1; slot = CGame.nextActiveActor[slot]) {
									Actor other = CGame.actors[slot];
									if (((GameData.classFlagsC[other.classId] & 1) != 0)
									&& ((GameData.classFlagsC[other.classId] & 16) != 0) && other.stats[4] > 0 
									&& other.stunFrames <= 0 && GameData.classTypes[other.classId] == 53)
									{
										other.setAiState(0);
										other.playAction(1, false, false);
										hitRelease = true;
									}
								}
								setAiState(0);
								playAction(0, false, true);
							} else {
								setAiState(5);
							}
						} else if (actor.aiState != 4) {
							actor.setAiState(4);
						}
					}
				}
			}
			clearFlag(1074790400);
		}
	}
	/**
	 * Class 91 to 93 strike, running only for actorId -1. Setup applies the strike stats of the
	 * current mode's item, using that item's props[4] as level. Each later frame it may spawn more
	 * strike actors of class player.stats[39] along BattleState.savedY. It hits matching actors
	 * that its box 2 touches, and detaches when its animation signals flag 4, counting itself in
	 * turnCount.
	 */
	private void updateBehaviorG() {
		BattleState player = CGame.player;

		if (this.actorId != -1) {
			clearFlag(-2147483632);
			this.inWater = false;
		}
		else if (hasFlag(0x40080000)) {
			// Both stepMode bits that other classes set are cleared here, and depth layer 60 is
			// forced.
			stepMode &= ~0x1;
			stepMode &= ~0x1000000;
			if(this.depthLayer != 60){this.depthLayer = 60;}
			setFlag(-2147483392);
			clearFlag(0x40080000);

			if(CGame.gameMode == 0){
				applyLevelStats(player.primaryItem.props[4], 0);
			}else if(CGame.gameMode == 1){
				applyLevelStats(player.secondaryItem.props[4], 1);
			}else if(CGame.gameMode == 2){
				applyLevelStats(player.tertiaryItem.props[4], 2);
			}
			setAiState(1);
			playAction(0, false, true);
		} else {
			// step is one thirteenth of the base width in position units, so a base width of 260
			// gives 20 pixels, or 5120.
			int step = GameData.baseWidth / 13 << 8;

			fillCollideBox(1, tmpBoxA);
			applyStepCollision(tmpBoxA, getFacingSign());
			this.actionTimer += 1;
      
			// The level is the current mode's item props[4], falling back to the primary item for
			// any other mode.
			int level;
			if(CGame.gameMode == 0){
				level = (player.primaryItem.props[4]);
			}else if(CGame.gameMode == 1){
				level = (player.secondaryItem.props[4]);
			}else if(CGame.gameMode == 2){
				level = (player.tertiaryItem.props[4]);
			}else{
				level = (player.primaryItem.props[4]);
			}
			// spawns the strikes in pairs around this actor, widening the spread each step
			if ((this.hitEffectOn) && (spawnStep < ((level << 1) + 5) * 2) && (this.actionTimer % 2 == 0)) {
				// Spawning happens on every second frame while hitEffectOn is set and spawnStep is
				// below (level * 2 + 5) * 2, which is 14 for level 1; each pair adds 2 to
				// spawnStep.
				this.actionTimer = 0;
				// At an odd spawnStep of 7 one actor is placed at the saved point plus a pair,
				// advancing by 3 in all. The pair's distance is computed after the first
				// increment, so (8 + 1 - 6) / 2 gives 1 step.
				if (spawnStep == 7) {
					Actor center = createActor(player.stats[39], BattleState.savedX, BattleState.savedY, false, true);
					center.hitEffectOn = true;
					center.setFlag(-2147483640);
					center.setFlag(-2147483632);
					spawnStep = ((byte)(spawnStep + 1));

					Actor left = createActor(player.stats[39], this.posX - (spawnStep + 1 - 6) / 2 * step, BattleState.savedY, false, true);
					left.setFlag(-2147483640);
					left.setFlag(-2147483632);

					Actor right = createActor(player.stats[39], this.posX + (spawnStep + 1 - 6) / 2 * step, BattleState.savedY, false, true);
					right.setFlag(-2147483640);
					right.setFlag(-2147483632);
					spawnStep = ((byte)(spawnStep + 2));
					if (level == 1) return;
				}
				
				// row is the pair's distance from this actor in steps. For level 1 starting at 0,
				// spawnStep 0, 2, 4 and 6 give rows 0, 1, 2 and 3, where row 0 puts both at the
				// centre. Then 8, 10 and 12 give rows 1, 2 and 3 again, and 14 ends the spawning.
				int row = 0;
				if (spawnStep < 8) {
					row = (spawnStep + 1) / 2;
				} else {
					switch (level) {
					default:
						break;
					case 1:
						row = (spawnStep + 1 - 7) / 2;
						break;
					case 2:
						if (spawnStep == 10) {
							row = (spawnStep + 1 - 3) / 2;
						} else {
							row = (spawnStep + 1 - 9) / 2;
						}
						break;
					case 3:
						if (spawnStep == 10) {
							row = (spawnStep + 1 - 3) / 2;
						} else if (spawnStep == 14) {
							row = (spawnStep + 1 - 5) / 2;
						} else if (spawnStep == 12) {
							row = (spawnStep + 1 - 9) / 2;
						} else {
							row = (spawnStep + 1 - 11) / 2;
						}
						break;
					case 4:
						if (spawnStep == 10) {
							row = (spawnStep + 1 - 3) / 2;
						} else if (spawnStep == 14) {
							row = (spawnStep + 1 - 5) / 2;
						} else if (spawnStep == 18) {
							row = (spawnStep + 1 - 7) / 2;
						} else if (spawnStep == 12) {
							row = (spawnStep + 1 - 9) / 2;
						} else if (spawnStep == 16) {
							row = (spawnStep + 1 - 11) / 2;
						} else {
							row = (spawnStep + 1 - 13) / 2;
						}
					}
				}
				Actor left = createActor(player.stats[39], this.posX - step * row, BattleState.savedY, false, true);
				left.setFlag(-2147483640);
				left.setFlag(-2147483632);

				Actor right = createActor(player.stats[39], row * step + this.posX, BattleState.savedY, false, true);
				right.setFlag(-2147483640);
				right.setFlag(-2147483632);
				spawnStep = ((byte)(spawnStep + 2));
			}
			if (animCurrent.testFlag(4)) {
				detachFromSlot();
				setFlag(1075838976);
       
				turnCount += 1;
			} else {
				fillCollideBox(2, tmpBoxA);
				// Hits only while box 2 is non-empty and the animation is ready. Each qualifying
				// actor is marked and loses stats[0] health: not class types 80 to 84, flag bits 1
				// and 16, alive, not stunned, activated and touching. With chance stats[1] it is
				// also stunned for stats[2] * 14 frames (3 gives 42), with dirState stats[3] and
				// the current mode's flag.
				if ((tmpBoxA[0] != tmpBoxA[2]) && (tmpBoxA[1] != tmpBoxA[3]) && (isAnimReady())) {
					for (int slot = CGame.firstActiveActor; slot != -1; slot = CGame.nextActiveActor[slot]) {
						Actor other = CGame.actors[slot];
						if (((GameData.classTypes[other.classId] != 80) && (GameData.classTypes[other.classId] != 81) 
						&& (GameData.classTypes[other.classId] != 82) && (GameData.classTypes[other.classId] != 83) 
						&& (GameData.classTypes[other.classId] != 84) && ((GameData.classFlagsC[other.classId] & 0x1) != 0) 
						&& (((GameData.classFlagsC[other.classId] & 0x10) != 0)) 
						&& (other.stats[4] > 0) && (other.stunFrames <= 0) 
						&& (other.inWater) && (other.hasFlag(-2147483632)) && (rectTouches(other))))
							{
							setFlag(1073807360);
							other.setFlag(1074790400);
       
							other.applyHpChange(-this.stats[0]);
							if (BitmapLoader.randomRange(0, 100) <= this.stats[1]) {
								other.stunTimer = this.stats[2] * 14;
								other.dirState = this.stats[3];
       
								switch (CGame.gameMode) {
								case 0:
									other.setFlag(0x41000000);
									break;
								case 1:
									other.setFlag(0x42000000);
									break;
								case 2:
									other.setFlag(0x44000000);
								}
								
								other.cameraLock = true;
							}
						}
					}
				}
			}
       
			// turnCount shares the spawnStep limit. For level 1, once 14 strike actors have
			// finished while the player is in state 14, the player returns to state 0.
			if ((turnCount >= ((level << 1) + 5) * 2) && (player.aiState == 14)) {
				player.changeState(0, true);
			}
		}
	}

	/**
	 * Activation gate. An actor already flagged inWater stays active. Otherwise, with no link
	 * (miscStats[4] of -1) it activates as soon as canTriggerAction allows. With a link, it also
	 * needs the linked actor present in actorIndexMap with miscStats[20] equal to 1. Activation
	 * sets inWater and flag -2147483632, and a failed linked check clears that flag.
	 */
	private boolean isActorReady(Actor actor) {
		if (!actor.inWater) {
			if (actor.miscStats[4] != -1) {
				int id = actor.miscStats[4];
				if ((id >= 0) && (id <= 100) && (CGame.actorIndexMap[id] != -1)
						&& (CGame.actors[CGame.actorIndexMap[id]].miscStats[20] == 1) && (canTriggerAction(this))) {
					setFlag(-2147483632);
					actor.inWater = true;
					return true;
				}
				clearFlag(-2147483632);
			} else if (canTriggerAction(this)) {
				actor.inWater = true;
				setFlag(-2147483632);
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Called each frame. It returns false at once when Actor's own update does; otherwise it runs
	 * the state machine for this class type, clears inited and returns true. Class types with no
	 * case do nothing. Classes 52, 80 to 84 and 91 to 93 go to helper methods, and the rest run
	 * inline.
	 */
	@Override
	public final boolean updateAiLogic() {
		if (!super.updateAiLogic()) {
			return false;
		}
    
		BattleState player = CGame.player;

		switch (GameData.classTypes[this.classId]) {
		default:
			break;
		case 6:
			// Class 6 moves by its own velocity and acceleration and hits on contact. It detaches
			// when its hit action hitY signals flag 4, or when it leaves the view widened by 40
			// pixels.
			if (this.actorId == -1) {
				if ((!CGame.paused) && (!CGame.menuOpen) && (!CGame.endingPlaying)) {
					if ((this.actionId == this.hitY) && (this.animCurrent.testFlag(4))) {
						detachFromSlot();
						setFlag(1075838976);
						break;
					} 
					if (!inCameraRange(40)) {
						detachFromSlot();
						setFlag(1075838976);
					} else {
						fillCollideBox(1, tmpBoxA);
						fillCollideBox(1, tmpBoxA);

						if ((tmpBoxA[0] != tmpBoxA[2]) && (tmpBoxA[1] != tmpBoxA[3]))
						{
							// hitX picks the victim. With 1, the first touching actor it faces is
							// marked and receives copied effect data; that actor must carry flags
							// -2147483640 and -2147483632, have a classId other than
							// CGame.gameMode and not be in state 4 or 9. With 0, the player is hit
							// through checkPlayerHit. Either way it switches to hitY.
							if (this.hitX == 1) {
								if ((this.actionId != this.hitY) || (BattleState.levelIndex > 7)) {
									boolean attacked = false;
									for (int slot = CGame.firstActiveActor; slot != -1; slot = CGame.nextActiveActor[slot]) {
										Actor other = CGame.actors[slot];
										if ((((GameData.classFlagsC[other.classId] & 0x10) != 0)) && (isFacingTarget(other)) && (other.hasFlag(-2147483640)) && (other.hasFlag(-2147483632)) && (other.classId != CGame.gameMode + 0) && (other.aiState != 4) && (other.aiState != 9)) {
											if (rectTouches(other)) {
												setFlag(1073807360);
												other.setFlag(1082130432);
												other.setFlag(1074790400);
												other.copyEffectData(this);
												attacked = true;
											}
											if (attacked) {
												if ((BattleState.levelIndex == 8) && (BattleState.levelIndex == 9)){
													playAction(this.hitY, false, false);
												} else {
													playAction(this.hitY, false, false);
												}
												break;
											}
										}
									}
								}
							} else if ((this.hitX == 0) && (checkPlayerHit())) {
								playAction(this.hitY, false, false);
								break;
							}
							if (this.actionId != this.hitY) {
								// Velocity moves the actor before acceleration changes it, so velY
								// 0 with accY 64 moves nothing this frame and 64 units on the
								// next.
								this.posX += this.velX;
								this.posY += this.velY;
								this.velX += this.accX;
								this.velY += this.accY;
							}
							applyStepCollision(tmpBoxA, getFacingSign());

							if ((this.onGround) && (this.actionId != this.hitY)) {
								playAction(this.hitY, false, false);
							}
						}
					}
				}
			}
			break;
		case 53:
			if (this.actorId == -1) {
				if (hasFlag(0x40080000)) {
					this.stepMode |= 0x1;
					this.stepMode |= 0x1000000;
					setFlag(-2147483392);
					clearFlag(0x40080000);
					
					clearFlags();
					
					loadLevelStats(GameConfig.themeTable[30]);
					loadMiscStats();
					// A table health of 0 or less falls back to 10 health and 10 maximum.
					if (this.stats[5] <= 0) {
						this.stats[5] = 10;
						this.stats[4] = 10;
					}
					setAiState(0);
					playAction(0, false, true);
				} else {
					fillCollideBox(1, tmpBoxA);
					if ((!CGame.paused) && (!CGame.menuOpen) && (!CGame.endingPlaying)) {
						switch (aiState) {
						default:
							break;
						case 0:
							switch (actionId) {
							default:
								break;
							// Class 53 waits 20 frames, then plays action 1 and enters state 5. If
							// action 1 is still current in state 0 when flag 4 shows, it goes to
							// state 4.
							case 0:
								this.actionTimer += 1;
								if (this.actionTimer >= 20) {
									this.actionTimer = 0;
									playAction(1, false, false);
									setAiState(5);
								}
								break;
							case 1:
								if (animCurrent.testFlag(4)) {
									this.actionTimer = 0;
									setAiState(4);
								}
								break;
							}
							break;
						case 5:
							if (animCurrent.testFlag(4)) {
								setAiState(4);
								// When the state-5 animation signals flag 4, it sends the first
								// live actor found in state 9 with an actorId other than -1 back
								// to state 0, action 1, and raises pendingStrike. The loop stops
								// after that one.
								for (int slot = CGame.firstActiveActor; slot != -1; slot = CGame.nextActiveActor[slot]) {
									Actor other = CGame.actors[slot];
									if (((GameData.classFlagsC[other.classId] & 1) != 0)
									&& ((GameData.classFlagsC[other.classId] & 16) != 0)
									&& (other.stats[4] > 0) 
									&& (other.stunFrames <= 0) 
									&& (other.aiState == 9) 
									&& (other.actorId != -1))
									{
										pendingStrike = true;
										other.setAiState(0);
										other.playAction(1, false, false);
										break;
									}
								}
							}
							break;
						case 4:
							setAiState(9);

							setFlag(1075838976);
							playAction(3, false, false);
							break;
						case 9:
							// Class 53 pays no reward: it only detaches and lowers its linked
							// actor's miscStats[3].
							if (animCurrent.testFlag(4)) {
								detachFromSlot();
								decrementStock(this.miscStats[4]);
							}
							break;
						}
					}
				}
			}
			break;
		case 55:
			if (this.actorId == -1) {
				if (hasFlag(0x40080000)) {
					this.stepMode |= 0x1;
					this.stepMode |= 0x1000000;
					setFlag(-2147483392);
					clearFlag(0x40080000);
					
					clearFlags();

					clearFlag(-2147483632);
					setAiState(0);
					playAction(0, false, true);
				} else {
					setFlag(-2147483632);
					fillCollideBox(1, tmpBoxA);
					applyStepCollision(tmpBoxA, getFacingSign());
					if ((!CGame.paused) && (!CGame.menuOpen) && (!CGame.endingPlaying)) {
						switch (aiState) {
						default:
							break;
						case 0:
							switch (actionId) {
							default:
								break;
							case 0:
								this.actionTimer += 1;
								// Class 55 waits until actionTimer exceeds waitLimit, then plays
								// action 1, which tries to hit the player every frame until flag 4
								// sends it to state 4.
								if (this.actionTimer > this.waitLimit) {
									this.actionTimer = 0;
									playAction(1, false, false);
								}
								break;
							case 1:
								if (animCurrent.testFlag(4)) {
									setAiState(4);
								}
								
								tryHitPlayer(-1);
								break;
							}
							break;
						case 4:
							this.jumpCount += 1;
							// Detaches on its second frame in state 4.
							if (this.jumpCount > 1) {
								this.jumpCount = 0;
								detachFromSlot();
								setFlag(1075838976);
								decrementStock(this.miscStats[4]);
							}
							break;
						}
					}
				}
			}
			break;
		case 80:
			updateBehaviorB();
			break;
		case 81:
			updateBehaviorC();
			break;
		case 82:
			updateBehaviorD();
			break;
		case 83:
			updateBehaviorE();
			break;
		case 84:
			updateBehaviorF();
			break;
		case 52:
			updateBehaviorA();
			break;
		case 91:
		case 92:
		case 93:
			updateBehaviorG();
			break;
		case 22:
			if (this.actorId == -1) {
				if (hasFlag(0x40080000)) {
					// -16777217 is ~0x1000000 and -2 is ~0x1, so these clear the two stepMode bits
					// the other classes set.
					this.stepMode &= -16777217;
					this.stepMode &= -2;
					
					setFlag(-2147483392);
					clearFlag(0x40080000);
				} else {
					// Class 22 only plays action 0 and detaches once that action signals flag 4.
					if ((this.actionId == 0) && (this.animCurrent.testFlag(4))) {
						this.readyFlag = false;
						detachFromSlot();
						setFlag(1075838976);
					}
				}
			}
			break;
		case 40:
			if (hasFlag(0x40080000)) {
				if (this.miscStats[4] != -1) {
					this.onLadder = true;
				}
				this.stepMode |= 0x1;
				this.stepMode |= 0x1000000;
				
				setFlag(-2147483392);
				clearFlag(0x40080000);

				loadLevelStats(GameConfig.themeTable[30]);

				loadMiscStats();
				clearFlag(-2147483632);
				setAiState(0);
				playAction(0, false, true);
			} else if (CGame.paused || CGame.menuOpen || CGame.endingPlaying) {
			} else if (!isActorReady(this)) {
				clearFlag(-2147483632);
				this.inWater = false;
			} else {
				if (this.stunTimer > 0) {
					this.stunTimer -= 1;
					if ((hasFlag(0x42000000)) && (this.stunTimer / 14 == 0)) {
						applyHpChange(-this.dirState);
					}
					if (this.stunTimer == 0){
						switch (CGame.gameMode) {
						case 0:
							clearFlag(0x41000000);
							break;
						case 1:
							clearFlag(0x42000000);
							break;
						case 2:
							clearFlag(0x44000000);
						}
					}
				}
       
				handleActorHit(this);
				getFacingSign();
				moveWithCollision();
       
				// Class 40 compares its own box 2 with the player's box 1. On overlap it calls
				// tryHitPlayer(1) and shoves the player 8192 units, 32 pixels, along its facing.
				fillCollideBox(2, tmpBoxB);
				player.fillCollideBox(1, tmpBoxA);
				switch (aiState) {
				default:
					break;
				case 0:
					if (this.stats[4] > 0) {
						if (BitmapLoader.overlaps(tmpBoxB, tmpBoxA)) {
							tryHitPlayer(1);
							player.posX += getFacingSign() * 8192;
						}
						// Its speed is miscStats[1] unshifted, unlike the other classes, and it
						// only starts walking while the player's inWater flag is clear.
						if ((this.miscStats[1] > 0) && (!player.inWater)) {
							setAiState(1);
							playAction(1, false, true);
							this.velX = this.miscStats[1];
							if (hasFlag(0x44000000)) {
								this.velX /= 2;
							}
							if (hasFlag(1)) {
								this.velX = (-this.velX);
							}
						}
					} else {
						setAiState(4);
					}
					break;
				case 1:
					if (this.stats[4] > 0) {
						if (BitmapLoader.overlaps(tmpBoxA, tmpBoxA)) {
							tryHitPlayer(1);

							setAiState(0);
							playAction(0, false, true);
						}
					} else {
						setAiState(4);
					}
					break;
				case 5:
					if (this.stats[4] > 0) {
						if (animCurrent.testFlag(4)) {
							if (this.miscStats[1] > 0) {
								setAiState(1);
								playAction(1, false, true);
								this.velX = this.miscStats[1];
								if (hasFlag(0x44000000)) {
									this.velX /= 2;
								}
								if (hasFlag(1)) this.velX = (-this.velX);
							} else {
								setAiState(0);
								playAction(0, false, true);
							}
						}
					} else {
						setAiState(4);
					}
					break;
				case 4:
					setFlag(1075838976);
					setAiState(9);
					EngineActivity.soundPlayer.playEffect(30);
					playAction(2, false, true);
					break;
				case 9:
					// Class 40 pays the usual rewards but neither lowers a linked actor's stock
					// nor counts the kill.
					if (animCurrent.testFlag(4)) {
						player.stats[35] += this.stats[35];
						if (BitmapLoader.randomRange(0, 100) <= this.stats[37]) {
							player.changeCoinNum(this.stats[36]);
						}
						player.changeCoinNum(BattleState.killGold);
						CGame.bonusFlag = true;
						detachFromSlot();
					}
				}
			}
			break;
		case 41:
			if (hasFlag(0x40080000)) {
				if (this.miscStats[4] != -1) {
					this.onLadder = true;
				}
				this.stepMode |= 0x1;
				this.stepMode |= 0x1000000;
				
				setFlag(-2147483392);
				clearFlag(0x40080000);
				setFlag(-2147483632);
				setAiState(0);
				playAction(actionId, false, true);
			} else {
				this.stepMode |= 0x1;
				this.stepMode |= 0x1000000;
				if ((CGame.paused) || (CGame.menuOpen) || (CGame.endingPlaying)) {
					break;
				}
				getFacingSign();
				switch (aiState) {
				default:
					break;
				case 0:
					switch (actionId) {
					default:
						break;
					case 0:
						// Class 41 waits in action 0 until it overlaps the player, then plays
						// sound 28 and action 1. When action 1 signals flag 4 it plays sound 33
						// and action 2 in state 3.
						if (boxOverlap(player)) {
							EngineActivity.soundPlayer.playEffect(28);
							playAction(1, false, false);
						}
						break;
					case 1:
						if (animCurrent.testFlag(4)) {
							setAiState(3);
							EngineActivity.soundPlayer.playEffect(33);
							playAction(2, false, false);
						}
						break;
					}
					break;
				case 3:
					// In state 3 it hurts an overlapping player who is not stunned and not in
					// state 4 or 5 by randomRange(-5, 5) - 10, which is -15 to -5 when both ends
					// are included. It then puts the player in state 5 with 10 stunFrames, which
					// blocks further hits until those run out.
					if ((boxOverlap(player)) && (player.stunFrames == 0) && (player.aiState != 5) && (player.aiState != 4)) {
						player.applyHpChange(BitmapLoader.randomRange(-5, 5) - 10);
						player.setAiState(5);
						player.stunFrames = 10;
					}
					if (this.animCurrent.testFlag(4)) {
						setAiState(4);
					}
					tryHitPlayer(1);
					break;
				case 4:
					detachFromSlot();
					setFlag(1075838976);
				}
			}
			break;
		case 42:
			if (hasFlag(0x40080000)) {
				if (this.miscStats[4] != -1) {
					this.onLadder = true;
				}
				this.stepMode &= ~0x1;
				this.stepMode &= ~0x1000000;
				setFlag(-2147483392);
				clearFlag(0x40080000);
				setFlag(-2147483632);
				setAiState(3);
				playAction(actionId, false, true);
			} else {
				this.stepMode &= ~0x1;
				this.stepMode &= ~0x1000000;
				getFacingSign();
				switch (aiState) {
				default:
					break;
				case 3:
					// Class 42 stays in state 3 from setup on. It marks the player with 1074790400
					// whenever checkPlayerHit succeeds and the player is not stunned and not in
					// state 4 or 5.
					if ((player.stunFrames == 0) && (player.aiState != 5) && (player.aiState != 4)) {
						if (checkPlayerHit()) {
							player.setFlag(1074790400);
						}
					}
					break;
				}
			}
			break;
		case 50:
			// Class 50 setup reads seven attributes (miscStats[0..6]) and plays action 10 as an
			// intro when miscStats[6] is set. It sets bossPhase to -1, so the first hit tries the
			// tier-1 switch.
			if (hasFlag(0x40080000)) {
				this.stepMode |= 0x1000000;
				this.stepMode |= 0x1;
				this.invincible = false;
				setFlag(-2147483392);
				clearFlag(0x40080000);

				setAiState(0);
				loadLevelStats(GameConfig.themeTable[30]);

				this.miscStats[0] = this.readAttr(16399);
				this.miscStats[1] = this.readAttr(16400);
				this.miscStats[2] = this.readAttr(16401);
				this.miscStats[3] = this.readAttr(16402);
				this.miscStats[4] = this.readAttr(16403);
				this.miscStats[5] = this.readAttr(16404);
				this.miscStats[6] = this.readAttr(16405);
				this.faceDir = 0;
				if (this.miscStats[6] != -1) {
					if (!isFacingAway(player)) mirrorAnim();
					playAction(10, false, false);
				} else {
					playAction(0, false, false);
				}
				if (this.miscStats[4] != -1) {
					this.onLadder = true;
				}
				this.readyFlag = false;
				this.attackFlag = false;
				this.bossPhase = -1;
			} else if (!isActorReady(this)) {
				clearFlag(-2147483632);
				this.inWater = false;
			} else if ((CGame.paused) || (CGame.menuOpen) || (CGame.endingPlaying)) {
			} else {
				if (this.stunTimer > 0) {
					this.stunTimer -= 1;
					if ((hasFlag(0x42000000)) && (this.stunTimer / 14 == 0)) {
						applyHpChange(-this.dirState);
					}
					if (this.stunTimer == 0) {
						this.cameraLock = false;
						switch (CGame.gameMode) {
						case 0:
							clearFlag(0x41000000);
							break;
						case 1:
							clearFlag(0x42000000);
							break;
						case 2:
							clearFlag(0x44000000);
						}
					}
				}
				this.stunFrames = 0;
				// Class 50 runs only within 800 pixels of the view; farther out it removes itself
				// as class 52 does.
				if (inCameraRange(800)) {
					handleActorHit(this);
					moveWithCollision();
					fillCollideBox(1, tmpBoxA);
					applyStepCollision(tmpBoxA, getFacingSign());
					this.actionTimer += 1;

					int dx = this.posX - player.posX >> 8;
					int dy = this.posY - player.posY >> 8;
					// dist is the straight-line pixel distance to the player and decides attacks
					// in states 0 and 3; states 1 and 2 use only |dx|.
					int dist = BitmapLoader.distance(dx, dy);

					switch (aiState) {
					default:
						break;
					case 0:
						this.velX = 0;
						if (actionId == 10) {
							if (animCurrent.testFlag(4)) {
								playAction(0, false, true);
							}
						} else if (this.stats[4] > 0) {
							if (this.actionTimer > 3) {
								if ((dist <= this.miscStats[2] * 32) && (player.inWater)) {
									setAiState(3);
									// Actions come in three tiers chosen by health against
									// stats[5]. Above two thirds it uses walk 3 and attack 6,
									// above one third 4 and 7, otherwise 5 and 8. With stats[5] of
									// 90, health 61 is the top tier and 60 the middle.
									if (this.stats[4] > this.stats[5] * 2 / 3) {
										playAction(6, false, false);
									} else if (this.stats[4] > this.stats[5] / 3) {
										playAction(7, false, false);
									} else {
										playAction(8, false, false);
									}
								} else {
									setAiState(1);
									if (this.stats[4] > this.stats[5] * 2 / 3) {
										playAction(3, false, true);
									} else if (this.stats[4] > this.stats[5] / 3) {
										playAction(4, false, true);
									} else {
										playAction(5, false, true);
									}
									this.velX = (this.miscStats[1] << 8);
									// faceDir, raised by handleActorHit as health falls, slows the
									// walk. A speed of 6 gives 1536, then 1024 at faceDir 1 and
									// 512 at faceDir 2 or 3.
									if (this.faceDir == 1) this.velX = (this.velX * 2 / 3);
									else if (this.faceDir >= 2) this.velX /= 3;
									if (hasFlag(0x44000000)) this.velX >>= 1;
									if (hasFlag(1)) this.velX = (-this.velX);
								}
								this.actionTimer = 0;
							}
						} else {
							this.actionTimer = 0;
							setAiState(4);
						}
						break;
					case 1:
					case 2:
						if (this.stats[4] > 0) {
							if (this.actionTimer > 3) {
								if ((!isFacingAway(player)) && (player.inWater)) {
									mirrorAnim();
								}
								if (this.velX == 0) {
									this.velX = (getFacingSign() * (this.miscStats[1] << 8));
									if (this.faceDir == 1) this.velX = (this.velX * 2 / 3);
									else if (this.faceDir >= 2) this.velX /= 3;
									if (hasFlag(0x44000000)) this.velX /= 2;
								}
								if ((Math.abs(dx) <= this.miscStats[2] * 32) && (player.inWater)) {
									setAiState(3);
									if (this.stats[4] > this.stats[5] * 2 / 3) {
										playAction(6, false, false);
									} else if (this.stats[4] > this.stats[5] / 3) {
										playAction(7, false, false);
									} else {
										playAction(8, false, false);
									}
								}
								this.actionTimer = 0;
							}
						} else {
							this.actionTimer = 0;
							setAiState(4);
						}
						break;
					case 3:
						this.velX = 0;
						if (this.stats[4] > 0) {
							if ((!isFacingAway(player)) && (player.inWater)) {
								mirrorAnim();
							}
							if (animCurrent.testFlag(4)) {
								if ((dist <= this.miscStats[2] * 32) && (player.inWater)) {
									if (this.stats[4] > this.stats[5] * 2 / 3) {
										playAction(6, false, false);
									} else if (this.stats[4] > this.stats[5] / 3) {
										playAction(7, false, false);
									} else {
										playAction(8, false, false);
									}
								} else {
									setAiState(1);
									// After an attack the walk action is picked with three
									// quarters and one half of stats[5], not the thirds used in
									// the other states.
									if (this.stats[4] > this.stats[5] * 3 / 4) {
										playAction(3, false, true);
									} else if (this.stats[4] > this.stats[5] / 2) {
										playAction(4, false, true);
									} else {
										playAction(5, false, true);
									}
									this.velX = (this.miscStats[1] << 8);
									if (this.faceDir == 1) this.velX = (this.velX * 2 / 3);
									else if (this.faceDir >= 2) this.velX /= 3;
									if (hasFlag(0x44000000)) this.velX >>= 1;
									if (hasFlag(1)) this.velX = (-this.velX);
								}
							}
							tryHitPlayer(-1);
						} else {
							this.actionTimer = 0;
							setAiState(4);
						}
						break;
					case 4:
						// Plays sound 29 and lowers spawnedCount, clamped at 0, when actorId is
						// -1.
						EngineActivity.soundPlayer.playEffect(29);
						setAiState(9);
						setFlag(1075838976);
						playAction(9, false, false);
						if (this.actorId == -1) {
							--NumberPuzzleSprite.spawnedCount;
							if (NumberPuzzleSprite.spawnedCount < 0) {
								NumberPuzzleSprite.spawnedCount = 0;
							}
						}
						break;
					case 5:
						this.velX = 0;
						break;
					case 9:
						if (animCurrent.testFlag(4)) {
							this.jumpCount = 0;
							player.stats[35] += this.stats[35];
							if (BitmapLoader.randomRange(0, 100) <= this.stats[37]) {
								player.changeCoinNum(this.stats[36]);
							}
							player.changeCoinNum(BattleState.killGold);
							CGame.bonusFlag = true;
							detachFromSlot();
							decrementStock(this.miscStats[4]);
							CGame.killCount += 1;
							BattleState.killCount += 1;
						}
						break;
					case 10:
						if (this.stats[4] > 0) {
							int[] distOut = new int[2];
							Actor target = null;
							target = findNearestTarget(distOut);
							int targetDist = distOut[0];
        
							if (target != null) {
								// With a target, range becomes the horizontal pixel distance to
								// it, replacing the straight-line value from findNearestTarget.
								targetDist = Math.abs(this.posX - target.posX) >> 8;
								if ((!isFacingAway(target)) && ((this.actionId != 3) && (this.actionId != 4) && (this.actionId != 5))) {
									mirrorAnim();
									mirrorAuxAnim();
								}
							}

							switch (actionId) {
							default:
								break;
							case 0:
							case 1:
							case 2:
								this.velX = 0;
								if ((target != null) && (targetDist <= this.miscStats[2] * 32) && (player.inWater)) {
									if (this.stats[4] > this.stats[5] * 2 / 3) {
										playAction(6, false, true);
									} else if (this.stats[4] > this.stats[5] / 3) {
										playAction(7, false, true);
									} else {
										playAction(8, false, true);
									}
									
								} else {
									if (this.stats[4] > this.stats[5] * 2 / 3) {
										playAction(3, false, true);
									} else if (this.stats[4] > this.stats[5] / 3) {
										playAction(4, false, true);
									} else {
										playAction(5, false, true);
									}
									this.velX = (this.miscStats[1] << 8);
									if (this.faceDir == 1) this.velX = (this.velX * 2 / 3);
									else if (this.faceDir >= 2) this.velX /= 3;
									if (hasFlag(0x44000000)) this.velX >>= 1;
									if (hasFlag(1)) this.velX = (-this.velX);
								}
								break;
							case 3:
							case 4:
							case 5:
								if (this.velX == 0) {
									this.velX = (getFacingSign() * (this.miscStats[1] << 8));
									if (hasFlag(0x44000000)) this.velX /= 2;
								}
								if ((target != null) && (targetDist <= this.miscStats[2] * 32) && (player.inWater)) {
								    if (this.stats[4] > this.stats[5] * 2 / 3) {
								    	playAction(6, false, true);
								    } else if (this.stats[4] > this.stats[5] / 3) {
								    	playAction(7, false, true);
								    } else {
								    	playAction(8, false, true);
								    }
								}
								break;
							case 6:
							case 7:
							case 8:
								this.velX = 0;
								if ((animCurrent.testFlag(4)) && ((target == null) || (targetDist > this.miscStats[2] * 32))) {
      
									if (this.stats[4] > this.stats[5] * 2 / 3) {
										playAction(3, false, true);
									} else if (this.stats[4] > this.stats[5] / 3) {
										playAction(4, false, true);
									} else {
										playAction(5, false, true);
									}
									this.velX = (this.miscStats[1] << 8);
									if (this.faceDir == 1) this.velX = (this.velX * 2 / 3);
									else if (this.faceDir >= 2) this.velX /= 3;
									if (hasFlag(0x44000000)) this.velX >>= 1;
									if (hasFlag(1)) this.velX = (-this.velX);
								}
								if (target != null) {
									pushTarget(target);
								}
							}
						} else {
							this.actionTimer = 0;
							setAiState(4);
						}
						break;
					}
				} else {
					detachFromSlot();
					setFlag(1075838976);
					if (this.actorId == -1) {
						--NumberPuzzleSprite.spawnedCount;
						if (NumberPuzzleSprite.spawnedCount < 0) {
							NumberPuzzleSprite.spawnedCount = 0;
						}
					}
				}
			}
			break;
		case 51:
			if (hasFlag(0x40080000)) {
				this.stepMode |= 0x1000000;
				this.stepMode |= 0x1;
				this.invincible = false;
				setFlag(-2147483392);
				clearFlag(0x40080000);

				setAiState(0);
				loadLevelStats(GameConfig.themeTable[30]);

				loadMiscStats();
				// Class 51 plays intro action 4 when miscStats[6] is set, and resets that switch
				// to -1.
				if (this.miscStats[6] != -1) {
					if (!isFacingAway(player)) mirrorAnim();
        
					playAction(4, false, false);
					this.miscStats[6] = -1;
				}
				else
				{
					playAction(0, false, true);
				}
				this.faceDir = 0;
				if (this.miscStats[4] != -1) {
					this.onLadder = true;
				}
			} else if (!isActorReady(this)) {
				this.inWater = false;
				clearFlag(-2147483632);
			} else if ((CGame.paused) || (CGame.menuOpen) || (CGame.endingPlaying)) {
			} else {
				if (this.stunTimer > 0) {
					this.stunTimer -= 1;
					if ((hasFlag(0x42000000)) && (this.stunTimer / 14 == 0)) {
						applyHpChange(-this.dirState);
					}
					if (this.stunTimer == 0) {
						this.cameraLock = false;
						switch (CGame.gameMode) {
						case 0:
							clearFlag(0x41000000);
							break;
						case 1:
							clearFlag(0x42000000);
							break;
						case 2:
							clearFlag(0x44000000);
						}
					}
				}
				this.stunFrames = 0;
				if (inCameraRange(800)) {
					handleActorHit(this);
					fillCollideBox(1, tmpBoxA);
					applyStepCollision(tmpBoxA, getFacingSign());
					moveWithCollision();
					this.actionTimer += 1;

					int dx = this.posX - player.posX >> 8;
					int dy = this.posY - player.posY >> 8;
					BitmapLoader.distance(dx, dy);

					switch (aiState) {
					default:
						break;
					case 0:
						clearFlag(0x40100000);
        
						if (actionId == 4) {
							if (animCurrent.testFlag(4)) {
								playAction(0, false, true);
							}
						} else if (this.stats[4] > 0){
							if ((!isFacingAway(player)) && (player.inWater)) {
								mirrorAnim();
							}
							// A decision needs more than 3 frames since the last one, unless
							// turning is false; state 3 sets turning.
							if ((this.actionTimer > 3) || (!this.turning)) {
								if (((this.posX >= Camera.viewX + 32 << 8) && (this.posX <= Camera.viewX + GameData.baseWidth - 32 << 8)) || 
										(Math.abs(dx) < this.miscStats[2] * 32)) {
									if ((player.inWater) && (this.posX >= Camera.viewX + 32 << 8)
											&& (this.posX <= Camera.viewX + GameData.baseWidth - 32 << 8) 
											&& (player.inWater) && (Math.abs(dx) <= this.miscStats[2] * 32)) {
										setAiState(3);
										playAction(2, false, false);
									} else {
										setAiState(1);
										playAction(1, false, true);
										this.velX = (this.miscStats[1] << 8);
										if (hasFlag(0x44000000)) this.velX >>= 1;
										if (hasFlag(1)) this.velX = (-this.velX);
									}
								} else {
									setAiState(1);
									playAction(1, false, true);
									this.velX = (this.miscStats[1] << 8);
									if (this.faceDir == 1) this.velX = (this.velX * 3 / 4);
									if (hasFlag(0x44000000)) this.velX >>= 1;
									if (hasFlag(1)) this.velX = (-this.velX);
								}
								this.actionTimer = 0;
							}
						} else {
							this.actionTimer = 0;
							setAiState(4);
						}
						break;
					case 1:
						if (this.stats[4] > 0) {
							if ((!isFacingAway(player)) && (player.inWater)) {
								mirrorAnim();
							}
							if (this.velX == 0) {
								this.velX = (getFacingSign() * (this.miscStats[1] << 8));
								if (this.faceDir == 1) this.velX = (this.velX * 3 / 4);
								if (hasFlag(0x44000000)) this.velX /= 2;
							}
							if ((this.posX >= Camera.viewX + 32 << 8)
									&& (this.posX <= Camera.viewX + GameData.baseWidth - 32 << 8)
									&& (Math.abs(dx) <= this.miscStats[2] * 32) && (player.inWater)) {
								setAiState(3);
								playAction(2, false, false);
							}
						} else {
							this.actionTimer = 0;
							setAiState(4);
						}
						break;
					case 3:
						if (this.stats[4] > 0) {
							this.turning = true;
							if (!isFacingAway(player)) mirrorAnim();
							if (animCurrent.testFlag(4)) {
								// Class 51's attack costs its own life: when the attack signals
								// flag 4 its health becomes 0 and it enters state 4.
								this.stats[4] = 0;
								setAiState(4);
							}
							tryHitPlayer(-1);
						} else {
							this.actionTimer = 0;
							setAiState(4);
						}
						break;
					case 4:
						EngineActivity.soundPlayer.playEffect(30);
       
						setFlag(1075838976);
						setAiState(9);
						playAction(3, false, false);
						if (this.actorId == -1) {
							--NumberPuzzleSprite.spawnedCount;
							if (NumberPuzzleSprite.spawnedCount < 0) {
								NumberPuzzleSprite.spawnedCount = 0;
							}
						}
						// Class 51 counts the kill when dying starts in state 4, not when rewards
						// are paid.
						CGame.killCount += 1;
						BattleState.killCount += 1;
						break;
					case 9:
						if (animCurrent.testFlag(4)) {
							this.jumpCount = 0;
							player.stats[35] += this.stats[35];
							if (BitmapLoader.randomRange(0, 100) <= this.stats[37]) {
								player.changeCoinNum(this.stats[36]);
							}
							player.changeCoinNum(BattleState.killGold);
							CGame.bonusFlag = true;
							detachFromSlot();
							decrementStock(this.miscStats[4]);
						}
						break;
					case 10:
						if (this.stats[4] > 0) {
							int[] distOut = new int[2];
							Actor target = findNearestTarget(distOut);
							int targetDist = distOut[0];
        
							if (target != null) {
								targetDist = Math.abs(this.posX - target.posX) >> 8;
								if (!isFacingAway(target)) {
									mirrorAnim();
									mirrorAuxAnim();
								}
							}

							switch (actionId) {
							default:
								break;
							case 0:
								if ((target != null) && (targetDist <= this.miscStats[2] * 32)) {
									playAction(2, false, true);
									break;
								}
								playAction(1, false, true);
								this.velX = (this.miscStats[1] << 8);
								if (this.faceDir == 1) this.velX = (this.velX * 3 / 4);
								if (hasFlag(0x44000000)) this.velX >>= 1;
								if (hasFlag(1)) this.velX = (-this.velX);
								break;
							case 1:
								if (this.velX == 0) {
									this.velX = (getFacingSign() * (this.miscStats[1] << 8));
									if (this.faceDir == 1) this.velX = (this.velX * 3 / 4);
									if (hasFlag(0x44000000)) this.velX /= 2;
								}
								if ((target != null) && (targetDist <= this.miscStats[2] * 32)) {
									playAction(2, false, true);
								}
								break;
							case 2:
								if ((animCurrent.testFlag(4)) && ((target == null) || (targetDist > this.miscStats[2] * 32))) {
									playAction(1, false, true);
								}
								if (target != null) {
									pushTarget(target);
								}
								break;
							}
						} else {
							this.actionTimer = 0;
							setAiState(4);
						}
						break;
					}
				} else {
					detachFromSlot();
					setFlag(1075838976);
					if (this.actorId == -1) {
						--NumberPuzzleSprite.spawnedCount;
						if (NumberPuzzleSprite.spawnedCount < 0) {
							NumberPuzzleSprite.spawnedCount = 0;
						}
					}
				}
			}
			break;
		}

		this.inited = false;

		return true;
	}

	/**
	 * Returns animIds as the first frame set and an empty array as the second.
	 */
	@Override
	public final byte[][] getFrameSet() {
		return new byte[][] { this.animIds, new byte[0] };
	}

	/**
	 * When skill flag 8 is set, physics and aura position are reset and stepMode gains 0x1000001,
	 * the bits 0x1000000 and 0x1 the setups use, before Actor's own initState runs.
	 */
	@Override
	public final void initState() {
		if (hasSkillFlag(8)) {
			resetPhysics();
			updateAuraPos();
			this.stepMode |= 0x1000001;
		}
		super.initState();
	}

	/**
	 * Applies the state through Actor, then clears effectCode on entering state 0. Returns false
	 * in every case, whatever Actor's method returned.
	 */
	@Override
	public final boolean setAiState(int newState) {
		super.setAiState(newState);

		switch (aiState) {
		default:
			break;
		case 0:
			this.effectCode = 0;
		}

		return false;
	}

	/**
	 * Every target blocks except in one class-71 case. A class-71 target other than the linked
	 * actor is tested with calcSideFlags, and any of bits 0xC links it and stores the side bits in
	 * collideMode. For the linked target, the link is dropped and false returned once their box-1
	 * rectangles stop overlapping.
	 */
	@Override
	public final boolean isTargetBlocked(Actor target) {
		switch (GameData.classTypes[target.classId]) {
		default:
			break;
		case 71:
			if ((this.linkedActor == target) && (this.linkedActor != null)) {
				this.linkedActor.fillCollideBox(1, tmpBoxA);
				fillCollideBox(1, tmpBoxB);
				if ((this.linkedActor == target) && (!BitmapLoader.overlaps(tmpBoxA, tmpBoxB))) {
					this.collideMode = 0;
					this.linkedActor = null;
					return false;
				}
			} else {
				int sides = calcSideFlags(target);
				if ((sides & 0xC) != 0) {
					this.collideMode = sides;
					this.linkedActor = target;
					return true;
				}
			}
		}

		return true;
	}
	
	/**
	 * linkPushBack runs once per qualifying actor: one with skill flag 32 and flag -2147483632,
	 * other than this, that blocks per isTargetBlocked. Two such actors therefore push twice in
	 * one tick.
	 */
	@Override
	public final void onTick() {
		// Pushed back out of each blocking actor found, as the player is.
		for (int slot = CGame.firstActiveActor; slot != -1; slot = CGame.nextActiveActor[slot]) {
			Actor other = CGame.actors[slot];
			if ((other.hasSkillFlag(32)) && (other != this) && (other.hasFlag(-2147483632)) && (isTargetBlocked(other))) {
				linkPushBack();
			}
		}
	} 
}
