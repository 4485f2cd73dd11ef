package unnamed;

// Divider line of a dialog: two 1-pixel gradients that meet in the middle.
public final class Container extends ScreenBase {

    public Container() {
        height = 4;
        width = 30;
        focusable = false;
    }

   public final void paintContent() {
        GfxUtil.drawCachedRect(Canvas.graphics, 0x4b779a, -1, 2, 0, width - 4 >> 1, 1, true);
        GfxUtil.drawCachedRect(Canvas.graphics, -1, 0x4b779a, 2 + (width - 4 >> 1), 0, width - 4 >> 1, 1, true);
    }
}
