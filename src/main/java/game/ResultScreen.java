/*
 * A dialog near the screen bottom showing a success or failure title, a menu and wrapped message
 * lines. setMessage must run before render, since render reads lines.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ResultScreen extends Dialog {
    public ResultScreen(boolean success, int x) {
        int w = DisplayManager.screenWidth - (Layout.iconInset << 1);
        // Height is four insets plus 96, e.g. an inset of 8 gives 32 + 6 + 90 = 128.
        int h = (Layout.iconInset << 2) + 6 + 90;
        int btnH = Layout.buttonSize;
        setBounds(Layout.iconInset, DisplayManager.screenHeight - btnH - h - bottomOffset, w, h);
        style = Game.dialogStyle;
        this.success = success;
    }

    public final void setMessage(MenuTitle m, String text) {
        menu = m;
        // The wrap width leaves room for the 50-pixel indent used in render plus 5 pixels.
        lines = FontRenderer.font.wrap(text, DisplayManager.screenWidth - (Layout.iconInset << 1) - 50 - 5);
        setContent(menu, false);
        menu.setPosition(10, 5 + FontRenderer.font.getHeight());
    }

    public final void render() {
        super.render();
        if (success) {
            FontRenderer.font.drawString(DisplayManager.graphics, "Thành công", width >> 1, 5, Graphics.TOP | Graphics.HCENTER);
        } else {
            FontRenderer.font.drawString(DisplayManager.graphics, "Thất bại", width >> 1, 5, Graphics.TOP | Graphics.HCENTER);
        }
        int top = 5 + FontRenderer.font.getHeight() + 5;
        for (int i = 0; i < lines.length; i++) {
            FontRenderer.font.drawString(DisplayManager.graphics, lines[i], 50, top + i * (FontRenderer.font.getHeight() + 2), 0);
        }
    }

    private MenuTitle menu;

    private String[] lines;

    private boolean success;
}
