/*
 * A walking character on the map: it draws an optional mirrored avatar, a body from PieceRenderer
 * or a cached image, a shadow, a name with optional subtitle and PK level, and a timed speech
 * bubble. Movement is a small state machine in update, where state 0 waits and state 1 steps
 * toward a target by speed pixels per call. setPath fills a queue of Event objects, guarded by the
 * same lock as pollEvent. When autoPlay is on, update takes these events one at a time whenever a
 * wait expires or a target is reached. The shared status icon is loaded by the first constructor
 * and released by clears.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends GameObject
{
    public boolean autoPlay;
    public int actorId;
    public String subtitle;
    public String displayName;
    protected int nameWidth;
    public String bubbleText;
    public boolean bubbleEmpty;
    // 0 = waiting, 1 = walking towards the target
    public int state;
    /**
     * Time in ms when the current wait began; update compares the elapsed time with waitTime.
     */
    private long stateStart;
    /**
     * Wait length in ms for state 0; -1 never times out, so only setPath can restart movement.
     */
    long waitTime;
    /**
     * Walk target; -100 in both coordinates marks no target, as set by the constructor and after
     * arrival.
     */
    private int targetX;
    private int targetY;
    /**
     * FIFO of Event objects filled by setPath and drained by pollEvent; both lock on it.
     */
    private Vector pending;
    public byte speed;
    /**
     * Set by moveTo: 0 up, 1 down or no movement, 2 left, 3 right.
     */
    public int direction;
    /**
     * 0 faces left; any other value counts as right in isFacingLeft and is normalised to 1 by
     * startWaiting.
     */
    public int facing;
    /**
     * Bit 0 shows statusIcon beside the name, bit 1 selects the highlighted font, bit 2 goes as
     * the final drawString argument.
     */
    public byte statusFlags;
    private static Image statusIcon;
    private int walkStep;
    public boolean selected2;
    private boolean moving;
    public byte gender;
    public Game owner;
    public boolean active;
    private int labelOffset;
    public boolean locked;
    public int textColor;
    private String avatarKey;
    private byte avatarYOffset;
    /**
     * Per-sprite offset in -999..999 that desynchronises animations; nextInt may be negative,
     * hence the abs in drawScrolled.
     */
    private int animSeed;
    private byte level;
    /**
     * Time of the latest showSpeech; update drops speechBubble 5000 ms after it.
     */
    long bubbleTime;
    Frames speechBubble;
    // met by overlapping the player rather than by being the nearest (GameScreen.update)
    public boolean fixed;
    // added to a map without moving the camera to it
    public boolean pendingCamera;
    // set when the companion must be reset at the next step of the player
    public boolean needsRefresh;

    static
    {
        Static.regClass(10);
        cinitclone();
    }
    
    public Sprite(int actorId, byte gender, Game owner)
    {
        this.bubbleText = "";
        this.bubbleEmpty = true;
        this.statusFlags = -1;
        this.selected2 = false;
        this.locked = false;
        this.textColor = 16777215;
        this.pending = new Vector();
        this.owner = owner;
        this.actorId = actorId;
        this.gender = gender;
        this.speed = 4;
        this.setBounds(new Rect(-8, -5, 16, 5));
        if (Sprite.statusIcon == null)
        {
            Sprite.statusIcon = ImageLoader.loadImageAt("/common.dat", 10);
        }
        this.y = 0;
        this.x = 0;
        this.targetY = -100;
        this.targetX = -100;
        // Start idle with no timeout, so nothing moves until setPath queues steps.
        this.startWaiting(-1L);
        this.labelOffset = 0 - Fonts.shadow.getHeight() - 74 + 5;
        // Remainder of a possibly negative int, so the seed lies in -999..999.
        this.animSeed = new Random(System.currentTimeMillis()).nextInt() % 1000;
    }

    
    public final void setBubbleText(final String text)
    {
        // Only an exact empty string marks the bubble empty, which lets drawScrolled skip the
        // image-cache lookup keyed by this text.
        if ("".equals(this.bubbleText = text))
        {
            this.bubbleEmpty = true;
        }
        else
        {
            this.bubbleEmpty = false;
        }
    }
    
    public void update(final long now)
    {
        super.update(now);
        // Expire the speech bubble 5 seconds after the last showSpeech, which resets the timer.
        if(speechBubble!=null && now-bubbleTime > 5000){
            speechBubble = null;
        }
        // Cleared every call and set again only in state 1, so the body renderer sees motion only
        // for walking sprites.
        this.moving = false;
        switch (this.state)
        {
            case 0:
            {
                Event next;
                // Keep waiting unless autoPlay is on, the wait is finite and it has elapsed.
                if (!this.autoPlay || this.waitTime == -1L || now - this.stateStart < this.waitTime)
                {
                    break;
                }
                if ((next = this.pollEvent()) != null)
                {
                    this.handleEvent(next);
                    break;
                }
                break;
            }
            case 1:
            {
                this.moving = true;
                // No target or already there: continue with the next queued event if any,
                // otherwise remain in state 1 without a target.
                if (this.targetX == -100 && this.targetY == -100 || this.x == this.targetX && this.y == this.targetY)
                {
                    Event next;
                    if (this.autoPlay && (next = this.pollEvent()) != null)
                    {
                        this.handleEvent(next);
                        break;
                    }
                    break;
                }
                else
                {
                    // step along the major axis, adjust the other one in proportion to the distance before the step
                    if (Formatter.abs(this.targetX - this.x) > Formatter.abs(this.targetY - this.y))
                    {
                        if (this.targetX > this.x)
                        {
                            this.x += this.speed;
                        }
                        else
                        {
                            this.x -= this.speed;
                        }
                        if (this.targetX != this.x)
                        {
                            if (this.targetX > this.x)
                            {
                                // Minor-axis share uses the distance before the step: from (0,0)
                                // to (20,10) at speed 4, x becomes 4 and y gains 4*10/(16+4)=2,
                                // keeping the slope.
                                this.y += this.speed * (this.targetY - this.y) / (this.targetX - this.x + this.speed);
                            }
                            else
                            {
                                // Signs are arranged so the quotient still points toward the
                                // target: from (0,0) to (-20,10), x becomes -4 and y gains
                                // 4*(0-10)/(-16-4)=2.
                                this.y += this.speed * (this.y - this.targetY) / (this.targetX - this.x - this.speed);
                            }
                        }
                    }
                    else
                    {
                        if (this.targetY > this.y)
                        {
                            this.y += this.speed;
                        }
                        else
                        {
                            this.y -= this.speed;
                        }
                        if (this.targetY != this.y)
                        {
                            if (this.targetY > this.y)
                            {
                                // Axes swapped from the horizontal case; integer division can
                                // truncate the minor step to 0 on shallow paths, which the snap
                                // below corrects.
                                this.x += this.speed * (this.targetX - this.x) / (this.targetY - this.y + this.speed);
                            }
                            else
                            {
                                this.x += this.speed * (this.x - this.targetX) / (this.targetY - this.y - this.speed);
                            }
                        }
                    }
                    this.walkStep = (this.walkStep + 1) % 100;
                    // Within one step on both axes, snap exactly onto the target and clear it;
                    // from (0,0) toward (20,1) at speed 4, y never moves, but after stepping to
                    // (16,0) the sprite lands on (20,1).
                    if (Formatter.abs(this.targetY - this.y) <= this.speed && Formatter.abs(this.targetX - this.x) <= this.speed)
                    {
                        this.x = this.targetX;
                        this.y = this.targetY;
                        this.targetX = -100;
                        this.targetY = -100;
                        // Without autoPlay the sprite stays in state 1 with no target until moveTo
                        // or startWaiting is called.
                        if (this.autoPlay)
                        {
                            Event next;
                            if ((next = this.pollEvent()) != null)
                            {
                                this.handleEvent(next);
                                break;
                            }
                            break;
                        }
                        break;
                    }
                    else
                    {
                        break;
                    }
                }
            }
        }
    }
    
    public void drawScrolled(int scrollX, int scrollY)
    {
        if (!this.visible)
        {
            return;
        }
        // The avatar image holds two frames side by side, and the frame shown alternates every 8
        // canvas frames, offset by animSeed.
        if (this.avatarKey != null && !"".equals(this.avatarKey))
        {
            final Image avatar;
            if ((avatar = Limits.imageCache.getFallbackImage(this.avatarKey)) != null)
            {
                final int frameIndex = Formatter.abs(Canvas.frameCounter + this.animSeed) >> 3 & 0x1;
                final int frameWidth = avatar.getWidth() >> 1;
                // The selected frame is drawn ending at the sprite's x, then mirrored (transform
                // 2) starting at x, giving a symmetric picture centred on the sprite.
                Canvas.graphics.drawRegion(avatar, frameIndex * frameWidth, 0, frameWidth, avatar.getHeight(), 0, this.x - scrollX - frameWidth, this.y - scrollY - 74 + this.avatarYOffset, 0);
                Canvas.graphics.drawRegion(avatar, frameIndex * frameWidth, 0, frameWidth, avatar.getHeight(), 2, this.x - scrollX, this.y - scrollY - 74 + this.avatarYOffset, 0);
            }
        }
        Label label = null;
        if (this.bubbleEmpty)
        {
            // gender 0 is passed as 1 and any other value as 0; facing 1 becomes direction 1,
            // anything else -1.
            PieceRenderer.drawPieces(null, (byte)((this.gender == 0) ? 1 : 0), this.x - scrollX, this.y - scrollY, (this.facing == 1) ? 1 : -1, this.moving, this.animSeed, 0);
        }
        else
        {
            Image image;
            // bubbleText is the image-cache key; with no cached image the piece-drawn body is used
            // instead.
            if ((image = Limits.imageCache.getImage(this.bubbleText)) == null)
            {
                PieceRenderer.drawPieces(null, (byte)((this.gender == 0) ? 1 : 0), this.x - scrollX, this.y - scrollY, (this.facing == 1) ? 1 : -1, this.moving, this.animSeed, 0);
            }
            else
            {
                Canvas.graphics.drawImage(PieceRenderer.backdrop, this.x - scrollX, this.y - scrollY - 74 + 68, Graphics.TOP | Graphics.HCENTER);
                PieceRenderer.drawSpriteHalf(image, this.x - scrollX, this.y - scrollY, this.facing, this.moving);
            }
        }
        if (Formatter.isBitSet(this.statusFlags, 0))
        {
            // Icon sits 10 px left of the centred name, relying on nameWidth from setName.
            Canvas.graphics.drawImage(Sprite.statusIcon, this.x - scrollX - 10 - (this.nameWidth >> 1), this.y - 74 - scrollY + 5, 0);
        }
        if (Formatter.isBitSet(this.statusFlags, 1))
        {
            label = Fonts.selectedFont();
        }
        else if (this.textColor == 16777215)
        {
            label = Fonts.getDefaultFont();
        }
        else
        {
            label = Fonts.fontWithColor(this.textColor);
        }
        final boolean bitSet = Formatter.isBitSet(this.statusFlags, 2);
        int height = this.y - 74 + 3 - scrollY;
        // Drawing at x minus half the cached width centres the name above the sprite.
        label.drawString(Canvas.graphics, this.displayName, this.x - scrollX - (this.nameWidth >> 1), height, 0, (bitSet ? 1 : 0));
        // Subtitle and PK level stack upward above the name, each one font height plus 2 px higher
        // than the last.
        if (this.subtitle != null && !"".equals(this.subtitle))
        {
            height -= 2 + Fonts.getDefaultFont().getHeight();
            Fonts.getDefaultFont().drawString(Canvas.graphics, this.subtitle, this.x - scrollX, height, Graphics.TOP | Graphics.HCENTER, 1);
        }
        if (this.level != 0)
        {
            height -= 2 + Fonts.getDefaultFont().getHeight();
            Fonts.getDefaultFont().drawString(Canvas.graphics, "PK " + this.level, this.x - scrollX, height, Graphics.TOP | Graphics.HCENTER, 1);
        }
        if (speechBubble != null) {
            // Passing scrollY+10 raises the bubble 10 px.
            this.drawSpeech(scrollX, scrollY + 10);
        }
    }
    
    public final void moveTo(final int targetX, final int targetY)
    {
        this.moving = true;
        this.targetX = targetX;
        this.targetY = targetY;
        final int dx = targetX - this.x;
        final int dy = targetY - this.y;
        // Any horizontal change picks 3 or 2; only purely vertical moves give 0 for up or 1 for
        // down or no movement.
        if (dx > 0)
        {
            this.direction = 3;
        }
        else if (dx < 0)
        {
            this.direction = 2;
        }
        else if (dy < 0)
        {
            this.direction = 0;
        }
        else
        {
            this.direction = 1;
        }
        byte facing;
        if (this.direction == 3)
        {
            facing = 1;
        }
        else if (this.direction == 2)
        {
            facing = 0;
        }
        else
        {
            // Vertical moves keep the current facing, normalised to 0 or 1.
            facing = (byte)(this.isFacingLeft() ? 0 : 1);
        }
        // Outside a walk facing is always reset; during a walk only a horizontal reversal changes
        // it.
        if (this.state != 1 || (this.direction == 3 && this.isFacingLeft()) || (this.direction == 2 && !this.isFacingLeft()))
        {
            this.facing = facing;
        }
        // From the next update call the sprite steps toward the target.
        this.state = 1;
    }
    
    final boolean isFacingLeft()
    {
        return this.facing == 0;
    }
    
    public final void startWaiting(final long waitTime)
    {
        this.waitTime = waitTime;
        // Wait is measured in wall-clock ms from this call.
        this.stateStart = System.currentTimeMillis();
        this.state = 0;
        // Keeps facing but maps any non-zero value to 1.
        this.facing = (byte)(this.isFacingLeft() ? 0 : 1);
    }
    
    public void draw(final int x, final int y)
    {
        if (!this.visible)
        {
            return;
        }
        // Shadow image is centred on x and raised by the object's frame value and labelOffset.
        Canvas.graphics.drawImage(Fonts.shadow, this.x - x, -y + this.y - this.frame + this.labelOffset, Graphics.TOP | Graphics.HCENTER);
    }




    public final void showSpeech(String text) {
        // Each call restarts the 5-second timeout checked in update; an existing bubble is reused,
        // not replaced.
        bubbleTime = System.currentTimeMillis();
        if(speechBubble==null) {
            speechBubble = new Frames();
        }
        speechBubble.setText(text);
    }

    protected void drawSpeech(final int x, final int y) {
        // Bubble is anchored 62 px above the sprite's y, before the extra 10 px drawScrolled adds.
        speechBubble.paintBubble(Canvas.graphics, this.x-x, -y+this.y-54-8);
    }


    private Event pollEvent()
    {
        // Shares the lock with setPath so a poll never sees the queue partway through a rewrite.
        synchronized (this.pending)
        {
            if (this.pending.isEmpty())
            {
                return null;
            }
            // Removing from the front runs events in the order setPath queued them.
            Event event = (Event)this.pending.firstElement();
            this.pending.removeElementAt(0);
            return event;
        }
    }
    
    private void handleEvent(final Event event)
    {
        // Type 0 waits event.time ms (-1 for no timeout), type 1 walks to posX,posY, other types
        // are ignored.
        switch (event.type)
        {
            case 0:
            {
                this.startWaiting(event.time);
                break;
            }
            case 1:
            {
                this.moveTo(event.posX, event.posY);
                break;
            }
        }
    }
    
    public final void setPath(final byte stateId, final int[] points)
    {
        synchronized (this.pending)
        {
            // drop queued waits before appending the new path
            if (!this.pending.isEmpty())
            {
				// Index advances only when nothing was removed, since removal shifts the next
				// element into the current slot; queued walk steps stay.
				int index = 0;
                while (index < this.pending.size())
                {
                    final Event event;
                    if ((event = (Event)this.pending.elementAt(index)).type == 0)
                    {
                        this.pending.removeElement(event);
                    }
					else
					{
						++index;
					}
                }
            }
            // points holds flat x,y pairs, so {10,20,30,40} queues walks to (10,20) then (30,40);
            // an odd trailing value is ignored.
            for (int i = 0; i < points.length >> 1; ++i)
            {
                final Event step;
                (step = new Event((byte)1)).posX = points[i << 1];
                step.posY = points[(i << 1) + 1];
                this.pending.addElement(step);
            }
            final Event end;
            (end = new Event((byte)0)).time = -1L;
            this.pending.addElement(end);
            Event next;
            // An idle sprite starts at once, even mid-wait; a walking one picks up the new steps,
            // if autoPlay is on, after reaching its current target.
            if (this.state == 0 && (next = this.pollEvent()) != null)
            {
                this.handleEvent(next);
            }
        }
    }
    
    public final void setName(final String name)
    {
        this.name = name;
        // Width is cached for centring the name and placing the status icon in drawScrolled.
        this.displayName = name.toUpperCase();
        this.nameWidth = Fonts.getDefaultFont().measureWidth(this.displayName);
    }
    
    public void onInput(final GameScreen gameScreen)
    {
    }
    
    public final void setAvatar(final String avatarKey, final byte avatarYOffset)
    {
        // avatarKey is looked up in the image cache by drawScrolled, where null or empty draws no
        // avatar; the offset shifts the avatar vertically.
        this.avatarKey = avatarKey;
        this.avatarYOffset = avatarYOffset;
    }
    
    public final void setLevel(final byte level)
    {
        // Any non-zero level adds a "PK" line above the name.
        this.level = level;
    }

    public static void cinitclone()
    {
    }

    public static void clears()
    {
        // The next constructor reloads the icon because it checks for null.
        Sprite.statusIcon = null;
    }
}
