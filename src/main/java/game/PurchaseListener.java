/*
 * On each event, shows the notice for cache entry 265, then opens a dialog with the prompt
 * screen's shared title, its text and the current player id.
 */
package game;

public final class PurchaseListener
implements EventListener
{
    PurchaseListener() {
    }

    public final void onEvent(Object obj)
    {
        GameCore.showNotice(ImageCache.get(265), true );
        DialogManager.showDialog( PromptScreen.promptTitle, PromptScreen.promptText, GameCore.getPlayerId( ) );
    }
}
