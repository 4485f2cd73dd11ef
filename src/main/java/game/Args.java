/*
 * Builds modal dialogs that have two forms. One is a wrapped message above a single input field,
 * sized to its text and placed near the bottom of the screen. The other is a titled list of label
 * and field pairs whose height fits the screen and scrolls when the content is taller. Which
 * constructor ran decides the mode, and getItemText and paintContent branch on it. leftCommand and
 * rightCommand carry the confirm and cancel messages in both modes.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class Args extends Dialog
{
	private String[] textLines;

	private Checkbox[] itemBoxes;
	private MenuTitle[] itemLabels;
	private MenuTitle titleLabel;
	public Checkbox inputBox;
	private int itemCount = 0;
	private boolean textMode = false;

	// one component mode: a message above a single field
	public Args(String text, Message ok, Message cancel, int inputMode)
	{
		// The dialog starts 69 pixels tall, placed just above the button bar with an 8 pixel
		// margin on each side. The code below may make it taller.
		super(8, DisplayManager.screenHeight - Layout.buttonItemHeight - 69 - Layout.iconInset, DisplayManager.screenWidth - 16, 69);
		margin = Layout.iconInset;
		textMode = true;
		inputBox = new Checkbox();
		// The field fills the bottom of the content area, which is the height minus both margins
		// and borders.
		inputBox.setBounds(0, height - Layout.buttonItemHeight - 2 * (margin + border), width - 2 * (margin + border), Layout.buttonItemHeight);
		addItem(inputBox, false);
		leftCommand = ok;
		rightCommand = cancel;
		inputBox.setMode(inputMode);
		inputBox.setText("");
		textLines = FontRenderer.defaultFont.wrap(text, width - 2 * (margin + border));
		// The height grows only when the needed height reaches 70. Example: 2 lines of 12 pixels,
		// a 20 pixel field and margin plus border of 4 give 24 + 20 + 8 = 52, so the dialog keeps
		// its height of 69. A taller dialog grows upwards, its field moved down to its new bottom.
		size.height = textLines.length * FontRenderer.defaultFont.getCharHeight() + inputBox.height + 2 * (margin + border);
		if (size.height >= 70)
		{
			setBounds(8, DisplayManager.screenHeight - Layout.buttonItemHeight - size.height - Layout.iconInset, width, size.height);
			inputBox.setBounds(0, height - Layout.buttonItemHeight - 2 * (margin + border), width - 2 * (margin + border), Layout.buttonItemHeight);
		}
		focusItem = inputBox;
	}

	/**
	 * In message mode inputBox is set and idx is ignored. In list mode inputBox stays null, so
	 * idx picks the field.
	 */
	public final String getItemText(final int idx)
	{
		if (inputBox != null)
		{
			return inputBox.getText();
		}
		return itemBoxes[idx].getText();
	}

	public Args(final String title, final String[] items, final int[] flags, final Message ok, final Message cancel)
	{
		this(title, items, flags, null, ok, cancel);
	}

	/**
	 * itemCount comes from strFlags, so items must have at least as many entries. The first field
	 * receives focus, so at least one entry is needed or itemBoxes[0] fails.
	 */
	private Args(final String title, final String[] items, final int[] strFlags, final int[] iconFlags, final Message ok, final Message cancel)
	{
		super(DisplayManager.screenWidth / 10, 100, (DisplayManager.screenWidth * 4) / 5, Layout.titleBarHeight + items.length
				* (Layout.buttonItemHeight * 2) + Layout.iconInset);
		margin = Layout.iconInset;
		itemCount = strFlags.length;
		itemBoxes = new Checkbox[itemCount];
		itemLabels = new MenuTitle[itemCount];
		textMode = false;
		fullWidth = true;
		gap = 2;
		if (title != null)
		{
			titleLabel = new MenuTitle(title, FontRenderer.defaultFont);
			titleLabel.margin = 0;
			titleLabel.setBounds(0, 0, width, titleLabel.textFont.getCharHeight() + 2);
			titleLabel.anchor = Graphics.TOP | Graphics.HCENTER;
			addItem(titleLabel, false);
		}
		for (int i = 0; i < itemCount; ++i)
		{
			itemBoxes[i] = new Checkbox(0, (Layout.buttonItemHeight + margin), (width - ((margin + border) << 1)), Layout.buttonItemHeight);
			// The flag is placed directly into the field's value.
			itemBoxes[i].value = strFlags[i];
			itemLabels[i] = new MenuTitle(items[i]);
			itemLabels[i].margin = 0;
			itemLabels[i].setBounds(0, margin << 1, width - (margin << 1), itemLabels[i].textFont.getCharHeight() + 2);
			// Each label is added just before its field, so after arrange the pairs stack as label
			// and then input.
			addItem(itemLabels[i], false);

			addItem(itemBoxes[i], false);
		}
		leftCommand = ok;
		rightCommand = cancel;
		arrange(1);
		focusItem = itemBoxes[0];
		// When the content fits between the title bar and footer, the dialog shrinks to wrap it.
		// Otherwise it takes the available height minus 10, and needsScroll below lets the content
		// scroll.
		if (size.height < DisplayManager.screenHeight - Layout.titleBarHeight - Layout.footerHeight)
		{
			height = size.height + ((border + margin) << 1);
		}
		else
		{
			if (titleLabel != null)
			{
				titleLabel.fixedSize = true;
			}
			height = DisplayManager.screenHeight - Layout.titleBarHeight - Layout.footerHeight - 10;
		}
		targetX = (DisplayManager.screenHeight - height) / 2;
		if (size.height > height)
		{
			needsScroll = true;
		}
	}

	public final void paintContent()
	{
		super.paintContent();
		// In list mode only the separator is drawn. The y position subtracts scrollY so the line
		// moves with the scrolled content.
		if (!textMode)
		{
			/* Draw the separator line in two halves with opposite color fades. */
			if (Layout.darkTheme == 0)
			{
				ImageUtil.drawCachedRect(DisplayManager.graphics, Layout.bgColor, 0xffffffff, margin, -scrollY + Layout.buttonItemHeight - 6,
						(width >> 1) - margin, 1, true);
				ImageUtil.drawCachedRect(DisplayManager.graphics, 0xffffffff, Layout.bgColor, (width >> 1) - margin, -scrollY + Layout.buttonItemHeight
						- 6, (width >> 1) - margin, 1, true);
				return;
			}
			ImageUtil.drawCachedRect(DisplayManager.graphics, 0x004B779A, 0xffffffff, margin, -scrollY + Layout.buttonItemHeight - 6,
					(width >> 1) - margin, 1, true);
			ImageUtil.drawCachedRect(DisplayManager.graphics, 0xffffffff, 0x004B779A, (width >> 1) - margin, -scrollY
					+ Layout.buttonItemHeight - 6, (width >> 1) - margin, 1, true);
			return;
		}
		int startY = (inputBox.posY >> 1) - ((textLines.length * FontRenderer.defaultFont.getCharHeight()) >> 1);
		for (int i = 0; i < textLines.length; ++i)
		{
			// Each wrapped line is centred across the content width and moved down by one
			// character height per line.
			FontRenderer.defaultFont.drawText(DisplayManager.graphics, textLines[i], -border + (width >> 1) - margin, startY, Graphics.TOP
					| Graphics.HCENTER);
			startY += FontRenderer.defaultFont.getCharHeight();
		}
	}
}
