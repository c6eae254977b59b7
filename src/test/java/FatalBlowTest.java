/*
 * Pressing 0 with a full charge bar spends it all on a barrage against each enemy in view and
 * leaves an enemy far off screen untouched. With an empty bar 0 does nothing, and the charge then
 * refills over time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FatalBlowTest {

    @Test
    public void zeroSpendsAFullChargeOnEveryEnemyOnScreen() {
        final GameScreen game = Phone.emptyStage();
        final Enemy near = new Enemy(300, 3, 150, 160);
        final Enemy far = new Enemy(300, 2, 190, 200);
        // At x 1000 this enemy is beyond the 240 px wide view of a player near the left end.
        final Enemy offScreen = new Enemy(300, 2, 1000, 1010);
        Phone.serially(() -> {
            game.enemies.add(near);
            game.enemies.add(far);
            game.enemies.add(offScreen);
        });
        Phone.press(Canvas.KEY_NUM0);
        // Variant 7 is the barrage pose, checked before any frame can end it.
        assertEquals(7, game.player.variant);
        assertEquals(0, game.player.charge);
        Phone.waitFor("the barrage to end", () -> game.player.variant == 4);
        assertTrue(near.health < 80);
        assertTrue(far.health < 70);
        // Each type 2 enemy starts at 70 health, so the untouched one keeps it all.
        assertEquals(70, offScreen.health);

        // Without a full bar, 0 does nothing; the bar refills over time.
        Phone.press(Canvas.KEY_NUM0);
        assertEquals(4, game.player.variant);
        Phone.waitFor("the charge to refill", () -> game.player.charge > 0);
    }
}
