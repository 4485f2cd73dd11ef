/*
 * Draws a two-frame follower sprite beside its owner, with a bobbing speech icon while speaking
 * and short-lived floating text labels. drawScrolled loads the sprite lazily from the image cache
 * and alternates frames every 200 ms. It draws each queued bubble, in the font chosen by its kind,
 * for one second from its start time, moves it up a pixel per draw, then drops it. addBubble
 * queues labels, and PlayerSprite moves the companion as its owner moves.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Companion extends GameObject {
	public int facing;
	private int spriteFrame;
	private int frameHeight;
	private int frameWidth;
	private long lastSpriteFrameTime;
	public PlayerSprite owner;
	public int slot;
	public int tag;
	private String spriteName;
	private Image sprite = null;
	private Vector bubbles = new Vector();
	private int bobOffset = 0;
	boolean speaking = false;

	public Companion(PlayerSprite owner, int slot, String spriteName) {
		setBounds(new Rect(-10, -30, 20, 30));
		this.owner = owner;
		this.slot = slot;
		this.spriteName = spriteName;
		// Starts ten pixels left of the owner, at the owner's depth.
		x = owner.x - 10;
		y = owner.y;
	}

	@Override
	public final void drawScrolled(int offX, int offY) {
		long now;
		Canvas.graphics.translate(-offX, -offY);
		Canvas.graphics.drawImage(Fonts.shadow, x - 11, y - 6, 0);
		// The cache returns null while an image is pending, so the load is retried on every draw
		// and nothing but the shadow is drawn until it arrives.
		if (sprite == null) {
			sprite = Limits.imageCache.getImage(spriteName);
			if (sprite != null) {
				// The sheet holds two frames side by side, so one frame is half the width.
				frameWidth = sprite.getWidth() >> 1;
				frameHeight = sprite.getHeight();
			}
		} else {
			Canvas.graphics.drawRegion(sprite, spriteFrame * frameWidth, 0, frameWidth, frameHeight,
					facing, x, y - sprite.getHeight(), Graphics.HCENTER | Graphics.TOP);
			if ((now = System.currentTimeMillis()) - lastSpriteFrameTime >= 200) {
				lastSpriteFrameTime = now;
				spriteFrame = (spriteFrame + 1) % 2;
			}
			if (speaking) {
				bobOffset++;
				if (bobOffset > 10)
					bobOffset = 0;
				Canvas.graphics.drawImage(MapStage.speechIcon, x, y - bobOffset - sprite.getHeight(),
						Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		now = System.currentTimeMillis();
		int i = 0;
		while (i < bubbles.size()) {
			Bubble bubble = (Bubble) bubbles.elementAt(i);
			// A bubble shows while now is in [startTime, startTime + 1000). Future bubbles wait
			// and expired ones are removed.
			if (bubble.startTime <= now && bubble.startTime + 1000 > now) {
				switch (bubble.kind) {
				case 0:
					Fonts.smallFont.drawString(Canvas.graphics, bubble.text, x, y
							- bubble.rise - 30, Graphics.HCENTER | Graphics.TOP);
					break;
				case 1:
					Fonts.fontMedium.drawString(Canvas.graphics, bubble.text, x, y
							- bubble.rise - 30, Graphics.HCENTER | Graphics.TOP);
					break;
				case 2:
					Fonts.bigFont.drawString(Canvas.graphics, bubble.text, x, y
							- bubble.rise - 30, Graphics.HCENTER | Graphics.TOP);
					break;
				case 3:
					Fonts.getDefaultFont().drawString(Canvas.graphics, bubble.text, x, y
							- bubble.rise - 30, Graphics.HCENTER | Graphics.TOP);
					break;
				default:
					break;
				}
				bubble.rise++;
				i++;
			} else if (bubble.startTime + 1000 <= now) {
				// i is not advanced, because removal shifts the next bubble into this index.
				bubbles.removeElement(bubble);
			} else {
				i++;
			}
		}
		// Undoes the earlier translate so that later drawing uses unshifted coordinates.
		Canvas.graphics.translate(offX, offY);
	}

	@Override
	public final void update(long diff) {
		super.update(diff);
	}

	final void addBubble(String text, int kind, long time) {
		Bubble bubble = new Bubble(this, (byte) 0);
		bubble.startTime = time;
		bubble.rise = 0;
		bubble.text = text;
		bubble.kind = kind;
		bubbles.addElement(bubble);
	}

	public final void stopSpeaking() {
		speaking = false;
	}
}
