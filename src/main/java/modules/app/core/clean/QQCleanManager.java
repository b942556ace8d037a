package modules.app.core.clean;

public class QQCleanManager extends CleanManager {
    private static final QQCleanManager INSTANCE = new QQCleanManager();

    public static QQCleanManager getInstance() {
        return INSTANCE;
    }
}
