/*
 * Reads each switch fresh from the default MMKV instance on every call, so nothing is cached here.
 */
package app.feature.core.module.toggle;

import com.tencent.mmkv.MMKV;

/**
 * Feature switches. Remote config is not fetched: each switch is a flag in the MMKV store under
 * "feature_" and its name, and the shipped default holds until a value is stored.
 */
public class FeatureSwitch {
    public static boolean isEnabled(FeatureType type) {
        // Example: with no stored feature_NEWS key this returns false, NEWS's default; storing
        // true under that key turns it on.
        return MMKV.defaultMMKV().decodeBool("feature_" + type.name(), type.enabledByDefault);
    }
}
