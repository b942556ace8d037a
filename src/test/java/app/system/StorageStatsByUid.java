/*
 * Answers a per-uid storage query by taking the first package the package manager lists for that
 * uid and returning the stats registered for that package under the current user.
 */
package app.system;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageStatsManager;

import java.util.UUID;

/** Robolectric's shadow answers by package; the app asks by uid. */
@Implements(StorageStatsManager.class)
public class StorageStatsByUid extends ShadowStorageStatsManager {
    @Implementation
    protected StorageStats queryStatsForUid(UUID uuid, int uid) throws Exception {
        // Needs a package installed with this uid; when several packages share a uid, the first
        // one listed is used.
        String pkg = RuntimeEnvironment.getApplication().getPackageManager().getPackagesForUid(uid)[0];
        return queryStatsForPackage(uuid, pkg, Process.myUserHandle());
    }
}
