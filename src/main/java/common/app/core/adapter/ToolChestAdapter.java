/*
 * Binds the tool box list: each position's model picks a view type, type 1002 becomes an empty
 * FrameLayout that a native ad fills at bind time, and every other type inflates a section card
 * whose tool rows are rebuilt on each bind. Clicks do not call back into a screen; they go out on
 * the default EventBus, so whatever subscribes to event 9001 handles them.
 */
package common.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.rentaro.lieying.R;
import com.rentaro.lieying.adapter.RowAdapter;
import com.rentaro.lieying.model.ToolChestUIModel;
import com.rentaro.lieying.model.ToolUIModel;

import app.common.base.utils.event.EventMessage;
import lib.ad.core.AdFormat;
import lib.ad.core.NativeAds;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The tool box's sections by view type: 1001 and 1004 list their tools (icon, title, text and the
 * today-first mark), 1002 is the ad header, a native ad container. A tool click posts event 9001
 * with the tool's click type and its place in the section.
 */
public class ToolChestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ToolChestUIModel> models;

    public ToolChestAdapter(List<ToolChestUIModel> models) {
        this.models = models;
    }

    /**
     * Takes the rebuilt sections and redraws only the one at position.
     */
    public void refreshItem(List<ToolChestUIModel> models, int position) {
        // Only this position is redrawn, so the new list must keep every other section at its old
        // place and the same count.
        this.models = models;
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The ad header gets a bare container, full width and as tall as its content; all other
        // types share one section layout.
        if (viewType == 1002) {
            view = new FrameLayout(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool_section, parent, false);
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves as the
        // holder; binding looks its views up by id each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ToolChestUIModel section = models.get(position);
        Context context = holder.itemView.getContext();
        if (section.getViewType() == 1002) {
            new NativeAds().show(context, "YOUR_NATIVE_PID_TOOL_CHEST", AdFormat.NATIVE_375x255, (ViewGroup) holder.itemView, null, "YOUR_NATIVE_SID_TOOL_CHEST");
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.section_title)).setText(section.getTitle());
        LinearLayout tools = holder.itemView.findViewById(R.id.section_tools);
        // Holders are recycled, so rows from a previously bound section are removed before this
        // section's rows are added.
        tools.removeAllViews();
        for (int i = 0; i < section.getTools().size(); i++) {
            ToolUIModel tool = section.getTools().get(i);
            RowAdapter.Holder row = new RowAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_row, tools, false));
            row.icon.setImageResource(tool.getIconRes());
            row.title.setText(tool.getTitle());
            row.text.setText(tool.getContent());
            row.mark.setVisibility(tool.isTodayFirst() ? View.VISIBLE : View.GONE);
            // The loop index is copied into an effectively final local for the click lambda; it is
            // the tool's place within this section, not the adapter position.
            int index = i;
            row.itemView.setOnClickListener(v -> EventBus.getDefault().post(
                    new EventMessage<>(9001, new Pair<>(tool.getClickType(), index))));
            tools.addView(row.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
