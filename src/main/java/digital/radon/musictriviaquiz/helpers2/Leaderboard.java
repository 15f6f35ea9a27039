/*
 * Keeps this device's game results in a StatsHistory saved as JSON in a private app file, and uses
 * a Parse Leaderboard class for global scores. initialize sets up the single instance on its first
 * call and reloads the file on every call. addResult changes only the in-memory list, so
 * saveToFile must run to keep new results. loadGlobalScores fetches this game's entries, highest
 * points first, and reports through ScoresCallback. publishScore uploads one result and reports
 * through PublishCallback and a toast.
 */
package digital.radon.musictriviaquiz.helpers2;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import digital.radon.gamesdk.GameController;
import digital.radon.gamesdk.utils.LocationHelper;
import digital.radon.gamesdk.utils.LogHolder.RadonLog;
import digital.radon.musictriviaquiz.actvities.MainActivity;
import digital.radon.musictriviaquiz.model.PlayerResult;
import digital.radon.musictriviaquiz.model.StatsHistory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Leaderboard {
    private static Leaderboard instance;
    private Context context;
    private String deviceId = "";
    private StatsHistory scoreList;
    private String fileName = "my_leaderboard.json";
    private ArrayList<PlayerResult> results;

    /**
     * For loadGlobalScores, onLoadStarted comes only when a query is sent, then onScoresLoaded or
     * onError, and onComplete arrives last in every case.
     */
    public interface ScoresCallback {
        void onLoadStarted();

        void onComplete();

        void onScoresLoaded(ArrayList<PlayerResult> results);

        void onError(ParseException e);
    }

    public interface PublishCallback {
        void onPublishFailed();

        void onPublishSucceeded();
    }

    /**
     * A later call keeps the first context but still reloads the file, which replaces the
     * in-memory history with the last saved copy.
     */
    public static Leaderboard initialize(Context context) {
        if (instance == null) {
            instance = new Leaderboard();
            instance.context = context;
            // The device ID is read through GameController's content resolver, not through the
            // passed context.
            instance.deviceId = Settings.Secure.getString(GameController.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            instance.scoreList = new StatsHistory();
        }
        instance.loadFromFile();
        return instance;
    }

    /**
     * Returns null until initialize has run.
     */
    public static Leaderboard getInstance() {
        return instance;
    }

    public ArrayList<PlayerResult> getScores() {
        return scoreList.getStats();
    }

    public void saveToFile() {
        try {
            String jsonScores = new Gson().toJson(scoreList);
            // MODE_PRIVATE overwrites the file, so each save writes the whole history.
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(jsonScores.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addResult(PlayerResult stats) {
        // Null stats are ignored, as is any call made while scoreList is null.
        if (stats != null && scoreList != null)
            scoreList.addStat(stats);
    }

    public boolean hasFile(Context context, String inFile) {
        // Looks in the private files folder of the given context, not the stored one.
        File file = context.getFileStreamPath(inFile);
        if (file == null || !file.exists()) {
            return false;
        }
        return true;
    }

    public void loadFromFile() {
        try {
            if (hasFile(context, fileName)) {
                FileInputStream fis = context.openFileInput(fileName);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                // Lines are joined without their line breaks, which JSON does not need between
                // tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();

                String result = sb.toString();
                // This replaces the whole history, so results added but not yet saved are lost.
                scoreList = new Gson().fromJson(result, StatsHistory.class);
                if (scoreList.getStats() != null) {
                    RadonLog.logInfo(String.valueOf(scoreList.getStats().size()) + " Game Scores Saved");
                }
            } else {
                RadonLog.logInfo("Leaderboard file does not exist");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadGlobalScores(final ScoresCallback callback) {
        // The same list is filled from the query when online, or handed over empty when offline.
        final ArrayList<PlayerResult> results = new ArrayList<>();
        if (MainActivity.isInternetAvailable()) {
            if (callback != null)
                callback.onLoadStarted();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Leaderboard");
            query.addDescendingOrder("points");
            // Only rows for this game's package are returned, so games sharing the Parse class
            // don't mix their scores.
            query.whereEqualTo("game_package", GameController.getInstance().getPackageName());
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> list, ParseException e) {
                    if (e == null) {
                        for (ParseObject obj : list) {
                            // Each row's game_data JSON rebuilds the result, and its country and
                            // language columns are carried in the mode and notes fields.
                            PlayerResult stats = new Gson().fromJson(obj.get("game_data").toString(), PlayerResult.class);
                            stats.mode = obj.get("country").toString();
                            stats.notes = obj.get("language").toString();
                            results.add(stats);
                        }
                        if (callback != null)
                            callback.onScoresLoaded(results);

                    } else {
                        if (callback != null)
                            callback.onError(e);
                        // The error is logged after onError runs, and onComplete still follows.
                        RadonLog.logInfo("Error: " + e.getMessage().toString());
                    }
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        } else {
            // Offline, the caller still gets an empty list and onComplete, and onLoadStarted is never
            // called.
            if (callback != null)
                callback.onScoresLoaded(results);
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public void publishScore(final Context context, PlayerResult stats, final PublishCallback callback) {
        // Only results whose finished flag is false are sent; otherwise a toast says the stats
        // were already published.
        if (!stats.finished) {
            // Reads the device ID from the passed context, separately from the one initialize
            // stored.
            final String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            final ParseObject obj = new ParseObject("Leaderboard");
            String country = context.getResources().getConfiguration().locale.getCountry();
            String countryCode = LocationHelper.getInstance().getCountryCode();
            // A country code from LocationHelper, when it isn't UNKNOWN, replaces the locale's
            // country and is marked with *; for example, locale US with located FR gives FR*.
            if (!countryCode.equals("UNKNOWN"))
                country = countryCode + "*";

            // The full result goes up as JSON in game_data, which loadGlobalScores parses back;
            // points is also stored as its own column so the query can sort on it.
            String gameData = new Gson().toJson(stats);
            obj.put("points", stats.points);

            obj.put("device_type", "ANDROID");
            obj.put("device_id", deviceId);
            obj.put("country", country);
            obj.put("language", Locale.getDefault().getDisplayLanguage());
            obj.put("player_name", stats.playerName);
            obj.put("game_package", GameController.getInstance().getPackageName());
            obj.put("game_type", stats.gameType);
            obj.put("game_data", gameData);
            obj.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        if(callback != null)
                            callback.onPublishSucceeded();
                        // The toast runs after the callback and uses the context captured from the
                        // call.
                        Toast.makeText(context, "Your game results have been published to our Global Leaderboard", Toast.LENGTH_LONG).show();
                    } else {
                        if(callback != null)
                            callback.onPublishFailed();
                        Toast.makeText(context, "We could not publish your game results to our Global Leaderboard", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            Toast.makeText(context, "Sorry you have already published this game stats", Toast.LENGTH_LONG).show();
        }
    }
}
