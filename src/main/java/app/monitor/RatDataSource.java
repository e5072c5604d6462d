/*
 * Adapts a connectivity cube store to the DataSource interface for RAT results. Reads pass slot
 * and refresh period straight to the store's query. Request and removal calls go to the store
 * keyed on the DATE column.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiBase;

import java.util.List;

import logging.Log2;

/**
 * Data source for RAT results held by the repository.
 */
public class RatDataSource implements DataSource {

	private final NetworkCubes.ConnectivityCube store;

	public RatDataSource(NetworkCubes.ConnectivityCube dataBaseHelper) {
		store = dataBaseHelper;
	}



	/**
	 * The store must return a non-null list, since size() is called on it; the result is logged
	 * and returned whether it is empty or not.
	 */
	@Override
	public List getData2(int slot, int refreshPeriod) {
		Log2.debug("V3D-EQ-TBM_RAT", "getData()");

		// Query the repository
		List result = this.store.query(slot, refreshPeriod);
		
		if (result.size() > 0) {
			Log2.info("V3D-EQ-TBM_RAT", "Found RAT results : "+result.toString());
		} else {
			Log2.info("V3D-EQ-TBM_RAT", "No Results Found for RAT");
		}
		
		return result;
	}

	@Override
	public void requestData(EQKpiBase kpiEventProducer, CallbackHost.Callback kpiEventProducerListener) {
		// Request and removal both name the DATE column, so they work on the same ordering key.
		store.requestData(true, kpiEventProducer, "DATE", kpiEventProducerListener);
	}

	@Override
	public void removeData(EQKpiBase kpiEventCallback, CallbackHost.Callback callback) {
		store.removeData(kpiEventCallback, "DATE", callback);
	}
}
