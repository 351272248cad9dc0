/*
 * Formats byte counts and reads storage space for display. convertToStringRepresentation picks a
 * 1024-based unit up to TB with one decimal, while formatSize divides down to whole KB or MB and
 * inserts commas. The storage getters multiply StatFs block counts by block size, and st looks up
 * a string resource through the application context.
 */
package com.ralnevex.rar;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class StringUtils {
    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;

    /**
     * Groups digits with spaces and keeps up to two decimals: 1234567 gives "1 234 567".
     */
    public static String spaceFormat(long space) {
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
        dfs.setGroupingSeparator(' ');
        DecimalFormat decimal = new DecimalFormat("###,###.##", dfs);
        return decimal.format(space);
    }

    public static String st(int strId) {
        return ApplicationLoader.applicationContext.getResources().getString(strId);
    }

    /**
     * Keeps the last width characters behind an ellipsis, so the result is width + 1 long:
     * ("abcdef", 3) gives "…def".
     */
    public static String truncate(String text, int width) {
        if (text.length() <= width)
            return text;
        return "\u2026" + text.substring(text.length() - width);
    }

    /**
     * Uses the largest divider not above value: 1536 gives "1.5 KB" and 512 gives "512 B"; values
     * below 1 give an empty string.
     */
    public static String convertToStringRepresentation(final long value) {
        final long[] dividers = new long[]{T, G, M, K, 1};
        final String[] units = new String[]{"TB", "GB", "MB", "KB", "B"};
        if (value < 1)
            return "";
        String result = null;
        for (int i = 0; i < dividers.length; i++) {
            final long divider = dividers[i];
            if (value >= divider) {
                result = format(value, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(final long value, final long divider, final String unit) {
        double result =
                divider > 1 ? (double) value / divider : value;
        return new DecimalFormat("#,##0.#").format(result) + " " + unit;
    }

    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Available bytes are available blocks times block size, computed with the long variants
        // of StatFs.
        return formatSize(availableBlocks * blockSize);
    }

    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }

    public static long getAvailableExternalMemorySize() {
        // Without mounted external storage this reports 0, while getTotalExternalMemorySize
        // returns "error" instead.
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return availableBlocks * blockSize;
        } else {
            return 0;
        }
    }

    public static String getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            return formatSize(totalBlocks * blockSize);
        } else {
            return "error";
        }
    }

    /**
     * Integer division truncates and stops at MB: 1536 gives "1KB" and 3 GiB gives "3,072MB";
     * below 1024 no suffix is added.
     */
    public static String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Commas are inserted from the right every three digits, so "3072" becomes "3,072".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }
}
