package unnamed;

// Popup panel placed above an anchor point, kept below the top edge when clampTop is set
public final class PopupPanel extends Popup {
    private boolean clampTop = false;
    private int anchorX;
    private int anchorY;

    // Positions the panel above the given anchor point
    public final void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
        this.x = anchorX - (this.width >> 1);
        this.y = anchorY - this.height - 6;
        if (clampTop && this.y < 0) this.y = 0;
        setBounds(this.x, this.y, width, height);
    }

    // Constructor: initializes position, size, and layout
    public PopupPanel(int x, int y, int w, int h, boolean clampTop) {
        this.clampTop = clampTop;
        super.padding = 0;
        super.spacing = 0;
        super.focusable = true;
        super.opaque = true;
        anchorX = 0;
        anchorY = 0;
        this.width = w;
        this.height = h;
        this.x = anchorX - (this.width >> 1);
        this.y = anchorY - this.height - 5;
        if (this.clampTop && this.y < 0) this.y = 0;
        this.gap = 3;
        setBounds(this.x, this.y, width, height);
    }

    public final void paintBackground() {
        Frames.fillBackground(Canvas.graphics, this.width, this.height - 5);
    }

    protected final void paintBorder() {
        Frames.drawFrame(Canvas.graphics, 0, 0, this.width, this.height - 5);
    }

    // Adjust height to include bottom margin
    public final void layout() {
        super.layout();
        this.height = this.preferredSize.height = this.height + 5;
    }
}
