/*
 * Runs when the tab selection changes: clears focus in the content area, enables the content form
 * at the selected index and makes it the focused child only if it is selectable, then passes a
 * Message with id -1 to the MenuBox's own listener.
 */
package game;

public final class MenuBoxListener
    implements EventListener
{

    private final MenuBox owner;

    MenuBoxListener(MenuBox owner)
    {
        this.owner = owner;
    }

    public final void handle(Object event)
    {
        owner.contentArea.clearFocus();
        Form content = owner.contentArea.getItem(owner.itemStrip.selectedIndex);
        if(content != null)
        {
            content.enabled = true;
            if(content.selectable)
                owner.contentArea.focusedChild = content;
            else
                owner.contentArea.focusedChild = null;
        }
        if(owner.listener != null)
            owner.listener.handle(new Object[] {
                new Message(-1, null, owner.listener), this
            });
    }
}
