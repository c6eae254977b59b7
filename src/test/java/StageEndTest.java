/*
 * Plays through stage ends from stage 1 to 8. Stage 1 ends at its right end, and its closing text
 * leads to a map where the marker slides toward stage 2, then to stage 2's opening. Later stages
 * are forced by setting stage numbers and killing dragons: one ends stages 3 to 6, and in stage 8
 * the second one reaches the win screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StageEndTest {

    private static String firstLine(GameScreen game) {
        // The first line of the dialogue's first page.
        return ((String[][]) Phone.field(Phone.field(game, "dialog"), "lines"))[0][0];
    }

    /** The x of the map marker (levelsel.png) in the row through stage 2's marker. */
    private static int markerX(int[] frame) {
        // Takes the top-left pixel of levelsel.png as the marker's colour.
        int[] marker = new int[1];
        Image.createImage(GameUtil.loadImage("/images/levelsel.png"), 0, 0, 1, 1, 0)
                .getRGB(marker, 0, 1, 0, 0, 1, 1);
        // Scans row 115 and returns the first matching x, or -1 when the marker is not in that
        // row.
        for (int x = 0; x < 240; x++)
            if (frame[115 * 240 + x] == marker[0])
                return x;
        return -1;
    }

    private static void killADragon(final GameScreen game) {
        final Enemy dragon = new Enemy(273, 4, 100, 0);
        // Added at 0 health, the dragon dies on its first frame.
        dragon.health = 0;
        Phone.serially(() -> game.enemies.add(dragon));
        // stateTimer above 1 lets the closing text get going before the caller reads it.
        Phone.waitFor("the stage's closing text", () -> game.gameState == 5 && game.stateTimer > 1);
    }

    @Test
    public void endsStagesByTheirEndOrTheirDragonsUpToTheWinScreen() {
        final GameScreen game = Phone.emptyStage();
        Phone.serially(() -> {
            // Disarming skips the x 1500 dialogue the player would pass.
            game.dialogueArmed = false; // stage 1's dialogue at x 1500 has been read
            game.player.posX = 2590;
            game.scene.scrollX = 2400;
        });
        Phone.keyDown(Phone.key(Canvas.RIGHT));
        Phone.waitFor("the end of stage 1", () -> game.gameState == 5 && game.stateTimer > 1);
        Phone.keyUp(Phone.key(Canvas.RIGHT));
        assertEquals("Congratulations,Syde.", firstLine(game));
        Phone.waitFor("the map", () -> game.gameState == 12);
        assertEquals(2, game.stage);
        int from = markerX(Phone.frame());
        // Two frames painted one after another show the slide between them.
        int to = markerX(Phone.frame());
        assertEquals(12, game.gameState);
        assertTrue("the marker slides from " + from + " to " + to, from > 0 && to > from);
        Phone.waitFor("the opening dialogue", () -> game.gameState == 2 && game.scriptRunning);
        assertTrue(firstLine(game).startsWith("Must defeat"));
        Phone.pageThroughOpening();
        assertEquals(19, game.enemies.count());
        // Jumps to stage 3 so the dragon rule applies.
        Phone.serially(() -> game.stage = 3);

        // In stages 3 to 6 one dragon ends the stage, in 7 and 8 the second.
        killADragon(game);
        assertTrue(firstLine(game).startsWith("Dragon:Can"));
        Phone.pageThroughOpening();
        // The stage count advanced from 3 to 4 after paging through the dialogue.
        assertEquals(4, game.stage);
        Phone.serially(() -> {
            game.stage = 8;
            // One dragon already killed makes the next one the second in stage 8.
            game.dragonsKilled = 1;
        });
        killADragon(game);
        assertEquals("Congratulations that", firstLine(game));
        Phone.waitFor("the win screen", () -> game.gameState == 8);
        Phone.mainMenu();
    }
}
