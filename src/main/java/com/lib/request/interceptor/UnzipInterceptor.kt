/*
 * An OkHttp interceptor for responses whose marker header says "zip". It buffers the whole body
 * and writes it to a temporary zip under the app's external files directory. It then checks that
 * every entry stays inside the extraction folder, unpacks the archive and replaces the body with
 * the text of the first entry. Any failure leaves an empty body that keeps the original content
 * type. Responses without the header pass through unchanged.
 */
package com.lib.request.interceptor

import android.content.Context
import com.lib.request.PrefUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.util.zip.ZipFile
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class UnzipInterceptor(context: Context) : Interceptor {
    companion object {
        /** 返回压缩文件时携带的 Header */
        private const val HEADER_RES_TYPE = "Za-Res-Type"

        /** 指示该响应返回了压缩文件 */
        private const val RES_TYPE_ZIP = "zip"
    }

    private val appContext: Context = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        response.body()?.let { orig ->
            if (response.header(HEADER_RES_TYPE) == RES_TYPE_ZIP) {
                // Asking for Long.MAX_VALUE buffers until the source is exhausted, so
                // readByteArray returns the complete body.
                val body = orig.source().run {
                    request(Long.MAX_VALUE)
                    readByteArray()
                }
                val bais = ByteArrayInputStream(body)

                val externalFilesDir = appContext.getExternalFilesDir(null)
                // The thread's id keeps apart the files of calls unpacked in the same second.
                val timeStamp = DateFormat.getTimeInstance().format(System.currentTimeMillis()) + "-" + Thread.currentThread().id
                val zipDir = File(externalFilesDir, "res")
                val zipFile = File(zipDir, "$timeStamp.zip")
                // Removes any leftover file with the same name before writing.
                if (zipFile.exists()) {
                    zipFile.delete()
                }
                zipFile.parentFile?.mkdirs()
                zipFile.createNewFile()
                var jsonData = ""
                try {
                    val fos = FileOutputStream(zipFile)
                    PrefUtils.copyStream(bais, fos)
                    fos.close()
                    // Runs before unpacking, so an entry whose name resolves outside
                    // res/<timeStamp> aborts the whole step before anything is extracted.
                    ZipFile(zipFile).use { checkEntriesInside(it, File(zipDir, timeStamp)) }
                    PrefUtils.unzip(zipFile)
                    val zip = ZipFile(zipFile)
                    // Only the first entry is read, using its name as a path under the extraction
                    // folder, which is then removed.
                    if (zip.entries().hasMoreElements()) {
                        zip.entries().nextElement().name.let { file ->
                            val unzipDir = File("${externalFilesDir!!.path}/res/$timeStamp")
                            val json = PrefUtils.readFileText(File(unzipDir, file))
                            jsonData = json.toByteArray().toString(Charsets.UTF_8)
                            PrefUtils.deleteRecursively(unzipDir)
                        }
                    }
                    zip.close()
                } catch (e: Exception) {
                    // 解压或读取失败时返回空内容
                } finally {
                    // Deletes the temporary zip on success and on failure, and ignores any error
                    // from the delete.
                    runCatching { zipFile.delete() }
                }
                // On failure the replacement body is empty text.
                response = response.newBuilder().body(ResponseBody.create(orig.contentType(), jsonData)).build()
            }
        }
        return response
    }

    /**
     * Compares canonical paths: with dir /x/res/t, an entry "../a" resolves to /x/res/a and
     * throws. Appending the separator stops a sibling such as /x/res/t2 from passing the prefix
     * check.
     */
    private fun checkEntriesInside(zip: ZipFile, dir: File) {
        val basePath = dir.canonicalPath
        for (entry in zip.entries().asSequence()) {
            val targetPath = File(dir, entry.name).canonicalPath
            if (targetPath != basePath && !targetPath.startsWith(basePath + File.separator)) {
                throw IOException("Zip entry outside target directory: ${entry.name}")
            }
        }
    }
}
