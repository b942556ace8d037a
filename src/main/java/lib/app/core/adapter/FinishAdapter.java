/*
 * Shows suggestion rows through RowAdapter's binder; setData refills the existing list in place
 * and redraws every row.
 */
package lib.app.core.adapter;

import androidx.core.util.Pair;

import com.rentaro.lieying.adapter.RowAdapter;
import com.rentaro.lieying.model.FinishModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.common.base.utils.event.EventMessage;

/**
 * The result page's list of suggestions. A row click posts event 10022 with the row's entry type
 * and position.
 */
public class FinishAdapter extends RowAdapter<FinishModel.SecurityEntry> {

    public FinishAdapter() {
        super(new ArrayList<>(), (row, entry) -> {
            row.icon.setImageResource(entry.getSecurityImageRes());
            row.title.setText(entry.getSecurityTitle());
            row.text.setText(entry.getSecurityContent());
            // The position is read when the row is tapped, not when it is bound, so it follows
            // later inserts and moves; for a row no longer in the adapter it is
            // RecyclerView.NO_POSITION.
            row.itemView.setOnClickListener(view -> EventBus.getDefault().post(new EventMessage<>(
                    10022, new Pair<>(entry.getSecurityEntryItemType(), row.getBindingAdapterPosition()))));
        });
    }

    public void setData(List<FinishModel.SecurityEntry> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
}
