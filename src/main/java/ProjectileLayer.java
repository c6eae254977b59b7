/*
 * Holds the bullets. Each paint draws every active one, runs its collision checks by variant (0
 * and 1 against enemies and boxes, 2 against enemies, 4 against the player) and removes the
 * inactive ones.
 */
import javax.microedition.lcdui.Graphics;

public class ProjectileLayer extends ObjectList {

	public void addProjectile(BulletEffect s) {
		super.add(s);
	}

	public void paint(Graphics g) {
		int i = 0;
		while (i < super.count()) {
			BulletEffect s = (BulletEffect) super.get(i);
			if (s.active) {
				s.render(g);
				switch (s.variant) {
				case 0:
				case 1: {
					s.hitEnemies(this.gameScreen.enemies.getItems());
					s.hitBoxes(this.gameScreen.stageObjects.getItems());
					break;
				}
				case 2: {
					s.hitEnemies(this.gameScreen.enemies.getItems());
					break;
				}
				case 4: {
					s.hitPlayer(this.gameScreen.player);
					break;
				}
				}
				++i;
			} else {
				super.removeAt(i);
			}
		}
	}

	public void reset() {
		BulletEffect.loadImages();
		super.clear();
	}
}
