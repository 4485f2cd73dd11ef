/*
 * Carries one fight step's data: pet position, action code, mana cost, and four arrays of targets,
 * effect ids, hp changes and mp changes. toString renders these as text and writes 0 for the two
 * time entries.
 */
package unnamed;

public final class FightResult {
    byte petPos;
    int skillManaCost;
    byte action;
    int[] effectTo;
    int[] effectId;
    int[] hpDiff;
    int[] mpDiff;

    FightResult() {
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer("FightResult{");
        sb.append("petPos=").append(this.petPos);
        sb.append(", remmainTime=").append(0);
        sb.append(", maxTime=").append(0);
        sb.append(", action=").append(this.action);
        sb.append(", skillManaCost=").append(this.skillManaCost);
        sb.append(", effectTo=").append(this.effectTo);
        sb.append(", effectId=").append(this.effectId);
        sb.append(", hpDiff=").append(this.hpDiff);
        sb.append(", mpDiff=").append(this.mpDiff);
        sb.append('}');
        return sb.toString();
    }
}
