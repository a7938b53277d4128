/*
 * A single callback that receives the percentage as the download advances.
 */
package app.download

/** A download's progress in percent, reported from the download's worker thread. */
interface ProgressListener {
    fun onProgress(progress: Int)
}
