/*
 * Keeps one buffered source, or opens one from a file path on first use, with every access going
 * through a single lock. After close(), source() and file throw IllegalStateException. Closing
 * also closes the source quietly and deletes the file if a path is set.
 */
package image.source

import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer
import util.closeQuietly

class FileImageSource(
    private var source: BufferedSource?,
    override val fileSystem: FileSystem,
    private val sourceOrigin: ImageSource.ImageSourceOrigin
) : ImageSource {
    private var closed = false
    private var filePath: Path? = null
    private val lock = Any()

    override fun source(): BufferedSource {
        synchronized(lock) {
            throwIfClosed()
            source?.let { return it }
            // The opened stream is cached, so later calls return the same source until close().
            return fileSystem.source(filePath!!).buffer().also { source = it }
        }
    }

    override val file: Path?
        get() = synchronized(lock) {
            throwIfClosed()
            filePath
        }

    override val origin: ImageSource.ImageSourceOrigin
        get() = sourceOrigin

    override fun close() {
        synchronized(lock) {
            closed = true
            source?.closeQuietly()
            // Deleting here means any path read earlier from file no longer refers to existing
            // data once the source is closed.
            filePath?.let { fileSystem.delete(it) }
        }
    }

    private fun throwIfClosed() {
        if (closed) {
            throw IllegalStateException("closed")
        }
    }
}
