/*
 * Loads typefaces through FontLoader and applies them to buttons and text views found by id. The
 * eager static instance runs the constructor when the class is first initialised, which fills
 * hintsTypeface and iconTypeface. Touching either static field or getInstance therefore needs
 * FontLoader to be ready at that moment.
 */
package digital.radon.gamesdk.utils;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import digital.radon.gamesdk.dialogs.AbstractDialog;
import digital.radon.musictriviaquiz.R;

public class ViewFontHelper
{
    public final String simpleName = getClass().getSimpleName();
    private static ViewFontHelper instance = new ViewFontHelper();

    public static Typeface hintsTypeface;
    public static Typeface iconTypeface;

    /**
     * Each construction reloads both fonts and overwrites the shared static fields.
     */
    public ViewFontHelper()
    {
        hintsTypeface = FontLoader.getInstance().loadFont(R.raw.hints);
        iconTypeface = FontLoader.getInstance().loadFont(R.raw.fa);
    }

    public static ViewFontHelper getInstance()
    {
        return instance;
    }

    public void setButtonFont(View view, int viewId, int fontResId)
    {
        if(view.findViewById(viewId) != null)
        {
            Typeface fontTypeface = FontLoader.getInstance().loadFont(fontResId);
            // A font that fails to load leaves the view's typeface unchanged; the view found must
            // be a Button for the cast to succeed.
            if(fontTypeface != null)
                ((Button)view.findViewById(viewId)).setTypeface(fontTypeface);
        }
    }

    public void setTextViewFont(View view, int viewId, int fontResId)
    {
        if(view.findViewById(viewId) != null)
        {
            Typeface fontTypeface = FontLoader.getInstance().loadFont(fontResId);
            // Reloads the font through FontLoader on every call; the view found must be a TextView
            // or a subclass of it.
            if(fontTypeface != null)
                ((TextView)view.findViewById(viewId)).setTypeface(fontTypeface);
        }
    }

    public void setButtonFont(AbstractDialog dialog, int buttonId, int fontResId)
    {
        if(dialog.findViewById(buttonId) != null)
        {
            Typeface fontTypeface = FontLoader.getInstance().loadFont(fontResId);
            if(fontTypeface != null)
                ((Button)dialog.findViewById(buttonId)).setTypeface(fontTypeface);
        }
    }
}
