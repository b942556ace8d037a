/* Stand-in for the ad SDK's interstitial listener (the SDK is not served). */
package lib.ad.core;

public interface InterstitialAdListener {
    void onInterstitialAdClosed();

    void onInterstitialAdShowFailed(String message);
}
