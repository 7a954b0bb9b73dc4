// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;

/**
 * The physics world. flags bit 2 means locked (inside step). bodies is the newest body; each
 * body's prev is the one made before it. Begin-contact hands the pair to
 * UnitGroup.resolveContact, and pre-solve disables a pair that UnitGroup.canContact refuses.
 */
public final class World implements ContactListener {

	public final class ContactManager {
		public final BroadPhase broadPhase = new BroadPhase();

		public final void findNewContacts() {
			jw.getContactManager().findNewContacts();
		}
	}

	public int flags;
	public Body bodies;
	public int bodyCount;
	public final ContactManager contactManager = new ContactManager();
	final org.jbox2d.dynamics.World jw;
	private final Contact contact = new Contact();

	public World(Vec2 gravity, boolean doSleep) {
		jw = new org.jbox2d.dynamics.World(new org.jbox2d.common.Vec2(gravity.x, gravity.y));
		jw.setAllowSleep(doSleep);
		jw.setContactListener(this);
	}

	public final void step(float dt, int velocityIterations, int positionIterations) {
		for (Body b = bodies; b != null; b = b.prev) {
			b.push();
		}
		flags |= org.jbox2d.dynamics.World.LOCKED;
		jw.step(dt, velocityIterations, positionIterations);
		flags &= ~org.jbox2d.dynamics.World.LOCKED;
		for (Body b = bodies; b != null; b = b.prev) {
			b.pull();
		}
	}

	public final void destroyBody(Body body) {
		// clear() may have destroyed it already; JBox2D leaves a destroyed body without fixtures
		if (body.jb.m_fixtureList == null) {
			return;
		}
		if (body.prev != null) {
			body.prev.next = body.next;
		}
		if (body.next != null) {
			body.next.prev = body.prev;
		}
		if (bodies == body) {
			bodies = body.prev;
		}
		bodyCount--;
		jw.destroyBody(body.jb);
	}

	public final void clear() {
		while (bodies != null) {
			destroyBody(bodies);
		}
	}

	public final void refresh() {
		contactManager.findNewContacts();
	}

	private Contact wrap(org.jbox2d.dynamics.contacts.Contact c) {
		contact.fixtureA = (Fixture) c.m_fixtureA.m_userData;
		contact.fixtureB = (Fixture) c.m_fixtureB.m_userData;
		return contact;
	}

	public final void beginContact(org.jbox2d.dynamics.contacts.Contact c) {
		UnitGroup.resolveContact(wrap(c));
	}

	public final void preSolve(org.jbox2d.dynamics.contacts.Contact c, Manifold oldManifold) {
		if (!UnitGroup.canContact(wrap(c), false)) {
			c.setEnabled(false);
		}
	}

	public final void endContact(org.jbox2d.dynamics.contacts.Contact c) {
	}

	public final void postSolve(org.jbox2d.dynamics.contacts.Contact c, ContactImpulse impulse) {
	}
}
