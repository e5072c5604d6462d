package com.v3d.android.library.ticket.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat

/**
 * An attachment associated with a ticket.
 *
 * @param uri The attachment's [Uri].
 * @param name The attachment's name.
 * @param size The attachment's size.
 * @param mimeType The attachment's [MimeType].
 */
data class Attachment(
        val uri: Uri,
        val name: String,
        val size: Float,
        val mimeType: MimeType
) : Parcelable {

    /**
     * This reads in the same order as writeToParcel. A null or unrecognised mime string becomes
     * MIME_UNKNOWN, so an unknown type is not kept across a parcel round trip.
     */
    constructor(parcel: Parcel) : this(
            uri = ParcelCompat.readParcelable(parcel, Uri::class.java.classLoader, Uri::class.java)!!,
            name = parcel.readString()!!,
            size = parcel.readFloat(),
            mimeType = MimeType.fromValue(parcel.readString())
    )

    override fun describeContents() = 0

    /**
     * Propagate the uri, name, size and mimeType to a [Parcel].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeParcelable(uri, flags)

        dest.writeString(name)

        dest.writeFloat(size)

        // MIME_UNKNOWN writes null here, and fromValue maps null back to MIME_UNKNOWN.
        dest.writeString(mimeType.value)

    }

    /**
     * A [Attachment]'s mime type.
     */
    enum class MimeType(val value: String?) {

        /**
         * The null value is what lets fromValue(null) match this entry.
         */
        MIME_UNKNOWN(null),
        MIME_VIDEO("video/*"),
        MIME_MP4("video/mp4"),
        MIME_AVI("video/avi"),
        MIME_QUICKTIME("video/quicktime"),
        MIME_JPEG("image/jpeg"),
        MIME_JPG("image/jpg"),
        MIME_BMP("image/bmp"),
        MIME_PNG("image/png"),
        MIME_PDF("application/pdf"),
        MIME_TEXT("text/plain");

        /**
         * Helper object to retrieve a MimeType by the value of a String.
         */
        companion object {

            /**
             * Get the corresponding mime type from a string. If no [MimeType] match the value, then
             * return [MIME_UNKNOWN].
             *
             * @param type The mime type as a String.
             * @return the associated [MimeType].
             */
            fun fromValue(type: String?): MimeType {

                return values().firstOrNull { it.value == type }

                        ?: MIME_UNKNOWN

            }

        }

    }

    /**
     * Overriden equals method, to compare two [Attachment] elements.
     *
     * @param other The other element that will be compared.
     * @return true if both elements have the same properties, false otherwise.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is Attachment) return false

        if (uri != other.uri) return false

        if (name != other.name) return false

        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This agrees
        // with size.hashCode(), so equal objects hash equally.
        if (java.lang.Float.compare(size, other.size) != 0) return false

        if (mimeType != other.mimeType) return false

        return true

    }

	/**
	 * Overridden hashCode method to return a reliable hash code value for this entity.
	 * @return the object's hashCode value.
	 */
    override fun hashCode(): Int {

        // These overrides replace the generated data-class ones. Any new property must also be
        // added to equals, hashCode, toString and both parcel methods.
        var result = uri.hashCode()

        result = 31 * result + name.hashCode()

        result = 31 * result + size.hashCode()

        result = 31 * result + mimeType.hashCode()

        return result

    }

	/**
	 * Overridden toString method that return the content of the object as a String.
	 * @return the object as a String.
	 */
    override fun toString(): String {

        return "Attachment(uri=$uri, name=$name, size=$size, mimeType=$mimeType)"

    }

    /**
     * CREATOR is used by Android framework to instanciate the Parcelable object from a parcel.
     */
    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it.
         */
        @JvmField
        val CREATOR = AttachmentCreator()

    }

}
