/*
 * Starts a new game from the main menu and follows its states: loading (1), the stage map (12),
 * then the opening dialogue (2) with the script running. FIRE turns its pages one at a time, and
 * the last FIRE starts stage 1 play (3) with its enemies, boxes and background loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void loadsMapsThenPagesTheOpeningIntoStageOnePlay() {
        final GameScreen game = Phone.mainMenu();
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.waitFor("the loading bar", () -> game.gameState == 1);
        Phone.waitFor("the map", () -> game.gameState == 12);
        Phone.waitFor("the opening dialogue", () -> game.gameState == 2 && game.scriptRunning);
        Object dialog = Phone.field(game, "dialog");
        String[][] pages = (String[][]) Phone.field(dialog, "lines");
        assertEquals("Character Introduction:", pages[0][0]);
        // Each FIRE advances pageIndex, a byte, by one.
        for (int page = 1; page < pages.length; page++) {
            Phone.press(Phone.key(Canvas.FIRE));
            assertEquals(page, ((Byte) Phone.field(dialog, "pageIndex")).intValue());
        }
        // FIRE on the last page ends the dialogue.
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals(3, game.gameState);
        assertEquals(1, game.stage);
        assertEquals(19, game.enemies.count());
        assertNotNull(Phone.field(game.scene, "back"));
        assertTrue(game.stageObjects.count() > 0);
    }
}
