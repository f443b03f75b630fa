/*
 * Parses and formats dates for profiles, messages and countdowns, building a new US-locale
 * SimpleDateFormat on every call so no formatter is shared. Server timestamps use the DB pattern
 * with milliseconds and zone offset, while profile and birthday dates use year-month-day. The
 * parsing methods catch the parse failure, print its stack trace and fall back to null, 0 or an
 * empty string instead of throwing, so callers must check the result. The message labels compare a
 * parsed date with the current clock through isToday and inThisYear.
 */
package com.rentefen.beat2beatapp.utils;

import android.content.Context;
import android.text.format.Time;

import androidx.annotation.Nullable;

import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final long APP_RATE_DIALOG_INTERVAL = 432000;
    public static final String DAY_MONTH_YEAR_WITH_DOTS = "dd.MM.yyyy";
    private static final String PROFILE_DATE_FORMAT = "yyyy-MM-dd";
    private static final String USER_BIRTHDAY_PATTERN = "yyyy-MM-dd";
    private static final String DB_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String DAY_MONTH = "dd MMM";
    private static final String HOURS_AND_MINUTES = "HH:mm";

    private DateUtils() {
    }

    @Nullable
    public static Date getDateForProfile(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(PROFILE_DATE_FORMAT, Locale.US);
        Date formattedDate = null;
        try {
            formattedDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Whole years between the parsed date and today. Any exception is caught here, not only
     * ParseException, so a string that fails to parse gives an age of 0.
     */
    public static int getAge(String dobString) {

        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(PROFILE_DATE_FORMAT, Locale.US);

        try {
            date = sdf.parse(dobString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (date == null) {
            return 0;
        }

        Calendar now = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.setTime(date);
        dob.set(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DAY_OF_MONTH));
        int year1 = now.get(Calendar.YEAR);
        int year2 = dob.get(Calendar.YEAR);
        int age = year1 - year2;
        // Month is zero-based and is scaled by 100 so one integer comparison orders month first
        // and then day: March 5 becomes 2*100+5 = 205, which is below April 1 at 301.
        int nowMonthDay = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
        int birthMonthDay = dob.get(Calendar.MONTH) * 100 + dob.get(Calendar.DAY_OF_MONTH);
        // The birthday has not come yet this year when today's month and day come before the
        // birth month and day. For example, birth date July 19 and today May 30 give the year
        // difference minus one.
        if (nowMonthDay < birthMonthDay) {
            age--;
        }
        return age;
    }

    /**
     * Turns year-month-day text into dotted day.month.year, so 1990-07-19 becomes 19.07.1990; null
     * or unparseable input gives an empty string.
     */
    public static String getFormattedBirthDay(String birthDate) {
        if (birthDate == null) {
            return "";
        }

        Date date = null;
        SimpleDateFormat outSdf = new SimpleDateFormat(USER_BIRTHDAY_PATTERN, Locale.US);
        try {
            date = outSdf.parse(birthDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) return "";
        SimpleDateFormat correctFormatSdf = new SimpleDateFormat(DAY_MONTH_YEAR_WITH_DOTS, Locale.US);

        return correctFormatSdf.format(date);
    }

    public static Date parseDate(String date, String pattern)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year, and such input returns null.
        formatter.setLenient(false);
        Date parsedDate = null;
        try {
            parsedDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    public static Date getNextLikeUpdateTime(long time, Date currentDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        // Shifts currentDate forward by time milliseconds through Calendar.add.
        c.add(Calendar.MILLISECOND, (int) time);
        return c.getTime();
    }

    /**
     * Builds a countdown from now until lastDate in the coarsest unit that is nonzero; a null or
     * past lastDate gives an empty string.
     */
    public static String getRemainingTime(Context context, Date lastDate, String remainingString) {
        if (lastDate == null) {
            return "";
        }
        Date now = new Date();
        long difference = lastDate.getTime() - now.getTime();
        if (difference < 0) {
            return "";
        }
        long days = difference / (1000 * 60 * 60 * 24);
        long hours = (difference % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (difference % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (difference % (1000 * 60)) / (1000);

        // Days fold into hours, so the label never shows days. For a difference of 90061000 ms,
        // days, hours, minutes and seconds are each 1, totalHours is 25, and the hours-minutes
        // string receives 25 and 1.
        long totalHours = hours + days * 24;

        StringBuilder builder = new StringBuilder();
        if (totalHours > 0) {
            builder.append(String.format(context.getString(R.string.hours_minutes), totalHours, minutes));
        } else if (minutes > 0) {
            builder.append(String.format(context.getString(R.string.minutes_seconds), minutes, seconds));
        } else {
            builder.append(String.format(context.getString(R.string.seconds), seconds));
        }
        // remainingString must not be null; when it is non-empty it is appended after a single
        // space.
        if (!remainingString.isEmpty()) {
            builder.append(" ");
            builder.append(remainingString);
        }
        return builder.toString();
    }

    @Nullable
    public static Date getDateFromServer(String date) {
        SimpleDateFormat dbSdf = new SimpleDateFormat(DB_DATE_PATTERN, Locale.US);
        Date conDate = null;
        try {
            conDate = dbSdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return conDate;
    }

    /**
     * With isFromMessageAdapter, a message from today shows hours and minutes and an older one
     * shows day and short month name. Otherwise hours and minutes are shown whatever the date.
     */
    public static String parseMessageTime(String date, boolean isFromMessageAdapter) {
        SimpleDateFormat dbSdf = new SimpleDateFormat(DB_DATE_PATTERN, Locale.US);
        String conDate = "";
        Date messageDate;
        try {
            messageDate = dbSdf.parse(date);

            SimpleDateFormat outSdf;
            if (isFromMessageAdapter) {
                Calendar date1 = Calendar.getInstance(); // current date
                date1.setTime(new Date());
                Calendar date2 = Calendar.getInstance();
                date2.setTime(messageDate);
                // The year must match as well, because day of year alone repeats every year.
                boolean sameDay = date2.get(Calendar.DAY_OF_YEAR) == date1.get(Calendar.DAY_OF_YEAR) &&
                        date2.get(Calendar.YEAR) == date1.get(Calendar.YEAR);
                outSdf = new SimpleDateFormat(sameDay ? HOURS_AND_MINUTES : DAY_MONTH, Locale.US);
            } else {
                outSdf = new SimpleDateFormat(HOURS_AND_MINUTES, Locale.US);
            }
            conDate = outSdf.format(messageDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return conDate;
    }

    public static String createDateString(Date date) {
        SimpleDateFormat dbSdf = new SimpleDateFormat(DB_DATE_PATTERN, Locale.US);
        // Writes the date in the same server pattern that getDateFromServer reads, with the offset
        // of the default time zone.
        return dbSdf.format(date);
    }

    @Nullable
    public static Date parseMessageDate(String date) {
        SimpleDateFormat dbSdf = new SimpleDateFormat(DB_DATE_PATTERN, Locale.US);
        Date conDate = null;
        try {
            conDate = dbSdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return conDate;
    }

    public static String getDay(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DB_DATE_PATTERN, Locale.US);
        Date res;
        try {
            res = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat ssdf = new SimpleDateFormat(DAY_MONTH_YEAR_WITH_DOTS, Locale.US);
        return ssdf.format(res);
    }

    /**
     * isServer says which pattern the input uses. The label is the today string, then day with
     * full month name for the current year, then day, month and year for any other year.
     */
    public static String getDateForMessageBlock(String date, boolean isServer) {
        SimpleDateFormat outSdf = new SimpleDateFormat((isServer) ? DB_DATE_PATTERN : DAY_MONTH_YEAR_WITH_DOTS, Locale.US);
        Date messageDate;
        try {
            messageDate = outSdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        if (isToday(messageDate)) {
            return BeatApp.instance().getString(R.string.today);
        }
        if (inThisYear(messageDate)) {
            SimpleDateFormat format = new SimpleDateFormat("dd MMMM", Locale.US);
            return format.format(messageDate);
        } else {
            SimpleDateFormat f = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
            return f.format(messageDate);
        }
    }

    public static String getDate(String dateString) {
        Date conDate = null;
        SimpleDateFormat dbSdf = new SimpleDateFormat(DB_DATE_PATTERN, Locale.US);
        try {
            conDate = dbSdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat correctFormatSdf = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        return correctFormatSdf.format(conDate);
    }

    /**
     * Compares calendar year, month and day of the timestamp with now, both read through one Time
     * object in the default time zone.
     */
    public static boolean isToday(Date timestamp) {
        Time time = new Time();
        time.set(timestamp.getTime());

        int thenYear = time.year;
        int thenMonth = time.month;
        int thenMonthDay = time.monthDay;

        // The Time object is reset to now only after the timestamp's fields are copied out, so
        // these steps must stay in this order.
        time.set(System.currentTimeMillis());
        return (thenYear == time.year) && (thenMonth == time.month) && (thenMonthDay == time.monthDay);
    }

    public static boolean inThisYear(Date timestamp) {
        Time time = new Time();
        time.set(timestamp.getTime());

        int thenYear = time.year;

        time.set(System.currentTimeMillis());
        return (thenYear == time.year);
    }

    public static String getFakeTime() {
        long milliseconds;
        milliseconds = System.currentTimeMillis();
        Date date = new Date(milliseconds);
        SimpleDateFormat dateFormat = new SimpleDateFormat(HOURS_AND_MINUTES, Locale.US);
        // Current wall-clock time as hours and minutes, for example 09:05.
        return dateFormat.format(date);
    }
}
