/*
 * Base for pages: onCreateView inflates the layout and binds ButterKnife only the first time,
 * keeping the view and the Unbinder in fields, and later calls hand the same view back.
 * onViewCreated runs init once per fragment instance, guarded by initialized. onDestroy undoes the
 * binding and any EventBus registration.
 */
package com.rentaro.lieying.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Pages with a layout and ButterKnife bindings. The view is made, bound and handed to init once;
 * when a pager destroys and recreates the page's view, the same view comes back.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;
    private Unbinder unbinder;
    private boolean initialized;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and binds. A later call reuses the kept view, and since a view
        // may have only one parent, it is first taken out of any container it is still attached
        // to.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!initialized) {
            initialized = true;
            init();
        }
    }

    public abstract int getLayoutId();

    public abstract void init();

    /**
     * A page that registered for events in init and did not unregister itself stops receiving
     * them here.
     */
    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
