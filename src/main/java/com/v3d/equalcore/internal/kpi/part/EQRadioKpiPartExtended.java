/*
 * Holds the technology-dependent radio values of one measure, each a nullable boxed value so that
 * "not measured" stays distinct from zero. The same object is a database row through ORMLite,
 * crosses process boundaries as a Parcelable, and is duplicated by the copy constructor. Parceling
 * carries the generated id, so an unparcelled object still points at its stored row, while a copy
 * starts with none. reset() empties the values but keeps the id, so the object keeps naming the
 * same row afterwards.
 */
package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The radio KPIs that depend on the serving cell's technology (APN, scrambling code or PCI, RNC,
 * eNodeB, served signal and quality, CQI, SNR), saved with EQRadioKpiPart in the table its foreign
 * column references. Every value is null until measured (RadioKpiFiller's ExtendedKpiFiller sets
 * them from the serving cell); reset() clears them all.
 */
@DatabaseTable(tableName = EQRadioKpiPartExtended.TABLE_NAME)
public class EQRadioKpiPartExtended implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "new_radio_kpipart";
    public static final String FIELD_ID = "new_radio_part_id";

    /**
     * ORMLite sets this key when the row is inserted because generatedId is true; an object that
     * has never been saved holds 0.
     */
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = "new_radio_apn")
    @Nullable
    private String mApn = null;

    @DatabaseField(columnName = "new_radio_psc")
    @Nullable
    private Integer mPsc = null;

    @DatabaseField(columnName = "new_radio_ci")
    @Nullable
    private Integer mCi = null;

    @DatabaseField(columnName = "new_radio_pci")
    @Nullable
    private Integer mPci = null;

    @DatabaseField(columnName = "new_radio_rnc")
    @Nullable
    private Integer mRnc = null;

    @DatabaseField(columnName = "new_radio_enodeb")
    @Nullable
    private Integer mEnodeB = null;

    @DatabaseField(columnName = "new_radio_cqi")
    @Nullable
    private Integer mCqi = null;

    @DatabaseField(columnName = "new_radio_served_signal")
    @Nullable
    private Float mServedSignal = null;

    @DatabaseField(columnName = "new_radio_served_quality")
    @Nullable
    private Float mServedQuality = null;

    @DatabaseField(columnName = "new_radio_snr")
    @Nullable
    private Float mSnr = null;

    /**
     * ORMLite builds instances through this no-argument constructor when it reads rows back, so it
     * must stay.
     */
    public EQRadioKpiPartExtended() {
    }

    /** Copies the values; the copy keeps id 0, a new row. */
    public EQRadioKpiPartExtended(EQRadioKpiPartExtended other) {
        mApn = other.mApn;
        mPsc = other.mPsc;
        mCi = other.mCi;
        mPci = other.mPci;
        mRnc = other.mRnc;
        mEnodeB = other.mEnodeB;
        mCqi = other.mCqi;
        mServedSignal = other.mServedSignal;
        mServedQuality = other.mServedQuality;
        mSnr = other.mSnr;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any field added later must
     * take the same position in both methods, or every value after it shifts. readValue is used
     * instead of readInt or readFloat because it gives back null for a value that was written as
     * null.
     */
    protected EQRadioKpiPartExtended(Parcel in) {
        mId = in.readInt();
        mApn = in.readString();
        mPsc = (Integer) in.readValue(Integer.class.getClassLoader());
        mCi = (Integer) in.readValue(Integer.class.getClassLoader());
        mPci = (Integer) in.readValue(Integer.class.getClassLoader());
        mRnc = (Integer) in.readValue(Integer.class.getClassLoader());
        mEnodeB = (Integer) in.readValue(Integer.class.getClassLoader());
        mCqi = (Integer) in.readValue(Integer.class.getClassLoader());
        mServedSignal = (Float) in.readValue(Float.class.getClassLoader());
        mServedQuality = (Float) in.readValue(Float.class.getClassLoader());
        mSnr = (Float) in.readValue(Float.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the id keeps the unparcelled object tied to the same database row. The copy
        // constructor, by contrast, leaves the id at 0.
        dest.writeInt(mId);
        dest.writeString(mApn);
        // writeValue records each boxed value with its type, or a null marker, which the matching
        // readValue calls in the Parcel constructor rely on.
        dest.writeValue(mPsc);
        dest.writeValue(mCi);
        dest.writeValue(mPci);
        dest.writeValue(mRnc);
        dest.writeValue(mEnodeB);
        dest.writeValue(mCqi);
        dest.writeValue(mServedSignal);
        dest.writeValue(mServedQuality);
        dest.writeValue(mSnr);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR, so it must stay public, static and named as
     * it is. Each createFromParcel call hands the parcel to the protected constructor.
     */
    public static final Parcelable.Creator<EQRadioKpiPartExtended> CREATOR = new Parcelable.Creator<EQRadioKpiPartExtended>() {
        @Override
        public EQRadioKpiPartExtended createFromParcel(Parcel in) {
            return new EQRadioKpiPartExtended(in);
        }

        @Override
        public EQRadioKpiPartExtended[] newArray(int size) {
            return new EQRadioKpiPartExtended[size];
        }
    };

    /** Clears every measured value; the id stays. */
    public void reset() {
        // Setting the fields back to null restores the "not measured" state that the class starts
        // in, so an object can be filled again from a new serving cell.
        mApn = null;
        mPsc = null;
        mCi = null;
        mPci = null;
        mRnc = null;
        mEnodeB = null;
        mCqi = null;
        mServedSignal = null;
        mServedQuality = null;
        mSnr = null;
    }

    @Nullable
    public String getApn() {
        return mApn;
    }

    @Nullable
    public Integer getPsc() {
        return mPsc;
    }

    @Nullable
    public Integer getCI() {
        return mCi;
    }

    @Nullable
    public Integer getPci() {
        return mPci;
    }

    @Nullable
    public Integer getRnc() {
        return mRnc;
    }

    @Nullable
    public Integer getEnodeB() {
        return mEnodeB;
    }

    @Nullable
    public Integer getCqi() {
        return mCqi;
    }

    @Nullable
    public Float getServedSignal() {
        return mServedSignal;
    }

    @Nullable
    public Float getServedQuality() {
        return mServedQuality;
    }

    @Nullable
    public Float getSnr() {
        return mSnr;
    }

    public void setApn(@Nullable String apn) {
        mApn = apn;
    }

    public void setPsc(@Nullable Integer psc) {
        mPsc = psc;
    }

    public void setCI(@Nullable Integer ci) {
        mCi = ci;
    }

    public void setPci(@Nullable Integer pci) {
        mPci = pci;
    }

    public void setRnc(@Nullable Integer rnc) {
        mRnc = rnc;
    }

    public void setEnodeB(@Nullable Integer enodeB) {
        mEnodeB = enodeB;
    }

    public void setCqi(@Nullable Integer cqi) {
        mCqi = cqi;
    }

    public void setServedSignal(@Nullable Float servedSignal) {
        mServedSignal = servedSignal;
    }

    public void setServedQuality(@Nullable Float servedQuality) {
        mServedQuality = servedQuality;
    }

    public void setSnr(@Nullable Float snr) {
        mSnr = snr;
    }

    @Override
    public String toString() {
        // Lists every measured value and leaves out the id. A value that was never set prints as
        // null.
        return "EQRadioKpiPartExtended{" +
                "mApn='" + mApn + '\'' +
                ", mPsc=" + mPsc +
                ", mCi=" + mCi +
                ", mPci=" + mPci +
                ", mRnc=" + mRnc +
                ", mEnodeB=" + mEnodeB +
                ", mCqi=" + mCqi +
                ", mServedSignal=" + mServedSignal +
                ", mServedQuality=" + mServedQuality +
                ", mSnr=" + mSnr +
                '}';
    }
}
