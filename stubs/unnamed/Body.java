// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

import org.jbox2d.dynamics.BodyType;

/**
 * The public fields are the game's view of a JBox2D body. Between steps they rule: the world
 * pushes them into JBox2D before each step and pulls them back after it. flags uses JBox2D's
 * bits (2 awake, 0x10 fixed rotation).
 */
public final class Body {

	public static final class Mat22 {
		public final Vec2 col1 = new Vec2(1, 0), col2 = new Vec2(0, 1);

		public final void setAngle(float angle) {
			float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
			col1.set(c, s);
			col2.set(-s, c);
		}
	}

	public static final class Transform {
		public final Vec2 position = new Vec2(0, 0);
		public final Mat22 rotation = new Mat22();
	}

	public static final class Sweep {
		public final Vec2 localCenter = new Vec2(0, 0), center0 = new Vec2(0, 0), center = new Vec2(0, 0);
		public float angle, angle0;
	}

	private static final org.jbox2d.common.Vec2 scratch = new org.jbox2d.common.Vec2();
	public World world;
	public Body next, prev;
	public Object userData;
	public int type, flags;
	public final Transform transform = new Transform();
	public final Sweep sweep = new Sweep();
	public final Vec2 velocity = new Vec2(0, 0), force = new Vec2(0, 0);
	public float angularVelocity, idleTime, angularDamping, mass, inertia;
	float torque;
	public Fixture fixtureList;
	final org.jbox2d.dynamics.Body jb;
	private final float inertiaScale;
	// the pose as last handed to or taken from JBox2D
	private float placedX, placedY, placedAngle;

	public Body(BodyDef def, World world) {
		org.jbox2d.dynamics.BodyDef d = new org.jbox2d.dynamics.BodyDef();
		d.type = BodyType.values()[def.type];
		d.position.set(def.position.x, def.position.y);
		d.angle = def.angle;
		d.active = def.active;
		d.allowSleep = def.allowSleep;
		d.awake = def.awake;
		d.bullet = def.bullet;
		d.fixedRotation = def.fixedRotation;
		this.world = world;
		type = def.type;
		inertiaScale = def.inertiaScale;
		jb = world.jw.createBody(d);
		pull();
	}

	public final void attach(FixtureDef def) {
		org.jbox2d.dynamics.FixtureDef d = new org.jbox2d.dynamics.FixtureDef();
		Fixture fixture = new Fixture();
		d.shape = def.shape.make();
		d.density = def.density;
		d.friction = fixture.friction = def.friction;
		d.restitution = fixture.restitution = def.restitution;
		d.userData = fixture;
		fixture.body = this;
		fixture.next = fixtureList;
		fixtureList = fixture;
		jb.createFixture(d);
		resetMassData();
	}

	// resets the mass data after a change of the fixed rotation bit in flags
	public final void resetMassData() {
		int fixedRotation = org.jbox2d.dynamics.Body.e_fixedRotationFlag;
		jb.m_flags = jb.m_flags & ~fixedRotation | flags & fixedRotation;
		jb.resetMassData();
		if (jb.m_I > 0) {
			jb.m_I *= inertiaScale;
			jb.m_invI = 1 / jb.m_I;
		}
		mass = jb.m_mass;
		inertia = jb.m_I;
		sweep.localCenter.set(jb.m_sweep.localCenter);
		sweep.center.set(jb.m_sweep.c);
	}

	public final void applyForce(Vec2 f, Vec2 point) {
		if (type != 2) {
			return;
		}
		if ((flags & org.jbox2d.dynamics.Body.e_awakeFlag) == 0) {
			flags |= org.jbox2d.dynamics.Body.e_awakeFlag;
			idleTime = 0;
		}
		force.set(force.x + f.x, force.y + f.y);
		torque += (point.x - sweep.center.x) * f.y - (point.y - sweep.center.y) * f.x;
	}

	final void place() {
		jb.setTransform(scratch.set(transform.position.x, transform.position.y), sweep.angle);
		placedX = transform.position.x;
		placedY = transform.position.y;
		placedAngle = sweep.angle;
	}

	final void push() {
		jb.m_flags = flags;
		jb.m_sleepTime = idleTime;
		if (transform.position.x != placedX || transform.position.y != placedY || sweep.angle != placedAngle) {
			place();
		}
		jb.m_linearVelocity.set(velocity.x, velocity.y);
		jb.m_angularVelocity = angularVelocity;
		jb.m_force.set(force.x, force.y);
		jb.m_torque = torque;
		// angularDamping slows the spin only; a launched bird keeps its flight speed
		jb.m_angularDamping = angularDamping;
		jb.m_fixtureList.m_friction = fixtureList.friction;
		jb.m_fixtureList.m_restitution = fixtureList.restitution;
	}

	final void pull() {
		transform.position.set(jb.m_xf.p);
		transform.rotation.setAngle(jb.m_sweep.a);
		placedX = transform.position.x;
		placedY = transform.position.y;
		placedAngle = sweep.angle = jb.m_sweep.a;
		sweep.center.set(jb.m_sweep.c);
		velocity.set(jb.m_linearVelocity);
		angularVelocity = jb.m_angularVelocity;
		force.setZero();
		torque = 0;
		flags = jb.m_flags;
		idleTime = jb.m_sleepTime;
	}
}
