/*
 * Plays a Lottie animation screen and, when the animation ends, opens FinishActivity for the type
 * given to launch, then closes itself. The type reaches FinishActivity through the static
 * finishType, not the intent extra, so the latest launch call decides what the result page shows.
 * A back press posts the same 1011 event as FinishActivity before closing.
 */
package com.rentaro.lieying.activity.finish;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;

import androidx.core.util.Pair;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.hp.adapter.view.R;
import com.rentaro.lieying.base.BaseActivity;

import app.common.base.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class FinishAnimationActivity extends BaseActivity {
    /**
     * Key of the extra written by launch; openFinishPage reads finishType instead.
     */
    public static String extraKey = "FINISH_ANIMATION_TYPE";
    public static String finishType = "";
    @BindView(R.id.clean_animation)
    public LottieAnimationView cleanAnimation;

    public static void launch(Context context, String type) {
        // Static, so it outlives this activity and is overwritten by every launch call.
        finishType = type;
        Intent intent = new Intent(context, FinishAnimationActivity.class);
        intent.putExtra(extraKey, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void finishAnimation(FinishAnimationActivity activity) {
        // 当动画结束后，打开另外一个Activity
        activity.openFinishPage();
    }

    @Override
    public int getLayoutId() {
        return 2131492905;
    }

    @Override
    public void initView() {
        setTitle("");
        // Only the end callback acts; a cancelled animation never opens the result page.
        cleanAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finishAnimation(FinishAnimationActivity.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new EventMessage<>(
                1011, new Pair<>(1, 1)));
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cleanAnimation != null) {
            cleanAnimation.clearAnimation();
        }
    }

    /**
     * 打开完成页
     */
    public final void openFinishPage() {
        // 打开完成页
        FinishActivity.launch(this, finishType);
        // Finishing here drops the animation screen from the back stack, so Back from the result
        // page does not return to it.
        finish();
    }
}
