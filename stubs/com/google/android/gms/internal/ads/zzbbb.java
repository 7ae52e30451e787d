/*
 * Stand-in for the ads SDK (an ad service: plain, no network). It wraps a full-screen callback for the ad's manager.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

public class zzbbb {

    final FullScreenContentCallback a;

    public zzbbb(FullScreenContentCallback callback) {
        a = callback;
    }
}
