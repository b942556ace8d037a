/*
 * Adds one to the count stored through SpUtils under SP_FIRST_INTER, starting from a default of 0.
 */
package app.system;

import android.content.Context;

public class InterstitialCounter {
    public static void incrementFirstInterCount(Context context) {
        int count = (int) SpUtils.get(context, "SP_FIRST_INTER", 0);
        count++;
        SpUtils.put(context, "SP_FIRST_INTER", count);
    }
}
