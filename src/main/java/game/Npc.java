/*
 * An Actor that lazily loads its picture from imagePath and draws it with a shadow, a name and a
 * speech popup. startTalk and update cycle speech lines, and setAnimationMode turns on blinking
 * and left-right facing switches. Talking to it or choosing an option produces Messages whose ids
 * handle turns into network calls or option menus. addOption fills two parallel vectors that
 * pollEvent turns into a menu, each entry opening its PagedTextScreen.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Npc extends Actor implements Listener {

    private Dialog optionMenu;
    /**
     * Position in lines of the line now shown; it wraps with modulo.
     */
    private int lineIndex;
    /**
     * Seconds to wait, with no popup shown, before the next line appears.
     */
    private int bubbleInterval;
    private long lastBlinkTime;
    private long lastSwitchTime;
    /**
     * Milliseconds until the next facing switch: 3000 plus 1000 times MathUtil.nextRandom(5).
     */
    private long switchDelay;
    private boolean blinkOn;
    private boolean blinkEnabled;
    private boolean switchEnabled;
    private boolean showing;
    public String imagePath;
    private Vector optionTexts;
    private Vector optionHandlers;
    public boolean talking;
    /**
     * 128 until the image loads, then its real height; it places the avatar, name, popup and
     * shadow frame above posY.
     */
    public int imageHeight;
    private MessageBubble typewriter;
    private String[] lines;
    public int talkSpeed;

    /**
     * autoPlay is true, so BattleView.interactWith and showSpriteText act on NPCs. The message
     * uses id 0, which opens the conversation, and the menu's button uses id 1, which closes it.
     */
    public Npc(int id, BattleView game) {
        super(id, (byte) 0, game);
        imageHeight = 128;
        optionTexts = new Vector();
        optionHandlers = new Vector();
        showing = false;
        talkSpeed = 1;
        autoPlay = true;
        label = "NPC";
        message = new Message(0, Strings.get(419), this);
        optionMenu = new ActionButton(Strings.get(363), null, new Message(1, Strings.get(41), this), null, 2);
        direction = 3;
        switchDelay = (long) (MathUtil.nextRandom(5) * 1000 + 3000);
    }

    /**
     * Text and page stay at matching indices in the two vectors. The page's action uses id 3, so
     * it reopens this option list through pollEvent.
     */
    public final void addOption(String label, PagedTextScreen page) {
        optionTexts.addElement(label);
        optionHandlers.addElement(page);
        page.action = new Message(3, Strings.get(337), this);
    }

    public final void startTalk(String[] lines, int interval) {
        bubbleInterval = interval;
        this.lines = lines;

        popupTime = System.currentTimeMillis();
        if (typewriter == null) {
            typewriter = new MessageBubble();
        }
        popup = typewriter;

        lineIndex = 0;
        popup.setText(lines[lineIndex]);
    }

    /**
     * Until the image exists, each call tries to load it from imagePath and draws nothing. Once
     * loaded, the avatar's bottom sits on posY, mirrored when direction is 2.
     */
    public final void draw(int offsetX, int offsetY) {
        if (image != null) {

            DisplayManager.graphics.drawImage(Resources.shadow, posX - 13 - offsetX, posY - 6 - offsetY, 0);
            drawAvatar(image, posX - offsetX, posY - imageHeight - offsetY, direction == 2 ? 2 : 0, blinkOn, Graphics.TOP | Graphics.HCENTER);
            if (talking) {
                Resources.font().draw(DisplayManager.graphics, nameText, posX - offsetX - (nameWidth >> 1), posY - imageHeight - offsetY - 8, 0);
            }

            drawPopup(offsetX, offsetY);
            return;
        }

        if (imagePath != null) {
            image = Resources.loadImage(imagePath, (byte) 2);
            if (image != null) {
                imageHeight =  image.getHeight();
            }
        }
    }

    /**
     * Callers pass transform 0 or 2, and any non-zero transform draws the whole image mirrored
     * with transform 2.
     */
    private void drawAvatar(Image img, int x, int y, int transform, boolean split, int anchor) {
        if (split) {
            // the upper three quarters are drawn one pixel lower than the bottom quarter
            int splitY = img.getHeight() - (img.getHeight() >> 2);
            DisplayManager.graphics.drawRegion(img, 0, 0, img.getWidth(), splitY, transform, x, y + 1, anchor);
            DisplayManager.graphics.drawRegion(img, 0, splitY, img.getWidth(), img.getHeight() - splitY, transform, x, y + splitY, anchor);
        } else if (transform == 0) {
            DisplayManager.graphics.drawImage(img, x, y, anchor);
        } else {
            DisplayManager.graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, x, y, anchor);
        }
    }

    /**
     * With an image, the frame's bottom lands 3 pixels below the avatar's top. With imageHeight
     * 128 and y 10, adjustedY is 135, so the top is posY - 135 - frame height - bobOffset.
     */
    public final void drawShadow(int x, int y) {
        int adjustedY = 0;
        if (image == null) {
            adjustedY = y - 3;
        } else {
            adjustedY = y + imageHeight - 3;
        }

        DisplayManager.graphics.drawImage(Resources.popupFrame, posX - x, -adjustedY + posY - Resources.popupFrame.getHeight() - bobOffset, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * The popup is anchored 9 pixels above the avatar's top.
     */
    protected final void drawPopup(int x, int y) {
        if (popup != null) {
            popup.paint(DisplayManager.graphics, posX - x, -y + posY - imageHeight - 9);
        }
    }

    public final void handle(Object dataPack) {
        final Object array[] = (Object[]) dataPack;
        final Message message = (Message) array[0];
        // Ids from 100 up are answers built by showOptions: id 107 sends option 7 for this slotId.
        if (message.id >= 100) {
            optionMenu.showDialog(true);
            Network.select(slotId, message.id - 100);
            return;
        }

        switch (message.id) {
            case 1:
                optionMenu.close();
                break;
            case 0:
                optionMenu.showDialog(true);
                Network.open(slotId);
                break;
            case 3:
                pollEvent();
                break;

            case 4:
                // The data is the page attached to this entry in pollEvent.
                final PagedTextScreen textBox = (PagedTextScreen) message.data;
                textBox.open(true);
                break;
        }
    }

    /**
     * Each question i gets id 100 + optionIds[i], so optionIds must be at least as long as
     * questions.
     */
    public final void showOptions(String[] questions, int[] optionIds) {
        (DisplayManager.currentScreen).clear();
        final OptionItem[] items = new OptionItem[questions.length];

        for (int i = 0; i < questions.length; ++i) {
            items[i] = new OptionItem(new Message(100 + optionIds[i], questions[i], this));
        }
        BattleView.showMenu(this, items);
    }

    /**
     * The current screen is cleared before the check, so with no options it is cleared and no menu
     * appears.
     */
    public final void pollEvent() {
        (DisplayManager.currentScreen).clear();

        if (optionHandlers.isEmpty()) {
            return;
        }
        final OptionItem[] options = new OptionItem[optionHandlers.size()];

        for (int i = 0; i < optionHandlers.size(); ++i) {
            final PagedTextScreen page = (PagedTextScreen) optionHandlers.elementAt(i);
            final String entryText = (String) optionTexts.elementAt(i);
            options[i] = new OptionItem(new Message(4, entryText, page, this));
        }
        BattleView.showMenu(this, options);
    }

    public final void clearOptions() {
        optionHandlers.removeAllElements();
        optionTexts.removeAllElements();
    }

    /**
     * Nothing beyond the Actor update runs unless talking. A popup is hidden after 5000 ms, and
     * once bubbleInterval seconds pass with none shown the next line appears: with 3 lines, index
     * 2 wraps to 0.
     */
    public final void update(long time) {
        super.update(time);

        if (talking) {
            if (lines != null) {
                if (popup != null) {
                    if (time - popupTime > 5000L) {
                        popup = null;
                        popupTime = time;
                    }
                } else if (time - popupTime > bubbleInterval * 1000) {
                    lineIndex = (lineIndex + 1) % lines.length;
                    popup = typewriter;
                    popup.setText(lines[lineIndex]);
                    popupTime = time;
                }
            }
            if (blinkEnabled && time - lastBlinkTime > 400L) {
                lastBlinkTime = time;
                blinkOn = !blinkOn;
            }

            // Facing alternates between 2 and 3, and each switch draws a new random delay.
            if (switchEnabled && time - lastSwitchTime > switchDelay) {
                lastSwitchTime = time;
                if (direction == 2) {
                    direction = 3;
                } else {
                    direction = 2;
                }
                switchDelay = MathUtil.nextRandom(5) * 1000 + 3000;
            }
        }
    }

    /**
     * Mode 1 enables blinking, 2 enables facing switches and 3 enables both. Mode 0 disables both
     * and stops talking. Any other value leaves the flags as they were but still sets talking.
     */
    public final void setAnimationMode(byte mode) {
        switch (mode) {
            case 0:
                switchEnabled = false;
                blinkEnabled = false;
                break;
            case 1:
                switchEnabled = false;
                blinkEnabled = true;
                break;
            case 2:
                switchEnabled = true;
                blinkEnabled = false;
                break;
            case 3:
                switchEnabled = true;
                blinkEnabled = true;
                break;
        }
        talking = mode != 0;
    }
}
