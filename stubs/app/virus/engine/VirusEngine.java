/* Stand-in for the virus engine, which is not rebuilt here: it knows no threat, so every app it
 * checks is reported safe. */
package app.virus.engine;

import android.content.Context;

public class VirusEngine {
    /**
     * Whether the installed package is a threat.
     */
    public static boolean isThreat(Context context, String packageName) {
        return false;
    }
}
