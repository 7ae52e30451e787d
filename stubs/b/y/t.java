/*
 * Stand-in for the ads SDK's internal logger, under the shortened name the app calls.
 */
package b.y;

import android.util.Log;

public class t {

    public static void J1(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
