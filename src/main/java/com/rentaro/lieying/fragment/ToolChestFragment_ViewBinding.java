/*
 * Binds the view for ToolChestFragment: the constructor finds tool_list in source and assigns it
 * to toolList. findRequiredViewAsType fails if the view is absent or of another type. unbind does
 * nothing.
 */
package com.rentaro.lieying.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentaro.lieying.R;

public class ToolChestFragment_ViewBinding implements Unbinder {
    @UiThread
    public ToolChestFragment_ViewBinding(ToolChestFragment target, View source) {
        target.toolList = Utils.findRequiredViewAsType(source, R.id.tool_list, "field 'toolList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
