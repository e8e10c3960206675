/*
 * Builds file names that end in a 14-character yyyyMMddHHmmss timestamp and slices those fields
 * back out. timestampedFileName writes the suffix from the current clock. getIdBase, getIdSuffix
 * and the six field getters treat the last 14 characters of a name as that timestamp, measuring
 * offsets from the length of the base. buildNameFromId puts the six fields after a new prefix. No
 * getter checks that the suffix is really digits, and a name shorter than 14 characters makes
 * substring throw StringIndexOutOfBoundsException.
 */
package tormemex.corp.scd.capture;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Calendar;

public final class FileNameUtil {

    /**
     * Left-pads a one-character number with '0', so month 3 becomes "03" while "12" is kept. Here
     * char plus String is string concatenation, not arithmetic.
     */
    private final String padTwoDigits(String value) {
        return value.length() == 1 ? '0' + value : value;
    }

    // Returns File.separator + fileName + the current time as yyyyMMddHHmmss.
    public final String timestampedFileName(String fileName) {

        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the +1.
        int calMonth = calendar.get(Calendar.MONTH) + 1;
        int calDay = calendar.get(Calendar.DAY_OF_MONTH);
        int calHour = calendar.get(Calendar.HOUR_OF_DAY);
        int calMinute = calendar.get(Calendar.MINUTE);
        int calSecond = calendar.get(Calendar.SECOND);

        // The year is not padded, so the suffix stays 14 characters only for four-digit years.
        String yearYYYY = String.valueOf(calendar.get(Calendar.YEAR));
        String monthMM = padTwoDigits(String.valueOf(calMonth));
        String dayDD = padTwoDigits(String.valueOf(calDay));
        String hourHH = padTwoDigits(String.valueOf(calHour));
        String minuteMM = padTwoDigits(String.valueOf(calMinute));
        String secondSS = padTwoDigits(String.valueOf(calSecond));

        StringBuilder sb = new StringBuilder();
        sb.append(File.separator);
        sb.append(fileName);
        sb.append(yearYYYY);
        sb.append(monthMM);
        sb.append(dayDD);
        sb.append(hourHH);
        sb.append(minuteMM);
        sb.append(secondSS);

        return sb.toString();
    }

    /**
     * Copies idName's timestamp onto a new prefix: idName "img" followed by 14 digits and newName
     * "newDoc" give "newDoc" followed by the same 14 digits, the same result as newName plus
     * getIdSuffix(idName).
     */
    public final String buildNameFromId(String idName, String newName) {
        Intrinsics.checkParameterIsNotNull(idName, "idName");
        Intrinsics.checkParameterIsNotNull(newName, "newName");
        StringBuilder sb = new StringBuilder();
        sb.append(newName);
        sb.append(getYear(idName));
        sb.append(getMonth(idName));
        sb.append(getDay(idName));
        sb.append(getHour(idName));
        sb.append(getMinute(idName));
        sb.append(getSecond(idName));
        return sb.toString();

    }

    /**
     * Offsets within the suffix are year 0-4, month 4-6, day 6-8, hour 8-10, minute 10-12 and
     * second 12-14; each getter recomputes getIdBase for both ends.
     */
    public final String getDay(String idName) {

        Intrinsics.checkParameterIsNotNull(idName, "idName");
        String slice = idName
        .substring(getIdBase(idName).length() + 6, getIdBase(idName).length() + 8);
        Intrinsics.checkExpressionValueIsNotNull(slice, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        return slice;
    }

    public final String getHour(String idName) {

        Intrinsics.checkParameterIsNotNull(idName, "idName");
        String slice = idName
        .substring(getIdBase(idName).length() + 8, getIdBase(idName).length() + 10);
        Intrinsics.checkExpressionValueIsNotNull(slice, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        return slice;
    }

    public final String getMinute(String idName) {

        Intrinsics.checkParameterIsNotNull(idName, "idName");
        String slice = idName
        .substring(getIdBase(idName).length() + 10, getIdBase(idName).length() + 12);
        Intrinsics.checkExpressionValueIsNotNull(slice, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        return slice;
    }

    public final String getMonth(String idName) {

        Intrinsics.checkParameterIsNotNull(idName, "idName");
        String slice = idName
        .substring(getIdBase(idName).length() + 4, getIdBase(idName).length() + 6);
        Intrinsics.checkExpressionValueIsNotNull(slice, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        return slice;
    }

    // idName without its last 14 characters.
    public final String getIdBase(String idName) {
        Intrinsics.checkParameterIsNotNull(idName, "idName");
        // A name of exactly 14 characters gives an empty base; a shorter one gives a negative end
        // index and throws.
        String base = idName
        .substring(0, idName.length() - 14);
        Intrinsics.checkExpressionValueIsNotNull(base, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        return base;
    }

    // The last 14 characters of idName.
    public final String getIdSuffix(String idName) {
        Intrinsics.checkParameterIsNotNull(idName, "idName");

        String suffix =
        idName
        .substring(getIdBase(idName).length(), idName.length());

        Intrinsics.checkExpressionValueIsNotNull(suffix, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        return suffix;
    }

    public final String getSecond(String idName) {
        Intrinsics.checkParameterIsNotNull(idName, "idName");

        // Reads to the end of the string instead of to base length + 14, which is the same
        // position because the suffix is exactly 14 characters.
        String tail = idName
        .substring(getIdBase(idName).length()+12, idName.length());

        Intrinsics.checkExpressionValueIsNotNull(tail, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        return tail;
    }

    public final String getYear(String idName) {
        Intrinsics.checkParameterIsNotNull(idName, "idName");

        String head = idName
        .substring(getIdBase(idName).length(), getIdBase(idName).length()+4);

        Intrinsics.checkExpressionValueIsNotNull(head, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        return head;
    }
}
