/*
 * Runs the player's hero in battle and keeps its inventory and currencies. Each tick,
 * updateAiLogic reads InputState, counts skill cooldowns against levelTable, and drives a numbered
 * state machine (0 idle, 1 run, 2 dash, 3/9/10 attacks, 4 death, 11-13 special moves). changeState
 * sets the matching animation and velocity for a new state. Items sit in two Hashtables keyed by
 * the string of props[3], with equip slots in stats[20..24]. When CGame.mirrorStats is set, stat
 * changes are also written to the static per-hero arrays statsHero1..3. initPlayer must run before
 * play: it seeds stats, equips the starter items and ends with rebuildStats.
 */
package game.actor;

import android.os.Message;

import com.braratro.graphics.Canvas2D;
import com.braratro.systemui.MyDialog;
import com.b.a.sprite.AnimationPlayer;
import com.res.data.LevelTable;
import com.bellebex.equip.GameRunView;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;
import game.ItemEntry;
import game.BitmapLoader;
import game.StatGauge;
import game.input.InputState;
import game.camera.Camera;
import game.data.GameData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BattleState extends Actor implements ActorEvents {
	/**
	 * Set by castSummon from props[4] of the selected hero's item (1 for an unknown hero) and used
	 * to size the summon cap.
	 */
	public static int curLevel;
	public static boolean holdFlag;
	/**
	 * Chooses which of stats[38] and stats[34] playBonusSound passes to playEffect.
	 */
	public static boolean altSlotMode;
	public static boolean bonusFlag;
	public static int specialCount;
	/**
	 * Drawn over the hero each frame until its flag 4 tests true, then reset and dropped.
	 */
	private static AnimationPlayer effectSprite;
	/**
	 * One-shot request read by changeState states 3, 9 and 10: it is cleared there, and in states
	 * 3 and 10 it makes playAction get true as its third argument.
	 */
	public static boolean restartAction;
	public static int killCount;
	/** Frames of the current battle and crystals picked up in it, for the result page. */
	public static int battleTicks;
	public static int crystalBonus;
	/** Two counters the save file keeps with the hero. */
	public int firstCounter;
	public int secondCounter;
	public static int comboCount;
	public static int hitCount;
	public static int rankScore;
	/**
	 * Set to 10 when state 12 starts; in state 13 each effect hit spends one, and at zero or below
	 * the hero goes back to idle.
	 */
	public static int shotsLeft;
	public static int burstCounter;
	public static boolean autoMode;
	/**
	 * Counts down by one in the general tick, and again inside states 2, 10 and 11, so in those
	 * states it falls by 2 per tick; state 2 ends when it reaches 0.
	 */
	public static int dashTimer;
	/**
	 * Static per-hero stat copies of 42 entries each, indexed like stats; they are only written
	 * when CGame.mirrorStats is set.
	 */
	public static int[] statsHero1 = new int[42];
	public static int[] statsHero2 = new int[42];
	public static int[] statsHero3 = new int[42];
	public static byte selectedSlot = -1;
	public static boolean bossMode = false;
	public static short levelIndex = 0;
	public static short levelBonus = 0;
	/**
	 * Run speeds in pixels per tick per hero; changeState and the run state shift them left by 8
	 * into 24.8 fixed point.
	 */
	public static short speedHero1 = 15;
	public static short speedHero2 = 12;
	public static short speedHero3 = 18;
	/**
	 * Dash speeds are speed + speed/3 with integer division: 15 -> 20, 12 -> 16, 18 -> 24.
	 */
	public static short speedBoostHero1 = (short) (speedHero1 + speedHero1 / 3);
	public static short speedBoostHero2 = (short) (speedHero2 + speedHero2 / 3);
	public static short speedBoostHero3 = (short) (speedHero3 + speedHero3 / 3);
	/**
	 * Horizontal speed of action 67 in state 11, 32 px per tick (8192 in fixed point).
	 */
	public static short rushSpeed = 32;
	/**
	 * Used as the horizontal speed when state 12 starts: 28 << 8 = 7168.
	 */
	public static short hitboxHeight = 28;
	/**
	 * rebuildStats caps the hero level stats[19] at this value and passes it to
	 * applyPublicAnimTable.
	 */
	public static int chapter = 1;
	/**
	 * rebuildStats scales max HP and attack by (percent + 100) / 100 using hpBonusPercent and
	 * atkBonusPercent.
	 */
	public static int hpBonusPercent = 0;
	public static int atkBonusPercent = 0;
	public static int defBonusPercent = 0;
	public static int speedBonusPercent = 0;
	public static int critBonusPercent = 0;
	public static int expBonusPercent = 0;
	/**
	 * Set when a slot's tick counter reaches its cooldown; cleared the same tick after
	 * StatGauge.recoverGauge runs for that gauge.
	 */
	public static boolean attackGaugeFull = false;
	public static boolean defenseGaugeFull = false;
	public static boolean moveGaugeFull = false;
	public static boolean skillGaugeFull = false;
	public static int savedX = 0;
	public static int savedY = 0;
	/** Set when a shot absorbs a hit; the shield item (class 71) fires on it once. */
	public static boolean hitAbsorbed;
	/** One-shot requests for the next copyEffectData: push the target back, use the skill row. */
	public static boolean pushPending;
	public static boolean comboPending;
	/** Top byte: the wave spawner's current action; 0 once its challenge ends. */
	public static int triggerBits;
	/** Challenge counter: time limit, elapsed frames and the count reached. */
	public static int challengeTime;
	public static int challengeElapsed;
	public static int challengeCount;
	/** Gold paid per kill and the enemy damage bonus percent per game mode (Normal, Hard, Extra). */
	public static int killGold;
	public static int damageBonusNormal;
	public static int damageBonusHard;
	public static int damageBonusExtra;
	public static int eliteKillTotal;

	/**
	 * Position that respawn puts the hero back to, in the same fixed-point units as posX/posY.
	 */
	public int spawnX;
	public int spawnY;
	/**
	 * Per-row cooldown tick counters: attack rows 0-2, defense rows 3-5, move rows 6-7 and skill
	 * rows 8-11 of levelTable.
	 */
	public int attackTicksFirst;
	/**
	 * Set by respawn and cleared on the next idle tick.
	 */
	boolean justRespawned;
	boolean dashChained;
	public boolean hidden;
	public Actor[] children;// 随从
	public ActorOwner owner;
	public int stateTimer;
	public boolean fullTilt;
	public int attackTicksSecond;
	public int attackTicksThird;
	public int defenseTicksFirst;
	public int defenseTicksSecond;
	public int defenseTicksThird;
	public int moveTicksFirst;
	public int moveTicksSecond;
	public int skillTicksFirst;
	public int skillTicksSecond;
	public int skillTicksThird;
	public int skillTicksFourth;
	public int coins = 0;//金币
	public int gems = 0;//钻石
	public int energy = 10;//体力
	/** Horizontal speed from the tilt sensor (EngineActivity), followed in state 7. */
	public int tiltSpeed;
	/** The hero takes part in the battle; cleared when the level-end action ends. */
	public boolean active;
	/** A weapon pickup is held (its effect shows as animAura). */
	public boolean matchedFlag;
	/** Ticks spent running or dashing. */
	int runTicks;
	/** Acceleration given when a run or dash starts. */
	int baseAccX;
	private int scoreBase = 0;
	int baseTick = 0;
	/**
	 * Set to 5 each time spawnLinkedBullets runs its hit scan.
	 */
	int pendingTicks = 0;
	private int upgradeCosts[] = { 500, 900, 1200, 1400, 2500 };
	/**
	 * An entry's count is kept in props[2]; addItem stacks entries with the same name instead of
	 * adding a second key.
	 */
	public Hashtable items = new Hashtable();//物品表，物品类型为ItemEntry
	public Hashtable bagItems = new Hashtable();//行李物品表
	public StatGauge[] skills = new StatGauge[15];//技能列表
	public ItemEntry primaryItem = new ItemEntry();//主要物品
	public ItemEntry secondaryItem = new ItemEntry();//次要物品
	public ItemEntry tertiaryItem = new ItemEntry();//第三件物品

	/**
	 * directionMask(false) is the key opposite the current facing (8 while flag -2147483647 is
	 * set, else 4); pressing or holding it turns the hero by mirroring both animations. Returns
	 * true when it turned, so the idle state does not also start running.
	 */
	private boolean triggerKeyAction()
	{
		if(InputState.isHeld(directionMask(false)) || InputState.isPressed(directionMask(false)))
		{
			mirrorAnim();
			mirrorMainAnim();
			return true;
		}
		return false;
	}

	private void playBonusSound()
	{
		// Plays the attack sound only on the ready frame whose sound cue is 1. Both branches
		// write the same stats; only the effect index played differs.
		if(isAnimReady() && getSoundCue() == 1)
		{
			if(altSlotMode)
			{
				// Both branches store levelIndex in stats[34] and levelBonus + 12 in stats[38];
				// with levelBonus 0 this is 12, the value rebuildStats sets.
				stats[34] = levelIndex;
				stats[38] = levelBonus + 12;
				EngineActivity.soundPlayer.playEffect(stats[38]);
			}
			else
			{
				stats[34] = levelIndex;
				stats[38] = levelBonus + 12;
				EngineActivity.soundPlayer.playEffect(stats[34]);
			}
		}
	}

	/**
	 * Runs each tick of attack states 3, 9 and 10. On a ready frame with a non-empty attack box
	 * (kind 2), while the skill row levelIndex still has charges in FIELD_CUR, it spawns one actor
	 * of class stats[27] at the box centre, spends a charge and sends it forward. Then it marks
	 * every touching live target as hit.
	 */
	private void spawnLinkedBullets()
	{
		if(levelTable[levelIndex][StatGauge.FIELD_CUR] > 0)
		{
			fillCollideBox(2, tmpBoxA);
			// A box is empty when left equals right or top equals bottom; then nothing is spawned
			// and no hit scan runs.
			if(tmpBoxA[0] != tmpBoxA[2] && tmpBoxA[1] != tmpBoxA[3] && isAnimReady())
			{
				// Actions 48-50 and 63-65 spawn nothing but still fall through to the hit scan
				// below.
				if(actionId == 48 ||
						actionId == 49 ||
						actionId == 50 ||
						actionId == 63 ||
						actionId == 64 ||
						actionId == 65)
				{

				}
				else
				{
					int enemyIdx;
					Actor enemy;
					enemyIdx = stats[27];
					fillCollideBox(2, tmpBoxA);
					fillCollideBox(2, tmpBoxA);
					int bound = tmpBoxA[0] != tmpBoxA[2] && tmpBoxA[1] != tmpBoxA[3] ? 0 : 1;
					if(bound == 0)
					{
						// Box centre in pixels; createActor gets it shifted into 24.8 fixed point.
						int centerX = tmpBoxA[0] + tmpBoxA[2] >> 1;
						int centerY = tmpBoxA[1] + tmpBoxA[3] >> 1;
						enemy = createActor(enemyIdx, (centerX << 8), (centerY << 8), getFacingSign() == -1, true);
						// One charge is spent per spawn and the count is floored at 0.
						levelTable[levelIndex][StatGauge.FIELD_CUR] -= 1;
						if(levelTable[levelIndex][StatGauge.FIELD_CUR] <= 0)
						{
							levelTable[levelIndex][StatGauge.FIELD_CUR] = 0;
						}
						CGame.linkSpawned = true;

						if(enemy == null)
						{
							System.out.println("产生关联子弹为空");
						}
						else
						{
						// hitY depends on the action: 3 for 44/59, 4 for 45/60, 7 for every other
						// action.
						if(actionId == 44 || actionId == 59)
						{
							enemy.hitY = 3;
						}
						else if(actionId == 45 || actionId == 60)
						{
							enemy.hitY = 4;
						}
						else
						{
							enemy.hitY = 7;
						}

						// Base speed 4096 is 16 px per tick. Actions 44/59 triple it to 12288 and
						// all other actions double it to 8192; the sign follows getFacingSign, and
						// flag 1 is set on the bullet only when the hero faces left.
						int velX;
						if(getFacingSign() == 1)
						{
							enemy.clearFlag(1);
							velX = 4096;
						}
						else
						{
							enemy.setFlag(1);
							velX = -4096;
						}
						if(actionId == 44 || actionId == 59)
						{
							enemy.playAction(1, false, true);
							velX = velX * 3;
						}
						else if(actionId == 45 || actionId == 60)
						{
							enemy.playAction(2, false, true);
							velX = velX * 2;
						}
						else
						{
							enemy.playAction(0, false, true);
							velX = velX * 2;
						}

						enemy.setFlag(-2147483640);
						enemy.velX = velX;
						enemy.velY = 0;
						enemy.hitX = 1;
						// The bullet carries the hero's stats[1], which rebuildStats has already
						// scaled by atkBonusPercent.
						enemy.stats[1] = stats[1];
						}
					}
				}

				// Walks the active-actor list from CGame.firstActiveActor through nextActiveActor
				// until -1.
				int i = CGame.firstActiveActor;
				pendingTicks = 5;
				while(i != -1)
				{
					Actor actor = CGame.actors[i];
					// A target must have class flag bit 0x10, HP in stats[4] above 0, no stun,
					// flag -2147483632 set, and a rectangle touching this hero.
					if((GameData.classFlagsC[actor.classId] & 0x10) != 0 && actor.stats[4] > 0 && actor.stunFrames <= 0 && actor.hasFlag(-2147483632) && rectTouches(actor))
					{
						// Marks both sides and hands this hero's effect data to the target; the
						// target's 1074790400 flag is what its updateAiLogic treats as a received
						// hit.
						setFlag(1073807360);
						actor.setFlag(1082130432);
						actor.setFlag(1074790400);
						actor.copyEffectData(this);
					}
					i = CGame.nextActiveActor[i];
				}
			}
		}
	}

	/**
	 * Returns 8 or 4, the keys that free-move mode maps to +x and -x. With mirror false it gives
	 * the key against the current facing and with true the key along it; e.g. with flag
	 * -2147483647 set, false gives 8 and true gives 4.
	 */
	private int directionMask(boolean mirror) {
		return hasFlag(-2147483647) ^ mirror ? 8 : 4;
	}

	/**
	 * Each table holds a single row, so tableLength is 1.
	 */
	public static final int[][] scaleTable = new int[][] {
			{0x4000, 0x4000, 0x4000, 0x4000},
		},
		speedTable = new int[][] {
			{0x24, 0x24, 0x24, 0x24},
		},
		delayTable = new int[][] {
			{0x33, 0x33, 0x33, 0x33},
		};
	public static final int tableLength = scaleTable.length;
	/**
	 * Cubic with coefficients scaled by 100, truncated to short: coeffs {0, 0, 100, 0} at x = 7
	 * gives 700 / 100 = 7.
	 */
	public static short evalCurve(int x, short coeffs[]) {
		return (short)((coeffs[0] * x * x * x + coeffs[1] * x * x + coeffs[2] * x + coeffs[3]) / 100);
	}

	/**
	 * True when any of the first four entries is non-zero; the array must have at least four
	 * entries.
	 */
	public static boolean isNonZero(short xs[])
	{
		if(xs[0] != 0 || xs[1] != 0 || xs[2] != 0 || xs[3] != 0)
			return true;
		else
			return false;
	}

	/**
	 * Skill rows indexed by slot (0-11 in updateAiLogic) and by levelIndex; columns are read
	 * through StatGauge.FIELD_CUR (charges) and StatGauge.FIELD_CD (cooldown ticks).
	 */
	public static short levelTable[][] = new short[15][5];

	/**
	 * The item must already be in items under props[3], which is why initPlayer calls addItem
	 * first. Equipping needs hero level stats[19] >= getSlot(), and getLimit 0-4 picks equip slot
	 * 20-24. Otherwise it logs and returns false.
	 */
	private boolean putOnEquip(ItemEntry item) {
		boolean result = false;
		short itemID = item.props[3];
		String id = String.valueOf(itemID);
		ItemEntry equip = (ItemEntry) items.get(id);
		if (stats[19] >= equip.getSlot() ){
			int index = -1;
			switch ( equip.getLimit() ) {
				case 0:{
					index = 20;
				}
					break;
				case 1:{
					index = 21;
				}
					break;
				case 2:{
					index = 22;
				}
					break;
				case 3:{
					index = 23;
				}
					break;
				case 4:{
					index = 24;
				}
					break;
				default:{
					index = -1;
				}
					break;
			}
			// Whatever occupies the slot is unequipped first, so its stat deltas are taken off
			// before the new item's are added.
			if ( stats[index] != -1 ) {
				unequipItem( stats[index] );
			}
			stats[index] = (short)itemID;
			// 穿戴上去之后角色的属性加成
			short[] changes = equip.getStats();
			// Each non-zero entry of the item's stat array is added to stats at the same index,
			// then clampMaxHp runs.
			for ( int i = 0 ; i < changes.length ; i++ ) {
				if ( changes[i] != 0 ) {
					stats[i] += changes[i];//修改角色属性
				}
			}
			clampMaxHp();
			return true;
		}
		System.out.println("putOnEquip()->equipID=" + itemID + ", heroLevel=" + stats[19] + ", equipLevel=" + equip.getSlot() +",等级不够！无法穿");
		return result;
	}

	/**
	 * Reverses putOnEquip: looks the item up by id, marks its slot -1 and subtracts its non-zero
	 * stat deltas before clampMaxHp. It always returns true.
	 */
	private boolean unequipItem(int id) {
		ItemEntry equip = (ItemEntry) items.get(String.valueOf(id));
		int index = -1;
		switch ( equip.getLimit() ) {
			case 0:{
				index = 20;
			}
				break;
			case 1:{
				index = 21;
			}
				break;
			case 2:{
				index = 22;
			}
				break;
			case 3:{
				index = 23;
			}
				break;
			case 4:{
				index = 24;
			}
				break;
			default:{
				index = -1;
			}
				break;
		}
		stats[index] = -1;
		short[] changes = equip.getStats();
		for ( int i = 0 ; i < changes.length ; i++ ) {
			if ( changes[i] != 0 ) {
				stats[i] -= changes[i];//修改角色属性
			}
		}
		clampMaxHp();
		return true;
	}

	@Override
	public final void initState() {
		super.initState();
		// Sets stepMode bits 0x1000001 before fallStep, then forces idle so its animations are set
		// up at once.
		stepMode |= 0x1000001;
		fallStep();
		changeState(0, true);
	}

	@Override
	public final void drawActor(Canvas2D g)
	{
		if(animCurrent != null) {
			// While stunned the body is drawn only on even frames, so it blinks: stunFrames 3
			// hides it and 2 shows it. Values above 1000 always draw.
			if(stunFrames <= 0 || stunFrames % 2 == 0 || stunFrames > 1000)
			{
				animCurrent.setPosition(posX >> 8, posY >> 8);
				animCurrent.drawWithCamera(g);
				if(effectSprite != null)
				{
					effectSprite.setPosition(posX >> 8, posY >> 8);
					effectSprite.setDirection(1);
					effectSprite.drawWithCamera(g);
					effectSprite.advance();
					if( effectSprite.testFlag(4) )
					{
						effectSprite.reset();
						effectSprite = null;
					}
				}
			}

			// The aura, HUD messages and public animations are drawn even on blink frames; HUD
			// positions are converted to screen space by subtracting the camera view.
			updateAuraPos();
			drawHudMessages(g, (posX >> 8) - Camera.viewX, (posY >> 8) - Camera.viewY);
			drawPublicAnim(g, false);
		}
	}

	/**
	 * Copies every stat from source but keeps this hero's stats[27] and stats[39]. The item tables
	 * are rebuilt with the same ItemEntry objects re-keyed by props[3], and the three hero items
	 * are shared references, so later count changes show on both heroes.
	 */
	public final void copyFrom(BattleState source)
	{
		if(source != null)
		{
			int weapon = stats[27];
			int heroID = stats[39];

			System.arraycopy(source.stats, 0, this.stats, 0, stats.length);
			stats[27] = weapon;
			stats[39] = heroID;

			items = new Hashtable();
			Enumeration keys = source.items.keys();
			while(keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				ItemEntry item = (ItemEntry)source.items.get(key);
				items.put(String.valueOf(item.props[3]), item);
			}
			bagItems = new Hashtable();
			keys = source.bagItems.keys();
			while(keys.hasMoreElements())
			{
				ItemEntry item = (ItemEntry)source.bagItems.get(keys.nextElement());
				bagItems.put(String.valueOf(item.props[3]), item);
			}

			primaryItem = source.primaryItem;
			secondaryItem = source.secondaryItem;
			tertiaryItem = source.tertiaryItem;
		}
	}

	@Override
	public final boolean setAiState(int state) {
		super.setAiState(state);
		fallbackFlags = 1548;
		return true;
	}

	/**
	 * Rebuilds the base stats for the current chapter. The hero level is capped at chapter, HP is
	 * set to 100 before the chapter table and bonus percents apply, e.g. 100 with hpBonusPercent
	 * 20 gives 120. With mirrorStats set, the selected hero's static stat copy is updated too.
	 */
	public final void rebuildStats() {
		int i = 0;
		// 角色的最大生命值
		stats[5] = 100;
		stats[4] = stats[5];
		// 角色的等级不能超过关卡的等级
		if ( stats[19] > chapter) {
			stats[19] = chapter;
		}

		applyPublicAnimTable(chapter);
		stats[5] = stats[5] * (hpBonusPercent + 100) / 100;
		stats[1] = stats[1] * (atkBonusPercent + 100) / 100;

		stats[33] = 2;
		stats[34] = 0;
		stats[38] = 12;
		if(CGame.mirrorStats)
		{
			if(CGame.selectedHero == 0)
			{
				statsHero1[5] = statsHero1[5] * (hpBonusPercent + 100) / 100;
				statsHero1[1] = statsHero1[1] * (atkBonusPercent + 100) / 100;
				statsHero1[33] = 2;
				statsHero1[34] = 0;
				statsHero1[38] = 12;
			}
			else if(CGame.selectedHero == 1)
			{
				statsHero2[5] = statsHero2[5] * (hpBonusPercent + 100) / 100;
				statsHero2[1] = statsHero2[1] * (atkBonusPercent + 100) / 100;
				statsHero2[33] = 2;
				statsHero2[34] = 0;
				statsHero2[38] = 12;
			}
			else if(CGame.selectedHero == 2)
			{
				statsHero3[5] = statsHero3[5] * (hpBonusPercent + 100) / 100;
				statsHero3[1] = statsHero3[1] * (atkBonusPercent + 100) / 100;
				statsHero3[33] = 2;
				statsHero3[34] = 0;
				statsHero3[38] = 12;
			}
		}

		stats[27] = readAttr(0x4011);
		stats[28] = readAttr(0x4010);
		stats[39] = readAttr(0x4012);
		if(CGame.mirrorStats)
		{
			statsHero1[27] = stats[27];
			statsHero2[27] = stats[27];
			statsHero3[27] = stats[27];

			statsHero1[28] = stats[28];
			statsHero2[28] = stats[28];
			statsHero3[28] = stats[28];

			statsHero1[39] = stats[39];
			statsHero2[39] = stats[39];
			statsHero3[39] = stats[39];
		}

		// Hero 0 is always unlocked. Level 20 or higher unlocks hero 1 and level 40 or higher also
		// hero 2; e.g. levelIndex 35 unlocks heroes 0 and 1.
		CGame.heroUnlocked[0] = true;

		if(CGame.levelIndex >= 20)
		{
			if(CGame.levelIndex < 40)
			{
				CGame.heroUnlocked[1] = true;
			}
			else
			{
				CGame.heroUnlocked[1] = true;
				CGame.heroUnlocked[2] = true;
			}
		}

		// The unlocked count comes from the item matching selectedHero (primary for 0,
		// secondary for 1, tertiary for 2); levels 0 to count-1 are flagged open.
		short nCount;
		switch(CGame.selectedHero)
		{
		case 0:
			nCount = CGame.player.primaryItem.props[4];
			break;
		case 1:
			nCount = CGame.player.secondaryItem.props[4];
			break;
		case 2:
			nCount = CGame.player.tertiaryItem.props[4];
			break;
		default:
			nCount = 0;
			break;
		}

		// i is the counter declared at the top of the method, still 0 here.
		for(; i < nCount; i++)
		{
			if(CGame.selectedHero == 0)
			{
				CGame.unlockedHero1[i] = true;
			}
			else if(CGame.selectedHero == 1)
			{
				CGame.unlockedHero2[i] = true;
			}
			else if(CGame.selectedHero == 2)
			{
				CGame.unlockedHero3[i] = true;
			}
		}
	}

	@Override
	public final boolean takeDamageOnce(int value) {
		return super.takeDamageOnce(value);
	}

	/**
	 * Collects items whose getLimit is 0, in Hashtable enumeration order, and returns null rather
	 * than an empty array when there are none.
	 */
	public final ItemEntry[] getSellableItems() {
		Vector temp = new Vector();
		Enumeration ite = items.keys();
		while ( ite.hasMoreElements() ) {
			Object id = ite.nextElement();
			ItemEntry item = (ItemEntry) items.get(id);
			if ( item.getLimit() == 0 ) {
				temp.addElement( item );
			}
		}
		if ( temp.size() > 0 ) {
			ItemEntry[] result = new ItemEntry[temp.size()];
			for ( int i = 0 ; i < result.length ; i++ ) {
				result[i] = (ItemEntry) temp.elementAt(i);
			}
			return result;
		}
		return null;
	}

	/**
	 * If an entry with the same name exists, its count props[2] goes up by one and the passed
	 * object is not stored. Otherwise the passed item's own count is raised and it is stored under
	 * props[3]; e.g. a fresh item with count 0 is stored with count 1. Always returns true.
	 */
	public final boolean addItem(ItemEntry item) {
		String id;
		boolean result = false;
		Enumeration ite = items.keys();
		do {
			if ( !ite.hasMoreElements() ) {
				item.props[2]++;
				id = String.valueOf( item.props[3] );
				items.put(id, item);
				System.out.println("增加装备： " + item.getName() );
				result = true;
				break;
			}
			String id2 = (String)ite.nextElement();
			ItemEntry item2 = (ItemEntry)items.get(id2);
			if ( ItemEntry.sameName(item2, item) ){
				item2.props[2]++;
				result = true;
				break;
			}
		} while ( true );
		return result;
	}

	/**
	 * Same stacking as addItem, but existing stacks are capped at 999; a new entry is stored with
	 * its count plus one, without the cap.
	 */
	public final boolean addBagItem(ItemEntry item)
	{
		Enumeration ite1 = bagItems.keys();
		String id;
		do
		{
			if(!ite1.hasMoreElements())
			{
				item.props[2]++;
				id = String.valueOf( item.props[3] );
				bagItems.put(id, item);
				System.out.println("增加物品： " + item.getName());
				return true;
			}
			String id2 = (String)ite1.nextElement();
			ItemEntry item2 = (ItemEntry)bagItems.get(id2);
			if(!ItemEntry.sameName(item2, item))
				continue;
			item2.props[2]++;
			if(item2.props[2] > 999)
				item2.props[2] = 999;
			return true;
		} while(true);
	}

	/**
	 * Subtracts count from the stack; at zero or below it stores the remainder and drops the key,
	 * e.g. 3 held minus 5 leaves -2 and removes the entry. Returns false only when the id is
	 * absent.
	 */
	public final boolean removeBagItem(int id, int count)
	{
		boolean result = false;
		ItemEntry item = (ItemEntry)bagItems.get(String.valueOf(id));
		if(item == null)
		{
			// id & 0xfff drops the 0x1000 bag bit used in bag keys (see getItemCount) and prints
			// the index.
			System.out.println("丢弃的物品不存在，id =  " + (id & 0xfff));
			result = false;
		} else
		{
			int counter = item.props[2] - count;
			if(counter > 0)
			{
				item.props[2] = (short) counter;
			} else
			{
				item.props[2] = (short) counter;
				bagItems.remove(String.valueOf(id));
			}
			result = true;
		}
		return result;
	}

	/**
	 * Negative ids and ids not in items return false. Otherwise the count is reduced, and the
	 * entry is removed when the count reaches zero or below.
	 */
	public final boolean removeItem(int id, int count)
	{
		boolean result = false;
		if(id < 0)
		{
			System.out.println("error: 丢弃物品不存在");
			result = false;
		} else
		{
			ItemEntry item = (ItemEntry)items.get(String.valueOf(id));
			if(item != null)
			{
				int counter = item.props[2] - count;
				if(counter > 0)
				{
					item.props[2] = (short) counter;
				} else
				{
					items.remove(String.valueOf(id));
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Always sets the AI state; animation and motion are only set up when force is true. Run
	 * states use the selected hero's speed, dash states speed * 4/3 (e.g. 15 -> 20), negated when
	 * facing left.
	 */
	public final boolean changeState(int toState, boolean force) {
		boolean result = true;
		setAiState(toState);
		// grounded is cleared on every call, whether or not force is set.
		grounded = false;
		if ( force ) {
			switch ( toState ) {
			case 0:{
				// 待机
				effectCode = 0;
				playBodyAnim( actionTable[9][0], true);
				// Each state's animation comes from actionTable[state][levelIndex], so the current
				// skill level picks the variant; the body animation comes from column 0 of row 9
				// (or row 10 for state 10).
				playAction( actionTable[0][levelIndex], false, true);
				break;
			}
			case 1:{
				// 跑步
				playBodyAnim( actionTable[9][0], true);
				playAction( actionTable[1][levelIndex], false, true);

				if(CGame.selectedHero == 0)
				{
					velX = speedHero1 << 8;
				}
				else if(CGame.selectedHero == 1)
				{
					velX = speedHero2 << 8;
				}
				else if(CGame.selectedHero == 2)
				{
					velX = speedHero3 << 8;
				}
				velY = 0;
				accX = baseAccX;
				accY = 0;
				if ( hasFlag( -2147483647 ) ) {
					velX = -velX;
					accX = -accX;
				}
				break;
			}
			case 2:
			{
				playBodyAnim( actionTable[9][0], true);
				playAction( actionTable[2][levelIndex], false, true);
				if(CGame.selectedHero == 0)
				{
					velX = speedBoostHero1 << 8;
				}
				else if(CGame.selectedHero == 1)
				{
					velX = speedBoostHero2 << 8;
				}
				else if(CGame.selectedHero == 2)
				{
					velX = speedBoostHero3 << 8;
				}

				velY = 0;
				accX = baseAccX;
				accY = 0;
				if ( hasFlag( -2147483647 ) ) {
					velX = -velX;
					accX = -accX;
				}
				break;
			}
			case 3:
			{
				playBodyAnim( actionTable[9][0], false);
				if(restartAction)
				{
					restartAction = false;
					playAction( actionTable[3][levelIndex], false, true);
				}
				else
				{
					playAction( actionTable[3][levelIndex], false, false);
				}
				break;
			}
			case 9:{
				playBodyAnim( actionTable[9][0], false);
				if ( restartAction)
				{
					restartAction = false;
				}
				playAction( actionTable[9][levelIndex], false, false);
				// State 9 moves at run speed, but with accX zero instead of baseAccX.
				if(CGame.selectedHero == 0)
				{
					velX = speedHero1 << 8;
				}
				else if(CGame.selectedHero == 1)
				{
					velX = speedHero2 << 8;
				}
				else if(CGame.selectedHero == 2)
				{
					velX = speedHero3 << 8;
				}
				velY = 0;
				accX = 0;
				accY = 0;
				if ( hasFlag( -2147483647 ) ) {
					velX = -velX;
					accX = -accX;
				}
				break;
			}
			case 10:
			{
				playBodyAnim( actionTable[10][0], false);

				if ( restartAction)
				{
					restartAction = false;
					playAction( actionTable[10][levelIndex], false, true);
				}
				else
				{
					playAction( actionTable[10][levelIndex], false, false);
				}
				if(CGame.selectedHero == 0)
				{
					velX = speedBoostHero1 << 8;
				}
				else if(CGame.selectedHero == 1)
				{
					velX = speedBoostHero2 << 8;
				}
				else if(CGame.selectedHero == 2)
				{
					velX = speedBoostHero3 << 8;
				}
				velY = 0;
				accX = 0;
				accY = 0;
				if ( hasFlag( -2147483647 ) ) {
					velX = -velX;
					accX = -accX;
				}

				break;
			}
			case 11:
			{
				// Animations are mirrored first when flag -2147483647 is set; action 66 then
				// starts the wind-up that updateAiLogic turns into the rush.
				if ( hasFlag( -2147483647 ) ) {
					mirrorAnim();
					mirrorMainAnim();
				}
				playAction( 66, false, false);
				EngineActivity.soundPlayer.playEffect( 18 );
				break;
			}
			case 12:
			{
				playAction( actionTable[12][1], false, true);
				velX = hitboxHeight << 8;
				if ( hasFlag( -2147483647 ) ) {
					velX = -velX;
					accX = -accX;
				}
				EngineActivity.soundPlayer.playEffect( 19 );
				// Camera follow stays off and CGame.cameraLocked stays true until action 71
				// finishes in updateAiLogic.
				shotsLeft = 10;
				Camera.setFollowEnabled( false );
				CGame.cameraLocked = true;
				break;
			}
			case 13:{
				playAction( actionTable[13][0], false, true);
				break;
			}
			case 14:{
				playAction( actionTable[14][0], false, false);
				break;
			}
			default:{
				break;
			}
			}
		}
		return result;
	}

	@Override
	public final boolean isTargetBlocked( Actor actor ) {
		boolean result = false;
		switch ( GameData.classTypes[actor.classId] ) {
		case 40:
			// While touching a linked type-40 actor, the link is dropped once the two collide
			// boxes stop overlapping. A new one links only when the side flags hit bits 0xc. Every
			// path but the unlink returns true.
			if ( linkedActor == actor && linkedActor != null ) {
				linkedActor.fillCollideBox(1, tmpBoxA);
				fillCollideBox(1, tmpBoxB);
				if ( linkedActor == actor && !BitmapLoader.overlaps(tmpBoxA, tmpBoxB) ) {
					collideMode = 0;
					linkedActor = null;
					return result;
				}
				break;
			}
			int sides = calcSideFlags( actor );
			if ( ( sides & 0xc ) != 0 ) {
				collideMode = sides;
				linkedActor = actor;
				return true;
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public final boolean updateAiLogic() {
		// 99 is a free-move mode toggled by key 1024
		if ( InputState.isPressed(1024) ) {
			if ( aiState == 99 ) {
				// Leaving free-move mode runs applyStepCollision on the current box so the hero is
				// placed by collision again, then returns to idle.
				fillCollideBox(1, tmpBoxA);
				applyStepCollision(tmpBoxA, getFacingSign());
				animCurrent.clearFlag(3);
				setAiState(0);
			} else {
				aiState = 99;
			}
		}
		int freeMove;
		if ( aiState == 99 ) {
			// Free-move steps 4096 (16 px) per tick on one axis only, checked in the order 8, 4,
			// 1, 2, so key 8 wins over the others.
			if ( InputState.isHeld(8) ) {
				posX += 4096;
			} else if ( InputState.isHeld(4) ) {
				posX -= 4096;
			} else if ( InputState.isHeld(1) ) {
				posY -= 4096;
			} else if ( InputState.isHeld(2) ) {
				posY += 4096;
			}
			updateAuraPos();
			freeMove = 1;
		} else {
			freeMove = 0;
		}
		boolean result;
		if ( freeMove != 0 ) {
			result = true;
		} else {
			// When the base logic returns false, this method still returns true but skips the
			// state machine and movement.
			if ( super.updateAiLogic() ) {
				if ( hasFlag(1074790400) ) {
					// Touch input is dropped in states 11 and 12; the hit flag and effectPending
					// are still cleared so they don't fire later.
					if ( aiState != 11 && aiState != 12 ) {
						// In state 13 each effect hit with effectData[0] non-zero spends a shot;
						// once shots run out, the next hit returns the hero to idle.
						if ( CGame.player.aiState == 13 ) {
							if ( effectPending && shotsLeft > 0 ) {
								if ( effectData[0] != 0 ) {
									EngineActivity.soundPlayer.playEffect(25);
									if ( !CGame.frozen ) {
										animHit = new AnimationPlayer(GameData.spriteBanks[18], posX >> 8, posY >> 8);
										playAction(0, true, false);
									} else {
										effectFlag = true;
									}
									shotsLeft--;
								}
							} else if ( shotsLeft <= 0 ) {
								changeState(0, true);
							}
							clearFlag(1074790400);
							effectPending = false;
						} else {
							// At zero HP with energy left, one energy is spent, HP is refilled to
							// max and action 78 plays. With no energy, the death sound plays and
							// the hero enters state 4.
							if ( stats[4] <= 0 ) {
								if ( CGame.player.energy <= 0 ) {
									EngineActivity.soundPlayer.playEffect(27);
									setAiState(4);
									playAction(actionTable[4][0], false, false);
								} else {
									CGame.player.playAction(78, false, false);
									CGame.player.addEnergy(-1);
									stats[4] = stats[5];
								}
							} else if ( effectPending ) {
								// In states 5 and 14 an incoming effect is cancelled instead of
								// playing a hit reaction.
								if ( aiState != 5 && aiState != 14 ) {
									if ( effectData[0] != 0 ) {
										EngineActivity.soundPlayer.playEffect(25);
										if ( !CGame.frozen ) {
											animHit = new AnimationPlayer(GameData.spriteBanks[18], posX >> 8, posY >> 8);
											playAction(0, true, false);
										} else {
											effectFlag = true;
										}
									}
								} else {
									effectCode = 0;
									effectData[4] = 0;
								}
							} else {
								EngineActivity.soundPlayer.playEffect(25);
								if ( !CGame.frozen ) {
									animHit = new AnimationPlayer(GameData.spriteBanks[18], posX >> 8, posY >> 8);
									playAction(0, true, false);
								} else {
									effectFlag = true;
								}
							}
							clearFlag(1074790400);
							effectPending = false;
						}
					} else {
						clearFlag(1074790400);
						effectPending = false;
					}
				}
				if ( active ) {
					// By operator precedence the idle state always runs this block; other states
					// run it only while no dialog, menu, story or level-clear is active, and
					// otherwise are forced to idle.
					if ( !CGame.talking && !CGame.menuOpen && !CGame.storyPlaying && !CGame.levelCleared || aiState == 0 ) {
						// level up once enough experience is collected
						if ( stats[15] <= stats[35] ) {
							EngineActivity.soundPlayer.playEffect(24);
							stats[19]++;
							stats[35] = stats[35] - stats[15];
							stats[11] = stats[35];
							applyPublicAnimTable(stats[19]);
							animHit = new AnimationPlayer(GameData.spriteBanks[59], posX >> 8, posY >> 8);
							animHit.addFlag(8);
						}
						if ( dashTimer > 0 ) {
							dashTimer--;
						}
						// Action 78 is the revive animation started by respawn and by the energy
						// refill; hits are ignored while it plays, and the hero returns to idle
						// when it ends.
						if ( actionId == 78 ) {
							clearFlag(1074790400);
							if ( animCurrent.testFlag(4) ) {
								changeState(0, true);
							}
						} else {
							// Only the row chosen in each rateDialog slot counts up; the rows are
							// offset by 0, 3, 6 and 8, so slot1Index 2 uses row 5. When a counter
							// reaches that row's FIELD_CD, it restarts at 0 and the gauge recovers
							// once. An index outside its range counts nothing.
							switch ( EngineActivity.rateDialog.slot0Index ) {
							case 0:
								attackTicksFirst++;
								if ( attackTicksFirst >= levelTable[0][StatGauge.FIELD_CD] ) {
									attackGaugeFull = true;
									attackTicksFirst = 0;
								}
								break;
							case 1:
								attackTicksSecond++;
								if ( attackTicksSecond >= levelTable[1][StatGauge.FIELD_CD] ) {
									attackGaugeFull = true;
									attackTicksSecond = 0;
								}
								break;
							case 2:
								attackTicksThird++;
								if ( attackTicksThird >= levelTable[2][StatGauge.FIELD_CD] ) {
									attackGaugeFull = true;
									attackTicksThird = 0;
								}
								break;
							default:
								break;
							}
							if ( attackGaugeFull ) {
								attackGaugeFull = false;
								StatGauge.recoverGauge(0);
							}
							switch ( EngineActivity.rateDialog.slot1Index + 3 ) {
							case 3:
								defenseTicksFirst++;
								if ( defenseTicksFirst >= levelTable[3][StatGauge.FIELD_CD] ) {
									defenseGaugeFull = true;
									defenseTicksFirst = 0;
								}
								break;
							case 4:
								defenseTicksSecond++;
								if ( defenseTicksSecond >= levelTable[4][StatGauge.FIELD_CD] ) {
									defenseGaugeFull = true;
									defenseTicksSecond = 0;
								}
								break;
							case 5:
								defenseTicksThird++;
								if ( defenseTicksThird >= levelTable[5][StatGauge.FIELD_CD] ) {
									defenseGaugeFull = true;
									defenseTicksThird = 0;
								}
								break;
							default:
								break;
							}
							if ( defenseGaugeFull ) {
								defenseGaugeFull = false;
								StatGauge.recoverGauge(1);
							}
							switch ( EngineActivity.rateDialog.slot2Index + 6 ) {
							case 6:
								moveTicksFirst++;
								if ( moveTicksFirst >= levelTable[6][StatGauge.FIELD_CD] ) {
									moveGaugeFull = true;
									moveTicksFirst = 0;
								}
								break;
							case 7:
								moveTicksSecond++;
								if ( moveTicksSecond >= levelTable[7][StatGauge.FIELD_CD] ) {
									moveGaugeFull = true;
									moveTicksSecond = 0;
								}
								break;
							default:
								break;
							}
							if ( moveGaugeFull ) {
								moveGaugeFull = false;
								StatGauge.recoverGauge(2);
							}
							switch ( EngineActivity.rateDialog.slot3Index + 8 ) {
							case 8:
								skillTicksFirst++;
								if ( skillTicksFirst >= levelTable[8][StatGauge.FIELD_CD] ) {
									skillGaugeFull = true;
									skillTicksFirst = 0;
								}
								break;
							case 9:
								skillTicksSecond++;
								if ( skillTicksSecond >= levelTable[9][StatGauge.FIELD_CD] ) {
									skillGaugeFull = true;
									skillTicksSecond = 0;
								}
								break;
							case 10:
								skillTicksThird++;
								if ( skillTicksThird >= levelTable[10][StatGauge.FIELD_CD] ) {
									skillGaugeFull = true;
									skillTicksThird = 0;
								}
								break;
							case 11:
								skillTicksFourth++;
								if ( skillTicksFourth >= levelTable[11][StatGauge.FIELD_CD] ) {
									skillGaugeFull = true;
									skillTicksFourth = 0;
								}
								break;
							default:
								break;
							}
							if ( skillGaugeFull ) {
								skillGaugeFull = false;
								StatGauge.recoverGauge(3);
							}
							switch ( aiState ) {
							case 0:
							{
								switch ( actionId ) {
								// Action 76 ending takes the hero out of the battle and sets
								// StageFlow.gameOver.
								case 76:
									if ( animCurrent.testFlag(4) ) {
										clearFlag(-2147483632);
										active = false;
										StageFlow.gameOver = true;
									}
									break;
								case 77:
									// Fade values are held at 0 while action 77 plays; when it
									// ends, the stand animation is restored.
									StageFlow.fadeTimer = 0;
									StageFlow.fadeStep = 0;
									if ( animCurrent.testFlag(4) ) {
										playAction(actionTable[0][levelIndex], false, true);
									}
									break;
								default:
									break;
								}
								justRespawned = false;
								int standId = actionTable[0][levelIndex];
								holdFlag = false;
								// Turning is checked first; only when no turn happened does
								// holding or pressing the key along the facing start a run.
								if ( actionId == standId && !triggerKeyAction() && ( InputState.isHeld(directionMask(true)) || InputState.isPressed(directionMask(true)) ) ) {
									changeState(1, true);
								}
								break;
							}
							case 1:
							{
								runTicks++;
								int runId = actionTable[1][levelIndex];
								// A run that was stopped to zero speed restarts at the hero's run
								// speed, negated when facing left.
								if ( velX == 0 ) {
									if ( CGame.selectedHero == 0 ) {
										velX = speedHero1 << 8;
									} else if ( CGame.selectedHero == 1 ) {
										velX = speedHero2 << 8;
									} else if ( CGame.selectedHero == 2 ) {
										velX = speedHero3 << 8;
									}
									if ( hasFlag(-2147483647) ) {
										velX = -velX;
									}
								}
								if ( animMain.testFlag(8) ) {
									animMain.clearFlag(8);
								}
								holdFlag = false;
								holdFlag = false;
								if ( actionId == runId ) {
									triggerKeyAction();
									// The run ends as soon as CGame.directionHeld is false.
									if ( !CGame.directionHeld ) {
										changeState(0, true);
									}
								}
								break;
							}
							case 2:
							{
								runTicks++;
								if ( dashTimer > 0 ) {
									dashTimer--;
								}
								int dashId = actionTable[2][levelIndex];
								if ( actionId == dashId ) {
									triggerKeyAction();
									if ( dashTimer <= 0 ) {
										changeState(0, true);
									}
								}
								break;
							}
							case 3:
								playBonusSound();
								// The attack repeats while CGame.attackHeld stays true; it ends
								// only after the animation finishes with the key released.
								if ( animCurrent.testFlag(4) && !CGame.attackHeld ) {
									changeState(0, true);
									clearFlag(1073807360);
								}
								spawnLinkedBullets();
								break;
							case 4:
								// The step bit 1 is cleared while the death animation plays. When
								// it ends, the bit is restored, playerDead is set, input is
								// cleared and the animations are turned back to face right.
								stepMode &= ~1;
								if ( animCurrent.testFlag(4) ) {
									stepMode |= 1;
									CGame.playerDead = true;
									InputState.clear();
									if ( getFacingSign() == -1 ) {
										mirrorAnim();
										mirrorMainAnim();
									}
								}
								break;
							case 5:
								if ( isAnimReady() && getSoundCue() != 0 ) {
									EngineActivity.soundPlayer.playEffect(18);
								}
								if ( animCurrent.testFlag(4) ) {
									changeState(0, true);
								}
								break;
							case 7:
								runTicks++;
								break;
							case 9:
								playBonusSound();
								if ( animCurrent.testFlag(4) ) {
									// A moving attack (state 9) goes back to running instead of
									// idle.
									changeState(1, true);
									clearFlag(1073807360);
								}
								spawnLinkedBullets();
								break;
							case 10:
								playBonusSound();
								if ( dashTimer > 0 ) {
									dashTimer--;
								}
								if ( animCurrent.testFlag(4) ) {
									dashChained = false;
									// dashTimer is saved around changeState(2) so the dash keeps
									// its remaining time.
									int keptTimer = dashTimer;
									changeState(2, true);
									dashTimer = keptTimer;
									clearFlag(1073807360);
								}
								spawnLinkedBullets();
								break;
							case 11:
								if ( dashTimer > 0 ) {
									dashTimer--;
								}
								// When wind-up 66 ends, its frameTick is added to dashTimer and
								// rush 67 starts at rushSpeed with the camera locked. The break
								// skips the rest of this tick.
								if ( actionId == 66 && animCurrent.testFlag(4) ) {
									dashTimer += animCurrent.frameTick;
									playAction(67, false, true);
									velX = rushSpeed << 8;
									if ( hasFlag(-2147483647) ) {
										velX = -velX;
										accX = -accX;
									}
									Camera.setFollowEnabled(false);
									CGame.cameraLocked = true;
									break;
								}
								// Once the timer runs out, 67 gives way to 68, which unlocks the
								// camera, and 68 ends in idle; checkEnemyHits runs on every tick
								// of 67.
								if ( dashTimer <= 0 ) {
									switch ( actionId ) {
									case 67:
										if ( animCurrent.testFlag(4) ) {
											playAction(68, false, false);
											Camera.setFollowEnabled(true);
											CGame.cameraLocked = false;
										}
										break;
									case 68:
										dashTimer = 0;
										if ( animCurrent.testFlag(4) ) {
											changeState(0, true);
										}
										break;
									default:
										break;
									}
								}
								if ( actionId == 67 ) {
									fillCollideBox(2, tmpBoxA);
									checkEnemyHits();
								}
								break;
							case 12:
								// Once shotsLeft drops below 0, action 71 plays a single time, and
								// its end unlocks the camera and returns to idle.
								if ( shotsLeft < 0 && actionId != 71 ) {
									EngineActivity.soundPlayer.playEffect(20);
									shotsLeft = -1;
									playAction(71, false, false);
									break;
								}
								switch ( actionId ) {
								case 70:
									checkEnemyHits();
									break;
								case 71:
									if ( animCurrent.testFlag(4) ) {
										Camera.setFollowEnabled(true);
										CGame.cameraLocked = false;
										changeState(0, true);
									}
									break;
								default:
									break;
								}
								break;
							case 13:
								if ( isAnimReady() && getSoundCue() == 1 ) {
									EngineActivity.soundPlayer.playEffect(17);
								}
								// The burst loops on 73 -> 72 while shots remain and burstCounter
								// is not negative, or while an animation is unfinished. Otherwise
								// it plays sound 20, resets burstCounter and switches to the
								// closing action 74.
								if ( shotsLeft > 0 && burstCounter >= 0 || actionId == 74 || !animCurrent.testFlag(4) ) {
									switch ( actionId ) {
									case 73:
										if ( animCurrent.testFlag(4) ) {
											playAction(72, false, false);
										}
										if ( isAnimReady() && getSoundCue() == 1 ) {
											EngineActivity.soundPlayer.playEffect(17);
										}
										checkEnemyHits();
										break;
									case 74:
										if ( animCurrent.testFlag(4) ) {
											changeState(0, true);
										}
										break;
									default:
										break;
									}
									break;
								}
								EngineActivity.soundPlayer.playEffect(20);
								burstCounter = 0;
								playAction(74, false, false);
								break;
							case 14:
							{
								break;
							}
							default:
								break;
							}
						}
					} else {
						changeState(0, true);
					}
				}
				// On screens 2 and 23 the method returns false before any movement is applied.
				if ( CGame.screenId == 2 || CGame.screenId == 23 ) {
					return false;
				}
				// State 7 follows tiltSpeed, except while fullTilt is set, when speed is held at
				// 2560 (10 px per tick in 24.8 fixed point) in the target's direction.
				if ( aiState == 7 ) {
					if ( fullTilt ) {
						if ( tiltSpeed > 0 ) {
							velX = 2560;
						} else {
							velX = -2560;
						}
					} else {
						velX = tiltSpeed;
					}
				}
				moveWithCollision();
				// keep the player inside the camera limits
				if ( Camera.limitActive ) {
					// The clamp margin is the sprite's left or right frame extent depending on
					// facing. By precedence the bound is (limit + |margin|) << 8: with limits[0] 0
					// and margin -12, a hero moving left is held at 3072 with speed and
					// acceleration zeroed.
					short[] limits = Camera.scrollLimits;
					short margin;
					if ( getFacingSign() == 1 ) {
						margin = animCurrent.frameBuffer[0];
					} else {
						margin = animCurrent.frameBuffer[2];
					}
					if ( posX <= limits[0] + Math.abs(margin) << 8 && velX <= 0 ) {
						short left = limits[0];
						posX = Math.abs(margin) + left << 8;
						accX = 0;
						velX = 0;
					} else if ( posX >= limits[2] - Math.abs(margin) << 8 && velX >= 0 ) {
						posX = limits[2] - Math.abs(margin) << 8;
						accX = 0;
						velX = 0;
					}
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Adds to gems, capped at 99999. Any amount spent is added to
	 * CGame.goldCount.
	 */
	public final boolean addGems(int amount) {
		gems += amount;
		if(amount < 0)
		{
			CGame.goldCount += -amount;
		}
		if(gems >= 99999)
		{
			gems = 99999;
		}
		CGame.gemsDirty = true;
		return true;
	}

	/**
	 * Coins are capped at 99999 and mirrored into the player's stats[0] and, with mirrorStats, all
	 * three hero copies. Any amount spent is added to CGame.skillCount.
	 */
	public final boolean changeCoinNum(int type) {
		coins += type;
		if(type < 0)
		{
			CGame.skillCount += -type;
		}
		if(coins >= 99999)
		{
			coins = 99999;
		}
		CGame.player.stats[0] = coins;

		if(CGame.mirrorStats)
		{
			statsHero1[0] = coins;
			statsHero2[0] = coins;
			statsHero3[0] = coins;
		}

		CGame.coinsDirty = true;
		return true;
	}

	@Override
	public final byte[][] getFrameSet() {
		// Returns animIds as the first frame set and an empty array as the second.
		return new byte[][]{ animIds, new byte[0] };
	}

	@Override
	public final void onTick() {
		// isTargetBlocked links or unlinks the actor as a side effect, so it runs every tick for
		// each other active actor with skill flag 32 and flag -2147483632. Whenever it returns
		// true, linkPushBack runs.
		for ( int idx = CGame.firstActiveActor; idx != -1; idx = CGame.nextActiveActor[idx] ) {
			Actor actor = CGame.actors[idx];
			if ( actor.hasSkillFlag(32) && actor != this && actor.hasFlag(-2147483632) && isTargetBlocked(actor) ) {
				linkPushBack();
			}
		}
	}

	/**
	 * Energy is capped at 99 and the HUD is marked dirty; a negative amount subtracts it.
	 */
	public final boolean addEnergy(int type) {
		energy += type;
		if(energy >= 99)
		{
			// 角色体力上限
			energy = 99;
		}
		CGame.energyDirty = true;
		return true;
	}

	public final void initPlayer() {
		for ( int i = 0 ; i < stats.length ; i++ ) {
			stats[i] = 0;
		}
		// Nothing is worn yet: an equip slot holds -1, as 0 is item 0.
		stats[20] = stats[21] = stats[22] = stats[23] = stats[24] = -1;
		ItemEntry weapon = ItemEntry.create((short) 0, (short) 0);
		addItem(weapon);
		putOnEquip(weapon);
		ItemEntry armor = ItemEntry.create((short) 0, (short) 4);
		addItem(armor);
		putOnEquip(armor);
		StatGauge.initSkillTable();
		new ItemEntry();
		// Missing hero items get defaults: the primary opens at level 1 in props[4], the other two
		// at 0; existing values are then raised to those minimums.
		if ( primaryItem == null ) {
			primaryItem = new ItemEntry();
			ItemEntry item = ItemEntry.create((short) 2, (short) 0);
			item.props[4] = 1;
			primaryItem = item;
		}
		if ( secondaryItem == null ) {
			secondaryItem = new ItemEntry();
			ItemEntry item = ItemEntry.create((short) 2, (short) 3);
			item.props[4] = 0;
			secondaryItem = item;
		}
		if ( tertiaryItem == null ) {
			tertiaryItem = new ItemEntry();
			ItemEntry item = ItemEntry.create((short) 2, (short) 6);
			item.props[4] = 0;
			tertiaryItem = item;
		}
		if ( primaryItem.props[4] <= 0 ) {
			primaryItem.props[4] = 1;
		}
		if ( secondaryItem.props[4] < 0 ) {
			secondaryItem.props[4] = 0;
		}
		if ( tertiaryItem.props[4] < 0 ) {
			tertiaryItem.props[4] = 0;
		}
		// These writes set the equip slots after the starter items have been equipped: slot 21
		// ends as 1 and slots 22-24 as -1.
		stats[21] = 1;
		stats[22] = -1;
		stats[23] = -1;
		stats[24] = -1;
		attackTicksFirst = 0;
		active = true;
		// rebuildStats runs last because it reads props[4] of the hero items through CGame.player
		// to unlock levels.
		rebuildStats();
	}

	/**
	 * primaryItem holds the shared count, capped at 99, and it is copied to the other two items.
	 * Spending is added to the counter for the selected hero.
	 */
	public final boolean adjustPrimaryCount(int type) {
		primaryItem.props[2] += type;
		if(primaryItem.props[2] > 99)
		{
			primaryItem.props[2] = 99;
		}
		if(type < 0)
		{
			switch(CGame.selectedHero)
			{
			case 0:
				CGame.gemCount += -type;
				break;
			case 1:
				CGame.honorCount += -type;
				break;
			case 2:
				CGame.toolCount += -type;
				break;
			default:
				break;
			}
		}
		secondaryItem.props[2] = primaryItem.props[2];
		tertiaryItem.props[2] = primaryItem.props[2];
		CGame.skillDirty = true;
		return true;
	}

	/**
	 * Restores HP to max on the hero and its mirrored copies. The HP bar is set to hp * 118 / max,
	 * so 118 when full.
	 */
	public final void respawn() {
		posX = spawnX;
		posY = spawnY;
		stats[4] = stats[5];
		if ( CGame.mirrorStats ) {
			statsHero1[4] = statsHero1[5];
			statsHero2[4] = statsHero2[5];
			statsHero3[4] = statsHero3[5];
		}
		CGame.coinsDirty = true;
		Monster.waveActive = false;
		RateDialog.hmpView.setPreLeng(CGame.player.stats[4] * 118 / CGame.player.stats[5]);
		CGame.hpDirty = true;
		CGame.cameraLocked = true;
		stepMode |= 1;
		stepMode |= 0x1000000;
		justRespawned = true;
		// changeState with force false sets only the AI state; action 78 then plays, and the idle
		// tick waits for it to finish.
		CGame.player.changeState(0, false);
		CGame.player.playAction(78, false, false);
		CGame.player.playBodyAnim(actionTable[9][0], false);
	}

	public final int getCoins() {
		return coins;
	}

	public final void setCoins( int i ) {
		coins = i;
	}

	public final int getGems() {
		return gems;
	}

	public final void setGems(int i) {
		gems = i;
	}

	public final int getEnergy() {
		return energy;
	}

	public final void setEnergy(int i) {
		energy = i;
	}

	/**
	 * Indexes past the equipment rows (LevelTable.equipStats) select the bag table. Key = flag <<
	 * 12 | index, e.g. with 15 rows index 17 looks up bag key 4098 (0x1002).
	 */
	public final int getItemCount(int index) {
		int flag;
		if(index >= LevelTable.equipStats.length)
		{
			flag = 1;
			index -= LevelTable.equipStats.length;
		}
		else
		{
			flag = 0;
		}

		short key = (short)(flag << 12 | index);
		ItemEntry item;
		if(flag == 0)
		{
			item = (ItemEntry) items.get( String.valueOf(key));
		}
		else
		{
			item = (ItemEntry) bagItems.get( String.valueOf(key));
		}
		return item == null ? 0 : item.props[2];
	}

	/**
	 * Slots 0, 1 and 2 map to bag keys 0x1000, 0x1002 and 0x1001, i.e. bag indices 0, 2 and 1 in
	 * getItemCount's key format. Any other slot looks up key 0.
	 */
	public final int getBagCount(int i) {
		int j = 0;
		if( i == 0 )
		{
			j = 0x1000;
		}
		else if( i == 1 )
		{
			j = 0x1002;
		}else if( i == 2 )
		{
			j = 0x1001;
		}

		ItemEntry item = (ItemEntry) bagItems.get( String.valueOf(j));
		return item != null ? item.props[2] : 0;
	}

	/**
	 * All three hero items get the same props[4], which rebuildStats and castSummon read for the
	 * selected hero.
	 */
	public final void setWeaponLevel(int i) {
		primaryItem.props[4] = (short) i;
		tertiaryItem.props[4] = (short) i;
		secondaryItem.props[4] = (short) i;
	}

	/**
	 * Copies the primary item's count into the other two and returns it; castSummon uses it to
	 * check and show the remaining uses.
	 */
	public final int syncSkillCount() {
		secondaryItem.props[2] = primaryItem.props[2];
		tertiaryItem.props[2] = primaryItem.props[2];
		return primaryItem.props[2];
	}

	/**
	 * Only in idle, when stats[34] differs from levelIndex, is the stored level updated and the
	 * stand animation restarted for it. It always returns false.
	 */
	public final boolean syncIdleLevel() {
		if ( aiState == 0 && stats[34] != levelIndex ) {
			stats[34] = levelIndex;

			if(CGame.mirrorStats)
			{
				statsHero1[34] = levelIndex;
				statsHero2[34] = levelIndex;
				statsHero3[34] = levelIndex;
			}
			changeState( 0, false );
			playAction( actionTable[0][stats[34]], false, true);
		}
		return false;
	}

	/**
	 * The loading message (what 0, obj "false") is sent only once per CGame.loadingSent, and music
	 * pauses only while it is on.
	 */
	public static void closeBannerAndPauseMusic() {
		if(CGame.loadingSent)
		{
			Message msg = new Message();
			msg.what = 0;
			msg.obj = "false";
			EngineActivity.messageHandler.sendMessage(msg);
			CGame.loadingSent = false;
		}

		if(CGame.musicOn)
		{
			EngineActivity.soundPlayer.pauseMusic(CGame.musicMode);
			CGame.applyMusic(false);
		}
	}

	/**
	 * Records the hero position as the summon origin. The turn limit is nMax = (curLevel * 2 + 5)
	 * * 2, so level 1 gives 14. A cast is allowed only when no summon is running (spawnStep 0) or
	 * spawnStep and turnCount have both reached nMax.
	 */
	public static boolean castSummon() {
		boolean result = false;

		BattleState bs = CGame.player;
		savedX = CGame.player.posX;
		savedY = CGame.player.posY;
		// Spawn spacing is the screen width / 13, in 24.8 fixed point.
		int nStep = GameData.baseWidth / 13 << 8;

		if(CGame.selectedHero == 0)
		{
			curLevel = bs.primaryItem.props[4];
		}
		else if(CGame.selectedHero == 1)
		{
			curLevel = bs.secondaryItem.props[4];
		}
		else if(CGame.selectedHero == 2)
		{
			curLevel = bs.tertiaryItem.props[4];
		}
		else
		{
			curLevel = 1;
		}

		int nMax = (curLevel * 2 + 5) * 2;
		if( Monster.spawnStep == 0 || ( Monster.spawnStep == nMax && Monster.turnCount >= nMax) )
		{
			// With a use left, the hero goes to state 14 (without animation setup), one use is
			// spent and the button text is updated. The sound index is 21 plus the hero number.
			if( bs.syncSkillCount() > 0)
			{
				Actor enemySpr;
				bs.changeState( 14, false);

				bs.adjustPrimaryCount(-1);

				int nCount = bs.syncSkillCount();
				GameRunView.skillButton.setText(Integer.toString(nCount));

				EngineActivity.soundPlayer.playEffect(CGame.selectedHero + 21);

				enemySpr = createActor(bs.stats[39], savedX, savedY, false, true);
				// spawnStep is set to 1 before the side spawns, so (1 + 1) / 2 = 1 puts them one
				// nStep left and right of the centre; afterwards spawnStep is 3.
				Monster.spawnStep = 1;
				Monster.turnCount = 0;
				enemySpr.hitEffectOn = true;
				enemySpr.setFlag(-2147483640);
				enemySpr.setFlag(-2147483632);

				enemySpr = createActor(bs.stats[39], savedX - (Monster.spawnStep + 1) / 2 * nStep, savedY, false, true);
				enemySpr.setFlag(-2147483640);
				enemySpr.setFlag(-2147483632);

				enemySpr = createActor(bs.stats[39], nStep * ( (Monster.spawnStep + 1) / 2 ) + savedX, savedY, false, true);
				enemySpr.setFlag(-2147483640);
				enemySpr.setFlag(-2147483632);

				Monster.spawnStep += 2;
			}
			// Returns true whenever the gate passes, even when no use was left to spend.
			result = true;
		}
		return result;
	}

	public static void openPauseMenu() {
		if(CGame.loadingSent)
		{
			Message msg = new Message();
			msg.what = 0;
			msg.obj = "false";
			EngineActivity.messageHandler.sendMessage(msg);
			CGame.loadingSent = false;
		}
		if(CGame.musicOn)
		{
			EngineActivity.soundPlayer.pauseMusic(CGame.musicMode);
			CGame.applyMusic(false);
		}
		// Same banner and music handling as closeBannerAndPauseMusic, then the pause dialog is
		// reset to index 0 and the game switches to state 26.
		CGame.pauseMenuFlag = true;
		MyDialog.MyDialogIndex = 0;
		CGame.changeState(26);
	}

	/**
	 * Heals 100 HP on the selected hero's static stat copy, capped at its max; the other
	 * heroes' are untouched.
	 */
	public static boolean healHeroStats() {
		if(CGame.selectedHero == 0)
		{
			statsHero1[4] += 100;
			if(statsHero1[4] > statsHero1[5])
			{
				statsHero1[4] = statsHero1[5];
			}
		}
		if(CGame.selectedHero == 1)
		{
			statsHero2[4] += 100;
			if(statsHero2[4] > statsHero2[5])
			{
				statsHero2[4] = statsHero2[5];
			}
		}
		if(CGame.selectedHero == 2)
		{
			statsHero3[4] += 100;
			if(statsHero3[4] > statsHero3[5])
			{
				statsHero3[4] = statsHero3[5];
			}
		}
		return true;
	}

	/**
	 * Parses each key as an int and compares it with id; it returns null when no key matches, and
	 * the key must be numeric or parseInt throws.
	 */
	public final ItemEntry findItemById(int id) {
		ItemEntry item = null;
		Enumeration ite = items.keys();
		boolean found = false;
		while ( ite.hasMoreElements() && !found ) {
			String itemId = (String) ite.nextElement();
			int thisId = Integer.parseInt( itemId );
			if ( thisId == id ) {
				found = true;
				item = (ItemEntry) items.get( itemId );
			}
		}
		return item;
	}
}
