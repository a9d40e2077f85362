/*
 * Turns a creation date into a short label by comparing its calendar fields with the current time.
 * The month-and-year string decides which branch runs. Within the same month, the day, hour and
 * minute fields give a minutes-ago or hours-ago text, and a date on the previous day uses the
 * elapsed milliseconds. Older dates fall back to the day, the English month name and the time,
 * with the year added when it differs.
 */
package solmenia.app.translatez.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalculateTimeUtils {

    /**
     * Maps a zero-based Calendar.MONTH value to its English name; anything outside 0 to 11 gives
     * an empty string.
     */
    private static String monthName(int month) {
        String monthName = "";
        switch (month + 1) {
            case 1:
                monthName = "January";
                break;
            case 2:
                monthName = "February";
                break;
            case 3:
                monthName = "March";
                break;
            case 4:
                monthName = "April";
                break;
            case 5:
                monthName = "May";
                break;
            case 6:
                monthName = "June";
                break;
            case 7:
                monthName = "July";
                break;
            case 8:
                monthName = "August";
                break;
            case 9:
                monthName = "September";
                break;
            case 10:
                monthName = "October";
                break;
            case 11:
                monthName = "November";
                break;
            case 12:
                monthName = "December";
                break;
        }
        return monthName;
    }

    public static String formatRelativeTime(Date created) {
        Date now = new Date();
        // This formatter and the Calendar instances below use the default locale and time zone.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yyyy");
        String createdMonth = monthFormat.format(created);
        String currentMonth = monthFormat.format(now);
        StringBuilder relativeTime = new StringBuilder();
        Calendar createdCalendar = Calendar.getInstance();
        createdCalendar.setTime(created);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);
        int ryear = createdCalendar.get(Calendar.YEAR);
        int nyear = nowCalendar.get(Calendar.YEAR);
        int rmonth = createdCalendar.get(Calendar.MONTH);
        int rday = createdCalendar.get(Calendar.DAY_OF_MONTH);
        int nday = nowCalendar.get(Calendar.DAY_OF_MONTH);
        int rhour = createdCalendar.get(Calendar.HOUR_OF_DAY);
        int nhour = nowCalendar.get(Calendar.HOUR_OF_DAY);
        int rminute = createdCalendar.get(Calendar.MINUTE);
        int nminute = nowCalendar.get(Calendar.MINUTE);
        if (createdMonth.equals(currentMonth)) {
            if (nday == rday) {
                if (nhour == rhour) {
                    // Only the minute fields are compared: created at 10:50 and now 10:52 gives "2
                    // minutes ago", while a zero or negative difference gives the seconds text.
                    int minutesAgo = nminute - rminute;
                    if (minutesAgo < 1) {
                        relativeTime.append("Few seconds ago");
                    } else {
                        relativeTime.append(String.valueOf(minutesAgo));
                        relativeTime.append(" minutes ago");
                    }
                } else {
                    // Hour fields are subtracted as they stand, so 9:59 to 10:01 reads "1 hours
                    // ago".
                    int hoursAgo = nhour - rhour;
                    relativeTime.append(String.valueOf(hoursAgo));
                    relativeTime.append(" hours ago");
                }
            } else {
                if (nday - rday == 1) {
                    long diff = now.getTime() - created.getTime();
                    long diffMinutes = diff / (60 * 1000);
                    // The integer division runs before the float store, so 150 minutes gives 2
                    // hours, 30 minutes gives 0 and takes the minutes text, and 1440 or more gives
                    // the Yesterday text.
                    float diffHours = diffMinutes / 60;
                    if (diffHours == 0) {
                        relativeTime.append(String.format("%02d minutes ago", (int) diffMinutes));
                    } else if (diffHours < 24) {
                        relativeTime.append(String.format("%02d hours ago", (int) diffHours));
                    } else {
                        relativeTime.append(String.format("Yesterday at %02d:%02d", rhour, rminute));
                    }
                } else {
                    // Two or more days earlier in the same month, for example "03 May at 09:05".
                    relativeTime.append(String.format("%02d %s at %02d:%02d", rday, monthName(rmonth), rhour, rminute));
                }
            }
        } else {
            if (nyear == ryear) {
                relativeTime.append(String.format("%02d %s at %02d:%02d", rday, monthName(rmonth), rhour, rminute));
            } else {
                // A different year is added as a plain number between the month name and the time.
                relativeTime.append(String.format("%02d %s %s at %02d:%02d", rday, monthName(rmonth), ryear, rhour, rminute));
            }
        }
        return relativeTime.toString();
    }
}
