package com.v3d.equalcore.internal.kpi.part;

import java.util.Date;

/**
 * The part of a comlink KPI: one message of the portal (its identifier, title, content, reception
 * and expiration dates), its read status, and the receipt sent for it (ACK or READ, with the
 * status codes of the read and reception KPIs), as MessageDatabase keeps it in messages.db and
 * ComlinkMessageHandler sends it.
 */
public class EQComlinkKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private long mMessageID;

    private String mTitle;

    private String mContent;

    private Date mReceptionDate;

    private Date mExpirationDate;

    private int mReadStatus;

    private int mReadKPIStatus;

    private int mReceptionKPIStatus;

    private String mReceiptType;

    public long getMessageID() {
        return mMessageID;
    }

    public void setMessageID(long messageID) {
        mMessageID = messageID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public Date getReceptionDate() {
        return mReceptionDate;
    }

    public void setReceptionDate(Date receptionDate) {
        mReceptionDate = receptionDate;
    }

    public Date getExpirationDate() {
        return mExpirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        mExpirationDate = expirationDate;
    }

    public int getReadStatus() {
        return mReadStatus;
    }

    public void setReadStatus(int readStatus) {
        mReadStatus = readStatus;
    }

    public int getReadKPIStatus() {
        return mReadKPIStatus;
    }

    public void setReadKPIStatus(int readKPIStatus) {
        mReadKPIStatus = readKPIStatus;
    }

    public int getReceptionKPIStatus() {
        return mReceptionKPIStatus;
    }

    public void setReceptionKPIStatus(int receptionKPIStatus) {
        mReceptionKPIStatus = receptionKPIStatus;
    }

    /**
     * The receipt sent for the message: "ACK" when it is received, "READ" when it is read.
     */
    public void setReceiptType(String receiptType) {
        mReceiptType = receiptType;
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
}
