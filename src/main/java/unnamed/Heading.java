/*
 * Single-line label that draws text in font, or in selectedFont while focused, with an optional
 * tile-sheet icon left of, right of or above the text. Text wider than the label scrolls:
 * startScroll measures the overflow and arms a one-second pause. update, run every frame, then
 * moves the text left two pixels per frame until it has passed the overflow, waits a second and
 * rewinds, or in fitMode 1 slides the whole label off to the left. activate and deactivate (focus
 * gained and lost) start and stop that cycle. Sizes use the larger of the two fonts, so a focus change does not alter the
 * layout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Heading extends ScreenBase {
    public String text;
    public TileSheet icon;
    public int iconFrame = 0;
    public byte textAlign = 0;
    public boolean animateIcon = false;
    public int alignment = Graphics.TOP | Graphics.LEFT;
    // 8: icon left of the text, 4: icon right of the text, 32: icon above the text
    private int iconPosition = 8;
    private int iconGap = 2;
    /**
     * Horizontal shift of left-anchored text, running from 0 down to just past -scrollRange.
     */
    private int scrollOffset = 0;
    /**
     * Pixels by which the text overflows its box; zero or less means nothing scrolls.
     */
    private int scrollRange = 0;
    /**
     * True while the offset is moving; set when the pause ends and cleared by scheduleReset.
     */
    private boolean scrolling = false;
    private boolean scrollOnShow = true;
    public Label font = TextFont.defaultFont;
    public Label selectedFont = TextFont.defaultFont;
    public boolean highlighted = false;
    /**
     * 1 gives a filled background, scrolls across the full text width and slides out on reset
     * instead of rewinding.
     */
    public byte fitMode = 0;
    /**
     * Set to 1 on MenuScreen's message bar.
     */
    public int scrollMode;
    /**
     * Text is centred by the selected font's height instead of the normal one's.
     */
    public boolean useSelectedMetrics;
    private long pauseStart;
    /**
     * -1 means no pause is pending; resetDelay uses -1 the same way.
     */
    private long pauseDuration = -1;
    private long resetStart;
    private long resetDelay = -1;

    public Heading() {
    }

    public Heading(String text) {
        this(text, Layout.styleMode == 0 ? TextFont.bold : TextFont.defaultFont);
    }

    public Heading(String text, Label font) {
        this(text, font, font);
    }

    /**
     * A null selectedFont falls back to font. padding is set before setText so the first size
     * includes it.
     */
    private Heading(String text, Label font, Label selectedFont) {
        this.font = font;
        this.selectedFont = selectedFont != null ? selectedFont : font;
        padding = Layout.iconInset;
        setText(text);
        useSelectedMetrics = false;
    }

    /**
     * E.g. text measuring 50 and 54 in the two fonts, with a 16-wide icon and iconGap 2, gives a
     * preferred width of 72; the outer size then adds padding and border on each side.
     */
    private void updateSize() {
        preferredSize.height = Math.max(font.getHeight(), selectedFont.getHeight());
        if (text != null) {
            preferredSize.width = Math.max(font.measureWidth(text), selectedFont.measureWidth(text));
        }
        if (icon != null) {
            preferredSize.width += icon.tileWidth + iconGap;
            preferredSize.height = Math.max(icon.tileHeight, preferredSize.height);
        }
        height = preferredSize.height + (2 * (padding + border));
        width = preferredSize.width + (2 * (padding + border));
    }

    public final void setText(String text) {
        this.text = text;
        updateSize();
    }

    public final void setFonts(Label font, Label selectedFont) {
        this.font = font;
        this.selectedFont = selectedFont != null ? selectedFont : font;
        updateSize();
    }

    public void setImage(Image icon) {
        if (icon == null) {
            return;
        }
        setIconImage(icon, new Size(icon.getWidth(), icon.getHeight()), false);
    }

    public final void setImage(Image image, Size cellSize) {
        if (image == null) {
            return;
        }
        setIconImage(image, cellSize, false);
    }

    private void setIconImage(Image image, Size cellSize, boolean compressed) {
        if (image == null) {
            return;
        }
        // The image is cut into cells of cellSize. preferredSize becomes one cell and stays so
        // until setText or setFonts measures again.
        icon = new TileSheet(image, cellSize.width, cellSize.height, false);
        iconFrame = 0;
        preferredSize = new Size(cellSize.width, cellSize.height);
    }

    public void paintContent() {
        // No icon and no text: draws the empty string and returns before the clip is saved.
        if (icon == null && (text == null || text.length() == 0)) {
            (focused ? selectedFont : font).drawString(Canvas.graphics, "", alignment == (Graphics.HCENTER | Graphics.TOP) ? (width >> 1) - padding : scrollOffset, 0, alignment);
            return;
        }
        int oldClipX = Canvas.graphics.getClipX();
        int oldClipY = Canvas.graphics.getClipY();
        int oldClipWidth = Canvas.graphics.getClipWidth();
        int oldClipHeight = Canvas.graphics.getClipHeight();
        if (icon != null) {
            if (text == null || "".equals(text)) {
                icon.drawTile(Canvas.graphics, iconFrame, (width >> 1) - padding - border, (height >> 1) - padding - border, 0, Graphics.HCENTER | Graphics.VCENTER);
                // Icon only: centred in the inner area. This returns before any clipRect, so the
                // clip needs no restore.
                return;
            } else {
                if (iconPosition == 32) {
                    int textHeight = Math.max(font.getHeight(), selectedFont.getHeight());
                    // An icon above the text is centred in the space left after the taller font's
                    // height is reserved below it.
                    icon.drawTile(Canvas.graphics, iconFrame, (width >> 1) - padding - border, ((height - ((border + padding) << 1)) - textHeight) >> 1, 0, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    icon.drawTile(Canvas.graphics, iconFrame, iconPosition == 4 ? width - ((padding + border) << 1) : 1, 0, 0, iconPosition == 8 ? Graphics.TOP | Graphics.LEFT : Graphics.TOP | Graphics.RIGHT);
                    if (iconPosition == 8) {
                        // Clips the text to the area beside the icon so scrolling text cannot
                        // paint over it.
                        Canvas.graphics.clipRect(icon.tileWidth, 0, ((width - icon.tileWidth) - (padding << 1)) - iconGap, height);
                    } else if (iconPosition == 4) {
                        Canvas.graphics.clipRect(0, 0, ((width - icon.tileWidth) - (padding << 1)) - iconGap, height);
                    }
                }
            }
        }
        if (alignment == (Graphics.TOP | Graphics.RIGHT)) {
            if (icon == null) {
                (focused ? selectedFont : font).drawString(Canvas.graphics, text, width - (padding << 1), ((height >> 1) - (useSelectedMetrics ? selectedFont.getHeight() >> 1 : font.getHeight() >> 1)) - Layout.iconInset, alignment);
            } else {
                (focused ? selectedFont : font).drawString(Canvas.graphics, text, iconPosition == 8 ? width - (padding << 1) : (width - (padding << 1)) - icon.tileWidth + iconGap, ((height >> 1) - (useSelectedMetrics ? selectedFont.getHeight() >> 1 : font.getHeight() >> 1)) - Layout.iconInset, alignment);
            }
        } else {
            // Centred text anchors on the inner midpoint. With the icon on the left, text starts
            // at scrollOffset past the icon and gap. Otherwise it starts at half the width less
            // the text width less Layout.iconInset.
            int textX = alignment == (Graphics.HCENTER | Graphics.TOP) ? (width >> 1) - padding - border : iconPosition == 8 ? scrollOffset + (icon == null ? 0 : icon.tileWidth + iconGap) : ((width >> 1) - (focused ? selectedFont : font).measureWidth(text)) - Layout.iconInset;
            // With the icon above, the text sits at the bottom of the inner area; otherwise it is
            // vertically centred, less Layout.iconInset.
            int textY = iconPosition == 32 ? (height - ((border + padding) << 1)) - Math.max(font.getHeight(), selectedFont.getHeight()) : ((height >> 1) - ((focused ? selectedFont : font).getHeight() >> 1)) - Layout.iconInset;
            (focused ? selectedFont : font).drawString(Canvas.graphics, text, textX, textY, alignment);
        }
        // Restores the clip saved above, since the icon cases narrow it.
        Canvas.graphics.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    }

    public void paintBackground() {
        // Highlighted labels blink: they are filled on 6 of every 10 frames, when frameCounter %
        // 10 is 4 to 9.
        if (highlighted && Canvas.frameCounter % 10 > 3) {
            Canvas.graphics.setColor(15597568);
        } else if (fitMode != 1) {
            return;
        } else {
            if (Layout.styleMode == 0) {
                Canvas.graphics.setColor(Layout.alertColor);
            } else {
                Canvas.graphics.setColor(802440);
            }
        }
        Canvas.graphics.fillRect(0, 0, width, height);
    }

    /**
     * E.g. text 120 wide in a 100-wide label with padding 4 and no icon gives scrollRange 120 - 92
     * = 28, so after the pause the text moves for 14 frames of 2 pixels. In fitMode 1 the range is
     * the full text width.
     */
    public final void startScroll(long timeMs) {
        int textWidth = text != null ? selectedFont.measureWidth(text) : 0;
        if (fitMode == 0) {
            scrollRange = textWidth - ((width - (padding << 1)) - ((icon == null || alignment == Graphics.HCENTER) ? 0 : iconGap + icon.tileWidth));
        } else {
            scrollRange = textWidth;
        }
        if (scrollRange > 0 && width > 0) {
            pauseStart = System.currentTimeMillis();
            pauseDuration = 1000;
        }
    }

    /**
     * Stops movement; after delayMs, update rewinds the offset or slides the label out.
     */
    private void scheduleReset(int delayMs) {
        scrolling = false;
        resetStart = System.currentTimeMillis();
        resetDelay = delayMs;
    }

    public void update() {
        super.update();
        long now = System.currentTimeMillis();
        // The pause is over, so movement begins in the step below.
        if (pauseDuration != -1 && now - pauseStart >= pauseDuration) {
            pauseDuration = -1;
            scrolling = true;
        }
        if (resetDelay != -1 && now - resetStart >= resetDelay) {
            resetDelay = -1;
            if (fitMode == 1) {
                targetX = -height;
            } else {
                scrollOffset = 0;
            }
        }
        // Moves only once the label has reached its target position, so text does not scroll
        // during a slide.
        if (scrolling && x == targetX && y == targetY) {
            scrollOffset -= 2;
            if (scrollOffset < (-scrollRange)) {
                // Past the overflow: holds for one second, then resets.
                scheduleReset(1000);
            }
        }
        // Once the label has slid fully off to the left, MenuScreen.messageBox is cleared.
        if (x <= (-height)) {
            MenuScreen.messageBox = null;
        }
        // Advances the icon every third frame, wrapping to frame 0 after the last tile.
        if (Canvas.frameCounter % 3 == 0 && icon != null && animateIcon) {
            iconFrame++;
            if (iconFrame >= icon.tileCount) {
                iconFrame = 0;
            }
        }
    }

    public void activate() {
        super.activate();
        if (scrollOnShow) {
            startScroll(1000);
        }
    }

    public void deactivate() {
        super.deactivate();
        // Hiding mid-scroll schedules an immediate reset, which the next update applies.
        if (scrollOnShow && scrolling) {
            scheduleReset(0);
        }
    }
}
