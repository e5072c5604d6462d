/*
 * Holds one snapshot of Wi-Fi access point measurements, such as concurrent access points, free
 * and best channels per band (2.4, 5 and 6 GHz), interferers and repeaters, as nullable boxed
 * values. ORMLite persists each field to its own column, and the Parcelable methods carry the
 * object between Android components. The code fills fields through setters and reads them through
 * getters, with no checks between them. writeToParcel and the Parcel constructor share one fixed
 * field order, so any field added to one must be added at the same position in the other.
 */
package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.v3d.equalcore.internal.kpi.naming.WifiAccessPointsNaming;

/**
 * This {@link KpiPart} object used to represent several information about WiFi & access points.
 */
@DatabaseTable(tableName = "wifi_access_points_kpipart")
public class WifiAccessPointsKpiPart extends KpiPart implements Parcelable, WifiAccessPointsNaming
{

    /**
     * Factory method used to create {@link WifiAccessPointsKpiPart} from Parcel
     */
    public static final Parcelable.Creator<WifiAccessPointsKpiPart> CREATOR = new Parcelable.Creator<WifiAccessPointsKpiPart>()
    {
        // Called by the Android Parcel machinery when an instance is unmarshalled; all decoding is
        // delegated to the protected Parcel constructor.
        @Override
        public WifiAccessPointsKpiPart createFromParcel(Parcel in)
        {
            // The constructor reads values in exactly the order writeToParcel wrote them, so a
            // freshly read Parcel positioned at this object's start is required.
            return new WifiAccessPointsKpiPart(in);
        }

        @Override
        public WifiAccessPointsKpiPart[] newArray(int size)
        {
            // Returns an array of the requested size whose slots are all null, as the Creator
            // contract expects for typed array unmarshalling.
            return new WifiAccessPointsKpiPart[size];
        }
    };

    /**
     * Number of concurrent access points
     */
    @DatabaseField(columnName = "wifi_concurrent_ap") private Integer mWifiConcurrentAccessPoints;

    /**
     * Best signal level of the concurrent access points
     */
    @DatabaseField(columnName = "wifi_concurrent_rssi") private Integer mWifiBestConcurrentAccessPointSignalLevel;
    /**
     * Number of free channel for 5 gHz
     */
    @DatabaseField(columnName = "wifi_5G_free_channel") private Integer mNumberOfFree5GHzChannels;

    /**
     * Channel with best signal margin for 5 gHz
     */
    @DatabaseField(columnName = "wifi_5G_best_channel") private Integer mWifi5GHzBestChannel;

    /**
     * Signal margin of the best wifi channel in 5 GHz
     */
    @DatabaseField(columnName = "wifi_5G_best_signal_margin") private Integer mWifi5GHzBestChannelMargin;

    /**
     * Multi Frequency access point detected
     */
    @DatabaseField(columnName = "wifi_ap_multi_freq") private Boolean mDualBand;

    /**
     * Mapped to unique database id
     */
    @DatabaseField(columnName = "wifi_access_points_part_id", generatedId = true) private int mId;

    /**
     * Worst interferer margin
     */
    @Nullable
    @DatabaseField(columnName = "wifi_worst_interferer_margin") private Integer mWorstInterfererMargin;

    /**
     * number of detected APs on 2.4 GHz band
     */
    @Nullable
    @DatabaseField(columnName = "wifi_aps_24ghz") private Integer mAPs24GHz;

    /**
     * number of detected APs on 5 GHz band
     */
    @Nullable
    @DatabaseField(columnName = "wifi_aps_5ghz") private Integer mAPs5GHz;

    /**
     * Number of interfering access points, based on SINR
     */
    @Nullable
    @DatabaseField(columnName = "wifi_sinr_interfering_aps") private Integer mSINRInterferingAPs;

    /**
     * Number of interfering access points, based on RSSI
     */
    @Nullable
    @DatabaseField(columnName = "wifi_rssi_interfering_aps") private Integer mRSSIInterferingAPs;

    /**
     * Number of Repeaters on this access point
     */
    @Nullable
    @DatabaseField(columnName = "wifi_repeaters") private Integer mRepeaters;

    /**
     * Number of 2.4 ghz Repeaters on this access point
     */
    @Nullable
    @DatabaseField(columnName = "wifi_24ghz_repeaters") private Integer m24GHzRepeaters;

    /**
     * Number of 5.0 ghz Repeaters on this access point
     */
    @Nullable
    @DatabaseField(columnName = "wifi_5ghz_repeaters") private Integer m5GHzRepeaters;

    /**
     * Margin of the best repeater
     */
    @Nullable
    @DatabaseField(columnName = "wifi_best_repeater_margin") private Integer mBestRepeaterMargin;


    /**
     * Channel with best signal margin for 2.4 gHz
     */
    @DatabaseField(columnName = "wifi_24Ghz_best_channel") private Integer mWifi24GHzBestChannel;


    /**
     * Signal margin of the best wifi channel in 2.4 GHz
     */
    @DatabaseField(columnName = "wifi_24Ghz_best_signal_margin") private Integer mWifi24GHzBestChannelMargin;

    /**
     * Number of free channel for 2.4 gHz
     */
    @DatabaseField(columnName = "wifi_24G_free_channel") private Integer mNumberOfFree24GHzChannels;

    /**
     * Number of free channel for 6 gHz
     */
    @DatabaseField(columnName = "wifi_6G_free_channel") private Integer mNumberOfFree6GHzChannels;


    /**
     * Channel with best signal margin for 6 gHz
     */
    @DatabaseField(columnName = "wifi_6G_best_channel") private Integer mWifi6GHzBestChannel;

    /**
     * Signal margin of the best wifi channel in 6 GHz
     */
    @DatabaseField(columnName = "wifi_6G_best_signal_margin") private Integer mWifi6GHzBestChannelMargin;

    /**
     * Default constructor. Create a new empty {@link WifiAccessPointsKpiPart}.
     */
    public WifiAccessPointsKpiPart()
    {
    }

    /**
     * Getter
     */
    public Integer getNumberOfConcurrentAccessPoints()
    {
        // Boxed Integer: null when never set or when stored or parceled as null, so callers that
        // unbox to int will throw NullPointerException on an empty part. The getter name differs
        // from the setter name setWifiConcurrentAccessPoints.
        return mWifiConcurrentAccessPoints;
    }

    /**
     * Setter
     */
    public void setWifiConcurrentAccessPoints(Integer wifiConcurrentAccessPoints)
    {
        mWifiConcurrentAccessPoints = wifiConcurrentAccessPoints;
    }

    /**
     * Getter
     */
    public Integer getBestConcurrentAccessPointSignalLevel()
    {
        // The setter for this value is named setWifiBestConcurrentAccessPointSignalLevel, with a
        // Wifi prefix that the getter lacks.
        return mWifiBestConcurrentAccessPointSignalLevel;
    }

    /**
     * Setter
     */
    public void setWifiBestConcurrentAccessPointSignalLevel(Integer wifiBestConcurrentAccessPointSignalLevel)
    {
        mWifiBestConcurrentAccessPointSignalLevel = wifiBestConcurrentAccessPointSignalLevel;
    }

    /**
     * Getter
     */
    public Integer getNumberOfFree5GChannels()
    {
        // The getter uses "5G" while its setter is setNumberOfFree5GHzChannels; both touch the
        // same field and column wifi_5G_free_channel.
        return mNumberOfFree5GHzChannels;
    }

    /**
     * Setter
     */
    public void setNumberOfFree5GHzChannels(Integer numberOfFree5GHzChannels)
    {
        mNumberOfFree5GHzChannels = numberOfFree5GHzChannels;
    }

    /**
     * Getter
     */
    public Integer getWifi5GHzBestChannel()
    {
        return mWifi5GHzBestChannel;
    }

    /**
     * Setter
     */
    public void setWifi5GHzBestChannel(Integer wifi5GHzBestChannel)
    {
        mWifi5GHzBestChannel = wifi5GHzBestChannel;
    }

    /**
     * Getter
     */
    public Integer getWifi5GHzBestChannelMargin()
    {
        return mWifi5GHzBestChannelMargin;
    }

    /**
     * Setter
     */
    public void setWifi5GHzBestChannelMargin(Integer wifi5GHzBestChannelMargin)
    {
        mWifi5GHzBestChannelMargin = wifi5GHzBestChannelMargin;
    }

    /**
     * Getter
     */
    public Integer getNumberOfFree24GChannels()
    {
        // Paired with setNumberOfFree24GHzChannels; like the 5 GHz count, the getter name drops
        // "Hz".
        return mNumberOfFree24GHzChannels;
    }

    /**
     * Setter
     */
    public void setNumberOfFree24GHzChannels(Integer freeChannel24)
    {
        mNumberOfFree24GHzChannels = freeChannel24;
    }

    /**
     * Getter
     */
    public Integer getWifi24GHzBestChannel()
    {
        return mWifi24GHzBestChannel;
    }

    /**
     * Getter
     */
    public Integer getWifi6GHzBestChannel()
    {
        return mWifi6GHzBestChannel;
    }

    /**
     * Getter
     */
    public Integer getWifi6GHzBestChannelMargin()
    {
        return mWifi6GHzBestChannelMargin;
    }

    /**
     * Returns void, unlike the 2.4 GHz best-channel setter, so it cannot be chained.
     */
    public void setWifi6GHzBestChannel(Integer wifi6GHzBestChannel){
        this.mWifi6GHzBestChannel = wifi6GHzBestChannel;
    }
    /**
     * Setter
     */
    public WifiAccessPointsKpiPart setWifi24GHzBestChannel(Integer wifi24GHzBestChannel)
    {
        // The 2.4 GHz channel and margin setters return this, so both can be set in one chain.
        mWifi24GHzBestChannel = wifi24GHzBestChannel;
        // For example, part.setWifi24GHzBestChannel(6).setWifi24GHzBestChannelMargin(12) sets both
        // 2.4 GHz fields; all other setters return void and end a chain.
        return this;

    }

    /**
     * Plain void setter; the 6 GHz margin has no link to the 6 GHz channel value, so callers must
     * set the two consistently themselves.
     */
    public void setWifi6GHzBestChannelMargin(Integer wifi6GHzBestChannelMargin){
         this.mWifi6GHzBestChannelMargin = wifi6GHzBestChannelMargin;
    }

    /**
     * Getter
     */
    public Integer getWifi24GHzBestChannelMargin()
    {
        return mWifi24GHzBestChannelMargin;
    }

    /**
     * Setter
     */
    public WifiAccessPointsKpiPart setWifi24GHzBestChannelMargin(Integer wifi24GHzBestChannelMargin)
    {
        // Returns this for chaining, matching setWifi24GHzBestChannel.
        mWifi24GHzBestChannelMargin = wifi24GHzBestChannelMargin;
        return this;
    }

    /**
     * Getter
     */
    public Boolean isDualBand()
    {
        // Boolean rather than boolean, so three states exist: true, false, and null when the
        // multi-frequency check was not recorded.
        return mDualBand;
    }

    /**
     * Setter
     */
    public void setDualBand(Boolean dualBand)
    {
        mDualBand = dualBand;
    }

    /**
     * Getter
     */
    @Override
    public int getId()
    {
        // The column is declared generatedId, so ORMLite assigns this value when the row is
        // inserted; a newly constructed part reports 0 until then, and a parceled copy carries
        // whatever id the source had.
        return mId;
    }

    /**
     * Setter
     */
    public void setWorstInterfererMargin(@Nullable Integer worstAPMargin)
    {
        // The parameter name worstAPMargin differs from the field name; null is accepted and
        // stored as a null column.
        this.mWorstInterfererMargin = worstAPMargin;
    }


    /**
     * Getter
     */
    @Nullable
    public Integer getWorstInterfererMargin()
    {
        return mWorstInterfererMargin;
    }

    /**
     * Getter
     */
    @Nullable
    public Integer getAPs24GHz()
    {
        return mAPs24GHz;
    }

    /**
     * Setter
     */
    public void setAPs24GHz(@Nullable Integer APs24GHz)
    {
        this.mAPs24GHz = APs24GHz;
    }

    /**
     * Getter
     */
    @Nullable
    public Integer getAPs5GHz()
    {
        return mAPs5GHz;
    }

    /**
     * Setter
     */
    public void setAPs5GHz(@Nullable Integer APs5GHz)
    {
        this.mAPs5GHz = APs5GHz;
    }


    /**
     * Getter
     */
    @Nullable
    public Integer getSINRInterferingAPs()
    {
        return mSINRInterferingAPs;
    }

    /**
     * Setter
     */
    public void setSINRInterferingAPs(@Nullable Integer SINRInterferingAPs)
    {
        this.mSINRInterferingAPs = SINRInterferingAPs;
    }

    /**
     * Getter
     */
    @Nullable
    public Integer getRSSIInterferingAPs()
    {
        return mRSSIInterferingAPs;
    }

    /**
     * Setter
     */
    public void setRSSIInterferingAPs(@Nullable Integer RSSIInterferingAPs)
    {
        this.mRSSIInterferingAPs = RSSIInterferingAPs;
    }

    /**
     * Getter
     */
    @Nullable
    public Integer getRepeaters()
    {
        return mRepeaters;
    }

    /**
     * Setter
     */
    public void setRepeaters(@Nullable Integer repeaters)
    {
        this.mRepeaters = repeaters;
    }

    /**
     * Getter
     */
    @Nullable
    public Integer get24GHzRepeaters()
    {
        return m24GHzRepeaters;
    }

    /**
     * Setter
     */
    public void set24GHzRepeaters(@Nullable Integer GHzRepeaters)
    {
        // The parameter is named GHzRepeaters in this setter and in set5GHzRepeaters; each writes
        // only its own band's field.
        m24GHzRepeaters = GHzRepeaters;
    }

    /**
     * Getter
     */
    @Nullable
    public Integer get5GHzRepeaters()
    {
        return m5GHzRepeaters;
    }

    /**
     * Setter
     */
    public void set5GHzRepeaters(@Nullable Integer GHzRepeaters)
    {
        m5GHzRepeaters = GHzRepeaters;
    }

    /**
     * Getter
     */
    @Nullable
    public Integer getBestRepeaterMargin()
    {
        return mBestRepeaterMargin;
    }

    /**
     * Setter
     */
    public void setBestRepeaterMargin(@Nullable Integer bestRepeaterMargin)
    {
        // No link is kept between this margin and the repeater counts; a margin may be set while
        // the counts stay null.
        mBestRepeaterMargin = bestRepeaterMargin;
    }

    @Override
    public String formatKpi()
    {
        // Delegates to toString, so any change to the toString layout also changes the formatted
        // KPI text.
        return toString();
    }

    @Override
    public String toString()
    {
        // String concatenation renders unset boxed fields as the text "null", so a part with only
        // an id set prints "mId=0" or its real id followed by entries like
        // "mWifiConcurrentAccessPoints=null". The six-GHz fields do not appear in this text.
        return "WifiAccessPointsKpiPart{" +
                "mId=" + mId +
                ", mWifiConcurrentAccessPoints=" + mWifiConcurrentAccessPoints +
                ", mWifiBestConcurrentAccessPointSignalLevel=" + mWifiBestConcurrentAccessPointSignalLevel +
                ", mNumberOfFree5GHzChannels=" + mNumberOfFree5GHzChannels +
                ", mNumberOfFree24GHzChannels=" + mNumberOfFree24GHzChannels +
                ", mWifi24GHzBestChannel=" + mWifi24GHzBestChannel +
                ", mWifi24GHzBestChannelMargin=" + mWifi24GHzBestChannelMargin +
                ", mWifi5GHzBestChannel=" + mWifi5GHzBestChannel +
                ", mWifi5GHzBestChannelMargin=" + mWifi5GHzBestChannelMargin +
                ", mDualBand=" + mDualBand +
                ", mWorstInterfererMargin=" + mWorstInterfererMargin +
                ", mAPs24GHz=" + mAPs24GHz +
                ", mAPs5GHz=" + mAPs5GHz +
                ", mSINRInterferingAPs=" + mSINRInterferingAPs +
                ", mRSSIInterferingAPs=" + mRSSIInterferingAPs +
                ", mRepeaters=" + mRepeaters +
                ", m24GHzRepeaters=" + m24GHzRepeaters +
                ", m5GHzRepeaters=" + m5GHzRepeaters +
                ", mBestRepeaterMargin=" + mBestRepeaterMargin +
                '}';
    }

    @Override
    public int describeContents()
    {
        // Zero: the parcel content holds no file descriptors, only the id and boxed values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The id is written as a primitive int because the field can never be null; every other
        // field goes through writeValue, which writes a type tag before the value and handles
        // null.
        dest.writeInt(mId);
        dest.writeValue(mWifiConcurrentAccessPoints);
        dest.writeValue(mWifiBestConcurrentAccessPointSignalLevel);
        // The worst interferer margin comes third here, although it is declared later in the
        // class; the order that matters is this write order, mirrored by the constructor.
        dest.writeValue(mWorstInterfererMargin);
        dest.writeValue(mNumberOfFree5GHzChannels);
        dest.writeValue(mWifi5GHzBestChannel);
        dest.writeValue(mWifi5GHzBestChannelMargin);
        // writeValue also covers Boolean, so a null mDualBand survives the round trip instead of
        // collapsing to false.
        dest.writeValue(mDualBand);
        dest.writeValue(mAPs24GHz);
        dest.writeValue(mAPs5GHz);
        dest.writeValue(mSINRInterferingAPs);
        dest.writeValue(mRSSIInterferingAPs);
        dest.writeValue(mRepeaters);
        dest.writeValue(m24GHzRepeaters);
        dest.writeValue(m5GHzRepeaters);
        dest.writeValue(mBestRepeaterMargin);
        // The 2.4 GHz channel, margin and free-channel count come after the repeater values;
        // moving them would shift every later read in the constructor.
        dest.writeValue(mWifi24GHzBestChannel);
        dest.writeValue(mWifi24GHzBestChannelMargin);
        dest.writeValue(mNumberOfFree24GHzChannels);
        // The three 6 GHz values are written last; new fields added after them keep older reads
        // aligned only if the constructor reads them in the same trailing position.
        dest.writeValue(mNumberOfFree6GHzChannels);
        dest.writeValue(mWifi6GHzBestChannel);
        dest.writeValue(mWifi6GHzBestChannelMargin);
    }

    /**
     * Constructor used by the parcel
     */
    protected WifiAccessPointsKpiPart(Parcel in)
    {
        // Reads mirror writeToParcel one for one; a mismatch in count or order would make each
        // later readValue return a neighbouring field's value or a value of the wrong type, which
        // can fail at the cast.
        mId = in.readInt();
        // readValue restores the tagged value or null, and the cast to Integer relies on
        // writeToParcel having written an Integer at this position.
        mWifiConcurrentAccessPoints = (Integer) in.readValue(Integer.class.getClassLoader());
        mWifiBestConcurrentAccessPointSignalLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        // Third read, matching the third write of mWorstInterfererMargin rather than the field
        // declaration order.
        mWorstInterfererMargin = (Integer) in.readValue(Integer.class.getClassLoader());
        mNumberOfFree5GHzChannels = (Integer) in.readValue(Integer.class.getClassLoader());
        mWifi5GHzBestChannel = (Integer) in.readValue(Integer.class.getClassLoader());
        mWifi5GHzBestChannelMargin = (Integer) in.readValue(Integer.class.getClassLoader());
        // Read with Boolean's class loader and cast to Boolean, matching the Boolean written in
        // the eighth position.
        mDualBand = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mAPs24GHz = (Integer) in.readValue(Integer.class.getClassLoader());
        mAPs5GHz = (Integer) in.readValue(Integer.class.getClassLoader());
        mSINRInterferingAPs = (Integer) in.readValue(Integer.class.getClassLoader());
        mRSSIInterferingAPs = (Integer) in.readValue(Integer.class.getClassLoader());
        mRepeaters = (Integer) in.readValue(Integer.class.getClassLoader());
        m24GHzRepeaters = (Integer) in.readValue(Integer.class.getClassLoader());
        m5GHzRepeaters = (Integer) in.readValue(Integer.class.getClassLoader());
        mBestRepeaterMargin = (Integer) in.readValue(Integer.class.getClassLoader());
        // The 2.4 GHz block is read after the repeaters, matching the writes.
        mWifi24GHzBestChannel = (Integer) in.readValue(Integer.class.getClassLoader());
        mWifi24GHzBestChannelMargin = (Integer) in.readValue(Integer.class.getClassLoader());
        mNumberOfFree24GHzChannels = (Integer) in.readValue(Integer.class.getClassLoader());
        // The 6 GHz values are read last, in the same order as written: free channels, best
        // channel, then margin.
        mNumberOfFree6GHzChannels = (Integer) in.readValue(Integer.class.getClassLoader());
        mWifi6GHzBestChannel = (Integer) in.readValue(Integer.class.getClassLoader());
        mWifi6GHzBestChannelMargin = (Integer) in.readValue(Integer.class.getClassLoader());


    }

    /**
     * Getter
     */
    public Integer getNumberOfFree6GHzChannels(){
        // Null when the free 6 GHz channel count was never set.
        return mNumberOfFree6GHzChannels;
    }

    /**
     * Setter
     */
    public void setNumberOfFree6GHzChannels(Integer mNumberOfFree6GHzChannels)
    {
        // The parameter shares the field's name, so this. is required; without it the assignment
        // would only change the parameter.
        this.mNumberOfFree6GHzChannels = mNumberOfFree6GHzChannels;
    }
}
