/*
 * Saves, finds and deletes TechnicalKpi rows through ORMLite DAOs looked up per concrete KPI class
 * from the cache database in DatabaseRegistry. Each operation logs, fetches the DAO, makes one DAO
 * call, and on any exception logs a warning and rethrows it. The start and stop hooks do nothing.
 */
package dao;

import android.content.Context;

import lifecycle.StopReason;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import app.monitor.BaseManager;
import app.monitor.DatabaseRegistry;
import app.monitor.DefaultStep;
import app.monitor.TechnicalKpi;

import agent.api.AgentRecord;

import logging.Log2;

public class TechnicalDao extends BaseManager implements AgentRecord  {

    public TechnicalDao(Context context, DefaultStep defaultStep){
        super(context, defaultStep);
        Log2.info("V3D-EQ-DB", "Init DaoFactory");
    }

    @Override
    protected void doStart() {

    }

    @Override
    protected void doStop(StopReason databaseCallback) {

    }

    @Override
    public String getName() {
        return "DAO";
    }

    public boolean deleteTechnical(TechnicalKpi technical) throws java.sql.SQLException {
        Log2.info("V3D-EQ-DB", "deleteTechnicalFromDataBase: " + technical);
        // The DAO is chosen by the object's runtime class, so each KPI subclass uses its own
        // table.
        final Dao<TechnicalKpi, ?> technicalDao = getTechnicalDao(technical.getClass());
        try {
            int result = technicalDao.delete(technical);
            // delete returns the number of rows removed; it is logged, and true is returned even
            // when it is 0.
            Log2.verbose("V3D-EQ-DB", "" + result);
            return true;
        } catch (Exception e) {
            Log2.warning("V3D-EQ-DB", e.toString());
            // Java's precise rethrow lets this throw e, caught as Exception, satisfy the
            // SQLException clause, since the try body only throws that checked type.
            throw e;
        }
    }

    public TechnicalKpi findTechnical(Class<? extends TechnicalKpi> technicalClass, Integer surveyId) throws java.sql.SQLException {
        Log2.info("V3D-EQ-DB", "getSingleTechnicalForId : " + surveyId);
        Dao<TechnicalKpi, ?> technicalDao = getTechnicalDao(technicalClass);
        try {
            // queryForFirst returns the first row whose survey_info_id equals surveyId, or null
            // when no row matches.
            return technicalDao.queryBuilder().where().eq("survey_info_id", surveyId).queryForFirst();
        } catch (Exception e) {
            Log2.warning("V3D-EQ-DB", "Failed to get Technical persisted Kpi for type : " + technicalClass + " forreason : " + e);
            throw e;
        }
    }

    public void saveTechnical(TechnicalKpi technical) throws SQLException {
        Log2.info("V3D-EQ-DB", "saveSingleTechnicalToDataBase : " + technical.toString());
        final Dao technicalDao = this.getTechnicalDao(technical.getClass());

        try {
            // createOrUpdate inserts the row when its id is new and updates it otherwise.
            technicalDao.createOrUpdate(technical);

        } catch (Exception e) {
            Log2.warning("V3D-EQ-DB", e.toString());
            throw e;
        }
    }

    private Dao getTechnicalDao(Class<? extends TechnicalKpi> kpiType) throws SQLException {
        // Logs at warning level on every lookup, including successful ones.
        Log2.warning("V3D-EQ-DB", "getTechnicalDao for kpiType : " + kpiType);
        // Resolved fresh on each call through the registry singleton; nothing is cached here.
        return DatabaseRegistry.getInstance().getCacheDatabase().getDaoProvider().getDao(kpiType);
    }
}
