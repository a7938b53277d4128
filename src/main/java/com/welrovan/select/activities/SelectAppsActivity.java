/*
 * Lets the user tick launcher apps and returns the chosen ComponentNames in the "extra_selected"
 * result. The list lives in the static sAllApps, which is cloned from AppInfo.allApps or, when
 * empty, loaded by AppLoadTask. onCreate presets the selected flags from the incoming extra, sorts
 * with AppComparator and calls refresh(). refresh() builds the scrubber sections and, in paged
 * mode, creates the PageLayout pages, filling the first at once and posting PageFillRunnable and
 * PageLayoutUpdater. Tile listeners and the confirm button all read and write the selected flag on
 * the shared AppInfo objects.
 */
package com.welrovan.select.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import adapter.SelectAppsAdapter;
import apps.AppInfo;
import u4.PinyinHelper;
import utils.Utilities;
import app.support.DensityUtils;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.select.view.BaseRecyclerViewScrubber;
import com.welrovan.select.view.PageLayout;
import com.welrovan.select.view.PagedView;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectAppsActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this instance; the selected flags on its entries are rewritten in
     * onCreate on each launch.
     */
    private static ArrayList<AppInfo> sAllApps;
    RecyclerView recyclerView;
    TextView cancelButton;
    TextView confirmButton;

    /**
     * Stays false until the list is sorted and shown; until then the confirm button ignores taps.
     */
    private boolean dataReady;
    SelectAppsAdapter adapter;
    /**
     * Holds the components passed in as "extra_selected" and is never null after onCreate. It
     * presets the flags, and refresh() uses its size for the title count.
     */
    ArrayList<ComponentName> selectedComponents;

    /**
     * Made visible at the end of refresh(), when the loading view is hidden.
     */
    View contentView;
    private View loadingView;
    BaseRecyclerViewScrubber scrubber;
    /**
     * Filled in refresh() with "#" and first letters, in list order.
     */
    String[] sectionTitles;
    /**
     * This instance's buffer, which AppLoadTask fills before copying the apps into sAllApps.
     */
    private ArrayList<AppInfo> apps;

    PagedView pagedView;
    /**
     * columns × rows is the number of tiles per page, 20 by default; onCreate may change both in
     * paged mode.
     */
    private int columns = 5;
    private int rows = 4;

    public boolean darkMode = false;
    /**
     * Chooses between the PagedView of PageLayout pages and a vertical RecyclerView grid; it is
     * read only in onCreate and refresh().
     */
    public boolean paged = true;

    private TextView titleView;
    private String title ="";
    /**
     * Set only when a non-empty title is passed, so callers check it for null.
     */
    private SelectionListener selectionListener = null;
    /**
     * Only start() supplies a limit; without one, this stays at Integer.MAX_VALUE.
     */
    private int maxCount = Integer.MAX_VALUE;

    /**
     * These static accessors let the listener and runnable classes in this package read a given
     * instance's private state.
     */
    static int getRows(SelectAppsActivity selectAppsActivity) {
        return selectAppsActivity.rows;
    }

    static int getColumns(SelectAppsActivity selectAppsActivity) {
        return selectAppsActivity.columns;
    }

    static SelectionListener getSelectionListener(SelectAppsActivity selectAppsActivity) {
        return selectAppsActivity.selectionListener;
    }

    static boolean isDataReady(SelectAppsActivity selectAppsActivity) {
        return selectAppsActivity.dataReady;
    }

    static int getMaxCount(SelectAppsActivity selectAppsActivity) {
        return selectAppsActivity.maxCount;
    }

    static String getTitle(SelectAppsActivity selectAppsActivity) {
        return selectAppsActivity.title;
    }

    static TextView getTitleView(SelectAppsActivity selectAppsActivity) {
        return selectAppsActivity.titleView;
    }

    static ArrayList<AppInfo> getApps(SelectAppsActivity selectAppsActivity) {
        return selectAppsActivity.apps;
    }

    // Fills the pages after the first one; the first page is filled in refresh().
    static void populatePages(SelectAppsActivity activity) {
        // The delayed post can run after the activity has begun finishing, and then nothing is
        // added.
        if (!activity.isFinishing()) {
            // itemCount starts past the first page's tiles and keeps counting across pages, so
            // with 20 per page, page 1 takes indices 20–39 and page 2 starts at 40.
            int itemCount = activity.columns * activity.rows;

            Resources resources = activity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // The shorter screen side is used, which stays the same on rotation.
            int width = Math.min(dm.widthPixels, dm.heightPixels);

            for (int p = 1; p < activity.pagedView.getChildCount(); p++) {
                PageLayout page = (PageLayout) activity.pagedView.getChildAt(p);
                if (page == null) continue;

                // The loop stops at the page size or at the end of the list, so a last page can be
                // partly filled.
                for (int i = 0; i < activity.columns * activity.rows && itemCount < sAllApps.size(); i++, itemCount++) {
                    AppInfo app = sAllApps.get(itemCount);
                    View itemView = LayoutInflater.from(activity).inflate(R.layout.page_item_app, page, false);
                    ImageView check = itemView.findViewById(R.id.iv_check);
                    ImageView icon = itemView.findViewById(R.id.iv_icon);
                    TextView name = itemView.findViewById(R.id.tv_name);
                    // Each tile is a quarter of the shorter side, for example 1080 / 4 = 270 px,
                    // whatever the rows or columns.
                    int localWidth = (width / 4); 

                    // The grid position comes from the index within the page; with rows 4, i = 5
                    // gives (1, 1) and i = 6 gives (2, 1).
                    PageLayout.LayoutParams lp = new PageLayout.LayoutParams(i % activity.rows, i / activity.rows);
                    
                    lp.height = (localWidth);
                    lp.width = (localWidth);

                    itemView.measure(View.MeasureSpec.makeMeasureSpec(localWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(localWidth, View.MeasureSpec.EXACTLY));
                    itemView.setTag(app);

                    check.setImageResource(app.selected ? R.drawable.iconfont_radio_on : R.drawable.iconfont_radio_off);

                    icon.setImageBitmap(app.iconBitmap);
                    name.setText(app.title);

                    // Tiles on later pages get PageItemClickListener, while refresh() gives
                    // first-page tiles an AppToggleListener.
                    itemView.setOnClickListener(new PageItemClickListener(activity, app, check));

                    page.addView(itemView, lp);
                }
            }
        }
    }

    static ArrayList<AppInfo> getAllApps() {
        return sAllApps;
    }

    /**
     * Uses request code 4001 with an empty title and no package filter. The empty title leaves
     * selectionListener null, so no count is shown.
     */
    public static void start(Activity activity, ArrayList<ComponentName> arrayList, int maxCount) {
        Intent intent = new Intent(activity, SelectAppsActivity.class);
        intent.putExtra("extra_title", "");
        intent.putExtra("extra_filter_pkgs", (String) null);
        intent.putExtra("extra_selected", arrayList);
        intent.putExtra("extra_max_count", maxCount);
        activity.startActivityForResult(intent, 4001);
    }

    /**
     * The caller picks the request code. No max count is sent, so maxCount stays
     * Integer.MAX_VALUE. filterPkgs lists package names, each followed by ';'.
     */
    public static void startFromLauncher(Launcher launcher, String title, ArrayList<ComponentName> componentNames, String filterPkgs, int requestCode, boolean darkMode) {
        Intent intent = new Intent(launcher, SelectAppsActivity.class);
        if (darkMode) {
            intent.putExtra("extra_dark_mode", true);
        }
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_filter_pkgs", filterPkgs);
        intent.putExtra("extra_selected", componentNames);
        launcher.startActivityForResult(intent, requestCode);
    }


    @Override
    protected final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // This is enabled before any view is inflated, so vector drawable resources load through
        // AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("extra_dark_mode", false)) {
            darkMode = true;
            // The theme must be set before setContentView so the inflated layout uses it.
            setTheme(R.style.AppTheme_Dark);
        }

        setContentView(R.layout.activity_select_apps);
        // This may be null; TextUtils.isEmpty treats null as empty.
        title = intent.getStringExtra("extra_title");
        // Without the extra, the field's Integer.MAX_VALUE stays.
        maxCount = intent.getIntExtra("extra_max_count", maxCount);

        titleView = findViewById(R.id.title);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            // Both methods count flags by a full scan of sAllApps, so they reflect taps right
            // away.
            selectionListener = new SelectionListener() {
                @Override
                public final boolean isLimitReached() {
                    int count = 0;
                    if (SelectAppsActivity.getAllApps() != null) {
                        for (int i = 0; i < SelectAppsActivity.getAllApps().size(); i++) {
                            if (SelectAppsActivity.getAllApps().get(i).selected) {
                                count++;
                            }
                        }
                    }
                    // For example, with maxCount 3 and three apps selected, this returns true.
                    if (count >= SelectAppsActivity.getMaxCount(SelectAppsActivity.this)) {
                        return true;
                    }
                    return false;
                }

                @Override
                public final void updateTitle() {
                    if (SelectAppsActivity.getAllApps() == null) {
                        return;
                    }
                    SelectAppsActivity selectAppsActivity = SelectAppsActivity.this;
                    if (!TextUtils.isEmpty(SelectAppsActivity.getTitle(selectAppsActivity))) {
                        int count = 0;
                        for (int i = 0; i < SelectAppsActivity.getAllApps().size(); i++) {
                            if (SelectAppsActivity.getAllApps().get(i).selected) {
                                count++;
                            }
                        }
                        // For example, the title "Apps" with 3 of 40 selected shows "Apps (3/40)".
                        SelectAppsActivity.getTitleView(selectAppsActivity).setText(SelectAppsActivity.getTitle(selectAppsActivity) + " (" + count + "/" + SelectAppsActivity.getAllApps().size() + ")");
                    }
                }
            };
        }
        this.loadingView = findViewById(R.id.loading);
        this.recyclerView = findViewById(R.id.recycler);
        this.pagedView = findViewById(R.id.pagedView);
        this.confirmButton = findViewById(R.id.confirm);
        this.cancelButton = findViewById(R.id.cancel);
        this.contentView = findViewById(R.id.content);
        this.scrubber = findViewById(R.id.scrubber);
        TextView sectionTextView = findViewById(R.id.tv_section);
        sectionTextView.setBackgroundDrawable(VectorDrawableCompat.create(getResources(), R.drawable.bg_section, getTheme()));
        this.scrubber.setSectionView(sectionTextView);
        // getExtras() is expected to be non-null; both start methods shown put extras.
        this.selectedComponents = intent.getExtras().getParcelableArrayList("extra_selected");

        if (this.selectedComponents == null) {
            this.selectedComponents = new ArrayList<>();
        }
        
        this.apps = new ArrayList<>();
        // The cache is recloned when it is missing or holds fewer entries than AppInfo.allApps,
        // for example after an earlier launch filtered some out. The clone is shallow, so the
        // AppInfo objects and their selected flags are shared with AppInfo.allApps. The lock is
        // the same one AppLoadTask takes when filling that list.
        if (sAllApps == null || sAllApps.size() < AppInfo.allApps.size()) {
            ArrayList arrayList = AppInfo.allApps;
            synchronized (arrayList) {
                sAllApps = (ArrayList) arrayList.clone();
            }
        }

        // An empty or absent filter leaves the list untouched.
        String filterPkgs = intent.getStringExtra("extra_filter_pkgs");
        if (!TextUtils.isEmpty(filterPkgs)) {
            ArrayList<AppInfo> removeList = new ArrayList<>();
            for (AppInfo c : sAllApps) {
                Intent appIntent = c.intent;
                if (appIntent != null) {
                    ComponentName componentName = appIntent.getComponent();
                    // Matching is by substring on the package name plus ';'; for example,
                    // "com.a;com.b;" drops every activity of com.a and com.b. Entries without an
                    // intent are kept. Removing from the static copy leaves it smaller than
                    // AppInfo.allApps, so the next launch reclones it.
                    if (filterPkgs.contains(componentName.getPackageName() + ";")) {
                        removeList.add(c);
                    }
                }
            }
            // Removals are collected first and applied after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException.
            sAllApps.removeAll(removeList);
        }

        // The adapter is built in both modes because refresh() notifies it and AppLoadTask checks
        // it for null, but only list mode attaches it to the RecyclerView.
        this.adapter = new SelectAppsAdapter(this, this.recyclerView, sAllApps);
        
        if (this.paged) {
            this.recyclerView.setVisibility(View.GONE);
            this.pagedView.setVisibility(View.VISIBLE);
            
            DisplayMetrics dm = getResources().getDisplayMetrics();

            // Portrait screens taller than 1920 px get 6 columns, so 24 tiles per page.
            if (dm.heightPixels > 1920 && dm.heightPixels > dm.widthPixels) {
                columns = 6;
            }
            // A landscape non-tablet gets 6 rows by 3 columns, 18 tiles per page, overriding the
            // column count above.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && !getResources().getBoolean(R.bool.is_tablet)) {
                rows = 6;
                columns = 3;
            }
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.pagedView.setVisibility(View.GONE);
            this.recyclerView.setAdapter(this.adapter);
            // List mode always uses 4 spans, ignoring rows and columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        this.adapter.setSelectionListener(this.selectionListener);

        // An empty cache means nothing has been loaded yet, so AppLoadTask fills it and calls
        // refresh(). On the serial executor, a later task runs after an earlier one, finds the
        // cache filled and skips loading.
        if (sAllApps.size() == 0) {
            new AppLoadTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            // Every entry is rewritten, because the shared AppInfo objects keep whatever flags a
            // previous launch left.
            for (int i = 0; i < sAllApps.size(); i++) {
                AppInfo app = sAllApps.get(i);
                if (this.selectedComponents.contains(app.componentName)) {
                    app.selected = true;
                } else {
                    app.selected = false;
                }
            }
            // Sorting after flagging moves the preselected apps to the front, where refresh()
            // groups them under "#".
            Collections.sort(sAllApps, new AppComparator());
            this.loadingView.setVisibility(View.GONE);
            this.dataReady = true;
            refresh();
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SelectAppsActivity activity = SelectAppsActivity.this;
                // The cancelled result carries no intent.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SelectAppsActivity activity = SelectAppsActivity.this;
                if (!SelectAppsActivity.isDataReady(activity)) {
                    return;
                }
                Intent intent = new Intent();
                ArrayList<ComponentName> selection = new ArrayList<>();
                // The result follows the current sAllApps order, which is the sort made when the
                // screen was built, not the order of taps.
                for (int i = 0; i < SelectAppsActivity.getAllApps().size(); i++) {
                    if (SelectAppsActivity.getAllApps().get(i).selected) {
                        selection.add(SelectAppsActivity.getAllApps().get(i).componentName);
                    }
                }
                intent.putExtra("extra_selected", selection);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        if (darkMode) {
            // The grey backgrounds replace the layout's button backgrounds only in dark mode.
            cancelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
            confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds the section index and, in paged mode, every page from sAllApps on the main thread,
     * called from onCreate or AppLoadTask.onPostExecute. Existing pages are removed first, so
     * calling it again does not stack pages.
     */
    public final void refresh() {
        ArrayList<String> titles = new ArrayList<>();
        HashMap<String, Integer> titlePositions = new HashMap<>();

        // Returning here leaves the loading view shown and the content hidden.
        if (sAllApps == null) {
            return;
        }

        boolean hasSpecialChar;
        for (int i = 0; i < sAllApps.size(); i++) {
            // Selected apps, sorted to the front, all share the "#" section, whose position is the
            // first selected index, 0 after sorting.
            if (sAllApps.get(i).selected) {
                if (!titles.contains("#")) {
                    titles.add("#");
                    titlePositions.put("#", i);
                }
            } else {
                // Sections are keyed by the first letter of the upper-cased sort key.
                // titlePositions maps each key to the index of its first app.
                String pinyinName = PinyinHelper.getInstance().toPinyin(sAllApps.get(i).title).toUpperCase();
                // Only the first character is kept; for example, a key "MAPS" becomes "M".
                pinyinName = pinyinName.isEmpty() ? pinyinName : pinyinName.substring(0, 1);
                hasSpecialChar = false;
                String firstLetter;
                // An empty key skips this check and is added below as an empty section title.
                if (!TextUtils.isEmpty(pinyinName)) {
                    firstLetter = pinyinName.substring(0, 1);
                    // Anything outside A–Z, such as a digit, goes to "#".
                    if (!firstLetter.matches("[A-Z]+") && !firstLetter.matches("[a-z]+")) {
                        hasSpecialChar = true;
                    }
                }
                if (hasSpecialChar) {
                    if (!titles.contains("#")) {
                        titles.add("#");
                        titlePositions.put("#", i);
                    }
                } else if (!titles.contains(pinyinName)) {
                    titles.add(pinyinName);
                    titlePositions.put(pinyinName, i);
                }
            }
        }

        this.sectionTitles = titles.toArray(new String[0]);

        if (this.paged) {
            this.scrubber.setPagedView(this.pagedView, this.columns * this.rows);
        } else {
            this.scrubber.setRecyclerView(this.recyclerView);
        }

        this.scrubber.setSections(this.sectionTitles, titlePositions);
        this.adapter.notifyDataSetChanged();
        this.dataReady = true;

        if (this.paged) {
            // This drops pages from an earlier call before rebuilding.
            this.pagedView.removeAllViews();
            // hasSpecialChar is reused here to mean the last page is partial: 23 apps at 20 per
            // page give 1 full page plus 1, so 2 pages, while 40 apps give exactly 2.
            hasSpecialChar = (this.sAllApps.size() % (this.columns * this.rows) > 0);
            int pageCount = (this.sAllApps.size() / (this.columns * this.rows)) + (hasSpecialChar ? 1 : 0);

            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // With a 1080 px shorter side and 16 dp equal to 48 px, width is 1080 − 96 = 984, and
            // paddingH is 984 / 27 = 36.
            int width = Math.min(dm.widthPixels, dm.heightPixels) - DensityUtils.dpToPx(16.0f, dm) * 2;
            int paddingH = width / 27;

            pagedView.setPadding(paddingH, 0, paddingH, 0);

            // Continuing the example, cellWidth = (984 − 72) / 4 rows = 228, and h = (int)(228 ×
            // 1.2 × 5) / 5 = 1368 / 5 = 273, about 1.2 × cellWidth.
            int cellWidth = (width - (paddingH * 2)) / this.rows;
            int h = (int) (cellWidth * 1.2f * this.columns) / this.columns;

            for (int p = 0; p < pageCount; p++) {
                PageLayout page = new PageLayout(this);
                // Every page gets the same grid, including a partial last page.
                page.setGrid(this.rows, this.columns, cellWidth, h);
                this.pagedView.addView(page);
            }

            DisplayMetrics dm2 = getResources().getDisplayMetrics();
            // Tiles use the full shorter side without the margins subtracted above, so localWidth
            // is 1080 / 4 = 270 against a 228 px cell in the example.
            width = Math.min(dm2.widthPixels, dm2.heightPixels);

            int itemCount = 0;
            // Only the first page is filled here, so refresh() inflates at most columns × rows
            // tiles; PageFillRunnable inflates the rest later.
            PageLayout firstPage = (PageLayout) pagedView.getChildAt(0);
            if (firstPage != null) {
                // A list of 7 apps fills only 7 cells and leaves the rest of the page empty.
                for (int i = 0; i < this.columns * this.rows && itemCount < sAllApps.size(); i++, itemCount++) {
                    AppInfo app = sAllApps.get(itemCount);
                    View itemView = LayoutInflater.from(this).inflate(R.layout.page_item_app, firstPage, false);
                    ImageView check = itemView.findViewById(R.id.iv_check);
                    ImageView icon = itemView.findViewById(R.id.iv_icon);
                    TextView name = itemView.findViewById(R.id.tv_name);
                    int localWidth = (width / 4);

                    PageLayout.LayoutParams lp = new PageLayout.LayoutParams(i % this.rows, i / this.rows);
                    
                    lp.height = (localWidth);
                    lp.width = (localWidth);

                    itemView.measure(View.MeasureSpec.makeMeasureSpec(localWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(localWidth, View.MeasureSpec.EXACTLY));
                    itemView.setTag(app);

                    check.setImageResource(app.selected ? R.drawable.iconfont_radio_on : R.drawable.iconfont_radio_off);

                    icon.setImageBitmap(app.iconBitmap);
                    name.setText(app.title);

                    itemView.setOnClickListener(new AppToggleListener(this, app, check));

                    firstPage.addView(itemView, lp);
                }
            }

            // The delayed fill is posted only when a second page exists; populatePages continues
            // from index columns × rows.
            if (this.pagedView.getChildCount() > 1) {
                this.pagedView.postDelayed(new PageFillRunnable(this), 500);
            }
            // Posted without delay, this runs ahead of the 500 ms page fill, reapplying the grid
            // sizes and requesting layout.
            this.pagedView.post(new PageLayoutUpdater(this, pageCount, cellWidth, h));
            this.pagedView.setParentView((View) this.pagedView.getParent());
        }

        if (!TextUtils.isEmpty(this.title)) {
            // This count is the size of the incoming selection; later taps update the text through
            // selectionListener.updateTitle().
            this.titleView.setText(this.title + " (" + selectedComponents.size() + "/" + SelectAppsActivity.sAllApps.size() + ")");
        }
        loadingView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented in onCreate only when a title is given. isLimitReached compares the selected
     * count with maxCount, and updateTitle writes the "title (selected/total)" text.
     */
    public interface SelectionListener {
        boolean isLimitReached();

        void updateTitle();
    }

    /**
     * Loads launchable apps off the main thread when the cache is empty, then calls refresh() on
     * the main thread. The activity is held weakly, so a closed activity can be collected; each
     * phase reads the reference once and does nothing if it is gone.
     */
    public static final class AppLoadTask extends AsyncTask<Void, Void, Void> {
        WeakReference<SelectAppsActivity> activityRef;

        public AppLoadTask(SelectAppsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final Void doInBackground(Void... voids) {
            SelectAppsActivity activity = this.activityRef.get();
            // Loading happens only while the shared cache is still empty, so a task queued behind
            // another only triggers refresh().
            if ((SelectAppsActivity.getAllApps() == null || SelectAppsActivity.getAllApps().size() <= 0) && activity != null) {
                // The buffer is cleared so a repeated run cannot add entries twice.
                SelectAppsActivity.getApps(activity).clear();
                if (Utilities.LAUNCHER_APPS_AVAILABLE) {
                    // This lists launcher activities of all packages for the current user profile
                    // only.
                    List<LauncherActivityInfo> apps = ((LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE)).getActivityList(null, Process.myUserHandle());
                    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                    for (int i = 0; i < apps.size(); i++) {
                        LauncherActivityInfo launcherActivityInfo = apps.get(i);
                        // Each entry gets an intent with FLAG_ACTIVITY_NEW_TASK that targets its
                        // component; the package filter below reads that component.
                        AppInfo app = new AppInfo(launcherActivityInfo.getLabel().toString(), Utilities.createIconBitmap(launcherActivityInfo.getIcon(dm.densityDpi), activity), launcherActivityInfo.getUser(), new Intent().setComponent(launcherActivityInfo.getComponentName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), launcherActivityInfo.getComponentName());
                        if (activity.selectedComponents.contains(launcherActivityInfo.getComponentName())) {
                            app.selected = true;
                        }
                        if (SelectAppsActivity.getApps(activity) == null) {
                            return null;
                        }
                        SelectAppsActivity.getApps(activity).add(app);
                    }
                } else {
                    // The fallback queries activities that handle MAIN with the LAUNCHER category,
                    // and leaves the user handle null.
                    PackageManager pm = activity.getPackageManager();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    List<ResolveInfo> appInfoList = pm.queryIntentActivities(intent, 0);
                    for (int i = 0; i < appInfoList.size(); i++) {
                        ResolveInfo info = appInfoList.get(i);
                        // Entries without activityInfo are skipped.
                        if (info.activityInfo != null) {
                            ComponentName componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                            AppInfo app = new AppInfo(info.loadLabel(pm).toString(), Utilities.createIconBitmap(info.loadIcon(pm), activity), null, new Intent().setComponent(componentName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), componentName);
                            if (activity.selectedComponents.contains(componentName)) {
                                app.selected = true;
                            }
                            SelectAppsActivity.getApps(activity).add(app);
                        }
                    }
                }
                // Sorting here, on the worker thread, puts the lists copied below in display
                // order.
                Collections.sort(SelectAppsActivity.getApps(activity), new AppComparator());

                // This is the same lock onCreate clones under, so a clone never sees a half-filled
                // list.
                synchronized (AppInfo.allApps) {
                    // The shared list is seeded only if it is still empty, so a second run cannot
                    // add duplicates.
                    if (AppInfo.allApps.size() == 0) {
                        ArrayList<AppInfo> appsClone = new ArrayList<>(SelectAppsActivity.getApps(activity));
                        AppInfo.allApps.addAll(appsClone);
                    }
                    // sAllApps is filled in place rather than replaced. onCreate's package filter
                    // ran on the empty list, so it is applied here.
                    if (SelectAppsActivity.getAllApps() != null && SelectAppsActivity.getAllApps().size() == 0) {
                        // onCreate filtered the still empty list, so the filter is applied here.
                        String filterPkgs = activity.getIntent().getStringExtra("extra_filter_pkgs");
                        for (AppInfo app : SelectAppsActivity.getApps(activity)) {
                            // An app is kept when there is no filter, when it has no intent, or
                            // when its package plus ';' is absent from the filter string.
                            if (TextUtils.isEmpty(filterPkgs) || app.intent == null
                                    || !filterPkgs.contains(app.intent.getComponent().getPackageName() + ";")) {
                                SelectAppsActivity.getAllApps().add(app);
                            }
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the main thread; refresh() is skipped when the activity was collected or its
         * adapter was never set.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            SelectAppsActivity activity = this.activityRef.get();
            if (activity != null && activity.adapter != null) {
                activity.refresh();
            }
        }
    }

    /**
     * Orders apps: selected first, then entries with a null componentName, then by trimmed title.
     * Titles starting with a Latin letter compare as they are; others go through PinyinHelper.
     * The comparison uses the default-locale Collator, and ties are broken by component name.
     */
    public static final class AppComparator implements Comparator<AppInfo> {

        @Override
        public final int compare(AppInfo lhs, AppInfo rhs) {
            // Selected sorts before unselected: when lhs is selected and rhs is not, the result is
            // -1.
            if (lhs.selected != rhs.selected) {
                return lhs.selected ? -1 : 1;
            }
            // Two null components compare equal, and a null one sorts before any non-null one.
            if (lhs.componentName == null) {
                return rhs.componentName == null ? 0 : -1;
            }
            if (rhs.componentName == null) {
                return 1;
            }
            String title1 = lhs.title;
            String key1;
            if (title1 == null) {
                title1 = "";
            } else {
                title1 = title1.trim();
            }
            if (title1.length() == 0) {
                key1 = "";
            } else {
                char firstChar = title1.substring(0, 1).charAt(0);
                // A title whose first character is not an ASCII letter, for example a digit, is
                // compared by its PinyinHelper key; "Maps" is compared as "Maps".
                if (!(firstChar >= 'a' && firstChar <= 'z') && (firstChar < 'A' || firstChar > 'Z')) {
                    key1 = PinyinHelper.getInstance().toPinyin(title1);
                } else {
                    key1 = title1;
                }
            }

            String key2;
            String title2 = rhs.title;
            if (title2 == null) {
                title2 = "";
            } else {
                title2 = title2.trim();
            }
            if (title2.length() == 0) {
                key2 = "";
            } else {
                char firstChar = title2.substring(0, 1).charAt(0);
                if (!(firstChar >= 'a' && firstChar <= 'z') && (firstChar < 'A' || firstChar > 'Z')) {
                    key2 = PinyinHelper.getInstance().toPinyin(title2);
                } else {
                    key2 = title2;
                }
            }

            int compare = Collator.getInstance().compare(key1, key2);
            if (compare == 0) {
                // Equal keys, for example two apps both titled "Mail", fall back to component
                // order, so distinct components always get a fixed order.
                return this.keyCompare(lhs, rhs);
            }
            return compare;
        }

        /**
         * 通过包名和Activity名比较
         */
        protected final int keyCompare(final AppInfo lhs, AppInfo rhs) {
            // Both componentNames are non-null here, because compare() has already returned for
            // null ones.
            return (lhs.componentName).compareTo(rhs.componentName);
        }
    }
}
