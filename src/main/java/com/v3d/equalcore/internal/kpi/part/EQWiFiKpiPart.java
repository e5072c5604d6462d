/*
 * Holds one snapshot of Wi-Fi measurements as a flat set of nullable fields. ORMLite stores it as
 * one row of the wifi_kpipart table, and Android passes it between components as a Parcelable.
 * Collectors fill it through the setters, some of which normalise input: setSsid strips
 * surrounding quotes, and setStatus and setBand(Integer) turn null into UNKNOWN. Readers choose
 * between plain getters, which replace a missing value with 0 or backslash-N, and getProto
 * getters, which return the raw nullable field. writeToParcel and the Parcel constructor share one
 * fixed field order, so a new field must go into both at the same position.
 */
package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ParcelCompat;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.net.InetAddress;

import app.network.ConnectionState;
import app.network.WifiBand;

import wifi.WifiKpi;

import network.NetworkTechnology;

/**
 * Data part for wifi
 */
@DatabaseTable(tableName = "wifi_kpipart")
public class EQWiFiKpiPart extends KpiPart implements WifiKpi {

    /**
     * Fixed version tag that Java serialization compares when reading an instance back; changing
     * it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ORMLite assigns this key when the row is inserted, so it is 0 on a fresh or copied object
     * until it is saved. writeToParcel sends it first, so a parcelled copy keeps the database
     * identity.
     */
    @DatabaseField(columnName = "wifi_part_id", generatedId = true)
    private int mId;

    /**
     * Left null until setTimestamp is called; getTimestamp reports a missing value as 0L rather
     * than null.
     */
    @DatabaseField(columnName = "wifi_timestamp")
    @Nullable
    private Long mTimestamp;
    /**
     * ENUM_INTEGER makes ORMLite store the enum's ordinal, and writeToParcel also sends the
     * ordinal. Reordering or inserting ConnectionState constants would therefore change the
     * meaning of rows and parcels that already exist. Most paths keep this at UNKNOWN instead of
     * null, but a parcel carrying -1 restores it as null.
     */
    @DatabaseField(columnName = "wifi_state", dataType = DataType.ENUM_INTEGER)
    @Nullable
    private ConnectionState mStatus;

    /**
     * SSID type code. isPublic treats the value 1 as public, and getType reports a missing value
     * as 0.
     */
    @DatabaseField(columnName = "wifi_type")
    @Nullable
    private Integer mType;
    /**
     * Text security value kept in the column wifi_security. It is separate from the integer
     * mSecurity, which has its own column; getOldSecurity and getProtoSecurity both read this
     * field.
     */
    @DatabaseField(columnName = "wifi_security")
    @Nullable
    private String mOldSecurity;
    /**
     * getSpeed returns 0 when this is null; getProtoSpeed returns the null itself.
     */
    @DatabaseField(columnName = "wifi_speed")
    @Nullable
    private Integer mSpeed;
    /**
     * getBssid substitutes the two characters backslash-N when this is null; getProtoBssid does
     * not.
     */
    @DatabaseField(columnName = "wifi_bssid")
    @Nullable
    private String mBssid;
    /**
     * Stored without surrounding double quotes, because setSsid removes one enclosing pair before
     * assigning.
     */
    @DatabaseField(columnName = "wifi_ssid")
    @Nullable
    private String mSsid;
    /**
     * getRssi turns null into 0, so callers that must tell a missing reading from a real 0 need
     * getProtoRssi.
     */
    @DatabaseField(columnName = "wifi_rssi")
    @Nullable
    private Integer mRssi;

    /**
     * getFrequency reports a missing value as 0; getProtoFrequency keeps the null.
     */
    @DatabaseField(columnName = "wifi_frequency")
    @Nullable
    private Integer mFrequency;
    /**
     * Persisted by ordinal through ENUM_INTEGER, like mStatus. setBand(Integer) never leaves this
     * null, but setBand(WifiBand) stores whatever it is given, including null.
     */
    @DatabaseField(columnName = "wifi_band", dataType = DataType.ENUM_INTEGER)
    @Nullable
    private WifiBand mBand;
    /**
     * The constructors leave this null and reset sets it to false, so after reset
     * getProto5GCompatible returns false, not null. is5GCompatible reports null as false.
     */
    @DatabaseField(columnName = "wifi_5g_compatible")
    @Nullable
    private Boolean m5GCompatible;
    /**
     * The column name is spelled wifi_band_with; renaming it here would point ORMLite at a
     * different column than existing tables hold.
     */
    @DatabaseField(columnName = "wifi_band_with")
    @Nullable
    private Integer mBandWidth;
    @DatabaseField(columnName = "wifi_distance")
    @Nullable
    private Integer mDistance;
    /**
     * Primary channel number; mCenterChannel is kept apart in its own column and has its own
     * getter and setter.
     */
    @DatabaseField(columnName = "wifi_channel")
    @Nullable
    private Integer mChannel;
    @DatabaseField(columnName = "wifi_internet_service_provider")
    @Nullable
    private String mInternetServiceProvider;
    @DatabaseField(columnName = "wifi_hidden_ssid")
    @Nullable
    private Boolean mHiddenSSID;
    /**
     * Integer security code in the column wifi_security_12, distinct from the string mOldSecurity.
     */
    @DatabaseField(columnName = "wifi_security_12")
    @Nullable
    private Integer mSecurity;
    //Gateway
    @DatabaseField(columnName = "wifi_gateway_address")
    @Nullable
    private String mGatewayAddress;

    /**
     * Current receive and transmit PHY rates. They sit beside separate maximum values so that both
     * can be stored in the same row.
     */
    @DatabaseField(columnName = "wifi_rx_phy_speed")
    @Nullable
    private Integer mRxPhySpeed;
    @DatabaseField(columnName = "wifi_tx_phy_speed")
    @Nullable
    private Integer mTxPhySpeed;
    @DatabaseField(columnName = "wifi_maximum_rx_phy_speed")
    @Nullable
    private Integer mMaximumRxPhySpeed;
    @DatabaseField(columnName = "wifi_maximum_tx_phy_speed")
    @Nullable
    private Integer mMaximumTxPhySpeed;
    /**
     * Receive and transmit performance rates as Double. Each travels through the parcel with
     * writeValue and readValue, so null survives the round trip.
     */
    @DatabaseField(columnName = "wifi_rx_performance_rate")
    @Nullable
    private Double mRxPerformanceRate;
    @DatabaseField(columnName = "wifi_tx_performance_rate")
    @Nullable
    private Double mTxPerformanceRate;
    /**
     * Count of nearby access points, as the setter's documentation states; null means it was not
     * set.
     */
    @DatabaseField(columnName = "wifi_neighbor_count")
    @Nullable
    private Integer mNeighborCount;
    @DatabaseField(columnName = "wifi_standard")
    @Nullable
    private Integer mWifiStandard;
    /**
     * Two loss measures as Double; nothing in this code derives them, they arrive only through
     * their setters.
     */
    @DatabaseField(columnName = "wifi_signal_strength_loss")
    @Nullable
    private Double mSignalStrengthLoss;
    @DatabaseField(columnName = "wifi_local_signal_quality_loss")
    @Nullable
    private Double mLocalSignalQualityLoss;
    @DatabaseField(columnName = "wifi_2_4g_compatible")
    @Nullable
    private Boolean m24GCompatible;
    @DatabaseField(columnName = "wifi_6g_compatible")
    @Nullable
    private Boolean m6GCompatible;

    /**
     * First of three multi-link (MLO) groups, each with the same eight fields: id, state, band,
     * channel, access point MAC, RSSI and receive and transmit link speeds. None of the
     * constructors assign them, so Java's default null applies until a setter runs. The copy
     * constructor, reset, toString and both parcel methods handle all three groups.
     */
    @DatabaseField(columnName = "wifi_mlo_link_0_id")
    @Nullable
    private Integer mMloLink0Id;
    @DatabaseField(columnName = "wifi_mlo_link_0_state")
    @Nullable
    private Integer mMloLink0State;
    @DatabaseField(columnName = "wifi_mlo_link_0_band")
    @Nullable
    private Integer mMloLink0Band;
    @DatabaseField(columnName = "wifi_mlo_link_0_channel")
    @Nullable
    private Integer mMloLink0Channel;
    @DatabaseField(columnName = "wifi_mlo_link_0_ap_mac_address")
    @Nullable
    private String mMloLink0ApMacAddress;
    @DatabaseField(columnName = "wifi_mlo_link_0_rssi")
    @Nullable
    private Integer mMloLink0Rssi;
    @DatabaseField(columnName = "wifi_mlo_link_0_rx_link_speed")
    @Nullable
    private Integer mMloLink0RxLinkSpeed;
    @DatabaseField(columnName = "wifi_mlo_link_0_tx_link_speed")
    @Nullable
    private Integer mMloLink0TxLinkSpeed;
    
    /**
     * Second MLO link group, same layout as link 0 with its own columns.
     */
    @DatabaseField(columnName = "wifi_mlo_link_1_id")
    @Nullable
    private Integer mMloLink1Id;
    @DatabaseField(columnName = "wifi_mlo_link_1_state")
    @Nullable
    private Integer mMloLink1State;
    @DatabaseField(columnName = "wifi_mlo_link_1_band")
    @Nullable
    private Integer mMloLink1Band;
    @DatabaseField(columnName = "wifi_mlo_link_1_channel")
    @Nullable
    private Integer mMloLink1Channel;
    @DatabaseField(columnName = "wifi_mlo_link_1_ap_mac_address")
    @Nullable
    private String mMloLink1ApMacAddress;
    @DatabaseField(columnName = "wifi_mlo_link_1_rssi")
    @Nullable
    private Integer mMloLink1Rssi;
    @DatabaseField(columnName = "wifi_mlo_link_1_rx_link_speed")
    @Nullable
    private Integer mMloLink1RxLinkSpeed;
    @DatabaseField(columnName = "wifi_mlo_link_1_tx_link_speed")
    @Nullable
    private Integer mMloLink1TxLinkSpeed;
    
    /**
     * Third MLO link group; every link is a fixed set of columns, so a fourth link would need a
     * new set of fields, columns, accessors and parcel entries.
     */
    @DatabaseField(columnName = "wifi_mlo_link_2_id")
    @Nullable
    private Integer mMloLink2Id;
    @DatabaseField(columnName = "wifi_mlo_link_2_state")
    @Nullable
    private Integer mMloLink2State;
    @DatabaseField(columnName = "wifi_mlo_link_2_band")
    @Nullable
    private Integer mMloLink2Band;
    @DatabaseField(columnName = "wifi_mlo_link_2_channel")
    @Nullable
    private Integer mMloLink2Channel;
    @DatabaseField(columnName = "wifi_mlo_link_2_ap_mac_address")
    @Nullable
    private String mMloLink2ApMacAddress;
    @DatabaseField(columnName = "wifi_mlo_link_2_rssi")
    @Nullable
    private Integer mMloLink2Rssi;
    @DatabaseField(columnName = "wifi_mlo_link_2_rx_link_speed")
    @Nullable
    private Integer mMloLink2RxLinkSpeed;
    @DatabaseField(columnName = "wifi_mlo_link_2_tx_link_speed")
    @Nullable
    private Integer mMloLink2TxLinkSpeed;



    @Nullable
    private InetAddress mPrivateIp;
    @Nullable
    private Integer mConnectedDevices;
    @Nullable
    private Double mSpectralOccupancy;
    /**
     * Persisted center channel, separate from mChannel; it is written to the parcel last and read
     * back last.
     */
    @DatabaseField(columnName = "wifi_center_channel")
    @Nullable
    private Integer mCenterChannel;

    /**
     * Base constructor
     */
    public EQWiFiKpiPart() {
        // Every field starts as null except status and band, which start as UNKNOWN so that
        // getStatus and getBand return a constant rather than null.
        mTimestamp = null;
        mStatus = ConnectionState.UNKNOWN;
        mType = null;
        mOldSecurity = null;
        mSpeed = null;
        mBssid = null;
        mSsid = null;
        mRssi = null;
        mFrequency = null;
        mBand = WifiBand.UNKNOWN;
        m5GCompatible = null;
        mBandWidth = null;
        mDistance = null;
        mChannel = null;
        mInternetServiceProvider = null;
        mHiddenSSID = null;
        mSecurity = null;
        mGatewayAddress = null;
        mRxPhySpeed = null;
        mTxPhySpeed = null;
        mMaximumRxPhySpeed = null;
        mMaximumTxPhySpeed = null;
        mRxPerformanceRate = null;
        mTxPerformanceRate = null;
        mNeighborCount = null;
        mWifiStandard = null;
        mSignalStrengthLoss = null;
        mLocalSignalQualityLoss = null;
        m24GCompatible = null;
        m6GCompatible = null;
        mPrivateIp = null;
        mCenterChannel = null;
    }

    /**
     * Copy constructor
     */
    public EQWiFiKpiPart(EQWiFiKpiPart other) {
        // References are shared, not cloned. The copied fields are boxed values, Strings, enums or
        // an InetAddress, which cannot be changed in place, so the two objects do not affect each
        // other. mId stays 0.
        mTimestamp = other.mTimestamp;
        mStatus = other.mStatus;
        mType = other.mType;
        mOldSecurity = other.mOldSecurity;
        mSpeed = other.mSpeed;
        mBssid = other.mBssid;
        mSsid = other.mSsid;
        mRssi = other.mRssi;
        mFrequency = other.mFrequency;
        mBand = other.mBand;
        m5GCompatible = other.m5GCompatible;
        mBandWidth = other.mBandWidth;
        mDistance = other.mDistance;
        mChannel = other.mChannel;
        mInternetServiceProvider = other.mInternetServiceProvider;
        mHiddenSSID = other.mHiddenSSID;
        mSecurity = other.mSecurity;
        mGatewayAddress = other.mGatewayAddress;
        mRxPhySpeed = other.mRxPhySpeed;
        mTxPhySpeed = other.mTxPhySpeed;
        mMaximumRxPhySpeed = other.mMaximumRxPhySpeed;
        mMaximumTxPhySpeed = other.mMaximumTxPhySpeed;
        mRxPerformanceRate = other.mRxPerformanceRate;
        mTxPerformanceRate = other.mTxPerformanceRate;
        mNeighborCount = other.mNeighborCount;
        mWifiStandard = other.mWifiStandard;
        mSignalStrengthLoss = other.mSignalStrengthLoss;
        mLocalSignalQualityLoss = other.mLocalSignalQualityLoss;
        mCenterChannel = other.mCenterChannel;
        mPrivateIp = other.mPrivateIp;
        mConnectedDevices = other.mConnectedDevices;
        mSpectralOccupancy = other.mSpectralOccupancy;
        m24GCompatible = other.m24GCompatible;
        m6GCompatible = other.m6GCompatible;
        // The MLO groups and the three unpersisted fields are copied too, so the copy carries
        // every value except the database id.
        mMloLink0Id = other.mMloLink0Id;
        mMloLink0State = other.mMloLink0State;
        mMloLink0Band = other.mMloLink0Band;
        mMloLink0Channel = other.mMloLink0Channel;
        mMloLink0ApMacAddress = other.mMloLink0ApMacAddress;
        mMloLink0Rssi = other.mMloLink0Rssi;
        mMloLink0RxLinkSpeed = other.mMloLink0RxLinkSpeed;
        mMloLink0TxLinkSpeed = other.mMloLink0TxLinkSpeed;
        mMloLink1Id = other.mMloLink1Id;
        mMloLink1State = other.mMloLink1State;
        mMloLink1Band = other.mMloLink1Band;
        mMloLink1Channel = other.mMloLink1Channel;
        mMloLink1ApMacAddress = other.mMloLink1ApMacAddress;
        mMloLink1Rssi = other.mMloLink1Rssi;
        mMloLink1RxLinkSpeed = other.mMloLink1RxLinkSpeed;
        mMloLink1TxLinkSpeed = other.mMloLink1TxLinkSpeed;
        mMloLink2Id = other.mMloLink2Id;
        mMloLink2State = other.mMloLink2State;
        mMloLink2Band = other.mMloLink2Band;
        mMloLink2Channel = other.mMloLink2Channel;
        mMloLink2ApMacAddress = other.mMloLink2ApMacAddress;
        mMloLink2Rssi = other.mMloLink2Rssi;
        mMloLink2RxLinkSpeed = other.mMloLink2RxLinkSpeed;
        mMloLink2TxLinkSpeed = other.mMloLink2TxLinkSpeed;
    }

    /**
     * Same defaults as the no-argument constructor, then the status is moved to CONNECTED when the
     * given technology is WIFI.
     */
    public EQWiFiKpiPart(NetworkTechnology defaultNetworkTechnology) {
        mTimestamp = null;
        mStatus = ConnectionState.UNKNOWN;
        mType = null;
        mOldSecurity = null;
        mSpeed = null;
        mBssid = null;
        mSsid = null;
        mRssi = null;
        mFrequency = null;
        mBand = WifiBand.UNKNOWN;
        m5GCompatible = null;
        mBandWidth = null;
        mDistance = null;
        mChannel = null;
        mInternetServiceProvider = null;
        mHiddenSSID = null;
        mSecurity = null;
        mGatewayAddress = null;
        mRxPhySpeed = null;
        mTxPhySpeed = null;
        mMaximumRxPhySpeed = null;
        mMaximumTxPhySpeed = null;
        mRxPerformanceRate = null;
        mTxPerformanceRate = null;
        mNeighborCount = null;
        mWifiStandard = null;
        mSignalStrengthLoss = null;
        mLocalSignalQualityLoss = null;
        m24GCompatible = null;
        m6GCompatible = null;
        mPrivateIp = null;
        mCenterChannel = null;
        // Any other technology, null included, leaves the status at UNKNOWN; comparing with the
        // constant first means a null argument cannot throw.
        if (NetworkTechnology.WIFI == defaultNetworkTechnology) {
            mStatus = ConnectionState.CONNECTED;
        }
    }

    /**
     * Get the wifi band
     */
    @Nullable
    public WifiBand getBand() {
        // Normally UNKNOWN rather than null, but can be null after setBand(WifiBand) was called
        // with null.
        return mBand;
    }

    /**
     * Get Bandwidth
     */
    public int getBandwidth() {
        // A missing bandwidth reads as 0. getProtoBandwidth returns the raw value for callers that
        // need to see the null.
        if (mBandWidth != null) {
            return (int) mBandWidth;
        }
        return 0;
    }

    /**
     * Get bssid
     */
    public String getBssid() {
        // Returns the stored BSSID, or the two-character text backslash-N when none is set, so the
        // result is never null.
        String bssid = mBssid;
        if (bssid != null) {
            return bssid;
        }
        return "\\N";
    }

    /**
     * Get the center channel
     */
    @Nullable
    public Integer getCenterChannel() {
        return mCenterChannel;
    }

    /**
     * Get the current channel
     */
    public int getChannel() {
        // A missing channel reads as 0.
        if (mChannel != null) {
            return mChannel;
        }
        return 0;
    }

    /**
     * Get the 2.4Ghz compatibility of the hardware
     */
    @Nullable
    public Boolean getCompatibility24G() {
        // Returns the raw Boolean; null means the compatibility was never reported.
        return m24GCompatible;
    }

    /**
     * Get the 6GHz compatibility of the hardware
     *
     * @return Returns true if 6GHz compatible
     */
    @Nullable
    public Boolean getCompatibility6G() {
        return m6GCompatible;
    }

    /**
     * Only held in memory and in parcels, never read from the database.
     */
    @Nullable
    public Integer getConnectedDevices() {
        return mConnectedDevices;
    }

    /**
     * Get the distance
     */
    public int getDistance() {
        // A missing distance reads as 0.
        if (mDistance != null) {
            return mDistance;
        }
        return 0;
    }

    /**
     * Get the frequency
     */
    public int getFrequency() {
        // A missing frequency reads as 0.
        if (mFrequency != null) {
            return mFrequency;
        }
        return 0;
    }

    /**
     * Get Wifi gateway address
     */
    @Nullable
    public String getGatewayAddress() {
        return mGatewayAddress;
    }

    /**
     * Get hidden ssid
     */
    @Nullable
    public Boolean getHiddenSSID() {
        return mHiddenSSID;
    }

    /**
     * 0 until ORMLite has inserted the row or a parcel has supplied an id.
     */
    @Override
    public int getId() {
        return mId;
    }

    /**
     * Get local signal quality loss
     */
    @Nullable
    public Double getLocalSignalQualityLoss() {
        return mLocalSignalQualityLoss;
    }

    /**
     * Get maximum receive speed
     */
    @Nullable
    public Integer getMaximumRxPhySpeed() {
        return mMaximumRxPhySpeed;
    }

    /**
     * Get maximum transmit speed
     */
    @Nullable
    public Integer getMaximumTxPhySpeed() {
        return mMaximumTxPhySpeed;
    }

    /**
     * The MLO getters return the raw nullable values with no defaults applied.
     */
    @Nullable
    public String getMloLink0ApMacAddress() {
        return mMloLink0ApMacAddress;
    }

    @Nullable
    public Integer getMloLink0Band() {
        return mMloLink0Band;
    }

    @Nullable
    public Integer getMloLink0Channel() {
        return mMloLink0Channel;
    }

    @Nullable
    public Integer getMloLink0Id() {
        return mMloLink0Id;
    }

    @Nullable
    public Integer getMloLink0Rssi() {
        return mMloLink0Rssi;
    }

    @Nullable
    public Integer getMloLink0RxLinkSpeed() {
        return mMloLink0RxLinkSpeed;
    }

    @Nullable
    public Integer getMloLink0State() {
        return mMloLink0State;
    }

    @Nullable
    public Integer getMloLink0TxLinkSpeed() {
        return mMloLink0TxLinkSpeed;
    }

    @Nullable
    public String getMloLink1ApMacAddress() {
        return mMloLink1ApMacAddress;
    }

    @Nullable
    public Integer getMloLink1Band() {
        return mMloLink1Band;
    }

    @Nullable
    public Integer getMloLink1Channel() {
        return mMloLink1Channel;
    }

    @Nullable
    public Integer getMloLink1Id() {
        return mMloLink1Id;
    }

    @Nullable
    public Integer getMloLink1Rssi() {
        return mMloLink1Rssi;
    }

    @Nullable
    public Integer getMloLink1RxLinkSpeed() {
        return mMloLink1RxLinkSpeed;
    }

    @Nullable
    public Integer getMloLink1State() {
        return mMloLink1State;
    }

    @Nullable
    public Integer getMloLink1TxLinkSpeed() {
        return mMloLink1TxLinkSpeed;
    }

    @Nullable
    public String getMloLink2ApMacAddress() {
        return mMloLink2ApMacAddress;
    }

    @Nullable
    public Integer getMloLink2Band() {
        return mMloLink2Band;
    }

    @Nullable
    public Integer getMloLink2Channel() {
        return mMloLink2Channel;
    }

    @Nullable
    public Integer getMloLink2Id() {
        return mMloLink2Id;
    }

    @Nullable
    public Integer getMloLink2Rssi() {
        return mMloLink2Rssi;
    }

    @Nullable
    public Integer getMloLink2RxLinkSpeed() {
        return mMloLink2RxLinkSpeed;
    }

    @Nullable
    public Integer getMloLink2State() {
        return mMloLink2State;
    }

    @Nullable
    public Integer getMloLink2TxLinkSpeed() {
        return mMloLink2TxLinkSpeed;
    }

    @Nullable
    public Integer getNeighborCount() {
        return mNeighborCount;
    }

    /**
     * Get previous security
     */
    public String getOldSecurity() {
        // Returns the text security value, or backslash-N when it is null.
        String security = mOldSecurity;
        if (security != null) {
            return security;
        }
        return "\\N";
    }

    /**
     * Not persisted, so an object loaded from the database returns null here.
     */
    @Nullable
    public InetAddress getPrivateIp() {
        return mPrivateIp;
    }

    /**
     * Get the 5G compatibility of the hardware
     */
    @Nullable
    public Boolean getProto5GCompatible() {
        // The getProto getters return the raw nullable fields, unlike the plain getters, which
        // substitute defaults.
        return m5GCompatible;
    }

    /**
     * Get the wifi bandwidth
     */
    public Integer getProtoBandwidth() {
        return mBandWidth;
    }

    @Nullable
    public String getProtoBssid() {
        return mBssid;
    }

    /**
     * Get the current channel
     */
    public Integer getProtoChannel() {
        return mChannel;
    }

    /**
     * Get the wifi distance
     */
    public Integer getProtoDistance() {
        return mDistance;
    }

    /**
     * Get the wifi frequency
     */
    @Nullable
    public Integer getProtoFrequency() {
        return mFrequency;
    }

    @Nullable
    public String getProtoInternetServiceProvider() {
        return mInternetServiceProvider;
    }

    @Nullable
    public Integer getProtoRssi() {
        return mRssi;
    }

    @Nullable
    public String getProtoSecurity() {
        return mOldSecurity;
    }

    @Nullable
    public Integer getProtoSpeed() {
        return mSpeed;
    }

    @Nullable
    public String getProtoSsid() {
        return mSsid;
    }

    @Nullable
    public ConnectionState getProtoStatus() {
        // Reports both null and UNKNOWN as null, so a caller sees a status only when one has
        // actually been set.
        return mStatus != null && !mStatus.equals(ConnectionState.UNKNOWN) ? mStatus : null;
    }

    /**
     * get current SSID type
     */
    @Nullable
    public Integer getProtoType() {
        return mType;
    }

    /**
     * A missing RSSI reads as 0.
     */
    public int getRssi() {
        if (mRssi != null) {
            return mRssi;
        }
        return 0;
    }

    /**
     * Get receiver performance rate
     */
    @Nullable
    public Double getRxPerformanceRate() {
        return mRxPerformanceRate;
    }

    /**
     * Get receive speed
     */
    @Nullable
    public Integer getRxPhySpeed() {
        return mRxPhySpeed;
    }

    /**
     * Get security
     */
    @Nullable
    public Integer getSecurity() {
        return mSecurity;
    }

    /**
     * Get signal strength loss
     */
    @Nullable
    public Double getSignalStrengthLoss() {
        return mSignalStrengthLoss;
    }

    @Nullable
    public Double getSpectralOccupancy() {
        return mSpectralOccupancy;
    }

    /**
     * A missing speed reads as 0.
     */
    public int getSpeed() {
        if (mSpeed != null) {
            return mSpeed;
        }
        return 0;
    }

    /**
     * Returns the unquoted SSID, or backslash-N when none is set.
     */
    public String getSsid() {
        String ssid = mSsid;
        if (ssid != null) {
            return ssid;
        }
        return "\\N";
    }

    @Override
    @Nullable
    public ConnectionState getStatus() {
        // Returns the stored state. It is UNKNOWN after construction, setStatus(null) or reset,
        // and null only after reading a parcel that carried -1.
        return mStatus;
    }

    /**
     * Boxed return type, but never null: a missing timestamp gives 0L.
     */
    public Long getTimestamp() {
        if (mTimestamp != null) {
            return mTimestamp;
        }
        return 0L;
    }

    /**
     * Get transmitter performance rate
     */
    @Nullable
    public Double getTxPerformanceRate() {
        return mTxPerformanceRate;
    }

    /**
     * Get transmit speed
     */
    @Nullable
    public Integer getTxPhySpeed() {
        return mTxPhySpeed;
    }

    /**
     * Returns mType, or 0 when it is unset, so the Integer result is never null.
     */
    public Integer getType() {
        if (mType != null) {
            return mType;
        }
        return 0;
    }

    /**
     * Get the wifi standard
     */
    @Nullable
    public Integer getWifiStandard() {
        return mWifiStandard;
    }

    /**
     * If true Wifi is 5GHz compatible
     */
    public boolean is5GCompatible() {

        // Reports null as false, so an unknown compatibility and a known incompatibility look the
        // same here.
        if (m5GCompatible != null) {
            return m5GCompatible;
        } else return false;
    }

    /**
     * Check if the SSID type is 1
     */
    public boolean isPublic() {
        // mType must be set before this call, because comparing it with the int 1 unboxes it.
        return (1 == mType);
    }

    /**
     * If ssid is hidden
     */
    @Nullable
    public Boolean isSsidHidden() {
        return mHiddenSSID;
    }

    /**
     * Return true if wifi is connected
     */
    public Boolean isUnderCoverage() {
        // Compares by identity with CONNECTED; the autoboxed result is never null, and a null or
        // UNKNOWN status gives false.
        return mStatus == ConnectionState.CONNECTED;
    }

    /**
     * Reset all its data
     */
    public void reset() {
        // Returns status and band to UNKNOWN, sets m5GCompatible to false and nulls the other
        // fields assigned below, including all three MLO groups. mId is not touched, so the object
        // keeps its database identity.
        mTimestamp = null;
        mStatus = ConnectionState.UNKNOWN;
        mType = null;
        mOldSecurity = null;
        mSpeed = null;
        mBssid = null;
        mSsid = null;
        mRssi = null;
        mFrequency = null;
        mBand = WifiBand.UNKNOWN;
        m5GCompatible = false;
        mBandWidth = null;
        mDistance = null;
        mChannel = null;
        mInternetServiceProvider = null;
        mHiddenSSID = null;
        mSecurity = null;
        mGatewayAddress = null;
        mRxPhySpeed = null;
        mTxPhySpeed = null;
        mMaximumRxPhySpeed = null;
        mMaximumTxPhySpeed = null;
        mRxPerformanceRate = null;
        mTxPerformanceRate = null;
        mNeighborCount = null;
        mWifiStandard = null;
        mSignalStrengthLoss = null;
        mLocalSignalQualityLoss = null;
        mCenterChannel = null;
        mMloLink0Id = null;
        mMloLink0State = null;
        mMloLink0Band = null;
        mMloLink0Channel = null;
        mMloLink0ApMacAddress = null;
        mMloLink0Rssi = null;
        mMloLink0RxLinkSpeed = null;
        mMloLink0TxLinkSpeed = null;
        mMloLink1Id = null;
        mMloLink1State = null;
        mMloLink1Band = null;
        mMloLink1Channel = null;
        mMloLink1ApMacAddress = null;
        mMloLink1Rssi = null;
        mMloLink1RxLinkSpeed = null;
        mMloLink1TxLinkSpeed = null;
        mMloLink2Id = null;
        mMloLink2State = null;
        mMloLink2Band = null;
        mMloLink2Channel = null;
        mMloLink2ApMacAddress = null;
        mMloLink2Rssi = null;
        mMloLink2RxLinkSpeed = null;
        mMloLink2TxLinkSpeed = null;
    }

    /**
     * Set the 2.4Ghz compatibility of the hardware
     *
     * @param is24GCompatible Whether the hardware is 2.4Ghz compatible or not
     */
    public void set24GCompatible(@Nullable Boolean is24GCompatible) {
        m24GCompatible = is24GCompatible;
    }

    /**
     * Set the 5G compatibility of the hardware
     *
     * @param is5G Whether the hardware is 5G compatible or not
     */
    public void set5GCompatible(Boolean is5G) {
        m5GCompatible = is5G;
    }

    /**
     * Set the 6GHz compatibility of the hardware
     *
     * @param is6GCompatible Whether the hardware is 6GHz compatible or not
     */
    public void set6GCompatible(@Nullable Boolean is6GCompatible) {
        m6GCompatible = is6GCompatible;
    }

    /**
     * Set the wifi band
     */
    public void setBand(@Nullable Integer wifiBand) {
        // Null gives UNKNOWN; any other index is converted by WifiBand.fromIndex.
        if (wifiBand != null) {
            mBand = WifiBand.fromIndex(wifiBand);
        } else {
            mBand = WifiBand.UNKNOWN;
        }
    }

    /**
     * Set Bandwidth
     */
    public void setBandWidth(@Nullable Integer bandWidth) {
        mBandWidth = bandWidth;
    }

    /**
     * Set bssid
     */
    public void setBssid(@Nullable String bssid) {
        mBssid = bssid;
    }

    /**
     * Set center channel
     */
    public void setCenterChannel(@Nullable Integer centerChannel) {
        mCenterChannel = centerChannel;
    }

    /**
     * Set the current channel
     */
    public void setChannel(@Nullable Integer channel) {
        mChannel = channel;
    }

    public void setConnectedDevices(@Nullable Integer connectedDevices) {
        mConnectedDevices = connectedDevices;
    }

    /**
     * Set the distance
     */
    public void setDistance(@Nullable Integer distance) {
        mDistance = distance;
    }

    /**
     * Set the frequency
     */
    public void setFrequency(@Nullable Integer frequency) {
        mFrequency = frequency;
    }

    /**
     * Set Wifi gateway address
     */
    public void setGatewayAddress(@Nullable String gatewayAddress) {
        mGatewayAddress = gatewayAddress;
    }

    /**
     * Set hidden ssid
     */
    public void setHiddenSSID(@Nullable Boolean hiddenSSID) {
        mHiddenSSID = hiddenSSID;
    }

    /**
     * Set the internet service provider
     */
    public void setInternetServiceProvider(@Nullable String internetServiceProvider) {
        mInternetServiceProvider = internetServiceProvider;
    }

    public void setLocalSignalQualityLoss(@Nullable Double localSignalQualityLoss) {
        mLocalSignalQualityLoss = localSignalQualityLoss;
    }

    /**
     * Set maximum receive speed
     */
    public void setMaximumRxPhySpeed(@Nullable Integer rxPhySpeed) {
        mMaximumRxPhySpeed = rxPhySpeed;
    }

    /**
     * Set maximum transmit speed
     */
    public void setMaximumTxPhySpeed(@Nullable Integer txPhySpeed) {
        mMaximumTxPhySpeed = txPhySpeed;
    }

    public void setMloLink0ApMacAddress(@Nullable String mloLink0ApMacAddress) {
        this.mMloLink0ApMacAddress = mloLink0ApMacAddress;
    }

    public void setMloLink0Band(@Nullable Integer mloLink0Band) {
        this.mMloLink0Band = mloLink0Band;
    }

    public void setMloLink0Channel(@Nullable Integer mloLink0Channel) {
        this.mMloLink0Channel = mloLink0Channel;
    }

    public void setMloLink0Id(@Nullable Integer mloLink0Id) {
        this.mMloLink0Id = mloLink0Id;
    }

    public void setMloLink0Rssi(@Nullable Integer mloLink0Rssi) {
        this.mMloLink0Rssi = mloLink0Rssi;
    }

    public void setMloLink0RxLinkSpeed(@Nullable Integer mloLink0RxLinkSpeed) {
        this.mMloLink0RxLinkSpeed = mloLink0RxLinkSpeed;
    }

    public void setMloLink0State(@Nullable Integer mloLink0State) {
        this.mMloLink0State = mloLink0State;
    }

    public void setMloLink0TxLinkSpeed(@Nullable Integer mloLink0TxLinkSpeed) {
        this.mMloLink0TxLinkSpeed = mloLink0TxLinkSpeed;
    }

    public void setMloLink1ApMacAddress(@Nullable String mloLink1ApMacAddress) {
        this.mMloLink1ApMacAddress = mloLink1ApMacAddress;
    }

    public void setMloLink1Band(@Nullable Integer mloLink1Band) {
        this.mMloLink1Band = mloLink1Band;
    }

    public void setMloLink1Channel(@Nullable Integer mloLink1Channel) {
        this.mMloLink1Channel = mloLink1Channel;
    }

    public void setMloLink1Id(@Nullable Integer mloLink1Id) {
        this.mMloLink1Id = mloLink1Id;
    }

    public void setMloLink1Rssi(@Nullable Integer mloLink1Rssi) {
        this.mMloLink1Rssi = mloLink1Rssi;
    }

    public void setMloLink1RxLinkSpeed(@Nullable Integer mloLink1RxLinkSpeed) {
        this.mMloLink1RxLinkSpeed = mloLink1RxLinkSpeed;
    }

    public void setMloLink1State(@Nullable Integer mloLink1State) {
        this.mMloLink1State = mloLink1State;
    }

    public void setMloLink1TxLinkSpeed(@Nullable Integer mloLink1TxLinkSpeed) {
        this.mMloLink1TxLinkSpeed = mloLink1TxLinkSpeed;
    }

    public void setMloLink2ApMacAddress(@Nullable String mloLink2ApMacAddress) {
        this.mMloLink2ApMacAddress = mloLink2ApMacAddress;
    }

    public void setMloLink2Band(@Nullable Integer mloLink2Band) {
        this.mMloLink2Band = mloLink2Band;
    }

    public void setMloLink2Channel(@Nullable Integer mloLink2Channel) {
        this.mMloLink2Channel = mloLink2Channel;
    }

    public void setMloLink2Id(@Nullable Integer mloLink2Id) {
        this.mMloLink2Id = mloLink2Id;
    }

    public void setMloLink2Rssi(@Nullable Integer mloLink2Rssi) {
        this.mMloLink2Rssi = mloLink2Rssi;
    }

    public void setMloLink2RxLinkSpeed(@Nullable Integer mloLink2RxLinkSpeed) {
        this.mMloLink2RxLinkSpeed = mloLink2RxLinkSpeed;
    }

    public void setMloLink2State(@Nullable Integer mloLink2State) {
        this.mMloLink2State = mloLink2State;
    }

    public void setMloLink2TxLinkSpeed(@Nullable Integer mloLink2TxLinkSpeed) {
        this.mMloLink2TxLinkSpeed = mloLink2TxLinkSpeed;
    }

    /**
     * Set number of nearby access points
     */
    public void setNeighborCount(@Nullable Integer neighborCount) {
        mNeighborCount = neighborCount;
    }

    /**
     * Set previous security
     */
    public void setOldSecurity(@Nullable String oldSecurity) {
        mOldSecurity = oldSecurity;
    }

    public void setPrivateIp(@Nullable InetAddress privateIp) {
        mPrivateIp = privateIp;
    }

    /**
     * Set received signal level
     */
    public void setRssi(@Nullable Integer rssi) {
        mRssi = rssi;
    }

    /**
     * Set receiver performance rate
     */
    public void setRxPerformanceRate(@Nullable Double rxPerformanceRate) {
        mRxPerformanceRate = rxPerformanceRate;
    }

    /**
     * Set receive speed
     */
    public void setRxPhySpeed(@Nullable Integer rxPhySpeed) {
        mRxPhySpeed = rxPhySpeed;
    }

    /**
     * Set security
     */
    public void setSecurity(@Nullable Integer security) {
        mSecurity = security;
    }

    /**
     * Set signal strength loss
     */
    public void setSignalStrengthLoss(@Nullable Double signalStrengthLoss) {
        mSignalStrengthLoss = signalStrengthLoss;
    }

    public void setSpectralOccupancy(@Nullable Double spectralOccupancy) {
        mSpectralOccupancy = spectralOccupancy;
    }

    /**
     * Set Wifi speed
     */
    public void setSpeed(@Nullable Integer speed) {
        mSpeed = speed;
    }

    public void setSsid(@Nullable String ssid) {
        // Strips one pair of enclosing double quotes. For example, the seven-character input
        // "Home" with its quotes becomes Home via substring(1, 5). Input without a quote at both
        // ends is stored unchanged.
        if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        mSsid = ssid;
    }

    /**
     * Set the status of the wifi, UNKNOWN when null
     */
    public void setStatus(ConnectionState status){
        // Null becomes UNKNOWN, so the status stays non-null after this call.
        if (status != null) {
            mStatus = status;
        } else {
            mStatus = ConnectionState.UNKNOWN;
        }
    }

    /**
     * Set the timestamp
     */
    public void setTimestamp(@Nullable Long timestamp) {
        mTimestamp = timestamp;
    }

    /**
     * Set transmitter performance rate
     */
    public void setTxPerformanceRate(@Nullable Double txPerformanceRate) {
        mTxPerformanceRate = txPerformanceRate;
    }

    /**
     * Set transmit speed
     */
    public void setTxPhySpeed(@Nullable Integer txPhySpeed) {
        mTxPhySpeed = txPhySpeed;
    }

    /**
     * Initialize current SSID type
     */
    public void setType(@Nullable Integer type) {
        mType = type;
    }

    /**
     * Set the wifi standard in use
     */
    public void setWifiStandard(@Nullable Integer wifiStandard) {
        mWifiStandard = wifiStandard;
    }


    public void setWifiStatus(@NonNull ConnectionState state) {
        // Stores the argument directly, without the null-to-UNKNOWN mapping of setStatus; callers
        // must pass a non-null state.
        this.mStatus = state;
    }

    public void setWifiStatusFromOrdinal(Integer ordinal) {
        // An ordinal equal to or above the number of ConnectionState constants maps to UNKNOWN; a
        // smaller one indexes values() directly. The Integer is unboxed, so null must not be
        // passed.
        if (ordinal < ConnectionState.values().length) {
            this.mStatus = ConnectionState.values()[ordinal];
        } else {
            this.mStatus = ConnectionState.UNKNOWN;
        }
    }

    @Override
    public String formatKpi() {
        // The KPI text form is exactly the toString output.
        return toString();
    }

    @Override
    public String toString() {
        // Lists every field, the unpersisted ones included. Several string fields are wrapped in
        // single quotes, so a null one prints as 'null' and can be told apart from an empty value.
        return "EQWiFiKpiPart{" +
                "mId=" + mId +
                ", mTimestamp=" + mTimestamp +
                ", mStatus=" + mStatus +
                ", mType=" + mType +
                ", mOldSecurity='" + mOldSecurity + '\'' +
                ", mSpeed=" + mSpeed +
                ", mBssid='" + mBssid + '\'' +
                ", mSsid='" + mSsid + '\'' +
                ", mRssi=" + mRssi +
                ", mFrequency=" + mFrequency +
                ", mBand=" + mBand +
                ", m5GCompatible=" + m5GCompatible +
                ", mBandWidth=" + mBandWidth +
                ", mDistance=" + mDistance +
                ", mChannel=" + mChannel +
                ", mInternetServiceProvider='" + mInternetServiceProvider + '\'' +
                ", mHiddenSSID=" + mHiddenSSID +
                ", mSecurity=" + mSecurity +
                ", mGatewayAddress='" + mGatewayAddress + '\'' +
                ", mRxPhySpeed=" + mRxPhySpeed +
                ", mTxPhySpeed=" + mTxPhySpeed +
                ", mMaximumRxPhySpeed=" + mMaximumRxPhySpeed +
                ", mMaximumTxPhySpeed=" + mMaximumTxPhySpeed +
                ", mRxPerformanceRate=" + mRxPerformanceRate +
                ", mTxPerformanceRate=" + mTxPerformanceRate +
                ", mNeighborCount=" + mNeighborCount +
                ", mWifiStandard=" + mWifiStandard +
                ", mSignalStrengthLoss=" + mSignalStrengthLoss +
                ", mLocalSignalQualityLoss=" + mLocalSignalQualityLoss +
                ", m24GCompatible=" + m24GCompatible +
                ", m6GCompatible=" + m6GCompatible +
                ", mMloLink0Id=" + mMloLink0Id +
                ", mMloLink0State=" + mMloLink0State +
                ", mMloLink0Band=" + mMloLink0Band +
                ", mMloLink0Channel=" + mMloLink0Channel +
                ", mMloLink0ApMacAddress=" + mMloLink0ApMacAddress +
                ", mMloLink0Rssi=" + mMloLink0Rssi +
                ", mMloLink0RxLinkSpeed=" + mMloLink0RxLinkSpeed +
                ", mMloLink0TxLinkSpeed=" + mMloLink0TxLinkSpeed +
                ", mMloLink1Id=" + mMloLink1Id +
                ", mMloLink1State=" + mMloLink1State +
                ", mMloLink1Band=" + mMloLink1Band +
                ", mMloLink1Channel=" + mMloLink1Channel +
                ", mMloLink1ApMacAddress=" + mMloLink1ApMacAddress +
                ", mMloLink1Rssi=" + mMloLink1Rssi +
                ", mMloLink1RxLinkSpeed=" + mMloLink1RxLinkSpeed +
                ", mMloLink1TxLinkSpeed=" + mMloLink1TxLinkSpeed +
                ", mMloLink2Id=" + mMloLink2Id +
                ", mMloLink2State=" + mMloLink2State +
                ", mMloLink2Band=" + mMloLink2Band +
                ", mMloLink2Channel=" + mMloLink2Channel +
                ", mMloLink2ApMacAddress=" + mMloLink2ApMacAddress +
                ", mMloLink2Rssi=" + mMloLink2Rssi +
                ", mMloLink2RxLinkSpeed=" + mMloLink2RxLinkSpeed +
                ", mMloLink2TxLinkSpeed=" + mMloLink2TxLinkSpeed +
                ", mPrivateIp=" + mPrivateIp +
                ", mConnectedDevices=" + mConnectedDevices +
                ", mSpectralOccupancy=" + mSpectralOccupancy +
                ", mCenterChannel=" + mCenterChannel +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. The Parcel constructor reads in exactly
        // this order, so adding, removing or moving a field here needs the same change there, or
        // every later value would be read into the wrong field.
        dest.writeInt(this.mId);
        dest.writeValue(this.mTimestamp);
        // -1 marks a null status; any other value is the enum ordinal, so the order of the
        // ConnectionState constants is part of the format.
        dest.writeInt(this.mStatus == null ? -1 : this.mStatus.ordinal());
        dest.writeValue(this.mType);
        dest.writeString(this.mOldSecurity);
        dest.writeValue(this.mSpeed);
        dest.writeString(this.mBssid);
        dest.writeString(this.mSsid);
        dest.writeValue(this.mRssi);
        dest.writeValue(this.mFrequency);
        // A null band is sent as -1, which the reader turns into UNKNOWN rather than null.
        dest.writeInt(this.mBand != null ? this.mBand.ordinal() : -1);
        dest.writeValue(this.m5GCompatible);
        dest.writeValue(this.mBandWidth);
        dest.writeValue(this.mDistance);
        dest.writeValue(this.mChannel);
        dest.writeString(this.mInternetServiceProvider);
        dest.writeValue(this.mHiddenSSID);
        dest.writeValue(this.mSecurity);
        dest.writeString(this.mGatewayAddress);
        dest.writeValue(this.mRxPhySpeed);
        dest.writeValue(this.mTxPhySpeed);
        dest.writeValue(this.mMaximumRxPhySpeed);
        dest.writeValue(this.mMaximumTxPhySpeed);
        dest.writeValue(this.mRxPerformanceRate);
        dest.writeValue(this.mTxPerformanceRate);
        dest.writeValue(this.mNeighborCount);
        dest.writeValue(this.mWifiStandard);
        dest.writeValue(this.mSignalStrengthLoss);
        dest.writeValue(this.mLocalSignalQualityLoss);
        // InetAddress is Serializable, so the address is sent through Java serialization; null is
        // also handled.
        dest.writeSerializable(this.mPrivateIp);
        dest.writeValue(this.mConnectedDevices);
        dest.writeValue(this.mSpectralOccupancy);
        dest.writeValue(this.m24GCompatible);
        dest.writeValue(this.m6GCompatible);
        dest.writeValue(this.mMloLink0Id);
        dest.writeValue(this.mMloLink0State);
        dest.writeValue(this.mMloLink0Band);
        dest.writeValue(this.mMloLink0Channel);
        dest.writeString(this.mMloLink0ApMacAddress);
        dest.writeValue(this.mMloLink0Rssi);
        dest.writeValue(this.mMloLink0RxLinkSpeed);
        dest.writeValue(this.mMloLink0TxLinkSpeed);
        dest.writeValue(this.mMloLink1Id);
        dest.writeValue(this.mMloLink1State);
        dest.writeValue(this.mMloLink1Band);
        dest.writeValue(this.mMloLink1Channel);
        dest.writeString(this.mMloLink1ApMacAddress);
        dest.writeValue(this.mMloLink1Rssi);
        dest.writeValue(this.mMloLink1RxLinkSpeed);
        dest.writeValue(this.mMloLink1TxLinkSpeed);
        dest.writeValue(this.mMloLink2Id);
        dest.writeValue(this.mMloLink2State);
        dest.writeValue(this.mMloLink2Band);
        dest.writeValue(this.mMloLink2Channel);
        dest.writeString(this.mMloLink2ApMacAddress);
        dest.writeValue(this.mMloLink2Rssi);
        dest.writeValue(this.mMloLink2RxLinkSpeed);
        dest.writeValue(this.mMloLink2TxLinkSpeed);
        dest.writeValue(this.mCenterChannel);
    }

    /**
     * Set the wifi band
     * {@link WifiBand}
     */
    public void setBand(@Nullable WifiBand wifiBand) {
        // Unlike setBand(Integer), this stores null as given, so getBand can then return null.
        // After a parcel round trip that null comes back as UNKNOWN.
        mBand = wifiBand;
    }

    /**
     * Sets the same defaults as the base constructor, then overwrites each of them, along with the
     * MLO and unpersisted fields, by reading the parcel in the order writeToParcel used.
     */
    protected EQWiFiKpiPart(Parcel in) {
        this.mTimestamp = null;
        this.mStatus = ConnectionState.UNKNOWN;
        this.mType = null;
        this.mOldSecurity = null;
        this.mSpeed = null;
        this.mBssid = null;
        this.mSsid = null;
        this.mRssi = null;
        this.mFrequency = null;
        this.mBand = WifiBand.UNKNOWN;
        this.m5GCompatible = null;
        this.mBandWidth = null;
        this.mDistance = null;
        this.mChannel = null;
        this.mInternetServiceProvider = null;
        this.mHiddenSSID = null;
        this.mSecurity = null;
        this.mGatewayAddress = null;
        this.mRxPhySpeed = null;
        this.mTxPhySpeed = null;
        this.mMaximumRxPhySpeed = null;
        this.mMaximumTxPhySpeed = null;
        this.mRxPerformanceRate = null;
        this.mTxPerformanceRate = null;
        this.mNeighborCount = null;
        this.mWifiStandard = null;
        this.mSignalStrengthLoss = null;
        this.mLocalSignalQualityLoss = null;
        this.m24GCompatible = null;
        this.m6GCompatible = null;
        this.mPrivateIp = null;
        this.mCenterChannel = null;
        // The id comes first, matching the first writeInt in writeToParcel.
        this.mId = in.readInt();
        this.mTimestamp = (Long) in.readValue(Long.class.getClassLoader());
        int tmpMStatus = in.readInt();
        // Here -1 becomes null, not UNKNOWN, so a status that was null on the sending side stays
        // null.
        this.mStatus = tmpMStatus == -1 ? null : ConnectionState.values()[tmpMStatus];
        this.mType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mOldSecurity = in.readString();
        this.mSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mBssid = in.readString();
        this.mSsid = in.readString();
        this.mRssi = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mFrequency = (Integer) in.readValue(Integer.class.getClassLoader());
        int tmpMBand = in.readInt();
        // -1 gives UNKNOWN; any other value goes through WifiBand.fromIndex, while the writer sent
        // the ordinal.
        this.mBand = tmpMBand == -1 ? WifiBand.UNKNOWN : WifiBand.fromIndex(tmpMBand);
        this.m5GCompatible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mBandWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mDistance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mChannel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mInternetServiceProvider = in.readString();
        this.mHiddenSSID = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mSecurity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mGatewayAddress = in.readString();
        this.mRxPhySpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mTxPhySpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMaximumRxPhySpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMaximumTxPhySpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mRxPerformanceRate = (Double) in.readValue(Float.class.getClassLoader());
        this.mTxPerformanceRate = (Double) in.readValue(Float.class.getClassLoader());
        this.mNeighborCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mWifiStandard = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mSignalStrengthLoss = (Double) in.readValue(Float.class.getClassLoader());
        this.mLocalSignalQualityLoss = (Double) in.readValue(Float.class.getClassLoader());
        // The AndroidX helper reads the serialized address back typed as InetAddress; a written
        // null gives null.
        this.mPrivateIp = ParcelCompat.readSerializable(in, InetAddress.class.getClassLoader(), InetAddress.class);
        this.mConnectedDevices = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mSpectralOccupancy = (Double) in.readValue(Double.class.getClassLoader());
        this.m24GCompatible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.m6GCompatible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mMloLink0Id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink0State = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink0Band = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink0Channel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink0ApMacAddress = in.readString();
        this.mMloLink0Rssi = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink0RxLinkSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink0TxLinkSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink1Id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink1State = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink1Band = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink1Channel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink1ApMacAddress = in.readString();
        this.mMloLink1Rssi = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink1RxLinkSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink1TxLinkSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink2Id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink2State = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink2Band = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink2Channel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink2ApMacAddress = in.readString();
        this.mMloLink2Rssi = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink2RxLinkSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mMloLink2TxLinkSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mCenterChannel = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android needs this public static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<EQWiFiKpiPart> CREATOR = new Parcelable.Creator<EQWiFiKpiPart>() {
        @Override
        public EQWiFiKpiPart createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes the fields in writeToParcel
            // order.
            return new EQWiFiKpiPart(source);
        }

        @Override
        public EQWiFiKpiPart[] newArray(int size) {
            // The array comes back filled with nulls, as Java does for any new object array.
            return new EQWiFiKpiPart[size];
        }
    };
}
