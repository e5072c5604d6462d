/*
 * Defines the metric event types that derive measured values from an AppDataUsageRecord for
 * ApplicationVolume. Each EventTypeBase pairs a column name and a 0L default with an
 * ExpressionFormats constant. Volumes, durations, percentile hits and activity times use ADD_LONG,
 * the begin date uses MIN_LONG, peak throughputs use MAX_LONG and the parsing method uses
 * LONG_VALUE. Several metrics work from the record's span, end date minus begin date. Throughputs
 * come from ThroughputUtils.toBitrate over a volume and that span. The twenty percentile types are
 * built in loops and each tests one bucket through PercentileRanges.
 */
package app.volume;

import java.util.ArrayList;
import java.util.List;

import app.monitor.EventTypeBase;
import app.monitor.ExpressionFormats;
import app.monitor.PercentileRanges;
import app.monitor.SignalInput;
import app.monitor.AppDataUsageRecord;
import app.monitor.ThroughputUtils;

/**
 * Metric columns; each collector returns a one-element list for a AppDataUsageRecord and null for any
 * other signal.
 */
abstract class VolumeMetric {
    static final EventTypeBase uploadedVolume;
    static final EventTypeBase downloadedVolume;
    static final EventTypeBase duration;
    static final EventTypeBase beginDate;
    static final EventTypeBase maxThroughputDownlink;
    static final EventTypeBase maxThroughputUplink;
    static final List downloadPercentiles;
    static final List uploadPercentiles;
    static final EventTypeBase downloadActivityTime;
    static final EventTypeBase uploadActivityTime;
    static final EventTypeBase parsingMethod;

    static {
        uploadedVolume = new EventTypeBase("UPLOADED_VOLUME", ExpressionFormats.ADD_LONG, 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            this.add(((AppDataUsageRecord)signal).getUploadedVolume());
                        }
                    };
                }

                return null;
            }
        };

        downloadedVolume = new EventTypeBase("DOWNLOADED_VOLUME", ExpressionFormats.ADD_LONG, 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            this.add(((AppDataUsageRecord)signal).getDownloadedVolume());
                        }
                    };
                }

                return null;
            }
        };

        // The span of the record is end date minus begin date. AppVolumeCube later reads the sum
        // of this column per hour and subscription.
        duration = new EventTypeBase("DURATION", ExpressionFormats.ADD_LONG, 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            AppDataUsageRecord record = (AppDataUsageRecord)signal;
                            this.add(record.getEndDate() - record.getBeginDate());
                        }
                    };
                }

                return null;
            }
        };

        // Unlike the hour-truncated DATE dimension, this keeps the exact begin time, paired with
        // MIN_LONG.
        beginDate = new EventTypeBase("BEGIN_DATE", ExpressionFormats.MIN_LONG, 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            this.add(((AppDataUsageRecord)signal).getBeginDate());
                        }
                    };
                }

                return null;
            }
        };

        maxThroughputDownlink = new EventTypeBase("MAX_THROUGHPUT_DL", ExpressionFormats.MAX_LONG, 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            AppDataUsageRecord record = (AppDataUsageRecord)signal;
                            // The bitrate is computed as a double over the downloaded volume and
                            // the span, then longValue truncates it toward zero, so any fraction
                            // is dropped.
                            this.add(Double.valueOf(ThroughputUtils.toBitrate(Long.valueOf(record.getDownloadedVolume()),
                                    Long.valueOf(record.getEndDate() - record.getBeginDate()))).longValue());
                        }
                    };
                }

                return null;
            }
        };

        maxThroughputUplink = new EventTypeBase("MAX_THROUGHPUT_UL", ExpressionFormats.MAX_LONG, 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            AppDataUsageRecord record = (AppDataUsageRecord)signal;
                            // Computed in the same way as the downlink value, but from the
                            // uploaded volume.
                            this.add(Double.valueOf(ThroughputUtils.toBitrate(Long.valueOf(record.getUploadedVolume()),
                                    Long.valueOf(record.getEndDate() - record.getBeginDate()))).longValue());
                        }
                    };
                }

                return null;
            }
        };

        downloadPercentiles = new ArrayList() {
            {
                // Builds ten types, buckets 0 to 9, named PERCENTILE_DOWNLOAD_0 to
                // PERCENTILE_DOWNLOAD_9.
                for(int index = 0; index < 10; ++index) {
                    // The loop counter is not effectively final, so it is copied into a local that
                    // the anonymous class can capture. Using index directly would not compile.
                    int bucket = index;
                    this.add(new EventTypeBase("PERCENTILE_DOWNLOAD_" + index, ExpressionFormats.ADD_LONG, 0L) {
                        @Override
                        public List collect(SignalInput signal) {
                            if(signal instanceof AppDataUsageRecord) {
                                AppDataUsageRecord record = (AppDataUsageRecord)signal;
                                double throughput = ThroughputUtils.toBitrate(record.getDownloadedVolume(), record.getEndDate() - record.getBeginDate());
                                // A record yields 1 only when its download bitrate matches this
                                // bucket. Otherwise it falls through and returns null, adding
                                // nothing for this column.
                                if(new PercentileRanges().matchesDownload(bucket, throughput)) {
                                    return new ArrayList(1) {
                                        {
                                            this.add(1L);
                                        }
                                    };
                                }
                            }

                            return null;
                        }
                    });
                }
            }
        };

        uploadPercentiles = new ArrayList() {
            {
                for(int index = 0; index < 10; ++index) {
                    // Captured copy of the counter, for the same reason as in the download loop.
                    int bucket = index;
                    this.add(new EventTypeBase("PERCENTILE_UPLOAD_" + index, ExpressionFormats.ADD_LONG, 0L) {
                        @Override
                        public List collect(SignalInput signal) {
                            if(signal instanceof AppDataUsageRecord) {
                                AppDataUsageRecord record = (AppDataUsageRecord)signal;
                                double throughput = ThroughputUtils.toBitrate(record.getUploadedVolume(), record.getEndDate() - record.getBeginDate());
                                // Same test as the download buckets, but on the upload bitrate and
                                // through matchesUpload.
                                if(new PercentileRanges().matchesUpload(bucket, throughput)) {
                                    return new ArrayList(1) {
                                        {
                                            this.add(1L);
                                        }
                                    };
                                }
                            }

                            return null;
                        }
                    });
                }
            }
        };

        downloadActivityTime = new EventTypeBase("DOWNLOAD_DATA_ACTIVITY_TIME", ExpressionFormats.ADD_LONG, 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    AppDataUsageRecord record = (AppDataUsageRecord)signal;
                    // Only records that have data activity and a positive downloaded volume
                    // contribute their span. All others return null.
                    if(record.hasDataActivity() && record.getDownloadedVolume() > 0L) {
                        return new ArrayList(1) {
                            {
                                // This is the same object as record, cast again inside the
                                // anonymous list initializer.
                                AppDataUsageRecord activeRecord = (AppDataUsageRecord)signal;
                                this.add(activeRecord.getEndDate() - activeRecord.getBeginDate());
                            }
                        };
                    }
                }

                return null;
            }
        };

        uploadActivityTime = new EventTypeBase("UPLOAD_DATA_ACTIVITY_TIME", ExpressionFormats.ADD_LONG, 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    AppDataUsageRecord record = (AppDataUsageRecord)signal;
                    // Mirrors the download check, but requires a positive uploaded volume.
                    if(record.hasDataActivity() && record.getUploadedVolume() > 0L) {
                        return new ArrayList(1) {
                            {
                                AppDataUsageRecord activeRecord = (AppDataUsageRecord)signal;
                                this.add(activeRecord.getEndDate() - activeRecord.getBeginDate());
                            }
                        };
                    }
                }

                return null;
            }
        };

        parsingMethod = new EventTypeBase("PARSING_METHOD", ExpressionFormats.LONG_VALUE, 0L) {
            @Override
            public List collect(SignalInput signal) {
                if(signal instanceof AppDataUsageRecord) {
                    return new ArrayList(1) {
                        {
                            // The record's parsing method is widened to long and stored under
                            // LONG_VALUE.
                            this.add(((long)((AppDataUsageRecord)signal).getParsingMethod()));
                        }
                    };
                }

                return null;
            }
        };
    }
}
