/*
 * Listens for events and, whatever the argument, shows the dialog with id 1.
 */
package game;

public final class ExitListener
implements EventListener
{
    ExitListener( PromptScreen owner ) {
    }

    public final void onEvent(Object obj)
    {
        DialogManager.showDialog( 1 );
    }
}
