/*
 * Groups BattleActions that SessionSlot.update steps together until all finish.
 */
package game;

public final class ActionSequence {
    public BattleAction[] actions;

    /**
     * The slot argument is not kept.
     */
    public ActionSequence(SessionSlot slot, BattleAction[] actions) {
        this.actions = actions;
    }
}
