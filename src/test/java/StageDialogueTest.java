/*
 * Moves the player past x 1500 in stage 1 to show its dialogue. FIRE turns pages without reaching
 * the player, and 5 on the last page closes it, disarms the dialogue and returns to play, after
 * which FIRE acts on the player again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StageDialogueTest {

    @Test
    public void passingX1500InStageOneShowsItsDialoguePagedByKeys() {
        final GameScreen game = Phone.emptyStage();
        final Object dialog = Phone.field(game, "dialog");
        Phone.serially(() -> {
            game.player.posX = 1510;
            // The camera is placed 32 px left of the player, as it would sit while facing right.
            game.scene.scrollX = 1510 - 32;
        });
        Phone.waitFor("the stage's dialogue",
                () -> "Syde:there are more".equals(((String[][]) Phone.field(dialog, "lines"))[0][0]));
        Phone.press(Phone.key(Canvas.FIRE));
        // The player keeps its standing pose, since the key went to the dialogue.
        assertEquals(4, game.player.variant);
        assertEquals(1, ((Byte) Phone.field(dialog, "pageIndex")).intValue());
        Phone.press(Canvas.KEY_NUM5);
        assertFalse(game.dialogueArmed);
        assertEquals(3, game.gameState);
        Phone.press(Phone.key(Canvas.FIRE));
        // Variant 2 shows FIRE now acts on the player.
        Phone.waitFor("keys to reach the player again", () -> game.player.variant == 2);
    }
}
