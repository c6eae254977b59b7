/*
 * Drives the front-end screens as a small state machine: a startup logo, a splash image, the main
 * menu, a sound options page, paged help text and an in-game menu. paint is called once per frame.
 * It loads the images the current state needs, draws that state, and advances the timed logo and
 * splash transitions by counting frames in timerCounter. onKeyPressed moves the cursor or changes
 * state, and it records prevState so that options and help return to whichever menu opened them.
 * Choices that leave the menus go to the owning GameScreen through handleMenuCommand.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen {

    // UI state constants
    private static final byte STATE_SPLASH       = 1;
    /**
     * state holds one of these values; it starts at STATE_STARTUP_LOGO, which shows the logo
     * before the splash.
     */
    private static final byte STATE_MAIN_MENU    = 2;
    private static final byte STATE_OPTIONS      = 3;
    private static final byte STATE_HELP_PAGE    = 4;
    private static final byte STATE_GAME_MENU    = 5;
    private static final byte STATE_LOGO_FADE    = 6;
    private static final byte STATE_STARTUP_LOGO = 7;

    // Text content for game description – in-game help / guide pages
    private static final String[] HELP_TEXT;

    static {
        // Lines for the help pages, passed to the TextPager each time help is opened from either
        // menu.
        HELP_TEXT = new String[] {
            "^《Story》",
            "^At the initiatory age,",
            "^the world creator",
            "^Ottus and four dragons",
            "^command wind, fire, water,",
            "^and land co-created the",
            "^pure world. However the",
            "^Diablo Elider is jealous",
            "^and covet the throne,",
            "^therefore he cooperates",
            "^with the dark Dragon",
            "^Margos,attempt to",
            "^seduce the hidden",
            "^darkness in this pure",
            "^world. Because of this",
            "^the mortal are depraved",
            "^and become the tool for",
            "^them to seize the world,",
            "^how the future of the",
            "^mortals going to be….?",
            "^《Control》",
            "^5/confirm button: Attack",
            "^4/left button: Run left",
            "^6/right button: Run right",
            "^2/up button: Run up",
            "^8/down button: Run down",
            "^0 button: Fatal Blow",
            "^Soft key left: Menu",
            "^《Guide》",
            "^The player control the",
            "^character fight with",
            "^the enemies with the",
            "^sword in hand, in the",
            "^battle you can open",
            "^all kinds of the treasure",
            "^boxes and tubs to get",
            "^the items, and use these",
            "^items to improve your",
            "^abilities. For example:",
            "^sword can increase the",
            "^strength of attack;",
            "^ring can speed up the",
            "^magic recovery; the",
            "^blood bottles and magic",
            "^potion can recover a",
            "^certain amount of",
            "^life(CP) and magic(MP)",
            "^《About》",
            "^Doomed world:Blade of ",
            "Dragon Slaughtered v1.0",
            "^Produced by Lantern Works.",
            "^Published by Bluefin Ltd.",
            "^www.publisher.example",
            "^@ 2008 Bluefin Ltd.",
            "^Copyrights reserved"
        };
    }

    /**
     * The logo and splash states advance on their own by frame count, then the main menu takes
     * over.
     */
    private int state = STATE_STARTUP_LOGO;
    /**
     * Cursor shared by the main menu and the in-game menu, from 0 to 3. Returning to the main menu
     * resets it to 0.
     */
    private int menuIndex;

    // Background/image caches
    private Image logoImage;       
    /**
     * Row strips for the menus, where each row is a 15-pixel band stacked vertically. The main and
     * in-game strips are never cached at the same time.
     */
    private Image mainMenuImage;   
    private Image gameMenuImage;   
    private Image setImage;
    private Image flagImage;       
    private Image softKeysImage;

    private GameScreen game;
    /**
     * The state to return to when leaving options or help.
     */
    private int prevState;

    private final byte maxMenuItems = 15; 
    private TextPager helpView;    
    /**
     * Frame counter for the logo and splash timers, also zeroed when options close.
     */
    private int timerCounter = 0;  

    /**
     * Flag animation step from 0 to 5, advanced once per drawPanel call.
     */
    private int flagFrame = 0;

    public MenuScreen(GameScreen game) {
        // logoImage first holds the startup logo and later the splash image. setImage is kept for
        // the life of the menu.
        helpView = new TextPager();
        this.game = game;
        // Show logo at startup
        logoImage = GameUtil.loadImage("/images/logo0.png");
        setImage = GameUtil.loadImage("/images/set.png");
    }

    private void releaseImages() {
        // Drops the menu-only images before play starts, leaving logoImage and setImage as they
        // are. loadStateImages reloads the rest on the next menu paint.
        mainMenuImage = null;
        gameMenuImage = null;
        flagImage = null;
        softKeysImage = null;
    }

    private void loadStateImages() {
        // Runs on every paint. Entering either menu frees the other menu's strip, while the flag
        // and soft-key images are loaded in any state, including the logo screens.
        switch (state) {
            case STATE_MAIN_MENU:
                gameMenuImage = null;
                if (mainMenuImage == null) {
                    mainMenuImage = GameUtil.loadImage("/images/main.png");
                }
                break;
            case STATE_GAME_MENU:
                mainMenuImage = null;
                if (gameMenuImage == null) {
                    gameMenuImage = GameUtil.loadImage("/images/game.png");
                }
                break;
        }
        if (flagImage == null) {
            flagImage = GameUtil.loadImage("/images/flag.png");
        }
        if (softKeysImage == null) {
            softKeysImage = GameUtil.loadImage("/images/okcancel.png");
        }
    }

    private void drawPanel(Graphics g, int x, int y, int height, int rows, int selectedIndex) {
        // Background for menu area
        clearScreen(g, x, y, rows, height, selectedIndex);

        // logoImage is nulled when the splash ends, so the first menu frame reloads the splash
        // image and keeps it as the menu background.
        if (logoImage == null) {
            logoImage = GameUtil.loadImage("/images/splash.png");
        }
        g.drawImage(logoImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);

        g.setColor(0x000000);
        // The panel runs from x - 2 to the right screen edge and is rows * height + 2 pixels tall
        // from y - 3, and the red outline traces the same area. Example: the main menu with height
        // 17 and 4 rows gives a 70-pixel panel starting at y 232.
        g.fillRect(x - 2, y - 3, 240 - x + 2, height * rows + 2);
        g.setColor(0xff0000);
        g.drawRect(x - 2, y - 3, (240 - x - 1) + 2, height * rows + 1);

        // The flag cursor sits 30 pixels left of the panel, beside the selected row. Source x is
        // 27 * (flagFrame / 2), so the six steps show three 27x14 frames for two calls each.
        GameUtil.drawImageClipped(g, flagImage,
                x - 30, y + height * selectedIndex - 2,
                (27 * (flagFrame / 2)), 0,
                27, 14);

        flagFrame = (flagFrame + 1) % 6;
    }

    private void clearScreen(Graphics g, int x, int y, int rows, int height, int selectedIndex) {
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
    }

    private void drawLeftSoftKey(Graphics g) {
        // The soft-key icons are 13x14 cells in one image, the left at source x 0 and the right at
        // 13. They are drawn at y 306 so they end at the bottom of the 320-pixel screen.
        GameUtil.drawImageClipped(g, softKeysImage, 1, 306, 0, 0, 13, 14);
    }

    private void drawRightSoftKey(Graphics g) {
        GameUtil.drawImageClipped(g, softKeysImage, 226, 306, 13, 0, 13, 14);
    }

    private void paintMainMenu(Graphics g) {
        // Right-aligns the rows one pixel from the screen edge. With rows 17 pixels apart from y
        // 235, the four rows start at 235, 252, 269 and 286, leaving a 2-pixel gap below each
        // 15-pixel label.
        int menuStartX = 240 - mainMenuImage.getWidth() - 1;
        int menuStartY = 235;

        drawPanel(g, menuStartX, menuStartY, 17, 4, menuIndex);

        for (int i = 0; i < 4; i++) {
            // Row i is cut from source y i * 15, so the strip image must hold the four labels in
            // cursor order.
            GameUtil.drawImageClipped(g, mainMenuImage,
                    menuStartX, menuStartY + i * 17,
                    0, i * 15,
                    mainMenuImage.getWidth(), 15);
        }

        drawLeftSoftKey(g);
    }

    private void paintGameMenu(Graphics g) {
        int menuStartX = 240 - gameMenuImage.getWidth() - 1;
        int menuStartY = 235;

        drawPanel(g, menuStartX, menuStartY, 17, 4, menuIndex);

        for (int i = 0; i < 4; i++) {
            GameUtil.drawImageClipped(g, gameMenuImage,
                    menuStartX, menuStartY + i * 17,
                    0, i * 15,
                    gameMenuImage.getWidth(), 15);
        }

        drawLeftSoftKey(g);
    }

    private int selectedOption;

    private void paintOptionsMenu(Graphics g) {
        int menuStartX = 240 - setImage.getWidth() - 1;
        // Two rows at 252 and 269. The cursor is selectedOption, where 0 means sound on and 1
        // means sound off.
        int menuStartY = 252;

        drawPanel(g, menuStartX, menuStartY, 17, 2, selectedOption);

        for (int i = 0; i < 2; i++) {
            GameUtil.drawImageClipped(g, setImage,
                    menuStartX, menuStartY + i * 17,
                    0, i * 15,
                    setImage.getWidth(), 15);
        }

        drawLeftSoftKey(g);
        drawRightSoftKey(g);
    }

    private void paintHelp(Graphics g) {
        // Help pages draw on plain black with only the back icon, and the TextPager draws the
        // text.
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);

        helpView.drawPage(g);
        drawRightSoftKey(g);
    }

    public void paint(Graphics g) {
        // Images are loaded before drawing because the menu painters read their widths directly.
        loadStateImages();
        switch (state) {
            case STATE_MAIN_MENU:
                paintMainMenu(g);
                break;

            case STATE_OPTIONS:
                paintOptionsMenu(g);
                break;

            case STATE_HELP_PAGE:
                paintHelp(g);
                break;

            case STATE_GAME_MENU:
                paintGameMenu(g);
                break;

            case STATE_LOGO_FADE:
                g.setColor(0xffffff);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(logoImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);

                // Same timing as the startup logo: the swap happens on the paint that finds
                // timerCounter at 15.
                if (timerCounter >= 15) {
                    logoImage = null;
                    logoImage = GameUtil.loadImage("/images/splash.png");
                    state = STATE_SPLASH;  
                    timerCounter = 0;
                } else {
                    timerCounter++;
                }
                break;

            case STATE_STARTUP_LOGO: 
                g.setColor(0xffffff);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(logoImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);

                // timerCounter counts from 0 to 15 across paints, so the logo stays up for 16
                // frames before the splash image replaces it.
                if (timerCounter >= 15) {
                    logoImage = null;
                    logoImage = GameUtil.loadImage("/images/splash.png");
                    state = STATE_SPLASH;
                    timerCounter = 0;
                } else {
                    timerCounter++;
                }
                break;

            case STATE_SPLASH:
                g.setColor(0xffffff);
                g.fillRect(0, 0, 240, 320);
                // Centres the image by computing its top-left corner. The counter increments
                // before the test, so the splash lasts 15 frames.
                g.drawImage(logoImage, (240 - logoImage.getWidth()) / 2, (320 - logoImage.getHeight()) / 2, 0);

                timerCounter++;
                if (timerCounter >= 15) {
                    // Releasing the image here makes drawPanel reload the splash for the menu
                    // background.
                    logoImage = null;
                    state = STATE_MAIN_MENU; 
                    timerCounter = 0;
                }
                break;
        }
    }

    public void onKeyPressed(int keyCode) {
        switch (state) {
            case STATE_MAIN_MENU:
                switch (keyCode) {
                    case Canvas.UP:
                    case Canvas.KEY_NUM2:
                        // Adding 3 modulo 4 moves up one row with wrap-around: 0 goes to 3 and 2
                        // goes to 1.
                        menuIndex = (menuIndex + 3) % 4;
                        break;

                    case Canvas.DOWN:
                    case Canvas.KEY_NUM8:
                        menuIndex = (menuIndex + 1) % 4;
                        break;

                    // -6 counts as a confirm key alongside FIRE and 5, while -7 acts as back in
                    // options and help.
                    case -6:
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        switch (menuIndex) {
                            case 0:{
                                onMenuSelect("新游戏");
                                break;
                            }
                            case 1:{
                                // prevState lets options and help return here, or to the in-game
                                // menu when opened from there.
                                prevState = state;
                                state = STATE_OPTIONS;
                                break;
                            }
                            case 2: {
                                prevState = state;
                                state = STATE_HELP_PAGE;
                                helpView.setLines(HELP_TEXT);
                                break;
                            }
                            case 3:
                                onMenuSelect("退出游戏");
                                break;
                        }
                        break;
                }
                break;

            case STATE_OPTIONS:
                switch (keyCode) {
                    // Cancel resets the cursor from game.soundEnabled, so the next visit shows the
                    // current setting. Entering options does not resync it.
                    case -7:
                        if (game.soundEnabled) {
                            selectedOption = 0;
                        } else {
                            selectedOption = 1;
                        }
                        state = prevState;
                        timerCounter = 0;
                        break;

                    case Canvas.UP:
                    case Canvas.KEY_NUM2: {
                        // With two rows, up and down both toggle the cursor.
                        selectedOption = (selectedOption + 1) % 2;
                        break;
                    }
                    case Canvas.DOWN:
                    case Canvas.KEY_NUM8: {
                        selectedOption = (selectedOption + 1) % 2;
                        break;
                    }
                    case -6:
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5: {
                        // Confirm applies the cursor as the sound setting and returns at once,
                        // with row 0 turning sound on.
                        if (0 == selectedOption) {
                            game.soundEnabled = true;
                        } else {
                            game.soundEnabled = false;
                        }
                        state = prevState;
                        timerCounter = 0;
                        break;
                    }
                }
                break;

            case STATE_HELP_PAGE:
                // Back leaves help, and every other key goes to the pager.
                if (-7 == keyCode) { 
                    state = prevState;
                    break;
                }
                helpView.handleKey(keyCode);
                break;

            case STATE_GAME_MENU:
                switch (keyCode) {
                    case Canvas.UP:
                    case Canvas.KEY_NUM2:
                        menuIndex = (menuIndex + 3) % 4;
                        break;

                    case Canvas.DOWN:
                    case Canvas.KEY_NUM8:
                        menuIndex = (menuIndex + 1) % 4;
                        break;

                    case -6:
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        switch (menuIndex) {
                            case 0:
                                onMenuSelect("继续游戏");
                                break;
                            case 1:
                                prevState = state;
                                state = STATE_OPTIONS;
                                break;
                            case 2:
                                prevState = state;
                                state = STATE_HELP_PAGE;
                                helpView.setLines(HELP_TEXT);
                                break;
                            case 3:
                                onMenuSelect("主菜单");
                                break;
                        }
                        break;
                }
                break;
        }
    }

    public void onMenuSelect(String menuCommand) {
        // Only these five strings are acted on, and any other command does nothing. The first two
        // release the menu images before control passes to the game, and the exit command passes
        // through without releasing them. The other two switch between the main and in-game menus
        // and reset the cursor to the top row.
        if (menuCommand.equals("新游戏")) {
            releaseImages();
            game.handleMenuCommand("新游戏");
        } else if (menuCommand.equals("继续游戏")) {
            releaseImages();
            game.handleMenuCommand("继续游戏");
        } else if (menuCommand.equals("主菜单")) {
            menuIndex = 0;
            state = STATE_MAIN_MENU;
        } else if (menuCommand.equals("游戏菜单")) {
            menuIndex = 0;
            state = STATE_GAME_MENU;
        } else if (menuCommand.equals("退出游戏")) {
            game.handleMenuCommand("退出游戏");
        }
    }
}
