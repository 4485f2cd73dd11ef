/*
 * Holds the shared player and current map as static fields, and routes menu messages, map setup
 * and teardown around them. setupState loads a level into a MapScreen, scatters four Chaser
 * widgets, places the player and snaps the camera. showMenu anchors a dialog at a sprite's
 * on-screen position and pushes it onto the current screen. shutdown notifies the map's listener,
 * shows a splash and then calls resetGame, which frees cached images and clears currentMap.
 */
package game;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class BattleView implements Listener
{
    public static Actor player;
    public Image cursorImage;
    private final Hashtable entries = new Hashtable();
    public static MapScreen currentMap;
    public Image[] uiImages;

    /**
     * Hashtable keys must be objects, so the id is boxed; a missing id returns null.
     */
    public final Placeholder getEntry(int id)
    {
        final Integer key = new Integer(id);
        return (Placeholder) entries.get(key);
    }

    /**
     * Returns null when no map is loaded; otherwise the map's sprite collection does the lookup.
     */
    public static Actor findSprite(int slotId)
    {
        Actor actor = null;

        if(currentMap != null)
        {
            actor = currentMap.sprites.find(slotId);
        }
        return actor;
    }

    /**
     * Only autoPlay actors are affected: the actor is removed from the map first, then given the
     * map as its callback.
     */
    public final void interactWith(int slotId)
    {
        if(currentMap == null) return;
        Actor actor;

        if((actor = findSprite(slotId)) != null && actor.autoPlay)
        {
            currentMap.removeSprite(actor);
            actor.setCallback(currentMap);
        }
    }

    /**
     * A missing map, a null label, an unknown slot or an actor without autoPlay all leave the call
     * with no effect.
     */
    public final void showSpriteText(int slotId, String label)
    {
        if(currentMap == null || label == null) return;
        Actor actor;

        if((actor = findSprite(slotId)) != null && actor.autoPlay)
        {
            actor.showPopup(label);
        }
    }

    /**
     * data must be an Object[] holding a Message at index 0, or the casts throw. Ids 900, 1103 and
     * 1204 dereference currentMap, so a map must be loaded for them.
     */
    public final void handle(Object data)
    {
        final Object array[] = (Object[]) data;
        final Message message = (Message) array[0];

        switch(message.id)
        {
            case 101:
                new EntryScreen().onShow(1, true);
                break;
            case 900:
            {
                Actor actor = currentMap.targetSprite;
                final int level = actor.slotId;
                final String label = actor.label;
                final boolean reward  = MathUtil.isBitSet(actor.flags, 0);
                currentMap.onReset();
                break;
            }
            case 1103:
                Game.saveState();
                Network.close(currentMap.levelId);
                break;
            case 2020:
                new EntryScreen().onShow(1, true);
                break;
            // The two options carry ids 1202 and 1203 and name this object as their handler, so a
            // choice comes back through handle.
            case 1204:
                BattleView.showMenu(currentMap.targetWidget,
                new Form[]
                {
                    new MenuTitle(Strings.get(574)),
                    new OptionItem(new Message(1202, Strings.get(134), this)),
                    new OptionItem(new Message(1203, Strings.get(471), this))
                });
        }
    }

    /**
     * State is saved before the network session starts.
     */
    public static void showEffect(int beastId, int spriteId, int replyDataId)
    {
        Game.saveState();
        Network.start(beastId, spriteId, replyDataId);
    }

    /**
     * The listener gets null as its data, the splash is shown, and after a 50 ms pause whose
     * interruption is ignored, all resources are released.
     */
    public static void shutdown()
    {
        if(currentMap != null && currentMap.listener != null)
        {
            currentMap.listener.handle(null);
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

    /**
     * levelId and the level must be set first, because the chasers read screen.map's width and
     * height. player must be non-null.
     */
    public final MapScreen setupState(MapScreen screen, Utils levelData, int levelId, int destId, int spawnState)
    {
        screen.levelId = levelId;
        screen.setLevel(levelData);

        for(int counter = 0; counter < 4; ++counter)
        {
            // Each chaser starts at a random point on the map, with its target on that same point
            // and its bounds set to the map size.
            Chaser chaser = new Chaser();
            chaser.posX = MathUtil.nextRandom(screen.map.width);
            chaser.posY = MathUtil.nextRandom(screen.map.height);
            chaser.targetX = chaser.posX;
            chaser.targetY = chaser.posY;
            chaser.maxX = screen.map.width;
            chaser.maxY = screen.map.height;

            screen.addWidget(chaser);
            screen.addDrawable(chaser);
        }
        screen.addSprite(player, destId, spawnState, true);
        // centerCamera gets 0 when the player faces left and 1 otherwise.
        screen.centerCamera((player.isFacingLeft()) ? 0 : 1);
        // Copying each target into value moves the camera at once instead of letting it travel
        // there.
        screen.cameraX.value = screen.cameraX.target;
        screen.cameraY.value = screen.cameraY.target;
        screen.clearKeys();

        return screen;
    }

    /**
     * World coordinates become screen coordinates by subtracting the camera. Actors are anchored
     * 54 pixels higher, so an actor at posY 200 with cameraY 100 gives 46. currentMap must be
     * loaded.
     */
    public static void showMenu(Sprite source, Form[] items)
    {
        DialogBox popup = Game.createDialog(items);
        if(source instanceof Actor)
            popup.setAnchor(source.posX - currentMap.cameraX.value, source.posY - 54 - currentMap.cameraY.value);
        else
            popup.setAnchor(source.posX - currentMap.cameraX.value, source.posY - currentMap.cameraY.value);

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
        currentMap = null;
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

    /**
     * Unlike resetGame, this drops both references without releasing any images.
     */
    public static void clears()
    {
        player = null;
        currentMap = null;
    }

}
