package lib.app.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.rentaro.lieying.R;
import com.rentaro.lieying.model.FinishModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.common.base.utils.event.EventMessage;

/**
 * The result page's list of suggestions. A row click posts event 10022 with the row's entry type
 * and position.
 */
public class FinishAdapter extends RecyclerView.Adapter<FinishAdapter.ViewHolder> {
    private final List<FinishModel.SecurityEntry> data = new ArrayList<>();

    public void setData(List<FinishModel.SecurityEntry> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finish, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FinishModel.SecurityEntry entry = data.get(position);
        holder.icon.setImageResource(entry.getSecurityImageRes());
        holder.title.setText(entry.getSecurityTitle());
        holder.content.setText(entry.getSecurityContent());
        holder.itemView.setOnClickListener(view -> EventBus.getDefault().post(new EventMessage<>(
                10022, new Pair<>(entry.getSecurityEntryItemType(), position))));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.finish_item_icon);
            title = itemView.findViewById(R.id.finish_item_title);
            content = itemView.findViewById(R.id.finish_item_content);
        }
    }
}
