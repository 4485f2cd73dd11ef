package unnamed;

import java.util.Random;
import java.util.Vector;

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
    private long stateStart;
    long waitTime;
    private int targetX;
    private int targetY;
    private Vector pending;
    public byte speed;
    public int direction;
    public int facing;
    public byte statusFlags;
    private static Image statusIcon;
    private int frame5;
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
    private int animSeed;
    private byte level;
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
        final Sprite sprite = this;
        this.y = 0;
        sprite.x = 0;
        this.targetY = -100;
        this.targetX = -100;
        this.startWaiting(-1L);
        this.labelOffset = 0 - Fonts.shadow.getHeight() - 74 + 5;
        this.animSeed = new Random(System.currentTimeMillis()).nextInt() % 1000;
    }

    
    public final void setBubbleText(final String s)
    {
        if ("".equals(this.bubbleText = s))
        {
            this.bubbleEmpty = true;
        }
        else
        {
            this.bubbleEmpty = false;
        }
    }
    
    public void update(final long n)
    {
        super.update(n);
        if(speechBubble!=null && n-bubbleTime > 5000){
            speechBubble = null;
        }
        this.moving = false;
        final long n2 = n;
        final Sprite sprite = this;
        switch (this.state)
        {
            case 0:
            {
                Event pollEvent;
                if (!sprite.autoPlay || sprite.waitTime == -1L || n2 - sprite.stateStart < sprite.waitTime)
                {
                    break;
                }
                if ((pollEvent = sprite.pollEvent()) != null)
                {
                    sprite.handleEvent(pollEvent);
                    break;
                }
                break;
            }
            case 1:
            {
                sprite.moving = true;
                if (sprite.targetX == -100 && sprite.targetY == -100 || sprite.x == sprite.targetX && sprite.y == sprite.targetY)
                {
                    Event pollEvent;
                    if (sprite.autoPlay && (pollEvent = sprite.pollEvent()) != null)
                    {
                        sprite.handleEvent(pollEvent);
                        break;
                    }
                    break;
                }
                else
                {
                    // step along the major axis, adjust the other one in proportion to the distance before the step
                    if (Formatter.abs(sprite.targetX - sprite.x) > Formatter.abs(sprite.targetY - sprite.y))
                    {
                        if (sprite.targetX > sprite.x)
                        {
                            sprite.x += sprite.speed;
                        }
                        else
                        {
                            sprite.x -= sprite.speed;
                        }
                        if (sprite.targetX != sprite.x)
                        {
                            if (sprite.targetX > sprite.x)
                            {
                                sprite.y += sprite.speed * (sprite.targetY - sprite.y) / (sprite.targetX - sprite.x + sprite.speed);
                            }
                            else
                            {
                                sprite.y += sprite.speed * (sprite.y - sprite.targetY) / (sprite.targetX - sprite.x - sprite.speed);
                            }
                        }
                    }
                    else
                    {
                        if (sprite.targetY > sprite.y)
                        {
                            sprite.y += sprite.speed;
                        }
                        else
                        {
                            sprite.y -= sprite.speed;
                        }
                        if (sprite.targetY != sprite.y)
                        {
                            if (sprite.targetY > sprite.y)
                            {
                                sprite.x += sprite.speed * (sprite.targetX - sprite.x) / (sprite.targetY - sprite.y + sprite.speed);
                            }
                            else
                            {
                                sprite.x += sprite.speed * (sprite.x - sprite.targetX) / (sprite.targetY - sprite.y - sprite.speed);
                            }
                        }
                    }
                    sprite.frame5 = (sprite.frame5 + 1) % 100;
                    if (Formatter.abs(sprite.targetY - sprite.y) <= sprite.speed && Formatter.abs(sprite.targetX - sprite.x) <= sprite.speed)
                    {
                        sprite.x = sprite.targetX;
                        sprite.y = sprite.targetY;
                        sprite.targetX = -100;
                        sprite.targetY = -100;
                        if (sprite.autoPlay)
                        {
                            Event pollEvent;
                            if ((pollEvent = sprite.pollEvent()) != null)
                            {
                                sprite.handleEvent(pollEvent);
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
    
    public void onDrag(int scrollX, int scrollY)
    {
        if (!this.visible)
        {
            return;
        }
        if (this.avatarKey != null && !"".equals(this.avatarKey))
        {
            final Image a;
            if ((a = Limits.imageCache.getFallbackImage(this.avatarKey)) != null)
            {
                final int n = Formatter.abs(Canvas.frameCounter + this.animSeed) >> 3 & 0x1;
                final int n2 = a.getWidth() >> 1;
                Canvas.graphics.drawRegion(a, n * n2, 0, n2, a.getHeight(), 0, this.x - scrollX - n2, this.y - scrollY - 74 + this.avatarYOffset, 0);
                Canvas.graphics.drawRegion(a, n * n2, 0, n2, a.getHeight(), 2, this.x - scrollX, this.y - scrollY - 74 + this.avatarYOffset, 0);
            }
        }
        Label label = null;
        if (this.bubbleEmpty)
        {
            PieceRenderer.drawPieces(null, (byte)((this.gender == 0) ? 1 : 0), this.x - scrollX, this.y - scrollY, (this.facing == 1) ? 1 : -1, this.moving, this.animSeed, 0);
        }
        else
        {
            Image b;
            if ((b = Limits.imageCache.getImage(this.bubbleText)) == null)
            {
                PieceRenderer.drawPieces(null, (byte)((this.gender == 0) ? 1 : 0), this.x - scrollX, this.y - scrollY, (this.facing == 1) ? 1 : -1, this.moving, this.animSeed, 0);
            }
            else
            {
                Canvas.graphics.drawImage(PieceRenderer.backdrop, this.x - scrollX, this.y - scrollY - 74 + 68, 17);
                PieceRenderer.drawSpriteHalf(b, this.x - scrollX, this.y - scrollY, this.facing, this.moving);
            }
        }
        if (Formatter.isBitSet(this.statusFlags, 0))
        {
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
        label.drawString(Canvas.graphics, this.displayName, this.x - scrollX - (this.nameWidth >> 1), height, 0, (bitSet ? 1 : 0));
        if (this.subtitle != null && !"".equals(this.subtitle))
        {
            height -= 2 + Fonts.getDefaultFont().getHeight();
            Fonts.getDefaultFont().drawString(Canvas.graphics, this.subtitle, this.x - scrollX, height, 17, 1);
        }
        if (this.level != 0)
        {
            height -= 2 + Fonts.getDefaultFont().getHeight();
            Fonts.getDefaultFont().drawString(Canvas.graphics, "PK " + this.level, this.x - scrollX, height, 17, 1);
        }
        if (speechBubble != null) {
            this.drawSpeech(scrollX, scrollY + 10);
        }
    }
    
    public final void moveTo(final int targetX, final int targetY)
    {
        this.moving = true;
        this.targetX = targetX;
        this.targetY = targetY;
        final int n = targetX - this.x;
        final int n2 = targetY - this.y;
        if (n > 0)
        {
            this.direction = 3;
        }
        else if (n < 0)
        {
            this.direction = 2;
        }
        else if (n2 < 0)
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
            facing = (byte)(this.isFacingLeft() ? 0 : 1);
        }
        if (this.state != 1 || (this.direction == 3 && this.isFacingLeft()) || (this.direction == 2 && !this.isFacingLeft()))
        {
            this.facing = facing;
        }
        this.state = 1;
    }
    
    final boolean isFacingLeft()
    {
        return this.facing == 0;
    }
    
    public final void startWaiting(final long waitTime)
    {
        this.waitTime = waitTime;
        this.stateStart = System.currentTimeMillis();
        this.state = 0;
        this.facing = (byte)(this.isFacingLeft() ? 0 : 1);
    }
    
    public void draw(final int x, final int y)
    {
        if (!this.visible)
        {
            return;
        }
        Canvas.graphics.drawImage(Fonts.shadow, this.x - x, -y + this.y - this.frame + this.labelOffset, 17);
    }




    public final void showSpeech(String text) {
        bubbleTime = System.currentTimeMillis();
        if(speechBubble==null) {
            speechBubble = new Frames();
        }
        speechBubble.setText(text);
    }

    protected void drawSpeech(final int x, final int y) {
        speechBubble.paintBubble(Canvas.graphics, this.x-x, -y+this.y-54-8);
    }


    private Event pollEvent()
    {
        synchronized (this.pending)
        {
            if (this.pending.isEmpty())
            {
                return null;
            }
            Event event = (Event)this.pending.firstElement();
            this.pending.removeElementAt(0);
            return event;
        }
    }
    
    private void handleEvent(final Event event)
    {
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
    
    public final void setPath(final byte b, final int[] array)
    {
        synchronized (this.pending)
        {
            // drop queued waits before appending the new path
            if (!this.pending.isEmpty())
            {
				int n = 0;
                while (n < this.pending.size())
                {
                    final Event event;
                    if ((event = (Event)this.pending.elementAt(n)).type == 0)
                    {
                        this.pending.removeElement(event);
                    }
					else
					{
						++n;
					}
                }
            }
            for (int i = 0; i < array.length >> 1; ++i)
            {
                final Event event2;
                (event2 = new Event((byte)1)).posX = array[i << 1];
                event2.posY = array[(i << 1) + 1];
                this.pending.addElement(event2);
            }
            final Event event3;
            (event3 = new Event((byte)0)).time = -1L;
            this.pending.addElement(event3);
            Event pollEvent;
            if (this.state == 0 && (pollEvent = this.pollEvent()) != null)
            {
                this.handleEvent(pollEvent);
            }
        }
    }
    
    public final void setName(final String name)
    {
        this.name = name;
        this.displayName = name.toUpperCase();
        this.nameWidth = Fonts.getDefaultFont().measureWidth(this.displayName);
    }
    
    public void onInput(final GameScreen gameScreen)
    {
    }
    
    public final void setAvatar(final String avatarKey, final byte avatarYOffset)
    {
        this.avatarKey = avatarKey;
        this.avatarYOffset = avatarYOffset;
    }
    
    public final void setLevel(final byte level)
    {
        this.level = level;
    }

    public static void cinitclone()
    {
    }

    public static void clears()
    {
        Sprite.statusIcon = null;
    }
}
