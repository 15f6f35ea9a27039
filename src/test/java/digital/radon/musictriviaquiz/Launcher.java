/*
 * Runs one launch and reports it on standard output. It prints the question-count log line with
 * the configured questions_url, then every visible, non-empty text in the window in view-tree
 * order, then writes a PNG of the drawn decor view. NATIVE graphics mode is set so the canvas draw
 * produces real pixels.
 */
package digital.radon.musictriviaquiz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import digital.radon.gamesdk.utils.LogHolder.RadonLog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's start here: launches MainActivity under Robolectric against the stand-in server,
 * prints what the main menu shows and saves a picture of it to target/screenshots/main_menu.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends GameTestBase {

    @Test
    public void mainMenu() throws Exception {
        launch();

        // Only entries under RadonLog.TAG containing "Questions Loaded" are echoed, each with the
        // URL the app is set to fetch from.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(RadonLog.TAG))
            if (item.msg.contains("Questions Loaded"))
                System.out.println(item.msg + " from " + activity.getString(R.string.questions_url));
        System.out.println("Main menu:");
        View window = activity.getWindow().getDecorView();
        printTexts(window);

        File file = new File("target/screenshots/main_menu.png");
        // mkdirs creates target/screenshots on the first run; if it fails, opening the stream
        // below throws.
        file.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }

    /**
     * Walks depth first; a view that is INVISIBLE or GONE is skipped along with all its children,
     * so hidden texts never print.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
