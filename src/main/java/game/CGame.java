package game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.b.a.map.MapData;
import com.b.a.map.TileCache;
import com.b.a.sprite.Animation;
import com.b.a.sprite.AnimationPlayer;
import com.bellebex.equip.GameRunView;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;
import com.braratro.graphics.Canvas2D;
import com.braratro.systemui.MyDialog;
import com.braratro.systemui.MyhmpView;

import game.actor.Actor;
import game.actor.BattleState;
import game.actor.FlyerManager;
import game.actor.Monster;
import game.actor.NumberPuzzleSprite;
import game.actor.PlayerSprite;
import game.camera.Camera;
import game.data.GameData;
import game.hud.AutoAttackButton;
import game.hud.ChargeButton;
import game.hud.ItemSlot1Button;
import game.hud.ItemSlot2Button;
import game.hud.ItemSlot3Button;
import game.hud.ItemSlot4Button;
import game.hud.SecondarySkillButton;
import game.hud.SkillButton;
import game.input.InputState;

import java.util.Arrays;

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
    /**
     * Set by changeState to the state being left, even when it equals the new one.
     */
    public static int prevState;
    public static boolean running;
    public static boolean gameLoaded;
    public static boolean gameRunning;
    public static boolean inputLocked;
    public static int frameCounter;
    public static int menuReturnFlag;
    public static boolean paused;
    public static boolean pausedFlag;
    /** The end-of-stage action (win or loss) plays: HUD presses and the monsters wait. */
    public static boolean endingPlaying;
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
    /**
     * Pool slot of each scene actor by actor id, -1 when it is not in the pool; it must be
     * allocated before selectLevel, which only fills it.
     */
    public static short[] actorIndexMap;
    public static long[] actorMaskLong;
    /**
     * Head of the active list, -1 when empty; nextActiveActor[slot] gives the next slot, -1 at the
     * end.
     */
    public static int firstActiveActor = -1;
    public static int[] nextActiveActor;
    /**
     * The slot after the one updateBattle is running; -1 outside that loop.
     */
    public static int headSlot = -1;
    public static Actor focusActor;
    /**
     * -1 when no scene script runs; at 0 or above updateBattle counts sceneTick and lets actors
     * with a stateIndex play their frames.
     */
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
    public static int selectedHero;
    public static boolean hardMode;
    public static boolean demoMode;
    public static boolean mirrorStats;
    public static boolean perChapterStats;
    public static boolean animEnabled;
    public static boolean useSharedStats;
    /** Stage animations also load the header banks (GameData.headerA to headerE). */
    public static boolean extendedMode = true;
    public static boolean frozen;
    public static boolean talking;
    public static boolean storyPlaying;
    public static boolean levelCleared;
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
    /** A direction button is held: the hero keeps running (BattleState's run state). */
    public static boolean directionHeld;
    public static boolean directionHeldCopy;
    public static boolean skillLock;
    public static int skillPressTimer;
    /**
     * Filled at start-up (state 0) from defaultpic/number0 to number2.
     */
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

    // ---- sound, ads, payment
    public static boolean musicOn;
    /** Sound effects play (SoundPlayer.playEffect); the main menu's music button toggles it. */
    public static boolean soundOn;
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
    public static int rewardTier1;
    public static int rewardTier2;
    public static int rewardTier3;
    /** Heroes 1 and 2 open at stages 20 and 40; hero 0 is always open. */
    public static boolean[] heroUnlocked = new boolean[3];
    public static boolean[] unlockedHero1 = new boolean[100];
    public static boolean[] unlockedHero2 = new boolean[100];
    public static boolean[] unlockedHero3 = new boolean[100];
    public static boolean[] primaryLevels = new boolean[4];
    public static boolean[] secondaryLevels = new boolean[4];
    public static boolean[] tertiaryLevels = new boolean[4];
    public static boolean[] stageFlags = new boolean[4];
    public static int goldCount;
    public static int skillCount;
    public static int gemCount;
    public static int honorCount;
    public static int toolCount;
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

    /** Sound effects by id and music tracks by musicMode (0 menus, 1 battle); see assets/sound. */
    static final String[] EFFECT_FILES = new String[35];
    /**
     * Indexed by musicMode; MUSIC_LOOPS holds one flag per track.
     */
    static final String[] MUSIC_FILES = { "sound/music0.wav", "sound/music1.wav" };
    static final boolean[] MUSIC_LOOPS = { true, true };
    static {
        for (int i = 0; i < EFFECT_FILES.length; i++) {
            // %02d pads ids under 10: id 7 gives sound/effect07.wav, id 34 sound/effect34.wav.
            EFFECT_FILES[i] = String.format("sound/effect%02d.wav", i);
        }
    }
    /** The map asset every stage reads its map from; the map id is the stage index. */
    static final String MAP_FILE = "bin/map.bin";
    /** Frame time of the game loop, in milliseconds. */
    public static final int FRAME_MS = 50;
    /** Frames between two presses of the skill button that it takes. */
    static final int SHOT_FRAMES = 6;
    /** Size of the actor pool: scene actors and the ones spawned at run time share it. */
    static final int MAX_ACTORS = 128;

    /**
     * Main looper: update and drawing run on the UI thread, so the touch and key handlers never
     * run in the middle of a frame.
     */
    private static final Handler loop = new Handler(Looper.getMainLooper());
    private static final Runnable tick = new Runnable() {
        public void run() {
            update();
            if (instance != null) {
                instance.invalidate();
            }
            // Posted again after the work, so a slow frame delays the next one instead of piling
            // up; the period is FRAME_MS plus the frame's own time.
            loop.postDelayed(this, FRAME_MS);
        }
    };
    /** Class id of the actor that the next spawnActor(-1, ...) copies, see Actor.createActor. */
    private static int pendingClassId = -1;
    /**
     * Maps the base size (GameData.baseWidth x baseHeight) to view pixels; toBase, its inverse,
     * maps touches back.
     */
    private final Matrix toScreen = new Matrix();
    private final Matrix toBase = new Matrix();
    /**
     * Scratch array for onDraw's depth sort, sized to the pool so every active actor fits.
     */
    private final Actor[] drawOrder = new Actor[MAX_ACTORS];

    static {
        for (int i = 0; i < frontActors.length; i++) {
            frontActors[i] = new Actor();
        }
        for (int i = 0; i < backActors.length; i++) {
            backActors[i] = new Actor();
        }
        honorFrames = new Actor();
        heroUnlocked[0] = true;
        // The first skill of the first line is owned from the start; the others are bought in turn.
        primaryLevels[0] = true;
        giveStarter = true;
        // Created once; selectLevel reuses this object for every stage.
        player = new BattleState();
    }

    public CGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each new view replaces instance, so the loop redraws only the newest one.
        instance = this;
        // Needed for onKeyDown and onKeyUp to receive the direction keys.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Enters a state and does the work that its callers leave to it: start-up loads the data and
     * goes on to the main menu, 26 leaves the battle, 30 shows the result page.
     */
    public static void changeState(int newState) {
        prevState = state;
        state = newState;
        switch (newState) {
        case 0:
            GameData.loadBaseConfig();
            // Both hold the last index; e.g. 60 stages give 59.
            lastStageIndex = finalLevel = GameData.levelCount - 1;
            EngineActivity.soundPlayer.loadEffects(EFFECT_FILES, appContext);
            EngineActivity.soundPlayer.loadMusic(MUSIC_FILES, appContext, MUSIC_LOOPS);
            for (int i = 0; i < numberIcons.length; i++) {
                numberIcons[i] = BitmapLoader.load("number" + i);
            }
            dialog = new MyDialog(appContext);
            dialog.initDialogList();
            // Removing first keeps a single tick running if start-up happens again.
            loop.removeCallbacks(tick);
            loop.postDelayed(tick, FRAME_MS);
            gameLoaded = true;
            // Recursive: state becomes 2 and prevState 0 before this call returns.
            changeState(2);
            break;
        case 2:
            menuReturnFlag = 0;
            switchForm(2);
            break;
        case 26:
            if (pauseRequested) {
                // Cleared first, so a later state 26 without a new request goes to the menu.
                pauseRequested = false;
                selectLevel(levelIndex);
            } else {
                changeState(2);
            }
            break;
        case 30:
            // A win opens the next stage for the Start buttons' resume logic; a win of the last
            // stage marks it 2, which makes them start over. A loss marks nothing.
            if (endReason == 1 && levelIndex < lastStageIndex) {
                RateDialog.levelStates[levelIndex + 1] = 1;
            } else if (endReason == 1) {
                RateDialog.levelStates[lastStageIndex] = 2;
            }
            honorFrames.animCurrent = new AnimationPlayer(GameData.spriteBanks[63]);
            switchForm(8);
            break;
        default:
            break;
        }
    }

    private static void switchForm(final int form) {
        EngineActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                // runOnUiThread runs at once on the UI thread and later from other threads, so the
                // form may change after changeState returns.
                EngineActivity.formManager.switchForm(form);
            }
        });
    }

    /** Presses key number key (bit key of InputState's masks) for the coming frame. */
    public static void triggerKey(int key) {
        // Key 0 sets mask 1, key 3 mask 8; update clears pressedKeys after the next frame.
        InputState.pressedKeys |= 1 << key;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int mask = keyMask(keyCode);
        // held stays until onKeyUp; pressed lasts only until the end of the next update.
        InputState.heldKeys |= mask;
        InputState.pressedKeys |= mask;
        // Direction keys are consumed; other keys, such as Back, go to the View's default
        // handling.
        return mask != 0 || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        InputState.heldKeys &= ~keyMask(keyCode);
        // The same mask test as onKeyDown, so only direction keys are consumed.
        return keyMask(keyCode) != 0 || super.onKeyUp(keyCode, event);
    }

    /** The InputState mask of a direction key: 1 up, 2 down, 4 left, 8 right. */
    private static int keyMask(int keyCode) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
            return 1;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            return 2;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            return 4;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            return 8;
        default:
            return 0;
        }
    }

    /** Asks whether to leave the game; OK saves and closes the activity. */
    public void showExitDialog() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.app_name).setMessage(R.string.exit_game)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        // Saved before finish, while the game state is still in memory.
                        EngineActivity.saveGame();
                        EngineActivity.instance.finish();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /** One frame of the current state; only the battle has work of its own each frame. */
    static void update() {
        frameCounter++;
        // Battle frames stop while paused or while the activity is not resumed; the loop itself
        // keeps ticking.
        if (state == 4 && !paused && EngineActivity.resumed) {
            updateBattle();
        }
        // Cleared every frame in every state, so a press the battle did not read is lost.
        InputState.pressedKeys = 0;
    }

    /**
     * Loads a stage and starts the battle: the scene, its animations and map, the flyers, the hero
     * as CGame.player and every scene actor that starts active.
     */
    public static void selectLevel(int level) {
        levelIndex = level;
        // Chapter, slot offset and mode all follow the chosen hero (0 to 2).
        chapterIndex = slotOffset = gameMode = selectedHero;
        GameData.loadScene(level);
        Animation.loadAnimations("bin/animation.bin", Animation.buildFrameList(level), GameData.spriteBanks,
                GameData.spriteFrames);
        // Set after loadAnimations, so Animation uses the frames of this stage.
        Animation.frames = GameData.spriteFrames;
        MapData map = MapData.getInstance();
        map.load(level, MAP_FILE);
        // The camera may scroll over the whole map, in pixels from 0,0.
        Camera.scrollLimits = new short[] { 0, 0, (short) map.pixelWidth, (short) map.pixelHeight };
        Camera.locked = false;
        Camera.target = null;
        Camera.setFollowEnabled(true);
        Monster.spawnStep = 0;
        Monster.turnCount = 0;
        mapLayer = new TileCache(map);
        TileCache.useCache = true;
        TileCache.initCache();
        FlyerManager.clearSlots();
        // A fresh pool each stage: actors of the last stage are dropped, not reused.
        actors = new Actor[MAX_ACTORS];
        nextActiveActor = new int[MAX_ACTORS];
        firstActiveActor = -1;
        headSlot = -1;
        // actorIndexMap must already exist; Arrays.fill throws on null.
        Arrays.fill(actorIndexMap, (short) -1);
        sceneIndex = -1;
        focusActor = null;
        playerDead = false;
        stepFlag = false;
        endReason = 0;
        paused = false;
        endingPlaying = false;
        BattleState.killCount = 0;
        BattleState.battleTicks = 0;
        BattleState.crystalBonus = 0;
        // The hero object outlives the stages: its slot and its animations (of the hero chosen
        // now) are set up again.
        player.slotIndex = -1;
        player.releaseAnims();
        // Loaded in id order; each goes to the head of the list, so the active list runs in
        // reverse id order.
        for (int id = 0; id < GameData.sceneTotal; id++) {
            spawnActor(id, false);
        }
        // A new hero gets its kit; every stage rebuilds the hero's stats from its scene attributes,
        // at full HP. Enemies attack only a hero that is in the fight.
        if (player.items.isEmpty()) {
            player.initPlayer();
        } else {
            player.rebuildStats();
        }
        player.inWater = true;
        player.updateCamera();
        mapLayer.updateCache(Camera.viewX, Camera.viewY, true);
        switchForm(0);
        applyMusic(true);
        // State 4 comes last, so update runs the battle only once the stage is fully loaded.
        changeState(4);
    }

    /**
     * One battle frame: every active actor thinks and animates, then the flyers and the camera
     * move, and the end of the stage is checked.
     */
    private static void updateBattle() {
        // headSlot holds the next slot before the actor runs, so an actor may unlink itself
        // without breaking the walk; actors spawned during the walk go to the head and first run
        // next frame.
        for (int slot = headSlot = firstActiveActor; slot != -1; slot = headSlot) {
            headSlot = nextActiveActor[slot];
            Actor a = actors[slot];
            if (sceneIndex >= 0 && a.stateIndex >= 0) {
                a.updateFrame();
            } else {
                a.updateAiLogic();
            }
            if (a.chainAction) {
                a.tickChain();
            } else {
                a.releaseEffects();
            }
            a.tickStun();
            if (a.knockback) {
                a.decayKnockback();
            }
            // A run-time actor (a shot, a summon) that has left the view by more than a screen
            // width gives up its slot unless it is kept (Actor.tryRelease).
            if (a.actorId < 0 && Math.abs((a.posX >> 8) - Camera.posX) > GameData.baseWidth && a.tryRelease()) {
                deactivateActor(slot);
            }
        }
        // -1 marks that no walk is running.
        headSlot = -1;
        BattleState.battleTicks++;
        // The skill button takes a new press once its timer (reset on each press) has run out.
        if (++skillPressTimer >= SHOT_FRAMES) {
            SkillButton.actionDone = false;
        }
        // One refresh updates all three texts, whichever flag was set.
        if (coinsDirty || gemsDirty || skillDirty) {
            coinsDirty = gemsDirty = skillDirty = false;
            GameRunView.goldText.setText(Integer.toString(player.getCoins()));
            GameRunView.crystalText.setText(Integer.toString(player.getGems()));
            GameRunView.skillButton.setText(Integer.toString(player.syncSkillCount()));
        }
        if (hudDirty || hpDirty || bloodPicked) {
            hudDirty = hpDirty = bloodPicked = false;
            // Bar = HP (stats[4]) over max HP (stats[5]) of HPLENG scaled to the screen; e.g.
            // HPLENG 100, screen 640, base 320, HP 50 of 200 gives 50 * 200 / 200 = 50. stats[5]
            // must not be 0.
            RateDialog.hmpView.setDrawLeng(player.stats[4] * (MyhmpView.HPLENG * EngineActivity.screenHeight
                    / GameData.baseHeight) / player.stats[5]);
            RateDialog.hmpView.postInvalidate();
        }
        if (crystalPicked) {
            crystalPicked = false;
            // One per crystal picked; selectLevel resets it.
            BattleState.crystalBonus++;
        }
        if (sceneIndex >= 0) {
            sceneTick++;
        }
        FlyerManager.update();
        (Camera.target != null ? Camera.target : player).updateCamera();
        mapLayer.updateCache(Camera.viewX, Camera.viewY, false);
        // Checked once: stepFlag and endReason stay set until selectLevel clears them. Death wins
        // over reaching the exit in the same frame.
        if (!stepFlag && endReason == 0) {
            if (playerDead) {
                endReason = 2;
            } else if (player.exitFlag) {
                endReason = 1;
            }
            if (endReason != 0) {
                stepFlag = true;
                // The camera position in the same 1/256 units as actor positions.
                cameraTarget = Camera.posX << 8;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Base size to view size; e.g. base 480 x 320 in a 1440 x 960 view scales by 3.
        toScreen.setScale((float) getWidth() / GameData.baseWidth, (float) getHeight() / GameData.baseHeight);
        // Kept for onTouchEvent; touches before the first draw use the identity matrix.
        toScreen.invert(toBase);
        canvas.save();
        canvas.concat(toScreen);
        // actors is null until the first selectLevel.
        if (state == 4 && actors != null) {
            currentCanvas.setCanvas(canvas, paint);
            mapLayer.drawMap(currentCanvas, Camera.viewX, Camera.viewY);
            // Actors are drawn in order of their depth layer (Actor.setDepth), lowest first.
            int count = 0;
            for (int slot = firstActiveActor; slot != -1; slot = nextActiveActor[slot]) {
                int i = count++;
                // Insertion sort; strict > keeps actors of equal depth in list order, so the later
                // one draws on top.
                for (; i > 0 && drawOrder[i - 1].depthLayer > actors[slot].depthLayer; i--) {
                    drawOrder[i] = drawOrder[i - 1];
                }
                drawOrder[i] = actors[slot];
            }
            for (int i = 0; i < count; i++) {
                Actor a = drawOrder[i];
                a.drawBackAnim(currentCanvas);
                a.drawActor(currentCanvas);
                // Only the hero draws its main animation layer.
                if (a == player) {
                    a.drawMainAnim(currentCanvas);
                }
                a.drawSideAnim(currentCanvas);
                a.drawAuraAnim(currentCanvas);
            }
            FlyerManager.drawSlots(currentCanvas);
            // Drawn after the world with the base transform still applied, so the buttons lie on
            // top in base coordinates.
            itemSlot1Button.draw(canvas);
            itemSlot2Button.draw(canvas);
            itemSlot3Button.draw(canvas);
            itemSlot4Button.draw(canvas);
            autoAttackButton.draw(canvas);
            chargeButton.draw(canvas);
            secondarySkillButton.draw(canvas);
            skillButton.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == 4) {
            // |= keeps an earlier DOWN until something else clears it.
            InputState.pressed |= event.getActionMasked() == MotionEvent.ACTION_DOWN;
            // A copy is transformed so the framework's event stays as it was; recycle returns the
            // copy to the pool.
            MotionEvent base = MotionEvent.obtain(event);
            base.transform(toBase);
            itemSlot1Button.onTouch(base);
            itemSlot2Button.onTouch(base);
            itemSlot3Button.onTouch(base);
            itemSlot4Button.onTouch(base);
            autoAttackButton.onTouch(base);
            chargeButton.onTouch(base);
            secondarySkillButton.onTouch(base);
            skillButton.onTouch(base);
            base.recycle();
        }
        // Always true, so the view gets the rest of each gesture, even outside the battle.
        return true;
    }

    /**
     * Puts an actor into a free slot of the pool and links it at the head of the active list.
     * actorId -1 makes a run-time actor of the class given by setPendingClassId; a scene actor
     * loads only when it starts active, unless force is set. Returns null when none loads.
     */
    public static Actor spawnActor(int actorId, boolean force) {
        int slot = 0;
        // A slot is free when empty or when its actor has slotIndex -1.
        while (slot < actors.length && actors[slot] != null && actors[slot].slotIndex >= 0) {
            slot++;
        }
        if (slot == actors.length) {
            return null;
        }
        int classId = actorId >= 0 ? GameData.sceneCodes[GameData.sceneOffsets[actorId]] : pendingClassId;
        // Class type 0 is the hero: the one player object is placed, never a new actor.
        Actor a = GameData.classTypes[classId] == 0 ? player : newActor(GameData.classTypes[classId]);
        if (a != player) {
            // A new actor starts without a slot; the player keeps the one it has.
            a.slotIndex = -1;
        }
        // On false nothing is linked, and the slot stays free.
        if (!a.loadActorState(slot, actorId, force)) {
            return null;
        }
        actors[slot] = a;
        // Linked at the head, so an actor spawned during updateBattle first runs next frame.
        nextActiveActor[slot] = firstActiveActor;
        firstActiveActor = slot;
        if (actorId >= 0) {
            // Only scene actors are mapped by id; run-time actors have no entry.
            actorIndexMap[actorId] = (short) slot;
            a.initState();
        }
        return a;
    }

    /** The actor subclass that runs a class type (GameData.classTypes). */
    private static Actor newActor(int type) {
        if (type == 20 || type == 23 || type == 31 || type == 101) {
            return new PlayerSprite();
        }
        if (type >= 58 && type <= 72 || type == 106) {
            return new NumberPuzzleSprite();
        }
        // Any class type not listed above runs as a Monster.
        return new Monster();
    }

    public static void setPendingClassId(int linkedActorId) {
        // The class is looked up now; a later spawnActor(-1, ...) uses it.
        pendingClassId = GameData.sceneCodes[GameData.sceneOffsets[linkedActorId]];
    }

    /** Unlinks the actor in slot from the active list; returns it, or null if it was not linked. */
    public static Object deactivateActor(int slot) {
        int prev = -1;
        // Walks the list to find slot's predecessor; cost grows with the number of active actors.
        for (int i = firstActiveActor; i != -1; prev = i, i = nextActiveActor[i]) {
            if (i == slot) {
                if (prev < 0) {
                    firstActiveActor = nextActiveActor[i];
                } else {
                    nextActiveActor[prev] = nextActiveActor[i];
                }
                // actors[slot] stays set; slotIndex -1 is what lets spawnActor reuse the slot.
                Actor a = actors[slot];
                a.slotIndex = -1;
                if (a.actorId >= 0) {
                    actorIndexMap[a.actorId] = -1;
                }
                return a;
            }
        }
        return null;
    }

    /** The scene script (GameData.typeIds index) that belongs to a scene actor, or -1. */
    public static int findLevelOfActor(int actorId) {
        // Linear search; the first match wins if an actor id appears twice.
        for (int i = 0; i < GameData.typeCount; i++) {
            if (GameData.typeIds[i] == actorId) {
                return i;
            }
        }
        return -1;
    }

    /** A scripted restart of the battle: the stage is loaded again. */
    public static void resetBattle() {
        pauseRequested = true;
        changeState(26);
    }

    /** Tells if the point x,y lies in box {left, top, right, bottom}. */
    public static boolean hitTestRect(int x, int y, short[] box) {
        // Right and bottom are included, unlike BitmapLoader.inRect.
        return x >= box[0] && x <= box[2] && y >= box[1] && y <= box[3];
    }

    /**
     * Draws an animation at its world position and advances it; true when its action has ended.
     */
    public static boolean renderAnim(Canvas2D g, AnimationPlayer anim) {
        anim.drawWithCamera(g);
        anim.advance();
        return anim.testFlag(4);
    }

    /** Draws the two soft key labels in the bottom corners of the screen. */
    public static void drawSoftKeys(Canvas2D g, String left, String right, int color) {
        g.setColor(color);
        // 2 pixels in from the base screen's edges.
        g.drawString(left, 2, GameData.baseHeight - 2, Canvas2D.LEFT | Canvas2D.BOTTOM);
        g.drawString(right, GameData.baseWidth - 2, GameData.baseHeight - 2, Canvas2D.RIGHT | Canvas2D.BOTTOM);
    }

    /**
     * Fills rewardTier1, rewardTier2 and rewardTier3 with 1 for each threshold that honor's
     * counter has reached (the thresholds of the honor description dialog).
     */
    public static void updateThresholds(int honor) {
        int[] counters = { goldCount, killCount, skillCount, gemCount, honorCount, toolCount };
        // honor 0 to 5 picks gold, kills, skills, gems, honor or tools; e.g. honor 1 with 1500
        // kills gives tiers 1, 1, 0.
        int value = counters[honor];
        int[] limits = HONOR_LIMITS[honor];
        rewardTier1 = value >= limits[0] ? 1 : 0;
        rewardTier2 = value >= limits[1] ? 1 : 0;
        rewardTier3 = value >= limits[2] ? 1 : 0;
    }

    /**
     * One row of three rising thresholds per honor, in the order of the counters in
     * updateThresholds.
     */
    private static final int[][] HONOR_LIMITS = { { 10, 200, 500 }, { 100, 1000, 10000 },
            { 3000, 10000, 30000 }, { 50, 500, 1000 }, { 50, 500, 1000 }, { 50, 500, 1000 } };

    /** Shows the weapon equipped in HUD item slot slot (0 to 3) as that slot's icon. */
    public static void setIconSlot(int slot) {
        RateDialog r = EngineActivity.rateDialog;
        // The chosen weapon's index in each slot's row of equipSelCoverNames.
        int[] index = { r.slot0Index, r.slot1Index, r.slot2Index, r.slot3Index };
        String icon = "defaultpic/" + GameRunView.equipSelCoverNames[slot][index[slot]] + ".png";
        switch (slot) {
        case 0:
            itemSlot1Button.setIcon(icon);
            break;
        case 1:
            itemSlot2Button.setIcon(icon);
            break;
        case 2:
            itemSlot3Button.setIcon(icon);
            break;
        default:
            itemSlot4Button.setIcon(icon);
            break;
        }
    }

    /**
     * The hero takes up the weapon of HUD item slot slot (1 to 4): its row of the weapon table
     * becomes the hero's, that slot is marked and the other slots can be pressed again.
     */
    public static void selectSlot(int slot) {
        RateDialog r = EngineActivity.rateDialog;
        // Table rows: slot 1 from 0, slot 2 from 3, slot 3 from 6, slot 4 from 8; e.g. slot 3 with
        // index 1 gives row 7.
        int[] row = { r.slot0Index, r.slot1Index + 3, r.slot2Index + 6, r.slot3Index + 8 };
        // slot is 1-based here, unlike setIconSlot's 0-based slot.
        BattleState.levelIndex = (short) row[slot - 1];
        String mark = "defaultpic/gamerunred7.png";
        itemSlot1Button.setOverlay(mark, slot == 1);
        itemSlot2Button.setOverlay(mark, slot == 2);
        itemSlot3Button.setOverlay(mark, slot == 3);
        itemSlot4Button.setOverlay(mark, slot == 4);
    }

    /**
     * With the activity that built them: ends the HUD buttons' polling threads and drops the
     * buttons, so the next activity builds its own (GameRunView.initialize).
     */
    public static void releaseButtons() {
        // Polling is stopped while the buttons are still reachable.
        itemSlot1Button.stopPolling();
        itemSlot2Button.stopPolling();
        itemSlot3Button.stopPolling();
        itemSlot4Button.stopPolling();
        autoAttackButton.stopPolling();
        chargeButton.stopPolling();
        secondarySkillButton.stopPolling();
        skillButton.stopPolling();
        // onDraw and onTouchEvent in state 4 need new buttons before they run again.
        itemSlot1Button = null;
        itemSlot2Button = null;
        itemSlot3Button = null;
        itemSlot4Button = null;
        autoAttackButton = null;
        chargeButton = null;
        secondarySkillButton = null;
        skillButton = null;
    }

    /** After an equip slot is bought: the HUD slots show the weapons now equipped. */
    public static void refreshBattleUi() {
        RateDialog r = EngineActivity.rateDialog;
        int[] items = { r.slot0Index, r.slot1Index, r.slot2Index, r.slot3Index };
        for (int slot = 0; slot < items.length; slot++) {
            // -1 means nothing equipped in that slot; its icon is left as it is.
            if (items[slot] != -1) {
                setIconSlot(slot);
            }
        }
    }

    /** Picks the menu (false) or battle (true) track and plays it, instead of the other, when music is on. */
    public static void applyMusic(boolean battle) {
        if (musicOn) {
            // Only the current track is paused, and only when music is on.
            EngineActivity.soundPlayer.pauseMusic(musicMode);
        }
        // Set even when music is off, so it always names the current screen's track.
        musicMode = battle ? 1 : 0;
        if (musicOn) {
            EngineActivity.soundPlayer.playMusic(musicMode);
        }
    }
}
