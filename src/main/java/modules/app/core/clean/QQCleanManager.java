/*
 * Supplies five folders, in category order IMAGE to EMOJI, to CleanManager and keeps one eager
 * instance bound to QQJunkStore's data, so the scan fills what getJunkData returns. Only the voice
 * folder uses the '*' account pattern.
 */
package modules.app.core.clean;

import common.app.core.junk.QQJunkStore;

/**
 * QQ's folders: chat pictures, short videos, received files, voice per account (the folders under
 * MobileQQ) and emoticons.
 */
public class QQCleanManager extends CleanManager {
    private static final QQCleanManager INSTANCE = new QQCleanManager();

    private QQCleanManager() {
        super(QQJunkStore.getJunkData(), new String[]{
                "tencent/MobileQQ/chatpic",
                "tencent/MobileQQ/shortvideo",
                "tencent/QQfile_recv",
                "tencent/MobileQQ/*/ptt",
                "tencent/MobileQQ/.emotionsm"});
    }

    public static QQCleanManager getInstance() {
        return INSTANCE;
    }
}
