/*
 * Holds the single JunkData, created at class load, that WXCleanManager fills.
 */
package common.app.core.junk;

/**
 * What the WeChat scan found; deletions post 4009.
 */
public class WXJunkStore {
    private static final JunkData JUNK_DATA = new JunkData(4009);

    public static JunkData getJunkData() {
        return JUNK_DATA;
    }
}
