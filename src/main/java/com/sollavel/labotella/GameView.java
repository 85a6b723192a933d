/*
 * Runs a spin-the-wheel game on a SurfaceView with two buttons, "Verdad" and "Reto". A drag
 * outside the buttons, once released, costs one coin, starts a sound and turns the wheel image for
 * a timed number of seconds. When the countdown ends, the wheel's angle goes to the current
 * level's Levels object, which returns a key that picks one of sixty v or sixty r strings to show
 * under the buttons. onDraw both paints and advances state: it moves the wheel, changes level when
 * coins reach zero, and rebuilds the button rectangles and canvas centre that onTouch reads. A
 * GameThread is started and joined with the surface's lifecycle.
 */
package com.sollavel.labotella;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Game state sits in package-private fields shared by the touch listener, the countdown callbacks
 * and onDraw. Because onDraw also changes state, drawing a frame has side effects.
 */
public class GameView extends SurfaceView{
    /**
     * Current wheel image. It is replaced by the first drawable id in ruedas at construction and
     * on each level change.
     */
    private Bitmap bmp;
    private SurfaceHolder holder;
    /**
     * Drawing thread. surfaceCreated swaps in a new instance when a surface is made again, so code
     * should read this field each time rather than keep a reference.
     */
    private GameThread gameThread;
    /**
     * Touch-down point in view coordinates. Every ACTION_MOVE measures its drag angle from this
     * fixed point.
     */
    float _refX;
    float _refY;

    // Allocate the persistent Objects used during all the recalculations and redraws.
    Matrix matrix;

    /**
     * One image used for both buttons, drawn at the top-left corner of each rectangle.
     */
    private Bitmap Img_but;
    /**
     * Both rectangles are rebuilt on every frame from the canvas size. Until the first frame they
     * are empty, so onTouch finds no button hit.
     */
    Rect button_verdad = new Rect();
    Rect button_reto = new Rect();
    /**
     * Text drawn under the buttons. setText replaces it from the v or r strings once a spin result
     * is known.
     */
    String mText = "Gira LA Botella ";
    /**
     * Holds "vacio", "verdad" or "reto". onDraw sets it after drawing a description, and both
     * drawTextOnCanvas and the text-selection switch read it.
     */
    String opcion = "vacio";
    Canvas canvasTmp;
    /**
     * Base time for the GIF frame clocks. No code in this class assigns it, so it stays 0 and the
     * frame time is plain uptime modulo the GIF duration.
     */
    private long moviestart;

    // are we pressing on a button?
    boolean buttonClicked_verdad = false;
    /**
     * onTouch sets each flag on any event inside its rectangle and clears it on the next event
     * outside. A flag therefore stays true after the finger lifts off the button.
     */
    boolean buttonClicked_reto = false;

    /**
     * Wheel angle in degrees as drawn by onDraw. It moves in steps of 10 and wraps to 0, so it
     * only takes the values 0, 10, … 350. Its value when the countdown ends is the spin result.
     */
    int rotation = 0;
    /**
     * When true, each frame picks mText from opcion and tipoBeso. It is set when a spin ends and
     * by the level-1 restart, and cleared on entering level 2.
     */
    boolean gifpaint=false;
    float px,py,x,y;

    private Bitmap Coins_Img;

    /**
     * While true, onDraw adds 10 degrees per frame. A release and reiniciarGiro set it; the
     * countdown's onFinish and paraGiro clear it.
     */
    boolean running = false;


    /**
     * Current level. 1 and 2 load a Levels config. 3 is turned into 0, so the next coin-out frame
     * increments it back to 1.
     */
    int Nivel=1;
    /**
     * Throw count loaded from the active level config, alongside tmpTiempo.
     */
    int Tiro_Autorizado = 0;
    boolean guardar_objeto=false;
    boolean reiniciar_estado=false;
    float tmpTiempo;
    /**
     * Decremented once per release outside the buttons. onDraw reacts only when it equals exactly
     * 0, and the level switch refills it: 35 for level 1, 30 for level 2.
     */
    int Coins=35;
    /**
     * Snapshot of Coins, taken whenever a touch lands on either button.
     */
    int tmpCoins = Coins;
    /**
     * Written by every onDraw and read by onTouch as the origin for drag angles. It is 0 until the
     * first frame.
     */
    int _canvasCenterX;
    int _canvasCenterY;
    /**
     * Angle in degrees of the drag in progress, computed as start angle minus current angle. On
     * release it is added into _persistentRotation and then zeroed.
     */
    float _activeRotation = 0.0f;
    /**
     * Accumulated drag bearing, kept in [0, 360] after each release. It decides the spin time and
     * is reset to 0 when a spin ends or the level changes.
     */
    float _persistentRotation = 0.0f;

    // Y esta se conecta de la class Levels para obtener el valor de cada una.
    String tipoBeso = "0";

    /**
     * Animated GIFs decoded once in the constructor. onDraw picks the frame to show from the clock
     * on each pass.
     */
    private Movie flecha_top;
    private Movie flecha_der;
    private Movie estrellas;

    /**
     * Drawable ids from the active level's config. Only the first one is ever decoded and shown.
     */
    ArrayList<Integer> ruedas;
    /**
     * mp plays while the wheel spins and is paused when the spin stops. win plays at that stop.
     */
    MediaPlayer mp,beso,win;

    /**
     * Context passed to the constructor. It is used for toasts and to build the TextView that
     * renders mText.
     */
    Context mContext;

    /**
     * Passed to the Levels constructors in seleccionBeso. This class does not assign it.
     */
    String second;

    /**
     * Field initializers run after super(c, attrs) returns and before the rest of the constructor
     * body, so getResources() already works here. The v1 to v60 strings are chosen by tipoBeso
     * keys "1" to "60" when opcion is "verdad".
     */
    String v1_txt = getResources().getString(R.string.v1_txt);
    String v2_txt = getResources().getString(R.string.v2_txt);
    String v3_txt = getResources().getString(R.string.v3_txt);
    String v4_txt = getResources().getString(R.string.v4_txt);
    String v5_txt = getResources().getString(R.string.v5_txt);
    String v6_txt = getResources().getString(R.string.v6_txt);
    String v7_txt = getResources().getString(R.string.v7_txt);
    String v8_txt = getResources().getString(R.string.v8_txt);
    String v9_txt = getResources().getString(R.string.v9_txt);
    String v10_txt = getResources().getString(R.string.v10_txt);
    String v11_txt = getResources().getString(R.string.v11_txt);
    String v12_txt = getResources().getString(R.string.v12_txt);
    String v13_txt = getResources().getString(R.string.v13_txt);
    String v14_txt = getResources().getString(R.string.v14_txt);
    String v15_txt = getResources().getString(R.string.v15_txt);
    String v16_txt = getResources().getString(R.string.v16_txt);
    String v17_txt = getResources().getString(R.string.v17_txt);
    String v18_txt = getResources().getString(R.string.v18_txt);
    String v19_txt = getResources().getString(R.string.v19_txt);
    String v20_txt = getResources().getString(R.string.v20_txt);
    String v21_txt = getResources().getString(R.string.v21_txt);
    String v22_txt = getResources().getString(R.string.v22_txt);
    String v23_txt = getResources().getString(R.string.v23_txt);
    String v24_txt = getResources().getString(R.string.v24_txt);
    String v25_txt = getResources().getString(R.string.v25_txt);
    String v26_txt = getResources().getString(R.string.v26_txt);
    String v27_txt = getResources().getString(R.string.v27_txt);
    String v28_txt = getResources().getString(R.string.v28_txt);
    String v29_txt = getResources().getString(R.string.v29_txt);
    String v30_txt = getResources().getString(R.string.v30_txt);
    String v31_txt = getResources().getString(R.string.v31_txt);
    String v32_txt = getResources().getString(R.string.v32_txt);
    String v33_txt = getResources().getString(R.string.v33_txt);
    String v34_txt = getResources().getString(R.string.v34_txt);
    String v35_txt = getResources().getString(R.string.v35_txt);
    String v36_txt = getResources().getString(R.string.v36_txt);
    String v37_txt = getResources().getString(R.string.v37_txt);
    String v38_txt = getResources().getString(R.string.v38_txt);
    String v39_txt = getResources().getString(R.string.v39_txt);
    String v40_txt = getResources().getString(R.string.v40_txt);
    String v41_txt = getResources().getString(R.string.v41_txt);
    String v42_txt = getResources().getString(R.string.v42_txt);
    String v43_txt = getResources().getString(R.string.v43_txt);
    String v44_txt = getResources().getString(R.string.v44_txt);
    String v45_txt = getResources().getString(R.string.v45_txt);
    String v46_txt = getResources().getString(R.string.v46_txt);
    String v47_txt = getResources().getString(R.string.v47_txt);
    String v48_txt = getResources().getString(R.string.v48_txt);
    String v49_txt = getResources().getString(R.string.v49_txt);
    String v50_txt = getResources().getString(R.string.v50_txt);
    String v51_txt = getResources().getString(R.string.v51_txt);
    String v52_txt = getResources().getString(R.string.v52_txt);
    String v53_txt = getResources().getString(R.string.v53_txt);
    String v54_txt = getResources().getString(R.string.v54_txt);
    String v55_txt = getResources().getString(R.string.v55_txt);
    String v56_txt = getResources().getString(R.string.v56_txt);
    String v57_txt = getResources().getString(R.string.v57_txt);
    String v58_txt = getResources().getString(R.string.v58_txt);
    String v59_txt = getResources().getString(R.string.v59_txt);
    String v60_txt = getResources().getString(R.string.v60_txt);
    /**
     * The r strings use the same keys "1" to "60", chosen when opcion is "reto".
     */
    String r1_txt = getResources().getString(R.string.r1_txt);
    String r2_txt = getResources().getString(R.string.r2_txt);
    String r3_txt = getResources().getString(R.string.r3_txt);
    String r4_txt = getResources().getString(R.string.r4_txt);
    String r5_txt = getResources().getString(R.string.r5_txt);
    String r6_txt = getResources().getString(R.string.r6_txt);
    String r7_txt = getResources().getString(R.string.r7_txt);
    String r8_txt = getResources().getString(R.string.r8_txt);
    String r9_txt = getResources().getString(R.string.r9_txt);
    String r10_txt = getResources().getString(R.string.r10_txt);
    String r11_txt = getResources().getString(R.string.r11_txt);
    String r12_txt = getResources().getString(R.string.r12_txt);
    String r13_txt = getResources().getString(R.string.r13_txt);
    String r14_txt = getResources().getString(R.string.r14_txt);
    String r15_txt = getResources().getString(R.string.r15_txt);
    String r16_txt = getResources().getString(R.string.r16_txt);
    String r17_txt = getResources().getString(R.string.r17_txt);
    String r18_txt = getResources().getString(R.string.r18_txt);
    String r19_txt = getResources().getString(R.string.r19_txt);
    String r20_txt = getResources().getString(R.string.r20_txt);
    String r21_txt = getResources().getString(R.string.r21_txt);
    String r22_txt = getResources().getString(R.string.r22_txt);
    String r23_txt = getResources().getString(R.string.r23_txt);
    String r24_txt = getResources().getString(R.string.r24_txt);
    String r25_txt = getResources().getString(R.string.r25_txt);
    String r26_txt = getResources().getString(R.string.r26_txt);
    String r27_txt = getResources().getString(R.string.r27_txt);
    String r28_txt = getResources().getString(R.string.r28_txt);
    String r29_txt = getResources().getString(R.string.r29_txt);
    String r30_txt = getResources().getString(R.string.r30_txt);
    String r31_txt = getResources().getString(R.string.r31_txt);
    String r32_txt = getResources().getString(R.string.r32_txt);
    String r33_txt = getResources().getString(R.string.r33_txt);
    String r34_txt = getResources().getString(R.string.r34_txt);
    String r35_txt = getResources().getString(R.string.r35_txt);
    String r36_txt = getResources().getString(R.string.r36_txt);
    String r37_txt = getResources().getString(R.string.r37_txt);
    String r38_txt = getResources().getString(R.string.r38_txt);
    String r39_txt = getResources().getString(R.string.r39_txt);
    String r40_txt = getResources().getString(R.string.r40_txt);
    String r41_txt = getResources().getString(R.string.r41_txt);
    String r42_txt = getResources().getString(R.string.r42_txt);
    String r43_txt = getResources().getString(R.string.r43_txt);
    String r44_txt = getResources().getString(R.string.r44_txt);
    String r45_txt = getResources().getString(R.string.r45_txt);
    String r46_txt = getResources().getString(R.string.r46_txt);
    String r47_txt = getResources().getString(R.string.r47_txt);
    String r48_txt = getResources().getString(R.string.r48_txt);
    String r49_txt = getResources().getString(R.string.r49_txt);
    String r50_txt = getResources().getString(R.string.r50_txt);
    String r51_txt = getResources().getString(R.string.r51_txt);
    String r52_txt = getResources().getString(R.string.r52_txt);
    String r53_txt = getResources().getString(R.string.r53_txt);
    String r54_txt = getResources().getString(R.string.r54_txt);
    String r55_txt = getResources().getString(R.string.r55_txt);
    String r56_txt = getResources().getString(R.string.r56_txt);
    String r57_txt = getResources().getString(R.string.r57_txt);
    String r58_txt = getResources().getString(R.string.r58_txt);
    String r59_txt = getResources().getString(R.string.r59_txt);
    String r60_txt = getResources().getString(R.string.r60_txt);


    /**
     * One-frame flags. A held button sets them, and the level-1 restart sets the verdad one.
     * onDraw consumes them by drawing mText and clearing them.
     */
    boolean descripcion_verdad = false;
    boolean descripcion_reto = false;

    // globales
    Paint paint = new Paint();


    /**
     * Single-argument form used from code. It delegates with null attributes, so both paths share
     * one setup.
     */
    public GameView(Context context) {
        this(context, null);
    }

    /**
     * Shows a short toast through mContext.
     */
    private void tToast(String text) {

        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a View, so it has the shape of an XML onClick handler; it only shows a toast.
     */
    public void goButtonClicked(View v) {
        tToast("Go button clicked!");
    }


    /**
     * Loads GIFs, sounds and images, wires the touch and surface callbacks, then loads level 1.
     * The order matters: ruedas must be filled by the level config before its first element is
     * decoded at the end.
     */
    public GameView(Context c, AttributeSet attrs) {
        super(c, attrs);
        mContext = c;
        ruedas = new ArrayList<Integer>();


        // onDraw takes the clock modulo each GIF's duration(), so every GIF needs a nonzero
        // duration or that modulo throws ArithmeticException.
        this.flecha_top = Movie.decodeStream(getResources().openRawResource(R.raw.flecha_top));
        this.flecha_der = Movie.decodeStream(getResources().openRawResource(R.raw.flecha_der));
        this.estrellas = Movie.decodeStream(getResources().openRawResource(R.raw.estrellas));
        // MediaPlayer.create returns already prepared players, so start() and pause() can be
        // called directly later.
        mp = MediaPlayer.create(c,R.raw.rulet);
        beso = MediaPlayer.create(c,R.raw.beso);
        win = MediaPlayer.create(c,R.raw.win);


        // Agrego la misma clase como parent para interactuar las clases.
        gameThread = new GameThread(this);

        // Caragar la imagen
        bmp = BitmapFactory.decodeResource(getResources(),R.mipmap.rueda);
        // Coin icon drawn beside the counter; it is decoded once and reused every frame.
        Coins_Img = BitmapFactory.decodeResource(getResources(),R.mipmap.coins);
        Img_but = BitmapFactory.decodeResource(getResources(),R.mipmap.but);
        // Obtener la superficie
        holder = getHolder();

        matrix = new Matrix();


        // Touches go to the public onTouch(MotionEvent) below. Because it returns true, later
        // events of the same gesture keep arriving here.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                return GameView.this.onTouch(me);
            }
        });


        // add SurfaceHolder
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The drawing thread starts only once the surface exists, so it never locks a
                // canvas that is not there yet. A thread ends with its surface and cannot start
                // twice, so a surface made again gets a new one.
                if (gameThread.getState() != Thread.State.NEW) gameThread = new GameThread(GameView.this);
                gameThread.setRunning(true);
                gameThread.start();
            }
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }
            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Stop drawing before the surface goes.
                gameThread.setRunning(false);
                try {
                    // join waits for the drawing thread to leave its loop. On interrupt, the
                    // interrupt flag is restored and the callback returns without waiting further.
                    gameThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });



        // Nivel still has its initial value 1 here, so this always loads level 1's wheel list,
        // time and throw count.
        if(Nivel==1)
        {
            Levels.level1 level1 = new Levels.level1("");
            ruedas = level1.getRuedas();
            tmpTiempo = level1.getTIEMPO();
            Tiro_Autorizado = level1.getNTIROS();

        }


        // The image from R.mipmap.rueda is replaced by the first image of the level, so ruedas
        // must not be empty. If getRuedas() returned an empty list, get(0) would throw
        // IndexOutOfBoundsException.
        bmp = BitmapFactory.decodeResource(getResources(), ruedas.get(0));

    }


    /**
     * Draws one frame and advances game state: the wheel angle, level changes on zero coins, and
     * the one-frame description flags. It also refreshes the button rectangles and canvas centre
     * that onTouch reads, so touch handling depends on at least one frame having been drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Solid background fill, which also clears everything drawn on the previous frame.
        canvas.drawColor(Color.argb(255, 255, 224, 178));
        // A new matrix each frame, so transforms from earlier frames never accumulate.
        Matrix mtx = new Matrix();

        // If spinning, advance to the next rotation
        if(running) rotation = rotation+10;
        // Example: at 350 the next step gives 360, which is reset to 0.
        if (rotation >= 360) rotation = 0;

        // Integer halves of the canvas size. Example: a 1080x1920 canvas gives (540, 960).
        int centerX = canvas.getWidth() / 2;
        int centerY = canvas.getHeight() / 2;
        _canvasCenterX = centerX;
        _canvasCenterY = centerY;

        // PullO flecha center
        px = canvas.getWidth() / 2-100;
        py = canvas.getHeight() / 2 -100;


       // Draw the wheel rotated around the canvas center
        mtx.postTranslate(-bmp.getWidth() / 2, -bmp.getHeight() / 2);
        mtx.postRotate(rotation);
        mtx.postTranslate(centerX, centerY);
        canvas.drawBitmap(bmp, mtx, null);

        // The frame time cycles through the GIF. Example: 12,345 ms since moviestart with a 1,000
        // ms GIF shows the frame at 345 ms.
        int relTimeFlecha_right = (int) ((SystemClock.uptimeMillis() - this.moviestart) % this.flecha_der.duration());
        this.flecha_der.setTime(relTimeFlecha_right);
        // The right arrow is drawn 100 px in from the right edge and 50 px above the vertical
        // centre.
        this.flecha_der.draw(canvas,canvas.getWidth()-100,centerY-50);


        int relTimeFlecha = (int) ((SystemClock.uptimeMillis() - this.moviestart) % this.flecha_top.duration());
        this.flecha_top.setTime(relTimeFlecha);
        // The top arrow starts 100 px left of the horizontal centre, at the top edge.
        this.flecha_top.draw(canvas,centerX-100,0);



        // A new Paint per frame for the coin counter. The shared paint field is configured
        // separately, for button labels and the text bitmap.
        Paint myPaint=new Paint();

//      Estilo
        myPaint.setStyle(Paint.Style.FILL);
//      Color de relleno
        myPaint.setColor(Color.BLACK);

        myPaint.setTextSize(30);
        // The coin count's baseline sits at y = 25. The coin image is drawn 100 px left of centre
        // at the top edge.
        canvas.drawText(Coins + "<->", centerX-30, 25, myPaint);
        canvas.drawBitmap(Coins_Img,centerX-100,0,null);


        // Verdad spans from the left edge to 150 px left of centre, and Reto from 50 px right of
        // centre to the right edge, both from y = 20 to 150. Example, width 1080: Verdad (0, 20,
        // 390, 150), Reto (590, 20, 1080, 150).
        button_verdad.set(0,20,centerX-150,150);
        button_reto.set(centerX+50,20,canvas.getWidth(),150);
        canvas.drawBitmap(Img_but,button_verdad.left,button_verdad.top,null);
        // Both buttons are drawn at button_verdad.top, which is 20 for both rectangles.
        canvas.drawBitmap(Img_but,button_reto.left,button_verdad.top,null);


        // Draw the button text.
        paint.setStyle(Paint.Style.STROKE);
        // Color de Blanco
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        // The shared paint is set to a 2 px white stroke, so the labels are outlined rather than
        // filled.
        paint.setTextSize(100);

        // set the position of the text in rectangles boundaries
        canvas.drawText("Verdad", button_verdad.centerX() - paint.measureText("Verdad") / 2, button_verdad.centerY() + 18, paint);
        canvas.drawText("Reto", button_reto.centerX() - paint.measureText("Reto") / 2, button_verdad.centerY() + 18, paint);

        // Runs on a frame that sees Coins exactly 0. paraGiro stops the spin and plays win.
        // stopTiempo removes the timer runnable before startTiempo posts it again, so only one
        // chain of ticks stays queued.
        if(Coins == 0)
        {
            // Trace: from level 1, Nivel becomes 2 and case 2 loads level 2 with 30 coins. From
            // level 2, Nivel becomes 3 and case 3 sets it to 0 while Coins stays 0, so the next
            // frame increments it to 1 and case 1 loads level 1 with 35 coins.
            Nivel++;
            guardar_objeto = false;
            this.paraGiro();
            this.stopTiempo();

            switch (Nivel) {
                // The level-1 restart also turns on text selection and forces one description
                // frame this same frame, since the description check runs further down.
                case 1: {

                    Levels.level1 level1 = new Levels.level1("");
                    ruedas = level1.getRuedas();
                    tmpTiempo = level1.getTIEMPO();
                    Tiro_Autorizado = level1.getNTIROS();
                    gifpaint = true;
                    descripcion_verdad = true;



                    // reiniciarGiro sets running, so the wheel turns right after the level change.
                    // No countdown is started here, so it keeps turning until a later release's
                    // countdown ends.
                    this.reiniciarGiro();
                    this.startTiempo();
                    // Coins must become nonzero here, or this block runs again on the next frame.
                    Coins = 35;
                    break;
                }

                case 2: {

                    Levels.level2 level2 = new Levels.level2("");
                    ruedas = level2.getRuedas();
                    tmpTiempo = level2.getTIEMPO();
                    Tiro_Autorizado = level2.getNTIROS();



                    this.reiniciarGiro();
                    this.startTiempo();



                    gifpaint = false;
                    descripcion_verdad = false;


                    Coins = 30;
                    break;
                }
                case 3: {
                  // No config is loaded and Coins stays 0, so the next frame runs this block again
                  // with Nivel going to 1.
                  Nivel = 0;
                    break;
                }

                default:
                    break;
            }

            // This runs for every level case, including case 3 where ruedas is unchanged, so the
            // wheel image is reloaded from the current list.
            bmp = BitmapFactory.decodeResource(getResources(), ruedas.get(0));

        }


        if(buttonClicked_verdad)
        {


            // Set on every frame while the flag holds, so the description is redrawn each frame
            // the button stays marked as pressed.
            descripcion_verdad = true;
            // The stars GIF plays at the top-left (30, 0) for as long as the last touch stayed on
            // the "Verdad" button. buttonClicked_verdad is only cleared by the next touch outside
            // it.
            int relTimeEstrellas = (int) ((SystemClock.uptimeMillis() - this.moviestart) % this.estrellas.duration());
            this.estrellas.setTime(relTimeEstrellas);
            this.estrellas.draw(canvas,30,0);


        }


        // The "Reto" button draws the stars near the right edge, and it sets the dare flag after
        // drawing rather than before.
        if(buttonClicked_reto)
        {
            int relTimeEstrellas = (int) ((SystemClock.uptimeMillis() - this.moviestart) % this.estrellas.duration());
            this.estrellas.setTime(relTimeEstrellas);
            this.estrellas.draw(canvas,canvas.getWidth()-200,0);
            descripcion_reto = true;

        }



        // mText is drawn before opcion is updated, so drawTextOnCanvas places it by the previously
        // chosen option. While opcion is still "vacio", this first frame draws nothing.
        if(descripcion_verdad)
        {
            this.canvasTmp = canvas;
            drawTextOnCanvas(canvas, mText);
            // Cleared right after drawing. A held button flag sets it again on the next frame.
            descripcion_verdad = false;
            opcion = "verdad";


        }

        if(descripcion_reto){

            this.canvasTmp = canvas;
            drawTextOnCanvas(canvas, mText);
            descripcion_reto = false;
            opcion = "reto";
        }


        // Maps opcion and tipoBeso to one of the loaded strings. Only keys "1" to "60" match, so
        // the initial "0" or any other value leaves mText as it is. The text picked here runs
        // after this frame's description, so it first shows on a later frame.
        if(gifpaint)
        {
            if(!opcion.equals("vacio")) {
                switch (opcion) {
                    case "verdad":

                        // Example: tipoBeso "7" with opcion "verdad" sets mText to v7_txt.
                        switch (tipoBeso) {

                            case "1":

                                setText(v1_txt);
                                break;

                            case "2":

                                setText(v2_txt);
                                break;

                            case "3":

                                setText(v3_txt);
                                break;

                            case "4":

                                setText(v4_txt);
                                break;

                            case "5":

                                setText(v5_txt);
                                break;

                            case "6":

                                setText(v6_txt);
                                break;

                            case "7":

                                setText(v7_txt);
                                break;

                            case "8":

                                setText(v8_txt);
                                break;

                            case "9":

                                setText(v9_txt);
                                break;

                            case "10":

                                setText(v10_txt);
                                break;

                            case "11":

                                setText(v11_txt);
                                break;

                            case "12":

                                setText(v12_txt);
                                break;

                            case "13":

                                setText(v13_txt);

                                break;

                            case "14":

                                setText(v14_txt);
                                break;

                            case "15":

                                setText(v15_txt);
                                break;

                            case "16":

                                setText(v16_txt);
                                break;


                            case "17":

                                setText(v17_txt);

                                break;

                            case "18":

                                setText(v18_txt);
                                break;

                            case "19":

                                setText(v19_txt);
                                break;

                            case "20":

                                setText(v20_txt);
                                break;

                            case "21":

                                setText(v21_txt);

                                break;

                            case "22":

                                setText(v22_txt);
                                break;

                            case "23":

                                setText(v23_txt);
                                break;

                            case "24":

                                setText(v24_txt);
                                break;

                            case "25":

                                setText(v25_txt);

                                break;

                            case "26":

                                setText(v26_txt);
                                break;
                            case "27":

                                setText(v27_txt);
                                break;

                            case "28":

                                setText(v28_txt);
                                break;

                            case "29":

                                setText(v29_txt);
                                break;

                            case "30":

                                setText(v30_txt);
                                break;

                            case "31":

                                setText(v31_txt);
                                break;

                            case "32":

                                setText(v32_txt);
                                break;

                            case "33":

                                setText(v33_txt);
                                break;
                            case "34":

                                setText(v34_txt);
                                break;
                            case "35":

                                setText(v35_txt);
                                break;
                            case "36":

                                setText(v36_txt);

                                break;
                            case "37":

                                setText(v37_txt);
                                break;
                            case "38":

                                setText(v38_txt);
                                break;
                            case "39":

                                setText(v39_txt);
                                break;
                            case "40":

                                setText(v40_txt);
                                break;
                            case "41":

                                setText(v41_txt);
                                break;
                            case "42":

                                setText(v42_txt);
                                break;

                            case "43":

                                setText(v43_txt);
                                break;
                            case "44":

                                setText(v44_txt);
                                break;
                            case "45":

                                setText(v45_txt);
                                break;
                            case "46":

                                setText(v46_txt);
                                break;
                            case "47":

                                setText(v47_txt);
                                break;
                            case "48":

                                setText(v48_txt);
                                break;
                            case "49":

                                setText(v49_txt);
                                break;
                            case "50":

                                setText(v50_txt);
                                break;
                            case "51":

                                setText(v51_txt);
                                break;
                            case "52":

                                setText(v52_txt);
                                break;
                            case "53":

                                setText(v53_txt);
                                break;
                            case "54":

                                setText(v54_txt);
                                break;
                            case "55":

                                setText(v55_txt);
                                break;
                            case "56":

                                setText(v56_txt);
                                break;
                            case "57":

                                setText(v57_txt);
                                break;
                            case "58":

                                setText(v58_txt);
                                break;
                            case "59":

                                setText(v59_txt);
                                break;
                            case "60":

                                setText(v60_txt);
                                break;


                        }

                        break;
                    case "reto":

                        // Same key mapping as the verdad switch, using the r strings; "7" here
                        // gives r7_txt.
                        switch (tipoBeso) {

                            case "1":

                                setText(r1_txt);
                                break;

                            case "2":

                                setText(r2_txt);
                                break;

                            case "3":

                                setText(r3_txt);
                                break;

                            case "4":

                                setText(r4_txt);
                                break;

                            case "5":

                                setText(r5_txt);
                                break;

                            case "6":

                                setText(r6_txt);
                                break;

                            case "7":

                                setText(r7_txt);
                                break;

                            case "8":

                                setText(r8_txt);
                                break;

                            case "9":

                                setText(r9_txt);
                                break;

                            case "10":

                                setText(r10_txt);
                                break;

                            case "11":

                                setText(r11_txt);
                                break;

                            case "12":

                                setText(r12_txt);
                                break;

                            case "13":

                                setText(r13_txt);

                                break;

                            case "14":

                                setText(r14_txt);
                                break;

                            case "15":

                                setText(r15_txt);
                                break;

                            case "16":

                                setText(r16_txt);
                                break;


                            case "17":

                                setText(r17_txt);

                                break;

                            case "18":

                                setText(r18_txt);
                                break;

                            case "19":

                                setText(r19_txt);
                                break;

                            case "20":

                                setText(r20_txt);
                                break;

                            case "21":

                                setText(r21_txt);

                                break;

                            case "22":

                                setText(r22_txt);
                                break;

                            case "23":

                                setText(r23_txt);
                                break;

                            case "24":

                                setText(r24_txt);
                                break;

                            case "25":

                                setText(r25_txt);

                                break;

                            case "26":

                                setText(r26_txt);
                                break;
                            case "27":

                                setText(r27_txt);
                                break;

                            case "28":

                                setText(r28_txt);
                                break;

                            case "29":

                                setText(r29_txt);
                                break;

                            case "30":

                                setText(r30_txt);
                                break;

                            case "31":

                                setText(r31_txt);
                                break;

                            case "32":

                                setText(r32_txt);
                                break;

                            case "33":

                                setText(r33_txt);
                                break;
                            case "34":

                                setText(r34_txt);
                                break;
                            case "35":

                                setText(r35_txt);
                                break;
                            case "36":

                                setText(r36_txt);

                                break;
                            case "37":

                                setText(r37_txt);
                                break;
                            case "38":

                                setText(r38_txt);
                                break;
                            case "39":

                                setText(r39_txt);
                                break;
                            case "40":

                                setText(r40_txt);
                                break;
                            case "41":

                                setText(r41_txt);
                                break;
                            case "42":

                                setText(r42_txt);
                                break;

                            case "43":

                                setText(r43_txt);
                                break;
                            case "44":

                                setText(r44_txt);
                                break;
                            case "45":

                                setText(r45_txt);
                                break;
                            case "46":

                                setText(r46_txt);
                                break;
                            case "47":

                                setText(r47_txt);
                                break;
                            case "48":

                                setText(r48_txt);
                                break;
                            case "49":

                                setText(r49_txt);
                                break;
                            case "50":

                                setText(r50_txt);
                                break;
                            case "51":

                                setText(r51_txt);
                                break;
                            case "52":

                                setText(r52_txt);
                                break;
                            case "53":

                                setText(r53_txt);
                                break;
                            case "54":

                                setText(r54_txt);
                                break;
                            case "55":

                                setText(r55_txt);
                                break;
                            case "56":

                                setText(r56_txt);
                                break;
                            case "57":

                                setText(r57_txt);
                                break;
                            case "58":

                                setText(r58_txt);
                                break;
                            case "59":

                                setText(r59_txt);
                                break;
                            case "60":

                                setText(r60_txt);
                                break;


                        }




                        break;
                }
            }
        }
    }

    /**
     * Handles every touch event. It first updates both button flags from the event position, then
     * treats the event as part of a wheel drag only when neither button is hit. It returns true in
     * every case, so the view keeps receiving the whole gesture.
     */
    public boolean onTouch(MotionEvent event) {
        this.x = event.getX();
        this.y = event.getY();
        float currentX = event.getX();
        float currentY = event.getY();
        int action = event.getActionMasked();


        // Rect.contains excludes the right and bottom edges, and an empty rectangle never matches,
        // so before the first frame this is always false.
        if (button_verdad.contains((int) this.x, (int) this.y)) {
            tmpCoins = Coins;
            buttonClicked_verdad = true;
        } else
            buttonClicked_verdad = false;

        if (button_reto.contains((int) this.x, (int) this.y)) {
            tmpCoins = Coins;
            buttonClicked_reto = true;
        } else
            buttonClicked_reto = false;

        // An event over a button skips the drag handling. Releasing over a button therefore spends
        // no coin and starts no spin, and the drag state is left as it was.
        if(!buttonClicked_reto && !buttonClicked_verdad) {



            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // update the start
                    _refX = currentX;
                    _refY = currentY;


                    break;
                case MotionEvent.ACTION_MOVE:
                    // Drag offsets are measured from the canvas center, which onDraw sets.
                    float center_X = currentX - _canvasCenterX;
                    // Screen Y grows downward, so it is flipped here to make angles grow
                    // counter-clockwise, matching atan2.
                    float center_Y = _canvasCenterY - currentY;

                    // If the drag motion event is so near the center of the
                    // canvas that the
                    // angle computations
                    // cannot be trusted then skip further action
                    if (center_X == 0.0f || center_Y == 0.0f)
                        break;

                    // We have the offset angle from the center, here the
                    // current rotation angle is extracted from the position
                    // of the
                    // motion event relative to the center point
                    double pointerRotation = ComputeAngle(center_X, center_Y);

                    // compute the drag rotation angle relative to the start
                    // position
                    _activeRotation = (float) (ComputeAngle(_refX - _canvasCenterX, _canvasCenterY - _refY) - pointerRotation);

                    // Worked example with centre (540, 960): touch-down at (640, 860) gives
                    // offsets (100, 100), which is 45 degrees. Moving to (440, 860) gives (-100,
                    // 100), which is 135 degrees. So _activeRotation = 45 - 135 = -90.
                    invalidate();
                    break;
                // A cancelled gesture is handled like a release, so it also spends a coin and
                // starts a spin.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Normalize the rotation bearing
                    _persistentRotation += _activeRotation;
                    // Example: 0 + (-90) = -90, which the second loop raises to 270. The first
                    // loop leaves exactly 360 as 360, so the range is [0, 360].
                    while (_persistentRotation > 360)
                        _persistentRotation -= 360;
                    while (_persistentRotation < 0)
                        _persistentRotation += 360;
                    // Both the thread's running flag and the view's spin flag are set, and the
                    // spin sound starts, before the countdown decides when they stop.
                    gameThread.setRunning(true);
                    running=true;
                    mp.start();



                    // One coin per release, however short the drag. The zero check that changes
                    // level happens in onDraw.
                    Coins = Coins -1;
                    // Any bearing above 50 degrees gives 10 s. At or below 50 it is half the
                    // bearing, so 30 degrees gives 15 s and 50 gives 25 s. A tap right after a
                    // finished spin, with no move, gives 0 s.
                    if(_persistentRotation>50.0f)
                        this.tiempo(10);
                    else
                        this.tiempo(_persistentRotation/2);


                    // Reset the active rotation
                    _activeRotation = 0.0f;
                    break;
            }


            // Responder en el View.
          return true;


        }
        return true;
    }

    /**
     * Converts an offset from the centre, with y pointing up, into a bearing in degrees in [0,
     * 360), counter-clockwise from the positive x axis. Example: (-1, -1) gives atan2 = -135
     * degrees, shifted to 225.
     */
    double ComputeAngle(float x, float y) {


        double radians = Math.atan2(y, x);
        double degrees = (180.0f * radians) / Math.PI;


        if (degrees < 0.0)
            degrees += 360.0;

        return degrees;
    }

    /**
     * Starts a countdown of round(segundos) whole seconds, ticking once a second. Each call
     * creates its own timer, so releases that overlap run several timers, and each one's onFinish
     * ends the spin. Example: 12.4 rounds to 12, a 12,000 ms countdown.
     */
    public void tiempo(float segundos)
    {

        CountDownTimer countDownTimer = new CountDownTimer(Math.round(segundos) * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Re-sets the thread's running flag once per second while the countdown lasts.
                gameThread.setRunning(true);
            }

            // Ends the spin. The wheel's current rotation becomes the result passed to
            // seleccionBeso, and gifpaint lets later frames turn that result into mText.
            public void onFinish() {
                running = false;
                mp.pause();
                _persistentRotation = 0;
                win.start();
                gifpaint = true;
                seleccionBeso(rotation);


            }
        };
                // start the timer
                 countDownTimer.start();

            }

    /**
     * Asks the current level's config to turn the pointer angle into a key, stored in tipoBeso.
     * For Nivel values other than 1 or 2, tipoBeso keeps its old value. A fresh config object is
     * built on each call, with second as its argument.
     */
    public void seleccionBeso(float puntero){

        switch (Nivel)
        {
            case 1:

                Levels.level1 level1 = new Levels.level1(second);
                level1.setTipoBeso(puntero);
                tipoBeso = level1.getTipoBeso();



                break;

            case 2:

                Levels.level2 level2 = new Levels.level2(second);
                level2.setTipoBeso(puntero);
                tipoBeso = level2.getTipoBeso();
                break;




        }



    }


    /**
     * Renders the current mText by laying out a throwaway TextView and drawing its drawing-cache
     * bitmap onto the canvas. The view is laid out at the origin with a width of a quarter of the
     * canvas height, so longer text wraps within that width.
     */
    private void drawTextOnCanvas(Canvas canvas, String strMessage) {

        TextView tv = new TextView(mContext);
        tv.setText(mText);
        // setTextSize(float) takes scaled pixels, so the text follows the user's font-size
        // setting.
        tv.setTextSize(17);
        tv.setTextColor(Color.RED);
        tv.setTypeface(null, Typeface.BOLD);

        // enable caching
        tv.setDrawingCacheEnabled(true);

        // calculate how much space is needed to fully display the view
        tv.layout(0, 0, canvas.getHeight()/4, canvas.getWidth());

            // The position depends on opcion: reto text at x = canvas height / 2 - 100, verdad
            // text at x = 10, both at y = 150. With "vacio", nothing is drawn. Example: on a
            // 1920-high canvas, reto text starts at x = 860.
            if(opcion.equals("reto")) {
                // render the text on the canvas as a bitmap
                canvas.drawBitmap(
                        tv.getDrawingCache(),
                        (canvas.getHeight() / 2) - 100,
                        150,
                        paint);
            }
            if(opcion.equals("verdad")){

                canvas.drawBitmap(
                        tv.getDrawingCache(),
                        10,
                        150,
                        paint);
            }

        // disable caching
        tv.setDrawingCacheEnabled(false);
    }


    /**
     * Only stores the text. It appears the next time onDraw draws a description.
     */
    public void setText(String text)
    {
        this.mText = text;

    }

    public void pausa(int ms){

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
            }
            }, ms);
        }


    public void startGame()
    {
    }

    /**
     * Stops the spin the way a finished countdown does, but without choosing a result or turning
     * on gifpaint.
     */
    public void paraGiro(){
        running=false;
        mp.pause();
        _persistentRotation = 0;
        win.start();
    }

    /**
     * Makes the wheel turn again. It neither starts a countdown nor changes the rotation.
     */
    public void reiniciarGiro()
    {

        running=true;
        reiniciar_estado = false;
    }

    /**
     * Formats a duration as the seconds field of a clock time in GMT, so it wraps every minute.
     * Example: 75,000 ms formats as "15"; results run from "00" to "59".
     */
    public static String getDateFromMillis(long millis) {
        SimpleDateFormat df = new SimpleDateFormat("ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        return df.format(millis);
    }


    /**
     * Uptime at the last startTiempo call, and the zero point for timeInMilliseconds.
     */
    long startTime = 0;
    // timer handlers
    Handler customHandler = new Handler();

    // timer methods
    public void startTiempo()
    {

        // Posting with delay 0 queues the first tick at once on the handler's looper, which is the
        // looper of the thread that built the view. Calling this twice without stopTiempo would
        // queue two chains of ticks, which is why onDraw stops before it starts.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    public void stopTiempo()
    {
        // removing all callbacks and messages
        customHandler.removeCallbacks(updateTimerThread);

    }

    /**
     * Milliseconds elapsed since startTime, refreshed on each tick.
     */
    long timeInMilliseconds = 0;
    /**
     * Self-rescheduling tick: each run reposts itself 1000 ms later, so it repeats until
     * stopTiempo removes it from the queue.
     */
    private Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {
            // accurate way to measure time in milliseconds
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            // Example: 75,000 ms elapsed formats as "15", which parses to 15.
            Integer.parseInt(getDateFromMillis(timeInMilliseconds));

            // keeps the timer active, running again every 1000 milliseconds
            customHandler.postDelayed(this, 1000);
        }
    };
}
