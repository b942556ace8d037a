/*
 * Base for screens: onCreate sets the subclass's layout, binds ButterKnife fields, turns on the
 * action bar's up arrow and then calls initView, so subclasses find their views ready there. The
 * up arrow is routed to onBackClick. The loading dialog is created on first use, reused, and
 * dismissed again in onDestroy. The exit dialog finishes the screen only on its positive answer.
 */
package com.rentaro.lieying.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.rentaro.lieying.R;

import app.dialog.ui.confirm.ConfirmDialogBuilder;
import app.dialog.ui.confirm.type.ButtonType;
import app.dialog.ui.confirm.type.DialogAction;
import butterknife.ButterKnife;

/**
 * Screens with a layout, ButterKnife bindings, an action bar title with a back arrow, a loading
 * dialog and an exit confirmation.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Runs last, so initView may use the bound views and the action bar.
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * Not called by onCreate; a subclass that wants the dark primary status bar colour calls it
     * itself.
     */
    public void initStatusBar() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. Returning true stops the item
        // from going on to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The action bar's back arrow.
     */
    public void onBackClick() {
        finish();
    }

    public void showLoadingDialog() {
        // Built once and kept. setCancelable(false) means back or an outside tap cannot close it;
        // only dismissLoadingDialog can.
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(this).setView(new ProgressBar(this)).setCancelable(false).create();
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Leaves the loading state, so the content underneath shows.
     */
    public void showContent() {
        dismissLoadingDialog();
    }

    /**
     * Asks before leaving the screen; only the positive answer finishes it.
     */
    public void showExitDialog() {
        ConfirmDialogBuilder.create(getString(R.string.exit_dialog_content))
                .setButtons(ButtonType.BOTH)
                .setPositiveText(getString(R.string.exit_dialog_confirm))
                .setNegativeText(getString(R.string.exit_dialog_cancel))
                .setOnActionListener(action -> {
                    if (action == DialogAction.POSITIVE) {
                        finish();
                    }
                })
                .build().show(getSupportFragmentManager(), "EXIT");
    }

    @Override
    protected void onDestroy() {
        // Closes a still-showing loading dialog before the screen goes, so the dialog does not
        // outlive its window.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
