/*
 * The battle effects, as the tracks of one animation file in order: two basic effects, the
 * default effect, the special effect, then one effect per skill.
 */
package unnamed;

public final class EffectTable {
    public SpriteAnimator[] slots;
    public SpriteAnimator defaultEffect;
    public SpriteAnimator specialEffect;
    private SpriteAnimator[] skillEffects;

    public EffectTable(SpriteAnimator[] animators) {
        slots = new SpriteAnimator[]{animators[0], animators[1]};
        defaultEffect = animators[2];
        specialEffect = animators[3];
        skillEffects = new SpriteAnimator[animators.length - 4];
        System.arraycopy(animators, 4, skillEffects, 0, skillEffects.length);
    }

    /** Effect of skill index, or null when the file has none for it. */
    public SpriteAnimator effectFor(int index) {
        return index < skillEffects.length ? skillEffects[index] : null;
    }
}
