/*
 * Drives single enemies through patrol, contact damage, lunges, recoil and dragon fire, each on a
 * freshly emptied stage. Every stageWith call clears the same singleton game and restarts the
 * player at x 30, so each part below starts from full hp. Enemy types 0 to 4 are chosen by the
 * second constructor argument, and the last two arguments act as the patrol limits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class EnemyTest {

    /**
     * Changes run on the event thread, so the frame loop never sees the enemy half placed. The
     * blink timer is zeroed because a hit sets it above zero, and a blinking player may not take
     * the contact damage the tests wait for.
     */
    private static GameScreen stageWith(final Enemy enemy, final int x) {
        final GameScreen game = Phone.emptyStage();
        Phone.serially(() -> {
            enemy.posX = x;
            game.player.blinkTimer = 0;
            game.player.facing = 2; // facing right, as a lunge from the left leaves it facing left
            game.enemies.add(enemy);
        });
        return game;
    }

    @Test
    public void patrolsBetweenItsLimitsAndDiesInAnExplosionThatScores() {
        final Enemy enemy = new Enemy(300, 0, 100, 140);
        final GameScreen game = stageWith(enemy, 120);
        Phone.waitFor("the left turn", () -> enemy.posX < 100);
        Phone.waitFor("the right turn", () -> enemy.posX > 140);
        // Allows the patrol to overshoot the right limit of 140 by at most one step of 4 px before
        // it turns.
        assertTrue(enemy.posX <= 144);
        final int score = game.score;
        final int explosions = game.explosions.count();
        Phone.serially(() -> enemy.health = 0);
        Phone.waitFor("the death", () -> !enemy.active);
        // Killing the enemy adds 7 to the score, the same 7 its contact deals to hp below.
        assertEquals("its attack power", score + 7, game.score);
        assertEquals(explosions + 1, game.explosions.count());
    }

    @Test
    public void hurtsOnContactAndLungesAtAPlayerWithinTenPixels() {
        // Placed at x 40, this enemy overlaps the player restarted at x 30 and hurts on contact.
        final GameScreen game = stageWith(new Enemy(273, 0, 40, 40), 40);
        Phone.waitFor("the contact damage", () -> game.player.hp == 30 - 7);
        // A hit sets the blink timer to 25; the delta of 1 allows for one frame having counted it
        // down.
        assertEquals(25, game.player.blinkTimer, 1);

        final Enemy lunger = new Enemy(273, 1, 40, 80);
        // Reuses the same game, since Phone.start returns one GameScreen, so the next waits still
        // read game.player.
        stageWith(lunger, 72);
        Phone.waitFor("the lunge", () -> game.player.variant == 6);
        assertEquals(30 - 10, game.player.hp);

        // At x -5 the enemy is left of the player, so its lunge has to go right.
        stageWith(new Enemy(273, 3, -5, -5), -5);
        Phone.waitFor("the lunge to the right at the player", () -> game.player.variant == 6);
        assertEquals(30 - 10, game.player.hp);
    }

    @Test
    public void recoilsAndBleedsWhenHit() {
        final Enemy enemy = new Enemy(273, 1, 75, 200);
        stageWith(enemy, 80);
        // The player stands at x 30 and the enemy at 80 is within reach of the swing.
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.waitFor("the recoil and the blood",
                () -> enemy.phase == 3 && (Boolean) Phone.field(enemy, "bloodVisible"));
    }

    @Test
    public void theDragonBreathesFireAtThePlayer() {
        // Dragon fire shows up as a projectile with variant 4.
        final GameScreen game = stageWith(new Enemy(273, 4, 72, 0), 72);
        Phone.waitFor("the fire", () -> {
            for (int i = 0; i < game.projectiles.count(); i++)
                if (((BulletEffect) game.projectiles.get(i)).variant == 4)
                    return true;
            return false;
        });
    }
}
