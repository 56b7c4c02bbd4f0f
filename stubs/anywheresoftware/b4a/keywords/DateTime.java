// Stand-in for the B4A runtime's DateTime keyword: ticks are milliseconds since 1970.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
    public static final long TicksPerSecond = 1000;
    public static final long TicksPerMinute = 60 * TicksPerSecond;
    public static final long TicksPerHour = 60 * TicksPerMinute;
    public static final long TicksPerDay = 24 * TicksPerHour;
    private String dateFormat = "MM/dd/yyyy";
    private String timeFormat = "HH:mm:ss";

    public long getNow() {
        return System.currentTimeMillis();
    }

    public String Date(long ticks) {
        return new SimpleDateFormat(dateFormat, java.util.Locale.US).format(new Date(ticks));
    }

    public String Time(long ticks) {
        return new SimpleDateFormat(timeFormat, java.util.Locale.US).format(new Date(ticks));
    }

    public long DateParse(String date) throws ParseException {
        return new SimpleDateFormat(dateFormat, java.util.Locale.US).parse(date).getTime();
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String format) {
        dateFormat = format;
    }

    public void setTimeFormat(String format) {
        timeFormat = format;
    }
}
