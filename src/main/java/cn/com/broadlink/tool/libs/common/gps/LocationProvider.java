package cn.com.broadlink.tool.libs.common.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * One location fix from the system location service (network first, else GPS). Call
 * {@link #initialize} then {@link #request}; the listener gets one answer on the main thread: the
 * fix, or onLocationFailed when no provider is on, the location permission is missing, or nothing
 * came within {@link #TIMEOUT_MS}.
 */
public class LocationProvider {

    /** How long to wait for a fix. */
    public static final long TIMEOUT_MS = 30000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private LocationManager mLocationManager;

    private OnLocationListener mListener;

    private boolean mDone;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            finish(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public void initialize(Context context, OnLocationListener listener) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        mListener = listener;
    }

    /** Asks for one fix; a recent last-known fix answers at once. */
    @SuppressLint("MissingPermission")
    public void request() {
        mDone = false;
        String provider = null;
        if (mLocationManager != null) {
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
        }
        if (provider == null) {
            finish(null);
            return;
        }
        try {
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null && System.currentTimeMillis() - last.getTime() < TIMEOUT_MS) {
                finish(last);
                return;
            }
            mLocationManager.requestSingleUpdate(provider, mLocationListener, Looper.getMainLooper());
            mHandler.postDelayed(() -> finish(null), TIMEOUT_MS);
        } catch (SecurityException e) {
            finish(null);
        }
    }

    private void finish(Location location) {
        if (mDone) {
            return;
        }
        mDone = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        if (mListener != null) {
            if (location != null) {
                mListener.onLocationChanged(location);
            } else {
                mListener.onLocationFailed();
            }
        }
    }

    /** The answer to a request. */
    public interface OnLocationListener {

        void onLocationChanged(Location location);

        void onLocationFailed();
    }
}
