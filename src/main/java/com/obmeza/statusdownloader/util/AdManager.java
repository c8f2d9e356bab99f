/*
 * Wraps one Google Mobile Ads interstitial and banner loading behind a single shared AdRequest.
 * The constructor builds the request and starts loading the interstitial at once; in debugMode the
 * request marks this device as a test device. showInterstitial is the entry point for callers.
 * Offline it starts the Intent directly. With a loaded ad it shows the ad, then reloads and starts
 * the Intent when the ad closes. Otherwise it waits interstitialDelayMillis behind a dialog and
 * then does one or the other. Every start adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.obmeza.statusdownloader.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obmeza.statusdownloader.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdManager {
    /**
     * Static, so it gates the test-device request and every toast for all instances.
     */
    private static boolean debugMode = false;
    private Context context;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private int interstitialDelayMillis = 2500; // 2.5 seconds

    public AdManager(Context context) {
        this.context = context;

        interstitialAd = new InterstitialAd(this.context);
        interstitialAd.setAdUnitId(context.getString(R.string.ADMOB_INTERSTITIAL));
        if (debugMode) {
            // The test-device id is the uppercase MD5 hex of ANDROID_ID, and it is also logged.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            adRequest = new AdRequest.Builder()
                    .addTestDevice(md5(androidId).toUpperCase())
                    .build();
            Log.i("AAAA_TEST", md5(androidId).toUpperCase());
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        loadInterstitial();
    }

    /**
     * Returns 32 lowercase hex digits, or an empty string if MD5 is unavailable. The input is
     * encoded with the platform default charset.
     */
    private String md5(String s) {
        String digest = "";
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(s.getBytes());
            byte[] hash = digester.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xFF stops sign extension: byte -1 becomes 255, giving "ff", and
                // byte 10 gives "a", padded below to "0a".
                String hex = Integer.toHexString(0xFF & hash[i]);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
            digest = hexString.toString();
        } catch (NoSuchAlgorithmException nsa) {
            Log.e("MD5 Error : ", nsa.getMessage());
        }
        return digest;
    }

    public static void showToast(Context context, String text) {
        if (debugMode) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * True as soon as any network reports CONNECTED; false when the service or the list is null.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }
        return isConnected;
    }

    /**
     * The listener is replaced on each call, so only the latest intent is started when the ad
     * closes.
     */
    private void showInterstitialThenStart(final Intent intent) {
        showToast(context, "Admob Inter : Success");
        interstitialAd.show();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Only the reload that onAdClosed makes can fail here, and onAdClosed starts the
                // intent itself.
                showToast(context, "Admob Inter : " + errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloads before starting, so a later tap may find an ad ready.
                interstitialAd.loadAd(adRequest);
                startActivityWithFlags(intent);
            }
        });
    }

    private void startActivityWithFlags(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void loadInterstitial() {
        interstitialAd.loadAd(adRequest);
    }

    public void showInterstitial(final Intent intent) {
        if (isNetworkConnected(context)) {
            if (interstitialAd.isLoaded()) {
                showInterstitialThenStart(intent);
            } else {
                // A ProgressDialog needs an activity context to show; both fragments pass
                // getActivity().
                final ProgressDialog dialog = new ProgressDialog(context, R.style.AdWaitingDailog);
                dialog.setCancelable(false);
                dialog.show();
                showToast(context, "Admob inter Status : Waiting...");

                // Give the interstitial a moment to load before falling back to a plain start.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again after the wait: if loading finished within 2500 ms the ad
                        // shows; otherwise the intent starts without it.
                        if (interstitialAd.isLoaded()) {
                            showInterstitialThenStart(intent);
                        } else {
                            startActivityWithFlags(intent);
                        }
                        // Dismissed after either branch, never before the wait ends.
                        dialog.dismiss();
                    }
                }, interstitialDelayMillis);

            }
        } else {
            // With no connection the ad is skipped entirely.
            startActivityWithFlags(intent);
        }
    }

    /**
     * Uses the same shared request as the interstitial; the toasts from the listener appear only
     * in debugMode.
     */
    public void loadBanner(AdView banner) {
        banner.loadAd(adRequest);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showToast(context, "Admob Banner : Success");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                showToast(context, "Admob Banner : Error - " + errorCode);
            }
        });
    }


}
