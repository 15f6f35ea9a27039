/*
 * Draws a round sound toggle: an outer disc in the primary dark color, an inner disc colored by
 * whether sound is on, and a centered on or off label, and then lets a ButtonListener draw over
 * it. Clicks and touches go to the same listener; with no listener set, the button still draws but
 * does nothing on tap. The on/off flag is static, so setSound on one button changes what every
 * SoundButton draws at its next redraw.
 */
package digital.radon.gamesdk.elements.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import digital.radon.musictriviaquiz.R;

/**
 * Round button showing whether sound is on or off; it forwards click, touch and overlay drawing to
 * a ButtonListener.
 */
public class SoundButton extends Button implements View.OnClickListener, View.OnTouchListener {

    /**
     * Sound is one setting for the whole game, so a new button shows the state last set.
     */
    private static boolean sound = true;
    /**
     * The 6 holds only until the constructor reads R.dimen.border in pixels.
     */
    private int borderWidth = 6;

    private final Paint circlePaint;
    private final Paint onPaint;
    private final Paint offPaint;
    private final Paint textPaint;
    private ButtonListener callback;

    public SoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = getResources().getDimensionPixelSize(R.dimen.border);

        circlePaint = new Paint();
        circlePaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        circlePaint.setAntiAlias(true);

        onPaint = new Paint();
        onPaint.setColor(getResources().getColor(R.color.quizHintBG));
        onPaint.setAntiAlias(true);

        offPaint = new Paint();
        offPaint.setColor(getResources().getColor(R.color.quizHintDisabledBG));
        offPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.quizHintText));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        setOnClickListener(this);
        setOnTouchListener(this);
    }

    public void setSound(boolean sound) {
        SoundButton.sound = sound;
        // Only this button is redrawn now; other SoundButtons show the new state when they next
        // draw.
        invalidate();
    }

    public void setCallback(ButtonListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        String label = getResources().getString(sound ? R.string.sound_on : R.string.sound_off);
        // The label is 30% of the width, so a 100 px button gets 30 px text.
        textPaint.setTextSize(width * 0.3f);

        canvas.drawCircle(width / 2, height / 2, width / 2, circlePaint);
        // The inner radius is (width - borderWidth) / 2 in integer division, so the visible ring
        // is half of borderWidth thick: width 100 and border 6 give radii 50 and 47.
        canvas.drawCircle(width / 2, height / 2, (width - borderWidth) / 2, sound ? onPaint : offPaint);
        // Ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down until the glyphs sit centered on height / 2.
        canvas.drawText(label, width / 2, (height / 2) - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);

        if (callback != null) {
            callback.drawSoundOverlay(canvas);
        }
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.onSoundClicked(view);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (callback != null) {
            callback.onSoundTouched(view, motionEvent);
        }
        // Returning false leaves the touch unconsumed, so the button still shows its press and
        // fires onClick afterwards.
        return false;
    }

    public interface ButtonListener {
        void onSoundClicked(View view);
        void onSoundTouched(View view, MotionEvent motionEvent);
        void drawSoundOverlay(Canvas canvas);
    }
}
