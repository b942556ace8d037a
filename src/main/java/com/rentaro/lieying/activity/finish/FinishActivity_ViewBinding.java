/*
 * Connects FinishActivity's fields and click handlers to the views of its layout when
 * ButterKnife.bind(this) runs. The constructor assigns each of the activity's eleven @BindView
 * fields and fails if a view is missing or of the wrong type. It also attaches debounced click
 * listeners: the four left-panel views call halvesLeftClick and the three right-panel views call
 * halvesRightClick.
 */
package com.rentaro.lieying.activity.finish;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hp.adapter.view.R;

public class FinishActivity_ViewBinding implements Unbinder {
    @UiThread
    public FinishActivity_ViewBinding(FinishActivity target, View source) {
        // findRequiredViewAsType looks up the id under source and casts it; the quoted text only
        // names the field in the error raised when the view is absent or of another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.bigTitle = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'bigTitle'", TextView.class);
        target.smallTitle = Utils.findRequiredViewAsType(source, R.id.small_title, "field 'smallTitle'", TextView.class);
        target.adsLayout = Utils.findRequiredViewAsType(source, R.id.adsLayout, "field 'adsLayout'", RelativeLayout.class);
        // Lookup and cast are split so the same View both fills the field and gets the listener;
        // the description names both uses for the error message.
        View leftIconView = Utils.findRequiredView(source, R.id.halvesLeftIcon, "field 'halvesLeftIcon' and method 'halvesLeftClick'");
        target.halvesLeftIcon = Utils.castView(leftIconView, R.id.halvesLeftIcon, "field 'halvesLeftIcon'", AppCompatImageView.class);
        // DebouncingOnClickListener collapses rapid repeat taps into a single call, so one quick
        // double tap does not post two 10022 events.
        leftIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick      (View source) {
                target.halvesLeftClick();
            }
        });
        View leftTitleView = Utils.findRequiredView(source, R.id.halvesLeftTitle, "field 'halvesLeftTitle' and method 'halvesLeftClick'");
        target.halvesLeftTitle = Utils.castView(leftTitleView, R.id.halvesLeftTitle, "field 'halvesLeftTitle'", AppCompatTextView.class);
        leftTitleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick      (View source) {
                target.halvesLeftClick();
            }
        });
        View leftBubbleView = Utils.findRequiredView(source, R.id.halvesLeftBubble, "field 'halvesLeftBubble' and method 'halvesLeftClick'");
        target.halvesLeftBubble = Utils.castView(leftBubbleView, R.id.halvesLeftBubble, "field 'halvesLeftBubble'", AppCompatImageView.class);
        leftBubbleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick      (View source) {
                target.halvesLeftClick();
            }
        });
        View leftContentView = Utils.findRequiredView(source, R.id.halvesLeftContent, "field 'halvesLeftContent' and method 'halvesLeftClick'");
        target.halvesLeftContent = Utils.castView(leftContentView, R.id.halvesLeftContent, "field 'halvesLeftContent'", AppCompatTextView.class);
        leftContentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick      (View source) {
                target.halvesLeftClick();
            }
        });
        // The right panel has no bubble, so only three views lead to halvesRightClick.
        View rightIconView = Utils.findRequiredView(source, R.id.halvesRightIcon, "field 'halvesRightIcon' and method 'halvesRightClick'");
        target.halvesRightIcon = Utils.castView(rightIconView, R.id.halvesRightIcon, "field 'halvesRightIcon'", AppCompatImageView.class);
        rightIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick      (View source) {
                target.halvesRightClick();
            }
        });
        View rightTitleView = Utils.findRequiredView(source, R.id.halvesRightTitle, "field 'halvesRightTitle' and method 'halvesRightClick'");
        target.halvesRightTitle = Utils.castView(rightTitleView, R.id.halvesRightTitle, "field 'halvesRightTitle'", AppCompatTextView.class);
        rightTitleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick      (View source) {
                target.halvesRightClick();
            }
        });
        View rightContentView = Utils.findRequiredView(source, R.id.halvesRightContent, "field 'halvesRightContent' and method 'halvesRightClick'");
        target.halvesRightContent = Utils.castView(rightContentView, R.id.halvesRightContent, "field 'halvesRightContent'", AppCompatTextView.class);
        rightContentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick      (View source) {
                target.halvesRightClick();
            }
        });
    }

    /**
     * Empty, so the bound fields and click listeners stay in place after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
