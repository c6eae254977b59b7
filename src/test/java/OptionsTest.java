/*
 * Switches sound off in Options and checks no player is created in play, then switches it back on
 * from the game menu. With sound on, start.mid plays and loops, and opening the game menu stops
 * it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void soundOffKeepsSilentAndSoundOnLoopsTheMusicFromLoadingToTheNextMenu() {
        final GameScreen game = Phone.mainMenu();
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM2);
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Canvas.KEY_NUM5);
        // The cursor went down and up again with 8 and 2, so DOWN then 5 picks the same row as a
        // DOWN and FIRE would.
        assertFalse("2 and 8 move the cursor as up and down do, and 5 picks", game.soundEnabled);
        Phone.press(Phone.key(Canvas.UP));
        Phone.play();
        // With sound off the game never creates its sound object.
        assertNull("no music", Phone.field(game, "sound"));

        Phone.press(-6);
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.press(Phone.key(Canvas.UP));
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.press(Phone.key(Canvas.UP));
        Phone.press(Phone.key(Canvas.UP));
        Phone.press(Phone.key(Canvas.FIRE));
        // The sequence through the game menu's Options ends back in the main menu.
        assertEquals("back in the main menu", 2, Phone.menuState());
        Phone.play();
        final Object sound = Phone.field(game, "sound");
        final Player music = (Player) Phone.field(sound, "player");
        assertEquals(Player.STARTED, music.getState());
        // Holds the last media time between polls, since the lambda cannot change a local
        // variable.
        final long[] last = {0};
        Phone.waitFor("start.mid to play through and start again", () -> {
            long now = music.getMediaTime();
            // Media time going backwards means the track ended and started again.
            boolean again = now < last[0];
            last[0] = now;
            return again;
        });
        assertEquals(Player.STARTED, music.getState());

        Phone.press(-6);
        // Opening the game menu releases the player and clears the field.
        assertNull("stopped in the game menu", Phone.field(sound, "player"));
    }
}
