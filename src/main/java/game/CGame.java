package game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.b.a.map.TileCache;
import com.b.a.sprite.Animation2;
import com.braratro.graphics.Canvas2D;
import com.braratro.systemui.MyDialog;

import game.actor.Actor;
import game.actor.BattleState;
import game.hud.AutoAttackButton;
import game.hud.ChargeButton;
import game.hud.ItemSlot1Button;
import game.hud.ItemSlot2Button;
import game.hud.ItemSlot3Button;
import game.hud.ItemSlot4Button;
import game.hud.SecondarySkillButton;
import game.hud.SkillButton;

/**
 * The game view and its state machine: a loop on the UI thread ticks the current state and
 * redraws the battle; touches go to the HUD buttons. Almost everything is static, so the actors,
 * panels and dialogs reach it without a reference.
 */
public final class CGame extends View {
    /** The view that shows the battle; replaced each time the game run layout is inflated. */
    public static CGame instance;

    // ---- state and control
    public static int state;
    public static int prevState;
    public static boolean running;
    public static boolean gameLoaded;
    public static boolean gameRunning;
    public static boolean inputLocked;
    public static int frameCounter;
    public static int menuReturnFlag;
    public static boolean paused;
    public static boolean pausedFlag;
    public static boolean pausedFlag2;
    public static boolean gamePaused;
    public static boolean menuOpen;
    public static boolean pauseDraw;
    public static boolean pauseMenuFlag;
    public static boolean pauseRequested;
    public static MyDialog dialog;
    public static boolean loadingSent;

    // ---- world and actors
    /** The hero; the save game, the panels and the HUD all go through this one object. */
    public static BattleState player;
    public static Actor[] actors;
    public static short[] actorIndexMap;
    public static long[] actorMaskLong;
    public static int firstActiveActor = -1;
    public static int[] nextActiveActor;
    public static int headSlot = -1;
    public static Actor focusActor;
    public static int sceneIndex = -1;
    public static int sceneActorId;
    public static int sceneTick;
    public static TileCache mapLayer;
    public static int levelIndex;
    public static int savedLevelIndex;
    public static int mapIndex;
    public static int finalLevel;
    public static int mapSet;
    public static String[][] mapStrings1;
    public static String[][] mapStrings2;
    public static String[][] mapStrings3;
    public static String[][] mapStrings4;
    public static String[][] mapStrings5;
    public static int chapterIndex;
    public static int dataFolder;
    public static int gameMode;
    /** The chosen hero, 0 to 2 (the three heroes share the hero code). */
    public static int difficulty;
    public static boolean hardMode;
    public static boolean demoMode;
    public static boolean mirrorStats;
    public static boolean perChapterStats;
    public static boolean animEnabled;
    public static boolean useSharedStats;
    public static boolean extendedMode;
    public static boolean frozen;
    public static boolean talking;
    public static boolean storyPlaying;
    public static boolean levelCleared;
    public static boolean moveHeld;
    public static boolean attackHeld;
    public static int slotOffset;
    public static int screenId;
    public static int cameraTarget;
    public static boolean cameraLocked;
    public static boolean playerDead;
    public static boolean linkSpawned;
    public static boolean coinsDirty;
    public static boolean gemsDirty;
    public static boolean energyDirty;
    public static boolean skillDirty;
    public static boolean hpDirty;
    public static boolean hudDirty;
    public static boolean introPlayed;
    public static boolean bgmEnabled;
    public static boolean bonusFlag;
    public static boolean goldPicked;
    public static boolean crystalPicked;
    public static boolean bloodPicked;
    public static boolean bottlePicked;
    public static boolean skillPicked;
    public static boolean gaugeChanged;
    public static boolean gaugeUpdated;
    public static boolean shopOpen;
    public static boolean rewardShown;
    public static boolean rewardPending;
    public static boolean showCoinsPanel;
    public static boolean showGemsPanel;
    public static boolean showHealthPanel;
    public static boolean showDamagePanel;
    public static int rewardType;
    public static int rewardCount;
    public static int killCount;
    public static int killTarget;
    public static byte countdownCue;
    public static boolean triggerActive;
    public static boolean finishedFlag;
    public static boolean digitRollActive;
    public static boolean stepFlag;
    public static int endReason;
    public static boolean altMode;
    public static boolean altMode2;
    public static boolean skillLock;
    public static int pathTimer;
    public static Bitmap[] numberIcons = new Bitmap[3];

    // ---- HUD
    public static ItemSlot1Button itemSlot1Button;
    public static ItemSlot2Button itemSlot2Button;
    public static ItemSlot3Button itemSlot3Button;
    public static ItemSlot4Button itemSlot4Button;
    public static AutoAttackButton autoAttackButton;
    public static ChargeButton chargeButton;
    public static SecondarySkillButton secondarySkillButton;
    public static SkillButton skillButton;
    public static Bitmap gameRunImage;

    // ---- drawing and context
    public static Canvas2D currentCanvas = new Canvas2D();
    public static Paint paint = new Paint();
    public static BitmapLoader renderer = new BitmapLoader();
    public static Context appContext;
    public static Context activity;

    // ---- sound, ads, payment
    public static boolean musicOn;
    public static boolean soundOn;
    public static boolean bgmOn;
    public static int musicMode;
    public static boolean adFree;
    public static boolean unlockAll;
    public static boolean paymentDone;
    public static boolean paymentPending;
    public static int firstPlayFlag;

    // ---- menus and equip
    /** The six honor actors the panels' honor buttons play, filled by MainMenuPage.loadAnimations. */
    public static Actor[] frontActors = new Actor[6];
    /** The three hero actors of the hero panel and the main menu. */
    public static Actor[] backActors = new Actor[3];
    public static Actor honorFrames;
    public static int rewardStars;
    public static int rewardTier2;
    public static int rewardTier3;
    /** Heroes 1 and 2 open at stages 20 and 40; hero 0 is always open. */
    public static boolean[] heroUnlocked = new boolean[3];
    public static boolean[] elementUnlocked = new boolean[3];
    public static boolean[] skillGroupUnlocked = new boolean[3];
    public static boolean[] unlockedEasy = new boolean[100];
    public static boolean[] unlockedNormal = new boolean[100];
    public static boolean[] unlockedHard = new boolean[100];
    public static boolean[] primaryLevels = new boolean[4];
    public static boolean[] secondaryLevels = new boolean[4];
    public static boolean[] tertiaryLevels = new boolean[4];
    public static boolean[] stageFlags = new boolean[4];
    public static boolean[] fireSkillStates = new boolean[4];
    public static boolean[] lightSkillStates = new boolean[4];
    public static boolean[] iceSkillStates = new boolean[4];
    public static boolean[] attackSkillOwned = new boolean[4];
    public static boolean[] defenseSkillOwned = new boolean[4];
    public static boolean[] statusSkillOwned = new boolean[4];
    public static boolean[] skillBought = new boolean[4];
    public static boolean[] altSkillBought = new boolean[4];
    public static boolean[] group2SkillBought = new boolean[4];
    public static int goldCount;
    public static int skillCount;
    public static int gemCount;
    public static int honorCount;
    public static int toolCount;
    public static int itemCount;
    public static boolean optionFlag;
    public static boolean statsChanged;
    /** Index of the last stage, which the Start buttons' resume logic stops at. */
    public static int lastStageIndex;
    public static boolean equipVisible;
    public static boolean autoPlay;
    public static boolean giveStarter;
    public static boolean skillBlocked;
    public static boolean skillTriggered;
    public static boolean battleStatsValid;
    public static int lastGoldReward;
    public static int lastCrystalReward;
    public static boolean honorMusicPlayed;
    public static boolean resultShown;
    public static boolean showEquipUnlock;
    public static boolean confirmDeclined;

    public CGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        instance = this;
    }

    public static void changeState(int newState) {
        prevState = state;
        state = newState;
    }

    public static void triggerKey(int key) {
    }

    public void showExitDialog() {
    }

    public static void selectLevel(int level) {
    }

    public static Actor spawnActor(int slot, boolean link) {
        return null;
    }

    public static void setPendingClassId(int classId) {
    }

    public static Object deactivateActor(int slot) {
        return null;
    }

    public static int findLevelOfActor(int actorId) {
        return -1;
    }

    public static void resetBattle() {
    }

    public static boolean hitTestRect(int combo, int step, short[] box) {
        return false;
    }

    public static boolean renderAnim(Canvas2D g, Animation2 anim) {
        return false;
    }

    public static void drawSoftKeys(Canvas2D g, String left, String right, int color) {
    }

    public static void updateThresholds(int honor) {
    }

    public static void setIconSlot(int slot) {
    }

    public static void showPanel(int slot) {
    }

    public static void refreshBattleUi() {
    }

    public static void applyMusic(boolean battle) {
    }
}
