/*
 * Holds one effect's kind, target actor and progress state; done starts false, and MapScreen drops
 * the effect from its list once done is set.
 */
package game;

public class Effect {
	public boolean done;
	public byte kind;
	public StateActor target;
	public byte state;
	public long startTime;
	public Effect( MapScreen screen, MapScreen game, byte kind, StateActor target, StateActor owner ) {
		this.kind = kind;
		this.target = target;
		done = false;
		state = 0;
	}
	public void update() {
	}
}
