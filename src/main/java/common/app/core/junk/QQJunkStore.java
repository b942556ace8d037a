package common.app.core.junk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QQJunkStore {
    public static List<File> getJunkData() {
        return new ArrayList<>();
    }
}
