/*
 * Generic RecyclerView adapter that inflates one shared row layout and hands all content to a
 * Binder. onCreateViewHolder builds a Holder that looks up the five row views once.
 * onBindViewHolder then passes that Holder and the item at the position to the binder. The item
 * list is read live on every count and bind.
 */
package com.rentaro.lieying.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentaro.lieying.R;

import java.util.List;

/**
 * Rows of item_row (icon, title, text, today-first mark, check box) for the feature screens'
 * lists. The screen's binder fills each row and sets what a tap on it does.
 */
public class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.Holder> {
    public interface Binder<T> {
        void bind(Holder row, T item);
    }

    /**
     * Public and not copied, so a screen can change it in place. After a change it must call a
     * notify method before the list redraws.
     */
    public final List<T> items;
    private final Binder<T> binder;

    public RowAdapter(List<T> items, Binder<T> binder) {
        this.items = items;
        this.binder = binder;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Holders are recycled, so the binder has to set every view and listener on each call, or
        // a row keeps the previous item's values.
        binder.bind(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView text;
        public final TextView mark;
        public final CheckBox check;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.row_icon);
            title = view.findViewById(R.id.row_title);
            text = view.findViewById(R.id.row_text);
            mark = view.findViewById(R.id.row_mark);
            check = view.findViewById(R.id.row_check);
        }
    }
}
