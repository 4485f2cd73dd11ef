/*
 * Holds a notice with a kind code, a priority that starts at -1 and text fields; its description
 * is built from the kind on first request and kept in text. getIcon returns no icon on screens 128
 * pixels wide or narrower.
 */
package game;

import javax.microedition.lcdui.Image;

public class Notice
    implements Item
{

    public byte kind;
    public byte priority;
    private String text;
    public String playerName;
    public String refCode;
    public String title;
    public String description;

    public Notice(byte kind)
    {
        priority = -1;
        this.kind = kind;
    }

    public final Image getIcon()
    {
        if(DisplayManager.screenWidth <= 128)
        {
            return null;
        } else
        {
            return Resources.largeIcon;
        }
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getDescription()
    {
        // The text is built only once, so later changes to playerName or refCode do not show; a
        // kind with no case leaves text null, and null is returned.
        if(text == null)
            switch(kind)
            {
            case 1:
                text = Text.get(212);
                break;

            case 2:
                text = Text.get(213);
                break;

            case 8:
                text = Text.get(596);
                break;

            case 9:
                text = "Đổi vàng lấy ngọc";
                break;

            case 6:
                text = Text.get(185);
                break;

            case 7:
                text = Text.get(186);
                break;

            // Kind 0 joins fragments from Text with the player name, Network.playerCode, the
            // midlet's RefCode property and refCode.
            case 0:
                text = (new StringBuffer(Text.get(344))).append(playerName).append(" ").append(Network.playerCode).append(" ").append(DisplayManager.instance.midlet.getAppProperty("RefCode")).append(Text.get(441)).append(refCode).toString();
                break;

            default:
                break;
            }
        return text;
    }
}
