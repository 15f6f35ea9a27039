/*
 * Listens for network-provider location updates and turns each fix into a country code with an
 * English-locale Geocoder, keeping the last code found. getInstance returns null until
 * ensureInstance has run with a context, and the helper keeps only the application context.
 * Updates arrive only between startUpdates and stopUpdates. A missing permission or provider is
 * logged, not thrown.
 */
package digital.radon.gamesdk.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import digital.radon.gamesdk.utils.LogHolder.RadonLog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the country the device is in from network location updates, which run only while
 * started.
 */
public class LocationHelper implements LocationListener
{
    private static final String UNKNOWN = "UNKNOWN";
    private static LocationHelper instance;

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    /**
     * Stays UNKNOWN while no fix arrives, no geocoder exists or lookups fail. Once set, it changes
     * only to another non-null code.
     */
    private String countryCode = UNKNOWN;

    private LocationHelper(Context context)
    {
        Context appContext = context.getApplicationContext();
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(appContext, Locale.ENGLISH);
    }

    public static synchronized void ensureInstance(Context context)
    {
        if (instance == null)
            instance = new LocationHelper(context);
    }

    public static LocationHelper getInstance()
    {
        return instance;
    }

    public void startUpdates()
    {
        try
        {
            // Updates come at most once every 60000 ms, and only after the device has moved at
            // least 1000 m.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 1000, this);
        }
        catch (SecurityException | IllegalArgumentException e)
        {
            RadonLog.logInfo("Location updates unavailable: " + e.getMessage());
        }
    }

    public void stopUpdates()
    {
        locationManager.removeUpdates(this);
    }

    /**
     * The country code of the last known location, or UNKNOWN until one is known.
     */
    public String getCountryCode()
    {
        return countryCode;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // On a device with no geocoder backend, every fix is ignored and the code keeps its last
        // value.
        if (!Geocoder.isPresent())
            return;
        try
        {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryCode() != null)
                countryCode = addresses.get(0).getCountryCode();
        }
        catch (IOException | IllegalArgumentException e)
        {
            RadonLog.logInfo("Country lookup failed: " + e.getMessage());
        }
    }
}
