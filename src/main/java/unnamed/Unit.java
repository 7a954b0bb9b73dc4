package unnamed;

public final class Unit {

	/**
	 * Entries are picked by typeId in the constructor. Entry 0 is reached only by typeId 55,
	 * because 56 to 59 are matched before the 55 to 59 range.
	 */
	private static final SoundSet[] SOUND_SETS = new SoundSet[] {
		new SoundSet(RangeUtil.range(5, 7), RangeUtil.range(8, 9), RangeUtil.range(18, 19), RangeUtil.range(7, 8)), 		
		new SoundSet(RangeUtil.range(5, 7), RangeUtil.range(8, 9), RangeUtil.range(20, 21), RangeUtil.range(7, 8)), 		
		new SoundSet(RangeUtil.range(5, 7), RangeUtil.range(8, 9), RangeUtil.range(22, 23), RangeUtil.range(7, 8)), 		
		new SoundSet(RangeUtil.range(5, 7), RangeUtil.range(8, 9), RangeUtil.range(24, 25), RangeUtil.range(7, 8)),
		new SoundSet(RangeUtil.range(5, 7), RangeUtil.range(8, 9), RangeUtil.range(26, 27), RangeUtil.range(7, 8)), 		
		new SoundSet(RangeUtil.range(9, 10), RangeUtil.range(11, 12), null, RangeUtil.range(10, 11)), 					
		new SoundSet(RangeUtil.range(12, 13), RangeUtil.range(13, 14), null, null), 									
		new SoundSet(RangeUtil.range(14, 15), RangeUtil.range(15, 16), null, null), 									
		new SoundSet(RangeUtil.range(16, 17), RangeUtil.range(17, 18), null, null)		
	};
	
	public int fuseTime;
	public boolean waiting, collided, activated, bonusCounted, onBand;
	private SoundSet soundSet;
	public float hp;
	public UnitType type;
	public int expressionTime, fuseElapsed, blinkTime;
	public Vec2 pendingVelocity;
	private float damageThreshold;
	public Body body;	
	private int settledTime;
	public float targetVelocityX, targetVelocityY;
	private int fixedImageId;

	public final Material getMaterial() {
		return this.type.material;
	}
		
	public final Shape getShape() {
		return this.type.shape;
	}
	
	public final boolean isBlock() {
		return this.type.typeId >= 13 && this.type.typeId <= 48;
	}

	public final boolean isPig() {
		return this.type.typeId >= 49 && this.type.typeId <= 54;
	}
	
	public final boolean isBird() {
		return this.type.typeId >= 55 && this.type.typeId <= 59;
	}
	
	public final boolean isSlingshot() {
		return this.type.typeId == 1;
	}	

	public final boolean isGround() {
		return this.type.typeId >= 0 && this.type.typeId <= 0;
	}	
	
	/**
	 * Sprite index. A fixedImageId of -1 means the index depends on hp or state, so it is
	 * recomputed on every call.
	 */
	public final int getImageId() {
		
		if (this.fixedImageId >= 0) {
			
			return this.fixedImageId;
			
		} 
		else if (this.type.typeId >= 13 && this.type.typeId <= 48) {
			//Block
			int damaged = (int)Math.ceil((this.type.maxHp - this.hp) / this.type.maxHp);
			// Each block type takes two adjacent slots: undamaged, then damaged. For example, maxHp
			// 10 and hp 4 give ceil(0.6) = 1, so typeId 13 maps to 93.
			return 92 + ((this.type.typeId - 13) << 1) + damaged;
			
		} 
		else if (this.type.typeId >= 49 && this.type.typeId <= 54) {
			//Pig
			int damaged = (int)Math.ceil((this.type.maxHp - this.hp) / this.type.maxHp);
			// The blinking look only shows while the pig is undamaged.
			boolean blinking = this.blinkTime > 0 && damaged <= 0;
			int baseIndex = 45 + (blinking ? 12 : 0);
			int order = 0;
			
			// The switch fixes the sprite order 51, 50, 49, 52, 54, 53, which is not typeId order.
			switch (this.type.typeId) {
				case 49:
					order = 2;
					break;
				case 50:
					order = 1;
					break;
				case 51:
					order = 0;
					break;
				case 52:
					order = 3;
					break;
				case 53:
					order = 5;
					break;
				case 54:
					order = 4;
					break;
				}
			
			// Pigs not blinking use stride 2 from 45 (45 to 56). Blinking ones use stride 1 from 57
			// (57 to 62). For example, a damaged typeId 52 gives 45 + 3*2 + 1 = 52.
			return baseIndex + order * (blinking ? 1 : 2) + damaged;
			
		} 
		else if (this.type.typeId >= 55 && this.type.typeId <= 59) {
			//Bird
			return Unit.indexForType(this.type.typeId, this);	
			
		} 
		else if (this.type.typeId == 1) {			
			
			return 43;
			
		} 
		else if (this.type.typeId == 60) {			
			
			return 76;
			
		}
				
		return 41;
	}
	
	/**
	 * This is static so it can run with a null self; blinking and activated are then false.
	 */
	public static final int indexForType(int type, Unit self) {
		
		boolean blinking = self != null && self.blinkTime > 0;
		boolean activated = self != null && self.activated;
		
		switch (type) {
			case 55:
				return blinking ? 288 : 287;
			case 56:
				return blinking ? 286 : 285;
			case 57:
				if (activated) {
					// 293 is shared with the blinking look before activation.
					return self.collided ? 293 : 294;
				} else {
					return blinking ? 293 : 292;
				}
			case 58:
				return activated ? 291 : (blinking ? 290 : 289);
			case 59:					
				if (activated && self != null) {
					// Sprite alternates with the parity of fuseElapsed*10/fuseTime. For example,
					// 3/20 gives 1.5, truncated to 1, which is odd, so 283. The division is in
					// float, so a fuseTime of zero does not throw.
					int flash = (int) ((float) self.fuseElapsed / self.fuseTime * 10.0f);
					return flash % 2 == 0 ? 284 : 283;
				} else {
					return blinking ? 282 : 281;
				}
			default:
				return 41;										
		}
		
	}
	
	public final boolean isWhiteBird() {
		return this.type.typeId == 58;
	}
	
	public final boolean isFullHealth() {
		return this.hp == this.type.maxHp;
	}

	public final boolean isAlive() {
		return this.hp > 0;
	}
	
	public final boolean isEgg() {
		return this.type.typeId == 60;
	}
	
	public final boolean isBlueBird() {
		return this.type.typeId == 56;
	}
	
	public final boolean isBlackBird() {
		return this.type.typeId == 59;
	}
	
	public final boolean isFullHealthBird() {
		return this.isBird() && (this.hp == this.type.maxHp || this.type.typeId == 59);
	}
	
	public final float getSizeFactor() {
		// Body type 0 uses the shape area in place of inertia over mass.
		return (this.body.type == 0 ? this.type.shape.getArea() : (this.body.inertia / this.body.mass)) * this.type.shape.getDensityFactor();
	}
	
	public final boolean isSettled(float factor) {
		// the angular limit is about two degrees scaled by factor
		return this.body.type == 0 || this.waiting ? true : ((this.body.flags & 2) != 2 ? 
					true : ((Math.abs(this.body.velocity.x) < Settings.linearSlop * factor && Math.abs(this.body.velocity.y) < Settings.linearSlop * factor && Math.abs(this.body.angularVelocity) < 0.03490659f * factor)));
	}
		
	public final boolean isOutOfBounds() {
		
		if (this.body.type == 0) {			
			return false;
		}
		
		// The y range runs from ZoomScroller.minUnitY to 10; x uses the game bounds.
		if (this.body.transform.position.x < Unit.group.game.camera.minX || this.body.transform.position.x > Unit.group.game.camera.maxX ||
				this.body.transform.position.y < ZoomScroller.minUnitY || this.body.transform.position.y > 10.0f) {
			return true;
		}
		
		return false;
	}
		
	public final void applyPush(float magnitude) {
		float velX = this.body.velocity.x;
		float velY = this.body.velocity.y;

		// The impulse is the current velocity stretched to length speed + magnitude. For example,
		// v = (3,4) with magnitude 5 gives factor 2, which is (6,8).
		// A body at rest has no direction to push along and stays at rest.
		float speed = Battle.length(velX, velY);
		float factor = speed > 0 ? 1 + magnitude / speed : 1;
		Body body = this.body;
		Vec2 velocity = new Vec2(velX * factor, velY * factor);
		
		if (body.type == 0) {
			return;
		}
		
		// Bit 2 is set so that isSettled does not treat the pushed body as settled.
		if (Vec2.dot(velocity, velocity) > 0.0f) {
			if ((body.flags & 2) == 0) {
			    body.flags |= 2;
			    body.idleTime = 0.0f;
			}
		}
		
		body.velocity.set(velocity);
	}
	
	public final boolean showsScore() {
		return (this.type.typeId >= 60 && this.type.typeId <= 93) || (this.type.typeId >= 13 && this.type.typeId <= 48);
	}
	
	public final boolean isTerrain() {
		return this.type.typeId >= 2 && this.type.typeId <= 7;
	}	
	
	public final boolean isSpent() {
		
		// The constructor sets waiting for every bird, so this returns false until waiting is
		// cleared.
		if (!this.isBird()) {
			return false;
		}
		
		if (this.onBand || this.waiting) {
			return false; 
		}
		
		//Count if we're "still"
		if (this.isSettled(5.0f)) {
			// Each settled call adds 33 ticks, so isSpent needs 61 consecutive settled calls (33*61
			// = 2013 > 2000). One unsettled call resets the count.
			this.settledTime += 33;
		} else {
			this.settledTime = 0;
			return false;
		}
		
		return this.fuseTime > 0 ? false : this.settledTime > 2 * 1000;		
	}
	
	public final boolean isTnt() {
		return this.type.typeId == 86;
	}

	public final boolean isYellowBird() {
		return this.type.typeId == 57;
	}

	public final float applyDamage(float baseDamage, boolean giveCredit, boolean showScore) {

		// Birds and typeId 60 always take at least 2.
		if (this.isBird() || this.type.typeId == 60) {
			baseDamage = Math.max(baseDamage, 2.0f);
		}
		
		// Rounds half up. For example, 2.5 becomes 3.
		int damage = (int)Math.floor(baseDamage + 0.5f);
		
		if (baseDamage >= this.damageThreshold) {
			damage = IntMath.max(1, damage);
		}
	
		// A negative damageThreshold makes the unit immune. The rounding above has no side effects, so
		// its order does not matter.
		if (this.damageThreshold < 0) {
			return this.hp;
		}
		
		if (this.waiting) {
			return this.hp;
		}
		
		// Hits below the threshold change no hp. Above half the threshold they still play a hit
		// sound.
		if (damage < this.damageThreshold) {
			if (baseDamage > this.damageThreshold / 2.0f) {
				SoundSet hitSoundsAlt = this.soundSet;
				if (hitSoundsAlt != null && hitSoundsAlt.sounds[0] != null && hitSoundsAlt.sounds[0].length > 0) {					
					int index = SoundPicker.randomIndex(hitSoundsAlt.sounds[0].length);
					Sounds.play(hitSoundsAlt.sounds[0][index]);
				}
			}
			
			return this.hp;
		}		
		
		// Damage beyond damageThreshold, truncated and capped at hp. For example, damage 7, damageThreshold
		// 2.5 and hp 10 remove 4.
		int hpLost = (int)Math.min((int)(damage - this.damageThreshold), this.hp);
		
		this.hp -= hpLost;
		
		if (this.isBird()) {									
			// Damage never destroys a bird; its hp stays at least 1.
			this.hp = Math.max(1.0f, this.hp);
			
			// The first qualifying hit arms a black bird with a 2000 fuseTime.
			if (this.isBlackBird() && this.fuseTime <= 0 && !this.activated) {
				this.fuseTime = 1000 * 2;
				this.fuseElapsed = 0;
				this.activated = true;
			}
			
			
			Unit.group.game.particles.spawn(this.type.material.debrisParticle,
								this.body.transform.position.x,
								this.body.transform.position.y,
								this.getSizeFactor(),
								Math.min(2.0f, 0.5f + baseDamage / 20.0f)
			);
			
		} else {
		    
			this.hp = Math.max(0.0f, this.hp);			
									
			if (giveCredit) {
				// Ten points per hp removed. Zero is still added when nothing was removed.
				int scoreToAdd = 10 * hpLost;
				Unit.group.game.screen.addScore(scoreToAdd);
				if (showScore && scoreToAdd > 0) {
					Unit.group.game.particles.spawnText(scoreToAdd + "", this.body.transform.position.x, (this.body.transform.position.y - 1));
				}
			}
		}
		
		// A surviving unit plays from list 0 and a destroyed one from list 1.
		if (this.hp > 0) {
			if (baseDamage > this.type.maxHp * 0.15f) {

				SoundSet hitSoundsAlt = this.soundSet;
				if (hitSoundsAlt != null && hitSoundsAlt.sounds[0] != null && hitSoundsAlt.sounds[0].length > 0) {

					int index = SoundPicker.randomIndex(hitSoundsAlt.sounds[0].length);
					Sounds.play(hitSoundsAlt.sounds[0][index]);
				}

			} else {

				SoundSet hitSounds = this.soundSet;
				if (hitSounds != null && hitSounds.sounds[0] != null && hitSounds.sounds[0].length > 0) {

					int index = SoundPicker.randomIndex(hitSounds.sounds[0].length);
					Sounds.play(hitSounds.sounds[0][index]);
				}

			}
		} else {
			
			SoundSet explosionSounds = this.soundSet;
			if (explosionSounds != null && explosionSounds.sounds[1] != null && explosionSounds.sounds[1].length > 0) {
				
				int index = SoundPicker.randomIndex(explosionSounds.sounds[1].length);
				Sounds.play(explosionSounds.sounds[1][index]);
			}
			
		}
	
		return this.hp;
	}
			
	/**
	 * attackModifiers is read as flat pairs of (material type, multiplier) and needs an even length. The
	 * first match wins; no array or no match gives 1.
	 */
	public final float getAttackModifier(Material pp) {
		Material material = this.type.material;
		int type = pp.type;
		
		if (material.attackModifiers == null) {
			return 1.0f;
		}
		
		for (int i = 0; i < material.attackModifiers.length; i += 2) {
			if (material.attackModifiers[i] == type) {
				return material.attackModifiers[i + 1];
			}
		}
		
		return 1.0f;
	}
	
	/**
	 * defenseModifiers uses the same pair layout as attackModifiers in getAttackModifier.
	 */
	public final float getDefenseModifier(Material pp) {
		Material material = this.type.material;
		int type = pp.type;
		
		if (material.defenseModifiers == null) {
			return 1.0f;
		}
		
		for (int i = 0; i < material.defenseModifiers.length; i += 2) {
			if (material.defenseModifiers[i] == type) {
				return material.defenseModifiers[i + 1];
			}
		}
		
		return 1.0f;
	}	
	
	public final void playSound(short list) {
		
		if (this.soundSet == null) {
			return;
		}
		
		SoundSet s = this.soundSet;
		
		// Lists outside 0 to 3, and null or empty lists, are silently ignored.
		if (list >= 0 && list < 4) {
			if (s.sounds[list] != null && s.sounds[list].length > 0) {
				int index = SoundPicker.randomIndex(s.sounds[list].length);
				Sounds.play(s.sounds[list][index]);
			}
		}
		
	}
	
	public Unit(World world, short typeId, float x, float y, float angle) {
		BodyDef bodyDef;
		FixtureDef fixtureDef;
		Body worldBody;

		// The type is read unsigned and must be at most 94; otherwise this.type is null and the
		// next line throws NullPointerException.
		this.type = typeId == (short)64512 || (typeId & 65535) > 94 ? null : UnitRegistry.types[typeId & 65535];											
		
		bodyDef = new BodyDef();
		bodyDef.type = this.type.material.bodyType;
		bodyDef.active = true;
		bodyDef.allowSleep = true;
		bodyDef.awake = true;
		bodyDef.inertiaScale = 1.0f;
		bodyDef.bullet = false;
		
		// Birds get twice the inertia scale, the bullet flag and a fixed rotation; the slingshot (typeId 1)
		// only a fixed rotation.
		if (this.type.typeId >= 55 && this.type.typeId <= 59) {
			bodyDef.inertiaScale = 2.0f;
			bodyDef.bullet = true;
			bodyDef.fixedRotation = true;
		} else if (this.type.typeId == 1) {
			bodyDef.fixedRotation = true;
		}
		
		fixtureDef = new FixtureDef();
		fixtureDef.shape = this.type.createShapeDef();
		fixtureDef.density = this.type.material.density;
		
		if (this.type.typeId >= 55 && this.type.typeId <= 59) {
			fixtureDef.friction = 10.0f;
			fixtureDef.restitution = 0.0f;
		} else {
			fixtureDef.friction = this.type.material.friction;
			fixtureDef.restitution = this.type.material.restitution;
		}		
		
		bodyDef.position.x = x;
		bodyDef.position.y = y;
		bodyDef.angle = angle;
		
		// Flag bit 2 on the world means no body is created.
		worldBody = (world.flags & 2) == 2 ? null : new Body(bodyDef, world);
		
		if (worldBody != null) {
			
			// The new body becomes the head of the world list. prev points to the older body, and
			// the old head's next points back to it.
			worldBody.next = null;
			worldBody.prev = world.bodies;
			if (world.bodies != null) {
				world.bodies.next = worldBody;
			}
			
			world.bodies = worldBody;
			world.bodyCount += 1;
		}
		
		this.body = worldBody;
		this.body.attach(fixtureDef);
		this.body.userData = this;
		
		this.waiting = (this.type.typeId >= 55 && this.type.typeId <= 59);
		
		this.onBand = false;
		this.activated = false;
		this.bonusCounted = false;
		
		// an unset maxHp is derived from the body and cached on the type
		this.type.maxHp = this.hp = this.type.maxHp <= 0.0f ? ((this.body.type == 0 ? 
				this.type.shape.getArea() : (this.body.inertia / this.body.mass)) * this.type.shape.getDensityFactor() * this.type.material.strength) : this.type.maxHp;
		// hp is stored as a whole number, at least 1. For example, 3.4 becomes 3 and 0.2 becomes
		// 1.
		this.hp = (int)Math.max(1.0f, (float)Math.floor(this.hp + 0.5f));
		
		this.damageThreshold = this.type.material.damageThreshold;
		// -99999 marks that no target velocity is set.
		this.targetVelocityX = -99999;
		this.targetVelocityY = -99999;
		this.fuseElapsed = 0;
		this.fuseTime = 0;
		this.settledTime = 0;

		if (this.type.typeId == 58) {
			this.soundSet = Unit.SOUND_SETS[3];
		} else if (this.type.typeId == 59) {
			this.soundSet = Unit.SOUND_SETS[4];
		} else if (this.type.typeId == 57) {
			this.soundSet = Unit.SOUND_SETS[2];
		} else if (this.type.typeId == 56) {
			this.soundSet = Unit.SOUND_SETS[1];
		} else if (this.type.typeId >= 55 && this.type.typeId <=59) {
			this.soundSet = Unit.SOUND_SETS[0];
		} else if (this.type.typeId >= 49 && this.type.typeId <= 54) {
			this.soundSet = Unit.SOUND_SETS[5];
		} else if (this.type.typeId >= 13 && this.type.typeId <= 24) {
			this.soundSet = Unit.SOUND_SETS[6];
		} else if (this.type.typeId >= 25 && this.type.typeId <= 36) {
			this.soundSet = Unit.SOUND_SETS[8];
		}

		// This runs after the chain, giving 37 to 48 their own set. Other types outside the chain
		// keep a null soundSet.
		if (this.type.typeId >= 37 && this.type.typeId <= 48) {
			this.soundSet = Unit.SOUND_SETS[7];
		}
		
		// Terrain types keep index 0 and skip the switch.
		if (this.type.typeId >= 2 && this.type.typeId <= 7) {
			this.fixedImageId = 0;
			
			return;
		}
		
		switch (this.type.typeId) {
		case 60:
			this.fixedImageId = 76;
			break;
		case 85:
			this.fixedImageId = 82;
			break;
		case 69:
			this.fixedImageId = 65;
			break;
		case 68:
			this.fixedImageId = 64;
			break;
		case 61:
			this.fixedImageId = 73;
			break;
		case 62:
			this.fixedImageId = 74;
			break;
		case 77:
			this.fixedImageId = 81;
			break;
		case 66:
			this.fixedImageId = 77;
			break;
			
		case 63:
			this.fixedImageId = 78;
			break;
		case 64:
			this.fixedImageId = 79;
			break;
		case 67:
			this.fixedImageId = 66;
			break;
		case 65:
			this.fixedImageId = 75;
			break;
		case 76:
			this.fixedImageId = 80;
			break;
		case 0:
			this.fixedImageId = 41;
			break;
		case 74:
			this.fixedImageId = 89;
			break;
		case 75:
			this.fixedImageId = 90;
			break;
		case 83:
			this.fixedImageId = 88;
			break;
		case 12:
			this.fixedImageId = 69;
			break;
		case 11:
			this.fixedImageId = 68;
			break;
		case 10:
			this.fixedImageId = 67;
			break;
		case 82:
			this.fixedImageId = 87;
			break;
		case 81:
			this.fixedImageId = 86;
			break;
		case 80:
			this.fixedImageId = 85;
			break;
		case 79:
			this.fixedImageId = 84;
			break;
		case 78:
			this.fixedImageId = 83;
			break;
		case 86:
			this.fixedImageId = 72;
			break;
		case 88:
			this.fixedImageId = 91;
			break;
		// typeId 93 shares the egg sprite 76.
		case 60 + 33:
			this.fixedImageId = 76;
			break;
		case 70:
			this.fixedImageId = 0;
			break;
		case 73:
			this.fixedImageId = 0;
			break;
		case 72:
			this.fixedImageId = 0;
			break;
		case 71:
			this.fixedImageId = 0;
			break;
		case 9:
			this.fixedImageId = 71;
			break;
		case 8:
			this.fixedImageId = 70;
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		// -1 makes getIndex compute the index from state on each call.
		default:
			this.fixedImageId = -1;
			break;
		}
		
	}

	/**
	 * Must be set before applyDamage or isOutOfBounds runs.
	 */
	public static UnitGroup group = null;
	
}
