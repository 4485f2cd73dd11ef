/*
 * Draws a map monster as a shadow, a two-frame sprite that turns around at random intervals, and a
 * level label. The sprite image is fetched lazily from the shared image cache.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
 * Class quái
 */
public final class Monster extends Sprite {
    Monster(int id, String icon, String labelText, int level, int x, int y,
            byte flipped) {
        this.id = id;
        // tên icon quái
        spriteName = icon;
        // nhãn quái
        label = labelText;
        // vị trí trên bản đồ
        posX = x;
        posY = y;
        this.flipped = true;
        setBounds(new Rect(-10, -10, 20, 20));
        // thời gian tới lần đổi hướng tiếp theo
        stepInterval = MathUtil.nextInt(5) * 1000 + 3000;
        // cache sẵn String level để tránh phải new mỗi lần vẽ
        levelText = new StringBuffer("LV ").append(String.valueOf(level));
    }

    private String spriteName;
    private int frame;
    private int transform;

    private int frameWidth;
    private int frameHeight;

    private long lastFrameTime;
    private long stepInterval;
    private long lastStepTime;

    /**
     * id quái
     */
    public int id;

    private StringBuffer levelText;

    public final void draw(int camX, int camY) {
        DisplayManager.graphics.drawImage(Resources.shadow, posX - camX - 11,
                posY - 6 - camY, 0);
        // Until the cache returns the image, only the shadow is drawn. On the draw where it
        // arrives only the frame size is recorded, so the sprite first shows one draw later.
        if (image == null) {
            image = GameState.imageCache.getImage(spriteName);
            if (image != null) {
                // The sheet holds two frames side by side, so one frame is half the width.
                frameWidth = image.getWidth() >> 1;
                frameHeight = image.getHeight();
            }
        } else {
            // Anchoring TOP|HCENTER at posY minus the image height puts the sprite's feet on posY.
            DisplayManager.graphics.drawRegion(image, frame
                    * frameWidth, 0, frameWidth, frameHeight, transform, posX
                    - camX, posY - image.getHeight() - camY,
                    Graphics.TOP
                    | Graphics.HCENTER);
            long now = System.currentTimeMillis();
            // luân phiên 2 khung hình
            if (now - lastFrameTime >= 200) {
                lastFrameTime = now;
                frame = (frame + 1) % 2;
            }
            // lastStepTime starts at 0, so the first visible draw turns the monster at once.
            // transform alternates 0 and 2 ((0+2)%4=2, (2+2)%4=0), which swaps drawRegion between
            // unmirrored and mirrored.
            if (now - lastStepTime >= stepInterval) {
                transform = (transform + 2) % 4;
                stepInterval = MathUtil.nextInt(5) * 1000 + 3000;
                lastStepTime = now;
            }
            // The label sits 5 px above the sprite's top.
            Resources.labelFont().drawString(
                    DisplayManager.graphics,
                    levelText.toString(),
                    posX - camX,
                    posY - frameHeight - 5 - camY,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }
}
