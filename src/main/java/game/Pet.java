/*
 * Draws a pet near its owner. It shows a shadow, a two-frame sprite loaded lazily from the image
 * cache and turned by facing, a bobbing marker while talking is set, and floating text bubbles.
 * Each bubble queued by addBubble appears at its start time, rises one pixel per draw for one
 * second and is then dropped. Avatar.update drags and turns the pet, while the pet's own update
 * only defers to Sprite.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class thể hiện Pet của nhân vật
 */
public final class Pet extends Sprite {

    private String spriteName;
    private Image sprite;
    private int frame;
    private long lastFrameTime;

    public int facing;

    public int id;
    public Avatar owner;
    public int offset;

    private int frameWidth, frameHeight;

    public Pet(Avatar owner, int skinId, String spriteName) {
        setBounds(new Rect(-10, -30, 20, 30));
        this.owner = owner;
        this.id = skinId;
        this.spriteName = spriteName;
        // The pet starts 10 px left of the owner on the same row.
        posX = owner.posX - 10;
        posY = owner.posY;
    }

    private Vector bubbles = new Vector();

    boolean talking;
    private int bounce;

    public final void draw(int camX, int camY) {
        Graphics g = DisplayManager.graphics;
        // Everything below draws in world coordinates. The matching translate at the end must
        // stay, or whatever is drawn after the pet is shifted by the camera.
        g.translate(-camX, -camY);
        g.drawImage(Resources.shadow, posX - 11, posY - 6, 0);
        // The sprite appears one draw after the cache supplies it, while the shadow and bubbles
        // are drawn regardless.
        if (sprite == null) {
            sprite = GameState.imageCache.getImage(spriteName);
            if (sprite != null) {
                frameWidth = sprite.getWidth() >> 1;
                frameHeight = sprite.getHeight();
            }
        } else {
            // facing is the drawRegion transform, so 0 draws unmirrored and 2 mirrored.
            g.drawRegion(sprite, frame * frameWidth, 0, frameWidth,
                    frameHeight, facing, posX, posY - sprite.getHeight(),
                    Graphics.TOP | Graphics.HCENTER);
            long now = System.currentTimeMillis();
            if (now - lastFrameTime >= 200) {
                lastFrameTime = now;
                frame = (frame + 1) % 2;
            }
            if (talking) {
                // bounce cycles 1..10 then 0, lifting the marker up to 10 px, one step per draw.
                bounce++;
                if (bounce > 10)
                    bounce = 0;
                g
                        .drawImage(WorldView.marker, posX, posY - bounce
                                - sprite.getHeight(), Graphics.VCENTER
                                | Graphics.HCENTER);
            }
        }
        long now = System.currentTimeMillis();
        // vẽ bong bóng
        for (int i = 0; i < bubbles.size();) {
            Bubble bubble = (Bubble)bubbles.elementAt(i);
            // Example: a bubble with startTime now+500 waits until then, is drawn until now+1499
            // and is removed from now+1500. A kind outside 0..3 draws nothing but still rises.
            if (bubble.startTime <= now && bubble.startTime + 1000 > now) {
                switch (bubble.kind) {
                    case 0:
                        Resources.smallFont.drawString(g, bubble.text, posX, posY - bubble.rise - 30, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 1:
                        Resources.bodyFont.drawString(g, bubble.text, posX, posY - bubble.rise - 30, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 2:
                        Assets.titleFont.drawString(g, bubble.text, posX, posY - bubble.rise - 30, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 3:
                        Resources.font().drawString(g, bubble.text, posX, posY - bubble.rise - 30, Graphics.TOP | Graphics.HCENTER);
                        break;
                }
                // Rise is counted per draw, so the speed follows the frame rate.
                bubble.rise++;
            } else if (bubble.startTime + 1000 <= now) {
                bubbles.removeElement(bubble);
                continue;
            }
            i++;
        }
        g.translate(camX, camY);
    }
    
    public final void update(long delta) {
        super.update(delta);
    }

    /**
     * startTime may lie in the future, which lets several bubbles be staggered.
     */
    final void addBubble(String text, int kind, long startTime) {
        Bubble bubble = new Bubble();
        bubble.startTime = startTime;
        bubble.rise = 0;
        bubble.text = text;
        bubble.kind = kind;
        bubbles.addElement(bubble);
    }

    public final void stopTalking() {
        talking = false;
    }
}
