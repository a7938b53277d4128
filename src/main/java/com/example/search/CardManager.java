/*
 * Activity where the user toggles and reorders three search cards, keyed "recent", "hot_word" and
 * "hot_site", and then hands the enabled keys back. onCreate reads the caller's "list" extra and
 * builds one CardItem per key. A card starts enabled when its key is in that list, and the cards
 * are sorted by their position there. They are shown in a RecyclerView whose long-press drag
 * callback swaps entries in the shared cards list, which the adapter reads by position. Toggle
 * clicks go to CardToggleListener. finish walks the cards in their current order, saves the
 * enabled keys to preferences and returns them as the activity result.
 */
package com.example.search;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CardManager extends AppCompatActivity {

    CardAdapter adapter;
    /**
     * Keys passed in by the caller; they set each card's initial enabled state and its starting
     * order.
     */
    ArrayList<String> selectedList;
    private databinding.CardManagerBinding binding;
    /**
     * The order the user sees: drag moves reorder it in place, the adapter binds rows from it by
     * position, and finish() saves it in this order.
     */
    private final ArrayList<CardItem> cards = new ArrayList();
    CardManager context = this;
    ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {

        @Override
        public final void onSwiped(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public final boolean onMove(@NonNull RecyclerView recyclerView, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder target) {
            // Swaps the two entries in cards and then notifies the adapter, so the backing list
            // and the shown rows stay in the same order and finish() saves what the user sees.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            Collections.swap(cards, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public final boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public final int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
            // Requests drag movement with swipe flags of 0, so cards are only dragged and onSwiped
            // is left empty.
            return makeMovementFlags(makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, 3), 0);
        }
    };

    @Override
    public final void finish() {
        // Example: with cards ordered hot_word (on), recent (on), hot_site (off), the stored
        // string is "hot_word;recent;" with a trailing separator, and the returned list is
        // [hot_word, recent].
        Intent result = new Intent();
        StringBuilder builder = new StringBuilder();
        ArrayList keys = new ArrayList();

        for(int i = 0; i < this.cards.size(); ++i) {
            CardItem card = this.cards.get(i);
            if (card.enabled) {
                builder.append(card.key).append(";");
                keys.add(card.key);
            }
        }

        // commit() writes synchronously, so the preference is stored before the result is set and
        // the activity closes.
        this.getSharedPreferences("card", MODE_PRIVATE).edit().putString("search_card_list", builder.toString()).commit();
        result.putStringArrayListExtra("list", keys);
        this.setResult(RESULT_OK, result);
        super.finish();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.card_manager);
        // On API 21 and later the status bar is made transparent so the layout can draw behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(9472);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // The caller must supply the "list" extra: getStringArrayListExtra returns null when it is
        // absent, and the contains calls below would then throw.
        this.selectedList = this.getIntent().getStringArrayListExtra("list");
        CardItem card = new CardItem();
        card.enabled = this.selectedList.contains("recent");
        card.title = this.context.getResources().getString(R.string.pin_search_recent_apps);
        card.key = "recent";
        this.cards.add(card);
        card = new CardItem();
        card.enabled = this.selectedList.contains("hot_word");
        card.title = this.context.getResources().getString(R.string.pin_hot_words);
        card.key = "hot_word";
        this.cards.add(card);
        card = new CardItem();
        card.enabled = this.selectedList.contains("hot_site");
        card.title = this.context.getResources().getString(R.string.pin_top_sites);
        card.key = "hot_site";
        this.cards.add(card);
        // Order the cards as they appear in the selected list passed in by the caller
        Collections.sort(this.cards, new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                CardItem firstCard = (CardItem)first;
                CardItem secondCard = (CardItem)second;
                int firstIndex = selectedList.indexOf(firstCard.key);
                int secondIndex = selectedList.indexOf(secondCard.key);
                // Listed cards sort before unlisted ones. If first is at index 2 and second is
                // absent (-1), the result is -1 - 2 = -3, so first comes earlier. If first is
                // absent and second is at 0, the result is 0 - (-1) = 1. Two absent keys give 0
                // and keep their relative order.
                return firstIndex >= 0 && secondIndex >= 0 ? firstIndex - secondIndex : secondIndex - firstIndex;
            }
        });
        this.setSupportActionBar(this.binding.toolbar);
        Drawable backIcon = ResourcesCompat.getDrawable(this.getResources(), R.drawable.search_box_ico_back_selector, null);
        if (backIcon != null) {
            // mutate() gives this drawable its own state, so the colour filter does not tint other
            // uses of the same resource.
            Drawable tintedIcon = backIcon.mutate();
            tintedIcon.setColorFilter(new PorterDuffColorFilter(-10066330, PorterDuff.Mode.SRC_IN));
            this.binding.toolbar.setNavigationIcon(tintedIcon);
        }

        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.binding.cardList.setLayoutManager(new LinearLayoutManager(this));
        ItemTouchHelper touchHelper = new ItemTouchHelper(this.touchCallback);
        this.binding.cardList.addItemDecoration(touchHelper);
        touchHelper.attachToRecyclerView(this.binding.cardList);
        this.adapter = new CardAdapter();
        this.binding.cardList.setAdapter(this.adapter);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as back; with default back handling this reaches finish(),
        // which saves and returns the card order.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Holds the title text and the toggle icon that onBindViewHolder updates for each card.
     */
    final class CardViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        TextView title;
        ImageView toggle;
        CardViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.title);
            this.toggle = view.findViewById(R.id.toggle);
            ImageView drag = view.findViewById(R.id.drag_handle);
        }
    }

    final class CardAdapter extends RecyclerView.Adapter {

        @Override
        public final int getItemCount() {
            return cards.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
            CardViewHolder holder = (CardViewHolder)viewHolder;
            CardItem card = cards.get(position);
            holder.title.setText(card.title);
            // Enabled cards show the close icon with darker text, and disabled cards show the open
            // icon with lighter text.
            if (card.enabled) {
                holder.toggle.setImageResource(R.drawable.news_chnnls_edit_close);
                holder.title.setTextColor(Color.parseColor("#ff666666"));
            } else {
                holder.toggle.setImageResource(R.drawable.news_chnnls_edit_open);
                holder.title.setTextColor(Color.parseColor("#ffcccccc"));
            }

            // A new listener is attached on every bind so that it refers to the card now at this
            // position, not one left over from a recycled row.
            holder.toggle.setOnClickListener(new CardToggleListener(this, card, holder));
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because the RecyclerView adds the row itself.
            return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardmanager_item, parent, false));
        }
    }

    /**
     * One card's state: its stored key, its localized title and whether it is included in the
     * result.
     */
    final class CardItem {
        boolean enabled;
        String key;
        String title;
    }
}
