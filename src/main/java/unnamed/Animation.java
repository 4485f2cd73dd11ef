/*
 * Plays keyframed sprite animations from a shared SpriteData table and draws the current sprite
 * frame. start picks an animation and resets it to its first step. advance, called once per tick,
 * waits out each step's duration, moves to the next step and applies that step's movement through
 * moveBy, then loops back to loopStep or calls onFinish. draw renders every part of the current
 * sprite frame relative to getOffsetX and getOffsetY. Flip 1 mirrors horizontally and flip 2
 * mirrors vertically around that offset point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Animation {
    private SpriteData data;
    /**
     * Index of the running animation; animRanges holds its first and last step index at 2*frame
     * and 2*frame+1.
     */
    private int frame;
    /**
     * Position within the animation, from 0 to stepCount-1; each step takes four frameData
     * entries: sprite frame, duration in ticks, dx and dy.
     */
    private int step;
    private int stepCount;
    /**
     * Step to jump back to after the last one. It starts at 0, so animations loop from the start
     * unless this is set negative, which makes them finish instead.
     */
    private int loopStep;
    /**
     * Ticks already spent on the current step, compared against the step's duration.
     */
    private int tick;
    private int spriteFrame;

    protected abstract int getOffsetX();

    protected abstract int getOffsetY();

    protected abstract void moveBy(int dx, int dy);

    protected abstract byte getFlip();

    protected abstract void onStart();

    protected abstract void onFinish();

    public Animation(SpriteData data) {
        this.data = data;
    }

    public final void start(int frame) {
        this.frame = frame;
        // Both ends of the range are inclusive, so a range of 10 to 13 gives 4 steps.
        this.stepCount = (this.data.animRanges[(this.frame << 1) + 1] - this.data.animRanges[this.frame << 1]) + 1;
        // Runs first so that step, tick and sprite frame already belong to the first step when
        // onStart is called.
        setFrame(0);
        onStart();
    }

    public final void setFrame(int step) {
        this.step = step;
        this.tick = 0;
        // Picks the step's sprite frame, the first of its four frameData entries; no movement is
        // applied here, only in advance.
        this.spriteFrame = this.data.frameData[(this.data.animRanges[this.frame << 1] + this.step) << 2];
    }

    public final void setLoopStep(int loopStep) {
        this.loopStep = loopStep;
    }

    public final void advance() {
        // A step stays until tick reaches its duration, the second entry. With duration 2, a step
        // entered through advance stays for two calls, since the switching call already counts as
        // tick 1.
        if (this.tick < this.data.frameData[((this.data.animRanges[this.frame << 1] + this.step) << 2) + 1]) {
            this.tick++;
            return;
        }
        if (this.step >= this.stepCount - 1) {
            // With a negative loopStep the animation stays on its last step. tick is not advanced,
            // so every later call lands here again and calls onFinish again.
            if (this.loopStep < 0) {
                onFinish();
                return;
            }
            // Set one below the target because setFrame(step + 1) below adds it back; loopStep 0
            // gives -1 and restarts at step 0.
            this.step = this.loopStep - 1;
        }
        setFrame(this.step + 1);
        // Moves by the new step's dx and dy, the third and fourth entries, negating dx for a
        // horizontal flip and dy for a vertical one.
        moveBy((getFlip() == 1 ? -1 : 1) * this.data.frameData[((this.data.animRanges[this.frame << 1] + this.step) << 2) + 2], (getFlip() == 2 ? -1 : 1) * this.data.frameData[((this.data.animRanges[this.frame << 1] + this.step) << 2) + 3]);
        // Counts this call as the first tick of the new step.
        this.tick++;
    }

    public final void draw(Graphics graphics) {
        // A sprite frame's parts lie in frameModules from this start index up to, but not
        // including, end, at four shorts per part.
        int index = this.data.spriteFrameRanges[this.spriteFrame << 1];
        short end = this.data.spriteFrameRanges[(this.spriteFrame << 1) + 1];
        // The clip is saved because the sheet path narrows it with clipRect; it is restored after
        // each part.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        while (index < end) {
            // each part of a sprite frame: module id, x, y, kind flags
            short module = this.data.frameModules[index++];
            short x = this.data.frameModules[index++];
            short y = this.data.frameModules[index++];
            byte flags = (byte) this.data.frameModules[index++];
            // Breaking out of this block skips the part but still reaches the clip restore below.
            drawing: {
                if ((flags & 1) == 0) {
                    // image module: the upper bits pick the image, bits 1-2 hold its flip
                    byte image = (byte) ((flags & 0xf8) >> 3);
                    byte moduleFlip = (byte) ((flags & 7) >> 1);
                    int moduleIndex = module << 2;
                    int srcX = this.data.imageModules[moduleIndex++];
                    int srcY = this.data.imageModules[moduleIndex++];
                    short width = this.data.imageModules[moduleIndex++];
                    short height = this.data.imageModules[moduleIndex];
                    byte flip = getFlip();
                    byte transform;
                    // Equal flips cancel out, so a module stored mirrored draws as-is inside an
                    // animation mirrored the same way.
                    if (moduleFlip == flip) {
                        transform = 0;
                    } else {
                        // One horizontal and one vertical flip together would amount to a
                        // 180-degree rotation, which is not produced here, so the part is skipped
                        // with a console message.
                        if (moduleFlip != 0 && flip != 0) {
                            System.out.println("FLIP H and FLIP V, cannot be used at a same time, use your own implementation");
                            break drawing;
                        }
                        // Only one of the two is nonzero here, so the sum is just that flip, 1 or
                        // 2.
                        transform = (byte) (moduleFlip + flip);
                    }
                    int drawX = x;
                    int drawY = y;
                    if (flip == 1) {
                        // Mirrors the part's box across the origin: x 4 with width 10 covered 4 to
                        // 14 and now covers -14 to -4.
                        drawX = -drawX - width;
                    } else if (flip == 2) {
                        drawY = -drawY - height;
                    }
                    if (this.data.splitImages) {
                        // In split mode each module has its own image, indexed by its module
                        // number minus the first module number of that image.
                        Image moduleImage = ((Image[][]) this.data.images.elementAt(image))[module - this.data.imageModuleStart[image]][0];
                        int left = drawX + getOffsetX();
                        int top = drawY + getOffsetY();
                        if (transform == 0) {
                            graphics.drawImage(moduleImage, left, top, Graphics.TOP | Graphics.LEFT);
                        } else if (transform == 1) {
                            // MIDP transform 2 is TRANS_MIRROR, a horizontal flip, which matches
                            // flip code 1.
                            graphics.drawRegion(moduleImage, 0, 0, width, height, 2, left, top, Graphics.TOP | Graphics.LEFT);
                        } else if (transform == 2) {
                            // MIDP transform 1 is TRANS_MIRROR_ROT180, which amounts to a vertical
                            // flip and matches flip code 2.
                            graphics.drawRegion(moduleImage, 0, 0, width, height, 1, left, top, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        Image[] sheet = (Image[]) this.data.images.elementAt(image);
                        if (transform == 1) {
                            // In a mirrored sheet the module sits at the mirrored position: a
                            // sheet width of 100, srcX 20 and width 30 give 50.
                            srcX = sheet[0].getWidth() - width - srcX;
                        } else if (transform == 2) {
                            srcY = sheet[0].getHeight() - height - srcY;
                        }
                        int left = drawX + getOffsetX();
                        int top = drawY + getOffsetY();
                        // Limits drawing to the part's box, then draws the whole sheet shifted so
                        // the module's source rectangle lands inside it. clipRect intersects with
                        // the current clip, hence the restore after the part.
                        graphics.clipRect(left, top, width, height);
                        if (transform == 0) {
                            graphics.drawImage(sheet[0], left - srcX, top - srcY, Graphics.TOP | Graphics.LEFT);
                        } else if (transform == 1) {
                            graphics.drawRegion(sheet[0], 0, 0, sheet[0].getWidth(), sheet[0].getHeight(), 2, left - srcX, top - srcY, Graphics.TOP | Graphics.LEFT);
                        } else if (transform == 2) {
                            graphics.drawRegion(sheet[0], 0, 0, sheet[0].getWidth(), sheet[0].getHeight(), 1, left - srcX, top - srcY, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                } else if (flags == 1 || flags == 3) {
                    // Arc parts: flags 1 draws an outline and 3 fills. Each arc takes five ints in
                    // arcs: width, height, start angle, arc angle and color.
                    int arcIndex = module * 5;
                    int width = this.data.arcs[arcIndex];
                    int height = this.data.arcs[arcIndex + 1];
                    int startAngle = this.data.arcs[arcIndex + 2];
                    int arcAngle = this.data.arcs[arcIndex + 3];
                    int color = this.data.arcs[arcIndex + 4];
                    boolean filled = flags == 3;
                    int drawX = x;
                    int drawY = y;
                    byte flip;
                    if ((flip = getFlip()) == 1) {
                        drawX = -drawX - width;
                    } else if (flip == 2) {
                        drawY = -drawY - height;
                    }
                    int left = drawX + getOffsetX();
                    int top = drawY + getOffsetY();
                    graphics.setColor(color);
                    if (filled) {
                        graphics.fillArc(left, top, width, height, startAngle, arcAngle);
                    } else {
                        graphics.drawArc(left, top, width, height, startAngle, arcAngle);
                    }
                } else if (flags == 5) {
                    // Line parts (flags 5) take three ints each. The end point is an offset from
                    // the origin, not from the part's x and y, so flipping negates both points
                    // instead of using a width.
                    int lineIndex = module * 3;
                    int endX = this.data.lines[lineIndex];
                    int endY = this.data.lines[lineIndex + 1];
                    int color = this.data.lines[lineIndex + 2];
                    int drawX = x;
                    int drawY = y;
                    byte flip;
                    if ((flip = getFlip()) == 1) {
                        drawX = -drawX;
                        endX = -endX;
                    } else if (flip == 2) {
                        drawY = -drawY;
                        endY = -endY;
                    }
                    int startLeft = drawX + getOffsetX();
                    int endLeft = endX + getOffsetX();
                    int startTop = drawY + getOffsetY();
                    int endTop = endY + getOffsetY();
                    graphics.setColor(color);
                    graphics.drawLine(startLeft, startTop, endLeft, endTop);
                } else if (flags == 7 || flags == 9) {
                    // Rectangle parts: flags 7 draws an outline and 9 fills. Each takes three
                    // ints: width, height and color.
                    int rectIndex = module * 3;
                    int width = this.data.rects[rectIndex];
                    int height = this.data.rects[rectIndex + 1];
                    int color = this.data.rects[rectIndex + 2];
                    boolean filled = flags == 9;
                    int drawX = x;
                    int drawY = y;
                    graphics.setColor(color);
                    byte flip;
                    if ((flip = getFlip()) == 1) {
                        drawX = -drawX - width;
                    } else if (flip == 2) {
                        drawY = -drawY - height;
                    }
                    int left = drawX + getOffsetX();
                    int top = drawY + getOffsetY();
                    if (filled) {
                        graphics.fillRect(left, top, width, height);
                    } else {
                        graphics.drawRect(left, top, width, height);
                    }
                } else if (flags == 11 || flags == 13) {
                    // Rounded rectangle parts: flags 11 draws an outline and 13 fills. Each takes
                    // five ints: width, height, corner arc width, corner arc height and color.
                    // Other odd flag values match no branch and draw nothing.
                    int rectIndex = module * 5;
                    int width = this.data.roundRects[rectIndex];
                    int height = this.data.roundRects[rectIndex + 1];
                    int arcWidth = this.data.roundRects[rectIndex + 2];
                    int arcHeight = this.data.roundRects[rectIndex + 3];
                    int color = this.data.roundRects[rectIndex + 4];
                    boolean filled = flags == 13;
                    int drawX = x;
                    int drawY = y;
                    byte flip;
                    if ((flip = getFlip()) == 1) {
                        drawX = -drawX - width;
                    } else if (flip == 2) {
                        drawY = -drawY - height;
                    }
                    int left = drawX + getOffsetX();
                    int top = drawY + getOffsetY();
                    graphics.setColor(color);
                    if (filled) {
                        graphics.fillRoundRect(left, top, width, height, arcWidth, arcHeight);
                    } else {
                        graphics.drawRoundRect(left, top, width, height, arcWidth, arcHeight);
                    }
                }
            }
            // Runs for every part, including skipped ones, and undoes the clipRect of the sheet
            // path.
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }
}
