package scratch;

import android.os.Looper;
import com.bellebex.glorywar.engine.EngineActivity;
import game.CGame;
import game.actor.Actor;
import game.camera.Camera2;
import game.data.GameData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import java.util.concurrent.TimeUnit;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DebugScratch {
    @Test
    public void run() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        EngineActivity a = Robolectric.buildActivity(EngineActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CGame.selectLevel(0);
        for (int f = 0; f < 80; f++) {
            if (f == 5) { System.out.println("before pf2=" + CGame.pausedFlag2 + " water=" + CGame.player.inWater + " gp=" + CGame.gamePaused + " ai=" + CGame.player.aiState+" act="+CGame.player.actionId); CGame.chargeButton.onPress(); System.out.println("after ai=" + CGame.player.aiState + " velX=" + CGame.player.velX); }
            if (f == 5) CGame.chargeButton.onPress();
            if (f == 12) CGame.chargeButton.onHold();
            if (f == 25) { CGame.skillButton.onPress(); System.out.println("press ai=" + CGame.player.aiState + " act=" + CGame.player.actionId + " cur=" + game.actor.BattleState.levelTable[game.actor.BattleState.levelIndex][2] + " lvl=" + game.actor.BattleState.levelIndex); }
            if (f == 45) CGame.skillButton.onRelease();
            ShadowLooper.idleMainLooper(CGame.FRAME_MS, TimeUnit.MILLISECONDS);
            if (f >= 5 && f <= 9) System.out.println("f" + f + " ai=" + CGame.player.aiState + " pos=" + CGame.player.posX + " vel=" + CGame.player.velX + " act=" + CGame.player.actionId + " altMode=" + CGame.altMode);
            if (f % 10 == 9) dump(f);
            if (f >= 27 && f <= 40 && CGame.actors[8] != null && CGame.actors[8].slotIndex >= 0) { short[] b1 = new short[4], b2 = new short[4]; CGame.actors[8].fillCollideBox(1, b1); CGame.actors[4].fillCollideBox(1, b2); System.out.println("bullet " + java.util.Arrays.toString(b1) + " enemy " + java.util.Arrays.toString(b2) + " fc=" + GameData.tileFlagsC[3] + " face=" + CGame.actors[8].isFacingTarget(CGame.actors[4]) + " hitX=" + CGame.actors[8].hitX); }
            if (f >= 25 && f <= 40) { game.actor.BattleState h = CGame.player; short[] b = h.animCurrent.frameBuffer; System.out.println("f" + f + " ai=" + h.aiState + " act=" + h.actionId + " seq=" + h.animCurrent.sequenceIndex + " tick=" + h.animCurrent.frameTick + " atk=" + b[4] + "," + b[5] + "," + b[6] + "," + b[7] + " ready=" + h.isAnimReady() + " cur=" + game.actor.BattleState.levelTable[0][2]); }
            if (f % 10 == 0) System.out.println("f" + f + " state " + CGame.state + " hero " + (CGame.player.posX >> 8) + " ai " + CGame.player.aiState + " hp " + CGame.player.stats[4] + " kills " + game.actor.BattleState.killCount + " coins " + CGame.player.getCoins() + " exit " + CGame.player.exitFlag + " end " + CGame.endReason + " step " + CGame.stepFlag);
        }
    }
    static void dump(int f) {
        System.out.println("frame " + f + " state " + CGame.state + " cam " + Camera2.viewX + "," + Camera2.viewY);
        for (int i = CGame.firstActiveActor; i != -1; i = CGame.nextActiveActor[i]) {
            Actor x = CGame.actors[i];
            System.out.println("  slot " + i + " id " + x.actorId + " class " + x.classId + " type " + GameData.tileIndexB[x.classId]
                + " pos " + (x.posX >> 8) + "," + (x.posY >> 8) + " ai " + x.aiState + " act " + x.actionId + " anim " + (x.animCurrent != null) + " flags " + Integer.toHexString(x.flagBits) + " hp " + x.stats[4]);
        }
    }
}
