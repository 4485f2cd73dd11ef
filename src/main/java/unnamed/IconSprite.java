package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Shows a list item as its own image, drawn at the item's position with a top-left anchor.
 */
public final class IconSprite extends ListItem{

  private Image icon;

  public IconSprite(Image image) {
    super(image);
    this.icon = image;
  }

  public final void paintContent() {
    Canvas.graphics.drawImage(
        icon, x, y, 0);
  }
}
