package unnamed;

// Option button that draws a piece icon of its kind
public final class ToggleButton extends ChoiceItem {
    public byte kind; // piece kind to draw

    private ToggleButton(OptionsScreen screen) {}

    public final void paintBackground() {
        int x = this.width >> 1, 
            y = this.height;
        byte piece = this.kind;
        PieceRenderer.drawPieces(null, this.kind, x, y, piece, false, 0, 0);
    }

    ToggleButton(OptionsScreen screen, byte unused) {
        this(screen);
    }
}
