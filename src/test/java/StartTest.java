/*
 * Records each distinct menu state seen while the game starts up and checks that the startup logo
 * (7), then the splash (1), then the main menu (2) appear in that order with the game idle.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StartTest {

    @Test
    public void showsLogoThenSplashThenMainMenu() {
        Phone.start();
        final List<Integer> seen = new ArrayList<Integer>();
        Phone.waitFor("the main menu", () -> {
            int state = Phone.menuState();
            // Only state changes are added, so a state seen over many polls appears once.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != state)
                seen.add(state);
            return state == 2;
        });
        // 7 startup logo, 1 splash, 2 main menu
        assertEquals("[7, 1, 2]", seen.toString());
        assertEquals(0, Phone.start().gameState);
    }
}
