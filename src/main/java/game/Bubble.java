package game;

/**
 * Chữ bay lên phía trên pet
 */
public final class Bubble {

    public long startTime;

    public int rise;

    public String text;

    public int kind;

    // kiểu font khi vẽ
    // 0: smallFont
    // 1: bodyFont
    // 2: titleFont
    // 3: font()
}
