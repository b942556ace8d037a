package com.rentaro.lieying.base;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;

public abstract class IMCleanFragment extends Fragment {
    public List<File> junkData;

    public IMCleanFragment(String title, int type) {
    }

    public abstract void trackDeleteClick();

    public abstract void cleanItemWithAd(String data);

    public abstract void trackSaveClick();

    public abstract String getTitleText();

    public abstract void loadCleanData();

    public abstract void cleanAllWithAd();

    public void prepareClean() {
    }

    public void cleanItem(String data) {
    }

    public void cleanAll() {
    }
}
