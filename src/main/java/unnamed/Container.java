package unnamed;

public final class Container extends ScreenBase {

    public Container() {
        metrics.spacing = 4;
        metrics.size = 30;
        spacing = metrics.spacing;
        size = metrics.size;
        visible = false;
    }

   public final void paintIndicators() {
        GfxUtil.drawCachedRect(Canvas.graphics, 0x4b779a, -1, 2, 0, size - 4 >> 1, 1, true);
        GfxUtil.drawCachedRect(Canvas.graphics, -1, 0x4b779a, 2 + (size - 4 >> 1), 0, size - 4 >> 1, 1, true);
    }
}
