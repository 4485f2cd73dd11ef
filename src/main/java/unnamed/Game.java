package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class Game implements Callback {

    private final Hashtable entriesById;
    public static GameScreen game;
    public static Sprite currentPage;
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

    public static Sprite findPage(int id) {
        Sprite pg = null;
        if (game != null) {
            pg = game.sprites.findById(id);
        }
        return pg;
    }

    public final void openPage(int id) {
        if (game == null) {
            return;
        }
        Sprite pg = findPage(id);
        if (pg != null && pg.autoPlay) {
            game.removeSprite(pg);
            pg.onInput(game);
        }
    }

    public final void setPageText(int id, String newText) {
        if (game == null || newText == null) {
            return;
        }
        Sprite pg = findPage(id);
        if (pg != null && pg.autoPlay) {
            pg.showSpeech(newText);
        }
    }

    // ========== Command handling ==========
    public final void onEvent(Object arg) {
        Command cmd = (Command) ((Object[]) arg)[0];

        switch (cmd.commandId) {
            case 101:
                Dialog getScreen = new Dialog();
                getScreen.showScreen(1, true);
                break;
            case 900:
                Sprite node = game.nearestSprite;
                int id = node.actorId;
                String name = node.name;
                Formatter.isBitSet(node.statusFlags, 0);
                game.onClose();
                break;
            case 1103:
                GameCore.stopAll();
                Flow.end(game.gameId);
                break;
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

    public static void showMessage(int msgId, int s2, int s3) {
        GameCore.stopAll();
        Flow.start(msgId, s2, s3);
    }

    public static void shutdown() {
        if (game != null && game.parentListener != null) {
            game.parentListener.onEvent(null);
        }
        SplashScreen loadScreen = new SplashScreen(1);
        loadScreen.showScreen(0);

        try {
            Thread.sleep(50L);
        } catch (InterruptedException ex) {
        }

        clearGame();
    }

    public final GameScreen setupGame(GameScreen casted, Level field, int levelId, int startCol, int startRow) {
        casted.gameId = levelId;
        casted.setLevel(field);

        // Bốn nút đặt ngẫu nhiên trong phạm vi màn chơi
        for (int i = 0; i < 4; ++i) {
            MovingSprite button = new MovingSprite();
            button.x = Formatter.nextRandom(casted.level.width);
            button.y = Formatter.nextRandom(casted.level.height);
            button.targetX = button.x;
            button.targetY = button.y;
            button.maxX = casted.level.width;
            button.maxY = casted.level.height;
            casted.addButton(button);
            casted.addSortedItem(button);
        }

        casted.addSprite(currentPage, startCol, startRow, true);
        casted.setCameraFocus(currentPage.isFacingLeft() ? 0 : 1);
        casted.cameraX.y = casted.cameraX.offsetY;
        casted.cameraY.y = casted.cameraY.offsetY;
        casted.clearKeys();
        return casted;
    }

    public static void showMenu(GameObject ev, ScreenBase[] entries) {
        PopupPanel panel = GameCore.createPanel(entries);

        if (ev instanceof Sprite) {
            panel.setAnchor(ev.x - game.cameraX.y, ev.y - 54 - game.cameraY.y);
        } else {
            panel.setAnchor(ev.x - game.cameraX.y, ev.y - game.cameraY.y);
        }

        panel.layoutItems(1);
        Canvas.getCurrentScreen().pushDialog(panel, false);
    }

    public static void clearGame() {
        if (Limits.imageCache != null) {
            ImageCache cache = Limits.imageCache;
            cache.images.clear();

        }

        Fonts.unloadSmall();
        Fonts.unloadLarge();
        game = null;

        System.gc();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        currentPage = null;
        game = null;
    }

}
