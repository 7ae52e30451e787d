/*
 * Stand-in for the ads SDK (an ad service: plain, no network). A load never fails here, so no
 * error, nor its message, is made.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    private String message;

    public String getMessage() {
        return message;
    }
}
