/*
 * Stores messages in the "message" table of an SQLCipher database that the constructor opens
 * writable through MessageDatabaseHelper. insertMessage and updateMessage map a message part to
 * the same columns, with dates formatted by MessageFormats.DATE_FORMAT. getMessage reads a row
 * back by column position and parses the dates with the same format, and getAllMessageIds lists
 * every identifier as a string. SQLite and date-parse failures are rethrown as ModuleException.
 */
package app.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.v3d.equalcore.internal.kpi.base.EQComlinkKpi;
import com.v3d.equalcore.internal.kpi.part.EQComlinkKpiPart;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import app.exception.ModuleException;
import logging.Log2;
import measurement.SessionMode;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class MessageDatabase implements Refreshable {

  private final MessageDatabaseHelper dbHelper;
  private final SQLiteDatabase database;

  public MessageDatabase(Context context) {
    dbHelper = new MessageDatabaseHelper(context, "messages.db", null, 8);
    // The writable handle is opened once here, and every query and update in this class uses it.
    database = dbHelper.getWritableDatabase();
  }

  public int insertMessage(EQComlinkKpi message) throws ModuleException {
    Log2.info("V3D-EQ-DB", "inserting Message into DataBase");

    if (message == null) {
      throw new ModuleException(ModuleException.ErrorType.WRONG_PARAMETERS, "Message can't be null");
    }

    ContentValues values = new ContentValues();
    values.put("message_identifier", message.getComlinkKpiPart().getMessageID());
    values.put("message_title", message.getComlinkKpiPart().getTitle());
    values.put("message_content", message.getComlinkKpiPart().getContent());
    values.put(
        "message_reception_date",
        MessageFormats.DATE_FORMAT.format(message.getComlinkKpiPart().getReceptionDate()));
    // When a message has no expiration date, its reception date is stored in that column, so
    // reading it back always yields a date.
    values.put(
        "message_expiration_date",
        MessageFormats.DATE_FORMAT.format(
            message.getComlinkKpiPart().getExpirationDate() != null
                ? message.getComlinkKpiPart().getExpirationDate()
                : message.getComlinkKpiPart().getReceptionDate()));
    values.put("message_read_status", message.getComlinkKpiPart().getReadStatus());
    values.put("read_kpi_sent", message.getComlinkKpiPart().getReadKPIStatus());
    values.put(
        "reception_kpi_sent", message.getComlinkKpiPart().getReceptionKPIStatus());

    // This is SQLite's row id, not message_identifier. getMessage and updateMessage look rows up
    // by message_identifier.
    int id = (int) database.insert("message", null, values);

    if (id == -1) {
      throw new ModuleException(
          ModuleException.ErrorType.FATAL_ERROR, "Can't insert Message information");
    }

    return id;
  }

  public EQComlinkKpi getMessage(long messageId) throws ModuleException {
    Log2.info("V3D-EQ-DB", "Select Message from DataBase with ID => " + messageId);
    Cursor cursor = null;
    EQComlinkKpi resultComlinkKpi = null;
    try {
      cursor =
          database.query(
              "message",
              MessageFormats.COLUMNS,
              "message_identifier=?",
              new String[] {String.valueOf(messageId)},
              null,
              null,
              null);

      // The result object is created before the lookup, so a missing row still returns an SLM
      // EQComlinkKpi, just without a comlink part.
      resultComlinkKpi = new EQComlinkKpi(SessionMode.SLM);
      if (cursor != null) {
        if (cursor.getCount() > 1) {
          // This ModuleException is not caught by the catch below. It propagates after finally
          // closes the cursor.
          throw new ModuleException("More than one result for the scenario");
        }
        if (cursor.getCount() == 1) {
          cursor.moveToFirst();
          EQComlinkKpiPart comlinkKpiPart = new EQComlinkKpiPart();
          // The id comes from the argument rather than the cursor; it equals the matched
          // message_identifier.
          comlinkKpiPart.setMessageID(messageId);
          // Positions follow the order of MessageFormats.COLUMNS: 2 title, 3 content, 4 read
          // status, 5 reception date, 6 expiration date, 7 read KPI, 8 reception KPI. Reordering
          // COLUMNS changes what each index reads.
          comlinkKpiPart.setTitle(cursor.getString(2));
          comlinkKpiPart.setContent(cursor.getString(3));
          comlinkKpiPart.setReceptionDate(
              MessageFormats.DATE_FORMAT.parse(
                  cursor.getString(5)));
          comlinkKpiPart.setExpirationDate(
              MessageFormats.DATE_FORMAT.parse(
                  cursor.getString(6)));
          comlinkKpiPart.setReadKPIStatus(cursor.getInt(7));
          comlinkKpiPart.setReceptionKPIStatus(
              cursor.getInt(8));
          comlinkKpiPart.setReadStatus(
              cursor.getInt(4));
          resultComlinkKpi.setComlinkKpiPart(comlinkKpiPart);
        }
      }
    } catch (SQLiteException | ParseException e) {
      // An unparseable stored date fails the whole read the same way an SQLite error does, keeping
      // only the message text.
      throw new ModuleException(e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return resultComlinkKpi;
  }

  @Override
  public void refresh() {
    // Closes the helper that opened the shared handle.
    dbHelper.close();
  }

  public int updateMessage(EQComlinkKpi message) throws ModuleException {
    if (message == null) {
      throw new ModuleException(ModuleException.ErrorType.WRONG_PARAMETERS, "Message can't be null");
    }

    Log2.debug(
        "V3D-EQ-DB",
        "Update Message with new Read Status : " + message.getComlinkKpiPart().getReadStatus());

    ContentValues values = new ContentValues();
    values.put("message_identifier", message.getComlinkKpiPart().getMessageID());
    values.put("message_title", message.getComlinkKpiPart().getTitle());
    values.put("message_content", message.getComlinkKpiPart().getContent());
    values.put(
        "message_reception_date",
        MessageFormats.DATE_FORMAT.format(message.getComlinkKpiPart().getReceptionDate()));
    // Falls back to the reception date when no expiration date is set
    values.put(
        "message_expiration_date",
        MessageFormats.DATE_FORMAT.format(
            message.getComlinkKpiPart().getExpirationDate() != null
                ? message.getComlinkKpiPart().getExpirationDate()
                : message.getComlinkKpiPart().getReceptionDate()));
    values.put("message_read_status", message.getComlinkKpiPart().getReadStatus());
    values.put("read_kpi_sent", message.getComlinkKpiPart().getReadKPIStatus());
    values.put(
        "reception_kpi_sent", message.getComlinkKpiPart().getReceptionKPIStatus());

    // Rows are matched on message_identifier and every column is rewritten. The return value is
    // the number of rows changed, so 0 means no stored message had that identifier.
    return database.update(
        "message",
        values,
        "message_identifier=?",
        new String[] {String.valueOf(message.getComlinkKpiPart().getMessageID())});
  }

  public List getAllMessageIds() throws ModuleException {
    Log2.info("V3D-EQ-DB", "Select all of the messages IDs from DatBase");

    List scenariosIds = new ArrayList();

    Cursor cursor = null;
    try {
      cursor = database.query("message", new String[] {"message_identifier"}, null, null, null, null, null);
      // An empty table skips the loop and returns the initial empty list.
      if ((cursor != null) && (cursor.getCount() > 0)) {
        cursor.moveToFirst();
        scenariosIds = new ArrayList<String>(cursor.getCount());
        while (!cursor.isAfterLast()) {
          // Identifiers are read as long and returned as strings, for example 42 → "42".
          scenariosIds.add(String.valueOf(cursor.getLong(0)));
          cursor.moveToNext();
        }
      }
    } catch (SQLiteException e) {
      throw new ModuleException(e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return scenariosIds;
  }
}
