/*
 * Moves and draws one battle unit on a map. update runs a small state machine: state 0 idles until
 * a delay expires, and state 1 steps toward a target. Both states pull the next ActorEvent from a
 * FIFO queue when autoPlay allows. queueMoves fills that queue with waypoints plus a closing
 * delay, so a path plays out one point per arrival and then leaves the actor idle. draw paints an
 * optional two-frame effect, the body, the name, any stacked labels and the popup, all shifted by
 * the camera offset passed in.
 */
package game;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor extends Sprite {
    static {
        Static.regClass(10);
        cinitclone();
    }

    public Actor(int index, byte clan, BattleView owner) {
        this.imageName = "";
        this.noImage = true;
        this.queue = new Vector();
        // All bits are set, since byte -1 is 0xFF. By default draw therefore shows the flag icon,
        // uses the highlight font and passes background 1.
        this.flags = -1;
        this.selected = false;
        this.busy = false;
        // White (0xFFFFFF). draw treats exactly this value as the default font rather than a
        // coloured one.
        this.colorRgb = 16777215;
        this.owner = owner;
        this.slotId = index;
        this.side = clan;
        this.speed = 4;
        setHitBox(new Rect(-8, -5, 16, 5));
        // flagIcon is shared by every actor and loaded once. clears drops it, so the next
        // constructed actor reloads it.
        if (flagIcon == null) {
            flagIcon = ImageLoader.loadImage("/common.dat", 10);
        }
        posX = 0;
        posY = 0;
        // -100,-100 is the no-target sentinel checked in update, so a target of exactly
        // (-100,-100) counts as none.
        targetX = -100;
        targetY = -100;
        // The actor starts idle with delay -1, which update treats as waiting with no timeout.
        // Nothing is polled until queueMoves or another call changes it.
        setDelay(-1);

        // For example, a shadow 10 pixels high gives -10 - 74 + 5 = -79. Resources.shadowImage
        // must be loaded before any Actor is constructed.
        hoverOffset = -Resources.shadowImage.getHeight() - 74 + 5;
        // The value lies in -999..999, because the remainder keeps the sign of nextInt. It offsets
        // the effect animation and is passed to drawSprites, so different actors flip frames at
        // different moments.
        seed = new Random(System.currentTimeMillis()).nextInt() % 1000;
    }

    public final void setImageName(String name) {
        imageName = name;
        if ("".equals(imageName)) {
            noImage = true;
        } else {
            noImage = false;
        }
    }

    public void drawShadow(int offsetX, int offsetY) {
        if (!visible) {
            return;
        }
        DisplayManager.graphics.drawImage(Resources.shadowImage, posX - offsetX, -offsetY + posY - bobOffset + hoverOffset, Graphics.TOP | Graphics.HCENTER);
    }

    public void update(long time) {
        super.update(time);
        // A popup expires 5000 ms after the latest showPopup call.
        if (popup != null && time - popupTime > 5000) {
            popup = null;
        }
        // moving is cleared each tick and set again only in state 1, so draw sees it true just
        // while walking.
        moving = false;

        switch (state) {
            case 0:
                // In state 0 the next event is taken only once the delay has elapsed since
                // setDelay. A delay of -1 never elapses, leaving the actor idle until queueMoves
                // starts it.
                if (autoPlay && delay != -1 && time - lastTime >= delay) {
                    ActorEvent event;
                    if ((event = pollEvent()) != null) {
                        handleEvent(event);
                    }
                    break;
                }
                break;

            case 1: {
                moving = true;

                // Nếu đích không hợp lệ hoặc đã đến
                if ((targetX == -100 && targetY == -100) ||
                     (posX == targetX && posY == targetY)) {

                    // With no target, or already on it, the actor takes the next queued event when
                    // autoPlay is on; otherwise it stays in state 1 without moving.
                    ActorEvent event;
                    if (autoPlay && (event = pollEvent()) != null) {
                        handleEvent(event);
                    }
                    break;
                }

                // --- Di chuyển ---
                if (MathUtil.abs(targetX - posX) > MathUtil.abs(targetY - posY)) {
                    // Di chuyển ngang chính
                    if (targetX > posX) {
                        // Along the longer axis the actor steps a full speed per tick.
                        posX += speed;
                    } else {
                        posX -= speed;
                    }

                    // The minor axis moves by the same ratio of the remaining distance, and adding
                    // speed back restores the gap before the step. E.g. from (0,0) to (20,10) at
                    // speed 4, posX becomes 4, then posY += 4*10/(16+4) = 2. Integer division
                    // truncates, so a small minor gap can step 0 until the final snap.
                    if (targetX != posX) {
                        if (targetX > posX)
                            posY += speed * (targetY - posY)
                                            / (targetX - posX + speed);
                        else
                            posY += speed * (posY - targetY)
                                            / (targetX - posX - speed);
                    }

                } else {
                    // Di chuyển dọc chính
                    if (targetY > posY) {
                        posY += speed;
                    } else {
                        posY -= speed;
                    }

                    // This is the same proportional step with the axes swapped, used when the
                    // vertical gap is at least as large.
                    if (targetY != posY) {
                        if (targetY > posY)
                            posX += speed * (targetX - posX)
                                            / (targetY - posY + speed);
                        else
                            posX += speed * (posX - targetX)
                                            / (targetY - posY - speed);
                    }
                }

                frame = (frame + 1) % 100;

                // Đến gần đích
                if (MathUtil.abs(targetY - posY) <= speed &&
                    MathUtil.abs(targetX - posX) <= speed) {

                    // Once within one step on both axes the actor snaps onto the target and resets
                    // it to the sentinel. E.g. at 3 pixels away with speed 4 it lands exactly
                    // instead of overshooting.
                    posX = targetX;
                    posY = targetY;
                    targetX = -100;
                    targetY = -100;

                    // With autoPlay, the next waypoint or the trailing delay event is consumed on
                    // the same tick as arrival.
                    if (autoPlay) {
                        ActorEvent event;
                        if ((event = pollEvent()) != null) {
                            handleEvent(event);
                        }
                    }
                }

                break;
            }
        }
    }

    public void draw(int offsetX, int offsetY) {
        if (!visible) {
            return;
        }
        Image ef = null;
        if (effectName != null && !"".equals(effectName)
            && (ef = IconSheet.instance.getEffectImage(effectName)) != null) {
            // abs keeps the index valid when frameCount plus a negative seed is negative. Shifting
            // by 3 and taking % 2 flips between the two halves every 8 frames, e.g. a sum of 17
            // gives 2 % 2 = 0.
            int idx = MathUtil.abs(DisplayManager.frameCount + seed);
            idx = (idx >> 3) % 2;
            // The effect image holds two frames side by side, and w is one frame's width.
            int w = ef.getWidth() >> 1;
            // The chosen frame is drawn once ending at posX, then mirrored (transform 2 is
            // TRANS_MIRROR) starting at posX, giving a symmetric pair centred on the actor.
            DisplayManager.graphics.drawRegion(ef, idx * w, 0, w, ef.getHeight(), 0, posX - offsetX
                                                                                  - w, posY
                                                                                       - offsetY
                                                                                       - 74
                                                                                       + effectOffset,
                                               0); // Anchor
                                                                       // TOP
                                                                       // LEFT
            DisplayManager.graphics.drawRegion(ef, idx * w, 0, w, ef.getHeight(), 2, posX - offsetX,
                                               posY - offsetY - 74 + effectOffset, 0); // Anchor
                                                                                              // TOP
                                                                                              // LEFT
        }
        // Without an image name, or when the sheet has no image for it, the body comes from
        // drawSprites. It is given the other side code (0 becomes 1, anything else 0) and a
        // direction of 1 or -1 from facing.
        if (noImage) {
            HudRenderer.drawSprites(null,
                                       (byte) (side == 0 ? 1 : 0),
                                       posX - offsetX,
                                       posY - offsetY,
                                       facing == 1 ? 1 : -1,
                                       moving,
                                       seed, 0);
        } else {
            Image img = null;
            if ((img = IconSheet.instance.getImage(imageName)) == null) {
                HudRenderer.drawSprites(null,
                                           (byte) (side == 0 ? 1 : 0),
                                           posX - offsetX,
                                           posY - offsetY,
                                           facing == 1 ? 1 : -1,
                                           moving,
                                           seed, 0);
            } else {
                DisplayManager.graphics.drawImage(HudRenderer.frameImage, posX - offsetX,
                                                   posY - 74 - offsetY + 68, Graphics.TOP | Graphics.HCENTER);
                HudRenderer.drawImageFrame(img, posX - offsetX, posY - offsetY, this.facing,
                                           moving);
            }

        }
        // Bit 0 adds the flag icon 10 pixels left of the centred name.
        if (MathUtil.isBitSet(flags, 0)) {
            DisplayManager.graphics.drawImage(flagIcon, posX - 10 - offsetX - (nameWidth >> 1), posY
                                                                                           - 74
                                                                                           - offsetY
                                                                                           + 5, 0);
        }
        // Bit 1 picks the highlight font. Otherwise white uses the default font and any other
        // colorRgb a coloured one.
        Renderer font = null;
        if (MathUtil.isBitSet(flags, 1)) {
            font = Resources.highlightFont();
        } else if (colorRgb == 16777215) {
            font = Resources.defaultFont();
        } else {
            font = Resources.coloredFont(colorRgb);
        }
        int bg = MathUtil.isBitSet(flags, 2) ? 1 : 0;
        // cur starts at the name line. Each optional line above it, topText then the PK count,
        // moves it up by one font height plus 2 pixels.
        int cur = posY - 74 + 3 - offsetY;
        font.drawString(DisplayManager.graphics, nameText, posX - offsetX - (nameWidth >> 1), cur, 0, bg);
        if (topText != null && !"".equals(topText)) {
            cur -= Resources.defaultFont().getHeight() + 2;
            Resources.defaultFont().drawString(DisplayManager.graphics, topText , posX - offsetX, cur, Graphics.TOP | Graphics.HCENTER, 1);
        }
        if (pkCount != 0) {
            cur -= Resources.defaultFont().getHeight() + 2;
            Resources.defaultFont().drawString(DisplayManager.graphics, "PK " + pkCount, posX - offsetX, cur, Graphics.TOP | Graphics.HCENTER,
                           1);
        }
        if (popup != null) {
            drawPopup(offsetX, 10 + offsetY);
        }
    }

    /**
     * Sets a new target and enters state 1. direction is 3 for any rightward move, 2 for leftward,
     * 0 for up, and 1 for down or no change, with horizontal winning when both change. Only a
     * horizontal move turns the actor (3 faces 1, 2 faces 0); vertical moves keep the current
     * facing.
     */
    public final void moveTo(int x, int y) {
        moving = true;
        targetX = x;
        targetY = y;
        int dx = x - posX;
        int dy = y - posY;
        byte dir = 0;
        if (dx > 0) {
            dir = 3;
        } else if (dx < 0) {
            dir = 2;
        } else if (dy < 0) {
            dir = 0;
        } else {
            dir = 1;
        }
        byte newFacing = 0;
        if (dir == 3) {
            newFacing = 1;
        } else if (dir == 2) {
            newFacing = 0;
        } else {
            newFacing = (byte) ((isFacingLeft()) ? 0 : 1);
        }
        if (state != 1 || (dir == 3 && isFacingLeft()) || (dir == 2 && !isFacingLeft())) {
            facing = newFacing;
        }
        direction = dir;
        state = 1;
    }

    final boolean isFacingLeft() {
        if (facing == 0) {
            return true;
        }
        return false;
    }

    /**
     * Enters idle state 0 and restarts the delay clock. The facing line folds any nonzero facing
     * to 1.
     */
    public final void setDelay(long t) {
        delay = t;
        lastTime = System.currentTimeMillis();
        state = 0;
        facing = (byte) ((isFacingLeft()) ? 0 : 1);
    }

    public void setCallback(MapScreen screen) {
        
    }

    /**
     * Reuses a single bubble, replacing its text and restarting the 5-second lifetime checked in
     * update.
     */
    public final void showPopup(String text) {
        popupTime = System.currentTimeMillis();
        if (popup == null) {
            popup = new MessageBubble();
        }
        popup.setText(text);
    }

    protected void drawPopup(int offsetX, int offsetY) {
        popup.paint(DisplayManager.graphics, posX - offsetX,
                    -offsetY + posY - 54 - 8);
    }

    /**
     * Removes and returns the oldest event, or null when empty. It shares the queue lock with
     * queueMoves, which calls it while already holding that lock.
     */
    private ActorEvent pollEvent() {
        synchronized (queue) {
            if (queue.isEmpty()) {
                return null;
            }
            ActorEvent ret = (ActorEvent) queue.firstElement();
            queue.removeElementAt(0);
            return ret;
        }
    }

    /**
     * Type 1 starts a move to the event's point and type 0 idles for the event's time. Other types
     * are ignored.
     */
    private void handleEvent(ActorEvent event) {
        switch (event.type) {
            case 1:
                moveTo(event.x, event.y);
                break;

            case 0:
                setDelay(event.time);
                break;
        }
    }

    /**
     * moves holds x,y pairs, e.g. {10,20,30,40} queues (10,20) then (30,40). A trailing odd
     * element is ignored.
     */
    public final void queueMoves(byte state, int[] moves) {
        synchronized (queue) {
            ActorEvent event;
            // Drop pending delay events before queuing the new path
            if (!queue.isEmpty()) {
                // i advances only when nothing was removed, because removal shifts the next
                // element into slot i. Pending move events stay ahead of the new ones.
                for (int i = 0; i < queue.size();) {
                    event = (ActorEvent) queue.elementAt(i);
                    if (event.type == 0) {
                        queue.removeElement(event);
                    } else {
                        i += 1;
                    }
                }
            }
            for (int i = 0; i < moves.length >> 1; i++) {
                ActorEvent e = new ActorEvent((byte) 1);
                e.x = moves[i << 1];
                e.y = moves[(i << 1) + 1];
                queue.addElement(e);
            }
            ActorEvent delayEvent;
            (delayEvent = new ActorEvent((byte) 0)).time = -1;
            queue.addElement(delayEvent);
            // If the actor is idle, the first event starts now regardless of autoPlay. While it is
            // moving, the arrival code in update picks the event up instead.
            if (this.state != 0) {
                return;
            }
            ActorEvent ev = pollEvent();
            if (ev != null) {
                handleEvent(ev);
            }
        }
    }

    /**
     * draw reads nameText and nameWidth, so this must run before the actor is drawn. The width
     * centres the name and places the flag icon.
     */
    public final void setName(String name) {
        label = name;
        nameText = label.toUpperCase();
        nameWidth = Resources.defaultFont().getWidth(nameText);
    }

    public final void setEffect(String name, byte offsetY) {
        effectName = name;
        effectOffset = offsetY;
    }

    public final void setPkCount(byte count) {
        pkCount = count;
    }

    public static void cinitclone() {}

    public static void clears() {
        flagIcon = null;
    }

    public int direction;

    public String topText;

    /**
     * FIFO of ActorEvent, guarded by synchronizing on itself.
     */
    private Vector queue;

    public int state;

    public byte side;

    public int slotId;

    public boolean autoPlay;

    public byte flags;

    public boolean selected;

    public boolean busy;

    /**
     * -100 here together with targetX means no target.
     */
    private int targetY;

    private int targetX;

    /**
     * Milliseconds to wait in state 0; -1 waits indefinitely.
     */
    private long delay;

    private long lastTime;

    public String imageName;

    public boolean noImage;

    public byte speed;

    public String nameText;

    protected int nameWidth;

    private boolean moving;

    /**
     * 0 faces left and any other value right. moveTo writes only 0 or 1.
     */
    public int facing;

    private int frame;

    private static Image flagIcon;

    MessageBubble popup;

    long popupTime;

    private int seed;

    public BattleView owner;

    private byte pkCount;

    public int colorRgb;

    private String effectName;

    private byte effectOffset;

    public boolean active2;

    private int hoverOffset;
}
