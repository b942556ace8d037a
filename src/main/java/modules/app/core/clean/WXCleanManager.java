package modules.app.core.clean;

public class WXCleanManager extends CleanManager {
    private static final WXCleanManager INSTANCE = new WXCleanManager();

    public static WXCleanManager getInstance() {
        return INSTANCE;
    }
}
