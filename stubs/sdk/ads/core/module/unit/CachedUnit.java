/* Stand-in for the ad SDK's cached ad unit (the SDK is not served): a loaded unit as the reward
 * cache keeps it. */
package sdk.ads.core.module.unit;

public class CachedUnit {
}
