package unnamed;

// Takes the keys of the canvas before the current screen does (Canvas.activeView); true when the
// key was used.
public interface InputHandler {
    boolean keyPressed(int keyCode);

    boolean keyReleased(int keyCode);
}
