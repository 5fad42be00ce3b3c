/*
 * Drives the game through a real EngineActivity under Robolectric on an 800 x 480 landscape
 * screen, clicking views by id and stepping time one FRAME_MS at a time. The game keeps its state
 * in static fields of CGame, RateDialog and BattleState, so start() resets the ones that carry
 * over before building a fresh activity, and several tests set fields directly to jump to a case.
 * The state numbers checked are 2 on the main menu, 4 in a stage, 20 on the equip panel after the
 * honor press and 30 on the result page. The helpers chain: startStage opens the first stage,
 * runRight plays it and winStage ends it with a win.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

import game.actor.Actor;
import game.actor.BattleState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The game's own jobs through the real activity: start-up, a stage started from a Start button
 * and played by the HUD buttons, its end on the result page, and the way back to the menus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CGameTest {
    /**
     * Kept so the lifecycle test can pause, stop and destroy the same activity the other tests
     * use.
     */
    private ActivityController<EngineActivity> controller;
    private EngineActivity activity;

    @Before
    public void start() {
        // Gives every media source a 1000 ms duration and no preparation delay, so the shadow
        // player can load each music file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The hero outlives an activity: each test's first stage gives it a new kit.
        CGame.player.items.clear();
        // So are the stage progress (each test starts at stage 1 with hero 1, heroes 2 and 3
        // locked) and the latch of a result page that a test left open.
        Arrays.fill(RateDialog.levelStates, (short) 0);
        CGame.selectedHero = 0;
        CGame.heroUnlocked[1] = false;
        CGame.heroUnlocked[2] = false;
        CGame.honorMusicPlayed = false;
        controller = Robolectric.buildActivity(EngineActivity.class).setup();
        activity = controller.get();
        // Runs the tasks posted during start-up, so the main menu is shown before a test looks for
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each call moves the clock by FRAME_MS and runs what falls due, so frames(120) plays
            // 120 frames of game time.
            ShadowLooper.idleMainLooper(CGame.FRAME_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id) + " not shown", view);
        view.performClick();
        // Idles after the click so work the click posts is done before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickInDialog(int id) {
        // Uses the most recently shown dialog, so call it right after the click that opened that
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the main menu through the hero panel's Start into the first stage. */
    private void startStage() {
        click(R.id.mainstart);
        click(R.id.equipStartbtn1);
        // Two frames let the stage load before callers check that the state is 4.
        frames(2);
    }

    /** Holds the right-arrow button until the state leaves the battle or the frames run out. */
    private void runRight(int maxFrames) {
        // Stops as soon as the state leaves 4, as on a win or a death; presses again whenever
        // aiState is 0, the value the hero returns to after the arrow is released, so a run that
        // stopped starts again.
        for (int i = 0; i < maxFrames && CGame.state == 4; i++) {
            if (CGame.player.aiState == 0) {
                CGame.chargeButton.onPress();
            }
            frames(1);
        }
    }

    @Test
    public void startUpShowsTheMainMenuWithItsDialogsReady() {
        // Start-up ends on state 2, the main menu.
        assertEquals(2, CGame.state);
        assertNotNull(activity.findViewById(R.id.mainstart));
        assertNotNull(CGame.dialog);
        assertNotNull(CGame.instance);
    }

    @Test
    public void musicAndEffectsThatFailedToLoadAreSkipped() {
        // A phone that can't open the music tracks.
        DataSource.setFileDescriptorTransform((fd, offset) -> "unplayable");
        // The transform maps every opened file to the "unplayable" source and the shadow throws
        // IOException for that source, so every track fails to load.
        ShadowMediaPlayer.addException(DataSource.toDataSource("unplayable"), new IOException("unplayable"));
        // A new activity is built after both settings so its sounds load through the failing
        // player.
        activity = Robolectric.buildActivity(EngineActivity.class).setup().get();
        CGame.musicOn = true;
        CGame.soundOn = true;
        startStage();
        assertEquals(4, CGame.state);
        // The index is one past the last effect file; the test passes if neither the stage start
        // nor this call throws.
        EngineActivity.soundPlayer.playEffect(CGame.EFFECT_FILES.length);
    }

    @Test
    public void startLoadsTheStageAndHeldArrowRunsTheHero() {
        startStage();
        assertEquals(4, CGame.state);
        // The game view placed in the layout is CGame.instance itself.
        assertSame(CGame.instance, activity.findViewById(R.id.gameview));
        int walkers = 0;
        // Active actors form a linked list: firstActiveActor starts it, nextActiveActor[slot]
        // gives the next slot and -1 ends it.
        for (int slot = CGame.firstActiveActor; slot != -1; slot = CGame.nextActiveActor[slot]) {
            Actor a = CGame.actors[slot];
            walkers += a instanceof game.actor.Monster ? 1 : 0;
        }
        assertTrue(walkers > 0);
        int x = CGame.player.posX;
        // One press keeps the arrow held until onRelease, so five frames move the hero right.
        CGame.chargeButton.onPress();
        frames(5);
        assertTrue(CGame.player.posX > x);
        CGame.chargeButton.onRelease();
        frames(3);
        // Three frames after the release the hero is back at aiState 0.
        assertEquals(0, CGame.player.aiState);
    }

    /** Wins the first stage and waits on the result page until its honor can be pressed. */
    private void winStage() {
        startStage();
        // Up to 400 frames of running right; the loop ends early once the state leaves 4.
        runRight(400);
        assertEquals(30, CGame.state);
        // State 30 with endReason 1 is a win; the loss tests use endReason 2.
        assertEquals(1, CGame.endReason);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.heroHonor));
        // The honor animation advances as the window is drawn, the way the screen would.
        android.graphics.Canvas screen = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(800, 480, android.graphics.Bitmap.Config.ARGB_8888));
        // 80 draws of the decor view, each followed by one frame, before the honor is pressed.
        for (int i = 0; i < 80; i++) {
            activity.getWindow().getDecorView().draw(screen);
            frames(1);
        }
    }

    @Test
    public void reachingTheGoalWinsAndTheHonorPressReturnsToTheEquipPanelWithTheRewards() {
        winStage();
        // Coins read before the honor press, to show the reward lands with it.
        int coins = CGame.player.getCoins();
        click(R.id.heroHonor);
        assertEquals(20, CGame.state);
        assertNotNull(activity.findViewById(R.id.equipBuybtn));
        assertTrue(CGame.player.getCoins() > coins);
    }

    @Test
    public void aWonStageMakesStartPlayTheNextOne() {
        winStage();
        click(R.id.heroHonor);
        // equipStartbtn on the equip panel, not the hero panel's equipStartbtn1, starts the next
        // stage; levelIndex 1 is the second stage.
        click(R.id.equipStartbtn);
        assertEquals(4, CGame.state);
        assertEquals(1, CGame.levelIndex);
    }

    @Test
    public void aLossMarksNoStageAndAWonLastStageMakesStartBeginAgain() {
        startStage();
        // Sets the end reason and jumps straight to the result page without playing; losing stage
        // 1 leaves levelStates[1], the next stage's slot, at 0.
        CGame.endReason = 2;
        CGame.changeState(30);
        assertEquals(0, RateDialog.levelStates[1]);
        // Every stage is open; a win of the last one starts the stages over.
        Arrays.fill(RateDialog.levelStates, 0, CGame.lastStageIndex + 1, (short) 1);
        CGame.levelIndex = CGame.lastStageIndex;
        CGame.endReason = 1;
        CGame.changeState(30);
        // Back to the main menu (state 2), so startStage begins from there and the stage after the
        // last wraps to index 0.
        CGame.changeState(2);
        shadowOf(Looper.getMainLooper()).idle();
        startStage();
        assertEquals(0, CGame.levelIndex);
    }

    @Test
    public void theResultPageShowsTheBattleTime() {
        startStage();
        BattleState.battleTicks = 100;
        CGame.endReason = 2;
        // Entering state 30 with battleTicks set by hand fills the result page, so the time is
        // read without playing.
        CGame.changeState(30);
        shadowOf(Looper.getMainLooper()).idle();
        // 100 ticks of 67: 6 and 700 thousandths, which is 42 sixtieths.
        assertEquals("6'42", ((android.widget.TextView) activity.findViewById(R.id.passtime)).getText().toString());
    }

    @Test
    public void startingStageTwentyOneOpensHeroTwo() {
        // A save whose progress has reached stage 21.
        Arrays.fill(RateDialog.levelStates, 0, 21, (short) 1);
        startStage();
        // levelIndex 20 is stage 21 counted from 1, and heroUnlocked[1] is hero 2.
        assertEquals(20, CGame.levelIndex);
        assertTrue(CGame.heroUnlocked[1]);
    }

    @Test
    public void theHeroChosenOnTheHeroPanelPlaysTheStage() {
        // Hero 3 was opened by earlier progress.
        CGame.heroUnlocked[2] = true;
        click(R.id.mainstart);
        // hero3btn picks hero 3, stored 0-based as selectedHero 2; heroUnlocked[2] is set before
        // the click.
        click(R.id.hero3btn);
        click(R.id.equipStartbtn1);
        frames(2);
        assertEquals(4, CGame.state);
        assertEquals(2, CGame.selectedHero);
        // Hero 3's stats[5] is 400 once its stage has loaded.
        assertEquals(400, CGame.player.stats[5]);
    }

    @Test
    public void aNewHeroWearsItsStartingWeaponAndArmorWithBothBonuses() {
        startStage();
        // The weapon (item 0) stays worn in slot 20; crit rates 5 (weapon) and 6 (armor) add up.
        assertEquals(0, CGame.player.stats[20]);
        assertEquals(11, CGame.player.stats[3]);
    }

    @Test
    public void theHeldSkillButtonShootsAndTheBulletsKillAWalker() {
        startStage();
        // A walker only turns to fight once the hero comes near.
        runRight(15);
        // Releasing the arrow keeps the hero in place while it shoots.
        CGame.chargeButton.onRelease();
        // The current bullet count is the FIELD_CUR column of the weapon row that
        // BattleState.levelIndex points to.
        int bullets = BattleState.levelTable[BattleState.levelIndex][StatGauge.FIELD_CUR];
        CGame.skillButton.onPress();
        // Presses again every frame, for at most 300 frames, until the first kill.
        for (int i = 0; i < 300 && BattleState.killCount == 0; i++) {
            frames(1);
            CGame.skillButton.onPress();
        }
        assertTrue(BattleState.levelTable[BattleState.levelIndex][StatGauge.FIELD_CUR] < bullets);
        assertTrue(BattleState.killCount > 0);
    }

    @Test
    public void runningOverGoldAddsItToTheHeroAndTheCounter() {
        startStage();
        int coins = CGame.player.getCoins();
        // One frame of running at a time, at most 100, until the coin count changes; the first
        // gold picked up must be worth exactly 100.
        for (int i = 0; i < 100 && CGame.player.getCoins() == coins; i++) {
            runRight(1);
        }
        assertEquals(coins + 100, CGame.player.getCoins());
        // One more frame so the HUD's gamegold text catches up with the new count.
        frames(1);
        assertEquals(Integer.toString(coins + 100),
                ((android.widget.TextView) activity.findViewById(R.id.gamegold)).getText().toString());
    }

    @Test
    public void theSkillButtonSpendsOneSkillOnASummon() {
        startStage();
        // adjustPrimaryCount(2) runs before the count is read, so the baseline includes it and the
        // click must take exactly one away.
        CGame.player.adjustPrimaryCount(2);
        int skills = CGame.player.syncSkillCount();
        click(R.id.gamerunSkill);
        assertEquals(skills - 1, CGame.player.syncSkillCount());
        // aiState 14 right after the click is the summon action.
        assertEquals(14, CGame.player.aiState);
    }

    @Test
    public void anItemSlotHandsTheHeroItsWeaponRow() {
        startStage();
        // With slot1Index set to 1, slot button 2 sets BattleState.levelIndex to 4; slot button 1
        // sets it to whatever slot0Index holds.
        EngineActivity.rateDialog.slot1Index = 1;
        CGame.itemSlot2Button.onPress();
        assertEquals(4, BattleState.levelIndex);
        CGame.itemSlot1Button.onPress();
        assertEquals(EngineActivity.rateDialog.slot0Index, BattleState.levelIndex);
    }

    @Test
    public void theHeroDeathLosesToTheResultPage() {
        startStage();
        // Energy 0, stats[4] 0 and this flag are set together; 120 frames give the death time to
        // reach the result page with endReason 2.
        CGame.player.setEnergy(0);
        CGame.player.stats[4] = 0;
        CGame.player.setFlag(1074790400);
        frames(120);
        assertTrue(CGame.playerDead);
        assertEquals(30, CGame.state);
        assertEquals(2, CGame.endReason);
    }

    @Test
    public void pauseRestartLoadsTheStageAgain() {
        startStage();
        // Start position, compared after the restart to show the stage was loaded again.
        int start = CGame.player.posX;
        runRight(10);
        assertTrue(CGame.player.posX > start);
        click(R.id.gamepause);
        // pauseresume in the pause dialog, then titledialogok in the dialog that click opens.
        clickInDialog(R.id.pauseresume);
        clickInDialog(R.id.titledialogok);
        frames(2);
        assertEquals(4, CGame.state);
        // The reloaded stage runs unpaused, with the hero back at its start position.
        assertFalse(CGame.paused);
        assertEquals(start, CGame.player.posX);
    }

    @Test
    public void backKeyInBattleOpensThePauseDialogAndOnTheMenusAsksToLeave() {
        startStage();
        // The back key is sent straight to the activity, as the system would deliver it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // About half the time the leave dialog comes up over the pause dialog as well.
        Dialog pause = null;
        // Takes the last showing dialog that has a pauseback view, whether or not the leave dialog
        // is also up.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.pauseback) != null) {
                pause = d;
            }
        }
        assertNotNull(pause);
        // pausemain leads back to the menus, state 2.
        pause.findViewById(R.id.pausemain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closes every dialog shown so far, so the alert checked at the end is one opened by the
        // next back key.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        assertEquals(2, CGame.state);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // On the menus the back key opens an AlertDialog asking to leave.
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theHudButtonsStopPollingWithTheActivityAndTheNextActivityBuildsItsOwn()
            throws InterruptedException {
        startStage();
        List<Thread> pollers = new ArrayList<>();
        // Collects live threads whose class is in game.hud and comes from CGame's class loader,
        // which leaves out threads started in other Robolectric sandboxes.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith("game.hud.")
                    && t.getClass().getClassLoader() == CGame.class.getClassLoader()) {
                pollers.add(t);
            }
        }
        // At least eight pollers run while a stage is up.
        assertTrue(pollers.size() >= 8);
        // Destroying the activity must end each poller within 1 s.
        controller.pause().stop().destroy();
        for (Thread t : pollers) {
            t.join(1000);
            assertFalse(t.isAlive());
        }
        // A fresh activity gets its own pollers, shown by the held arrow moving the hero again.
        activity = Robolectric.buildActivity(EngineActivity.class).setup().get();
        startStage();
        int x = CGame.player.posX;
        runRight(5);
        assertTrue(CGame.player.posX > x);
    }

    @Test
    public void honorThresholdsCountOneForEachLevelReached() {
        // Gold thresholds are 10, 200 and 500.
        CGame.goldCount = 200;
        // With goldCount 200 the 10 and 200 thresholds are reached and 500 is not, so the three
        // tier counters add up to 2.
        CGame.updateThresholds(0);
        assertEquals(2, CGame.rewardTier1 + CGame.rewardTier2 + CGame.rewardTier3);
    }
}
