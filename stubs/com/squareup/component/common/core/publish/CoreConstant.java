/* Stand-in for the maker's core SDK (not served): request parameter names. */
package com.squareup.component.common.core.publish;

public final class CoreConstant {
    public static final String PARAMS_KEY_PACKAGE_NAME = "packageName";
    public static final String PARAMS_KEY_CHANNEL_NAME = "channelName";
    public static final String PARAMS_KEY_VERSION_NUMBER = "versionNumber";
}
