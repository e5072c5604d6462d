package network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the chat SDK's downloaded or picked attachment: the raw bytes, the decoded bitmap,
 * the image format read from the bytes, and
 * the URL it came from.
 */
public class AttachmentData {

    /** The image format, read from the first bytes of the data. */
    public enum Format {
        JPEG(Bitmap.CompressFormat.JPEG),
        PNG(Bitmap.CompressFormat.PNG),
        GIF(Bitmap.CompressFormat.PNG);

        private final Bitmap.CompressFormat compressFormat;

        Format(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
        }

        public Bitmap.CompressFormat getCompressFormat() {
            return compressFormat;
        }

        static Format of(byte[] bytes) {
            if (bytes != null && bytes.length >= 4) {
                if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == '8') {
                    return GIF;
                }
                if ((bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
                    return PNG;
                }
            }
            return JPEG;
        }
    }

    public String url;
    public byte[] bytes;
    public Bitmap bitmap;
    public Format format;
    public String mimeType;

    public AttachmentData(Bitmap bitmap, byte[] bytes) {
        this.bitmap = bitmap;
        this.bytes = bytes;
        this.format = Format.of(bytes);
    }

    /** Data fetched from a URL: the bitmap is decoded from the bytes (null when they are no image). */
    public static AttachmentData fromBytes(String url, byte[] bytes) {
        Bitmap bitmap = null;
        if (bytes != null && Format.of(bytes) != Format.GIF) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        AttachmentData data = new AttachmentData(bitmap, bytes);
        data.url = url;
        return data;
    }

    /** The MIME type: the one the server gave, or else the image format's. */
    public String getMimeType() {
        if (mimeType != null) {
            return mimeType;
        }
        return format == Format.GIF ? "image/gif" : format == Format.PNG ? "image/png" : "image/jpeg";
    }

    public boolean isImage() {
        return getMimeType().startsWith("image/");
    }

    public boolean isVideo() {
        return getMimeType().startsWith("video/");
    }

    public boolean isGif() {
        return format == Format.GIF;
    }

    public boolean hasBitmap() {
        return bitmap != null;
    }
}
