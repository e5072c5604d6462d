package app.monitor;

import measurement.SessionMode;
import measurement.TestType;

import java.util.Date;

/**
 * The {@link ResultsService} is a service that allows to share the result with other class.
 */
public class ResultsService extends AbstractProxyHolder {

    public ResultsService() {
        binder = new ResultService.Stub() {
            @Override
            public void setCount(int value) {
                resultsManager().setCount(value);
            }

            @Override
            public int getLastValue() {
                return resultsManager().getLastValue();
            }

            @Override
            public void addEvents(int type, int[] events) {
                // An empty array does nothing and leaves type unchecked. Otherwise a type outside
                // SessionMode throws ArrayIndexOutOfBoundsException before any event is added.
                int length = events.length;
                for (int i = 0; i < length; i++) {
                    int eventCode = events[i];
                    resultsManager().addEvents(
                            SessionMode.values()[type], TestType.fromValue(eventCode));
                }
            }

            @Override
            public void setTotal(int value) {
                resultsManager().setTotal(value);
            }

            @Override
            public boolean hasEvent(int type, int event) {
                // type is a SessionMode ordinal taken across the binder, so reordering that enum
                // changes what callers mean.
                return resultsManager().hasEvent(
                        SessionMode.values()[type],
                        TestType.fromValue(event));
            }

            @Override
            public void setLastDate(long date) {
                // Milliseconds since the epoch.
                resultsManager().setLastDate(new Date(date));
            }

            @Override
            public int getTotal() {
                return resultsManager().getTotal();
            }

            @Override
            public void clearAll() {
                resultsManager().clearAll();
            }

            @Override
            public void clearSlot(int type) {
                // Not implemented
            }

            @Override
            public boolean isSlotUsed(int type) {
                // Passes the raw int, unlike the other methods, which convert it to a SessionMode.
                return resultsManager().isSlotUsed(type);
            }

            @Override
            public void removeEvent(int type, int event) {
                resultsManager().removeEvent(
                        SessionMode.values()[type],
                        TestType.fromValue(event));
            }

            @Override
            public void setLastValue(int value) {
                resultsManager().setLastValue(value);
            }

            @Override
            public void recordEvent(int type, int event, long timeInMillis) {
                resultsManager().recordEvent(
                        SessionMode.values()[type],
                        TestType.fromValue(event),
                        new Date(timeInMillis));
            }

            @Override
            public int getCount() {
                return resultsManager().getCount();
            }
        };
    }

    private EventCounterStore resultsManager() {
        // Looked up by name on every call. Any other type registered under "results_manager" fails
        // with ClassCastException.
        return (EventCounterStore) KernelApi.getManager("results_manager");
    }


    @Override
    protected Object getBinder() {
        return binder;
    }
}
