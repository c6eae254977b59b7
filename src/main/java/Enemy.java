/*
 * Enemies that walk, lunge, recoil and die, in five variants (variant 4 is the dragon). Each call
 * to render both draws the enemy and moves it one step. In phase 2 it walks and deals contact
 * damage through patrol and strike, and engage may start a phase 1 lunge, in which attack can hurt
 * the player once. A hit sets phase 3 through takeHit. Once drawing is done, updateDeath checks
 * health; death takes two calls. The images drawn are static and shared, and loadImages fills
 * them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy extends Sprite {

	/**
	 * Set by takeHit when a splash starts, and cleared by paintBlood on the splash's last frame.
	 */
	private boolean bloodVisible = false;

	/**
	 * Shared by every enemy: how many pixels patrol moves per call.
	 */
	public static byte moveSpeed = 4;

	private static Image enemy0Image;

	private static Image enemy1Image;

	private static Image enemy2Image;

	private static Image enemy31Image;

	private static Image enemy32Image;

	private static Image dragonImage;

	private static Image dragon1Image;

	private static Image bloodImage;

	/**
	 * updateDeath starts the death sequence once this is 0 or below.
	 */
	public int health;

	/**
	 * Damage dealt to the player by strike and attack, and also the points added to the score when
	 * this enemy dies.
	 */
	public int attackPower;

	/**
	 * World-x range for patrol, which also bounds the lunge steps and the knock-back in takeHit
	 * (the dragon's walk ignores it).
	 */
	public int leftLimit;

	public int rightLimit;

	/**
	 * Column of the 37-px-wide blood strip; takeHit sets it to 0 and paintBlood advances it.
	 */
	private int bloodFrame;

	/**
	 * World y of the hit, clamped by takeHit; the splash is drawn 21 px above it.
	 */
	private int bloodY;

	// 1 = attacking, 2 = walking, 3 = recoiling from a hit
	public byte phase;

	/**
	 * Calls left before engage may start another lunge. It is set to 10..20 and counts down only
	 * in phase 2.
	 */
	private int cooldown;

	/**
	 * Limits attack to one hit per lunge: engage sets it and the first hit clears it.
	 */
	private boolean canAttack;

	/**
	 * Leaves the enemy walking and alive (frame 1), but sets no variant, position or size.
	 */
	public Enemy() {
		this.phase = 2;
		this.frame = 1;
	}

	/**
	 * Each image is loaded only while its field is null, so repeated calls reuse the shared
	 * images.
	 */
	public static void loadImages() {
		if (enemy0Image == null) {
			enemy0Image = GameUtil.loadImage("/images/enemy0.png");
		}
		if (enemy1Image == null) {
			enemy1Image = GameUtil.loadImage("/images/enemy1.png");
		}
		if (enemy2Image == null) {
			enemy2Image = GameUtil.loadImage("/images/enemy2.png");
		}
		if (enemy31Image == null) {
			enemy31Image = GameUtil.loadImage("/images/enemy31.png");
		}
		if (enemy32Image == null) {
			enemy32Image = GameUtil.loadImage("/images/enemy32.png");
		}
		if (bloodImage == null) {
			bloodImage = GameUtil.loadImage("/images/xue.png");
		}
		if (dragonImage == null) {
			dragonImage = GameUtil.loadImage("/images/dragon.png");
		}
		if (dragon1Image == null) {
			dragon1Image = GameUtil.loadImage("/images/dragon1.png");
		}
	}

	/**
	 * posY is the bottom edge of the hit box; the box spans posY - height to posY in every overlap
	 * test.
	 */
	public Enemy(int y, int type, int leftX, int rightX) {
		this.activate();
		this.phase = 2;
		this.leftLimit = leftX;
		this.rightLimit = rightX;
		this.posY = y;
		this.resetTimer();
		this.variant = type;

		switch (this.variant) {
		case 0:
			this.posX = GameUtil.randomInt(leftX, rightX);
			this.width = 33;
			this.height = 16;
			this.setStateLeft();
			this.frame = 1;
			this.health = 30;
			this.attackPower = 7;
			break;
		case 1:
			this.posX = GameUtil.randomInt(leftX, rightX);
			this.width = 36;
			this.height = 18;
			this.setStateLeft();
			this.frame = 1;
			this.health = 50;
			this.attackPower = 10;
			break;

		case 2:
			this.posX = GameUtil.randomInt(leftX, rightX);
			this.width = 23;
			this.height = 20;
			this.setStateLeft();
			this.frame = 1;
			this.health = 70;
			this.attackPower = 10;
			break;

		case 3:
			this.posX = GameUtil.randomInt(leftX, rightX);
			this.width = 30;
			this.height = 20;
			this.setStateLeft();
			this.frame = 1;
			this.health = 80;
			this.attackPower = 10;
			break;
		case 4:
			// The dragon always starts at the left limit instead of a random spot.
			this.posX = leftX;
			this.width = 133;
			this.height = 187;
			this.setStateLeft();
			this.frame = 1;
			this.health = 300;
			this.attackPower = 10;
			break;
		}
	}

	/**
	 * Only a living enemy (frame 1) moves. Off screen it just flips direction each call without
	 * moving.
	 */
	private void patrol() {
		if (1 != this.frame) {
			return;
		}
		if (1 == this.state) {
			if (this.scene.isVisible(this)) {
				this.moveX(-moveSpeed);
				if (this.posX < leftLimit) {
					this.state = 2;
				}
			} else {
				this.state = 2;
			}
		} else if (2 == this.state) {
			if (this.scene.isVisible(this)) {
				this.moveX(moveSpeed);
				if (this.posX > rightLimit) {
					this.state = 1;
				}
			} else {
				this.state = 1;
			}
		}
		this.scene.isEnemyPathClear(this);
	}

	/**
	 * Drawing and per-frame updates for all five variants. state picks the facing (1 moves left, 2
	 * moves right) and phase picks the action. timer is the animation counter, and the clip is
	 * reset to 240x320 at the end.
	 */
	public void render(Graphics g) {
		// Off screen, nothing is drawn and no timers, attacks or death checks run.
		if (!this.scene.isVisible(this)) {
			return;
		}
		switch (this.variant) {
		case 0: {
			switch (this.state) {
			case 1: {
				// The clip shows one 39x25 frame, and the whole strip is shifted left by 39 *
				// (timer / 2) to pick it; timer 5 gives frame 2 at offset 78. Anchor 20 is TOP |
				// LEFT.
				g.setClip(this.scene.toScreenX(this.posX) - 3, this.scene.toScreenY(this.posY) - 25, 39, 25);
				g.drawImage(Enemy.enemy0Image, this.scene.toScreenX(this.posX) - 3 - 39 * (this.timer / 2), this.scene.toScreenY(this.posY) - 25, 20);
				break;
			}
			case 2: {
				GameUtil.drawImageMirrored(g, Enemy.enemy0Image, this.scene.toScreenX(this.posX) - 3, this.scene.toScreenY(this.posY) - 25, 39 * (this.timer / 2), 0, 39, 25);
				break;
			}
			}
			// Variant 0 has no phase 1 branch and never calls engage, so it only walks and
			// recoils.
			switch (this.phase) {
			case 2: {
				// Contact damage is checked before patrol moves the enemy, so it uses last call's
				// position.
				this.strike(this.gameScreen.player);
				this.patrol();
				// Timer runs 0..5, so each of the three frames shows for two calls.
				this.timer = (this.timer + 1) % 6;
				this.paintBlood(g, this.posX, this.posY);
				break;
			}
			case 3: {
				// Recoil ends once timer passes 3. takeHit does not reset timer, so a hit at timer
				// 0 recoils for 4 calls and one at timer 5 for just 1.
				this.timer++;
				if (this.timer > 3) {
					this.phase = 2;
					this.timer = 0;
				}
				this.paintBlood(g, this.posX, this.posY);
				break;
			}
			}
			break;
		}
		case 1: {
			switch (this.phase) {
			case 1: {
				this.attack(this.gameScreen.player);
				switch (this.state) {
				case 1: {
					// Each lunge call steps 5 px toward the facing side, clamped at the limit; six
					// calls cover up to 30 px.
					if (this.posX - 5 >= leftLimit) {
						this.posX -= 5;
					} else {
						this.posX = leftLimit;
					}
					g.setClip(this.scene.toScreenX(this.posX) - 3, this.scene.toScreenY(this.posY) - 34, 45, 34);
					// The extra -34 brings the second row of the strip into the clip, so the lunge
					// frames come from row 2 (mirrored: source y 34).
					g.drawImage(Enemy.enemy1Image, this.scene.toScreenX(this.posX) - 3 - 45 * (this.timer / 2), this.scene.toScreenY(this.posY) - 34 - 34, 20);
					break;
				}
				case 2: {
					if (this.posX + 5 <= rightLimit) {
						this.posX += 5;
					} else {
						this.posX = rightLimit;
					}
					GameUtil.drawImageMirrored(g, Enemy.enemy1Image, this.scene.toScreenX(this.posX) - 3, this.scene.toScreenY(this.posY) - 34, 45 * (this.timer / 2), 34, 45, 34);
					break;
				}
				}
				// The lunge lasts six calls (timer 0..5), then walking resumes from timer 0.
				if (++this.timer >= 6) {
					this.phase = 2;
					this.timer = 0;
				}
				this.paintBlood(g, this.posX, this.posY);
				break;
			}
			case 2: {
				if (this.cooldown > 0) {
					--this.cooldown;
				}
				this.strike(this.gameScreen.player);
				switch (this.state) {
				case 1: {
					g.setClip(this.scene.toScreenX(this.posX) - 3, this.scene.toScreenY(this.posY) - 34, 45, 34);
					g.drawImage(Enemy.enemy1Image, this.scene.toScreenX(this.posX) - 3 - 45 * (this.timer / 2), this.scene.toScreenY(this.posY) - 34, 20);
					break;
				}
				case 2: {
					GameUtil.drawImageMirrored(g, Enemy.enemy1Image, this.scene.toScreenX(this.posX) - 3, this.scene.toScreenY(this.posY) - 34, 45 * (this.timer / 2), 0, 45, 34);
					break;
				}
				}
				this.timer = (this.timer + 1) % 6;
				this.patrol();
				// engage runs after patrol, so a lunge it starts overrides the facing patrol just
				// chose.
				this.engage(this.gameScreen.player);
				this.paintBlood(g, this.posX, this.posY);
				break;
			}
			case 3: {
				switch (this.state) {
				case 1: {
					g.setClip(this.scene.toScreenX(this.posX) - 3, this.scene.toScreenY(this.posY) - 34, 45, 34);
					g.drawImage(Enemy.enemy1Image, this.scene.toScreenX(this.posX) - 3 - 45 * (this.timer / 2), this.scene.toScreenY(this.posY) - 34, 20);
					break;
				}
				case 2: {
					GameUtil.drawImageMirrored(g, Enemy.enemy1Image, this.scene.toScreenX(this.posX) - 3, this.scene.toScreenY(this.posY) - 34, 45 * (this.timer / 2), 0, 45, 34);
					break;
				}
				}
				this.timer++;
				if (this.timer > 3) {
					this.phase = 2;
					this.timer = 0;
				}
				this.paintBlood(g, this.posX, this.posY);
				break;
			}
			}
			break;
		}

		case 2: {
			switch (this.phase) {
			case 1: {
				this.attack(this.gameScreen.player);
				switch (this.state) {
				case 1: {
					if (this.posX - 5 > leftLimit) {
						this.posX -= 5;
					} else {
						this.posX = leftLimit;
					}
					// Lunge frames start at column 3 of the 32-px strip. Timer 0, 1, 2 give
					// columns 3, 3, 4, and the frame is drawn 10 px outward and 20 px higher.
					GameUtil.drawImageClipped(g, Enemy.enemy2Image, this.scene.toScreenX(this.posX) - 6 - 10, this.scene.toScreenY(this.posY) - 51 - 20, 32 * (3 + this.timer / 2), 0, 32, 51);
					break;
				}
				case 2: {
					if (this.posX + 5 < rightLimit) {
						this.posX += 5;
					} else {
						this.posX = rightLimit;
					}
					GameUtil.drawImageMirrored(g, Enemy.enemy2Image, this.scene.toScreenX(this.posX) - 6 + 10, this.scene.toScreenY(this.posY) - 51 - 20, 32 * (3 + this.timer / 2), 0, 32, 51);
					break;
				}
				}
				if (++this.timer >= 3) {
					this.phase = 2;
					this.timer = 0;
				}
				this.paintBlood(g, this.posX, this.posY);
				break;
			}
			case 2: {
				if (this.cooldown > 0) {
					--this.cooldown;
				}
				this.strike(this.gameScreen.player);
				switch (this.state) {
				case 1: {
					g.setClip(this.scene.toScreenX(this.posX) - 6, this.scene.toScreenY(this.posY) - 51, 32, 51);
					g.drawImage(Enemy.enemy2Image, this.scene.toScreenX(this.posX) - 6 - 32 * (this.timer / 2), this.scene.toScreenY(this.posY) - 51, 20);
					break;
				}
				case 2: {
					GameUtil.drawImageMirrored(g, Enemy.enemy2Image, this.scene.toScreenX(this.posX) - 6, this.scene.toScreenY(this.posY) - 51, 32 * (this.timer / 2), 0, 32, 51);
					break;
				}
				}
				this.timer = (this.timer + 1) % 6;
				this.patrol();
				this.engage(this.gameScreen.player);
				this.paintBlood(g, this.posX, this.posY);
				break;
			}
			case 3: {
				switch (this.state) {
				case 1: {
					g.setClip(this.scene.toScreenX(this.posX) - 6, this.scene.toScreenY(this.posY) - 51, 32, 51);
					// Recoil always shows column 4 (4 * 32 = 128).
					g.drawImage(Enemy.enemy2Image, this.scene.toScreenX(this.posX) - 6 - 128, this.scene.toScreenY(this.posY) - 51, 20);
					break;
				}
				case 2: {
					GameUtil.drawImageMirrored(g, Enemy.enemy2Image, this.scene.toScreenX(this.posX) - 6, this.scene.toScreenY(this.posY) - 51, 128, 0, 32, 51);
					break;
				}
				}
				this.timer++;
				if (this.timer > 3) {
					this.phase = 2;
					this.timer = 0;
				}
				this.paintBlood(g, this.posX, this.posY);
				break;
			}
			}
			break;
		}

		case 3: {
			switch (this.phase) {
			case 1: {
				this.attack(this.gameScreen.player);
				switch (this.state) {
				case 1: {
					switch (this.timer) {
					case 0: {
						// The lunge art comes from enemy32Image rows 0, 43 and 86 for timer 0..2.
						// Facing left it is drawn 22 px further left, matching the 22 px extra
						// reach in attack.
						GameUtil.drawImageClipped(g, Enemy.enemy32Image, this.scene.toScreenX(this.posX) - 22, this.scene.toScreenY(this.posY) - 43, 0, 0, 55, 43);
						break;
					}
					case 1: {
						GameUtil.drawImageClipped(g, Enemy.enemy32Image, this.scene.toScreenX(this.posX) - 22, this.scene.toScreenY(this.posY) - 43, 0, 43, 55, 43);
						break;
					}
					case 2: {
						GameUtil.drawImageClipped(g, Enemy.enemy32Image, this.scene.toScreenX(this.posX) - 22, this.scene.toScreenY(this.posY) - 43, 0, 86, 55, 43);
						break;
					}
					}
					break;
				}
				case 2: {
					switch (this.timer) {
					case 0: {
						GameUtil.drawImageMirrored(g, Enemy.enemy32Image, this.scene.toScreenX(this.posX) - 3, this.scene.toScreenY(this.posY) - 43, 0, 0, 55, 43);
						break;
					}
					case 1: {
						GameUtil.drawImageMirrored(g, Enemy.enemy32Image, this.scene.toScreenX(this.posX) - 3, this.scene.toScreenY(this.posY) - 43, 0, 43, 55, 43);
						break;
					}
					case 2: {
						GameUtil.drawImageMirrored(g, Enemy.enemy32Image, this.scene.toScreenX(this.posX) - 3, this.scene.toScreenY(this.posY) - 43, 0, 86, 55, 43);
						break;
					}
					}
					break;
				}
				}
				if (++this.timer >= 3) {
					this.phase = 2;
					this.timer = 0;
				}
				this.paintBlood(g, this.posX, this.posY);
				break;
			}
			case 2: {
				if (this.cooldown > 0) {
					--this.cooldown;
				}
				this.strike(this.gameScreen.player);
				switch (this.state) {
				case 1: {
					switch (this.timer) {
					case 0:
					case 1: {
						// Walking frames come from enemy31Image and have widths 35, 29 and 33; the
						// x nudges keep them lined up with the box.
						GameUtil.drawImageClipped(g, Enemy.enemy31Image, this.scene.toScreenX(this.posX) - 1, this.scene.toScreenY(this.posY) - 43, 0, 0, 35, 43);
						break;
					}
					case 2:
					case 3: {
						GameUtil.drawImageClipped(g, Enemy.enemy31Image, this.scene.toScreenX(this.posX), this.scene.toScreenY(this.posY) - 43, 0, 43, 29, 43);
						break;
					}
					case 4:
					case 5: {
						GameUtil.drawImageClipped(g, Enemy.enemy31Image, this.scene.toScreenX(this.posX) - 1, this.scene.toScreenY(this.posY) - 43, 0, 86, 33, 43);
						break;
					}
					}
					break;
				}
				case 2: {
					switch (this.timer) {
					case 0:
					case 1: {
						GameUtil.drawImageMirrored(g, Enemy.enemy31Image, this.scene.toScreenX(this.posX) - 4, this.scene.toScreenY(this.posY) - 43, 0, 0, 35, 43);
						break;
					}
					case 2:
					case 3: {
						GameUtil.drawImageMirrored(g, Enemy.enemy31Image, this.scene.toScreenX(this.posX) + 1, this.scene.toScreenY(this.posY) - 43, 0, 43, 29, 43);
						break;
					}
					case 4:
					case 5: {
						GameUtil.drawImageMirrored(g, Enemy.enemy31Image, this.scene.toScreenX(this.posX) - 2, this.scene.toScreenY(this.posY) - 43, 0, 86, 33, 43);
						break;
					}
					}
					break;
				}
				}
				this.timer = (this.timer + 1) % 6;
				this.patrol();
				this.engage(this.gameScreen.player);
				this.paintBlood(g, this.posX, this.posY);
				break;
			}
			case 3: {
				switch (this.state) {
				case 1: {
					// Recoil uses row 129 of enemy32Image, pushed 6 px away from the facing side.
					GameUtil.drawImageClipped(g, Enemy.enemy32Image, this.scene.toScreenX(this.posX) - 22 - 6, this.scene.toScreenY(this.posY) - 43, 0, 129, 55, 43);
					break;
				}
				case 2: {
					GameUtil.drawImageMirrored(g, Enemy.enemy32Image, this.scene.toScreenX(this.posX) - 3 + 6, this.scene.toScreenY(this.posY) - 43, 0, 129, 55, 43);
					break;
				}
				}
				++this.timer;
				if (this.timer > 3) {
					this.phase = 2;
					this.timer = 0;
				}
				this.paintBlood(g, this.posX, this.posY);
				break;
			}
			}
			break;
		}

		case 4: {
			switch (this.phase) {
			case 1: {
				this.attack(this.gameScreen.player);
				switch (this.state) {
				case 1:
				case 2: {
					switch (this.timer) {
					case 0:
					case 1:
					case 2: {
						GameUtil.drawImageClipped(g, Enemy.dragon1Image, this.scene.toScreenX(this.posX), this.scene.toScreenY(this.posY) - 187, 0, 0, 133, 187);
						break;
					}
					}
					break;
				}
				}
				// The dragon's lunge lasts two calls. Its second call fires a type 4 bullet 20 px
				// left of posX at foot height, which ProjectileLayer tests against the player.
				if (++this.timer >= 2) {
					this.spawnBullet(this.posX - 20, this.posY, 4);
					this.phase = 2;
					this.timer = 0;
				}
				break;
			}
			case 2: {
				if (this.cooldown > 0) {
					--this.cooldown;
				}
				this.strike(this.gameScreen.player);
				switch (this.state) {
				case 1:
				case 2: {
					// A 17-step walk loop with no patrol. Steps 0..3 move -2 each, 4..9 move -8
					// each (total -56), 10..13 move +8 and up 6, and 14..16 move +8 and down 8
					// (total +56, y net 0). Each cycle therefore returns to its start.
					switch (this.timer) {
					case 0:
					case 1:
					case 2:
					case 3: {
						this.moveX(-2);
						GameUtil.drawImageClipped(g, Enemy.dragonImage, this.scene.toScreenX(this.posX), this.scene.toScreenY(this.posY) - 187, 0, 0, 133, 187);
						break;
					}
					case 4:
					case 5: {
						this.moveX(-8);
						GameUtil.drawImageClipped(g, Enemy.dragonImage, this.scene.toScreenX(this.posX), this.scene.toScreenY(this.posY) - 187, 0, 0, 133, 187);
						break;
					}
					case 6:
					case 7:
					case 8:
					case 9: {
						this.moveX(-8);
						GameUtil.drawImageClipped(g, Enemy.dragon1Image, this.scene.toScreenX(this.posX), this.scene.toScreenY(this.posY) - 187, 0, 0, 133, 187);
						break;
					}
					case 10:
					case 11:
					case 12:
					case 13: {
						this.moveX(8);
						this.moveY(-6);
						GameUtil.drawImageClipped(g, Enemy.dragonImage, this.scene.toScreenX(this.posX), this.scene.toScreenY(this.posY) - 187, 0, 0, 133, 187);
						break;
					}
					case 14:
					case 15:
					case 16: {
						this.moveX(8);
						this.moveY(8);
						GameUtil.drawImageClipped(g, Enemy.dragonImage, this.scene.toScreenX(this.posX), this.scene.toScreenY(this.posY) - 187, 0, 0, 133, 187);
						break;
					}
					}
					break;
				}
				}
				this.timer = (this.timer + 1) % 17;
				// Left of x 2100, the dragon is deactivated at this point in its loop, without any
				// score or explosion.
				if (this.posX < 2100 && 15 == this.timer) {
					this.deactivate();
				}
				this.engage(this.gameScreen.player);
				break;
			}
			case 3: {
				switch (this.state) {
				case 1:
				case 2: {
					GameUtil.drawImageClipped(g, Enemy.dragonImage, this.scene.toScreenX(this.posX) - 1, this.scene.toScreenY(this.posY) - 187, 0, 0, 133, 187);
					break;
				}
				}
				++this.timer;
				if (this.timer > 3) {
					this.phase = 2;
					this.timer = 0;
				}
				break;
			}
			}
			break;
		}
		}
		// Restores the full 240x320 clip so later drawing is not cut to this enemy's last frame
		// window.
		g.setClip(0, 0, 240, 320);
		// The death check runs after drawing, so a dead enemy still shows for the call that starts
		// its death.
		this.updateDeath();
	}

	/**
	 * Plays five blood frames (bloodFrame 0..4). Frame 4 is still drawn on the call that clears
	 * the flag. Facing right, the splash aligns with the right edge of the box. It is centred on the
	 * hit height bloodY, on screen.
	 */
	public void paintBlood(Graphics g, int px, int py) {
		if (this.bloodVisible) {
			if (this.bloodFrame >= 4) {
				this.bloodVisible = false;
			}
			switch (this.state) {
			case 1: {
				GameUtil.drawImageClipped(g, Enemy.bloodImage, this.scene.toScreenX(px), this.scene.toScreenY(this.bloodY) - 21, 37 * this.bloodFrame, 0, 37, 43);
				break;
			}
			case 2: {
				GameUtil.drawImageMirrored(g, Enemy.bloodImage, this.scene.toScreenX(px) + this.width - 37, this.scene.toScreenY(this.bloodY) - 21, 37 * this.bloodFrame, 0, 37, 43);
				break;
			}
			}
			// The frame can pass 4 after the flag is cleared; it is only used again after takeHit
			// resets it to 0.
			++this.bloodFrame;
		}
	}

	/**
	 * frame 1 means alive. Reaching 0 health moves to frame 2 once and credits attackPower to
	 * the score. The following call deactivates the enemy and queues an Explosion
	 * offset per variant.
	 */
	private void updateDeath() {
		switch (this.frame) {
		case 1: {
			if (this.health <= 0) {
				this.frame = 2;
				// The score is credited only on the call that moves frame from 1 to 2, so it is
				// added once per death.
				this.resetTimer();
				this.gameScreen.score += this.attackPower;
				break;
			}
			break;
		}
		case 2: {
			this.deactivate();
			switch (this.variant) {
			case 0:
				// Each explosion is offset from posX/posY to sit over that variant's art.
				this.gameScreen.explosions.add(new Explosion(this.posX + 2, this.posY + 4, 1));
				break;
			case 1:
				this.gameScreen.explosions.add(new Explosion(this.posX + 4, this.posY, 1));
				break;
			case 2:
				this.gameScreen.explosions.add(new Explosion(this.posX - 2, this.posY - 8, 1));
				break;
			case 3:
				this.gameScreen.explosions.add(new Explosion(this.posX - 1, this.posY - 5, 1));
				break;
			case 4:
				this.gameScreen.explosions.add(new Explosion(this.posX - 1, this.posY - 5, 1));
				// For the dragon only, the stage ends when stage is under 7. Otherwise
				// dragonsKilled is incremented and the stage ends when it reaches exactly 2.
				if (this.gameScreen.stage < 7) {
					this.gameScreen.finishStage();
					break;
				}
				++this.gameScreen.dragonsKilled;
				if (this.gameScreen.dragonsKilled == 2) {
					this.gameScreen.finishStage();
					break;
				}
				break;
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Both tests need a strict vertical overlap of the two boxes. The player must be fully on one
	 * side with a gap under 10 px. Example: player x 100, width 20, enemy x 125 gives a gap of 5,
	 * so the enemy lunges left. Overlapping boxes leave damage to strike.
	 */
	private void engage(PlayerSprite player) {
		if (this.cooldown == 0 && this.posY > player.posY - player.height && this.posY - this.height < player.posY) {
			if (player.posX + player.width < this.posX && this.posX - player.posX - player.width < 10) {
				this.phase = 1;
				this.state = 1;
				this.timer = 0;
				this.cooldown = GameUtil.randomInt(10, 20);
				this.canAttack = true;
			} else if (player.posX > this.posX + this.width && player.posX - this.posX - this.width < 10) {
				this.phase = 1;
				this.state = 2;
				this.timer = 0;
				this.cooldown = GameUtil.randomInt(10, 20);
				this.canAttack = true;
			}
		}
	}

	/**
	 * state 1 marks the new bullet live when it goes into the projectile layer, which draws and
	 * tests it each frame.
	 */
	private void spawnBullet(int x, int y, int type) {
		BulletEffect s = new BulletEffect();
		s.variant = type;
		s.posX = x;
		s.posY = y;
		s.state = 1;
		this.gameScreen.projectiles.addProjectile(s);
	}

	/**
	 * Deals damage on every call while the boxes overlap. Only the player's blinkTimer and active
	 * flag gate repeats; this enemy keeps no limit of its own.
	 */
	private void strike(PlayerSprite player) {
		if (player.blinkTimer > 0 || !player.active) {
			return;
		}
		if (player.hp <= 0) {
			return;
		}
		if (this.posX < player.posX + player.width && this.posX + this.width > player.posX && this.posY > player.posY - player.height && this.posY - this.height < player.posY) {
			player.takeDamage(this.attackPower);
		}
	}

	/**
	 * Lunge damage. Besides damage, it sets the player's facing from the side of the enemy centre
	 * the player is on, and sets player variant 6.
	 */
	private void attack(PlayerSprite player) {
		if (player.blinkTimer > 0 || !player.active) {
			return;
		}
		if (!canAttack) {
			return;
		}
		// Variant 0 is not listed, so it never deals lunge damage here.
		switch (this.variant) {
		case 1:
		case 2:
		case 4: {
			if (this.posX < player.posX + player.width && this.posX + this.width > player.posX && this.posY > player.posY - player.height && this.posY - this.height < player.posY) {
				player.takeDamage(this.attackPower);
				if (player.posX < this.posX + this.width / 2) {
					this.gameScreen.player.facing = 2;
				} else {
					this.gameScreen.player.facing = 1;
				}
				player.variant = 6;
				player.resetTimer();
				canAttack = false;
			}
			break;
		}
		case 3: {
			switch (this.state) {
			case 1: {
				// Variant 3 reaches 22 px past its box on the facing side; facing left, the box
				// starts at posX - 22.
				if (this.posX - 22 < player.posX + player.width && this.posX + this.width > player.posX && this.posY > player.posY - player.height && this.posY - this.height < player.posY) {
					player.takeDamage(this.attackPower);
					this.gameScreen.player.facing = 2;
					player.variant = 6;
					player.resetTimer();
					canAttack = false;
				}
				break;
			}
			case 2: {
				if (this.posX < player.posX + player.width && this.posX + this.width + 22 > player.posX && this.posY > player.posY - player.height && this.posY - this.height < player.posY) {
					player.takeDamage(this.attackPower);
					this.gameScreen.player.facing = 1;
					player.variant = 6;
					player.resetTimer();
					canAttack = false;
				}
				break;
			}
			}
			break;
		}
		}
	}

	/**
	 * Hits are ignored while recoiling (phase 3). A hit on the dragon returns true but causes no
	 * blood or recoil.
	 */
	public boolean takeHit(BulletEffect bullet) {
		if (this.phase == 3) {
			return false;
		}
		// Overlap test of the bullet box against the enemy box, both using posY as the bottom
		// edge.
		if (bullet.posX < this.posX + this.width && bullet.posX + bullet.width > this.posX && bullet.posY > this.posY - this.height && bullet.posY - bullet.height < this.posY) {
			// A splash starts only if none is playing, so quick repeated hits do not restart it.
			if (!this.bloodVisible && this.variant != 4) {
				this.bloodVisible = true;
				this.bloodY = bullet.posY + bullet.height / 2;
				// The splash height is kept inside the body: a hit above the top is moved down
				// from the top, and one lower than 20 px above the foot is raised to posY - 20.
				if (this.bloodY < this.posY - this.height) {
					this.bloodY = this.posY - this.height + 40;
				} else if (this.bloodY > this.posY - 20) {
					this.bloodY = this.posY - 20;
				}
				this.bloodFrame = 0;
			}
			if (this.variant != 4) {
				// The player's facing decides the knock-back side. The enemy moves 10 px only if
				// that keeps it within its limits, and is clamped to the limit otherwise.
				switch (this.gameScreen.player.facing) {
				case 1: {
					this.state = 2;
					if (this.posX - 10 >= leftLimit) {
						this.posX -= 10;
					}
					if (this.posX < leftLimit) {
						this.posX = leftLimit;
						break;
					}
					break;
				}
				case 2: {
					this.state = 1;
					if (this.posX + 10 <= rightLimit) {
						this.posX += 10;
					}
					if (this.posX > rightLimit) {
						this.posX = rightLimit;
						break;
					}
					break;
				}
				}
				// The timer is left as it was, so how long the recoil lasts depends on where the
				// walk cycle was when the hit landed.
				this.phase = 3;
			}
			return true;
		}
		return false;
	}

	/**
	 * Variants 0 and 1 are hit-tested through takeHit. Variant 2 counts as a hit whenever the
	 * enemy is on screen, with no position test and no damage or recoil here. Any other variant
	 * returns false.
	 */
	public boolean handleProjectile(BulletEffect bullet) {
		switch (bullet.variant) {
		case 0:
		case 1: {
			return takeHit(bullet);
		}
		case 2: {
			if (!this.scene.isVisible(this)) {
				return false;
			}
			return true;
		}
		}
		return false;
	}
}
