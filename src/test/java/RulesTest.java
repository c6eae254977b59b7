/*
 * Checks small rules directly against game classes once the MIDlet runs: image loading, inclusive
 * random ranges, page counts that round up, collision when sprites only touch, reuse of the sound
 * player, explosion lifetimes with removal in one pass, and a swing that hits at most one enemy.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RulesTest {

    @Test
    public void imagesLoadFromTheClasspathRootAndAMissingOneGivesNull() {
        // Starting the MIDlet first gives the game classes the running environment they load from.
        Phone.start();
        assertEquals(200, GameUtil.loadImage("/images/map.png").getWidth());
        assertNull(GameUtil.loadImage("/images/none.png"));
    }

    @Test
    public void randomIntIncludesBothEnds() {
        Phone.start();
        boolean low = false, high = false;
        // With 1000 draws the chance of missing 1 or 3 is (2/3) to the 1000th power, so both ends
        // show up.
        for (int i = 0; i < 1000; i++) {
            int n = GameUtil.randomInt(1, 3);
            assertTrue(n >= 1 && n <= 3);
            low |= n == 1;
            high |= n == 3;
        }
        assertTrue(low && high);
    }

    @Test
    public void helpPagesRoundUp() {
        Phone.start();
        TextPager pager = new TextPager();
        int perPage = ((Integer) Phone.field(pager, "linesPerPage")).intValue();
        // For example, at 10 lines a page, 20 lines make 2 pages and 21 make 3.
        pager.setLines(new String[perPage * 2]);
        assertEquals(2, Phone.field(pager, "pageCount"));
        pager.setLines(new String[perPage * 2 + 1]);
        assertEquals(3, Phone.field(pager, "pageCount"));
    }

    @Test
    public void spritesThatOnlyTouchDoNotCollide() {
        Sprite a = new TreasureBox(0, 21, 4, -1); // 21 x 21, bottom edge at y 21
        Sprite b = new TreasureBox(21, 21, 4, -1);
        // a covers x 0 to 21, so b starting at x 21 only shares an edge.
        assertFalse(a.collidesWith(b));
        b.posX = 20;
        // At x 20 the boxes overlap by one column.
        assertTrue(a.collidesWith(b));
        b.posY = 42;
        // Now b spans y 21 to 42 and meets a only along a's bottom edge.
        assertFalse(a.collidesWith(b));
    }

    @Test
    public void theSameSoundReusesItsPlayerAndAMissingOneStaysSilent() {
        Phone.start();
        SoundPlayer sound = new SoundPlayer();
        sound.play("start", 1);
        Object player = Phone.field(sound, "player");
        assertNotNull(player);
        // A bare name and its path with extension name the same track, so the player is kept.
        sound.play("/start.mid", 1);
        assertSame(player, Phone.field(sound, "player"));
        // An unknown track leaves no player and plays nothing.
        sound.play("none", 1);
        assertNull(Phone.field(sound, "player"));
    }

    @Test
    public void explosionsLastFiveFramesAndFinishedOnesAreDroppedWithoutSkipping() {
        Phone.play();
        Graphics g = Image.createImage(240, 320).getGraphics();
        EntityLayer layer = new EntityLayer();
        layer.reset();
        for (int i = 0; i < 3; i++)
            layer.spawn(100, 300);
        ((Explosion) layer.get(0)).deactivate();
        ((Explosion) layer.get(1)).deactivate();
        // One pass drops both inactive neighbours, so removing the first does not skip the second.
        layer.paintEntities(g);
        assertEquals(1, layer.count());
        // With the pass above, four frames in total have been painted and the explosion still
        // shows.
        for (int frame = 1; frame < 4; frame++)
            layer.paintEntities(g);
        assertTrue(((Explosion) layer.get(0)).active);
        layer.paintEntities(g);
        assertFalse("after its fifth frame", ((Explosion) layer.get(0)).active);
        // A finished explosion is removed on the pass after it deactivates.
        layer.paintEntities(g);
        assertEquals(0, layer.count());
    }

    @Test
    public void aSwingHitsOneEnemyWhichThenRecoilsAndTheDragonNeitherBleedsNorRecoils() {
        Phone.play();
        // The swing covers x 140 to 196, so both enemies at x 150 lie within it.
        BulletEffect swing = new BulletEffect();
        swing.posX = 140;
        swing.posY = 300;
        swing.width = 56;
        swing.height = 20;
        Enemy first = new Enemy(300, 1, 150, 150), second = new Enemy(300, 1, 150, 150);
        Vector enemies = new Vector();
        enemies.addElement(first);
        enemies.addElement(second);
        // Only the first enemy is hit, even though the second overlaps just as much.
        swing.hitEnemies(enemies);
        assertEquals(50 - 10, first.health);
        assertEquals(50, second.health);
        assertEquals(3, first.phase);
        // While recoiling in phase 3 a second hit is refused.
        assertFalse("ignored while recoiling", first.takeHit(swing));

        Enemy dragon = new Enemy(300, 4, 150, 0);
        // The dragon accepts the hit but goes to phase 2 instead of recoiling and shows no blood.
        assertTrue(dragon.takeHit(swing));
        assertEquals(2, dragon.phase);
        assertFalse((Boolean) Phone.field(dragon, "bloodVisible"));
    }
}
