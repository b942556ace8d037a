/* Stand-in for the maker's core ad SDK (not served): it only notes that the user agreed to the
 * privacy policy. */
package com.squareup.component.common.core.publish;

import android.util.Log;

public final class CoreAdSdk {
    public static void updateAgreePrivacyState() {
        Log.i("CoreAdSdk", "privacy policy agreed");
    }
}
