/*
 * Drives a 2D battle camera that moves between a slingshot framing (progress 0) and a castle
 * framing (progress 10000) and converts screen points to world coordinates. update is meant to run
 * once per 33 ms frame. Each frame it counts down any pause, rebuilds both framings from the user
 * zoom level, moves progress according to the mode, and eases the camera toward the blended goal;
 * in bird-tracking mode it also fits the view around the launched unit. Touch input arrives as
 * beginDrag, moveDrag and endDrag, with the actual movement applied inside update. Every mode
 * change first copies the camera output into posX/posY/posZ/prevZ so the new motion starts where
 * the view is; each change that heads toward 0 caps the slingshot timer.
 */
package unnamed;

/**
 * Camera that blends between a min framing (progress 0) and a max framing (progress 10000). Modes:
 * 0 idle, 1 raises progress, 2 lowers it, 3 follows a drag, 4 tracks the launched bird.
 */
public final class ZoomScroller
{



/**
 * Framing points from the level: the castle values define the view at progress 10000 and the
 * slingshot values the view at 0.
 */
public float                     castleX;
private float                    castleY;
private float                    castleZoom;
private float                    slingshotX;
private float                    slingshotY;
private float                    slingshotZoom;
/**
 * castleX minus slingshotX. Zero skips the blend step in update and the bird-speed term; applyDrag
 * moves nothing unless it is positive.
 */
private float                    range;



/**
 * Camera output for the current frame, written by update and read by the coordinate conversions.
 */
public float                     targetX;
public float                     targetY;
public float                     scale;



/**
 * Nominally 0 to 10000, but a drag can push it past either end before it springs back.
 */
public float                     progress;
private Battle                   owner;



public int                       mode;
/**
 * startPos is where beginDrag began, touchPos is the latest reported position, lastPos is the
 * position already applied by applyDrag, and dragTime counts milliseconds of drag.
 */
private float                    startPos;
private float                    touchPos;
private float                    lastPos;
private int                      dragTime;

/**
 * Fling and tap thresholds, in milliseconds and pixels.
 */
private static float             maxFlingTime                       = 1000;
private static float             minFlingDist                       = 10;
private static float             flingDistPerTime                   = 25;
private static float             maxTapTime                         = 300;

/**
 * Screen size in world units, at 8 pixels per unit.
 */
private static float             screenWidthUnits                   = Game.width / 8f;
private static float             screenHeightUnits                  = Game.height / 8f;

public static float              minUnitY                           = 0 - 5f * screenHeightUnits;

private static int               maxLoadDelay                       = 100;



public float                     maxDistance                        = 2000;

/**
 * Positive values count down in update; zero or -1 means no countdown is running.
 */
public int                       pauseTime                          = 1000;
private float                    minZoom;

private float                    minBound;
private float                    maxBound;
private float                    minLimitY;
public float                     minX;
public float                     maxX;
/**
 * Both stay in 0..1. adjustZoom moves the target by 0.1 per call, and update moves the current
 * value toward it by 0.066 per frame.
 */
private float                    zoomCurrent;
private float                    zoomTarget;
/**
 * Static, so it is shared by every instance; -1 means nothing is saved.
 */
private static float             savedZoom                          = -1;

public  boolean 				 active;

private float                    maxTargetX;
private float                    maxTargetY;
private float                    maxTargetZ;
private float                    minTargetX;
private float                    minTargetY;
private float                    baseTargetZ;
/**
 * Eased camera state, kept apart from the output so mode 4 can blend the two; prevZ carries the
 * zoom eased in mode 4.
 */
private float                    posX;
private float                    posY;
private float                    posZ;
private float                    prevZ;
private float                    velocity;
/**
 * When true, update eases by 0.1155 per frame; when false it snaps to the goal.
 */
private boolean                  outOfRange;



public ZoomScroller(Battle parent, LevelData level) {
	progress = -1;
	owner = parent;
	castleX = level.castleX;
	castleY = level.castleY;
	castleZoom = level.castleZoom;
	slingshotX = level.slingshotX;
	slingshotY = level.slingshotY;
	slingshotZoom = level.slingshotZoom;
	minBound = level.viewMinX;
	maxBound = level.viewMaxX;
	minX = level.worldMinX;
	maxX = level.worldMaxX;
	minZoom = level.minZoom;
	zoomTarget = 1;
	zoomCurrent = 1;
	// Lowest world y the view bottom may reach in mode 4.
	minLimitY = 0 - Game.height / 8f / minZoom;
	range = castleX - slingshotX;
	progress = 10000.0f;
	targetX = castleX;
	targetY = castleY;
	scale = castleZoom;
	posX = targetX;
	posY = targetY;
	posZ = scale;
	prevZ = scale;
	outOfRange = true;
	velocity = 20.0f;
	mode = 1;
}



public final void update() {
	if (pauseTime > 0)
	{
		// Each call counts as a 33 ms tick; pauseTime is in milliseconds.
		pauseTime -= 33;
		if (pauseTime <= 0)
		{
			// If the battle is not ready, the pause is re-armed for 500 ms and checked again
			// later.
			if(owner.isReady())
			{
			pauseTime = -1;
			// Reverses a running move; when idle, it heads for the far end, so from the castle
			// side (progress at least 5000) it goes to the slingshot.
			if (mode == 1) {
				posX = targetX;
				posY = targetY;
				posZ = scale;
				prevZ = scale;
				mode = 2;
				// Starting toward 0 caps the timer limit at maxLoadDelay while the timer value is
				// negative.
				if (owner.slingshot.targetIndex < 0 && owner.slingshot.timer > maxLoadDelay) {
					owner.slingshot.timer = maxLoadDelay;
				}
			} else if (mode == 2) {
				posX = targetX;
				posY = targetY;
				posZ = scale;
				prevZ = scale;
				mode = 1;
			} else if (progress >= 5000.0f)
			{
				posX = targetX;
				posY = targetY;
				posZ = scale;
				prevZ = scale;
				mode = 2;
				if (owner.slingshot.targetIndex < 0 && owner.slingshot.timer > maxLoadDelay) {
					owner.slingshot.timer = maxLoadDelay;
				}
			} else if (progress <= 5000.0f)
			{
				posX = targetX;
				posY = targetY;
				posZ = scale;
				prevZ = scale;
				mode = 1;
			}
			if (owner.slingshot.targetIndex < 0 && owner.slingshot.timer > maxLoadDelay) {
				owner.slingshot.timer = maxLoadDelay;
			}
			}
			else
			{
				this.pauseTime=500;
			}
		}

	}
	// Zoom of the min framing runs from minZoom at zoomCurrent 0 to slingshotZoom at 1. For example, minZoom
	// 0.5, slingshotZoom 2 and zoomCurrent 0.5 give 1.25. slingshotZoom must differ from minZoom, or the next line
	// divides 0 by 0.
	baseTargetZ = minZoom + (slingshotZoom - minZoom) * zoomCurrent;
	// Ranges 0..1 and is used to slide the min framing's y from castleY toward slingshotY as zoom
	// rises.
	float zoomBlend = (baseTargetZ - minZoom) / (slingshotZoom - minZoom);
	minTargetY = slingshotY * zoomBlend + (castleY * (1.0f - zoomBlend));
	float minLimit = minZoom * 5.0f;
	float scaledH = Game.height * 0.5f / baseTargetZ / 8.0f;
	// The top limit is Game.height/(40*minZoom); height 800 with minZoom 0.5 gives 40.
	float maxLimit = Game.height / minLimit / 8.0f;
	// Shifts the min framing down so its top edge does not pass maxLimit.
	if (minTargetY + scaledH > maxLimit) {
		float shiftY = (maxLimit - (minTargetY + scaledH));
		minTargetY += shiftY;
	}
	minTargetX = slingshotX;
	float scaledW = Game.width * 0.5f / baseTargetZ / 8.0f;
	float leftEdge = minTargetX - scaledW;
	// Shifts the min framing right so its left edge stays inside minBound.
	if (leftEdge < minBound) {
		float shiftX = (minBound - leftEdge);
		minTargetX += shiftX;
	}
	// The max framing zoom runs from minZoom to castleZoom in the same way the min framing runs to
	// slingshotZoom.
	maxTargetZ = minZoom + (castleZoom - minZoom) * zoomCurrent;
	maxTargetY = castleY;
	scaledH = Game.height * 0.5f / maxTargetZ / 8.0f;
	minLimit = minZoom * 5.0f;
	maxLimit = Game.height / minLimit / 8.0f;
	if (maxTargetY + scaledH > maxLimit) {
		float shiftY = (maxLimit - (maxTargetY + scaledH));
		maxTargetY += shiftY;
	}
	maxTargetX = castleX;
	scaledW = Game.width * 0.5f / maxTargetZ / 8.0f;
	float rightEdge = maxTargetX + scaledW;
	// Shifts the max framing left so its right edge stays inside maxBound.
	if (rightEdge > maxBound) {
		float shiftX = (maxBound - rightEdge);
		maxTargetX += shiftX;
	}
	// This runs after both framings are built, so a zoom change reaches the framings one frame
	// later. At 0.066 per frame, a full change from 0 to 1 takes 16 frames.
	if (zoomTarget != zoomCurrent) {
		if (zoomCurrent < zoomTarget) {
			zoomCurrent = Math.min(zoomTarget, zoomCurrent + 0.066f);
		} else if (zoomCurrent > zoomTarget) {
			zoomCurrent = Math.max(zoomTarget, zoomCurrent - 0.066f);
		}
	}
	float tempProgress = progress;
	// With the default velocity of 20, each frame moves progress by 660, so a full sweep takes 16
	// frames.
	if (mode == 1) {
		tempProgress += 33.0f * velocity;
		if (tempProgress >= 10000.0f) {
			tempProgress = 10000.0f;
			posX = targetX;
			posY = targetY;
			posZ = scale;
			prevZ = scale;
			mode = 0;
		}
		progress = tempProgress;
	} else if (mode == 4) {
		outOfRange = true;
	} else if (mode == 2) {
		tempProgress -= 33.0f * velocity;
		if (tempProgress <= 0.0f) {
			tempProgress = 0.0f;
			posX = targetX;
			posY = targetY;
			posZ = scale;
			prevZ = scale;
			mode = 0;
		}
		progress = tempProgress;
	} else if (mode == 3) {
		applyDrag(33);
	}

	tempProgress = progress;
	float viewWidth = Game.width / 8f;
	float viewHeight = Game.height / 8f;
	float leftLimit = minBound;
	float rightLimit = maxBound;
	float easing = 0.1155f;
	// An out-of-range value stops further fling speed and switches to the slow easing.
	if (progress < 0.0f) {
		outOfRange = true;
		velocity = 0.0f;
	}
	if (progress > 10000.0f) {
		outOfRange = true;
		velocity = 0.0f;
	}
	if (!(mode == 4) && !(range == 0.0f)) {
		easing = outOfRange?0.1155f:1.0f;
		// Linear blend between the framings. Each frame, easing 0.1155 closes 11.55% of the
		// remaining gap to the goal.
		float blend = tempProgress / 10000.0f;
		float goalZ = baseTargetZ + (maxTargetZ - baseTargetZ) * blend;
		float goalX = minTargetX + (maxTargetX - minTargetX) * blend;
		float goalY = minTargetY + (maxTargetY - minTargetY) * blend;
		posX -= (posX - goalX) * easing;
		posY -= (posY - goalY) * easing;
		posZ -= (posZ - goalZ) * easing;
		targetX = posX;
		targetY = posY;
		scale = posZ;
	}
	// follow the launched bird, keeping it inside the view
	if (mode == 4) {
		// When the launched unit is gone, the camera returns to mode 1 after a 1000 ms pause.
		if (owner.units.launchedIndex < 0 || owner.units.units[owner.units.launchedIndex] == null) {
			posX = targetX;
			posY = targetY;
			posZ = scale;
			prevZ = scale;
			mode = 1;
			pauseTime = 1000;
			return;
		}
		float targetposX = owner.units.units[owner.units.launchedIndex].body.transform.position.x;
		float targetposY = owner.units.units[owner.units.launchedIndex].body.transform.position.y;
		Body target = owner.units.units[owner.units.launchedIndex].body;
		float v = Battle.length(target.velocity.x, target.velocity.y);
		if (v > 0 && range != 0.0f) {
			// Converts bird speed into progress: 0.033 s times speed times 10, divided by range,
			// times 10000. Speed 20 with range 100 adds 660.
			tempProgress = (float)(tempProgress + 0.033f * v * 10.0 / range * 10000.0);
		}
		if (tempProgress >= 10000.0f) {
			tempProgress = 10000.0f;
			if (owner.units.launchedIndex < 0) {
				posX = targetX;
				posY = targetY;
				posZ = scale;
				prevZ = scale;
				mode = 0;
			}
		}
		progress = tempProgress;
		float interp = tempProgress / 10000.0f;
		float goalZ = baseTargetZ + (maxTargetZ - baseTargetZ) * interp;
		float goalX = minTargetX + (maxTargetX - minTargetX) * interp;
		float goalY = minTargetY + (maxTargetY - minTargetY) * interp;
		posZ -= (posZ - goalZ) * easing;
		posX -= (posX - goalX) * easing;
		posY -= (posY - goalY) * easing;
		// Edges of the eased view in world units at zoom posZ.
		float left = posX - viewWidth * 0.5f / posZ;
		float bottom = posY - viewHeight * 0.5f / posZ;
		float right = posX + viewWidth * 0.5f / posZ;
		float top = posY + viewHeight * 0.5f / posZ;
		// Grows the box to contain a 12.5-unit square centred on the bird.
		float entityL = Math.min(left, targetposX - 12.5f * 0.5f);
		float entityB = Math.min(bottom, targetposY - 12.5f * 0.5f);
		float entityR = Math.max(right, targetposX + 12.5f * 0.5f);
		float entityT = Math.max(top, targetposY + 12.5f * 0.5f);
		left = Math.max(leftLimit, entityL);
		right = Math.min(rightLimit, entityR);
		// Takes the absolute zoom that fits the width and height; the smaller one fits both. The
		// later check keeps it from zooming in past posZ.
		float scaleX = (viewWidth / (right - left)) > 0.0f ? (viewWidth / (right - left)):-(viewWidth / (right - left));
		float scaleY = (viewHeight / (entityT - entityB)) > 0.0f ? (viewHeight / (entityT - entityB)):-(viewHeight / (entityT - entityB));
		float fitZoom = Math.min(scaleX, scaleY);
		if (fitZoom > posZ) {
			fitZoom = posZ;
		}
		float camX = (right + left) * 0.5f;
		float camY = (entityT + entityB) * 0.5f;
		boolean edge = false;
		// If the fitted view crosses a side limit, it is pinned to that limit, and the zoom is
		// then recomputed from the pinned width.
		if (camX + viewWidth * 0.5 / fitZoom > rightLimit) {
			right = rightLimit;
			left = rightLimit - viewWidth / fitZoom;
			edge = true;
			if (left < leftLimit) {
				left = leftLimit;
			}
		}
		if (camX - viewWidth * 0.5 / fitZoom < leftLimit) {
			left = leftLimit;
			right = leftLimit + viewWidth / fitZoom;
			edge = true;
			if (right > rightLimit) {
				right = rightLimit;
			}
		}
		if (edge) {
			camX = (right + left) * 0.5f;
			fitZoom = (viewWidth / (right - left)) > 0.0f ? (viewWidth / (right - left)):-(viewWidth / (right - left));
		}
		// Lifts the view so its bottom stays at or above minLimitY.
		if (camY - viewHeight * 0.5 / fitZoom < minLimitY) {
			camY = minLimitY + viewHeight * 0.5f / fitZoom;
		}
		targetX -= (targetX - camX) * easing;
		prevZ -= (prevZ - fitZoom) * easing;
		scale = prevZ;
		targetY -= (targetY - camY) * easing;
		// Once the bird reaches a side limit, the eased state is synced to the output, so later
		// easing continues from the view on screen.
		if (targetposX >= rightLimit || targetposX <= leftLimit) {
			posZ = scale;
			posX = targetX;
			posY = targetY;
		}
	}
}



/**
 * A negative direction raises the user zoom level toward 1 (level framing zoom); a positive
 * direction lowers it toward 0 (minZoom).
 */
public final void adjustZoom(int direction) {
	if (direction < 0) {
		zoomTarget = Math.min(1.0f, zoomTarget + 0.1f);
	} else if (direction > 0) {
		zoomTarget = Math.max(0.0f, zoomTarget - 0.1f);

	}
}



/**
 * Snapshots the camera and switches modes with no pause. Only mode 2 caps the slingshot timer.
 */
public final void setMode(int newMode) {
	posX = targetX;
	posY = targetY;
	posZ = scale;
	prevZ = scale;
	mode = newMode;

	if (newMode == 2) {
		if (owner.slingshot.targetIndex < 0 && owner.slingshot.timer > maxLoadDelay) {
			owner.slingshot.timer = maxLoadDelay;
		}
	}

}



/**
 * Cancels any pause and enters drag mode. Progress is recomputed from the camera x so the drag
 * continues from the view on screen. For example, min x 0, max x 100 and targetX 25 give 2500.
 * This is skipped when the two framings share an x, which would otherwise divide by zero.
 */
public final void beginDrag(float pos) {
	pauseTime = -1;
	posX = targetX;
	posY = targetY;
	posZ = scale;
	prevZ = scale;
	mode = 3;
	dragTime = 0;
	lastPos = startPos = pos;
	touchPos = pos;

	if (owner.slingshot.targetIndex < 0 && owner.slingshot.timer > maxLoadDelay) {
		owner.slingshot.timer = maxLoadDelay;
	}
	posX = targetX;
	posY = targetY;
	posZ = scale;
	prevZ = scale;
	if (Math.abs(maxTargetX - minTargetX) > 0.001) {
		progress = (targetX - minTargetX) / (maxTargetX - minTargetX) * 10000.0f;
	}
}



/**
 * Applies the movement since the last call. With 80 px of movement, range 100 and scale 1, delta
 * is 80/800*10000 = 1000; dragging right lowers progress.
 */
private void applyDrag(int elapsed) {
	float value = progress;
	dragTime += elapsed;
	float moved = touchPos - lastPos;

	if (range > 0) {
		float delta = moved / (range * 8 * scale) * 10000.0f;

		value -= delta;
		outOfRange = false;
		if (value < 0) {
			// Overshoot keeps 70% each frame, so -100 becomes -70 and 10100 becomes 10070,
			// springing back toward the range.
			value = (float) (value - value * 0.3);
			outOfRange = true;
		}
		if (value > 10000.0f) {
			value += (10000.0f - value) * 0.3f;
			outOfRange = true;
		}
		progress = value;
	}
	// Marks this movement as consumed so the next frame only sees new movement.
	lastPos = touchPos;
}



/**
 * Only records the position; update applies it on the next frame through applyDrag.
 */
public final void moveDrag(float pos) {
	if (mode != 3) {
		return;
	}
	touchPos = pos;
}



/**
 * Ends a drag in one of three ways: a fling, a tap, or a slow release that settles to the nearer
 * end.
 */
public final void endDrag(float pos) {
	if (mode != 3)return;
	posX = targetX;
	posY = targetY;
	posZ = scale;
	prevZ = scale;
	mode = 0;
	touchPos = pos;
	float delta = (touchPos - startPos) > 0 ? (touchPos - startPos):-(touchPos - startPos);

	// A fling must last under 1000 ms, cover at least 10 px, and move at least 25 px per second of
	// drag.
	if (dragTime < maxFlingTime && delta >= minFlingDist && delta >= ((flingDistPerTime * dragTime) / 1000.0f)) {
		// Example: 200 px over 200 ms at scale 1 gives velocity 10, which is 330 progress per
		// tick.
		// A flick inside one tick counts as one tick (33 ms).
		velocity = delta / scale / Math.max(dragTime, 33) * 10.0f;
		// A leftward flick moves toward the castle end, and a rightward flick toward the slingshot
		// end.
		if (touchPos < startPos) {
			posX = targetX;
			posY = targetY;
			posZ = scale;
			prevZ = scale;
			mode = 1;
		}
		else {
			posX = targetX;
			posY = targetY;
			posZ = scale;
			prevZ = scale;
			mode = 2;
			if (owner.slingshot.targetIndex < 0 && owner.slingshot.timer > maxLoadDelay) {
				owner.slingshot.timer = maxLoadDelay;
			}
		}
		outOfRange = false;
		if (progress < 0) {
			outOfRange = true;
		}
		if (progress > 10000.0f) {
			outOfRange = true;
		}
	} else
	{
		if (dragTime < maxTapTime)
		{
			if (mode == 1)
			{
				posX = targetX;
				posY = targetY;
				posZ = scale;
				prevZ = scale;
				mode = 2;
				if (owner.slingshot.targetIndex < 0 && owner.slingshot.timer > maxLoadDelay) {
					owner.slingshot.timer = maxLoadDelay;
				}
			} else if (mode == 2)
			{
				posX = targetX;
				posY = targetY;
				posZ = scale;
				prevZ = scale;
				mode = 1;
			}
			else if (progress >= 5000.0f)
			{
				posX = targetX;
				posY = targetY;
				posZ = scale;
				prevZ = scale;
				mode = 2;
				if (owner.slingshot.targetIndex < 0 && owner.slingshot.timer > maxLoadDelay) {
					owner.slingshot.timer = maxLoadDelay;
				}
			} else if (progress <= 5000.0f)
			{
				posX = targetX;
				posY = targetY;
				posZ = scale;
				prevZ = scale;
				mode = 1;
			}
		// Velocity 500 gives 16500 per frame, so a tap reaches the chosen end in one frame.
		velocity = 500.0f;
		outOfRange = true;
		return;
		}
		// Applies movement not yet consumed, then settles to whichever end is nearer.
		applyDrag(0);
		// Zero leaves the countdown stopped, since update only counts down while pauseTime is
		// positive.
		pauseTime = 0;
		if (this.progress < 5000) {
			posX = targetX;
			posY = targetY;
			posZ = scale;
			prevZ = scale;
			mode = 2;
			if (owner.slingshot.targetIndex < 0 && owner.slingshot.timer > maxLoadDelay) {
				owner.slingshot.timer = maxLoadDelay;
			}
		} else {
			posX = targetX;
			posY = targetY;
			posZ = scale;
			prevZ = scale;
			mode = 1;
		}
		velocity = 20.0f;
		outOfRange = true;
	}
}



/**
 * Resets the user zoom level to 1 and restores the default sweep speed; mode and progress are left
 * as they are.
 */
public final void reset() {
	zoomTarget = 1.0f;
	velocity = 20.0f;
}



/**
 * Equals targetX + (sx - width/2) / scale / 8. With width 800, sx 600 and scale 2, the result is
 * targetX + 6.25.
 */
public final float toWorldX(float sx) {
	float offset = Game.width / 2 + (sx - Game.width / 2) * (1.0f / scale);
	offset = offset - (Game.width / 2);
	offset /= 8;
	float worldX = targetX + offset;
	return worldX;
}



/**
 * Uses the same mapping as toWorldX on the vertical axis, with no flip of direction.
 */
public final float toWorldY(float sy) {
	float offset = Game.height / 2 + (sy - Game.height / 2) * (1.0f / scale);
	offset = offset - (Game.height / 2);
	offset /= 8;
	return targetY + offset;
}



/**
 * Gives pixels from the view centre at scale 1; the current scale is not applied.
 */
public final float toScreenOffsetY(float worldY) {
	return (worldY - targetY) * 8;
}



public final void saveZoom() {
	savedZoom = zoomTarget;
}



/**
 * A saved value is applied once and then cleared.
 */
public final void restoreZoom() {
	if (savedZoom >= 0)
	{
		zoomTarget = savedZoom;
		savedZoom = -1;
	}
}

}
