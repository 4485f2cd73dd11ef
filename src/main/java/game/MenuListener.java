/*
 * On each event, ignores the argument and asks the owning prompt screen to open its menu.
 */
package game;

public final class MenuListener
implements EventListener
{
    private final PromptScreen owner;
    
    MenuListener( PromptScreen owner ) {
        this.owner = owner;
    }

    public final void handle(Object obj)
    {
        owner.showMenu( );
    }
}
