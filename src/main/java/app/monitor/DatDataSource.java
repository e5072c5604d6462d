package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiBase;

import java.util.List;

import logging.Log2;

/**
 * Data source that reads DAT results from a {@link TbmBearerAggregator}.
 */
public class DatDataSource  implements DataSource{
    private final TbmBearerAggregator dataProvider;

    /**
	 * DatDataSource constructor
	 * @param provider the aggregator holding the results
	 */
	public DatDataSource(TbmBearerAggregator provider) {
        dataProvider = provider;
	}

    @Override
    public List getData2(int pos, int size) {
        Log2.debug("V3D-EQ-TBM_DAT","getData()");
        // pos and size go to the aggregator unchanged. A null result would throw at the size()
        // call below.
        List results = dataProvider.getAggregatedKpis(pos, size);

        if (results.size() > 0) {
            Log2.info("V3D-EQ-TBM_DAT", "Found DAT results : " + results.toString());
        } else {
            Log2.info("V3D-EQ-TBM_DAT", "No Results Found for DAT");
        }
        return results;
    }
   	/**
	 * Requests a result from the provider
	 */
    @Override
	public void requestData(EQKpiBase activityObtainedEvent, final CallbackHost.Callback callback) {
        // Requests under the "DATE" key with a true flag. removeData uses the same key.
        dataProvider.requestData(true, activityObtainedEvent, "DATE",callback) ;
	}

	/**
	 * Removes a result from the provider
	 */
    @Override
    public void removeData(EQKpiBase activityObtainedEvent, final CallbackHost.Callback callback) {
        dataProvider.removeData(activityObtainedEvent,"DATE", callback );
	}


    
}
