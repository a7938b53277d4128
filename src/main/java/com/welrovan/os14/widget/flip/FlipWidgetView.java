/*
 * Shows a stack of widgets, stored per container id, as full-height pages in a vertical
 * RecyclerView that snaps one page at a time, with a column of indicators beside it. reloadWidgets
 * rebuilds the page list from a preference string of id and type pairs. Positive types are created
 * through the launcher's own widget host and the rest through the platform AppWidgetHost, and an
 * add-button page always ends the list. The add button opens a configuration sheet; while that
 * sheet is started, writes to this container's key trigger a reload, and a colour change triggers
 * one more reload when the sheet stops. Page height is the tallest measured page and is cached
 * until updateAppWidgetSize resets it.
 */
package com.welrovan.os14.widget.flip;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.ItemInfo;
import com.welrovan.os14.launcher.LauncherKKWidgetHost;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.widget.freestyle.util.FreestyleWidgetUtil;

import java.util.ArrayList;

import basewidget.BaseWidgetView;
import widgetdata.WidgetDataStore;

public class FlipWidgetView extends BaseWidgetView implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Attached in setupViews; the scroll listener and showConfigSheet both use it to find the page
     * at the snap point.
     */
    PagerSnapHelper snapHelper;
    RecyclerView recyclerView;
    FlipPageAdapter adapter;
    /**
     * Pages in display order with the add button last; the adapter's item count and view types
     * index straight into this list.
     */
    private final ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Holds one indicator per widget page plus the add icon, in the same order as pageViews, so
     * indicator index equals adapter position.
     */
    private LinearLayout indicatorContainer;
    /**
     * Height of the tallest page; 0 means not yet measured, which makes onMeasure measure every
     * page again.
     */
    private int measuredHeight;
    private int containerId;
    private int widgetType;
    private SharedPreferences prefs;
    /**
     * Side length in pixels of each indicator icon, set in setupViews.
     */
    private int iconSize;

    /**
     * Widgets are loaded before prefs is assigned. reloadWidgets does not read prefs, and the
     * change listener is only registered later, once the config sheet starts.
     */
    public FlipWidgetView(Context context, int containerId, int widgetType) {
        super(context);
        this.containerId = containerId;
        this.widgetType = widgetType;
        reloadWidgets();
        prefs = context.getSharedPreferences("flip_widget_config_pref", Context.MODE_PRIVATE);
    }

    /**
     * Appends the add page and its indicator icon together, which keeps pageViews and
     * indicatorContainer the same length; the icon is a square of side iconSize.
     */
    private void addAddButton() {
        View view = LayoutInflater.from(launcher).inflate(R.layout.flip_widget_add_btn_item, this, false);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                showConfigSheet();
            }
        });
        pageViews.add(view);
        ImageView imageView = new ImageView(launcher);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        imageView.setImageResource(R.drawable.ic_widget_add_more);
        indicatorContainer.addView(imageView, layoutParams);
    }

    /**
     * Reads "id;type;;id;type;;" pairs. Ids go to widgetIds and types to types. Entries
     * without exactly two fields, or with a field that is not an integer, are skipped, so a
     * missing key yields no pairs.
     */
    public static void loadWidgetConfig(Context context, ArrayList<Integer> types, ArrayList<Integer> widgetIds, int containerId) {
        // For example, "12;8087;;-5;0;;" splits into "12;8087" and "-5;0" (split drops the
        // trailing empty part), giving ids [12, -5] and types [8087, 0] at matching indexes.
        for (String entry : context.getSharedPreferences("flip_widget_config_pref", Context.MODE_PRIVATE).getString("flip_widget_cfg_widget_key_" + containerId, "").split(";;")) {
            String[] fields = entry.split(";");
            if (fields.length == 2) {
                try {
                    // Both fields are parsed before either list is touched, so a bad type never
                    // leaves an id without its type.
                    int widgetId = Integer.valueOf(fields[0]);
                    int type = Integer.parseInt(fields[1]);
                    widgetIds.add(widgetId);
                    types.add(type);
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * Calls the matching delete helper for each entry of one of two type codes, then removes the
     * container's key with a synchronous commit. Entries of other types are only dropped from the
     * config.
     */
    public static void removeWidgetConfig(int containerId, Context context) {
        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<Integer> widgetIds = new ArrayList<>();
        loadWidgetConfig(context, types, widgetIds, containerId);
        // The lists filled by loadWidgetConfig always grow together, so this check only guards the
        // pairing by index.
        if (types.size() == widgetIds.size()) {
            for (int index = 0; index < types.size(); ++index) {
                int type = types.get(index);
                int widgetId = widgetIds.get(index);
                if (type == 8087) {
                    (new WidgetDataStore(context)).deleteWidget(widgetId, context);
                } else if (type == 8091) {
                    FreestyleWidgetUtil.deleteWidget(widgetId, context);
                }
            }
        }
        context.getSharedPreferences("flip_widget_config_pref", Context.MODE_PRIVATE).edit().remove("flip_widget_cfg_widget_key_" + containerId).commit();
    }

    /**
     * Writes pairs in list order as "id;type;;"; for example, ids [12, 30] with types [0, 8091]
     * give "12;0;;30;8091;;". Mismatched sizes write nothing and leave the old value. The commit
     * fires onSharedPreferenceChanged on registered listeners, including this view while its
     * config sheet is started.
     */
    public static void saveWidgetConfig(Context context, ArrayList<Integer> types, ArrayList<Integer> widgetIds, int containerId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("flip_widget_config_pref", Context.MODE_PRIVATE);
        if (types.size() != widgetIds.size()) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int index = 0; index < widgetIds.size(); index++) {
            stringBuilder.append(widgetIds.get(index));
            stringBuilder.append(";");
            stringBuilder.append(types.get(index));
            stringBuilder.append(";;");
        }
        sharedPreferences.edit().putString("flip_widget_cfg_widget_key_" + containerId, new String(stringBuilder)).commit();
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        LayoutInflater.from(launcher).inflate(R.layout.flip_widget_frame_layout, this.container, true);
        indicatorContainer = findViewById(R.id.indicator_container);
        container.setContentColor(16777215);
        container.setOutlineColor(16777215);
        recyclerView = findViewById(R.id.flip_recyclerview);
        adapter = new FlipPageAdapter();
        // The indicator side is 2.8% of the shorter screen edge: on a 1080 x 2340 screen, 1080 *
        // 0.028 = 30.24, truncated to 30 px.
        float f = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        f *= 0.028F;
        iconSize = (int) f;
        ((MarginLayoutParams) indicatorContainer.getLayoutParams()).width = iconSize;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new FlipItemDecoration());
        snapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes a fling settle on a single page.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount = recyclerView.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View child = recyclerView.getChildAt(index);
                    int bottom = child.getBottom();
                    // The ratio compares a page's bottom edge with its height and is at most 1.
                    // For example, height 400 and bottom 300 give 0.75; pulling it halfway to 1
                    // gives 0.875, which the clamp below raises to 0.9.
                    float scale = ((float) Math.min(bottom, child.getHeight())) / ((float) Math.max(bottom, child.getHeight()));
                    if (scale > 0.5d && scale < 1.5d) {
                        if (scale < 1.0d) {
                            scale += Math.abs(1.0f - scale) / 2.0f;
                        } else {
                            scale -= Math.abs(1.0f - scale) / 2.0f;
                        }
                    }
                    // The clamp keeps every page between 90% and full size.
                    scale = Math.max(0.9f, Math.min(scale, 1.0f));
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
                // The snapped page's indicator is fully opaque and every other indicator is at
                // half alpha; the add icon takes part because it sits at the last index.
                View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                if (snapView != null) {
                    int position = recyclerView.getLayoutManager().getPosition(snapView);
                    for (int index = 0; index < indicatorContainer.getChildCount(); index++) {
                        indicatorContainer.getChildAt(index).setAlpha(index == position ? 1.0f : 0.5f);
                    }
                }
            }

            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the indicators fade out over 200 ms after a 100 ms delay;
                // any other state cancels that fade and shows them at full opacity.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    indicatorContainer.animate().alpha(0.0f).setDuration(200).setStartDelay(100).start();
                    return;
                }
                indicatorContainer.animate().cancel();
                indicatorContainer.setAlpha(1.0f);
                indicatorContainer.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public final void release() {
        // Only pages that are BaseWidgetView instances are released; platform widget views and the
        // add button are left alone, and pageViews is not cleared here.
        for (View next : this.pageViews) {
            if (next instanceof BaseWidgetView) {
                ((BaseWidgetView) next).release();
            }
        }
    }

    /**
     * Synchronized on this view. Rebuilds pages and indicators from scratch and installs a new
     * adapter, so the RecyclerView creates fresh holders instead of reusing views tied to old
     * positions.
     */
    public final synchronized void reloadWidgets() {
        release();
        this.pageViews.clear();
        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<Integer> widgetIds = new ArrayList<>();
        indicatorContainer.removeAllViews();
        // A containerId of 0 or less loads nothing, which leaves only the add button.
        if (containerId > 0) {
            loadWidgetConfig(getContext(), types, widgetIds, containerId);
            LauncherKKWidgetHost kkHost = launcher.getKKWidgetHost();
            AppWidgetHost appHost = launcher.getAppWidgetHost();
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(launcher);

            for (int i = 0; i < widgetIds.size(); ++i) {
                int id = widgetIds.get(i);
                int type = types.get(i);
                FrameLayout widgetView = null;
                // Positive types go to the launcher's own widget host; zero or negative types are
                // treated as platform app widget ids. An id without provider info is skipped along
                // with its indicator.
                if (type > 0) {
                    widgetView = kkHost.createView(getContext(), type, null, id);
                } else {
                    AppWidgetProviderInfo providerInfo = widgetManager.getAppWidgetInfo(id);
                    if (providerInfo != null) {
                        widgetView = appHost.createView(launcher, id, providerInfo);
                    }
                }

                if (widgetView != null) {
                    // Each page takes its background from the weather widget colour setting, which
                    // is read again on every reload.
                    widgetView.setBackgroundColor(SettingData.getWeatherWidgetColor(launcher));
                    this.pageViews.add(widgetView);
                    ImageView indicator = new ImageView(this.launcher);
                    LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(this.iconSize, this.iconSize);
                    indicator.setImageResource(R.drawable.flip_widget_indicator_dot);
                    this.indicatorContainer.addView(indicator, indicatorParams);
                }
            }
        }

        // Added after the loop, so the add page is always last, even when the config is empty.
        this.addAddButton();
        this.adapter = new FlipPageAdapter();
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Default spans depend on widgetType: 1 gives 4x1, 2 gives 4x2, and anything else gives 2x2. A
     * tag that is an ItemInfo overrides both spans with its stored values.
     */
    public final void showConfigSheet() {
        Object tag = this.getTag();
        int type = this.widgetType;
        int spanX = 4;
        int spanY = 1;
        if (type != 1) {
            spanY = 2;
            if (type != 2) {
                spanX = 2;
            }
        }

        if (tag instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) tag;
            spanX = info.spanX;
            spanY = info.spanY;
        }

        FlipWidgetConfigBottomSheet sheet = new FlipWidgetConfigBottomSheet(
                this.launcher, this.containerId, spanX, spanY, this.getMeasuredWidth(), this.getMeasuredHeight()
        );
        // The sheet opens on the page currently snapped, or on page 0 when no snap view or layout
        // manager is found.
        View snapView = this.snapHelper.findSnapView(this.recyclerView.getLayoutManager());
        int currentPage;
        if (snapView != null && this.recyclerView.getLayoutManager() != null) {
            currentPage = this.recyclerView.getLayoutManager().getPosition(snapView);
        } else {
            currentPage = 0;
        }

        sheet.setCurrentPage(currentPage);
        sheet.show(this.launcher.getSupportFragmentManager(), "FlipWidgetFrame");
        sheet.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public final void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public final void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
            }

            @Override
            public final void onPause(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
            }

            @Override
            public final void onResume(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
            }

            @Override
            public final void onStart(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                // Listening only between start and stop means writes to this container's key while
                // the sheet is showing reload the pages through onSharedPreferenceChanged.
                prefs.registerOnSharedPreferenceChangeListener(FlipWidgetView.this);
            }

            @Override
            public final void onStop(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
                prefs.unregisterOnSharedPreferenceChangeListener(FlipWidgetView.this);
                // A colour change made in the sheet causes one reload after it stops, so each page
                // reads the colour setting again.
                if (sheet.hadChangeWidgetColor) {
                    FlipWidgetView.this.reloadWidgets();
                }

            }
        });
    }

    /**
     * Every position is its own view type, so onCreateViewHolder receives the position and returns
     * the matching prebuilt page; pages are never rebound with other content.
     */
    final class FlipPageAdapter extends RecyclerView.Adapter {
        @Override
        public final int getItemCount() {
            return pageViews.size();
        }

        @Override
        public final int getItemViewType(int position) {
            return position;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            View view = viewHolder.itemView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                // A page that has no params yet gets match-parent width.
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
            }
            // The height is set on every bind, so pages follow measuredHeight after
            // updateAppWidgetSize clears it.
            layoutParams.height = measuredHeight;
            view.setLayoutParams(layoutParams);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
            View view = pageViews.get(viewType);
            view.setLayoutParams(layoutParams);
            return new FlipPageViewHolder(view);
        }
    }

    final class FlipPageViewHolder extends RecyclerView.ViewHolder {
        FlipPageViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Pages are measured only while measuredHeight is 0 or less. Each page is measured at this
     * view's width minus padding, and the tallest result sizes this view, the container and the
     * RecyclerView.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if (measuredHeight <= 0) {
            int mw = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            for (View child : pageViews) {
                // This view's own CellLayout spans are copied onto widget pages before they are
                // measured.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (child instanceof BaseWidgetView && layoutParams instanceof CellLayout.LayoutParams) {
                    CellLayout.LayoutParams lp = (CellLayout.LayoutParams) layoutParams;
                    BaseWidgetView widgetView = (BaseWidgetView) child;
                    widgetView.cellVSpan = lp.cellVSpan;
                    widgetView.cellHSpan = lp.cellHSpan;
                }
                child.requestLayout();
                child.measure(mw, heightMeasureSpec);
                // For example, pages measuring 300, 420 and 120 give a measuredHeight of 420.
                measuredHeight = Math.max(measuredHeight, child.getMeasuredHeight());
            }
        }
        // The width comes straight from the spec, whatever its mode.
        setMeasuredDimension(w, measuredHeight);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        lp.height = measuredHeight;
        lp.width = w;
        lp.gravity = 49;
        int mw = MeasureSpec.makeMeasureSpec(w - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY);
        int mh = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        container.measure(mw, mh);
        recyclerView.measure(mw, mh);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only this container's key triggers a reload; keys of other flip widgets in the same
        // preference file are ignored.
        if (TextUtils.equals(key, "flip_widget_cfg_widget_key_" + containerId)) {
            reloadWidgets();
        }
    }

    @Override
    public final void updateAppWidgetSize(Object newOptions, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        // Clearing the cached height makes the next measure pass remeasure every page, and
        // notifying the adapter rebinds the pages so they pick up the new height.
        measuredHeight = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
