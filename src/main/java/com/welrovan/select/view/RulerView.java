/*
 * Draws a string of keys as equal-height cells stacked from top to bottom, and maps a touch height
 * to the key in the cell under it. Both touch down and move call the listener, so dragging along
 * the strip keeps reporting keys. The highlight is a range of indices looked up in the current
 * letters, so setRulerLetters should come before setSelectedRange.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical strip of section keys, one character each. Touching a key asks the listener to
 * scroll to its section; the keys from the first to the last visible section are highlighted.
 */
public class RulerView extends View {
    public interface OnRulerListener {
        void scrollToSection(String key);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRulerListener listener;
    /**
     * Never null, because setRulerLetters maps null to an empty string; an empty string draws
     * nothing and yields no key.
     */
    private String letters = "";
    /**
     * Indices into letters; -1 means no highlight.
     */
    private int selectedStart = -1;
    private int selectedEnd = -1;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnRulerListener(OnRulerListener listener) {
        this.listener = listener;
    }

    public void setRulerLetters(String letters) {
        this.letters = letters == null ? "" : letters;
        invalidate();
    }

    /** Highlights the keys from start to end; an unknown key clears the highlight. */
    public void setSelectedRange(String start, String end) {
        // indexOf gives -1 for a key that is not present, and a start of -1 turns off the
        // highlight in onDraw. For a repeated key, only its first occurrence counts.
        selectedStart = letters.indexOf(start);
        selectedEnd = letters.indexOf(end);
        invalidate();
    }

    /** The key drawn at the given height, or null when there is none. */
    public String keyAt(float y) {
        if (letters.isEmpty() || getHeight() == 0) {
            return null;
        }
        // Scales y to a cell index: 26 keys on a 520 px strip give 20 px cells, so y 100 gives 5.
        // Heights outside the strip clamp to the first or last key.
        int index = (int) (y * letters.length() / getHeight());
        return String.valueOf(letters.charAt(Math.max(0, Math.min(letters.length() - 1, index))));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            String key = keyAt(event.getY());
            if (key != null && listener != null) {
                listener.scrollToSection(key);
            }
        }
        // Always consumes the gesture so that move events keep arriving after the down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        float cell = (float) getHeight() / letters.length();
        for (int i = 0; i < letters.length(); i++) {
            // Highlighted when i lies within start..end inclusive; an end of -1, or one before
            // start, highlights nothing.
            boolean selected = i >= selectedStart && i <= selectedEnd && selectedStart >= 0;
            paint.setColor(selected ? Color.rgb(0xFF, 0xB7, 0x33) : Color.GRAY);
            // Draws only character i, centred across the width. The baseline sits half the text
            // size below the cell's middle, so the glyph sits roughly centred in its cell.
            canvas.drawText(letters, i, i + 1, getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }
}
