/*
 * Lets the user choose a frame design for one widget id and fill its photo slots, then saves the
 * choice. FrameEditLauncher starts the activity with the widget id and frame name. onCreate
 * restores the stored photo path, builds the FrameAdapter grid and asks Request for the frame
 * list; FrameListCallback fills frameItems and swaps in the matching bean. A 24318 result (photos
 * picked) opens NewCropPhotoActivity with the pending slot's mask, and its 24317 result fills that
 * slot. saveSelection writes the preferences keyed by widget id, deletes the temporary files and
 * finishes.
 */
package com.dalnorio.lib.framewidget

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toFile
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.listeners.SwitchClickListener
import callbacks.SwitchCallback

import bindings.ItemBinding
import bindings.MainBinding

import com.google.gson.reflect.TypeToken
import com.welrovan.os14.launcher.Launcher
import com.lib.request.NodeBean
import com.lib.request.Request
import com.midelor.photoframe.NewCropPhotoActivity

import app.support.DensityUtils

import frame.widget.FrameWidgetView
import frameview.InsetsListener
import frameview.ItemClickListener

import java.io.File

import kotlin.jvm.internal.Ref

import app.theme.CategoryClickListener

class FrameEditActivity : AppCompatActivity() {
    /**
     * Stays -1 until onCreate reads "widget_id"; it is part of every preference key written in
     * saveSelection and read in onCreate.
     */
    private var widgetId = -1
    lateinit var binding: MainBinding
    lateinit var widgetView: FrameWidgetView
    /**
     * Must be "Frame" followed by an integer: FrameAdapter parses the suffix with toInt, and
     * FrameListCallback only matches "Frame12" and "Frame17".
     */
    var frameType = "Frame17"
        private set
    /**
     * Starts as a placeholder holding only the requested frame_name; FrameListCallback replaces it
     * with the fetched bean of that name.
     */
    var frameWidget: FrameWidgetBean? = null
    /**
     * Fetched beans of the current frame type, listed by the adapter after items.
     */
    var frameItems: ArrayList<Any> = ArrayList()
        private set
    /**
     * Path stored for this widget, loaded in onCreate; saveSelection deletes this file after
     * storing widgetView's current path.
     */
    var photoPath = ""
        private set
    /**
     * The last list handled by FrameListCallback; a new list of the same size is ignored.
     */
    private var nodeList: ArrayList<NodeBean<FrameWidgetBean>>? = null
    /**
     * Cropped and source photo URIs from each crop result, deleted in saveSelection.
     */
    private val tempUris = ArrayList<Uri>()

    companion object {
        const val DEFAULT_VALUE = 0
        @JvmStatic
        fun saveSelection(activity: FrameEditActivity, value: String) {

            // Save the selection to SharedPreferences
            val sp = activity.getSharedPreferences("widget_box_pref", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString("frame_widget_${activity.widgetId}_widget_id", value)
            activity.frameWidget?.apply { editor.putString("frame_widget_${activity.widgetId}_frame_name", frame_name) }
            editor.putString("frame_widget_${activity.widgetId}_photo_path", activity.widgetView.photoPath)
            editor.apply()

            activity.apply {
                if (photoPath.isNotEmpty()) {
                    // deleteFile takes a name in the app's private files directory.
                    deleteFile(photoPath)
                }
                for (uri in tempUris) {
                    // toFile throws for a Uri that is not a file Uri; runCatching skips such
                    // entries.
                    runCatching {
                        uri.toFile().apply {
                            if (exists()) delete()
                        }
                    }
                }
                binding.panel.visibility = View.GONE
                finish()
            }
        }

        fun getNodeList(activity: FrameEditActivity): ArrayList<NodeBean<FrameWidgetBean>>? {
            return activity.nodeList
        }

        fun setNodeList(activity: FrameEditActivity, list: ArrayList<NodeBean<FrameWidgetBean>>) {
            activity.nodeList = list
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Crop result: the returned URIs go into the slot still marked Uri.EMPTY.
            24317 -> {
                val widget = frameWidget ?: return
                if (resultCode == RESULT_OK) {
                    val extras = data!!.extras!!
                    val selectedCropPhotoPath = extras.getParcelable<Uri>("selected_crop_photo_path")!!
                    val selectedPhotoFilePath = data.extras!!.getParcelable<Uri>("selected_photo_file_path")!!
                    val mFrameItemCrop = widget.frame_item_crop
                    // Both URIs are queued for deletion in saveSelection.
                    tempUris.add(selectedCropPhotoPath)
                    tempUris.add(selectedPhotoFilePath)
                    for (position in mFrameItemCrop.keys) {
                        val uri = mFrameItemCrop[position]
                        // The identity check matches only the Uri.EMPTY instance itself, which
                        // marks the slot waiting for a photo.
                        if (uri === Uri.EMPTY) {
                            // Found the position that uses empty uri value!
                            mFrameItemCrop[position] = selectedCropPhotoPath
                            widget.frame_item_source[position] = selectedPhotoFilePath
                            // The single photo path is cleared now that a slot holds a crop;
                            // return stops after the first placeholder, so only one slot is
                            // filled.
                            widgetView.setPhotoPath("")
                            return
                        }
                    }
                } else {
                    // cancel
                    val mFrameItemCrop = widget.frame_item_crop
                    // Cancelled crop: placeholder slots are dropped so none stays marked;
                    // runCatching discards any exception thrown during removal.
                    runCatching {
                        for (i in mFrameItemCrop.keys) {
                            // remove the empty url item
                            if (mFrameItemCrop[i] === Uri.EMPTY) mFrameItemCrop.remove(i)
                        }
                    }
                }
            }

            // Photo-selection result: the picks go on to NewCropPhotoActivity together with the
            // mask of the pending slot.
            24318 -> {
                val widget = frameWidget ?: return
                if (resultCode == RESULT_OK) {
                    val selectResult = data!!.getStringArrayListExtra("select_result")
                    val selectResultUri = data.getParcelableArrayListExtra<Uri>("select_result_uri")
                    val cropIntent = Intent(this, NewCropPhotoActivity::class.java)
                    cropIntent.data = data.data
                    cropIntent.putExtra("is_select_images", selectResult)
                    cropIntent.putExtra("is_select_images_uri", selectResultUri)

                    val downUrl = widget.download_url
                    // Takes the text between the last "/" and the last "." of the URL, e.g.
                    // ".../packs/heart.zip" gives "heart".
                    val resSubDir = downUrl.substring(downUrl.lastIndexOf("/") + 1, downUrl.lastIndexOf("."))
                    val stringBuilder = StringBuilder()
                    val externalFilesDirs = getExternalFilesDir(null)
                    var path = File(externalFilesDirs, "res").absolutePath

                    path = stringBuilder.append(path).append("/frame_widget/$resSubDir").toString()
                    val file = File(path)

                    // Defaults to the first mask; the loop switches to the placeholder slot's
                    // mask, the last one in iteration order if there are several.
                    var maskFile = File(file, "${widget.frame_mask[0]}.png").absolutePath
                    val mFrameItemCrop = widget.frame_item_crop
                    for (position in mFrameItemCrop.keys) {
                        val uri = mFrameItemCrop[position]
                        if (uri === Uri.EMPTY) {
                            // Found the position that uses empty uri value!
                            maskFile = File(file, "${widget.frame_mask[position]}.png").absolutePath
                        }
                    }
                    cropIntent.putExtra("mask_file", maskFile)
                    // A background image is only passed when the frame has at most one size entry.
                    if (widget.size.size <= 1) {
                        cropIntent.putExtra("back_file", File(file, "${widget.frame_back}.png").absolutePath)
                    }
                    // The crop activity answers under 24317, handled above.
                    startActivityForResult(cropIntent, 24317)
                } else {
                    // cancel
                    val mFrameItemCrop = widget.frame_item_crop
                    runCatching {
                        for (i in mFrameItemCrop.keys) {
                            if (mFrameItemCrop[i] === Uri.EMPTY) mFrameItemCrop.remove(i)
                        }
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.main)
        widgetId = intent.getIntExtra("widget_id", -1)
        // The placeholder holds only the name; the fetched list later supplies the rest.
        frameWidget = FrameWidgetBean().apply {
            intent.getStringExtra("frame_name")?.let {
                frame_name = it
            }
        }
        DensityUtils.setupNavigationBar(window)
        DensityUtils.setupStatusBar(window)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener(this))
        binding.back.setOnClickListener(CategoryClickListener(this, 2))

        widgetView = FrameWidgetView(this)
        binding.widgetContainer.addView(widgetView)
        (widgetView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER

        // Falls back to "" when nothing is stored for this widget id.
        photoPath = getSharedPreferences("widget_box_pref", Context.MODE_PRIVATE).getString("frame_widget_${widgetId}_photo_path", "")!!
        widgetView.setPhotoPath(photoPath)

        val items = ArrayList<Any>()
        binding.panel.visibility = View.VISIBLE
        // The Ref holder lets FrameListCallback reach the adapter once the list arrives.
        val adapterRef = Ref.ObjectRef<FrameAdapter>().apply {
            val themeRv = binding.themeRv
            element = FrameAdapter(themeRv, this@FrameEditActivity, items)
        }
        // With frameType "Frame17" this check passes and the fetch runs.
        if (frameType.startsWith("Frame")) {
            Request.fetchReqData(
                this, "https://res.example/widgets/", "frame_cfg",
                "frame_widget", FrameListCallback(this, adapterRef), TypeToken.get(FrameWidgetBean::class.java).type
            )
        }
        binding.save.setOnClickListener(SwitchClickListener(this, 6))
    }

    /**
     * Builds a new model on each call, so saveTarget reflects the state at that moment.
     */
    fun getFrameModel() = FrameModel()

    /**
     * The save of the frame chosen from the fetched list: its target is the widget id stored with
     * it (null until such a frame is chosen); save writes the widget's snapshot, then runs the
     * callback.
     */
    inner class FrameModel {
        // The identity check fails for the placeholder from onCreate; it only passes once
        // FrameListCallback has put a fetched bean into frameWidget.
        val saveTarget: String? = if (frameItems.any { it === frameWidget }) widgetId.toString() else null

        fun save(callback: SwitchCallback) = widgetView.exportFrame(callback)
    }


    inner class FrameAdapter(view: RecyclerView, private val context: Context, private val items: ArrayList<Any>) : RecyclerView.Adapter<FrameViewHolder>() {

        private var columnMode = 1

        init {
            // E.g. "Frame17" gives 17 > 16, so mode 2 with two columns; "Frame12" gives mode 8
            // with three columns.
            this.columnMode = if (frameType.removePrefix("Frame").toInt() > 16) 2 else 8

            when (columnMode) {
                2 -> {
                    view.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
                }

                8 -> {
                    view.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
                }
            }

            view.adapter = this

            view.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)

                    //项位置
                    val position = parent.getChildAdapterPosition(view)
                    val gridLayoutManager = parent.layoutManager as GridLayoutManager?
                    //每一行展示的item数目
                    val spanCount = gridLayoutManager!!.spanCount
                    //每一个item的宽
                    val width = view.layoutParams.width
                    // 列与列之间的间距
                    val horizontalSpace = (parent.measuredWidth - spanCount * width) / (spanCount + 1)

                    when (columnMode) {
                        1 -> {
                            outRect.left = ((if (position == 0) 16f else 8f) * Resources.getSystem().displayMetrics.density).toInt()
                        }

                        2, 4, 8 -> {
                            val i = position % spanCount //项在当前行中所在的列
                            // Shifts each item within its equal span share; with the numbers
                            // above, column 0 gets 58 and column 1 gets 511 + 58 - 540 = 29. Both
                            // items then sit 58 px from each other and from the edges.
                            outRect.left = (width + horizontalSpace) * i + horizontalSpace - parent.measuredWidth / spanCount * i
                            outRect.right = 0
                            outRect.top = (8 * Resources.getSystem().displayMetrics.density).toInt()
                            outRect.bottom = outRect.top
                        }
                    }
                }
            })
        }

        /**
         * Positions below items.size show items; later positions map into frameItems.
         */
        override fun getItemCount() = items.size + frameItems.size

        override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
            val layoutParams = holder.binding.root.layoutParams
            when (columnMode) {
                2 -> {
                    // 42% of screen width at a 2:1 ratio, e.g. 1080 px gives 453 by 226.
                    val w = (0.01f * 42 * Resources.getSystem().displayMetrics.widthPixels).toInt()
                    layoutParams.width = w
                    layoutParams.height = w / 2
                }

                8 -> {
                    // Square cells 27% of the screen width wide, three per row.
                    layoutParams.width = (0.01f * 27 * Resources.getSystem().displayMetrics.widthPixels).toInt()
                    layoutParams.height = (0.01f * 27 * Resources.getSystem().displayMetrics.widthPixels).toInt()
                }

                else -> {
                    layoutParams.width = ((32f) * Resources.getSystem().displayMetrics.density).toInt()
                    layoutParams.height = ((32f) * Resources.getSystem().displayMetrics.density).toInt()
                }
            }

            holder.binding.check.visibility = View.GONE
            if (position < items.size) {
                when (items[position]) {
                    is Int -> holder.binding.iv.setImageResource(items[position] as Int)
                    is Long -> holder.binding.iv.setImageResource(items[position] as Int)
                }
            } else {
                // Offset by items.size so the first bean follows the plain items.
                val frameWidget = frameItems[position - items.size] as FrameWidgetBean
                Request.setPreview(
                    context,
                    holder.binding.iv,
                    frameWidget.frame_name,
                    frameWidget.frame_preview
                )

                // FrameWidgetBean does not override equals, so the check mark shows only on the
                // very bean held in frameWidget.
                holder.binding.check.visibility = if (frameWidget == this@FrameEditActivity.frameWidget) View.VISIBLE else View.GONE
            }
            holder.binding.iv.setOnClickListener(ItemClickListener(this@FrameEditActivity, position, this))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
            // Inflates with the activity's base context instead of the parent's context.
            val binding = DataBindingUtil.inflate<ItemBinding>(LayoutInflater.from(this@FrameEditActivity.baseContext), R.layout.item, parent, false)
            return FrameViewHolder(binding)
        }
    }

    inner class FrameViewHolder(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Passes the two extras that onCreate reads: "widget_id" and "frame_name".
     */
    object FrameEditLauncher {
        fun start(context: Launcher, appWidgetId: Int, frameName: String) {
            val launch = Intent(context, FrameEditActivity::class.java)
            launch.putExtra("widget_id", appWidgetId)
            launch.putExtra("frame_name", frameName)
            context.startActivity(launch)
        }
    }
}
