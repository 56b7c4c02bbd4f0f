// Stand-in for the B4A runtime's DateTime keyword: ticks are milliseconds since 1970.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
    /**
     * Fixed here, while B4A's DateTime.DateFormat can change it.
     */
    private String dateFormat = "MM/dd/yyyy";

    public long getNow() {
        return System.currentTimeMillis();
    }

    public String Date(long ticks) {
        return new SimpleDateFormat(dateFormat, java.util.Locale.US).format(new Date(ticks));
    }

    public long DateParse(String date) throws ParseException {
        return new SimpleDateFormat(dateFormat, java.util.Locale.US).parse(date).getTime();
    }
}
