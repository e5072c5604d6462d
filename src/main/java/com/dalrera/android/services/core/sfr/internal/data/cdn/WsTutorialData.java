/*
 * Describes one tutorial image, as read from JSON or set by local code. It holds the image
 * reference, order and type string, plus fields filled locally: id, language, size, version,
 * downloaded bitmap bytes and a download flag. The JSON type string and an int type code are
 * converted in both directions. In that mapping, "foreground" is 1 and everything else counts as
 * background (0).
 */
package com.dalrera.android.services.core.sfr.internal.data.cdn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WsTutorialData {

    private static final String TYPE_BACKGROUND = "background";
    private static final String TYPE_FOREGROUND = "foreground";

    public long getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getImage() {
        return image;
    }

    public String getLanguage() {
        return language;
    }

    public String getSize() {
        return size;
    }

    public Integer getOrder() {
        return order;
    }

    public int getTutorialType() {

        // With no type, the tutorial counts as background.
        if (type == null) return 0;

        // The match is case-sensitive, so any string other than "foreground", such as
        // "Foreground", falls to the default case and returns 0.
        switch (type) {
            default:
            case TYPE_BACKGROUND:
                return 0;
            case TYPE_FOREGROUND:
                return 1;
        }
    }

    public byte[] getBitmap() {
        return bitmap;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTutorialType(int type) {
        this.tutorialType = type;

        // Any code other than 1, including negative values, is stored as "background".
        switch (type) {
            default:
            case 0:
                this.type = TYPE_BACKGROUND;
                break;
            case 1:
                this.type = TYPE_FOREGROUND;
                break;
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @SerializedName("country")
    private String language;

    private String size;

    private String version;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("order")
    private Integer order;

    @Expose
    @SerializedName("type")
    private String type;

    private long id;
    /**
     * These two public fields are not exposed to Gson. They hold the downloaded bytes and a flag
     * that local code sets after the image is fetched.
     */
    public byte[] bitmap;
    public boolean downloaded;
    private int tutorialType;

    @Override
    public String toString() {
        return "";
    }
}
