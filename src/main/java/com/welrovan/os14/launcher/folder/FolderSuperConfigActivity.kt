/*
 * Lets the user configure one super folder: a live FolderSuperLayout preview sits above a
 * four-column list of grid-size choices, a swipe-gesture toggle and downloadable backgrounds. The
 * folder arrives through the static sFolderInfo, which start sets before launch and onDestroy
 * clears, so click handlers and saveConfig depend on it. onCreate fetches a remote background
 * config into folderBgItems, and initData combines it with fixed header and grid rows into the
 * items list that CfgAdapter shows. Picks update the preview, swipeOpenGesture and folderBgItem;
 * OK stores them under per-folder preference keys and returns the preview's spans as the result.
 */
package com.welrovan.os14.launcher.folder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.support.DensityUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welrovan.os14.launcher.FolderInfo
import com.welrovan.os14.launcher.Launcher
import com.welrovan.os14.launcher.R
import com.welrovan.os14.launcher.databinding.FolderSuperConfigMainLayoutBinding
import com.welrovan.os14.launcher.databinding.FolderSuperConfigSectionBackgroundBinding
import com.welrovan.os14.launcher.databinding.FolderSuperConfigSectionGridBinding
import com.welrovan.os14.launcher.databinding.FolderSuperConfigSectionSwipeActionBinding
import com.welrovan.os14.launcher.databinding.FolderSuperConfigSectionTitleBinding
import com.welrovan.os14.launcher.databinding.FolderSuperConfigTabLayoutBinding
import com.welrovan.os14.launcher.databinding.FolderSuperConfigViewPagerBinding
import com.lib.request.NodeBean
import com.lib.request.PrefUtils
import com.lib.request.Request
import prefs.PreferenceHelper
import java.io.File

class FolderSuperConfigActivity : AppCompatActivity() {
    /**
     * Created in onCreate before the first initData call, because initData calls
     * notifyDataSetChanged on it.
     */
    lateinit var adapter: CfgAdapter
    /**
     * Null means no background was loaded or picked; saveConfig then leaves any stored background
     * untouched.
     */
    var folderBgItem: SuperFolderBgItem? = null
    /**
     * Loaded in onCreate, changed by the radio group in the swipe row, and written out by
     * saveConfig.
     */
    var swipeOpenGesture = false
    /**
     * Replaced as a whole by each fetch callback; the position of an entry here decides its left
     * offset in the item decorations.
     */
    val folderBgItems = ArrayList<SuperFolderBgItem>()
    /**
     * CfgAdapter keeps a reference to this same list, so initData clears and refills it in place
     * instead of assigning a new list.
     */
    val items = ArrayList<CfgItem>()

    /**
     * View-type codes stored in CfgItem.type; 0, used without a constant, means a section header.
     * getSpanSize and onCreateViewHolder both switch on these values, so a new type has to be
     * added to both.
     */
    val TYPE_GRID = 1
    val TYPE_BG = 2
    val TYPE_SECTION = 3
    val TYPE_TAB = 4
    val TYPE_VIEWPAGER = 5

    lateinit var binding: FolderSuperConfigMainLayoutBinding
    lateinit var folderSuperLayout: FolderSuperLayout
    lateinit var viewPagerAdapter: ViewPager2Adapter

    @SuppressLint("NotifyDataSetChanged")
    fun initData() {
        val newItems = ArrayList<CfgItem>()
        run {
            val sectionItem = CfgItem()
            sectionItem.title = resources.getString(R.string.card_style)
            sectionItem.type = 0
            newItems.add(sectionItem)
        }

        run {
            val swipeItem = SectionItem()
            swipeItem.title = "上滑手势"
            // TYPE_SECTION rows are inflated as swipe-action rows holding the radio group; that
            // holder never shows the title set here.
            swipeItem.type = TYPE_SECTION
            newItems.add(swipeItem)
        }

        run {
            val sectionItem = CfgItem()
            sectionItem.title = "Grid"
            sectionItem.type = 0
            newItems.add(sectionItem)
        }

        run {
            val gridItem = GridItem()
            gridItem.title = "4x1"
            gridItem.type = TYPE_GRID
            // Together with spanY these become the setView arguments when the option is clicked,
            // e.g. 4x2 gives setView(4, 2, true).
            gridItem.setSpanX()
            gridItem.spanY = 1
            gridItem.resourceId = R.drawable.cover_folder_grid_4x1
            newItems.add(gridItem)
        }

        run {
            val gridItem = GridItem()
            gridItem.title = "4x2"
            gridItem.type = TYPE_GRID
            gridItem.setSpanX()
            gridItem.spanY = 2
            gridItem.resourceId = R.drawable.cover_folder_grid_4x2
            newItems.add(gridItem)
        }

        run {
            val sectionItem = CfgItem()
            sectionItem.title = resources.getString(R.string.ocean_bg)
            sectionItem.type = 0
            newItems.add(sectionItem)
        }

        // Before any fetch callback has filled folderBgItems, the background section is only its
        // header.
        folderBgItems.forEach {
            val bgItem = BgItem(it)
            bgItem.type = TYPE_BG
            newItems.add(bgItem)
        }

        items.clear()
        items.addAll(newItems)

        // Needed because both the size and the content of the list can change.
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a folder nothing can be configured and every later sFolderInfo!! would throw, so
        // the activity finishes before any layout is set.
        if (null == sFolderInfo) {
            finish()
            return
        }
        // The id is converted with toInt here and in saveConfig, so the keys that are read and
        // written match.
        swipeOpenGesture = isSuperFolderSwipeOpenGesture(sFolderInfo!!.id.toInt(), this)
        folderBgItem = getSuperFolderBgItem(sFolderInfo!!.id.toInt(), this)
        binding = DataBindingUtil.setContentView(this, R.layout.folder_super_config_main_layout)
        adapter = CfgAdapter(items)
        // Inflated with the preview as parent but not attached, so it gets matching layout params;
        // it is added explicitly on the next line.
        folderSuperLayout = layoutInflater.inflate(R.layout.folder_icon_super, binding.preview, false) as FolderSuperLayout
        binding.preview.addView(folderSuperLayout)
        // Room for two cell rows plus padding, the height of the taller 4x2 option; e.g.
        // cellHeight 200 with 16 px top and bottom padding gives 432.
        binding.preview.layoutParams.height =
            binding.preview.paddingTop +
                    (binding.preview.paddingBottom + folderSuperLayout.cellHeight * 2)

        folderSuperLayout.setupShortcutItems(sFolderInfo!!)
        // A saved background is shown from cacheDir/<name>.png, the same path the background click
        // handler checks before downloading.
        folderBgItem?.let { folderSuperLayout.setBg(File(cacheDir, "${it.name}.png").path) }

        viewPagerAdapter = ViewPager2Adapter(this)

        binding.configRv.adapter = adapter
        // Four spans let full-width rows take 4 and grid or background cells take 2, so those
        // cells sit two per row.
        val gridLayoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        binding.configRv.layoutManager = gridLayoutManager
        // Headers take the full row, grid and background cells take half of it
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Type 0 headers, the swipe row and the tab and pager rows all span the full width;
            // any unknown type takes a quarter.
            override fun getSpanSize(position: Int): Int {
                return when (items[position].type) {
                    0, TYPE_SECTION, TYPE_TAB, TYPE_VIEWPAGER -> 4
                    TYPE_GRID, TYPE_BG -> 2
                    else -> 1
                }
            }
        }

        // Spreads the two background previews of a row evenly across the screen width
        binding.configRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The range check further down keeps the lookup in items within bounds.
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                adapter.apply {
                    if (getItemViewType(childAdapterPosition) == TYPE_BG) {
                        outRect.top = DensityUtils.dpToPx(8f, resources.displayMetrics)
                        outRect.bottom = DensityUtils.dpToPx(8f, resources.displayMetrics)

                        // Space left once the 280 dp of content is taken off the screen width,
                        // split three ways; e.g. a 1080 px wide screen where dpToPx(280) is 840
                        // gives diff 80.
                        val diff = (resources.displayMetrics.widthPixels - DensityUtils.dpToPx(
                            280f,
                            resources.displayMetrics
                        )) / 3

                        val cfgItem = if (childAdapterPosition < 0 || childAdapterPosition > items.lastIndex) {
                            null
                        } else {
                            items[childAdapterPosition]
                        }
                        if (null != cfgItem) {
                            cfgItem as BgItem
                            // Parity comes from the position in folderBgItems, not the adapter
                            // position, so header rows above do not shift the alternation; entries
                            // 0, 1, 2 get left offsets diff, diff/2, diff.
                            outRect.left = if (folderBgItems.indexOf(cfgItem.superFolderBgItem) % 2 == 0) {
                                diff
                            } else {
                                diff / 2
                            }
                        }
                    }
                }
            }

        })

        DensityUtils.setupStatusBar(window)
        DensityUtils.setupNavigationBar(window)

        val type = TypeToken.get(SuperFolderBgItem::class.java).type
        @Suppress("INACCESSIBLE_TYPE")
        Request.fetchReqData(
            this,
            "https://resources.example/launcher/",
            "super_folder_bg_cfg",
            "super_folder_bg",
            object : Request.Callback<SuperFolderBgItem> {
                // Copies the node's name and preview onto its resource object, because cache file
                // names and Request.setPreview read them from there. The list is not rebuilt here;
                // the initData call after fetchReqData shows whatever has been collected by then.
                override fun onResult(result: ArrayList<NodeBean<SuperFolderBgItem>>) {
                    folderBgItems.clear()
                    result.forEach { nodeBean ->
                        nodeBean.resources.name = nodeBean.name
                        nodeBean.resources.previewUrl = nodeBean.preview
                        folderBgItems.add(nodeBean.resources)
                    }
                }

                override fun onFail(t: Throwable) {
                    // On failure folderBgItems keeps whatever it already held.
                    PrefUtils.getLogTag()
                }

                // Same copying as onResult, but the list is also rebuilt, posted to the UI thread
                // because initData touches the adapter.
                override fun onUpgrade(result: ArrayList<NodeBean<SuperFolderBgItem>>) {
                    folderBgItems.clear()
                    result.forEach { nodeBean ->
                        nodeBean.resources.name = nodeBean.name
                        nodeBean.resources.previewUrl = nodeBean.preview
                        folderBgItems.add(nodeBean.resources)
                    }

                    runOnUiThread {
                        initData()
                    }
                }
            }, type
        )

        // Shows the fixed rows at once, together with any backgrounds already added by the time
        // fetchReqData returns.
        initData()

        binding.cancel.setOnClickListener {
            finish()
        }
        binding.ok.setOnClickListener {
            // saveConfig sets the result and finishes the activity itself.
            saveConfig(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared folder so a later launch without start finishes at once; click
        // handlers still attached here then return early.
        sFolderInfo = null
    }

    companion object {
        const val SUPER_FOLDER_PREF_NAME = "super_folder_pref_name"
        const val SUPER_FOLDER_BG = "super_folder_bg"
        const val SUPER_FOLDER_SWIPE_GESTURE = "super_folder_swipe_gesture"

        /**
         * Hand-off from start to onCreate; being static, the FolderInfo does not have to go
         * through the Intent.
         */
        private var sFolderInfo: FolderInfo? = null

        /**
         * Reads the JSON stored for the folder, e.g. key super_folder_bg_7 for id 7; an empty
         * value or JSON that fails to parse gives null.
         */
        fun getSuperFolderBgItem(folderId: Int, context: Context): SuperFolderBgItem? {
            val rst = PreferenceHelper.getInstance(context)
                .getString(SUPER_FOLDER_PREF_NAME, "${SUPER_FOLDER_BG}_${folderId}", "")
            if (rst.isNotEmpty()) {
                return kotlin.runCatching {
                    Gson().fromJson(rst, SuperFolderBgItem::class.java)
                }.getOrNull()
            }
            return null
        }

        /**
         * Returns false for folders that were never saved.
         */
        fun isSuperFolderSwipeOpenGesture(folderId: Int, context: Context): Boolean {
            return PreferenceHelper.getInstance(context)
                .getBoolean(SUPER_FOLDER_PREF_NAME, "${SUPER_FOLDER_SWIPE_GESTURE}_${folderId}", false)
        }

        /**
         * sFolderInfo has to be set before the launch so onCreate finds it; 24204 is the request
         * code the Launcher gets back with the result. runCatching swallows a failed launch,
         * leaving sFolderInfo set.
         */
        fun start(context: Launcher, folderInfo: FolderInfo) {
            kotlin.runCatching {
                sFolderInfo = folderInfo
                context.startActivityForResult(
                    Intent(
                        context,
                        FolderSuperConfigActivity::class.java
                    ), 24204
                )
            }
        }

        /**
         * Needs sFolderInfo to be non-null. The swipe flag is always written, but the background
         * only when one was loaded or picked, so an earlier stored background survives a save with
         * none chosen.
         */
        private fun saveConfig(activity: FolderSuperConfigActivity) {
            val folderId = sFolderInfo!!.id.toInt()
            val isSwipeOpenGesture = activity.swipeOpenGesture
            PreferenceHelper.getInstance(activity)
                .putBoolean(
                    SUPER_FOLDER_PREF_NAME,
                    "${SUPER_FOLDER_SWIPE_GESTURE}_${folderId}",
                    isSwipeOpenGesture
                )

            activity.folderBgItem?.let {
                PreferenceHelper.getInstance(activity)
                    .putString(
                        SUPER_FOLDER_PREF_NAME,
                        "${SUPER_FOLDER_BG}_${sFolderInfo!!.id.toInt()}",
                        Gson().toJson(it)
                    )
            }
            // The spans are read from the preview layout, so they reflect the grid option last
            // applied to it.
            val data = Intent().apply {
                putExtra("folder_id", sFolderInfo!!.id.toInt())
                putExtra("spanX", activity.folderSuperLayout.spanX)
                putExtra("spanY", activity.folderSuperLayout.spanY)
            }
            activity.setResult(Activity.RESULT_OK, data)
            activity.finish()
        }
    }

    /**
     * Row model: type chooses both the holder and the span width, and a resourceId of 0 means
     * there is no image to set.
     */
    open class CfgItem {
        var title: String? = null
        var type: Int = 0
        var resourceId = 0
    }

    inner class SectionItem : CfgItem()
    inner class GridItem : CfgItem() {
        var spanX: Int = 0
        var spanY: Int = 0

        /**
         * Every grid option starts as 4x1; initData then sets spanY per option.
         */
        init {
            spanX = 4
            spanY = 1
        }

        fun setSpanX() {
            spanX = 4
        }
    }

    /**
     * Wraps one fetched background; the decorations look up this same object with indexOf to find
     * its parity.
     */
    inner class BgItem(val superFolderBgItem: SuperFolderBgItem) : CfgItem()

    /**
     * Serves both the main list and each pager page. tabLayout is filled when a tab row binds and
     * read when a pager row binds, so the tab row must bind first for the two to be linked.
     */
    inner class CfgAdapter(private val cfgItems: List<CfgItem>) :
        RecyclerView.Adapter<ConfigHolder>() {
        var tabLayout: TabLayout? = null

        override fun getItemCount(): Int {
            return cfgItems.size
        }

        /**
         * The item's type value is returned unchanged as the view type, so it has to be one of the
         * codes onCreateViewHolder knows.
         */
        override fun getItemViewType(position: Int): Int {
            return cfgItems[position].type
        }

        override fun onBindViewHolder(holder: ConfigHolder, position: Int) {
            val cfgItem = cfgItems[position]

            // Branches on the holder class that onCreateViewHolder picked for the item's type.
            if (holder is SectionTitleHolder) {
                holder.titleBinding.title.text = cfgItem.title
            } else if (holder is GridHolder) {
                holder.gridBind.gridTv.text = cfgItem.title
                // Only positive ids are set on the image.
                if (cfgItem.resourceId > 0) {
                    holder.gridBind.gridIv.setImageResource(cfgItem.resourceId)
                }
                holder.gridBind.root.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Clicks are ignored once sFolderInfo has been cleared in onDestroy.
                        sFolderInfo ?: return
                        val spanX = (cfgItem as GridItem).spanX
                        val spanY = cfgItem.spanY
                        folderSuperLayout.setView(spanX, spanY, true)
                    }
                })
            } else if (holder is TabLayoutHolder) {
                tabLayout = holder.tabBinding.tabLayout
                tabLayout?.let {
                    // Tabs are removed first so rebinding does not add duplicates; the three
                    // labels match the three pages of ViewPager2Adapter.
                    it.removeAllTabs()
                    it.addTab(it.newTab().setText("4x1"))
                    it.addTab(it.newTab().setText("4x2"))
                    it.addTab(it.newTab().setText("2x2"))
                }
            } else if (holder is ViewPagerHolder) {
                val viewPager = holder.viewPagerBinding.viewPager
                viewPager.adapter = viewPagerAdapter
                // This callback and the tab listener below keep tab and page in step in both
                // directions.
                viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        tabLayout?.let {
                            it.selectTab(it.getTabAt(position))
                        }
                    }
                })
                // If no tab row has bound yet, tabLayout is null and tab taps are not wired to the
                // pager.
                tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        val index = tab.position
                        viewPager.setCurrentItem(index, true)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }
                })
            } else if (holder is BgHolder) {
                // Rows of type TYPE_BG are always BgItems, so the cast holds; name and previewUrl
                // are filled by the fetch callbacks.
                cfgItem as BgItem
                Request.setPreview(
                    this@FolderSuperConfigActivity,
                    holder.bgBind.bgIv,
                    cfgItem.superFolderBgItem.name!!,
                    cfgItem.superFolderBgItem.previewUrl!!
                )
                holder.bgBind.root.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        sFolderInfo ?: return
                        val superFolderBgItem = cfgItem.superFolderBgItem
                        // Downloads go to <name>.tmp while the final image is <name>.png; a
                        // leftover tmp file is deleted first so the download starts from an empty
                        // file.
                        val tmpFileName = "${superFolderBgItem.name}.tmp"
                        val imageFileName = "${superFolderBgItem.name}.png"
                        val tmpFile = File(cacheDir, tmpFileName)
                        if (tmpFile.exists() && tmpFile.isFile) {
                            tmpFile.delete()
                        }
                        val imageFile = File(cacheDir, imageFileName)
                        // A cached image is applied at once and recorded as the choice that
                        // saveConfig will store.
                        if (imageFile.exists() && imageFile.isFile) {
                            folderBgItem = superFolderBgItem
                            folderSuperLayout.setBg(imageFile.path)
                            return
                        }
                        // Otherwise the image is downloaded, and the callback receives the final
                        // .png path along with the item.
                        Request.downloadResource(
                            context = this@FolderSuperConfigActivity,
                            url = superFolderBgItem.download_url!!,
                            file = tmpFile,
                            callback = ImageDownloadCallback(cfgItem, this@FolderSuperConfigActivity, imageFile)
                        )
                    }
                })
            } else if (holder is SwipeActionHolder) {
                // The saved state is checked before the listener is installed; from then on the
                // listener records only the user's choices.
                holder.bind.actionGroup.check(
                    if (swipeOpenGesture) {
                        R.id.open_gesture
                    } else {
                        R.id.no_gesture
                    }
                )

                holder.bind.actionGroup.setOnCheckedChangeListener { group, checkedId ->
                    swipeOpenGesture = checkedId == R.id.open_gesture
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigHolder {
            // Maps each view-type code to its binding and holder; unknown types fall back to a
            // plain row using the title layout.
            return if (viewType == 0) {
                val bind = FolderSuperConfigSectionTitleBinding.inflate(layoutInflater, parent)
                SectionTitleHolder(bind)
            } else if (viewType == TYPE_GRID) {
                val bind = FolderSuperConfigSectionGridBinding.inflate(layoutInflater, parent)
                GridHolder(bind)
            } else if (viewType == TYPE_BG) {
                val bind = FolderSuperConfigSectionBackgroundBinding.inflate(layoutInflater, parent)
                BgHolder(bind)
            } else if (viewType == TYPE_SECTION) {
                val bind = FolderSuperConfigSectionSwipeActionBinding.inflate(layoutInflater, parent)
                SwipeActionHolder(bind)
            } else if (viewType == TYPE_TAB) {
                val tabBind = FolderSuperConfigTabLayoutBinding.inflate(layoutInflater, parent)
                TabLayoutHolder(tabBind)
            } else if (viewType == TYPE_VIEWPAGER) {
                val pagerBind = FolderSuperConfigViewPagerBinding.inflate(layoutInflater, parent)
                ViewPagerHolder(pagerBind)
            } else {
                val sectionBinding = FolderSuperConfigSectionTitleBinding.inflate(layoutInflater, parent)
                ConfigHolder(sectionBinding.root)
            }
        }

    }

    /**
     * Common base so one adapter can return every row holder.
     */
    open inner class ConfigHolder(private val view: View) : RecyclerView.ViewHolder(view)
    inner class SectionTitleHolder(val titleBinding: FolderSuperConfigSectionTitleBinding) :
        ConfigHolder(titleBinding.root)

    inner class SwipeActionHolder(val bind: FolderSuperConfigSectionSwipeActionBinding) :
        ConfigHolder(bind.root)

    inner class GridHolder(val gridBind: FolderSuperConfigSectionGridBinding) :
        ConfigHolder(gridBind.root)

    inner class TabLayoutHolder(val tabBinding: FolderSuperConfigTabLayoutBinding) :
        ConfigHolder(tabBinding.tabLayout)

    inner class ViewPagerHolder(val viewPagerBinding: FolderSuperConfigViewPagerBinding) :
        ConfigHolder(viewPagerBinding.viewPager)

    inner class BgHolder(val bgBind: FolderSuperConfigSectionBackgroundBinding) :
        ConfigHolder(bgBind.root)

    /**
     * Page holder whose whole view is the page's RecyclerView.
     */
    inner class PagerHolder(val rv: RecyclerView) : RecyclerView.ViewHolder(rv)
    inner class ViewPager2Adapter(private val context: Context) : RecyclerView.Adapter<PagerHolder>() {


        override fun getItemCount(): Int {
            // A fixed count of three pages, matching the three tabs.
            return 3
        }

        /**
         * Each bind creates a fresh list and CfgAdapter for the page, filled from folderBgItems as
         * it is at bind time; later changes to folderBgItems reach a page only when it binds
         * again.
         */
        override fun onBindViewHolder(holder: PagerHolder, position: Int) {
            val newItems = ArrayList<CfgItem>()
            val pageAdapter = CfgAdapter(newItems)
            // Every page currently lists the same background items
            when (position) {
                0 -> {
                    folderBgItems.forEach {
                        val bgItem = BgItem(it)
                        bgItem.type = TYPE_BG
                        newItems.add(bgItem)
                    }
                }

                1 -> {
                    folderBgItems.forEach {
                        val bgItem = BgItem(it)
                        bgItem.type = TYPE_BG
                        newItems.add(bgItem)
                    }
                }

                2 -> {
                    folderBgItems.forEach {
                        val bgItem = BgItem(it)
                        bgItem.type = TYPE_BG
                        newItems.add(bgItem)
                    }
                }
            }
            holder.rv.adapter = pageAdapter
            val gridLayoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
            holder.rv.layoutManager = gridLayoutManager
            // Same span rules as the main list: backgrounds take half a row.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (newItems[position].type) {
                        0, TYPE_SECTION, TYPE_TAB, TYPE_VIEWPAGER -> 4
                        TYPE_GRID, TYPE_BG -> 2
                        else -> 1
                    }
                }
            }

            holder.rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val childAdapterPosition = parent.getChildAdapterPosition(view)
                    pageAdapter.apply {
                        if (getItemViewType(childAdapterPosition) == TYPE_BG) {
                            outRect.top = DensityUtils.dpToPx(8f, resources.displayMetrics)
                            outRect.bottom = DensityUtils.dpToPx(8f, resources.displayMetrics)

                            val diff = (resources.displayMetrics.widthPixels - DensityUtils.dpToPx(
                                280f,
                                resources.displayMetrics
                            )) / 3

                            val cfgItem = if (childAdapterPosition < 0 || childAdapterPosition > newItems.lastIndex) {
                                null
                            } else {
                                newItems[childAdapterPosition]
                            }
                            if (null != cfgItem) {
                                cfgItem as BgItem
                                // Same parity rule as the main list, based on the position in
                                // folderBgItems.
                                outRect.left = if (folderBgItems.indexOf(cfgItem.superFolderBgItem) % 2 == 0) {
                                    diff
                                } else {
                                    diff / 2
                                }
                            }
                        }
                    }
                }

            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerHolder {
            // The root of folder_pager has to be a RecyclerView, or this cast throws.
            val view = layoutInflater.inflate(R.layout.folder_pager, parent, false) as RecyclerView
            return PagerHolder(view)
        }

    }
}
