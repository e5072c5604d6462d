package image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import network.AttachmentData;

/**
 * Stand-in for the chat SDK's image compressor: the attachment's bytes
 * become its bitmap encoded in the given format and quality.
 */
public final class ImageCompressor {
    private ImageCompressor() {
    }

    public static void compress(AttachmentData data, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (data.bitmap.compress(format, quality, out)) {
            data.bytes = out.toByteArray();
            data.format = format == Bitmap.CompressFormat.PNG ? AttachmentData.Format.PNG : AttachmentData.Format.JPEG;
        }
    }
}
