/*
 * Checks both leaderboard tabs and the publishing of results. The local tab shows results that
 * Leaderboard saved to a file. The global tab is filled from a Parse query to the GameServer,
 * whose rows are seeded with parseCall and read back with serverLeaderboard(). Other tests stop
 * the server, go offline or fake a location through the Geocoder and LocationManager shadows. They
 * then finish a survival game with playToEndGameStats and check what is saved and which toasts
 * show. The last test ties the location listener to the activity's resume and pause.
 */
package digital.radon.musictriviaquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import digital.radon.gamesdk.utils.LocationHelper;
import digital.radon.gamesdk.utils.LogHolder.RadonLog;
import digital.radon.musictriviaquiz.fragments.LeaderboardFragment;
import digital.radon.musictriviaquiz.fragments.MainMenuFragment;
import digital.radon.musictriviaquiz.helpers2.Leaderboard;
import digital.radon.musictriviaquiz.model.PlayerResult;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LeaderboardTest extends GameTestBase {

    /**
     * Sets points and totalPoints to the same value, so the expected order holds whichever of the
     * two the board sorts or shows by.
     */
    private static PlayerResult result(String name, int points) {
        PlayerResult result = new PlayerResult();
        result.playerName = name;
        result.points = points;
        result.totalPoints = points;
        result.gameType = "SURVIVAL";
        return result;
    }

    private LeaderboardFragment openLeaderboards() {
        click(R.id.btnLeaderboards);
        // The cast throws ClassCastException unless the click replaced the current screen with the
        // leaderboard.
        return (LeaderboardFragment) fragment();
    }

    /** Plays survival to game over, losing all lives, and opens the end-game stats. */
    private Dialog playToEndGameStats() {
        startQuiz(R.id.btnChallengeMode, "Bob");
        // The clock starts at 16, so this right answer at 2 s is worth 14 points. The three wrong
        // answers that follow use up all three lives.
        answerAfter(2, true);
        for (int i = 0; i < 3; i++)
            answerAfter(1, false);
        // Continue on the end-game info dialog opens the stats dialog that is returned.
        click(latestDialog(), R.id.btnContinue);
        return latestDialog();
    }

    @Test
    public void localResultsLoadFromTheFileHighestFirst() {
        launch();
        Leaderboard.getInstance().addResult(result("ANN", 40));
        Leaderboard.getInstance().addResult(result("BOB", 90));
        Leaderboard.getInstance().addResult(result("CY", 65));
        // Initializing again after the save makes the board below show what was written to the
        // file.
        Leaderboard.getInstance().saveToFile();
        Leaderboard.initialize(activity);

        LeaderboardFragment leaderboard = openLeaderboards();

        // Added as 40, 90 and 65, they come back as 90, 65 and 40, highest points first.
        assertEquals(3, leaderboard.myAdapter.getCount());
        // A null convertView makes the adapter inflate a fresh row for item 0.
        View top = leaderboard.myAdapter.getView(0, null, leaderboard.myLeaderboard);
        assertEquals("BOB", ((TextView) top.findViewById(R.id.rowPlayer)).getText().toString());
        assertEquals("90", ((TextView) top.findViewById(R.id.rowPoints)).getText().toString());
        assertEquals("CY", leaderboard.myAdapter.getItem(1).playerName);
        assertEquals("ANN", leaderboard.myAdapter.getItem(2).playerName);

        click(R.id.btnGlobal);
        assertEquals(View.GONE, leaderboard.myLeaderboard.getVisibility());
        assertEquals(View.VISIBLE, leaderboard.globalLeaderboard.getVisibility());
        // Switching to the global tab also recolours the header.
        assertEquals(0xFFD40C47, ((ColorDrawable) leaderboard.headerLayout.getBackground()).getColor());
        click(R.id.btnMyStats);
        assertEquals(View.VISIBLE, leaderboard.myLeaderboard.getVisibility());
        assertEquals(View.GONE, leaderboard.globalLeaderboard.getVisibility());
        click(R.id.btnMainMenu);
        assertTrue(fragment() instanceof MainMenuFragment);
    }

    @Test
    public void theGlobalListComesFromTheServerForThisGameBestFirst() throws IOException {
        // Three rows are stored, but only the two whose game_package is this app's may show, MAX
        // (80) ahead of ZOE (30). game_data is itself a JSON string, hence the doubled escaping.
        parseCall("{\"points\":30,\"game_package\":\"digital.radon.musictriviaquiz\",\"country\":\"FR\",\"language\":\"French\","
                + "\"game_data\":\"{\\\"name\\\":\\\"ZOE\\\",\\\"total_points\\\":30}\"}");
        parseCall("{\"points\":80,\"game_package\":\"digital.radon.musictriviaquiz\",\"country\":\"GB*\",\"language\":\"English\","
                + "\"game_data\":\"{\\\"name\\\":\\\"MAX\\\",\\\"total_points\\\":80}\"}");
        parseCall("{\"points\":99,\"game_package\":\"another.game\",\"country\":\"US\",\"language\":\"English\","
                + "\"game_data\":\"{\\\"name\\\":\\\"OTHER\\\",\\\"total_points\\\":99}\"}");
        launch();

        LeaderboardFragment leaderboard = openLeaderboards();
        // The adapter exists only once the query has answered, so the test idles until then.
        idleUntil(() -> leaderboard.globalAdapter != null);

        // The loading dialog must have been shown during the query and dismissed once the results
        // arrived.
        assertTrue(ShadowDialog.getShownDialogs().contains(leaderboard.loadingDialog));
        assertFalse(leaderboard.loadingDialog.isShowing());
        assertEquals(2, leaderboard.globalAdapter.getCount());
        View top = leaderboard.globalAdapter.getView(0, null, leaderboard.globalLeaderboard);
        assertEquals("MAX", ((TextView) top.findViewById(R.id.rowPlayer)).getText().toString());
        // The country is shown exactly as stored, asterisk included.
        assertEquals("GB*", ((TextView) top.findViewById(R.id.rowCountry)).getText().toString());
        assertEquals("ZOE", leaderboard.globalAdapter.getItem(1).playerName);
    }

    @Test
    public void aServerErrorShowsItsMessage() throws Exception {
        // Parse retries a refused connection after a second, then two, four and eight; here after
        // a tenth of that, so the error comes after a leave.
        Method retryDelay = Class.forName("com.parse.ParseRequest").getMethod("setDefaultInitialRetryDelay", long.class);
        // setAccessible lets the reflective call through whatever access the method declares.
        retryDelay.setAccessible(true);
        // The receiver is null because the setter is static; it changes a default for every later
        // request in this JVM.
        retryDelay.invoke(null, 100L);
        launch();
        // The app has already loaded, so only the leaderboard's query meets the refused
        // connection.
        server.stop();

        LeaderboardFragment leaderboard = openLeaderboards();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(leaderboard.loadingDialog.isShowing());
        // A failed query builds no adapter; the toast is the only report.
        assertNull(leaderboard.globalAdapter);

        // Left before the error arrives, the board shows nothing and nothing fails.
        click(R.id.btnMainMenu);
        // The toast from the first failure is kept, so the last check can show that no new toast
        // appeared.
        Toast shown = ShadowToast.getLatestToast();
        openLeaderboards();
        click(R.id.btnMainMenu);
        // Two "Error:" lines, one per visit, show the second query also failed after the board was
        // left; the unchanged toast shows that the late failure did nothing visible.
        idleUntil(() -> ShadowLog.getLogsForTag(RadonLog.TAG).stream().filter(log -> log.msg.startsWith("Error:")).count() == 2);
        assertSame(shown, ShadowToast.getLatestToast());
    }

    @Test
    public void savingPublishesTheResultOnceWithTheLocatedCountry() throws Exception {
        launch();
        Address address = new Address(Locale.UK);
        address.setCountryCode("GB");
        // The helper's Geocoder is private, so reflection fetches it to program its shadow with a
        // GB address.
        Field geocoder = LocationHelper.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(LocationHelper.getInstance())).setFromLocation(Collections.singletonList(address));
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(51.5);
        location.setLongitude(-0.12);
        // The simulated network fix goes to the registered listener; idleFor(0) lets the country
        // lookup run before it is checked.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idleFor(0);
        assertEquals("GB", LocationHelper.getInstance().getCountryCode());
        Dialog end = playToEndGameStats();

        click(end, R.id.btnSave);
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertFalse(end.findViewById(R.id.btnSave).isEnabled());
        assertEquals("Your game results have been published to our Global Leaderboard", ShadowToast.getTextOfLatestToast());
        JsonObject saved = serverLeaderboard().get(0).getAsJsonObject();
        // 14 is the single right answer's score from playToEndGameStats.
        assertEquals(14, saved.get("points").getAsInt());
        // The located GB is published as "GB*", the same form the global list test displays.
        assertEquals("GB*", saved.get("country").getAsString());
        // The language comes from the device's default locale, not from the located country.
        assertEquals(Locale.getDefault().getDisplayLanguage(), saved.get("language").getAsString());
        // The player name entered as "Bob" is published upper-cased.
        assertEquals("BOB", saved.get("player_name").getAsString());
        assertEquals("digital.radon.musictriviaquiz", saved.get("game_package").getAsString());
        assertEquals("SURVIVAL", saved.get("game_type").getAsString());
        // game_data is nested JSON; it records the three lives lost.
        assertEquals(3, JsonParser.parseString(saved.get("game_data").getAsString()).getAsJsonObject().get("lifes_lost").getAsInt());

        // A second save is refused without a call, so the server still holds one row.
        click(end, R.id.btnSave);
        assertEquals("Sorry you have already published this game stats", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverLeaderboard().size());
    }

    @Test
    public void offlineNothingIsQueriedOrPublished() throws IOException {
        launch();
        // From here no network is reported, so neither publishing nor the global query may run.
        goOffline();
        Dialog end = playToEndGameStats();

        click(end, R.id.btnSave);
        // Offline, Save only shows the lbl_publish_stats toast.
        assertEquals(activity.getString(R.string.lbl_publish_stats), ShadowToast.getTextOfLatestToast());
        click(end, R.id.btnBack);
        // These steps return to a screen where btnLeaderboards exists; otherwise the cast in
        // openLeaderboards fails.
        activity.onBackPressed();
        idleFor(1000);
        LeaderboardFragment leaderboard = openLeaderboards();
        idleFor(1000);

        // Offline, the global tab button is hidden and no query runs, so no loading dialog shows
        // and no adapter is built.
        assertEquals(View.GONE, activity.findViewById(R.id.btnGlobal).getVisibility());
        assertFalse(leaderboard.loadingDialog.isShowing());
        assertNull(leaderboard.globalAdapter);
        assertEquals(0, serverLeaderboard().size());
    }

    @Test
    public void locationUpdatesRunOnlyWhileTheActivityIsResumed() {
        launch();
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // No fix has arrived yet, so the country code is still UNKNOWN.
        assertEquals("UNKNOWN", LocationHelper.getInstance().getCountryCode());
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());

        // Pausing must unregister the single listener and resuming must register it again, never
        // two at once.
        controller.pause();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        controller.resume();
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
    }
}
