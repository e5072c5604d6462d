package app.monitor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * How MessageDatabase reads and writes messages.db's "message" table: the columns in the order
 * getMessage reads them by index, and the text format of the reception and expiration dates.
 */
final class MessageFormats {

    static final String[] COLUMNS = {
            "_id",
            "message_identifier",
            "message_title",
            "message_content",
            "message_read_status",
            "message_reception_date",
            "message_expiration_date",
            "read_kpi_sent",
            "reception_kpi_sent"
    };

    static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private MessageFormats() {
    }
}
