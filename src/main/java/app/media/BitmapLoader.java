package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import network.AttachmentData;

/**
 * Helper class for loading and processing Bitmaps
 */
public abstract class BitmapLoader {
    /**
     * Largest power of two that is not greater than {@code scale}, at least 1.
     */
    private static int computeSampleSize(int scale) {
        // Examples: a scale of 0 or 1 gives 1, a scale of 5 gives 4 and a scale of 8 gives 8. The
        // sample size is always a power of two.
        int x = 1;
        while (x * 2 <= scale)
            x *= 2;
        return x;
    }

    /**
     * Build a Bitmap from the given URI, and apply the appropriate rotation
     * @param context application context
     * @param uri bitmap URI
     * @return bitmap
     */
    public static Bitmap decodeUri(Context context, Uri uri) throws FileNotFoundException {
        // The bounds pass opens its own stream, so the URI is opened once for the bounds and again
        // for the real decode.
        final BitmapFactory.Options options = readUriBounds(context, uri);

        // Only paths that do not start with "content:" get the EXIF rotation. The other branch
        // returns the bitmap exactly as decoded.
        if (!uri.getPath().startsWith("content:")) {
            Bitmap bitmap = decodeUriStream(context, uri, options);
            return applyExifRotation(context, uri, bitmap);
        }

        return decodeUriStream(context, uri, options);
    }

    /**
     * Build a Bitmap from the given image file
     * @param path file path
     * @return bitmap
     */
    public static Bitmap decodeFile(String path) {
        final BitmapFactory.Options options = readFileBounds(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return fixOrientationFromPath(path, bitmap);
    }

    /**
     * Build a Bitmap from the given bytes
     * @param bytes image data
     * @return bitmap
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        final BitmapFactory.Options options = readBytesBounds(bytes);
        // bytes must not be null. The array is decoded twice: once for the bounds and once for the
        // pixels.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Apply the rotation specified in the image EXIF data
     * @param context application context
     * @param uri image URI
     * @param bitmap image bitmap
     * @return rotated bitmap
     */
    private static Bitmap applyExifRotation(Context context, Uri uri, Bitmap bitmap) {
        // Returns null rather than the unrotated bitmap when the URI cannot be reopened for EXIF
        // reading. The stream is closed here because fixOrientation leaves it open.
        try {
            try(InputStream in = context.getContentResolver().openInputStream(uri)){
                return fixOrientation(in, bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Read an image file into bytes
     * @param context application context
     * @param uri image URI
     * @return bytes or {@code null} if is fails to read
     */
    public static byte[] readUriBytes(Context context, Uri uri) {
        // Any IOException, including a URI that cannot be opened, yields null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return readStreamBytes(in);
        } catch (IOException ignore) {
        }

        return null;
    }

    /**
     * Read a picked file into bytes (the chat's document attachment).
     * @param context application context
     * @param uri file URI
     * @return bytes
     * @throws IOException if the file cannot be opened or read
     */
    public static byte[] loadFile(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        try {
            return readStreamBytes(in);
        } finally {
            in.close();
        }
    }

    /**
     * Read bytes from the given InputStream.
     * @param in input stream
     * @return bytes.
     * @throws IOException if anything goes wrong.
     */
    private static byte[] readStreamBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        int nread;
        // Copies in 1 KB chunks until read returns -1. An empty stream gives an empty array.
        while ((nread = in.read(bytes)) != -1)
            bos.write(bytes, 0, nread);
        return bos.toByteArray();
    }

    /**
     * Read an image file into bytes
     * @param path file path
     * @return bytes or {@code null} if is fails to read
     */
    public static byte[] readFileBytes(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readStreamBytes(in);
        } catch (IOException ignore) {
        }

        return null;
    }

    /**
     * Load an image file into an {@link AttachmentData} containing both the bitmap and bytes.
     * @param context application context
     * @param uri image URI
     * @return an {@link AttachmentData} containing both the bitmap and bytes, or {@code null} if the
     * bytes could not be read.
     * @throws FileNotFoundException if the URI cannot be opened
     */
    public static AttachmentData loadImage(Context context, Uri uri) throws FileNotFoundException {
        // The URI is opened three times: for the bounds, for the raw bytes and for EXIF. The
        // stored bytes stay full size; only the bitmap is subsampled.
        final BitmapFactory.Options options = readUriBounds(context, uri);
        final byte[] bytes = readUriBytes(context, uri);
        if (bytes == null)
            return null;

        // Decoding from the bytes already in memory avoids another open. The options carry the
        // sample size from the bounds pass.
        Bitmap initialBmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        final Bitmap bmp = applyExifRotation(context, uri, initialBmp);
        return new AttachmentData(bmp, bytes);
    }

    /**
     * Read only the bounds of the image pointed by the given URI, to allow memory optimization when
     * reading the bitmap. As soon as this method has returned, the {@link BitmapFactory.Options#inSampleSize} -
     * and {@link BitmapFactory.Options#inJustDecodeBounds} as well - should be set.
     * @param context application context
     * @param uri image URI
     * @return image properties
     * @throws FileNotFoundException if the URI cannot be opened
     */
    private static BitmapFactory.Options readUriBounds(Context context, Uri uri) throws FileNotFoundException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode fills only outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        decodeUriStream(context, uri, options);

        return setSampleSizeFromBounds(options);
    }

    private static Bitmap decodeUriStream(Context context, Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Read only the bounds of the given image to allow memory optimization when reading the bitmap.
     * As soon as this method has returned, the {@link BitmapFactory.Options#inSampleSize} - and
     * {@link BitmapFactory.Options#inJustDecodeBounds} as well - should be set.
     * @param path image file path
     * @return image properties
     */
    private static BitmapFactory.Options readFileBounds(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return setSampleSizeFromBounds(options);
    }

    /**
     * Read only the bounds of the given image to allow memory optimization when reading the bitmap.
     * As soon as this method has returned, the {@link BitmapFactory.Options#inSampleSize} - and
     * {@link BitmapFactory.Options#inJustDecodeBounds} as well - should be set.
     * @param bytes image bytes
     * @return image properties
     */
    private static BitmapFactory.Options readBytesBounds(byte[] bytes) {
        // Read bounds to optimize memory usage while reading the Bitmap
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        return setSampleSizeFromBounds(options);
    }

    /**
     * Rotate a Bitmap based on the EXIF tag "Orientation"
     * @return the rotated Bitmap or {@code bitmap} if no rotation was required.
     */
    private static Bitmap rotateByExif(ExifInterface ei, Bitmap bitmap) {
        int rotation = ExifInterface.ORIENTATION_NORMAL;
        rotation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, rotation);

        // Flipped and transposed orientations fall to the default branch and come back unrotated.
        switch(rotation) {
            default:
            case ExifInterface.ORIENTATION_NORMAL:
                return bitmap;

            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);
        }
    }

    /**
     * Read the orientation flag of an image stream and rotate its Bitmap accordingly, if needed.
     * @param in image stream
     * @param bitmap loaded bitmap
     * @return the rotated Bitmap or {@code bitmap} if no rotation was required, or we failed to get
     * the orientation tag.
     */
    public static Bitmap fixOrientation(InputStream in, Bitmap bitmap) {
        try {
            // The stream is not closed here; the caller owns it.
            return rotateByExif(new ExifInterface(in), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Read the orientation flag of an image file and rotate its Bitmap accordingly, if needed.
     * @param path image file path
     * @param bitmap loaded bitmap
     * @return the rotated Bitmap or {@code bitmap} if no rotation was required, or we failed to get
     * the orientation tag.
     */
    public static Bitmap fixOrientationFromPath(String path, Bitmap bitmap) {
        try {
            return rotateByExif(new ExifInterface(path), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rotate the given bitmap by some amount of degrees. The source bitmap is recycled once a
     * rotated copy has been created.
     * @return the rotated image or the {@code bitmap} if it failed to rotate.
     * @see #fixOrientation
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        final Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = bitmap;
        try {
            // The result is a new bitmap, with filtering on to smooth the rotated pixels.
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        catch(OutOfMemoryError e){
            SdkLog.debug("Failed to rotate image (OutOfMemoryError)");
        }
        // The source is recycled only when a new bitmap was made. After an OutOfMemoryError the
        // original is returned intact.
        if (rotated != bitmap)
            bitmap.recycle();
        return rotated;
    }

    /**
     * Tune options once we got the original size of the image, so that the decoded bitmap is
     * scaled down toward {@code maxSize}.
     * @return properties updated
     */
    private static BitmapFactory.Options setSampleSizeFromBounds(BitmapFactory.Options options) {
        // Example: a 4000x3000 image gives round(2.08)=2 and round(1.56)=2, so inSampleSize is 2
        // and the bitmap is 2000x1500. A 5000 px side gives 3, which is lowered to 2.
        float maxSize = 1920f;
        // Ratio between the image size and maxSize, rounded down to a power of 2 by computeSampleSize.
        int scale = Math.max(Math.round((float)options.outWidth / maxSize),
                             Math.round((float)options.outHeight / maxSize));
        options.inSampleSize = computeSampleSize(scale);
        // Must be cleared, or the next decode with these options would again return only bounds.
        options.inJustDecodeBounds = false;
        return options;
    }
}
