/*
 * Turns sample ranges into a list of distinct periods keyed by start and end time. The list keeps
 * the order in which each pair first appears and skips null entries. Period's equals and hashCode
 * both use only the two timestamps, so ranges with the same bounds collapse into one. For example,
 * ranges [0,3600000], [0,3600000] and [3600000,7200000] yield two periods.
 */
package app.statistics;

import java.util.ArrayList;

import app.monitor.SampleStore;

class PeriodBuilder {

  private Period toPeriod(SampleStore.Range range) {
    long start = range.getStart();
    long end = range.getEnd();

    return new Period(start, end);
  }


  ArrayList detectPeriods(ArrayList ranges) {
    ArrayList buckets = new ArrayList();

    for (Object mapped : ranges) {
      SampleStore.Range range = (SampleStore.Range) mapped;

      if (range == null) {
        continue;
      }

      Period bucket = toPeriod(range);
      // contains relies on Period.equals, which makes the loop quadratic in the number of ranges.
      if (!buckets.contains(bucket)) {
        buckets.add(bucket);
      }
    }

    return buckets;
  }


  static class Period {
    private final long startInMillis;
    private final long endInMillis;


    public Period(long startInMillis, long endInMillis) {
      this.startInMillis = startInMillis;
      this.endInMillis = endInMillis;
    }


    long getEndInMillis() {
      return endInMillis;
    }


    long getStartInMillis() {
      return startInMillis;
    }


    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      // The exact class check means an instance of a subclass never equals a Period.
      if (o == null || getClass() != o.getClass()) return false;

      Period bucket = (Period) o;

      return startInMillis == bucket.startInMillis && endInMillis == bucket.endInMillis;
    }


    @Override
    public int hashCode() {
      // Each long is folded by XOR of its high and low 32 bits, the same scheme as Long.hashCode,
      // and the two results are combined with the usual 31 multiplier.
      int result = (int) (startInMillis ^ (startInMillis >>> 32));
      result = 31 * result + (int) (endInMillis ^ (endInMillis >>> 32));
      return result;
    }


    @Override
    public String toString() {
      return "Period{" +
          "startInMillis=" + startInMillis +
          ", endInMillis=" + endInMillis +
          '}';
    }
  }
}
