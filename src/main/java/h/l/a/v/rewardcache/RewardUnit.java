/*
 * Callbacks a reward ad unit raises when shown, failing, or granting a reward.
 */
package h.l.a.v.rewardcache;

public interface RewardUnit {
    public void onShow();

    public void onError(final String message);

    public void onReward(final String placementId);
}
