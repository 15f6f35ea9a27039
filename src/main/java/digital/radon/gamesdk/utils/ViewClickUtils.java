/*
 * Attaches one click listener to a view found by id inside a view tree, an activity or a dialog;
 * an id that is not found is ignored without error.
 */
package digital.radon.gamesdk.utils;

import android.view.View;

import digital.radon.gamesdk.activities.AbstractActivity;
import digital.radon.gamesdk.dialogs.AbstractDialog;

public class ViewClickUtils
{
    public static void bindClickListener(View rootView, int viewId, View.OnClickListener listener)
    {
        View v = rootView.findViewById(viewId);
        // findViewById returns null for an absent id, so callers can pass ids that some layouts
        // omit.
        if (v != null)
        {
            v.setOnClickListener(listener);
        }
    }

    public static void bindClickListener(AbstractActivity activity, int viewId, View.OnClickListener listener)
    {
        View v = activity.findViewById(viewId);
        if (v != null)
        {
            v.setOnClickListener(listener);
        }
    }

    public static void bindClickListener(AbstractDialog dialog, int viewId, View.OnClickListener listener)
    {
        View v = dialog.findViewById(viewId);
        if (v != null)
        {
            v.setOnClickListener(listener);
        }
    }
}
