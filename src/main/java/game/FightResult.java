/*
 * Holds one fight result's position, action, mana cost and per-target effect, hp and mp arrays,
 * and formats them as text.
 */
package game;

public final class FightResult {
    byte petPos;
    byte action;
    int skillManaCost;
    int[] effectTo;
    int[] effectId;
    int[] hpDiff;
    int[] mpDiff;

    FightResult() {
    }

    /**
     * remmainTime and maxTime are always written as 0, and the arrays are appended through their
     * default object string, not element by element.
     */
    public final String toString() {
        return new StringBuffer().append("FightResult{petPos=").append(petPos).append(", remmainTime=").append(0).append(", maxTime=").append(0).append(", action=").append(action).append(", skillManaCost=").append(skillManaCost).append(", effectTo=").append(effectTo).append(", effectId=").append(effectId).append(", hpDiff=").append(hpDiff).append(", mpDiff=").append(mpDiff).append('}').toString();
    }
}
