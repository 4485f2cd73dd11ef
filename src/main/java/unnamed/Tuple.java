/*
 * Holds a byte kind with two ints, value and count.
 */
package unnamed;

public final class Tuple {
    public byte kind;
    public int value;
    public int count;

    Tuple(byte kind, int value, int count) {
        this.kind = kind;
        this.value = value;
        this.count = count;
    }
}
