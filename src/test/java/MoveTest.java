/*
 * Holds movement keys until the player reaches a place, then checks that the camera settles at an
 * offset that depends on facing and that y stays within a vertical band from 223 to 320.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MoveTest {

    /**
     * Holds the key down until the condition holds, then releases it, as a player holding a
     * direction would.
     */
    private static void run(int keyCode, String where, java.util.function.BooleanSupplier until) {
        Phone.keyDown(keyCode);
        Phone.waitFor(where, until);
        Phone.keyUp(keyCode);
    }

    @Test
    public void runsWithinTheBandWhileHeldAndTheCameraFollowsTheFacing() {
        final GameScreen game = Phone.emptyStage();
        final PlayerSprite player = game.player;
        run(Canvas.KEY_NUM6, "x 300", () -> player.posX >= 300);
        // Kept so the check below shows the player stands still once the key is released.
        final int stoppedAt = player.posX;
        // Facing right, the view keeps the player 32 px from its left edge.
        Phone.waitFor("the camera", () -> Math.abs(game.scene.scrollX - (player.posX - 32)) <= 1);
        assertEquals(stoppedAt, player.posX);

        run(Phone.key(Canvas.LEFT), "x 200", () -> player.posX <= 200);
        // Facing left, it keeps the player 62 px from its right edge.
        Phone.waitFor("the camera", () -> game.scene.scrollX == player.posX + 62 - 240);

        run(Canvas.KEY_NUM2, "the top of the band", () -> player.posY == 223);
        run(Phone.key(Canvas.DOWN), "the bottom of the band", () -> player.posY == 320);
        run(Canvas.KEY_NUM4, "the left edge", () -> player.posX == 0);
        // Variant 4 is the pose after release.
        assertEquals(4, player.variant);
        assertEquals(320, player.posY);
    }
}
