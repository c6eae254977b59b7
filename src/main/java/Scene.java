/*
 * Tracks the camera over a 2640-pixel-wide stage and draws the scrolling background and the
 * charge, health, lives and score readout. Sprites use toScreenX, toScreenY and isVisible to place
 * themselves against scrollX and scrollY. The path-clear checks run each blocking stage object
 * against a moving player or enemy and snap the mover to the box edge it reaches. loadImages must
 * run before drawing, since drawBackground reads back and drawHud the HUD and digit images.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scene {
   private GameScreen game;
   public int scrollX;
   public int scrollY;
   /**
    * Position scrollX eases toward; clamped to 0 through 2400 in drawBackground.
    */
   private int targetScrollX;
   private Image back;
   private Image hudImage;
   private Image digitsImage;

   public Scene(GameScreen g) {
      this.game = g;
      // Registers this scene as Sprite.scene so sprites can convert world coordinates to screen
      // ones.
      Sprite.scene = this;
   }

   public int toScreenX(int x) {
      return x - this.scrollX;
   }

   public int toScreenY(int y) {
      return y - this.scrollY;
   }

   public boolean isVisible(Sprite sprite) {
      // posY is the sprite's bottom edge, so it spans posY - height to posY; this is an overlap
      // test against the 240 by 320 view at the scroll offset.
      if (sprite.posX + sprite.width > this.scrollX && sprite.posX < this.scrollX + 240 && sprite.posY - sprite.height < 320 + this.scrollY && sprite.posY > this.scrollY) {
         return true;
      } else {
         return false;
      }
   }

   public void loadImages() {
      if (this.hudImage == null) {
         this.hudImage = GameUtil.loadImage("/images/blood1.png");
      }

      if (this.digitsImage == null) {
         this.digitsImage = GameUtil.loadImage("/images/number.png");
      }

      // Each stage load puts the camera back at the top-left of the stage.
      this.scrollX = 0;
      this.targetScrollX = 0;
      this.scrollY = 0;
      this.back = null;
      // Stages 4 and 5 reuse back1, stage 6 back2, and stages 7 and 8 back3.
      switch(this.game.stage) {
         case 1:
            this.back = GameUtil.loadImage("/images/back" + this.game.stage + ".png");
            break;
         case 2:
            this.back = GameUtil.loadImage("/images/back" + this.game.stage + ".png");
            break;
         case 3:
            this.back = GameUtil.loadImage("/images/back" + this.game.stage + ".png");
            break;
         case 4:
            this.back = GameUtil.loadImage("/images/back1.png");
            break;
         case 5:
            this.back = GameUtil.loadImage("/images/back1.png");
            break;
         case 6:
            this.back = GameUtil.loadImage("/images/back2.png");
            break;
         case 7:
            this.back = GameUtil.loadImage("/images/back3.png");
            break;
         case 8:
            this.back = GameUtil.loadImage("/images/back3.png");
            break;
         case 9:
         case 10:
      }

   }

   /**
    * The camera target depends on the way the player faces (facing); any other value keeps the last
    * target.
    */
   public void drawBackground(Graphics g) {
      switch(this.game.player.facing) {
         case 1:
            // Facing 1 puts the view's right edge 62 pixels right of posX; facing 2 puts its left
            // edge 32 pixels left of posX.
            this.targetScrollX = this.game.player.posX + 20 + 32 + 10 - 240;
            break;
         case 2:
            this.targetScrollX = this.game.player.posX - 32;
            break;
         default:
      }

      if (this.targetScrollX < 0) {
         this.targetScrollX = 0;
      }

      // 2640 - 240 keeps the view's right edge at the stage width of 2640.
      if (this.targetScrollX > 2640 - 240) {
         this.targetScrollX = 2640 - 240;
      }

      // + binds tighter than >>, so this averages the current and target scroll: the camera closes
      // half the gap each frame, e.g. from 0 toward 100 it goes 50, 75, 87.
      this.scrollX = this.scrollX + this.targetScrollX >> 1;
      g.setColor(16777215);
      g.fillRect(0, 320, 240, -100);
      int w = this.back.getWidth();
      // Wraps the background; two copies side by side cover the view when the image is at least
      // 240 wide, e.g. w 300 and scrollX 450 draw at -150 and 150.
      int x = -this.scrollX % w;
      g.drawImage(this.back, x, 0, 0);
      g.drawImage(this.back, x + w, 0, 0);
   }

   public void drawHud(Graphics g) {
      g.drawImage(this.hudImage, 0, 0, 0);
      if (this.game.player.active && this.game.player.hp > 0) {
         g.setColor(16777215);
         // White erases each bar from the right above its value: charge out of 150 over 48 pixels,
         // hp out of 30 over 66. Charge 75 blanks 24 pixels from x 58; hp 15 blanks 33 from x 65.
         // Multiplying before dividing keeps integer rounding small.
         g.fillRect(34 + 48 * this.game.player.charge / 150, 6, 48 - 48 * this.game.player.charge / 150, 3);
         g.fillRect(32 + 66 * this.game.player.hp / 30, 12, 66 - 66 * this.game.player.hp / 30, 6);
      }

      if (this.game.lives > 0) {
         this.drawNumber(g, this.game.lives, 1, 47, 18);
      }

      this.drawNumber(g, this.game.score, 4, 140, 10);
   }

   public boolean isPlayerPathClear(PlayerSprite p) {
      // Stops at the first box that blocks, so a mover snapped by one box is not tested against
      // later boxes in the same call.
      int count = this.game.stageObjects.count();

      for (int i = 0; i < count; ++i) {
         TreasureBox box = (TreasureBox) this.game.stageObjects.get(i);
         // Every stage object is cast to TreasureBox; only variants up to 3 or above 8 block
         // movement.
         if (box.active && (box.variant <= 3 || box.variant > 8)
                 && !this.resolvePlayerCollision(p, box.posX, box.posY, box.width, box.height)) {
            return false;
         }
      }

      return true;
   }

   public boolean isEnemyPathClear(Enemy p) {
      int count = this.game.stageObjects.count();

      for (int i = 0; i < count; ++i) {
         TreasureBox box = (TreasureBox) this.game.stageObjects.get(i);
         if (box.active && (box.variant <= 3 || box.variant > 8)
                 && !this.resolveEnemyCollision(p, box.posX, box.posY, box.width, box.height)) {
            return false;
         }
      }

      return true;
   }

   /**
    * Returns false and snaps p when its state's edge test finds it within one step of the box,
    * true otherwise. A box reaches up from y to y - h and is inset by 4 pixels; the mover's body
    * is taken as the 10 pixels above posY. States 1 and 2 test the box's right and left sides with
    * a 6-pixel step, 3 and 4 its bottom and top with 3.
    */
   public boolean resolveEnemyCollision(Enemy p, int x, int y, int w, int h) {
      switch(p.state) {
         case 1:
            // Example: box x 100, w 40 gives inset right side 136; posX 140 passes (140 >= 100,
            // 134 < 136) and is snapped to 136.
            if (p.posY > y - h && p.posY - 10 < y - 4 && p.posX >= x && p.posX - 6 < x + w - 4) {
               p.posX = x - 4 + w;
               return false;
            }
            break;
         case 2:
            if (p.posY > y - h && p.posY - 10 < y - 4 && p.posX + p.width <= x + w && p.posX + p.width + 6 > x + 4) {
               p.posX = x + 4 - p.width;
               return false;
            }
            break;
         case 3:
            if (p.posX < x + w - 4 && p.posX + p.width > x + 4 && p.posY - 10 >= y - 4 && p.posY - 10 - 3 < y - 4) {
               // posY = y + 6 makes posY - 10 equal y - 4, the inset bottom of the box.
               p.posY = y + 6;
               return false;
            }
            break;
         case 4:
            if (p.posX < x + w - 4 && p.posX + p.width > x + 4 && p.posY <= y - h && p.posY + 3 > y - h) {
               // Sets the mover's bottom on the box top when it was at most 3 pixels above it.
               p.posY = y - h;
               return false;
            }
      }

      return true;
   }

   /**
    * Same tests as for enemies, but the snap is written to game.player.
    */
   public boolean resolvePlayerCollision(PlayerSprite p, int x, int y, int w, int h) {
      switch(p.state) {
         case 1:
            if (p.posY > y - h && p.posY - 10 < y - 4 && p.posX >= x && p.posX - 6 < x + w - 4) {
               this.game.player.posX = x - 4 + w;
               return false;
            }
            break;
         case 2:
            if (p.posY > y - h && p.posY - 10 < y - 4 && p.posX + p.width <= x + w && p.posX + p.width + 6 > x + 4) {
               this.game.player.posX = x + 4 - p.width;
               return false;
            }
            break;
         case 3:
            if (p.posX < x + w - 4 && p.posX + p.width > x + 4 && p.posY - 10 >= y - 4 && p.posY - 10 - 3 < y - 4) {
               this.game.player.posY = y + 6;
               return false;
            }
            break;
         case 4:
            if (p.posX < x + w - 4 && p.posX + p.width > x + 4 && p.posY <= y - h && p.posY + 3 > y - h) {
               this.game.player.posY = y - h;
               return false;
            }
      }

      return true;
   }

   private void drawDigit(Graphics g, int x, int y, int n) {
      // The digit image is a strip of 7 by 9 glyphs with digit n at x 7n.
      GameUtil.drawImageClipped(g, this.digitsImage, x, y, 7 * n, 0, 7, 9);
   }

   private void drawNumber(Graphics g, int value, int length, int x, int y) {
      int[] digits = new int[length];

      for (int i = digits.length - 1; i >= 0; --i) {
         digits[i] = 0;
      }

      int rest = value;
      int n = 0;

      // Collects digits least significant first and stops at length, so higher digits are dropped
      // and unused places stay 0.
      for (; rest != 0 && n < digits.length; rest /= 10) {
         digits[n++] = rest % 10;
      }

      // Draws the most significant place leftmost in 8-pixel steps: score 123 with length 4 shows
      // 0123 at x 140, 148, 156 and 164; 12345 would show 2345.
      for (int i = digits.length - 1; i >= 0; --i) {
         this.drawDigit(g, x + 8 * (digits.length - 1 - i), y, digits[i]);
      }

   }
}
