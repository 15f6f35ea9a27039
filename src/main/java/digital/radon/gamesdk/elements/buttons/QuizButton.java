/*
 * Draws a quiz answer button whose look follows a state string. "wrong" and "success" use fixed
 * coloured two-layer fills with white text, and any other value uses a white raised button with
 * dark text that reacts to presses. The label is wrapped and vertically centred through
 * TextRenderer within the measured size. onTouch tracks the public pressed flag and redraws, and
 * setState changes the look and invalidates.
 */
package digital.radon.gamesdk.elements.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import digital.radon.gamesdk.elements.TextRenderer;
import digital.radon.gamesdk.utils.FontLoader;
import digital.radon.musictriviaquiz.R;

public class QuizButton extends Button implements View.OnTouchListener {


    public boolean pressed = false;

    private int width = 0;
    private int height = 0;
    /**
     * Starts as the dialog button height dimension, but onMeasure overwrites it with the measured
     * height.
     */
    private int contentHeight = 0;
    private int borderWidth = 0;
    private int smallSize = 6;
    private Paint shadowPaint;
    private Paint whiteFillPaint;
    private boolean correctAnswer = false;
    private Paint successFillPaint;
    private Paint successPaint;
    /**
     * Only "wrong" and "success" have their own look, and every other value draws the normal
     * button; a null value throws when onDraw switches on it.
     */
    private String state = "normal";
    private Paint lightTextPaint;
    private Paint darkTextPaint;
    private Paint wrongFillPaint;
    private Paint wrongPaint;
    private RectF bottomRect;
    private RectF topRect;


    public QuizButton(Context context, AttributeSet attrs) {

        super(context, attrs);

        /** Set hooking */
        setOnTouchListener(this);

        /** Read properties */
        borderWidth = getResources().getDimensionPixelSize(R.dimen.border);
        smallSize = getResources().getDimensionPixelSize(R.dimen.small);
        contentHeight = getResources().getDimensionPixelSize(R.dimen.dialogButtonHeight);

        lightTextPaint = new Paint();
        lightTextPaint.setAntiAlias(true);
        lightTextPaint.setColor(Color.WHITE);

        darkTextPaint = new Paint();
        darkTextPaint.setAntiAlias(true);
        darkTextPaint.setColor(Color.BLACK);

        if (!isInEditMode()) {
            Typeface typeface = FontLoader.getInstance().loadFont(R.raw.opensans);
            lightTextPaint.setTypeface(typeface);
            darkTextPaint.setTypeface(typeface);
        }


        /** Pre-create some paint objects */
        shadowPaint = new Paint();
        shadowPaint.setColor(0x33000000);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        whiteFillPaint = new Paint();
        whiteFillPaint.setColor(0xFFFFFFFF);
        whiteFillPaint.setAntiAlias(true);
        whiteFillPaint.setStyle(Paint.Style.FILL);

        successFillPaint = new Paint();
        successFillPaint.setColor(0xFF77C25E);
        successFillPaint.setAntiAlias(true);
        successFillPaint.setStyle(Paint.Style.FILL);

        successPaint = new Paint();
        successPaint.setColor(0xCC5B9448);
        successPaint.setAntiAlias(true);
        successPaint.setStyle(Paint.Style.FILL);

        wrongPaint = new Paint();
        wrongPaint.setColor(0xCC944848);
        wrongPaint.setAntiAlias(true);
        wrongPaint.setStyle(Paint.Style.FILL);

        wrongFillPaint = new Paint();
        wrongFillPaint.setColor(0xFFC25E5E);
        wrongFillPaint.setAntiAlias(true);
        wrongFillPaint.setStyle(Paint.Style.FILL);


        bottomRect = new RectF();
        topRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        /** Fit to view */
        contentHeight = height;

        /** Scale text to the smaller side of the view */
        int textSize = (int) (Math.min(width, height) * 0.3);
        darkTextPaint.setTextSize(textSize);
        lightTextPaint.setTextSize(textSize);

        /** Only set external dimensions */
        setMeasuredDimension(width, height);
    }

    public void setState(String state) {
        this.state = state;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The base layout puts the bottom layer at borderWidth..contentHeight and the top layer up
        // to contentHeight - borderWidth/2, leaving a strip of the bottom colour showing.
        bottomRect.set(0, borderWidth, width, contentHeight);
        topRect.set(0, 0, width, contentHeight - (borderWidth / 2));

        switch (state) {
            // The result states ignore pressed and keep the raised geometry.
            case "wrong":
                canvas.drawRoundRect(bottomRect, borderWidth, borderWidth, wrongPaint);
                canvas.drawRoundRect(topRect, borderWidth, borderWidth, wrongFillPaint);
                drawLabel(canvas, 0, 0, lightTextPaint, width, contentHeight, getText().toString());
                break;
            case "success":
                canvas.drawRoundRect(bottomRect, borderWidth, borderWidth, successPaint);
                canvas.drawRoundRect(topRect, borderWidth, borderWidth, successFillPaint);
                drawLabel(canvas, 0, 0, lightTextPaint, width, contentHeight, getText().toString());
                break;
            default:
                int offsetY, offsetX;
                offsetX = 0;
                offsetY = 0;

                /** Test whether we are pressed */
                if (pressed) {
                    // Pressed, the top layer drops by borderWidth/2 and covers the bottom edge.
                    bottomRect.set(0, 0, width, contentHeight - (borderWidth / 2));
                    topRect.set(0, borderWidth / 2, width, contentHeight);
                    offsetY = 0;
                } else {
                    // Unpressed, the label is raised by borderWidth/4, e.g. -1 px for border 6.
                    offsetY -= borderWidth / 4;
                }

                /** Draw in 2 layers, with 2 colors */
                canvas.drawRoundRect(bottomRect, borderWidth, borderWidth, shadowPaint);
                canvas.drawRoundRect(topRect, borderWidth, borderWidth, whiteFillPaint);
                drawLabel(canvas, offsetX, offsetY, darkTextPaint, width, contentHeight, getText().toString());
                break;
        }
    }

    private void drawLabel(Canvas canvas, int offsetX, int offsetY, Paint textPaint, int viewWidth, int viewHeight, String text) {
        /** Use TextRenderer */
        TextRenderer renderer = new TextRenderer(textPaint);
        // Wraps inside a 4 px margin on each side, and the value returned is used as the height of
        // the text block.
        int height =  renderer.layoutText(text, viewWidth - 8, viewHeight - 8);
        // Centres the block vertically, e.g. view height 80 and block height 40 give a top offset
        // of 20.
        int textOffset = (viewHeight - height) / 2;
        renderer.drawText(canvas, (viewWidth / 2) + offsetX + 4, textOffset + offsetY);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // MOVE keeps the button pressed; only UP or CANCEL releases it.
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
        // Returning false keeps the click path working.
        return false;
    }

    public void setCorrectAnswer(boolean correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
}
