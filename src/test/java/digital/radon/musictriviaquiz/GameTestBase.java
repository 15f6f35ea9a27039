package digital.radon.musictriviaquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import digital.radon.gamesdk.rate.AdConfigurator;
import digital.radon.gamesdk.utils.FontLoader;
import digital.radon.gamesdk.utils.LocationHelper;
import digital.radon.gamesdk.utils.LogHolder.RadonLog;
import digital.radon.gamesdk.utils.PreferenceStore;
import digital.radon.musictriviaquiz.actvities.MainActivity;
import digital.radon.musictriviaquiz.fragments.MainMenuFragment;
import digital.radon.musictriviaquiz.helpers.TriviaSoundManager;
import digital.radon.musictriviaquiz.helpers2.Analytics;
import digital.radon.musictriviaquiz.helpers2.GameState;
import digital.radon.musictriviaquiz.helpers2.Leaderboard;
import digital.radon.musictriviaquiz.helpers2.QuestionLoader;
import digital.radon.musictriviaquiz.model.Question;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.GameServer;

/**
 * Runs the game under Robolectric against the stand-in server, on the port its settings name.
 * Robolectric keeps one class loader for many tests, so the singletons the app builds once are
 * cleared after each test, Parse and Picasso included.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Must match the port given to GameServer below and the server URL the app reads from its
     * settings.
     */
    protected static final String SERVER = "http://localhost:8765/";
    protected GameServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() {
        // A new server for each test, so leaderboard data does not carry over between tests.
        server = new GameServer(8765, null).start();
    }

    @After
    public void clearSingletons() throws Exception {
        // Null when the test never called launch.
        if (controller != null)
            controller.pause().stop().destroy();
        server.stop();
        // Each class must keep a static field named instance; renaming one makes getDeclaredField
        // throw in every test.
        for (Class<?> type : new Class<?>[] {Leaderboard.class, PreferenceStore.class, FontLoader.class,
                LocationHelper.class, TriviaSoundManager.class, Analytics.class, AdConfigurator.class,
                GameState.class})
            setStatic(type, "instance", null);
        // Clearing the loaded questions makes the next launch fetch them again.
        setStatic(QuestionLoader.class, "questions", null);
        // Cleared so the next test builds its own Picasso.
        setStatic(Picasso.class, "singleton", null);
        // What Parse.destroy() resets, but its command cache, which this app never starts.
        setStatic(Class.forName("com.parse.Parse"), "eventuallyQueue", null);
        Class<?> corePlugins = Class.forName("com.parse.ParseCorePlugins");
        // Both plugin holders are reset so the next AppController.onCreate can initialize Parse
        // again.
        invoke(corePlugins, invoke(corePlugins, null, "getInstance"), "reset");
        invoke(Class.forName("com.parse.ParsePlugins"), null, "reset");
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object invoke(Class<?> type, Object target, String name) throws Exception {
        // Only no-argument methods can be looked up and called here.
        Method method = type.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    /** Starts MainActivity as Android would and waits until its menu shows. */
    protected MainActivity launch() {
        // A device has an id; Robolectric's starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The menu shows only after the loader thread finishes, so the looper has to keep idling
        // until then.
        idleUntil(() -> fragment() instanceof MainMenuFragment);
        return activity;
    }

    protected static void goOffline() {
        // A null active network makes NetworkChecker report offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    protected String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Runs the main looper until the condition holds, letting background work go on between; the
     * clock moves with real time, so background loopers' delayed messages come due too.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        // Gives up after 15 seconds of real time rather than hanging the run.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                // The sleep gives the loader and server threads real time to run.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Moving the looper clock by the same 20 ms keeps its delayed messages in step with
            // real time.
            idleFor(20);
        }
    }

    /** Lets the given time pass on the main looper: timers and delayed posts run. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void click(int viewId) {
        activity.findViewById(viewId).performClick();
        // Idling for zero time runs what the click posted without moving the clock.
        idleFor(0);
    }

    protected static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        idleFor(0);
    }

    /** From the menu, opens a quiz mode and plays as the given name once its prompt shows. */
    protected void startQuiz(int modeButton, String name) {
        click(R.id.btnPlayGame);
        click(modeButton);
        // The name prompt must be the newest dialog.
        Dialog prompt = latestDialog();
        ((EditText) prompt.findViewById(R.id.txtPlayerName)).setText(name);
        click(prompt, R.id.btnPlay);
    }

    /** Taps the answer card holding the shown question's right answer, or a wrong one. */
    protected void answer(boolean right) {
        String shown = text(R.id.txtQuestion);
        Question question = null;
        // Finds the shown question by its text; with duplicates the last match wins, and no match
        // leaves null.
        for (Question q : QuestionLoader.questions.getQuestions())
            if (q.getQuestion().equals(shown))
                question = q;
        // Cards show answers in upper case, so the right answer is compared that way.
        String correct = question.getCorrectAnswer().toUpperCase();
        for (int id : new int[] {R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4}) {
            Button button = activity.findViewById(id);
            // Hidden cards are skipped, so only ones that can be tapped count.
            if (button.getText().toString().equals(correct) == right && button.getVisibility() == View.VISIBLE) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no answer card to tap");
    }

    /** Answers after the given seconds, then waits for the next question or dialog. */
    protected void answerAfter(int seconds, boolean right) {
        // Seconds become milliseconds as a long, e.g. 5 gives 5000.
        idleFor(seconds * 1000L);
        answer(right);
        // One more second lets the next question or dialog appear.
        idleFor(1000);
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text))
                return true;
        return false;
    }

    protected static boolean loggedInfo(String text) {
        return logged(RadonLog.TAG, text);
    }

    /** Sends a Parse REST call to the stand-in server and returns the answer's body. */
    protected static String parseCall(String body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(SERVER + "parse/classes/Leaderboard").openConnection();
        // Always POST; the body's _method field names the real operation, as serverLeaderboard
        // does with GET.
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Error replies are read as well, so a failed call returns its body instead of throwing.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Everything the stand-in server holds in its Leaderboard class, best points first. */
    protected static JsonArray serverLeaderboard() throws IOException {
        // The minus sign sorts by descending points; the reply's results array holds the rows.
        return JsonParser.parseString(parseCall("{\"_method\":\"GET\",\"order\":\"-points\"}"))
                .getAsJsonObject().getAsJsonArray("results");
    }
}
