package com.sollavel.labotella;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Drawing loop of GameView. While running, each frame locks the holder's canvas, draws the view
 * on it and posts it, then sleeps one frame.
 */
public class GameThread extends Thread {
    private final GameView view;
    /**
     * Volatile so that setRunning(false) from another thread is seen by this loop.
     */
    private volatile boolean running = false;

    public GameThread(GameView view) {
        this.view = view;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        SurfaceHolder holder = view.getHolder();
        while (running) {
            // Null while the surface cannot be locked; that frame is skipped, but the loop still
            // sleeps.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                view.onDraw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            try {
                sleep(30);
            } catch (InterruptedException e) {
                // An interrupt ends the thread even while running is true.
                return;
            }
        }
    }
}
