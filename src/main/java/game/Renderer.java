/*
 * Draws bitmap-font text from a single glyph image and measures it, swapping embedded smiley codes
 * for icons taken from shared strip images. drawText and textWidth use the same smiley splitting,
 * so a measured width matches the space drawn: text before a code, then one icon cell, then the
 * rest. wrap calls textWidth on growing substrings to break text into lines that fit. The smiley
 * tables and switches are static, so every Renderer instance shares them, while glyph metrics
 * belong to each instance.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Renderer
{
	/**
	 * charWidths is indexed by a character's position in charset, and glyph i is read from the
	 * glyph image at y = i * charHeight. charset and charWidths must therefore line up one to one,
	 * and charWidths needs at least one entry because index 0 stands in for unknown characters.
	 */
	public Renderer(final String charset, final byte[] charWidths, final int charHeight, final Image glyphImage, final int pad)
	{
		this.charset = charset;
		this.charWidths = charWidths;
		this.charHeight = charHeight;
		spacing = pad;
		this.glyphImage = glyphImage;
	}

	/**
	 * Only RIGHT and HCENTER change the start x. The y value is always used as the top of the
	 * line, whatever vertical bits the anchor holds.
	 */
	public final void drawText(final Graphics g, String str, int x, final int y, int anchor)
	{
		int charIdx;

		int drawX;

		int len;

		/* We search for each smiley in the given string and if we find one we draw the text left to
		 * it and the smiley, then start over with the text right to it. */
		search: while (true)
		{
			// len is recomputed here because str shrinks to the text after each smiley on every
			// pass. The final per-character loop then only sees the tail that holds no codes.
			drawX = x;
			len = str.length();

			/* Calculate the initial position of the string. */
			if ((anchor & Graphics.RIGHT) > 0)
			{
				drawX = x - textWidth(str);
			}
			else if ((anchor & Graphics.HCENTER) > 0)
			{
				drawX = x - (textWidth(str) >> 1);
			}

			if (smileysEnabled && smileyImage != null)
			{
				// Codes are tried in array order, not in order of position, and the first code
				// found anywhere splits the string. The recursive call on prefix then handles any
				// other codes that sit to the left of it.
				for (int i = 0; i < smileys.length; ++i)
				{
					int idx;
					final String s = smileys[i];
					if ((idx = str.indexOf(s)) >= 0)
					{
						final String prefix = str.substring(0, idx);
						final String suffix = str.substring(idx + s.length(), str.length());
						drawText(g, prefix, drawX, y, Graphics.TOP | Graphics.LEFT);
						final int prefixWidth = textWidth(prefix);
						// The icon is a square cell of smileyWidth taken from column i of the
						// strip. It is centred on the middle of the text line, so icons taller
						// than charHeight stick out above and below it.
						g.drawRegion(smileyImage, i * smileyWidth, 0, smileyWidth, smileyWidth, Sprite.TRANS_NONE, drawX + prefixWidth, y + (charHeight >> 1),
								Graphics.VCENTER | Graphics.LEFT);
						// The rest of the string is left-anchored at the end of the icon. Without
						// this, a RIGHT or HCENTER anchor would be applied to the tail again and
						// it would overlap the text already drawn.
						anchor = Graphics.TOP | Graphics.LEFT;
						str = suffix;
						x = smileyWidth + drawX + prefixWidth;
						continue search;
					}
				}
			}

			/* Same thing but for the alt smileys. */
			if (altSmileyImage == null || altSmileyCodes == null)
			{
				break;
			}
			for (int i = 0; i < altSmileyCodes.length; ++i)
			{
				int idx;
				final String s = altSmileyCodes[i];
				if ((idx = str.indexOf(s)) >= 0)
				{
					final String prefix = str.substring(0, idx);
					final String suffix = str.substring(idx + s.length(), str.length());
					drawText(g, prefix, drawX, y, Graphics.TOP | Graphics.LEFT);
					final int prefixWidth = textWidth(prefix);
					g.drawRegion(altSmileyImage, i * 15, 0, 15, 15, Sprite.TRANS_NONE, drawX + prefixWidth, y + (charHeight >> 1), Graphics.VCENTER | Graphics.LEFT);
					anchor = Graphics.TOP | Graphics.LEFT;
					str = suffix;
					x = drawX + 15 + prefixWidth;
					continue search;
				}
			}
			break;
		}
		/* Draw the remaining characters one by one. */
		for (int j = 0; j < len; ++j)
		{
			charIdx = charset.indexOf(str.charAt(j));
			if (charIdx == -1)
			{
				// Characters missing from charset are drawn with glyph 0, which matches the width
				// textWidth gives them.
				charIdx = 0;
			}
			if (charIdx >= 0)
			{
				if (regionSafe)
				{
					try
					{
						g.drawRegion(glyphImage, 0, charIdx * charHeight, charWidths[charIdx], charHeight, Sprite.TRANS_NONE, drawX, y, Graphics.TOP
								| Graphics.LEFT);
					}
					catch (final Exception e)
					{
						System.out.println(str);
					}
				}
				else
				{
					g.drawRegion(glyphImage, ((int[]) null)[charIdx], 0, charWidths[charIdx], charHeight, Sprite.TRANS_NONE, drawX, y, Graphics.TOP
							| Graphics.LEFT);
				}
			}
			// Spacing goes only between characters, never after the last one. This keeps drawing
			// in step with textWidth.
			drawX += charWidths[charIdx] + ((j < len - 1) ? spacing : 0);
		}
	}

	/**
	 * Delegates to the five-argument form and draws on a single line.
	 */
	public final void drawText(final Graphics g, final String str, final int x, final int y, final int anchor, final int width)
	{
		drawText(g, str, x, y, anchor);
	}

	/**
	 * Example: with charWidths 5 and 4 for 'a' and 'b' and spacing 1, "ab" gives 5 + 1 + 4 = 10.
	 * For "a:)b" the result is width("a") + smileyWidth + width("b"), with no spacing on either
	 * side of the icon, just as drawText advances x.
	 */
	public final int textWidth(String str)
	{
		/* The length of the string. */
		int len;

		/* Finds the given smiley in the text and if it exists then it splits the string. */
		if (smileysEnabled && smileyImage != null && smileys != null)
		{
			for (int i = 0; i < smileys.length; ++i)
			{
				int idx;
				final String s = smileys[i];
				if ((idx = str.indexOf(s)) >= 0)
				{
					final String prefix = str.substring(0, idx);
					final String suffix = str.substring(idx + s.length(), str.length());
					int w = 0;
					w += textWidth(prefix);
					w += smileyWidth;
					return w + textWidth(suffix);

				}
			}
		}
		/* And finds the given alt smiley in the text and if it exists then it splits the string. */
		if (altSmileyCodes != null && altSmileyImage != null)
		{
			for (int i = 0; i < altSmileyCodes.length; ++i)
			{
				int idx;
				final String s = altSmileyCodes[i];
				if ((idx = str.indexOf(s)) >= 0)
				{
					final String prefix = str.substring(0, idx);
					final String suffix = str.substring(idx + s.length(), str.length());
					int w = 0;
					w += textWidth(prefix);
					w += 15;
					return w + textWidth(suffix);

				}
			}
		}
		/* Unknown characters take the width of the first glyph. */
		int charIdx;
		int width = 0;
		len = str.length();
		for (int i = 0; i < len; ++i)
		{
			width += (charIdx = charset.indexOf(str.charAt(i))) >= 0 ? charWidths[charIdx] : charWidths[0];
			width += (i < len - 1) ? spacing : 0;
		}
		return width;
	}

	/**
	 * Each pass scans forward from i until the substring from i grows wider than lineLen or
	 * reaches a newline, remembering the last space seen. It then cuts the line there, or at the
	 * overflow point when no space was found. Lines are trimmed, so the space left at the start of
	 * the next line disappears.
	 */
	public final String[] wrap(final String text, final int lineLen)
	{
		char ch;
		int len;
		final Vector lines = new Vector();
		int i = 0;
		int lineStart = 0;
		final int textLen = text.length();
		while (i < textLen)
		{
			len = i;
			int lastBreakableChar = -1;
			while (len < textLen)
			{
				// This measures the whole candidate substring each time, so the cost grows with
				// the square of the line length.
				// The first character always stays, so a glyph wider than the line stands alone.
				if (textWidth(text.substring(i, len + 1)) > lineLen && len > i)
				{
					if (lastBreakableChar == -1)
					{
						lastBreakableChar = len;
					}
					break;
				}
				if (text.charAt(len) == ' ')
				{
					lastBreakableChar = len;
				}
				else if (text.charAt(len) == '\n')
				{
					lastBreakableChar = len;
					break;
				}
				++len;
			}

			// When the text ran out, or when the only break found is at the line start, the line
			// is cut at the scan position rather than at a space.
			if (len == textLen || lastBreakableChar <= i)
			{
				i = len;
			}
			else
			{
				i = lastBreakableChar;
			}
			lines.addElement(text.substring(lineStart, i).trim());
			if (i >= 0 && i < textLen)
			{
				ch = text.charAt(i);
				// Code 10 is '\n'. The newline is skipped so it does not start the next line,
				// while a space at the break is left for trim to remove.
				if (ch == 10)
				{
					++i;
				}
			}
			lineStart = i;
		}
		final String[] ret = new String[lines.size()];
		lines.copyInto(ret);
		return ret;
	}

	public final int getCharHeight()
	{
		return charHeight;
	}

	/**
	 * Makes a recoloured copy that shares the charset and width arrays by reference. Only the
	 * glyph image is replaced, by the one ImageUtil.replaceColor returns.
	 */
	public Renderer(final Renderer f, final int searchColor, final int replacementColor)
	{
		charset = f.charset;
		charWidths = f.charWidths;
		charHeight = f.charHeight;
		spacing = f.spacing;
		glyphImage = ImageUtil.replaceColor(f.glyphImage, searchColor, replacementColor);
	}

	/**
	 * Shares the metrics of f by reference and takes its glyph image from ImageUtil.tintImage.
	 */
	public Renderer(final Renderer f, final int color)
	{
		charset = f.charset;
		charWidths = f.charWidths;
		charHeight = f.charHeight;
		spacing = f.spacing;

		glyphImage = ImageUtil.tintImage(f.glyphImage, color);
	}

	private Image glyphImage;

	private String charset;

	private byte[] charWidths;

	public int charHeight;

	private int spacing;

	public static String[] smileys;

	public static int smileyWidth;

	public static String[] altSmileyCodes;

	public static Image altSmileyImage;

	public static boolean smileysEnabled;

	public static Image smileyImage;

	public static void cinitclone()
	{
		// The position of each code in this array is its column in smileyImage. Reordering the
		// codes would therefore show the wrong icons.
		smileys = new String[]
		{ ":D", ":P", ":)", ":@", "(c)", "/--", "(w)", "(b)", ":(", "(d)", "(s)", "8|", "(y)", "(n)", ":*", "U-", "(l)", ":S", "(?)", ":zZ",
				"(B)", "(h)", "(u)", "@^", "@-" };

		altSmileyImage = null;

		smileysEnabled = true;
	}

	/**
	 * Resets every shared smiley setting to the Java defaults, which turns smiley drawing off for
	 * all renderers.
	 */
	public static void clears()
	{
		smileys = null;
		smileyWidth = 0;
		altSmileyCodes = null;
		altSmileyImage = null;
		smileysEnabled = false;
		smileyImage = null;
	}

	private boolean regionSafe = true;
	/**
	 * Runs once when the class loads: it calls Static.regClass, then fills in the default smiley
	 * codes.
	 */
	static
	{
		Static.regClass(19);
		cinitclone();
	}
}
