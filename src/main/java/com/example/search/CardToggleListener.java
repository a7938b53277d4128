/*
 * Holds one card, its adapter and its row's holder; a click changes the card in place and reads
 * the holder's position only then, so the redraw targets the row where it sits after any moves.
 */
package com.example.search;

import android.view.View;

/**
 * The card toggle in CardManager: turns its card on or off and redraws the row.
 */
final class CardToggleListener implements View.OnClickListener {
    private final CardManager.CardAdapter adapter;
    private final CardManager.CardItem card;
    private final CardManager.CardViewHolder holder;

    CardToggleListener(CardManager.CardAdapter adapter, CardManager.CardItem card, CardManager.CardViewHolder holder) {
        this.adapter = adapter;
        this.card = card;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        card.enabled = !card.enabled;
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
