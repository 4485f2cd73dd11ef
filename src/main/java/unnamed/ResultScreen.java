/*
 * Popup showing a success or failure heading, a picture and wrapped message text, sized to the
 * screen width and placed near the bottom above a button-height strip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ResultScreen extends Popup
{
    private boolean success;
    private Heading picture;
    private String[] lines;
    
    public ResultScreen(boolean success, int ani)
    {
        int W = Canvas.width - Layout.iconInset * 2;
        int H = 90 + Layout.iconInset * 4 + 6;
        int bottom = Layout.buttonHeight;
        this.setBounds(Layout.iconInset, Canvas.height - bottom - H - this.y, W, H);
        this.frameStyle = GameCore.bottomMargin;
        this.success = success;
    }
    
    public final void showMessage(final Heading picture, final String text)
    {
        this.picture = picture;
        // Wrap width leaves a 50 px column for the picture plus 5 px spacing, matching the x=50
        // where paintContent draws the lines.
        this.lines = TextFont.font.wrapText(text, Canvas.width - Layout.iconInset * 2 - 50 - 5);
        // Picture becomes a child of the popup and sits just below the heading line.
        this.add(this.picture, false);
        this.picture.setPosition(10, 5 + TextFont.font.getHeight());
    }
    
    public final void paintContent()
    {
        // lines is set only in showMessage, so showMessage must run before the first paint.
        super.paintContent();
        int y = 5;
        if (this.success)
            TextFont.font.drawString(Canvas.graphics, "Thành công", this.width >> 1, y, Graphics.TOP | Graphics.HCENTER);
        else
            TextFont.font.drawString(Canvas.graphics, "Thất bại", this.width >> 1, y, Graphics.TOP | Graphics.HCENTER);
        // Message starts one font height plus 5 px below the heading, with lines one font height
        // plus 2 px apart.
        y += TextFont.font.getHeight() + 5;
        for (int i = 0; i < this.lines.length; ++i)
            TextFont.font.drawString(Canvas.graphics, this.lines[i], 50, y + (TextFont.font.getHeight() + 2) * i, 0);       
    }
}
