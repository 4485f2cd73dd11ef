/*
 * Draws one list entry: an icon column, a title, optional wrapped body lines and a footer line at
 * the bottom. The focused font set is used when the entry has focus. When the entry is shown,
 * onShow adds a scrolling MenuTitle child that carries the footer text. While the entry is
 * focused, paintContent skips the plain footer and runs the container's own painting instead. The
 * entry's data comes from the Item model, which is read again on every paint.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListEntryItem extends ScrollList implements Listener
{
	public Item model;
	protected int iconWidth = 43;
	public Renderer titleFont = FontRenderer.defaultFont;
	public Renderer selectedTitleFont = FontRenderer.defaultFont;
	public Renderer bodyFont = FontRenderer.darkThemeFont;
	public Renderer selectedBodyFont = FontRenderer.darkThemeFont;
	public Renderer footerFont = FontRenderer.defaultFont;
	protected String[] bodyLines;
	private byte pressState = 0;
	private boolean dirty = false;

	public ListEntryItem(final Item model, final int x, final int y, final int width, final int height)
	{
		super(x, y, width, height);
		this.model = model;
		border = 1;
		setBounds(x, y, width, height);
	}

	public final void paintBackground()
	{
		// The background and, through notifyResize, the border are drawn by shared Layout
		// routines.
		Layout.drawListItem(this);
	}

	public void paintContent()
	{
		/* We center the icon among the entry among y. */
		final Image img = model.getIcon();
		if (img != null)
		{
			// The icon is centred in a column iconWidth wide that starts at iconInset. All text
			// shifts right by iconWidth only when an icon exists.
			DisplayManager.graphics.drawImage(img, Layout.iconInset + (iconWidth >> 1), height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		/* We draw the subject, clipped to the entry when it's selected. */
		int starty = margin;
		if (focused)
		{
			final int clipX = DisplayManager.graphics.getClipX();
			final int clipY = DisplayManager.graphics.getClipY();
			final int clipWidth = DisplayManager.graphics.getClipWidth();
			final int clipHeight = DisplayManager.graphics.getClipHeight();
			// The focused title is clipped to the width left after the icon column, so a long
			// title cannot spill past the entry.
			DisplayManager.graphics.clipRect(Layout.iconInset + (img == null ? 0 : iconWidth), 0, width - iconWidth, height);
			selectedTitleFont.drawText(DisplayManager.graphics, model.getTitle(), Layout.iconInset + (img == null ? 0 : iconWidth), starty, Graphics.TOP
					| Graphics.LEFT);
			DisplayManager.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
			starty += selectedTitleFont.getCharHeight();
		}
		else
		{
			titleFont
					.drawText(DisplayManager.graphics, model.getTitle(), Layout.iconInset + (img == null ? 0 : iconWidth), starty, Graphics.TOP | Graphics.LEFT);
			starty += titleFont.getCharHeight();
		}
		/* Then we draw the body of the entry followed by the footer at the bottom of the entry. */
		if (bodyLines != null)
		{
			if (focused)
			{
				for (int i = 0; i < bodyLines.length; ++i)
				{
					selectedBodyFont.drawText(DisplayManager.graphics, bodyLines[i], Layout.iconInset + (img == null ? 0 : iconWidth), starty, Graphics.TOP
							| Graphics.LEFT);
					// Body lines are stacked at the font height plus 2 pixels.
					starty += selectedBodyFont.getCharHeight() + 2;
				}
			}
			else
			{
				for (int i = 0; i < bodyLines.length; ++i)
				{
					bodyFont.drawText(DisplayManager.graphics, bodyLines[i], Layout.iconInset + (img == null ? 0 : iconWidth), starty, Graphics.TOP
							| Graphics.LEFT);
					starty += bodyFont.getCharHeight() + 2;
				}

			}
		}

		final String footer = model.getDescription();
		if (footer != null)
		{
			final int clipX = DisplayManager.graphics.getClipX();
			final int clipY = DisplayManager.graphics.getClipY();
			final int clipWidth = DisplayManager.graphics.getClipWidth();
			final int clipHeight = DisplayManager.graphics.getClipHeight();
			// The footer is clipped to a strip starting at the same y as the MenuTitle placed in
			// onShow. The plain footer and the scrolling one therefore occupy the same spot.
			DisplayManager.graphics.clipRect(Layout.iconInset + (img == null ? 0 : iconWidth), height - selectedBodyFont.getCharHeight() - margin - 10,
					width - 20 - Layout.iconInset - iconWidth, height);
			/* A focused entry shows the footer as a scrolling title instead. */
			if (!focused)
			{
				bodyFont.drawText(DisplayManager.graphics, footer, Layout.iconInset + (img == null ? 0 : iconWidth), height
						- selectedBodyFont.getCharHeight() - margin - 10, Graphics.TOP | Graphics.LEFT);
			}
			DisplayManager.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		}
		// Unfocused entries run the container's painting only when they are scrollable.
		if (focused || scrollable)
		{
			super.paintContent();
		}
	}

	protected final void notifyResize()
	{
		if (border > 0)
		{
			Layout.drawListItemBorder(this);
		}
	}

	public final void onShow()
	{
		super.onShow();
		final String footer = model.getDescription();
		if (footer == null) return;
		// A new footer label is built on every show, in place of the one before, and placed over
		// the plain footer's strip. In dark theme 1 it gets extra height of twice iconInset. Its
		// scroll is armed straight away, so it starts one second later.
		final MenuTitle menuTitle = new MenuTitle(footer, selectedBodyFont);
		menuTitle.margin = 0;
		final int paddingExtra = Layout.darkTheme == 1 ? (Layout.iconInset << 1) : 0;
		if (bodyLines == null)
		{
			menuTitle.setBounds(Layout.iconInset + (model.getIcon() == null ? 0 : 40), height - selectedBodyFont.getCharHeight() - margin - 10, width
					- (Layout.iconInset << 1) - 40, selectedBodyFont.getCharHeight() + paddingExtra);
		}
		else
		{
			menuTitle.setBounds(Layout.iconInset + (model.getIcon() == null ? 0 : 40), height - selectedBodyFont.getCharHeight() - margin - 10, width
					- (Layout.iconInset << 1) - 40, selectedBodyFont.getCharHeight() + paddingExtra);
		}
		menuTitle.fixedSize = false;
		relayout();
		clear();
		addItem(menuTitle, false);
		menuTitle.startScroll(1000);
	}

	public final void onHide()
	{
		super.onHide();
		relayout();
		clear();
	}

	/**
	 * No action is taken for any event passed to this listener.
	 */
	public final void handle(final Object arg)
	{

	}
}
