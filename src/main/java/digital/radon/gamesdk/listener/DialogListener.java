package digital.radon.gamesdk.listener;

import digital.radon.gamesdk.dialogs.AbstractDialog;

/**
 * Receives each lifecycle step of an AbstractDialog, passing that dialog along.
 */
public interface DialogListener {
    public void onCreate(final AbstractDialog dialog);
    public void onStart(final AbstractDialog dialog);
    public void onResume(final AbstractDialog dialog);
    public void onPause(final AbstractDialog dialog);
    public void onStop(final AbstractDialog dialog);
    public void onDestroy(final AbstractDialog dialog);
}
