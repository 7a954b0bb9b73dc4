package unnamed;

public final class Slingshot
{
	private static int			ARROW_COLOR;
	private Unit				bird;
	public int					targetIndex;
	private Battle				world;
	private boolean				noTarget, released;
	public int					timer;
	private float				anchorX, anchorY;
	private float				pullTime;
	private static int			MAX_PULL = 300;
	private float				velX, velY, minVelX, minVelY, radius, margin;
	public boolean				dragging;
	private static float		RADIUS = 5;
	private boolean				fired;
	private float				cooldown = 0;

	static
	{
		ARROW_COLOR = 0xff301608;
	}

	public Slingshot (Battle world, Unit bird)
	{
		this.world = world;

		this.bird = bird;
		targetIndex = -1;
		released = noTarget = dragging = fired = false;

		velX = velY = minVelX = minVelY = 0.0f;

		minVelX = -0.1f;
		minVelY = 0.01f;

		timer = 1000 * 30;
	}

	/**
	 * Runs once per update in one of three phases: with no target, count down and then choose one;
	 * before release, pull the chosen unit from its rest spot onto the band; after release, hold
	 * it at the pocket and fire it when a drag has ended.
	 */
	public final void update ()
	{
		if (targetIndex < 0)
		{
			if (!noTarget)
			{
				if (timer > 0)
				{
					// Goes down 33 per update, so the first 30000 lasts about 910 updates.
					timer = (int) (timer - 33.0f);
				} else
				{
					int i, result;
					float distance;
					float priority = 999999.0f;
					Unit unit;

					result = -1;
					released = false;
					for (i = 0; i < world.units.unitCount; i++)
					{
						unit = world.units.units[i];
						if (unit != null)
						{
							if (unit.waiting)
							{
								// After a unit is chosen, later units are not compared, so the
								// first non-null waiting unit in the list is taken.
								if (result == -1)
								{
									if ((distance = Battle.distance(unit, bird)) < priority)
									{
										result = i;
										priority = distance;
									}
								}
							}
						}
					}

					if (result >= 0)
					{
						Unit unit2;

						targetIndex = result;
						unit2 = world.units.units[targetIndex];

						unit2.onBand = true;
						// put the body to sleep and stop all motion
						Body body = unit2.body;
						body.flags &= ~2;
						body.idleTime = 0.0f;
						body.velocity.setZero();
						body.angularVelocity = 0.0f;
						body.force.setZero();

						unit2.expressionTime = 400;
						pullTime = MAX_PULL;

						anchorX = unit2.body.transform.position.x;
						anchorY = unit2.body.transform.position.y;
						radius = unit2.getShape().radius * 0.9f;
						margin = unit2.getShape().scale * 0.125f;
						timer = 10000;
						fired = false;
					} else
					{
						// noTarget stops any later search until a new Slingshot is made.
						targetIndex = -1;
						noTarget = true;
					}

					dragging = false;
				}
			}
		} else if (!released)
		{
			Unit unit;

			unit = world.units.units[targetIndex];
			// Goes 300, 267, ..., 3, 0, so the pull lasts ten updates.
			pullTime = Math.max(0.0f, pullTime - 33.0f);
			unit.body.transform.position.x = bird.body.transform.position.x + velX;
			// Blends from the anchor toward the pocket by pullTime/MAX_PULL. At 267 the unit is
			// still 89% of the way back at the anchor.
			unit.body.transform.position.x += pullTime * (anchorX - unit.body.transform.position.x) / MAX_PULL;
			unit.body.transform.position.y = bird.body.transform.position.y + velY;
			unit.body.transform.position.y += pullTime * (anchorY - unit.body.transform.position.y) / MAX_PULL;
			if (pullTime <= 0)
			{
				// Snaps exactly onto the pocket so no blending error is left.
				unit.body.transform.position.x = bird.body.transform.position.x + velX;
				unit.body.transform.position.y = bird.body.transform.position.y + velY;
				released = true;
			}
		} else if (released)
		{
			Unit unit;
			Body body;
			Vec2 position;

			cooldown -= 33.0f;
			unit = world.units.units[targetIndex];
			unit.body.transform.position.x = bird.body.transform.position.x + velX;
			unit.body.transform.position.y = bird.body.transform.position.y + velY;
			body = unit.body;
			position = new Vec2(bird.body.transform.position.x + velX, bird.body.transform.position.y + velY);
			// place the body with zero rotation unless the physics world is locked
			if ((body.world.flags & 2) != 2)
			{
				Vec2 localCenter, center0;
				float centerY;
				BroadPhase broadPhase;

				body.transform.rotation.setAngle(0.0f);
				body.transform.position.set(position);
				localCenter = body.sweep.localCenter;
				center0 = body.sweep.center0;
				// Center of mass is position + rotation * localCenter. With angle 0 this is just
				// position + localCenter.
				centerY = body.transform.position.y + body.transform.rotation.col1.y * localCenter.x
						+ body.transform.rotation.col2.y * localCenter.y;
				center0.x = body.transform.position.x + body.transform.rotation.col1.x * localCenter.x
						+ body.transform.rotation.col2.x * localCenter.y;
				center0.y = centerY;
				body.sweep.center.set(body.sweep.center0);
				body.sweep.angle = 0.0f;
				body.sweep.angle0 = 0.0f;
				broadPhase = body.world.contactManager.broadPhase;
				for (Fixture fixture = body.fixtureList; fixture != null; fixture = fixture.next)
				{
					// The same transform is passed twice because the body is moved, not swept.
					fixture.synchronize(broadPhase, body.transform, body.transform);
				}
				body.world.contactManager.findNewContacts();
			}

			// The shot goes against the pull: dragging left fires right.
			Vec2 force = new Vec2(-velX, -velY);
			if (fired)
			{
				System.gc();
				float dx, dy, dist;
				float mag;
				Vec2 vel;

				dx = force.x;
				dy = force.y;
				dist = Battle.length(dx, dy);
				// Speed scales with the pull: a full pull of 5 gives 46.25, a pull of 2.5 gives
				// 23.125.
				mag = 46.25f * (dist / RADIUS);
				vel = new Vec2(mag * dx / dist, mag * dy / dist);

				Unit newShrapnel;
				float x, y;
				short type;

				x = unit.body.transform.position.x;
				y = unit.body.transform.position.y;
				type = unit.type.typeId;
				// The unit is respawned at the same index, so targetIndex stays valid for
				// launchedIndex.
				world.units.removeUnit(targetIndex, false);
				newShrapnel = world.units
						.spawnUnit(targetIndex, type, x, y);
				
				newShrapnel.body.flags &= ~0x10;
				newShrapnel.body.resetMassData();
				// launch velocity, waking the body unless it is static
				if (newShrapnel.body.type != 0)
				{
					if (Vec2.dot(vel, vel) > 0.0f)
					{
						if ((newShrapnel.body.flags & 2) == 0)
						{
							newShrapnel.body.flags |= 2;
							newShrapnel.body.idleTime = 0.0f;
						}
					}
					newShrapnel.body.velocity.set(vel);
				}
				newShrapnel.body.angularDamping = 2.0f;
				newShrapnel.body.fixtureList.friction = newShrapnel.getMaterial().friction;
				newShrapnel.body.fixtureList.restitution = newShrapnel.getMaterial().restitution;
				newShrapnel.onBand = false;
				newShrapnel.waiting = false;
				newShrapnel.expressionTime = 800;
				newShrapnel.playSound((short) 2);

				world.units.launchedIndex = targetIndex;
				world.units.abilityState = 0;
				targetIndex = -1;
				fired = dragging = released = false;
				minVelX = -0.1f;
				minVelY = 0.01f;

				timer = 1000;

				if (velX < 0)
				{
					// Only when firing rightward, where vel.x is positive. The floor of 10 keeps
					// small launch speeds from giving huge camera speeds. For example, a gap of 50
					// and vel.x 40 give 1250, then 625 after halving.
					world.camera.maxDistance = 1000.0f * (world.camera.castleX - newShrapnel.body.transform.position.x)
							/ Math.max(10.0f, vel.x);
					world.camera.maxDistance *= 0.5f;
					world.camera.setMode(4);
					world.camera.pauseTicks = 1000;
				}
				world.physics.refresh();
			}
		}

		// Eases the band toward its rest offset by 0.33 per update without overshooting. For
		// example, -5 reaches -0.1 in 15 updates. While dragging, minVel equals vel, so nothing
		// eases.
		if (velX != minVelX)
		{
			if (velX < minVelX)
			{
				velX = Math.min(minVelX, velX + 0.33f);
			} else
			{
				velX = Math.max(minVelX, velX - 0.33f);
			}
		}
		if (velY != minVelY)
		{
			if (velY < minVelY)
			{
				velY = Math.min(minVelY, velY + 0.33f);
			} else
			{
				velY = Math.max(minVelY, velY - 0.33f);
			}
		}
	}

	public final boolean startDrag (float x, float y)
	{
		float dx, dy, dist;

		dx = (bird.body.transform.position.x - x);
		dy = (bird.body.transform.position.y - y);
		// The grab zone is twice the band length. The touch is still used when not released, but
		// dragging starts only once the unit is on the band.
		if ((dist = Battle.length(dx, dy)) < RADIUS * 2.0f)
		{
			if (released)
			{
				dragging = true;
				world.units.units[targetIndex].expressionTime = 400;
				// The stretch sound cannot play until about eight updates after grabbing.
				cooldown = 250.0f;
				minVelX = dx = x - bird.body.transform.position.x;
				velX = dx;
				minVelY = dy = y - bird.body.transform.position.y;
				velY = dy;
				// A pull longer than RADIUS keeps its direction and is cut to 5. A touch at
				// distance 8 lands at distance 5.
				if (dist > RADIUS)
				{
					minVelX = velX = velX * RADIUS / dist;
					minVelY = velY = velY * RADIUS / dist;
				}
			}
			return true;
		}
		return false;
	}

	public final boolean release (float x, float y)
	{
		if (dragging)
		{
			dragTo(x, y);
			// Firing happens on the next update, in the released phase.
			return fired = true;
		}
		return false;
	}

	public final boolean dragTo (float x, float y)
	{
		if (dragging)
		{
			float length, dist;

			length = Battle.length(velX, velY);
			minVelX = velX = x - bird.body.transform.position.x;
			minVelY = velY = y - bird.body.transform.position.y;
			if ((dist = Battle.length(velX, velY)) > RADIUS)
			{
				minVelX = velX = velX * RADIUS / dist;
				minVelY = velY = velY * RADIUS / dist;
			}
			float ceilA = radius + 0.5f;
			float fy = (3.0f - (radius + margin));

			// A near-vertical pull has velY capped at fy, with velX scaled by the same factor, so
			// the direction is kept.
			if (Math.abs(velX) < ceilA && velY > fy)
			{
				minVelX = velX = velX * (fy / velY);
				minVelY = velY = velY * (fy / velY);
			}
			// Plays only while the pull grows past half its length, and at most once per 3000 of
			// cooldown. The cooldown only drops after release.
			if (cooldown <= 0.0f && dist > length && dist > RADIUS * 0.5f)
			{
				cooldown = 3000.0f;
				Sounds.play(31);
			}
			return true;
		}
		return false;
	}

	public final void drawFront ()
	{
		Canvas.save();
		Canvas.translate(bird.body.transform.position.x, bird.body.transform.position.y);
		Canvas.scale(0.125f);
		Canvas.drawImage(42, -15, -15);
		drawBand(true);
		Canvas.restore();
	}

	public final void drawBack ()
	{
		Canvas.save();
		Canvas.translate(bird.body.transform.position.x, bird.body.transform.position.y);
		Canvas.scale(0.125f);
		Canvas.drawImage(43, -15, -15);
		drawBand(false);
		Canvas.restore();
	}

	private final void drawBand (boolean losBang)
	{
		Canvas.setColor(ARROW_COLOR);
		float len = (float) Math.sqrt(velX * velX + velY * velY);
		float x, y;
		x = velX;
		y = velY;
		if (released)
		{
			x += radius * (velX / len);
			y += radius * (velY / len);
		}
		// The 8 cancels the 0.125 canvas scale, so band points stay in world offsets.
		x *= 8;
		y *= 8;
		// Half-width of the band: 4 when slack and 2 at a full pull of 5.
		float m4ng = (10.0f - len * 5.0f / RADIUS) * 0.4f;
		// The front post is at x -8 and the back post at x 6.
		float y_ = (losBang ? -20 : 15) * 0.4f, z = 2;
		Vec2 a, b, c;
		a = Vec2.obtain();
		b = Vec2.obtain();
		c = Vec2.obtain();
		a.set(x, y);
		b.set(y_, z);
		c.setNormal(b, a);
		c.setScaled(c, m4ng / c.length());
		Canvas.beginStrip();
		Canvas.vertex(a.x - c.x, a.y - c.y);
		Canvas.vertex(a.x + c.x, a.y + c.y);
		Canvas.vertex(b.x - c.x, b.y - c.y);
		Canvas.vertex(b.x + c.x, b.y + c.y);
		Canvas.flush();
		// Returns the three vectors taken by obtain above, so the counts must match.
		Vec2.release(3);
	}

	public final void reset ()
	{
		// targetIndex and the phase flags are kept.
		dragging = false;
		velY = velX = minVelX = minVelY = 0.0f;
	}
}
