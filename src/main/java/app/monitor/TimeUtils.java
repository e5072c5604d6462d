/*
 * Provides static helpers that round epoch-millisecond times, split ranges into fixed steps or
 * calendar days, count day changes and format dates. The splitters build on floorToMultiple,
 * nextMultiple and countDaysBetween. The calendar methods use the default time zone.
 */
package app.monitor;

import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class TimeUtils
{
  public static long floorToHour(long time)
  {
    return time / 3600000L * 3600000L;
  }
  
  /**
   * Integer division truncates toward zero, so 17 with step 5 gives 15. A zero step throws
   * ArithmeticException.
   */
  public static long floorToMultiple(long value, long step)
  {
    return value / step * step;
  }
  
  public static String formatMillis(long time, Locale locale)
  {
    return formatDate(new Date(time), locale);
  }
  
  public static String formatDate(Date date, Locale locale)
  {
    return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", locale).format(date);
  }
  
  /**
   * Cuts the range at multiples of step. For example, start 3, end 12 and step 5 give (3,5),
   * (5,10) and (10,12). The list is empty when start is not below end.
   */
  public static List<TimeInterval> splitIntoIntervals(long start, long end, long step)
  {
    List<TimeInterval> intervals = new ArrayList<>();
    while (start < end)
    {
      intervals.add(new TimeInterval(Math.max(start, floorToMultiple(start, step)), Math.min(nextMultiple(start, step), end)));
      start = nextMultiple(start, step);
    }
    return intervals;
  }
  
  /**
   * Counts calendar day changes rather than 24-hour periods, so 23:00 to 01:00 the next day gives
   * 1. A start after end returns 0.
   */
  public static int countDaysBetween(long start, long end)
  {
    if (start > end) {
      return 0;
    }
    Calendar calendar = Calendar.getInstance();
    Calendar otherCalendar = Calendar.getInstance();
    calendar.setTimeInMillis(start);
    otherCalendar.setTimeInMillis(end);
    if (calendar.get(1) == otherCalendar.get(1)) {
      return Math.abs(calendar.get(6) - otherCalendar.get(6));
    }
    Calendar laterCalendar;
    if (otherCalendar.get(1) > calendar.get(1))
    {
      laterCalendar = otherCalendar;
      otherCalendar = calendar;
      calendar = laterCalendar;
    }
    else
    {
      laterCalendar = calendar;
    }
    int dayOfYear = calendar.get(6);
    int days = 0;
    // Add the length of every year between the earlier and the later date
    while (laterCalendar.get(1) > otherCalendar.get(1))
    {
      laterCalendar.add(1, -1);
      days += laterCalendar.getActualMaximum(6);
    }
    // Example: 31 December of a 365-day year (day 365) to 1 January (day 1) adds 365 in the loop,
    // giving 365 - 365 + 1 = 1.
    return days - otherCalendar.get(6) + dayOfYear;
  }
  
  public static long startOfDay(long time)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    calendar.set(11, 0);
    calendar.set(12, 0);
    calendar.set(13, 0);
    calendar.set(14, 0);
    return calendar.getTimeInMillis();
  }
  
  public static String formatIso8601Utc(long time, Locale locale)
  {
    TimeZone timeZone = TimeZone.getTimeZone("UTC");
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000ZZZZZ", locale);
    format.setTimeZone(timeZone);
    return format.format(new Date(time));
  }
  
  /**
   * For a positive step the result is always above value, so 10 with step 5 gives 15, not 10.
   */
  public static long nextMultiple(long value, long step)
  {
    return (value / step + 1L) * step;
  }
  
  /**
   * Returns one pair per calendar day touched. Monday 15:00 to Wednesday 09:00 gives three pairs:
   * Monday 15:00 to Tuesday midnight, Tuesday midnight to Wednesday midnight, and Wednesday
   * midnight to 09:00.
   */
  public static long[][] splitByDay(long start, long end)
  {
    int dayCount = countDaysBetween(start, end);
    long[][] ranges = (long[][])Array.newInstance(Long.TYPE, new int[] { dayCount + 1, 2 });
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(start);
    calendar.set(12, 0);
    calendar.set(13, 0);
    calendar.set(11, 0);
    int i = 0;
    while (i <= dayCount)
    {
      ranges[i][0] = start;
      if (i == dayCount)
      {
        ranges[i][1] = end;
      }
      else
      {
        calendar.add(5, 1);
        ranges[i][1] = calendar.getTimeInMillis();
        start = calendar.getTimeInMillis();
      }
      i += 1;
    }
    return ranges;
  }
}
