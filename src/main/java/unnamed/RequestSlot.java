/*
 * Animates one pet in a battle. It draws the sprite, its stat bar, floating numbers, effects,
 * spells and an idle countdown arc, and it plays scripted sequences built by the queue methods.
 * Each queue method sets busy, appends ActionGroups to a FIFO queue and ends with the shared
 * completion group, whose action clears busy and notifies the listener. update ticks every action
 * of the current group each frame and moves to the next group only after all of them report
 * finished. BattleAction writes its results back into this object's package fields, and drawScrolled
 * reads them when drawing.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RequestSlot extends GameObject {
    /**
     * These codes must match the cases in BattleAction.tick, where 7 tweens the bar values and 8
     * runs the row shake.
     */
    private static final int ACTION_MOVE_TO = 1;
    private static final int ACTION_DELAY = 3;
    private static final int ACTION_SPAWN_EFFECT = 4;
    private static final int ACTION_COMPLETE = 5;
    private static final int ACTION_OFFSET_TEXT = 6;
    private static final int ACTION_TWEEN = 7;
    private static final int ACTION_SHAKE = 8;
    private static final int ACTION_SPAWN_SPELL = 9;
    /**
     * Pixels cut from each 4 px sprite row on the shake draw path; 0 selects the normal animated
     * draw, and BattleAction type 8 counts it from 1 to 4.
     */
    public int shake = 0;
    /**
     * Notified by the completion action at the end of every queued sequence; may be null.
     */
    Queueable listener;
    /**
     * Nonzero while a sequence is queued: 1 for most sequences and 2 for spells. The completion
     * action resets it to 0, and the countdown arc is drawn only at 0.
     */
    public int busy;
    public SaveRecord pet;
    /**
     * Loaded on the first drawScrolled call from the pet's playerName; that call draws nothing else.
     */
    private Image image;
    /**
     * A value of 2 makes attack slides move toward +x. It is also passed as the drawing transform.
     */
    public int direction;
    /**
     * Shared completion group that every queue method appends last.
     */
    private ActionGroup idleAction;
    private Vector actionQueue = new Vector();
    private ActionGroup currentAction;
    /**
     * Shared bar-tween action and its group. Each queue method overwrites its param and resets it,
     * so a second change queued before the first bounce step runs replaces that step's values.
     */
    private BattleAction bounceAction;
    private ActionGroup bounceStep;
    /**
     * Prebuilt attack steps reused by queueAttackMove; the flash position is fixed from x and y at
     * construction.
     */
    private BattleAction slideForward;
    private BattleAction slideBack;
    private BattleAction flashAction;
    boolean effectActive;
    private SpriteAnimator effect;
    boolean spellActive;
    private PositionedEntity spell;
    /**
     * Effect or spell id and its anchor, written by BattleAction types 4 and 9 and read when
     * drawing and when loading spells.
     */
    int skillId;
    int skillX;
    int skillY;
    /**
     * Floating number state: textOffset rises by one per tick and lifts the text, and textMode 1
     * selects the bold font.
     */
    boolean textActive;
    String text;
    int textMode;
    int textOffset;
    /**
     * Animated bar values drawn in place of pet.luck and pet.stageIndex while altPosition is true.
     */
    public int effectX;
    public int effectY;
    boolean altPosition;
    /**
     * drawScrolled reads these to size the red countdown arc.
     */
    boolean showCountdown;
    long countdownStart;
    int countdownMillis;
    int countdownTotal;
    /**
     * Spell entities keyed by skill id, reused across casts by loadSpell.
     */
    private final Hashtable spellCache = new Hashtable(6);

    /**
     * Stores the position and pet, then prebuilds the shared actions. sign is +1 when dir is 2, so
     * the attack slides 20 px toward +x and back; otherwise it slides toward -x. The flash effect
     * (id 6) sits 20 px ahead of the starting spot and 10 px up.
     */
    public RequestSlot(Queueable listener, int x, int y, SaveRecord pet, int dir) {
        this.listener = listener;
        this.pet = pet;
        this.setBounds(new Rect(10, -30, 21, 30));
        this.direction = dir;
        this.x = x;
        this.y = y;
        BattleAction complete = new BattleAction(this, ACTION_COMPLETE, null);
        this.idleAction = new ActionGroup(this, new BattleAction[] { complete });
        this.bounceAction = new BattleAction(this, ACTION_TWEEN, null);
        this.bounceStep = new ActionGroup(this, new BattleAction[] { this.bounceAction });
        int sign = dir == 2 ? 1 : -1;
        this.slideForward = new BattleAction(this, ACTION_MOVE_TO, new Integer(sign * 20));
        this.slideBack = new BattleAction(this, ACTION_MOVE_TO, new Integer(sign * -20));
        int[] flashParams = new int[] { 6, this.x + sign * 20, this.y - 10 };
        this.flashAction = new BattleAction(this, ACTION_SPAWN_EFFECT, flashParams);
    }

    /**
     * Pops the queue head into currentAction, or clears currentAction when the queue is empty; the
     * new group is first ticked on the next update.
     */
    private void advanceAction() {
        if (this.actionQueue.isEmpty()) {
            this.currentAction = null;
        } else {
            ActionGroup next = (ActionGroup) this.actionQueue.firstElement();
            this.actionQueue.removeElementAt(0);
            this.currentAction = next;
        }
    }

    /**
     * Draws the slot shifted by the drag amount, and the translate is undone at the end so later
     * drawing is unaffected. Items draw in a fixed order: shadow, sprite, effect, spell, text,
     * bar, then countdown, so each later item lies over the earlier ones.
     */
    public final void drawScrolled(int dragX, int dragY) {
        Canvas.graphics.translate(-dragX, -dragY);
        if (this.image == null) {
            // The first call only loads the image, so nothing is drawn that frame.
            this.image = Limits.imageCache.getImage(this.pet.playerName);
        } else {
            Canvas.graphics.drawImage(Fonts.shadow, this.x - 11, this.y - 6, 0);
            if (this.shake == 0) {
                // The x offset of a quarter image width equals half of one frame, since the image
                // holds two frames side by side.
                Limits.statusBar.drawAnimated(this.image, this.x - (this.image.getWidth() >> 2), this.y - this.image.getHeight(), this.direction);
            } else {
                int drawX = this.x - (this.image.getWidth() >> 2);
                int drawY = this.y - this.image.getHeight();
                int frameWidth = this.image.getWidth() >> 1;
                // Example: a 32 px high image gives 8 rows. With shake 2, each row keeps only its
                // top 2 px, leaving gaps between the rows.
                int rows = this.image.getHeight() / 4;
                // draw the sprite in 4px rows, each shortened by the shake amount
                for (int row = 0; row < rows; row++) {
                    Canvas.graphics.drawRegion(this.image, StatusBar.blinkFrame * frameWidth, row << 2, frameWidth, 4 - this.shake, this.direction, drawX, drawY + (row << 2), 0);
                }
                // Toggles the shared frame counter between 0 and 1, at most once every 200 ms.
                long now = System.currentTimeMillis();
                if (now - StatusBar.blinkTime >= 200L) {
                    StatusBar.blinkTime = now;
                    StatusBar.blinkFrame = (StatusBar.blinkFrame + 1) % 2;
                }
            }
            if (this.effectActive && this.effect != null) {
                // Id 6 is drawn with the direction turned by two steps, the listed ids with the
                // slot's own direction, and all other ids untransformed.
                switch (this.skillId) {
                    case 6:
                        this.effect.draw(Canvas.graphics, this.skillX, this.skillY, (this.direction + 2) % 4);
                        break;
                    case 8:
                    case 15:
                    case 18:
                    case 20:
                    case 21:
                        this.effect.draw(Canvas.graphics, this.skillX, this.skillY, this.direction);
                        break;
                    default:
                        this.effect.draw(Canvas.graphics, this.skillX, this.skillY, 0);
                }
            }
            if (this.spellActive && this.spell != null) {
                this.spell.draw(Canvas.graphics);
                // The spell advances once per draw, so its pace follows the frame rate.
                this.spell.advance();
            }
            if (this.textActive) {
                switch (this.textMode) {
                    case 0:
                        Fonts.normalFont.drawString(Canvas.graphics, this.text, this.x, this.y - this.textOffset - 20, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 1:
                        Fonts.boldFont.drawString(Canvas.graphics, this.text, this.x, this.y - this.textOffset - 20, Graphics.TOP | Graphics.HCENTER);
                }
            }
            // While the bar tween runs, effectX and effectY stand in for luck and stageIndex, so
            // the bar moves toward the new values.
            if (this.altPosition) {
                Limits.drawBar(20, this.effectX, this.pet.kills, this.effectY, this.pet.deaths, this.x - 10, this.y - this.image.getHeight() - 8);
            } else {
                Limits.drawBar(20, this.pet.luck, this.pet.kills, this.pet.stageIndex, this.pet.deaths, this.x - 10, this.y - this.image.getHeight() - 8);
            }

            // The arc shows only while idle. The countdownTotal > 0 test also prevents a division
            // by zero below.
            if (this.showCountdown && this.busy == 0 && this.countdownTotal > 0) {
                long currentTime = System.currentTimeMillis();
                int elapsed = (int) (currentTime - this.countdownStart);
                int remaining = this.countdownMillis - elapsed;
                if (remaining < 0) {
                    remaining = 0;
                }

                // Example: total 10000, countdownMillis 10000 and elapsed 2500 give remaining 7500
                // and a 270 degree arc. Because remaining is clamped at 0, the arc shrinks to
                // nothing instead of going negative.
                int angle = 360 * remaining / this.countdownTotal;
                Canvas.graphics.setColor(0xff0000);
                Canvas.graphics.fillArc(this.x - 5, this.y - 50, 10, 10, 0, angle);
            }
        }

        Canvas.graphics.translate(dragX, dragY);
    }

    /**
     * Ticks every action in the current group, so a group lasts as long as its slowest action.
     * When the slot is idle, each call polls the queue, so new groups start one update after they
     * are queued.
     */
    public final void update(long now) {
        super.update(now);
        // The battle's next step starts once the one before it has finished.
        if (this.listener instanceof ActionQueue) {
            ((ActionQueue) this.listener).runNext();
        }
        if (this.currentAction != null) {
            boolean allDone = true;

            for (int i = 0; i < this.currentAction.actions.length; i++) {
                this.currentAction.actions[i].tick();
                if (!this.currentAction.actions[i].finished) {
                    allDone = false;
                }
            }

            if (allDone) {
                this.advanceAction();
            }
        } else {
            this.advanceAction();
        }

        // Only the effect animator advances here; spells advance as drawScrolled draws them.
        if (this.effectActive && this.effect != null) {
            switch (this.skillId) {
                case 6:
                default:
                    this.effect.update(now);
            }
        }
    }

    /**
     * Queues slide forward, flash, slide back and completion as separate groups, so they play one
     * after another. The shared actions are reset so that they run again. Each slide computes its
     * target from x at the moment it starts.
     */
    final void queueAttackMove() {
        this.busy = 1;
        this.slideForward.reset();
        ActionGroup slideGroup = new ActionGroup(this, new BattleAction[] { this.slideForward });
        this.actionQueue.addElement(slideGroup);
        this.flashAction.reset();
        ActionGroup flashGroup = new ActionGroup(this, new BattleAction[] { this.flashAction });
        this.actionQueue.addElement(flashGroup);
        this.slideBack.reset();
        ActionGroup backGroup = new ActionGroup(this, new BattleAction[] { this.slideBack });
        this.actionQueue.addElement(backGroup);
        this.actionQueue.addElement(this.idleAction);
    }

    /**
     * Shows the hp number, then the mp number in blue, each only when nonzero, then tweens the bar
     * from the current pet values to the changed ones. The tween writes the pet's luck and
     * stageIndex when it ends, not this method; the start and target values are fixed from the
     * pet's values at queue time.
     */
    final void queueHpMpChange(int hpDelta, int mpDelta) {
        this.busy = 1;
        if (hpDelta != 0) {
            BattleAction textPop = new BattleAction(this, ACTION_OFFSET_TEXT, new Object[] { String.valueOf(hpDelta), null });
            this.actionQueue.addElement(new ActionGroup(this, new BattleAction[] { textPop }));
        }
        if (mpDelta != 0) {
            BattleAction textPopMp = new BattleAction(this, ACTION_OFFSET_TEXT, new Object[] { String.valueOf(mpDelta), new Integer(1) });
            this.actionQueue.addElement(new ActionGroup(this, new BattleAction[] { textPopMp }));
        }

        this.bounceAction.reset();
        this.bounceAction.param = new int[] { this.pet.luck, this.pet.luck + hpDelta, this.pet.stageIndex, this.pet.stageIndex + mpDelta };
        this.actionQueue.addElement(this.bounceStep);
        this.actionQueue.addElement(this.idleAction);
    }

    /**
     * Plays effect 5 together with a 500 ms jitter and the number popup, and the group waits for
     * the longest of the three. The bar tween then adds damage to luck only.
     */
    final void queueDamageText(int damage) {
        this.busy = 1;
        int[] flashParams = new int[] { 5, this.x, this.y - 10 };
        BattleAction flash = new BattleAction(this, ACTION_SPAWN_EFFECT, flashParams);
        BattleAction delay = new BattleAction(this, ACTION_DELAY, new Integer(500));
        BattleAction textPop = new BattleAction(this, ACTION_OFFSET_TEXT, new Object[] { String.valueOf(damage), null });
        ActionGroup flashStep = new ActionGroup(this, new BattleAction[] { flash, delay, textPop });
        this.actionQueue.addElement(flashStep);

        this.bounceAction.reset();
        this.bounceAction.param = new int[] { this.pet.luck, this.pet.luck + damage, this.pet.stageIndex, this.pet.stageIndex };
        this.actionQueue.addElement(this.bounceStep);
        this.actionQueue.addElement(this.idleAction);
    }

    /**
     * Uses the opposite sign to queueAttackMove: it steps 20 px away while effect 5 plays, then
     * steps back. The first group ends only when both the move and the effect finish.
     */
    final void queueRetreat() {
        this.busy = 1;
        int sign = this.direction == 2 ? -1 : 1;
        BattleAction moveAway = new BattleAction(this, ACTION_MOVE_TO, new Integer(sign * 20));
        int[] retreatFlash = new int[] { 5, this.x, this.y - 10 };
        BattleAction retreatEffect = new BattleAction(this, ACTION_SPAWN_EFFECT, retreatFlash);
        ActionGroup awayGroup = new ActionGroup(this, new BattleAction[] { moveAway, retreatEffect });
        this.actionQueue.addElement(awayGroup);
        BattleAction moveBack = new BattleAction(this, ACTION_MOVE_TO, new Integer(sign * -20));
        ActionGroup backGroup = new ActionGroup(this, new BattleAction[] { moveBack });
        this.actionQueue.addElement(backGroup);
        this.actionQueue.addElement(this.idleAction);
    }

    /**
     * Plays effect 7, then tweens stageIndex by mpDelta only when the result stays at or above
     * 0; otherwise the bar is left unchanged. Example: stageIndex 1 with mpDelta -2 gives -1,
     * so no tween is queued.
     */
    final void queueMpCost(int mpDelta) {
        this.busy = 1;
        int[] deathFlash = new int[] { 7, this.x, this.y - 15 };
        BattleAction deathEffect = new BattleAction(this, ACTION_SPAWN_EFFECT, deathFlash);
        ActionGroup effectGroup = new ActionGroup(this, new BattleAction[] { deathEffect });
        this.actionQueue.addElement(effectGroup);
        if (this.pet.stageIndex + mpDelta >= 0) {
            this.bounceAction.reset();
            this.bounceAction.param = new int[] { this.pet.luck, this.pet.luck, this.pet.stageIndex, this.pet.stageIndex + mpDelta };
            this.actionQueue.addElement(this.bounceStep);
        }

        this.actionQueue.addElement(this.idleAction);
    }

    /**
     * Same sequence as queueDamageText but with effect 4; the amount is added to luck.
     */
    final void queueHealText(int healAmount) {
        this.busy = 1;
        int[] healFlash = new int[] { 4, this.x, this.y - 10 };
        BattleAction healEffect = new BattleAction(this, ACTION_SPAWN_EFFECT, healFlash);
        BattleAction delay = new BattleAction(this, ACTION_DELAY, new Integer(500));
        BattleAction healText = new BattleAction(this, ACTION_OFFSET_TEXT, new Object[] { String.valueOf(healAmount), null });
        ActionGroup healGroup = new ActionGroup(this, new BattleAction[] { healEffect, delay, healText });
        this.actionQueue.addElement(healGroup);

        this.bounceAction.reset();
        this.bounceAction.param = new int[] { this.pet.luck, this.pet.luck + healAmount, this.pet.stageIndex, this.pet.stageIndex };
        this.actionQueue.addElement(this.bounceStep);
        this.actionQueue.addElement(this.idleAction);
    }

    /**
     * effectData holds the effect id, the hp change and the mp change. A negative hp change holds
     * the effect group for at least 500 ms through the jitter. The nonzero numbers then pop in
     * turn, and the bar tweens both values.
     */
    final void queueTargetEffect(int[] effectData) {
        int targetId = effectData[0];
        int hpDelta = effectData[1];
        int mpDelta = effectData[2];
        this.busy = 1;
        int[] targetFlash = new int[] { targetId, this.x, this.y - 15 };
        BattleAction targetEffect = new BattleAction(this, ACTION_SPAWN_EFFECT, targetFlash);
        if (hpDelta < 0) {
            BattleAction delay = new BattleAction(this, ACTION_DELAY, new Integer(500));
            this.actionQueue.addElement(new ActionGroup(this, new BattleAction[] { targetEffect, delay }));
        } else {
            this.actionQueue.addElement(new ActionGroup(this, new BattleAction[] { targetEffect }));
        }

        if (hpDelta != 0) {
            BattleAction hpText = new BattleAction(this, ACTION_OFFSET_TEXT, new Object[] { String.valueOf(hpDelta), null });
            this.actionQueue.addElement(new ActionGroup(this, new BattleAction[] { hpText }));
        }

        if (mpDelta != 0) {
            BattleAction mpText = new BattleAction(this, ACTION_OFFSET_TEXT, new Object[] { String.valueOf(mpDelta), new Integer(1) });
            this.actionQueue.addElement(new ActionGroup(this, new BattleAction[] { mpText }));
        }

        this.bounceAction.reset();
        this.bounceAction.param = new int[] { this.pet.luck, this.pet.luck + hpDelta, this.pet.stageIndex, this.pet.stageIndex + mpDelta };
        this.actionQueue.addElement(this.bounceStep);
        this.actionQueue.addElement(this.idleAction);
    }

    /**
     * Same flow as queueTargetEffect, but it plays a spell animation at the slot's own position
     * and sets busy to 2.
     */
    final void queueSpellEffect(int[] spellData) {
        int spellId = spellData[0];
        int hpDelta = spellData[1];
        int mpDelta = spellData[2];
        this.busy = 2;
        int[] spellParams = new int[] { spellId, this.x, this.y };
        BattleAction spellEffect = new BattleAction(this, ACTION_SPAWN_SPELL, spellParams);
        if (hpDelta < 0) {
            BattleAction delay = new BattleAction(this, ACTION_DELAY, new Integer(500));
            this.actionQueue.addElement(new ActionGroup(this, new BattleAction[] { spellEffect, delay }));
        } else {
            this.actionQueue.addElement(new ActionGroup(this, new BattleAction[] { spellEffect }));
        }

        if (hpDelta != 0) {
            BattleAction hpText = new BattleAction(this, ACTION_OFFSET_TEXT, new Object[] { String.valueOf(hpDelta), null });
            this.actionQueue.addElement(new ActionGroup(this, new BattleAction[] { hpText }));
        }

        if (mpDelta != 0) {
            BattleAction mpText = new BattleAction(this, ACTION_OFFSET_TEXT, new Object[] { String.valueOf(mpDelta), new Integer(1) });
            this.actionQueue.addElement(new ActionGroup(this, new BattleAction[] { mpText }));
        }

        this.bounceAction.reset();
        this.bounceAction.param = new int[] { this.pet.luck, this.pet.luck + hpDelta, this.pet.stageIndex, this.pet.stageIndex + mpDelta };
        this.actionQueue.addElement(this.bounceStep);
        this.actionQueue.addElement(this.idleAction);
    }

    /**
     * Queues only the row shake and the completion step, with no stat change.
     */
    public final void queueShake() {
        this.busy = 1;
        BattleAction shakeAction = new BattleAction(this, ACTION_SHAKE, null);
        this.actionQueue.addElement(new ActionGroup(this, new BattleAction[] { shakeAction }));
        this.actionQueue.addElement(this.idleAction);
    }

    /**
     * Returns the cached entity for skillId, loading the skill file and caching it on first use.
     * Either way the entity is restarted with start(0) and setLoopStep(-1). skillX and skillY are passed
     * only when the entity is created, so later casts reuse the first coordinates.
     */
    public final PositionedEntity loadSpell() {
        Integer key = new Integer(this.skillId);
        PositionedEntity cached = (PositionedEntity) this.spellCache.get(key);
        if (cached == null) {
            SpriteData data = null;
            String path = new StringBuffer("/pet/battle/skills/").append(this.skillId).append(".anu").toString();
            System.out.println(path);

            try {
                data = SpriteData.load(path, false, Context.get());
            } catch (Exception e) {
                e.printStackTrace();
            }

            cached = new PositionedEntity(data, this.skillX, this.skillY);
            this.spellCache.put(key, cached);
        }

        cached.start(0);
        cached.setLoopStep(-1);
        return cached;
    }

    /**
     * These static accessors let BattleAction read and write the private spell and effect fields;
     * each setter returns its argument.
     */
    static PositionedEntity setSpell(RequestSlot slot, PositionedEntity spell) {
        slot.spell = spell;
        return spell;
    }

    static PositionedEntity getSpell(RequestSlot slot) {
        return slot.spell;
    }

    static SpriteAnimator setEffect(RequestSlot slot, SpriteAnimator effect) {
        slot.effect = effect;
        return effect;
    }

    static SpriteAnimator getEffect(RequestSlot slot) {
        return slot.effect;
    }

}
