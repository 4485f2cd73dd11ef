/*
 * Describes one info entry: the title is its name, the icon appears only on canvases wider than
 * 128 pixels, and the subtitle is chosen by itemType and built once. Fields are public and set by
 * callers after construction.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class InfoItem implements Screen
{
    public byte state = -1;
    public String name;
    public String userName;
    public String refCode;
    public String description;
    public byte itemType;
    
    private String cachedText;

    public InfoItem(byte itemType)
    {
        this.itemType = itemType;
    }

    public final Image getIcon() {
        if (Canvas.width <= 128) {
            return null;
        }
        return Fonts.smallIcon;
    }

    public final String getTitle() {
        return name;
    }

    public final String getSubtitle() {
        // Cached on the first call, so later field changes are not reflected; types with no case
        // leave it null, so every call returns null.
        if (cachedText == null) {
            switch (itemType) {
                case (0):
                    // Joins string 344, userName, the session id, the RefCode application
                    // property, string 441 and refCode; StringBuffer.append writes null values as
                    // "null".
                    cachedText = new StringBuffer(Strings.get(344)).append(userName).append(" ").append(Flow.sessionId).append(" ")
                            .append(Canvas.instance.midlet.getAppProperty("RefCode")).append(Strings.get(441)).append(refCode).toString();
                    break;
                case (1):
                    cachedText = Strings.get(212);
                    break;
                case (2):
                    cachedText = Strings.get(213);
                    break;
                case (6):
                    cachedText = Strings.get(185);
                    break;
                case (7):
                    cachedText = Strings.get(186);
                    break;
                case (8):
                    cachedText = Strings.get(596);
                    break;
                case (9):
                    cachedText = "Đổi vàng lấy ngọc";
                    break;
                default:
                    break;
            }
        }
        return cachedText;
    }
}
