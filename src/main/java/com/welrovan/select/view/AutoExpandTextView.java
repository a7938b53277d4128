/*
 * Draws a single line of characters spread across the view's width. When the text or width
 * changes, layoutCharacters binary-searches a letter spacing and records each character's x
 * position in charOffsets. On Lollipop and later the spacing is applied to the view and normal
 * drawing is used. On older releases, draw paints each character at its stored offset, dimmed
 * unless the highlighted map marks it. setHighlights builds the text from the first character of
 * each item, fills that map, and colors each character with a span.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.support.DensityUtils;

import com.welrovan.select.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoExpandTextView
        extends AppCompatTextView {
    /**
     * Only the first character of text is shown; items with empty text are skipped.
     */
    public static final class HighlightItem {
        public String text;
        public boolean isHighlighted;

        public HighlightItem(String item) {
            text = item;
            isHighlighted = false;
        }
    }

    private int textColor;
    private int highlightColor;
    /**
     * Keyed by shown character; filled by setHighlights and read by draw.
     */
    private HashMap<String, Boolean> highlighted = new HashMap();
    private TextPaint paint;
    private float[] charOffsets;
    private float precision;
    private Rect textBounds;
    private int availableWidth;

    public AutoExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        availableWidth = 0;
        textColor = Color.BLACK;
        highlightColor = -18637;
        // Replaced by the color resource at the end of initAttributes.
        initAttributes(context, attrs, 0);
    }

    public AutoExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        availableWidth = 0;
        textColor = Color.BLACK;
        highlightColor = -18637;
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        float newPrecision = 0.01F;
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.TextAppearance, defStyle, 0);
            // Index 1 of the TextAppearance array is read as a float. It sets the binary-search
            // precision and defaults to 0.01.
            newPrecision = arr.getFloat(1, 0.01F);
            arr.recycle();
        }

        paint = new TextPaint();
        if (newPrecision != precision) {
            precision = newPrecision;
            layoutCharacters();
        }

        TypedValue tv = new TypedValue();
        int clrText = textColor;
        try {
            Resources.Theme theme = getContext().getTheme();
            // Only integer-typed theme values are taken; otherwise, or on any exception, the text
            // color stays black.
            if ((theme != null) && (theme.resolveAttribute(androidx.appcompat.R.attr.colorControlNormal, tv, true)) && (tv.type >= TypedValue.TYPE_FIRST_INT) && (tv.type <= TypedValue.TYPE_LAST_INT)) {
                clrText = tv.data;
            }
        } catch (Exception e) {
        }
        Resources res = getResources();
        highlightColor = res.getColor(R.color.auto_expand_highlight_color);
        textColor = clrText;
    }

    private void layoutCharacters() {
        CharSequence text = getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TransformationMethod method = getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, this);
        }
        availableWidth = (getWidth() - getPaddingLeft() - getPaddingRight());
        // Before the first layout the width is 0, so nothing is computed until onSizeChanged runs.
        if (availableWidth <= 0) {
            return;
        }
        paint.set(getPaint());
        paint.setTextSize(getTextSize());
        // The search covers 0 to 100; with precision 0.01 it halves the range 14 times, since
        // 100/2^14 ≈ 0.006.
        float letterSpacing = findLetterSpacing(text, paint, availableWidth, 0.0F, 100.0F, precision);
        if (DensityUtils.ATLEAST_LOLLIPOP) {
            paint.setLetterSpacing(letterSpacing);
        }
        // Each entry is half the first character's width plus the full widths of characters 1..i.
        // For widths 10, 20, 30 this gives 5, 25, 55.
        charOffsets = new float[text.length()];
        for (int i = 0; i < text.length(); i++) {
            if (i == 0) {
                charOffsets[0] = (paint.measureText(text, 0, 1) / 2.0F);
            } else {
                charOffsets[i] = (paint.measureText(text, i, i + 1) + charOffsets[(i - 1)]);
            }
        }

        // Without letter spacing support, spread the characters evenly over the width
        if ((!DensityUtils.ATLEAST_LOLLIPOP) && (charOffsets.length > 0)) {
            float[] prevOffsets = charOffsets.clone();
            float w = charOffsets[(charOffsets.length - 1)];
            // Each character gets an equal slot, computed with integer division (301 px over 3
            // chars gives 100). Each width is recovered from offset differences, and the character
            // is centred in its slot. Widths 10, 20, 30 in 300 px give 45, 140, 235.
            float space = availableWidth / charOffsets.length;
            for (int k = 0; k < charOffsets.length; k++) {
                float stepWidth = (0 == k ? 2.0F * prevOffsets[0] : prevOffsets[k] - prevOffsets[(k - 1)]);
                charOffsets[k] = (k * space + (space - stepWidth) / 2.0F);
            }
        }

        if (DensityUtils.ATLEAST_LOLLIPOP) {
            super.setLetterSpacing(letterSpacing);
        }
    }

    // Binary search for the letter spacing that makes the text fill targetWidth
    private static float findLetterSpacing(CharSequence text, TextPaint paint, float targetWidth, float startLS, float endLS, float precision) {
        // Measures at the midpoint and keeps the half that brackets targetWidth. Below Lollipop
        // the paint's spacing is left unchanged, so every step measures the same width.
        float curLS = (startLS + endLS) / 2.0F;
        if (DensityUtils.ATLEAST_LOLLIPOP) {
            paint.setLetterSpacing(curLS);
        }
        float textWidth = paint.measureText(text, 0, text.length());
        if (endLS - startLS < precision) {
            // The midpoint is used only if its text fits; otherwise the lower bound is returned.
            if (textWidth < targetWidth) {
                return curLS;
            }
            return startLS;
        }

        float newStart;
        float newEnd;
        if (textWidth > targetWidth) {
            newStart = startLS;
            newEnd = curLS;
        } else if (textWidth < targetWidth) {
            newStart = curLS;
            newEnd = endLS;
        } else {
            return curLS;
        }
        return findLetterSpacing(text, paint, targetWidth, newStart, newEnd, precision);
    }

    @Override
    protected final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        layoutCharacters();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Offsets depend only on width, so height-only changes skip the relayout.
        if (w != oldw) {
            layoutCharacters();
        }
    }

    @Override
    public final void setLines(int lines) {
        // The argument is ignored; the view stays at one line.
        super.setLines(1);
        layoutCharacters();
    }

    @Override
    public final void setMaxLines(int maxLines) {
        super.setMaxLines(1);
        layoutCharacters();
    }

    public final float getCharOffset(int index) {
        return (charOffsets != null) && (index < charOffsets.length) ? charOffsets[index] : 0.0F;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Newer releases rely on the letter spacing and color spans already set.
        if (DensityUtils.ATLEAST_LOLLIPOP) {
            super.draw(canvas);
            return;
        }
        if (charOffsets != null) {
            paint.setColor(textColor);
            CharSequence text = getText();
            if (textBounds == null) {
                textBounds = new Rect();
                // Bounds come from the first character only and are measured once, then reused for
                // later text.
                paint.getTextBounds(text.toString(), 0, 1, textBounds);
            }
            int hostHeight = getHeight();
            // Integer division: height 40 and bounds height 14 put the baseline at 27.
            float baseline = (hostHeight + textBounds.height()) / 2;
            for (int i = 0; i < text.length(); i++) {
                String letter = String.valueOf(text.charAt(i));
                // Highlighted characters draw at full alpha. Everything else draws at 76, roughly
                // 30%.
                if ((highlighted.size() > 0) && (highlighted.containsKey(letter)) && ((highlighted.get(letter)).booleanValue())) {
                    paint.setAlpha(255);
                } else {
                    paint.setAlpha(76);
                }
                canvas.drawText(text, i, i + 1, charOffsets[i], baseline, paint);
            }
        } else {
            super.draw(canvas);
        }
    }

    public final void clearHighlight() {
        // Only affects the older-release draw path and later setHighlights calls; existing spans
        // keep their colors.
        textColor = Color.WHITE;
        invalidate();
    }

    public final void setHighlights(ArrayList<HighlightItem> list) {
        // draw falls back to super until setText triggers onTextChanged, which recomputes the
        // offsets.
        charOffsets = null;
        if ((list == null) || (list.size() == 0)) {
            // In this path the highlighted map keeps its old entries.
            setText("");
            return;
        }
        highlighted.clear();
        SpannableStringBuilder str = new SpannableStringBuilder();

        for (HighlightItem item : list) {
            if (!TextUtils.isEmpty(item.text)) {
                SpannableString ch = new SpannableString(item.text.substring(0, 1));
                // Keyed by the character shown, which draw looks up; a repeated character takes
                // the latest flag.
                highlighted.put(ch.toString(), item.isHighlighted);
                // Masking the alpha of an opaque text color gives 0x4C, the same 76 alpha draw
                // uses for dim characters.
                int highlightColor = item.isHighlighted ? this.highlightColor : this.textColor & 0x4CFFFFFF;
                ch.setSpan(new ForegroundColorSpan(highlightColor), 0, ch.length(), 0);
                str.append(ch);
            }
        }
        setText(str);
    }
}
