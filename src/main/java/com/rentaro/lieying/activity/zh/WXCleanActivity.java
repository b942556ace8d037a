/*
 * WX variant of the tabbed cleaning page. start stores the tag under the "CLEAN TYPE" extra that
 * IMCleanActivity reads, getCleanType returns 0, and the title is set before the base setup runs.
 * The instance from WXCleanManager.getInstance() is released before the base teardown.
 */
package com.rentaro.lieying.activity.zh;

import android.content.Context;
import android.content.Intent;

import modules.app.core.clean.WXCleanManager;

public class WXCleanActivity extends IMCleanActivity {


  public static void start(Context context, String tag) {
    Intent starter = new Intent(context, WXCleanActivity.class);
    starter.putExtra("CLEAN TYPE", tag);
    context.startActivity(starter);
  }

  @Override
  public void initView() {
    setTitleText(getString(2131821410));

    super.initView();
  }

  @Override
  public void onDestroy() {
    WXCleanManager.getInstance().release();
    super.onDestroy();
  }

  @Override
  public int getCleanType() {
    return 0;
  }


}
