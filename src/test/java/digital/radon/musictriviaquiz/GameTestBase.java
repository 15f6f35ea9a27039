package digital.radon.musictriviaquiz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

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

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.GameServer;

/**
 * Runs the game under Robolectric against the stand-in server on the port the settings name.
 * Robolectric keeps one class loader for many tests, so the singletons the app builds once are
 * cleared after each test, Parse included.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static GameServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() {
        server = new GameServer(8765, null).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void clearSingletons() throws Exception {
        if (controller != null)
            controller.pause().stop().destroy();
        for (Class<?> type : new Class<?>[] {Leaderboard.class, PreferenceStore.class, FontLoader.class,
                LocationHelper.class, TriviaSoundManager.class, Analytics.class, AdConfigurator.class,
                GameState.class})
            setStatic(type, "instance", null);
        setStatic(QuestionLoader.class, "questions", null);
        // What Parse.destroy() resets, without its command cache, which this app never starts.
        setStatic(Class.forName("com.parse.Parse"), "eventuallyQueue", null);
        Class<?> corePlugins = Class.forName("com.parse.ParseCorePlugins");
        invoke(corePlugins, invoke(corePlugins, null, "getInstance"), "reset");
        invoke(Class.forName("com.parse.ParsePlugins"), null, "reset");
    }

    private static Object invoke(Class<?> type, Object target, String name) throws Exception {
        Method method = type.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts MainActivity as Android would and waits until its menu shows. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idleUntil(() -> fragment() instanceof MainMenuFragment);
        return activity;
    }

    protected Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Runs the main looper until the condition holds, letting background work go on between. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void click(int viewId) {
        View view = activity.findViewById(viewId);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
}
