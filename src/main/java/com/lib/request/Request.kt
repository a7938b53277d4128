/*
 * Serves cached request data and remote preview images, and loads both through one shared OkHttp
 * client. fetchReqData hands back the JSON cached on disk at once, then asks the server with the
 * saved version and replaces the cache and version when newer data arrives. setPreview looks for
 * an already unpacked preview image; otherwise it registers the ImageView in pendingViews under
 * the zip URL and starts a download task. applyPreviewToViews downloads and unpacks that zip,
 * loads the image into each view still tagged with the URL, then removes the entry. Every access
 * to pendingViews happens inside synchronized(pendingViews).
 */
package com.lib.request

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.WorkerThread
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.request.interceptor.DecryptInterceptor
import com.lib.request.interceptor.NetInterceptor
import com.lib.request.interceptor.NoNetInterceptor
import com.lib.request.interceptor.UnzipInterceptor
import com.lib.request.services.NodeService
import com.lib.request.util.ThreadPoolUtils
import app.dispatch.DrawableRunnable
import download.SaveBodyTask
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import preview.PreviewDownloadTask
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

class Request {
    /**
     * onResult receives nodes parsed from the disk cache and runs on the caller's thread before
     * any network call. onUpgrade receives nodes from a fresh server response and runs in
     * Retrofit's callback. onFail reports network, HTTP and parse errors.
     */
    interface Callback<T> {

        fun onResult(nodes: ArrayList<NodeBean<T>>)

        fun onUpgrade(nodes: ArrayList<NodeBean<T>>)

        fun onFail(e: Throwable)
    }

    interface DownloadCallback {

        @WorkerThread
        fun onProgress()

        @WorkerThread
        fun onSuc()

        @WorkerThread
        fun onError()
    }

    companion object {
        /**
         * Maps a full zip URL, query included, to the views waiting for it. Weak references let a
         * waiting view be collected while its download runs. An entry exists only from the first
         * setPreview for that URL until applyPreviewToViews finishes.
         */
        private val pendingViews = HashMap<String, ArrayList<WeakReference<View>>>()

        fun <T> fetchReqData(context: Context, baseUrl: String, name: String, key: String, callback: Callback<T>, type: Type) {
            val httpClient = createHttpClient(context)
            val retrofit = Retrofit
                .Builder()
                .client(httpClient)
                .baseUrl(Backend.url(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            val externalFilesDir = context.getExternalFilesDir(null)
            val file = File(File(externalFilesDir, "res"), name)
            var cachedJson = ""
            if (file.exists()) {
                cachedJson = PrefUtils.readFileText(file)
            }
            // Builds the runtime type JsonResult<type>, because Gson cannot see T through erasure.
            val jsonResultType = TypeToken.getParameterized(JsonResult::class.java, type).type
            val savedVersion = context.getSharedPreferences("req_pref_name", Context.MODE_PRIVATE).getInt(name + "version", 0)
            // the saved version is only sent while cached data exists
            var version = 0
            // A cache that fails to parse is ignored, but the saved version is still sent.
            if (cachedJson.isNotEmpty()) {
                kotlin.runCatching {
                    Gson().fromJson<JsonResult<T>>(cachedJson, jsonResultType).nodes?.let {
                        callback.onResult(it)
                    }
                }
                version = savedVersion
            }
            retrofit.create(NodeService::class.java).queryVersion(key, version.toString()).enqueue(object : retrofit2.Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    callback.onFail(t)
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // body() is null for a non-2xx response, and the elvis branch reports that
                    // case as an HttpException.
                    response.body()?.let {
                        val result = it.string()
                        // A reply that is empty or exactly "[]" means nothing new: it leaves the
                        // cache and version untouched and produces no callback.
                        if (result.isEmpty() || TextUtils.equals("[]", result)) {
                            return
                        }
                        kotlin.runCatching {
                            val data = Gson().fromJson<JsonResult<T>>(result, jsonResultType)
                            // The file is written and the version saved only after onUpgrade
                            // returns, and an exception from onUpgrade skips both and goes to
                            // onFail. A null version throws after the file is written, so onFail
                            // then follows onUpgrade and the stored version stays as it was.
                            data.nodes?.let {
                                callback.onUpgrade(it)
                            }
                            PrefUtils.writeResFile(context, name, result)
                            PrefUtils.saveVersion(context, (data.version!!).toInt(), name)
                        }.onFailure {
                            callback.onFail(it)
                        }
                    } ?: callback.onFail(retrofit2.HttpException(response))
                }
            })
        }

        /** One client, and so one disk cache on request_cache, per application. */
        private var httpClient: OkHttpClient? = null
        private var httpClientContext: Context? = null

        /**
         * Synchronized so that concurrent callers share one build. The client is rebuilt only when
         * the application context differs by identity from the stored one. Its response cache is
         * capped at 10 MB in cacheDir/request_cache.
         */
        @Synchronized
        private fun createHttpClient(context: Context): OkHttpClient {
            val appContext = context.applicationContext
            if (httpClient != null && httpClientContext === appContext) {
                return httpClient!!
            }
            val cacheDir = File(context.cacheDir, "request_cache")
            val cache = Cache(cacheDir, 10L * 1024 * 1024)
            val client = OkHttpClient().newBuilder()
            client.cache(cache)
            // OkHttp treats zero as no timeout, so a stalled connection waits indefinitely.
            client.connectTimeout(0, TimeUnit.MILLISECONDS)
            client.writeTimeout(0, TimeUnit.MILLISECONDS)
            client.readTimeout(0, TimeUnit.MILLISECONDS)
            // Application interceptors run in the order added, NoNet, Unzip then Decrypt, on every
            // call including cache hits. NetInterceptor runs only when a request reaches the
            // network. Responses pass back through the interceptors in reverse order.
            client.addNetworkInterceptor(NetInterceptor(appContext))
            client.addInterceptor(NoNetInterceptor(appContext))
            client.addInterceptor(UnzipInterceptor(context))
            client.addInterceptor(DecryptInterceptor())
            httpClientContext = appContext
            httpClient = client.build()
            return httpClient!!
        }

        /**
         * Touches the ImageView, so it runs on the main thread. An empty URL or the literal string
         * "null" clears the image.
         */
        fun setPreview(context: Context, imageView: ImageView, name: String, urlZip: String) {
            if (urlZip.isEmpty() || urlZip == "null") {
                imageView.setImageDrawable(null)
                return
            }
            val externalFilesDir = context.getExternalFilesDir(null)
            val resDir = File(externalFilesDir, "res")
            var endIndex = urlZip.lastIndexOf("?")
            if (endIndex == -1) {
                endIndex = urlZip.length
            }
            // The zip name minus ".zip", plus up to seven characters of the query, names the
            // unpack folder. For .../pack.zip?v2 this gives key pack.zip, zipFileName pack and
            // zipName packv2. For ?version=3 only the seven characters "version" are appended.
            // Without a query, zipName equals zipFileName.
            val zipUrlKey = urlZip.subSequence(urlZip.lastIndexOf("/") + 1, endIndex)
            val zipFileName = Regex("\\.zip").replace(zipUrlKey, "")
            var zipName = if (endIndex < urlZip.length) {
                zipFileName + urlZip.subSequence(endIndex + 1, if (endIndex + 8 > urlZip.length) urlZip.length else endIndex + 8)
            } else {
                zipFileName
            }
            // Candidates are tried in the order png, .9.png, jpg, jpeg, svg. When none exists,
            // destination keeps the svg path, which is stored as the view's expected path for
            // applyPreviewToViews.
            var destination = File(File(File(resDir, PrefUtils.previewKey), zipName), "$name.png")
            if (!destination.exists()) {
                destination = File(File(File(resDir, PrefUtils.previewKey), zipName), "$name.9.png")
                if (!destination.exists()) {
                    destination = File(File(File(resDir, PrefUtils.previewKey), zipName), "$name.jpg")
                    if (!destination.exists()) {
                        destination = File(File(File(resDir, PrefUtils.previewKey), zipName), "$name.jpeg")
                        if (!destination.exists()) {
                            destination = File(File(File(resDir, PrefUtils.previewKey), zipName), "$name.svg")
                        }
                    }
                }
            }
            if (destination.exists()) {
                // Clearing both tags detaches the view from any earlier pending download, because
                // applyPreviewToViews loads only into views whose URL tag still equals its URL.
                imageView.setTag(R.id.req_zip_url_key, null)
                imageView.setTag(R.id.req_preview_key, null)
                loadPreviewInto(context, imageView, destination, 16, null)
                return
            }
            // Folders starting with zipFileName + "v" are deleted before fetching. These are other
            // versions such as "packv2"; this URL's own folder and zip stay, since a download may
            // still be writing them.
            val files = File(resDir, PrefUtils.previewKey).listFiles { _, name ->
                (name?.startsWith(zipFileName + "v") ?: false) && name != zipName && name != "$zipName.zip"
            }
            files?.forEach {
                PrefUtils.deleteRecursively(it)
            }
            imageView.setImageDrawable(null)
            // The check, the registration and the folder test share one lock, so only the first
            // caller for a URL starts a download and later callers join its list.
            synchronized(pendingViews) {
                if (pendingViews.containsKey(urlZip)) {
                    val list = pendingViews[urlZip]
                    imageView.setTag(R.id.req_zip_url_key, urlZip)
                    imageView.setTag(R.id.req_preview_key, destination.path)
                    list!!.add(WeakReference(imageView))
                    return
                }
                // The zip is already unpacked and lacks this name, so a new download would not
                // bring it.
                if (File(File(resDir, PrefUtils.previewKey), zipName).isDirectory) {
                    imageView.setTag(R.id.req_zip_url_key, null)
                    imageView.setTag(R.id.req_preview_key, null)
                    return
                }
                val list = ArrayList<WeakReference<View>>()
                imageView.setTag(R.id.req_zip_url_key, urlZip)
                imageView.setTag(R.id.req_preview_key, destination.path)
                list.add(WeakReference(imageView))
                pendingViews[urlZip] = list
            }
            // Reached only by the caller that created the entry. The task gets the URL and the
            // same unpack folder that the lookup above used.
            ThreadPoolUtils.execute(PreviewDownloadTask(urlZip, File(File(resDir, PrefUtils.previewKey), zipName), context))
        }

        /**
         * Uses the same folder derivation as setPreview but only reads: it starts no download,
         * touches no view and does not try .9.png. Returns null for an empty or "null" URL, or
         * when no candidate exists.
         */
        fun findCachedPreview(context: Context, name: String, urlZip: String): File? {
            if (urlZip.isEmpty() || urlZip == "null") { return null }
            val resFile = File(context.getExternalFilesDir(null), "res")
            var endIndex = urlZip.lastIndexOf("?")
            if (endIndex == -1) { endIndex = urlZip.length }
            val zipUrlKey = urlZip.subSequence(urlZip.lastIndexOf("/") + 1, endIndex)
            val zipFileName = Regex("\\.zip").replace(zipUrlKey, "")
            val zipName = if (endIndex < urlZip.length) {
                zipFileName + urlZip.subSequence(endIndex + 1, if (endIndex + 8 > urlZip.length) urlZip.length else endIndex + 8)
            } else {
                zipFileName
            }
            val folder = File(File(resFile, PrefUtils.previewKey), zipName)
            // try png, jpg, jpeg, svg
            var destination = File(folder, "$name.png")
            if (!destination.exists()) {
                destination = File(folder, "$name.jpg")
            }
            if (!destination.exists()) {
                destination = File(folder, "$name.jpeg")
            }
            if (!destination.exists()) {
                destination = File(folder, "$name.svg")
            }
            return if (destination.exists()) destination else null
        }

        /**
         * A radius above 0 adds a center crop followed by rounded corners, and 0 or less loads the
         * image unchanged. The drawable reaches the view through a post, and a failed or cleared
         * load leaves the view as it was.
         */
        private fun loadPreviewInto(context: Context, imageView: View, file: File, radius: Int, placeholder: Drawable?) {
            val req = Glide
                .with(context)
                .load(file)
                .placeholder(placeholder)
            if (radius > 0) {
                req.apply(RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(radius))))
            }
            req.into(object : CustomViewTarget<View, Drawable>(imageView) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imageView.post(DrawableRunnable(4, imageView, resource))
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onResourceCleared(clearedDrawable: Drawable?) {
                }
            })
        }

        /**
         * Runs downloadZip synchronously, so it must be called off the main thread. The URL's
         * entry is removed whatever the outcome, so a later setPreview can start a fresh download.
         * On failure the waiting views stay blank.
         */
        fun applyPreviewToViews(zipUrl: String, file: File, context: Context, radius: Int, placeholder: Drawable?) {
            val result = kotlin.runCatching {
                PrefUtils.downloadZip(zipUrl, file.path)
            }
            if (result.isSuccess) {
                synchronized(pendingViews) {
                    pendingViews[zipUrl]?.forEach {
                        val view = it.get()
                        // Skips collected views and views whose URL tag has changed since they
                        // registered, such as a row rebound to another preview or one that found a
                        // cached image.
                        if (view != null && view.getTag(R.id.req_zip_url_key) == zipUrl) {
                            val filePath = view.getTag(R.id.req_preview_key) as? String
                            // The stored path is always setPreview's svg fallback, so the
                            // extension is cut and every candidate is retried. For
                            // .../packv2/icon.svg the first try is .../packv2/icon.png.
                            if (filePath != null && filePath.lastIndexOf(".") > 0) {
                                val patternPath = filePath.subSequence(0, filePath.lastIndexOf("."))
                                // try png, .9.png, jpg, jpeg, svg
                                var destination = File("$patternPath.png")
                                if (!destination.exists()) {
                                    destination = File("$patternPath.9.png")
                                }
                                if (!destination.exists()) {
                                    destination = File("$patternPath.jpg")
                                }
                                if (!destination.exists()) {
                                    destination = File("$patternPath.jpeg")
                                }
                                if (!destination.exists()) {
                                    destination = File("$patternPath.svg")
                                }
                                if (destination.exists()) {
                                    // Glide starts loads only on the main thread. They go through the
                                    // application's Glide, since the activity that asked may be destroyed
                                    // by the time the download ends.
                                    Handler(Looper.getMainLooper()).post { loadPreviewInto(context.applicationContext, view, destination, radius, placeholder) }
                                }
                            }
                        }
                    }
                    pendingViews.remove(zipUrl)
                }
            }
            if (result.isFailure) {
                synchronized(pendingViews) {
                    pendingViews.remove(zipUrl)
                }
            }
        }

        /**
         * An existing non-empty file counts as already downloaded and reports onSuc straight away.
         * An empty url returns with no callback. A response without a body (an HTTP error) reports
         * onError. Saving the body runs on the thread pool.
         */
        fun downloadResource(context: Context, url: String, file: File, callback: DownloadCallback) {
            if (url.isEmpty()) { return }
            if (file.exists() && file.length() > 0) {
                callback.onSuc()
                return
            }
            // Shares the client, and with it the cache and interceptors, with fetchReqData.
            val httpClient = createHttpClient(context)
            val retrofit = Retrofit
                .Builder()
                .client(httpClient)
                .baseUrl("https://assets.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            retrofit.create(NodeService::class.java).downloadFile(Backend.url(url)).enqueue(object : retrofit2.Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    callback.onError()
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.body() != null) {
                        ThreadPoolUtils.execute(SaveBodyTask(file, response, 1, callback))
                    } else {
                        callback.onError()
                    }
                }
            })
        }
    }
}
