/*
 * Binds each scan category to a row showing its title and formatted size; a tap is posted on the
 * EventBus, not handled here.
 */
package modules.app.core.adapter;

import android.content.Context;

import androidx.core.util.Pair;

import com.rentaro.lieying.adapter.RowAdapter;
import com.rentaro.lieying.model.DeepCleanUiModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.common.base.utils.event.EventMessage;
import modules.app.core.util.file.FileSizeUtils;

/**
 * The scan screen's rows: a category and its size. A tap posts 3001 (position, category title).
 */
public class DeepCleanAdapter extends RowAdapter<DeepCleanUiModel> {

    public DeepCleanAdapter(Context context, List<DeepCleanUiModel> items) {
        super(items, (row, item) -> {
            row.title.setText(item.getTitle());
            // formatSize gives "number-unit", e.g. 1536 bytes as "1.5-KB", and the dash becomes a
            // space, "1.5 KB".
            row.text.setText(FileSizeUtils.formatSize(item.getSize()).replace("-", " "));
            // The position is read at tap time, so it tracks the row's current place.
            row.itemView.setOnClickListener(v -> EventBus.getDefault().post(
                    new EventMessage<>(3001, new Pair<>(row.getBindingAdapterPosition(), item.getTitle()))));
        });
    }
}
