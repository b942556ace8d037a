/*
 * Connects HomeFragment to its inflated layout: each required id is looked up in source, cast to
 * the field's type and stored on the fragment, and debounced click listeners are attached that
 * call the fragment's handlers. The constructor must run before any fragment method touches a
 * bound field.
 */
package com.rentaro.lieying.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.rentaro.lieying.R;

/**
 * Holds no references, so binding leaves nothing behind on this object.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * A missing id or a view of the wrong type makes the Utils lookups throw; the quoted field and
   * method names appear only in that error message.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    target.pingValueView = Utils.findRequiredViewAsType(source, R.id.ping_value_num_text, "field 'pingValueView'", TextView.class);
    target.pingValueUnitView = Utils.findRequiredViewAsType(source, R.id.ping_value_unit_text, "field 'pingValueUnitView'", TextView.class);
    target.downloadSpeedValueView = Utils.findRequiredViewAsType(source, R.id.download_speed_value_text, "field 'downloadSpeedValueView'", TextView.class);
    target.uploadSpeedValueView = Utils.findRequiredViewAsType(source, R.id.upload_speed_value_text, "field 'uploadSpeedValueView'", TextView.class);
    // The button is looked up untyped first because the same view gets both a field and a click
    // handler; castView then checks its type.
    View view = Utils.findRequiredView(source, R.id.test_now_btn, "field 'testNowButton' and method 'testNow'");
    target.testNowButton = Utils.castView(view, R.id.test_now_btn, "field 'testNowButton'", Button.class);
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap does not call testNow twice and flip the test on and off.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testNow();
      }
    });
    target.speedometer = Utils.findRequiredViewAsType(source, R.id.speed_test_view, "field 'speedometer'", PointerSpeedometer.class);
    target.bubbleNetText = Utils.findRequiredViewAsType(source, R.id.bubble_net_text, "field 'bubbleNetText'", AppCompatTextView.class);
    target.bubbleText = Utils.findRequiredViewAsType(source, R.id.bubble_text, "field 'bubbleText'", AppCompatTextView.class);
    target.bubbleVirus = Utils.findRequiredViewAsType(source, R.id.bubble_virus, "field 'bubbleVirus'", AppCompatImageView.class);
    target.bubbleLock = Utils.findRequiredViewAsType(source, R.id.bubble_lock, "field 'bubbleLock'", AppCompatImageView.class);
    target.bubbleHandClick = Utils.findRequiredViewAsType(source, R.id.bubble_hand_click, "field 'bubbleHandClick'", LottieAnimationView.class);
    target.phoneCool = Utils.findRequiredViewAsType(source, R.id.phone_cool, "field 'phoneCool'", ImageView.class);
    target.tvSecurityCheck = Utils.findRequiredViewAsType(source, R.id.tv_security_check, "field 'tvSecurityCheck'", AppCompatTextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.tvPhoneCool = Utils.findRequiredViewAsType(source, R.id.tv_phone_cool, "field 'tvPhoneCool'", TextView.class);
    // The tool layouts get click listeners only and no fields. view is reused for each lookup.
    view = Utils.findRequiredView(source, R.id.tool_three_layout, "method 'securityCheckClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.securityCheckClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_four_layout, "method 'networkBoosterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.networkBoosterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_five_layout, "method 'virusKillerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.virusKillerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_one_layout, "method 'dailyBoosterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dailyBoosterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_two_layout, "method 'batterySaverClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batterySaverClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_six_layout, "method 'phoneCoolClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneCoolClick();
      }
    });
  }

  /**
   * The body is empty, so fields and listeners set in the constructor stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
