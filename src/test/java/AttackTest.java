/*
 * Checks a melee swing end to end: pressing 5 makes the player strike, which damages a nearby
 * enemy by multiples of the player's energy and opens a box and a tub into their items. Two FIRE
 * presses in a row then chain into a second swing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class AttackTest {

    /**
     * Casts every stage object to TreasureBox, so it relies on the stage holding only boxes and
     * their dropped items; an item counts as dropped once an active one with that variant appears.
     */
    private static boolean dropped(GameScreen game, int item) {
        for (int i = 0; i < game.stageObjects.count(); i++) {
            TreasureBox box = (TreasureBox) game.stageObjects.get(i);
            if (box.active && box.variant == item)
                return true;
        }
        return false;
    }

    @Test
    public void swingsHurtEnemiesBreakBoxesAndTubsAndChain() {
        final GameScreen game = Phone.emptyStage();
        final Enemy enemy = new Enemy(273, 0, 77, 77);
        Phone.serially(() -> {
            game.enemies.add(enemy);
            game.stageObjects.add(new TreasureBox(90, 290, 0, 4)); // box with gold
            game.stageObjects.add(new TreasureBox(100, 290, 1, 6)); // tub with a red bottle
            // Energy 7 is the damage each hit deals, which the modulo check below relies on.
            game.player.energy = 7;
        });
        Phone.press(Canvas.KEY_NUM5);
        Phone.waitFor("the gold and the red bottle", () -> dropped(game, 4) && dropped(game, 6));
        Phone.waitFor("the end of the swing", () -> game.player.variant == 4);
        assertTrue(enemy.health < 30);
        // The enemy starts at 30 health, so any number of hits leaves a loss such as 7, 14 or 21,
        // all divisible by 7.
        assertEquals(0, (30 - enemy.health) % 7);

        Phone.press(Phone.key(Canvas.FIRE));
        Phone.press(Phone.key(Canvas.FIRE));
        // Variant 3 is what the second press of the chain shows.
        Phone.waitFor("the second swing", () -> game.player.variant == 3);
    }
}
