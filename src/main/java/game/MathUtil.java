/*
 * Static helpers for the game: number and time formatting for display, a reseeded random source,
 * bit and geometry tests, and drawing of rounded boxes plus a left-right image flip. Both time
 * formatters read the split produced by splitTime. The static initializer creates the Random
 * through cinitclone. clears tears it down, and nextRandom then fails until cinitclone runs again.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MathUtil {

    /**
     * Each nextRandom call increments this and uses it as the seed. Results therefore depend only
     * on how many calls came before, so the same call order gives the same numbers every run, and
     * clears restarts the sequence.
     */
    private static long seedCounter;
    private static Random random;

    static {
        Static.regClass(1);
        cinitclone();
    }

    /**
     * Groups digits in threes from the right with dots, so 1234567 gives "1.234.567". Values of
     * three digits or fewer come back unchanged.
     */
    public static String groupDigits(long value) {
        String result = "";
        String digits = new StringBuffer().append(value).toString();
        while (digits.length() > 3) {
            if (result.length() == 0) {
                result = digits.substring(digits.length() - 3, digits.length());
            } else {
                result = new StringBuffer().append(digits.substring(digits.length() - 3, digits.length())).append(".").append(result).toString();
            }
            digits = digits.substring(0, digits.length() - 3);
        }
        if (result.length() == 0) {
            return digits;
        } else if (value < 0 && digits.equals("-")) {
            return new StringBuffer().append(digits).append(result).toString();
        } else {
            return new StringBuffer().append(digits).append(".").append(result).toString();
        }
    }

    public static int abs(int value) {
        if (value > 0) {
            return value;
        }
        return -value;
    }

    /**
     * Reseeds before every draw and reduces the first int modulo bound. A bound of zero throws
     * ArithmeticException.
     */
    public static int nextRandom(int bound) {
        seedCounter++;
        random.setSeed(seedCounter);
        return Math.abs(random.nextInt()) % bound;
    }

    /**
     * Keeps at most the first seven characters, so "abcdefghij" becomes "abcdefg".
     */
    public static String truncate(String text, int maxLength) {
        if (text.length() <= 7) {
            return text;
        }
        return text.substring(0, 7);
    }

    /**
     * Bit 0 is the lowest: value 5 with bit 2 gives true, with bit 1 false.
     */
    public static boolean isBitSet(int value, int bit) {
        if (((value >> bit) & 1) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Splits a count of seconds into hours within the day, minutes, seconds and whole days. For
     * example, 3725 gives 1, 2, 5 and 0.
     */
    private static byte[] splitTime(long total) {
        int totalMinutes = (int) (total / 60L);
        int remainingSeconds = (int) (total % 60L);
        int totalHours = totalMinutes / 60;
        int remainingMinutes = totalMinutes % 60;
        int days = totalHours / 24;
        int remainingHours = totalHours % 24;
        byte[] parts = new byte[4];
        parts[0] = (byte) remainingHours;  // hours
        parts[1] = (byte) remainingMinutes; // minutes
        parts[2] = (byte) remainingSeconds; // seconds
        parts[3] = (byte) days;             // days
        return parts;
    }

    /**
     * Pads minutes and seconds to two digits and drops hours and days, so 3725 gives "02:05".
     */
    public static String formatMinutesSeconds(long value) {
        byte[] parts = splitTime(value);
        String result = "";
        if (parts[1] == 0) {
            result = new StringBuffer().append(result).append("00:").toString();
        } else if (parts[1] < 10) {
            result = new StringBuffer().append(result).append("0").append(parts[1]).append(":").toString();
        } else {
            result = new StringBuffer().append(result).append(parts[1]).append(":").toString();
        }
        if (parts[2] == 0) {
            result = new StringBuffer().append(result).append("00").toString();
        } else if (parts[2] < 10) {
            result = new StringBuffer().append(result).append("0").append(parts[2]).toString();
        } else {
            result = new StringBuffer().append(result).append(parts[2]).toString();
        }
        return result;
    }

    /**
     * Whole days are dropped: 3725 gives "01:02:05", while 90000 (one day and one hour) gives
     * "01:00:00".
     */
    public static String formatHoursMinutesSeconds(long value) {
        byte[] parts = splitTime(value);
        String result = "";
        if (parts[0] == 0) {
            result = new StringBuffer().append(result).append("00:").toString();
        } else if (parts[0] < 10) {
            result = new StringBuffer().append(result).append("0").append(parts[0]).append(":").toString();
        } else {
            result = new StringBuffer().append(result).append(parts[0]).append(":").toString();
        }
        if (parts[1] == 0) {
            result = new StringBuffer().append(result).append("00:").toString();
        } else if (parts[1] < 10) {
            result = new StringBuffer().append(result).append("0").append(parts[1]).append(":").toString();
        } else {
            result = new StringBuffer().append(result).append(parts[1]).append(":").toString();
        }
        if (parts[2] == 0) {
            result = new StringBuffer().append(result).append("00").toString();
        } else if (parts[2] < 10) {
            result = new StringBuffer().append(result).append("0").append(parts[2]).toString();
        } else {
            result = new StringBuffer().append(result).append(parts[2]).toString();
        }
        return result;
    }

    /**
     * Outlines the box in the current color and steps each corner in diagonally by one pixel,
     * which rounds it. The translation is undone at the end so the caller's origin is kept.
     */
    public static void drawRoundedFrame(int x, int y, int width, int height, Graphics g) {
        g.translate(x, y);
        g.fillRect(1, 1, 1, 1);
        g.fillRect(2, 0, width - 4, 1);
        g.fillRect(width - 2, 1, 1, 1);
        g.fillRect(0, 2, 1, height - 4);
        g.fillRect(width - 1, 2, 1, height - 4);
        g.fillRect(1, height - 2, 1, 1);
        g.fillRect(width - 2, height - 2, 1, 1);
        g.fillRect(2, height - 1, width - 4, 1);
        g.translate(-x, -y);
    }

    public static void fillRoundedRect(int x, int y, int width, int height, Graphics g) {
        // The fill stops one pixel inside every edge, so the cut corners of the frame drawn next
        // stay unfilled.
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        drawRoundedFrame(x, y, width, height, g);
    }

    /**
     * Swaps each row's pixels end to end; with an odd width the middle column stays put. The
     * result is built with alpha kept.
     */
    public static Image mirror(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int halfWidth = width >> 1;
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        for (int row = 0; row < height; row++) {
            int rowStart = row * width;
            int rowEnd = (rowStart + width) - 1;
            for (int col = 0; col < halfWidth; col++) {
                int temp = pixels[rowStart + col];
                pixels[rowStart + col] = pixels[rowEnd - col];
                pixels[rowEnd - col] = temp;
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * True only when b lies on an axis-aligned segment from a to c, endpoints included. Diagonal
     * segments give false. For example, a=(0,0), b=(0,5), c=(0,10) is true, but b=(0,11) is false.
     */
    public static boolean isPointOnSegment(Point a, Point b, Point c) {
        boolean onVertical = (((a.x == b.x) && (b.x == c.x))
                && (((a.y <= b.y) && (b.y <= c.y)) || ((c.y <= b.y) && (b.y <= a.y)))) ? true : false;
        boolean onHorizontal = (((a.y == b.y) && (b.y == c.y))
                && (((a.x <= b.x) && (b.x <= c.x)) || ((c.x <= b.x) && (b.x <= a.x)))) ? true : false;
        if (!onHorizontal && !onVertical) {
            return false;
        }
        return true;
    }

    // The first places digits of value written with width digits, leading zeros kept: 5 of width 3
    // with places 2 gives "00".
    private static String leadingDigits(long value, int places, int width) {
        String digits = String.valueOf(value);
        while (digits.length() < width) {
            digits = "0" + digits;
        }
        return digits.substring(0, places);
    }

    /**
     * Values of 1000 and up get a unit suffix and two truncated decimals. For example, 1234567
     * gives "1.23M", 1005 gives "1.00k" because 5 pads to "005", and 1999 gives "1.99k" with no
     * rounding. Smaller and negative values print in full.
     */
    public static String formatCompact(long value) {
        if (value >= 1000000000L) {
            int billions = (int) (value / 1000000000L);
            int fraction = (int) (value - billions * 1000000000L);
            return new StringBuffer().append(billions).append(".").append(leadingDigits((long) fraction, 2, 9)).append("G").toString();
        } else if (value >= 1000000L) {
            int millions = (int) (value / 1000000L);
            int fraction = (int) (value - millions * 1000000L);
            return new StringBuffer().append(millions).append(".").append(leadingDigits((long) fraction, 2, 6)).append("M").toString();
        } else if (value >= 1000L) {
            int thousands = (int) (value / 1000L);
            int fraction = (int) (value - thousands * 1000L);
            return new StringBuffer().append(thousands).append(".").append(leadingDigits((long) fraction, 2, 3)).append("k").toString();
        } else {
            return String.valueOf(value);
        }
    }

    public static void cinitclone() {
        random = new Random();
    }

    public static void clears() {
        seedCounter = 0L;
        random = null;
    }
}
