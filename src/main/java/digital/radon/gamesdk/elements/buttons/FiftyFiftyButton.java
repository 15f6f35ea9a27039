/*
 * Draws the round fifty-fifty hint button. A dark outer circle surrounds an inset inner disc, and
 * the hint_fifty label is centred on it, in the hint colours or the disabled colours. onMeasure
 * sets both text paints' size from the width, and onDraw paints circles, label and then the
 * callback's overlay. The button listens to itself: clicks reach the callback only while enabled,
 * and touches always reach it without being consumed.
 */
package digital.radon.gamesdk.elements.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import digital.radon.gamesdk.utils.FontLoader;
import digital.radon.musictriviaquiz.R;

public class FiftyFiftyButton extends Button implements View.OnClickListener, View.OnTouchListener {


    private int width = 0;
    private int height = 0;
    /**
     * Replaced in the constructor by the border dimension resource.
     */
    private int borderWidth = 6;


    private Paint circlePaint;
    private Paint hintTextPaint;
    private Paint hintBackgroundPaint;
    private final Paint disabledTextPaint;
    private final Paint disabledBackgroundPaint;
    private Typeface typeface;
    private FiftyFiftyCallback callback;

    private Rect textBounds = new Rect();
    /**
     * setDisabled does not invalidate, so the change shows at the next redraw.
     */
    private boolean disabled = false;


    public FiftyFiftyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = getResources().getDimensionPixelSize(R.dimen.border);

        circlePaint = new Paint();
        circlePaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        circlePaint.setAntiAlias(true);

        hintBackgroundPaint = new Paint();
        hintBackgroundPaint.setColor(getResources().getColor(R.color.quizHintBG));
        hintBackgroundPaint.setAntiAlias(true);

        disabledBackgroundPaint = new Paint();
        disabledBackgroundPaint.setColor(getResources().getColor(R.color.quizHintDisabledBG));
        disabledBackgroundPaint.setAntiAlias(true);

        disabledTextPaint = new Paint();
        // Loaded on every construction, including the layout editor; a null result leaves both
        // text paints on the default font.
        typeface = FontLoader.getInstance().loadFont(R.raw.hints);
        disabledTextPaint.setColor(getResources().getColor(R.color.quizHintDisabledText));
        disabledTextPaint.setTextAlign(Paint.Align.CENTER);
        if (typeface != null) {
            disabledTextPaint.setTypeface(typeface);
        }

        hintTextPaint = new Paint();
        hintTextPaint.setColor(getResources().getColor(R.color.quizHintText));
        hintTextPaint.setTextAlign(Paint.Align.CENTER);
        if (typeface != null) {
            hintTextPaint.setTypeface(typeface);
        }

        setOnClickListener(this);
        setOnTouchListener(this);
    }

    public boolean isDisabled() {
        return disabled;
    }
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // Text size is 60% of the width, e.g. 60 px on a 100 px button.
        int textSize = (int) (width * 0.60);
        hintTextPaint.setTextSize(textSize);

        String label = getResources().getString(R.string.hint_fifty);
        hintTextPaint.getTextBounds(label, 0, label.length(), textBounds);

        disabledTextPaint.setTextSize(textSize);
        disabledTextPaint.getTextBounds(label, 0, label.length(), textBounds);

        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCallback(FiftyFiftyCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(width/2, height/2, width/2, circlePaint);

        float x = width/2;
        // Shifting by half of (descent + ascent), whose sum is usually negative, centres the label
        // vertically on the circle.
        float y = (height/2) - ((hintTextPaint.descent() + hintTextPaint.ascent()) / 2) ;

        if (!disabled) {
            // Radius (width - borderWidth)/2 leaves a ring of borderWidth/2 of the outer colour,
            // e.g. 3 px for border 6.
            canvas.drawCircle(width/2, height/2, (width - borderWidth)/2, hintBackgroundPaint);
            canvas.drawText(getResources().getString(R.string.hint_fifty), x, y, hintTextPaint);
        } else {
            canvas.drawCircle(width/2, height/2, (width - borderWidth)/2, disabledBackgroundPaint);
            canvas.drawText(getResources().getString(R.string.hint_fifty), x, y, disabledTextPaint);
        }

        // The overlay is drawn last, over the label.
        if (callback != null) {
            callback.drawOverlay(canvas);
        }
    }

    @Override
    public void onClick(View view) {
        // Disabled buttons still receive clicks but do not pass them on.
        if ((callback != null) && !isDisabled()) {
            callback.onClicked(view);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (callback != null) {
            callback.onTouched(view, motionEvent);
        }
        // false keeps the event flowing to the view's own handling, so onClick still fires.
        return false;
    }


    public interface FiftyFiftyCallback {
        void onClicked(View view);
        void onTouched(View view, MotionEvent motionEvent);
        void drawOverlay(Canvas canvas);
    }
}
