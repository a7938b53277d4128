/*
 * Builds one settings row inside a FrameLayout and shows either an icon or a switch container,
 * depending on the iconswitch attribute. The row keeps its own on flag. setOn and onClick both
 * swap the icon background between the on and off drawables, but only onClick reports the change,
 * by passing the row's position to the listener. setListener must supply both the listener and the
 * position before taps have any effect, and setItemEnabled can turn taps off through the clickable
 * flag.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.sidebar.EyeProtectionActivity;
import com.welrovan.sidebar.R;

public class SwitchView extends FrameLayout implements View.OnClickListener {

    private String title;

    /**
     * Read from the iconswitch attribute. When true, the icon is hidden and the switch container
     * is shown; when false, it is the other way round.
     */
    private boolean iconSwitch = false;

    private ImageView iconView;

    private RelativeLayout switchContainer;

    private TextView titleView;

    private TextView valueView;

    private boolean on = false;

    private View divider;

    /**
     * Cleared by setItemEnabled(false). While it is false, onClick leaves the state unchanged and
     * does not call the listener.
     */
    private boolean clickable = true;

    private SwitchListener listener;

    /**
     * Row index passed to onRowClick. It is set together with the listener, so it is 0 until
     * setListener runs.
     */
    private int position;

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.SwitchItemView);
        // Only attributes present in the XML are visited, so title stays null and iconSwitch stays
        // false when they are omitted.
        int N = array.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.SwitchItemView_iconswitch) {
                iconSwitch = array.getBoolean(i, false);
            } else if (attr == R.styleable.SwitchItemView_title) {
                title = array.getString(i);
            }
        }

        // The TypedArray goes back to the pool here and must not be read after this point.
        array.recycle();

        // Inflated with attachToRoot false, so nothing is attached until addView at the end of the
        // constructor.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.switch_item_view, this,
                false);

        RelativeLayout content = row.findViewById(R.id.content);
        // Taps are taken on the inner content layout, not on this FrameLayout itself.
        content.setOnClickListener(this);
        divider = row.findViewById(R.id.item_divider);
        titleView = row.findViewById(R.id.title);
        titleView.setText(title);
        iconView = row.findViewById(R.id.icon_view);
        switchContainer = row.findViewById(R.id.switch_layout);
        valueView = row.findViewById(R.id.time);
        if (iconSwitch) {
            iconView.setVisibility(View.GONE);
        } else {
            switchContainer.setVisibility(View.GONE);
        }

        addView(row);
    }

    public final boolean isOn() {
        return on;
    }

    /**
     * Changes the flag and the icon without calling the listener, unlike onClick.
     */
    public final void setOn(boolean on) {
        this.on = on;
        Resources r = getResources();
        Drawable d = on ? r.getDrawable(R.drawable.eye_protect_switch_on)
                : r.getDrawable(R.drawable.eye_protect_switch_off);
        iconView.setBackgroundDrawable(d);
    }

    public final void hideDivider() {
        // findViewById returns null when the inflated row has no view with that id, and then there
        // is nothing to hide.
        if (divider == null) {
            return;
        }
        // INVISIBLE keeps the divider's space in the row, whereas GONE would remove it.
        divider.setVisibility(View.INVISIBLE);
    }

    public final void setItemEnabled(boolean enabled) {
        Resources r = getResources();
        int color = enabled ? r.getColor(R.color.white) : r.getColor(R.color.item_disabled_color);
        titleView.setTextColor(color);
        // Besides disabling the view, this sets the clickable flag that onClick checks before
        // doing anything.
        setEnabled(enabled);

        clickable = enabled;
    }

    public final void setListener(SwitchListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public final void setValue(String value) {
        valueView.setText(value);
    }

    @Override
    public final void onClick(View view) {
        // With no listener, or while the row is disabled, the tap is ignored and the on flag keeps
        // its value.
        if (listener == null || !clickable) {
            return;
        }

        // The flag flips even when iconSwitch is true, but the icon is redrawn only when it is the
        // visible part of the row.
        on = !on;
        if (!iconSwitch) {
            Resources r = getResources();
            Drawable d = on ? r.getDrawable(R.drawable.eye_protect_switch_on)
                    : r.getDrawable(R.drawable.eye_protect_switch_off);
            iconView.setBackgroundDrawable(d);
        }

        ((EyeProtectionActivity) listener).onRowClick(position);
    }

    /**
     * Declares no methods. onClick casts the listener to EyeProtectionActivity and calls
     * onRowClick, so the object given to setListener has to be an EyeProtectionActivity.
     */
    public interface SwitchListener {
    }

}
