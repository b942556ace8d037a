/* Stand-in for the ad SDK's native formats (the SDK is not served). */
package lib.ad.core;

public enum AdFormat {
    NATIVE_375x255
}
