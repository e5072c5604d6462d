package app.monitor;

import java.util.Date;

import measurement.SessionMode;
import measurement.TestType;

public interface EventCounterStore extends KernelManager {
    void clearAll();

    int getCount();

    int getLastValue();

    int getTotal();

    boolean hasEvent(SessionMode sessionMode, TestType testType);

    boolean isSlotUsed(int i);

    void recordEvent(SessionMode sessionMode, TestType testType, Date date);

    void removeEvent(SessionMode sessionMode, TestType testType);

    /**
     * Adds events for one session mode across every given test type. The varargs signature also
     * allows an empty list.
     */
    void addEvents(SessionMode sessionMode, TestType... testTypes);

    void setCount(int i);

    void setLastDate(Date date);

    void setLastValue(int i);

    void setTotal(int i);
}
