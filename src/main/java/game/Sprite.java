/*
 * Base sprite holding a position, a collision box offset from it and a small vertical bob used by
 * the shadow. update copies position plus offset into the box and, at most once per 50 ms, moves
 * bobOffset one step, reversing at the ends so it cycles 1, 2, 1, 0, -1, 0, 1. draw does nothing
 * here and is left to subclasses.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
	public boolean visible = true;

	public String label;

	public Message message;

	public int posX;

	public int posY;

	public int offsetX;

	public int offsetY;

	public Rect bounds = new Rect(0, 0, 0, 0);

	public boolean flipped = false;

	public int bobOffset = 1;

	private int bobDirection = 1;

	private long lastBobTime = System.currentTimeMillis();

	public boolean active = true;

	public Image image;

	public boolean dirty;


	/**
	 * Stores the rectangle's x and y as offsets from the position and copies only its size; the
	 * box position is refreshed later by update.
	 */
	public final void setBounds(Rect rect) {
		this.offsetX = rect.x;
		this.offsetY = rect.y;
		this.bounds.size.width = rect.size.width;
		this.bounds.size.height = rect.size.height;
	}


	public void draw(int cameraX, int cameraY) {
	}

	public void update(long t) {
		this.bounds.x = this.offsetX + this.posX;
		this.bounds.y = this.offsetY + this.posY;
		if (t - this.lastBobTime > 50L) {
			this.lastBobTime = t;
			this.bobOffset += this.bobDirection;
			// Reverses only after stepping past 0 or 1, so bobOffset actually reaches -1 and 2.
			if (this.bobOffset < 0 || this.bobOffset > 1) {
				this.bobDirection = -this.bobDirection;
			}
		}
	}


	public void drawShadow(int cameraX, int cameraY) {
		// Shadow is centred on posX and raised by its own height plus bobOffset.
		DisplayManager.graphics.drawImage(Resources.shadowImage, this.posX - cameraX, -cameraY + this.posY - Resources.shadowImage.getHeight() - this.bobOffset, Graphics.TOP | Graphics.HCENTER);
	}


	public Rect getBounds() {
		return this.bounds;
	}
}
