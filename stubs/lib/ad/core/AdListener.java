/* Stand-in for the ad SDK's banner and native listener (the SDK is not served). */
package lib.ad.core;

public interface AdListener {
    void onAdFailed(String message);
}
