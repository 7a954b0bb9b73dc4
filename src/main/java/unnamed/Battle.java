package unnamed;

/**
 * One level in play: the physics world, the units, the slingshot, the camera and the particles,
 * ticked every 33 ms and drawn at 8 px per world unit.
 */
public final class Battle {

	/**
	 * Set by SlingshotScreen once the level is cleared; the bonus count then runs until
	 * bonusDone lets it push the result screen.
	 */
	public static boolean levelWon, bonusDone, countingBonus;
	public static float bonusTimer;

	public SlingshotScreen screen;
	public World physics;
	public UnitGroup units;
	public ZoomScroller camera;
	public Slingshot slingshot;
	public ParticleSystem particles = new ParticleSystem();
	public int score, shownScore;

	public Battle(SlingshotScreen screen) {
		this.screen = screen;
		// y grows downward, so gravity is +y.
		physics = new World(new Vec2(0f, 20f), true);
	}

	public static void start() {
		levelWon = bonusDone = countingBonus = false;
		bonusTimer = 0f;
	}

	public static float length(float x, float y) {
		return (float) Math.sqrt(x * x + y * y);
	}

	public static float distance(Unit a, Unit b) {
		return length(a.body.transform.position.x - b.body.transform.position.x,
				a.body.transform.position.y - b.body.transform.position.y);
	}

	public final World world() {
		return physics;
	}

	/**
	 * Builds the level. Slot 1 is the slingshot unit.
	 */
	public final void load(LevelData level) {
		units = new UnitGroup(this, level);
		Unit.group = units;
		slingshot = new Slingshot(this, units.units[1]);
		camera = new ZoomScroller(this, level);
		camera.restoreZoom();
	}

	/**
	 * The camera waits for this before it turns: nothing moving and no aim in progress.
	 */
	public final boolean isReady() {
		return units.allIdle() && !slingshot.dragging;
	}

	public final void update() {
		int loaded = slingshot.targetIndex;
		slingshot.update();
		physics.step(0.033f, 8, 3);
		units.stepUnits();
		units.updateUnits();
		camera.update();
		// A bird just left the band: the previous shot's trail goes.
		if (loaded >= 0 && slingshot.targetIndex < 0) {
			particles.removeExpired();
		}
		particles.prune();
		// Level cleared: each unused bird scores its bonus in turn, then the result may show.
		if (levelWon && !bonusDone) {
			countingBonus = true;
			bonusTimer -= 33f;
			if (bonusTimer <= 0f) {
				if (units.scoreBirdBonus()) {
					bonusTimer = 750f;
				} else if (shownScore == score) {
					bonusDone = true;
				}
			}
		}
		shownScore += (score - shownScore + 3) / 4;
	}

	/**
	 * Pointer press in screen pixels: grab the bird, else use the flying bird's ability, else
	 * drag the camera.
	 */
	public final void press(float x, float y) {
		if (slingshot.startDrag(camera.toWorldX(x), camera.toWorldY(y)) && slingshot.dragging) {
			return;
		}
		Unit bird = units.launchedIndex >= 0 ? units.units[units.launchedIndex] : null;
		if (bird != null && units.abilityState == 0 && (!bird.isSettled(5f) || bird.isBlackBird())) {
			units.abilityState = 1;
			return;
		}
		camera.beginDrag(x);
	}

	/**
	 * Pointer release (event 65).
	 */
	public final void releasePointer(int x, int y) {
		if (!slingshot.release(camera.toWorldX(x), camera.toWorldY(y))) {
			camera.endDrag(x);
		}
	}

	/**
	 * Pointer move (event 67).
	 */
	public final void movePointer(int x, int y) {
		if (!slingshot.dragTo(camera.toWorldX(x), camera.toWorldY(y))) {
			camera.moveDrag(x);
		}
	}

	public final void zoom(int step) {
		camera.adjustZoom(step);
	}

	public final void render() {
		Canvas.save();
		Canvas.translate(Game.width * 0.5f, Game.height * 0.5f);
		Canvas.scale(8f * camera.scale);
		Canvas.translate(-camera.targetX, -camera.targetY);
		Canvas.save();
		Canvas.scale(0.125f);
		Backdrop.drawHills();
		Backdrop.drawGround();
		Canvas.restore();
		Canvas.setColor(-1);
		slingshot.drawBack();
		// Slot 0 is the ground, drawn by Backdrop, and slot 1 the slingshot, drawn by Slingshot.
		for (int i = 2; i < units.unitCount; i++) {
			Unit unit = units.units[i];
			if (unit == null || unit.type.typeId == 73) {
				continue;
			}
			int index = unit.getImageId();
			Shape shape = unit.getShape();
			Canvas.save();
			Canvas.setColor(-1);
			Canvas.translate(unit.body.transform.position.x, unit.body.transform.position.y);
			Canvas.rotate(unit.body.sweep.angle);
			if (index == 0) {
				// Terrain and breakable static blocks are boxes filled in the ground colour.
				Vec2[] v = shape.vertices;
				Canvas.setColor(Backdrop.TILE_IDS[2][Backdrop.getMode()]);
				Canvas.beginStrip();
				Canvas.vertex(v[0].x, v[0].y);
				Canvas.vertex(v[1].x, v[1].y);
				Canvas.vertex(v[3].x, v[3].y);
				Canvas.vertex(v[2].x, v[2].y);
				Canvas.flush();
			} else {
				// spriteOffsetX and spriteOffsetY hold the sprite centre's offset from the body, in pixels.
				Canvas.scale(0.125f);
				Canvas.drawImage(index, -shape.spriteOffsetX - Renderer.imageWidth(index) / 2, -shape.spriteOffsetY - Renderer.imageHeight(index) / 2);
			}
			Canvas.restore();
		}
		Canvas.setColor(-1);
		slingshot.drawFront();
		particles.updateBack();
		particles.updateFront();
		Canvas.restore();
	}

	public final void release() {
		if (units != null) {
			camera.saveZoom();
			units.clearUnits();
			units = null;
		}
	}
}
