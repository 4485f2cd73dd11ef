/*
 * Draws a composite character: a frame image, a banner with a body region and a blinking eye
 * region, and six part kinds (4, 2, 8, 7, 3, 9), each kept as a normal and a mirrored image for
 * two variants. All state is static. cinitclone allocates the image slots and layout constants,
 * loadImages fills the slots from the HUD pack, and clears drops everything, so loadImages must
 * run after cinitclone and before any drawing. drawSprites works in a 54 px wide local box: it
 * draws the banner, fills in any missing parts with defaults, sorts parts by depth and draws them,
 * mirroring x for any facing other than 1.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudRenderer extends Sprite {
	private static Image[][] bodyImages;
	private static Image[][] headImages;
	private static Image[][] legImages;
	private static Image[][] tailImages;
	private static Image[][] wingImages;
	private static Image[][] hatImages;
	private static Image[] bannerImages;
	private static Image[] iconImages;

	/**
	 * Drawn first, behind the banner and all parts.
	 */
	public static Image frameImage;

	/**
	 * Allocated and released here but not read by any of these methods.
	 */
	private static short[][][] spriteRegions;

	private static int originX;

	private static int baseX;

	private static int baseY;

	private static int[] eyeOffsetX;

	private static int lineY;

	/**
	 * Rows are {x, y, width, height} source rectangles in the banner image: row 0 is the body,
	 * rows 1 and 2 are the two eye states.
	 */
	private static byte[][] regionTable;

	/**
	 * Scratch values overwritten for each part inside the drawSprites loop.
	 */
	private static int currentX;

	private static int currentY;

	private static int currentWidth;

	private static int currentHeight;

	/**
	 * Width from a cropped part's x to the right edge of the 54 px box.
	 */
	private static int flipOffset;

	private static int cropX;

	private static int cropWidth;

	static {
		// Runs once when the class loads, so the slots exist before loadImages is called.
		Static.regClass(11);
		cinitclone();
	}

	public static void drawSprites(Vector frames, byte variant, int x, int y, int facing, boolean moving, int t, int depthOffset) {
		// The caller's t acts as a phase offset added to the global tick count.
		t = DisplayManager.ticks + t;
		int blink = 0;
		// Blinks only while moving, alternating every 4 ticks: t = 10 gives 10 % 8 = 2, a blink; t
		// = 13 gives 5, none.
		if (moving && t % 8 < 4) blink = 1;
		int eyeRegion = 1;
		if (blink != 0) eyeRegion = 2;
		int bob = 0;
		// Standing still bobs by 1 px, toggling every 32 ticks: t = 40 gives (40 >> 5) % 2 = 1.
		if (!moving) bob = (t >> 5) % 2;
		// Moves the origin to the box's top-left: x back by originX (27, half of 54) and y up by
		// 74, so all following coordinates are local.
		x -= originX;
		int top = 74;
		y -= top;
		DisplayManager.graphics.translate(x, y);
		DisplayManager.graphics.drawImage(frameImage, originX, 68, Graphics.TOP | Graphics.HCENTER);
		if (facing == 1) {
			// Body region at baseX, bobbing; the eye region (1 open, 2 blinking) sits at its own x
			// on lineY and does not bob.
			DisplayManager.graphics.drawRegion(bannerImages[0], regionTable[0][0], regionTable[0][1], regionTable[0][2], regionTable[0][3], 0, baseX, baseY + bob, 0);
			DisplayManager.graphics.drawRegion(bannerImages[0], regionTable[eyeRegion][0], regionTable[eyeRegion][1], regionTable[eyeRegion][2], regionTable[eyeRegion][3], 0, eyeOffsetX[eyeRegion], lineY, 0);
		} else {
			// Mirrored: the source x is reflected inside the 33 px wide banner and the destination
			// inside the 54 px box, e.g. eye region 1 reads from 33 - 0 - 11 = 22 and lands at 54
			// - 21 - 11 = 22.
			DisplayManager.graphics.drawRegion(bannerImages[1], 33 - regionTable[0][0] - regionTable[0][2], regionTable[0][1], regionTable[0][2], regionTable[0][3], 0, 54 - baseX - 33, baseY + bob, 0);
			DisplayManager.graphics.drawRegion(bannerImages[1], 33 - regionTable[eyeRegion][0] - regionTable[eyeRegion][2], regionTable[eyeRegion][1], regionTable[eyeRegion][2], regionTable[eyeRegion][3], 0, 54 - eyeOffsetX[eyeRegion] - regionTable[eyeRegion][2], lineY, 0);
		}

		// A null list becomes an empty one, so every part comes from defaults; a passed list is
		// extended and reordered in place.
		Vector parts = frames == null ? new Vector() : frames;
		addMissingParts(parts, variant);
		Resources.prepare();
		for (int index = 0; index < parts.size(); index++) {
			SpriteFrame frame = (SpriteFrame) parts.elementAt(index);
			Image image = facing == 1 ? frame.image : frame.flipImage;
			currentX = frame.x;
			currentY = frame.y;
			currentWidth = image.getWidth();
			currentHeight = image.getHeight();
			// For 5 ticks out of every 80 (t / 5 % 16 == 13, e.g. t = 65..69) a kind 4 part is
			// replaced by the icon image instead of being drawn.
			if (frame.kind == 4 && t / 5 % 16 == 13) {
				if (facing == 1) {
					DisplayManager.graphics.drawImage(iconImages[0], 21, bob + 36 + 2, 0);
				} else {
					DisplayManager.graphics.drawRegion(iconImages[1], 0, 0, 18, 11, 0, 15, bob + 36 + 2, 0);
				}
			} else if (frame.kind == 8 || frame.kind == 9) {
				// parts 8 and 9 are drawn cropped
				flipOffset = 54 - currentX;
				if (frame.kind == 9) {
					cropX = currentWidth - flipOffset - 3;
				} else {
					cropX = currentWidth - flipOffset + 1;
				}
				cropWidth = currentWidth - cropX;
				if (facing == 1) {
					if (blink == 0) {
						DisplayManager.graphics.drawRegion(image, 0, 0, flipOffset, currentHeight, 0, currentX, currentY, 0);
					} else {
						DisplayManager.graphics.drawRegion(image, cropX, 0, cropWidth, currentHeight, 0, 0, currentY, 0);
					}
				} else if (blink == 0) {
					DisplayManager.graphics.drawRegion(image, cropX, 0, cropWidth, currentHeight, 0, flipOffset - cropWidth, currentY, 0);
				} else {
					DisplayManager.graphics.drawRegion(image, 0, 0, flipOffset, currentHeight, 0, currentX + flipOffset - cropWidth, currentY, 0);
				}
			} else if (facing == 1) {
				DisplayManager.graphics.drawImage(image, currentX, currentY + bob, 0);
			} else {
				// Mirrored x inside the 54 px box, e.g. x = 18 with width 20 lands at 16.
				DisplayManager.graphics.drawImage(image, 54 - currentX - currentWidth, currentY + bob, 0);
			}
		}

		// Undoes the translation so later drawing on the shared Graphics is unaffected.
		DisplayManager.graphics.translate(-x, -y);
	}

	/**
	 * Ensures each of the six part kinds appears at least once, then orders the list by depth.
	 * Variant -1 is treated as 0; other kinds are left alone, and a kind already listed twice
	 * stays twice.
	 */
	private static void addMissingParts(Vector target, int variant) {
		if (target == null) return;
		if (variant == -1) variant = 0;
		// Slots map to kinds 4, 2, 8, 7, 3, 9 in that order, matching the additions below.
		boolean[] present = {false, false, false, false, false, false};
		int count = target.size();
		for (int idx = 0; idx < count; idx++) {
			switch (((SpriteFrame) target.elementAt(idx)).kind) {
				case 4: {
					present[0] = true;
					break;
				}
				case 2: {
					present[1] = true;
					break;
				}
				case 8: {
					present[2] = true;
					break;
				}
				case 7: {
					present[3] = true;
					break;
				}
				case 3: {
					present[4] = true;
					break;
				}
				case 9: {
					present[5] = true;
					break;
				}
			}
		}

		if (!present[0]) target.addElement(createPart(4, (byte) variant));
		if (!present[1]) target.addElement(createPart(2, (byte) variant));
		if (!present[2]) target.addElement(createPart(8, (byte) variant));
		if (!present[3]) target.addElement(createPart(7, (byte) variant));
		if (!present[4]) target.addElement(createPart(3, (byte) variant));
		if (!present[5]) target.addElement(createPart(9, (byte) variant));
		// sort by depth
		int size = target.size();
		// Exchange sort on ascending depth, so lower depths are drawn first and end up behind.
		for (int i = 0; i < size - 1; i++) {
			for (int k = i + 1; k < size; k++) {
				SpriteFrame first = (SpriteFrame) target.elementAt(i);
				SpriteFrame second;
				if ((second = (SpriteFrame) target.elementAt(k)).depth < first.depth) {
					target.setElementAt(second, i);
					target.setElementAt(first, k);
				}
			}
		}

	}

	/**
	 * Builds a default part from the variant's fixed numbers and its normal and mirrored images;
	 * variant must be 0 or 1 to index the 2-slot arrays, and an unknown kind returns null.
	 */
	private static SpriteFrame createPart(int kind, byte variant) {
		if (kind == 4) {
			return new SpriteFrame(4, 18, variant == 0 ? 35 : 36, -4, bodyImages[variant][0], bodyImages[variant][1]);
		}
		if (kind == 2) {
			return new SpriteFrame(2, variant == 0 ? 0 : 7, 15, -5, headImages[variant][0], headImages[variant][1]);
		}
		if (kind == 8) {
			return new SpriteFrame(8, variant == 0 ? 22 : 21, 59, -3, tailImages[variant][0], tailImages[variant][1]);
		}
		if (kind == 7) {
			return new SpriteFrame(7, variant == 0 ? 22 : 18, variant == 0 ? 51 : 50, -2, wingImages[variant][0], wingImages[variant][1]);
		}
		if (kind == 3) {
			return new SpriteFrame(3, variant == 0 ? -1 : 0, 14, -4, legImages[variant][0], legImages[variant][1]);
		}

		if (kind == 9) {
			return new SpriteFrame(9, 21, 65, -4, hatImages[variant][0], hatImages[variant][1]);
		}
		return null;
	}

	/**
	 * Fetches each image by index from the HUD pack and stores a MathUtil.mirror copy in the
	 * second slot for left-facing drawing. After clears the arrays are null, so this fails until
	 * cinitclone runs again.
	 */
	public static void loadImages() {
		ImageLoader.open(Resources.hudPack);
		bannerImages[0] = ImageLoader.get(0);
		bannerImages[1] = MathUtil.mirror(bannerImages[0]);
		iconImages[0] = ImageLoader.get(1);
		iconImages[1] = MathUtil.mirror(iconImages[0]);
		frameImage = ImageLoader.get(15);
		bodyImages[0][0] = ImageLoader.get(8);
		bodyImages[0][1] = MathUtil.mirror(bodyImages[0][0]);
		bodyImages[1][0] = ImageLoader.get(7);
		bodyImages[1][1] = MathUtil.mirror(bodyImages[1][0]);
		headImages[0][0] = ImageLoader.get(14);
		headImages[0][1] = MathUtil.mirror(headImages[0][0]);
		headImages[1][0] = ImageLoader.get(13);
		headImages[1][1] = MathUtil.mirror(headImages[1][0]);
		tailImages[0][0] = ImageLoader.get(12);
		tailImages[0][1] = MathUtil.mirror(tailImages[0][0]);
		tailImages[1][0] = ImageLoader.get(11);
		tailImages[1][1] = MathUtil.mirror(tailImages[1][0]);
		wingImages[0][0] = ImageLoader.get(4);
		wingImages[0][1] = MathUtil.mirror(wingImages[0][0]);
		wingImages[1][0] = ImageLoader.get(3);
		wingImages[1][1] = MathUtil.mirror(wingImages[1][0]);
		legImages[0][0] = ImageLoader.get(10);
		legImages[0][1] = MathUtil.mirror(legImages[0][0]);
		legImages[1][0] = ImageLoader.get(9);
		legImages[1][1] = MathUtil.mirror(legImages[1][0]);
		hatImages[0][0] = ImageLoader.get(6);
		hatImages[0][1] = MathUtil.mirror(hatImages[0][0]);
		hatImages[1][0] = ImageLoader.get(5);
		hatImages[1][1] = MathUtil.mirror(hatImages[1][0]);
	}

	/**
	 * Treats img as two frames side by side and draws the second while moving on alternate 4-tick
	 * phases, mirrored by transform 2 when facing is 0, anchored bottom-centre at x, y; a 32 px
	 * wide strip reads frame 1 from x = 16.
	 */
	public static void drawImageFrame(Image img, int x, int y, int facing, boolean moving) {
		int time;
		boolean flip = moving && ((time = DisplayManager.ticks + 1000) % 8 < 4);
		int frameIndex = 0;
		if (flip) frameIndex = 1;
		int transform = 0;
		if (facing == 0) transform = 2;
		DisplayManager.graphics.drawRegion(img, frameIndex * (img.getWidth() >> 1), 0, img.getWidth() >> 1, img.getHeight(), transform, x, y, Graphics.BOTTOM | Graphics.HCENTER);
	}

	/**
	 * Allocates image slots as [variant][normal, mirrored] and sets the fixed layout numbers used
	 * by drawSprites.
	 */
	public static void cinitclone() {
		bodyImages = new Image[2][2];
		headImages = new Image[2][2];
		legImages = new Image[2][2];
		tailImages = new Image[2][2];
		wingImages = new Image[2][2];
		hatImages = new Image[2][2];
		bannerImages = new Image[2];
		iconImages = new Image[2];
		spriteRegions = new short[][][]{{{26, 42, 22}, {24, 42, 24}}, {{22, 5, 27}, {0, 20, 67}}, {{23, 43, 26}, {23, 43, 26}}, {{9, 0, 47}, {23, 42, 26}}, {{26, 41, 23}}, {{24, 43, 25}}, {{25, 41, 23}}};
		originX = 27;
		baseX = 10;
		baseY = 22;
		eyeOffsetX = new int[]{0, 21, 20};
		lineY = 60;
		regionTable = new byte[][]{{0, 0, 33, 42}, {0, 42, 11, 14}, {11, 42, 16, 14}};
		byte[][][] partOffsets = {{{16, 58, 0, 2}, {20, 43, 0, 0}}, {{-2, 60, 0, 0}, {-2, 46, 0, 0}}};
		new Vector();
	}

	/**
	 * Releases every static image and zeroes the layout, so cinitclone and loadImages must both
	 * run again before drawing.
	 */
	public static void clears() {
		bodyImages = null;
		headImages = null;
		legImages = null;
		tailImages = null;
		wingImages = null;
		hatImages = null;
		bannerImages = null;
		iconImages = null;
		frameImage = null;
		spriteRegions = null;
		originX = 0;
		baseX = 0;
		baseY = 0;
		eyeOffsetX = null;
		lineY = 0;
		regionTable = null;
		currentX = 0;
		currentY = 0;
		currentWidth = 0;
		currentHeight = 0;
		flipOffset = 0;
		cropX = 0;
		cropWidth = 0;
	}
}
