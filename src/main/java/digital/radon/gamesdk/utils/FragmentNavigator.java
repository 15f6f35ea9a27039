/*
 * Static helpers that replace the fragment in a container with a fresh instance of a given class
 * and record each replacement on the back stack. Every show method ends up in
 * showFragmentAnimated, which only chooses between a fade and a slide animation set. Because each
 * call adds a back-stack entry, AbstractActivity.onBackPressed can pop them one at a time and
 * finish at the last one. popAllBackStack trims the stack back to its first entry.
 */
package digital.radon.gamesdk.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import digital.radon.gamesdk.utils.LogHolder.RadonLog;
import digital.radon.musictriviaquiz.R;

public class FragmentNavigator
{
    
    /**
     * Same as showFragmentAnimated with the sliding animation set.
     */
    public static void showFragment(FragmentActivity activity, String fragmentName, Class<?> fragmentClass, int containerId, Bundle fragmentBundle)
    {
        showFragmentAnimated(activity, fragmentName, fragmentClass, containerId, fragmentBundle, false);
    }

    public static void showFragmentAnimated(FragmentActivity activity, String fragmentName, Class<?> fragmentClass,
                                            int containerId, Bundle fragmentBundle, boolean alpha)
    {
        try
        {
            // fragmentClass must be a Fragment with an accessible no-argument constructor;
            // instantiation or access failures are printed and nothing is shown.
            Fragment fragment = (Fragment) fragmentClass.newInstance();

            if(fragmentBundle != null)
            {
                RadonLog.logInfo("Has Bundle");
                fragment.setArguments(fragmentBundle);
            }

            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if(alpha)
            {
                transaction.setCustomAnimations(R.anim.fade_in,
                        R.anim.fade_out, R.anim.fade_in,
                        R.anim.fade_out);
            }
            else
            {
                // Arguments are enter, exit, pop-enter and pop-exit: the new fragment slides in
                // from the right, and on back it slides out to the right while the previous one
                // returns from the left.
                transaction.setCustomAnimations(R.anim.enter_from_right,
                    R.anim.exit_to_left, R.anim.enter_from_left,
                    R.anim.exit_to_right);
            }

            // The tag is the class's full name while the back-stack entry is named fragmentName,
            // so the fragment can later be found by class with findFragmentByTag.
            transaction.replace(containerId, fragment, fragmentClass.getName());
            transaction.addToBackStack(fragmentName);
            // Allows the commit after the activity has saved its state instead of throwing, at the
            // cost that the change can be lost if that state is restored.
            transaction.commitAllowingStateLoss();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    public static void showFragmentBySimpleName(FragmentActivity activity, int containerId,
                                                Class<?> fragmentClass, Bundle fragmentBundle)
    {
        // For a class a.b.QuizFragment, the back-stack name is QuizFragment and the tag is
        // a.b.QuizFragment.
        showFragment(activity, fragmentClass.getSimpleName(), fragmentClass, containerId, fragmentBundle);
    }

    public static void showFadeFragment(FragmentActivity activity, int containerId,
                                                Class<?> fragmentClass, Bundle fragmentBundle)
    {
        showFragmentAnimated(activity, fragmentClass.getSimpleName(), fragmentClass, containerId, fragmentBundle, true);
    }

    public static void popAllBackStack(FragmentActivity activity)
    {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // popBackStack is asynchronous, so the count stays fixed while looping: with 4 entries, i
        // runs from 1 to 3, queuing 3 pops and leaving the first entry.
        for(int i = 1; i < fragmentManager.getBackStackEntryCount(); ++i)
        {
            fragmentManager.popBackStack();
        }
    }
}
