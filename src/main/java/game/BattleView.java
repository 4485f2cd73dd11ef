package game;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class BattleView implements Listener
{
    public static Actor currentScreen;
    public Image cursorImage;
    private final Hashtable screenCache = new Hashtable();
    public static MapScreen gameState;
    public Image[] uiImages;

    public final Placeholder getEntry(int id)
    {
        final Integer key = new Integer(id);
        return (Placeholder) screenCache.get(key);
    }

    public static Actor findScreen(int slotId)
    {
        Actor beast = null;

        if(gameState != null)
        {
            beast = gameState.sprites.find(slotId);
        }
        return beast;
    }

    public final void openScreen(int slotId)
    {
        if(gameState == null) return;
        Actor beast;

        if((beast = findScreen(slotId)) != null && beast.autoPlay)
        {
            gameState.removeSprite(beast);
            beast.setCallback(gameState);
        }
    }

    public final void setScreenText(int slotId, String label)
    {
        if(gameState == null || label == null) return;
        Actor beast;

        if((beast = findScreen(slotId)) != null && beast.autoPlay)
        {
            beast.showPopup(label);
        }
    }

    public final void handle(Object dataPack)
    {
        final Object array[] = (Object[]) dataPack;
        final Message message = (Message) array[0];

        switch(message.id)
        {
            case 101:
                new EntryScreen().onShow(1, true);
                break;
            case 900:
            {
                Actor beast = gameState.targetSprite;
                final int level = beast.slotId;
                final String label = beast.label;
                final boolean reward  = MathUtil.isBitSet(beast.flags, 0);
                gameState.onReset();
                break;
            }
            case 1103:
                Game.saveState();
                Network.close(gameState.levelId);
                break;
            case 2020:
                new EntryScreen().onShow(1, true);
                break;
            case 1204:
                BattleView.showMenu(gameState.targetWidget,
                new Form[]
                {
                    new MenuTitle(Strings.get(574)),
                    new OptionItem(new Message(1202, Strings.get(134), this)),
                    new OptionItem(new Message(1203, Strings.get(471), this))
                });
        }
    }

    public static void showEffect(int beastId, int spriteId, int replyDataId)
    {
        Game.saveState();
        Network.start(beastId, spriteId, replyDataId);
    }

    public static void shutdown()
    {
        if(gameState != null && gameState.listener != null)
        {
            gameState.listener.handle(null);
        }
        new SplashScreen(1).show(0);

        try
        {
            Thread.sleep(50L);
        }
        catch(InterruptedException ie)
        {
        }
        resetGame();
    }

    public final MapScreen setupState(MapScreen dataPack, Utils levelData, int levelId, int destId, int spawnState)
    {
        dataPack.levelId = levelId;
        dataPack.setLevel(levelData);

        for(int counter = 0; counter < 4; ++counter)
        {
            MapScreen TG = dataPack;

            Chaser sensor = new Chaser();
            sensor.posX = MathUtil.nextRandom(TG.map.width);
            sensor.posY = MathUtil.nextRandom(TG.map.height);
            sensor.targetX = sensor.posX;
            sensor.targetY = sensor.posY;
            sensor.maxX = TG.map.width;
            sensor.maxY = TG.map.height;

            TG.addWidget(sensor);
            TG.addDrawable(sensor);
        }
        dataPack.addSprite(currentScreen, destId, spawnState, true);
        dataPack.centerCamera((currentScreen.isFacingLeft()) ? 0 : 1);
        dataPack.cameraX.value = dataPack.cameraX.target;
        dataPack.cameraY.value = dataPack.cameraY.target;
        dataPack.clearKeys();

        return dataPack;
    }

    public static void showMenu(Sprite source, Form[] items)
    {
        DialogBox popup = Game.createDialog(items);
        if(source instanceof Actor)
            popup.setAnchor(source.posX - gameState.cameraX.value, source.posY - 54 - gameState.cameraY.value);
        else
            popup.setAnchor(source.posX - gameState.cameraX.value, source.posY - gameState.cameraY.value);

        popup.open(true, -1, 1);
        DisplayManager.currentScreen.push(popup, false);
    }

    public static void resetGame()
    {
        if(IconSheet.cache != null)
        {
            ImageCache cache = IconSheet.cache;
            cache.images.clear();
        }
        Resources.releaseFrames();
        Resources.releaseIcons();
        gameState = null;
        System.gc();
    }

    static
    {
        Static.regClass(14);
        cinitclone();
    }

    public static void cinitclone()
    {
    }

    public static void clears()
    {
        currentScreen = null;
        gameState = null;
    }

}
