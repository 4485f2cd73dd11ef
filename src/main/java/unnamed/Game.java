/*
 * Tracks the running game through two static references, the current GameScreen and the player
 * Sprite, and offers static helpers that find, remove or make talk a sprite by id; those helpers
 * do nothing when no screen is set. setupGame fills a screen with a level, four randomly placed
 * buttons and the player, so player must be assigned before it runs. onEvent dispatches popup
 * commands by id, and showMenu turns world coordinates into screen coordinates to place a popup.
 * shutdown notifies the screen's parent listener, shows a splash, waits briefly, then calls
 * clearGame to drop caches, fonts and the screen reference.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class Game implements Callback {

    /**
     * Keys are boxed Integer ids, so getEntry wraps its int in an Integer to get matching
     * Hashtable equality.
     */
    private final Hashtable entriesById;
    /**
     * Null means no game is active; most helpers below test this and return quietly.
     */
    public static GameScreen game;
    public static Sprite player;
    public Image cursorImage;
    public Image[] iconImages;

    static {
        Static.regClass(14);
        cinitclone();
    }

    public Game() {
        this.entriesById = new Hashtable();
    }

    public final Entry getEntry(int id) {
        Integer key = new Integer(id);
        return (Entry) this.entriesById.get(key);
    }

    /**
     * Returns null both when no screen is active and when the screen has no sprite with that id.
     */
    public static Sprite findSprite(int id) {
        Sprite sprite = null;
        if (game != null) {
            sprite = game.sprites.findById(id);
        }
        return sprite;
    }

    /**
     * Only sprites with autoPlay set are handled; the sprite is taken off the screen first and
     * then gets onInput with that screen.
     */
    public final void removeSprite(int id) {
        if (game == null) {
            return;
        }
        Sprite sprite = findSprite(id);
        if (sprite != null && sprite.autoPlay) {
            game.removeSprite(sprite);
            sprite.onInput(game);
        }
    }

    /**
     * Null text is ignored, and sprites without autoPlay keep whatever bubble they already show.
     */
    public final void showSpeech(int id, String newText) {
        if (game == null || newText == null) {
            return;
        }
        Sprite sprite = findSprite(id);
        if (sprite != null && sprite.autoPlay) {
            sprite.showSpeech(newText);
        }
    }

    // ========== Command handling ==========
    public final void onEvent(Object arg) {
        // arg must be an Object array whose first element is the Command that fired; any other
        // shape throws ClassCastException.
        Command cmd = (Command) ((Object[]) arg)[0];

        // Ids with no case here fall through with no effect.
        switch (cmd.commandId) {
            case 101:
                Dialog inbox = new Dialog();
                inbox.showScreen(1, true);
                break;
            case 900:
                Sprite node = game.nearestSprite;
                Formatter.isBitSet(node.statusFlags, 0);
                game.onClose();
                break;
            case 1103:
                GameCore.stopAll();
                Flow.end(game.gameId);
                break;
            // Builds a heading and two choices whose Commands (ids 1202 and 1203) target this
            // object, anchored at the screen's nearest button.
            case 1204:
                ScreenBase[] entries = new ScreenBase[3];
                entries[0] = new Heading(Strings.get(574));
                entries[1] = new ChoiceItem(new Command(1202, Strings.get(134), this));
                entries[2] = new ChoiceItem(new Command(1203, Strings.get(471), this));
                showMenu(game.nearestButton, entries);
                break;
            case 2020:
                Dialog dialog = new Dialog();
                dialog.showScreen(1, true);
        }

    }

    /**
     * Stops all GameCore activity before handing the map id, a and version to Flow.start.
     */
    public static void enterMap(int mapId, int a, int version) {
        GameCore.stopAll();
        Flow.start(mapId, a, version);
    }

    public static void shutdown() {
        if (game != null && game.parentListener != null) {
            game.parentListener.onEvent(null);
        }
        // The splash is shown before the pause and the clearing, and it stays up while memory is
        // released.
        SplashScreen loadScreen = new SplashScreen(1);
        loadScreen.showScreen(0);

        try {
            // An interrupt only cuts the 50 ms wait short; clearGame still runs.
            Thread.sleep(50L);
        } catch (InterruptedException ex) {
        }

        clearGame();
    }

    public final GameScreen setupGame(GameScreen screen, Level level, int levelId, int startCol, int startRow) {
        screen.gameId = levelId;
        screen.setLevel(level);

        // Bốn nút đặt ngẫu nhiên trong phạm vi màn chơi
        for (int i = 0; i < 4; ++i) {
            // Each button's target and limits come from the level size, and it is registered both
            // as a button and as a sorted item.
            MovingSprite button = new MovingSprite();
            button.x = Formatter.nextRandom(screen.level.width);
            button.y = Formatter.nextRandom(screen.level.height);
            button.targetX = button.x;
            button.targetY = button.y;
            button.maxX = screen.level.width;
            button.maxY = screen.level.height;
            screen.addButton(button);
            screen.addSortedItem(button);
        }

        screen.addSprite(player, startCol, startRow, true);
        // Focus mode 0 is used when the player faces left and 1 otherwise, so the player must be
        // added first.
        screen.setCameraFocus(player.isFacingLeft() ? 0 : 1);
        screen.cameraX.y = screen.cameraX.offsetY;
        screen.cameraY.y = screen.cameraY.offsetY;
        screen.clearKeys();
        return screen;
    }

    public static void showMenu(GameObject target, ScreenBase[] entries) {
        PopupPanel panel = GameCore.createPanel(entries);

        if (target instanceof Sprite) {
            // Sprites get their popup 54 pixels above their y. Example: a sprite at (200, 300)
            // with camera values 50 and 100 anchors at (150, 146).
            panel.setAnchor(target.x - game.cameraX.y, target.y - 54 - game.cameraY.y);
        } else {
            panel.setAnchor(target.x - game.cameraX.y, target.y - game.cameraY.y);
        }

        panel.layoutItems(1);
        // The panel goes onto the current canvas screen's dialog stack.
        Canvas.getCurrentScreen().pushDialog(panel, false);
    }

    /**
     * Leaves player set; clears() is what resets both static references.
     */
    public static void clearGame() {
        if (Limits.imageCache != null) {
            Limits.imageCache.images.clear();

        }

        Fonts.unloadSmall();
        Fonts.unloadLarge();
        game = null;

        System.gc();
    }

    public static void cinitclone() {
    }

    /**
     * Resets both statics without touching the image cache or fonts.
     */
    public static void clears() {
        player = null;
        game = null;
    }

}
