/*
 * Picks the last main menu row, which sets the game's stopped flag at once and makes the emulator
 * drop the running GameMIDlet.
 */
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheLoopAndTheMIDletIsDestroyed() {
        final GameScreen game = Phone.mainMenu();
        // From the first row, UP wraps to the last row.
        Phone.press(Phone.key(Canvas.UP));
        Phone.press(Phone.key(Canvas.FIRE));
        assertTrue(game.stopped);
        Phone.waitFor("the phone to drop the MIDlet",
                () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
    }
}
