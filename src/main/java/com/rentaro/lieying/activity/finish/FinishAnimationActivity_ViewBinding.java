/*
 * Binds FinishAnimationActivity's cleanAnimation field to the clean_animation view, failing if it
 * is missing or not a LottieAnimationView; unbind leaves the field set.
 */
package com.rentaro.lieying.activity.finish;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.hp.adapter.view.R;

public class FinishAnimationActivity_ViewBinding implements Unbinder {
    @UiThread
    public FinishAnimationActivity_ViewBinding(FinishAnimationActivity target, View source) {
        target.cleanAnimation = Utils.findRequiredViewAsType(source, R.id.clean_animation, "field 'cleanAnimation'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
    }
}
