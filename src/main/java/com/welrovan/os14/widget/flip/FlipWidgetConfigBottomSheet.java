/*
 * Builds in code a vertical sheet holding the page list, an add button, a hidden list of widgets
 * that can be added, and the colour row. The pages live in two parallel lists, widget type and
 * widget id by page index. The constructor loads them through FlipWidgetView, and every add or
 * remove writes them straight back and then redraws the list. The inner adapter reads those lists
 * live through its sheet field.
 */
package com.welrovan.os14.widget.flip;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherKKWidgetHost;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.databinding.FlipWidgetItemEditLayoutBinding;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the pages of one flip widget: lists them with a remove button each, offers the widgets
 * that can be added as a page, and saves the list under flip_widget_cfg_widget_key_<containerId>;
 * below them, the colour the pages are drawn on.
 */
public class FlipWidgetConfigBottomSheet extends BottomSheetDialogFragment {
    private final Launcher launcher;
    private final int containerId;
    /**
     * Parallel with ids: index i holds page i's widget type, so both lists must always change
     * together at the same index.
     */
    private final ArrayList<Integer> types = new ArrayList<>();
    private final ArrayList<Integer> ids = new ArrayList<>();
    /**
     * Set by any swatch tap for the owner to read; the sheet itself never acts on it.
     */
    public boolean hadChangeWidgetColor;
    /** White, black, red, orange, green, blue and purple. */
    private static final int[] WIDGET_COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFFF9800, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};
    /** The widgets that can become a page: every kind but the flip widget itself and the folder. */
    final List<LauncherKKWidgetHost.WidgetKind> widgetsModel = new ArrayList<>();
    /**
     * Must be set before the view is created so the list scrolls to that page's row.
     */
    private int currentPage;
    private RecyclerView pageList;
    private LinearLayout widgetContainer;
    private ConfigSheetOwner pagesAdapter;

    public FlipWidgetConfigBottomSheet(Launcher launcher, int containerId, int spanX, int spanY, int width, int height) {
        this.launcher = launcher;
        this.containerId = containerId;
        // The lists are filled here, so they exist before any view or adapter does.
        FlipWidgetView.loadWidgetConfig(launcher, types, ids, containerId);
        for (LauncherKKWidgetHost.WidgetKind kind : LauncherKKWidgetHost.KINDS) {
            if (kind.type != LauncherKKWidgetHost.TYPE_FLIP && kind.type != LauncherKKWidgetHost.TYPE_FOLDER) {
                widgetsModel.add(kind);
            }
        }
    }

    void setCurrentPage(int page) {
        currentPage = page;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Every view is built in code with the launcher as context; the inflater is used only for
        // the colour row's binding.
        LinearLayout root = new LinearLayout(launcher);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; at a density of 2.75 that is 44 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        pageList = new RecyclerView(launcher);
        pageList.setLayoutManager(new LinearLayoutManager(launcher));
        pagesAdapter = new ConfigSheetOwner(this);
        pageList.setAdapter(pagesAdapter);
        // A scroll requested before layout is carried out when the list first lays out.
        pageList.scrollToPosition(currentPage);
        root.addView(pageList);
        Button add = new Button(launcher);
        add.setText(R.string.flip_widget_add_page);
        add.setOnClickListener(new ShowWidgetsClickListener(pagesAdapter));
        root.addView(add);
        widgetContainer = new LinearLayout(launcher);
        widgetContainer.setOrientation(LinearLayout.VERTICAL);
        // Stays hidden until showWidgetContainer fills it.
        widgetContainer.setVisibility(View.GONE);
        root.addView(widgetContainer);
        root.addView(createColorRow(inflater));
        return root;
    }

    /**
     * The seven colour swatches; a tap makes its colour the one the widget's pages are drawn on,
     * and the widget shows it once the sheet closes.
     */
    private View createColorRow(LayoutInflater inflater) {
        // The seven swatch views come from the generated binding of the edit layout, inflated
        // without a parent.
        FlipWidgetItemEditLayoutBinding row = FlipWidgetItemEditLayoutBinding.inflate(inflater, null);
        final ShapeableImageView[] swatches = {row.widgetConfigColorItem1, row.widgetConfigColorItem2, row.widgetConfigColorItem3,
                row.widgetConfigColorItem4, row.widgetConfigColorItem5, row.widgetConfigColorItem6, row.widgetConfigColorItem7};
        final float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < swatches.length; i++) {
            final int color = WIDGET_COLORS[i];
            swatches[i].setBackgroundColor(color);
            swatches[i].setStrokeColor(ColorStateList.valueOf(0xFF888888));
            // The stored colour gets a thick 4 dp ring and the rest get 1 dp; the match is on
            // exact ARGB, so a stored colour outside the seven marks no swatch.
            swatches[i].setStrokeWidth(color == SettingData.getWeatherWidgetColor(launcher) ? 4 * density : density);
            swatches[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved with apply, which writes to disk in the background.
                    launcher.getSharedPrefs().edit().putInt("pref_weather_widget_color", color).apply();
                    hadChangeWidgetColor = true;
                    // Marks only the tapped swatch, whatever was marked before.
                    for (ShapeableImageView swatch : swatches) {
                        swatch.setStrokeWidth(swatch == v ? 4 * density : density);
                    }
                }
            });
        }
        return row.getRoot();
    }

    /**
     * Lists the widgets that can be added; a tap adds one as the last page.
     */
    void showWidgetContainer(List<LauncherKKWidgetHost.WidgetKind> kinds) {
        // Cleared first so that repeated calls do not stack buttons.
        widgetContainer.removeAllViews();
        for (final LauncherKKWidgetHost.WidgetKind kind : kinds) {
            Button button = new Button(launcher);
            button.setText(kind.label);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    types.add(kind.type);
                    // The new widget becomes the last page, with a fresh id from the launcher, and
                    // is saved before the page list shows again.
                    ids.add(launcher.allocateWidgetId());
                    save();
                    widgetContainer.setVisibility(View.GONE);
                    pageList.setVisibility(View.VISIBLE);
                }
            });
            widgetContainer.addView(button);
        }
        widgetContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Switches from the page list to the widgets to add.
     */
    void showEditWidgetTabContainer() {
        pageList.setVisibility(View.GONE);
    }

    void removeWidget(int position) {
        // With an int argument, ArrayList.remove drops by index, not by value; position must lie
        // inside the list or this throws.
        types.remove(position);
        ids.remove(position);
        save();
    }

    private void save() {
        FlipWidgetView.saveWidgetConfig(launcher, types, ids, containerId);
        // Rebinds every row, since an add or a remove shifts the positions of the rows after it.
        pagesAdapter.notifyDataSetChanged();
    }

    /**
     * The list of pages, one row each with the widget's name and a remove button.
     */
    public static final class ConfigSheetOwner extends RecyclerView.Adapter<WidgetItemHolder> {
        public final FlipWidgetConfigBottomSheet sheet;

        ConfigSheetOwner(FlipWidgetConfigBottomSheet sheet) {
            this.sheet = sheet;
        }

        @Override
        public int getItemCount() {
            return sheet.types.size();
        }

        @NonNull
        @Override
        public WidgetItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The name takes the spare width through weight 1, and the remove button sits at the
            // end of the row.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = new TextView(parent.getContext());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button remove = new Button(parent.getContext());
            remove.setText(R.string.flip_widget_remove_page);
            row.addView(remove);
            WidgetItemHolder holder = new WidgetItemHolder(row, name);
            remove.setOnClickListener(new RemoveWidgetClickListener(this, holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull WidgetItemHolder holder, int position) {
            LauncherKKWidgetHost.WidgetKind kind = LauncherKKWidgetHost.findKind(sheet.types.get(position));
            // kind.label is a string resource; a type with no known kind shows its raw number, so
            // type 12 shows as "12".
            holder.name.setText(kind != null ? sheet.getString(kind.label) : String.valueOf(sheet.types.get(position)));
        }
    }

    public static final class WidgetItemHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that binding needs no view lookup.
         */
        final TextView name;

        WidgetItemHolder(View itemView, TextView name) {
            super(itemView);
            this.name = name;
        }
    }
}
