/*
 * Reads and writes string settings in a private "game_preferences" SharedPreferences file. It uses
 * one instance, built from the GameController application on the first getInstance. Writes use
 * apply, so they are saved in the background but reads see them at once.
 */
package digital.radon.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import digital.radon.gamesdk.GameController;

/**
 * The game's saved settings, kept in the application's SharedPreferences.
 */
public class PreferenceStore
{
    private static PreferenceStore instance;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context)
    {
        preferences = context.getSharedPreferences("game_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance()
    {
        if (instance == null)
            instance = new PreferenceStore(GameController.getInstance());
        return instance;
    }

    public String getString(String key, String defaultValue)
    {
        return preferences.getString(key, defaultValue);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value)
    {
        preferences.edit().putString(key, value).apply();
    }
}
