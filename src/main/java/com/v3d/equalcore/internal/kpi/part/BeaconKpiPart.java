package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.kpi.NetworkKpiPart;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import wifi.beacon.ChannelWidth;

/**
 * This {@link KpiPart} gathers all WiFi parameters informed by the Beacon Frames.
 */
@DatabaseTable(tableName = "beacon_kpipart")
public class BeaconKpiPart extends KpiPart implements NetworkKpiPart {

    /**
     * Table name for internal database.
     */
    public static final String TABLE_NAME = "beacon_kpipart";

    /**
     * SQL unique key identifier.
     */
    @DatabaseField(columnName = "beacon_part_id", generatedId = true)
    private int mIdentifier;

    /**
     * Generation time of the kpi.
     */
    @DatabaseField(columnName = "beacon_timestamp")
    @Nullable
    private Long mTimestamp;

    /**
     * The SSID of the scanned/detected Access Point.
     */
    @DatabaseField(columnName = "beacon_ssid")
    @Nullable
    private String mSsid;

    /**
     * How many stations are connected to this Access Point.
     */
    @DatabaseField(columnName = "beacon_station_count")
    @Nullable
    private Integer mStationCount;

    /**
     * A value in the range of 0 - 1, 0 an empty, and 1 a saturated channel.
     */
    @DatabaseField(columnName = "beacon_channel_utilization")
    @Nullable
    private Double mChannelUtilization;

    /**
     * The minimum basic rate at which the kpi could operate.
     */
    @DatabaseField(columnName = "beacon_minimum_basic_rate")
    @Nullable
    private Integer mMinimumBasicRate;

    /**
     * The minimum supported rate at which the kpi could operate.
     */
    @DatabaseField(columnName = "beacon_minimum_supported_rate")
    @Nullable
    private Integer mMinimumSupportedRate;

    /**
     * Does this Access Point have IEEE 802.11k functionality?
     */
    @DatabaseField(columnName = "beacon_802_11k")
    @Nullable
    private Boolean mRmSupported;

    /**
     * Does this Access Point support BSS Transistion Management (BTM) Frames, responding to
     * solicited requests and also allowing unsolicited requests to steer the client to different
     * Access Points?
     */
    @DatabaseField(columnName = "beacon_802_11v")
    @Nullable
    private Boolean mBssTransition;

    /**
     * The maximum IEEE 802.11n channel width supported by this Access Point, in MHz.
     */
    @DatabaseField(columnName = "beacon_ht_maximum_supported_channel_width")
    @Nullable
    private Integer mHtMaximumSupportedChannelWidth;

    /**
     * The greatest IEEE 802.11n MCS index supported at the Access Point.
     */
    @DatabaseField(columnName = "beacon_ht_mcs")
    @Nullable
    private Integer mHtMcs;

    /**
     * The primary 20 MHz channel of the BSS that this Access Point is broadcasting from.
     */
    @DatabaseField(columnName = "beacon_ht_primary_channel")
    @Nullable
    private Integer mHtPrimaryChannel;

    /**
     * If an Access Point is using 40 MHz operating channel width, it will utilise an additional,
     * secondary 20 MHz channel; a non-zero offset means 40 MHz.
     */
    @DatabaseField(columnName = "beacon_ht_secondary_channel_offset")
    @Nullable
    private Integer mHtSecondaryChannelOffset;

    /**
     * Short Guard Interval (SGI) support on a 20 MHz channel.
     */
    @DatabaseField(columnName = "beacon_ht_short_gi_20_mhz")
    @Nullable
    private Boolean mHtShortGi20MHz;

    /**
     * Short Guard Interval (SGI) support on a 40 MHz channel.
     */
    @DatabaseField(columnName = "beacon_ht_short_gi_40_mhz")
    @Nullable
    private Boolean mHtShortGi40MHz;

    /**
     * The maximum 802.11ac channel width supported by this Access Point, in MHz.
     */
    @DatabaseField(columnName = "beacon_vht_maximum_supported_channel_width")
    @Nullable
    private Integer mVhtMaximumSupportedChannelWidth;

    /**
     * The Rx MCS.
     */
    @DatabaseField(columnName = "beacon_vht_rx_mcs")
    @Nullable
    private Integer mVhtRxMcs;

    /**
     * The Tx MCS.
     */
    @DatabaseField(columnName = "beacon_vht_tx_mcs")
    @Nullable
    private Integer mVhtTxMcs;

    /**
     * Can this Access Point behave as a Single User beamformer, as defined by IEEE 802.11ac?
     */
    @DatabaseField(columnName = "beacon_vht_su_beamformer_capable")
    @Nullable
    private Boolean mVhtSuBeamformerCapable;

    /**
     * Can this Access Point behave as a Multi User beamformer, as defined by IEEE 802.11ac?
     */
    @DatabaseField(columnName = "beacon_vht_mu_beamformer_capable")
    @Nullable
    private Boolean mVhtMuBeamformerCapable;

    /**
     * The channel width of the BSS this Access Point is broadcasting from.
     */
    @DatabaseField(columnName = "beacon_vht_channel_width")
    @Nullable
    private Integer mVhtChannelWidth;

    /**
     * The center frequency index of the primary 80 or 160 MHz channel.
     */
    @DatabaseField(columnName = "beacon_vht_channel_center_segment_0")
    @Nullable
    private Integer mVhtChannelCenterSegment0;

    /**
     * The center frequency index of the secondary 80 MHz channel.
     */
    @DatabaseField(columnName = "beacon_vht_channel_center_segment_1")
    @Nullable
    private Integer mVhtChannelCenterSegment1;

    /**
     * Is the 80 MHz Access Point configured to be in Short Guard Interval?
     */
    @DatabaseField(columnName = "beacon_vht_short_gi_80_mhz")
    @Nullable
    private Boolean mVhtShortGi80MHz;

    /**
     * Is the 160 MHz Access Point configured to be in Short Guard Interval?
     */
    @DatabaseField(columnName = "beacon_vht_short_gi_160_mhz")
    @Nullable
    private Boolean mVhtShortGi160MHz;

    /**
     * Does the Access Point support the IEEE 802.11ax Draft amendment with 40 MHz channel width
     * configured on 2.4 GHz frequency band?
     */
    @DatabaseField(columnName = "beacon_he_supported_40_mhz_in_2_4_ghz")
    @Nullable
    private Boolean mHeSupported40MHzIn2_4GHz;

    /**
     * Does the Access Point support the IEEE 802.11ax Draft amendment with 40 or 80 MHz channel
     * width configured on 5 GHz frequency band?
     */
    @DatabaseField(columnName = "beacon_he_supported_40_80_mhz_in_5_ghz")
    @Nullable
    private Boolean mHeSupported40_80MHzIn5GHz;

    /**
     * Does the Access Point support the IEEE 802.11ax Draft amendment with 160 MHz channel width
     * configured on 5 GHz frequency band?
     */
    @DatabaseField(columnName = "beacon_he_supported_160_mhz_in_5_ghz")
    @Nullable
    private Boolean mHeSupported160MHzIn5GHz;

    /**
     * Does the Access Point support the IEEE 802.11ax Draft amendment with 160 MHz or 80+80 MHz
     * channel width configured on 5 GHz frequency band?
     */
    @DatabaseField(columnName = "beacon_he_supported_160_80_80_mhz_in_5_ghz")
    @Nullable
    private Boolean mHeSupported160_80_80MHzIn5GHz;

    /**
     * The Rx MCS 80 MHz.
     */
    @DatabaseField(columnName = "beacon_he_rx_mcs_80")
    @Nullable
    private Integer mHeRxMcs80;

    /**
     * The Tx MCS 80 MHz.
     */
    @DatabaseField(columnName = "beacon_he_tx_mcs_80")
    @Nullable
    private Integer mHeTxMcs80;

    /**
     * The Rx MCS 160 MHz.
     */
    @DatabaseField(columnName = "beacon_he_rx_mcs_160")
    @Nullable
    private Integer mHeRxMcs160;

    /**
     * The Tx MCS 160 MHz.
     */
    @DatabaseField(columnName = "beacon_he_tx_mcs_160")
    @Nullable
    private Integer mHeTxMcs160;

    /**
     * Can this Access Point behave as a Single User beamformer, as defined by IEEE 802.11ax Draft
     * amendment?
     */
    @DatabaseField(columnName = "beacon_he_su_beamformer_capable")
    @Nullable
    private Boolean mHeSuBeamformerCapable;

    /**
     * Can this Access Point behave as a Multi User beamformer, as defined by IEEE 802.11ax Draft
     * amendment?
     */
    @DatabaseField(columnName = "beacon_he_mu_beamformer_capable")
    @Nullable
    private Boolean mHeMuBeamformerCapable;

    /**
     * The maximum number of spatial streams the Access Point supports for Rx.
     */
    @DatabaseField(columnName = "beacon_maximum_spatial_streams_rx")
    @Nullable
    private Integer mMaximumSpatialStreamsRx;

    /**
     * The maximum number of spatial streams the Access Point supports for Tx.
     */
    @DatabaseField(columnName = "beacon_maximum_spatial_streams_tx")
    @Nullable
    private Integer mMaximumSpatialStreamsTx;

    /**
     * The lowest channel frequency used by Access Point operating in the 80+80 MHz channel format.
     */
    @DatabaseField(columnName = "beacon_lower_channel_used")
    @Nullable
    private Integer mLowerChannelUsed;

    /**
     * The largest channel frequency used by Access Point operating in the "80+80 MHz channel width"
     * format.
     */
    @DatabaseField(columnName = "beacon_upper_channel_used")
    @Nullable
    private Integer mUpperChannelUsed;

    /**
     * The WPS co-existance version number obtained from the scan result of the detected Access
     * Points.
     */
    @DatabaseField(columnName = "beacon_wps_version")
    @Nullable
    private String mWpsVersion;

    /**
     * The device name obtained from the scan result of the detected Access Points.
     */
    @DatabaseField(columnName = "beacon_device_name")
    @Nullable
    private String mDeviceName;

    /**
     * The model name obtained from the scan result of the detected Access Points.
     */
    @DatabaseField(columnName = "beacon_model_name")
    @Nullable
    private String mModelName;

    /**
     * The model number obtained from the scan result of the detected Access Points.
     */
    @DatabaseField(columnName = "beacon_model_number")
    @Nullable
    private String mModelNumber;

    /**
     * The manufacturer obtained from the scan result of the detected Access Points.
     */
    @DatabaseField(columnName = "beacon_manufacturer")
    @Nullable
    private String mManufacturer;

    /**
     * The information elements available in the scan result of the detected Access Points.
     */
    @DatabaseField(columnName = "beacon_information_elements_available")
    @Nullable
    private Integer mInformationElementsAvailable;

    /**
     * The capabilities obtained from the scan result of the detected Access Points.
     */
    @DatabaseField(columnName = "beacon_capabilities")
    @Nullable
    private String mCapabilities;

    /**
     * Is Passpoint supported by the detected Access Points?
     */
    @DatabaseField(columnName = "beacon_is_passpoint_network")
    @Nullable
    private Boolean mIsPasspointNetwork;

    /**
     * Does the Access Point support IEEE 802.11mc?
     */
    @DatabaseField(columnName = "beacon_is_802_11mc_responder")
    @Nullable
    private Boolean mIs80211mcResponder;

    /**
     * The primary 20 MHz frequency (in MHz) of the channel.
     */
    @DatabaseField(columnName = "beacon_frequency")
    @Nullable
    private Integer mFrequency;

    /**
     * The band for a particular Access Point.
     */
    @DatabaseField(columnName = "beacon_frequency_band")
    @Nullable
    private Integer mFrequencyBand;

    /**
     * Minimum frequency (in MHz) of the channel.
     */
    @DatabaseField(columnName = "beacon_minimum_frequency")
    @Nullable
    private Integer mMinimumFrequency;

    /**
     * Maximum frequency (in MHz) of the channel.
     */
    @DatabaseField(columnName = "beacon_maximum_frequency")
    @Nullable
    private Integer mMaximumFrequency;

    /**
     * The first center frequency of a wide bandwidth (80 or 160MHz) IEEE 802.11ac channel.
     */
    @DatabaseField(columnName = "beacon_vht_center_frequency_0")
    @Nullable
    private Integer mVhtCenterFrequency0;

    /**
     * The second center frequency of a wide bandwidth (80 or 160MHz) IEEE 802.11ac channel.
     */
    @DatabaseField(columnName = "beacon_vht_center_frequency_1")
    @Nullable
    private Integer mVhtCenterFrequency1;

    /**
     * IEEE 802.11b max speed.
     */
    @DatabaseField(columnName = "beacon_ieee_802_11b")
    @Nullable
    private Integer m80211bSpeed;

    /**
     * IEEE 802.11g max speed.
     */
    @DatabaseField(columnName = "beacon_ieee_802_11g")
    @Nullable
    private Integer m80211gSpeed;

    /**
     * IEEE 802.11n max speed.
     */
    @DatabaseField(columnName = "beacon_ieee_802_11n")
    @Nullable
    private Integer m80211nSpeed;

    /**
     * IEEE 802.11ac max speed.
     */
    @DatabaseField(columnName = "beacon_ieee_802_11ac")
    @Nullable
    private Integer m80211acSpeed;

    /**
     * IEEE 802.11ax max speed.
     */
    @DatabaseField(columnName = "beacon_ieee_802_11ax")
    @Nullable
    private Integer m80211axSpeed;

    /**
     * IEEE 802.11be max speed.
     */
    @DatabaseField(columnName = "beacon_ieee_802_11be")
    @Nullable
    private Integer m80211beSpeed;

    /**
     * IEEE 802.11be (EHT) capabilities.
     */
    @DatabaseField(columnName = "beacon_eht_supported_mcs_15")
    @Nullable
    private Integer mEhtSupportedMcs15;

    /**
     * Stored as Boolean, unlike the Integer used for mEhtSupportedMcs15 above. Its getter, setter
     * and column must keep the same type so the ORM maps it consistently. No constructor assigns
     * this field or the EHT fields below. They stay null unless set through their setters.
     */
    @DatabaseField(columnName = "beacon_eht_supported_mcs_14")
    @Nullable
    private Boolean mEhtSupportedMcs14;

    /**
     * Single-user EHT capability flag. Null means it was not filled in.
     */
    @DatabaseField(columnName = "beacon_eht_su_capable")
    @Nullable
    private Boolean mEhtSuCapable;

    /**
     * The EHT multi-user flags are kept per channel width: 80, 160 and 320 MHz. Each can be null
     * on its own.
     */
    @DatabaseField(columnName = "beacon_eht_mu_capable_80_mhz")
    @Nullable
    private Boolean mEhtMuCapable80Mhz;

    @DatabaseField(columnName = "beacon_eht_mu_capable_160_mhz")
    @Nullable
    private Boolean mEhtMuCapable160Mhz;

    @DatabaseField(columnName = "beacon_eht_mu_capable_320_mhz")
    @Nullable
    private Boolean mEhtMuCapable320Mhz;

    /**
     * Flag for 320 MHz support on the 6 GHz band. Null when not filled in.
     */
    @DatabaseField(columnName = "beacon_eht_supported_320_mhz_in_6_ghz")
    @Nullable
    private Boolean mEhtSupported320MhzIn6Ghz;

    @DatabaseField(columnName = "beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi")
    @Nullable
    private Boolean mEhtMuPpdu4xEhtLtf08Gi;

    /**
     * EHT MCS values are kept separately for Rx and Tx and for each width of 80, 160 and 320 MHz.
     * Each field is filled independently through its own setter.
     */
    @DatabaseField(columnName = "beacon_eht_rx_mcs_80_mhz")
    @Nullable
    private Integer mEhtRxMcs80Mhz;

    @DatabaseField(columnName = "beacon_eht_rx_mcs_160_mhz")
    @Nullable
    private Integer mEhtRxMcs160Mhz;

    @DatabaseField(columnName = "beacon_eht_rx_mcs_320_mhz")
    @Nullable
    private Integer mEhtRxMcs320Mhz;

    @DatabaseField(columnName = "beacon_eht_tx_mcs_80_mhz")
    @Nullable
    private Integer mEhtTxMcs80Mhz;

    @DatabaseField(columnName = "beacon_eht_tx_mcs_160_mhz")
    @Nullable
    private Integer mEhtTxMcs160Mhz;

    @DatabaseField(columnName = "beacon_eht_tx_mcs_320_mhz")
    @Nullable
    private Integer mEhtTxMcs320Mhz;

    /**
     * Integer count of simultaneous MLO links. Null when unknown.
     */
    @DatabaseField(columnName = "beacon_eht_mlo_maximum_number_of_simultaneous_links")
    @Nullable
    private Integer mEhtMloMaximumNumberOfSimultaneousLinks;

    /**
     * The EMLSR and EMLMR flags are independent. Either may be true, false or null.
     */
    @DatabaseField(columnName = "beacon_eht_mlo_supported_emlsr")
    @Nullable
    private Boolean mEhtMloSupportedEmlsr;

    @DatabaseField(columnName = "beacon_eht_mlo_supported_emlmr")
    @Nullable
    private Boolean mEhtMloSupportedEmlmr;

    /**
     * Creates an empty part with all values unset.
     */
    public BeaconKpiPart() {
        // Passes 58 nulls, one per parameter of the full constructor, so every field starts unset.
        // The count must change whenever that parameter list changes, or this call stops
        // compiling. The null ChannelWidth arguments are turned into null widths by the checks in
        // that constructor and are never dereferenced. mIdentifier keeps its default of 0 until
        // the ORM assigns the generated id on insert.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null
        );
    }

    /**
     * Creates a KPI Part from the provided wifi scan result.
     *
     * @param hostTimestamp                           Timestamp of when this scan result was
     *                                                generated.
     * @param ssid                                    SSID of the network.
     * @param stationCount                            Total connected station number at SAP.
     * @param channelUtilization                      The ratio of the channel busy time,
     *                                                normalized to [0, 1].
     * @param minimumBasicRate                        The minimum basic rate for this BSSID.
     * @param minimumSupportedRate                    The minimum data rate for this BSSID.
     * @param is80211kSupported                       Is 802.11k (Resource Management) supported?
     * @param is80211vSupported                       Is 802.11v (BSS Transition Management) supported?
     * @param maximumSupportedHtChannelWidth          The maximum 802.11n channel width supported
     *                                                by this Access Point.
     * @param htMcs                                   The greatest 802.11n MCS index supported at
     *                                                the Access Point.
     * @param htPrimaryChannelNumber                  The channel number where the receipt
     *                                                resides in the 2.4GHz or 5GHz band.
     * @param htSecondaryChannelOffsetIs40MHz         For HT devices, if an Access Point is using
     *                                                40MHz operating channel, it will utilize an
     *                                                additional, secondary 20MHz radio channel
     *                                                frequency inferred from the primary 20MHz
     *                                                channel.
     * @param htShortGI20MHz                          Short guard interval supported on this
     *                                                channel for 20MHz operating channel.
     * @param htShortGI40MHz                          Short guard interval supported on this
     *                                                channel for 40MHz operating channel.
     * @param maximumVhtSupportedChannelWidth         In 802.11AC, the maximum supported channel
     *                                                bandwidth.
     * @param vhtRxMcs                                In 802.11AC, the maximum Rx field VHT MCS
     *                                                value.
     * @param vhtTxMcs                                In 802.11AC, the maximum Tx field VHT MCS
     *                                                value.
     * @param isVhtSuBeamformerSupported              In 802.11AC, does the Access Point perform SU
     *                                                Beamforming?
     * @param isVhtMuBeamformerSupported              In 802.11AC, does the Access Point perform MU
     *                                                Beamforming?
     * @param vhtOperatingChannelWidth                In 802.11AC, the operating channel bandwidth.
     * @param vhtCenterSegmentZero                    In 802.11AC, the operating channel bandwidth
     *                                                center segment 0 frequency.
     * @param vhtCenterSegmentOne                     In 802.11AC, the operating channel bandwidth
     *                                                center segment 1 frequency.
     * @param isVhtShortGI80MHzSupported              In 802.11AC, is short guard interval
     *                                                supported for 80MHz channel width?
     * @param isVhtShortGI160MHzSupported             In 802.11AC, is short guard interval
     *                                                supported for 160MHz channel width.
     * @param isHeSupported40MHzIn2_4GHz              Does the Access Point support the IEEE 802.11ax
     *                                                Draft amendment with 40MHz channel width
     *                                                configured on 2.4GHz frequency band?
     * @param isHeSupported40_80MHzIn5GHz             Does the Access Point support the IEEE 802.11ax
     *                                                Draft amendment with 40 or 80MHz channel width
     *                                                configured on 5GHz frequency band?
     * @param isHeSupported160MHzIn5GHz               Does the Access Point support the IEEE 802.11ax
     *                                                Draft amendment with 160MHz channel width
     *                                                configured on 5GHz frequency band?
     * @param isHeSupported160_80_80MHzIn5GHz         Does the Access Point support the IEEE 802.11ax
     *                                                Draft amendment with 160MHz or 80+80MHz channel
     *                                                width configured on 5GHz frequency band?
     * @param heRxMcs80                               Specifies the Rx MCS value at 80MHz supported
     *                                                by the Access Point.
     * @param heTxMcs80                               Specifies the Tx MCS value at 80MHz supported
     *                                                by the Access Point.
     * @param heRxMcs160                              Specifies the Rx MCS value at 160MHz supported
     *                                                by the Access Point.
     * @param heTxMcs160                              Specifies the Tx MCS value at 160MHz supported
     *                                                by the Access Point.
     * @param isHeSuBeamformerSupported               Does the Access Point support IEEE 802.11ax
     *                                                Draft amendment Single User beamformer
     *                                                functionality?
     * @param isHeMuBeamformerSupported               Does the Access Point support IEEE 802.11ax
     *                                                Draft amendment Multi User beamformer
     *                                                functionality?
     * @param maximumSpatialStreamsRx                 The maximum number of spatial streams
     *                                                supported by this Access Point, for Rx.
     * @param maximumSpatialStreamsTx                 The maximum number of spatial streams
     *                                                supported by this Access Point, for Tx.
     * @param chan80p80LowerFrequency                 The lowest channel frequency used by Access
     *                                                Point operating in the 80+80MHz channel width
     *                                                format.
     * @param chan80p80UpperFrequency                 The largest channel frequency used by Access
     *                                                Point operating in the 80+80MHz channel width
     *                                                format.
     * @param wpsVersion                              A WPS co-existence version number obtained
     *                                                from the scan result of the detected Access
     *                                                Points.
     * @param deviceName                              A device name obtained from the scan result
     *                                                of the detected Access Points.
     * @param modelName                               A model name obtained from the scan result of
     *                                                the detected Access Points.
     * @param modelNumber                             A model number obtained from the scan result
     *                                                of the detected Access Points.
     * @param manufacturer                            A manufacturer obtained from the scan result
     *                                                of the detected Access Points.
     * @param informationElementsAvailable            The information elements available in the
     *                                                scan result of the detected Access Points.
     * @param capabilities                            The capabilities obtained from the scan
     *                                                result of the detected Access Points.
     * @param isPasspointNetwork                      Is Passpoint supported by the detected Access
     *                                                Points?
     * @param is80211mcResponder                      {@code true} if the Access Point supports
     *                                                RTT (IEEE 802.11mc).
     * @param primaryFrequency                        Primary 20 MHz frequency (in MHz) of the
     *                                                channel. For 60 GHz, this is the channel
     *                                                center frequency.
     * @param frequencyBand                           Frequency band associated with the scan
     *                                                result.
     * @param scannedChannelsMinFrequency             Minimum frequency (in MHz) of the channel.
     * @param scannedChannelsMaxFrequency             Maximum frequency (in MHz) of the channel.
     * @param vhtCenterFrequency0                     Determines the center frequency of the first
     *                                                segment of wide bandwidth (80 or 160MHz)
     *                                                802.11ac channels.
     * @param vhtCenterFrequency1                     Determines the segment 1 center frequency of
     *                                                80+80MHZ bandwidth 802.11ac channels.
     * @param ieee802_11bSpeed                        Directly calculated from information elements.
     * @param ieee802_11gSpeed                        Directly calculated from information elements.
     * @param ieee802_11nSpeed                        Directly calculated from information elements.
     */
    public BeaconKpiPart(@Nullable Long hostTimestamp,
                         @Nullable String ssid,
                         @Nullable Integer stationCount,
                         @Nullable Double channelUtilization,
                         @Nullable Integer minimumBasicRate,
                         @Nullable Integer minimumSupportedRate,
                         @Nullable Boolean is80211kSupported,
                         @Nullable Boolean is80211vSupported,

                         @Nullable ChannelWidth maximumSupportedHtChannelWidth,
                         @Nullable Integer htMcs,
                         @Nullable Integer htPrimaryChannelNumber,
                         @Nullable Integer htSecondaryChannelOffsetIs40MHz,
                         @Nullable Boolean htShortGI20MHz,
                         @Nullable Boolean htShortGI40MHz,

                         @Nullable ChannelWidth maximumVhtSupportedChannelWidth,
                         @Nullable Integer vhtRxMcs,
                         @Nullable Integer vhtTxMcs,
                         @Nullable Boolean isVhtSuBeamformerSupported,
                         @Nullable Boolean isVhtMuBeamformerSupported,
                         @Nullable ChannelWidth vhtOperatingChannelWidth,
                         @Nullable Integer vhtCenterSegmentZero,
                         @Nullable Integer vhtCenterSegmentOne,
                         @Nullable Boolean isVhtShortGI80MHzSupported,
                         @Nullable Boolean isVhtShortGI160MHzSupported,

                         @Nullable Boolean isHeSupported40MHzIn2_4GHz,
                         @Nullable Boolean isHeSupported40_80MHzIn5GHz,
                         @Nullable Boolean isHeSupported160MHzIn5GHz,
                         @Nullable Boolean isHeSupported160_80_80MHzIn5GHz,
                         @Nullable Integer heRxMcs80,
                         @Nullable Integer heTxMcs80,
                         @Nullable Integer heRxMcs160,
                         @Nullable Integer heTxMcs160,
                         @Nullable Boolean isHeSuBeamformerSupported,
                         @Nullable Boolean isHeMuBeamformerSupported,
                         @Nullable Integer maximumSpatialStreamsRx,
                         @Nullable Integer maximumSpatialStreamsTx,
                         @Nullable Integer chan80p80LowerFrequency,
                         @Nullable Integer chan80p80UpperFrequency,

                         @Nullable String wpsVersion,
                         @Nullable String deviceName,
                         @Nullable String modelName,
                         @Nullable String modelNumber,
                         @Nullable String manufacturer,
                         @Nullable Integer informationElementsAvailable,
                         @Nullable String capabilities,
                         @Nullable Boolean isPasspointNetwork,
                         @Nullable Boolean is80211mcResponder,
                         @Nullable Integer primaryFrequency,
                         @Nullable Integer frequencyBand,
                         @Nullable Integer scannedChannelsMinFrequency,
                         @Nullable Integer scannedChannelsMaxFrequency,
                         @Nullable Integer vhtCenterFrequency0,
                         @Nullable Integer vhtCenterFrequency1,
                         @Nullable Integer ieee802_11bSpeed,
                         @Nullable Integer ieee802_11gSpeed,
                         @Nullable Integer ieee802_11nSpeed,
                         @Nullable Integer ieee802_11acSpeed,
                         @Nullable Integer ieee802_11axSpeed
    ) {
        // Values are stored exactly as given, with no range or consistency checks. For example, a
        // channel utilization of 1.5 or a station count of -1 would be kept as is. A null argument
        // leaves its field null, which the getters report as an invalid or unknown value.
        mTimestamp = hostTimestamp;
        mSsid = ssid;
        mStationCount = stationCount;
        mChannelUtilization = channelUtilization;
        mMinimumBasicRate = minimumBasicRate;
        mMinimumSupportedRate = minimumSupportedRate;
        mRmSupported = is80211kSupported;
        mBssTransition = is80211vSupported;

        // Keeps only the integer returned by getBandwidth(), so the database column and the parcel
        // hold a plain number and the ChannelWidth object itself is not retained. A null width
        // stays null instead of being dereferenced.
        mHtMaximumSupportedChannelWidth =
                maximumSupportedHtChannelWidth != null
                        ? maximumSupportedHtChannelWidth.getBandwidth()
                        : null;
        mHtMcs = htMcs;
        mHtPrimaryChannel = htPrimaryChannelNumber;
        // The argument is the raw secondary channel offset, an integer, despite the parameter
        // name. It is stored unchanged, and getHtChannelWidth() turns it into 20 or 40 MHz when
        // read.
        mHtSecondaryChannelOffset = htSecondaryChannelOffsetIs40MHz;
        mHtShortGi20MHz = htShortGI20MHz;
        mHtShortGi40MHz = htShortGI40MHz;

        // Converted the same way as the HT maximum width. The field holds the bandwidth number, or
        // null when no width was given.
        mVhtMaximumSupportedChannelWidth = maximumVhtSupportedChannelWidth != null
                ? maximumVhtSupportedChannelWidth.getBandwidth()
                : null;
        mVhtRxMcs = vhtRxMcs;
        mVhtTxMcs = vhtTxMcs;
        mVhtSuBeamformerCapable = isVhtSuBeamformerSupported;
        mVhtMuBeamformerCapable = isVhtMuBeamformerSupported;
        // The operating width is converted like the maximum widths, so getVhtChannelWidth()
        // returns a bandwidth number and not a ChannelWidth.
        mVhtChannelWidth = vhtOperatingChannelWidth != null
                ? vhtOperatingChannelWidth.getBandwidth()
                : null;
        mVhtChannelCenterSegment0 = vhtCenterSegmentZero;
        mVhtChannelCenterSegment1 = vhtCenterSegmentOne;
        mVhtShortGi80MHz = isVhtShortGI80MHzSupported;
        mVhtShortGi160MHz = isVhtShortGI160MHzSupported;

        mHeSupported40MHzIn2_4GHz = isHeSupported40MHzIn2_4GHz;
        mHeSupported40_80MHzIn5GHz = isHeSupported40_80MHzIn5GHz;
        mHeSupported160MHzIn5GHz = isHeSupported160MHzIn5GHz;
        mHeSupported160_80_80MHzIn5GHz = isHeSupported160_80_80MHzIn5GHz;
        mHeRxMcs80 = heRxMcs80;
        mHeTxMcs80 = heTxMcs80;
        mHeRxMcs160 = heRxMcs160;
        mHeTxMcs160 = heTxMcs160;
        mHeSuBeamformerCapable = isHeSuBeamformerSupported;
        mHeMuBeamformerCapable = isHeMuBeamformerSupported;
        mMaximumSpatialStreamsRx = maximumSpatialStreamsRx;
        mMaximumSpatialStreamsTx = maximumSpatialStreamsTx;
        // The 80+80 MHz lower and upper frequencies land in the fields named for the lower and
        // upper channel used. The lower value must come first and the upper second, matching the
        // parameter order.
        mLowerChannelUsed = chan80p80LowerFrequency;
        mUpperChannelUsed = chan80p80UpperFrequency;

        mWpsVersion = wpsVersion;
        mDeviceName = deviceName;
        mModelName = modelName;
        mModelNumber = modelNumber;
        mManufacturer = manufacturer;
        mInformationElementsAvailable = informationElementsAvailable;
        mCapabilities = capabilities;
        mIsPasspointNetwork = isPasspointNetwork;

        mIs80211mcResponder = is80211mcResponder;
        mFrequency = primaryFrequency;
        mFrequencyBand = frequencyBand;
        // The scanned-channel minimum and maximum are kept in mMinimumFrequency and
        // mMaximumFrequency, which the getters expose under those names.
        mMinimumFrequency = scannedChannelsMinFrequency;
        mMaximumFrequency = scannedChannelsMaxFrequency;
        mVhtCenterFrequency0 = vhtCenterFrequency0;
        mVhtCenterFrequency1 = vhtCenterFrequency1;

        // The rates are stored as given. The constructor has no parameter for the 802.11be speed
        // or any EHT value, so those fields start null and can only be filled through their
        // setters.
        m80211bSpeed = ieee802_11bSpeed;
        m80211gSpeed = ieee802_11gSpeed;
        m80211nSpeed = ieee802_11nSpeed;
        m80211acSpeed = ieee802_11acSpeed;
        m80211axSpeed = ieee802_11axSpeed;
    }

    /**
     * Rebuilds a part from a Parcel produced by writeToParcel. Each read must sit at the same
     * position and use the same kind of call as its write: readInt for the identifier, readString
     * for String fields and readValue for the boxed fields. That way a null written by writeValue
     * or writeString comes back as null rather than as a default such as 0 or false.
     */
    protected BeaconKpiPart(Parcel in) {
        // The database identifier travels first, so a part that was already stored keeps its id
        // when passed through a Parcel.
        mIdentifier = in.readInt();
        // readValue returns the boxed object written by writeValue, or null. The cast must match
        // the type written at this position, otherwise a ClassCastException is thrown while
        // unparceling.
        mTimestamp = (Long) in.readValue(Long.class.getClassLoader());
        // Strings are read with readString to mirror writeString, which round-trips null as well
        // as text.
        mSsid = in.readString();
        mStationCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // Channel utilization comes back as Double or null. It is not re-checked against the 0 to
        // 1 range.
        mChannelUtilization = (Double) in.readValue(Double.class.getClassLoader());
        mMinimumBasicRate = (Integer) in.readValue(Integer.class.getClassLoader());
        mMinimumSupportedRate = (Integer) in.readValue(Integer.class.getClassLoader());
        mRmSupported = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mBssTransition = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The parcel carries the width already converted to an integer. It is read back as Integer
        // and needs no ChannelWidth conversion here.
        mHtMaximumSupportedChannelWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        mHtMcs = (Integer) in.readValue(Integer.class.getClassLoader());
        mHtPrimaryChannel = (Integer) in.readValue(Integer.class.getClassLoader());
        mHtSecondaryChannelOffset = (Integer) in.readValue(Integer.class.getClassLoader());
        mHtShortGi20MHz = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mHtShortGi40MHz = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Like the HT width, the VHT maximum width arrives as an already converted integer.
        mVhtMaximumSupportedChannelWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        mVhtRxMcs = (Integer) in.readValue(Integer.class.getClassLoader());
        mVhtTxMcs = (Integer) in.readValue(Integer.class.getClassLoader());
        mVhtSuBeamformerCapable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mVhtMuBeamformerCapable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The VHT operating width is read back as the integer bandwidth written earlier.
        mVhtChannelWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        mVhtChannelCenterSegment0 = (Integer) in.readValue(Integer.class.getClassLoader());
        mVhtChannelCenterSegment1 = (Integer) in.readValue(Integer.class.getClassLoader());
        mVhtShortGi80MHz = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mVhtShortGi160MHz = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mHeSupported40MHzIn2_4GHz = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mHeSupported40_80MHzIn5GHz = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mHeSupported160MHzIn5GHz = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mHeSupported160_80_80MHzIn5GHz = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mHeRxMcs80 = (Integer) in.readValue(Integer.class.getClassLoader());
        mHeTxMcs80 = (Integer) in.readValue(Integer.class.getClassLoader());
        mHeRxMcs160 = (Integer) in.readValue(Integer.class.getClassLoader());
        mHeTxMcs160 = (Integer) in.readValue(Integer.class.getClassLoader());
        mHeSuBeamformerCapable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mHeMuBeamformerCapable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mMaximumSpatialStreamsRx = (Integer) in.readValue(Integer.class.getClassLoader());
        mMaximumSpatialStreamsTx = (Integer) in.readValue(Integer.class.getClassLoader());
        mLowerChannelUsed = (Integer) in.readValue(Integer.class.getClassLoader());
        mUpperChannelUsed = (Integer) in.readValue(Integer.class.getClassLoader());
        // These five String fields are read in the same order they are written. Swapping two of
        // them would silently exchange their values, because both reads return a String and no
        // cast would fail to reveal the mistake.
        mWpsVersion = in.readString();
        mDeviceName = in.readString();
        mModelName = in.readString();
        mModelNumber = in.readString();
        mManufacturer = in.readString();
        // This Integer sits between String fields, so it is read with readValue even though its
        // neighbours use readString. The write side does the same at the same position.
        mInformationElementsAvailable = (Integer) in.readValue(Integer.class.getClassLoader());
        mCapabilities = in.readString();
        mIsPasspointNetwork = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mIs80211mcResponder = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Frequency fields are read in the same order they were written: primary, band, minimum,
        // maximum, then both VHT centers. Reordering them would not fail a cast, since all are
        // Integer.
        mFrequency = (Integer) in.readValue(Integer.class.getClassLoader());
        mFrequencyBand = (Integer) in.readValue(Integer.class.getClassLoader());
        mMinimumFrequency = (Integer) in.readValue(Integer.class.getClassLoader());
        mMaximumFrequency = (Integer) in.readValue(Integer.class.getClassLoader());
        mVhtCenterFrequency0 = (Integer) in.readValue(Integer.class.getClassLoader());
        mVhtCenterFrequency1 = (Integer) in.readValue(Integer.class.getClassLoader());
        m80211bSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        m80211gSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        m80211nSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        m80211acSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        m80211axSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        // The 802.11be speed and the EHT fields are the last reads and mirror the last writes in
        // writeToParcel. Anything appended to the parcel has to be added after both.
        m80211beSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        mEhtSupportedMcs15 = (Integer) in.readValue(Integer.class.getClassLoader());
        mEhtSupportedMcs14 = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mEhtSuCapable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mEhtMuCapable80Mhz = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mEhtMuCapable160Mhz = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mEhtMuCapable320Mhz = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mEhtSupported320MhzIn6Ghz = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mEhtMuPpdu4xEhtLtf08Gi = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mEhtRxMcs80Mhz = (Integer) in.readValue(Integer.class.getClassLoader());
        mEhtRxMcs160Mhz = (Integer) in.readValue(Integer.class.getClassLoader());
        mEhtRxMcs320Mhz = (Integer) in.readValue(Integer.class.getClassLoader());
        mEhtTxMcs80Mhz = (Integer) in.readValue(Integer.class.getClassLoader());
        mEhtTxMcs160Mhz = (Integer) in.readValue(Integer.class.getClassLoader());
        mEhtTxMcs320Mhz = (Integer) in.readValue(Integer.class.getClassLoader());
        mEhtMloMaximumNumberOfSimultaneousLinks = (Integer) in.readValue(Integer.class.getClassLoader());
        mEhtMloSupportedEmlsr = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mEhtMloSupportedEmlmr = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android uses this creator to unparcel BeaconKpiPart instances. It must stay public, static
     * and named CREATOR to be found.
     */
    public static final Parcelable.Creator<BeaconKpiPart> CREATOR = new Parcelable.Creator<BeaconKpiPart>() {
        @Override
        public BeaconKpiPart createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must read fields in the order
            // writeToParcel wrote them.
            return new BeaconKpiPart(in);
        }

        @Override
        public BeaconKpiPart[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // expects.
            return new BeaconKpiPart[size];
        }
    };

    /**
     * Always returns null, because this part provides no formatted text of its own. Callers of
     * formatKpi() must handle a null result for this part.
     */
    @Override
    public String formatKpi() {
        return null;
    }

    /**
     * Returns the generated key stored in beacon_part_id. It is 0 for parts built by the public
     * constructors until they have been stored. It is carried unchanged across parcels.
     */
    @Override
    public int getId() {
        return mIdentifier;
    }

    @Nullable
    public Long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(@Nullable Long timestamp) {
        mTimestamp = timestamp;
    }

    @Nullable
    public String getSsid() {
        return mSsid;
    }

    public void setSsid(@Nullable String ssid) {
        mSsid = ssid;
    }

    /**
     * Specifies how many stations are connected to this Access Point.
     *
     * @return the total station count or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getStationCount() {
        // Null means no station count was reported. 0 is kept as a real count of zero.
        return mStationCount;
    }

    public void setStationCount(@Nullable Integer stationCount) {
        mStationCount = stationCount;
    }

    /**
     * Specifies the ratio of channel utilization by contending Access Points, normalized to {0,1},
     * an empty channel would be 0 and a saturated channel is 1.
     *
     * @return the channel utilization ratio or {@code null} if the field is invalid.
     */
    @Nullable
    public Double getChannelUtilization() {
        // Returned as stored, with no clamping to the 0 to 1 range described above.
        return mChannelUtilization;
    }

    public void setChannelUtilization(@Nullable Double channelUtilization) {
        mChannelUtilization = channelUtilization;
    }

    /**
     * Specifies the minimum basic rate.
     *
     * @return the minimum basic rate or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getMinimumBasicRate() {
        return mMinimumBasicRate;
    }

    public void setMinimumBasicRate(@Nullable Integer minimumBasicRate) {
        mMinimumBasicRate = minimumBasicRate;
    }

    /**
     * Specifies the minimum supported rate.
     *
     * @return the minimum supported rate or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getMinimumSupportedRate() {
        return mMinimumSupportedRate;
    }

    public void setMinimumSupportedRate(@Nullable Integer minimumSupportedRate) {
        mMinimumSupportedRate = minimumSupportedRate;
    }

    /**
     * Specifies that this Access Point has IEEE 802.11k, Radio Resource Management support.
     *
     * @return {@code true} if RRM is supported by this Access Point, {@code false} otherwise or
     * {@code null} if any information is invalid.
     */
    @Nullable
    public Boolean getRmSupported() {
        return mRmSupported;
    }

    public void setRmSupported(@Nullable Boolean rmSupported) {
        mRmSupported = rmSupported;
    }

    /**
     * Specifies that this Access Point has IEEE 802.11v, BSS Transistion Management support.
     *
     * @return {@code true} if BTM is supported by this Access Point, {@code false} otherwise or
     * {@code null} if any information is invalid.
     */
    @Nullable
    public Boolean getBssTransition() {
        return mBssTransition;
    }

    public void setBssTransition(@Nullable Boolean bssTransition) {
        mBssTransition = bssTransition;
    }

    /**
     * Specifies the maximum IEEE 802.11n channel width supported by this Access Point, in MHz.
     *
     * @return the maximum channel width supported or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getHtMaximumSupportedChannelWidth() {
        return mHtMaximumSupportedChannelWidth;
    }

    /**
     * Takes the width as an integer directly, bypassing the ChannelWidth conversion done in the
     * constructor. Pass the same numbers getBandwidth() produces so stored values stay comparable
     * across parts.
     */
    public void setHtMaximumSupportedChannelWidth(@Nullable Integer htMaximumSupportedChannelWidth) {
        mHtMaximumSupportedChannelWidth = htMaximumSupportedChannelWidth;
    }

    /**
     * Specifies the greatest IEEE 802.11n MCS index supported at the Access Point.
     *
     * @return the greatest MCS index supported or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getHtMcs() {
        return mHtMcs;
    }

    public void setHtMcs(@Nullable Integer htMcs) {
        mHtMcs = htMcs;
    }

    /**
     * Specifies the HT primary channel number.
     *
     * @return the primary channel number or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getHtPrimaryChannel() {
        return mHtPrimaryChannel;
    }

    public void setHtPrimaryChannel(@Nullable Integer htPrimaryChannel) {
        mHtPrimaryChannel = htPrimaryChannel;
    }

    /**
     * This property specifies whether the secondary channel is above or below the primary 20MHz
     * channel. Allows for operation of 40MHz channel width.
     *
     * @return the channel offset or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getHtSecondaryChannelOffset() {
        return mHtSecondaryChannelOffset;
    }

    /**
     * Changing the offset also changes what getHtChannelWidth() returns. A null offset makes that
     * method return null, and 0 makes it return the 20 MHz value.
     */
    public void setHtSecondaryChannelOffset(@Nullable Integer htSecondaryChannelOffset) {
        mHtSecondaryChannelOffset = htSecondaryChannelOffset;
    }

    /**
     * Specifies that short guard interval is supported for 20MHz channel width. Short guard interval
     * is defined by 802.11n-2009.
     *
     * @return {@code true} if short guard interval is supported for 20MHz channel width, {@code
     * false} otherwise or {@code null} if any information is invalid.
     */
    @Nullable
    public Boolean getHtShortGi20MHz() {
        // Returns the stored flag unchanged. Null means the capability was not reported, which
        // differs from false.
        return mHtShortGi20MHz;
    }

    public void setHtShortGi20MHz(@Nullable Boolean htShortGi20MHz) {
        mHtShortGi20MHz = htShortGi20MHz;
    }

    /**
     * Specifies that short guard interval is supported for 40MHz channel width. Short guard interval
     * is defined by 802.11n-2009.
     *
     * @return {@code true} if short guard interval is supported for 40MHz channel width, {@code
     * false} otherwise or {@code null} if any information is invalid.
     */
    @Nullable
    public Boolean getHtShortGi40MHz() {
        return mHtShortGi40MHz;
    }

    public void setHtShortGi40MHz(@Nullable Boolean htShortGi40MHz) {
        mHtShortGi40MHz = htShortGi40MHz;
    }

    /**
     * Specifies the maximum IEEE 802.11ac channel width supported by this Access Point, in MHz.
     *
     * @return the maximum channel width supported or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getVhtMaximumSupportedChannelWidth() {
        return mVhtMaximumSupportedChannelWidth;
    }

    /**
     * Like the HT setter, this takes the raw bandwidth integer. No ChannelWidth conversion is
     * applied.
     */
    public void setVhtMaximumSupportedChannelWidth(
            @Nullable Integer vhtMaximumSupportedChannelWidth) {
        mVhtMaximumSupportedChannelWidth = vhtMaximumSupportedChannelWidth;
    }

    /**
     * Specifies the maximum Rx field VHT MCS value of spatial streams that are supported with this
     * Access Point.
     *
     * @return the maximum MCS value to the number of spatial stream for Rx or {@code null} if the field is
     * invalid.
     */
    @Nullable
    public Integer getVhtRxMcs() {
        return mVhtRxMcs;
    }

    public void setVhtRxMcs(@Nullable Integer vhtRxMcs) {
        mVhtRxMcs = vhtRxMcs;
    }

    /**
     * Specifies the maximum Tx field VHT MCS value of spatial streams that are supported with this
     * Access Point.
     *
     * @return the maximum MCS value to the number of spatial stream for Tx or {@code null} if the field is
     * invalid.
     */
    @Nullable
    public Integer getVhtTxMcs() {
        return mVhtTxMcs;
    }

    public void setVhtTxMcs(@Nullable Integer vhtTxMcs) {
        mVhtTxMcs = vhtTxMcs;
    }

    /**
     * Specifies that this Access Point has IEEE 802.11 Single User (SU) beamformer capabilities.
     *
     * @return {@code true} if Access Point has IEEE 802.11 SU beamformer capabilities, {@code
     * false} otherwise or {@code null} if any information is invalid.
     */
    @Nullable
    public Boolean getVhtSuBeamformerCapable() {
        return mVhtSuBeamformerCapable;
    }

    public void setVhtSuBeamformerCapable(@Nullable Boolean vhtSuBeamformerCapable) {
        mVhtSuBeamformerCapable = vhtSuBeamformerCapable;
    }

    /**
     * Specifies that this Access Point has IEEE 802.11 Multiple User (MU) beamformer capabilities.
     *
     * @return {@code true} if Access Point has IEEE 802.11 MU beamformer capabilities, {@code
     * false} otherwise or {@code null} if any information is invalid.
     */
    @Nullable
    public Boolean getVhtMuBeamformerCapable() {
        return mVhtMuBeamformerCapable;
    }

    public void setVhtMuBeamformerCapable(@Nullable Boolean vhtMuBeamformerCapable) {
        mVhtMuBeamformerCapable = vhtMuBeamformerCapable;
    }

    /**
     * Specifies the channel width of the BSS this Access Point is broadcasting from.
     *
     * @return the channel width or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getVhtChannelWidth() {
        return mVhtChannelWidth;
    }

    /**
     * Takes the raw bandwidth integer, bypassing the ChannelWidth conversion done in the
     * constructor.
     */
    public void setVhtChannelWidth(@Nullable Integer vhtChannelWidth) {
        mVhtChannelWidth = vhtChannelWidth;
    }

    /**
     * Specifies the center frequency index of the primary 80 or 160MHz channel that this Access
     * Point is broadcasting from.
     *
     * @return the primary center frequency index or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getVhtChannelCenterSegment0() {
        return mVhtChannelCenterSegment0;
    }

    public void setVhtChannelCenterSegment0(@Nullable Integer vhtChannelCenterSegment0) {
        mVhtChannelCenterSegment0 = vhtChannelCenterSegment0;
    }

    /**
     * Specifies the center frequency index of the secondary 80 or 160MHz channel that this Access
     * Point is broadcasting from.
     *
     * @return the secondary center frequency index or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getVhtChannelCenterSegment1() {
        return mVhtChannelCenterSegment1;
    }

    public void setVhtChannelCenterSegment1(@Nullable Integer vhtChannelCenterSegment1) {
        mVhtChannelCenterSegment1 = vhtChannelCenterSegment1;
    }

    /**
     * Specifies that short guard interval is supported for 80MHz channel width. Short guard interval
     * is defined by 802.11ac-2013.
     *
     * @return {@code true} if short guard interval is supported for 80MHz channel width, {@code
     * false} otherwise or {@code null} if any information is invalid.
     */
    @Nullable
    public Boolean getVhtShortGi80MHz() {
        return mVhtShortGi80MHz;
    }

    public void setVhtShortGi80MHz(@Nullable Boolean vhtShortGi80MHz) {
        mVhtShortGi80MHz = vhtShortGi80MHz;
    }

    /**
     * Specifies that short guard interval is supported for 160MHz channel width. Short guard
     * interval is defined by 802.11ac-2013.
     *
     * @return {@code true} if short guard interval is supported for 160MHz channel width, {@code
     * false} otherwise or {@code null} if any information is invalid.
     */
    @Nullable
    public Boolean getVhtShortGi160MHz() {
        return mVhtShortGi160MHz;
    }

    public void setVhtShortGi160MHz(@Nullable Boolean vhtShortGi160MHz) {
        mVhtShortGi160MHz = vhtShortGi160MHz;
    }

    /**
     * Specifies that this Access Point supports IEEE 802.11ax Draft amendment with 40MHz channel
     * width configured on 2.4GHz frequency band.
     *
     * @return {@code true} if Access Point supports IEEE 802.11ax Draft amendment with 40MHz
     * channel width configured on 2.4GHz frequency band, {@code false} otherwise or {@code null} if
     * any information is invalid.
     */
    @Nullable
    public Boolean getHeSupported40MHzIn2_4GHz() {
        return mHeSupported40MHzIn2_4GHz;
    }

    public void setHeSupported40MHzIn2_4GHz(@Nullable Boolean heSupported40MHzIn2_4GHz) {
        mHeSupported40MHzIn2_4GHz = heSupported40MHzIn2_4GHz;
    }

    /**
     * Specifies that this Access Point supports IEEE 802.11ax Draft amendment with 40 or 80MHz
     * channel width configured on 5GHz frequency band.
     *
     * @return {@code true} if Access Point supports IEEE 802.11ax Draft amendment with 40 or 80MHz
     * channel width configured on 5GHz frequency band, {@code false} otherwise or {@code null} if
     * any information is invalid.
     */
    @Nullable
    public Boolean getHeSupported40_80MHzIn5GHz() {
        return mHeSupported40_80MHzIn5GHz;
    }

    public void setHeSupported40_80MHzIn5GHz(@Nullable Boolean heSupported40_80MHzIn5GHz) {
        mHeSupported40_80MHzIn5GHz = heSupported40_80MHzIn5GHz;
    }

    /**
     * Specifies that this Access Point supports IEEE 802.11ax Draft amendment with 160MHz channel
     * width configured on 5GHz frequency band.
     *
     * @return {@code true} if Access Point supports IEEE 802.11ax Draft amendment with 160MHz
     * channel width configured on 5GHz frequency band, {@code false} otherwise or {@code null} if
     * any information is invalid.
     */
    @Nullable
    public Boolean getHeSupported160MHzIn5GHz() {
        return mHeSupported160MHzIn5GHz;
    }

    public void setHeSupported160MHzIn5GHz(@Nullable Boolean heSupported160MHzIn5GHz) {
        mHeSupported160MHzIn5GHz = heSupported160MHzIn5GHz;
    }

    /**
     * Specifies that this Access Point supports IEEE 802.11ax Draft amendment with 160MHz or 80+80MHz
     * channel width configured on 5GHz frequency band.
     *
     * @return {@code true} if Access Point supports IEEE 802.11ax Draft amendment with 160MHz or
     * 80+80MHz channel width configured on 5GHz frequency band, {@code false} otherwise or {@code
     * null} if any information is invalid.
     */
    @Nullable
    public Boolean getHeSupported160_80_80MHzIn5GHz() {
        return mHeSupported160_80_80MHzIn5GHz;
    }

    public void setHeSupported160_80_80MHzIn5GHz(@Nullable Boolean heSupported160_80_80MHzIn5GHz) {
        mHeSupported160_80_80MHzIn5GHz = heSupported160_80_80MHzIn5GHz;
    }

    /**
     * Specifies the Rx MCS value at 80MHz supported by this Access Point.
     *
     * @return the Rx MCS supported value or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getHeRxMcs80() {
        return mHeRxMcs80;
    }

    public void setHeRxMcs80(@Nullable Integer heRxMcs80) {
        mHeRxMcs80 = heRxMcs80;
    }

    /**
     * Specifies the Tx MCS value at 80MHz supported by this Access Point.
     *
     * @return the Tx MCS supported value or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getHeTxMcs80() {
        return mHeTxMcs80;
    }

    public void setHeTxMcs80(@Nullable Integer heTxMcs80) {
        mHeTxMcs80 = heTxMcs80;
    }

    /**
     * Specifies the Rx MCS value at 160MHz supported by this Access Point.
     *
     * @return the Rx MCS supported value or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getHeRxMcs160() {
        return mHeRxMcs160;
    }

    public void setHeRxMcs160(@Nullable Integer heRxMcs160) {
        mHeRxMcs160 = heRxMcs160;
    }

    /**
     * Specifies the Tx MCS value at 160MHz supported by this Access Point.
     *
     * @return the Tx MCS supported value or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getHeTxMcs160() {
        return mHeTxMcs160;
    }

    public void setHeTxMcs160(@Nullable Integer heTxMcs160) {
        mHeTxMcs160 = heTxMcs160;
    }

    /**
     * Specifies that this Access Point supports IEEE 802.11ax Draft amendment Single User
     * beamformer functionality.
     *
     * @return {@code true} if Access Point supports IEEE 802.11ax Draft amendment Single User
     * beamformer functionality, {@code false} otherwise or {@code null} if any information is
     * invalid.
     */
    @Nullable
    public Boolean getHeSuBeamformerCapable() {
        return mHeSuBeamformerCapable;
    }

    public void setHeSuBeamformerCapable(@Nullable Boolean heSuBeamformerCapable) {
        mHeSuBeamformerCapable = heSuBeamformerCapable;
    }

    /**
     * Specifies that this Access Point supports IEEE 802.11ax Draft amendment Multi User
     * beamformer functionality.
     *
     * @return {@code true} if Access Point supports IEEE 802.11ax Draft amendment Multi User
     * beamformer functionality, {@code false} otherwise or {@code null} if any information is
     * invalid.
     */
    @Nullable
    public Boolean getHeMuBeamformerCapable() {
        return mHeMuBeamformerCapable;
    }

    public void setHeMuBeamformerCapable(@Nullable Boolean heMuBeamformerCapable) {
        mHeMuBeamformerCapable = heMuBeamformerCapable;
    }

    /**
     * Specifies the maximum number of spatial streams this Access Point supports for Rx.
     *
     * @return maximum number of spatial streams Rx or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getMaximumSpatialStreamsRx() {
        return mMaximumSpatialStreamsRx;
    }

    public void setMaximumSpatialStreamsRx(@Nullable Integer maximumSpatialStreamsRx) {
        mMaximumSpatialStreamsRx = maximumSpatialStreamsRx;
    }

    /**
     * Specifies the maximum number of spatial streams this Access Point supports for Tx.
     *
     * @return maximum number of spatial streams Tx or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getMaximumSpatialStreamsTx() {
        return mMaximumSpatialStreamsTx;
    }

    public void setMaximumSpatialStreamsTx(@Nullable Integer maximumSpatialStreamsTx) {
        mMaximumSpatialStreamsTx = maximumSpatialStreamsTx;
    }

    /**
     * Specifies the lowest channel frequency used by Access Point operating in the 80+80MHz channel
     * width format.
     *
     * @return the lower channel used or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getLowerChannelUsed() {
        return mLowerChannelUsed;
    }

    public void setLowerChannelUsed(@Nullable Integer lowerChannelUsed) {
        mLowerChannelUsed = lowerChannelUsed;
    }

    /**
     * Specifies the largest channel frequency used by Access Point operating in the 80+80MHz channel
     * width format.
     *
     * @return the upper channel used or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getUpperChannelUsed() {
        return mUpperChannelUsed;
    }

    public void setUpperChannelUsed(@Nullable Integer upperChannelUsed) {
        mUpperChannelUsed = upperChannelUsed;
    }

    /**
     * Specifies the WPS co-existence version number advertised by this Access Point.
     *
     * @return the WPS co-existence version number or {@code null} if the field is invalid.
     */
    @Nullable
    public String getWpsVersion() {
        return mWpsVersion;
    }

    public void setWpsVersion(@Nullable String wpsVersion) {
        mWpsVersion = wpsVersion;
    }

    /**
     * Specifies the device name advertised by this Access Point.
     *
     * @return the device name or {@code null} if the field is invalid.
     */
    @Nullable
    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(@Nullable String deviceName) {
        mDeviceName = deviceName;
    }

    /**
     * Specifies the model name advertised by this Access Point.
     *
     * @return the model name or {@code null} if the field is invalid.
     */
    @Nullable
    public String getModelName() {
        return mModelName;
    }

    public void setModelName(@Nullable String modelName) {
        mModelName = modelName;
    }

    /**
     * Specifies the model number advertised by this Access Point.
     *
     * @return the model number or {@code null} if the field is invalid.
     */
    @Nullable
    public String getModelNumber() {
        return mModelNumber;
    }

    public void setModelNumber(@Nullable String modelNumber) {
        mModelNumber = modelNumber;
    }

    /**
     * Specifies the manufacturer to which this Access Point belongs.
     *
     * @return the manufacturer of this Access Point or {@code null} if the field is invalid.
     */
    @Nullable
    public String getManufacturer() {
        return mManufacturer;
    }

    public void setManufacturer(@Nullable String manufacturer) {
        mManufacturer = manufacturer;
    }

    /**
     * Specifies the information elements available for this Access Point.
     *
     * @return the information elements available or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getInformationElementsAvailable() {
        // Returned as stored. The number is not checked against any particular set of element
        // types.
        return mInformationElementsAvailable;
    }

    public void setInformationElementsAvailable(@Nullable Integer informationElementsAvailable) {
        mInformationElementsAvailable = informationElementsAvailable;
    }

    /**
     * Capabilities advertised by this Access Point.
     *
     * @return the capabilities or {@code null} if the field is invalid.
     */
    @Nullable
    public String getCapabilities() {
        return mCapabilities;
    }

    public void setCapabilities(@Nullable String capabilities) {
        mCapabilities = capabilities;
    }

    /**
     * Specifies that this Access Point supports Passpoint.
     *
     * @return {@code true} if Access Point supports Passpoint, {@code false} otherwise or {@code
     * null} if any information is invalid.
     */
    @Nullable
    public Boolean getPasspointNetwork() {
        // Null means Passpoint support is unknown, which differs from an explicit false.
        return mIsPasspointNetwork;
    }

    public void setPasspointNetwork(@Nullable Boolean passpointNetwork) {
        mIsPasspointNetwork = passpointNetwork;
    }

    /**
     * Specifies that this Access Point supports IEEE 802.11mc Frames. It means that the AP supports
     * the FTM(Fine Time Measurement) protocol.
     *
     * @return {@code true} if Access Point supports is an 802.11mc responder, {@code false}
     * otherwise or {@code null} if any information is invalid.
     */
    @Nullable
    public Boolean getIs80211mcResponder() {
        // Null means responder support is unknown, which differs from an explicit false.
        return mIs80211mcResponder;
    }

    public void setIs80211mcResponder(@Nullable Boolean is80211mcResponder) {
        mIs80211mcResponder = is80211mcResponder;
    }

    /**
     * Specifies the primary 20MHz frequency of the BSS that this Access Point is broadcasting from.
     *
     * @return the primary frequency or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getFrequency() {
        return mFrequency;
    }

    public void setFrequency(@Nullable Integer frequency) {
        mFrequency = frequency;
    }

    /**
     * The band for a particular Access Point.
     *
     * @return the band or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getFrequencyBand() {
        // Returned as the raw integer band value given at construction or through the setter.
        return mFrequencyBand;
    }

    public void setFrequencyBand(@Nullable Integer frequencyBand) {
        mFrequencyBand = frequencyBand;
    }

    /**
     * The minimum frequency supported by the Access Point.
     *
     * @return the minimum frequency or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getMinimumFrequency() {
        return mMinimumFrequency;
    }

    public void setMinimumFrequency(@Nullable Integer minimumFrequency) {
        mMinimumFrequency = minimumFrequency;
    }

    /**
     * The maximum frequency supported by the Access Point.
     *
     * @return the maximum frequency or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getMaximumFrequency() {
        return mMaximumFrequency;
    }

    public void setMaximumFrequency(@Nullable Integer maximumFrequency) {
        mMaximumFrequency = maximumFrequency;
    }

    /**
     * Specifies the first center frequency of a wide bandwidth (80 or 160MHz) IEEE 802.11ac
     * channel.
     *
     * @return vht center frequency 0 or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getVhtCenterFrequency0() {
        return mVhtCenterFrequency0;
    }

    public void setVhtCenterFrequency0(@Nullable Integer vhtCenterFrequency0) {
        mVhtCenterFrequency0 = vhtCenterFrequency0;
    }

    /**
     * Specifies the second center frequency of a wide bandwidth (80 or 160MHz) IEEE 802.11ac
     * channel.
     *
     * @return vht center frequency 1 or {@code null} if the field is invalid.
     */
    @Nullable
    public Integer getVhtCenterFrequency1() {
        return mVhtCenterFrequency1;
    }

    public void setVhtCenterFrequency1(@Nullable Integer vhtCenterFrequency1) {
        mVhtCenterFrequency1 = vhtCenterFrequency1;
    }

    /**
     * @return 802.11b speed
     */
    @Nullable
    public Integer get80211bSpeed() {
        return m80211bSpeed;
    }

    /**
     * Assigns via this. because the parameter shares the field's name.
     */
    public void set80211bSpeed(@Nullable Integer m80211bSpeed) {
        this.m80211bSpeed = m80211bSpeed;
    }

    /**
     * @return 802.11g speed
     */
    @Nullable
    public Integer get80211gSpeed() {
        return m80211gSpeed;
    }

    public void set80211gSpeed(@Nullable Integer m80211gSpeed) {
        this.m80211gSpeed = m80211gSpeed;
    }

    /**
     * @return 802.11n speed
     */
    @Nullable
    public Integer get80211nSpeed() {
        return m80211nSpeed;
    }

    public void set80211nSpeed(@Nullable Integer m80211nSpeed) {
        this.m80211nSpeed = m80211nSpeed;
    }

    /**
     * @return 802.11ac speed
     */
    @Nullable
    public Integer get80211acSpeed() {
        return m80211acSpeed;
    }

    public void set80211acSpeed(@Nullable Integer m80211acSpeed) {
        this.m80211acSpeed = m80211acSpeed;
    }

    /**
     * Filled by the constructor's last parameter or by the setter below.
     */
    @Nullable
    public Integer get80211axSpeed() {
        return m80211axSpeed;
    }

    public void set80211axSpeed(@Nullable Integer m80211axSpeed) {
        this.m80211axSpeed = m80211axSpeed;
    }

    /**
     * No constructor fills this field. It is null until set80211beSpeed() is called.
     */
    @Nullable
    public Integer get80211beSpeed() {
        return m80211beSpeed;
    }

    /**
     * The only place the 802.11be speed is assigned.
     */
    public void set80211beSpeed(@Nullable Integer m80211beSpeed) {
        this.m80211beSpeed = m80211beSpeed;
    }

    /**
     * Derives the HT operating width from the secondary channel offset. It does not use
     * mHtMaximumSupportedChannelWidth, so it reports the width in use rather than the widest one
     * supported. A null offset gives null. An offset of 0 gives the 20 MHz bandwidth value. Any
     * other offset, for example 1 or 3, gives the 40 MHz bandwidth value.
     */
    @Nullable
    public Integer getHtChannelWidth() {
        // A null offset means the HT information was not available, so no width is derived.
        if (mHtSecondaryChannelOffset != null) {
            // Only 0 maps to 20 MHz. Every other stored offset, whatever its number, is reported
            // as 40 MHz.
            return mHtSecondaryChannelOffset != 0 ? ChannelWidth.CHANNEL_WIDTH_40_MHZ.getBandwidth() :
                    ChannelWidth.CHANNEL_WIDTH_20_MHZ.getBandwidth();
        }
        // Returned when the offset is null, so callers cannot tell 20 MHz from unknown without a
        // null check.
        return null;
    }

    @Nullable
    public Integer getEhtRxMcs80Mhz() {
        return mEhtRxMcs80Mhz;
    }

    @Nullable
    public Integer getEhtRxMcs160Mhz() {
        return mEhtRxMcs160Mhz;
    }

    @Nullable
    public Integer getEhtRxMcs320Mhz() {
        return mEhtRxMcs320Mhz;
    }

    @Nullable
    public Integer getEhtTxMcs80Mhz() {
        return mEhtTxMcs80Mhz;
    }

    @Nullable
    public Integer getEhtTxMcs160Mhz() {
        return mEhtTxMcs160Mhz;
    }

    @Nullable
    public Integer getEhtTxMcs320Mhz() {
        return mEhtTxMcs320Mhz;
    }

    @Nullable
    public Integer getEhtSupportedMcs15() {
        return mEhtSupportedMcs15;
    }

    @Nullable
    public Boolean getEhtSupportedMcs14() {
        return mEhtSupportedMcs14;
    }

    @Nullable
    public Boolean getEhtSuCapable() {
        return mEhtSuCapable;
    }

    @Nullable
    public Boolean getEhtMuCapable80Mhz() {
        return mEhtMuCapable80Mhz;
    }

    @Nullable
    public Boolean getEhtMuCapable160Mhz() {
        return mEhtMuCapable160Mhz;
    }

    @Nullable
    public Boolean getEhtMuCapable320Mhz() {
        return mEhtMuCapable320Mhz;
    }

    @Nullable
    public Boolean getEhtSupported320MhzIn6Ghz() {
        return mEhtSupported320MhzIn6Ghz;
    }

    @Nullable
    public Boolean getEhtMuPpdu4xEhtLtf08Gi() {
        return mEhtMuPpdu4xEhtLtf08Gi;
    }

    @Nullable
    public Integer getEhtMloMaximumNumberOfSimultaneousLinks() {
        return mEhtMloMaximumNumberOfSimultaneousLinks;
    }

    @Nullable
    public Boolean getEhtMloSupportedEmlsr() {
        return mEhtMloSupportedEmlsr;
    }

    @Nullable
    public Boolean getEhtMloSupportedEmlmr() {
        return mEhtMloSupportedEmlmr;
    }

    public void setEhtRxMcs80Mhz(@Nullable Integer ehtRxMcs80Mhz) {
        mEhtRxMcs80Mhz = ehtRxMcs80Mhz;
    }

    public void setEhtRxMcs160Mhz(@Nullable Integer ehtRxMcs160Mhz) {
        mEhtRxMcs160Mhz = ehtRxMcs160Mhz;
    }

    public void setEhtRxMcs320Mhz(@Nullable Integer ehtRxMcs320Mhz) {
        mEhtRxMcs320Mhz = ehtRxMcs320Mhz;
    }

    public void setEhtTxMcs80Mhz(@Nullable Integer ehtTxMcs80Mhz) {
        mEhtTxMcs80Mhz = ehtTxMcs80Mhz;
    }

    public void setEhtTxMcs160Mhz(@Nullable Integer ehtTxMcs160Mhz) {
        mEhtTxMcs160Mhz = ehtTxMcs160Mhz;
    }

    public void setEhtTxMcs320Mhz(@Nullable Integer ehtTxMcs320Mhz) {
        mEhtTxMcs320Mhz = ehtTxMcs320Mhz;
    }

    /**
     * Takes an Integer, whereas the MCS 14 setter below takes a Boolean. The two values are not
     * interchangeable.
     */
    public void setEhtSupportedMcs15(@Nullable Integer ehtSupportedMcs15) {
        mEhtSupportedMcs15 = ehtSupportedMcs15;
    }

    public void setEhtSupportedMcs14(@Nullable Boolean ehtSupportedMcs14) {
        mEhtSupportedMcs14 = ehtSupportedMcs14;
    }

    public void setEhtSuCapable(@Nullable Boolean ehtSuCapable) {
        mEhtSuCapable = ehtSuCapable;
    }

    public void setEhtMuCapable80Mhz(@Nullable Boolean ehtMuCapable80Mhz) {
        mEhtMuCapable80Mhz = ehtMuCapable80Mhz;
    }

    public void setEhtMuCapable160Mhz(@Nullable Boolean ehtMuCapable160Mhz) {
        mEhtMuCapable160Mhz = ehtMuCapable160Mhz;
    }

    public void setEhtMuCapable320Mhz(@Nullable Boolean ehtMuCapable320Mhz) {
        mEhtMuCapable320Mhz = ehtMuCapable320Mhz;
    }

    public void setEhtSupported320MhzIn6Ghz(@Nullable Boolean ehtSupported320MhzIn6Ghz) {
        mEhtSupported320MhzIn6Ghz = ehtSupported320MhzIn6Ghz;
    }

    public void setEhtMuPpdu4xEhtLtf08Gi(@Nullable Boolean ehtMuPpdu4xEhtLtf08Gi) {
        mEhtMuPpdu4xEhtLtf08Gi = ehtMuPpdu4xEhtLtf08Gi;
    }

    /**
     * Any integer is accepted, including 0 or negative counts. Null means the count is unknown.
     */
    public void setEhtMloMaximumNumberOfSimultaneousLinks(@Nullable Integer ehtMloMaximumNumberOfSimultaneousLinks) {
        mEhtMloMaximumNumberOfSimultaneousLinks = ehtMloMaximumNumberOfSimultaneousLinks;
    }

    public void setEhtMloSupportedEmlsr(@Nullable Boolean ehtMloSupportedEmlsr) {
        mEhtMloSupportedEmlsr = ehtMloSupportedEmlsr;
    }

    public void setEhtMloSupportedEmlmr(@Nullable Boolean ehtMloSupportedEmlmr) {
        mEhtMloSupportedEmlmr = ehtMloSupportedEmlmr;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parceled fields in a fixed order. The Parcel constructor reads them back in
     * exactly this order. A Parcel carries no field names, so adding, removing or moving one write
     * without the matching read shifts every later value. The casts there then either fail or pick
     * up a neighbouring field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeInt because the identifier is a primitive int and never null. The
        // matching read is readInt, and both must stay first.
        dest.writeInt(mIdentifier);
        // writeValue is used for every boxed field because it records the value's type along with
        // the value and accepts null. A primitive write such as writeInt would throw on a null
        // Integer when unboxing.
        dest.writeValue(mTimestamp);
        // Strings use writeString, which also accepts null. The matching read is readString at the
        // same position.
        dest.writeString(mSsid);
        dest.writeValue(mStationCount);
        dest.writeValue(mChannelUtilization);
        dest.writeValue(mMinimumBasicRate);
        dest.writeValue(mMinimumSupportedRate);
        dest.writeValue(mRmSupported);
        dest.writeValue(mBssTransition);
        // Writes the integer bandwidth, not a ChannelWidth, matching the Integer cast on the read
        // side.
        dest.writeValue(mHtMaximumSupportedChannelWidth);
        dest.writeValue(mHtMcs);
        dest.writeValue(mHtPrimaryChannel);
        dest.writeValue(mHtSecondaryChannelOffset);
        dest.writeValue(mHtShortGi20MHz);
        dest.writeValue(mHtShortGi40MHz);
        dest.writeValue(mVhtMaximumSupportedChannelWidth);
        dest.writeValue(mVhtRxMcs);
        dest.writeValue(mVhtTxMcs);
        dest.writeValue(mVhtSuBeamformerCapable);
        dest.writeValue(mVhtMuBeamformerCapable);
        dest.writeValue(mVhtChannelWidth);
        dest.writeValue(mVhtChannelCenterSegment0);
        dest.writeValue(mVhtChannelCenterSegment1);
        dest.writeValue(mVhtShortGi80MHz);
        dest.writeValue(mVhtShortGi160MHz);
        dest.writeValue(mHeSupported40MHzIn2_4GHz);
        dest.writeValue(mHeSupported40_80MHzIn5GHz);
        dest.writeValue(mHeSupported160MHzIn5GHz);
        dest.writeValue(mHeSupported160_80_80MHzIn5GHz);
        dest.writeValue(mHeRxMcs80);
        dest.writeValue(mHeTxMcs80);
        dest.writeValue(mHeRxMcs160);
        dest.writeValue(mHeTxMcs160);
        dest.writeValue(mHeSuBeamformerCapable);
        dest.writeValue(mHeMuBeamformerCapable);
        dest.writeValue(mMaximumSpatialStreamsRx);
        dest.writeValue(mMaximumSpatialStreamsTx);
        dest.writeValue(mLowerChannelUsed);
        dest.writeValue(mUpperChannelUsed);
        // Five String writes in a row. Their order must match the five readString calls in the
        // Parcel constructor exactly.
        dest.writeString(mWpsVersion);
        dest.writeString(mDeviceName);
        dest.writeString(mModelName);
        dest.writeString(mModelNumber);
        dest.writeString(mManufacturer);
        // An Integer among String fields, so it goes through writeValue. The reader uses readValue
        // at this same position.
        dest.writeValue(mInformationElementsAvailable);
        dest.writeString(mCapabilities);
        dest.writeValue(mIsPasspointNetwork);
        dest.writeValue(mIs80211mcResponder);
        // These Integer frequency writes must keep their order. All share one type, so a swap
        // would go unnoticed on the read side.
        dest.writeValue(mFrequency);
        dest.writeValue(mFrequencyBand);
        dest.writeValue(mMinimumFrequency);
        dest.writeValue(mMaximumFrequency);
        dest.writeValue(mVhtCenterFrequency0);
        dest.writeValue(mVhtCenterFrequency1);
        // Speed values are written in the order b, g, n, ac, ax, be. The reader takes them back in
        // that same order.
        dest.writeValue(m80211bSpeed);
        dest.writeValue(m80211gSpeed);
        dest.writeValue(m80211nSpeed);
        dest.writeValue(m80211acSpeed);
        dest.writeValue(m80211axSpeed);
        // The 802.11be speed and the EHT fields are the last writes, mirrored by the last reads in
        // the Parcel constructor. New parceled fields go after these and after those reads, in the
        // same relative order.
        dest.writeValue(m80211beSpeed);
        dest.writeValue(mEhtSupportedMcs15);
        dest.writeValue(mEhtSupportedMcs14);
        dest.writeValue(mEhtSuCapable);
        dest.writeValue(mEhtMuCapable80Mhz);
        dest.writeValue(mEhtMuCapable160Mhz);
        dest.writeValue(mEhtMuCapable320Mhz);
        dest.writeValue(mEhtSupported320MhzIn6Ghz);
        dest.writeValue(mEhtMuPpdu4xEhtLtf08Gi);
        dest.writeValue(mEhtRxMcs80Mhz);
        dest.writeValue(mEhtRxMcs160Mhz);
        dest.writeValue(mEhtRxMcs320Mhz);
        dest.writeValue(mEhtTxMcs80Mhz);
        dest.writeValue(mEhtTxMcs160Mhz);
        dest.writeValue(mEhtTxMcs320Mhz);
        dest.writeValue(mEhtMloMaximumNumberOfSimultaneousLinks);
        dest.writeValue(mEhtMloSupportedEmlsr);
        dest.writeValue(mEhtMloSupportedEmlmr);
    }
}
