/*
 * Helpers that find a view by id inside an activity, a view tree or a dialog and change its
 * visibility, enabled state, text, text colour or background. A null container or an id that is
 * not found turns each call into a no-op. The text and colour helpers choose the widget cast by
 * comparing the view's runtime simple class name. Which subclasses they handle therefore depends
 * on whether that comparison is an exact match or a substring match.
 */
package digital.radon.gamesdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import digital.radon.gamesdk.dialogs.AbstractDialog;

public class ViewUtils
{
    public static void hideView(Activity activity, int viewId)
    {
        if(activity != null)
        {
            View v = activity.findViewById(viewId);
            if (v != null)
            {
                // GONE removes the view from layout as well, unlike INVISIBLE, so surrounding
                // views close the gap; showView reverses it with VISIBLE.
                v.setVisibility(View.GONE);
            }
        }
    }

    public static void hideView(View view, int viewId)
    {
        if(view != null)
        {
            View v = view.findViewById(viewId);
            if (v != null)
            {
                v.setVisibility(View.GONE);
            }
        }
    }

    public static void hideView(Dialog dialog, int viewId)
    {
        if(dialog != null)
        {
            View v = dialog.findViewById(viewId);
            if (v != null)
            {
                v.setVisibility(View.GONE);
            }
        }
    }

    public static void showView(View view, int viewId)
    {
        if(view != null)
        {
            View v = view.findViewById(viewId);
            if (v != null)
            {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void showView(Activity activity, int viewId)
    {
        if(activity != null)
        {
            View v = activity.findViewById(viewId);
            if (v != null)
            {
                v.setVisibility(View.VISIBLE);
            }
        }
    }


    public static void disableView(AbstractDialog dialog, int viewId)
    {
        if(dialog != null)
        {
            View v = dialog.findViewById(viewId);
            if(v != null)
            {
                // Matching uses the runtime simple name: EditText and TextView match only by exact
                // name, so an AppCompatTextView stays enabled, while any name containing Button,
                // such as AppCompatButton, is disabled.
                String viewClassName = v.getClass().getSimpleName();
                if(viewClassName.equals("EditText"))
                    v.setEnabled(false);
                else if(viewClassName.equals("TextView"))
                    v.setEnabled(false);
                else if(viewClassName.contains("Button"))
                    v.setEnabled(false);
                else if(viewClassName.equals("EditText"))
                    v.setEnabled(false);
            }
        }
    }

    public static void setTextColorById(AbstractDialog dialog, int viewId, String colorCode)
    {
        if(dialog != null)
        {
            View v = dialog.findViewById(viewId);
            if (v != null)
            {
                String viewClassName = v.getClass().getSimpleName();

                // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for a string it cannot read; views of other classes
                // keep their colour.
                if(viewClassName.equals("TextView"))
                    ((TextView)v).setTextColor(Color.parseColor(colorCode));
                else if(viewClassName.contains("Button"))
                    ((Button)v).setTextColor(Color.parseColor(colorCode));
                else if(viewClassName.equals("EditText"))
                    ((EditText)v).setTextColor(Color.parseColor(colorCode));
            }
        }
    }

    public static void setTextById(AbstractDialog dialog, int viewId, Object text)
    {
        if(dialog != null)
        {
            View v = dialog.findViewById(viewId);
            // A null text is skipped rather than shown as "null"; any other object is passed on as
            // Spanned to keep its styling, or converted with String.valueOf, so 42 becomes "42".
            if (v != null && text != null)
            {
                String viewClassName = v.getClass().getSimpleName();

                // These are exact-name checks, unlike in the View overload, so a view whose class
                // is AppCompatTextView or AppCompatButton is left unchanged.
                if(viewClassName.equals("TextView"))
                    ((TextView)v).setText((text instanceof Spanned) ? (Spanned)text : String.valueOf(text));
                else if(viewClassName.equals("Button"))
                    ((Button)v).setText((text instanceof Spanned) ? (Spanned)text : String.valueOf(text));
                else if(viewClassName.equals("EditText"))
                    ((EditText)v).setText((text instanceof Spanned) ? (Spanned)text : String.valueOf(text));
            }
        }
    }

    public static void setTextById(View view, int viewId, Object text)
    {
        if(view != null)
        {
            View v = view.findViewById(viewId);
            if (v != null && text != null)
            {
                String viewClassName = v.getClass().getSimpleName();

                // Uses contains rather than equals, so subclasses like AppCompatTextView match
                // here; EditText, whose name has no "TextView", reaches its own branch.
                if (viewClassName.contains("TextView"))
                {
                    ((TextView) v).setText(
                            (text instanceof Spanned) ? (Spanned) text : String.valueOf(text));
                }
                else if (viewClassName.contains("Button"))
                    ((Button) v).setText((text instanceof Spanned) ? (Spanned) text : String.valueOf(text));
                else if (viewClassName.contains("EditText"))
                    ((EditText) v).setText((text instanceof Spanned) ? (Spanned) text : String.valueOf(text));
            }
        }
    }

    /**
     *
     * @param dialog The dialog that owns the view we want to set background for
     * @param viewId The view id to retrieve from the dialog
     * @param colorCode The colour value as a String, such as #ffffff for white
     *
     * Set the specified views background colour
     */
    public static void setBackgroundColorById(AbstractDialog dialog, int viewId, String colorCode)
    {
        if(dialog != null)
        {
            View v = dialog.findViewById(viewId);
            if (v != null)
            {
                // A colorCode that parseColor cannot read makes it throw IllegalArgumentException,
                // which is not caught here.
                v.setBackgroundColor(Color.parseColor(colorCode));
            }
        }
    }
}
