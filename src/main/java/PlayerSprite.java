/*
 * Drives the player character as a small state machine keyed on `variant`: 1 runs, 2 and 3 are the
 * two fire attacks, 4 and 6 are stay poses, and 7 is the big fire. The key handlers choose the
 * variant. `render` draws it, advances its timer and moves to the next variant when the animation
 * ends. `update` moves the sprite only while it runs. Each render also refills `charge` and counts
 * down `blinkTimer`. The static fire images and charge counters are shared by every instance.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerSprite extends Sprite {
	/**
	 * Set by any key press during the first fire attack. When that attack ends, true leads into
	 * the second attack instead of idle, and it is then cleared, so one attack chains at most
	 * once.
	 */
	public boolean chainAttack;
	private Image stayImage;
	private Image runImage;
	private Image bigFireImage;
	/**
	 * Static, so `loadImages` on any instance can null these for all of them.
	 */
	public static Image fireImage1, fireImage2;
	//Energy
	public int hp, charge, energy;
	/**
	 * Charge rises by one each time `chargeTick` exceeds `chargeInterval`, which is every
	 * interval+1 renders; with the default 0 it rises on every render.
	 */
	public static int chargeInterval = 0, chargeTick = 0;
	/**
	 * While `blinkTimer` is positive, variants 1 and 4 skip drawing on renders where it is a
	 * multiple of 3. This gives the flicker after a respawn or a hit.
	 */
	public int idleFrames, blinkTimer;
	
	/**
	 * Lazily loads the sheet for the current variant and nulls the stay, run and fire references
	 * it does not use. `bigFireImage` is never nulled here. Variant 6 shares the stay sheet with
	 * variant 4. Any other variant changes nothing.
	 */
	private void loadImages() {
		switch (variant) {
			case 1: { // run
				stayImage = null;
				fireImage1 = fireImage2 = null;
				if (runImage == null)
					runImage = GameUtil.loadImage("/images/run.png");
				break;
			}
			case 2: { // fire 1
				stayImage = null;
				runImage = fireImage2 = null;
				if (fireImage1 == null)
					fireImage1 = GameUtil.loadImage("/images/fire1.png");
				break;
			}
			case 3: { // fire 2
				stayImage = null;
				runImage = fireImage1 = null;
				if (fireImage2 == null)
					fireImage2 = GameUtil.loadImage("/images/fire2.png");
				break;
			}
			case 4: { // stay
				runImage = fireImage1 = fireImage2 = null;
				if (stayImage == null)
					stayImage = GameUtil.loadImage("/images/stay.png");
				break;
			}
			case 6: { // stay, third frame
				runImage = fireImage1 = fireImage2 = null;
				if (stayImage == null)
					stayImage = GameUtil.loadImage("/images/stay.png");
				break;
			}
			case 7: { // big fire
				stayImage = runImage = fireImage1 = fireImage2 = null;
				if (bigFireImage == null)
					bigFireImage = GameUtil.loadImage("/images/bigfire.png");
				break;
			}
		}
	}
	
	/**
	 * Full reset that also clears dragonsKilled and puts the player back at the start position
	 * (30, 273).
	 */
	public void restart() {
		resetState();
		gameScreen.dragonsKilled = 0;
		setStateRight();
	}
	/**
	 * Returns to the idle variant at the start position with full stats and a 20-render blink.
	 */
	private void resetState() {
		blinkTimer = 20;
		idleFrames = 0;
		activate();
		variant = 4;
		posX = 30;
		posY = 273;
		hp = 30;
		charge = 150;
		energy = 10;
	}
	/**
	 * Restores hp, charge, energy and the blink, but keeps position, variant and dragonsKilled.
	 */
	public void softReset() {
		blinkTimer = 20;
		idleFrames = 0;
		activate();
		hp = 30;
		charge = 150;
		energy = 10;
	}
	
	public void render(Graphics g) {
		if (!active) {
			return;
		}
		// Example with `chargeInterval` 2: `chargeTick` goes 1, 2, 3, and on the third render it
		// exceeds 2, resets and adds one charge, up to the 150 cap.
		if (charge < 150) {
			chargeTick++;
			if (chargeTick > chargeInterval) {
				chargeTick = 0;
				charge++;
			}
		} else {
			// At full charge the tick is held at zero, so a refill after a spend starts a fresh
			// count.
			chargeTick = 0;
		}
		// Must run before drawing so the sheet used by the chosen variant is loaded.
		loadImages();
		
		switch (variant) {
			case 1: {
				width = 37;
				height = 20;
				// flicker while the blink timer runs
				if ((blinkTimer % 3> 0) || (blinkTimer <= 0)) {
					switch (facing) {
						case 1: {
							switch (timer) {
								// Run sheet frames start at x 0, 55 and 128, with widths 55, 73
								// and 71. Drawing at screen y minus 49 puts the frame's bottom on
								// `posY`. Facing 1 uses the mirrored draw.
								case 0: GameUtil.drawImageMirrored(g, runImage, scene.toScreenX(posX) - 23, scene.toScreenY(posY) - 49,
													0, 0, 55, 49); break;
								case 1: GameUtil.drawImageMirrored(g, runImage, scene.toScreenX(posX) - 26, scene.toScreenY(posY) - 49,
													55, 0, 73, 49); break;
								case 2: GameUtil.drawImageMirrored(g, runImage, scene.toScreenX(posX) - 27, scene.toScreenY(posY) - 49,
													128, 0, 71, 49); break;
							}
							break;
						}
						case 2: {
							switch (timer) {
								case 0: GameUtil.drawImageClipped(g, runImage, scene.toScreenX(posX) + 5, scene.toScreenY(posY) - 49,
													0, 0, 55, 49); break;
								case 1: GameUtil.drawImageClipped(g, runImage, scene.toScreenX(posX) - 10, scene.toScreenY(posY) - 49,
													55, 0, 73, 49); break;
								case 2: GameUtil.drawImageClipped(g, runImage, scene.toScreenX(posX) - 6, scene.toScreenY(posY) - 49,
													128, 0, 71, 49); break;
							}
							break;
						}
					}
				}
				checkTimer(2);
				break;
			}
			case 2: {
				width = 37;
				height = 20;
				switch (facing) {
					case 1: {
						// Spawns only on the first frame so each attack fires one shot. Facing 1
						// places it left of posX, and facing 2 places it past the right edge.
						if (timer == 0)
							{spawnProjectile(posX - 56, posY, 0);}
						switch (timer) {
							case 0: GameUtil.drawImageMirrored(g, fireImage1, scene.toScreenX(posX) - 1, scene.toScreenY(posY) - 51,
										0, 0, 38, 51); break;
							case 1: GameUtil.drawImageMirrored(g, fireImage1, scene.toScreenX(posX) - 50, scene.toScreenY(posY) - 51,
										0, 51, 87, 51); break;
							case 2: GameUtil.drawImageMirrored(g, fireImage1, scene.toScreenX(posX) - 36, scene.toScreenY(posY) - 51,
										0, 102, 73, 51); break;
							case 3: GameUtil.drawImageMirrored(g, fireImage1, scene.toScreenX(posX) - 39, scene.toScreenY(posY) - 51,
										0, 153, 76, 51); break;
						}
						break;
					}
					case 2: {
						if (timer == 0)
							{spawnProjectile(posX + width, posY, 0);}
						switch (timer) {
							case 0: GameUtil.drawImageClipped(g, fireImage1, scene.toScreenX(posX), scene.toScreenY(posY) - 51,
										0, 0, 38, 51); break;
							case 1: GameUtil.drawImageClipped(g, fireImage1, scene.toScreenX(posX), scene.toScreenY(posY) - 51,
										0, 51, 87, 51); break;
							case 2: GameUtil.drawImageClipped(g, fireImage1, scene.toScreenX(posX), scene.toScreenY(posY) - 51,
										0, 102, 73, 51); break;
							case 3: GameUtil.drawImageClipped(g, fireImage1, scene.toScreenX(posX), scene.toScreenY(posY) - 51,
										0, 153, 76, 51); break;
						}
						break;
					}
				}
				incrementTimer();
				// Frames 0 to 3 are drawn, and the attack ends once the timer passes 3.
				if (timer > 3) {
					if (chainAttack) {
						variant = 3;
					} else {
						returnToIdle();
					}
					resetTimer();
					chainAttack = false;
				}
				break;
			}
			case 3: {
				switch (facing) {
					case 1: {
						if (timer == 0)
							{spawnProjectile(posX - 47, posY, 1);}
						switch (timer) {
							case 0: GameUtil.drawImageMirrored(g, fireImage2, scene.toScreenX(posX) - 43, scene.toScreenY(posY) - 73,
										0, 0, 80, 73); break;
							case 1: GameUtil.drawImageMirrored(g, fireImage2, scene.toScreenX(posX) - 49, scene.toScreenY(posY) - 62,
										0, 73, 86, 62); break;
							case 2: GameUtil.drawImageMirrored(g, fireImage2, scene.toScreenX(posX) - 55, scene.toScreenY(posY) - 39,
										0, 135, 92, 39); break;
						}
						break;
					}
					case 2: {
						if (timer == 0)
							{spawnProjectile(posX + width, posY, 1);}
						switch (timer) {
							case 0: GameUtil.drawImageClipped(g, fireImage2, scene.toScreenX(posX), scene.toScreenY(posY) - 73,
										0, 0, 80, 73); break;
							case 1: GameUtil.drawImageClipped(g, fireImage2, scene.toScreenX(posX), scene.toScreenY(posY) - 62,
										0, 73, 86, 62); break;
							case 2: GameUtil.drawImageClipped(g, fireImage2, scene.toScreenX(posX), scene.toScreenY(posY) - 39,
										0, 135, 92, 39); break;
						}
						break;
					}
				}
				incrementTimer();
				// Unlike variant 2, this end never chains and always returns to idle.
				if (timer > 2) {
					returnToIdle();
				}
				break;
			}
			case 6: {
				if (facing == 1)
					{GameUtil.drawImageMirrored(g, stayImage, scene.toScreenX(posX) - 8, scene.toScreenY(posY) - 61,
										91, 0, 44, 61);}
				else if (facing == 2)
					{GameUtil.drawImageClipped(g, stayImage, scene.toScreenX(posX) + 8, scene.toScreenY(posY) - 61,
										91, 0, 44, 61);}
				// Shows the third stay frame (x 91) until the timer passes 2, then falls back to
				// idle. This case does not set `width` or `height`.
				timer++;
				if (timer > 2)
					{variant = 4;}
				break;
			}
			case 4: {
				width = 37;
				height = 20;
				// Incremented before drawing, so from timer 0 the first drawn value is 1. Values 0
				// to 3 show the first pose and 4 to 5 the second, so each six-render cycle holds
				// four and two renders.
				timer = (timer + 1) % 6;
				if ((blinkTimer % 3> 0) || (blinkTimer <= 0)) {
					switch (facing) {
						case 1: {
							if (timer < 4) {
								GameUtil.drawImageMirrored(g, stayImage, scene.toScreenX(posX), scene.toScreenY(posY) - 61,
											0, 0, 45, 61);
							} else {
								GameUtil.drawImageMirrored(g, stayImage, scene.toScreenX(posX) + 1, scene.toScreenY(posY) - 61,
											45, 0, 45, 62);
							}
							break;
						}
						case 2: {
							if (timer < 4) {
								GameUtil.drawImageClipped(g, stayImage, scene.toScreenX(posX) - 8, scene.toScreenY(posY) - 61,
											0, 0, 45, 61);
							} else {
								GameUtil.drawImageClipped(g, stayImage, scene.toScreenX(posX) - 9, scene.toScreenY(posY) - 61,
											45, 0, 45, 62);
							}
							break;
						}
					}
				}
				break;
			}
			case 7: {
				width = 37;
				height = 20;
				switch (facing) {
					case 1: {
						// Timer 0 to 1 shows the rising frame, and 2 to 3 shows the second tall
						// frame 10 px higher. From 4 on, two 51-high frames alternate.
						switch (timer) {
							case 0: case 1: {
								GameUtil.drawImageMirrored(g, bigFireImage, scene.toScreenX(posX) - 2, scene.toScreenY(posY) - 102,
													0, 0, 32, 102);
								break;
							}
							case 2: case 3: {
								GameUtil.drawImageMirrored(g, bigFireImage, scene.toScreenX(posX) - 2, scene.toScreenY(posY) - 112,
													32, 0, 32, 102);
								break;
							}
							case 4: case 5: case 8: case 10: case 12: case 14: case 16: {
								GameUtil.drawImageMirrored(g, bigFireImage, scene.toScreenX(posX) - 2, scene.toScreenY(posY) - 44,
													64, 0, 41, 51);
								break;
							}
							case 6: case 7: case 9: case 11: case 13: case 15: case 17: {
								GameUtil.drawImageMirrored(g, bigFireImage, scene.toScreenX(posX) - 2, scene.toScreenY(posY) - 44,
													64, 51, 41, 51);
								break;
							}
						}
						break;
					}
					case 2: {
						switch (timer) {
							case 0: case 1: {
								GameUtil.drawImageClipped(g, bigFireImage, scene.toScreenX(posX) + 3, scene.toScreenY(posY) - 102,
													0, 0, 32, 102);
								break;
							}
							case 2: case 3: {
								GameUtil.drawImageClipped(g, bigFireImage, scene.toScreenX(posX) + 3, scene.toScreenY(posY) - 112,
													32, 0, 32, 102);
								break;
							}
							case 4: case 5: case 8: case 10: case 12: case 14: case 16: {
								GameUtil.drawImageClipped(g, bigFireImage, scene.toScreenX(posX) + 3, scene.toScreenY(posY) - 44,
													64, 0, 41, 51);
								break;
							}
							case 6: case 7: case 9: case 11: case 13: case 15: case 17: {
								GameUtil.drawImageClipped(g, bigFireImage, scene.toScreenX(posX) + 3, scene.toScreenY(posY) - 44,
													64, 51, 41, 51);
								break;
							}
						}
						break;
					}
				}
				// The big-fire projectile is spawned once, when the timer reaches 6. At 17 the
				// sprite returns to idle with timer 0, so timer 17 is never drawn.
				timer++;
				if (timer == 6) {
					spawnProjectile(0, 0, 2);
				}
				if (timer == 17) {
					variant = 4;
					timer = 0;
				}
				break;
			}
		}
		// Counts down once per render, and only while active, because inactive sprites return
		// early.
		if (blinkTimer > 0)
			{blinkTimer--;}
	}
	/**
	 * Only the run variant moves; every other variant stays in place.
	 */
	public void update() {
		switch (variant) {
			case 1: {
				applyMovement();
				break;
			}
		}
	}
	/**
	 * Movement is skipped when the scene reports the sprite is not visible. Horizontal steps are 6
	 * px and only taken while `posX` is at least 6 going left, or at most 2600 going right, so
	 * `posX` stays between 0 and 2606. Vertical steps are 3 px, clamped to 223..320.
	 */
	private void applyMovement() {
		if (!scene.isVisible(this))
			{return;}
		switch (state) {
			case 1: {
				if (posX >= 6)
					{moveX(-6);}
				break;
			}
			case 2: {
				if (posX <= 2600)
					{moveX(6);}
				break;
			}
			case 3: {
				posY -= 3;
                if (posY < 223) {
                    posY = 223;
                }
				break;
			}
			case 4: {
				posY += 3;
				if (posY > 320) {
					posY = 320;
				}
				break;
			}
		}
		scene.isPlayerPathClear(this);
	}
	/**
	 * A flash is requested for every hit, including a fatal one. Reaching 0 or below costs a life,
	 * deactivates the sprite and spawns an explosion at its position. Otherwise a 25-render blink
	 * starts.
	 */
	public void takeDamage(int damage) {
		if (!active)
			{return;}
		gameScreen.requestFlash();
		hp -= damage;
		if (hp <= 0) {
			gameScreen.loseLife();
			deactivate();
			gameScreen.explosions.spawn(posX, posY);
		} else {
			blinkTimer = 25;
		}
	}
	/**
	 * The parameters shadow the fields of the same name. The bullet copies the sprite's current
	 * `state` as its own `state`.
	 */
	private void spawnProjectile(int posX, int posY, int variant) {
		BulletEffect bullet = new BulletEffect();
		bullet.variant = variant;
		bullet.posX = posX;
		bullet.posY = posY;
		bullet.state = state;
		gameScreen.projectiles.addProjectile(bullet);
	}
	private void returnToIdle() {
		variant = 4;
		timer = 0;
	}
	
	/**
	 * Commands are taken only in idle. During the first fire any key queues the chain, and other
	 * variants ignore keys. Up and down start a run without changing `facing`. Key 0 starts the
	 * big fire only at exactly 150 charge, and spends all of it.
	 */
	public void onKeyPressed(int keyCode) {
		if (!active) {
			return;
		}
		switch (variant) {
			case 2: {
				chainAttack = true;
				break;
			}
			case 4: {
				switch (keyCode) {
					case Canvas.UP: case Canvas.KEY_NUM2: {
						setStateUp();
						variant = 1;
						resetTimer();
						break;
					}
					case Canvas.LEFT: case Canvas.KEY_NUM4: {
						setStateLeft();
						facing = 1;
						variant = 1;
						resetTimer();
						break;
					}
					case Canvas.FIRE: case Canvas.KEY_NUM5: {
						variant = 2;
						resetTimer();
						break;
					}
                    case Canvas.KEY_NUM0: {
						if (charge == 150) {
							variant = 7;
							charge = 0;
							resetTimer();
						}
                        break;
					}
					case Canvas.DOWN: case Canvas.KEY_NUM8: {
						setStateDown();
						variant = 1;
						resetTimer();
						break;
					}
					case Canvas.RIGHT: case Canvas.KEY_NUM6: {
						setStateRight();
						facing = 2;
						variant = 1;
						resetTimer();
						break;
					}
				}
				break;
			}
		}
	}
	/**
	 * Releasing any key ends a run and returns to idle without resetting the timer.
	 */
	public void onKeyReleased(int keyCode) {
		if (!active) {
			return;
		}
		switch (variant) {
			case 1: {
				variant = 4;
				break;
			}
		}
	}
}
