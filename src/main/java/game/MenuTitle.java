/*
 * Draws a one-line label with an optional animated icon beside it or above it. When the text is
 * wider than the label, it scrolls the text sideways once, after a delay. Setting text, fonts or
 * an image recomputes the size from both fonts, so focus changes never resize the label.
 * startScroll arms a timer, and update uses that timer, a pause timer and the item's movement
 * state to move scrollX. A label with selectedState 1 slides off screen when its scroll ends.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MenuTitle extends Form
{
	public String text;

	public SpriteSheet animation;

	public int frameIndex = 0;

	public byte align = 0;

	public boolean animating = false;

	public int anchor = Graphics.TOP | Graphics.LEFT;

	// 8: icon left of the text, 4: icon right of the text, 32: icon above the text
	private int layoutMode = 8;

	private int iconGap = 2;

	private int scrollX = 0;

	private int scrollLimit = 0;

	private boolean scrollReady = false;

	private boolean autoScroll = true;

	/**
	 * The normal font and the font used while focused. The size always covers the larger of the
	 * two.
	 */
	public Renderer textFont = FontRenderer.defaultFont;

	public Renderer focusFont = FontRenderer.defaultFont;

	public boolean highlighted = false;

	public byte selectedState = 0;

	public MenuTitle()
	{
	}

	public MenuTitle(final String text)
	{
		this(text, Layout.darkTheme == 0 ? FontRenderer.darkThemeFont : FontRenderer.defaultFont);
	}

	public MenuTitle(final String text, final Renderer font)
	{
		this(text, font, font);
	}

	private MenuTitle(final String text, final Renderer font, final Renderer selectedFont)
	{
		textFont = font;
		focusFont = selectedFont == null ? font : selectedFont;
		margin = Layout.iconInset;

		setText(text);
		fixedSize = false;
	}

	private void updateSize()
	{
		// Example: text widths of 50 in both fonts, a 16 pixel icon frame, iconGap 2 and margin
		// plus border of 3 give size.width 68 and width 74.
		size.height = Math.max(textFont.getCharHeight(), focusFont.getCharHeight());
		if (text != null)
		{
			size.width = Math.max(textFont.textWidth(text), focusFont.textWidth(text));
		}
		if (animation != null)
		{
			size.width += animation.frameWidth + iconGap;
			size.height = Math.max(animation.frameHeight, size.height);
		}
		height = size.height + ((margin + border) << 1);
		width = size.width + ((margin + border) << 1);
	}

	public final void setText(final String text)
	{
		this.text = text;
		updateSize();
	}

	public final void setFonts(final Renderer font, final Renderer selectedFont)
	{
		textFont = font;
		focusFont = selectedFont == null ? font : selectedFont;
		updateSize();
	}

	public void setImage(final Image img)
	{
		if (img == null) return;
		setImageInternal(img, new Dimension(img.getWidth(), img.getHeight()), false);
	}

	public final void setImage(final Image img, final Dimension initSize)
	{
		if (img == null) return;
		setImageInternal(img, initSize, false);
	}

	private void setImageInternal(final Image img, final Dimension initSize, final boolean copySize)
	{
		if (img == null) return;
		// The sheet is cut into frames of initSize, and size becomes that frame size. The outer
		// width and height are left as they were until the next setText or setFonts.
		animation = new SpriteSheet(img, initSize.width, initSize.height, false);
		frameIndex = 0;
		size = new Dimension(initSize.width, initSize.height);
	}

	public void paintContent()
	{
		if ((animation == null) && (text == null || text.length() == 0))
		{
			(focused ? focusFont : textFont).drawText(DisplayManager.graphics, "", anchor == (Graphics.TOP | Graphics.HCENTER) ? (width >> 1)
					- margin : scrollX, 0, anchor);
			return;
		}

		// The clip is saved because the side-icon layouts narrow it around the text. It is
		// restored at the end, which the icon-only early return never reaches since it changes no
		// clip.
		final int clipX = DisplayManager.graphics.getClipX();
		final int clipY = DisplayManager.graphics.getClipY();
		final int clipWidth = DisplayManager.graphics.getClipWidth();
		final int clipHeight = DisplayManager.graphics.getClipHeight();
		if (animation != null)
		{
			if (text == null || "".equals(text))
			{
				final int shift = (height >> 1) - margin - border;
				animation.drawFrame(DisplayManager.graphics, frameIndex, (width >> 1) - margin - border, shift, Sprite.TRANS_NONE, Graphics.VCENTER
						| Graphics.HCENTER);
				return;
			}
			if (layoutMode == 32)
			{
				final int textHeight = Math.max(textFont.getCharHeight(), focusFont.getCharHeight());
				final int shift = (height - ((margin + border) << 1) - textHeight) >> 1;
				animation.drawFrame(DisplayManager.graphics, frameIndex, (width >> 1) - margin - border, shift, Sprite.TRANS_NONE, Graphics.VCENTER
						| Graphics.HCENTER);

			}
			else
			{
				// Mode 4 draws the icon right-anchored at the far content edge. Mode 8 draws it
				// left-anchored at x = 1, and the clip then keeps the scrolling text out of the
				// icon area.
				final int shift = (layoutMode == 4) ? width - ((margin + border) << 1) : 1;
				animation.drawFrame(DisplayManager.graphics, frameIndex, shift, 0, Sprite.TRANS_NONE, (layoutMode == 8) ? Graphics.TOP
						| Graphics.LEFT : Graphics.TOP | Graphics.RIGHT);
				if (layoutMode == 8)
				{
					DisplayManager.graphics.clipRect(animation.frameWidth, 0, width - animation.frameWidth - (margin << 1) - iconGap, height);
				}
				else if (layoutMode == 4)
				{
					DisplayManager.graphics.clipRect(0, 0, width - animation.frameWidth - (margin << 1) - iconGap, height);
				}
			}
		}
		if (anchor == (Graphics.TOP | Graphics.RIGHT))
		{
			if (animation == null)
			{
				(focused ? focusFont : textFont).drawText(DisplayManager.graphics, text, width - ((margin << 1)), (height >> 1)
						- (fixedSize ? (focusFont.getCharHeight() >> 1) : (textFont.getCharHeight() >> 1)) - Layout.iconInset, anchor);
			}
			else
			{
				(focused ? focusFont : textFont).drawText(DisplayManager.graphics, text, (layoutMode == 8) ? width - ((margin << 1)) : width
						- ((margin << 1)) - animation.frameWidth + iconGap, (height >> 1)
						- (fixedSize ? (focusFont.getCharHeight() >> 1) : (textFont.getCharHeight() >> 1)) - Layout.iconInset, anchor);
			}
		}
		else
		{
			// Only the left-anchored mode 8 path adds scrollX, so text scrolls only in that
			// layout. The icon's width and gap are added so the text starts after the icon.
			final int offsetX = anchor == (Graphics.TOP | Graphics.HCENTER) ? (width >> 1) - margin - border
					: ((layoutMode == 8) ? scrollX + (animation == null ? 0 : animation.frameWidth + iconGap)
							: (width >> 1) - (focused ? focusFont : textFont).textWidth(text) - Layout.iconInset);
			final int textHeight = Math.max(textFont.getCharHeight(), focusFont.getCharHeight());
			// In mode 32 the text sits at the bottom of the content area, under the icon centred
			// above. The other modes centre it vertically.
			final int offsetY = layoutMode == 32 ? height - ((margin + border) << 1) - textHeight
					: (height >> 1) - ((focused ? focusFont : textFont).getCharHeight() >> 1) - Layout.iconInset;
			(focused ? focusFont : textFont).drawText(DisplayManager.graphics, text, offsetX, offsetY, anchor);
		}
		DisplayManager.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public void paintBackground()
	{
		// While highlighted, the background blinks red on 6 of every 10 frames (frameCount modulo
		// 10 from 4 to 9). Otherwise it is filled only when selectedState is 1.
		if (highlighted && DisplayManager.frameCount % 10 > 3)
		{
			DisplayManager.graphics.setColor(0x00EE0000);
		}
		else if (selectedState == 1)
		{
			if (Layout.darkTheme == 0)
			{
				DisplayManager.graphics.setColor(Layout.errorColor);
			}
			else
			{
				DisplayManager.graphics.setColor(0x000C3E88);
			}
		}
		else
		{
			return;
		}
		DisplayManager.graphics.fillRect(0, 0, width, height);
	}

	private long scrollStart;

	private long scrollDelay = -1L;

	/**
	 * scrollLimit is the number of pixels the text overflows. Example: text 120 wide, width 100,
	 * margin 4 and no icon give 120 - 92 = 28. At 2 pixels per update, scrollX passes -28 at -30,
	 * after 15 updates. A label with selectedState 1 scrolls by the full text width so the text
	 * leaves completely.
	 */
	public final void startScroll(final long restTime)
	{
		/* The scroll limit is the number of pixels to scroll by. */
		int textWidth = 0;
		if (text != null)
		{
			textWidth = focusFont.textWidth(text);
		}
		if (selectedState == 0)
		{
			scrollLimit = textWidth
					- (width - (margin << 1) - ((animation != null && anchor != Graphics.HCENTER) ? iconGap
							+ animation.frameWidth : 0));
		}
		else
		{
			scrollLimit = textWidth;
		}
		/* Check if the string is longer than the space it has. */
		boolean canScroll = scrollLimit > 0 && width > 0;
		/* If it is then start scrolling after a delay. */
		if (canScroll)
		{
			// Scrolling begins one second after this call. Nothing is armed when the text already
			// fits.
			scrollStart = System.currentTimeMillis();
			scrollDelay = 1000L;
		}
	}

	private long pauseStart;

	private long pauseDelay = -1L;

	/**
	 * Stops the scroll and starts the pause timer. Since nothing else sets scrollReady back to
	 * true, the text scrolls once for each startScroll call.
	 */
	private void pauseScroll(final int delay)
	{
		scrollReady = false;
		pauseStart = System.currentTimeMillis();
		pauseDelay = delay;
	}

	public void update()
	{
		super.update();
		final long now = System.currentTimeMillis();
		/* Wait till the delay is over then start scrolling. */
		if (scrollDelay != -1L)
		{
			if (now - scrollStart >= scrollDelay)
			{
				scrollDelay = -1L;
				scrollReady = true;
			}
		}
		/* Wait for the pause timer to pass and act afterwards. */
		if (pauseDelay != -1)
		{
			if (now - pauseStart >= pauseDelay)
			{
				pauseDelay = -1;
				if (selectedState == 1)
				{
					// A label in selectedState 1 slides up and off screen by its own height after
					// the pause. Other labels snap their text back to the start.
					targetX = -height;
				}
				else
				{
					scrollX = 0;
				}
			}
		}
		/* Move 2 pixels at a time from right to left while the item is at rest. */
		if (scrollReady && posX == targetX && posY == targetY)
		{
			scrollX -= 2;
			/* Once we move the whole string we finish scrolling and start a pause. */
			if (scrollX < -scrollLimit)
			{
				final int pauseTime = 1000;
				pauseScroll(pauseTime);
			}

		}

		// Once the label has moved fully off screen, the global alert is cleared.
		if (posX <= -height)
		{
			BaseScreen.alert = null;
		}
		// Icon frames advance every third display frame and wrap back to 0.
		if (DisplayManager.frameCount % 3 == 0 && animation != null && animating)
		{
			++frameIndex;
			if (frameIndex >= animation.frameCount)
			{
				frameIndex = 0;
			}
		}
	}

	public void onShow()
	{
		super.onShow();
		if (autoScroll)
		{
			startScroll(1000);
		}
	}

	public void onHide()
	{
		super.onHide();
		if (autoScroll)
		{
			if (scrollReady)
			{
				// Uses a zero pause so the next update resets scrollX straight away, or slides a
				// selectedState 1 label away.
				pauseScroll(0);
			}
		}
	}
}
