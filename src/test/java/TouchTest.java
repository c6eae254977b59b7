/*
 * Checks that releasing a pointer near the bottom-left and bottom-right corners behaves like the
 * left and right soft keys, driving the game menu from menuState 5 to 4 and back, then choosing
 * Continue.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TouchTest {

    private static void tap(final int x, final int y) {
        // Sends only the release, run through Phone.serially like the key events.
        Phone.serially(() -> Phone.start().pointerReleased(x, y));
    }

    @Test
    public void tapsOnTheSoftKeyAreasActAsTheSoftKeys() {
        final GameScreen game = Phone.play();
        tap(2, 318);
        assertEquals("the game menu", 5, Phone.menuState());
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals(4, Phone.menuState());
        tap(238, 318);
        assertEquals("back", 5, Phone.menuState());
        Phone.press(Phone.key(Canvas.UP));
        Phone.press(Phone.key(Canvas.UP));
        // The two UP presses undo the earlier two DOWN presses before the left-corner tap selects.
        tap(2, 318);
        assertEquals("Continue", 3, game.gameState);
    }
}
