/*
 * Shows a card's list of single-line text rows. A subclass only says what text an item shows; the
 * base builds a padded TextView for each row and passes taps to the listener as adapter positions.
 * setData keeps the given list by reference and sends no notify call, so the rows on screen change
 * only after the caller notifies the adapter.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A card's rows: one line of text each; a tap reports the row's position. */
public abstract class TextRowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List<T> data = new ArrayList<>();
    private final OnItemClickListener listener;

    TextRowAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    /** The text a row shows for its item. */
    abstract String label(T item);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // The padding is in raw pixels, not dp.
        view.setPadding(36, 24, 36, 24);
        view.setTextColor(0xFF222222);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(label(data.get(position)));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
