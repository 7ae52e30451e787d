/*
 * Stand-in for the ads SDK (an ad service: plain, no network). Field b is the error's message.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public String b;
}
