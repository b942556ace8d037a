/*
 * Supplies five folders, in category order IMAGE to EMOJI, to CleanManager and keeps one eager
 * instance bound to WXJunkStore's data. All but the download folder use '*', so each is read once
 * for every folder found under the part before the '*'.
 */
package modules.app.core.clean;

import common.app.core.junk.WXJunkStore;

/**
 * WeChat's folders: per account (the folders under MicroMsg) images, videos, voice and emoji, and
 * the shared downloads.
 */
public class WXCleanManager extends CleanManager {
    private static final WXCleanManager INSTANCE = new WXCleanManager();

    private WXCleanManager() {
        super(WXJunkStore.getJunkData(), new String[]{
                "tencent/MicroMsg/*/image2",
                "tencent/MicroMsg/*/video",
                "tencent/MicroMsg/Download",
                "tencent/MicroMsg/*/voice2",
                "tencent/MicroMsg/*/emoji"});
    }

    public static WXCleanManager getInstance() {
        return INSTANCE;
    }
}
