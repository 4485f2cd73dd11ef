/*
 * Runs one kind of step in a slot's battle animation as a small state machine: type picks the
 * behaviour, data supplies its parameters, and step is called once per SessionSlot.update tick.
 * Most types use phase 0 to capture a start state from data and the owner, then use phase 1 to
 * advance until finished is set. The results are written straight into the owner's fields (posX,
 * effect, text, shownAttack/shownDefense, flashStep, busyState), which SessionSlot.draw reads. An instance
 * can be reused only after reset, since finished and phase otherwise stay at their end values.
 */
package game;

public final class BattleAction {
    /**
     * Type codes and the data each one expects. MOVE takes an Integer pixel offset, and WAIT and
     * SHAKE take an Integer duration in ms. ANIMATE and SKILL_ANIMATE take an int[] {id, x, y},
     * and TEXT takes an Object[] {String, Integer style or null}. BATTLE_INFO takes an int[] {from
     * attack, to attack, from defense, to defense}. FINISH and FLASH take nothing.
     */
    public static final int TYPE_MOVE = 1;
    public static final int TYPE_WAIT = 2;
    public static final int TYPE_SHAKE = 3;
    public static final int TYPE_ANIMATE = 4;
    public static final int TYPE_SKILL_ANIMATE = 9;
    public static final int TYPE_FINISH = 5;
    public static final int TYPE_TEXT = 6;
    public static final int TYPE_BATTLE_INFO = 7;
    public static final int TYPE_FLASH = 8;
    /**
     * Set once the action is done; SessionSlot.update advances only when every action in the
     * sequence has it set.
     */
    public boolean finished;
    Object data;
    private byte type;
    /**
     * 0 before the first step and 1 after initialisation; TYPE_FINISH ignores it.
     */
    private byte phase;
    /**
     * Per-type scratch values. MOVE keeps the start and target x, and SHAKE keeps the start x.
     * WAIT and SHAKE keep the duration in targetValue. BATTLE_INFO keeps the final attack in
     * targetValue and the final defense in startValue.
     */
    private int startValue;
    private int targetValue;
    private long startTime;
    private final SessionSlot owner;

    public BattleAction(SessionSlot owner, int type, Object data) {
        this.owner = owner;
        this.type = (byte) type;
        this.data = data;
    }

    /**
     * Returns the action to its pre-start state so a shared instance can be queued again; data and
     * type are kept.
     */
    public final void reset() {
        this.finished = false;
        this.startTime = 0;
        this.targetValue = 0;
        this.startValue = 0;
        this.phase = 0;
    }

    public final void step() {
        switch (type) {
            case TYPE_MOVE: {
                switch (phase) {
                    case 0:
                        // The target is taken from posX when the move starts, not when it was
                        // queued.
                        targetValue = owner.posX + ((Integer) data).intValue();
                        startValue = owner.posX;
                        phase = 1;
                        return;
                    case 1:
                        // remaining is measured before this step's 4-pixel move, and the move ends
                        // once remaining reaches 0 or changes sign. Example: +20 from 100 moves
                        // through 104, 108, 112, 116 and 120. On the next step remaining is 0, the
                        // else branch dips to 116, and the snap resets posX to 120. An offset of 0
                        // finishes on the first phase-1 step.
                        int total = targetValue - startValue;
                        int remaining = targetValue - owner.posX;
                        if (targetValue > owner.posX) {
                            owner.posX += 4;
                        } else {
                            owner.posX -= 4;
                        }
                        if (total * remaining <= 0) {
                            owner.posX = targetValue;
                            finished = true;
                        }
                }
                return;
            }
            case TYPE_WAIT: {
                switch (phase) {
                    case 0:
                        startTime = System.currentTimeMillis();
                        targetValue = ((Integer) data).intValue();
                        phase = 1;
                        return;
                    case 1:
                        // The comparison is strictly greater, so a 500 ms wait ends on the first
                        // tick after 500 ms have passed.
                        if (System.currentTimeMillis() - startTime > targetValue) {
                            finished = true;
                        }
                }
                return;
            }
            case TYPE_SHAKE: {
                switch (phase) {
                    case 0:
                        startTime = System.currentTimeMillis();
                        targetValue = ((Integer) data).intValue();
                        startValue = owner.posX;
                        phase = 1;
                        return;
                    case 1:
                        // The jitter still runs on the step that sets finished. Over three steps
                        // posX goes start-1, start+1, start, and then repeats.
                        if (System.currentTimeMillis() - startTime > targetValue) {
                            finished = true;
                        }
                        // jitter the sprite around its start position
                        if (owner.posX == startValue) {
                            owner.posX--;
                            return;
                        }
                        if (owner.posX < startValue) {
                            owner.posX += 2;
                            return;
                        }
                        owner.posX = startValue;
                }
                return;
            }
            case TYPE_ANIMATE: {
                switch (phase) {
                    case 0: {
                        startTime = System.currentTimeMillis();
                        phase = 1;
                        int[] pos = (int[]) data;
                        owner.skillId = pos[0];
                        owner.effectX = pos[1];
                        owner.effectY = pos[2];
                        owner.hasEffect = true;
                        owner.effect = null;
                        // Effect by id: 4 and 5 index basicEffects, 6 is castEffect, 7 is
                        // shiftEffect, 8 and above use getSkillEffect(id - 8), and ids below 4 get
                        // none. With no effect the action finishes at once and hasEffect is
                        // cleared.
                        owner.effect = (owner.skillId >= 4 ? (owner.skillId < 6 ? BattleView.effects.basicEffects[owner.skillId - 4]
                                : (owner.skillId == 6 ? BattleView.effects.castEffect
                                : (owner.skillId == 7 ? BattleView.effects.shiftEffect
                                : (owner.skillId >= 8 ? BattleView.effects.getSkillEffect(owner.skillId - 8)
                                : null)))) : null);
                        if (owner.effect != null) {
                            owner.effect.reset();
                        } else {
                            finished = true;
                            owner.hasEffect = false;
                        }
                        return;
                    }
                    case 1:
                        // Ends when the effect shows its last frame; the frames themselves are
                        // advanced by SessionSlot.update.
                        if (owner.effect != null && (owner.effect.frameIndex == owner.effect.animation.frameCount - 1)) {
                            finished = true;
                            owner.hasEffect = false;
                        }
                }
                return;
            }
            // Runs its body on every step regardless of phase, which is why the shared idle
            // sequence works without a reset. Each run clears busyState and notifies the listener.
            case TYPE_FINISH: {
                owner.busyState = 0;
                finished = true;
                if (owner.listener != null) {
                    owner.listener.onFinish();
                }
                return;
            }
            case TYPE_TEXT: {
                switch (phase) {
                    case 0:
                        startTime = System.currentTimeMillis();
                        phase = 1;
                        owner.textTicks = 0;
                        owner.showText = true;
                        Object[] texts = (Object[]) data;
                        owner.text = (String) texts[0];
                        Integer textType = (Integer) texts[1];
                        // A null style selects style 0, which draw renders with hpFont.
                        if (textType == null) {
                            owner.textStyle = 0;
                        } else {
                            owner.textStyle = textType.intValue();
                        }
                        return;
                    case 1:
                        // The text stays up for just over 1000 ms. textTicks keeps growing on the
                        // final step too, lifting the text one pixel per tick.
                        if (System.currentTimeMillis() - startTime > 1000) {
                            finished = true;
                            owner.showText = false;
                            owner.textStyle = 0;
                        }
                        owner.textTicks++;
                }
                return;
            }
            case TYPE_BATTLE_INFO: {
                switch (phase) {
                    case 0:
                        int[] values = (int[]) data;
                        int fromAttack = values[0];
                        int toAttack = values[1];
                        int fromDefense = values[2];
                        int toDefense = values[3];
                        // The displayed values start at the from values, and setting easingBars
                        // switches the bars over to them.
                        owner.shownAttack = fromAttack;
                        owner.shownDefense = fromDefense;
                        targetValue = toAttack;
                        startValue = toDefense;
                        phase = 1;
                        owner.easingBars = true;
                        return;
                    case 1:
                        boolean attackDone;
                        // Each step moves the displayed value by half the remaining gap
                        // (arithmetic shift, rounding toward negative infinity) and snaps when it
                        // is within 2. Example: easing 100 to 60 shows 80, 70, 65, 62 and 61, then
                        // writes 60 into petInfo.attack.
                        if (attackDone = MathUtil.abs(targetValue - owner.shownAttack) < 2) {
                            owner.petInfo.attack = targetValue;
                        } else {
                            int halfDiff = targetValue - owner.shownAttack >> 1;
                            owner.shownAttack += halfDiff;
                        }
                        boolean defenseDone;
                        if (defenseDone = MathUtil.abs(startValue - owner.shownDefense) < 2) {
                            owner.petInfo.defense = startValue;
                        } else {
                            int halfDiff = startValue - owner.shownDefense >> 1;
                            owner.shownDefense += halfDiff;
                        }
                        // easingBars clears only when both values have settled, which switches the
                        // bars back to petInfo.
                        if (attackDone && defenseDone) {
                            finished = true;
                            owner.easingBars = false;
                        }
                }
                return;
            }
            case TYPE_FLASH:
                switch (phase) {
                    case 0:
                        owner.flashStep = 1;
                        phase = 1;
                        return;
                    case 1:
                        // flashStep runs 1, 2, 3, 4 over four steps and is left at 4 when the
                        // action finishes.
                        if (owner.flashStep < 4) {
                            owner.flashStep++;
                        }
                        if (owner.flashStep == 4) {
                            finished = true;
                        }
                }
                return;
            case TYPE_SKILL_ANIMATE: {
                switch (phase) {
                    case 0: {
                        startTime = System.currentTimeMillis();
                        phase = 1;
                        int[] pos = (int[]) data;
                        owner.skillId = pos[0];
                        owner.effectX = pos[1];
                        owner.effectY = pos[2];
                        owner.hasSkill = true;
                        owner.skill = null;
                        owner.skill = owner.loadSkill();
                        // The skill direction is 0 only for owner direction 0; every other
                        // direction gives 1.
                        byte dir = (owner.direction == 0) ? (byte) 0 : (byte) 1;
                        if (owner.skill != null) {
                            owner.skill.setDirection(dir);
                            owner.skill.play(0);
                        } else {
                            finished = true;
                            owner.hasSkill = false;
                        }
                        return;
                    }
                    case 1:
                        // Finishes on the first phase-1 step where the skill reports it is not
                        // paused, and clears hasSkill.
                        if (owner.skill != null && !owner.skill.isPaused()) {
                            finished = true;
                            owner.hasSkill = false;
                        }
                }
                return;
            }
        }
    }
}
