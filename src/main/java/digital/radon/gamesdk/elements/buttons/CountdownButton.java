/*
 * Shows a round countdown: the remaining seconds in the centre, and sixteen dots around the rim,
 * one lit for each elapsed second. The inner TickTimer counts down the shared currentTime, reports
 * each change and expiry to the callback, and redraws, both into an offscreen bitmap canvas and
 * through invalidate. A timer must exist before start, created by reset or setTime; resume does
 * both steps. pause sets finished, and that flag makes the next reset continue from currentTime
 * instead of defaultTime. The offscreen bitmap is rebuilt on size changes and handed to the
 * callback.
 */
package digital.radon.gamesdk.elements.buttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import digital.radon.gamesdk.utils.FontLoader;
import digital.radon.gamesdk.utils.LogHolder.RadonLog;
import digital.radon.musictriviaquiz.R;

public class CountdownButton extends Button implements View.OnClickListener, View.OnTouchListener {


    /** Bitmap and its canvas */
    private Bitmap bitmap;
    /**
     * Backed by bitmap; TickTimer.onTick draws the number into it, and it stays null until the
     * first positive size change.
     */
    private Canvas canvas;

    /** Timing things */
    private TickTimer timer;
    /**
     * In seconds; drawDots has exactly sixteen dots, one per second of this length.
     */
    private long defaultTime = 16;
    /**
     * Seconds left, written by TickTimer's constructor, onTick and onFinish, and read by drawing
     * and callbacks.
     */
    private long currentTime = 16;

    /** View dimensions */
    private int width = 0;
    private int height = 0;
    private int borderWidth = 6;

    /** Callback */
    private CountdownCallback callback;

    /** State */
    private boolean running = false;
    /**
     * Set true only by pause; reset reads it to resume from currentTime rather than start over
     * from defaultTime.
     */
    private boolean finished = false;

    /** Paint */
    private Paint circlePaint;
    private Typeface typeface;


    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        borderWidth = getResources().getDimensionPixelSize(R.dimen.border);

        circlePaint = new Paint();
        circlePaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        circlePaint.setAntiAlias(true);

        /** Prepare timing */
        currentTime = defaultTime;

        /** Load a font */
        if (!isInEditMode()) {
            // In the layout editor no font is loaded, typeface stays null and drawNumber uses the
            // default font.
            typeface = FontLoader.getInstance().loadFont(R.raw.opensans);
        }

        /** Setup listeners */
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    /** Sets the callback  */
    public void setCallback(CountdownCallback callback) {
        this.callback = callback;
    }

    public void reset() {
        // onStarted fires here, before the new timer is actually started.
        if (callback != null) callback.onStarted();

        /** Reset timer */
        if (timer != null) timer.cancel();

        /** (re)Create timer */
        if (finished) {
            // A paused countdown keeps its remaining time, e.g. paused at 9 the new timer runs 9
            // s; otherwise it runs the full 16 s.
            timer = new TickTimer(currentTime);
        } else {
            timer = new TickTimer(defaultTime);
        }

        /** Set state */
        running = false;
        finished = false;
    }

    public void start() {
        // Throws if no timer exists yet; reset or setTime must be called first.
        timer.start();
        running = true;
        finished = false;
    }

    /** Returns the remaining time */
    public long getCurrentTime() {
        return currentTime;
    }

    /** Returns the default time */
    public long getDefaultTime() {
        return defaultTime;
    }

    /** Pauses the timer, interrupt it and allow it to be resumed later */
    public void pause() {
        if (callback != null) callback.onPaused();
        if (timer != null) timer.cancel();
        running = false;
        // Marking finished lets a following reset or resume continue from the remaining time.
        finished = true;
    }

    /** Restarts the timer */
    public void restart() {
        // After this, reset builds a full-length timer, and pause leaves it stopped but marked
        // finished, so resume later counts from defaultTime; onStarted then onPaused both fire.
        currentTime = defaultTime;
        reset();
        pause();

        invalidate();
    }

    /** Sets the timer to preset time */
    public void setTime(long time) {
        if (timer != null) timer.cancel();

        // The TickTimer constructor also assigns currentTime, so the shared value and the new
        // timer agree.
        currentTime = time;
        timer = new TickTimer(currentTime);

        if (running) {
            timer.start();
            finished = false;
        } else {
            // If the button is not running, call start next: resume would call reset, which sees
            // finished false and replaces this time with defaultTime.
            running = false;
            finished = false;
        }

        invalidate();
    }

    /** Callback fired when size of the view changes, thus invalidating created bitmap */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        /** If image invalidated, recreate it */
        if ((w > 0) && (h > 0)) {
            // Only a positive size rebuilds the bitmap; otherwise the previous bitmap and canvas
            // (possibly null) are passed on unchanged.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        if (callback != null) callback.onCountdownSizeChanged(bitmap, canvas, w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The overlay is painted first, so the number and dots cover it.
        if (callback != null) callback.drawCountdownOverlay(canvas);

        drawNumber(canvas);
        drawDots(canvas);
    }

    @Override
    public void onClick(View view) {
        if (callback != null) callback.onCountdownClicked(view);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (callback != null) callback.onCountdownTouched(view, motionEvent);
        return false;
    }


    public void cancel() {
        clearPending();
        // Stops ticking without any callback, and requires a timer to exist; with finished false,
        // the next reset starts from defaultTime.
        timer.cancel();
        finished = false;
        running = false;
    }

    private void clearPending() {
    }

    /** Resumes a paused countdown from the time it had left */
    public void resume() {
        // After pause this continues from the remaining time; otherwise it starts a full
        // countdown.
        reset();
        start();
    }

    // Pauses the timer, interrupt it and allow it to be resumed later
    public void suspend() {
        pause();
    }

    public void drawDot(Canvas canvas, float rotation, float cx, float cy, int color) {
        // The dot position (cx, cy) is rotated by rotation degrees about the view centre before
        // drawing.
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        // The diameter is 8% of the width, e.g. 16 px on a 200 px button, drawn with radius 8.
        float sizeDot = (float) (0.08 * width);

        Rect bounds = new Rect(0, 0, width, height);

        Matrix m = new Matrix();
        m.setRotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());

        float[] points = new float[] { cx, cy };
        m.mapPoints(points);

        Point center = new Point((int) points[0], (int) points[1]);
        canvas.drawCircle(center.x, center.y, sizeDot / 2, paint);

    }

    /** Draws 16 dots around the edge, one more lit for every elapsed second */
    private void drawDots(Canvas canvas) {
        // The number of dots to light, e.g. 12 seconds left gives 4 passed, so the dots tested
        // with > 0 to > 3 are lit.
        long secondsPassed = defaultTime - currentTime;

        int colorDotActive = 0xFF78FF19;
        int colorDotPassive = 0x66000000;

        // Keeps dots inside the border ring, e.g. width 200 and border 6 give 16 + 3 = 19 px from
        // the edge.
        float dotInset = (float) (0.08 * width) + borderWidth / 2;

        // Each dot lights once secondsPassed exceeds its index; each group of four shares one
        // active colour, and the pairing of edge point and rotation places it on the rim.
        drawDot(canvas, 0, width / 2, dotInset, (secondsPassed > 0) ? colorDotActive : colorDotPassive);
        drawDot(canvas, 112, dotInset, height / 2, (secondsPassed > 1) ? colorDotActive : colorDotPassive);
        drawDot(canvas, 45, width / 2, dotInset, (secondsPassed > 2) ? colorDotActive : colorDotPassive);
        drawDot(canvas, 157, dotInset, height / 2, (secondsPassed > 3) ? colorDotActive : colorDotPassive);

        drawDot(canvas, 0, width - dotInset, height / 2, (secondsPassed > 4) ? 0xFFFFFB19 : colorDotPassive);
        drawDot(canvas, 112, width / 2, dotInset, (secondsPassed > 5) ? 0xFFFFFB19 : colorDotPassive);
        drawDot(canvas, 45, width - dotInset, height / 2, (secondsPassed > 6) ? 0xFFFFFB19 : colorDotPassive);
        drawDot(canvas, 157, width / 2, dotInset, (secondsPassed > 7) ? 0xFFFFFB19 : colorDotPassive);

        drawDot(canvas, 0, width / 2, height - dotInset, (secondsPassed > 8) ? 0xFFFFB119 : colorDotPassive);
        drawDot(canvas, 112, width - dotInset, height / 2, (secondsPassed > 9) ? 0xFFFFB119 : colorDotPassive);
        drawDot(canvas, 45, width / 2, height - dotInset, (secondsPassed > 10) ? 0xFFFFB119 : colorDotPassive);
        drawDot(canvas, 157, width - dotInset, height / 2, (secondsPassed > 11) ? 0xFFFFB119 : colorDotPassive);

        drawDot(canvas, 0, dotInset, height / 2, (secondsPassed > 12) ? 0xFFFF3819 : colorDotPassive);
        drawDot(canvas, 112, width / 2, height - dotInset, (secondsPassed > 13) ? 0xFFFF3819 : colorDotPassive);
        drawDot(canvas, 45, dotInset, height / 2, (secondsPassed > 14) ? 0xFFFF3819 : colorDotPassive);
        drawDot(canvas, 157, width / 2, height - dotInset, (secondsPassed > 15) ? 0xFFFF3819 : colorDotPassive);
    }

    private void drawNumber(Canvas canvas) {
        // onTick passes the offscreen canvas, which is null until onSizeChanged has created one.
        if (canvas == null) return;

        // The digits are 38% of the width, e.g. 76 px text on a 200 px button.
        int textSize = (int) (width * 0.38);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        if (typeface != null) paint.setTypeface(typeface);


        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(0xFF0775BB);
        backgroundPaint.setAntiAlias(true);


        canvas.drawCircle(width/2, height/2, width/2, circlePaint);
        canvas.drawCircle(width/2, height/2, (width - borderWidth)/2, backgroundPaint);


        // Negative values are shown as 0.
        String timeLeftText = String.valueOf( (currentTime>=0) ? currentTime : 0);
        Rect textBounds = new Rect();
        paint.getTextBounds(timeLeftText, 0, timeLeftText.length(), textBounds);
        // Uses the given canvas's size, so the number is centred both on the view and on the
        // offscreen bitmap.
        canvas.drawText(timeLeftText, canvas.getWidth() / 2, (canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2), paint);
    }

    /** Counts down the given number of seconds, ticking every second. */
    public class TickTimer extends CountDownTimer {

        /**
         * Makes sure onTimeExpired is reported at most once per timer, whether onTick or onFinish
         * reaches zero first.
         */
        private boolean expired = false;

        public TickTimer(long seconds) {
            // The length is stretched by 200 ms, e.g. 16 s becomes 16200 ms with 1000 ms ticks, so
            // the first tick reads 16 and removes nothing.
            super(seconds*1000 + 200, 1000);
            currentTime = seconds;
        }

        @Override
        public void onFinish() {
            // If onTick already reported expiry, this only zeroes the time and redraws.
            currentTime = 0;
            invalidate();

            if (!expired) {
                if (callback!=null) callback.onTimeChanged(0);
                RadonLog.logInfo(String.valueOf(currentTime));
            }

            if ((callback != null) && (!expired)) {
                callback.onTimeExpired();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // This counts ticks rather than using millisUntilFinished, so each tick removes
            // exactly one second; the tick CountDownTimer sends at start, before a second has
            // passed, removes none.
            if (millisUntilFinished / 1000 < currentTime) currentTime--;
            // Fires on every tick, including the starting tick that removed no second.
            if (callback!=null) callback.onTimeChanged(currentTime);

            drawNumber(canvas);
            // drawNumber updates the offscreen bitmap, and invalidate schedules the on-screen
            // redraw.
            invalidate();

            /** Check for expiry, reported once per timer */
            if (currentTime == 0 && !expired) {
                expired = true;
                if (callback != null) callback.onTimeExpired();
            }

            RadonLog.logInfo(String.valueOf(currentTime));
        }
    }

    /** Receives drawing, input and timer events of the countdown button */
    public interface CountdownCallback {
        void onCountdownClicked(View view);
        void onCountdownSizeChanged(Bitmap bitmap, Canvas canvas, int w, int h, int oldw, int oldh);
        void drawCountdownOverlay(Canvas canvas);
        void onCountdownTouched(View view, MotionEvent motionEvent);
        void onTimeExpired();
        void onTimeChanged(long currentTime);
        void onPaused();
        void onStarted();
    }
}
