package digital.radon.musictriviaquiz.actvities;

import android.os.Bundle;

import digital.radon.gamesdk.activities.AbstractActivity;
import digital.radon.gamesdk.rate.AdConfigurator;
import digital.radon.gamesdk.utils.FragmentNavigator;
import digital.radon.gamesdk.utils.NetworkChecker;
import digital.radon.gamesdk.utils.ViewUtils;
import digital.radon.musictriviaquiz.R;
import digital.radon.musictriviaquiz.fragments.MainMenuFragment;
import digital.radon.musictriviaquiz.helpers.TriviaSoundManager;
import digital.radon.musictriviaquiz.helpers2.AdManager;
import digital.radon.musictriviaquiz.helpers2.Leaderboard;
import digital.radon.musictriviaquiz.helpers2.QuestionLoader;
import digital.radon.musictriviaquiz.helpers2.SocialShare;

/**
 * The game's only activity: loads the questions, starts the leaderboard, ads, sharing and the rate
 * prompt, then shows the main menu in R.id.fragmentContainer.
 */
public class MainActivity extends AbstractActivity
{
    public static boolean isInternetAvailable()
    {
        // Reads the application's network state, not this activity's.
        return NetworkChecker.getInstance().isOnline();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Leaderboard.initialize(this);
        AdManager.init(this);
        AdManager.load();
        SocialShare.setActivity(this);

        // The launch is recorded before the readiness check, so this launch counts toward it.
        AdConfigurator.getInstance(this).recordLaunch();
        AdConfigurator.showIfReady(this);

        // The menu opens once the questions are in, so no quiz can start without them.
        final String questionsUrl = getString(R.string.questions_url);
        // Loading reads from a network URL, so it runs off the main thread; the menu is then shown
        // on the UI thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                QuestionLoader.loadQuestions(MainActivity.this, questionsUrl);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Skipped when the activity is finishing, so no menu is added to a closing
                        // activity.
                        if (!isFinishing())
                            FragmentNavigator.showFadeFragment(MainActivity.this, R.id.fragmentContainer,
                                    MainMenuFragment.class, null);
                    }
                });
            }
        }, "QuestionLoader").start();
    }

    /**
     * The ad-free note shows on the menus and hides during a quiz.
     */
    public void setAdFreeVisible(boolean visible)
    {
        if (visible)
            ViewUtils.showView(this, R.id.txtAdFree);
        else
            ViewUtils.hideView(this, R.id.txtAdFree);
    }

    public boolean toggleSound()
    {
        // Returns the new state, true meaning sound is on.
        return TriviaSoundManager.getInstance().toggleSound();
    }
}
