package unnamed;

public final class Slingshot
{
	private static int			BAND_COLOR;
	private Unit				slingshotUnit;
	public int					targetIndex;
	private Battle				world;
	private boolean				noBirdsLeft, loaded;
	public int					timer;
	private float				anchorX, anchorY;
	private float				pullTime;
	private static int			PULL_TIME = 300;
	private float				pullX, pullY, restX, restY, radius, margin;
	public boolean				dragging;
	private static float		RADIUS = 5;
	private boolean				fired;
	private float				cooldown = 0;

	static
	{
		BAND_COLOR = 0xff301608;
	}

	public Slingshot (Battle world, Unit slingshotUnit)
	{
		this.world = world;

		this.slingshotUnit = slingshotUnit;
		targetIndex = -1;
		loaded = noBirdsLeft = dragging = fired = false;

		pullX = pullY = restX = restY = 0.0f;

		restX = -0.1f;
		restY = 0.01f;

		timer = 1000 * 30;
	}

	/**
	 * Runs once per update in one of three phases: with no target, count down and then choose one;
	 * before it is loaded, pull the chosen unit from its rest spot onto the band; once loaded, hold
	 * it at the pocket and fire it when a drag has ended.
	 */
	public final void update ()
	{
		if (targetIndex < 0)
		{
			if (!noBirdsLeft)
			{
				if (timer > 0)
				{
					// Goes down 33 per update, so the first 30000 lasts about 910 updates.
					timer = (int) (timer - 33.0f);
				} else
				{
					int i, result;
					float distance;
					float bestDistance = 999999.0f;
					Unit unit;

					result = -1;
					loaded = false;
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
									if ((distance = Battle.distance(unit, slingshotUnit)) < bestDistance)
									{
										result = i;
										bestDistance = distance;
									}
								}
							}
						}
					}

					if (result >= 0)
					{
						Unit chosen;

						targetIndex = result;
						chosen = world.units.units[targetIndex];

						chosen.onBand = true;
						// put the body to sleep and stop all motion
						Body body = chosen.body;
						body.flags &= ~2;
						body.idleTime = 0.0f;
						body.velocity.setZero();
						body.angularVelocity = 0.0f;
						body.force.setZero();

						chosen.expressionTime = 400;
						pullTime = PULL_TIME;

						anchorX = chosen.body.transform.position.x;
						anchorY = chosen.body.transform.position.y;
						radius = chosen.getShape().radius * 0.9f;
						margin = chosen.getShape().spriteOffsetY * 0.125f;
						timer = 10000;
						fired = false;
					} else
					{
						// noBirdsLeft stops any later search until a new Slingshot is made.
						targetIndex = -1;
						noBirdsLeft = true;
					}

					dragging = false;
				}
			}
		} else if (!loaded)
		{
			Unit unit;

			unit = world.units.units[targetIndex];
			// Goes 300, 267, ..., 3, 0, so the pull lasts ten updates.
			pullTime = Math.max(0.0f, pullTime - 33.0f);
			unit.body.transform.position.x = slingshotUnit.body.transform.position.x + pullX;
			// Blends from the anchor toward the pocket by pullTime/PULL_TIME. At 267 the unit is
			// still 89% of the way back at the anchor.
			unit.body.transform.position.x += pullTime * (anchorX - unit.body.transform.position.x) / PULL_TIME;
			unit.body.transform.position.y = slingshotUnit.body.transform.position.y + pullY;
			unit.body.transform.position.y += pullTime * (anchorY - unit.body.transform.position.y) / PULL_TIME;
			if (pullTime <= 0)
			{
				// Snaps exactly onto the pocket so no blending error is left.
				unit.body.transform.position.x = slingshotUnit.body.transform.position.x + pullX;
				unit.body.transform.position.y = slingshotUnit.body.transform.position.y + pullY;
				loaded = true;
			}
		} else if (loaded)
		{
			Unit unit;
			Body body;
			Vec2 position;

			cooldown -= 33.0f;
			unit = world.units.units[targetIndex];
			unit.body.transform.position.x = slingshotUnit.body.transform.position.x + pullX;
			unit.body.transform.position.y = slingshotUnit.body.transform.position.y + pullY;
			body = unit.body;
			position = new Vec2(slingshotUnit.body.transform.position.x + pullX, slingshotUnit.body.transform.position.y + pullY);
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
			Vec2 direction = new Vec2(-pullX, -pullY);
			if (fired)
			{
				System.gc();
				float dx, dy, dist;
				float mag;
				Vec2 vel;

				dx = direction.x;
				dy = direction.y;
				dist = Battle.length(dx, dy);
				// Speed scales with the pull: a full pull of 5 gives 46.25, a pull of 2.5 gives
				// 23.125.
				mag = 46.25f * (dist / RADIUS);
				vel = new Vec2(mag * dx / dist, mag * dy / dist);

				Unit launched;
				float x, y;
				short type;

				x = unit.body.transform.position.x;
				y = unit.body.transform.position.y;
				type = unit.type.typeId;
				// The unit is respawned at the same index, so targetIndex stays valid for
				// launchedIndex.
				world.units.removeUnit(targetIndex, false);
				launched = world.units
						.spawnUnit(targetIndex, type, x, y);
				
				launched.body.flags &= ~0x10;
				launched.body.resetMassData();
				// launch velocity, waking the body unless it is static
				if (launched.body.type != 0)
				{
					if (Vec2.dot(vel, vel) > 0.0f)
					{
						if ((launched.body.flags & 2) == 0)
						{
							launched.body.flags |= 2;
							launched.body.idleTime = 0.0f;
						}
					}
					launched.body.velocity.set(vel);
				}
				launched.body.angularDamping = 2.0f;
				launched.body.fixtureList.friction = launched.getMaterial().friction;
				launched.body.fixtureList.restitution = launched.getMaterial().restitution;
				launched.onBand = false;
				launched.waiting = false;
				launched.expressionTime = 800;
				launched.playSound((short) 2);

				world.units.launchedIndex = targetIndex;
				world.units.abilityState = 0;
				targetIndex = -1;
				fired = dragging = loaded = false;
				restX = -0.1f;
				restY = 0.01f;

				timer = 1000;

				if (pullX < 0)
				{
					// Only when firing rightward, where vel.x is positive. The floor of 10 keeps
					// small launch speeds from giving huge camera speeds. For example, a gap of 50
					// and vel.x 40 give 1250, then 625 after halving.
					world.camera.maxDistance = 1000.0f * (world.camera.castleX - launched.body.transform.position.x)
							/ Math.max(10.0f, vel.x);
					world.camera.maxDistance *= 0.5f;
					world.camera.setMode(4);
					world.camera.pauseTime = 1000;
				}
				world.physics.refresh();
			}
		}

		// Eases the band toward its rest offset by 0.33 per update without overshooting. For
		// example, -5 reaches -0.1 in 15 updates. While dragging, rest equals pull, so nothing
		// eases.
		if (pullX != restX)
		{
			if (pullX < restX)
			{
				pullX = Math.min(restX, pullX + 0.33f);
			} else
			{
				pullX = Math.max(restX, pullX - 0.33f);
			}
		}
		if (pullY != restY)
		{
			if (pullY < restY)
			{
				pullY = Math.min(restY, pullY + 0.33f);
			} else
			{
				pullY = Math.max(restY, pullY - 0.33f);
			}
		}
	}

	public final boolean startDrag (float x, float y)
	{
		float dx, dy, dist;

		dx = (slingshotUnit.body.transform.position.x - x);
		dy = (slingshotUnit.body.transform.position.y - y);
		// The grab zone is twice the band length. The touch is still used when not loaded, but
		// dragging starts only once the unit is on the band.
		if ((dist = Battle.length(dx, dy)) < RADIUS * 2.0f)
		{
			if (loaded)
			{
				dragging = true;
				world.units.units[targetIndex].expressionTime = 400;
				// The stretch sound cannot play until about eight updates after grabbing.
				cooldown = 250.0f;
				restX = dx = x - slingshotUnit.body.transform.position.x;
				pullX = dx;
				restY = dy = y - slingshotUnit.body.transform.position.y;
				pullY = dy;
				// A pull longer than RADIUS keeps its direction and is cut to 5. A touch at
				// distance 8 lands at distance 5.
				if (dist > RADIUS)
				{
					restX = pullX = pullX * RADIUS / dist;
					restY = pullY = pullY * RADIUS / dist;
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
			// Firing happens on the next update, in the loaded phase.
			return fired = true;
		}
		return false;
	}

	public final boolean dragTo (float x, float y)
	{
		if (dragging)
		{
			float length, dist;

			length = Battle.length(pullX, pullY);
			restX = pullX = x - slingshotUnit.body.transform.position.x;
			restY = pullY = y - slingshotUnit.body.transform.position.y;
			if ((dist = Battle.length(pullX, pullY)) > RADIUS)
			{
				restX = pullX = pullX * RADIUS / dist;
				restY = pullY = pullY * RADIUS / dist;
			}
			float maxSideX = radius + 0.5f;
			float maxPullY = (3.0f - (radius + margin));

			// A near-vertical pull has pullY capped at maxPullY, with pullX scaled by the same factor, so
			// the direction is kept.
			if (Math.abs(pullX) < maxSideX && pullY > maxPullY)
			{
				restX = pullX = pullX * (maxPullY / pullY);
				restY = pullY = pullY * (maxPullY / pullY);
			}
			// Plays only while the pull grows past half its length, and at most once per 3000 of
			// cooldown. The cooldown only drops while a unit is loaded.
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
		Canvas.translate(slingshotUnit.body.transform.position.x, slingshotUnit.body.transform.position.y);
		Canvas.scale(0.125f);
		Canvas.drawImage(42, -15, -15);
		drawBand(true);
		Canvas.restore();
	}

	public final void drawBack ()
	{
		Canvas.save();
		Canvas.translate(slingshotUnit.body.transform.position.x, slingshotUnit.body.transform.position.y);
		Canvas.scale(0.125f);
		Canvas.drawImage(43, -15, -15);
		drawBand(false);
		Canvas.restore();
	}

	private final void drawBand (boolean front)
	{
		Canvas.setColor(BAND_COLOR);
		float len = (float) Math.sqrt(pullX * pullX + pullY * pullY);
		float x, y;
		x = pullX;
		y = pullY;
		if (loaded)
		{
			x += radius * (pullX / len);
			y += radius * (pullY / len);
		}
		// The 8 cancels the 0.125 canvas scale, so band points stay in world offsets.
		x *= 8;
		y *= 8;
		// Half-width of the band: 4 when slack and 2 at a full pull of 5.
		float halfWidth = (10.0f - len * 5.0f / RADIUS) * 0.4f;
		// The front post is at x -8 and the back post at x 6.
		float postX = (front ? -20 : 15) * 0.4f, postY = 2;
		Vec2 a, b, c;
		a = Vec2.obtain();
		b = Vec2.obtain();
		c = Vec2.obtain();
		a.set(x, y);
		b.set(postX, postY);
		c.setNormal(b, a);
		c.setScaled(c, halfWidth / c.length());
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
		pullY = pullX = restX = restY = 0.0f;
	}
}
