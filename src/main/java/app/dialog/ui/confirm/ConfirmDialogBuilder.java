/*
 * Setters only store values on the builder, and build hands that same builder object to a
 * ConfirmDialog fragment, which reads it when the system creates the dialog and again on each tap.
 * Each button tap goes through onAction, which dismisses first if asked and then tells the one
 * listener POSITIVE or NEGATIVE.
 */
package app.dialog.ui.confirm;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.dialog.ui.confirm.type.ButtonType;
import app.dialog.ui.confirm.type.DialogAction;

/**
 * Builds a confirm dialog: a text, a positive and a negative button, and one listener told which
 * button was tapped.
 */
public class ConfirmDialogBuilder {
    private final String content;
    private ButtonType buttonType = ButtonType.BOTH;
    private String positiveText = "确定";
    private String negativeText = "取消";
    /**
     * Passed to the fragment in build; false keeps a back press or an outside tap from closing the
     * dialog, as the privacy dialog needs.
     */
    private boolean cancelable = true;
    /**
     * When false, a tap still calls the listener but leaves the dialog open, and the caller must
     * dismiss it.
     */
    private boolean dismissOnClick = true;
    private OnActionListener listener;

    private ConfirmDialogBuilder(String content) {
        this.content = content;
    }

    public static ConfirmDialogBuilder create(String content) {
        return new ConfirmDialogBuilder(content);
    }

    public ConfirmDialogBuilder setButtons(ButtonType buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    public ConfirmDialogBuilder setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public ConfirmDialogBuilder setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ConfirmDialogBuilder setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    public ConfirmDialogBuilder setOnActionListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogFragment build() {
        ConfirmDialog dialog = new ConfirmDialog();
        // The builder travels as a plain field, not in the fragment's arguments, so it is lost
        // when the fragment is recreated from saved state.
        dialog.builder = this;
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public interface OnActionListener {
        void onAction(DialogAction action);
    }

    public static class ConfirmDialog extends DialogFragment {
        ConfirmDialogBuilder builder;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (builder == null) {
                // Recreated by the system without its builder: there is nothing to confirm.
                dismissAllowingStateLoss();
                return super.onCreateDialog(savedInstanceState);
            }
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setMessage(builder.content)
                    .setPositiveButton(builder.positiveText, null)
                    .setNegativeButton(builder.negativeText, null)
                    .create();
            // The buttons are wired after show, so a tap dismisses only when dismissOnClick says so.
            dialog.setOnShowListener(d -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onAction(DialogAction.POSITIVE));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> onAction(DialogAction.NEGATIVE));
            });
            return dialog;
        }

        private void onAction(DialogAction action) {
            // Dismissing before the listener runs frees the screen for whatever the listener shows
            // next; dismissAllowingStateLoss does not throw when the tap comes after the activity
            // saved its state.
            if (builder.dismissOnClick) {
                dismissAllowingStateLoss();
            }
            // With no listener set, a tap only dismisses, or with dismissOnClick false does
            // nothing at all.
            if (builder.listener != null) {
                builder.listener.onAction(action);
            }
        }
    }
}
