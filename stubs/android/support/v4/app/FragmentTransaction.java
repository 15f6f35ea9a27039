/*
 * Stand-in for the Android support library's FragmentTransaction (android.support.v4, not served
 * here): one replace into a container, with its animations and an optional back stack entry.
 */
package android.support.v4.app;

public class FragmentTransaction {
    private final FragmentManager manager;
    int containerId;
    Fragment fragment;
    Fragment replaced;
    boolean addToBackStack;
    int enterAnimation;
    int popEnterAnimation;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** The entering views animate; the leaving ones are removed at once. */
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        enterAnimation = enter;
        popEnterAnimation = popEnter;
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        this.containerId = containerViewId;
        this.fragment = fragment;
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        addToBackStack = true;
        return this;
    }

    /** Runs on the main thread's next turn, as the support library does. */
    public int commitAllowingStateLoss() {
        manager.enqueue(this);
        // Always 0, whereas the support library returns the back stack entry id, or a negative
        // number when there is none.
        return 0;
    }
}
