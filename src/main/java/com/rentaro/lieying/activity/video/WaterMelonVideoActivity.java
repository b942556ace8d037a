/*
 * MemoryCleanActivity with its own title and finish type, plus a clean() that records timing
 * before handing on to the shared clean.
 */
package com.rentaro.lieying.activity.video;

import android.content.Context;
import android.content.Intent;

import com.rentaro.lieying.R;
import com.rentaro.lieying.activity.clean.MemoryCleanActivity;

import app.system.SpUtils;

/**
 * Before each clean it stores SP_WATER_MELON_30_MINUTE_FLAG, true when the previous clean was less
 * than 30 minutes ago, for the result page's headline.
 */
public class WaterMelonVideoActivity extends MemoryCleanActivity {
    public WaterMelonVideoActivity() {
        super(R.string.water_melon_title, "EVENT_TYPE_WATER_MELON");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WaterMelonVideoActivity.class));
    }

    @Override
    public void clean() {
        long now = System.currentTimeMillis();
        long previous = (Long) SpUtils.get(this, "SP_WATER_MELON_CLEAN_TIME", 0L);
        // e.g. a clean 10 minutes after the last gives true, 45 minutes gives false; the first
        // clean compares against 0 and gives false.
        SpUtils.put(this, "SP_WATER_MELON_30_MINUTE_FLAG", now - previous < 30 * 60 * 1000L);
        // Saved after the flag, so the comparison above used the previous time.
        SpUtils.putLong(this, "SP_WATER_MELON_CLEAN_TIME", now);
        super.clean();
    }
}
