/*
 * Stand-in for the ads SDK (an ad service: plain, no network). The loaded interstitial, blank: showing it reports
 * shown, then dismissed, through the callback registered on its manager c.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class zzbof extends InterstitialAd {

    public zzbbu c = new zzbbu();

    @Override
    public void show(Activity activity) {
        c.show();
    }
}
