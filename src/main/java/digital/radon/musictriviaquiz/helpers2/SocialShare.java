/*
 * Opens Facebook dialogs from the activity given to setActivity, which must be called before
 * shareInvite or shareScore. shareInvite initializes the Facebook SDK and shows an app invite with
 * a banner image named after the package. shareScore posts a link with a message and the same
 * banner. Each falls back to a toast when its dialog can't be shown. buildShareMessage turns a
 * result into the text for shareScore, picking a template by the number of correct answers.
 */
package digital.radon.musictriviaquiz.helpers2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import digital.radon.musictriviaquiz.AppController;
import digital.radon.musictriviaquiz.R;
import digital.radon.musictriviaquiz.model.PlayerResult;

import java.util.Locale;

/**
 * social stuff
 */
public class SocialShare {

    /**
     * Shared by both share methods and used both to host the dialogs and to show toasts.
     */
    private static Activity activity;

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static void shareInvite() {
        String packageName = AppController.getInstance().getPackageName();
        // The banner is picked per app by package name; for example, package p.q gives a file
        // named p.q.png.
        String bannerUrl = "http://quiz-share.example/social/share/facebook/" + packageName + ".png";
        // The SDK is initialized on every invite, before the callback manager and dialog are
        // created.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        CallbackManager callbackManager = CallbackManager.Factory.create();
        // the outcome of the invite is not used
        FacebookCallback callback = new FacebookCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        };

        AppInviteDialog dialog = new AppInviteDialog(activity);
        // Content is built only when an invite can be shown; otherwise a toast taken from
        // resources is shown.
        if (AppInviteDialog.canShow()) {
            AppInviteContent.Builder builder = new AppInviteContent.Builder();
            builder.setApplinkUrl("https://fb.me/APP_LINK_ID");
            builder.setPreviewImageUrl(bannerUrl);
            dialog.registerCallback(callbackManager, callback);
            dialog.show(builder.build());
        } else {
            Toast.makeText(activity,R.string.lbl_facebook_not_invite, Toast.LENGTH_SHORT).show();
        }
    }

    public static String buildShareMessage(PlayerResult stats, Context ctx) {
        // Templates are loaded in band order, so each index matches a band below.
        String[] texts = new String[]{
                ctx.getString(R.string.score_0),
                ctx.getString(R.string.score_10),
                ctx.getString(R.string.score_20),
                ctx.getString(R.string.score_25),
                ctx.getString(R.string.score_30)
        };
        String message;
        // Picks the message band by correct answers: below 10 uses texts[0], 10 to 19 texts[1], 20
        // to 24 texts[2], 25 to 29 texts[3], and 30 or more texts[4].
        if (stats.correctCount < 10)
            message = texts[0];
        else if (stats.correctCount >= 25 && stats.correctCount <= 29)
            message = texts[3];
        else if (stats.correctCount >= 20 && stats.correctCount < 25)
            message = texts[2];
        else if (stats.correctCount >= 10 && stats.correctCount < 20)
            message = texts[1];
        else
            message = texts[4];
        // Each template receives the correct count, total questions and time taken in that order,
        // formatted in English so digits don't change with the device locale; for example, 22
        // correct out of 30 in 95 picks texts[2].
        message = String.format(Locale.ENGLISH, message, stats.correctCount, stats.totalQuestions, stats.timeTaken);
        message = message + " Try and Beat me!.";
        return message;
    }

    public static void shareScore(String message) {
        String packageName = AppController.getInstance().getPackageName();
        String bannerUrl = "http://quiz-share.example/social/share/facebook/" + packageName + ".png";

        // Link sharing is checked before the dialog is built; when it isn't available, the toast
        // names the missing app as the reason.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog shareDialog = new ShareDialog(activity);
            ShareLinkContent.Builder builder =new ShareLinkContent.Builder();
            // The title is the app's name, and the message built by buildShareMessage becomes the
            // description.
            builder.setContentTitle(activity.getString(R.string.app_name));
            builder.setContentDescription(message);
            builder.setContentUrl(Uri.parse("https://fb.me/APP_LINK_ID"));
            builder.setImageUrl(Uri.parse(bannerUrl));
            shareDialog.show(builder.build());
        } else {
            Toast.makeText(activity,"We could not share your score because you do not have the facebook app installed.",Toast.LENGTH_SHORT).show();
        }
    }
}
