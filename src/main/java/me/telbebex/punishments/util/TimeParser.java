/*
 * Converts between duration strings such as "1d2h" and milliseconds, and renders milliseconds as
 * readable text. The unit constants are in seconds: a month counts as 30 days and a year as 365.
 */
package me.telbebex.punishments.util;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class TimeParser {

    private static final long
            MINUTE = 60,
            HOUR   = 3600,
            DAY    = 86400,
            WEEK   = 604800,
            MONTH  = 2592000,
            YEAR   = 31536000;

    private TimeParser() {}

    /**
     * Parses a duration such as "1d2h" into milliseconds.
     *
     * @param from the duration string
     * @return the duration in milliseconds, or 0 if numbers and units don't match up
     */
    public static long toMillis(String from) {
        // Splitting on digits leaves the unit letters, and filtering drops the empty leading
        // piece: "1d2h" gives [d, h] and "10m" gives [m].
        List<String> letters = Arrays.stream(from.split("\\d")).filter(string -> !string.isEmpty()).collect(Collectors.toList());
        // Splitting on non-digits leaves the numbers, and Java drops trailing empty pieces, so
        // "1d2h" gives [1, 2].
        List<String> values = Arrays.asList(from.split("\\D"));
        // A count mismatch, as with "d1" giving one letter but ["", "1"], returns 0.
        if (letters.size() != values.size()) {
            return 0;
        }
        long out = 0;
        for (int i = 0; i < letters.size(); i++) {
            long value = Long.parseLong(values.get(i));
            // An unrecognized unit such as "x" adds nothing, and "M" is months while "m" is
            // minutes.
            switch(letters.get(i)) {
                case "s":
                    out += value;
                    break;
                case "m":
                    out += (MINUTE * value);
                    break;
                case "h":
                    out += (HOUR * value);
                    break;
                case "d":
                    out += (DAY * value);
                    break;
                case "w":
                    out += (WEEK * value);
                    break;
                case "M":
                    out += (MONTH * value);
                    break;
                case "y":
                    out += (YEAR * value);
                    break;
            }
        }
        // Converted to milliseconds. "1d2h" is 93600 seconds, giving 93600000.
        return out * 1000;
    }

    public static String format(Time time) {
        return format(time.getCurrentTime());
    }

    // Takes milliseconds despite the parameter name
    public static String format(long seconds) {
        String out = "";
        // Truncates to whole seconds, so 999 ms formats as "0 seconds".
        seconds /= 1000;
        boolean hasPrev = false;
        // Units are taken largest first, each leaving only the remainder: 3723000 ms gives "1 hour
        // 2 minutes and 3 seconds".
        if (seconds >= YEAR) {
            hasPrev = true;
            int holder = (int) (seconds / YEAR);
            // Plural only when the count exceeds 1. The trailing space separates the next unit and
            // is trimmed at the end.
            out += holder + (holder > 1 ? " years " : " year ");
            seconds -= (holder * YEAR);
        }
        if (seconds >= MONTH) {
            hasPrev = true;
            int holder = (int) (seconds / MONTH);
            out += holder + (holder > 1 ? " months " : " month ");
            seconds -= (holder * MONTH);
        }
        if (seconds >= WEEK) {
            hasPrev = true;
            int holder = (int) (seconds / WEEK);
            out += holder + (holder > 1 ? " weeks " : " week ");
            seconds -= (holder * WEEK);
        }
        if (seconds >= DAY) {
            hasPrev = true;
            int holder = (int) (seconds / DAY);
            out += holder + (holder > 1 ? " days " : " day ");
            seconds -= (holder * DAY);
        }
        if (seconds >= HOUR) {
            hasPrev = true;
            int holder = (int) (seconds / HOUR);
            out += holder + (holder > 1 ? " hours " : " hour ");
            seconds -= (holder * HOUR);
        }
        if (seconds >= MINUTE) {
            hasPrev = true;
            int holder = (int) (seconds / MINUTE);
            out += holder + (holder > 1 ? " minutes " : " minute ");
            seconds -= (holder * MINUTE);
        }
        if (seconds > 0) {
            // "and" appears only when a larger unit came before, so 5000 ms gives just "5
            // seconds".
            if (hasPrev) {
                out += "and ";
            }
            out += seconds + (seconds > 1 ? " seconds" : " second");
            hasPrev = true;
        }

        // Reached for zero or negative input, since no branch above matches.
        if (!hasPrev) {
            return "0 seconds";
        }

        return out.trim();
    }

}
