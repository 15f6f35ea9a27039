package digital.radon.gamesdk.utils;

import android.util.Log;

/**
 * Holds the SDK's one log; every class of the SDK and the game writes through RadonLog.
 */
public class LogHolder
{
    public static class RadonLog
    {
        /**
         * Tests find captured log lines by this tag, so changing it changes what they see.
         */
        public static final String TAG = "RadonLog";

        public static void logInfo(String message)
        {
            Log.i(TAG, message);
        }
    }
}
