/*
 * Sprite drawn in one of two ways chosen by its type byte: type 0 draws its image bottom-centred
 * on the point, and type 1 draws the animation at frameIndex and advances it. Any other type, or a
 * null image or animation array, draws nothing.
 */
package game;

public final class Drawable extends Sprite {
	private byte type;

	public int value;

	public byte frameIndex;

	AnimationPlayer[] animations;

	public Drawable(int value, byte type) {
		this.type = type;
		this.value = value;
	}

	public final void drawAt(int x, int y) {
		switch (this.type) {
			case 0: {
				if (this.image != null) {
					// Anchor 0 is top-left, so the image is shifted left by half its width and up
					// by its full height.
					DisplayManager.graphics.drawImage(this.image, x - (this.image.getWidth() >> 1), y - this.image.getHeight(), 0);
				}
				break;
			}
			case 1: {
				if (this.animations != null) {
					this.animations[this.frameIndex].drawAndAdvance(DisplayManager.graphics, x, y, 0);
				}
				break;
			}
		}
	}


	public final void draw(int cameraX, int cameraY) {
		this.drawAt(this.posX - cameraX, this.posY - cameraY);
	}


	/**
	 * Recomputes the box from the current position on every call instead of relying on the last
	 * update.
	 */
	public final Rect getBounds() {
		this.bounds.x = this.offsetX + this.posX;
		this.bounds.y = this.offsetY + this.posY;
		return this.bounds;
	}
}
