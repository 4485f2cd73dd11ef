/*
 * Non-player character sprite that draws its image, shadow, optional name and speech bubble,
 * loading the image from imagePath on first draw. update, gated by animating, cycles speech lines,
 * bobs the image and turns the character at random intervals, with setMode choosing which of these
 * run. onEvent handles commands this NPC created: 0 starts talk through Flow, 1 dismisses the
 * option menu, 3 lists added guide pages, 4 opens a chosen page, and 100 and above report a choice
 * to Flow. showChoices and pollEvent build popups through Game.showMenu whose commands return
 * here.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Npc extends Sprite implements Callback {

    /**
     * Reused bubble: it is assigned to speechBubble to show a line, and speechBubble is set to
     * null to hide it.
     */
    private Frames textBubble;
    public int scale;
    /**
     * Default 128 until the image loads; the image top, name and bubble are all placed this far
     * above the sprite's y.
     */
    public int imageHeight;
    /**
     * Set by setMode for any nonzero mode; gates every timer in update and the name label in
     * drawScrolled.
     */
    public boolean animating;
    private String[] lines;
    private int lineIndex;
    /**
     * Parallel to optionTexts: the same index holds a page and its label; addOption and
     * clearOptions keep both the same length.
     */
    private Vector optionActions;
    private Vector optionTexts;
    private Popup optionMenu;
    /**
     * Seconds a line stays hidden before the next line is shown.
     */
    private int rotateSeconds;
    private long lastToggleTime;
    /**
     * Milliseconds between turns, 1000 times (3 plus a random value); a random value of 2 gives
     * 5000.
     */
    private long toggleInterval;
    private long lastFlipTime;
    private boolean toggleEnabled;
    private boolean flipEnabled;
    private boolean flipped;
    private boolean active3;
    public String imagePath;

    public Npc(int actorId, Game game) {
        super(actorId, (byte) 0, game);
        this.imageHeight = 128;
        this.optionTexts = new Vector();
        this.optionActions = new Vector();
        this.active3 = false;
        this.scale = 1;
        this.autoPlay = true;
        this.name = "NPC";
        this.event = new Command(0, Strings.get(419), this);
        this.optionMenu = new ChoiceMenu(Strings.get(363), null, new Command(1, Strings.get(41), this), null, 2);
        // Starts at 3; only direction 2 draws the image mirrored.
        this.direction = 3;
        this.toggleInterval = 1000 * (3 + Formatter.nextRandom(5));
    }

    public final void addOption(String label, GuidePage page) {
        this.optionTexts.addElement(label);
        this.optionActions.addElement(page);
        // Gives the page a command with id 3 aimed at this NPC, which reopens the option list
        // through pollEvent.
        page.command = new Command(3, Strings.get(337), this);
    }

    /**
     * lines must hold at least one entry since index 0 is shown at once; resetting bubbleTime
     * gives that line its full 5 seconds when animating.
     */
    public final void showLines(String[] lines, int seconds) {
        this.rotateSeconds = seconds;
        this.lines = lines;
        this.bubbleTime = System.currentTimeMillis();
        if (this.textBubble == null) {
            this.textBubble = new Frames();
        }
        this.speechBubble = this.textBubble;
        this.lineIndex = 0;
        this.speechBubble.setText(lines[this.lineIndex]);
    }

    /**
     * Offsets are subtracted from world positions; with no image yet but a path set, the image is
     * loaded and its height adopted, and nothing is drawn on that call.
     */
    public final void drawScrolled(int offsetX, int offsetY) {
        if (this.icon != null) {
            Canvas.graphics.drawImage(Fonts.shadow, this.x - 13 - offsetX, this.y - 6 - offsetY, 0);
            // Transform 2 is the MIDP mirror transform, used when direction is 2.
            int transform = this.direction == 2 ? 2 : 0;
            if (this.flipped) {
                // Three quarters of the height: for 64 rows, 48. While flipped, the top 48 rows
                // are drawn one pixel lower and the last 16 in place, so the upper part bobs.
                int splitPoint = this.icon.getHeight() - (this.icon.getHeight() >> 2);
                Canvas.graphics.drawRegion(this.icon, 0, 0, this.icon.getWidth(), splitPoint, transform, this.x - offsetX, this.y - this.imageHeight - offsetY + 1, Graphics.TOP | Graphics.HCENTER);
                Canvas.graphics.drawRegion(this.icon, 0, splitPoint, this.icon.getWidth(), this.icon.getHeight() - splitPoint, transform, this.x - offsetX, this.y - this.imageHeight - offsetY + splitPoint, Graphics.TOP | Graphics.HCENTER);
            } else if (transform == 0) {
                Canvas.graphics.drawImage(this.icon, this.x - offsetX, this.y - this.imageHeight - offsetY, Graphics.TOP | Graphics.HCENTER);
            } else {
                Canvas.graphics.drawRegion(this.icon, 0, 0, this.icon.getWidth(), this.icon.getHeight(), 2, this.x - offsetX, this.y - this.imageHeight - offsetY, Graphics.TOP | Graphics.HCENTER);
            }
            if (this.animating) {
                // Centered on x using nameWidth, 8 pixels above the image top.
                Fonts.smallFont.drawString(Canvas.graphics, this.displayName, this.x - offsetX - (this.nameWidth >> 1), this.y - this.imageHeight - offsetY - 8, 0);
            }
            this.drawSpeech(offsetX, offsetY);
        } else if (this.imagePath != null) {
            this.icon = Fonts.loadImage(this.imagePath, (byte) 2);
            if (this.icon != null) {
                this.imageHeight = this.icon.getHeight();
            }
        }
    }

    /**
     * Places the tail above the sprite, raised by frame and by the image height when an image
     * exists. Example: y 200, offsetY 50, imageHeight 64, tail height 10, frame 2 gives top 111
     * and draw y 77.
     */
    public final void draw(int offsetX, int offsetY) {
        int top;
        if (this.icon == null) {
            top = offsetY - 3;
        } else {
            top = offsetY + this.imageHeight - 3;
        }
        Canvas.graphics.drawImage(Fonts.bubbleTail, this.x - offsetX, this.y - Fonts.bubbleTail.getHeight() - this.frame - top, Graphics.TOP | Graphics.HCENTER);
    }

    protected final void drawSpeech(int offsetX, int offsetY) {
        if (this.speechBubble != null) {
            // The bubble is anchored 9 pixels above the image top.
            this.speechBubble.paintBubble(Canvas.graphics, this.x - offsetX, this.y - this.imageHeight - 9 - offsetY);
        }
    }

    public final void onEvent(Object arg) {
        Command cmd = (Command) ((Object[]) arg)[0];

        GuidePage guide;
        // Ids from showChoices are 100 plus the caller's id, so subtracting 100 recovers it:
        // command 107 calls Flow.choose with 7.
        if (cmd.commandId >= 100) {
            this.optionMenu.show(true);
            Flow.choose(this.actorId, cmd.commandId - 100);
        } else {
            switch (cmd.commandId) {
                case 0:
                    this.optionMenu.show(true);
                    Flow.talkTo(this.actorId);
                    break;
                case 1:
                    this.optionMenu.dismiss();
                    break;
                case 3:
                    // Reached from a guide page's command set in addOption.
                    this.pollEvent();
                    break;
                case 4:
                    // data holds the page passed to the four-argument Command in pollEvent.
                    guide = (GuidePage) cmd.data;
                    guide.show(true);
            }
        }
    }

    public final void showChoices(String[] items, int[] ids) {
        // Clears open dialogs first; ids must have at least as many entries as items.
        Canvas.getCurrentScreen().clearDialogs();
        ChoiceItem[] entries = new ChoiceItem[items.length];
        for (int i = 0; i < items.length; i++) {
            entries[i] = new ChoiceItem(new Command(100 + ids[i], items[i], this));
        }
        Game.showMenu(this, entries);
    }

    public final void pollEvent() {
        Canvas.getCurrentScreen().clearDialogs();
        // With no options, dialogs are still cleared and nothing new opens.
        if (this.optionActions.isEmpty()) {
            return;
        }
        ChoiceItem[] entries = new ChoiceItem[this.optionActions.size()];
        for (int i = 0; i < this.optionActions.size(); i++) {
            GuidePage page = (GuidePage) this.optionActions.elementAt(i);
            String label = (String) this.optionTexts.elementAt(i);
            entries[i] = new ChoiceItem(new Command(4, label, page, this));
        }
        Game.showMenu(this, entries);
    }

    public final void clearOptions() {
        this.optionActions.removeAllElements();
        this.optionTexts.removeAllElements();
    }

    public final void update(long now) {
        super.update(now);

        if (this.animating) {
            if (this.lines != null) {
                if (this.speechBubble != null) {
                    // A line shows for 5 seconds, hides for rotateSeconds, then the next line
                    // appears, wrapping by modulo: with 3 lines, index 2 goes back to 0.
                    if (now - this.bubbleTime > 5000L) {
                        this.speechBubble = null;
                        this.bubbleTime = now;
                    }
                } else if (now - this.bubbleTime > this.rotateSeconds * 1000) {
                    this.lineIndex = (this.lineIndex + 1) % this.lines.length;
                    this.speechBubble = this.textBubble;
                    this.speechBubble.setText(this.lines[this.lineIndex]);
                    this.bubbleTime = now;
                }
            }

            // Flips the bob state every 400 ms.
            if (this.flipEnabled && now - this.lastFlipTime > 400L) {
                this.lastFlipTime = now;
                this.flipped = !this.flipped;
            }

            if (this.toggleEnabled) {
                boolean elapsed = now - this.lastToggleTime > this.toggleInterval;
                if (elapsed) {
                    this.lastToggleTime = now;
                    // Alternates between 2 and 3; any other direction becomes 2, then a fresh
                    // random interval is drawn.
                    if (this.direction == 2) {
                        this.direction = 3;
                    } else {
                        this.direction = 2;
                    }
                    this.toggleInterval = 1000 * (3 + Formatter.nextRandom(5));
                }
            }
        }
    }

    /**
     * Mode 0 stops both effects, 1 bobs only, 2 turns only, 3 does both; other values keep the
     * flags but still set animating.
     */
    public final void setMode(byte mode) {
        switch (mode) {
            case 0:
                this.toggleEnabled = false;
                this.flipEnabled = false;
                break;
            case 1:
                this.toggleEnabled = false;
                this.flipEnabled = true;
                break;
            case 2:
                this.toggleEnabled = true;
                this.flipEnabled = false;
                break;
            case 3:
                this.toggleEnabled = true;
                this.flipEnabled = true;
        }

        this.animating = mode != 0;
    }
}
