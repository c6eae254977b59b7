/*
 * Walks the in-play game menu opened by the left soft key (-6): gameState drops to 0 while the
 * menu shows state 5. The rows are Continue, Options, Help and Main menu, and the right soft key
 * (-7) returns from Options and Help to this menu rather than to play.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameMenuTest {

    @Test
    public void leftSoftKeyInPlayOpensContinueOptionsHelpAndMainMenu() {
        final GameScreen game = Phone.play();
        // Left soft key.
        Phone.press(-6);
        assertEquals(0, game.gameState);
        assertEquals(5, Phone.menuState());
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals("Continue", 3, game.gameState);

        Phone.press(-6);
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals("Options", 3, Phone.menuState());
        // Right soft key.
        Phone.press(-7);
        assertEquals(5, Phone.menuState());
        // Key 8 moves down like the DOWN action; the cursor is still on Options, so it lands on
        // Help.
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals("Help", 4, Phone.menuState());
        Phone.press(-7);
        assertEquals(5, Phone.menuState());
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals("Main menu", 2, Phone.menuState());
        assertEquals(0, game.gameState);
    }
}
