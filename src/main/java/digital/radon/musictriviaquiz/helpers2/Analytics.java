/*
 * Sends Firebase Analytics events through one lazily created instance. initialize builds it on the
 * first call and ignores later calls, and getInstance returns it. logSelection records a
 * select_content event tagged with the app's package name and the chosen item.
 */
package digital.radon.musictriviaquiz.helpers2;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import digital.radon.musictriviaquiz.AppController;

public final class Analytics {

    private static Analytics instance;
    private final Context context;
    private FirebaseAnalytics firebase;
    private String packageName;

    /**
     * Both static methods are synchronized on the class, so concurrent first calls create only one
     * instance; the first context passed is the one kept.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null)
            instance = new Analytics(context);
    }

    /**
     * Throws until initialize has run once.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null)
            throw new IllegalStateException("Call initialize() before getInstance()");
        return instance;
    }

    private Analytics(Context context) {
        this.context = context;
        firebase = FirebaseAnalytics.getInstance(this.context);
        // Read once here and reused as product_name in every logged event.
        packageName = AppController.getInstance().getPackageName();
    }

    public void logSelection(String itemName){
        Bundle bundle = new Bundle();
        bundle.putString("product_name", packageName);
        bundle.putString("item_name", itemName);
        firebase.logEvent("select_content", bundle);
    }
}
