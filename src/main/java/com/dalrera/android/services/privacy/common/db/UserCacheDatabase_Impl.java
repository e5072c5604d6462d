/*
 * Implements the user cache database for the user_cache table at schema version 1.
 * createOpenHelper gives a RoomOpenHelper a delegate that creates, drops and validates the table
 * and passes create, open and destructive-migration events to every registered callback in
 * mCallbacks. It then builds the SQLite open helper through the factory in the configuration. The
 * invalidation tracker watches user_cache, and the DAO is built lazily once per database instance.
 */
package com.dalrera.android.services.privacy.common.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.UserCacheDao;
import dao.UserCacheDaoImpl;
import roomutil.DBUtil;
import roomutil.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserCacheDatabase_Impl extends UserCacheDatabase {
  private volatile UserCacheDao _userCacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version, and the first hash passed after the delegate must match the
    // identity hash that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS leaves an existing table untouched; id is generated by AUTOINCREMENT, and
        // update_date must not be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `data_id` TEXT, `raw_data` TEXT, `update_date` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on key 42 keeps a single identity row, even if this statement runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '93d9e64b98a22abb70d1b4cc8f2d6c78')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only user_cache is dropped; room_master_table stays, and the callbacks are then told of
        // the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `user_cache`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // OpenCallback, added in buildDatabase, is among these callbacks, so its disk-executor
        // task is queued only when the database file is first created.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is set up and before the callbacks run, so they see
        // the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUserCache = new HashMap<String, TableInfo.Column>(5);
        // Only id is marked not-null with primary-key position 1; user_id, data_id and raw_data
        // are nullable TEXT, and update_date is a non-null INTEGER, matching the CREATE statement.
        _columnsUserCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserCache.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsUserCache.put("data_id", new TableInfo.Column("data_id", "TEXT", false, 0, null, 1));
        _columnsUserCache.put("raw_data", new TableInfo.Column("raw_data", "TEXT", false, 0, null, 1));
        _columnsUserCache.put("update_date", new TableInfo.Column("update_date", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserCache = new TableInfo("user_cache", _columnsUserCache, _foreignKeysUserCache, _indicesUserCache);
        // Reads the table as it exists on disk and compares it with the expected layout; if
        // update_date had become nullable, for example, the comparison fails.
        final TableInfo _existingUserCache = TableInfo.read(_db, "user_cache");
        if (!_infoUserCache.equals(_existingUserCache)) {
          // A failed check reports both the expected and the found table descriptions.
          return new RoomOpenHelper.ValidationResult(false, "user_cache(com.dalrera.android.services.privacy.common.db.UserCacheEntity).\n"
                  + " Expected:\n" + _infoUserCache + "\n"
                  + " Found:\n" + _existingUserCache);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "93d9e64b98a22abb70d1b4cc8f2d6c78", "d528fc694093d79ada3e40baf0e3f973");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Only creates the helper; the database is opened later, when it is first used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables, so only changes to user_cache trigger invalidation.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_cache");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserCacheDao.class, UserCacheDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserCacheDao getUserCacheDao() {
    // Unlocked fast path; the volatile field means a DAO built by another thread is seen fully
    // constructed.
    if (_userCacheDao != null) {
      return _userCacheDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so concurrent first callers get the same single DAO.
        if(_userCacheDao == null) {
          _userCacheDao = new UserCacheDaoImpl(this);
        }
        return _userCacheDao;
      }
    }
  }
}
