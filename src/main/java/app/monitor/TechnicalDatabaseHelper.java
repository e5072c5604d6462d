package app.monitor;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import database.ConfigurableOpenHelper;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * technicals.db, the technical records' database (ORMLite on SQLCipher, keyed as the agent's other
 * databases): the DAO provider of the cache databases. A record class gets its table with its
 * first DAO.
 */
public class TechnicalDatabaseHelper extends ConfigurableOpenHelper {

    public TechnicalDatabaseHelper(Context context) {
        super(context, "technicals.db", null, 1, 0, EncryptedDatabaseHelper.getDatabasePassword(), RadioStateProvider.getRadioState(context));
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    @Override
    public Dao getDao(Class clazz) throws SQLException {
        TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
        return super.getDao(clazz);
    }
}
