/* Stand-in for the ad SDK's banner sizes (the SDK is not served). */
package lib.ad.core;

public enum AdSize {
    WRAP_CONTENT
}
