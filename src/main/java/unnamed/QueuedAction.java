package unnamed;

/*
 * One step of a battle (ActionQueue), run when the step before it has finished. The pet steps
 * animate the pet of slot, which reports back through ActionQueue.onComplete:
 * 0 attack move; 1 {code, hp}: 0 hit, 1 dodge, 2 heal; 4 {hp, mp} change; 5 (Integer) mp paid for
 * a skill; 6 {effect id, hp, mp}; 11 {spell id, hp, mp}. The others are done at once:
 * 7 the pet of slot waits, the other one has the turn (its countdown shows); 8 the state brought
 * new skills: the menu is built again; 9 the turn is over: its menu closes (data = the slots: the
 * battle is over, no countdown any more); 2 the steps so far are played: the result, or the menu
 * on the own turn.
 */
final class QueuedAction {
    private final ActionQueue queue;
    private final int type;
    private final int slot;
    private final Object data;

    QueuedAction(ActionQueue queue, int type, int slot, Object data) {
        this.queue = queue;
        this.type = type;
        this.slot = slot;
        this.data = data;
    }

    final void run() {
        RequestSlot pet = this.queue.slots[this.slot];
        switch (this.type) {
            case 0:
                pet.queueAttackMove();
                return;
            case 1: {
                int[] values = (int[]) this.data;
                switch (values[0]) {
                    case 0:
                        pet.queueDamageText(values[1]);
                        return;
                    case 1:
                        pet.queueRetreat();
                        return;
                    default:
                        pet.queueHealText(values[1]);
                        return;
                }
            }
            case 4: {
                int[] values = (int[]) this.data;
                pet.queueHpMpChange(values[0], values[1]);
                return;
            }
            case 5:
                pet.queueMpCost(-((Integer) this.data).intValue());
                return;
            case 6:
                pet.queueTargetEffect((int[]) this.data);
                return;
            case 11:
                pet.queueSpellEffect((int[]) this.data);
                return;
            case 7:
                for (int i = 0; i < this.queue.slots.length; i++) {
                    this.queue.slots[i].showCountdown = i != this.slot;
                }
                break;
            case 8:
                this.queue.menu = null;
                break;
            case 9:
                this.queue.closeMenu();
                if (this.data != null) {
                    RequestSlot[] slots = (RequestSlot[]) this.data;
                    for (int i = 0; i < slots.length; i++) {
                        slots[i].showCountdown = false;
                    }
                }
                break;
            case 2:
                this.queue.nextTurn();
                break;
        }
        this.queue.clearBusy();
    }
}
