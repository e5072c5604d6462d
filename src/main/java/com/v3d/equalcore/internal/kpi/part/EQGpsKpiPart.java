package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;

import app.kpi.GpsKpi;
import app.location.GpsStatus;

/**
 * The location part of a measure (latitude and longitude in degrees, 0 until located), kept
 * through parcels (GpsKpi.CREATOR reads it back); GpsKpiMapper fills it from a location fix.
 */
public class EQGpsKpiPart extends KpiPart implements GpsKpi {

    private int mId;

    private double mLatitude;
    private double mLongitude;
    private GpsStatus mStatus;
    private Double mAccuracy;
    private double mAltitude;
    private Double mAltitudeAccuracy;
    private String mProvider;
    private Float mSpeed;
    private long mTime;
    private String mAddress;
    private String mCity;
    private String mCountryCode;
    private String mZipCode;
    private Integer mDetailedLocation;
    private Float mLocationConfidence;

    public EQGpsKpiPart() {
    }

    /**
     * A copy of the given part (ReverseGeocoder fills the copy's address), its row included.
     */
    public EQGpsKpiPart(EQGpsKpiPart other) {
        mId = other.mId;
        mLatitude = other.mLatitude;
        mLongitude = other.mLongitude;
        mStatus = other.mStatus;
        mAccuracy = other.mAccuracy;
        mAltitude = other.mAltitude;
        mAltitudeAccuracy = other.mAltitudeAccuracy;
        mProvider = other.mProvider;
        mSpeed = other.mSpeed;
        mTime = other.mTime;
        mAddress = other.mAddress;
        mCity = other.mCity;
        mCountryCode = other.mCountryCode;
        mZipCode = other.mZipCode;
        mDetailedLocation = other.mDetailedLocation;
        mLocationConfidence = other.mLocationConfidence;
    }

    public EQGpsKpiPart(Parcel parcel) {
        mLatitude = parcel.readDouble();
        mLongitude = parcel.readDouble();
    }

    @Override
    public double getLatitude() {
        return mLatitude;
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }

    public double getAltitude() {
        return mAltitude;
    }

    /**
     * True when the part holds a fix: GpsKpiMapper set a located state from its source (a
     * successful fix, or one from the GPS, the network or both); until then, or when location was
     * not available or disabled, it is not (GpsKpiHolder keeps only valid parts).
     */
    public boolean isValid() {
        return mStatus == GpsStatus.SUCCESS || mStatus == GpsStatus.GPS_ONLY
                || mStatus == GpsStatus.NETWORK_ONLY || mStatus == GpsStatus.BOTH;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public GpsStatus getStatus() {
        return mStatus;
    }

    public Double getAccuracy() {
        return mAccuracy;
    }

    public Double getAltitudeAccuracy() {
        return mAltitudeAccuracy;
    }

    public String getProvider() {
        return mProvider;
    }

    public Float getSpeed() {
        return mSpeed;
    }

    public Integer getDetailedLocation() {
        return mDetailedLocation;
    }

    public Float getLocationConfidence() {
        return mLocationConfidence;
    }

    public void setStatus(GpsStatus status) {
        mStatus = status;
    }

    public void setAccuracy(Double accuracy) {
        mAccuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        mAltitude = altitude;
    }

    public void setAltitudeAccuracy(Double altitudeAccuracy) {
        mAltitudeAccuracy = altitudeAccuracy;
    }

    public void setProvider(String provider) {
        mProvider = provider;
    }

    public void setSpeed(Float speed) {
        mSpeed = speed;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }

    /**
     * The address the position was reverse geocoded to (ReverseGeocoder), null until then.
     */
    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }

    /**
     * Indoors or outdoors, as the indoor/outdoor model's status value tells it
     * (GpsIndoorOutdoorMapper), with the model's confidence (0 to 1).
     */
    public void setDetailedLocation(Integer detailedLocation) {
        mDetailedLocation = detailedLocation;
    }

    public void setLocationConfidence(Float locationConfidence) {
        mLocationConfidence = locationConfidence;
    }

    /**
     * The part's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        return toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(mLatitude);
        parcel.writeDouble(mLongitude);
    }
}
