package game;

public final class IndexedPoint {
	public byte kind;

	public int index;

	public int offset;

	IndexedPoint(byte t, int i, int o) {
		this.kind = t;
		this.index = i;
		this.offset = o;
	}
}
