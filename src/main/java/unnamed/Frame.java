/*
 * Holds one animation frame as parallel per-region arrays plus per-slot override rows.
 */
package unnamed;

public final class Frame {
	public byte[] regionIds;
	public int[] offsetX, offsetY;
	public byte[] transforms;
	public int[][] overrides;
}
