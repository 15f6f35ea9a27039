/*
 * Decides when to show the rating dialog, using launch and time records kept by RatePreferences. A
 * single instance comes from getInstance. Its chained setters set the thresholds and the
 * RateConfig that is handed to RateDialog. recordLaunch counts each launch, and showIfReady shows
 * the dialog once the count, the days since the remind time and the days since install all meet
 * their minimums, or when forceShow is set.
 */
package digital.radon.gamesdk.rate;

import android.app.Activity;
import android.content.Context;

import java.util.Date;

public class AdConfigurator {
    private final RateConfig config=new RateConfig();
    /**
     * Created lazily by getInstance. showIfReady reads it directly, so getInstance has to run
     * first.
     */
    private static AdConfigurator instance;

    private int minDays=10;
    private int minLaunches=10;
    private int minInstallDays = 1;
    private int lastRatedVersion = -1;
    private boolean forceShow=false;
    private final Context appContext;

    public enum StoreKind{
        GOOGLEPLAY,
        StoreType,
        AMAZON
    }

    private AdConfigurator(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * The check is repeated inside the lock so that only one instance is built. Later calls ignore
     * their context argument.
     */
    public static AdConfigurator getInstance(Context context){
        if(instance==null) {
            synchronized (AdConfigurator.class) {
                if(instance==null)
                    instance = new AdConfigurator(context);
            }
        }
        return instance;
    }

    /**
     * Returns true when the dialog was requested, even if showDialog then skipped it because the
     * activity is finishing.
     */
    public static boolean showIfReady(Activity activity){
        boolean showDialog = false;
        if(instance.forceShow||instance.shouldShow()){
            showDialog = true;
        }
        if (showDialog){
            instance.showDialog(activity);
        }
        return showDialog;
    }

    private static boolean hasElapsed(long prev, int days){
        // The 24L makes the product a long, so large day counts do not overflow int. For example,
        // 10 days is 864,000,000 ms.
        return new Date().getTime() - prev>=days*24L*60*60*1000;
    }

    public AdConfigurator setMinLaunches(int minLaunches){
        this.minLaunches = minLaunches;
        return this;
    }

    public AdConfigurator setMinDays(int minDays){
        this.minDays = minDays;
        return this;
    }

    public AdConfigurator setMinInstallDays(int minInstallDays){
        this.minInstallDays = minInstallDays;
        return this;
    }


    public AdConfigurator setShowTitle(boolean showTitle){
        config.setTitleEnabled(showTitle);
        return this;
    }

    public AdConfigurator setClickListener(IntCallback intCallback){
        config.setListener(intCallback);
        return this;
    }





    public void recordLaunch(){
        // On the first launch, stored data is initialised before the count is read.
        if (RatePreferences.isFirstLaunch(appContext)){
            RatePreferences.initFirstLaunch(appContext);
        }

        final int num = RatePreferences.getLaunchCount(appContext);
        RatePreferences.setLaunchCount(appContext,num + 1);
    }

    public void showDialog(Activity activity){
        if (!activity.isFinishing()) {
            new RateDialog(activity, config).show();
        }
    }

    public boolean shouldShow(){
        // All four conditions must hold. The && stops at the first one that fails.
        return RatePreferences.isShowAllowed(appContext) &&
                hasEnoughLaunches() && hasEnoughDays() && hasEnoughInstallDays();
    }

    private boolean hasEnoughLaunches() {
        final int cnt = RatePreferences.getLaunchCount(appContext);
        return cnt>=minLaunches;
    }

    private boolean hasEnoughDays() {
        final long from = RatePreferences.getRemindTime(appContext);
        return hasElapsed(from, minDays);
    }

    private boolean hasEnoughInstallDays() {
        final long from = RatePreferences.getInstallTime(appContext);
        return hasElapsed(from,minInstallDays);
    }

    public AdConfigurator setForceShow(boolean force){
        forceShow=force;
        return this;
    }
}
