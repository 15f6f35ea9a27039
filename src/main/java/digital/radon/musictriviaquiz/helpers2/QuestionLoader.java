package digital.radon.musictriviaquiz.helpers2;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import digital.radon.gamesdk.utils.NetworkChecker;
import digital.radon.gamesdk.utils.PreferenceStore;
import digital.radon.gamesdk.utils.LogHolder.RadonLog;
import digital.radon.musictriviaquiz.actvities.MainActivity;
import digital.radon.musictriviaquiz.model.Question;
import digital.radon.musictriviaquiz.model.QuestionBank;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Random;

/**
 * Load questions from the server or from the local cache
 */
public class QuestionLoader {

    public static QuestionBank questions;

    /**
     * Returns null when the call fails, no response arrives or the server answers with an error
     * status; errors are only printed.
     */
    private static String downloadJson(Context context, String url) {
        String json = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = null;
            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null && response.isSuccessful())
                json = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return json;
    }

    public static Integer getQuestionCount() {
        // Throws if no questions have loaded, since questions is then null.
        return questions.getQuestions().size();
    }

    public static Question getQuestion(Integer id) {
        return questions.getQuestions().get(id);
    }

    public static void shuffleQuestions() {
        long seed = System.nanoTime();
        if (!MainActivity.isInternetAvailable()) {
            RadonLog.logInfo("Removing Image Questions");
            // Offline, questions with a non-empty image are removed; i steps back after each
            // removal so the item moved into that slot is still checked.
            for (int i = 0; i < questions.questions.size(); i++) {
                if (!questions.questions.get(i).image.equals("")) {
                    questions.questions.remove(i);
                    i--;
                }
            }
        }
        // A nanosecond seed gives a different order each game.
        Collections.shuffle(questions.questions, new Random(seed));
    }

    public static QuestionBank loadQuestions(Context context, String url) {
        Type listType = new TypeToken<QuestionBank>() {
        }.getType();
        // Cleared first so a load that finds nothing returns null rather than the old bank.
        questions = null;
        if (NetworkChecker.getInstance().isOnline()) {
            String json = downloadJson(context, url);
            // A download replaces the cached copy used when offline; a failed one keeps it and
            // loads from it below.
            if (json != null) {
                PreferenceStore.getInstance().putString("questions", json);
                questions = new GsonBuilder().create().fromJson(json, listType);
            }
        }
        if (questions == null) {
            String json = PreferenceStore.getInstance().getString("questions", "");
            // Without a cached copy, offline loading returns null.
            if (!json.equals(""))
                questions = new GsonBuilder().create().fromJson(json, listType);
        }
        if (questions != null) {
            RadonLog.logInfo(String.valueOf(questions.getQuestions().size()) + " Questions Loaded");
        }
        return questions;
    }
}
