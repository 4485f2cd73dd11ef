package unnamed;

/**
 * Part of AnimData.
 * 
 */

public final class Region {
	public int x, y, width, height;
}
