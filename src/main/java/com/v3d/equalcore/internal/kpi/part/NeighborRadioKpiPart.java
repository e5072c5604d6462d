/*
 * Holds a neighbour-cell snapshot: a count and an availability value stored as ORMLite columns in
 * the neighbor_radio table, plus a list of radio parts that has no column and is carried through
 * the Parcel methods here. The per-technology getters filter that list by network technology and
 * return new lists, which are empty when no radios are set. writeToParcel and the Parcel
 * constructor must keep the same field order: id, count, available, radios. Equality, hashing and
 * the text returned by formatKpi all cover the same four fields.
 */
package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.kpi.KpiParts;

import network.NetworkTechnology;

@DatabaseTable(tableName = "neighbor_radio")
public class NeighborRadioKpiPart extends KpiPart implements KpiParts {

    /**
     * Id.
     */
    @DatabaseField(columnName = "neighbor_radio_id", generatedId = true)
    private int mId;

    /**
     * Count.
     */
    @Nullable
    @DatabaseField(columnName = "count")
    private Integer mCount;

    /**
     * Available.
     */
    @Nullable
    @DatabaseField(columnName = "available")
    private Integer mAvailable;

    /**
     * Radios.
     */
    @Nullable
    private List<EQRadioKpiPart> mRadios;

    /**
     * Constructor.
     */
    public NeighborRadioKpiPart() {

    }

    /**
     * Copies each radio whose technology matches into a new list, cast unchecked to the caller's
     * element type, so callers rely on every radio of that technology being an instance of the
     * requested type.
     */
    @NonNull
    private <T> List<T> getRadios(NetworkTechnology networkTechnology) {
        List<T> radios = new ArrayList<>();
        if (mRadios != null) {
            for (EQRadioKpiPart radio : mRadios) {
                if (radio.getNetworkTechnology() == networkTechnology) {
                    //noinspection unchecked
                    radios.add((T) radio);
                }
            }
        }
        return radios;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NeighborRadioKpiPart)) {
            return false;
        }
        NeighborRadioKpiPart that = (NeighborRadioKpiPart) o;
        // mId is compared too, so two parts with equal values but different generated ids are
        // unequal.
        return mId == that.mId &&
            Objects.equals(mCount, that.mCount) &&
            Objects.equals(mAvailable, that.mAvailable) &&
            Objects.equals(mRadios, that.mRadios);
    }

    @Override
    public String formatKpi() {
        return toString();
    }

    public Integer getAvailable() {
        return mAvailable;
    }

    public Integer getCount() {
        return mCount;
    }

    @Override
    public int getId() {
        return mId;
    }

    /**
     * If mRadios holds one 2G and two 4G radios, this returns a list of one and getRadios4G a list
     * of two; each call builds a new list, so changing it leaves mRadios untouched.
     */
    @NonNull
    public List<KpiPartOne> getRadios2G() {
        return getRadios(NetworkTechnology.NORM_2G);
    }

    @NonNull
    public List<KpiPartTwo> getRadios3G() {
        return getRadios(NetworkTechnology.NORM_3G);
    }

    @NonNull
    public List<KpiPartThree> getRadios4G() {
        return getRadios(NetworkTechnology.NORM_4G);
    }

    @NonNull
    public List<KpiPartFour> getRadios5G() {
        return getRadios(NetworkTechnology.NORM_5G);
    }

    @Nullable
    public List<EQRadioKpiPart> getRadios() {
        // Returns the stored list itself, which is null until setRadios or the Parcel constructor
        // assigns one.
        return mRadios;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mId, mCount, mAvailable, mRadios);
    }

    public void setAvailable(Integer available) {
        mAvailable = available;
    }

    public void setCount(Integer count) {
        mCount = count;
    }

    public void setRadios(@Nullable List<EQRadioKpiPart> radios) {
        mRadios = radios;
    }

    @Override
    public String toString() {
        return "NeighborRadioKpiPart{" +
            "mId=" + mId +
            ", mCount=" + mCount +
            ", mAvailable=" + mAvailable +
            ", mRadios=" + mRadios +
            '}';
    }

    // <editor-fold desc="PARCELABLE">
    public static final Parcelable.Creator<NeighborRadioKpiPart> CREATOR = new Parcelable.Creator<NeighborRadioKpiPart>() {
        @Override
        public NeighborRadioKpiPart createFromParcel(Parcel in) {
            return new NeighborRadioKpiPart(in);
        }

        @Override
        public NeighborRadioKpiPart[] newArray(int size) {
            return new NeighborRadioKpiPart[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(mId);
        // writeValue accepts null Integers, so unset count and available values come back as null
        // through readValue below.
        dest.writeValue(mCount);
        dest.writeValue(mAvailable);
        // A null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(mRadios);
    }

    protected NeighborRadioKpiPart(Parcel in) {
        mId = in.readInt();
        mCount = (Integer) in.readValue(Integer.class.getClassLoader());
        mAvailable = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each element is rebuilt through the radio part's own CREATOR.
        mRadios = in.createTypedArrayList(EQRadioKpiPart.CREATOR);
    }

    // </editor-fold>
}
