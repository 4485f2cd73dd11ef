/*
 * Sprite that wanders inside a box, walking toward a target point and choosing a new random one
 * each time it arrives. update alternates between two animation frames every 100 ms and moves 2 px
 * per call along the axis with the larger remaining distance, shifting the other axis by a
 * proportional share. When it is within 2 px on both axes it snaps to the target and moves the
 * target by a random step, clamped to 0..maxX and 40..maxY.
 */
package game;

public final class Chaser extends Sprite {
	public int maxX;

	public int maxY;

	private int frame;

	private long lastFrameTime;

	public int targetX;

	public int targetY;

	private boolean facingRight = true;


	public Chaser() {
		// A 9x8 box, matching one animation frame, placed around the position.
		this.setBounds(new Rect(-5, -4, 9, 8));
	}

	public final void draw(int cameraX, int cameraY) {
		// Frames sit side by side 9 px apart in the strip; transform 2 mirrors the frame when
		// facing left, and the frame is drawn 50 px above the position.
		DisplayManager.graphics.drawRegion(Resources.chaserFrames, 9 * this.frame, 0, 9, 8, facingRight ? 0 : 2, this.posX - cameraX, (this.posY - cameraY) - 50, 0);
	}

	public final void update(long t) {
		super.update(t);
		if (t - this.lastFrameTime > 100L) {
			this.lastFrameTime = t;
			this.frame = (this.frame + 1) % 2;
		}
		// Arrival test: within 2 px on both axes, so 2-px steps cannot overshoot forever.
		if (MathUtil.abs(this.targetY - this.posY) <= 2 && MathUtil.abs(this.targetX - this.posX) <= 2) {
			this.posX = this.targetX;
			this.posY = this.targetY;
			// Each target coordinate is shifted by MathUtil.random(40) - 20 and then clamped; note
			// the lower Y bound is 40, not 0.
			this.targetX += MathUtil.random(40) - 20;
			this.targetY += MathUtil.random(40) - 20;
			if (this.targetX < 0) {
				this.targetX = 0;
			}
			if (this.targetX > this.maxX) {
				this.targetX = this.maxX;
			}
			if (this.targetY - 40 < 0) {
				this.targetY = 40;
			}
			if (this.targetY > this.maxY) {
				this.targetY = this.maxY;
			}
		} else {
			int chase_speed = 2;
			// Steps along whichever axis still has the larger distance; a tie takes the Y branch.
			if (MathUtil.abs(this.targetX - this.posX) > MathUtil.abs(this.targetY - this.posY)) {
				if (this.targetX > this.posX) {
					this.posX += chase_speed;
					this.facingRight = true;
				} else {
					this.facingRight = false;
					this.posX -= chase_speed;
				}
				// Skipped when the X step lands exactly on targetX; otherwise the denominator adds
				// back the 2 px just stepped.
				if (this.targetX != this.posX) {
					if (this.targetX > this.posX) {
						// Proportional Y share, e.g. 8 px left in X and 6 in Y gives 2 * 6 / 10 =
						// 1 px.
						this.posY += chase_speed * (this.targetY - this.posY) / (this.targetX - this.posX + chase_speed);
					} else {
						// With dx negative, the swapped numerator and negative denominator give
						// the right sign: dx = -8, target 6 below gives 2 * -6 / -10 = 1 px down.
						this.posY += chase_speed * (this.posY - this.targetY) / (this.targetX - this.posX - chase_speed);
					}
				}
			} else {
				if (this.targetY > this.posY) {
					this.posY += chase_speed;
				} else {
					this.posY -= chase_speed;
				}
				if (this.targetY != this.posY) {
					if (this.targetY > this.posY) {
						// Same proportional share for X when Y is the dominant axis.
						this.posX += chase_speed * (this.targetX - this.posX) / (this.targetY - this.posY + chase_speed);
					} else {
						this.posX += chase_speed * (this.posX - this.targetX) / (this.targetY - this.posY - chase_speed);
					}
				}
			}
		}
	}
}
