/*
 * Follows the player's lives from one hit through three deaths. A non-fatal hit paints the next
 * frame red and starts the blink timer. Each fatal hit leaves play for state 7, spends a life,
 * spawns one explosion and restores full hp once play resumes in state 3. The third death reaches
 * the fail screen, state 9, and then the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class DeathTest {

    @Test
    public void aHitFlashesAndBlinksAndEachDeathCostsALifeUntilTheFailScreen() {
        final GameScreen game = Phone.emptyStage();
        final Image screen = Image.createImage(240, 320);
        Phone.serially(() -> {
            game.player.takeDamage(5);
            // Painting inside the same serial call catches the frame right after the hit, before
            // the flash can end.
            game.paint(screen.getGraphics()); // the next frame, as the phone paints it
        });
        int[] pixel = new int[1];
        // Reads the pixel at the centre of the 240 by 320 screen.
        screen.getRGB(pixel, 0, 1, 120, 160, 1, 1);
        // The mask drops the alpha byte that getRGB returns.
        assertEquals("red", 0xff0000, pixel[0] & 0xffffff);
        assertEquals(25, game.player.hp);
        assertTrue(game.player.blinkTimer > 0);

        final int explosions = game.explosions.count();
        // From 25 hp, 30 damage is fatal.
        Phone.serially(() -> game.player.takeDamage(30));
        assertEquals(7, game.gameState);
        assertEquals(2, game.lives);
        assertFalse(game.player.active);
        assertEquals(explosions + 1, game.explosions.count());
        Phone.waitFor("play to resume", () -> game.gameState == 3);
        assertEquals(30, game.player.hp);

        Phone.serially(() -> game.player.takeDamage(30));
        Phone.waitFor("play to resume", () -> game.gameState == 3);
        Phone.serially(() -> game.player.takeDamage(30));
        Phone.waitFor("the fail screen", () -> game.gameState == 9);
        // Waiting for the main menu lets the fail screen finish before lives are checked.
        Phone.mainMenu();
        assertEquals(0, game.lives);
    }
}
