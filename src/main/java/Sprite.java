import javax.microedition.lcdui.Graphics;

public class Sprite {

    public int facing = 2; // 精灵的朝向: 1 向左, 2 向右

    public int posX; // 世界中的 x 坐标

    public int posY; // 世界中的 y 坐标

    public int width; // 精灵的宽度

    public int height; // 精灵的高度

    public boolean active; // 精灵为活动时, 其值为 true

    public int timer; // 计时器, 用于精灵动画

    public int variant;

    public int state; // 精灵的状态

    public int frame; // 精灵动画的当前帧

    // GameScreen 与 Scene 对象的引用, 供各子类访问
    public static GameScreen gameScreen;

    public static Scene scene;

    public static void setGameScreen(GameScreen gameScreen) {
        Sprite.gameScreen = gameScreen;
    }

    /**
     * The timer counts up to count, then wraps to 0, so the period is count+1 calls; with count 3
     * it goes 1, 2, 3, 0.
     */
    public void checkTimer(int count) {
        if (timer >= count) {
            resetTimer();
        } else {
            incrementTimer();
        }
    }

    public void incrementTimer() {
        timer++;
    }

    public void resetTimer() {
        timer = 0;
    }

    /**
     * State codes give the direction of travel: 1 left, 2 right, 3 up, 4 down.
     */
    public void setStateRight() {
        state = 2;
    }

    public void setStateLeft() {
        state = 1;
    }

    public void setStateUp() {
        state = 3;
    }

    public void setStateDown() {
        state = 4;
    }

    public void moveX(int deltaX) {
        posX += deltaX;
    }

    public void moveY(int deltaY) {
        posY += deltaY;
    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    /**
     * posY is the bottom edge; the box spans posY-height to posY. Strict comparisons mean edges
     * that only touch do not collide.
     */
    public boolean collidesWith(Sprite sprite) {
        return ((this.posX + this.width) > sprite.posX)
                && (this.posX < (sprite.posX + sprite.width))
                && ((this.posY - this.height) < sprite.posY)
                && (this.posY > (sprite.posY - sprite.height));
    }

    public void render(Graphics g) {
        // 由子类覆盖
    }

}
