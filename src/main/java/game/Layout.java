/*
 * Keeps the shared UI theme in static fields and paints widgets with it onto
 * DisplayManager.graphics. cinitclone fills colors and sizes on class load, initTheme replaces
 * four colors and sets darkTheme, and clears zeroes everything. drawTitleBar and drawPage reset
 * translation and clip to the whole screen, while the component methods draw in local coordinates
 * after the caller has translated. drawPage picks the three footer labels and drawLabels places
 * them.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class Layout {
    public static int bgColor;
    public static int panelColor;
    public static int lightColor;
    public static int focusColor;
    public static int errorColor;
    private static int disabledColor;
    public static int backdropColor;
    public static int shadowColor;
    public static int highlightColor;
    public static int pressedColor;
    public static int selectedColor;
    public static int itemHeight;
    public static int titleBarHeight;
    public static int buttonSize;
    public static int footerHeight;
    public static int padding;
    public static int iconInset;
    public static int cornerRadius;
    /**
     * Zero selects the plain drawRaisedButton style; any other value adds white inner edges and a
     * look for idle buttons.
     */
    public static byte darkTheme;

    /**
     * Runs after cinitclone; a later cinitclone call restores these four colors but keeps
     * darkTheme.
     */
    public static void initTheme(byte dark) {
        darkTheme = dark;
        focusColor = 0x11B3FF;
        backdropColor = 0xffffff;
        shadowColor = 0x88A4BB;
        highlightColor = 0x000000;
    }

    public static void drawTitleBar(String title) {
        DisplayManager.graphics.translate(-DisplayManager.graphics.getTranslateX(),
                -DisplayManager.graphics.getTranslateY());
        DisplayManager.graphics.setClip(0, 0, DisplayManager.screenWidth,
                titleBarHeight);
        ImageUtil.drawCachedRect(DisplayManager.graphics, bgColor,
                panelColor, 0, 0, DisplayManager.screenWidth,
                titleBarHeight, false);
        DisplayManager.graphics.setColor(lightColor);
        DisplayManager.graphics.drawLine(0, titleBarHeight - 1,
                DisplayManager.screenWidth, titleBarHeight - 1);
        // Shift binds looser than minus, so y is (titleBarHeight - fontHeight) / 2; a 20-pixel bar
        // and 12-pixel font put the title at y 4.
        FontRenderer.renderer.draw(DisplayManager.graphics, title,
                DisplayManager.centerX, titleBarHeight - FontRenderer.renderer
                        .getHeight() >> 1, Graphics.HCENTER | Graphics.TOP);
    }

    public static void drawPage(BaseScreen screen) {
        DisplayManager.graphics.translate(-DisplayManager.graphics.getTranslateX(),
                -DisplayManager.graphics.getTranslateY());
        DisplayManager.graphics.setClip(0, 0, DisplayManager.screenWidth,
                DisplayManager.screenHeight);
        // The backdrop starts one pixel below the top of the footer strip; screens flagged
        // transparent skip it.
        if (BaseScreen.backdrop != null && !screen.transparent) {
            DisplayManager.graphics.drawImage(BaseScreen.backdrop, 0,
                    DisplayManager.screenHeight - footerHeight + 1,
                    Graphics.LEFT | Graphics.TOP);
        }

        // Label choice runs in order: the screen's tab, then the active screen, then form-supplied
        // labels, then the screen's own three labels.
        if (screen.tab != null) {
            // With a tab the left slot is empty, and the tab's color and labelY Messages fill the
            // other two.
            drawLabels(screen.renderer, null,
                    ((Tab) screen.tab).color, screen.tab.labelY);
        } else if (BaseScreen.activeScreen != null) {
            Form form;
            // Without a form the active screen shows titleLabel, color and labelY; with one, the
            // form's labels.
            if ((form = BaseScreen.activeScreen.getForm(true)) == null) {
                drawLabels(screen.renderer, BaseScreen.activeScreen.titleLabel,
                        ((Panel) BaseScreen.activeScreen).color,
                        BaseScreen.activeScreen.labelY);
            } else {
                drawLabels(screen.renderer, form.getLeftLabel(),
                        form.getCenterLabel(), form.getRightLabel());
            }
        } else if (screen.getFooterLabels() != null) {
            Form form;
            // Relies on getForm(true) being non-null here; screen.tab is already null, so each
            // slot takes the form's label or else the screen's own.
            Message left = (form = screen.getForm(true)).getLeftLabel();
            Message center = form.getCenterLabel();
            Message right = form.getRightLabel();
            drawLabels(screen.renderer,
                    (screen.tab == null && left == null)
                            ? screen.leftLabel : left,
                    (screen.tab == null && center == null)
                            ? screen.centerLabel : center,
                    (screen.tab == null && right == null)
                            ? screen.rightLabel : right);
        } else {
            drawLabels(screen.renderer, screen.leftLabel,
                    screen.centerLabel, screen.rightLabel);
        }
    }

    /**
     * Draws each non-null label in the footer: left at iconInset, center at centerX, right at
     * iconInset from the right edge. Text uses the given renderer but FontRenderer's height for
     * centering: footerHeight 20, height 12, screenHeight 320 give y 304.
     */
    private static void drawLabels(Renderer renderer, Message left, Message center, Message right) {
        if (left != null) {
            renderer.draw(DisplayManager.graphics, left.label,
                    iconInset, (footerHeight - FontRenderer.renderer.getHeight() >> 1)
                            + DisplayManager.screenHeight - footerHeight,
                    Graphics.LEFT | Graphics.TOP);
        }
        if (center != null) {
            renderer.draw(DisplayManager.graphics, center.label,
                    DisplayManager.centerX, (footerHeight - FontRenderer.renderer.getHeight() >> 1)
                            + DisplayManager.screenHeight - footerHeight,
                    Graphics.HCENTER | Graphics.TOP);
        }
        if (right != null) {
            renderer.draw(DisplayManager.graphics, right.label,
                    DisplayManager.screenWidth - iconInset, (footerHeight - FontRenderer.renderer.getHeight() >> 1)
                            + DisplayManager.screenHeight - footerHeight,
                    Graphics.RIGHT | Graphics.TOP);
        }
    }

    /**
     * Draws a double border at the current origin: white one-pixel edges inset by 1 and a white
     * rect at 2, then a black rounded outline at the edge and a black rect at 3.
     */
    public static void drawFrame(int x, int y, int width, int height) {
        DisplayManager.graphics.translate(0, 0);
        DisplayManager.graphics.setColor(0xffffff);
        DisplayManager.graphics.fillRect(2, 1, width - 4, 1);
        DisplayManager.graphics.fillRect(2, height - 2, width - 4, 1);
        DisplayManager.graphics.fillRect(1, 2, 1, height - 4);
        DisplayManager.graphics.fillRect(width - 2, 2, 1, height - 4);
        DisplayManager.graphics.drawRect(2, 2, width - 5, height - 5);
        DisplayManager.graphics.setColor(0x000000);
        DisplayManager.graphics.drawRoundRect(0, 0, width - 1, height - 1, 10, 10);
        DisplayManager.graphics.drawRect(3, 3, width - 7, height - 7);
        DisplayManager.graphics.translate(0, 0);
    }

    public static void drawPanel(int x, int y, int width, int height) {
        // Moves the origin to the panel so drawFrame, which draws from 0,0, lands on it; the
        // translate back leaves the caller's origin unchanged.
        DisplayManager.graphics.translate(x, y);
        DisplayManager.graphics.setColor(bgColor);
        DisplayManager.graphics.fillRect(3, 3, width - 6, height - 6);
        drawFrame(0, 0, width, height);
        DisplayManager.graphics.translate(-x, -y);
    }

    public static void drawInputBox(Panel panel) {
        // Fills the panel with the bgColor and panelColor cached rect, inset 3 at left, top and
        // right, from the current origin.
        ImageUtil.drawCachedRect(DisplayManager.graphics, bgColor, panelColor, 3, 3, panel.width - 6, panel.height - 2, false);
    }

    /**
     * A color with a nonzero top byte, such as 0xFF00FF00, is used as a solid rounded fill;
     * setColor drops that byte, giving 0x00FF00. A zero top byte falls back to the theme's cached
     * rect.
     */
    public static void drawButton(Component button) {
        if (button.isPressed()) {
            if (button.foreground >>> 24 != 0) {
                DisplayManager.graphics.setColor(button.foreground);
                DisplayManager.graphics.fillRoundRect(0, 0, button.width - 1, button.height - 1, 6, 6);
            } else {
                ImageUtil.drawCachedRect(DisplayManager.graphics, selectedColor,
                        pressedColor, 1, 1, button.width - 2, button.height - 2, false);
            }
        } else if (button.enabled && button.mode == 0) {
            if (button.foreground >>> 24 != 0) {
                DisplayManager.graphics.setColor(button.foreground);
                DisplayManager.graphics.fillRoundRect(0, 0, button.width - 1, button.height - 1, 6, 6);
            } else {
                ImageUtil.drawCachedRect(DisplayManager.graphics, panelColor,
                        bgColor, 1, 1, button.width - 2, button.height - 2, false);
            }
        } else {
            // Other buttons draw only an explicit background; with a zero top byte nothing is
            // drawn and what lies beneath shows.
            if (button.background >>> 24 != 0) {
                DisplayManager.graphics.setColor(button.background);
                DisplayManager.graphics.fillRoundRect(0, 0, button.width - 1, button.height - 1, 6, 6);
            }
        }
    }

    public static void drawFocusBorder(Component button) {
        if (button.enabled) {
            DisplayManager.graphics.setColor(focusColor);
            DisplayManager.graphics.drawRoundRect(1, 1, button.width - 3, button.height - 3, 6, 6);
        }
    }

    public static void drawIcon(Component button) {
        // Only modes 1 and 2, when selected, show an icon: frame index 2 at x 1, centered
        // vertically, so a 20-pixel button and 12-pixel frame give y 4; an icon with fewer than
        // three frames draws nothing.
        if ((button.mode == 1 || button.mode == 2) && button.selected && button.icon != null) {
            button.icon.drawFrame(DisplayManager.graphics, 2, 1, button.size.height - button.icon.frameHeight >> 1, 0,
                    Graphics.LEFT | Graphics.TOP);
        }
    }

    public static void drawRaisedButton(Component button) {
        if (darkTheme == 0) {
            // With darkTheme 0 an idle button draws nothing. Otherwise the body is filled with
            // foreground, or disabledColor when not enabled, and a 0x323232 edge runs across the
            // top and down both sides, with single pixels rounding the top corners.
            if (button.selected || button.enabled) {
                if (button.enabled) {
                    DisplayManager.graphics.setColor(button.foreground);
                } else {
                    DisplayManager.graphics.setColor(disabledColor);
                }
                DisplayManager.graphics.fillRect(2, 2, button.width - 4, button.height - 2);
                DisplayManager.graphics.setColor(0x323232);
                DisplayManager.graphics.fillRect(2, 0, button.width - 4, 1);
                DisplayManager.graphics.fillRect(0, 2, 1, button.height - 1);
                DisplayManager.graphics.fillRect(button.width - 1, 2, 1, button.height - 1);
                DisplayManager.graphics.fillRect(1, 1, 1, 1);
                DisplayManager.graphics.fillRect(button.width - 2, 1, 1, 1);
            }
        } else {
            if (button.selected || button.enabled) {
                if (button.enabled) {
                    DisplayManager.graphics.setColor(button.foreground);
                } else {
                    // A selected but disabled body here uses a fixed 0xDCECFF instead of
                    // disabledColor.
                    DisplayManager.graphics.setColor(0xDCECFF);
                }
                DisplayManager.graphics.fillRect(2, 2, button.width - 4, button.height - 2);
                DisplayManager.graphics.setColor(0x323232);
                DisplayManager.graphics.fillRect(2, 0, button.width - 4, 1);
                DisplayManager.graphics.fillRect(0, 2, 1, button.height - 1);
                DisplayManager.graphics.fillRect(button.width - 1, 2, 1, button.height - 1);
                DisplayManager.graphics.fillRect(1, 1, 1, 1);
                DisplayManager.graphics.fillRect(button.width - 2, 1, 1, 1);
                // A white line one pixel inside the dark edge, with corner pixels at 2,2 and
                // width-3,2.
                DisplayManager.graphics.setColor(0xffffff);
                DisplayManager.graphics.fillRect(2, 1, button.width - 4, 1);
                DisplayManager.graphics.fillRect(1, 2, 1, button.height - 1);
                DisplayManager.graphics.fillRect(button.width - 2, 2, 1, button.height - 1);
                DisplayManager.graphics.fillRect(2, 2, 1, 1);
                DisplayManager.graphics.fillRect(button.width - 3, 2, 1, 1);
            } else {
                // A button neither selected nor enabled starts one row lower, with a 0x636C67 top
                // and left edge and a 0x323232 right edge.
                DisplayManager.graphics.setColor(button.background);
                DisplayManager.graphics.fillRect(1, 3, button.width - 2, button.height - 2);
                DisplayManager.graphics.setColor(0x636C67);
                DisplayManager.graphics.fillRect(1, 2, button.width - 2, 1);
                DisplayManager.graphics.fillRect(0, 3, 1, button.height - 2);
                DisplayManager.graphics.fillRect(1, 3, 1, 1);
                DisplayManager.graphics.fillRect(button.width - 2, 3, 1, 1);
                DisplayManager.graphics.setColor(0x323232);
                DisplayManager.graphics.fillRect(button.width - 1, 3, 1, button.height - 2);
            }
        }
    }

    public static void drawCheckbox(Checkbox item) {
        if (item.enabled) {
            DisplayManager.graphics.setColor(focusColor);
        } else {
            DisplayManager.graphics.setColor(lightColor);
        }
        // A nonzero offset moves the left edge right while the right edge stays at width-1: offset
        // 10 on a 50-wide item spans x 10 to 49. Offset 0 gives the same rect.
        if (item.offset == 0) {
            DisplayManager.graphics.drawRoundRect(0, 0, item.width - 1, item.height - 1, cornerRadius, cornerRadius);
        } else {
            DisplayManager.graphics.drawRoundRect(0 + item.offset, 0, item.width - 1 - item.offset, item.height - 1, cornerRadius, cornerRadius);
        }
    }

    public static void drawListItem(ListEntryItem item) {
        // Active is checked first, so an active item is highlighted even when disabled; an item
        // that is neither draws nothing.
        if (item.isActive()) {
            ImageUtil.drawCachedRect(DisplayManager.graphics, selectedColor, pressedColor, 0, 0, item.width - 1, item.height - 1, false);
        } else {
            if (item.enabled) {
                ImageUtil.drawCachedRect(DisplayManager.graphics, bgColor, panelColor, 0, 0, item.width - 1, item.height - 1, false);
            }
        }
    }

    public static void drawListItemBorder(ListEntryItem item) {
        // Every item gets the grey top line; only enabled ones get the focus outline.
        DisplayManager.graphics.setColor(0x555555);
        DisplayManager.graphics.drawLine(0, 0, item.width - 1, 0);
        if (item.enabled) {
            DisplayManager.graphics.setColor(focusColor);
            DisplayManager.graphics.drawRoundRect(0, 0, item.width - 1, item.height - 1, cornerRadius, cornerRadius);
        }
    }

    public static void drawTabFrame(Tab tab) {
        DisplayManager.graphics.setColor(0xffffff);
        DisplayManager.graphics.fillRect(2, 1, tab.width - 4, 1);
        DisplayManager.graphics.fillRect(2, tab.height - 2, tab.width - 4, 1);
        DisplayManager.graphics.fillRect(1, 2, 1, tab.height - 4);
        DisplayManager.graphics.fillRect(tab.width - 2, 2, 1, tab.height - 4);
        DisplayManager.graphics.drawRect(2, 2, tab.width - 5, tab.height - 5);
        DisplayManager.graphics.setColor(0x000000);
        DisplayManager.graphics.drawRoundRect(0, 0, tab.width - 1, tab.height - 1, 10, 10);
        DisplayManager.graphics.drawRect(3, 3, tab.width - 7, tab.height - 7);
    }

    public static void drawTabHighlight(Tab tab) {
        // 0x05456B equals cinitclone's bgColor, but fixed, so the highlight ignores later theme
        // changes.
        DisplayManager.graphics.setColor(0x05456B);
        DisplayManager.graphics.fillRect(3, 3, tab.width - 6, tab.height - 6);
    }

    public static void drawScrollBar(Form form) {
        // Shown only when scrollTop differs from scrollBottom or forced is set.
        if (form.scrollTop != form.scrollBottom || form.forced) {
            // The clip shrinks by inset on each side; since setClip replaces rather than
            // intersects, growing it by the same amounts afterwards restores the earlier clip.
            DisplayManager.graphics.setClip(DisplayManager.graphics.getClipX() + form.inset, DisplayManager.graphics.getClipY() + form.inset, DisplayManager.graphics.getClipWidth() - (form.inset << 1), DisplayManager.graphics.getClipHeight() - (form.inset << 1));
            // setColor drops the top byte, so the track is drawn in 0xFBEAC7.
            DisplayManager.graphics.setColor(0x0BFBEAC7);
            // A 4-pixel track ends inset pixels from the right edge; the thumb is 2 wide, one
            // pixel in, and 2 shorter at each end, so barHeight 30 gives a 26-pixel thumb.
            DisplayManager.graphics.fillRoundRect(form.width - 4 - form.inset,
                    form.barY, 4 , form.barHeight, 4, 4);
            DisplayManager.graphics.setColor(0xDE8223);
            DisplayManager.graphics.fillRect(form.width - 3 - form.inset,
                    form.barY + 2, 2, form.barHeight - 4);
            DisplayManager.graphics.setClip(DisplayManager.graphics.getClipX() - form.inset, DisplayManager.graphics.getClipY() - form.inset, DisplayManager.graphics.getClipWidth() + (form.inset << 1), DisplayManager.graphics.getClipHeight() + (form.inset << 1));
        }
    }

    static {
        Static.regClass(23);
        cinitclone();
    }

    public static void cinitclone() {
        bgColor = 0x05456B;
        panelColor = 0x0869A0;
        lightColor = 0xffffff;
        focusColor = 0x736D6B;
        errorColor = 0xff0000;
        disabledColor = 0x666666;
        backdropColor = 0x000000;
        shadowColor = 0x52130D;
        highlightColor = 0xffffff;
        pressedColor = 0xff9000;
        selectedColor = 0xFAC200;
        itemHeight = 40;
        titleBarHeight = 20;
        buttonSize = 20;
        footerHeight = 20;
        padding = 8;
        iconInset = 3;
        cornerRadius = 6;
        Renderer renderer = FontRenderer.renderer;
    }

    /**
     * Zeroes all theme values including darkTheme; until cinitclone runs again every color is
     * black and every size is 0.
     */
    public static void clears() {
        bgColor = 0;
        panelColor = 0;
        lightColor = 0;
        focusColor = 0;
        errorColor = 0;
        disabledColor = 0;
        backdropColor = 0;
        shadowColor = 0;
        highlightColor = 0;
        pressedColor = 0;
        selectedColor = 0;
        itemHeight = 0;
        titleBarHeight = 0;
        buttonSize = 0;
        footerHeight = 0;
        padding = 0;
        iconInset = 0;
        cornerRadius = 0;
        darkTheme = 0;
    }

}
