/*
 * Binds IMScanActivity's header, list, size labels, scanning text, animation and clear button by
 * resource id, casting each to its field's type. Taps on the clear button are routed to
 * onDeleteClick along with the tapped view. Every lookup is required, so a missing or wrongly
 * typed view throws while the binding is built.
 */
package com.rentaro.lieying.activity.zh;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.rentaro.lieying.R;

public class IMScanActivity_ViewBinding implements Unbinder {
  @UiThread
  public IMScanActivity_ViewBinding(IMScanActivity target, View source) {
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_lay, "field 'topLayout'", RelativeLayout.class);
    target.deepCleanList = Utils.findRequiredViewAsType(source, R.id.rv_deep, "field 'deepCleanList'", RecyclerView.class);
    target.totalSize = Utils.findRequiredViewAsType(source, R.id.deepTotalSize, "field 'totalSize'", TextView.class);
    target.totalUnit = Utils.findRequiredViewAsType(source, R.id.deepTotalUnit, "field 'totalUnit'", TextView.class);
    target.scanningText = Utils.findRequiredViewAsType(source, R.id.scanningText, "field 'scanningText'", TextView.class);
    target.assuredSize = Utils.findRequiredViewAsType(source, R.id.assuredSize, "field 'assuredSize'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.clearBtn, "field 'btnClear' and method 'onDeleteClick'");
    target.btnClear = Utils.castView(view, R.id.clearBtn, "field 'btnClear'", Button.class);
    // Taps are debounced, so a quick double tap starts one clean and one ad chain rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
    target.cleanAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_cleaning_folder, "field 'cleanAnimationView'", LottieAnimationView.class);
    target.cleanAnimationText = Utils.findRequiredViewAsType(source, R.id.cleanAnimationText, "field 'cleanAnimationText'", TextView.class);
    target.deepCleanTitle = Utils.findRequiredViewAsType(source, R.id.deepCleanTitle, "field 'deepCleanTitle'", TextView.class);
  }

  /**
   * Does nothing, so the fields and the click listener stay set after unbinding.
   */
  @Override
  public void unbind() {
  }

}
