/*
 * A 28 by 27 menu option that does its drawing in onEnter, while render stays empty. It draws a
 * background picked by focus from the owner map's BattleView uiImages, then centres the icon.
 * While focused, the icon moves up 2 pixels and back, toggling at most once every 300 ms.
 */
package game;

import javax.microedition.lcdui.Image;

public final class BlinkIcon extends OptionItem
{
    private long lastBlinkTime;
    private boolean blinkOn;
    private final MapScreen owner;
    private Image icon;

    public BlinkIcon(MapScreen menuOwner, Image image, Message act)
    {
        lastBlinkTime = 0L;
        blinkOn = false;
        owner = menuOwner;
        icon = image;
        x = 0;
        y = 0;
        setBounds(0, 0, 28, 27);
        action=act;
    }

    public final void setIcon(Image img)
    {
        icon = img;
    }

    protected final void onLeave()
    {
    }

    public final void render()
    {
    }

    public final void onEnter()
    {
        // uiImages[1] is used when focused and [0] otherwise, so the array needs at least two
        // entries.
        Image background = focused ? (owner.owner).uiImages[1] : (owner.owner).uiImages[0];
        // Shift binds looser than minus, so this is (width - w) / 2: a 20-pixel image in width 28
        // sits at x 4.
        DisplayManager.graphics.drawImage(background, width - background.getWidth() >> 1, height - background.getHeight() >> 1, 0);
        // Losing focus drops the icon back to its resting position.
        if(!focused) blinkOn = false;
        if(blinkOn==true)
            DisplayManager.graphics.drawImage(icon, width - icon.getWidth()>>1, (height - icon.getHeight()>>1) - 2, 0);
        else
            DisplayManager.graphics.drawImage(icon, width - icon.getWidth()>>1, height - icon.getHeight()>>1, 0);
        // The toggle only advances on draws made while focused. lastBlinkTime starts at 0, so the
        // first focused draw toggles at once.
        final long now = System.currentTimeMillis();
            final long elapsed = now - lastBlinkTime;
            if(focused && elapsed >= 300L) {
            lastBlinkTime = now;
            blinkOn = !blinkOn;
            }
    }
}
