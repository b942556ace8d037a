/*
 * A stateless singleton that skips visibility writes which would change nothing.
 */
package app.common.base.utils.view;

import android.view.View;

public final class ViewVisibilityHelper {
    public static final ViewVisibilityHelper INSTANCE = new ViewVisibilityHelper();

    /**
     * Sets the visibility only when it changes. A null view is left alone.
     */
    public final void setVisibility(View view, int visibility) {
        // Compares the int constants, e.g. View.GONE against View.GONE, and returns without a call
        // when they are equal.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
