package lib.app.core.util;

import android.content.Context;

import com.rentaro.lieying.model.FinishModel;

import java.util.ArrayList;

public class FinishModelHelper {
    public static FinishModel getModel(Context context, String type) {
        FinishModel.SecurityEntry entry = new FinishModel.SecurityEntry("CLEAN", 0, "", "");
        return new FinishModel(entry, entry, new ArrayList<>());
    }
}
