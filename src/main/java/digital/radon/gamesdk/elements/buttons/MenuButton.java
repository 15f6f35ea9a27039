/*
 * Draws a raised menu button as two rounded rectangles: a shadow layer and a fill layer offset by
 * the border width, with a bold label on top. Touch events set the public pressed flag and force a
 * redraw. When pressed, the fill drops onto the shadow and the label stops being raised. Colours
 * come from the XML attributes: the fill from the solid background colour, and the shadow from the
 * text shadow colour. The stock background is then removed.
 */
package digital.radon.gamesdk.elements.buttons;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import digital.radon.gamesdk.utils.FontLoader;
import digital.radon.musictriviaquiz.R;

public class MenuButton extends Button implements View.OnTouchListener {


    /**
     * Written by onTouch and read by onDraw; since it is public, setting it from outside changes
     * the look at the next redraw.
     */
    public boolean pressed = false;

    private int width=0;
    private int height=0;
    private int buttonHeight=0;
    private int borderWidth=0;


    private Paint textPaint;
    private Paint shadowPaint;
    private Paint fillPaint;

    private RectF shadowRect;
    private RectF fillRect;


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public MenuButton(Context context, AttributeSet attrs) {

        super(context, attrs);

        /** Set hooking */
        setOnTouchListener(this);

        /** Read properties */
        borderWidth = getResources().getDimensionPixelSize(R.dimen.border);
        // Both layers take their height from this dimension, not from the measured height that
        // positions the text.
        buttonHeight = getResources().getDimensionPixelSize(R.dimen.dialogButtonHeight);


        // The cast needs a plain colour as the XML background; any other drawable type fails here,
        // and a missing background fails at getColor below.
        ColorDrawable background = (ColorDrawable) this.getBackground();

        // TextView's text shadow colour, available from API 16, which is why the constructor
        // targets Jelly Bean.
        int shadowColor = getShadowColor();
        // Cleared after reading the colour, so only the custom layers are drawn behind the label.
        setBackgroundResource(0);


        /** Get some paints ready */
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getTextColors().getDefaultColor());
        textPaint.setTextSize(getTextSize());

        if (!isInEditMode()) {
            Typeface typeface = FontLoader.getInstance().loadFont(R.raw.opensans);
            textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        } else {
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }



        shadowPaint = new Paint();
        shadowPaint.setColor(shadowColor);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint();
        fillPaint.setColor(background.getColor());
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);


        shadowRect = new RectF();
        fillRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        /** Only set external dimensions */
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Unpressed geometry: the shadow spans border..buttonHeight and the fill spans
        // 0..buttonHeight - border/2. For example, border 6 and height 48 leave a 3 px shadow
        // strip under the fill.
        shadowRect.set(0, borderWidth, width, buttonHeight);
        fillRect.set(0, 0, width, buttonHeight - (borderWidth/2));

        float x = (width/2);
        float y = (height/2) - ((textPaint.descent() + textPaint.ascent()) / 2) ;

        /** Test whether we are pressed */
        if (pressed) {
            // Pressed, the layers swap vertical spans, so the fill sits lower and covers the
            // bottom edge.
            shadowRect.set(0, 0, width, buttonHeight - (borderWidth/2));
            fillRect.set(0, borderWidth/2, width, buttonHeight);
        } else {
            // The label rises with the raised fill, by borderWidth/4 in integer pixels, e.g. 1 px
            // for border 6.
            y -= (borderWidth/4);
        }

        /** Draw in 2 layers, with 2 colors */
        canvas.drawRoundRect(shadowRect, borderWidth, borderWidth, shadowPaint);
        canvas.drawRoundRect(fillRect, borderWidth, borderWidth, fillPaint);

        canvas.drawText(getText().toString(), x, y, textPaint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // MOVE counts as pressed even when the finger has slid off the view; only UP or CANCEL
        // clears it.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pressed = true;
                break;

        }
        invalidate();
        // Unconsumed, so normal click handling still runs.
        return false;
    }
}
