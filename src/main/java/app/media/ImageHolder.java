package app.media;

import network.AttachmentData;

/**
 * Contains an image, either as bytes or as a decoded attachment.
 */
public class ImageHolder {
    /**
     * The image as bytes
     */
    public byte[] bytes;

    /**
     * The decoded image
     */
    public AttachmentData image;


    /**
     * Create a new image holder from bytes
     * @param bytes image bytes
     */
    public ImageHolder(byte[] bytes) {
        // Each constructor fills only one of the two fields. The other stays null until assigned
        // directly, since both fields are public.
        this.bytes = bytes;
    }

    /**
     * Create a new image holder from a decoded image
     * @param image decoded image
     */
    public ImageHolder(AttachmentData image) {
        this.image = image;
    }

    /**
     * get the decoded image
     * @return decoded image
     */
    public AttachmentData getImage() {
        return image;
    }

    /**
     * Check if this image holder has bytes
     * @return {@code true} if it has byte data
     */
    public boolean hasBytes() {
        return bytes != null;
    }

    /**
     * Check if this image holder has a decoded bitmap
     * @return {@code true} if there is a bitmap
     */
    public boolean hasDecodedImage() {
        // Read the field once so that a reassignment between the null check and the call cannot
        // lead to a null dereference.
        final AttachmentData i = image;
        if (i == null) return false;
        return i.hasBitmap();
    }
}
