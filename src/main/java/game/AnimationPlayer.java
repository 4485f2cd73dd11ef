package game;

import javax.microedition.lcdui.Graphics;

public final class AnimationPlayer {

    /** Whether the player advances frames each update. */
    private boolean playing = true;
    /** Whether the animation wraps around at the end. */
    private boolean looping = true;
    /** Timestamp of the last frame advance. */
    private long lastFrameTime;

    /** The animation being played. */
    public Animation animation;
    /** Current frame index inside the animation. */
    public int frameIndex;

    public AnimationPlayer(Animation anim) {
        this.animation = anim;
    }

    /**
     * Rewinds to the first frame.
     */
    public final void reset() {
        this.lastFrameTime = System.currentTimeMillis();
        this.frameIndex = 0;
    }

    /**
     * Draws the current frame without advancing.
     */
    public final void draw(Graphics g, int x, int y, int flags) {
        drawFrame(g, this.frameIndex, x, y, flags);
    }

    /**
     * Updates frame index based on elapsed time.
     *
     * @param time Current time in milliseconds.
     */
    public final void update(long time) {
        if (this.playing && time - this.lastFrameTime > (long) this.animation.durations[this.frameIndex]) {
            this.frameIndex++;
            this.lastFrameTime = time;
            if (this.frameIndex > this.animation.frameIndices.length - 1) {
                this.frameIndex = 0;
                if (!this.looping) {
                    this.playing = false;
                }
            }
        }
    }

    /**
     * Draws the current frame and advances the animation.
     *
     * @param g Graphics context to draw with.
     * @param x Draw x position.
     * @param y Draw y position.
     * @param flags Ignored; the frame is always drawn without flags.
     */
    public final void drawAndAdvance(Graphics g, int x, int y, int flags) {
        if (this.playing) {
            long now = System.currentTimeMillis();
            if (now - this.lastFrameTime > (long) this.animation.durations[this.frameIndex]) {
                this.frameIndex = this.frameIndex + 1;
                this.lastFrameTime = now;
                if (this.frameIndex > this.animation.frameIndices.length - 1) {
                    this.frameIndex = 0;
                    if (!this.looping) {
                        this.playing = false;
                    }
                }
            }
        }
        drawFrame(g, this.frameIndex, x, y, 0);
    }

    private void drawFrame(Graphics g, int frameIdx, int x, int y, int flags) {
        FrameData frame = this.animation.loader.frames[this.animation.frameIndices[frameIdx]];
        for (int part = 0; part < frame.partRegions.length; part++) {
            RegionRect region = this.animation.loader.regions[frame.partRegions[part]];
            int drawX = (flags & 2) == 0 ? frame.partX[part] + x : (-frame.partX[part] - region.width) + x;
            int drawY = (flags & 1) == 0 ? frame.partY[part] + y : (-frame.partY[part] - region.height) + y;
            int transform = frame.partTransforms[part];
            if (flags == 2) {
                // a rotated region (bit 4) mirrors across the other axis bit
                transform = frame.partTransforms[part] ^ ((frame.partTransforms[part] & 4) == 0 ? 2 : 1);
            } else if (flags == 1) {
                transform = frame.partTransforms[part] ^ ((frame.partTransforms[part] & 4) == 0 ? 1 : 2);
            }
            g.drawRegion(this.animation.image, region.x, region.y, region.width, region.height, transform, drawX, drawY, 0);
        }
    }
}
