/*
 * Base for data fetched from a cache, database or web service. It records which source the data
 * came from, its current and previous update times in epoch milliseconds, a MAJ text and the raw
 * payload string. The formatting methods render those times with a French day/month pattern, and
 * toString falls back to the raw data.
 */
package app.account;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public abstract class UpdatableData implements Serializable {
    /**
     * Values for dataSource; 0 is the default until setDataSource is called.
     */
    public static final int DATA_SOURCE_CACHE = 1;
    public static final int DATA_SOURCE_DATABASE = 2;
    public static final int DATA_SOURCE_NOT_SET = 0;
    public static final int DATA_SOURCE_WEB_SERVICE = 3;
    public static final String EMPTY = "";
    public static final String EMPTY_RAW_DATA = "{}";
    public static final String INCONNU = "Non Dispo";
    public static final SimpleDateFormat MAJ_FORMAT_DATE = new SimpleDateFormat("dd/MM à HH:mm", Locale.FRANCE);
    public static final int UNKNOWN_VALUE = Integer.MIN_VALUE;
    private static final long serialVersionUID = 1;
    private int dataSource = 0;
    private long mCurrentUpdateDate = 0;
    private String mMAJ;
    private long mPreviousUpdateDate = 0;
    private String rawData;

    public long getCurrentUpdateDate() {
        return this.mCurrentUpdateDate;
    }

    public int getDataSource() {
        return this.dataSource;
    }

    public String getFormattedCurrentUpdateDate() {
        return MAJ_FORMAT_DATE.format(new Date(this.mCurrentUpdateDate));
    }

    public String getFormattedPreviousUpdateDate() {
        return MAJ_FORMAT_DATE.format(new Date(this.mPreviousUpdateDate));
    }

    /**
     * Picks the first positive time: current, then previous, otherwise the present moment. For
     * example, current 0 and previous 1000 formats the previous time.
     */
    public String getFormattedUpdateDate() {
        if (this.mCurrentUpdateDate > 0) {
            return getFormattedCurrentUpdateDate();
        }
        if (this.mPreviousUpdateDate > 0) {
            return getFormattedPreviousUpdateDate();
        }
        return MAJ_FORMAT_DATE.format(new Date());
    }

    public String getMAJ() {
        return this.mMAJ;
    }

    public long getPreviousUpdateDate() {
        return this.mPreviousUpdateDate;
    }

    public String getRawData() {
        return this.rawData;
    }

    public void setCurrentUpdateDate(long currentUpdateDate) {
        this.mCurrentUpdateDate = currentUpdateDate;
    }

    public void setDataSource(int dataSource2) {
        this.dataSource = dataSource2;
    }

    /**
     * Null is ignored, so MAJ cannot be cleared once it is set.
     */
    public void setMAJ(String MAJ) {
        if (MAJ != null) {
            this.mMAJ = MAJ;
        }
    }

    public void setPreviousUpdateDate(long previousUpdateDate) {
        this.mPreviousUpdateDate = previousUpdateDate;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public UpdatableData(String rawData) {
        setRawData(rawData);
    }

    public UpdatableData(JSONObject rawData) {
        setRawData(rawData);
    }

    public UpdatableData() {
    }

    /**
     * Stores the JSON's string form. A null object leaves the existing raw data unchanged, unlike
     * the String setter, which stores null.
     */
    public void setRawData(JSONObject jRawData) {
        if (jRawData != null) {
            setRawData(jRawData.toString());
        }
    }

    /**
     * Two objects are equal when their current update times match, whatever their content; Line
     * overrides this.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof UpdatableData)) {
            return false;
        }
        if (this.mCurrentUpdateDate == ((UpdatableData) o).mCurrentUpdateDate) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        String rawData = this.rawData;
        if (rawData != null) {
            return rawData;
        }
        return super.toString();
    }
}
