/*
 * Base screen that runs a messaging-app junk scan and then its cleanup. Subclasses supply the
 * CleanManager in createCleanManager, and init starts the scan. Results come back as EventBus
 * messages delivered on the main thread, which onScan turns into list rows, total and assured
 * sizes, and the end-of-scan layout. Tapping clear starts the manager's clean and chains two
 * interstitial ads, while 4009/4010 and 6001 messages update the totals during and after cleaning.
 * The bus is registered in initView and unregistered in onDestroy.
 */
package com.rentaro.lieying.activity.zh;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.rentaro.lieying.base.BaseActivity;
import com.rentaro.lieying.model.DeepCleanUiModel;

import modules.app.core.adapter.DeepCleanAdapter;
import modules.app.core.clean.CleanManager;
import modules.app.core.util.file.FileSizeUtils;
import lib.ad.core.InterstitialAdListener;
import lib.ad.core.InterstitialAds;
import app.common.base.utils.event.EventMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class IMScanActivity extends BaseActivity {

  public DeepCleanAdapter deepCleanAdapter;
  /**
   * Shared with the adapter; rows are only appended, and each append is followed by
   * notifyItemInserted on the last index.
   */
  public List<DeepCleanUiModel> deepCleanItems = new ArrayList<>();
  /**
   * Assigned by the subclass in createCleanManager and used by the scan, clean and total-size
   * paths.
   */
  public CleanManager cleanManager;
  @BindView(2131298064)
  public RelativeLayout topLayout;
  @BindView(2131296721)
  public RecyclerView deepCleanList;
  @BindView(2131296631)
  public Button btnClear;
  @BindView(2131296680)
  public LottieAnimationView cleanAnimationView;
  @BindView(2131296679)
  public TextView cleanAnimationText;
  @BindView(2131296722)
  public TextView deepCleanTitle;
  @BindView(2131297867)
  public TextView scanningText;
  @BindView(2131296651)
  public TextView assuredSize;
  @BindView(2131298070)
  public TextView totalUnit;
  @BindView(2131298068)
  public TextView totalSize;

  @Override
  public int getLayoutId() {
    return 2131492909;
  }

  @Override
  public void initView() {
    // Registering before init means messages produced once startScan runs already have a
    // subscriber.
    EventBus.getDefault().register(this);
    initStatusBar();
    init();
  }

  public final void init() {
    // The manager must exist before setupCleanAnimation, which calls startScan on it.
    createCleanManager();
    setupCleanAnimation();
    deepCleanList.setLayoutManager(new LinearLayoutManager(this));
    deepCleanAdapter = new DeepCleanAdapter(this, deepCleanItems);
    deepCleanList.setAdapter(deepCleanAdapter);
  }

  @Override
  public void onBackClick() {
    // The animation is visible from scan start until the 4011 end-of-scan message, so during a
    // scan both back paths open the exit dialog instead of leaving.
    if (cleanAnimationView.getVisibility() == View.VISIBLE) {
      showExitDialog();
    } else {
      super.onBackClick();
    }
  }

  @Override
  public void onBackPressed() {
    if (cleanAnimationView.getVisibility() == View.VISIBLE) {
      showExitDialog();
    } else {
      super.onBackPressed();
    }
  }

  public abstract void createCleanManager();

  public final void setupCleanAnimation() {
    btnClear.setVisibility(View.GONE);
    cleanAnimationText.setVisibility(View.VISIBLE);
    cleanAnimationView.setVisibility(View.VISIBLE);
    // Loops until the animation is cancelled when the scan ends.
    cleanAnimationView.setRepeatCount(Integer.MAX_VALUE);
    cleanManager.startScan();
  }

  @OnClick
  public void onDeleteClick(View v) {
    // The loading dialog stays until a 6001 message dismisses it; the subclass hook runs before
    // cleaning starts and the ad is requested after.
    showLoadingDialog();
    onCleanButtonClick();
    cleanManager.startClean();
    showClearAd();
  }

  public final void showClearAd() {
    InterstitialAdListener adListener = new InterstitialAdListener() {
      @Override
      public void onInterstitialAdClosed() {
        // Whether the first ad closes or fails to show, a second interstitial follows through
        // showAdOnly, whose callbacks do nothing.
        showResultAd(IMScanActivity.this);
      }

      @Override
      public void onInterstitialAdShowFailed(String msg) {
        showResultAd(IMScanActivity.this);

      }
    };

    InterstitialAds.show(this, "YOUR_CLEAN_PLACEMENT_ID", adListener, "YOUR_CLEAN_SCENARIO_ID", false, false);
  }

  public final void showAdOnly() {
    InterstitialAdListener adListener = new InterstitialAdListener() {
      @Override
      public void onInterstitialAdClosed() {
      }

      @Override
      public void onInterstitialAdShowFailed(String msg) {
      }
    };
    InterstitialAds.show(this, "YOUR_RESULT_PLACEMENT_ID", adListener, "YOUR_RESULT_SCENARIO_ID", false, false);

  }

  public static void showResultAd(IMScanActivity activity) {
    activity.showAdOnly();
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * EventBus matches subscribers by the erased parameter type, so this method, onItemClick and
   * onScan all receive every EventMessage post, and each filters by getType.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  @Keep
  public void onFileDeleted(@NonNull EventMessage<String, Long> message) {
    if (message.getType() == 4009 ||
            message.getType() == 4010) {
      // The shown total is the manager's total minus the size in second. formatSize must return
      // text with a '-' between number and unit, such as "12.3-MB", which splits into "12.3" and
      // "MB"; text without a '-' makes index 1 throw.
      final long size = message.getData().second;
      final long totalFileSize = (cleanManager.getTotalSize() - size);
      totalSize.setText(FileSizeUtils.formatSize(totalFileSize).split("-")[0]);
      totalUnit.setText(FileSizeUtils.formatSize(totalFileSize).split("-")[1]);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Keep
  public void onItemClick(EventMessage<Integer, String> message) {
    Pair<Integer, String> pair = message.getData();
    // Type 3001 carries a tag in second; the subclass tracking hook runs before the clean page
    // opens with that tag.
    if (message.getType() == 3001) {
      String tag = pair.second;
      onCleanupEntryClick();
      openCleanPage(tag);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Keep
  public void onScan(EventMessage message) {
    // The payload shape depends on the type and the casts are unchecked. 4002–4006 carry (size,
    // file), 4007 reads a Long from second, and 4008 reads (total, assured). 6001 shows first
    // as the assured size and second as the total, and 4011 reads a Long from first. Any other
    // shape throws ClassCastException.
    switch (message.getType()) {
      // Each category code carries the same (size, file) payload and passes its own category
      // label.
      case 4002: {
        final Pair<Long, File> sizeAndFile = message.getData();
        postDeepCleanItem(sizeAndFile.first, sizeAndFile.second, "图片");
      }
      break;

      case 4003: {
        final Pair<Long, File> sizeAndFile = message.getData();
        postDeepCleanItem(sizeAndFile.first, sizeAndFile.second, "视频");
      }
      break;
      case 4004: {
        final Pair<Long, File> sizeAndFile = message.getData();
        postDeepCleanItem(sizeAndFile.first, sizeAndFile.second, "下载");
      }
      break;
      case 4005: {
        final Pair<Long, File> sizeAndFile = message.getData();
        postDeepCleanItem(sizeAndFile.first, sizeAndFile.second, "语音");
      }
      break;

      case 4006: {
        final Pair<Long, File> sizeAndFile = message.getData();
        postDeepCleanItem(sizeAndFile.first, sizeAndFile.second, "表情");
      }
      break;

      case 4007:
        setTotalSizeText((Long) message.getData().second);
        break;

      // Here first is the total and second the assured size; the assured text has its '-' replaced
      // by a space.
      case 4008: {
        final Pair<Long, Long>
                totalAndAssured =
                message.getData();
        setTotalSizeText(totalAndAssured.first);
        assuredSize.setText(
                FileSizeUtils.formatSize(totalAndAssured.second).replace("-", " "));
      }
      break;
      case 6001: {
        // Ends the cleaning started in onDeleteClick by removing the loading dialog, and keeps the
        // clear button hidden.
        dismissLoadingDialog();
        btnClear.setVisibility(View.GONE);
        final Pair<Long, Long>
                assuredAndTotal =
                message.getData();
        setTotalSizeText(assuredAndTotal.second);
        assuredSize.setText(
                FileSizeUtils.formatSize(assuredAndTotal.first).replace("-", " "));
      }
      break;
      case 4011: {
        // A first value of 0 hides the list title; the rest switches from the scanning layout to
        // the results layout and stops the looping animation.
        if ((Long) message.getData().first == 0L) {
          deepCleanTitle.setVisibility(View.GONE);
        }
        scanningText.setText(getString(2131821219));
        btnClear.setVisibility(View.VISIBLE);
        cleanAnimationText.setVisibility(View.GONE);
        cleanAnimationView.setVisibility(View.GONE);
        if (cleanAnimationView != null) {
          cleanAnimationView.cancelAnimation();
        }
        showContent();
      }
      break;
    }
  }

  public final void postDeepCleanItem(long size, File file, String title) {
    // The insert is posted to the list view, so it runs on a later main-loop pass after the
    // current event handler returns rather than inside it.
    deepCleanList.post(() -> addDeepCleanItem(file, title, size));
  }

  public final void updateTotalSize() {
    setTotalSizeText(cleanManager.getTotalSize());
  }

  /**
   * Uses the same '-' split as onFileDeleted, with both halves taken from one formatted string.
   */
  public final void setTotalSizeText(Long totalSize) {
    String formatTotalSize = FileSizeUtils.formatSize(totalSize);

    this.totalSize.setText(formatTotalSize.split("-")[0]);
    totalUnit.setText(formatTotalSize.split("-")[1]);
  }

  private void addDeepCleanItem(File file, String title, long size) {
    // The total is re-read from the manager on each insert, so it follows the manager's running
    // total rather than a sum of the rows.
    updateTotalSize();
    deepCleanItems.add(
            new DeepCleanUiModel((file == null) ? null : file.getAbsolutePath(), title, size));
    deepCleanAdapter.notifyItemInserted(deepCleanItems.size() - 1);
  }

  public abstract void onCleanButtonClick();

  public abstract void onCleanupEntryClick();

  public abstract void openCleanPage(String tag);
}
