package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import entity.WebsiteInfo;

import java.util.ArrayList;
import java.util.List;

/** The top-sites card's rows: one site name each; a tap reports the row's position. */
public class WebsiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<WebsiteInfo> data = new ArrayList<>();
    private final OnItemClickListener listener;

    public WebsiteAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<WebsiteInfo> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(36, 24, 36, 24);
        view.setTextColor(0xFF222222);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position).getName());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
