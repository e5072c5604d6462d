package com.v3d.equalcore.internal.kpi.part;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.monitor.TextUtils2;

/**
 * Persisted through ORMLite as one row per web session. Every measurement is a boxed field left
 * null until set, so an absent value stays distinct from zero. Two getter families read them:
 * getProtoX returns the raw value or null, while getX substitutes 0 or "\\N".
 */
@DatabaseTable(tableName = EQDorriRioPart.TABLE_NAME)
public class EQDorriRioPart extends KpiPart {

    /**
     * Kept at 1 so that, under Java serialization, instances written earlier stay readable after
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The table name and id column name feed the ORMLite annotations. Renaming either points the
     * mapping at a schema other than the one holding the stored rows.
     */
    public static final String TABLE_NAME = "web_kpipart";
    public static final String FIELD_ID = "web_part_id";

    /**
     * KPI ending without any problem
     */
    public static final int END_ID_SUCCES = 1;

    /**
     * KPI detected under caf conditions
     */
    public static final int END_ID_CAF = 2;

    /**
     * KPI detected under drop conditions
     */
    public static final int END_ID_DROP = 3;

    /**
     * KPI detected under timeout conditions
     */
    public static final int END_ID_TIMEOUT = 4;

    /**
     * KPI detected under cancel conditions
     */
    public static final int END_ID_CANCEL = 5;

    /**
     * ERROR_NO_BYTES_DOWNLOADED:
     * set to 1
     */
    public static final int ERROR_NO_BYTES_DOWNLOADED = 1;

    /**
     * ERROR_EMPTY_SESSION_TIME:
     * set to 2
     */
    public static final int ERROR_EMPTY_SESSION_TIME = 2;

    /**
     * id (auto incremented)
     */
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    private int mId;

    /**
     * mEndId:
     * Identifier of the ending sequence of the
     * transaction
     */
    @DatabaseField(columnName = "web_end_id")
    private Integer mEndId = null;

    /**
     * mTerminationCode:
     * If available, the same value as the last HTTP transaction
     */
    @DatabaseField(columnName = "web_terminaison_code")
    private String mTerminationCode = null;

    /**
     * mExtendedCode:
     * INTEGER (optional)
     * If available, the same value as the last HTTP transaction
     */
    @DatabaseField(columnName = "web_extended_code")
    private Integer mExtendedCode = null;

    /**
     * mDetail:
     * If available, the same value as the last HTTP transaction
     */
    @DatabaseField(columnName = "web_detail")
    private String mDetail = null;

    /**
     * mContentSize:
     * Size of the HTML document in bytes.
     * If available, the same value as the last
     * HTTP transaction
     */
    @DatabaseField(columnName = "web_content_size")
    private Integer mContentSize = null;

    /**
     * mDownloadedSize:
     * Total size of the downloaded resources in
     * bytes. For failed transactions, amount of
     * downloaded data.
     */
    @DatabaseField(columnName = "web_downloaded_size")
    private Long mDownloadedSize = null;

    /**
     * mUploadedSize:
     * Total size of the uploaded data in bytes for
     * the whole session.
     */
    @DatabaseField(columnName = "web_uploaded_size")
    private Long mUploadedSize = null;

    /**
     * mMeanDataRateA:
     * FLOAT (optional)
     * If available, the same value as the last HTTP
     * transaction (time period A)
     */
    @DatabaseField(columnName = "web_mean_datarate_A")
    private Float mMeanDataRateA = null;

    /**
     * mMeanDataRateB:
     * FLOAT (optional)
     * If available, the same value as the last HTTP
     * transaction (time period B)
     */
    @DatabaseField(columnName = "web_mean_datarate_b")
    private Float mMeanDataRateB = null;

    /**
     * mElementNumber:
     * Total number of downloaded objects
     * (Including the HTML doc)
     */
    @DatabaseField(columnName = "web_element_number")
    private Integer mElementNumber = null;

    /**
     * mElementNumberError:
     * Number of downloaded objects with a HTTP
     * error
     */
    @DatabaseField(columnName = "web_element_number_error")
    private Integer mElementNumberError = null;

    /**
     * mHttpUrl:
     * Last HTTP URL
     */
    @DatabaseField(columnName = "web_http_url")
    private String mHttpUrl = null;

    /**
     * mTimeout:
     * Session timeout value
     */
    @DatabaseField(columnName = "web_timeout")
    private Integer mTimeout = null;

    /**
     * mPdpSetupTime:
     * [ms]
     * If available, the same value as the last HTTP transaction.
     */
    @DatabaseField(columnName = "web_pdp_setup_time")
    private Long mPdpSetupTime = null;

    /**
     * mIpServiceAccessB:
     * [ms] (optional)
     * If available, the same value as the last HTTP
     * transaction (time period B)
     */
    @DatabaseField(columnName = "web_ip_service_access_b")
    private Long mIpServiceAccessB = null;

    /**
     * mHttpSetuptime:
     * [ms]
     * If available, the same value as the last HTTP transaction.
     */
    @DatabaseField(columnName = "web_http_setup_time")
    private Long mHttpSetuptime = null;

    /**
     * mTransferTimeA:
     * [ms] (optional)
     * If available, the same value as the last HTTP
     * transaction (time period A)
     */
    @DatabaseField(columnName = "web_transfer_time_a")
    private Long mTransferTimeA = null;

    /**
     * mReleaseTime:
     * [ms]
     * If available, the same value as the last HTTP transaction
     */
    @DatabaseField(columnName = "web_release_time")
    private Long mReleaseTime = null;

    /**
     * mPdpReleaseTime:
     * [ms]
     * If available, the same value as the last HTTP transaction
     */
    @DatabaseField(columnName = "web_pdp_release_time")
    private Long mPdpReleaseTime = null;

    /**
     * mIpServiceAccessA:
     * [ms] (optional)
     * If available, the same value as the last HTTP
     * transaction (time period A)
     */
    @DatabaseField(columnName = "web_ip_service_access_a")
    private Long mIpServiceAccessA = null;

    /**
     * mServiceAccessA:
     * [ms]
     * If available, the same value as the last HTTP
     * transaction (time period A)
     */
    @DatabaseField(columnName = "web_service_access_a")
    private Long mServiceAccessA = null;

    /**
     * mServiceAccessB:
     * [ms]
     * If available, the same value as the last HTTP
     * transaction (time period B)
     */
    @DatabaseField(columnName = "web_service_access_b")
    private Long mServiceAccessB = null;

    /**
     * mTransferTimeB:
     * [ms] (optional)
     * If available, the same value as the last HTTP
     * transaction (time period B)
     */
    @DatabaseField(columnName = "web_transfer_time_b")
    private Long mTransferTimeB = null;

    /**
     * mSessionTime:
     * [ms]
     * Total duration of the session in ms.
     */
    @DatabaseField(columnName = "web_session_time")
    private Long mSessionTime = null;

    /**
     * Not stored in database and not added to String format KPI.
     */
    private long mEndTimestamp;

    /**
     * Return the proto file content size
     *
     * @return the proto data content size
     */
    @Nullable
    public Integer getProtoContentSize() {
        // Raw accessor: null means the value was never set. Use this family instead of
        // getContentSize and its siblings when an absent value must not read as 0.
        return mContentSize;
    }

    /**
     * Return the proto file downloaded size
     *
     * @return the proto data downloaded size
     */
    @Nullable
    public Long getProtoDownloadedSize() {
        return mDownloadedSize;
    }

    /**
     * Return the proto file element number
     *
     * @return the proto data element number
     */
    @Nullable
    public Integer getProtoElementNumber() {
        return mElementNumber;
    }

    /**
     * Return the proto file element number error
     *
     * @return the proto data element number error
     */
    @Nullable
    public Integer getProtoElementNumberError() {
        return mElementNumberError;
    }

    /**
     * Return the proto file end id
     *
     * @return the proto data end id
     */
    @Nullable
    public Integer getProtoEndId() {
        return mEndId;
    }

    /**
     * Return the proto file extended code
     *
     * @return the proto data extended code
     */
    @Nullable
    public Integer getProtoExtendedCode() {
        return mExtendedCode;
    }

    /**
     * Return the proto file http setup time
     *
     * @return the proto data http setup time
     */
    @Nullable
    public Long getProtoHttpSetuptime() {
        return mHttpSetuptime;
    }

    /**
     * Return the proto file http URL
     *
     * @return the proto data http URL
     */
    @Nullable
    public String getProtoHttpUrl() {
        return mHttpUrl;
    }

    /**
     * Return the proto file ip service access time A
     *
     * @return the proto data ip service access time A
     */
    @Nullable
    public Long getProtoIpServiceAccessA() {
        return mIpServiceAccessA;
    }

    /**
     * Return the proto file ip service access time B
     *
     * @return the proto data ip service access time B
     */
    @Nullable
    public Long getProtoIpServiceAccessB() {
        return mIpServiceAccessB;
    }

    /**
     * Return the proto file mean data rater A
     *
     * @return the proto data mean data rater A
     */
    @Nullable
    public Float getProtoMeanDataRateA() {
        return mMeanDataRateA;
    }

    /**
     * Return the proto file mean data rater B
     *
     * @return the proto data mean data rater B
     */
    @Nullable
    public Float getProtoMeanDataRateB() {
        return mMeanDataRateB;
    }

    /**
     * Return the proto file pdp release time
     *
     * @return the proto data pdp release time
     */
    @Nullable
    public Long getProtoPdpReleaseTime() {
        return mPdpReleaseTime;
    }

    /**
     * Return the proto file pdp setup time
     *
     * @return the proto data pdp setup time
     */
    @Nullable
    public Long getProtoPdpSetupTime() {
        return mPdpSetupTime;
    }

    /**
     * Return the proto file release time
     *
     * @return the proto data release time
     */
    @Nullable
    public Long getProtoReleaseTime() {
        return mReleaseTime;
    }

    /**
     * Return the proto file service access time A
     *
     * @return the proto data service access time A
     */
    @Nullable
    public Long getProtoServiceAccessA() {
        return mServiceAccessA;
    }

    /**
     * Return the proto file service access time B
     *
     * @return the proto data service access time B
     */
    @Nullable
    public Long getProtoServiceAccessB() {
        return mServiceAccessB;
    }

    /**
     * Return the proto file session time
     *
     * @return the proto data session time
     */
    @Nullable
    public Long getProtoSessionTime() {
        return mSessionTime;
    }

    /**
     * Return the proto file termination code
     *
     * @return the proto data termination code
     */
    @Nullable
    public String getProtoTerminationCode() {
        return mTerminationCode;
    }

    /**
     * Return the proto file timeout
     *
     * @return the proto data timeout
     */
    @Nullable
    public Integer getProtoTimeout() {
        return mTimeout;
    }

    /**
     * Return the proto file transfer time A
     *
     * @return the proto data transfer time A
     */
    @Nullable
    public Long getProtoTransferTimeA() {
        return mTransferTimeA;
    }

    /**
     * Return the proto file transfer time B
     *
     * @return the proto data transfer time B
     */
    @Nullable
    public Long getProtoTransferTimeB() {
        return mTransferTimeB;
    }

    /**
     * Return the proto file uploaded size
     *
     * @return the proto data uploaded size
     */
    @Nullable
    public Long getProtoUploadedSize() {
        return mUploadedSize;
    }


    /**
     * Increment the numbers of resources object
     *
     */
    public void incResourceObjectCount() {
        // Null counts as zero, so the first call yields 1. Without this, the increment would unbox
        // null and throw NullPointerException.
        if (mElementNumber == null) {
            mElementNumber = 0;
        }
        // The boxed increment replaces the Integer instance. Past Integer.MAX_VALUE it wraps to
        // Integer.MIN_VALUE.
        mElementNumber++;
    }

    /**
     * Increment the numbers of resources error object
     *
     */
    public void incResourceObjectErrorCount() {
        // Same null-as-zero rule as incResourceObjectCount, applied to the error count.
        if (mElementNumberError == null) {
            mElementNumberError = 0;
        }
        mElementNumberError++;
    }


    /* ########## ACCESSORS ########## */

    /**
     * GETTER
     *
     * @return the mContentSize
     */
    public Integer getContentSize() {
        // Returns 0 when unset, so callers cannot tell an absent size from a zero-byte document.
        if (mContentSize != null) {
            return mContentSize;
        } else {
            return 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mDetail
     */
    public String getDetail() {
        if (mDetail != null) {
            return mDetail;
        } else {
            // Returns the two characters backslash and N instead of null. getHttpUrl uses the same
            // value, but getTerminationCode does not.
            return "\\N";
        }
    }

    /**
     * GETTER
     *
     * @return the mDownloadedSize
     */
    public Long getDownloadedSize() {
        if (mDownloadedSize != null) {
            return mDownloadedSize;
        } else {
            // The cast is required: a bare 0 is an int and cannot be boxed to the Long return
            // type.
            return (long) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mElementNumber
     */
    public Integer getElementNumber() {
        if (mElementNumber != null) {
            return mElementNumber;
        } else {
            return 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mElementNumberError
     */
    public Integer getElementNumberError() {
        if (mElementNumberError != null) {
            return mElementNumberError;
        } else {
            return 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mEndId
     */
    public Integer getEndId() {
        // Returns 0 when unset. None of the END_ID_ constants (1 to 5) uses 0, so it cannot be
        // mistaken for a real ending.
        if (mEndId != null) {
            return mEndId;
        } else {
            return 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mExtendedCode
     */
    public Integer getExtendedCode() {
        // in database, this value is optional
        return mExtendedCode;
    }

    /**
     * GETTER
     *
     * @return the mHttpSetuptime
     */
    public Long getHttpSetuptime() {
        if (mHttpSetuptime != null) {
            return mHttpSetuptime;
        } else {
            return (long) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mHttpUrl
     */
    public String getHttpUrl() {
        if (mHttpUrl != null) {
            return mHttpUrl;
        } else {
            return "\\N";
        }
    }

    /**
     * GETTER
     *
     * @return the mId
     */
    @Override
    public int getId() {
        // Filled in by the database on insert because the column has generatedId. An instance not
        // yet stored reports 0.
        return mId;
    }

    /**
     * GETTER
     *
     * @return the mIpServiceAccessA
     */
    public Long getIpServiceAccessA() {
        if (mIpServiceAccessA != null) {
            return mIpServiceAccessA;
        } else {
            return (long) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mIpServiceAccessB
     */
    public Long getIpServiceAccessB() {
        if (mIpServiceAccessB != null) {
            return mIpServiceAccessB;
        } else {
            return (long) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mMeanDataRateA
     */
    public Float getMeanDataRateA() {
        if (mMeanDataRateA != null) {
            return mMeanDataRateA;
        } else {
            // The cast makes the literal a float so it can box to Float; a plain 0 would not
            // compile here.
            return (float) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mMeanDataRateB
     */
    public Float getMeanDataRateB() {
        if (mMeanDataRateB != null) {
            return mMeanDataRateB;
        } else {
            return (float) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mPdpReleaseTime
     */
    public Long getPdpReleaseTime() {
        // in database, this value is optional
        if (mPdpReleaseTime != null) {
            return mPdpReleaseTime;
        } else {
            return (long) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mPdpSetupTime
     */
    public Long getPdpSetupTime() {
        // in database, this value is optional
        if (mPdpSetupTime != null) {
            return mPdpSetupTime;
        } else {
            return (long) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mReleaseTime
     */
    public Long getReleaseTime() {
        if (mReleaseTime != null) {
            return mReleaseTime;
        } else {
            return (long) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mServiceAccessA
     */
    public Long getServiceAccessA() {
        if (mServiceAccessA != null) {
            return mServiceAccessA;
        } else {
            return (long) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mServiceAccessB
     */
    public Long getServiceAccessB() {
        if (mServiceAccessB != null) {
            return mServiceAccessB;
        } else {
            return (long) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mSessionTime
     */
    public Long getSessionTime() {
        if (mSessionTime != null) {
            return mSessionTime;
        } else {
            return (long) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mTerminationCode
     */
    public String getTerminationCode() {
        // Unlike getDetail and getHttpUrl, this passes null through unchanged.
        return mTerminationCode;
    }

    /**
     * GETTER
     *
     * @return the mTimeout
     */
    public Integer getTimeout() {
        if (mTimeout != null) {
            return mTimeout;
        } else {
            return 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mTransferTimeA
     */
    public Long getTransferTimeA() {
        if (mTransferTimeA != null) {
            return mTransferTimeA;
        } else {
            return (long) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mTransferTimeB
     */
    public Long getTransferTimeB() {
        if (mTransferTimeB != null) {
            return mTransferTimeB;
        } else {
            return (long) 0;
        }
    }

    /**
     * GETTER
     *
     * @return the mUploadedSize
     */
    public Long getUploadedSize() {
        if (mUploadedSize != null) {
            return mUploadedSize;
        } else {
            return (long) 0;
        }
    }

    /**
     * Setter
     *
     * @param mContentSize the mContentSize to set
     */
    public void setContentSize(Integer mContentSize) {
        // Setters accept null, which puts the field back to unset. The getX accessor then returns
        // its default, and toString passes null to TextUtils2.toStringOrNull.
        this.mContentSize = mContentSize;
    }

    /**
     * Setter
     *
     * @param mDetail the mDetail to set
     */
    public void setDetail(String mDetail) {
        this.mDetail = mDetail;
    }

    /**
     * Setter
     *
     * @param mDownloadedSize the mDownloadedSize to set
     */
    public void setDownloadedSize(Long mDownloadedSize) {
        this.mDownloadedSize = mDownloadedSize;
    }

    /**
     * Setter
     *
     * @param mElementNumber the mElementNumber to set
     */
    public void setElementNumber(Integer mElementNumber) {
        // Overwrites the count built by incResourceObjectCount. Setting null makes the next
        // increment start again from 1.
        this.mElementNumber = mElementNumber;
    }

    /**
     * Setter
     *
     * @param mElementNumberError the mElementNumberError to set
     */
    public void setElementNumberError(Integer mElementNumberError) {
        this.mElementNumberError = mElementNumberError;
    }

    /**
     * Setter
     *
     * @param mEndId the mEndId to set
     */
    public void setEndId(Integer mEndId) {
        this.mEndId = mEndId;
    }

    /**
     * GETTER
     *
     * @return the mEndTimestamp
     */
    public long getEndTimestamp() {
        // Held only in memory, with no DatabaseField and no place in toString. It stays 0 unless
        // setEndTimestamp was called on this instance.
        return mEndTimestamp;
    }

    /**
     * SETTER
     *
     * @param mEndTimestamp the new mEndTimestamp
     */
    public void setEndTimestamp(long mEndTimestamp) {
        this.mEndTimestamp = mEndTimestamp;
    }

    /**
     * Setter
     *
     * @param mExtendedCode the mExtendedCode to set
     */
    public void setExtendedCode(Integer mExtendedCode) {
        this.mExtendedCode = mExtendedCode;
    }

    /**
     * Setter
     *
     * @param mHttpSetuptime the mHttpSetuptime to set
     */
    public void setHttpSetuptime(Long mHttpSetuptime) {
        this.mHttpSetuptime = mHttpSetuptime;
    }

    /**
     * Setter
     *
     * @param mHttpUrl the mHttpUrl to set
     */
    public void setHttpUrl(String mHttpUrl) {
        this.mHttpUrl = mHttpUrl;
    }

    /**
     * Setter
     *
     * @param mIpServiceAccessA the mIpServiceAccessA to set
     */
    public void setIpServiceAccessA(Long mIpServiceAccessA) {
        this.mIpServiceAccessA = mIpServiceAccessA;
    }

    /**
     * Setter
     *
     * @param mIpServiceAccessB the mIpServiceAccessB to set
     */
    public void setIpServiceAccessB(Long mIpServiceAccessB) {
        this.mIpServiceAccessB = mIpServiceAccessB;
    }

    /**
     * Setter
     *
     * @param mMeanDataRateA the mMeanDataRateA to set
     */
    public void setMeanDataRateA(Float mMeanDataRateA) {
        this.mMeanDataRateA = mMeanDataRateA;
    }

    /**
     * Setter
     *
     * @param mMeanDataRateB the mMeanDataRateB to set
     */
    public void setMeanDataRateB(Float mMeanDataRateB) {
        this.mMeanDataRateB = mMeanDataRateB;
    }

    /**
     * Setter
     *
     * @param mPdpReleaseTime the mPdpReleaseTime to set
     */
    public void setPdpReleaseTime(Long mPdpReleaseTime) {
        this.mPdpReleaseTime = mPdpReleaseTime;
    }

    /**
     * Setter
     *
     * @param mPdpSetupTime the mPdpSetupTime to set
     */
    public void setPdpSetupTime(Long mPdpSetupTime) {
        this.mPdpSetupTime = mPdpSetupTime;
    }

    /**
     * Setter
     *
     * @param mReleaseTime the mReleaseTime to set
     */
    public void setReleaseTime(Long mReleaseTime) {
        this.mReleaseTime = mReleaseTime;
    }

    /**
     * Setter
     *
     * @param mServiceAccessA the mServiceAccessA to set
     */
    public void setServiceAccessA(Long mServiceAccessA) {
        this.mServiceAccessA = mServiceAccessA;
    }

    /**
     * Setter
     *
     * @param mServiceAccessB the mServiceAccessB to set
     */
    public void setServiceAccessB(Long mServiceAccessB) {
        this.mServiceAccessB = mServiceAccessB;
    }

    /**
     * Setter
     *
     * @param mSessionTime the mSessionTime to set
     */
    public void setSessionTime(Long mSessionTime) {
        this.mSessionTime = mSessionTime;
    }

    /**
     * Setter
     *
     * @param mTerminationCode the mTerminationCode to set
     */
    public void setTerminationCode(String mTerminationCode) {
        this.mTerminationCode = mTerminationCode;
    }

    /**
     * Setter
     *
     * @param mTimeout the mTimeout to set
     */
    public void setTimeout(Integer mTimeout) {
        this.mTimeout = mTimeout;
    }

    /**
     * Setter
     *
     * @param mTransferTimeA the mTransferTimeA to set
     */
    public void setTransferTimeA(Long mTransferTimeA) {
        this.mTransferTimeA = mTransferTimeA;
    }

    /**
     * Setter
     *
     * @param mTransferTimeB the mTransferTimeB to set
     */
    public void setTransferTimeB(Long mTransferTimeB) {
        this.mTransferTimeB = mTransferTimeB;
    }

    /**
     * Setter
     *
     * @param mUploadedSize the mUploadedSize to set
     */
    public void setUploadedSize(Long mUploadedSize) {
        this.mUploadedSize = mUploadedSize;
    }


    /**
     * Return a String representing this object.
     * <p>
     * {@inheritDoc}
     *
     * @return a string representing this object.
     */
    @Override
    public String toString() {
        // Emits 23 values joined by 22 semicolons, in a fixed order that differs from the field
        // declarations: mExtendedCode precedes mTerminationCode, and mDetail and mEndTimestamp are
        // left out. A value is identified only by its position, so adding, dropping or moving one
        // shifts every later column. Raw fields are used instead of the getX defaults, so unset
        // values reach TextUtils2.toStringOrNull as null.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(TextUtils2.toStringOrNull(mEndId)).append(";")
                .append(TextUtils2.toStringOrNull(mExtendedCode)).append(";")
                .append(TextUtils2.toStringOrNull(mTerminationCode)).append(";")
                .append(TextUtils2.toStringOrNull(mContentSize)).append(";")
                .append(TextUtils2.toStringOrNull(mDownloadedSize)).append(";")
                .append(TextUtils2.toStringOrNull(mUploadedSize)).append(";")
                .append(TextUtils2.toStringOrNull(mMeanDataRateA)).append(";")
                .append(TextUtils2.toStringOrNull(mMeanDataRateB)).append(";")
                .append(TextUtils2.toStringOrNull(mElementNumber)).append(";")
                .append(TextUtils2.toStringOrNull(mElementNumberError)).append(";")
                .append(TextUtils2.toStringOrNull(mHttpUrl)).append(";")
                .append(TextUtils2.toStringOrNull(mTimeout)).append(";")
                .append(TextUtils2.toStringOrNull(mPdpSetupTime)).append(";")
                .append(TextUtils2.toStringOrNull(mIpServiceAccessB)).append(";")
                .append(TextUtils2.toStringOrNull(mHttpSetuptime)).append(";")
                .append(TextUtils2.toStringOrNull(mTransferTimeA)).append(";")
                .append(TextUtils2.toStringOrNull(mReleaseTime)).append(";")
                .append(TextUtils2.toStringOrNull(mPdpReleaseTime)).append(";")
                .append(TextUtils2.toStringOrNull(mIpServiceAccessA)).append(";")
                .append(TextUtils2.toStringOrNull(mServiceAccessA)).append(";")
                .append(TextUtils2.toStringOrNull(mServiceAccessB)).append(";")
                .append(TextUtils2.toStringOrNull(mTransferTimeB)).append(";")
                .append(TextUtils2.toStringOrNull(mSessionTime));

        return stringBuilder.toString();
    }

    @Override
    public String formatKpi() {
        // The KPI text is exactly toString, so any change to toString changes this output too.
        return toString();
    }
}
