/*
 * Covers start-up under Robolectric. A launch must download the question bank, load it into
 * QuestionLoader, log how many questions loaded, keep the raw JSON in PreferenceStore under
 * "questions" and show the four main-menu buttons. A second launch against a GameServer whose root
 * is an empty directory checks that a failed download leaves the earlier cache in use. The last
 * two tests drive back presses from the menu and from the mode screen. Every test calls launch()
 * first, which sets up the inherited activity, controller and server.
 */
package digital.radon.musictriviaquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import digital.radon.gamesdk.utils.PreferenceStore;
import digital.radon.musictriviaquiz.fragments.MainMenuFragment;
import digital.radon.musictriviaquiz.fragments.ModeFragment;
import digital.radon.musictriviaquiz.helpers2.QuestionLoader;
import digital.radon.musictriviaquiz.model.QuestionBank;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;

import org.junit.Test;

import standin.GameServer;

public class LaunchTest extends GameTestBase {

    @Test
    public void launchFetchesAndCachesQuestionsThenShowsMenu() throws IOException {
        int served;
        // The expected count is read from the JSON file under stubs/standin, so the assertion
        // follows that file instead of a fixed number.
        try (Reader json = new FileReader("stubs/standin/questions.json")) {
            served = new Gson().fromJson(json, QuestionBank.class).getQuestions().size();
        }

        launch();

        assertEquals(served, (int) QuestionLoader.getQuestionCount());
        assertTrue(loggedInfo(served + " Questions Loaded"));
        // Parsing the cache back with Gson proves a whole bank was stored, with the same number of
        // questions.
        String cached = PreferenceStore.getInstance().getString("questions", "");
        assertEquals(served, new Gson().fromJson(cached, QuestionBank.class).getQuestions().size());
        assertEquals("PLAY", text(R.id.btnPlayGame));
        assertEquals("LEADERBOARDS", text(R.id.btnLeaderboards));
        assertEquals("FEEDBACK", text(R.id.btnFeedback));
        assertEquals("INVITE FRIENDS", text(R.id.btnFacebookInvite));
    }

    @Test
    public void aFailedDownloadKeepsAndPlaysTheCachedQuestions() throws IOException {
        launch();
        int loaded = QuestionLoader.getQuestionCount();
        String cached = PreferenceStore.getInstance().getString("questions", "");
        // The first activity is torn down fully so the next launch starts from scratch.
        controller.pause().stop().destroy();
        // The question server now answers with an error status and an error body.
        server.stop();
        // The same port is reused, but the new root has no questions file to serve.
        server = new GameServer(8765, Files.createTempDirectory("empty").toFile()).start();

        launch();

        assertEquals(loaded, (int) QuestionLoader.getQuestionCount());
        // The whole cached string must be unchanged, so the error body was never written over it.
        assertEquals(cached, PreferenceStore.getInstance().getString("questions", ""));
    }

    @Test
    public void backAtTheMenuFinishesTheActivity() {
        launch();
        activity.onBackPressed();
        idleFor(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOrMainMenuFromTheModeScreenReturnsToTheMenu() {
        launch();
        click(R.id.btnPlayGame);
        assertTrue(fragment() instanceof ModeFragment);

        activity.onBackPressed();
        idleFor(0);

        assertTrue(fragment() instanceof MainMenuFragment);
        assertFalse(activity.isFinishing());
        // The pop leaves exactly one back-stack entry and the activity stays open, unlike a back
        // press made straight from the menu.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        click(R.id.btnPlayGame);
        // btnMainMenu on the mode screen leads to the same menu as a back press.
        click(R.id.btnMainMenu);
        assertTrue(fragment() instanceof MainMenuFragment);
    }
}
