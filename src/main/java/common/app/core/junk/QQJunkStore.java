/*
 * Holds the single JunkData, created at class load, that QQCleanManager fills.
 */
package common.app.core.junk;

/**
 * What the QQ scan found; deletions post 4010.
 */
public class QQJunkStore {
    private static final JunkData JUNK_DATA = new JunkData(4010);

    public static JunkData getJunkData() {
        return JUNK_DATA;
    }
}
