/*
 * Manages a store of KPI objects, opened through the base helper under the name kpis.db and worked
 * on through SQLCipher SQLiteDatabase handles and ORMLite. The constructor parses ORMLite table
 * configurations from the raw resource ormlite_config_kpis into tableConfigs, and that list drives
 * everything else: table creation, clearing, the class lookups behind cascading update and delete,
 * and the per-table loops of the migrations. updateKpi and deleteKpi read each foreign field of a
 * KPI by reflection and apply the same operation to that child before the KPI itself, through DAOs
 * cached per class. onUpgrade either rebuilds every table or creates missing tables and then adds
 * columns through a fixed, ordered chain of version-guarded steps, with table existence cached
 * process-wide.
 */
package app.monitor;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.DatabaseTableConfigLoader;
import com.j256.ormlite.table.TableUtils;
import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import database.ConfigurableOpenHelper;
import logging.Log2;

/**
 * Supplies the KPI schema to ConfigurableOpenHelper. The onCreate and onUpgrade overrides work on
 * the database and connection source handed to them, while the public methods use
 * getConnectionSource and the per-instance DAO cache. The answers about which tables exist are
 * shared by all instances.
 */
public class KpiDatabaseHelper extends ConfigurableOpenHelper {
    // Remembers per table name whether the table exists
    private static final Map tableExistsCache = new HashMap();
    /**
     * Maps a data class to its DAO and is filled lazily by getDao. The lookup tests containsKey
     * rather than the stored value, so a null DAO returned by createDao is cached as well and
     * returned on later calls.
     */
    private final HashMap daoCache = new HashMap();

    /**
     * Table configurations from the raw resource, kept in file order. Every create, clear, drop
     * and per-class migration loop walks this list. An empty list turns those loops into no-ops
     * and makes findTableConfig return null for every class.
     */
    private final List tableConfigs;

    /**
     * Looks up the raw resource id of ormlite_config_kpis by name for the base helper, then loads
     * the same resource again to build tableConfigs. getIdentifier returns 0 when no resource has
     * that name.
     */
    public KpiDatabaseHelper(Context context) {
        // The arguments are forwarded as they are: the radio state is boxed into an Integer, and
        // the password is the value of EncryptedDatabaseHelper.getDatabasePassword. The number
        // 70000 is the value that addMissingColumnsToAllTables logs as the current version.
        super(context, "kpis.db", null, 70000, context.getResources().getIdentifier("ormlite_config_kpis", "raw", context.getPackageName()), EncryptedDatabaseHelper.getDatabasePassword(), Integer.valueOf(RadioStateProvider.getRadioState(context)));
        // This runs after super returns. A resource that cannot be opened throws out of this
        // constructor, while a parse failure only leaves an empty list.
        this.tableConfigs = loadTableConfigs(context);
    }

    /**
     * Returns the cached DAO for cls, or creates one through createDao and stores it. If createDao
     * throws, nothing is cached and the next call tries again. Callers here pass the runtime class
     * of a KPI, so a subclass gets its own entry apart from its parent.
     */
    public Dao getDao(Class cls) throws SQLException {
        if (this.daoCache.containsKey(cls)) {
            return (Dao) this.daoCache.get(cls);
        }
        Dao dao = createDao(cls);
        this.daoCache.put(cls, dao);
        return dao;
    }

    private boolean hasColumn(SQLiteDatabase database, String table, String column) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("PRAGMA table_info(" + table + ");", null);
            if (cursor != null) {
                // Checking getCount first keeps the do-while body from reading an empty cursor:
                // the body always runs once after moveToFirst.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // The column index is looked up on every row. The first case-insensitive
                        // match closes the cursor and ends the method at once.
                        if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                            cursor.close();
                            return true;
                        }
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
    }

    /**
     * Creates each configured table only if it is absent, using ORMLite createTableIfNotExists on
     * the helper's own connection source. A failure on one table is logged as a warning and the
     * loop goes on, so the remaining tables are still tried. onUpgrade calls this first, so tables
     * new to the configuration exist before the column steps run. Tables that already exist keep
     * their old columns.
     */
    public void createAllTables() {
        Iterator it = this.tableConfigs.iterator();
        while (it.hasNext()) {
            try {
                // Each call takes the whole DatabaseTableConfig, so the table name and field
                // layout come from the parsed resource rather than from annotations.
                TableUtils.createTableIfNotExists(getConnectionSource(), (DatabaseTableConfig) it.next());
            } catch (Exception e) {
                Log2.warning("V3D-EQ-DB", e.getLocalizedMessage());
            }
        }
    }

    /**
     * Updates the KPI's foreign children and then the KPI itself, and returns the sum of the row
     * counts the DAOs report. It returns 0 without touching the database when the KPI's exact
     * class has no configuration. Only fields marked foreign are followed, and only one level
     * deep, so a child's own foreign fields are not visited. Failures are logged and skipped, so
     * the count covers only the updates that succeeded. For example, two children and the parent
     * each updating one row gives 3.
     */
    public int updateKpi(EQKpiInterface kpi) {
        Log2.debug("V3D-EQ-DB", "Delete KPI : " + kpi);
        DatabaseTableConfig tableConfig = findTableConfig(kpi.getClass());
        int count = 0;
        if (tableConfig == null) {
            return 0;
        }
        // The raw field list is cast to DatabaseFieldConfig. The field name is the Java field
        // name, which getForeignKpi resolves by reflection.
        for (DatabaseFieldConfig databaseFieldConfig : (List<DatabaseFieldConfig>) tableConfig.getFieldConfigs()) {
            if (databaseFieldConfig.isForeign()) {
                String fieldName = databaseFieldConfig.getFieldName();
                EQKpiInterface foreignKpi = getForeignKpi(kpi, fieldName);
                // Null comes back when the field holds null, cannot be read or does not hold a
                // KPI. Each of these only logs an error that names the field, and the remaining
                // fields are still processed.
                if (foreignKpi != null) {
                    try {
                        Dao dao = getDao(foreignKpi.getClass());
                        if (dao != null) {
                            // The child is updated through the DAO of its own runtime class, which
                            // is fetched from or added to the cache.
                            count += dao.update(foreignKpi);
                        }
                    } catch (Exception e) {
                        Log2.error("V3D-EQ-DB", "Failed to update object " + foreignKpi + "(" + e + ")");
                    }
                } else {
                    Log2.error("V3D-EQ-DB", "Failed to update foreign " + fieldName);
                }
            }
        }
        // The parent is updated last. A failure here is only logged as a warning, and the
        // children's count is still returned.
        try {
            Dao dao = getDao(kpi.getClass());
            if (dao != null) {
                count += dao.update(kpi);
            }
        } catch (Exception e) {
            Log2.warning("V3D-EQ-DB", "Can't update " + kpi);
        }
        return count;
    }

    /**
     * Empties every configured table and keeps the schema. The whole loop sits inside one try, so
     * the first table that fails stops the pass and the tables after it in tableConfigs keep their
     * rows. The error is only logged, never thrown.
     */
    public void clearAllTables() {
        try {
            Iterator it = this.tableConfigs.iterator();
            while (it.hasNext()) {
                // clearTable is given the data class alone, so ORMLite derives the table from that
                // class rather than from the parsed configuration.
                TableUtils.clearTable(getConnectionSource(), ((DatabaseTableConfig) it.next()).getDataClass());
            }
        } catch (Exception e) {
            Log2.error("V3D-EQ-DB", "Unable to create databases (" + e + ")");
        }
    }

    /**
     * Returns the number of rows deleted across the KPI and its direct foreign children.
     */
    public int deleteKpi(EQKpiInterface kpi) {
        return deleteKpiCascade(kpi);
    }

    /**
     * Works like updateKpi but deletes: each foreign child found by reflection is deleted first,
     * through the DAO of its own class, and the KPI last. It returns 0 when the exact class has no
     * configuration. An error on a child is logged and skipped. An error on the parent is logged
     * and the children's count is returned. Example: one child deleting one row and the parent one
     * row gives 2, and if the parent delete throws the result is 1. Children of children are not
     * deleted.
     */
    private int deleteKpiCascade(EQKpiInterface kpi) {
        Log2.debug("V3D-EQ-DB", "Delete KPI : " + kpi);
        DatabaseTableConfig tableConfig = findTableConfig(kpi.getClass());
        if (tableConfig == null) {
            return 0;
        }
        int count = 0;
        for (DatabaseFieldConfig databaseFieldConfig : (List<DatabaseFieldConfig>) tableConfig.getFieldConfigs()) {
            if (databaseFieldConfig.isForeign()) {
                String fieldName = databaseFieldConfig.getFieldName();
                EQKpiInterface foreignKpi = getForeignKpi(kpi, fieldName);
                if (foreignKpi != null) {
                    try {
                        Dao dao = getDao(foreignKpi.getClass());
                        if (dao != null) {
                            count += dao.delete(foreignKpi);
                        }
                    } catch (Exception e) {
                        Log2.error("V3D-EQ-DB", "Failed to delete object " + foreignKpi + "(" + e + ")");
                    }
                } else {
                    Log2.error("V3D-EQ-DB", "Failed to delete foreign " + fieldName);
                }
            }
        }
        try {
            Dao dao = getDao(kpi.getClass());
            if (dao != null) {
                // Adds the parent's own deleted rows to the children's count.
                return count + dao.delete(kpi);
            }
        } catch (Exception e) {
            Log2.warning("V3D-EQ-DB", "Can't delete " + kpi);
        }
        return count;
    }

    /**
     * Searches tableConfigs in order for exact class equality. A subclass of a configured class,
     * or a class not configured at all, gives null, which the update and delete paths turn into a
     * result of 0.
     */
    private DatabaseTableConfig findTableConfig(Class cls) {
        for (DatabaseTableConfig databaseTableConfig : (List<DatabaseTableConfig>) this.tableConfigs) {
            // The first match wins, so if two configurations name the same class the later one is
            // never used here.
            if (databaseTableConfig.getDataClass().equals(cls)) {
                return databaseTableConfig;
            }
        }
        return null;
    }

    // Looks the field up in the class and then in its superclasses
    private Field findDeclaredField(Class cls, String name) {
        // getDeclaredField sees private fields but only those declared in this exact class, so the
        // lookup climbs the superclass chain. Above Object the superclass is null and the lookup
        // ends with null.
        try {
            return cls.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            if (cls.getSuperclass() != null) {
                return findDeclaredField(cls.getSuperclass(), name);
            }
            return null;
        }
    }

    /**
     * Reads the named field of the KPI by reflection, with setAccessible lifting access checks so
     * private fields can be read. It returns null when the field is not found in the class
     * hierarchy, which is not logged. It also returns null, after logging, when the field cannot
     * be read, holds null or holds something that is not an EQKpiInterface. An unset field
     * therefore logs the warning with the text null.
     */
    private EQKpiInterface getForeignKpi(EQKpiInterface kpi, String fieldName) {
        try {
            Field field = findDeclaredField(kpi.getClass(), fieldName);
            if (field == null) {
                return null;
            }
            field.setAccessible(true);
            // The value is read from this KPI instance. A field that is found on a superclass is
            // read the same way, since the instance is a subclass of it.
            Object value = field.get(kpi);
            if (value instanceof EQKpiInterface) {
                return (EQKpiInterface) value;
            }
            Log2.warning("V3D-EQ-DB", "Object " + value + " is not an instance of KPI Interface");
            return null;
        } catch (IllegalAccessException e) {
            Log2.error("V3D-EQ-DB", "Can't access to field (" + e + ")");
            return null;
        } catch (Exception e) {
            Log2.error("V3D-EQ-DB", "Fatal error (" + e + ")");
            return null;
        }
    }

    /**
     * Parses the ORMLite table-configuration text from the raw resource through a buffered reader
     * holding 4096 characters. Any parse exception is swallowed and gives an empty list, after
     * which the helper knows no tables. The stream is closed in finally on both paths, and a
     * failure to close is ignored. The stream is opened before the try, so a failure to open
     * propagates to the caller instead of giving an empty list.
     */
    private List loadTableConfigs(Context context) {
        InputStream stream = openConfigStream(context, context.getResources().getIdentifier("ormlite_config_kpis", "raw", context.getPackageName()));
        try {
            // The loader reads the whole reader in one call and returns the configurations in the
            // order they appear in the file.
            return DatabaseTableConfigLoader.loadDatabaseConfigFromReader(new BufferedReader(new InputStreamReader(stream), 4096));
        } catch (Exception e) {
            return new ArrayList();
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Opens the raw resource by id. Resources.openRawResource throws Resources.NotFoundException
     * for an unknown id, such as the 0 that getIdentifier returns for a missing name, and that
     * exception reaches the constructor.
     */
    private InputStream openConfigStream(Context context, int resourceId) {
        InputStream stream = context.getResources().openRawResource(resourceId);
        if (stream != null) {
            return stream;
        }
        throw new IllegalStateException("Could not find object config file with id " + resourceId);
    }

    /**
     * Creates every configured table from its data class with a plain createTable on the
     * connection source passed in. Unlike createAllTables, the first failure is logged and
     * rethrown as a RuntimeException, which stops the creation of the remaining tables.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Iterator it = this.tableConfigs.iterator();
        while (it.hasNext()) {
            try {
                // createTable is not the if-not-exists variant, so a table that already exists
                // counts as a failure here.
                TableUtils.createTable(connectionSource, ((DatabaseTableConfig) it.next()).getDataClass());
            } catch (Exception e) {
                Log2.error("V3D-EQ-DB", "Unable to create databases (" + e + ")");
                throw new RuntimeException("Failed on DB creation", e);
            }
        }
    }

    /**
     * Answers from tableExistsCache when the name has been seen before. Otherwise it queries
     * sqlite_master with the name bound as a parameter and caches the result, false included. The
     * cache is static and never cleared, so the first answer for a name is reused for the life of
     * the process by every helper instance. The = comparison is case-sensitive by default in
     * SQLite, so the name must match the stored table name's case, unlike hasColumn, which ignores
     * case.
     */
    private boolean tableExists(SQLiteDatabase database, String table) {
        Map cache = tableExistsCache;
        if (cache.containsKey(table)) {
            Boolean cached = (Boolean) cache.get(table);
            if (cached != null) {
                return cached.booleanValue();
            }
        }
        boolean exists = false;
        // try-with-resources closes the cursor on every exit, and a null cursor is simply not
        // closed. DISTINCT keeps the test to whether the name has at least one row.
        try (Cursor cursor = database.rawQuery("SELECT DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{table})) {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    exists = true;
                }
            }
            // The result is stored before returning, on the found and the not-found path alike.
            cache.put(table, Boolean.valueOf(exists));
            return exists;
        }
    }

    /**
     * Runs ALTER TABLE ADD COLUMN without any check, so it needs the table to exist and the column
     * to be absent. Otherwise the SQL error rises to onUpgrade, which wraps it in a
     * RuntimeException. Example: table http_kpipart, column http_type and type " INTEGER " give
     * ALTER TABLE http_kpipart ADD COLUMN http_type  INTEGER , and the extra spaces do no harm.
     */
    private void addColumn(SQLiteDatabase database, String table, String column, String type) {
        Log2.verbose("V3D-EQ-DB", "Add column " + column + " to table " + table);
        // The format uses only %s placeholders, so the default locale does not change the produced
        // text.
        database.execSQL(String.format(Locale.getDefault(), "ALTER TABLE %s ADD COLUMN %s %s", table, column, type));
    }

    /**
     * Adds the column only when the table exists and does not yet have it, so every call is
     * idempotent: repeating it, or two steps naming the same column, adds the column once. A
     * missing table is skipped without a log line. The table check may come from the static cache,
     * while the column check always queries the live schema, so a column added earlier in the same
     * upgrade is seen.
     */
    private void addColumnIfMissing(SQLiteDatabase database, String table, String column, String type) {
        if (!tableExists(database, table) || hasColumn(database, table, column)) {
            return;
        }
        Log2.debug("V3D-EQ-DB", "Column " + column + "in table " + table + "is added");
        database.execSQL(String.format(Locale.getDefault(), "ALTER TABLE %s ADD COLUMN %s %s", table, column, type));
    }

    /**
     * Adds a column whose default value is wrapped in single quotes. When a column is added with a
     * default, SQLite gives existing rows that default instead of NULL. Example: a defaultValue of
     * UTC ends the statement with default 'UTC'. Like addColumn, it does not check for an existing
     * column.
     */
    private void addColumnWithDefault(SQLiteDatabase database, String table, String column, String type, String defaultValue) {
        Log2.verbose("V3D-EQ-DB", "Add column " + column + " to table " + table + " with default value " + defaultValue);
        // The type string keeps its surrounding spaces, and the default follows it after the
        // keyword default.
        database.execSQL(String.format(Locale.getDefault(), "ALTER TABLE %s ADD COLUMN %s %s default '%s'", table, column, type, defaultValue));
    }

    /**
     * Runs on every upgrade from version 17 up, whatever oldVersion is, since oldVersion appears
     * only in the log line. Every entry goes through addColumnIfMissing, so columns already
     * present and tables absent from the database are skipped, and running the list again does no
     * harm. The added columns have no default, so existing rows read NULL for them. A new entry
     * needs a table name whose case matches the stored name.
     */
    private void addMissingColumnsToAllTables(SQLiteDatabase database, int oldVersion) {
        Log2.debug("V3D-EQ-DB", "updateTablesAddColumns Last version: " + oldVersion + ", Current version: 70000");
        // The type strings are passed verbatim into ALTER TABLE. SQLite maps names such as
        // VARCHAR, BOOLEAN and FLOAT to its own type affinities rather than enforcing them.
        addColumnIfMissing(database, "radio_kpipart", "radio_band_label", " VARCHAR ");
        addColumnIfMissing(database, "radio_kpipart", "radio_nr_ss_rsrp", " INTEGER ");
        addColumnIfMissing(database, "radio_kpipart", "radio_nr_ss_rsrq", " INTEGER ");
        addColumnIfMissing(database, "radio_kpipart", "radio_nr_ss_sinr", " INTEGER ");
        addColumnIfMissing(database, "radio_kpipart", "radio_nr_ci", " INTEGER ");
        addColumnIfMissing(database, "radio_kpipart", "radio_nr_ci", " INTEGER ");
        addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_24G_free_channel", " INTEGER ");
        addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_24Ghz_best_channel", " INTEGER ");
        addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_24Ghz_best_signal_margin", " INTEGER ");
        addColumnIfMissing(database, "network_kpipart", "network_5g_time_value", " INTEGER ");
        addColumnIfMissing(database, "sim_kpipart", "sim_subscription_id", " INTEGER ");
        // The same column is added to each listed KPI table one at a time. Tables that are not in
        // this database are skipped by the existence check.
        addColumnIfMissing(database, "eqkpibase", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "eqkpibasefull", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "application_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "appstats_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "boot_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "comlink_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "connection_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "coverage_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "data_app_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "ftp_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "http_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "isho_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "mail_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "mms_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "netstat_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "ping_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "sms_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "tbm_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "ticket_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "video_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "voice_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "web_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "scoring_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "shooter_kpi", "kpibase_advertising_id", " VARCHAR ");
        addColumnIfMissing(database, "radio_kpipart", "radio_nr_state", " INTEGER ");
        addColumnIfMissing(database, "device_kpipart", "device_first_name", " VARCHAR ");
        addColumnIfMissing(database, "device_kpipart", "device_last_name", " VARCHAR ");
        addColumnIfMissing(database, "device_kpipart", "device_mail", " VARCHAR ");
        addColumnIfMissing(database, "scoring_kpi", "scoring_wifi_beacon", " INTEGER ");
        addColumnIfMissing(database, "shooter_kpi", "shooter_wifi_beacon", " INTEGER ");
        // Each beacon_kpipart column is checked on its own, so a table that already has some of
        // them only receives the ones it lacks.
        addColumnIfMissing(database, "beacon_kpipart", "beacon_part_id", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_timestamp", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_information_elements_available", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ssid", " VARCHAR ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_station_count", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_channel_utilization", " FLOAT ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_minimum_basic_rate", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_minimum_supported_rate", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_802_11k", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_802_11v", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ht_maximum_supported_channel_width", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ht_mcs", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ht_primary_channel", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ht_secondary_channel_offset", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ht_short_gi_20_mhz", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ht_short_gi_40_mhz", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_vht_maximum_supported_channel_width", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_vht_rx_mcs", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_vht_tx_mcs", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_vht_su_beamformer_capable", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_vht_mu_beamformer_capable", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_vht_channel_width", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_vht_channel_center_segment_0", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_vht_channel_center_segment_1", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_vht_short_gi_80_mhz", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_vht_short_gi_160_mhz", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_he_supported_40_mhz_in_2_4_ghz", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_he_supported_40_80_mhz_in_5_ghz", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_he_supported_160_mhz_in_5_ghz", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_he_supported_160_mhz_in_5_ghz", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_he_rx_mcs_80", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_he_tx_mcs_80", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_he_rx_mcs_160", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_he_tx_mcs_160", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_he_su_beamformer_capable", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_he_mu_beamformer_capable", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_maximum_spatial_streams_rx", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_maximum_spatial_streams_tx", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_lower_channel_used", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_upper_channel_used", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_wps_version", " VARCHAR ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_device_name", " VARCHAR ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_model_name", " VARCHAR ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_model_number", " VARCHAR ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_manufacturer", " VARCHAR ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_capabilities", " VARCHAR ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_is_passpoint_network", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_is_802_11mc_responder", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_frequency", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_frequency_band", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_minimum_frequency", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_maximum_frequency", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_vht_center_frequency_0", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_vht_center_frequency_1", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ieee_802_11b", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ieee_802_11g", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ieee_802_11n", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ieee_802_11ac", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ieee_802_11ax", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_hidden_ssid", " BOOLEAN ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_security_12", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_gateway_address", " VARCHAR ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_rx_phy_speed", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_tx_phy_speed", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_maximum_rx_phy_speed", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_maximum_tx_phy_speed", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_rx_performance_rate", " FLOAT ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_tx_performance_rate", " FLOAT ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_neighbor_count", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_standard", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_signal_strength_loss", " FLOAT ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_local_signal_quality_loss", " FLOAT ");
        addColumnIfMissing(database, "radio_kpipart", "radio_nr_tac", " INTEGER ");
        addColumnIfMissing(database, "radio_kpipart", "radio_nr_csi_rsrp", " INTEGER ");
        addColumnIfMissing(database, "radio_kpipart", "radio_nr_csi_rsrq", " INTEGER ");
        addColumnIfMissing(database, "radio_kpipart", "radio_nr_csi_sinr", " INTEGER ");
        addColumnIfMissing(database, "radio_kpipart", "radio_nr_pci", " INTEGER ");
        addColumnIfMissing(database, "radio_kpipart", "radio_nr_arfcn", " INTEGER ");
        // The shooter_kpi column and the shooter_udp_kpipart table share a name but are separate
        // checks, and each is added only where its own table exists.
        addColumnIfMissing(database, "shooter_kpi", "shooter_udp_kpipart", " INTEGER ");
        addColumnIfMissing(database, "shooter_udp_kpipart", "shooter_udp_number_of_servers", " INTEGER ");
        addColumnIfMissing(database, "shooter_udp_kpipart", "shooter_udp_number_of_used_servers", " INTEGER ");
        addColumnIfMissing(database, "shooter_udp_kpipart", "shooter_udp_number_of_selected_servers", " INTEGER ");
        addColumnIfMissing(database, "shooter_udp_kpipart", "shooter_udp_throughput_max", " FLOAT ");
        addColumnIfMissing(database, "shooter_udp_kpipart", "shooter_udp_max_theoretical_throughput", " FLOAT ");
        addColumnIfMissing(database, "shooter_udp_kpipart", "shooter_udp_multi_server_list", " VARCHAR ");
        addColumnIfMissing(database, "shooter_kpipart", "shooter_agent_average_throughput", " FLOAT ");
        addColumnIfMissing(database, "shooter_udp_kpipart", "shooter_udp_max_throughput_reached", " BOOLEAN ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_center_channel", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_2_4g_compatible", " BOOLEAN ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_6g_compatible", " BOOLEAN ");
        addColumnIfMissing(database, "battery_kpipart", "battery_standby_bucket", " INTEGER ");
        addColumnIfMissing(database, "battery_kpipart", "battery_saving_mode", " BOOLEAN ");
        // DeviceInformation is written in mixed case. The table check compares names exactly, so
        // it must match the case stored in sqlite_master, while the column match ignores case.
        addColumnIfMissing(database, "DeviceInformation", "permissions", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_ieee_802_11be", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_supported_320_mhz_in_6_ghz", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_su_capable", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_mu_capable_80_mhz", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_mu_capable_160_mhz", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_mu_capable_320_mhz", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_supported_mcs_14", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_supported_mcs_15", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_rx_mcs_80_mhz", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_tx_mcs_80_mhz", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_rx_mcs_160_mhz", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_tx_mcs_160_mhz", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_rx_mcs_320_mhz", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_tx_mcs_320_mhz", " INTEGER ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_mlo_supported_emlsr", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_mlo_supported_emlmr", " BOOLEAN ");
        addColumnIfMissing(database, "beacon_kpipart", "beacon_eht_mlo_maximum_number_of_simultaneous_links", " INTEGER ");
        // The link slots numbered 0 to 2 each get the same eight columns, which makes 24 additions
        // to wifi_kpipart.
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_0_id", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_0_state", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_0_band", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_0_channel", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_0_ap_mac_address", " VARCHAR ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_0_rssi", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_0_rx_link_speed", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_0_tx_link_speed", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_1_id", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_1_state", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_1_band", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_1_channel", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_1_ap_mac_address", " VARCHAR ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_1_rssi", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_1_rx_link_speed", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_1_tx_link_speed", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_2_id", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_2_state", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_2_band", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_2_channel", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_2_ap_mac_address", " VARCHAR ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_2_rssi", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_2_rx_link_speed", " INTEGER ");
        addColumnIfMissing(database, "wifi_kpipart", "wifi_mlo_link_2_tx_link_speed", " INTEGER ");
        addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_6G_free_channel", " INTEGER ");
        addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_6G_best_channel", " INTEGER ");
        addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_6G_best_signal_margin", " INTEGER ");
    }

    /**
     * Below version 17 every configured table is dropped and recreated from its data class. All
     * stored rows are lost and no migration step runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log2.info("V3D-EQ-DB", "Upgrade tables");
        // dropTable is called with its ignore-errors flag set, so failures such as a missing table
        // are tolerated. The catch only logs whatever is still thrown, and creation is attempted
        // anyway.
        if (oldVersion < 17) {
            Iterator it = this.tableConfigs.iterator();
            while (it.hasNext()) {
                DatabaseTableConfig databaseTableConfig = (DatabaseTableConfig) it.next();
                try {
                    TableUtils.dropTable(connectionSource, databaseTableConfig.getDataClass(), true);
                } catch (Exception e) {
                    Log2.error("V3D-EQ-DB", e.getMessage());
                }
                try {
                    TableUtils.createTable(connectionSource, databaseTableConfig.getDataClass());
                } catch (Exception e) {
                    Log2.error("V3D-EQ-DB", e.getMessage());
                    // A table that cannot be recreated stops the rebuild. Tables earlier in the
                    // list have already been dropped and recreated by then.
                    throw new RuntimeException("Failed on DB upgrade", e);
                }
            }
            // Returning here skips the column steps, since freshly created tables take their
            // layout from the current configuration.
            return;
        }
        // From version 17 up the data is kept. Missing tables are created first, and then each
        // step runs in this order, each deciding from oldVersion alone whether it applies, so an
        // old database passes through every later step in one call. Any exception from any step is
        // logged and rethrown as a RuntimeException, so the upgrade stops at the step that failed.
        try {
            createAllTables();
            // The steps are in ascending order of their guards, and the column-by-column catch-all
            // list runs last. Trace for oldVersion 250: the steps for exactly 17, 18 and 19, for
            // up to 20 and 22, and for below 240, 241, 242 and 250 are skipped. The steps from
            // below 260 through below 322 all run, followed by addMissingColumnsToAllTables.
            migrateFrom17(database, oldVersion);
            migrateFrom18(database, oldVersion);
            migrateFrom19(database, oldVersion);
            migrateToTimezoneId(database, oldVersion);
            migrateLegacyTo23(oldVersion);
            migrateVideoQualityColumns(database, oldVersion);
            migrateShooterJitterColumns(database, oldVersion);
            migrateRadioTelephonyColumn(database, oldVersion);
            migrateDeviceTypeAndIspColumns(database, oldVersion);
            migrateShooterMscoreAndScreenColumns(database, oldVersion);
            migrateGroupIdColumns(database, oldVersion);
            migrateDeviceOptInColumns(database, oldVersion);
            migrateSimAndPermissionColumns(database, oldVersion);
            migrateDeviceOptInColumnsV2(database, oldVersion);
            migrateRadioSourceColumn(database, oldVersion);
            migrateRadioSourceColumnV300(database, oldVersion);
            migrateEventDeviceAndWifiColumns(database, oldVersion);
            migrateGatewayAndWifiApColumns(database, oldVersion);
            migrateWifiPingIpColumn(database, oldVersion);
            addMissingColumnsToAllTables(database, oldVersion);
        } catch (Exception e) {
            Log2.error("V3D-EQ-DB", "" + e);
            throw new RuntimeException("Failed on DB upgrade", e);
        }
    }

    /**
     * Applies only when oldVersion is exactly 17. It adds kpibase_event_id to each listed KPI
     * table and video_ad_played with a default, then fills in the event id for tbm_kpi. It uses
     * plain addColumn, so it needs each listed table to exist without these columns.
     */
    private void migrateFrom17(SQLiteDatabase database, int oldVersion) {
        if (oldVersion == 17) {
            Log2.debug("V3D-EQ-DB", "migrateDatabaseFrom17to18");
            addColumn(database, "application_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "boot_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "comlink_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "connection_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "coverage_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "data_app_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "data_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "eqapplicationvolumekpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "eqkpibase", "kpibase_event_id", " INTEGER ");
            addColumn(database, "eqkpibasefull", "kpibase_event_id", " INTEGER ");
            addColumn(database, "ftp_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "http_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "isho_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "mail_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "mms_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "netstat_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "ping_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "sms_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "tbm_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "ticket_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "video_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "voice_kpi", "kpibase_event_id", " INTEGER ");
            addColumn(database, "web_kpi", "kpibase_event_id", " INTEGER ");
            // Because a default is given, existing video_kpipart rows read 0 for the new flag
            // rather than NULL.
            addColumnWithDefault(database, "video_kpipart", "video_ad_played", " BOOLEAN ", "0");
            // Copies into each tbm_kpi row the tbm_event of the tbm_kpipart row whose tbm_part_id
            // equals that row's tbm_kpipart value, and rows without a match get NULL. It must come
            // after the tbm_kpi column is added, since the column does not exist before then.
            database.execSQL("UPDATE tbm_kpi SET kpibase_event_id = (SELECT tbm_event FROM tbm_kpipart WHERE tbm_part_id = tbm_kpi.tbm_kpipart)");
        }
    }

    /**
     * Applies only when oldVersion is exactly 18. Plain addColumn needs http_type to be absent
     * from http_kpipart.
     */
    private void migrateFrom18(SQLiteDatabase database, int oldVersion) {
        if (oldVersion == 18) {
            Log2.debug("V3D-EQ-DB", "migrateDatabase18to19");
            addColumn(database, "http_kpipart", "http_type", " INTEGER ");
        }
    }

    /**
     * Applies only at exactly 19 and uses addColumnIfMissing, so it does nothing when http_kpipart
     * already has http_type or does not exist.
     */
    private void migrateFrom19(SQLiteDatabase database, int oldVersion) {
        if (oldVersion == 19) {
            Log2.debug("V3D-EQ-DB", "migrateDatabase19to20");
            addColumnIfMissing(database, "http_kpipart", "http_type", " INTEGER ");
        }
    }

    /**
     * Runs for every old version up to 20, which after the rebuild branch means 17 through 20. The
     * default is the device's current default time zone id, read once at upgrade time, so every
     * existing row in every listed table gets that same id. For example, a device set to UTC gives
     * UTC to every stored KPI.
     */
    private void migrateToTimezoneId(SQLiteDatabase database, int oldVersion) {
        if (oldVersion <= 20) {
            Log2.debug("V3D-EQ-DB", "migrateDatabaseOldto21");
            String id = TimeZone.getDefault().getID();
            addColumnWithDefault(database, "application_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "boot_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "comlink_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "connection_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "coverage_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "data_app_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "data_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "eqapplicationvolumekpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "eqkpibase", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "eqkpibasefull", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "ftp_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "http_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "isho_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "mail_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "mms_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "netstat_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "ping_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "sms_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "tbm_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "ticket_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "video_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "voice_kpi", "kpibase_timezone_id", " VARCHAR ", id);
            addColumnWithDefault(database, "web_kpi", "kpibase_timezone_id", " VARCHAR ", id);
        }
    }

    /**
     * Applies to versions up to 22 but changes no schema; it only writes a log line.
     */
    private void migrateLegacyTo23(int oldVersion) {
        if (oldVersion <= 22) {
            Log2.debug("V3D-EQ-DB", "migrateDatabase old to 23");
        }
    }

    /**
     * From here on the guards are strict less-than tests and every column goes through
     * addColumnIfMissing, so steps that overlap or repeat one another do no harm.
     */
    private void migrateVideoQualityColumns(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 240) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9.0.0.0");
            addColumnIfMissing(database, "video_kpipart", "video_quality_start", " INTEGER ");
            addColumnIfMissing(database, "video_kpipart", "video_quality_end", " INTEGER ");
            addColumnIfMissing(database, "video_kpipart", "video_quality_change_number", " INTEGER ");
            addColumnIfMissing(database, "video_kpipart", "video_quality_percentile", " BLOB ");
            // The type text carries a REFERENCES clause to radio_kpipart(radio_part_id) with ON
            // DELETE CASCADE, and it is passed verbatim into the ALTER TABLE statement.
            addColumnIfMissing(database, "netstat_kpipart", "kpibase_radio_cov", " INTEGER references radio_kpipart (radio_part_id) on delete cascade");
        }
    }

    /**
     * Applies below 241. The shooter columns are added without a default, so existing rows read
     * NULL.
     */
    private void migrateShooterJitterColumns(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 241) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9.0.0.12");
            addColumnIfMissing(database, "shooter_kpipart", "shooter_jitter_buffer_underun", " INTEGER ");
            addColumnIfMissing(database, "shooter_kpipart", "shooter_jitter_buffer_overflow", " INTEGER ");
            addColumnIfMissing(database, "shooter_kpipart", "shooter_process_identifier", " INTEGER ");
            addColumnIfMissing(database, "shooter_kpipart", "shooter_mean_opinion_score", " FLOAT ");
        }
    }

    /**
     * Applies below 242 and adds a single radio_kpipart column.
     */
    private void migrateRadioTelephonyColumn(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 242) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9.0.0.17");
            addColumnIfMissing(database, "radio_kpipart", "radio_telephony_network", " INTEGER ");
        }
    }

    /**
     * Applies below 250 and touches device_kpipart and wifi_kpipart. Each column is skipped if its
     * table is absent.
     */
    private void migrateDeviceTypeAndIspColumns(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 250) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9.0.1.0");
            addColumnIfMissing(database, "device_kpipart", "device_type_allocation_code", " VARCHAR ");
            addColumnIfMissing(database, "wifi_kpipart", "wifi_internet_service_provider", " VARCHAR ");
        }
    }

    /**
     * Applies below 260. It adds one shooter_kpipart column and three screen columns to
     * device_kpipart.
     */
    private void migrateShooterMscoreAndScreenColumns(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 260) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9_1_0_0");
            addColumnIfMissing(database, "shooter_kpipart", "shooter_mscore_module", " INTEGER ");
            addColumnIfMissing(database, "device_kpipart", "device_screen_height", " INTEGER ");
            addColumnIfMissing(database, "device_kpipart", "device_screen_width", " INTEGER ");
            addColumnIfMissing(database, "device_kpipart", "device_screen_density", " INTEGER ");
        }
    }

    /**
     * Applies below 261. Instead of naming tables, it walks tableConfigs and adds kpibase_group_id
     * to the table of every configured class that is EQKpiBase or a subclass of it, using the
     * configuration's table name. A configured table that is not in the database is skipped.
     */
    private void migrateGroupIdColumns(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 261) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9_1_0_4");
            for (DatabaseTableConfig databaseTableConfig : (List<DatabaseTableConfig>) this.tableConfigs) {
                // isAssignableFrom is true for EQKpiBase itself as well as for its subclasses, so
                // the base table is included too.
                if (EQKpiBase.class.isAssignableFrom(databaseTableConfig.getDataClass())) {
                    addColumnIfMissing(database, databaseTableConfig.getTableName(), "kpibase_group_id", " INTEGER ");
                }
            }
        }
    }

    /**
     * Applies below 270 and adds the same three device_kpipart columns as the step guarded by 281.
     * Because both use addColumnIfMissing, only the first of them to run adds the columns.
     * Example: oldVersion 260 adds them here and the later step finds them present, while
     * oldVersion 275 skips this step and gets them from the later one.
     */
    private void migrateDeviceOptInColumns(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 270) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9_1_1_0");
            addColumnIfMissing(database, "device_kpipart", "device_opt_in", " INTEGER ");
            addColumnIfMissing(database, "device_kpipart", "device_multi_app", " INTEGER ");
            addColumnIfMissing(database, "device_kpipart", "device_cluster_id_error", " VARCHAR ");
        }
    }

    /**
     * Applies below 280. Each SIM column is added only where sim_kpipart exists.
     */
    private void migrateSimAndPermissionColumns(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 280) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9_1_2_0");
            addColumnIfMissing(database, "device_kpipart", "device_number_of_sim_slot", " INTEGER ");
            addColumnIfMissing(database, "device_kpipart", "device_permissions", " INTEGER ");
            addColumnIfMissing(database, "sim_kpipart", "sim_slot_number", " INTEGER ");
            addColumnIfMissing(database, "sim_kpipart", "sim_user_preference_data", " BOOLEAN ");
            addColumnIfMissing(database, "sim_kpipart", "sim_user_preference_voice", " BOOLEAN ");
            addColumnIfMissing(database, "sim_kpipart", "sim_user_preference_message", " BOOLEAN ");
        }
    }

    /**
     * Adds the three columns of the step guarded by 270 for databases at 270 through 280, which
     * skipped that step.
     */
    private void migrateDeviceOptInColumnsV2(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 281) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9_1_2_3");
            addColumnIfMissing(database, "device_kpipart", "device_opt_in", " INTEGER ");
            addColumnIfMissing(database, "device_kpipart", "device_multi_app", " INTEGER ");
            addColumnIfMissing(database, "device_kpipart", "device_cluster_id_error", " VARCHAR ");
        }
    }

    /**
     * Applies below 290. The step guarded by 300 adds the same radio_source column, so databases
     * at 290 to 299 get it there and older ones get it here.
     */
    private void migrateRadioSourceColumn(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 290) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9_1_6_0");
            addColumnIfMissing(database, "radio_kpipart", "radio_source", " INTEGER ");
        }
    }

    /**
     * Runs for every version below 300. For databases below 290 the column already exists from the
     * previous step, so this call changes nothing.
     */
    private void migrateRadioSourceColumnV300(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 300) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9_1_6_0");
            addColumnIfMissing(database, "radio_kpipart", "radio_source", " INTEGER ");
        }
    }

    /**
     * Applies below 320. It first adds kpibase_device_information to every configured EQKpiBase
     * table, as the group id step does, and then the fixed radio, wifi, shooter and scoring
     * columns.
     */
    private void migrateEventDeviceAndWifiColumns(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 320) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9_3_0_0");
            for (DatabaseTableConfig databaseTableConfig : (List<DatabaseTableConfig>) this.tableConfigs) {
                if (EQKpiBase.class.isAssignableFrom(databaseTableConfig.getDataClass())) {
                    addColumnIfMissing(database, databaseTableConfig.getTableName(), "kpibase_device_information", " INTEGER ");
                }
            }
            addColumnIfMissing(database, "radio_kpipart", "radio_timing_advance", " FLOAT ");
            addColumnIfMissing(database, "radio_kpipart", "radio_earfcn", " INTEGER ");
            addColumnIfMissing(database, "radio_kpipart", "radio_distance_from_cell", " INTEGER ");
            addColumnIfMissing(database, "radio_kpipart", "radio_api", " INTEGER ");
            addColumnIfMissing(database, "radio_kpipart", "radio_lte_band_width", " INTEGER ");
            addColumnIfMissing(database, "wifi_kpipart", "wifi_frequency", " INTEGER ");
            addColumnIfMissing(database, "wifi_kpipart", "wifi_5g_compatible", " BOOLEAN ");
            addColumnIfMissing(database, "wifi_kpipart", "wifi_band_with", " INTEGER ");
            addColumnIfMissing(database, "wifi_kpipart", "wifi_distance", " INTEGER ");
            addColumnIfMissing(database, "wifi_kpipart", "wifi_channel", " INTEGER ");
            addColumnIfMissing(database, "shooter_kpi", "shooter_wifi_ap_kpipart", " INTEGER ");
            addColumnIfMissing(database, "shooter_kpi", "shooter_wifi_ap_kpipart_end", " INTEGER ");
            addColumnIfMissing(database, "scoring_kpi", "scoring_wifi_ap_kpipart", " INTEGER ");
            addColumnIfMissing(database, "scoring_kpi", "scoring_wifi_ap_kpipart_end", " INTEGER ");
        }
    }

    /**
     * Applies below 321. It runs the same per-class loop for kpibase_gateway, then adds the
     * access-point counters to wifi_access_points_kpipart and wifi_band to wifi_kpipart.
     */
    private void migrateGatewayAndWifiApColumns(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 321) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9_3_0_2");
            for (DatabaseTableConfig databaseTableConfig : (List<DatabaseTableConfig>) this.tableConfigs) {
                if (EQKpiBase.class.isAssignableFrom(databaseTableConfig.getDataClass())) {
                    addColumnIfMissing(database, databaseTableConfig.getTableName(), "kpibase_gateway", " INTEGER ");
                }
            }
            addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_worst_interferer_margin", " INTEGER ");
            addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_aps_24ghz", " INTEGER ");
            addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_aps_5ghz", " INTEGER ");
            addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_sinr_interfering_aps", " INTEGER ");
            addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_rssi_interfering_aps", " INTEGER ");
            addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_repeaters", " INTEGER ");
            addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_24ghz_repeaters", " INTEGER ");
            addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_5ghz_repeaters", " INTEGER ");
            addColumnIfMissing(database, "wifi_access_points_kpipart", "wifi_best_repeater_margin", " INTEGER ");
            addColumnIfMissing(database, "wifi_kpipart", "wifi_band", " INTEGER ");
        }
    }

    /**
     * Applies below 322 and is the last version-guarded step in onUpgrade.
     * addMissingColumnsToAllTables runs right after it on every upgrade, whatever the version.
     */
    private void migrateWifiPingIpColumn(SQLiteDatabase database, int oldVersion) {
        if (oldVersion < 322) {
            Log2.debug("V3D-EQ-DB", "migrate database from " + oldVersion + " to 9_3_0_8");
            addColumnIfMissing(database, "ping_kpi", "ping_ip_address_kpipart", " INTEGER ");
        }
    }
}
