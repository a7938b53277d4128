/*
 * Turns a list of ChatItem objects into feedback_chat_item rows for a ListView, reusing a recycled
 * row when one is offered. Each row shows the message text, its date and an unread mark. The
 * background and the mark are set on every bind, so a recycled row never keeps the previous
 * message's look.
 */
package app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

import model.ChatItem;

/**
 * Rows of the feedback conversation: the user's own messages on a blue ground, replies on white,
 * with a red mark on a reply not yet read.
 */
public class FeedbackAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A raw list: every element must be a ChatItem, or getView throws ClassCastException.
     */
    private final ArrayList items;

    public FeedbackAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.feedback_chat_item, parent, false);
        ChatItem item = (ChatItem) items.get(position);
        TextView content = view.findViewById(R.id.feedback_content);
        content.setText(item.content);
        // Type 0 gets the light blue fill; every other type gets opaque white.
        content.setBackgroundColor(item.type == 0 ? 0xFFD6E8FF : 0xFFFFFFFF);
        ((TextView) view.findViewById(R.id.feedback_date)).setText(item.date);
        view.findViewById(R.id.feedback_unread).setVisibility(item.read ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
