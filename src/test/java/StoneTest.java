import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StoneTest {

    @Test
    public void stonesStopThePlayerAndWalkingEnemies() {
        final GameScreen game = Phone.play();
        final Enemy enemy = new Enemy(265, 0, 150, 300);
        Phone.serially(() -> {
            game.enemies.clear();
            enemy.posX = 160;
            enemy.state = 2;
            game.enemies.add(enemy);
        });
        // Stage 1's stone at x 210 (33 wide) ends the walk flush at 214 - 33; 160 + 4n never is 181.
        Phone.waitFor("the enemy against the stone", () -> enemy.posX == 181);
        Phone.serially(() -> game.enemies.clear());

        Phone.serially(() -> game.player.posY = 265);
        Phone.keyDown(Phone.key(Canvas.RIGHT));
        // From x 30 in steps of 6 the player only reaches 177 by being pushed flush to 214 - 37.
        Phone.waitFor("the player against the stone", () -> game.player.posX == 177);
        Phone.keyUp(Phone.key(Canvas.RIGHT));
        Phone.keyDown(Phone.key(Canvas.DOWN));
        Phone.waitFor("the bottom of the band", () -> game.player.posY == 320);
        Phone.keyUp(Phone.key(Canvas.DOWN));
        Phone.keyDown(Phone.key(Canvas.RIGHT));
        Phone.waitFor("the player past the stone", () -> game.player.posX > 250);
        assertEquals(3, game.gameState);
    }
}
