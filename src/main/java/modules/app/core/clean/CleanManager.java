package modules.app.core.clean;

public abstract class CleanManager {
    public void startScan() {
    }

    public void startClean() {
    }

    public long getTotalSize() {
        return 0;
    }

    public void release() {
    }
}
