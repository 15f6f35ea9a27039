/*
 * Covers the main-menu features other than play: the rate dialog and the AdConfigurator rules that
 * gate it, Facebook invite and share content, interstitial ads around rounds, and the analytics
 * event each screen logs. Calls to those services are checked through the log lines they leave
 * under tags such as AppInviteDialog, ShareDialog, InterstitialAd and FirebaseAnalytics, either
 * matched with logged or counted with count. rateClicks collects every button id the rate dialog
 * reports, so a test can assert which choices were made and in what order.
 */
package digital.radon.musictriviaquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import digital.radon.gamesdk.rate.AdConfigurator;
import digital.radon.gamesdk.rate.RateDialog;
import digital.radon.gamesdk.utils.LogHolder.RadonLog;
import digital.radon.musictriviaquiz.dialogs.EndGameInfoDialog;
import digital.radon.musictriviaquiz.dialogs.EndGameStatsDialog;
import digital.radon.musictriviaquiz.helpers2.GameState;
import digital.radon.musictriviaquiz.model.PlayerResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MenuExtrasTest extends GameTestBase {
    /**
     * The package name of the app under test; store links, share images and analytics events all
     * carry it.
     */
    private static final String PACKAGE = "digital.radon.musictriviaquiz";

    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    private final List<Integer> rateClicks = new ArrayList<>();

    private RateDialog openRateDialog() {
        // The listener is set before the click so the new dialog's buttons report into rateClicks.
        AdConfigurator.getInstance(activity).setClickListener(rateClicks::add);
        click(R.id.btnFeedback);
        return (RateDialog) latestDialog();
    }

    /**
     * Returns how many entries under tag contain text, where a plain yes or no is not enough.
     */
    private static int count(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text))
                count++;
        return count;
    }

    @Test
    public void rateNowOpensTheStorePageInThePlayStoreAndStopsPrompts() {
        launch();
        // Installing a package named com.android.vending gives the rate link a store app to open.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(activity.getPackageManager()).installPackage(store);
        // Zero launches and zero install days let the rules allow a prompt at once.
        AdConfigurator.getInstance(activity).setMinLaunches(0).setMinInstallDays(0);
        RateDialog rate = openRateDialog();
        assertEquals(activity.getString(R.string.rate_dialog_title),
                ((TextView) rate.findViewById(R.id.dialogHeaderTitle)).getText().toString());
        assertEquals(activity.getString(R.string.rate_dialog_message),
                ((TextView) rate.findViewById(R.id.dialogMessageContent)).getText().toString());

        click(rate, R.id.btnRateNow);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The store page address ends with PACKAGE, and the intent is pinned to the store package.
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, started.getDataString());
        assertEquals("com.android.vending", started.getPackage());
        assertEquals(List.of(R.id.btnRateNow), rateClicks);
        assertFalse(rate.isShowing());
        // Once the user has chosen to rate, shouldShow stays false.
        assertFalse(AdConfigurator.getInstance(activity).shouldShow());
    }

    @Test
    public void withNoStoreAppRateNowShowsAToastAndPromptsGoOn() {
        launch();
        // checkActivities(true) makes starting an activity that nothing can handle throw, as on a
        // device without the store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AdConfigurator.getInstance(activity).setMinLaunches(0).setMinInstallDays(0);

        click(openRateDialog(), R.id.btnRateNow);

        // That failure is caught and reported with the lbl_play_store_not_installed toast instead.
        assertEquals(activity.getString(R.string.lbl_play_store_not_installed), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(R.id.btnRateNow), rateClicks);
        // Nothing was rated, so the prompt stays eligible.
        assertTrue(AdConfigurator.getInstance(activity).shouldShow());
    }

    @Test
    public void laterRestartsTheWaitAndNeverStopsPrompts() {
        launch();
        AdConfigurator rules = AdConfigurator.getInstance(activity).setMinLaunches(0).setMinInstallDays(0);
        assertTrue(rules.shouldShow());

        click(openRateDialog(), R.id.btnRateLater);
        // Later restarts the waiting period: shouldShow turns false until setMinDays(0) removes
        // the wait, so Later only delays.
        assertFalse(rules.shouldShow());
        rules.setMinDays(0);
        assertTrue(rules.shouldShow());

        RateDialog rate = openRateDialog();
        // Never keeps shouldShow false even though every threshold is now zero.
        click(rate, R.id.btnRateNever);
        assertFalse(rate.isShowing());
        assertFalse(rules.shouldShow());
        assertEquals(List.of(R.id.btnRateLater, R.id.btnRateNever), rateClicks);
    }

    @Test
    public void eachLaunchCountsAndPromptsOnlyOnceTheRulesHold() {
        // Set on the application-wide instance before the first launch; two launches are needed,
        // and the install-day rule still blocks the prompt until it is set to zero.
        AdConfigurator rules = AdConfigurator.getInstance(RuntimeEnvironment.getApplication()).setMinLaunches(2);
        launch();
        assertFalse(latestDialog() instanceof RateDialog);

        controller.pause().stop().destroy();
        launch();
        // Two launches, but installed today.
        assertFalse(latestDialog() instanceof RateDialog);

        controller.pause().stop().destroy();
        // With the title turned off, the header text checked below is empty.
        rules.setMinInstallDays(0).setShowTitle(false);
        launch();
        Dialog rate = latestDialog();
        assertTrue(rate instanceof RateDialog);
        assertTrue(rate.isShowing());
        assertEquals("", ((TextView) rate.findViewById(R.id.dialogHeaderTitle)).getText().toString());
    }

    @Test
    public void inviteAndShareHandTheBuiltContentToFacebook() {
        launch();
        click(R.id.btnFacebookInvite);
        // The invite is checked through the line the invite dialog logs, which holds the app link
        // and a preview image named after the package.
        assertTrue(logged("AppInviteDialog", "invite applink=https://fb.me/APP_LINK_ID"
                + " preview=http://quiz-share.example/social/share/facebook/" + PACKAGE + ".png"));

        // Filling the stats by hand after a reset gives the info dialog a finished normal game to
        // share: 25 of 30 right in 100 seconds.
        GameState.getInstance().resetGame();
        PlayerResult stats = GameState.getInstance().getStats();
        stats.gameType = "NORMAL";
        stats.correctCount = 25;
        stats.totalQuestions = 30;
        stats.timeTaken = 100;
        EndGameInfoDialog info = new EndGameInfoDialog(activity, null);
        info.show();
        click(info, R.id.btnFacebook);
        // The description is score_25 filled with those same numbers, followed by the challenge
        // line.
        assertTrue(logged("ShareDialog", "share title=Music Trivia Quiz description="
                + activity.getString(R.string.score_25, 25, 30, 100) + " Try and Beat me!."
                + " url=https://fb.me/APP_LINK_ID image=http://quiz-share.example/social/share/facebook/" + PACKAGE + ".png"));

        // Offline, sharing from the stats dialog is refused with lbl_facebook_share, so the only
        // share entry is the one above.
        goOffline();
        EndGameStatsDialog end = new EndGameStatsDialog(activity, null);
        end.show();
        click(end, R.id.btnFacebook);
        assertEquals(activity.getString(R.string.lbl_facebook_share), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("ShareDialog", "share"));
    }

    @Test
    public void anAdShowsBeforeTheRoundAndGameStatsThenReloads() {
        launch();
        // Launch has already requested and loaded the first interstitial.
        assertTrue(logged("InterstitialAd", "loadAd YOUR_AD_UNIT_ID"));
        assertTrue(loggedInfo("Admob: Loaded"));
        startQuiz(R.id.btnChallengeMode, "Bob");
        // Ten right answers finish round one.
        for (int i = 0; i < 10; i++)
            answerAfter(1, true);

        // Continuing past the round's info shows the ad: it opens and closes once, and a second ad
        // loads.
        click(latestDialog(), R.id.btnContinue);
        assertEquals(1, count(RadonLog.TAG, "Admob: Opened"));
        assertEquals(1, count(RadonLog.TAG, "Admob: Advert Closed"));
        assertEquals(2, count(RadonLog.TAG, "Admob: Loaded"));
        click(latestDialog(), R.id.btnContinue);
        // Three wrong answers in round two end the game; continuing from the end-game info shows
        // the second ad before the stats dialog, and a third ad loads.
        for (int i = 0; i < 3; i++)
            answerAfter(1, false);
        click(latestDialog(), R.id.btnContinue);

        assertTrue(latestDialog() instanceof EndGameStatsDialog);
        assertEquals(2, count(RadonLog.TAG, "Admob: Opened"));
        assertEquals(3, count(RadonLog.TAG, "Admob: Loaded"));
    }

    @Test
    public void eachScreenReportsItsSelectionWithThePackageName() {
        launch();
        click(R.id.btnPlayGame);
        click(R.id.btnQuickMode);
        click(latestDialog(), R.id.btnBack);
        click(R.id.btnChallengeMode);
        click(latestDialog(), R.id.btnBack);
        click(R.id.btnMainMenu);
        click(R.id.btnLeaderboards);

        // Every screen visited above must log one select_content event naming it together with the
        // package.
        for (String screen : new String[] {"Main Menu", "Choose Difficulty", "Quick Quiz", "Survival Quiz", "Leaderboard"})
            assertTrue(screen, logged("FirebaseAnalytics",
                    "select_content item_name=" + screen + " product_name=" + PACKAGE));
    }
}
