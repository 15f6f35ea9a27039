/*
 * Callbacks for the lifecycle events of an AbstractDialog: show, hide, dismiss, start, stop and
 * cancel. Each receives the dialog concerned.
 */
package digital.radon.gamesdk.listeners;

import digital.radon.gamesdk.dialogs.AbstractDialog;

public interface DialogListener {
    public void onDialogShow(final AbstractDialog dialog);
    public void onDialogHide(final AbstractDialog dialog);
    public void onDialogDismiss(final AbstractDialog dialog);
    public void onDialogStart(final AbstractDialog dialog);
    public void onDialogStop(final AbstractDialog dialog);
    public void onDialogCancel(final AbstractDialog dialog);
}
