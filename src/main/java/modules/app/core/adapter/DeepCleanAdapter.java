package modules.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.rentaro.lieying.R;
import com.rentaro.lieying.model.DeepCleanUiModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.common.base.utils.event.EventMessage;
import modules.app.core.util.file.FileSizeUtils;

/**
 * The scan screen's rows: a category and its size. A tap posts 3001 (position, category title).
 */
public class DeepCleanAdapter extends RecyclerView.Adapter<DeepCleanAdapter.Holder> {
    private final Context context;
    private final List<DeepCleanUiModel> items;

    public DeepCleanAdapter(Context context, List<DeepCleanUiModel> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_deep_clean, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeepCleanUiModel item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.size.setText(FileSizeUtils.formatSize(item.getSize()).replace("-", " "));
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(
                new EventMessage<>(3001, new Pair<>(holder.getBindingAdapterPosition(), item.getTitle()))));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView size;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.deep_clean_item_title);
            size = view.findViewById(R.id.deep_clean_item_size);
        }
    }
}
