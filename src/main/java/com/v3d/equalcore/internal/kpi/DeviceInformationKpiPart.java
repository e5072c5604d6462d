package com.v3d.equalcore.internal.kpi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.v3d.equalcore.internal.kpi.part.KpiPart;

import permission.PermissionFlags;

/**
 * Model that holds device information.
 * Part of BuildKpi<br>
 */
@DatabaseTable(tableName = "DeviceInformation")
public class DeviceInformationKpiPart extends KpiPart
{

    //Object KPI part that will be persisted for a finish kpi
    @DatabaseField(generatedId = true, columnName = "deviceinformation_part_id")
    private int mId;

    @DatabaseField(columnName = "wifi_device_mac_address")
    @Nullable
    private String mWifiDeviceMacAddress = null;

    /**
     * Starts as the NONE flag set. The copy constructor leaves it at this value instead of copying
     * the source flags.
     */
    @DatabaseField(columnName = "permissions")
    private long mPermissions = PermissionFlags.toFlags(PermissionFlags.PermissionFlag.NONE);


    /**
     * Default Constructor for ORMLite
     */
    public DeviceInformationKpiPart() {

    }

    /**
     * Constructor used for deep copy.
     * <em>Warning:</em> does not copy permissions!
     *
     * @param deviceInformation object to copy from
     */
    public DeviceInformationKpiPart(@NonNull DeviceInformationKpiPart deviceInformation) {
        // The copy keeps the source's generated id, so both objects carry the same row id.
        mId = deviceInformation.mId;
        mWifiDeviceMacAddress = deviceInformation.mWifiDeviceMacAddress;
    }

    @Override
    public String formatKpi()
    {
        // Uses toString, so the formatted KPI leaves out the permission flags.
        return this.toString();
    }

    @Override
    public int getId()
    {
        return mId;
    }

    /**
     * @return Permission flags
     */
    public long getPermissions() {
        return mPermissions;
    }

    /**
     * Returns the MAC address of the wifi device
     *
     * @return Wifi device MAC address
     */
    @Nullable
    public String getWifiDeviceMacAddress()
    {
        return mWifiDeviceMacAddress;
    }


    /**
     * Set the device information permissions
     * @param flags set of PermissionFlags
     */
    public void setPermissions(long flags) {
        this.mPermissions = flags;
    }

    /**
     * Set the wifi device MAC address; a null value is ignored
     * @param deviceMacAddress The wifi device MAC address
     */
    public void setWifiDeviceMacAddress(@Nullable String deviceMacAddress)
    {
        // Null is ignored, so an address once stored cannot be cleared through this setter.
        if (deviceMacAddress != null)
        {
            mWifiDeviceMacAddress = deviceMacAddress;
        }
    }

    @Override
    public String toString()
    {
        // Permissions are not part of this text.
        return "DeviceInformationKpiPart{" +
                "mId=" + mId +
                ", mWifiDeviceMacAddress='" + mWifiDeviceMacAddress + '\'' +
                '}';
    }


}
