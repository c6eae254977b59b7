import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeathTest {

    @Test
    public void aHitFlashesAndBlinksAndEachDeathCostsALifeUntilTheFailScreen() {
        final GameScreen game = Phone.emptyStage();
        Phone.serially(() -> game.player.takeDamage(5));
        assertEquals("red", 0xff0000, Phone.frame()[160 * 240 + 120] & 0xffffff);
        assertEquals(25, game.player.hp);
        assertTrue(game.player.blinkTimer > 0);

        final int explosions = game.stats.count();
        Phone.serially(() -> game.player.takeDamage(30));
        assertEquals(7, game.gameState);
        assertEquals(2, game.lives);
        assertFalse(game.player.active);
        assertEquals(explosions + 1, game.stats.count());
        Phone.waitFor("play to resume", () -> game.gameState == 3);
        assertEquals(30, game.player.hp);

        Phone.serially(() -> game.player.takeDamage(30));
        Phone.waitFor("play to resume", () -> game.gameState == 3);
        Phone.serially(() -> game.player.takeDamage(30));
        Phone.waitFor("the fail screen", () -> game.gameState == 9);
        Phone.mainMenu();
        assertEquals(0, game.lives);
    }
}
