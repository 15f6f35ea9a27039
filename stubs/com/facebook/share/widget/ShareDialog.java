/*
 * Stand-in for the Facebook SDK (a social sign-in service, not rebuilt here): shows no dialog; it
 * logs what would be shared.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        // Always true; the SDK checks first whether this content type can be shown.
        return true;
    }

    public void show(ShareLinkContent content) {
        Log.i("ShareDialog", "share " + content);
    }
}
