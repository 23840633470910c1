/*
 * A road segment spanning x1 to x2 between depths z1 and z2 that keeps a list of actors and
 * announces each add or remove through its signals. One Actor2dEvent is reused for every dispatch
 * and its actor is cleared afterwards, so listeners must read it during the call.
 */
package yo.lib.town.street;

import java.util.ArrayList;

import rs.lib.actor.Actor2d;
import rs.lib.actor.Actor2dEvent;
import rs.lib.event.Signal;

public class Road {
	private StreetLife myHost;
	public Signal onActorAdded = new Signal();
	public Signal onActorRemoved = new Signal();
	private Actor2dEvent myCurrentActorEvent = new Actor2dEvent("child", null);
	public String id = null;
	public float x1 = 0.0f;
	public float x2 = 0.0f;
	public float z1 = 0.0f;
	public float z2 = 0.0f;
	public ArrayList intersections = new ArrayList();
	private ArrayList myActors = new ArrayList();

	public Road(float x1, float x2, float z1) {
		// Without z2 the road is a single line at depth z1.
		this(x1, x2, z1, Float.NaN);
	}

	public Road(float x1, float x2, float z1, float z2) {
		this.x1 = x1;
		this.x2 = x2;
		this.z1 = z1;
		this.z2 = !Float.isNaN(z2) ? z2 : z1;
	}

	public void init(StreetLife host) {
		this.myHost = host;
	}

	public void add(Actor2d child) {
		this.myActors.add(child);
		this.myCurrentActorEvent.actor = child;
		this.onActorAdded.dispatch(this.myCurrentActorEvent);
		// Clearing the actor stops the shared event from holding the child after dispatch.
		this.myCurrentActorEvent.actor = null;
	}

	public void remove(Actor2d child) {
		int index = this.myActors.indexOf(child);
		// Removing an actor not on the road does nothing and sends no signal.
		if (index != -1) {
			this.myActors.remove(index);
			this.myCurrentActorEvent.actor = child;
			this.onActorRemoved.dispatch(this.myCurrentActorEvent);
			this.myCurrentActorEvent.actor = null;
		}
	}

	public ArrayList getActors() {
		// Returns the internal list itself, so changes made by the caller affect the road.
		return this.myActors;
	}

	public String toString() {
		return "id=" + this.id + ", x1=" + this.x1 + ", x2=" + this.x2 + ", z1=" + this.z1 + ", z2=" + this.z2;
	}
}
