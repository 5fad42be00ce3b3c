package com.bellebex.glorywar.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bellebex.form.FormManager;

import game.CGame;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game under Robolectric and plays a script of input as a player would give it.
 * Steps, comma separated on the command line or one a line in a file given as @file:
 * "tap X Y [FRAMES]" (window pixels, held for FRAMES frames, default 1), "tap ID" (a view by its
 * id name), "back", "tilt DEGREES", "wait FRAMES". Taps and back go to the window in front: a
 * screen of the app that the game started, else the topmost dialog, else the game's. After each
 * step a picture of what shows goes to target/play/ and the form and state are printed. It only
 * hosts the game: the game's own loop does the rest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Play {
    static final File OUT = new File("target/play");
    static ActivityController<EngineActivity> game;
    static EngineActivity activity;
    /** An activity of the app that the game started, while it is in front. */
    static ActivityController<? extends Activity> started;
    /** What the window is drawn into each frame, as a screen would; the game's views animate as they draw. */
    static Canvas screen;

    public static void main(String[] args) {
        // The words are joined with spaces so a script can be passed as several shell words; only
        // commas separate the steps.
        System.setProperty("play.script", String.join(" ", args));
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.out));
        // Exits 0 only when every step ran without failing.
        System.exit(core.run(Play.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        String script = System.getProperty("play.script", "");
        List<String> steps = new ArrayList<>();
        if (script.startsWith("@")) {
            // With @file, each line of the file is one step.
            steps.addAll(Files.readAllLines(Paths.get(script.substring(1))));
        } else {
            // An empty script splits into one empty step, which the loop skips.
            steps.addAll(Arrays.asList(script.split(",")));
        }
        OUT.mkdirs();
        // Robolectric's MediaPlayer plays only sources it has been told about; the music is any length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        game = Robolectric.buildActivity(EngineActivity.class).setup();
        activity = game.get();
        // 800 x 480 pixels matches the w800dp-h480dp qualifier, since one dp is one pixel at mdpi.
        screen = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
        frames(2);
        report(0, "start");
        int n = 1;
        for (String step : steps) {
            String[] w = step.trim().split("\\s+");
            // A blank line or a trailing comma gives an empty first word. It is skipped without
            // taking a step number, so picture numbers count only the steps that ran.
            if (w[0].isEmpty()) {
                continue;
            }
            try {
                // This order matters. The step runs, then one frame lets the game act on it, then
                // any activity it started is brought in front. That way the report shows the
                // window now in front.
                step(w);
                frames(1);
                startedActivity();
            } catch (Exception e) {
                // A failure is reported with its step number and text. The remaining steps do not
                // run.
                throw new AssertionError("step " + n + " [" + step.trim() + "] failed: " + e, e);
            }
            report(n++, step.trim());
        }
    }

    static void step(String[] w) {
        switch (w[0]) {
        case "tap":
            View root = window();
            // "tap X Y [FRAMES]" has at least three words. "tap ID" has two. A bare "tap" throws
            // on w[1], and that is reported as a failed step.
            if (w.length >= 3) {
                touch(root, Float.parseFloat(w[1]), Float.parseFloat(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
            } else {
                // The id is looked up only in the window in front, so a view of a window behind it
                // is not found.
                View v = root.findViewById(activity.getResources().getIdentifier(w[1], "id", activity.getPackageName()));
                if (v == null) {
                    throw new IllegalArgumentException("no view " + w[1] + " in the window in front");
                }
                int[] at = new int[2];
                v.getLocationInWindow(at);
                // Touches the middle of the view, in window coordinates.
                touch(root, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 1);
            }
            break;
        case "back":
            // A phone sends the key down and up; a dialog closes on the up.
            window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            break;
        case "tilt":
            // The degrees go in the second value, the pitch of the orientation sensor; the other
            // two stay 0.
            SensorEvent e = SensorEventBuilder.newBuilder().setTimestamp(SystemClock.elapsedRealtimeNanos())
                    .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
                    .setValues(new float[] { 0, Float.parseFloat(w[1]), 0 }).build();
            // Given straight to the activity's listener method, not through the sensor manager.
            activity.onSensorChanged(e);
            break;
        case "wait":
            frames(Integer.parseInt(w[1]));
            break;
        default:
            throw new IllegalArgumentException("unknown step: " + String.join(" ", w));
        }
    }

    /**
     * The window in front: an activity the game started, else the topmost dialog still showing,
     * else the game's.
     */
    static View window() {
        // A started activity covers the game's dialogs as well.
        if (started != null) {
            return front().getWindow().getDecorView();
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the end, because a later dialog lies on top. Dismissed dialogs stay in the
        // list, so each one is checked for isShowing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return activity.getWindow().getDecorView();
    }

    /**
     * As a phone would: an activity of the app that was started comes up in front of the game,
     * and when it finishes the game comes back.
     */
    static void startedActivity() throws ClassNotFoundException {
        // The lifecycle order a phone follows on return: the finishing activity pauses, the game
        // restarts and resumes, then the finishing one stops and is destroyed.
        if (started != null && started.get().isFinishing()) {
            started.pause();
            game.restart().resume();
            started.stop().destroy();
            started = null;
        }
        // Taking the intent consumes it, so each start is handled once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ComponentName app = intent == null ? null : intent.getComponent();
        // Only activities of the game's own package are brought up. Intents for other apps are
        // dropped.
        if (app != null && app.getPackageName().equals(activity.getPackageName())) {
            // The game pauses before the new activity is created and stops after it is showing, as
            // on a phone.
            game.pause();
            started = Robolectric.buildActivity(Class.forName(app.getClassName()).asSubclass(Activity.class), intent).setup();
            game.stop();
        }
    }

    /** The activity in front: one the game started, else the game's. */
    static Activity front() {
        return started != null ? started.get() : activity;
    }

    /**
     * Touches and lets go. A list clicks its row the pressed-state duration after the finger lifts;
     * these frames and the one that ends every step let that happen in this step.
     */
    static void touch(View root, float x, float y, int hold) {
        long t = SystemClock.uptimeMillis();
        // The up event reuses the down time, so both belong to one gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(hold);
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Integer division rounds down. The frame that ends every step covers the remainder.
        frames(ViewConfiguration.getPressedStateDuration() / CGame.FRAME_MS);
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Runs one frame's worth of posted work, including the game's frame.
            ShadowLooper.idleMainLooper(CGame.FRAME_MS, TimeUnit.MILLISECONDS);
            // Drawing the front window advances views that animate as they draw.
            front().getWindow().getDecorView().draw(screen);
        }
    }

    /** A picture of what shows: the activity in front, and over the game's the dialogs still showing. */
    static void report(int n, String step) throws Exception {
        View root = front().getWindow().getDecorView();
        // A window not yet laid out has size 0, and Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are drawn only while the game is in front.
        for (int i = 0; i < shown.size() && started == null; i++) {
            Dialog d = shown.get(i);
            // A dialog listed more than once is drawn once, at its last place in the list, so it
            // stacks by its latest show.
            if (d.isShowing() && shown.lastIndexOf(d) == i) {
                View dv = d.getWindow().getDecorView();
                canvas.save();
                // Centred over the activity, as a dialog window is placed by default.
                canvas.translate((shot.getWidth() - dv.getWidth()) / 2f, (shot.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
                canvas.restore();
            }
        }
        // Files run step00, step01 and so on; past 99 the number takes three digits.
        File file = new File(OUT, String.format("step%02d.png", n));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The field is private and read by name. Renaming it fails only at run time.
        Field form = FormManager.class.getDeclaredField("currentIndex");
        form.setAccessible(true);
        System.out.println("step " + n + " [" + step + "]: form " + form.get(EngineActivity.formManager)
                + ", state " + CGame.state + " -> " + file);
    }
}
