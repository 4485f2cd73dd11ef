package unnamed;

import javax.microedition.lcdui.Image;

public final class AnimatedIconItem extends SelectionItem {
	public String imagePath;   // icon path
    private Image image;       // loaded icon image
    public boolean scaled;         // draw at double height
    public int frameCount;     // frames laid out side by side
    public int frameRow;
    private int frameIndex;    // current horizontal frame
    private long lastFrameTime;
    private final SelectionScreen owner;

    public AnimatedIconItem(SelectionScreen owner) {
        super(owner);
        this.owner = owner;
        this.frameCount = 1;
    }

    public final void paintContent() {
        AnimatedIconItem icon = this;
        if (icon.image != null) {
            byte align = icon.alignB;
            AnimatedIconItem self = icon;
            int frameWidth = self.image.getWidth() / self.frameCount;
            int anchor = 0;
            int x = 0;
            switch (align) {
                case 24:
                    anchor = 24;
                    x = self.width;
                    break;
                case 20:
                    anchor = 0;
                    x = 0;
                    break;
                case 17:
                    anchor = 17;
                    x = self.width >> 1;
                    break;
            }
            Canvas.graphics.drawRegion(self.image, self.frameIndex * frameWidth, 0, frameWidth, self.image.getHeight(), 0, x, 0, anchor);
            long now = System.currentTimeMillis();
            if (now - self.lastFrameTime >= 200) {
                self.lastFrameTime = now;
                self.frameIndex = (self.frameIndex + 1) % self.frameCount;
            }
        } else {
            Image loaded = Limits.imageCache.getImage(icon.imagePath);
            if (loaded != null) {
                Image result = loaded;
                if (icon.scaled) {
                    result = GfxUtil.scaleToHeight(result, result.getHeight() << 1);
                }
                icon.image = result;
                icon.setSize(icon.width, icon.image.getHeight() + 4);
                SelectionScreen.getList(AnimatedIconItem.this.owner).layout();
            }
        }
    }
}
