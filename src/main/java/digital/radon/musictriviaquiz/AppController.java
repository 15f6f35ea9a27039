package digital.radon.musictriviaquiz;

import com.parse.Parse;

import digital.radon.gamesdk.GameController;
import digital.radon.musictriviaquiz.helpers2.Analytics;

/**
 * The game's Application: sets up the Parse client behind the global leaderboard, and analytics.
 */
public class AppController extends GameController
{
    @Override
    public void onCreate()
    {
        // Must come first: it sets the instance that the SDK singletons read.
        super.onCreate();

        // Runs before any activity starts, so leaderboard calls find Parse ready.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
        Analytics.initialize(this);
    }
}
