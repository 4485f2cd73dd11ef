/*
 * Draws a white triangle with one corner fixed at a base point and its other two corners
 * re-randomized on every advance, for a lifetime of 2000 ms. The constructor sets tickDelay to 1
 * and the inherited paused flag. finish runs start, which records the start time. update moves the
 * graphics origin to the base point (less the camera offset when followCamera is set), fills the
 * triangle, then restores the origin.
 */
package unnamed;

public final class TriangleShard extends Ticker {
    private boolean followCamera;
    private int baseY;
    private int baseX;
    private int dy2;
    private int dx2;
    private int lifetime;
    private long startTime;
    private int y1;
    private int x1;

    public TriangleShard(final int baseX, final int baseY, final boolean followCamera) {
        super.tickDelay = 1;
        this.baseX = baseX;
        this.baseY = baseY;
        super.paused = true;
        this.followCamera = followCamera;
    }

    public final void start(final int lifetime) {
        super.finish();
        this.lifetime = 2000;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public final void finish() {
        this.start(2000);
    }

    @Override
    public final void update() {
        Canvas.graphics.setColor(16777215);
        final int translateX = Canvas.graphics.getTranslateX();
        final int translateY = Canvas.graphics.getTranslateY();
        int offsetX;
        int offsetY;
        if (this.followCamera) {
            // With followCamera set, the base is a world position, shifted by the y fields of
            // cameraX and cameraY.
            offsetX = Game.game.cameraX.y;
            offsetY = Game.game.cameraY.y;
        }
        else {
            offsetX = 0;
            offsetY = 0;
        }
        Canvas.graphics.translate(-offsetX + this.baseX, -offsetY + this.baseY);
        Canvas.graphics.fillTriangle(0, 0, 0 + this.x1, 0 + this.y1, 0 + this.x1 + this.dx2, 0 + this.y1 + this.dy2);
        // Translating by the gap between the saved origin and the current one puts the graphics
        // back exactly where they were, so later drawing is not shifted.
        Canvas.graphics.translate(translateX - Canvas.graphics.getTranslateX(), translateY - Canvas.graphics.getTranslateY());
    }

    @Override
    public final void advance(final long now) {
        // The lifetime is checked before new corners are chosen, so the last drawn frame keeps its
        // previous shape.
        if (now - this.startTime >= this.lifetime) {
            super.finished = false;
            return;
        }
        this.x1 = Formatter.nextRandom(400) - 100;
        this.y1 = Formatter.nextRandom(400) - 100;
        // The third corner is measured from the second corner, not from the base, because update
        // adds dx2 and dy2 to x1 and y1.
        this.dx2 = Formatter.nextRandom(60) - 30;
        this.dy2 = Formatter.nextRandom(60) - 30;
    }
}
