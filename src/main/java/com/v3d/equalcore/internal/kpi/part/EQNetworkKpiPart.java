package com.v3d.equalcore.internal.kpi.part;

import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.enums.EQPriorirtyAggregate;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The bearers a KPI went through while it was collected: NetworkKpiProvider and HandOverTracker add
 * an event (radio technology, bearer, time) at the start, at each bearer change and at the end;
 * computeTimeValues then gives the time spent on each bearer (or on each radio technology, as the
 * KPI's aggregation priority says), each interval counted for the one it began on.
 */
public class EQNetworkKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private EQPriorirtyAggregate mPriority = EQPriorirtyAggregate.BEARER;

    private final List<Event> mEvents = new ArrayList<>();

    private final Map<EQNetworkType, Long> mTimeValues = new EnumMap<>(EQNetworkType.class);

    /**
     * No-argument constructor (ORMLite): the time goes by bearer.
     */
    public EQNetworkKpiPart() {
    }

    public EQNetworkKpiPart(EQPriorirtyAggregate priority) {
        mPriority = priority;
    }

    public void addEvent(EQNetworkType technology, EQNetworkType bearer) {
        addEvent(technology, bearer, System.currentTimeMillis());
    }

    public synchronized void addEvent(EQNetworkType technology, EQNetworkType bearer, long timestamp) {
        mEvents.add(new Event(technology, bearer, timestamp));
    }

    public synchronized void computeTimeValues() {
        mTimeValues.clear();
        for (int i = 1; i < mEvents.size(); i++) {
            Event begin = mEvents.get(i - 1);
            EQNetworkType value = mPriority == EQPriorirtyAggregate.TECHNOLOGY ? begin.technology : begin.bearer;
            EQNetworkType bearer = value != null ? value : EQNetworkType.UNKNOWN;
            Long time = mTimeValues.get(bearer);
            mTimeValues.put(bearer, (time != null ? time : 0L) + mEvents.get(i).timestamp - begin.timestamp);
        }
    }

    /**
     * The time in ms spent on Wi-Fi, as the voice session works it out from a call's events.
     */
    public synchronized void setWifiTimeValue(long value) {
        mTimeValues.put(EQNetworkType.WIFI, value);
    }

    /**
     * Time in ms spent on each bearer (or radio technology), as the last computeTimeValues gave it.
     */
    public synchronized Map<EQNetworkType, Long> getTimeValues() {
        return new EnumMap<>(mTimeValues);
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
    public synchronized String toString() {
        return String.valueOf(mTimeValues);
    }

    private static final class Event implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        final EQNetworkType technology;
        final EQNetworkType bearer;
        final long timestamp;

        Event(EQNetworkType technology, EQNetworkType bearer, long timestamp) {
            this.technology = technology;
            this.bearer = bearer;
            this.timestamp = timestamp;
        }
    }
}
