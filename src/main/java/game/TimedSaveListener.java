/*
 * On each event, shows a notice. The prompt dialog is reopened only if more than 2000 ms have
 * passed since the owner's last prompt.
 */
package game;

public final class TimedSaveListener
implements EventListener
{
    private final PromptScreen owner;
    
    TimedSaveListener( PromptScreen owner ) {
        this.owner = owner;
    }

    public final void onEvent(Object obj)
    {
        GameCore.showNotice(ImageCache.get(386), true );
        if( System.currentTimeMillis( ) - owner.lastPromptMs > 2000 ) {
            DialogManager.showDialog( PromptScreen.promptTitle, PromptScreen.promptText );
            // The timestamp moves only when the dialog opens, so repeated events within two
            // seconds show just the notice.
            owner.lastPromptMs = System.currentTimeMillis( );
        }
    }
}
