/*
 * Stand-in for the Android support library's FragmentManager (android.support.v4, not served
 * here): replaces fragments in containers, keeps a back stack, and runs each fragment's lifecycle
 * in step with its activity's.
 */
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class FragmentManager {
    static final int CREATED = 0;
    static final int STARTED = 1;
    static final int RESUMED = 2;

    private final FragmentActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Fragment> shown = new SparseArray<>();
    private final ArrayList<FragmentTransaction> backStack = new ArrayList<>();
    private int state = CREATED;
    private boolean destroyed = false;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        return shown.get(id);
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    /** Undoes the last transaction on the back stack, on the main thread's next turn. */
    public void popBackStack() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || backStack.isEmpty())
                    return;
                FragmentTransaction last = backStack.remove(backStack.size() - 1);
                hide(last.fragment, true);
                if (last.replaced != null)
                    show(last.replaced, last.containerId, last.popEnterAnimation);
            }
        });
    }

    void enqueue(final FragmentTransaction transaction) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed)
                    return;
                transaction.replaced = shown.get(transaction.containerId);
                // A fragment kept on the back stack loses only its view; otherwise it is detached.
                if (transaction.replaced != null)
                    hide(transaction.replaced, !transaction.addToBackStack);
                show(transaction.fragment, transaction.containerId, transaction.enterAnimation);
                if (transaction.addToBackStack)
                    backStack.add(transaction);
            }
        });
    }

    void moveToState(int newState) {
        for (int i = 0; i < shown.size(); i++) {
            Fragment fragment = shown.valueAt(i);
            if (newState > state) {
                if (state < STARTED)
                    fragment.onStart();
                if (newState == RESUMED)
                    fragment.onResume();
            } else {
                if (state == RESUMED)
                    fragment.onPause();
                if (newState == CREATED && state >= STARTED)
                    fragment.onStop();
            }
        }
        state = newState;
    }

    /** Detaches every fragment still attached, shown or kept on the back stack. */
    void destroy() {
        destroyed = true;
        for (int i = backStack.size() - 1; i >= 0; i--) {
            detach(backStack.get(i).fragment);
            detach(backStack.get(i).replaced);
        }
        for (int i = 0; i < shown.size(); i++)
            detach(shown.valueAt(i));
        shown.clear();
        backStack.clear();
    }

    private void show(Fragment fragment, int containerId, int animation) {
        if (fragment.activity == null) {
            fragment.activity = activity;
            fragment.onAttach(activity);
            fragment.onCreate(null);
        }
        // A container id with no matching view leaves container null here, so a non-null view then
        // fails on addView with a NullPointerException; the support library throws
        // IllegalArgumentException for a missing container instead.
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (fragment.view != null) {
            container.addView(fragment.view);
            if (animation != 0)
                fragment.view.startAnimation(AnimationUtils.loadAnimation(activity, animation));
        }
        shown.put(containerId, fragment);
        if (state >= STARTED)
            fragment.onStart();
        if (state == RESUMED)
            fragment.onResume();
    }

    private void hide(Fragment fragment, boolean detach) {
        if (state == RESUMED)
            fragment.onPause();
        if (state >= STARTED)
            fragment.onStop();
        for (int i = 0; i < shown.size(); i++) {
            if (shown.valueAt(i) == fragment) {
                shown.removeAt(i);
                break;
            }
        }
        // The leaving view is removed at once, so an exit or pop-exit animation is never played;
        // the support library animates it out first.
        if (fragment.view != null && fragment.view.getParent() != null)
            ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
        fragment.view = null;
        if (detach)
            detach(fragment);
    }

    private void detach(Fragment fragment) {
        if (fragment != null && fragment.activity != null) {
            // Only onDetach runs here, while the support library also calls onDestroy on a
            // fragment it removes or destroys.
            fragment.onDetach();
            fragment.activity = null;
        }
    }
}
