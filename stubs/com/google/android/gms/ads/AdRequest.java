/*
 * Stand-in for the ads SDK (an ad service: plain, no network). A request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
