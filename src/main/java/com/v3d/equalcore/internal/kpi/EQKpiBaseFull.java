package com.v3d.equalcore.internal.kpi;

import com.j256.ormlite.field.DatabaseField;
import com.v3d.equalcore.internal.kpi.enums.EQPriorirtyAggregate;
import com.v3d.equalcore.internal.kpi.part.EQNetworkKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPartExtended;

import app.monitor.NetworkMappers;

import measurement.TestType;
import measurement.SessionMode;

/**
 * Full base Kpi with network part.
 */
public abstract class EQKpiBaseFull extends EQKpiBase implements EQKpiInterface
{

    private static final long serialVersionUID = 1L;
    /**
     * Must be non-null when saved. foreignAutoCreate inserts the part together with the KPI, and
     * foreignAutoRefresh loads it on read. The no-arg constructor leaves it null until ORMLite
     * fills it.
     */
    @DatabaseField(canBeNull = false, columnName = "kpibase_network_infos", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    protected EQNetworkKpiPart mNetworkInfos;


    /**
     * Public Constructor. <br/>
     * Mandatory parameters:
     * @param aSession test type
     * @param aService session mode
     * @param aPriority aggregation priority of the network part
     */
    public EQKpiBaseFull(TestType aSession, SessionMode aService, EQPriorirtyAggregate aPriority)
    {
        //! Call super class builder
        super(aSession, aService);

        //! Object KPI part that will be persisted for a finish kpi
        mNetworkInfos = new EQNetworkKpiPart(aPriority);
    }

    /**
     * Public no-argument constructor to build a result base. <b>Used by ORMLite.</b>
     */
    public EQKpiBaseFull() {}

    /**
     * Builds one semicolon-separated record. The append order is the column layout, so moving a
     * step shifts every later column.
     */
    @Override
    public String formatKpi() {

        StringBuilder builder = new StringBuilder();

        //Global infos
        builder.append(globalInfoToString());

        //Battery Infos
        builder.append(getBatteryInfoStart()).append(";").append(getBatteryInfoEnd()).append(";");

        //SimInfos
        builder.append(getSimInfos());

        //Replace the radio stats part with the radio code depending on the test type
        if(getService() == TestType.VOICE)
        {
            // Voice writes mapped technology codes. Start and end radio info are dereferenced
            // without a null check here, and in the next branch, so they must be set for these
            // test types.
            builder.append(";").append(NetworkMappers.GenerationMapper.mapTechnologyToCode(getRadioInfoStart().getTechnology().getNorm())).append(";").append(NetworkMappers.GenerationMapper.mapTechnologyToCode(getRadioInfoEnd().getTechnology().getNorm()));
        }
        else if (getService() == TestType.COVERAGE || getService() == TestType.NETSTAT){
            // Coverage and netstat write the technology key instead of a mapped code.
            builder.append(";").append(getRadioInfoStart().getTechnology().getKey()).append(";").append(getRadioInfoEnd().getTechnology().getKey());

        }
        else
        {
            // Other test types use the stored start and end technology values.
            builder.append(";").append(getTechnologyStart()).append(";").append(getTechnologyEnd());
        }

        //Append the rest
        builder.append(";").append(getRadioInfoStart());

        // An empty extended part stands in when start radio info is null, so this column is still
        // written.
        builder.append(";").append(getRadioInfoStart()!=null? getRadioInfoStart().getRadioKpiPartExtended() : new EQRadioKpiPartExtended());

        builder.append(";").append(getRadioInfoEnd());

        // Same fallback for the end radio info.
        builder.append(";").append(getRadioInfoEnd()!=null? getRadioInfoEnd().getRadioKpiPartExtended() : new EQRadioKpiPartExtended());

        builder.append(";").append(getWifiInfoStart()).append(";").append(getWifiInfoEnd());

        //Network Infos
        builder.append(";").append(getNetworkInfos());

        //GPS infos
        builder.append(";").append(getGpsInfos());

        //Activity
        builder.append(";").append(getActivity());

        // Custom Kpi Part
        builder.append(";").append(getCustomKpiPart());

        //Add formatted kpi if defined
        String fk = getFormattedKpi();
        // Only present when defined, so records with a formatted KPI have one more trailing
        // column.
        if(fk != null)
        {
            builder.append(";").append(fk);
        }

        return builder.toString();
    }

    /**
     * Get the Network Infos part.
     *
     * @return Return EQNetworkInfos.
     */
    public EQNetworkKpiPart getNetworkInfos()
    {
        return mNetworkInfos;
    }

    /**
     * Set network info's kpi
     * @param aInfos netwrok info's kpi part
     */
    public void setNetworkInfos(EQNetworkKpiPart aInfos)
    {
        // Null is ignored, so the required network part is never replaced by null through this
        // setter.
        if (aInfos!=null) {
            mNetworkInfos = aInfos;
        }
    }


    @Override
    public String toString()
    {
        return "EQKpiBaseFull{" +
                "mNetworkInfos=" + mNetworkInfos +
                "} " + super.toString();
    }

}
