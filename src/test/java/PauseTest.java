/*
 * Hides the game canvas behind another screen while the player runs. The game stops painting,
 * opens the game menu and releases the held key; once the canvas is shown again, painting resumes
 * and the menu's flag animation advances.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseTest {

    @Test
    public void hidingThePlayOpensTheGameMenuAndStopsPaintingUntilShown() {
        final GameScreen game = Phone.emptyStage();
        final Display display = Display.getDisplay(GameMIDlet.midlet);
        Phone.keyDown(Phone.key(Canvas.RIGHT));
        // Variant 1 is the running pose while RIGHT is held.
        Phone.waitFor("the run", () -> game.player.variant == 1);
        // Any other Displayable hides the canvas, as an incoming call does on a phone.
        display.setCurrent(new Form("call"));
        Phone.waitFor("the pause", () -> !game.repaintEnabled);
        assertEquals(0, game.gameState);
        assertEquals("the game menu", 5, Phone.menuState());
        // Variant 4 is the standing pose, though RIGHT was never released.
        assertEquals("the held key released", 4, game.player.variant);

        display.setCurrent(game);
        Phone.waitFor("painting again", () -> game.repaintEnabled);
        final Object flag = Phone.field(game.menuScreen, "flagFrame");
        // A changed flagFrame proves frames are being drawn again.
        Phone.waitFor("a new frame", () -> !flag.equals(Phone.field(game.menuScreen, "flagFrame")));
    }
}
