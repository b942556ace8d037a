/*
 * Wires WifiSpeedStateResultActivity's views. The constructor looks up each view in the inflated
 * source by resource id, casts it to the field's type and assigns it into the activity, and routes
 * taps on the speed-up button to startVideoSpeedUpActivity.
 */
package com.rentaro.lieying.activity.wifi;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentaro.lieying.R;
import com.rentaro.lieying.widgets.button.RoundButton;
import com.rentaro.lieying.widgets.progress.RHorizontalProgressBar;

public class WifiSpeedStateResultActivity_ViewBinding implements Unbinder {
  @UiThread
  public WifiSpeedStateResultActivity_ViewBinding(WifiSpeedStateResultActivity target,
      View source) {
    // Required lookups throw an IllegalStateException naming the field when the id is absent or
    // the view has the wrong type, so layout mismatches show up as soon as binding runs.
    target.networkSSIDView = Utils.findRequiredViewAsType(source, R.id.tv_main_wifi_content, "field 'networkSSIDView'", TextView.class);
    target.wifiSpeedResultValue = Utils.findRequiredViewAsType(source, R.id.wifi_fast_speed_text, "field 'wifiSpeedResultValue'", TextView.class);
    target.wifiSpeedResultContent = Utils.findRequiredViewAsType(source, R.id.wifi_speed_result_content, "field 'wifiSpeedResultContent'", TextView.class);
    target.tvVideoSpeedResultTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_speed_result_title, "field 'tvVideoSpeedResultTitle'", TextView.class);
    target.pbVideoSpeedResult = Utils.findRequiredViewAsType(source, R.id.pb_video_speed_result, "field 'pbVideoSpeedResult'", RHorizontalProgressBar.class);
    target.rlWifiSpeedAds = Utils.findRequiredViewAsType(source, R.id.rl_wifi_speed_ads, "field 'rlWifiSpeedAds'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_video_delay_speed_up, "field 'btnVideoDelaySpeedUp' and method 'startVideoSpeedUpActivity'");
    target.btnVideoDelaySpeedUp = Utils.castView(view, R.id.btn_video_delay_speed_up, "field 'btnVideoDelaySpeedUp'", RoundButton.class);
    // DebouncingOnClickListener ignores taps that arrive before it re-arms on the next main-thread
    // pass, so a quick double tap calls startVideoSpeedUpActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startVideoSpeedUpActivity();
      }
    });
  }

  /**
   * Does nothing, so the activity's fields keep their views and the click listener stays attached
   * after unbinding.
   */
  @Override
  public void unbind() {
  }
  
}
