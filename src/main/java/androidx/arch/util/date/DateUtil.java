package androidx.arch.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for file rows and properties.
 */
public final class DateUtil {
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

    private DateUtil() {
    }

    /**
     * The time in milliseconds as "yyyy-MM-dd HH:mm" in the default time zone.
     */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(new Date(timeMillis));
    }
}
