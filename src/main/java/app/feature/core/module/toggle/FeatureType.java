/*
 * Each constant carries its shipped state, which FeatureSwitch uses until a stored flag overrides
 * it; only NEWS ships off.
 */
package app.feature.core.module.toggle;

/**
 * Features that can be switched on and off, each with the state it ships with.
 */
public enum FeatureType {
    NEWS(false),
    PRIVACY_POLICY(true),
    SPLASH(true);

    final boolean enabledByDefault;

    FeatureType(boolean enabledByDefault) {
        this.enabledByDefault = enabledByDefault;
    }
}
