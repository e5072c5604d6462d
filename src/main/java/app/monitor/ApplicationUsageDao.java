/*
 * Stores and reads app usage events in the ApplicationUsage table of an encrypted SQLite database
 * that is opened once, at construction. Every method locks on the shared database object, so
 * queries, inserts, the 30-day purge and close never overlap. Each method checks isOpen first, so
 * a call made while the database is not open returns an empty list, null or false without touching
 * it. Rows are turned back into UsageEvent objects by the converter, in the order the query
 * returns them.
 */
package app.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class ApplicationUsageDao implements EventFields{

	/**
	 * Rebuilds one UsageEvent from the row the cursor points at; both read methods use it.
	 */
	private final UsageEventConverter cursorMapper;
	/**
	 * Fetched once in the constructor, and also the lock object for every method, close included.
	 */
	private final SQLiteDatabase database;
	private final ApplicationUsageDatabase dbHelper;

	public ApplicationUsageDao(Context context, ApplicationUsageDatabase databaseHelper)
	{
		dbHelper=databaseHelper;
		cursorMapper=new UsageEventConverter(context);
		database=dbHelper.getWritableDatabase();
	}

	/**
	 * The range is open at fromMs and closed at toMs: with fromMs=1000 and toMs=2000, a row dated
	 * 1000 is left out and a row dated 2000 is included.
	 */
	public ArrayList getUsageBetween(long fromMs, long toMs, boolean ascendingDateOrder) {
		ArrayList usages=new ArrayList<>();
		synchronized (this.database) {
			if (this.database.isOpen()) {
				Cursor cursor = this.database.query("ApplicationUsage", EventFields.EVENT_FIELDS, "DATE > ? AND DATE <= ?", new String[]{String.valueOf(fromMs), String.valueOf(toMs)}, null, null, "DATE " + (ascendingDateOrder ? "ASC" : "DESC"));
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						usages.add(this.cursorMapper.fromCursor(cursor));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return usages;
	}

	/**
	 * Returns the newest row whose DATE is at or before dateMs, with the limit "1" keeping the
	 * cursor to that row; null when no row qualifies or the database is closed.
	 */
	public UsageEvent getLatestUsageBefore(long dateMs)
	{
		synchronized (this.database) {
			if (this.database.isOpen()) {
				Cursor cursor=null;
				UsageEvent usage=null;
				try {
					cursor=this.database.query("ApplicationUsage", EventFields.EVENT_FIELDS, "DATE <= ?", new String[] { String.valueOf(dateMs) }, null, null, "DATE DESC", "1");
					if (cursor.getCount()>0) {
						cursor.moveToFirst();
						usage=this.cursorMapper.fromCursor(cursor);
					}
				}
				catch (Throwable e) {
					// The cursor is closed here on failure before the rethrow, so the close after
					// the try runs only when the query succeeded.
					if (cursor!=null) {
						cursor.close();
					}
					throw e;
				}
				cursor.close();
				return usage;
			}
		}
		return null;
	}

	public void deleteOldUsage()
	{
		synchronized (this.database) {
			if (this.database.isOpen()) {
				// Keeps thirty days: 24 h is 86,400,000 ms, times 30 is 2,592,000,000 ms back from
				// now; only rows strictly older than that are deleted.
				long oldestToKeep=System.currentTimeMillis()-(TimeUnit.HOURS.toMillis(24L)*30L);
				String query="DELETE FROM ApplicationUsage WHERE DATE<" + oldestToKeep + ";";
				this.database.rawExecSQL(query);
			}
		}
	}

	public boolean insertUsage(UsageEvent usage)
	{
		synchronized (this.database) {
			if (!this.database.isOpen())
				return false;
			ContentValues usageValues = new ContentValues();
			usageValues.put("UID", Integer.valueOf(usage.getApp().getUid()));
			usageValues.put("PACKAGE_NAME", usage.getApp().getPackageName());
			usageValues.put("APP_NAME", usage.getApp().getAppName());
			usageValues.put("APP_VERSION", usage.getApp().getAppVersion());
			usageValues.put("EVENT_ID", Integer.valueOf(usage.getEventId()));
			usageValues.put("DATE", Long.valueOf(usage.getDate()));
			// Stores the enum ordinal, or -1 when there is no generation, so reordering that enum
			// would change the meaning of rows already stored.
			usageValues.put("NETWORK_GENERATION", Integer.valueOf(usage.getNetworkGeneration() != null ? usage.getNetworkGeneration().ordinal() : -1));
			usageValues.put("ROAMING", Integer.valueOf(usage.getRoaming()));
			usageValues.put("SUBSCRIBER_ID", usage.getSubscriberId());
			usageValues.put("SUBSCRIPTION_ID", usage.getSubscriptionId());
			// insert returns -1 when the row could not be written, which is reported as false.
			if(this.database.insert("ApplicationUsage", null, usageValues) != -1L)
				return true;
			else
				return false;
		}
	}

	public void close() {
		// Taking the lock makes close wait for any query or insert already running on another
		// thread.
		synchronized (this.database) {
			this.dbHelper.close();
		}
	}
}
