/*
 * Stand-in for Firebase Remote Config's settings, under the shortened names the app calls. The
 * app sets none of them, so the settings hold nothing.
 */
package c.c.d.y;

public class o {

    public o(b_2 builder, Object unused) {
    }

    /** The settings' builder. */
    public static class b_2 {
    }
}
