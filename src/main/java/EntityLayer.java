/*
 * Holds the explosions on screen: spawn adds one at a position, paintEntities draws the active
 * ones and drops finished ones, and reset loads the explosion image and empties the list.
 */
import javax.microedition.lcdui.Graphics;

public class EntityLayer extends ObjectList {

    private void addEntity(Explosion explosion)// 添加活动爆炸精灵对象
    {
        add(explosion);
    }

    public void paintEntities(Graphics g)
	// 绘制所有活动爆炸精灵
    {
        // The index moves on only when an entry is kept, because removeAt shifts the next entry
        // down into slot i.
        for (int i = 0; i < this.count();) {
            Explosion explosion = (Explosion) this.get(i);
            if (explosion.active) {
                explosion.render(g);
                i++;
            } else {
                this.removeAt(i);
            }
        }
    }

    public void reset() {
        Explosion.loadExplosionImage();
        this.clear();
    }

    public void spawn(int posX, int posY) {
        addEntity(new Explosion(posX, posY, 1));
    }

}
