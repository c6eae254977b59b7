/*
 * Opens Help from the main menu and pages through its text, whose pager clamps the page index at
 * both ends. The right soft key then goes back to the main menu, state 2.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpTest {

    /**
     * Reads a counter from the menu screen's help pager through reflection.
     */
    private static int pager(String field) {
        return ((Integer) Phone.field(Phone.field(Phone.start().menuScreen, "helpView"), field))
                .intValue();
    }

    @Test
    public void upAndDownTurnPagesWithinTheTextAndTheRightSoftKeyGoesBack() {
        Phone.mainMenu();
        Phone.press(Phone.key(Canvas.DOWN));
        // Two steps down from the first row is Help.
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.FIRE));
        assertEquals(4, Phone.menuState());
        final int pages = pager("pageCount");
        // On the first page UP keeps the index at 0.
        Phone.press(Phone.key(Canvas.UP));
        assertEquals(0, pager("pageIndex"));
        for (int i = 1; i < pages; i++) {
            Phone.press(Phone.key(Canvas.DOWN));
            assertEquals(i, pager("pageIndex"));
        }
        Phone.press(Phone.key(Canvas.DOWN));
        assertEquals("stays on the last page", pages - 1, pager("pageIndex"));
        Phone.press(Phone.key(Canvas.UP));
        assertEquals(pages - 2, pager("pageIndex"));
        // Right soft key.
        Phone.press(-7);
        assertEquals(2, Phone.menuState());
    }
}
