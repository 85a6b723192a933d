package com.sollavel.labotella;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    private GameView view;

    @Before
    public void start() {
        // The host's parts: media info for MediaPlayer.create, and the surface's creation.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    /** Draws a frame as GameThread does, and returns what it drew: bitmaps, then texts. */
    private String frame() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.onDraw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder drawn = new StringBuilder(shadow.getDescription());
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            drawn.append('\n').append(shadow.getDrawnTextEvent(i).text);
        }
        return drawn.toString();
    }

    @Test
    public void startDrawsLevelOne() {
        assertTrue(((Thread) ReflectionHelpers.getField(view, "gameThread")).isAlive());
        String drawn = frame();
        assertTrue(drawn.contains("mipmap/rueda_nivel1 transformed"));
        assertTrue(drawn.contains("\n35<->\nVerdad\nReto"));
        assertTrue(drawn.contains("mipmap/but at (0,20)"));
        assertFalse(view.button.isEmpty());
        assertFalse(view.button_verdad.isEmpty());
    }
}
