/*
 * Binds a list of AppInfo into page_item_app cells, each showing the icon, the title and a radio
 * mark that follows AppInfo.selected. Selection state lives on the AppInfo objects themselves, so
 * whoever holds the same list reads the user's choices straight from it. A tap flips selected,
 * rebinds only that cell and asks the SelectionListener to refresh the title. A tap that would add
 * a selection is dropped while the listener reports the limit reached.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apps.AppInfo;

import com.welrovan.os14.launcher.R;
import com.welrovan.select.activities.SelectAppsActivity;

import java.util.ArrayList;

/**
 * The list form of SelectAppsActivity: one page_item_app cell per app. A tap toggles the app,
 * unless selecting it would pass the limit.
 */
public class SelectAppsAdapter extends RecyclerView.Adapter<SelectAppsAdapter.Holder> {
    private final SelectAppsActivity activity;
    private final ArrayList<AppInfo> apps;
    /**
     * Optional: while it is null, no limit applies and no title update is sent.
     */
    private SelectAppsActivity.SelectionListener selectionListener;

    public SelectAppsAdapter(SelectAppsActivity activity, RecyclerView recyclerView, ArrayList<AppInfo> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    public void setSelectionListener(SelectAppsActivity.SelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.page_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AppInfo app = apps.get(position);
        holder.icon.setImageBitmap(app.iconBitmap);
        holder.name.setText(app.title);
        holder.check.setImageResource(app.selected ? R.drawable.iconfont_radio_on : R.drawable.iconfont_radio_off);
        holder.itemView.setOnClickListener(v -> {
            // Only a new selection is checked against the limit, so deselecting always goes
            // through and the user can free a slot even at the limit.
            if (!app.selected && selectionListener != null && selectionListener.isLimitReached()) {
                return;
            }
            app.selected = !app.selected;
            // The holder's current position is read at tap time, so the right cell is rebound even
            // if rows moved after this bind.
            notifyItemChanged(holder.getAdapterPosition());
            if (selectionListener != null) {
                selectionListener.updateTitle();
            }
        });
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView check;
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.iv_check);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
