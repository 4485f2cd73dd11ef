/*
 * Draws one mailbox row: the title, then a smaller sender line under it, and an icon at the right
 * edge chosen by the entry's read flag. The row fills the canvas width and is as tall as two
 * default-font lines plus 15 pixels. A pressed row gets an accent gradient, a focused row a panel
 * gradient and a rounded focus frame; an idle row paints no background.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ContactCell extends BaseScreen {

  ContactEntry entry;

  private final ContactsScreen owner;

  public ContactCell(ContactsScreen owner, ContactEntry entry) {
    this.owner = owner;
    // With a 12-pixel font the row is 15 + 24 = 39 pixels tall.
    int entryHeight = 15 + 2 * Fonts.get((byte) 0).getHeight();
    setSize(Canvas.width, entryHeight);
    this.entry = entry;
  }

  public final void paintBackground() {
    if (pressed) {
      GfxUtil.drawCachedRect(
        Canvas.graphics,
        Layout.accentColorDark,
        Layout.accentColorLight,
        0,
        0,
        width - 1,
        height - 1,
        false);
    } else if (focused) {
      GfxUtil.drawCachedRect(
        Canvas.graphics,
        Layout.panelColorTop,
        Layout.panelColorBottom,
        0,
        0,
        width - 1,
        height - 1,
        false);
    }
  }

  public final void paintContent() {
    int titleH = Fonts.get((byte) 0).getHeight();
    Fonts
      .get((byte) 0)
      .drawString(Canvas.graphics, entry.title, 10, 5, 0);
    Image mailIcon;
    if (entry.read) {
      // A read entry gets the image from getReadIcon, and any other entry gets the image from
      // getUnreadIcon.
      mailIcon = ContactsScreen.getReadIcon(owner);
    } else {
      mailIcon = ContactsScreen.getUnreadIcon(owner);
    }
    // The top-right anchor places the icon's top-right corner 2 pixels inside the right edge.
    Canvas.graphics.drawImage(mailIcon, width - 2, 5, Graphics.TOP | Graphics.RIGHT);
    Fonts
      .get((byte) 9)
      .drawString(Canvas.graphics, entry.subtitle, 10, 5 + (titleH + 5), 0);
  }

  protected final void paintBorder() {
    // The separator line and the focus frame are both drawn only when the cell has a border width.
    if (border > 0) {
      Canvas.graphics.setColor(5592405);
      Canvas.graphics.drawLine(0, 0, width - 1, 0);
      if (focused) {
        Canvas.graphics.setColor(Layout.focusColor);
        Canvas.graphics.drawRoundRect(
          0, 0, width - 1, height - 1, Layout.cornerRadius, Layout.cornerRadius);
      }
    }
  }
}
