import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Test helper: starts GameMIDlet once in this JVM in MicroEmulator's headless mode, as the phone
 * does, and waits on the running game. Surefire forks a JVM for each test class.
 */
public class Phone {

    public static GameScreen start() {
        if (Sprite.gameScreen == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240",
                    "320", "GameMIDlet"});
            waitFor("the game screen", () -> Sprite.gameScreen != null);
        }
        return Sprite.gameScreen;
    }

    /** Polls the condition for up to 30 s, so a slow frame loop still gets there. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Reads a private field of the game's own code, such as MenuScreen.state. */
    public static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The phone's key code for a game action such as Canvas.FIRE. */
    public static int key(int gameAction) {
        return start().getKeyCode(gameAction);
    }

    /**
     * Runs the action on the phone's event thread between two paints, as the phone delivers its
     * own key events, and waits for it.
     */
    public static void serially(final Runnable action) {
        final AtomicReference<Object> result = new AtomicReference<Object>();
        Display.getDisplay(GameMIDlet.midlet).callSerially(() -> {
            try {
                action.run();
                result.set("done");
            } catch (Throwable t) {
                result.set(t);
            }
        });
        waitFor("the phone's event thread", () -> result.get() != null);
        if (result.get() instanceof Throwable)
            throw new AssertionError((Throwable) result.get());
    }

    public static void keyDown(int keyCode) {
        serially(() -> start().keyPressed(keyCode));
    }

    public static void keyUp(int keyCode) {
        serially(() -> start().keyReleased(keyCode));
    }

    public static void press(int keyCode) {
        keyDown(keyCode);
        keyUp(keyCode);
    }

    /** From the main menu's first row: New game, then every page of the opening dialogue. */
    public static GameScreen play() {
        if (start().gameState == 3)
            return start();
        mainMenu();
        press(key(Canvas.FIRE));
        return pageThroughOpening();
    }

    /** Waits for a stage's opening dialogue and pages through it into play. */
    public static GameScreen pageThroughOpening() {
        final GameScreen game = start();
        waitFor("the opening dialogue", () -> game.gameState == 2 && game.scriptRunning);
        while (game.gameState == 2)
            press(key(Canvas.FIRE));
        return game;
    }

    /** Play in stage 1 with no enemies and no boxes, the player restarted at x 30, y 273. */
    public static GameScreen emptyStage() {
        final GameScreen game = play();
        serially(() -> {
            game.enemies.clear();
            game.stageObjects.clear();
            game.player.restart();
        });
        return game;
    }

    /** Paints one frame of the game into an image, as the phone does, and returns its pixels. */
    public static int[] frame() {
        final Image image = Image.createImage(240, 320);
        serially(() -> start().paint(image.getGraphics()));
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    public static GameScreen mainMenu() {
        final GameScreen game = start();
        waitFor("the main menu", () -> menuState() == 2 && game.gameState == 0);
        return game;
    }

    public static int menuState() {
        return ((Integer) field(start().menuScreen, "state")).intValue();
    }
}
