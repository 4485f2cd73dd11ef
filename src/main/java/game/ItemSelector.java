/*
 * Action that MenuBox.addTab attaches to each tab label; when fired, it selects that label in
 * the owner's tab strip.
 */
package game;

public final class ItemSelector
    implements EventListener
{

    private final OptionItem item;
    private final MenuBox owner;

    ItemSelector(MenuBox owner, OptionItem item)
    {
        this.owner = owner;
        this.item = item;
    }

    public final void handle(Object event)
    {
        owner.itemStrip.select(item);
    }
}
