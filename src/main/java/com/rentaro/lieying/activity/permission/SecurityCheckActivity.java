/*
 * Counts the SecurityCheck values not yet granted, shows that count, and lists every check with an
 * on or off text and color. The count is worked out once in initView; each row asks its check
 * again whenever it is bound.
 */
package com.rentaro.lieying.activity.permission;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentaro.lieying.R;
import com.rentaro.lieying.adapter.RowAdapter;
import com.rentaro.lieying.base.FeatureActivity;
import com.rentaro.lieying.model.SecurityCheck;

import java.util.Arrays;

/**
 * Security check: the security center's checks with their state; the button goes on to the
 * result page.
 */
public class SecurityCheckActivity extends FeatureActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SecurityCheckActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(getString(R.string.security_check_title));
        // e.g. five checks with two granted gives open = 3 in the summary.
        int open = 0;
        for (SecurityCheck check : SecurityCheck.values()) {
            if (!check.isGranted(this)) {
                open++;
            }
        }
        summaryText.setText(getString(R.string.security_check_summary, open));
        itemList.setAdapter(new RowAdapter<>(Arrays.asList(SecurityCheck.values()), (row, check) -> {
            row.icon.setVisibility(View.GONE);
            row.title.setText(check.titleRes);
            boolean granted = check.isGranted(this);
            row.text.setText(granted ? R.string.check_on : R.string.check_off);
            row.text.setTextColor(getColor(granted ? R.color.check_on : R.color.check_off));
        }));
        actionButton.setText(R.string.security_check_next);
        // The button goes on to the result page whether or not all checks are on.
        actionButton.setOnClickListener(v -> openFinishPage("EVENT_TYPE_SECURITY_CHECK"));
    }
}
