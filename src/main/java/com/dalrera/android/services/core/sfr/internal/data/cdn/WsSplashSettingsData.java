/*
 * Holds the splash settings read from JSON by Gson: a version plus lists of languages, sizes,
 * orientations and image references. It also keeps a local splashRun counter that selects which
 * image to show. Instances can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.dalrera.android.services.core.sfr.internal.data.cdn;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WsSplashSettingsData implements Parcelable {

    private static final Logger LOGGER = LoggerFactory.getLogger(WsSplashSettingsData.class);

    @Override
    public String toString() {
        return "";
    }

    public WsSplashSettingsData() {
    }

    public int getImageIndex() {
        if (images != null) {
            int imagesCount = images.size();
            if (imagesCount > 0) {
                // This maps the run counter onto the image list so that run 1 shows index 0. With
                // 3 images, run 1 gives (1+3-1)%3 = 0, run 3 gives 5%3 = 2, run 4 gives 6%3 = 0
                // and run 0 gives 2. A null or empty list returns 0.
                return (splashRun + imagesCount - 1) % imagesCount;
            }
        }

        return 0;
    }

    @Nullable
    public List<String> getImages() {
        return images;
    }

    @Nullable
    public List<String> getLanguage() {
        return language;
    }

    @Nullable
    public List<String> getOrientation() {
        return orientation;
    }

    @Nullable
    public List<String> getSize() {
        return size;
    }

    public int getSplashRun() {
        return splashRun;
    }

    /**
     * Get the splash version, can be null.
     *
     * @return the version or null
     */
    public Integer getSplashVersion() {
        return splashVersion;
    }

    /**
     * Get the current splash version or '0' if is null.
     *
     * @return the version
     */
    public int getSplashVersionInt() {
        return splashVersion != null ? splashVersion : 0;
    }

    /**
     * Test if the data are valid or not.
     *
     * @return true if is valid
     */
    public boolean isValid() {
        // The lists only need to be non-null, so empty lists still count as valid. A list set to
        // null by the JSON or by a setter makes the data invalid.
        return splashVersion != null && language != null && size != null && orientation != null && images != null;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLanguage(List<String> language) {
        this.language = language;
    }

    public void setOrientation(List<String> orientation) {
        this.orientation = orientation;
    }

    public void setSize(List<String> size) {
        this.size = size;
    }

    public void setSplashRun(int splashRun) {
        this.splashRun = splashRun;
    }

    public void setSplashVersion(Integer splashVersion) {
        this.splashVersion = splashVersion;
    }

    /**
     * This list is read from the JSON key "country". Since the no-arg constructor runs these
     * initializers, a key missing from the JSON leaves an empty list rather than null.
     */
    @Expose
    @SerializedName("country")
    private List<String> language = new ArrayList<>();

    @Expose
    @SerializedName("size")
    private List<String> size = new ArrayList<>();

    @Expose
    @SerializedName("orientation")
    private List<String> orientation = new ArrayList<>();

    @Expose
    @SerializedName("image")
    private List<String> images = new ArrayList<>();

    private int splashRun = 0;

    @Expose
    @SerializedName("splash_version")
    private Integer splashVersion;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue and readValue keep a null version as null, which writeInt could not do.
        dest.writeValue(this.splashVersion);
        dest.writeStringList(this.language);
        dest.writeStringList(this.size);
        dest.writeStringList(this.orientation);
        dest.writeStringList(this.images);
        dest.writeInt(this.splashRun);
    }

    protected WsSplashSettingsData(Parcel in) {
        this.splashVersion = (Integer) in.readValue(Integer.class.getClassLoader());
        // createStringArrayList returns null when a null list was written, so after a round trip a
        // list can be null and isValid then returns false.
        this.language = in.createStringArrayList();
        this.size = in.createStringArrayList();
        this.orientation = in.createStringArrayList();
        this.images = in.createStringArrayList();
        this.splashRun = in.readInt();
    }

    public static final Parcelable.Creator<WsSplashSettingsData> CREATOR = new Parcelable.Creator<WsSplashSettingsData>() {
        @Override
        public WsSplashSettingsData createFromParcel(Parcel source) {
            return new WsSplashSettingsData(source);
        }

        @Override
        public WsSplashSettingsData[] newArray(int size) {
            return new WsSplashSettingsData[size];
        }
    };
}
