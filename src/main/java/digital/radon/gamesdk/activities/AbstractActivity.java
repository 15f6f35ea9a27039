/*
 * Base activity that hosts fragments in R.id.fragmentContainer and wires its lifecycle callbacks
 * to SdkManager and LocationHelper. Back presses and activity results go to the current fragment
 * by reflection. The fragment's own declared methods onFragmentBackPressed, onFragmentDestroy and
 * onFragmentResult are looked up and called, but only when the fragment implements
 * FragmentBackListener or FragmentResultListener. Location updates start in onResume and stop in
 * onPause, so they run only while the activity is in the foreground.
 */
package digital.radon.gamesdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import digital.radon.gamesdk.SdkManager;
import digital.radon.gamesdk.listeners.FragmentBackListener;
import digital.radon.gamesdk.listeners.FragmentResultListener;
import digital.radon.gamesdk.utils.LocationHelper;
import digital.radon.gamesdk.utils.LogHolder.RadonLog;
import digital.radon.musictriviaquiz.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AbstractActivity extends FragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs in onCreate, ahead of onResume and onPause, whose LocationHelper.getInstance()
        // calls rely on an instance already existing.
        LocationHelper.ensureInstance(this);    //ensure if location helper has been started.
        SdkManager.getInstance().onCreate(this);
    }

    /**
     * Calls every declared method named methodName on the fragment, overloads included; inherited
     * methods are not found, and failures inside the call are printed and passed over.
     */
    public void invokeFragmentMethod(Object fragment, String methodName, Object... args)
    {
        // A fragment without the listener interface is skipped with a log line, even if it
        // declares a matching method.
        if(fragment instanceof FragmentResultListener)
        {
            Method[] methods = fragment.getClass().getDeclaredMethods();
            for(Method m : methods)
            {
                if (m.getName().equals(methodName))
                {
                    try
                    {
                        m.setAccessible(true);
                        m.invoke(fragment, args);
                    }
                    catch (InvocationTargetException e)
                    {
                        // Prints the exception the fragment method itself threw, then goes on to
                        // any further overload with the same name.
                        e.getCause().printStackTrace();
                    }
                    catch(IllegalAccessException iex)
                    {
                        iex.printStackTrace();
                    }
                }
            }
        }
        else
            RadonLog.logInfo("Fragment does not implement FragmentResultListener");
    }

    /**
     * Asks the fragment whether back navigation may go on by calling its declared method named
     * methodName with this activity as the only argument, and returns its boolean. If the fragment
     * is not a FragmentBackListener, has no such method, or every call fails, the caller's result
     * comes back unchanged.
     */
    public boolean invokeFragmentBackMethod(Object fragment, String methodName, boolean result)
    {
        Object res = null;
        boolean backRes = result;

        if(fragment instanceof FragmentBackListener)
        {
            Method[] methods = fragment.getClass().getDeclaredMethods();
            for(Method m : methods)
            {
                if (m.getName().equals(methodName))
                {
                    try
                    {
                        m.setAccessible(true);
                        res = m.invoke(fragment, this);
                        backRes = (boolean) res;
                        // Stops at the first overload that runs; if one throws, the loop tries the
                        // next one with the same name.
                        break;
                    }
                    catch (InvocationTargetException e)
                    {
                        e.getCause().printStackTrace();
                    }
                    catch(IllegalAccessException iex)
                    {
                        iex.printStackTrace();
                    }
                }
            }
        }
        else
            RadonLog.logInfo("Fragment does not implement FragmentBackListener");

        return backRes;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed()
    {
        Fragment activeFragment = (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
        if (activeFragment != null)
        {

            //first check if fragment can go back
            boolean result = invokeFragmentBackMethod(activeFragment, "onFragmentBackPressed", true);
            // Both hooks default to true, so a fragment lacking them still goes back; either one
            // returning false cancels the back press.
            if(result)
            {
                result = invokeFragmentBackMethod(activeFragment, "onFragmentDestroy", result);
                if(result)
                {
                    // Popping the last entry would leave the container empty, so the activity
                    // finishes instead; with 3 entries, the top one is popped and 2 remain.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        finish();
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy()
    {
        // SDK teardown hooks run before super in onPause, onStop and onDestroy, while the setup
        // hooks in onCreate, onStart and onResume run after super.
        SdkManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        SdkManager.getInstance().onPause(this);
        LocationHelper.getInstance().stopUpdates();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        SdkManager.getInstance().onResume(this);
        LocationHelper.getInstance().startUpdates();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        SdkManager.getInstance().onStart(this);
    }

    @Override
    protected void onStop()
    {
        SdkManager.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if(fragment != null)
        {
            // Passes the values in this order, so the fragment's onFragmentResult has to take
            // (int, int, Intent) for the call to match.
            this.invokeFragmentMethod(fragment, "onFragmentResult", requestCode, resultCode, data);
        }
    }
}
