package digital.radon.gamesdk;

import android.app.Application;

/**
 * Base Application of a game; gives the SDK's singletons the application context.
 */
public class GameController extends Application
{
    /**
     * Null until onCreate runs, so SDK singletons built from it must be created after that.
     */
    private static GameController instance;

    public static GameController getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }
}
