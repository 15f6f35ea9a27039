/*
 * Builds ACTION_VIEW intents that open this app's page in a store, using the app's package name.
 * The Play intent is tied to the Play Store app when isInstalled finds it, and otherwise left for
 * any handler of the web link. The Amazon intent uses the store's own URI scheme.
 */
package digital.radon.gamesdk.rate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

final class StoreIntents{
    private static final String GOOGLEPLAY_APP_DETAIL_LINK = "https://play.google.com/store/apps/details?id=";
    private static final String AMAZON_APP_DETAIL_LINK = "amzn://apps/android?p=";
    /**
     * Used both to detect the Play Store app and to pin the intent to it.
     */
    private static final String GOOGLEPLAY_PACKAGE_NAME = "com.android.vending";

    /**
     * Opens the game's store page, in the Play Store app when it is installed.
     */
    static Intent googlePlayIntent(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW, playStoreUri(context.getPackageName()));
        // setPackage limits resolution to the Play Store app. When that app is absent, any app
        // that handles https links can open the page.
        if (isInstalled(context, GOOGLEPLAY_PACKAGE_NAME)) {
            intent.setPackage(GOOGLEPLAY_PACKAGE_NAME);
        }
        return intent;
    }

    static Intent amazonIntent(Context context){
        return new Intent(Intent.ACTION_VIEW, amazonUri(context.getPackageName()));
    }

    /**
     * Appends the package name to the detail-link prefix, and returns null for a null package
     * name.
     */
    static Uri playStoreUri(String packageName){
        return packageName == null
                ? null : Uri.parse(GOOGLEPLAY_APP_DETAIL_LINK+packageName);
    }

    static Uri amazonUri(String packageName){
        return packageName == null
                ? null:Uri.parse(AMAZON_APP_DETAIL_LINK + packageName);
    }

    /**
     * Scans the installed applications (flags 0) one by one and returns true on the first exact
     * package-name match.
     */
    static boolean isInstalled(final Context ctx,final String packageName){
        List<ApplicationInfo> packages;
        PackageManager pm;
        boolean detected = false;
        pm = ctx.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(packageName)){
                detected = true;
                break;
            }
        }
        return detected;
    }
}
