/*
 * An option item whose render passes its mode and half its width to Resources.drawSprites.
 */
package game;

public final class ToggleButton extends OptionItem {
    public byte mode;

    ToggleButton(OptionsScreen screen) {
    }

    public final void render() {
        Resources.drawSprites(null, mode, width >> 1, height, mode, false, 0, 0);
    }
}
