/*
 * Holds, for one content entry, which of its three command slots close the screen and which report
 * the choice.
 */
package game;

public class ItemFlags {
	private final boolean[] enabledFlags = new boolean[3];
	private final boolean[] visibleFlags = new boolean[3];

	public ItemFlags(ContentScreen screen) {
	}
	
	/**
	 * Both arrays are indexed by command slot 0 to 2.
	 */
	static boolean[] getEnabledFlags(ItemFlags flags) {
		return flags.enabledFlags;
	}
	
	static boolean[] getVisibleFlags(ItemFlags flags) {
		return flags.visibleFlags;
	}
}
