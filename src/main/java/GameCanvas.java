/*
 * Holds game-wide session state and runs a fixed-rate repaint loop until stop is called. The state
 * covers the stage, lives, score, sound setting and the scene, layer and player references.
 * startGame resets the counters and sets gameState to 1, and finishStage sets gameState to 5.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas {

    public final int screenWidth = 240;
    public final int screenHeight = 320;
    public final int MAX_HEIGHT = 320;
    public final int fieldWidth = 272;
    public final int fieldHeight = 282;

    public byte gameState;
    public int stage;

    public int lives;
    public int dragonsKilled;
    public int score;

    public boolean soundEnabled = true;
    public Scene scene;
    public ProjectileLayer projectiles;
    public GameLevel enemies;
    public EntityLayer explosions;
    public GameLevel2 stageObjects;
    public PlayerSprite player;
    public MenuScreen menuScreen;
    public int stateTimer;
    public boolean scriptRunning;
    public boolean dialogueArmed;
    public boolean repaintEnabled = true;
    public boolean stopped = false;

    public GameCanvas() {
        setFullScreenMode(true);
        gameState = 0;
    }

    public void startGame() {
        lives = 3;
        score = 0;
        stage = 1;
        // Restores the base value that TreasureBox checks when a variant 7 pickup is collected.
        PlayerSprite.chargeInterval = 8;
        gameState = 1;
    }

    public void finishStage() {
        gameState = 5;
    }

    public boolean runLoop() {
        long start;
        long delta;
        setFullScreenMode(true);
        while (!stopped) {
            // While repainting is disabled, the loop checks again at once without sleeping.
            if (!repaintEnabled) {
                continue;
            }
            start = System.currentTimeMillis();
            repaint();
            delta = System.currentTimeMillis() - start;
            // keep a frame time of at least 100 ms
            if (delta < 100L) {
                try {
                    Thread.sleep(100L - delta);
                } catch (Exception e) {
                }
            }
        }
        // The loop exits only once stopped is set, so this returns true.
        return stopped;
    }

    public void stop() {
        stopped = true;
    }

    public void paint(Graphics g) {
    }
}
