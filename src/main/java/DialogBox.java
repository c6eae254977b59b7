/*
 * Shows stage scripts as paged text in a box at the foot of the 240 by 320 screen. loadScript
 * picks a script by mode and the game's stage and rewinds to the first page, paint draws the
 * current page, and advance steps to the next page or, after the last one, sets the game's
 * gameState to 3. A script is a String[][] whose outer index is the page and whose inner entries
 * are that page's rows, at most three, which is what the box height holds. loadScript must have
 * set lines before paint or advance is called.
 */
import javax.microedition.lcdui.Graphics;

public class DialogBox {
    /**
     * Kept from loadScript so advance can tell whether to also clear game.dialogueArmed.
     */
    private byte mode;
    private GameScreen game;
    /**
     * Page of lines being shown; reset to 0 by loadScript and raised only by advance, which stops
     * at lines.length - 1, so it stays a valid index.
     */
    private byte pageIndex;
    /**
     * Every script below keeps each page to three rows or fewer so the page fits the box drawn by
     * drawBox.
     */
    private String[][] lines;

    public DialogBox(GameScreen g) {
        this.game = g;
    }

    /**
     * Picks the script from the mode and game.stage; a stage or mode with no assignment
     * below leaves lines holding the previous script.
     */
    public void loadScript(byte mode) {
        this.mode = mode;

        // Modes 4, 5 and 8 carry scripts: mode 5 holds the longer stage openings (stage 1 also
        // lists the keypad controls), and mode 8 short closing texts such as congratulations or
        // Game pass.
        switch(this.mode) {
            case 4:
                
                switch(this.game.stage) {
                case 1:
                  lines = new String[][]{{"Syde:there are more", "and more monsters in"}, {"the front,need to", "be more careful."}};
                  break;
                case 2:
                default:
                  break;
                case 3:
                  lines = new String[][]{{"Dragon:Haha,can’t", "believe a mortal like", "you can reach here,"}, {"be my servant so I", "may keep you alive."}, {"Syde: HAHAHAHA!!"}};
                  break;
                case 4:
                  lines = new String[][]{{"Syde:It seems a déjà", "vu in the front,Could", "it be just like God"}, {"said,I am lost in the", "delusion? Got to find", "a way out!"}};
                  break;
                case 5:
                  lines = new String[][]{{"Dragon:ignorant mortal,", "once you step into the", "lost forest the death"}, {"is the only thing that", "is waiting for you."}, {"Syde:If I am afraid of", "death,I will not come", "in for the first time."}, {"Dragon: Then, Die!!!"}};
                  break;
                case 6:
                  break;
                case 7:
                  lines = new String[][]{{"Syde:Double-headed", "dragon? OMG! The", "enemy is too strong!"}, {"Dragon:Mortal,you can", "defeat my disunited part,", "but it is impossible to"}, {"defeat me!"}, {"Syde: We will see."}};
                  break;
                case 8:
                  lines = new String[][]{{"Congratulations,Syde.", "You have successfully", "eliminated the enemy."}};
                  break;
                case 9:
                case 10:
                  }
                  break;
              case 5:
                  switch(this.game.stage) {
                  case 1:
                     lines = new String[][]{{"Character Introduction:", "Name:Syde", "Occupation:special mercenary"}, {"Weapon:Double-handed sword,", "ability to summon the Thunder", "Personality:licentious"}, {"Keypad Instruction:", "2,8key:move up and down", "4,6key:move left and right"}, {"5key:regular attack", "9key:Thunder Summon"}, {"Red bottle:Add 50 drop of blood", "Blue bottle:Add 70 drop of magic", "Ring:speed up the magic recovery"}, {"Gold:Add 30 points", "Sword:Increase the ", "strength of attack"}, {"Hint:you must destroy", "theenemiesto get the", "sand hill."}};
                        break;
                     case 2:
                         lines = new String[][]{{"Must defeat the enemies", "on the path then continue", "to the death forest."}, {"Be careful! Enemies in the", "hill are stronger and more", "defensive than the last point."}};
                        break;
                     case 3:
                         lines = new String[][]{{"There is a huge Dragon hiding", "in the depth of death forest,", "charmed the animals in the"}, {"forest.Don’t be too kind,", "they are the monsters in", "disguise, kill them and"}, {"destroy the Dragon."}};
                        break;
                     case 4:
                         lines = new String[][]{{"God:Never thought that anyone", "could defeat the Dragon and ", "come here,haha."}, {"Syde:???Who are you?"}, {"God:I am Rafael,the", "Guardian Angel here,", "there is a world that"}, {"deluded in the front,", "you will be not able to", "tell the direction onc"}, {"you get in."}, {"Syde:God? Never thought", "that I have the chance", "to meet God, Haha."}, {"God:You’d better return,", "it is not a place you", "should go in the front."}, {"Syde:Sounds good,but", "for personal reason I", "must go in, please"}, {"don’t stop me!"}, {"God:As your wish,you", "will lost in your", "delusion forever."}, {"Syde:………."}};
                        break;
                     case 5:
                         lines = new String[][]{{"Syde: Why am I still", "wondering in this world,", "I am going to lose my"}, {"mind!!So many monsters", "here!sigh…no choice but", "keep walking forward."}};
                     break;
                     case 6:
                  lines = new String[][]{{"Syde:It seems that not", "until I defeat the evil", "Boss here,can I leave."}};
                  break;
               case 7:
                  lines = new String[][]{{"God:Remind you,mortal,", "you now have already", "stepped into the dark"}, {"Dragon’s territory, it", "is impossible for you", "to run away from it."}, {"All you can do is to", "face it."}, {"Syde:Thank you my Lord,", "I believe that I can", "kill this dark Dragon."}};
                  break;
               case 8:
                  lines = new String[][]{{"This valley is where", "the dark Dragon rests,"}, {"kill the dark Dragon", "then the world is saved."}};
            // Stage 8 has no break but falls only into the empty 9 and 10 cases, so its script
            // stays as set.
            case 9:
            case 10:
         }
         break;
      case 6:
      case 7:
      default:
         break;
      case 8:
         switch(this.game.stage) {
            case 1:
               lines = new String[][]{{"Congratulations,Syde.", "You have successfully", "eliminated the enemy."}};
               break;
            case 2:
               lines = new String[][]{{"Break out the tight", "encirclement and", "move forward."}};
               break;
            case 3:
               lines = new String[][]{{"Dragon:Can’t believe", "that I am defeated,", "but you would never…"}};
               break;
            case 4:
               lines = new String[][]{{"It seems that it’s", "gettingdeeper…", "keep going!"}};
               break;
            case 5:
               lines = new String[][]{{"Dragon:Even if you", "havedefeated me,there"}, {"is noway for you to", "escapefrom this world."}};
               break;
            case 6:
            case 7:
               lines = new String[][]{{"Game pass."}};
               break;
            case 8:
               lines = new String[][]{{"Congratulations that", "youhave conquered the", "ultimatedragon,you saved"}, {"the world.Now, you are", "the hero ofthis world."}};
               break;
            case 9:
            case 10:
         }
      // Mode 8 likewise falls into the empty mode 9 and 10 cases, which change nothing.
      case 9:
      case 10:
      }

      // Every call restarts at the first page, including when lines kept the previous script.
      this.pageIndex = 0;
   }

   public void paint(Graphics g) {
      // Draws only the page at pageIndex; lines must not be null here.
      this.drawLines(g, this.lines);
   }

   private void drawBox(Graphics g) {
      // Box height is three font rows plus 6 pixels; with a 16-pixel font it is 54, filling y 266
      // to 319 across the whole 240-pixel width.
      int h = GameUtil.font.getHeight() * 3 + 6;
      g.setColor(0);
      g.fillRect(0, 320 - h, 240, h);
      g.setColor(16777215);
      // The outline is one pixel smaller than the fill in width and height so its right and bottom
      // edges stay inside the filled area.
      g.drawRect(0, 320 - h, 240 - 1, h - 1);
   }

   private void drawLines(Graphics g, String[][] msgLines) {
      this.drawBox(g);
      // Draws every row of the current page; the y passed is 320 minus three font heights minus 1,
      // which is 5 pixels below the box top set in drawBox.
      GameUtil.drawTextLinesWithFont(g, msgLines[this.pageIndex], 0, msgLines[this.pageIndex].length, 320 - GameUtil.font.getHeight() * 3 - 1, GameUtil.font);
   }

   /**
    * Returns true while another page follows; on the last page it hands control back by setting
    * game.gameState to 3 and returns false.
    */
   public boolean advance() {
      // For a three-page script the first two calls move pageIndex from 0 to 1 and from 1 to 2 and
      // return true; the third call returns false.
      if (this.pageIndex >= this.lines.length - 1) {
         // Only mode 4 dialogs also clear dialogueArmed; other modes just change the state.
         if (this.mode == 4) {
            this.game.dialogueArmed = false;
            this.game.gameState = 3;
            return false;
         } else {
            this.game.gameState = 3;
            return false;
         }
      } else {
         ++this.pageIndex;
         return true;
      }
   }
}
