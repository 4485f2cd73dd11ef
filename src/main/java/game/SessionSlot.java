/*
 * Drives one pet in the battle scene. It draws the pet with its shadow, bars, floating numbers,
 * effect or skill animation and turn timer, and it plays queued BattleAction steps that change
 * those visuals. The public show and play methods build ActionSequences and append them to a FIFO
 * queue. update steps every action of the head sequence each tick and moves on only when all of
 * them report finished. The actions write straight into this slot's fields (posX, effect, text,
 * flashStep, shownAttack/shownDefense and others), which draw then reads. Every queue ends with the shared
 * idle sequence, whose finish step clears busyState and notifies the listener.
 */
package game;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SessionSlot extends Sprite {
    /**
     * FIFO of pending ActionSequence objects. The play and show methods append to it, and
     * advanceQueue takes sequences off it one at a time.
     */
    private Vector actionQueue = new Vector();
    /**
     * Sequence being stepped by update; it is null when the queue was empty at the last advance.
     */
    private ActionSequence currentAction;
    public int direction;
    AnimationPlayer effect;
    boolean hasEffect;
    /**
     * At 0 the pet is drawn normally. A FLASH action sets it from 1 to 4, and draw then cuts each
     * 4-pixel row down to 4 - flashStep pixels.
     */
    public int flashStep = 0;
    /**
     * Shared one-step FINISH sequence appended at the end of every queue built here. It is never
     * reset, which works because FINISH runs its body on every step regardless of phase or
     * finished.
     */
    private ActionSequence idleAction;
    FinishListener listener;
    public Profile petInfo;
    /**
     * Shared BATTLE_INFO step and the sequence that wraps it. Each caller resets it and replaces
     * its data with {attack, new attack, defense, new defense}. The data is read only when the
     * step starts, so the latest call's values are the ones that play.
     */
    private BattleAction barStep;
    private ActionSequence barSeq;
    int textStyle;
    /**
     * Steps since the current text appeared; draw lifts the text one pixel per step above posY -
     * 20.
     */
    int textTicks;
    /**
     * 0 when idle. It is set to 1 (or 2 by showSkillHit) when a queue is built, and the FINISH
     * step sets it back to 0. The timer arc is drawn only while it is 0.
     */
    public int busyState;
    /**
     * While easingBars is true, these hold the attack and defense values shown in the bars, eased
     * toward their targets by the BATTLE_INFO step.
     */
    public int shownAttack;
    public int shownDefense;
    boolean easingBars;
    /**
     * Skill animations loaded by loadSkill, keyed by Integer skillId and kept for the slot's
     * lifetime.
     */
    private final Hashtable skillCache = new Hashtable(6);
    /**
     * Pet image, fetched lazily by draw from BattleView.petImages.
     */
    private Image sprite;

    /**
     * Builds the reusable steps: the idle and bar sequences plus the enter animation's slides
     * and cast. Direction 2 gives sign +1 and any other direction gives -1, so for direction 2
     * slideForward moves +20 px and slideBack -20 px. castStep's position is fixed here from the
     * constructor's x and y, not from the slot's later position.
     */
    public SessionSlot(FinishListener listener, int x, int y, Profile petInfo, int direction) {
        this.listener = listener;
        this.petInfo = petInfo;
        setBounds(new Rect(10, -30, 21, 30));
        this.direction = direction;
        this.posX = x;
        this.posY = y;
        BattleAction finish = new BattleAction(this, BattleAction.TYPE_FINISH, null);
        idleAction = new ActionSequence(this, new BattleAction[] { finish });
        barStep = new BattleAction(this, BattleAction.TYPE_BATTLE_INFO, null);
        barSeq = new ActionSequence(this, new BattleAction[] { barStep });
        int sign = direction == 2 ? 1 : -1;
        slideForward = new BattleAction(this, BattleAction.TYPE_MOVE, new Integer(sign * 20));
        slideBack = new BattleAction(this, BattleAction.TYPE_MOVE, new Integer(sign * (-20)));
        // Effect id 6 placed 20 px forward of the start x and 10 px above y; for x 100 and
        // direction 2 this is {6, 120, y - 10}.
        int[] pos = { 6, x + sign * 20, y - 10 };
        castStep = new BattleAction(this, BattleAction.TYPE_ANIMATE, pos);
    }

    /**
     * Moves the head of the queue into currentAction, or sets currentAction to null when the queue
     * is empty. The new sequence is first stepped on the next update.
     */
    private void advanceQueue() {
        if (actionQueue.isEmpty()) {
            currentAction = null;
            return;
        }
        ActionSequence next = (ActionSequence) actionQueue.firstElement();
        actionQueue.removeElementAt(0);
        currentAction = next;
    }

    /**
     * Draws in world coordinates by translating the graphics by the negative offset and undoing it
     * at the end. Both translates must stay paired or every later draw is shifted.
     */
    public final void draw(int offsetX, int offsetY) {
        DisplayManager.graphics.translate(-offsetX, -offsetY);
        // The call that first fetches the image draws nothing else. Drawing starts on the next
        // call, and is skipped for as long as the lookup returns null.
        if (sprite == null) {
            sprite = BattleView.petImages.get(petInfo.playerName);
        } else {
            DisplayManager.graphics.drawImage(Hud.shadow, posX - 11, posY - 6, 0);
            if (flashStep == 0) {
                BattleView.petRenderer.draw(sprite, posX - (sprite.getWidth() >> 2), posY - sprite.getHeight(), direction);
            } else {
                // The image holds two frames side by side, so width >> 2 is half of one frame.
                // Subtracting it centres the frame on posX, and subtracting the height puts the
                // frame's bottom at posY.
                int drawX = posX - (sprite.getWidth() >> 2);
                int drawY = posY - sprite.getHeight();
                int frameWidth = sprite.getWidth() >> 1;
                // Only whole 4-pixel rows are drawn, so leftover pixels at the bottom are dropped.
                // Example: a 42-pixel image gives 10 rows, and with flashStep 1 each row is drawn
                // 3 pixels tall at its usual y, leaving a 1-pixel gap.
                int rows = sprite.getHeight() / 4;
                // each 4-pixel row is shortened by the flash step
                for (int row = 0; row < rows; row++) {
                    DisplayManager.graphics.drawRegion(sprite, PetRenderer.frame * frameWidth, row << 2, frameWidth, 4 - flashStep, direction, drawX, drawY + (row << 2), 0);
                }
                // The two-frame toggle uses static PetRenderer state, so every slot drawing in
                // flash mode shares one frame counter, advanced at most every 200 ms.
                long now = System.currentTimeMillis();
                if (now - PetRenderer.lastFrameTime >= 200L) {
                    PetRenderer.lastFrameTime = now;
                    PetRenderer.frame = (PetRenderer.frame + 1) % 2;
                }
            }
            if (hasEffect && effect != null) {
                // Orientation by effect id: id 6 is drawn facing the opposite way ((direction + 2)
                // % 4), the listed ids follow direction, and all other ids use 0.
                switch (skillId) {
                    case 6:
                        effect.draw(DisplayManager.graphics, effectX, effectY, (direction + 2) % 4);
                        break;
                    case 8:
                    case 15:
                    case 18:
                    case 20:
                    case 21:
                        effect.draw(DisplayManager.graphics, effectX, effectY, direction);
                        break;
                    default:
                        effect.draw(DisplayManager.graphics, effectX, effectY, 0);
                        break;
                }
            }
            if (hasSkill && skill != null) {
                skill.draw(DisplayManager.graphics);
                // The skill advances one frame per draw call, so its speed follows the draw rate,
                // not update.
                skill.nextFrame();
            }
            if (showText) {
                // Style 0 uses hpFont and style 1 uses mpFont; any other style draws nothing.
                // The anchor Graphics.HCENTER | Graphics.TOP centres the text on posX.
                switch (textStyle) {
                    case 0:
                        Hud.hpFont.drawString(DisplayManager.graphics, text, posX, posY - textTicks - 20, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 1:
                        Hud.mpFont.drawString(DisplayManager.graphics, text, posX, posY - textTicks - 20, Graphics.TOP | Graphics.HCENTER);
                        break;
                }
            }
            // During a BATTLE_INFO step the bars show the eased shownAttack/shownDefense values; otherwise
            // they show the stored attack and defense.
            if (easingBars) {
                BattleView.drawBars(20, shownAttack, petInfo.speed, shownDefense, petInfo.level, posX - 10, posY - sprite.getHeight() - 8);
            } else {
                BattleView.drawBars(20, petInfo.attack, petInfo.speed, petInfo.defense, petInfo.level, posX - 10, posY - sprite.getHeight() - 8);
            }
            // Red (0xFF0000) timer arc above the pet, shown only while idle. Its sweep is
            // remaining * 360 / timerTotal degrees: with timerLimit 10000, 2500 ms elapsed and
            // timerTotal 10000, 7500 * 360 / 10000 = 270. remaining is clamped at 0, so the sweep
            // never goes negative.
            if (showTimer && busyState == 0 && timerTotal > 0) {
                long now = System.currentTimeMillis();
                int elapsed = (int) (now - timerStart);
                int remaining = timerLimit - elapsed;
                if (remaining < 0) {
                    remaining = 0;
                }
                DisplayManager.graphics.setColor(16711680);
                DisplayManager.graphics.fillArc(posX - 5, posY - 50, 10, 10, 0, remaining * 360 / timerTotal);
            }
        }
        DisplayManager.graphics.translate(offsetX, offsetY);
    }

    /**
     * Steps every action in the current sequence once per tick, so the actions in one sequence run
     * in parallel. Actions that have already finished keep being stepped until the whole sequence
     * is done. The effect animation's frames are advanced here while hasEffect is set.
     */
    public final void update(long time) {
        super.update(time);
        if (currentAction != null) {
            boolean allDone = true;
            for (int i = 0; i < currentAction.actions.length; i++) {
                currentAction.actions[i].step();
                if (!currentAction.actions[i].finished) {
                    allDone = false;
                }
            }
            if (allDone) {
                advanceQueue();
            }
        } else {
            // With no current sequence, the next one is pulled now; it is first stepped on the
            // following tick.
            advanceQueue();
        }
        if (hasEffect && effect != null) {
            effect.update(time);
        }
    }

    /**
     * Reusable steps built in the constructor for playEnterAnimation. Each must be reset before it
     * is queued again, because finished and phase persist.
     */
    private BattleAction slideForward;
    private BattleAction slideBack;
    private BattleAction castStep;
    /**
     * Skill animation set by SKILL_ANIMATE and drawn while hasSkill is true.
     */
    MovableObject skill;
    /**
     * Id chosen by the latest ANIMATE or SKILL_ANIMATE step. draw uses it to pick the effect
     * orientation, and loadSkill uses it to pick the file.
     */
    int skillId;
    int effectX;
    int effectY;
    boolean showText;
    String text;
    boolean hasSkill;
    /**
     * Turn timer read by draw. timerStart is compared with System.currentTimeMillis, so it is in
     * milliseconds, as is timerLimit. timerTotal is the span the arc is scaled to, and no arc is
     * drawn while it is 0 or less.
     */
    boolean showTimer;
    long timerStart;
    int timerLimit;
    int timerTotal;

    /**
     * Queues slide forward, cast effect 6, slide back, then idle. Each is a separate sequence, so
     * each runs to completion before the next starts.
     */
    final void playEnterAnimation() {
        busyState = 1;
        slideForward.reset();
        actionQueue.addElement(new ActionSequence(this, new BattleAction[] { slideForward }));
        castStep.reset();
        actionQueue.addElement(new ActionSequence(this, new BattleAction[] { castStep }));
        slideBack.reset();
        actionQueue.addElement(new ActionSequence(this, new BattleAction[] { slideBack }));
        actionQueue.addElement(idleAction);
    }

    /**
     * Queues floating hp text (style 0) and mp text (style 1), each in its own sequence and only
     * for nonzero changes. It then eases attack by hpDiff and defense by mpDiff in the bars. The
     * targets use the values at call time; for example, attack 50 and hpDiff -12 give {50, 38,
     * ...}.
     */
    final void showHpChange(int hpDiff, int mpDiff) {
        busyState = 1;
        if (hpDiff != 0) {
            BattleAction textAction = new BattleAction(this, BattleAction.TYPE_TEXT, new Object[] { String.valueOf(hpDiff), null });
            actionQueue.addElement(new ActionSequence(this, new BattleAction[] { textAction }));
        }
        if (mpDiff != 0) {
            BattleAction textAction = new BattleAction(this, BattleAction.TYPE_TEXT, new Object[] { String.valueOf(mpDiff), new Integer(1) });
            actionQueue.addElement(new ActionSequence(this, new BattleAction[] { textAction }));
        }
        barStep.reset();
        barStep.data = new int[] { petInfo.attack, petInfo.attack + hpDiff, petInfo.defense, petInfo.defense + mpDiff };
        actionQueue.addElement(barSeq);
        actionQueue.addElement(idleAction);
    }

    /**
     * Runs effect 5, a 500 ms shake and the damage text together, then eases attack to attack +
     * damage, so damage is added with the sign it is given.
     */
    final void showDamage(int damage) {
        busyState = 1;
        int[] pos = { 5, posX, posY - 10 };
        BattleAction effectStep = new BattleAction(this, BattleAction.TYPE_ANIMATE, pos);
        BattleAction shake = new BattleAction(this, BattleAction.TYPE_SHAKE, new Integer(500));
        BattleAction text = new BattleAction(this, BattleAction.TYPE_TEXT, new Object[] { String.valueOf(damage), null });
        actionQueue.addElement(new ActionSequence(this, new BattleAction[] { effectStep, shake, text }));
        barStep.reset();
        barStep.data = new int[] { petInfo.attack, petInfo.attack + damage, petInfo.defense, petInfo.defense };
        actionQueue.addElement(barSeq);
        actionQueue.addElement(idleAction);
    }

    /**
     * The sign is the opposite of the constructor's: direction 2 slides -20 px. Effect 5 plays at
     * the spot captured before the slide, then the pet slides 20 px back.
     */
    final void playRetreat() {
        busyState = 1;
        int sign = direction == 2 ? -1 : 1;
        BattleAction slide = new BattleAction(this, BattleAction.TYPE_MOVE, new Integer(sign * 20));
        int[] pos = { 5, posX, posY - 10 };
        BattleAction effectStep = new BattleAction(this, BattleAction.TYPE_ANIMATE, pos);
        actionQueue.addElement(new ActionSequence(this, new BattleAction[] { slide, effectStep }));
        BattleAction back = new BattleAction(this, BattleAction.TYPE_MOVE, new Integer(sign * (-20)));
        actionQueue.addElement(new ActionSequence(this, new BattleAction[] { back }));
        actionQueue.addElement(idleAction);
    }

    /**
     * Plays effect 7 above the pet, then eases defense by shift only if the result stays at or
     * above 0. For example, defense 3 and shift -5 skip the bar update but still play the effect
     * and finish.
     */
    final void playHeightShift(int shift) {
        busyState = 1;
        int[] pos = { 7, posX, posY - 15 };
        BattleAction effectStep = new BattleAction(this, BattleAction.TYPE_ANIMATE, pos);
        actionQueue.addElement(new ActionSequence(this, new BattleAction[] { effectStep }));
        if (petInfo.defense + shift >= 0) {
            barStep.reset();
            barStep.data = new int[] { petInfo.attack, petInfo.attack, petInfo.defense, petInfo.defense + shift };
            actionQueue.addElement(barSeq);
        }
        actionQueue.addElement(idleAction);
    }

    /**
     * Same shape as showDamage but uses effect 4; attack eases to attack + heal.
     */
    final void showHeal(int heal) {
        busyState = 1;
        int[] pos = { 4, posX, posY - 10 };
        BattleAction effectStep = new BattleAction(this, BattleAction.TYPE_ANIMATE, pos);
        BattleAction shake = new BattleAction(this, BattleAction.TYPE_SHAKE, new Integer(500));
        BattleAction text = new BattleAction(this, BattleAction.TYPE_TEXT, new Object[] { String.valueOf(heal), null });
        actionQueue.addElement(new ActionSequence(this, new BattleAction[] { effectStep, shake, text }));
        barStep.reset();
        barStep.data = new int[] { petInfo.attack, petInfo.attack + heal, petInfo.defense, petInfo.defense };
        actionQueue.addElement(barSeq);
        actionQueue.addElement(idleAction);
    }

    /**
     * hit holds {effect id, hp change, mp change}. The shake joins the effect only for a negative
     * hp change; the text and bar easing then follow as in showHpChange.
     */
    final void showHitEffect(int[] hit) {
        int effectId = hit[0];
        int hpDiff = hit[1];
        int mpDiff = hit[2];
        busyState = 1;
        int[] pos = { effectId, posX, posY - 15 };
        BattleAction effectStep = new BattleAction(this, BattleAction.TYPE_ANIMATE, pos);
        if (hpDiff < 0) {
            BattleAction shake = new BattleAction(this, BattleAction.TYPE_SHAKE, new Integer(500));
            actionQueue.addElement(new ActionSequence(this, new BattleAction[] { effectStep, shake }));
        } else {
            actionQueue.addElement(new ActionSequence(this, new BattleAction[] { effectStep }));
        }
        if (hpDiff != 0) {
            BattleAction text = new BattleAction(this, BattleAction.TYPE_TEXT, new Object[] { String.valueOf(hpDiff), null });
            actionQueue.addElement(new ActionSequence(this, new BattleAction[] { text }));
        }
        if (mpDiff != 0) {
            BattleAction text = new BattleAction(this, BattleAction.TYPE_TEXT, new Object[] { String.valueOf(mpDiff), new Integer(1) });
            actionQueue.addElement(new ActionSequence(this, new BattleAction[] { text }));
        }
        barStep.reset();
        barStep.data = new int[] { petInfo.attack, petInfo.attack + hpDiff, petInfo.defense, petInfo.defense + mpDiff };
        actionQueue.addElement(barSeq);
        actionQueue.addElement(idleAction);
    }

    /**
     * Like showHitEffect, but plays a skill animation loaded by loadSkill at posY and sets
     * busyState to 2.
     */
    final void showSkillHit(int[] hit) {
        int effectId = hit[0];
        int hpDiff = hit[1];
        int mpDiff = hit[2];
        busyState = 2;
        int[] pos = { effectId, posX, posY };
        BattleAction skillAnim = new BattleAction(this, BattleAction.TYPE_SKILL_ANIMATE, pos);
        if (hpDiff < 0) {
            BattleAction shake = new BattleAction(this, BattleAction.TYPE_SHAKE, new Integer(500));
            actionQueue.addElement(new ActionSequence(this, new BattleAction[] { skillAnim, shake }));
        } else {
            actionQueue.addElement(new ActionSequence(this, new BattleAction[] { skillAnim }));
        }
        if (hpDiff != 0) {
            BattleAction text = new BattleAction(this, BattleAction.TYPE_TEXT, new Object[] { String.valueOf(hpDiff), null });
            actionQueue.addElement(new ActionSequence(this, new BattleAction[] { text }));
        }
        if (mpDiff != 0) {
            BattleAction text = new BattleAction(this, BattleAction.TYPE_TEXT, new Object[] { String.valueOf(mpDiff), new Integer(1) });
            actionQueue.addElement(new ActionSequence(this, new BattleAction[] { text }));
        }
        barStep.reset();
        barStep.data = new int[] { petInfo.attack, petInfo.attack + hpDiff, petInfo.defense, petInfo.defense + mpDiff };
        actionQueue.addElement(barSeq);
        actionQueue.addElement(idleAction);
    }

    /**
     * Queues a FLASH step, which raises flashStep from 1 to 4 by one per tick, then the idle
     * sequence.
     */
    public final void playFlash() {
        busyState = 1;
        BattleAction flash = new BattleAction(this, BattleAction.TYPE_FLASH, null);
        actionQueue.addElement(new ActionSequence(this, new BattleAction[] { flash }));
        actionQueue.addElement(idleAction);
    }

    /**
     * Returns the animation for the current skillId, loading it once from
     * /pet/battle/skills/<id>.anu and caching it. The cached object is built with the
     * effectX/effectY of the first load only, and later calls pass no new position. Every call
     * rewinds it to frame 0 and sets its loop count to -1.
     */
    public final MovableObject loadSkill() {
        Integer key = new Integer(skillId);
        MovableObject obj = (MovableObject) skillCache.get(key);
        if (obj == null) {
            ImageCache cache = null;
            String path = new StringBuffer().append("/pet/battle/skills/").append(skillId).append(".anu").toString();
            System.out.println(path);
            try {
                cache = ImageCache.load(path, false, ResourceContext.get());
            } catch (Exception e) {
                e.printStackTrace();
            }
            obj = new MovableObject(cache, effectX, effectY);
            skillCache.put(key, obj);
        }
        obj.setFrame(0);
        obj.setLoopCount(-1);
        return obj;
    }
}
