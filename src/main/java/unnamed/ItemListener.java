/*
 * Callback for one tab label; any event selects that label in its panel's strip.
 */
package unnamed;

public final class ItemListener implements Callback
{
    private final ChoiceItem item;
    private final TabPanel owner;

    ItemListener(TabPanel owner, ChoiceItem item) {
        this.owner = owner;
        this.item = item;
    }

    public final void onEvent(Object data) {
        owner.tabStrip.select(item);
    }
}
