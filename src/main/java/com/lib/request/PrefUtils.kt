/*
 * Downloads and unpacks zips and stores request results on disk and in preferences. downloadZip
 * fetches Backend.url(urlString) into path.zip and hands it to unzip, which extracts it into the
 * folder path; both copy bytes through copyStream. writeResFile and saveVersion store a response
 * body under the external files res folder and its version under name + "version" in
 * req_pref_name, which is where Request.fetchReqData reads them back.
 */
package com.lib.request

import android.content.Context
import androidx.annotation.WorkerThread
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.InputStream
import java.net.URL
import java.util.zip.ZipFile

class PrefUtils {
    companion object {
        private const val logTag = "PrefUtils"
        private const val versionKey = "version"
        const val previewKey = "preview"

        fun getLogTag(): String = logTag

        /**
         * Copies in 8 KB chunks until read returns -1, then flushes. It closes neither stream, so
         * callers must close the output. An exception is caught and ends the copy, which can leave
         * only part of the data written.
         */
        fun copyStream(input: InputStream, output: FileOutputStream) {
            val buffer = ByteArray(1024 * 8)
            val bufferedInputStream = BufferedInputStream(input, 1024 * 8)
            val bufferedOutputStream = BufferedOutputStream(output, 1024 * 8)
            try {
                while (true) {
                    val count = bufferedInputStream.read(buffer, 0, 1024 * 8)
                    if (count == -1) {
                        break
                    }
                    bufferedOutputStream.write(buffer, 0, count)
                }
                bufferedOutputStream.flush()
            } catch (e: Exception) {
            }
        }

        /**
         * Children go first because File.delete removes only empty directories. A missing file is
         * ignored. Any exception, such as one from listFiles returning null, is caught and ends
         * that branch.
         */
        fun deleteRecursively(file: File) {
            kotlin.runCatching {
                if (file.exists()) {
                    if (file.isDirectory) {
                        file.listFiles()!!.forEach {
                            deleteRecursively(it)
                        }
                    }
                    file.delete()
                }
            }
        }

        /**
         * Blocks on network and disk, so it belongs off the main thread, and errors propagate to
         * the caller. For path .../preview/packv2 the bytes go to packv2.zip, which is replaced if
         * present and kept after unzipping, and the entries go to .../preview/packv2.
         */
        @WorkerThread
        fun downloadZip(urlString: String, path: String) {
            val urlConnection = URL(Backend.url(urlString)).openConnection()
            val inputStream = urlConnection.getInputStream()
            var file = File("${path}.zip")
            if (file.exists()) {
                file.delete()
            }
            file.parentFile!!.mkdirs()
            file.createNewFile()
            val outputStream = FileOutputStream(file)
            copyStream(inputStream, outputStream)
            outputStream.close()
            inputStream.close()
            unzip(file)
        }

        /**
         * Lines are joined with no separator, so line breaks are dropped. The reader is closed
         * even when reading throws.
         */
        fun readFileText(file: File) : String {
            var result = ""
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(FileReader(file))
                reader.lineSequence().forEach {
                    result += it
                }
            } finally {
                reader?.close()
            }
            return result
        }

        /**
         * Replaces res/reqName under the external files dir with result in full. A write error is
         * caught and can leave the file empty or partial.
         */
        fun writeResFile(context: Context, reqName: String, result: String) {
            var outputStream : BufferedWriter? = null
            val externalFilesDir = context.getExternalFilesDir(null)
            File(externalFilesDir, "res").mkdirs()
            var file = File(File(externalFilesDir, "res"), reqName)
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            try {
                outputStream = BufferedWriter(FileWriter(file))
                outputStream.write(result)
                outputStream.flush()
                outputStream.close()
            } catch (e: Exception) {
                outputStream?.close()
            }
        }

        fun saveVersion(context: Context, version: Int, name: String) {
            context.getSharedPreferences("req_pref_name", Context.MODE_PRIVATE).edit().putInt(name + versionKey, version).commit()
        }

        private val prefName = "req_pref_name"

        /**
         * The target folder name is the zip name with every ".zip" removed by the regex, so
         * packv2.zip gives packv2. Directory entries are skipped because each file creates its own
         * parent folders. An existing file is deleted and written again from scratch.
         */
        fun unzip(file: File) {
            val zipFile = ZipFile(file)
            val entries = zipFile.entries()
            val parentFile = file.parentFile
            val newFileName = Regex("\\.zip").replace(file.name, "")
            val cacheDir = File(parentFile, newFileName)
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                if (entry.isDirectory) { continue }
                val entryDestination = File(cacheDir, entry.name)
                // entries resolving outside the target folder are skipped before anything is touched
                if (!entryDestination.canonicalPath.startsWith(cacheDir.canonicalPath)) { continue }
                if (entryDestination.exists()) { entryDestination.delete() }
                entryDestination.parentFile!!.mkdirs()
                entryDestination.createNewFile()
                val inputStream = zipFile.getInputStream(entry)
                val outputStream = FileOutputStream(entryDestination)
                copyStream(inputStream, outputStream)
                outputStream.close()
            }
            zipFile.close()
        }
    }
}
