/*
 * Callback that receives a reward unit once it is ready to use.
 */
package h.l.a.v.rewardcache;

public interface RewardUnitListener {
    public void onUnitReady(final RewardUnit unit);
}
