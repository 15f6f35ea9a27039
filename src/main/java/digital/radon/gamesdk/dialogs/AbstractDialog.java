/*
 * Base class for dialogs that sets the window style in the constructor and in onCreate. Each
 * overridden callback first runs the framework behaviour, then logs the subclass's simple name and
 * notifies the listener. Cancel is the exception: it notifies before logging. Because
 * Dialog.cancel ends by calling dismiss, a cancel reports onDialogDismiss before onDialogCancel.
 */
package digital.radon.gamesdk.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import digital.radon.gamesdk.listeners.DialogListener;
import digital.radon.gamesdk.utils.LogHolder.RadonLog;
import digital.radon.musictriviaquiz.R;

    /*
        Base dialog with a transparent, full-width window. Lifecycle events are logged
        and forwarded to the listener when it implements DialogListener.
     */

public abstract class AbstractDialog extends Dialog
{
    /**
     * Any object may be assigned here; only one that implements DialogListener receives callbacks,
     * and any other is ignored without error.
     */
    public Object listener = null;
    public Context context;

    public AbstractDialog(Context context)
    {
        super(context, R.style.MDDialog);

        //set background to transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A window feature has to be requested before content is added; doing it in the
        // constructor places it ahead of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current attributes so that only width and height change and the style's other
        // settings are kept.
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        // Applies the same width and height a second time, this time through setLayout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show()
    {
        super.show();
        RadonLog.logInfo("[AbstractDialog]->Show " + this.getClass().getSimpleName());
        if (listener != null && listener instanceof DialogListener)
        {
            ((DialogListener) listener).onDialogShow(this);
        }
    }

    @Override
    public void hide()
    {
        super.hide();
        RadonLog.logInfo("[AbstractDialog]->Hide " + this.getClass().getSimpleName());
        if (listener != null && listener instanceof DialogListener)
        {
            ((DialogListener) listener).onDialogHide(this);
        }
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        RadonLog.logInfo("[AbstractDialog]->Dismiss " + this.getClass().getSimpleName());
        if (listener != null && listener instanceof DialogListener)
        {
            ((DialogListener) listener).onDialogDismiss(this);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        RadonLog.logInfo("[AbstractDialog]->Start " + this.getClass().getSimpleName());
        if (listener != null && listener instanceof DialogListener)
        {
            ((DialogListener) listener).onDialogStart(this);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        RadonLog.logInfo("[AbstractDialog]->Stop " + this.getClass().getSimpleName());
        if (listener != null && listener instanceof DialogListener)
        {
            ((DialogListener) listener).onDialogStop(this);
        }
    }

    @Override
    public void cancel()
    {
        // super.cancel() calls dismiss(), so the listener hears onDialogDismiss first and
        // onDialogCancel after it.
        super.cancel();

        if (listener != null && listener instanceof DialogListener)
        {
            ((DialogListener) listener).onDialogCancel(this);
        }

        RadonLog.logInfo("[AbstractDialog]->Cancel " + this.getClass().getSimpleName());
    }
}
