/*
 * Checks the heads-up display by drawing it into a Graphics double that logs rectangles and digits
 * instead of pixels. The expected strings encode each white bar part as x,y then width, followed
 * by the lives digit and four score digits.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HudTest {

    /** Writes down the white bar parts and, from the 7x9 clip over the digit strip, each digit. */
    static class Recorder extends Graphics {
        /**
         * The log the tests compare against.
         */
        final StringBuilder drawn = new StringBuilder();
        private int clipX, clipWidth;

        /**
         * Only the clip's x and width are kept, since they are enough to tell a digit from the
         * strip.
         */
        public void setClip(int x, int y, int width, int height) {
            clipX = x;
            clipWidth = width;
        }

        /**
         * Colours are ignored; the log does not depend on them.
         */
        public void setColor(int rgb) {
        }

        public void fillRect(int x, int y, int width, int height) {
            // Logs the top-left corner and the width.
            drawn.append("[" + x + "," + y + " " + width + "]");
        }

        public void drawImage(Image image, int x, int y, int anchor) {
            // A 7-wide clip selects one 7 px digit cell, and the strip is drawn shifted so the
            // cell lands in the clip, so (clipX - x) / 7 is the digit shown.
            if (clipWidth == 7)
                drawn.append((clipX - x) / 7);
        }
    }

    /**
     * Sets the values and draws on the event thread so no frame changes them in between.
     */
    private static String hud(final int charge, final int hp, final int lives, final int score) {
        final GameScreen game = Phone.play();
        final Recorder g = new Recorder();
        Phone.serially(() -> {
            game.player.charge = charge;
            game.player.hp = hp;
            game.lives = lives;
            game.score = score;
            game.scene.drawHud(g);
        });
        return g.drawn.toString();
    }

    @Test
    public void drawsChargeAndHpBarsLivesAndAFourDigitScore() {
        // The white parts are the empty ends of the bars. Charge 75 of 150 leaves 24 of 48 px,
        // starting at 58 and ending at 82, and hp 15 of 30 leaves 33 of 66 px ending at 98. The
        // digits are lives 2, then 0042.
        assertEquals("[58,6 24][65,12 33]20042", hud(75, 15, 2, 42));
        // Full bars leave zero-width rectangles at the bars' right ends; with 0 lives no lives
        // digit is drawn, and 12345 keeps only its last four digits.
        assertEquals("no lives digit, high digits dropped", "[82,6 0][98,12 0]2345",
                hud(150, 30, 0, 12345));
    }
}
