package game;

public final class FrameData {

    /** Per-part region indices. */
    public byte[] partRegions;
    /** Per-part X offsets. */
    public int[] partX;
    /** Per-part Y offsets. */
    public int[] partY;
    /** Per-part transforms (rotation/mirroring). */
    public byte[] partTransforms;
    /** Per-slot overrides: [0] is 1 when set, [1] and [2] hold the read values. */
    public int[][] partOverrides;
}
