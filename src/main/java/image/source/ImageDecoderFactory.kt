/*
 * Chooses an ImageDecoder.Source for an image by trying each form of input in a fixed order. The
 * order is a file on the system filesystem, an asset path, an asset file descriptor on API 29 and
 * up, a resource from this app's own package, and a byte buffer. It returns null when none of
 * these fit or the descriptor seek fails.
 */
package image.source

import android.content.res.AssetFileDescriptor
import android.graphics.ImageDecoder
import android.os.Build
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import context.ContextHolder
import okio.FileSystem

fun createImageSource(
    imageSource: ImageSource,
    contextHolder: ContextHolder,
    requireDirectBuffer: Boolean
): ImageDecoder.Source? {
    // Only the system filesystem is used here, because createSource takes a java.io.File and needs
    // a real path on disk.
    if (imageSource.fileSystem == FileSystem.SYSTEM) {
        val file = imageSource.file
        if (file != null) {
            return ImageDecoder.createSource(file.toFile())
        }
    }
    val sourceOrigin = imageSource.origin
    if (sourceOrigin is AssetPathSource) {
        return ImageDecoder.createSource(contextHolder.context.assets, sourceOrigin.path)
    }
    if (sourceOrigin is FileDescriptorSource && Build.VERSION.SDK_INT >= 29) {
        try {
            val assetFileDescriptor: AssetFileDescriptor = sourceOrigin.assetFileDescriptor
            // Move the descriptor to the start of the asset before the decoder reads it.
            Os.lseek(
                assetFileDescriptor.fileDescriptor,
                assetFileDescriptor.startOffset,
                OsConstants.SEEK_SET
            )
            // The lambda hands back the same descriptor object, already positioned at startOffset,
            // each time the decoder asks for it.
            return ImageDecoder.createSource { assetFileDescriptor }
        } catch (_: ErrnoException) {
            // Null here sends the caller down its non-decoder path rather than decoding from an
            // unknown offset.
            return null
        }
    }
    // A resource ID is used only when it belongs to this app's package, since it is resolved
    // against this context's resources.
    if (sourceOrigin is ResourceSource && sourceOrigin.packageName == contextHolder.context.packageName) {
        return ImageDecoder.createSource(contextHolder.context.resources, sourceOrigin.resId)
    }
    // Before API 30 a non-direct buffer is only used when the caller does not require a direct one.
    if (sourceOrigin is ByteBufferSource && (Build.VERSION.SDK_INT >= 30 || !requireDirectBuffer || sourceOrigin.buffer.isDirect)) {
        return ImageDecoder.createSource(sourceOrigin.buffer)
    }
    return null
}
