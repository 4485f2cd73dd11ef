/*
 * Base map object: update places bounds at origin plus position and bobs frame on a timer, draw
 * paints Fonts.shadow lifted by frame, and subclasses override drawScrolled to paint themselves.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameObject {
    public boolean visible;
    public String name;
    public Command event;
    public int x;
    public int y;
    public int originX;
    public int originY;
    public Rect bounds;
    public boolean walkOn;
    public int frame;
    public boolean enabled;
    public Image icon;
    public boolean selected;
    private int frameStep;

    private long lastFrameTime;

    public GameObject() {
        frameStep = 1;
        bounds = new Rect(0, 0, 0, 0);
        walkOn = false;
        lastFrameTime = System.currentTimeMillis();
        visible = true;
        frame = 1;
        enabled = true;
    }

    /**
     * Only the rect's position and size are copied; bounds.x and bounds.y are filled in later by
     * update from origin plus x and y.
     */
    public final void setBounds(Rect rect) {
        originX = rect.x;
        originY = rect.y;
        bounds.size.width = rect.size.width;
        bounds.size.height = rect.size.height;
    }

    public void drawScrolled(int scrollX, int scrollY) {
    }

    public void update(long now) {
        bounds.x = originX + x;
        bounds.y = originY + y;

        // frame steps every 50 ms and reverses once it leaves 0..1, so starting at 1 it runs 2, 1,
        // 0, -1, 0, 1, 2 and repeats.
        if (now - lastFrameTime > 50L) {
            lastFrameTime = now;
            frame += frameStep;
            if (frame < 0 || frame > 1) {
                frameStep = -frameStep;
            }
        }
    }

    public void draw(int offsetX, int offsetY) {
        Canvas.graphics.drawImage(Fonts.shadow,
                x - offsetX,
                -offsetY + y - Fonts.shadow.getHeight() - frame, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Returns the shared bounds object itself, so callers see and change this object's rectangle.
     */
    public Rect getBounds() {
        return bounds;
    }
}
