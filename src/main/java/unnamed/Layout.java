/*
 * Holds the shared theme as static fields (colors, bar and row sizes, insets) and paints the
 * common chrome onto Canvas.graphics with it: the title bar, the soft-key labels in the bottom
 * row, framed panels and popups, buttons, list slots, field frames, tabs and the scroll thumb.
 * drawTitleBar and paintPage reset the origin themselves. The widget painters draw relative to the
 * current translation, so callers translate to the widget's origin first. cinitclone loads the
 * default theme. initTheme then overrides a few colors and sets styleMode, which picks the slot
 * style, and clears zeros everything.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Layout {
    public static int panelColorTop;
    public static int panelColorBottom;
    public static int dividerColor;
    public static int focusColor;
    public static int alertColor;
    /**
     * Fill for slots that are selected but not focused, in style 0.
     */
    private static int shadowColor;
    public static int clearColor;
    public static int selectionColor;
    public static int highlightColor;
    public static int accentColorLight;
    public static int accentColorDark;
    public static int barWidth;
    /**
     * Height of the title strip; drawTitleBar clips to it and draws its divider on the strip's
     * last row.
     */
    public static int titleBarHeight;
    public static int buttonHeight;
    /**
     * Height of the bottom soft-key row; the header image and the command labels are placed within
     * the last rowHeight pixels of the screen.
     */
    public static int rowHeight;
    public static int gapSize;
    /** Height of a text row or input line, also used as the outer margin of panels. */
    public static int margin;
    /**
     * Horizontal distance of the left and right soft-key labels from the screen edges.
     */
    public static int iconInset;
    /**
     * Arc size for the outlines of fields and tabs.
     */
    public static int cornerRadius;
    /**
     * 0 selects the plain slot style in paintSlot; any other value selects the style with an inner
     * highlight line.
     */
    public static byte styleMode;

    static {
        Static.regClass(23);
        cinitclone();
    }

    /**
     * Only four colors change and the rest keep their cinitclone values. Calling cinitclone
     * afterwards reverts these four, while styleMode stays.
     */
    public static void initTheme(byte theme) {
        styleMode = theme;
        Layout.focusColor = 1160191;
        Layout.clearColor = 16777215;
        Layout.selectionColor = 8955067;
        Layout.highlightColor = 0;
    }

    public static void drawTitleBar(String title) {
        // Translating by the negative of the current translation puts the origin back at the
        // screen's top-left, whatever a previous painter left.
        Canvas.graphics.translate(-Canvas.graphics.getTranslateX(), -Canvas.graphics.getTranslateY());
        // The clip stays on the bar after return, so the next painter must set its own.
        Canvas.graphics.setClip(0, 0, Canvas.width, titleBarHeight);
        GfxUtil.drawCachedRect(Canvas.graphics, panelColorTop, panelColorBottom, 0, 0, Canvas.width, titleBarHeight, false);
        Canvas.graphics.setColor(dividerColor);
        Canvas.graphics.drawLine(0, titleBarHeight - 1, Canvas.width, titleBarHeight - 1);
        // Subtraction binds tighter than the shift, so the title is centered vertically: a
        // 20-pixel bar and a 12-pixel font give y = 4.
        TextFont.font.drawString(Canvas.graphics, title, Canvas.centerX, titleBarHeight - TextFont.font.getHeight() >> 1, Graphics.TOP | Graphics.HCENTER);
    }

    public static void paintPage(MenuScreen screen) {
        Canvas.graphics.translate(-Canvas.graphics.getTranslateX(), -Canvas.graphics.getTranslateY());
        Canvas.graphics.setClip(0, 0, Canvas.width, Canvas.height);
        // The header image starts one pixel into the bottom row and is skipped on full-screen
        // screens.
        if (MenuScreen.headerImage != null && !screen.fullScreen) {
            Canvas.graphics.drawImage(MenuScreen.headerImage, 0, Canvas.height - rowHeight + 1, Graphics.TOP | Graphics.LEFT);
        }
        // Label sources in priority order: an open popup menu (which has no left label), then the
        // dialog or its active child, then the screen's root item, then the screen's own commands.
        if (screen.popupMenu != null) {
            paintLabels(screen.defaultFont, null, screen.popupMenu.command, screen.popupMenu.rightCommand);
            return;
        }
        if (MenuScreen.currentDialog != null) {
            ScreenBase child;
            if ((child = MenuScreen.currentDialog.getActiveChild(true)) == null) {
                paintLabels(screen.defaultFont, MenuScreen.currentDialog.leftCommand, MenuScreen.currentDialog.command, MenuScreen.currentDialog.rightCommand);
                return;
            }
            paintLabels(screen.defaultFont, child.getLeftCommand(), child.getMiddleCommand(), child.getRightCommand());
        } else {
            if (screen.getFooter() != null) {
                ScreenBase child;
                Command left = (child = screen.getRootItem(true)).getLeftCommand();
                Command center = child.getMiddleCommand();
                Command right = child.getRightCommand();
                // Each side falls back to the screen's own command only when the root item returns
                // null for that side.
                paintLabels(screen.defaultFont, screen.popupMenu == null && left == null ? screen.commandLeft : left, screen.popupMenu == null && center == null ? screen.commandMiddle : center, screen.popupMenu == null && right == null ? screen.commandRight : right);
                return;
            }
            paintLabels(screen.defaultFont, screen.commandLeft, screen.commandMiddle, screen.commandRight);
        }
    }

    /**
     * Text is drawn in the given label's font but centered using TextFont.font's height. For
     * example, a 320-pixel screen, a 20-pixel row and a 12-pixel font put all three labels at y =
     * 304. Left and right labels sit iconInset from the edges.
     */
    private static void paintLabels(Label label, Command leftCommand, Command centerCommand, Command rightCommand) {
        if (leftCommand != null) {
            label.drawString(Canvas.graphics, leftCommand.label, iconInset, (rowHeight - TextFont.font.getHeight() >> 1) + Canvas.height - rowHeight, Graphics.TOP | Graphics.LEFT);
        }
        if (centerCommand != null) {
            label.drawString(Canvas.graphics, centerCommand.label, Canvas.centerX, (rowHeight - TextFont.font.getHeight() >> 1) + Canvas.height - rowHeight, Graphics.TOP | Graphics.HCENTER);
        }
        if (rightCommand != null) {
            label.drawString(Canvas.graphics, rightCommand.label, Canvas.width - iconInset, (rowHeight - TextFont.font.getHeight() >> 1) + Canvas.height - rowHeight, Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Ignores x and y and draws at the current origin, which drawPanel sets; translate(0, 0)
     * leaves the origin unchanged. The first pass draws lines inset 1 and a rectangle inset 2 in
     * one color. The second draws the rounded outline at the edge and a rectangle inset 3.
     */
    public static void drawFrame(int x, int y, int width, int height) {
        Canvas.graphics.translate(0, 0);
        Canvas.graphics.setColor(16777215);
        Canvas.graphics.fillRect(2, 1, width - 4, 1);
        Canvas.graphics.fillRect(2, height - 2, width - 4, 1);
        Canvas.graphics.fillRect(1, 2, 1, height - 4);
        Canvas.graphics.fillRect(width - 2, 2, 1, height - 4);
        Canvas.graphics.drawRect(2, 2, width - 5, height - 5);
        Canvas.graphics.setColor(0);
        Canvas.graphics.drawRoundRect(0, 0, width - 1, height - 1, 10, 10);
        Canvas.graphics.drawRect(3, 3, width - 7, height - 7);
        Canvas.graphics.translate(0, 0);
    }

    /**
     * Fills the interior inside the inset-3 frame first, so the border lands on top. It then
     * undoes its translation, so callers keep their origin.
     */
    public static void drawPanel(int x, int y, int width, int height) {
        Canvas.graphics.translate(x, y);
        Canvas.graphics.setColor(panelColorTop);
        Canvas.graphics.fillRect(3, 3, width - 6, height - 6);
        drawFrame(0, 0, width, height);
        Canvas.graphics.translate(-x, -y);
    }

    public static void paintPopupBackground(Popup popup) {
        GfxUtil.drawCachedRect(Canvas.graphics, panelColorTop, panelColorBottom, 3, 3, popup.width - 6, popup.height - 2, false);
    }

    /**
     * Graphics.setColor ignores a color's top byte, so here that byte works only as a switch.
     * Nonzero draws a flat rounded fill in that color; zero falls back to the two-color rect.
     * Pressed wins over focused, and focus paints only in mode 0. Otherwise normalColor paints
     * only if its top byte is set, else nothing is drawn.
     */
    public static void paintButton(ChoiceItem btn) {
        if (btn.isPressed()) {
            if (btn.focusColor >>> 24 != 0) {
                Canvas.graphics.setColor(btn.focusColor);
                Canvas.graphics.fillRoundRect(0, 0, btn.width - 1, btn.height - 1, 6, 6);
                return;
            }
            GfxUtil.drawCachedRect(Canvas.graphics, accentColorDark, accentColorLight, 1, 1, btn.width - 2, btn.height - 2, false);
            return;
        }
        if (btn.focused && btn.mode == 0) {
            if (btn.focusColor >>> 24 != 0) {
                Canvas.graphics.setColor(btn.focusColor);
                Canvas.graphics.fillRoundRect(0, 0, btn.width - 1, btn.height - 1, 6, 6);
                return;
            }
            GfxUtil.drawCachedRect(Canvas.graphics, panelColorBottom, panelColorTop, 1, 1, btn.width - 2, btn.height - 2, false);
            return;
        }
        if (btn.normalColor >>> 24 != 0) {
            Canvas.graphics.setColor(btn.normalColor);
            Canvas.graphics.fillRoundRect(0, 0, btn.width - 1, btn.height - 1, 6, 6);
        }
    }

    /**
     * The outline is inset one pixel, so it sits inside the fill drawn by paintButton.
     */
    public static void paintButtonFocus(ChoiceItem btn) {
        if (btn.focused) {
            Canvas.graphics.setColor(focusColor);
            Canvas.graphics.drawRoundRect(1, 1, btn.width - 3, btn.height - 3, 6, 6);
        }
    }

    /**
     * Only modes 1 and 2 show the icon, and only when selected. Tile 2 is drawn at x 1 and
     * centered vertically: a 20-pixel preferred height and a 12-pixel tile give y = 4.
     */
    public static void paintIcon(ChoiceItem btn) {
        if ((btn.mode == 1 || btn.mode == 2) && btn.selected && btn.icon != null) {
            btn.icon.drawTile(Canvas.graphics, 2, 1, btn.preferredSize.height - btn.icon.tileHeight >> 1, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * In style 0, a slot that is neither selected nor focused draws nothing. In other styles it
     * gets a normalColor fill, shifted down 3 pixels, with edge lines. Selected or focused slots
     * use focusColor when focused and a fixed fill otherwise, framed by lines with one-pixel
     * corner steps; the nonzero style adds a second line set one pixel further in.
     */
    public static void paintSlot(ChoiceItem slot) {
        if (styleMode == 0) {
            if (slot.selected || slot.focused) {
                if (slot.focused) {
                    Canvas.graphics.setColor(slot.focusColor);
                } else {
                    Canvas.graphics.setColor(shadowColor);
                }
                Canvas.graphics.fillRect(2, 2, slot.width - 4, slot.height - 2);
                Canvas.graphics.setColor(3289650);
                Canvas.graphics.fillRect(2, 0, slot.width - 4, 1);
                Canvas.graphics.fillRect(0, 2, 1, slot.height - 1);
                Canvas.graphics.fillRect(slot.width - 1, 2, 1, slot.height - 1);
                Canvas.graphics.fillRect(1, 1, 1, 1);
                Canvas.graphics.fillRect(slot.width - 2, 1, 1, 1);
            }
        } else if (slot.selected || slot.focused) {
            if (slot.focused) {
                Canvas.graphics.setColor(slot.focusColor);
            } else {
                Canvas.graphics.setColor(14478591);
            }
            Canvas.graphics.fillRect(2, 2, slot.width - 4, slot.height - 2);
            Canvas.graphics.setColor(3289650);
            Canvas.graphics.fillRect(2, 0, slot.width - 4, 1);
            Canvas.graphics.fillRect(0, 2, 1, slot.height - 1);
            Canvas.graphics.fillRect(slot.width - 1, 2, 1, slot.height - 1);
            Canvas.graphics.fillRect(1, 1, 1, 1);
            Canvas.graphics.fillRect(slot.width - 2, 1, 1, 1);
            Canvas.graphics.setColor(16777215);
            Canvas.graphics.fillRect(2, 1, slot.width - 4, 1);
            Canvas.graphics.fillRect(1, 2, 1, slot.height - 1);
            Canvas.graphics.fillRect(slot.width - 2, 2, 1, slot.height - 1);
            Canvas.graphics.fillRect(2, 2, 1, 1);
            Canvas.graphics.fillRect(slot.width - 3, 2, 1, 1);
        } else {
            Canvas.graphics.setColor(slot.normalColor);
            Canvas.graphics.fillRect(1, 3, slot.width - 2, slot.height - 2);
            Canvas.graphics.setColor(6515815);
            Canvas.graphics.fillRect(1, 2, slot.width - 2, 1);
            Canvas.graphics.fillRect(0, 3, 1, slot.height - 2);
            Canvas.graphics.fillRect(1, 3, 1, 1);
            Canvas.graphics.fillRect(slot.width - 2, 3, 1, 1);
            Canvas.graphics.setColor(3289650);
            Canvas.graphics.fillRect(slot.width - 1, 3, 1, slot.height - 2);
        }
    }

    /**
     * A nonzero leftInset moves the outline's left edge right while its right edge stays at width
     * - 1. For example, width 100 and inset 10 draw from x 10 with width 89.
     */
    public static void paintFieldFrame(InputField field) {
        if (field.focused) {
            Canvas.graphics.setColor(focusColor);
        } else {
            Canvas.graphics.setColor(dividerColor);
        }
        if (field.leftInset == 0) {
            Canvas.graphics.drawRoundRect(0, 0, field.width - 1, field.height - 1, cornerRadius, cornerRadius);
        } else {
            Canvas.graphics.drawRoundRect(0 + field.leftInset, 0, field.width - 1 - field.leftInset, field.height - 1, cornerRadius, cornerRadius);
        }
    }

    /**
     * Pressed takes precedence over focused, and an idle tab draws no background.
     */
    public static void paintTabBody(Widget tabSlot) {
        if (tabSlot.isPressed()) {
            GfxUtil.drawCachedRect(Canvas.graphics, accentColorDark, accentColorLight, 0, 0, tabSlot.width - 1, tabSlot.height - 1, false);
        } else if (tabSlot.focused) {
            GfxUtil.drawCachedRect(Canvas.graphics, panelColorTop, panelColorBottom, 0, 0, tabSlot.width - 1, tabSlot.height - 1, false);
        }
    }

    /**
     * The top line is drawn on every tab; the focus outline only on the focused one.
     */
    public static void paintTabTop(Widget tabSlot) {
        Canvas.graphics.setColor(5592405);
        Canvas.graphics.drawLine(0, 0, tabSlot.width - 1, 0);
        if (tabSlot.focused) {
            Canvas.graphics.setColor(focusColor);
            Canvas.graphics.drawRoundRect(0, 0, tabSlot.width - 1, tabSlot.height - 1, cornerRadius, cornerRadius);
        }
    }

    /**
     * Same geometry as drawFrame, but sized to the popup and drawn at the current origin with no
     * translate calls.
     */
    public static void paintSelectionBox(PopupMenu popup) {
        Canvas.graphics.setColor(16777215);
        Canvas.graphics.fillRect(2, 1, popup.width - 4, 1);
        Canvas.graphics.fillRect(2, popup.height - 2, popup.width - 4, 1);
        Canvas.graphics.fillRect(1, 2, 1, popup.height - 4);
        Canvas.graphics.fillRect(popup.width - 2, 2, 1, popup.height - 4);
        Canvas.graphics.drawRect(2, 2, popup.width - 5, popup.height - 5);
        Canvas.graphics.setColor(0);
        Canvas.graphics.drawRoundRect(0, 0, popup.width - 1, popup.height - 1, 10, 10);
        Canvas.graphics.drawRect(3, 3, popup.width - 7, popup.height - 7);
    }

    /**
     * Fills exactly the area enclosed by the inset-3 rectangle of paintSelectionBox.
     */
    public static void paintSelectionFill(PopupMenu popup) {
        Canvas.graphics.setColor(345451);
        Canvas.graphics.fillRect(3, 3, popup.width - 6, popup.height - 6);
    }

    public static void paintScrollBar(BaseScreen list) {
        // Drawn only while the list is still moving toward targetScrollY or is marked dirty.
        if (list.scrollY != list.targetScrollY || list.dirty) {
            // The clip shrinks by border on every side so the thumb stays off the border, and it
            // grows back by the same amount afterwards. With border 2, a clip at x 0 and width 100
            // becomes x 2 and width 96.
            Canvas.graphics.setClip(Canvas.graphics.getClipX() + list.border, Canvas.graphics.getClipY() + list.border, Canvas.graphics.getClipWidth() - (list.border << 1), Canvas.graphics.getClipHeight() - (list.border << 1));
            Canvas.graphics.setColor(201059015);
            // The 4-pixel thumb sits against the inner right edge. The stripe over it is inset one
            // pixel on each side and two at each end.
            Canvas.graphics.fillRoundRect(list.width - 4 - list.border, list.thumbY, 4, list.thumbHeight, 4, 4);
            Canvas.graphics.setColor(14582307);
            Canvas.graphics.fillRect(list.width - 3 - list.border, list.thumbY + 2, 2, list.thumbHeight - 4);
            Canvas.graphics.setClip(Canvas.graphics.getClipX() - list.border, Canvas.graphics.getClipY() - list.border, Canvas.graphics.getClipWidth() + (list.border << 1), Canvas.graphics.getClipHeight() + (list.border << 1));
        }
    }

    /**
     * Restores the default theme and runs once during static initialization. It must come before
     * initTheme, because it overwrites the colors initTheme sets; styleMode is left unchanged.
     */
    public static void cinitclone() {
        panelColorTop = 345451;
        panelColorBottom = 551328;
        dividerColor = 16777215;
        focusColor = 7564651;
        alertColor = 16711680;
        shadowColor = 6710886;
        clearColor = 0;
        selectionColor = 5378829;
        highlightColor = 16777215;
        accentColorLight = 16748544;
        accentColorDark = 16433664;
        barWidth = 40;
        titleBarHeight = 20;
        buttonHeight = 20;
        rowHeight = 20;
        gapSize = 8;
        margin = 12;
        iconInset = 3;
        cornerRadius = 6;
        Label label = TextFont.font;
    }

    /**
     * Zeros every field, styleMode included. With the sizes at 0, the bars and rows collapse until
     * cinitclone runs again.
     */
    public static void clears() {
        panelColorTop = 0;
        panelColorBottom = 0;
        dividerColor = 0;
        focusColor = 0;
        alertColor = 0;
        shadowColor = 0;
        clearColor = 0;
        selectionColor = 0;
        highlightColor = 0;
        accentColorLight = 0;
        accentColorDark = 0;
        barWidth = 0;
        titleBarHeight = 0;
        buttonHeight = 0;
        rowHeight = 0;
        gapSize = 0;
        margin = 0;
        iconInset = 0;
        cornerRadius = 0;
        styleMode = 0;
    }
}
