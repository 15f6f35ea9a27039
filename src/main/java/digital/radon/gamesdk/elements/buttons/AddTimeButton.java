/*
 * Draws a round hint button. A dark outer circle surrounds an inner disc inset by the border
 * width, and the hint_5second label is centred on the disc. The disc and label use the normal hint
 * colours, or the disabled ones while the disabled flag is set. onMeasure sizes both text paints
 * from the width, and onDraw paints the circles, then the label, then lets the callback draw an
 * overlay on top. Clicks reach the callback only while the button is enabled. Touches always reach
 * it and are never consumed.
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

import digital.radon.gamesdk.utils.ViewFontHelper;
import digital.radon.musictriviaquiz.R;

public class AddTimeButton extends Button implements View.OnClickListener, View.OnTouchListener {


    private int width = 0;
    private int height = 0;
    /**
     * Placeholder until the constructor replaces it with the border dimension resource.
     */
    private int borderWidth = 6;


    private Paint circlePaint;
    private Paint hintTextPaint;
    private Paint hintBackgroundPaint;
    private final Paint disabledTextPaint;
    private final Paint disabledBackgroundPaint;
    private Typeface typeface;
    private AddTimeCallback callback;

    private Rect textBounds = new Rect();
    /**
     * setDisabled does not call invalidate, so the new look appears only at the view's next
     * redraw.
     */
    private boolean disabled = false;


    public AddTimeButton(Context context, AttributeSet attrs) {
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
        // Uses the shared static typeface from ViewFontHelper; if it is still null here, both text
        // paints keep the default font.
        typeface = ViewFontHelper.hintsTypeface;
        disabledTextPaint.setColor(getResources().getColor(R.color.colorBGOpacity));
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

        // The button is its own click and touch listener, so these forward to whatever callback is
        // set later.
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

        // Text height follows the view width, e.g. a 100 px wide button gets 60 px text.
        int textSize = (int) (width * 0.60);
        hintTextPaint.setTextSize(textSize);

        String label = getResources().getString(R.string.hint_5second);
        hintTextPaint.getTextBounds(label, 0, label.length(), textBounds);

        disabledTextPaint.setTextSize(textSize);
        disabledTextPaint.getTextBounds(label, 0, label.length(), textBounds);

        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCallback(AddTimeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius comes from the width alone, so the circle fits only when the view is at least
        // as tall as it is wide.
        canvas.drawCircle(width/2, height/2, width/2, circlePaint);

        float x = width/2;
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down to
        // centre the glyphs, e.g. ascent -45 and descent 12 give y = height/2 + 16.5.
        float y = (height/2) - ((hintTextPaint.descent() + hintTextPaint.ascent()) / 2) ;

        if (!disabled) {
            // The inner radius is (width - borderWidth)/2, so a ring of borderWidth/2 stays
            // visible, e.g. 100 px and border 6 give radius 47 and a 3 px ring.
            canvas.drawCircle(width/2, height/2, (width - borderWidth)/2, hintBackgroundPaint);
            canvas.drawText(getResources().getString(R.string.hint_5second), x, y, hintTextPaint);
        } else {
            canvas.drawCircle(width/2, height/2, (width - borderWidth)/2, disabledBackgroundPaint);
            canvas.drawText(getResources().getString(R.string.hint_5second), x, y, disabledTextPaint);
        }

        // Drawn last so the overlay sits above the circles and label.
        if (callback != null) {
            callback.drawOverlay(canvas);
        }
    }

    @Override
    public void onClick(View view) {
        // While disabled, clicks are swallowed here even though the view still receives them.
        if ((callback != null) && !isDisabled()) {
            callback.onClicked(view);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (callback != null) {
            callback.onTouched(view, motionEvent);
        }
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs and can produce onClick.
        return false;
    }


    public interface AddTimeCallback {
        void onClicked(View view);
        void onTouched(View view, MotionEvent motionEvent);
        void drawOverlay(Canvas canvas);
    }
}
