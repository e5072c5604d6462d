/*
 * Defines the dimension collectors that turn an AppDataUsageRecord into the key columns of
 * ApplicationVolume. Each one is an AbstractCollector built with a column name and a default value
 * of 0L, -1L or "". All of them are created once in the static initializer and shared through
 * AppVolumeTable's column list. Values are kept as longs or strings: booleans and enums become
 * small integers, and null ids are replaced with "" or -1 so a null never reaches the collector's
 * list.
 */
package app.volume;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.monitor.AbstractCollector;
import app.monitor.SignalInput;
import app.monitor.AppDataUsageRecord;

/**
 * Dimension columns; each collector returns a one-element list for a AppDataUsageRecord and null for any
 * other signal.
 */
abstract class VolumeDimension {
    static final AbstractCollector date;
    static final AbstractCollector roaming;
    static final AbstractCollector foreground;
    static final AbstractCollector aggregateBearer;
    static final AbstractCollector appVersion;
    static final AbstractCollector appName;
    static final AbstractCollector packageName;
    static final AbstractCollector dataActivity;
    static final AbstractCollector screenOn;
    static final AbstractCollector subscriberId;
    static final AbstractCollector subscriptionId;

    static {
        // DATE is the record's begin time cut down to the start of its hour, so all records
        // beginning within one hour share a DATE. AppVolumeCube groups durations and matches
        // volume rows by this value.
        date = new AbstractCollector("DATE", 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    // truncate the begin date to the start of its hour
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(((AppDataUsageRecord)signal).getBeginDate());
                    // Calendar field 12 is MINUTE, 13 is SECOND and 14 is MILLISECOND. Subtracting
                    // the current minute and zeroing the other two turns 10:47:31.250 into
                    // 10:00:00.000.
                    calendar.add(12, -calendar.get(12));
                    calendar.set(13, 0);
                    calendar.set(14, 0);
                    return new ArrayList(1) {
                        {
                            this.add(calendar.getTimeInMillis());
                        }
                    };
                }

                return null;
            }
        };

        roaming = new AbstractCollector("ROAMING", 0L) {
            @Override
            public List collect(SignalInput signal) {
                if (signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            // The cast widens the value to long, in the same way as the other
                            // numeric dimensions.
                            this.add((long)((AppDataUsageRecord) signal).getRoaming());
                        }
                    };
                }
                return null;
            }
        };

        foreground = new AbstractCollector("FOREGROUND", 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            this.add((long)((AppDataUsageRecord)signal).getForeground());
                        }
                    };
                }

                return null;
            }
        };

        aggregateBearer = new AbstractCollector("AGGREGATE_BEARER", 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            // Stores the generation's ordinal, so the stored numbers depend on the
                            // enum's declaration order. Reordering its constants would change the
                            // meaning of rows already stored.
                            this.add((long)((AppDataUsageRecord)signal).getGeneration().ordinal());
                        }
                    };
                }

                return null;
            }
        };

        appVersion = new AbstractCollector("APP_VERSION", "") {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            this.add(((AppDataUsageRecord)signal).getAppVersion());
                        }
                    };
                }

                return null;
            }
        };

        appName = new AbstractCollector("APP_NAME", "") {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            this.add(((AppDataUsageRecord)signal).getAppName());
                        }
                    };
                }

                return null;
            }
        };

        packageName = new AbstractCollector("PACKAGE_NAME", "") {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            this.add(((AppDataUsageRecord)signal).getPackageName());
                        }
                    };
                }

                return null;
            }
        };

        dataActivity = new AbstractCollector("DATA_ACTIVITY", -1L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            // Records with activity store 2 and others store 1, so the collector's
                            // -1 default stays distinct from both.
                            this.add(((AppDataUsageRecord)signal).hasDataActivity() ? 2L : 1L);
                        }
                    };
                }

                return null;
            }
        };

        screenOn = new AbstractCollector("SCREEN_ON", 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            // Stored as 1 when the screen is on and 0 otherwise.
                            this.add(((AppDataUsageRecord)signal).isScreenOn() ? 1L : 0L);
                        }
                    };
                }

                return null;
            }
        };

        subscriberId = new AbstractCollector("SUBSCRIBER_ID", "") {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    AppDataUsageRecord record = (AppDataUsageRecord)signal;
                    return new ArrayList(1) {
                        {
                            String id = record.getSubscriberId();
                            // A null subscriber id is stored as "", which is the same as this
                            // column's default.
                            if(id != null) {
                                this.add(id);
                            } else {
                                this.add("");
                            }
                        }
                    };
                }

                return null;
            }
        };

        subscriptionId = new AbstractCollector("SUBSCRIPTION_ID", -1L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            // The boxed id may be null. It is then stored as -1, matching the
                            // default, and AppVolumeCube groups all such rows under subscription
                            // -1.
                            Integer id = ((AppDataUsageRecord)signal).getSubscriptionId();
                            if(id != null) {
                                this.add(id.longValue());
                            } else {
                                this.add(-1L);
                            }
                        }
                    };
                }

                return null;
            }
        };
    }
}
