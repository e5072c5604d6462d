package app.monitor;

import java.util.Collections;
import java.util.List;

import app.record.ConnectivitySnapshot;
import network.NetworkTechnology;

abstract class TechnologyEnumerator {

    /**
     * Emits the aggregated end technology as its ordinal, only for 2G to 5G and WIFI. Other
     * values, null, or non-ConnectivitySnapshot input give null.
     */
    public static final AbstractCollector TECHNO = new AbstractCollector("TECHNO", 0L) {
        @Override
        public List collect(SignalInput obj) {
            if (obj instanceof ConnectivitySnapshot) {

                NetworkTechnology technology = ((ConnectivitySnapshot) obj).getAggregatedTechnologyEnd();
                if (technology != null) {

                    switch (technology) {

                        case NORM_2G:
                        case NORM_3G:
                        case NORM_4G:
                        case NORM_5G:
                        case WIFI:
                            // The stored value is the enum ordinal, so reordering Generation
                            // changes what gets recorded.
                            return Collections.singletonList((long) technology.ordinal());

                        default:
                            return null;
                    }
                }
            }
            return null;
        }
    };

}
