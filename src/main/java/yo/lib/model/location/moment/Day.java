/*
 * Keeps the month and day of month from a Calendar and answers seasonal questions from them.
 * Months use Calendar's zero-based constants. NEW_YEAR spans 25 December through 10 January, so 5
 * January is true and 11 January false. Any unknown code gives false. Before setCalendar both
 * fields are 0, which reads as January, so NEW_YEAR and isWinter are already true.
 */
package yo.lib.model.location.moment;

import java.util.Calendar;

/** The calendar day of the moment and its notable dates. */
public class Day {
    public static final int NEW_YEAR = 1, VALENTINE = 2, HALLOWEEN = 3;
    private int myMonth, myDate;

    public void setCalendar(Calendar c) {
        myMonth = c.get(Calendar.MONTH);
        myDate = c.get(Calendar.DAY_OF_MONTH);
    }

    public boolean isNotableDate(int code) {
        if (code == NEW_YEAR) return myMonth == Calendar.DECEMBER && myDate >= 25 || myMonth == Calendar.JANUARY && myDate <= 10;
        if (code == VALENTINE) return myMonth == Calendar.FEBRUARY && myDate == 14;
        if (code == HALLOWEEN) return myMonth == Calendar.OCTOBER && myDate == 31;
        return false;
    }

    public boolean isWinter() {
        return myMonth == Calendar.DECEMBER || myMonth <= Calendar.FEBRUARY;
    }
}
