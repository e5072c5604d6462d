package app.monitor;

/**
 * A technical record the DAO manager (dao.TechnicalDao) keeps in technicals.db, one ORMLite table
 * per class (the pending surveys).
 */
public interface TechnicalKpi {
}
