/*
 * Builds the home screen from the launcher layout: a workspace of widgets, a dock whose button
 * opens a list of widget kinds, and a drag layer that also holds the side bar and the App Library.
 * Dropping a kind places it, starts its settings screen, or both, using ids from allocateWidgetId.
 * A settings screen's answer returns either as a broadcast to mWidgetReceiver or through
 * onActivityResult. Folders open as a dialog and are refilled through two app pickers, with
 * mAppsFolderId linking a picker's result to its folder. Receivers and the widget host are
 * registered and released in matching lifecycle callbacks.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.dalnorio.lib.base.widgets.BatteryChangeReceiver;
import com.dalnorio.lib.framewidget.FrameEditActivity;
import com.midelor.compat.ComponentKey;
import com.midelor.photoframe.SelectRahmenActivity;
import com.tortadex.edit.EditActivity;
import com.welrovan.editlib.ChangeIconSelectActivity;
import com.welrovan.os14.launcher.folder.FolderSuperConfigActivity;
import com.welrovan.os14.launcher.guide.SetDefaultLauncherActivity;
import com.welrovan.os14.launcher.library.LibraryController;
import com.welrovan.os14.launcher.util.FileUtil;
import com.welrovan.os14.notificationtoolbar.NotificationToolbarMoreActivity;
import com.welrovan.os14.slidingmenu.BaseActivity;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;
import com.welrovan.os14.widget.clock.ClockSettingActivity;
import com.welrovan.os14.widget.flip.FlipWidgetView;
import com.welrovan.os14.widget.search.SelectSearchStyleActivity;
import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.select.activities.SelectAppsActivity;
import com.welrovan.sidebar.EyeProtectionActivity;
import com.welrovan.theme.store.ThemePreviewActivity;
import com.welrovan.theme.store.ThemeStoreHelper;
import com.welrovan.toolboxlib.ToolboxLibActivity;

import java.io.IOException;
import java.util.ArrayList;

import app.blur.BlurWallpaperProvider;
import app.listeners.SwitchClickListener;
import app.support.DensityUtils;
import app.widget.FrameWidgetHostView;
import prefs.PreferenceHelper;
import u4.AppInfo;

/**
 * The home screen: a page of widgets, a dock with the button that opens the widgets view, and
 * the receivers that place a widget once its settings screen has been answered.
 */
public class Launcher extends BaseActivity {
    /**
     * Identifies this activity's AppWidgetHost to the system. The same value must be used on every
     * run to reach the same host's widgets.
     */
    private static final int APPWIDGET_HOST_ID = 1024;
    /** The folder's app pickers: all its apps, and one empty place; mAppsFolderId is the folder asked for. */
    private static final int REQUEST_FOLDER_APPS = 4002;
    private static final int REQUEST_FOLDER_PLACE = 4003;
    /**
     * Set just before either folder picker starts, because neither picker's result names the
     * folder. A second pick started before the first answers overwrites it.
     */
    private long mAppsFolderId;
    /**
     * Request code of the side bar's wallpaper screen, whose result carries a file path under
     * "wallpaper_item".
     */
    private static final int REQUEST_PICK_WALLPAPER = 24205;

    public Workspace mWorkspace;
    public BlurWallpaperProvider mBlurWallpaperProvider;
    private LibraryController mLibraryController;
    private AppsCustomizeTabHost mAppsCustomizeTabHost;
    private DragLayer mDragLayer;
    private Hotseat mHotseat;
    private LinearLayout mWidgetsView;
    /**
     * Host for the launcher's own widget kinds, exposed through getKKWidgetHost.
     */
    private LauncherKKWidgetHost mKKWidgetHost;
    private AppWidgetHost mAppWidgetHost;
    /**
     * Registered in onStart and released in onStop, so it receives battery changes only while the
     * screen is visible.
     */
    private final BatteryChangeReceiver mBatteryChangeReceiver = new BatteryChangeReceiver();

    /**
     * A clock is placed once its theme is picked after a drop; a search widget once its style is
     * picked after a drop, and its view is made again after an edit.
     */
    private final BroadcastReceiver mWidgetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only two actions are registered, so every other broadcast reaching here is the
            // search action.
            if ("action_clock_view_update".equals(intent.getAction())) {
                if (intent.getBooleanExtra("extra_is_drop_widget", false)) {
                    // The clock's id is allocated only now, after its theme is chosen. dropWidget
                    // started the theme screen without one.
                    mWorkspace.addWidget(LauncherKKWidgetHost.TYPE_CLOCK, allocateWidgetId());
                }
            } else {
                // -1 when the extra is missing.
                int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                // A drop adds a new search widget under the id taken at drop time, which made the
                // round trip through the style screen. Otherwise the existing widget with that id
                // is rebuilt.
                if (intent.getBooleanExtra("is_drop_widget", false)) {
                    mWorkspace.addWidget(LauncherKKWidgetHost.TYPE_SEARCH, widgetId);
                } else {
                    mWorkspace.rebindWidget(widgetId);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a static flag, so it holds for the whole process from here on.
        DensityUtils.useBlurWallpaper = true;
        mBlurWallpaperProvider = BlurWallpaperProvider.getInstance(this);
        mBlurWallpaperProvider.prepare();
        // All views below are looked up after inflation; before it, findViewById would return
        // null.
        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mHotseat = findViewById(R.id.hotseat);
        mWorkspace = findViewById(R.id.workspace);
        mWidgetsView = findViewById(R.id.widgets_view);
        mKKWidgetHost = new LauncherKKWidgetHost();
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        // Adds one button per widget kind. kind is final, so each listener keeps its own.
        for (final LauncherKKWidgetHost.WidgetKind kind : LauncherKKWidgetHost.KINDS) {
            Button button = new Button(this);
            button.setText(kind.label);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list closes before the drop, since the drop may open another screen.
                    mWidgetsView.setVisibility(View.GONE);
                    dropWidget(kind);
                }
            });
            mWidgetsView.addView(button);
        }
        findViewById(R.id.widgets_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWidgetsView(true);
            }
        });
        ((RippleAnimView) findViewById(R.id.widgets_ripple)).startAnim();
        // Runs only after the hosts are made and the views found, since the workspace is handed
        // this activity.
        mWorkspace.bindWidgets(this);
        IntentFilter filter = new IntentFilter("action_clock_view_update");
        filter.addAction("action_create_search_widget_view");
        // Registered in onCreate rather than onStart, so answers broadcast by settings screens
        // arrive while this activity is stopped behind them. It is released only in onDestroy.
        registerReceiver(mWidgetReceiver, filter);
        // Needs mDragLayer, found above.
        setupPanels();
        FileUtil.checkMigrate11(this);
    }

    /**
     * The blurred side bar, opened by a swipe to the right, and the App Library, opened by a swipe
     * to the left.
     */
    private void setupPanels() {
        // Inflated with the drag layer as parent only for its layout parameters; it is not
        // attached here.
        View sideBar = getLayoutInflater().inflate(R.layout.side_bar, mDragLayer, false);
        setupSideBarRows(sideBar);
        sideBar.findViewById(R.id.side_bar_wallpapers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Launcher.this, ToolboxLibActivity.class), REQUEST_PICK_WALLPAPER);
            }
        });
        // Side bar width is 17/20 of the screen width in integer pixels: 1080 px gives 918 px.
        mSlidingMenu = new SlidingMenu(this, sideBar, getDeviceProfile().availableWidthPx * 17 / 20);
        mDragLayer.addView(mSlidingMenu);
        isSideBar = true;
        mAppsCustomizeTabHost = new AppsCustomizeTabHost(this);
        mLibraryController = new LibraryController(this);
        mLibraryController.init(new OSAppLibraryLayout(this), mAppsCustomizeTabHost);
        // Order sets priority: each gesture is offered to the sliding menu before the App Library.
        mDragLayer.setControllers(mSlidingMenu, mLibraryController);
    }

    /** The side bar's rows, each opening its screen; the theme store opens through its helper. */
    private void setupSideBarRows(View sideBar) {
        // The theme store row gets its own listener and is not part of the arrays below.
        sideBar.findViewById(R.id.side_bar_theme_store).setOnClickListener(new SwitchClickListener(new ThemeStoreHelper(this), 1));
        // rows and starts are parallel arrays: the row at index i opens the intent at index i, so
        // both must change together.
        int[] rows = {R.id.side_bar_eye_protection, R.id.side_bar_themes, R.id.side_bar_feedback, R.id.side_bar_default_home,
                R.id.side_bar_video_clip, R.id.side_bar_files, R.id.side_bar_change_icon, R.id.side_bar_notification_toolbar};
        // The feedback intent is implicit but limited to this package, so only an activity of this
        // app can answer it.
        Intent[] starts = {new Intent(this, EyeProtectionActivity.class), new Intent(this, ThemePreviewActivity.class),
                new Intent("feedback.intent.openactivity").setPackage(getPackageName()),
                new Intent(this, SetDefaultLauncherActivity.class), new Intent(this, com.videoclip.MainActivity.class),
                new Intent(this, EditActivity.class), new Intent(this, ChangeIconSelectActivity.class),
                new Intent(this, NotificationToolbarMoreActivity.class)};
        for (int i = 0; i < rows.length; i++) {
            // A final copy for the anonymous listener. Each click reuses the same Intent object.
            final Intent start = starts[i];
            sideBar.findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(start);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Widget updates are taken only between onStart and onStop.
        mAppWidgetHost.startListening();
        registerReceiver(mBatteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAppWidgetHost.stopListening();
        unregisterReceiver(mBatteryChangeReceiver);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. The ripple started there is destroyed next.
        unregisterReceiver(mWidgetReceiver);
        ((RippleAnimView) findViewById(R.id.widgets_ripple)).destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes only the top layer, in this order: widgets list, App Library, side menu.
        // super is never called, so back never finishes the home screen.
        if (mWidgetsView.getVisibility() == View.VISIBLE) {
            mWidgetsView.setVisibility(View.GONE);
        } else if (mLibraryController.mIsOpen) {
            AnimatorSet anim = LauncherAnimUtils.createAnimatorSet();
            // The set starts empty and is started only after animateToWorkspace has been given it.
            mLibraryController.animateToWorkspace(anim, 300);
            anim.start();
        } else if (mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
        }
    }

    public DeviceProfile getDeviceProfile() {
        // Makes a new profile on each call, so sizes follow the current display metrics, for
        // example after rotation.
        return new DeviceProfile(getResources().getDisplayMetrics());
    }

    /**
     * The home screen as it shows now, blurred, under the given colour.
     */
    public Bitmap getLauncherBlur(int overlayArgb) {
        DeviceProfile profile = getDeviceProfile();
        // Before the layer is laid out its size is 0, and createBitmap rejects a zero size, so the
        // display size is used instead.
        int width = mDragLayer.getWidth() > 0 ? mDragLayer.getWidth() : profile.availableWidthPx;
        int height = mDragLayer.getHeight() > 0 ? mDragLayer.getHeight() : profile.availableHeightPx;
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Draws the whole layer, panels and overlays included, into the bitmap.
        mDragLayer.draw(new Canvas(screen));
        // The copy is made mutable because the overlay is drawn onto it below, and a Canvas needs
        // a mutable bitmap.
        Bitmap blurred = mBlurWallpaperProvider.blur(screen).copy(Bitmap.Config.ARGB_8888, true);
        // drawColor blends over the blur: 0x80000000 darkens it by half, and 0 leaves it
        // unchanged.
        new Canvas(blurred).drawColor(overlayArgb);
        return blurred;
    }

    public boolean isAllAppsVisible() {
        // isShown is true only when the drawer is attached to a window and it and all its
        // ancestors are visible.
        return mAppsCustomizeTabHost.isShown();
    }

    /** The drawer takes part in no transition yet: these have nothing to tell it. */
    public void dispatchOnLauncherTransitionPrepare(View v, boolean animated, boolean toWorkspace) {
    }

    public void dispatchOnLauncherTransitionStart(View v, boolean animated, boolean toWorkspace) {
    }

    public void dispatchOnLauncherTransitionEnd(View v, boolean animated, boolean toWorkspace) {
    }

    /**
     * Opens the list of widgets that can be added.
     */
    public void showWidgetsView(boolean animated) {
        mWidgetsView.setVisibility(View.VISIBLE);
        if (animated) {
            // Alpha is reset to 0 first, so every animated opening fades in from invisible over
            // 200 ms. Without animation, alpha is left as it was.
            mWidgetsView.setAlpha(0f);
            mWidgetsView.animate().alpha(1f).setDuration(200).start();
        }
    }

    /**
     * A widget whose kind has a settings screen starts it and is placed when that screen answers;
     * the others are placed at once.
     */
    void dropWidget(LauncherKKWidgetHost.WidgetKind kind) {
        switch (kind.type) {
            case LauncherKKWidgetHost.TYPE_CLOCK:
                // No id yet: mWidgetReceiver places the clock when the theme screen answers with
                // extra_is_drop_widget.
                ClockSettingActivity.start(this, 101, true, true);
                break;
            case LauncherKKWidgetHost.TYPE_SEARCH:
                // The id is taken now and sent to the style screen, which broadcasts it back for
                // placement. It is used up even if that screen never answers.
                startSearchStyle(allocateWidgetId(), true);
                break;
            case LauncherKKWidgetHost.TYPE_PHOTO_FRAME:
                // Unlike the clock and search widgets, the frame is placed first and its picker
                // opened after, with the same id.
                int widgetId = allocateWidgetId();
                mWorkspace.addWidget(kind.type, widgetId);
                startActivity(new Intent(this, SelectRahmenActivity.class).putExtra("widget_id", widgetId).putExtra("is_drop_widget", true));
                break;
            default:
                // Kinds without a settings screen are placed at once.
                mWorkspace.addWidget(kind.type, allocateWidgetId());
        }
    }

    /**
     * Long press on a placed widget opens its settings, where it has any.
     */
    boolean editWidget(View view, ItemInfo info) {
        // Widget ids are ints from allocateWidgetId, so the (int) casts of info.id below keep
        // their value.
        switch (info.itemType) {
            case LauncherKKWidgetHost.TYPE_CLOCK:
                ClockSettingActivity.start(this, 102, false, false);
                return true;
            case LauncherKKWidgetHost.TYPE_SEARCH:
                startSearchStyle((int) info.id, false);
                return true;
            // For this kind the view must be a FlipWidgetView, and for TYPE_FRAME a
            // FrameWidgetHostView, or the cast throws ClassCastException.
            case LauncherKKWidgetHost.TYPE_FLIP:
                ((FlipWidgetView) view).showConfigSheet();
                return true;
            case LauncherKKWidgetHost.TYPE_PHOTO_FRAME:
                startActivity(new Intent(this, SelectRahmenActivity.class).putExtra("widget_id", (int) info.id));
                return true;
            case LauncherKKWidgetHost.TYPE_FRAME:
                FrameEditActivity.FrameEditLauncher.INSTANCE.start(this, (int) info.id, ((FrameWidgetHostView) view).getFrameName());
                return true;
            case LauncherKKWidgetHost.TYPE_FOLDER:
                FolderSuperConfigActivity.Companion.start(this, (FolderInfo) info);
                return true;
            default:
                // Kinds without settings return false, leaving the long press unhandled.
                return false;
        }
    }

    /**
     * The folder's settings screen answers with the folder's id and its new cells; the folder's app
     * pickers with its apps; the side bar's wallpaper picker with the path of the wallpaper to set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing extra gives folder id -1 and a size of 4 by 1.
        if (requestCode == 24204 && resultCode == RESULT_OK && data != null) {
            mWorkspace.resizeItem(data.getIntExtra("folder_id", -1), data.getIntExtra("spanX", 4), data.getIntExtra("spanY", 1));
        } else if (requestCode == REQUEST_FOLDER_APPS && resultCode == RESULT_OK && data != null) {
            // The picker's selection replaces the folder's apps.
            mWorkspace.setFolderApps(mAppsFolderId, data.<ComponentName>getParcelableArrayListExtra("extra_selected"));
        } else if (requestCode == REQUEST_FOLDER_PLACE && resultCode == RESULT_OK && data != null) {
            // The place picker answers with ComponentKeys, and only their component names are
            // kept.
            ArrayList<ComponentName> apps = new ArrayList<>();
            for (ComponentKey key : data.<ComponentKey>getParcelableArrayListExtra("intent_key_apps")) {
                apps.add(key.componentName);
            }
            mWorkspace.setFolderApps(mAppsFolderId, apps);
        } else if (requestCode == REQUEST_PICK_WALLPAPER && resultCode == RESULT_OK && data != null) {
            try {
                // The path is decoded into a bitmap and set as the system wallpaper. An
                // IOException is only printed, leaving the wallpaper as it was.
                WallpaperManager.getInstance(this).setBitmap(BitmapFactory.decodeFile(data.getStringExtra("wallpaper_item")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a folder: the list of its apps, a tap starts one; its button chooses the folder's apps.
     */
    public void openFolder(final FolderInfo info) {
        // labels and apps are built by the same index, so dialog item i is folder app i.
        CharSequence[] labels = new CharSequence[info.contents.size()];
        final ArrayList<ComponentName> apps = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            labels[i] = info.contents.get(i).label;
            apps.add(info.contents.get(i).componentName);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.widget_folder)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog lists only existing apps, so a tap here always launches
                        // rather than opening the place picker.
                        startFolderPlace(info, which);
                    }
                })
                .setPositiveButton(R.string.folder_choose_apps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Recorded for onActivityResult, which gets no folder id back.
                        mAppsFolderId = info.id;
                        SelectAppsActivity.startFromLauncher(Launcher.this, getString(R.string.widget_folder), apps, null, REQUEST_FOLDER_APPS, false);
                    }
                })
                .show();
    }

    /**
     * Starts the app at a place of the folder; an empty place starts the app list that fills it.
     */
    public void startFolderPlace(FolderInfo info, int place) {
        // A place inside contents launches that app in a new task. A higher place is an empty
        // slot.
        if (place < info.contents.size()) {
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(info.contents.get(place).componentName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // The current apps are sent as ComponentKeys of this user.
        ArrayList<ComponentKey> apps = new ArrayList<>();
        for (AppInfo app : info.contents) {
            apps.add(new ComponentKey(app.componentName, Process.myUserHandle()));
        }
        mAppsFolderId = info.id;
        // The picker may select up to the folder's cell count, so a 2 by 2 folder takes 4 apps.
        startActivityForResult(new Intent(this, ChoseAppsActivity.class).putParcelableArrayListExtra("extra_selected_apps", apps)
                .putExtra("extra_max_select", info.spanX * info.spanY).putExtra("extra_click_position", place), REQUEST_FOLDER_PLACE);
    }

    private void startSearchStyle(int widgetId, boolean isDrop) {
        // The id and drop flag go out under the same extras that mWidgetReceiver reads back.
        startActivity(new Intent(this, SelectSearchStyleActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra("is_drop_widget", isDrop));
    }

    /**
     * Ids of the launcher's own widgets count up from 1 and are never given twice.
     */
    public int allocateWidgetId() {
        // The counter lives in its own preferences file, so ids keep counting up across restarts.
        SharedPreferences prefs = getSharedPreferences("launcher_workspace", MODE_PRIVATE);
        int id = prefs.getInt("next_widget_id", 1);
        // The first call returns 1 and stores 2. apply writes to disk later but updates memory at
        // once, so the next call already reads 2.
        prefs.edit().putInt("next_widget_id", id + 1).apply();
        return id;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public Hotseat getHotseat() {
        return mHotseat;
    }

    public LauncherKKWidgetHost getKKWidgetHost() {
        return mKKWidgetHost;
    }

    public AppWidgetHost getAppWidgetHost() {
        return mAppWidgetHost;
    }

    public SharedPreferences getSharedPrefs() {
        // Settings come from the PreferenceHelper file, separate from the launcher_workspace
        // counter.
        return PreferenceHelper.getInstance(this).getPrefs(PreferenceHelper.getPrefsName(this));
    }
}
