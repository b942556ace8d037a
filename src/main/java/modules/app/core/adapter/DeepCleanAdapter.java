package modules.app.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentaro.lieying.model.DeepCleanUiModel;

import java.util.List;

public class DeepCleanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<DeepCleanUiModel> items;

    public DeepCleanAdapter(Context context, List<DeepCleanUiModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
