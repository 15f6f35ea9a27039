/*
 * Draws MAX_LIFES circles, one in each equal-width slot, using the life color for the first lifes
 * slots and the disabled color for the rest. setLifes stores the count and asks for a redraw. A
 * count of zero or less draws every slot faded, and a count above MAX_LIFES draws every slot
 * filled.
 */
package digital.radon.gamesdk.elements.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import digital.radon.musictriviaquiz.R;

/**
 * A row of MAX_LIFES circles: filled for each life left, faded for each one lost.
 */
public class LifesView extends View
{
    private static final int MAX_LIFES = 3;

    private int lifes = MAX_LIFES;
    private final Paint lifePaint;
    private final Paint lostPaint;

    public LifesView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        lifePaint = new Paint();
        lifePaint.setColor(getResources().getColor(R.color.quizLife));
        lifePaint.setAntiAlias(true);

        lostPaint = new Paint();
        lostPaint.setColor(getResources().getColor(R.color.quizHintDisabledBG));
        lostPaint.setAntiAlias(true);
    }

    public void setLifes(int lifes)
    {
        this.lifes = lifes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float slot = getWidth() / (float) MAX_LIFES;
        // The radius is 40% of the smaller of slot width and height, so a 300×60 view has 100 px
        // slots and circles of radius 24.
        float radius = Math.min(slot, getHeight()) * 0.4f;
        for (int i = 0; i < MAX_LIFES; i++)
        {
            canvas.drawCircle(slot * i + slot / 2, getHeight() / 2f, radius, i < lifes ? lifePaint : lostPaint);
        }
    }
}
