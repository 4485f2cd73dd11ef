package unnamed;

// The logged-in player (packets 3 and 31) and the map shown (packets 23 and 29).
public final class GameInfo {
    public int code;
    public String nick;
    public String message;
    public int spriteType;
    public int levelId;
    public int levelNumber;
}
