/*
 * A one-shot explosion sprite that plays a horizontal strip of frames from a shared image, one
 * frame per render call, and deactivates itself after the last one.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Explosion extends Sprite {
   /**
    * Shared by every explosion; loadExplosionImage must run before render and loads the file only
    * once.
    */
   private static Image explosionImage;

   public Explosion() {
   }

   public Explosion(int x, int y, int v) {
      this.activate();
      this.posX = x;
      this.posY = y;
      this.variant = v;
      // Only variant 1 sets a size and timer; other variants keep their defaults and render draws
      // nothing for them.
      switch(this.variant) {
         case 1:
            this.width = 28;
            this.height = 35;
            this.resetTimer();
         default:
      }
   }

   public static void loadExplosionImage() {
      if (explosionImage == null) {
         explosionImage = GameUtil.loadImage("/images/explode.png");
      }

   }

   public void render(Graphics g) {
      switch (this.variant) {
         case 1:
            // The frame column is width times timer, e.g. timer 2 reads x 56 to 83 of the strip;
            // height is subtracted because posY marks the sprite's bottom.
            GameUtil.drawImageClipped(g, explosionImage, scene.toScreenX(this.posX), scene.toScreenY(this.posY) - this.height, this.width * this.timer, 0, this.width, this.height);
            // The frame at timer 4 is still drawn before the sprite deactivates.
            if (this.timer >= 4) {
               this.deactivate();
            } else {
               this.incrementTimer();
            }
         default:
      }
   }
}
