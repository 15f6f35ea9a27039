/*
 * Stand-in for the Facebook SDK (a social sign-in service, not rebuilt here): shows no dialog; it
 * logs the invite and reports it sent to the registered callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog {
    private FacebookCallback callback;

    public AppInviteDialog(Activity activity) {
    }

    public static boolean canShow() {
        // Always true; the SDK checks first whether the dialog can be shown.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    public void show(AppInviteContent content) {
        Log.i("AppInviteDialog", "invite " + content);
        if (callback != null)
            callback.onSuccess(null);
    }
}
