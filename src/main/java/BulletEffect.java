/*
 * Short-lived attack effects, as sprites: render animates each variant and counts down its
 * lifetime, and the hit methods test the effect against the player, a list of enemies or a list of
 * treasure boxes. Variants 0 and 1 draw nothing and only set a hit box that lasts a few frames.
 * Variant 2 draws a fixed screen-space barrage for ten frames, and variant 4 is a fire sprite that
 * moves left. The shared timer advances once per render call, so every lifetime is counted in
 * rendered frames. Variants 2 and 4 draw with static images that loadImages fills.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BulletEffect extends Sprite {

    /**
     * Strip of 46-pixel-wide, 208-pixel-tall slices used by variant 2, shared by all instances.
     */
    private static Image bulletImage;  
    /**
     * Strip of 53x46 frames used by variant 4.
     */
    private static Image fireImage;    

    public BulletEffect() {
        this.active = true;
    }

    /**
     * Each image is loaded only while still null, so repeated calls reuse the shared copies.
     */
    public static void loadImages() {
        if (bulletImage == null) {
            bulletImage = GameUtil.loadImage("/images/bigbullet.png");
        }
        if (fireImage == null) {
            fireImage = GameUtil.loadImage("/images/fire.png");
        }
    }

    public void render(Graphics g) {
        // render never deactivates variants not listed here, and they draw nothing.
        switch (variant) {
        case 0:
            // Sets the box that hitPlayer tests. The check runs after the increment, so with timer
            // starting at 0 the effect is deactivated on its third render.
            width = 56;
            height = 20;

            timer++;
            if (timer == 3) {
            deactivate();
            }
            break;

        case 1:
            width = 47;
            height = 20;

            timer++;
            if (timer == 2) {
            deactivate();
            }
            break;

        case 2:
            // The timer value picks the frame. Each frame blits several slices at fixed screen
            // coordinates rather than scene coordinates, and each slice is chosen by its source x
            // offset.
            switch (timer) {
            case 0: 
                GameUtil.drawImageClipped(g, bulletImage, 20, -100, 0, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 80, -20, 198, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 150, -20, 138, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 80, -20, 138, 0, 46, 208);
                break;
            case 1:
                GameUtil.drawImageClipped(g, bulletImage, 80, -100, 0, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 20, -20, 46, 0, 46, 208);
                break;

            case 2:
                GameUtil.drawImageClipped(g, bulletImage, 80, -20, 46, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 20, -20, 92, 0, 46, 208);

                GameUtil.drawImageClipped(g, bulletImage, 130, -100, 0, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 130, -20, 184, 0, 46, 208);

                GameUtil.drawImageClipped(g, bulletImage, 10, -60, 46, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 80, -100, 0, 0, 46, 208);
                break;

            case 3:
                GameUtil.drawImageClipped(g, bulletImage, 80, -20, 92, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 20, -20, 138, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 130, -60, 46, 0, 46, 208);
                break;

            case 4:
                GameUtil.drawImageClipped(g, bulletImage, 80, -20, 138, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 20, -20, 184, 0, 46, 208);

                GameUtil.drawImageClipped(g, bulletImage, 130, -20, 92, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 130, -20, 184, 0, 46, 208);

                GameUtil.drawImageClipped(g, bulletImage, 10, -60, 46, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 80, -100, 0, 0, 46, 208);
                break;

            case 5:
                GameUtil.drawImageClipped(g, bulletImage, 80, -20, 184, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 130, -20, 138, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 10, -100, 0, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 80, -20, 198, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 150, -20, 138, 0, 46, 208);
                break;

            case 6:
                GameUtil.drawImageClipped(g, bulletImage, 130, -20, 184, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 10, -60, 46, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 80, -100, 0, 0, 46, 208);
                break;

            case 7:
                GameUtil.drawImageClipped(g, bulletImage, 10, -20, 92, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 80, -80, 46, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 150, -100, 0, 0, 46, 208);
            break;

            case 8:
                GameUtil.drawImageClipped(g, bulletImage, 10, -20, 138, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 80, -40, 92, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 150, -70, 46, 0, 46, 208);

                GameUtil.drawImageClipped(g, bulletImage, 80, -20, 46, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 20, -20, 92, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 130, -100, 0, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 130, -20, 184, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 10, -60, 46, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 80, -100, 0, 0, 46, 208);
                break;

            case 9:
                GameUtil.drawImageClipped(g, bulletImage, 10, -20, 194, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 80, -20, 138, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 150, -40, 92, 0, 46, 208);
                break;

            case 10:
                GameUtil.drawImageClipped(g, bulletImage, 80, -20, 198, 0, 46, 208);
                GameUtil.drawImageClipped(g, bulletImage, 150, -20, 138, 0, 46, 208);
                break;
            }

            // The frame is drawn before the increment, so the call that raises timer to 10 has
            // just drawn frame 9.
            timer++;
            if (timer == 10) {
            deactivate();
            }
            break;

        case 4:
            // posY is the bottom edge, so the 46-pixel frame is drawn above it. Source x is 53 *
            // (timer / 2), so timers 0 to 7 show frames 0, 0, 1, 1, 2, 2, 3, 3, holding each frame
            // for two renders.
            GameUtil.drawImageClipped(g, fireImage,
                    scene.toScreenX(posX), posY - 46,
                    53 * (timer / 2), 0,
                    53, 46);
            timer++;
            // Moves 10 pixels left per frame, which is 80 pixels over the eight frames before
            // deactivation when timer starts at 0.
            moveX(-10);
            if (timer == 8) {
                deactivate();
            }
            break;
        }
    }

    public void hitPlayer(PlayerSprite p) {
        if (!p.active) {
            return;
        }
        // Both boxes use posY as the bottom edge, with height extending upward, and edges that
        // only touch do not count. Example: an effect at posX 100 with width 56 spans 100 to 156,
        // so a player at posX 150 with width 20 overlaps it horizontally and one at posX 156 does
        // not.
        if (p.posX + p.width <= posX ||
            p.posX >= posX + width ||
            p.posY - p.height >= posY ||
            p.posY <= posY - height) {
            return;
        }
        // Damage of 5 applies only once the player's blinkTimer has run out, so overlaps before
        // then do nothing.
        if (p.blinkTimer <= 0) {
            p.takeDamage(5);
        }
    }

    private boolean hitEnemy(Enemy e) {
        // Enemy.handleProjectile decides whether this effect hits. On a hit, the player's current
        // energy is subtracted from the enemy's health, so the damage follows that field rather
        // than a fixed amount.
        if (e.handleProjectile(this)) {
            e.health -= gameScreen.player.energy;
            return true;
        }
        return false;
    }

    public void hitEnemies(Vector enemies) {
        // Scans in Vector order and skips inactive enemies, so for any variant but 2 only the
        // first enemy hit in list order takes damage.
        for (int i = 0; i < enemies.size(); i++) {
            Enemy e = (Enemy) enemies.elementAt(i);
            if (!e.active) {
                continue;
            }
            if (hitEnemy(e)) {
                // variant 2 pierces through all enemies
                if (variant != 2) {  
                    break;
                }
            }
        }
    }

    /**
     * The box does its own overlap test and starts opening on a hit, so this method only passes
     * that result on.
     */
    public boolean hitBox(TreasureBox box) {
        if (!box.checkBulletHit(this)) {
            return false;
        }
        return true;
    }

    public void hitBoxes(Vector boxes) {
        // Stops at the first box that reports a hit, so one effect opens at most one box per call.
        for (int i = 0; i < boxes.size(); i++) {
            TreasureBox tb = (TreasureBox) boxes.elementAt(i);
            if (!tb.active) {
                continue;
            }
            if (hitBox(tb)) {
                break;
            }
        }
    }
}
