/*
 * Shared base for fragments: a root view and an enabled flag, true by default.
 */
package digital.radon.gamesdk.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class AbstractFragment extends Fragment
{
    public View rootView;
    public boolean enabled = true;
}
