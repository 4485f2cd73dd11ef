/*
 * Plain mutable record of a kind byte, an index and an offset, set by its package-private
 * constructor.
 */
package game;

public final class IndexedPoint {
	public byte kind;

	public int index;

	public int offset;

	IndexedPoint(byte kind, int index, int offset) {
		this.kind = kind;
		this.index = index;
		this.offset = offset;
	}
}
