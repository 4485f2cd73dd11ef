/*
 * Holds one floating text label: its font kind, how far it has risen, its start time and its text.
 */
package unnamed;

public final class Bubble {
	public int kind;
	public int rise;
	public long startTime;
	public String text;

	private Bubble(Companion companion) {
	}

	/* synthetic */ Bubble(Companion companion, byte b) {
		this(companion);
	}
}
