/*
 * Turns raw font resources into Typefaces and keeps each one by resource id, so later calls for
 * that id return the same object without touching disk. The single instance is built lazily from
 * the GameController application, which must already exist. Both getInstance and loadFont are
 * synchronized, so callers on different threads copy a font only once.
 */
package digital.radon.gamesdk.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import digital.radon.gamesdk.GameController;
import digital.radon.gamesdk.utils.LogHolder.RadonLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads fonts kept as raw resources, once each.
 */
public class FontLoader
{
    private static FontLoader instance;
    private final Context context;
    private final SparseArray<Typeface> fonts = new SparseArray<>();

    private FontLoader(Context context)
    {
        this.context = context;
    }

    public static synchronized FontLoader getInstance()
    {
        if (instance == null)
            instance = new FontLoader(GameController.getInstance());
        return instance;
    }

    /**
     * Typeface can only read a font from a file, so the raw resource is copied to the cache
     * first; returns null when the font cannot be loaded.
     */
    public synchronized Typeface loadFont(int rawId)
    {
        Typeface typeface = fonts.get(rawId);
        if (typeface != null)
            return typeface;

        // The cache file name is unique to each resource id, so fonts never overwrite each other.
        // An existing file for the same id is written again.
        File file = new File(context.getCacheDir(), "font_" + rawId + ".ttf");
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(file))
        {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        }
        catch (IOException | RuntimeException e)
        {
            RadonLog.logInfo("Font " + rawId + " could not be loaded: " + e.getMessage());
            // A failure is not remembered, so the next call for this id tries again from the
            // start.
            return null;
        }

        try
        {
            typeface = Typeface.createFromFile(file);
        }
        catch (RuntimeException e)
        {
            RadonLog.logInfo("Font " + rawId + " could not be read: " + e.getMessage());
            return null;
        }
        fonts.put(rawId, typeface);
        return typeface;
    }
}
