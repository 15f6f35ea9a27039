/*
 * Logs each activity lifecycle step it is told of to the RadonLog tag. One eager instance serves
 * all callers and keeps no state, so the calls may come in any order and from any activity.
 */
package digital.radon.gamesdk;

import android.app.Activity;

import digital.radon.gamesdk.utils.LogHolder.RadonLog;

/**
 * Told of each lifecycle step of the game's activities; it logs them.
 */
public class SdkManager
{
    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance()
    {
        return instance;
    }

    public void onCreate(Activity activity)
    {
        log("Create", activity);
    }

    public void onStart(Activity activity)
    {
        log("Start", activity);
    }

    public void onResume(Activity activity)
    {
        log("Resume", activity);
    }

    public void onPause(Activity activity)
    {
        log("Pause", activity);
    }

    public void onStop(Activity activity)
    {
        log("Stop", activity);
    }

    public void onDestroy(Activity activity)
    {
        log("Destroy", activity);
    }

    private void log(String step, Activity activity)
    {
        // A resume of MainActivity logs "[SdkManager]->Resume MainActivity"; a null activity
        // throws a NullPointerException here.
        RadonLog.logInfo("[SdkManager]->" + step + " " + activity.getClass().getSimpleName());
    }
}
