/*
 * Callback on a tab strip: empties the content area, shows the child at the selected index, makes
 * it active only when enabled, then notifies the panel's listener with a Command of id -1.
 */
package unnamed;

public final class TabListener implements Callback
{
    private final TabPanel owner;

    TabListener(TabPanel owner) {
        this.owner = owner;
    }

    public final void onEvent(Object data) {
        owner.contentArea.hideChildren();
        ScreenBase item = owner.contentArea.getChild(owner.tabStrip.selectedIndex);
        if (item != null) {
            item.visible = true;
            if (item.focusable == true) {
                owner.contentArea.activeChild = item;

            } else {
                owner.contentArea.activeChild = null;
            }
        }
        if (owner.listener != null) {
            owner.listener.onEvent(new Object[]{new Command(-1, null, owner.listener), this});
        }
    }
}
