package app.monitor;

import java.util.ArrayList;
import java.util.List;

import app.record.ConnectivitySnapshot;

public abstract class FieldTypes {

    public static final AbstractCollector TIMESTAMP_FIELD = new AbstractCollector("TIMESTAMP", 0L) {

        @Override
        public List collect(SignalInput item) {

            List values = new ArrayList(1);

            // The item must be a ConnectivitySnapshot. The one value is its date in epoch milliseconds.
            values.add(((ConnectivitySnapshot) item).getDate().getTime());

            return values;
        }

    };

}
