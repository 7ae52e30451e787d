/*
 * Stand-in for the ads SDK (an ad service: plain, no network). The interstitial's manager, which keeps the
 * full-screen callback registered on it.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class zzbbu {

    private zzbbb callback;

    public void l3(zzbbb callback) throws RemoteException {
        this.callback = callback;
    }

    void show() {
        if (callback != null) {
            callback.a.onAdShowedFullScreenContent();
            callback.a.onAdDismissedFullScreenContent();
        }
    }
}
