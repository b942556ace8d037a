/*
 * QQ variant of the scan screen: it supplies the instance from QQCleanManager.getInstance(), logs
 * clicks on the two tracked buttons, and opens QQCleanActivity with the tag from a 3001 message.
 */
package com.rentaro.lieying.activity.zh;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.rentaro.lieying.bi.track.page.PageClickType;
import com.rentaro.lieying.bi.track.page.PageTrackUtils;

import modules.app.core.clean.QQCleanManager;

public class QQScanActivity extends IMScanActivity {

  public static void start(Context context) {
    context.startActivity(new Intent(context, QQScanActivity.class));
  }

  @Override
  public void createCleanManager() {
    cleanManager = QQCleanManager.getInstance();
  }

  @Override
  public void onCleanButtonClick() {
    PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "QQ专清立即清理按钮");
  }

  @Override
  public void onCleanupEntryClick() {
    PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "QQ专清前往清理按钮");
  }

  @Override
  public void openCleanPage(String tag) {
    QQCleanActivity.start(this, tag);
  }

  @Override
  public void initView() {
    setTitleText(getString(2131821214));
    // These views are used before super.initView starts the scan, so they must already be bound
    // when initView is called; scanningText is replaced when the scan ends.
    scanningText.setText(2131821223);
    topLayout.setBackground(ContextCompat.getDrawable(this, 2131623942));
    super.initView();
  }

  @Override
  public void onDestroy() {
    // Releases the manager before super.onDestroy unregisters this screen from EventBus.
    if (cleanManager != null) {
      cleanManager.release();
    }
    super.onDestroy();
  }
}
