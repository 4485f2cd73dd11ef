/*
 * On each event, shows a notice, dismisses every open dialog and sets the prompt screen's static
 * resume flag.
 */
package game;

public final class ResumeListener
implements EventListener
{
    ResumeListener( PromptScreen owner ) {
    }

    public final void onEvent(Object obj)
    {
        GameCore.showNotice(ImageCache.get(552), true );
        DialogManager.dismissAll( );
        PromptScreen.resumeRequested = true;
    }
}
