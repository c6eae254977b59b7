/*
 * Stage objects of three kinds, chosen by variant: boxes 0 and 1 that open when a bullet hits
 * them, static stones 2, 3, 9 and 10, and pickups 4 to 8 that the player collects by touching. A
 * box records a hit in timer through checkBulletHit, and render then plays the opening. When the
 * opening ends, render adds a new pickup of variant contentType to stageObjects. Pickups are
 * created with content -1, so they never release anything themselves. render also runs the player
 * contact check every frame before drawing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TreasureBox extends Sprite {

    /**
     * Variant of the pickup a box releases, where a negative value means the box releases nothing.
     */
    private int contentType;

    private static Image closedBoxImage;
    private static Image openingBoxImage;
    private static Image brokenBoxImage;
    private static Image stoneImage;
    private static Image toolImage;
    
    public TreasureBox() {}
    
    /**
     * Sets the collision size for each variant. posX and posY mark the bottom-left corner, since
     * images are drawn upward from posY.
     */
    public TreasureBox (int x, int y, int type, int content) {
    	this.activate();
        this.posX = x;
        this.posY = y;
        this.variant = type;
        this.frame = 1;
        this.contentType = content;

        switch (variant) {
        case 0:
            width = 31;
            height = 13;
            break;

        case 1:
            width = 35;
            height = 12;
            break;

        case 2:
        case 3:
        case 9:
        case 10:
            width = 33;
            height = 17;
            break;

        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            width = 21;
            height = 21;
            break;
        }
    }

    public static void loadImages() {
        if (closedBoxImage == null) {
            closedBoxImage = GameUtil.loadImage("/images/box0.png");
        }
        if (openingBoxImage == null) {
            openingBoxImage = GameUtil.loadImage("/images/box1.png");
        }
        if (brokenBoxImage == null) {
            brokenBoxImage = GameUtil.loadImage("/images/box11.png");
        }
        if (stoneImage == null) {
            stoneImage = GameUtil.loadImage("/images/stone.png");
        }
        if (toolImage == null) {
            toolImage = GameUtil.loadImage("/images/tool.png");
        }
    }

    public void render(Graphics g) {
        int sx = scene.toScreenX(posX);
        int sy = scene.toScreenY(posY);
        // The contact check runs before drawing, so a pickup collected this frame is still drawn
        // once more.
        onPlayerContact(gameScreen.player);
        switch (variant) {
        case 0: 
            // The closed box image is 29 pixels tall, taller than its 13-pixel collision height.
            GameUtil.drawImageClipped(g, closedBoxImage, sx, sy - 29, 0, 0, 31, 29);
            // Variant 0 opens in one frame: the first paint after a hit sets timer to 1 releases
            // the content and removes the box.
            if (timer == 1) {
                if (contentType >= 0) {
                    gameScreen.stageObjects.add(
                        new TreasureBox(posX + 5, posY, contentType, -1)
                    );
                }
                deactivate();
            }
            break;

        case 1: 
            // While timer is 0 the intact box shows. After a hit, timers 1 to 3 pick broken frames
            // at source x 0, 63 and 126, drawn 15 pixels further left because each frame is wider
            // than the box.
            if (timer == 0) {
                GameUtil.drawImageClipped(g, openingBoxImage, sx, sy - 44, 0, 0, 35, 44);
            } else {
                GameUtil.drawImageClipped(g, brokenBoxImage, sx - 15, sy - 56,
                        63 * (timer - 1), 0, 63, 56);
                timer++;
            }
            // timer reaches 4 after the third broken frame, which releases the content at posX + 5
            // and removes the box.
            if (timer == 4) {
                if (contentType >= 0) {
                    gameScreen.stageObjects.add(
                        new TreasureBox(posX + 5, posY, contentType, -1)
                    );
                }
                deactivate();
            }
            break;

        case 2:
            GameUtil.drawImageClipped(g, stoneImage, sx, sy - 61, 0, 0, 33, 61);
            break;
        case 3:
            GameUtil.drawImageClipped(g, stoneImage, sx, sy - 31, 33, 31, 33, 30);
            break;

        case 4:
            // Pickups loop timer through 0 to 3, so their two animation frames are each held for
            // two paints. The variant picks the starting column and the row of the 21-pixel cells
            // in toolImage.
            GameUtil.drawImageClipped(g, toolImage, sx, sy - 21, 21 * (2 + timer / 2), 21, 21, 21);
            timer = (timer + 1) % 4;
            break;

        case 5:
            GameUtil.drawImageClipped(g, toolImage, sx, sy - 21, 21 * (2 + timer / 2), 0, 21, 21);
            timer = (timer + 1) % 4;
            break;

        case 6:
            GameUtil.drawImageClipped(g, toolImage, sx, sy - 21, 21 * (4 + timer / 2), 0, 21, 21);
            timer = (timer + 1) % 4;
            break;

        case 7:
            GameUtil.drawImageClipped(g, toolImage, sx, sy - 21, 21 * (timer / 2), 0, 21, 21);
            timer = (timer + 1) % 4;
            break;

        case 8:
            GameUtil.drawImageClipped(g, toolImage, sx, sy - 21, 21 * (timer / 2), 21, 21, 21);
            timer = (timer + 1) % 4;
            break;

        case 9:
            GameUtil.drawImageClipped(g, stoneImage, sx, sy - 31, 33, 0, 33, 30);
            break;

        case 10:
            GameUtil.drawImageClipped(g, stoneImage, sx, sy - 61, 66, 0, 33, 61);
            break;
        }
    }

    /**
     * No effect for an inactive or dead player. Worked caps: charge 100 plus 70 is clamped to 150,
     * and hp is clamped to 30 after adding 50. Variant 7 lowers chargeInterval from 8 (set in
     * startGame) to 6 on the first pickup and adds 100 score after that. Variant 8 is only
     * removed.
     */
    private void onPlayerContact(PlayerSprite p) {
        if (!p.active) {
            return;
        }
        if (p.hp <= 0) {
            return;
        }
        switch (variant) {
        case 4:
            if (collidesWith(p)) {
                // Variant 4 adds 30 to the score.
                gameScreen.score += 30;
                deactivate();
            }
            break;

        case 5:
            if (collidesWith(p)) {
                gameScreen.player.charge += 70;
                if (gameScreen.player.charge > 150) {
                    gameScreen.player.charge = 150;
                }
                deactivate();
            }
            break;

        case 6:
            if (collidesWith(p)) {
                gameScreen.player.hp += 50;
                if (gameScreen.player.hp > 30) {
                    gameScreen.player.hp = 30;
                }
                deactivate();
            }
            break;

        case 7:
            if (collidesWith(p)) {
                if (PlayerSprite.chargeInterval == 8) {
                    PlayerSprite.chargeInterval = 6;
                } else {
                    gameScreen.score += 100;
                }
                deactivate();
            }
            break;

        case 8:
            if (collidesWith(p)) {
                deactivate();
            }
            break;
        }
    }

    public boolean checkBulletHit(BulletEffect bullet) {
        // A box that is already opening ignores further bullets, and only variants 0 and 1 can be
        // hit, so stones and pickups always return false.
        if (timer != 0) {
            return false;
        }
        switch (variant) {
        case 0:
            // Overlap test with the left edge moved in by 4 pixels and the top fixed at posY - 23,
            // taken from the 29-pixel image height less 6 rather than the collision height.
            // Example: a box at posY 200 accepts bullets whose span reaches into the band between
            // 177 and 200.
            if (bullet.posX >= posX + width ||
                bullet.posX + bullet.width <= posX + 4 ||
                bullet.posY - bullet.height >= posY ||
                bullet.posY <= posY - 29 + 6) {
                return false;
            }
            // timer 1 starts the opening that render plays out.
            timer = 1;
            return true;

        case 1:
            if (bullet.posX >= posX + width ||
                bullet.posX + bullet.width <= posX + 4 ||
                bullet.posY - bullet.height >= posY ||
                bullet.posY <= posY - 29 + 6) {
                return false;
            }
            timer = 1;
            return true;
        }
        return false;
    }
}
