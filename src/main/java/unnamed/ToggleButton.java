package unnamed;

// Option button that draws a piece icon of its kind
public final class ToggleButton extends ChoiceItem {
    public byte kind; // piece kind to draw

    private ToggleButton(OptionsScreen screen) {}

    public final void paintBackground() {
        int x = this.width >> 1, 
            y = this.height;
        PieceRenderer.drawPieces(null, this.kind, x, y, this.kind, false, 0, 0);
    }

    ToggleButton(OptionsScreen screen, byte unused) {
        this(screen);
    }
}
