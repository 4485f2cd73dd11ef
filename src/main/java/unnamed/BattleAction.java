/*
 * Runs one step of an animation for a RequestSlot, advanced by one tick call per frame. The type
 * code picks the behavior. Step 0 means the first tick sets things up, and step 1 means the action
 * is running. finished tells the slot's update loop that the action is done. Actions write their
 * results straight into the owner's fields: position, effect and spell state, floating text, bar
 * values and the pet's stats. A shared instance needs reset before reuse, since finished and step
 * otherwise keep their end values.
 */
package unnamed;

public final class BattleAction {
    /**
     * Polled by RequestSlot.update; a group moves on only once all its actions have set this.
     */
    public boolean finished;
    private byte type;
    private byte step;
    private long startTime;
    /**
     * duration and origin are reused per type: target x and start x for moves, time limit and
     * start x for the jitter, and the two target values for the bar tween.
     */
    private int duration;
    private int origin;
    private final RequestSlot owner;
    /**
     * Type-specific argument: an Integer, an int array or an Object pair; its cast in tick must
     * match the type.
     */
    Object param;

    public BattleAction(RequestSlot owner, int type, Object param) {
        this.owner = owner;
        this.type = (byte) type;
        this.param = param;
    }

    /**
     * Returns the action to step 0 so the next tick sets it up again; param is kept.
     */
    public final void reset() {
        this.finished = false;
        this.startTime = 0L;
        this.duration = 0;
        this.origin = 0;
        this.step = 0;
    }

    /**
     * Called once per update for every action of the current group, including ones already
     * finished, so a finished action keeps running its step 1 code until the whole group ends.
     */
    public final void tick() {
        switch (this.type) {
            case 1:
                switch (this.step) {
                    case 0:
                        // duration holds the target x, which is the start x plus the signed
                        // offset.
                        this.duration = this.owner.x + ((Integer) this.param).intValue();
                        this.origin = this.owner.x;
                        this.step = 1;
                        return;
                    case 1:
                        // Both distances are measured before this tick's move. Their product drops
                        // to 0 or below once x reaches or passes the target, and x then snaps onto
                        // it. Example: start 100, offset 20: x goes 104, 108, 112, 116, 120, and
                        // the next tick sees a distance of 0 and finishes.
                        int originalDist = this.duration - this.origin;
                        int currentDist = this.duration - this.owner.x;
                        if (this.duration > this.owner.x) {
                            this.owner.x += 4;
                        } else {
                            this.owner.x -= 4;
                        }

                        if (originalDist * currentDist <= 0) {
                            this.owner.x = this.duration;
                            this.finished = true;
                        }

                        return;
                    default:
                        return;
                }
            case 2:
                switch (this.step) {
                    case 0:
                        this.startTime = System.currentTimeMillis();
                        this.duration = ((Integer) this.param).intValue();
                        this.step = 1;
                        return;
                    case 1:
                        if (System.currentTimeMillis() - this.startTime > (long) this.duration) {
                            this.finished = true;
                        }

                        return;
                    default:
                        return;
                }
            case 3:
                switch (this.step) {
                    case 0:
                        this.startTime = System.currentTimeMillis();
                        this.duration = ((Integer) this.param).intValue();
                        this.origin = this.owner.x;
                        this.step = 1;
                        return;
                    case 1:
                        if (System.currentTimeMillis() - this.startTime > (long) this.duration) {
                            this.finished = true;
                        }

                        // Jitters x around its start while the timer runs: origin, origin-1,
                        // origin+1, back to origin, repeating.
                        if (this.owner.x == this.origin) {
                            this.owner.x--;
                        } else if (this.owner.x < this.origin) {
                            this.owner.x += 2;
                        } else {
                            this.owner.x = this.origin;
                        }

                        return;
                    default:
                        return;
                }
            case 4:
                switch (this.step) {
                    case 0:
                        this.startTime = System.currentTimeMillis();
                        this.step = 1;
                        int[] params = (int[]) this.param;
                        this.owner.skillId = params[0];
                        this.owner.skillX = params[1];
                        this.owner.skillY = params[2];
                        this.owner.effectActive = true;
                        RequestSlot.setEffect(this.owner, null);
                        SpriteAnimator selected;
                        // Effect ids map as follows: 4 and 5 to table slots 0 and 1, 6 to the
                        // default effect, 7 to the special effect, and 8 and up to effectFor(id -
                        // 8). An id below 4 gives no effect, and then the action finishes at once
                        // so the group does not wait for it.
                        if (this.owner.skillId >= 4) {
                            if (this.owner.skillId < 6) {
                                selected = Limits.effectTable.slots[this.owner.skillId - 4];
                            } else if (this.owner.skillId == 6) {
                                selected = Limits.effectTable.defaultEffect;
                            } else if (this.owner.skillId == 7) {
                                selected = Limits.effectTable.specialEffect;
                            } else if (this.owner.skillId >= 8) {
                                selected = Limits.effectTable.effectFor(this.owner.skillId - 8);
                            } else {
                                selected = null;
                            }
                        } else {
                            selected = null;
                        }

                        RequestSlot.setEffect(this.owner, selected);
                        if (RequestSlot.getEffect(this.owner) != null) {
                            RequestSlot.getEffect(this.owner).reset();
                        } else {
                            this.finished = true;
                            this.owner.effectActive = false;
                        }

                        return;
                    case 1:
                        if (RequestSlot.getEffect(this.owner) != null) {
                            SpriteAnimator effect = RequestSlot.getEffect(this.owner);
                            // Ends when the animator reaches the last frame index of its track;
                            // RequestSlot.update advances the animator meanwhile.
                            boolean atEnd = effect.frameIndex == effect.track.frameCount - 1;
                            if (atEnd) {
                                this.finished = true;
                                this.owner.effectActive = false;
                            }
                        }

                        return;
                    default:
                        return;
                }
            case 5:
                // Completion step: clears busy and notifies the listener on every tick without
                // checking step or finished, so this shared action needs no reset.
                this.owner.busy = 0;
                this.finished = true;
                if (this.owner.listener != null) {
                    this.owner.listener.onComplete();
                }

                return;
            case 6:
                switch (this.step) {
                    case 0:
                        this.startTime = System.currentTimeMillis();
                        this.step = 1;
                        this.owner.textOffset = 0;
                        this.owner.textActive = true;
                        Object[] params = (Object[]) this.param;
                        this.owner.text = (String) params[0];
                        Integer mode = (Integer) params[1];
                        // A null mode selects the normal font; 1 selects the bold one used for mp.
                        if (mode == null) {
                            this.owner.textMode = 0;
                        } else {
                            this.owner.textMode = mode.intValue();
                        }

                        return;
                    case 1:
                        // The text rises one pixel per tick and is hidden after 1000 ms.
                        if (System.currentTimeMillis() - this.startTime > 1000L) {
                            this.finished = true;
                            this.owner.textActive = false;
                            this.owner.textMode = 0;
                        }

                        this.owner.textOffset++;
                        return;
                    default:
                        return;
                }
            case 7:
                switch (this.step) {
                    case 0:
                        // params hold the from and to values for luck and stageIndex; the targets
                        // are stored in duration and origin.
                        int[] params = (int[]) this.param;
                        int fromX = params[0];
                        int toX = params[1];
                        int fromY = params[2];
                        int toY = params[3];
                        this.owner.effectX = fromX;
                        this.owner.effectY = fromY;
                        this.duration = toX;
                        this.origin = toY;
                        this.step = 1;
                        this.owner.altPosition = true;
                        return;
                    case 1:
                        // Each tick halves the remaining gap with an arithmetic shift, which
                        // rounds toward negative infinity. Once the gap is under 2, the pet field
                        // receives the exact target. Example: luck 100 to 70 gives 85, 77, 73, 71,
                        // then the gap of 1 ends it and sets luck to 70.
                        boolean xDone = Formatter.abs(this.duration - this.owner.effectX) < 2;
                        int half;
                        if (!xDone) {
                            half = this.duration - this.owner.effectX >> 1;
                            this.owner.effectX += half;
                        } else {
                            this.owner.pet.luck = this.duration;
                            xDone = true;
                        }

                        boolean yDone = Formatter.abs(this.origin - this.owner.effectY) < 2;
                        if (!yDone) {
                            half = this.origin - this.owner.effectY >> 1;
                            this.owner.effectY += half;
                        } else {
                            this.owner.pet.stageIndex = this.origin;
                            yDone = true;
                        }

                        // Bar drawing returns to the pet fields only after both values have
                        // settled.
                        if (xDone && yDone) {
                            this.finished = true;
                            this.owner.altPosition = false;
                        }

                        return;
                    default:
                        return;
                }
            case 8:
                switch (this.step) {
                    case 0:
                        // shake counts from 1 to 4, one per tick, and the draw path shortens each
                        // 4 px row by that amount.
                        this.owner.shake = 1;
                        this.step = 1;
                        return;
                    case 1:
                        if (this.owner.shake < 4) {
                            this.owner.shake++;
                        }
                        if (this.owner.shake == 4) {
                            this.finished = true;
                        }
                    default:
                        return;
                }
            case 9:
                switch (this.step) {
                    case 0:
                        this.startTime = System.currentTimeMillis();
                        this.step = 1;
                        int[] params = (int[]) this.param;
                        this.owner.skillId = params[0];
                        this.owner.skillX = params[1];
                        this.owner.skillY = params[2];
                        this.owner.spellActive = true;
                        RequestSlot.setSpell(this.owner, null);
                        RequestSlot.setSpell(this.owner, this.owner.loadSpell());
                        // Direction 0 gives flags 0; any other direction gives 1.
                        byte flags = (byte) (this.owner.direction == 0 ? 0 : 1);
                        if (RequestSlot.getSpell(this.owner) != null) {
                            RequestSlot.getSpell(this.owner).setFlags(flags);
                            RequestSlot.getSpell(this.owner).start(0);
                        } else {
                            this.finished = true;
                            this.owner.spellActive = false;
                        }

                        return;
                    case 1:
                        // Ends once the spell entity stops reporting active; drawScrolled advances the
                        // entity meanwhile.
                        if (RequestSlot.getSpell(this.owner) != null && !RequestSlot.getSpell(this.owner).isActive()) {
                            this.finished = true;
                            this.owner.spellActive = false;
                        }

                        return;
                    default:
                }
            default:
        }
    }
}
