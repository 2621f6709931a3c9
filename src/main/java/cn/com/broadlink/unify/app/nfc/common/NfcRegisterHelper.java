/*
 * Keeps process-wide static state for NFC foreground dispatch. init stores a weak reference to the
 * activity, the default adapter, a pending intent that relaunches the same activity class as
 * single-top, the intent filters, and an Ndef tech list. register and unRegister then turn
 * foreground dispatch on or off for that activity. init must run first, because both read
 * sActivityReference and sNfcAdapter; onDestroyed clears both fields. Only one activity is tracked
 * at a time, and a later init replaces the earlier one.
 */
package cn.com.broadlink.unify.app.nfc.common;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.Ndef;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class NfcRegisterHelper {

    public static NfcAdapter                        sNfcAdapter;

    public static   PendingIntent                   sPendingIntent;

    public static   IntentFilter[]                  sIntentFilters;

    public static   String[][]                      sTechList;

    /**
     * A weak reference, so this static field does not keep a destroyed activity alive.
     */
    public static WeakReference<FragmentActivity> sActivityReference;

    public static boolean checkNfcEnable() {
        // False when the device has no NFC adapter (getDefaultAdapter returned null) or when NFC
        // is switched off.
        return sNfcAdapter != null && sNfcAdapter.isEnabled();
    }

    public static void init(FragmentActivity activity) {
        sActivityReference = new WeakReference<>(activity);
        sNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
		// With SINGLE_TOP, a scanned tag is delivered to the running instance through onNewIntent
		// instead of starting a new copy.
		Intent intent = new Intent(activity, activity.getClass())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		sPendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
		IntentFilter intentFilter = new IntentFilter(
				NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            intentFilter.addDataType("*/*");
        } catch (Exception e){
            e.printStackTrace();
        }
        // Limits tech-based dispatch to tags that support Ndef.
        sTechList = new String[][]{new String[]{Ndef.class.getName()}};
        sIntentFilters = new IntentFilter[]{intentFilter};
    }

    public static void init(FragmentActivity activity, IntentFilter tagDetected) {
        sActivityReference = new WeakReference<>(activity);
        sNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        Intent intent = new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sPendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        sTechList = new String[][]{new String[]{Ndef.class.getName()}};
        // The caller's filter is used as given; no data type is added to it.
        sIntentFilters = new IntentFilter[]{tagDetected};
    }

    public static void onDestroyed() {
        sNfcAdapter = null;
        sActivityReference = null;
    }

    public static void register() {
        FragmentActivity activity = sActivityReference.get();
        // Does nothing once the activity has been garbage-collected.
        if(activity != null) {
            sNfcAdapter.enableForegroundDispatch(activity, sPendingIntent, sIntentFilters, sTechList);
        }
    }
    public static void unRegister() {
        FragmentActivity activity = sActivityReference.get();
        if(activity != null) {
            sNfcAdapter.disableForegroundDispatch(activity);
        }
    }
}
