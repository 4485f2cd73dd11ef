/*
 * Holds the actions RequestSlot ticks together as one step; the owner argument is not stored.
 */
package unnamed;

public final class ActionGroup {
    public BattleAction[] actions;

    public ActionGroup(RequestSlot owner, BattleAction[] actions) {
        this.actions = actions;
    }
}
