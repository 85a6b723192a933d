/*
 * Robolectric tests that drive the GameView built by MainActivity and read its fields directly.
 * The setup starts the activity and fires the surface-created callbacks; frame draws the way
 * GameThread does and returns a description of the drawing, touch and drag send touch events, and
 * idle moves the main looper's clock on so that timed work, such as the end of a spin, runs. Each
 * test chains these helpers and then checks coins, level, rotation, result and text, while one
 * test checks Levels' sector arithmetic on its own.
 */
package com.sollavel.labotella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    private GameView view;

    @Before
    public void start() {
        // The host's parts: media info for MediaPlayer.create, and the surface's creation.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // setup() takes the activity through create, start and resume; the content frame's only
        // child is the GameView that onCreate set.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Calling every registered callback's surfaceCreated is what starts the view's drawing
        // thread, which startDrawsLevelOne checks is alive.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    /** Draws a frame as GameThread does, and returns what it drew: bitmaps, then texts. */
    private String frame() {
        // A new canvas per call, sized like the view, so the shadow's history holds this frame
        // alone.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.onDraw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        // The description lists the bitmap draws, then each drawn text follows on its own line in
        // drawing order, so checks like "\n35<->\nVerdad\nReto" test that order.
        StringBuilder drawn = new StringBuilder(shadow.getDescription());
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            drawn.append('\n').append(shadow.getDrawnTextEvent(i).text);
        }
        return drawn.toString();
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both 0, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A finger pressed at one point, moved to another and released there. */
    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private void idle(int seconds) {
        // Runs the main looper's tasks that fall due within the given seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A drag of 69.6 degrees about the center, two frames (the wheel at 20 degrees: result "2") and its end. */
    private void spin() {
        drag(300, 200, 200, 300);
        frame();
        frame();
        // Thirty seconds outlasts this 69.6-degree spin, which the timing test expects to end
        // after 10 s.
        idle(30);
    }

    @Test
    public void startDrawsLevelOne() {
        Thread first = ReflectionHelpers.getField(view, "gameThread");
        assertTrue(first.isAlive());
        // The app goes to the background and returns: the surface is destroyed and made again.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(view.getHolder());
            callback.surfaceCreated(view.getHolder());
        }
        // Destroying the surface ends the old thread, and creating it again starts a new one.
        assertFalse(first.isAlive());
        assertTrue(((Thread) ReflectionHelpers.getField(view, "gameThread")).isAlive());
        String drawn = frame();
        assertTrue(drawn.contains("mipmap/rueda_nivel1 transformed"));
        assertTrue(drawn.contains("\n35<->\nVerdad\nReto"));
        assertTrue(drawn.contains("mipmap/but at (0,20)"));
        assertFalse(view.button_verdad.isEmpty());
        assertFalse(view.button_reto.isEmpty());
    }

    @Test
    public void dragOutsideTheButtonsSpinsTheWheelAndGivesTheResult() {
        frame();
        // A tap on the Reto button before any spin spends no coin and starts no spin.
        touch(MotionEvent.ACTION_DOWN, 250, 80);
        touch(MotionEvent.ACTION_UP, 250, 80);
        assertEquals(35, view.Coins);
        assertFalse(view.running);

        drag(300, 200, 200, 300);
        assertEquals(34, view.Coins);
        assertTrue(view.running);
        assertTrue(view.mp.isPlaying());
        frame();
        frame();
        // Two frames after the drag bring the wheel to 20 degrees.
        assertEquals(20, view.rotation);
        idle(30);
        assertFalse(view.running);
        assertTrue(view.gifpaint);
        // 20 / 12 truncates to 1, and level 1 starts at 1, so the result is "2".
        assertEquals("2", view.tipoBeso);
    }

    @Test
    public void spinLastsTenSecondsAboveFiftyDegreesElseHalfTheAngle() {
        frame();
        // From (100,0) at 0 degrees to (40,93) at 66.7 degrees, measured from the center.
        drag(260, 207, 200, 300); // 66.7 degrees clockwise about the center (160,207)
        idle(9);
        assertTrue(view.running);
        idle(1);
        assertFalse(view.running);

        // (93,37) lies at 21.7 degrees, and half of that is 10.85, so the spin is still running at
        // 10 s and has ended by 11 s.
        drag(260, 207, 253, 244); // 21.7 degrees: 11 s
        idle(10);
        assertTrue(view.running);
        idle(1);
        assertFalse(view.running);
    }

    @Test
    public void spentCoinsGiveLevelTwoThenLevelOneAgain() {
        frame();
        // With one coin left, this drag spends it, and the second frame afterwards shows level 2
        // with 30 throws.
        view.Coins = 1;
        drag(300, 200, 200, 300);
        frame();
        assertTrue(view.running);
        String drawn = frame();
        assertTrue(drawn.contains("mipmap/rueda_nivel2 transformed"));
        assertTrue(drawn.contains("\n30<->"));

        view.Coins = 1;
        drag(300, 200, 200, 300);
        frame();
        // Spending the last coin on level 2 sets Nivel back to 0 after one frame.
        assertEquals(0, view.Nivel);
        frame();
        drawn = frame();
        assertTrue(drawn.contains("mipmap/rueda_nivel1 transformed"));
        assertTrue(drawn.contains("\n35<->"));
    }

    @Test
    public void levelsGiveTheSectorUnderThePointer() {
        Levels.level1 level1 = new Levels.level1("");
        Levels.level2 level2 = new Levels.level2(null);
        // 11.9 / 12 truncates to 0 and gives "1"; 12 gives 1, so "2"; 350 / 12 = 29.2 gives "30".
        // Level 2 adds 30 to each.
        float[] angles = {0, 11.9f, 12, 350};
        String[] first = {"1", "1", "2", "30"};
        String[] second = {"31", "31", "32", "60"};
        for (int i = 0; i < angles.length; i++) {
            level1.setTipoBeso(angles[i]);
            level2.setTipoBeso(angles[i]);
            assertEquals(first[i], level1.getTipoBeso());
            assertEquals(second[i], level2.getTipoBeso());
        }
    }

    @Test
    public void verdadShowsTheTruthOfTheResult() {
        frame();
        spin();
        // (5,80) lies on the Verdad button.
        touch(MotionEvent.ACTION_DOWN, 5, 80);
        frame();
        assertEquals(view.getResources().getString(R.string.v2_txt), view.mText);
        String drawn = frame();
        // The stars are drawn at (30,0), then the text bitmap at (10,150).
        assertTrue(drawn.contains(" at (30,0)\nBitmap (")); // the stars, then the text
        assertTrue(drawn.contains(" at (10,150)"));
    }

    @Test
    public void retoShowsTheDareOfTheResult() {
        frame();
        spin();
        touch(MotionEvent.ACTION_DOWN, 250, 80);
        frame();
        assertEquals(view.getResources().getString(R.string.r2_txt), view.mText);
        // For Reto, the text bitmap's x is half the view's height minus 100.
        assertTrue(frame().contains(" at (" + (view.getHeight() / 2 - 100) + ",150)"));
    }

    @Test
    public void aButtonBeforeAnySpinKeepsTheInvitation() {
        frame();
        touch(MotionEvent.ACTION_DOWN, 5, 80);
        frame();
        frame();
        assertEquals("Gira LA Botella ", view.mText);
    }

    @Test
    public void resultFiftyNineShowsItsOwnTruth() {
        frame();
        view.Coins = 1;
        drag(300, 200, 200, 300);
        // On level 2, 340 / 12 truncates to 28, and 31 + 28 gives result "59".
        while (view.rotation != 340) {
            frame();
        }
        idle(30);
        assertEquals("59", view.tipoBeso);
        touch(MotionEvent.ACTION_DOWN, 5, 80);
        frame();
        assertEquals(view.getResources().getString(R.string.v59_txt), view.mText);
    }

    @Test
    public void goButtonClickedShowsItsToast() {
        view.goButtonClicked(view);
        assertEquals("Go button clicked!", ShadowToast.getTextOfLatestToast());
    }
}
