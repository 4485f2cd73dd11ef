/*
 * List entry that draws one of a SlotScreen's three slots by reading that screen's parallel arrays
 * at its own index. On selection it records that index on the screen and prepares wrapped hint
 * text for the screen to paint.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SlotItem extends ListItem {
    private final SlotScreen owner;

    public SlotItem(SlotScreen owner, int idx) {
        super(null);
        this.owner = owner;
        index = (byte) idx;
    }

    public final void paint() {
        Graphics g = DisplayManager.graphics;
        // Drawing happens in item-local coordinates; the matching negative translate at the end
        // restores the origin for whatever paints next.
        g.translate(x, y);

        g.setColor(Layout.panelColor);
        g.fillRoundRect(0, 0, width, height, 10, 10);

        switch (owner.states[index]) {
            case 1:
                Image image = IconSheet.cache.getIcon(owner.iconNames[index]);
                if (image != null) {
                    g.drawImage(image, -1, height >> 1, Graphics.VCENTER | Graphics.LEFT);
                    if (owner.labels[index] != null) {
                        FontRenderer fontRenderer = FontRenderer.defaultFont;
                        fontRenderer.drawString(g, owner.labels[index], image.getWidth() + 2, 3, Graphics.TOP | Graphics.LEFT);
                    }
                }
                break;
            case -1:
                // The lock image is loaded once and cached on the owner, so every item of that
                // screen shares it; any state other than 1 or -1 draws only the background panel.
                if (owner.lockIcon == null) {
                    try {
                        owner.lockIcon = Image.createImage("/lock.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                g.drawImage(owner.lockIcon, -1, -4, 0);
                break;
        }

        g.translate(-x, -y);
    }

    public final void select() {
        super.select();
        owner.selectedIndex = index;
        if (owner.states[index] == 1) {
            FontRenderer fontRenderer = FontRenderer.defaultFont;
            String text = owner.hints[index];
            // Hint lines are stored on the owner, which paints them in its bottom panel; selecting
            // a slot whose state is not 1 clears them.
            int textWidth = DisplayManager.width - 25;
            owner.lines = fontRenderer.wrap(text, textWidth);
        } else
            owner.lines = null;
    }
}
