/*
 * Keeps cached reward ad units under one key built from placement and unit id. cacheUnit stores a
 * unit and takeUnit removes and returns it, so each stored unit is handed out at most once. Errors
 * are logged rather than thrown.
 */
package h.l.a.v.rewardcache;

import sdk.ads.core.module.unit.CachedUnit;
import sdk.ads.core.util.log.Logger;

import java.util.concurrent.ConcurrentHashMap;

public final class RewardUnitCacheManager {

    /**
     * A concurrent map lets several threads cache and take units without extra locking.
     */
    public ConcurrentHashMap<String, CachedUnit> cache = new ConcurrentHashMap<String, CachedUnit>();

    public static RewardUnitCacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * This holder class loads on the first getInstance call, which creates the shared instance.
     */
    public static final class InstanceHolder {

        public static final RewardUnitCacheManager instance = new RewardUnitCacheManager();

        public static RewardUnitCacheManager getInstance() {
            return instance;
        }
    }

    public RewardUnitCacheManager() {

    }

    /**
     * 缓存广告
     *
     * @param placement
     * @param unitId
     */
    public final void cacheUnit(final String placement, final String unitId, final CachedUnit unit) {
        try {
            // Placement "main" and unit "u1" give the key "main_u1".
            String key = placement + "_" + unitId;
            if (unit != null && cache.containsKey(key)) {
                cache.remove(key);
            }
            // A null unit makes the map throw here, and the catch logs it instead.
            cache.put(key, unit);
        } catch (Exception e) {
            Logger.log("RewardUnitCacheManager", e.getMessage());
        }
    }

    /**
     * 获取并删除缓存数据
     *
     * @param placement
     * @param unitId
     */
    public final CachedUnit takeUnit(final String placement, final String unitId) {
        try {
            try {
                String key = placement + "_" + unitId;
                // Returns the stored unit, or null when nothing was cached under the key.
                return cache.remove(key);
            } catch (Exception e) {
                Logger.log("RewardUnitCacheManager", e.getMessage());
                return null;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
