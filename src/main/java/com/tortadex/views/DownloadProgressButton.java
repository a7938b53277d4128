/*
 * Draws a translucent green bar under the text, as wide as the progress share of the width.
 * Progress -1 means no bar and the original label.
 */
package com.tortadex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that fills from the left with a download's progress and shows it as its text.
 */
public class DownloadProgressButton extends AppCompatButton {
    private final Paint fill = new Paint();
    /**
     * -1 means idle; onDraw draws nothing for any value below 0.
     */
    private int progress = -1;
    private CharSequence label;

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(0x804CAF50);
    }

    public int getProgress() {
        return progress;
    }

    /** Shows progress (0-100) with text, or with "progress%" when text is empty. */
    public void updateProgress(String text, int progress) {
        // The label is captured only at the first update, so reset can restore it later.
        if (label == null) {
            label = getText();
        }
        this.progress = progress;
        setText(text.isEmpty() ? progress + "%" : text);
        invalidate();
    }

    /** Back to the plain button with its own label. */
    public void reset() {
        progress = -1;
        if (label != null) {
            setText(label);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress >= 0) {
            // Values above 100 are clamped. On a 300 px wide button, progress 40 fills 120 px.
            canvas.drawRect(0, 0, getWidth() * Math.min(progress, 100) / 100f, getHeight(), fill);
        }
        super.onDraw(canvas);
    }
}
