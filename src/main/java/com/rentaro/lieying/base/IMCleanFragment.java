/*
 * Base for one tab of a chat-app clean page. init asks the subclass to load junkData, fills the
 * title from getTitleText and wires the list and the clean-all button; refresh then copies the
 * tab's category out of junkData into files and redraws. A delete or clean-all tap goes to the
 * subclass's WithAd method, which decides when to call cleanItem or cleanAll. Those delete through
 * junkData and refresh again. The subclass also supplies the tracking calls.
 */
package com.rentaro.lieying.base;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentaro.lieying.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.system.FileUtils;
import common.app.core.junk.JunkData;
import modules.app.core.util.file.FileSizeUtils;

/**
 * One tab of a chat-app clean page: the files of its category from the scan's JunkData, each with
 * its size, a save and a delete button, and a button that cleans the whole tab.
 */
public abstract class IMCleanFragment extends BaseFragment {
    /**
     * Must be non-null by the time init's refresh runs; loadCleanData is the subclass's place to
     * set it.
     */
    public JunkData junkData;
    /**
     * The category key passed to junkData.get and junkData.delete.
     */
    private final int type;
    /**
     * A copy taken by refresh, so list positions stay fixed until the next refresh even if
     * junkData changes in between.
     */
    private List<File> files = new ArrayList<>();
    private final FileAdapter adapter = new FileAdapter();

    /**
     * @param title the scan row that opened the page; each tab lists its own category whatever it is
     * @param type  the tab, which is the JunkData category: image, video, file (downloads), voice
     */
    public IMCleanFragment(String title, int type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_im_clean;
    }

    @Override
    public void init() {
        loadCleanData();
        View view = requireView();
        ((TextView) view.findViewById(R.id.im_clean_title)).setText(getTitleText());
        RecyclerView list = view.findViewById(R.id.im_clean_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        view.findViewById(R.id.im_clean_all).setOnClickListener(v -> cleanAllWithAd());
        refresh();
    }

    public abstract void trackDeleteClick();

    public abstract void cleanItemWithAd(String data);

    public abstract void trackSaveClick();

    public abstract String getTitleText();

    public abstract void loadCleanData();

    public abstract void cleanAllWithAd();

    /**
     * Reads the store again: an ad may have run since the list was shown.
     */
    public void prepareClean() {
        loadCleanData();
    }

    /**
     * Deletes the file with this path from the tab's category.
     */
    public void cleanItem(String data) {
        // Every file whose absolute path equals data is deleted. A path not in the category
        // deletes nothing, but the list still refreshes.
        for (File file : junkData.get(type)) {
            if (file.getAbsolutePath().equals(data)) {
                junkData.delete(type, file);
            }
        }
        refresh();
    }

    public void cleanAll() {
        for (File file : junkData.get(type)) {
            junkData.delete(type, file);
        }
        refresh();
    }

    /**
     * Copies the file into the public Download folder.
     */
    private void save(File file) {
        trackSaveClick();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the folder if it is missing; the copy keeps the file's own name there.
        folder.mkdirs();
        FileUtils.copyFile(file, new File(folder, file.getName()));
        Toast.makeText(requireContext(), getString(R.string.im_clean_saved, folder.getPath()), Toast.LENGTH_SHORT).show();
    }

    private void refresh() {
        files = new ArrayList<>(junkData.get(type));
        adapter.notifyDataSetChanged();
    }

    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Row views
            // are looked up on each bind rather than cached.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_im_clean_file, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            File file = files.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.im_file_name)).setText(file.getName());
            ((TextView) view.findViewById(R.id.im_file_size)).setText(FileSizeUtils.formatSize(file.length()).replace("-", " "));
            // Listeners are set again on each bind, so a recycled row acts on the file it now
            // shows.
            view.findViewById(R.id.im_file_save).setOnClickListener(v -> save(file));
            view.findViewById(R.id.im_file_delete).setOnClickListener(v -> {
                trackDeleteClick();
                // Passes the path, not the File; cleanItem later matches it against the category's
                // current files.
                cleanItemWithAd(file.getAbsolutePath());
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
