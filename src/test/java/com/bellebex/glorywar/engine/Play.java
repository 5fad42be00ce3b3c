package com.bellebex.glorywar.engine;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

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
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Starts the game under Robolectric and plays a script of input as a player would give it.
 * Steps, comma separated on the command line or one a line in a file given as @file:
 * "tap X Y [FRAMES]" (window pixels, held for FRAMES frames, default 1), "tap ID" (a view by its
 * id name), "back", "tilt DEGREES", "wait FRAMES". After each step a picture of the window goes to target/play/ and the form and
 * state are printed. It only hosts the game: the game's own loop does the rest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Play {
    static final File OUT = new File("target/play");
    static EngineActivity activity;
    /** What the window is drawn into each frame, as a screen would; the game's views animate as they draw. */
    static Canvas screen;

    public static void main(String[] args) {
        System.setProperty("play.script", String.join(" ", args));
        System.exit(new JUnitCore().run(Play.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        String script = System.getProperty("play.script", "");
        List<String> steps = new ArrayList<>();
        if (script.startsWith("@")) {
            steps.addAll(Files.readAllLines(Paths.get(script.substring(1))));
        } else {
            steps.addAll(Arrays.asList(script.split(",")));
        }
        OUT.mkdirs();
        // Robolectric's MediaPlayer plays only sources it has been told about; the music is any length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(EngineActivity.class).setup().get();
        screen = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
        frames(2);
        report(activity, 0, "start");
        int n = 1;
        for (String step : steps) {
            String[] w = step.trim().split("\\s+");
            if (w[0].isEmpty()) {
                continue;
            }
            switch (w[0]) {
            case "tap":
                View root = window(activity);
                if (w.length >= 3) {
                    touch(root, Float.parseFloat(w[1]), Float.parseFloat(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                } else {
                    View v = root.findViewById(activity.getResources().getIdentifier(w[1], "id", activity.getPackageName()));
                    int[] at = new int[2];
                    v.getLocationInWindow(at);
                    touch(root, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 1);
                }
                break;
            case "back":
                KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                if (!window(activity).dispatchKeyEvent(down)) {
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK, down);
                }
                break;
            case "tilt":
                SensorEvent e = SensorEventBuilder.newBuilder().setTimestamp(SystemClock.elapsedRealtimeNanos())
                        .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
                        .setValues(new float[] { 0, Float.parseFloat(w[1]), 0 }).build();
                activity.onSensorChanged(e);
                break;
            case "wait":
                frames(Integer.parseInt(w[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
            }
            frames(1);
            report(activity, n++, step.trim());
        }
    }

    /** The window on top: the latest dialog while one shows, else the activity's. */
    static View window(EngineActivity activity) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    static void touch(View root, float x, float y, int hold) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(hold);
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(CGame.FRAME_MS, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(screen);
        }
    }

    static void report(EngineActivity activity, int n, String step) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((shot.getWidth() - dv.getWidth()) / 2f, (shot.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        File file = new File(OUT, String.format("step%02d.png", n));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Field form = FormManager.class.getDeclaredField("currentIndex");
        form.setAccessible(true);
        System.out.println("step " + n + " [" + step + "]: form " + form.get(EngineActivity.adController)
                + ", state " + CGame.state + " -> " + file);
    }
}
