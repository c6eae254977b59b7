/*
 * Moves the main menu cursor, which wraps at both ends and answers to 2 and 8 as well as UP and
 * DOWN, and picks rows with FIRE, 5 or the left soft key. Picks lead to Options (state 3), Help
 * (state 4) and New game (gameState 1).
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MainMenuTest {

    private static int row() {
        return ((Integer) Phone.field(Phone.start().menuScreen, "menuIndex")).intValue();
    }

    @Test
    public void upAndDownWrapAndFireFiveOrLeftSoftKeyPick() {
        final GameScreen game = Phone.mainMenu();
        Phone.press(Phone.key(Canvas.UP));
        // UP from row 0 wraps to the last row, 3.
        assertEquals(3, row());
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(0, row());
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Canvas.KEY_NUM5);
        assertEquals("Options", 3, Phone.menuState());
        // Coming back from Options keeps the cursor on row 1, so 8 moves it to 2.
        Phone.press(-7);
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(2, row());
        // The left soft key picks the row under the cursor.
        Phone.press(-6);
        assertEquals("Help", 4, Phone.menuState());
        Phone.press(-7);
        Phone.press(Canvas.KEY_NUM2);
        // From row 2, key 2 and then UP reach row 0, New game.
        Phone.press(Phone.key(Canvas.UP));
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals("New game", 1, game.gameState);
    }
}
