/*
 * Stores KPI results through a database helper and keeps enable flags and storage limits in
 * private SharedPreferences. saveResult can first hand each KPI to five event-database cubes and
 * to observers. When results are enabled for the KPI's mode and service, it then inserts or
 * updates the row and runs the storage checks, which may delete old rows and broadcast alerts. The
 * deletion methods resolve a test type to its KPI class, fetch that class's DAO and delete
 * matching rows one by one. Most query failures are logged and swallowed rather than thrown.
 */
package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.j256.ormlite.dao.Dao;
import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.part.EQApplicationStatisticsKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQBatteryKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.errors.ProcessingException;
import app.exception.AppException;
import app.exception.CodedException;
import app.exception.CodedWrappedException;
import app.record.Record;
import lifecycle.StopReason;
import logging.Log2;
import measurement.SessionMode;
import measurement.TestType;

public class ResultManager extends BaseManager implements EventCounterStore
{
	/**
	 * Preference keys for the limits. The minimum storage is in Mb, the percentage is a percent,
	 * and the maximum storage time is in days. Each reads back as -1 when unset, which disables
	 * its check.
	 */
	private final String enabledKey = "com.v3d.vallelix.PREF_SDK_RESULTS_ENABLED";
	private final String minStorageKey = "com.v3d.vallelix.PREF_SDK_RESULTS_MIN_STORAGE";
	private final String minStoragePercentKey = "com.v3d.vallelix.PREF_SDK_RESULTS_MIN_STORAGE_PERCENT";
	private final String maxStorageTimeKey = "com.v3d.vallelix.PREF_SDK_RESULTS_MAX_STORAGE_TIME";

	/**
	 * Holds both the per-mode, per-type enable flags, keyed by resultKey, and the three limit
	 * values.
	 */
	private final SharedPreferences prefs;
	private final Broadcaster broadcaster;
	private final KpiProviderService kpiProviderHost;
	private final DefaultConfig settings;
	private final ClockProvider observable;
	/**
	 * Taken from the registry's cache database once, at construction. Every insert, update and
	 * delete goes through it.
	 */
	private final KpiDatabaseHelper dbHelper;

	public ResultManager(Context context,
						 EnabledCondition condition,
						 Broadcaster broadcaster,
						 KpiProviderService kpiProviderHost,
						 DefaultConfig settings,
						 ClockProvider observable) {
		super(context, condition);
		Log2.info("V3D-EQ-DB", "Init result manager");
		this.prefs = getContext().getSharedPreferences("com.v3d.vallelix.PREF_SDK_RESULTS", Context.MODE_PRIVATE);
		this.broadcaster = broadcaster;
		this.kpiProviderHost = kpiProviderHost;
		this.settings = settings;
		this.observable = observable;
		this.dbHelper = DatabaseRegistry.getInstance().getCacheDatabase().getKpiDatabaseHelper();
	}

	private String resultKey(SessionMode mode, TestType type)
	{
		// addEvents writes flags under this key and hasEvent reads them, so both must build keys
		// the same way.
		return mode + "-" + type;
	}


	/**
	 * The cubes are fed in a fixed order. A ProcessingException from one cube stops the cubes
	 * after it from receiving the record. Other exceptions, such as a failed cast, propagate to
	 * saveResult.
	 */
	private void notifyCubes(Record pRecord) {
		Log2.verbose("V3D-EQ-MANAGER","notifyUserInterfaceCubes(" + pRecord.getClass() + ")");
		try {
			CubeProvider cubeProvider = DatabaseRegistry.getInstance().getEventDatabase();
			UserInterfaceCube userInterfaceCube = (UserInterfaceCube) cubeProvider.getCube(UserInterfaceCube.class);
			userInterfaceCube.recordEvent(pRecord);
			CoverageTable coverageTable = (CoverageTable) cubeProvider.getCube(CoverageTable.class);
			coverageTable.recordEvent(pRecord);
			TechnoDatabase technoDatabase = (TechnoDatabase) cubeProvider.getCube(TechnoDatabase.class);
			technoDatabase.recordEvent(pRecord);
			AlertingCube alertingDatabase = (AlertingCube) cubeProvider.getCube(AlertingCube.class);
			alertingDatabase.recordEvent(pRecord);
			DataPerformanceStore dataPerformanceStore = (DataPerformanceStore) cubeProvider.getCube(DataPerformanceStore.class);
			dataPerformanceStore.recordEvent(pRecord);

		} catch (ProcessingException e) {
			Log2.warning("V3D-EQ-MANAGER", e.getMessage());
		}
	}


	/**
	 * Deletes the KPI's stored row and reports true only when at least one row was removed.
	 */
	private boolean hasStoredData(EQKpiInterface pItem) {
		int lDelete = dbHelper.deleteKpi(pItem);
		return lDelete > 0;
	}

	/**
	 * Whether results are enabled for the KPI's mode and service.
	 */
	private boolean isAlertReached(EQKpiBase pKpi){
		Log2.verbose("V3D-EQ-MANAGER","checkAlert(" + pKpi + ")");
		boolean lAlert = hasEvent(pKpi.getMode(),pKpi.getService());

		return lAlert;
	}

	private void insertKpi(EQKpiInterface pKpi) throws SQLException {
		// The DAO is chosen by the KPI's runtime class. A SQLException from create reaches
		// saveKpi, which turns it into false.
		Dao<EQKpiInterface, Class> lDao = (Dao<EQKpiInterface, Class>) dbHelper.getDao(pKpi.getClass());
		lDao.create(pKpi);
	}

	private void updateKpi(EQKpiInterface pKpi) {
		dbHelper.updateKpi(pKpi);
	}

	private void checkMinSizePercentLimit() {
		Log2.verbose("V3D-EQ-MANAGER","checkMinSizePercentLimit()");
		Log2.info("V3D-EQ-MANAGER","[PARAMS] min storage:" + getTotal() + "%");
		Log2.info("V3D-EQ-MANAGER","[DEVICE] min storage:" + TrafficStats2.getAvailableStoragePercent() + "%");
		// The alert fires when the configured percent is at least the device's free percent. The
		// default of -1 never fires. For example, a setting of 10 with 8% free broadcasts PERCENT.
		if((getTotal() >= TrafficStats2.getAvailableStoragePercent()) && (getTotal()>=0)){
			broadcaster.sendBroadcast(getContext(),"com.v3d.equalone.ACTION_MAX_STORAGE_REACHED",new BundleBuilder().putString("com.v3d.vallelix.equalone.EXTRA_EVENT","PERCENT").build());
		}
	}

	private void checkMinSizeStorageLimit() {
		Log2.verbose("V3D-EQ-MANAGER","checkMinSizeStorageLimit()");
		Log2.info("V3D-EQ-MANAGER","[PARAMS] min storage:" + getCount() + "Mb");
		Log2.info("V3D-EQ-MANAGER","[DEVICE] min storage:" + TrafficStats2.getAvailableStorage() + "kb");
		// The Mb setting is scaled by 1000 to compare with free storage in kb. For example, 50 Mb
		// becomes 50000, so 40000 kb free broadcasts SIZE. The default of -1 is skipped.
		if( ((getCount()*1000) >= TrafficStats2.getAvailableStorage()) && (getCount()>=0) ){
			broadcaster.sendBroadcast(getContext(),"com.v3d.equalone.ACTION_MAX_STORAGE_REACHED",new BundleBuilder().putString("com.v3d.vallelix.equalone.EXTRA_EVENT","SIZE").build());
		}
	}

	/**
	 * The time check deletes expired rows, so it runs after the two size alerts and before the
	 * no-space check.
	 */
	private void checkStorageLimit() {
		Log2.verbose("V3D-EQ-MANAGER", "checkStorageLimit()");
		checkMinSizeStorageLimit();
		checkMinSizePercentLimit();
		checkMaxTimeLimit();
		checkNoStorageLeft();
	}


	@Override
	public String getName() {
		return "RESULT-MANAGER";
	}

	@Override
	protected void doStart() {
	}


	@Override
	protected void doStop(StopReason callback) {
	}


	@Override
	public void addEvents(SessionMode serviceMode, TestType... serviceTypes) {
		// Null or empty varargs enable every test type for the mode.
		if (serviceTypes == null || serviceTypes.length == 0) {
			serviceTypes = TestType.values();
		}

		Log2.info("V3D-EQ-MANAGER", "Enable result for " + serviceMode + " - " + Arrays.toString(serviceTypes));
		for (TestType testType : serviceTypes) {
			// apply updates the in-memory preferences at once and writes to disk asynchronously,
			// so hasEvent sees the flag immediately.
			prefs.edit().putBoolean(resultKey(serviceMode, testType), true).apply();
		}
	}

	/**
	 * Deletes every row of the type's KPI class that has this mode. The enable flag in preferences
	 * is left unchanged.
	 */
	@Override
	public void removeEvent(SessionMode pMode, TestType pType) {
		Log2.info("V3D-EQ-DB","clearsResult(" + pMode + "," + pType  + ")");
		try {
			int lNbsRemoved = 0;
			// Any failure here, in the DAO lookup or in a delete is logged and ends the loop. Rows
			// deleted before the failure stay deleted.
			KpiClassResolver resolver = KpiClassResolver.resolve(pType);
			Dao<EQKpiInterface, Class> dao = (Dao<EQKpiInterface, Class>) dbHelper.getDao(resolver.getKpiClass());
			if (dao != null) {
				Iterator<EQKpiInterface> it = dao.queryBuilder().where().eq("kpibase_service_mode", pMode).query().iterator();
				while (it.hasNext()) {
					EQKpiInterface kpi = it.next();
					lNbsRemoved += dbHelper.deleteKpi(kpi);
				}
				Log2.verbose("V3D-EQ-DB", "" + lNbsRemoved);
			}
		} catch (Exception e) {
			Log2.warning("V3D-EQ-DB", e.toString());
		}
	}

	@Override
	public void recordEvent(SessionMode pMode, TestType pType, Date pDate) {
		// Deletes rows of this mode whose kpibase_session_id is at or before pDate in epoch
		// milliseconds, so the session id is compared as a timestamp.
		Log2.info("V3D-EQ-DB","clearsResult(" + pMode + "," + pType + "," + pDate + ")");
		try {
			int lNbsRemoved  = 0;
			KpiClassResolver resolver = KpiClassResolver.resolve(pType);
			Dao<EQKpiInterface, Class> dao = (Dao<EQKpiInterface, Class>) dbHelper.getDao(resolver.getKpiClass());
			if (dao != null) {
				List<EQKpiInterface	> lRows = dao.queryBuilder()
						.where().eq("kpibase_service_mode", pMode).and()
						.le("kpibase_session_id", pDate.getTime()).query();
				for (EQKpiInterface eqKpiBase : lRows) {
					lNbsRemoved += dbHelper.deleteKpi(eqKpiBase);

				}
				Log2.verbose("V3D-EQ-DB","" + lNbsRemoved);
			}
		}
		catch (Exception e){
			Log2.warning("V3D-EQ-DB", e.toString());
		}
	}

	@Override
	public void clearAll() {
		// Only database tables are cleared. The flags and limits in preferences remain.
		dbHelper.clearAllTables();
	}

	/**
	 * Applies the same timestamp cutoff as recordEvent, but for every test type and any mode. A
	 * failure for one type is logged and the loop moves on to the next type.
	 */
	@Override
	public void setLastDate(Date pDate) {
		Log2.info("V3D-EQ-DB","clears Results by date");
		TestType[] values = TestType.values();
		for (TestType value : values) {
			// For each TestType, get the correspondent Tecno class
			Class<? extends EQKpiInterface> lKpi = KpiClassResolver.resolve(value).getKpiClass();
			Log2.info("V3D-EQ-DB",String.valueOf(lKpi));
			try {
				int lNbsRemoved = 0;
				Dao<EQKpiInterface, Class> dao = (Dao<EQKpiInterface, Class>) dbHelper.getDao(lKpi);
				if (dao != null) {
					List<EQKpiInterface > lRows = dao.queryBuilder().where().le("kpibase_session_id", pDate.getTime()).query();
					for (EQKpiInterface eqKpiBase : lRows) {
						lNbsRemoved += dbHelper.deleteKpi(eqKpiBase);
					}
					Log2.verbose("V3D-EQ-DB","" + lNbsRemoved);
				}
			} catch (Exception e) {
				Log2.warning("V3D-EQ-DB", e.toString());
			}
		}
	}

	@Override
	public boolean hasEvent(SessionMode pMode, TestType pType) {
		// With no stored flag, results for the pair count as disabled until addEvents enables
		// them.
		boolean result = prefs.getBoolean(resultKey(pMode, pType), false);
		Log2.info("V3D-EQ-MANAGER", "Result " + pMode + " - " + pType + " = " + result);
		return result;
	}

	@Override
	public void setTotal(int pTotal) {
		Log2.info("V3D-EQ-MANAGER","Service set min storage size " + pTotal);
		// The percent threshold read by checkMinSizePercentLimit.
		prefs.edit().putInt(minStoragePercentKey,pTotal).apply();
	}

	@Override
	public int getTotal() {
		int storageValue = prefs.getInt(minStoragePercentKey,-1);
		Log2.info("V3D-EQ-MANAGER","Service minStoragePercentage " + storageValue);
		return storageValue;
	}

	@Override
	public int getCount() {
		int storageValue = prefs.getInt(minStorageKey,-1);
		Log2.info("V3D-EQ-MANAGER","Service minStorage " + storageValue);
		return storageValue;
	}

	@Override
	public void setCount(int pCount) {
		Log2.info("V3D-EQ-MANAGER","Service set min storage size " + pCount);
		// The Mb threshold read by checkMinSizeStorageLimit.
		prefs.edit().putInt(minStorageKey,pCount).apply();
	}

	@Override
	public void setLastValue(int pLastValue) {
		Log2.info("V3D-EQ-MANAGER","Service set min storage size " + pLastValue);
		// The retention in days read by checkMaxTimeLimit. -1 turns the purge off.
		prefs.edit().putInt(maxStorageTimeKey,pLastValue).apply();
	}

	@Override
	public int getLastValue() {
		int storageValue = prefs.getInt(maxStorageTimeKey,-1);
		Log2.info("V3D-EQ-MANAGER","Service maxStorageTime " + storageValue);
		return storageValue;
	}

	public void checkMaxTimeLimit() {
		Log2.verbose("V3D-EQ-MANAGER","checkMaxTimeLimit()");
		Log2.info("V3D-EQ-MANAGER","[PARAMS] Max Time Limit:" + getLastValue() + " Day(s)");
		// The cast makes the multiplication long. For example, 30 days is 2,592,000,000 ms, which
		// is past the int maximum.
		long min_30_days_before = 1000 * 60 * 60 * 24 * (long) getLastValue();
		// Current time minus needed number of days
		long time_before = System.currentTimeMillis() - min_30_days_before;
		Date date_30_days_Before = new Date(time_before);
		// The cutoff moves to local midnight of that day. The deprecated setters use the default
		// time zone, and milliseconds are kept.
		date_30_days_Before.setHours(0);
		date_30_days_Before.setMinutes(0);
		date_30_days_Before.setSeconds(0);
		// A non-negative setting deletes every row at or before the cutoff and sends the TIME
		// broadcast on each call, whether or not any row was removed. A setting of 0 puts the
		// cutoff at today's midnight.
		Log2.debug("V3D-EQ-MANAGER","30 jours avant:"+new SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.getDefault()).format(date_30_days_Before));
		//On ne traite pas le cache si la periode max est a -1
		if(getLastValue()>=0){
			//Remove old results
			setLastDate(date_30_days_Before);
			//And send alert
			broadcaster.sendBroadcast(getContext(),"com.v3d.equalone.ACTION_MAX_STORAGE_REACHED",new BundleBuilder().putString("com.v3d.vallelix.equalone.EXTRA_EVENT","TIME").build());
		}
	}

	public void checkNoStorageLeft() {
		Log2.verbose("V3D-EQ-MANAGER","checkNostorageLeft()");
		// Zero or less available storage sends ACTION_NO_STORAGE_LEFT, which carries no extra.
		if(TrafficStats2.getAvailableStorage()<=0.0f){
			broadcaster.sendBroadcast(getContext(),"com.v3d.equalone.ACTION_NO_STORAGE_LEFT");
		}
	}

	/**
	 * Store KPI in database
	 *
	 * The following steps are applied :
	 * <li>1 - Check if KPI is not null</li>
	 * <li>2 - Check if results are enabled for its mode and service (settings)</li>
	 * <li>3 - Insert or update KPI (already existing ?)</li>
	 * <li>4 - Check storage limits</li>
	 *
	 * @param kpi KPI result to record
	 *
	 * @see EQKpiInterface
	 */
	public void saveResult(EQKpiInterface kpi) throws CodedWrappedException
	{
		// 1 - Check if KPI is not null
		if (kpi != null)
		{
			Log2.verbose("V3D-EQ-DB", "saveKpiResultToDataBase (" + kpi +")");

            // Notify the UI Cube
            if (settings.isUserInterfaceCube()) {
            	// Cubes and observers get every non-null KPI while the UI cube setting is on, even
            	// when storing is disabled. The cast assumes the KPI is also a Record.
            	notifyCubes((Record)kpi);

            	observable.notifyObservers(kpi);
            }

			// When results are disabled for the pair, nothing is stored and no exception is
			// thrown. A failed save raises code 7000.
			if (isAlertReached((EQKpiBase)kpi)) {
				// If alert reached ==> save in database
				if (saveKpi(kpi)) {
					// Check storage
					checkStorageLimit();
				}
				else {
					// Is not saved!!!
					throw new CodedWrappedException(
							7000,
							new AppException("ERROR"));
				}
			}
		}
		// KPI is null
		else {
			Log2.info("V3D-EQ-DB", "KPI is null !!");
		}
	}


	/**
	 * Inserts the KPI, or updates it when it already has an id.
	 *
	 * @param kpi KPI result to record
	 * @return true when the KPI was stored
	 *
	 * @see EQKpiInterface
	 */
	public boolean saveKpi(EQKpiInterface kpi)
	{
		try {
			// An id of 0 or less marks a row not yet persisted. Any exception from either path
			// becomes false, so callers learn only whether the KPI was stored.
			if (kpi.getId() <= 0) {
				insertKpi(kpi);
			}
			else {
				updateKpi(kpi);
			}
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Updates the KPI when results are enabled for its mode and service,
	 * otherwise deletes it.
	 *
	 * @param kpi KPI result to record
	 *
	 * @see EQKpiInterface
	 */
	public void saveResultIfEnabled(EQKpiInterface kpi) throws CodedWrappedException
	{
		// 1 - Check if KPI is not null
		if (kpi != null && kpi instanceof EQKpiBase)
		{
			// Reached only for a non-null EQKpiBase. Any other KPI takes the else branch, is
			// logged as null and is neither stored nor deleted.
			EQKpiBase base = (EQKpiBase)kpi;
			boolean result = hasEvent(base.getMode(),base.getService());
			Log2.debug("V3D-EQ-DB", "saveKpiResultToDataBase (" + kpi + ", " + result +")");
			// 2 - Check if we should store it in database (settings)
			if (result) {

				try {
					// This only updates, so a KPI that was never inserted is not created here.
					updateKpi(kpi);
				} catch (Exception e) {
					throw new CodedWrappedException(7000, e);
				}
			}
			else {
				try {
					// not enabled: delete it
					hasStoredData(kpi);
				} catch (Exception e) {
					throw new CodedWrappedException(7000, e);
				}
			}
		}
		// KPI is null
		else {
			Log2.info("V3D-EQ-DB", "KPI is null !!");
		}
	}

	/**
	 * Collects unsent rows across all KPI classes. A type with no class or a failing query is
	 * skipped, so the list can be partial. Test types kept as one class (the speed tests, the TBM
	 * kinds) query it once, so each row comes once.
	 */
	public List<EQKpiInterface> getUnsentKpis(){
		List<EQKpiInterface> lResult = new ArrayList<EQKpiInterface>();
		// Set.add returns false for a class already queried, which keeps a class shared by several
		// types from being read twice.
		Set<Class<? extends EQKpiInterface>> lQueried = new HashSet<>();
		TestType[] values = TestType.values();
		for (TestType value : values) {
			Class<? extends EQKpiInterface> lKpi = KpiClassResolver.resolve(value).getKpiClass();
			if(lKpi!=null && lQueried.add(lKpi)) {
				try {
					Dao<EQKpiInterface, Class> dao = (Dao<EQKpiInterface, Class>) dbHelper.getDao(lKpi);
					if (dao != null) {
						// Only rows whose kpibase_sent column is false are collected.
						lResult.addAll(dao.queryBuilder()
								.where().eq("kpibase_sent", Boolean.FALSE).query());
					}
				} catch (Exception e) {
					Log2.warning("V3D-EQ-DB", e.toString());
				}
			}
		}

		return lResult;
	}

	@Override
	public boolean isSlotUsed(int slot) {
		// Each known slot asks the provider host for the provider of a fresh part instance. A
		// CodedException from that lookup counts as the slot being unused.
		switch (slot) {
			case 4: // radio
				try {
					return kpiProviderHost.getProviderFor(new EQRadioKpiPart()).isProviderEnabled();
				} catch (CodedException e) {
					return false;
				}
			case 10: // battery
				try {
					return kpiProviderHost.getProviderFor(new EQBatteryKpiPart()).isProviderEnabled();
				} catch (CodedException e) {
					return false;
				}
			case 30: // application statistics
				try {
					return kpiProviderHost.getProviderFor(new EQApplicationStatisticsKpiPart()).isProviderEnabled();
				} catch (CodedException e) {
					return false;
				}
			default:
				return false;
		}
	}

}
