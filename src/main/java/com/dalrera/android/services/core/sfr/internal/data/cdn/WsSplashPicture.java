/*
 * Carries one splash image and the values that identify it: version, index, language and
 * orientation. It implements Parcelable so it can be passed between Android components. The
 * identifying values are final, and only the image bytes can change after construction.
 */
package com.dalrera.android.services.core.sfr.internal.data.cdn;

import android.os.Parcel;
import android.os.Parcelable;

public class WsSplashPicture implements Parcelable {

    @Override
    public String toString() {
        // Returns an empty string, so logging an instance shows none of its fields.
        return "";
    }

    public WsSplashPicture(int version, int index, String language, String orientation) {
        // Creates a picture whose image bytes are still null. They can be set later with setImage.
        this(version, index, language, orientation, null);
    }

    public byte[] getImage() {
        return image;
    }

    public int getIndex() {
        return index;
    }

    public String getLanguage() {
        return language;
    }

    public String getOrientation() {
        return orientation;
    }

    public int getVersion() {
        return version;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public final int version;
    public final int index;
    public final String language;
    public final String orientation;

    public byte[] image;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in a fixed order, version, index, language, orientation and then
        // image. The Parcel constructor must read them back in that same order.
        dest.writeInt(this.version);
        dest.writeInt(this.index);
        dest.writeString(this.language);
        dest.writeString(this.orientation);
        dest.writeByteArray(this.image);
    }

    public WsSplashPicture(int version, int index, String language, String orientation, byte[] image) {
        this.version = version;
        this.index = index;
        this.language = language;
        this.orientation = orientation;
        this.image = image;
    }

    protected WsSplashPicture(Parcel in) {
        this.version = in.readInt();
        this.index = in.readInt();
        String l = in.readString();
        // A null string written to the parcel comes back as an empty string. A picture built with
        // a null language is therefore read back with "" instead.
        this.language = l != null ? l : "";
        String o = in.readString();
        this.orientation = o != null ? o : "";
        // createByteArray returns null when a null array was written, so a picture with no image
        // is read back with no image.
        this.image = in.createByteArray();
    }

    /**
     * Android requires this static creator to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<WsSplashPicture> CREATOR = new Parcelable.Creator<WsSplashPicture>() {
        @Override
        public WsSplashPicture createFromParcel(Parcel source) {
            return new WsSplashPicture(source);
        }

        @Override
        public WsSplashPicture[] newArray(int size) {
            return new WsSplashPicture[size];
        }
    };
}
