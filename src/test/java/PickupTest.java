/*
 * Places six items on the player and checks that touching them removes each one and applies its
 * effect to score, charge, hp and the charge interval.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PickupTest {

    @Test
    public void itemsTouchedByThePlayerApplyTheirEffects() {
        final GameScreen game = Phone.emptyStage();
        final TreasureBox[] items = new TreasureBox[6];
        int[] variants = {4, 5, 6, 7, 7, 8}; // gold, blue bottle, red bottle, ring twice, sword
        for (int i = 0; i < items.length; i++)
            items[i] = new TreasureBox(40, 273, variants[i], -1);
        Phone.serially(() -> {
            game.player.charge = 100;
            game.player.hp = 10;
            for (int i = 0; i < items.length; i++)
                game.stageObjects.add(items[i]);
        });
        // The sword is last in the list; the loop below checks that every item is gone.
        Phone.waitFor("the pickups", () -> !items[5].active);
        for (int i = 0; i < items.length; i++)
            assertFalse(items[i].active);
        // Two rings give different results: the first changes the charge interval and the second
        // adds 100, so 30 + 100 = 130.
        assertEquals("gold 30, then the second ring 100", 130, game.score);
        // The blue bottle raises charge from 100 to the full 150.
        assertEquals(150, game.player.charge);
        // The red bottle raises hp from 10 to the full 30.
        assertEquals(30, game.player.hp);
        assertEquals("the first ring", 6, PlayerSprite.chargeInterval);
    }
}
