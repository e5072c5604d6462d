package com.v3d.equalcore.internal.kpi.part;

/**
 * The user's agreements at a device KPI: the privacy notice's acceptance date (s) and count, the
 * licence's acceptance date (s) and status, each null when not accepted, as DeviceKpiService
 * builds it.
 */
public class AgreementKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private Long mPrivacyDate;

    private Integer mPrivacyCount;

    private Long mLicenseDate;

    private Integer mLicenseStatus;

    public AgreementKpiPart(Long privacyDate, Integer privacyCount, Long licenseDate, Integer licenseStatus) {
        mPrivacyDate = privacyDate;
        mPrivacyCount = privacyCount;
        mLicenseDate = licenseDate;
        mLicenseStatus = licenseStatus;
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
