/*
 * Utility routines for turning numbers and second counts into display strings, drawing framed
 * boxes, mirroring images and testing points on a straight line. The only shared state is the seed
 * counter and the Random held in static fields, which the static initializer and cinitclone create
 * and clears resets. nextRandom depends on that Random being present, so after clears it needs
 * cinitclone to run again.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Formatter {

    private static long seed;

    /**
     * Created by cinitclone and set to null by clears; nextRandom dereferences it on every call.
     */
    private static Random random;

    // Groups the digits in threes, separated by '.'
    public static String formatGrouped(long value) {
        // Builds the groups from the right: -123456 yields result "456", then "123.456", leaving
        // integer as "-".
        String result = "";
        String integer = value + "";
        while (integer.length() > 3) {
            if (result.length() == 0) {
                result = integer.substring(integer.length() - 3, integer.length());
            } else {
                result = integer.substring(integer.length() - 3, integer.length()) + "." + result;
            }
            integer = integer.substring(0, integer.length() - 3);
        }
        if (result.length() == 0) {
            return integer;
        }
        // A lone minus sign left over from a negative number must not get a separator, so -123456
        // gives "-123.456" and not "-.123.456".
        if (value < 0 && integer.equals("-")) {
            return integer + result;
        }
        return integer + "." + result;
    }

    public static int abs(int value) {
        // Zero and negative inputs both go to the negation branch.
        if (value > 0) {
            return value;
        }
        return -value;
    }

    public static int nextRandom(int bound) {
        // Reseeding with an incremented counter makes the sequence of results repeat exactly after
        // clears, because clears sets the counter back to zero.
        seed++;
        random.setSeed(seed);
        // The bound must be non-zero, since the remainder by zero throws ArithmeticException.
        return Math.abs(random.nextInt()) % bound;
    }

    public static String truncate(String text, int length) {
        if (text.length() > 7) {
            text = text.substring(0, 7);
        }
        return text;
    }

    // MP cost shown for a skill (ItemLabel); no scaling is known, so it is shown as received
    public static int toMp(int value) {
        return value;
    }

    public static boolean isBitSet(int value, int index) {
        boolean set = false;
        // Shifts the requested bit down to position 0 and masks it, so index 0 tests the lowest
        // bit.
        if (((value >> index) & 1) != 0) {
            set = true;
        }
        return set;
    }

    // Returns {hours, minutes, seconds, days}
    private static byte[] splitTime(long seconds) {
        // Example: 3725 seconds gives second 5, minutes 62 and so minute 2, hours 1, hour 1 and
        // days 0, returned as {1, 2, 5, 0}.
        byte second = (byte) (seconds % 60);
        int minutes = (int) (seconds / 60);
        byte minute = (byte) (minutes % 60);
        int hours = (minutes / 60);
        byte hour = (byte) (hours % 24);
        byte days = (byte) (hours / 24);
        byte[] time = new byte[4];
        time[0] = hour;
        time[1] = minute;
        time[2] = second;
        time[3] = days;

        return time;
    }

    public static String formatMinSec(long time) {
        // Reads only the minute and second slots, so hours are dropped: 3725 seconds shows as
        // "02:05".
        byte[] output = splitTime(time);

        String string = "";

        if (output[1] == 0) {
            string += "00:";
        } else if (output[1] < 10) {
            string += "0" + output[1] + ":";
        } else {
            string += output[1] + ":";
        }

        if (output[2] == 0) {
            string += "00";
        } else if (output[2] < 10) {
            string += "0" + output[2];
        } else {
            string += output[2];
        }

        return string;
    }

    public static String formatHourMinSec(long time) {
        // Days are dropped because the hour slot is taken modulo 24: 90000 seconds gives hours 25
        // and shows as "01:00:00".
        byte[] output = splitTime(time);

        String string = "";

        if (output[0] == 0) {
            string += "00:";
        } else if (output[0] < 10) {
            string += "0" + output[0] + ":";
        } else {
            string += output[0] + ":";
        }

        if (output[1] == 0) {
            string += "00:";
        } else if (output[1] < 10) {
            string += "0" + output[1] + ":";
        } else {
            string += output[1] + ":";
        }

        if (output[2] == 0) {
            string += "00";
        } else if (output[2] < 10) {
            string += "0" + output[2];
        } else {
            string += output[2];
        }

        return string;
    }

    // Outline of a rectangle with cut corners
    public static void drawFrameCorners(int x, int y, int width, int height, Graphics gfx) {
        // Shifting the origin lets each edge be drawn in box-local coordinates; the final
        // translate restores the caller's origin.
        gfx.translate(x, y);
        // Edges stop two pixels short of each corner, and single diagonal pixels join them, so
        // pixel (0,0) and its neighbours stay unpainted.
        gfx.fillRect(1, 1, 1, 1);
        gfx.fillRect(2, 0, width - 4, 1);
        gfx.fillRect(width - 2, 1, 1, 1);
        gfx.fillRect(0, 2, 1, height - 4);
        gfx.fillRect(width - 1, 2, 1, height - 4);
        gfx.fillRect(1, height - 2, 1, 1);
        gfx.fillRect(width - 2, height - 2, 1, 1);
        gfx.fillRect(2, height - 1, width - 4, 1);
        gfx.translate(-x, -y);
    }

    public static void drawFilledFrame(int x, int y, int width, int height, Graphics gfx) {
        // Fills the interior first, one pixel in from each side, then draws the outline in the
        // current colour over it.
        gfx.fillRect(x + 1, y + 1, width - 2, height - 2);
        drawFrameCorners(x, y, width, height, gfx);
    }

    public static Image flipHorizontal(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Each row swaps pixel pairs from both ends up to the middle. With an odd width the centre
        // column is never swapped and stays where it is.
        int halfWidth = width >> 1;
        int[] imageData = new int[width * height];
        image.getRGB(imageData, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            int start = y * width;
            int end = start + width - 1;
            for (int x = 0; x < halfWidth; x++) {
                int aux = imageData[start + x];
                imageData[start + x] = imageData[end - x];
                imageData[end - x] = aux;
            }
        }
        // The last argument set to true keeps the alpha channel of the pixels read by getRGB.
        return Image.createRGBImage(imageData, width, height, true);
    }

    public static boolean isCollinearBetween(TracePoint start, TracePoint mid, TracePoint end) {
        // True only for the case where all three points share an x or all share a y, with mid
        // lying between the others inclusively in either direction. Diagonal lines always give
        // false, and three identical points give true.
        boolean vertical = start.x == mid.x && mid.x == end.x && ((start.y <= mid.y && mid.y <= end.y) || (end.y <= mid.y && mid.y <= start.y));
        boolean horizontal = start.y == mid.y && mid.y == end.y && ((start.x <= mid.x && mid.x <= end.x) || (end.x <= mid.x && mid.x <= start.x));
        if (horizontal || vertical) {
            return true;
        }
        return false;
    }

    // The first count digits of value written with width digits, leading zeros kept: 5 of width 3
    // with count 2 gives "00".
    private static String truncateDigits(long value, int count, int width) {
        // Pads on the left so the digit count equals width. A value that already has more digits
        // than width is not padded.
        String digits = String.valueOf(value);
        while (digits.length() < width) {
            digits = "0" + digits;
        }
        return digits.substring(0, count);
    }

    public static String formatShortCount(long count) {
        // Example: 1234567 gives whole part 1 and remainder 234567, padded to six digits as
        // "234567", which keeps "23" and yields "1.23M".
        if (count >= 1000000000) {
            int result = (int) (count / 1000000000);
            return result + "." + truncateDigits((int) (count - (result * 1000000000L)), 2, 9) + "G";
        } else if (count >= 1000000) {
            int result = (int) (count / 1000000);
            return result + "." + truncateDigits((int) (count - (result * 1000000L)), 2, 6) + "M";
        } else if (count >= 1000) {
            int result = (int) (count / 1000);
            // The digits are truncated and not rounded: 1999 gives "1.99k", and 1005 gives "1.00k"
            // because its remainder is padded to "005".
            return result + "." + truncateDigits((int) (count - (result * 1000L)), 2, 3) + "k";
        }
        // Values below 1000, negatives included, are returned without a suffix.
        return count + "";
    }

    public static void cinitclone() {
        random = new Random();
    }

    static {
        // Runs once when the class loads, so nextRandom can be used without an explicit cinitclone
        // call.
        Static.regClass(1);
        cinitclone();
    }

    public static void clears() {
        seed = 0;
        random = null;
    }
}
