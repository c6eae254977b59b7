/*
 * Runs the game as a state machine keyed by gameState, and paint moves it forward on each frame: 0
 * menu, 1 loading, 12 stage map, 2 dialogue before the stage, 3 play, 5 stage complete, 7 after a
 * lost life, 8 win and 9 fail. drawLoading spreads loading over frames, building the scene, player
 * and object lists on the first load and resetting them on later loads. keyPressed, keyReleased
 * and pointerReleased route input by the same state. startTransition and the shared scriptRunning
 * flag make each dialogue script load once rather than on every frame.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends GameCanvas {

    /**
     * Step of the loading sequence, run one per frame from 0 to 10; step 10 sets it to -1, so the
     * increment at the end of drawLoading leaves it at 0 for the next load.
     */
    private int loadingStep = 0;
    /**
     * True until the first load completes; while it is set, drawLoading constructs the scene,
     * player and object lists, and later loads only reset or reload the existing objects.
     */
    private boolean initPending;
    private DialogBox dialog;
    /**
     * Win or fail picture, shared by states 8 and 9; it is loaded on first use and set to null on
     * leaving, so the next result screen loads its own picture.
     */
    private Image resultImage;
    private SoundPlayer sound;

    /**
     * Static, so both images survive new GameScreen instances; the constructor loads each one only
     * while it is still null.
     */
    private static Image mapImage;
    private static Image levelSelImage;

    /**
     * Touch area of a soft key: the width of the label string plus 8 px, and one font line high.
     */
    private int softKeyWidth = GameUtil.font
            .stringWidth("\u786e\u5b9a")
            + 8; // 软键宽度
    private int softKeyHeight = GameUtil.font.getHeight(); // 软键高度
    private int leftSoftKeyX = 0; // 左软键位置 X 坐标
    /**
     * The left area sits in the bottom-left corner and the right one flush with the bottom-right
     * corner.
     */
    private int rightSoftKeyX = screenWidth - softKeyWidth; // 右软键位置 X 坐标
    private int softKeyY = screenHeight - softKeyHeight; // 软键位置 Y 坐标
    /**
     * Set by requestFlash and consumed by the next play frame, which paints one full red frame
     * over everything and then clears it.
     */
    private boolean flashRequested = false;

    /**
     * Sprite and ObjectList get their static screen reference here, before loading creates any
     * sprite or list that may use it.
     */
    public GameScreen() {
        // 初始化
        menuScreen = new MenuScreen(this);
        dialog = new DialogBox(this);
        Sprite.setGameScreen(this);
        ObjectList.setGameScreen(this);
        initPending = true;
        if (mapImage == null)
            mapImage = GameUtil.loadImage("/images/map.png");
        if (levelSelImage == null)
            levelSelImage = GameUtil.loadImage("/images/levelsel.png");
    }

    private SoundPlayer getSound() {
        // Created on first use, so no SoundPlayer is built while sound is off.
        if (sound == null)
            sound = new SoundPlayer();
        return sound;
    }

    private void startMusic() {
        if (!soundEnabled)
            return;
        // A loop count of -1 makes SoundPlayer repeat the start music without end.
        getSound().play("start", -1);
    }

    private void stopMusic() {
        if (!soundEnabled)
            return;
        getSound().stop();
    }

    /**
     * Draws one loading frame and does one load step per call; paint calls it once per frame in
     * state 1. h is the top of the progress bar, and the flame art and text sit above it.
     */
    private void drawLoading(Graphics g, int h) {
        // 清屏
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // 进度条
        g.setColor(0xffffff);
        g.fillRect(54, h, 132, 5);
        g.setColor(0xff0000);
        // The red fill grows with the step: at step 5 it is 5 * 132 / 10 = 66 px of the 132 px
        // bar.
        g.fillRect(54, h, loadingStep * 132 / 10, 5);
        // 显示加载信息
        g.drawString("Loading...", (screenWidth - GameUtil.font.stringWidth("Loading...")) / 2, h
                - GameUtil.font.getHeight(), Graphics.TOP | Graphics.LEFT);
        // 火标
        if (PlayerSprite.fireImage1 == null)
            PlayerSprite.fireImage1 = GameUtil
                    .loadImage("/images/fire1.png");
        if (PlayerSprite.fireImage2 == null)
            PlayerSprite.fireImage2 = GameUtil
                    .loadImage("/images/fire2.png");

        // Steps 0, 1 and 8 only animate. Steps 2 to 7 each prepare one part in turn: scene images,
        // player, projectiles, enemy level, explosions, stage objects. Step 10 ends the load.
        switch (loadingStep) {
        case 0:
            GameUtil.drawImageMirrored(g, PlayerSprite.fireImage1, 29, h - 85, 0, 51, 87, 51);
            break;
        case 1:
            GameUtil.drawImageMirrored(g, PlayerSprite.fireImage1, 29, h - 85, 0, 102, 73, 51);
            break;
        case 2:
            GameUtil.drawImageClipped(g, PlayerSprite.fireImage2, 56, h - 106, 0, 0,
                    80, 73);
            // scene is created only on the first load, but its images load again on every load,
            // including the reload for each new stage.
            if (initPending)
                scene = new Scene(this);
            scene.loadImages();
            break;
        case 3:
            GameUtil.drawImageClipped(g, PlayerSprite.fireImage2, 56, h - 106, 0, 0,
                    80, 73);
            if (initPending)
                player = new PlayerSprite();
            player.restart();
            break;
        case 4:
            GameUtil.drawImageMirrored(g, PlayerSprite.fireImage1, 29, h - 85, 0, 51, 87, 51);
            if (initPending)
                projectiles = new ProjectileLayer();
            projectiles.reset();
            break;
        case 5:
            GameUtil.drawImageMirrored(g, PlayerSprite.fireImage1, 29, h - 85, 0, 102, 73, 51);
            if (initPending)
                enemies = new GameLevel();
            enemies.loadLevel();
            break;
        case 6:
            GameUtil.drawImageMirrored(g, PlayerSprite.fireImage1, 29, h - 85, 0, 153, 76, 39);
            if (initPending)
                explosions = new EntityLayer();
            explosions.reset();
            break;
        case 7:
            GameUtil.drawImageClipped(g, PlayerSprite.fireImage2, 56, h - 106, 0, 0,
                    80, 73);
            if (initPending)
                stageObjects = new GameLevel2();
            stageObjects.loadLevel();
            break;
        case 8:
            GameUtil.drawImageClipped(g, PlayerSprite.fireImage2, 56, h - 106, 0, 73,
                    86, 62);
            break;
        case 9:
            // Setting dialogueArmed arms the in-stage dialogue checks in state 3, which all require
            // dialogueArmed true.
            dialogueArmed = true;
            GameUtil.drawImageClipped(g, PlayerSprite.fireImage2, 56, h - 106 + 34, 135,
                    0, 92, 39);
            break;
        case 10:
            GameUtil.drawImageClipped(g, PlayerSprite.fireImage2, 56, h - 106, 0, 73,
                    86, 62);
            loadingStep = -1; // 加载完毕, 转至第一步
            gameState = 12; // 显示地图屏幕
            // Cleared so the startTransition call in state 2 loads its opening script.
            scriptRunning = false;
            initPending = false; // 初始化完毕
            startMusic(); // 播放开始音乐

            if (initPending)
                initPending = false;
            break;
        }
        loadingStep++;
    }
    
    /**
     * Draws the current state and also moves the game on: updates, timers and state changes happen
     * here, so the game advances only as frames are painted.
     */
    public void paint(Graphics g) {
        g.setFont(GameUtil.font);

        switch (gameState) {
        case 0:
        	// 运行菜单屏幕
            menuScreen.paint(g);
            break;
        case 1:
        	// 绘制加载屏幕
            drawLoading(g, screenHeight - 30);
            break;
        case 2:
            // State 2 draws the stage without updating it and puts the dialogue box on top.
            scene.drawBackground(g); // 绘制背景
            stageObjects.paintLayer(g, 0); // 绘制底层道具
            enemies.paintSprites(g); // 绘制敌兵
            player.render(g); // 绘制玩家
            scene.drawHud(g); // 绘制 HUD
            // startTransition loads a script only while scriptRunning is false, so calling it every
            // frame loads it once.
            startTransition((byte) 5);
            dialog.paint(g);
            break;
        case 3:
        	// 游戏主过程处理屏幕
            player.update(); // 更新玩家
            scene.drawBackground(g); // 绘制背景
            // Rebuilt every frame from the player plus the active, on-screen items, enemies and
            // explosions, so they can be drawn in depth order. The casts need stageObjects to hold
            // TreasureBox objects, enemies to hold Enemy objects and explosions to hold Explosion
            // objects.
            Vector activeObjects = new Vector();
            activeObjects.addElement(player);
            // 绘制道具
            for (int i = 0; i < stageObjects.count(); i++) {
                TreasureBox obj = (TreasureBox) stageObjects.get(i);
                if (obj.active && scene.isVisible(obj)) {
                    activeObjects.addElement(obj);
                }
            }

            // 绘制敌兵
            for (int i = 0; i < enemies.count(); i++) {
                Enemy enemy = (Enemy) enemies.get(i);
                if (enemy.active && scene.isVisible(enemy)) {
                    activeObjects.addElement(enemy);
                }
            }
            // 爆炸
            for (int i = 0; i < explosions.count(); i++) {
                Explosion explosion = (Explosion) explosions.get(i);
                if (explosion.active && scene.isVisible(explosion)) {
                    activeObjects.addElement(explosion);
                }
            }

            // 排序活动精灵
            sortSprites(activeObjects);

            // 绘制活动精灵
            for (int i = 0; i < activeObjects.size(); i++) {
                Sprite sprite = (Sprite) activeObjects.elementAt(i);
                sprite.render(g);
            }
            // In play, projectiles and the HUD are drawn after the sorted sprites, so they appear
            // above them.
            projectiles.paint(g);
            scene.drawHud(g); // 绘制 HUD

            // 红色闪屏
            if (flashRequested) {
                flashRequested = false;
                g.setColor(0xff0000);
                g.fillRect(0, 0, screenWidth, screenHeight);
            }

            // In-stage dialogue shows once the player passes x 1500 or 2500 in the listed stages
            // while dialogueArmed is true. keyPressed tests the same conditions, so both must
            // change together.
            if ((stage == 1) && player.posX > 1500 && dialogueArmed == true) {
                startTransition((byte) 4);
                dialog.paint(g);
            } else if ((stage == 3) && player.posX >2500 && dialogueArmed == true) {
                startTransition((byte) 4);
                dialog.paint(g);
            }else if((stage==4)&&player.posX>1500&&dialogueArmed==true){
                startTransition((byte) 4);
                dialog.paint(g);
            }else if((stage==5)&&player.posX>2500&&dialogueArmed==true){
                startTransition((byte) 4);
                dialog.paint(g);
            }else if((stage==7)&&player.posX>2500&&dialogueArmed==true){
                startTransition((byte) 4);
                dialog.paint(g);
            }else if((stage==8)&&player.posX>2500&&dialogueArmed==true){
                startTransition((byte) 4);
                dialog.paint(g);
            }

            // Reaching within 40 px of the view's right edge calls finishStage; stages 3, 5, 7
            // and 8 are exempt.
            if (player.posX >= scene.scrollX + screenWidth - 40
                    && stage != 3 && stage !=3
                    && stage != 5 && stage != 7 && stage != 8) {
                finishStage();
            }

            break;
        case 5:
        	// 绘制完成屏幕
            scene.drawBackground(g);// 绘制背景
            stageObjects.paintLayer(g, 0); // 绘制底层对象
            projectiles.paint(g); // 绘制玩家子弹
            player.render(g); // 绘制玩家
            stageObjects.paintLayer(g, 1); // 绘制顶层对象
            explosions.paintEntities(g); // 绘制爆炸
            scene.drawHud(g); // 绘制 HUD

            // 当前屏已结束, 再转到下一屏
            if ((++stateTimer) == 1) {
                scriptRunning = false;
                startTransition((byte) 8);
            }
            dialog.paint(g);
            // 完成第 8 关就整个游戏都完成
            if ((stateTimer) > 40) {
                stateTimer = 0;
                if (stage >= 8) {
                    gameState = 8;
                } else {
                    stage++;
                    gameState = 1;
                }
            }
            break;
        case 7:
        	// 绘制过渡屏幕
            scene.drawBackground(g); // 绘制背景
            stageObjects.paintLayer(g, 0); // 绘制底层对象
            enemies.paintSprites(g); // 绘制敌兵
            projectiles.paint(g); // 绘制玩家子弹
            player.render(g); // 绘制玩家
            stageObjects.paintLayer(g, 1); // 绘制顶层对象
            explosions.paintEntities(g); // 绘制爆炸
            scene.drawHud(g); // 绘制 HUD

            // On the 21st frame: with no lives left the fail screen follows; otherwise the player
            // is soft reset and play resumes without reloading.
            if ((++stateTimer) > 20) {
                if (lives < 1) { // Check for remaining lives
                    // 显示游戏结束屏幕
                    showFailScreen();
                } else {
                    // 仍有生命, 继续游戏
                    player.softReset();
                    gameState = 3;
                }
                stateTimer = 0;
            }
            break;
        case 8:
        	// 绘制胜利屏幕
            scene.drawBackground(g);

            if (resultImage == null) {
                resultImage = GameUtil.loadImage("/images/win.png");
            }

            // Centred at the fixed point (120, 75), whatever screenWidth is.
            g.drawImage(resultImage, 120, 75, Graphics.HCENTER | Graphics.VCENTER);

            // After 26 frames control goes to the main menu, which also stops the music.
            if ((++stateTimer) > 25) {
                stateTimer = 0;
                resultImage = null;
                handleMenuCommand("\u4e3b\u83dc\u5355");//主菜单
            }
            break;
        case 9:
        	// 绘制 FAIL 屏幕
            scene.drawBackground(g);

            if (resultImage == null) {
                resultImage = GameUtil.loadImage("/images/fail.png");
            }

            g.drawImage(resultImage, 120, 75, Graphics.HCENTER | Graphics.VCENTER);

            if ((++stateTimer) > 25) {
                stateTimer = 0;
                resultImage = null;
                handleMenuCommand("\u4e3b\u83dc\u5355");//主菜单
            }
            break;
        case 12:
        	// 绘制地图屏幕
            g.setColor(0x000000);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g
                    .drawImage(mapImage, (screenWidth - mapImage.getWidth()) / 2,
                            (screenHeight - mapImage.getHeight()) / 2, Graphics.TOP
                                    | Graphics.LEFT);
            drawPlayerMarker(g);

            // 地图过渡屏幕显示 20 帧
            stateTimer++;
            if (stateTimer > 20) {
                stateTimer = 0;
                gameState = 2;
            }
            break;
        }
    }

    public void showFailScreen() {
        gameState = 9;
    }

    /**
     * The strict comparisons leave out the border, so a point on the rectangle's edge counts as
     * outside.
     */
    private boolean isInRect(int x, int y, int px, int py, int w, int h)
            // 判断坐标 (x, y) 是否在指定矩形范围内
    {
        return (x > px) && (x < px + w) && (y > py) && (y < py + h);
    }

    /**
     * Turns a touch release in a soft-key area into the matching key code, -6 for left or -7 for
     * right, so touch and keys take the same path.
     */
    public void pointerReleased(int x, int y) {
        if (isInRect(x, y, leftSoftKeyX, softKeyY, softKeyWidth, softKeyHeight)) {
            keyPressed(-6);
        } else if (isInRect(x, y, rightSoftKeyX, softKeyY, softKeyWidth,
                softKeyHeight)) {
            keyPressed(-7);
        }
    }

    public void keyPressed(int keyCode) {
        int key = toGameKey(keyCode);

        switch (gameState) {
            case 0:
                // While scriptRunning is set in the menu, a key only clears it and is otherwise
                // swallowed.
                if (scriptRunning) {
                    scriptRunning = false;
                } else {
                	// 在菜单屏幕上的动作
                    menuScreen.onKeyPressed(key);
                }
                break;
            case 1: 
                break;
            case 2:
                // scriptRunning takes the dialog's result, which gates when startTransition may
                // load a script again.
                scriptRunning = dialog.advance();
                break;
            case 3: {
                    // While an in-stage dialogue is showing, keys only advance it, and the result
                    // of advance becomes dialogueArmed. Once that is false these conditions fail,
                    // so the dialogue stops showing and later keys reach the player.
                    if ((stage == 1) && player.posX > 1500 && dialogueArmed == true) {
                        dialogueArmed = dialog.advance();
                        break;
                    }
                    else if ((stage == 3) && player.posX > 2500 && dialogueArmed == true) {
                        dialogueArmed = dialog.advance();
                        break;
                    }
                    else if ((stage==4)&&player.posX>1500&&dialogueArmed==true ){
                    	dialogueArmed = dialog.advance();
                    	break;
                    }
                    else if ((stage==5)&&player.posX>2500&&dialogueArmed==true ){
                    	dialogueArmed = dialog.advance();
                    	break;
                    }
                    else if ((stage==7)&&player.posX>2500&&dialogueArmed==true ){
                    	dialogueArmed = dialog.advance();
                    	break;
                    }
                    else if ((stage==8)&&player.posX>2500&&dialogueArmed==true ){
                    	dialogueArmed = dialog.advance();
                    	break;
                    }
                 
                    // The left soft key (-6) opens the game menu; any other key, including raw
                    // digit and # codes, goes to the player.
                    switch (key) {
                        case -6:
                            handleMenuCommand("\u6e38\u620f\u83dc\u5355");// 游戏菜单
                            break;
                        default:
                            player.onKeyPressed(key);
                            break;
                    }
                }
                break;
            case 5: 
                break;
            case 7: 
                break;
            case 8: 
                break;
            case 9: 
                break;
            case 12: 
                break;
            }
    }

    /**
     * Marker position depends on the stage and slides with stateTimer over 20 frames. For
     * example, stage 2 moves x by 50*stateTimer/20, 0 to 50 px. Stages 9 and 10 draw nothing.
     */
    private void drawPlayerMarker(Graphics g) {
        // Offsets are measured from the map's top-left corner. Stage 5 example: x moves from 130
        // to 130 - 53 = 77 and y from 48 to 2 as stateTimer goes from 0 to 20.
        switch (stage) {
        case 1:
            g.drawImage(
                levelSelImage,
                (screenWidth - mapImage.getWidth()) / 2 + 18,
                (screenHeight - mapImage.getHeight()) / 2 - 23 + 75,
                Graphics.TOP | Graphics.LEFT);
            break;
        case 2:
            g.drawImage(
                levelSelImage,
                (screenWidth - mapImage.getWidth()) / 2 + 18 + 50 * stateTimer / 20,
                (screenHeight - mapImage.getHeight()) / 2 - 23 + 73,
                Graphics.TOP | Graphics.LEFT);
            break;
        case 3:
            g.drawImage(
                levelSelImage,
                (screenWidth - mapImage.getWidth()) / 2 + 70 + 30 * stateTimer / 20,
                (screenHeight - mapImage.getHeight()) / 2 - 23 + 73 - 11 * stateTimer / 20,
                Graphics.TOP | Graphics.LEFT);
            break;
        case 4:
            g.drawImage(
                levelSelImage,
                (screenWidth - mapImage.getWidth()) / 2 + 100 + 30 * stateTimer / 20,
                (screenHeight - mapImage.getHeight()) / 2 - 23 + 62 + 11 * stateTimer / 20,
                Graphics.TOP | Graphics.LEFT);
            break;
        case 5:
            g.drawImage(
                levelSelImage,
                (screenWidth - mapImage.getWidth()) / 2 + 130 - 53 * stateTimer / 20,
                (screenHeight - mapImage.getHeight()) / 2 - 23 + 71 - 46 * stateTimer / 20, Graphics.TOP
                        | Graphics.LEFT);
            break;
        case 6:
            g.drawImage(
                levelSelImage,
                (screenWidth - mapImage.getWidth()) / 2 + 76 - 19 * stateTimer / 20,
                (screenHeight - mapImage.getHeight()) / 2 - 23 + 25 - 7 * stateTimer / 20, Graphics.TOP
                        | Graphics.LEFT);
            break;
        case 7:
            g.drawImage(
                levelSelImage,
                (screenWidth - mapImage.getWidth()) / 2 + 57 - 28 * stateTimer / 20,
                (screenHeight - mapImage.getHeight()) / 2 - 23 + 18 + 18 * stateTimer / 20, Graphics.TOP
                        | Graphics.LEFT);
            break;
        case 8:
            g.drawImage(
                levelSelImage,
                (screenWidth - mapImage.getWidth()) / 2 + 29 + 28 * stateTimer / 20,
                (screenHeight - mapImage.getHeight()) / 2 - 23 + 36 + 12 * stateTimer / 20, Graphics.TOP
                        | Graphics.LEFT);
            break;
        case 9:
            break;
        case 10:
            break;
        }
    }

    public void keyReleased(int keyCode) {
        int key = toGameKey(keyCode);

        // Releases reach the player only during play.
        if (gameState == 3) {
            player.onKeyReleased(key);
        }
    }

    private int toGameKey(int keyCode)
	// 将 keyCode 转换为游戏中的键
    {
        // Digit and # keys keep their character codes, for example '5' stays 53, and soft keys
        // keep -6 and -7; every other code becomes a Canvas game action.
        if ((keyCode >= '0' && keyCode <= '9') || (keyCode == '#')) {
            return keyCode;
            // 走快捷方式, 不用 getGameAction()
        } else {
			// 软键 -6 / -7 直接返回
            if ((keyCode == -6) || (keyCode == -7))
                return keyCode;
            else
                return getGameAction(keyCode);
        }
    }

    public void handleMenuCommand(String cmd) {
        // Commands are matched against the exact string, and an unknown command does nothing.
        if (cmd.equals("\u4e3b\u83dc\u5355"))// 主菜单
        {
            stopMusic();
            gameState = 0;
            menuScreen.onMenuSelect("\u4e3b\u83dc\u5355");
        } else if (cmd.equals("\u6e38\u620f\u83dc\u5355"))// 游戏菜单
        {
            stopMusic();
            gameState = 0;
            menuScreen.onMenuSelect("\u6e38\u620f\u83dc\u5355");
        } else if (cmd.equals("\u65b0\u6e38\u620f"))// 新游戏
        {
            startGame();
        } else if (cmd.equals("\u7ee7\u7eed\u6e38\u620f"))// 继续游戏
        {
            // Resume goes straight back to play without reloading the stage.
            startMusic();
            gameState = 3;
        } else if (cmd.equals("\u9000\u51fa\u6e38\u620f"))// 退出游戏
        {
            stopMusic();
            stop();
        }
    }

    public void requestFlash() {
        flashRequested = true;
    }

    public void loseLife() {
        // lives may fall to 0 here; state 7 then decides after about 20 frames between going on
        // and the fail screen.
        lives--;// 生命减一
        gameState = 7; // 失去生命时进入过渡状态
    }

    public void hideNotify() {
        pauseGame();
    }

    public void showNotify() {
        resumeGame();
    }

    private void pauseGame()
	// 当 GameScreen 被隐藏时暂停游戏
    {
		// 暂停游戏
        if (gameState == 3) {
            player.onKeyReleased(0);
            scriptRunning = false;
            handleMenuCommand("\u6e38\u620f\u83dc\u5355");// 转到游戏菜单
        }
        repaintEnabled = false; // 不再重绘
    }

    private void resumeGame()
	// 转至 Game Screen 时重绘画面
    {
        repaintEnabled = true; // 允许重绘
    }

    public void startTransition(byte mode) {
        // Loads a script only when none is marked running, then marks one. Repeated calls on each
        // frame therefore load it once until something clears scriptRunning, such as a menu or
        // dialogue key, the end of loading, the stage-complete screen or pausing.
        if (!scriptRunning) {
            scriptRunning = true;
            dialog.loadScript(mode);
        }
    }

    private void sortSprites(Vector v) // 排序活动精灵
    {
        // Bubble sort by ascending posY. It swaps only on strictly greater, so equal posY values
        // keep insertion order, and the player, added first, is drawn beneath any sprite it ties
        // with.
        int size = v.size();
        // 使用冒泡排序算法
        for (int i = 0; i < size - 1; i++) {
            for (int j = 0; j < size - i - 1; j++) {
                Sprite sprite1 = (Sprite) v.elementAt(j);
                Sprite sprite2 = (Sprite) v.elementAt(j + 1);
                if (sprite1.posY > sprite2.posY) {
                    v.setElementAt(sprite2, j);
                    v.setElementAt(sprite1, j + 1);
                }
            }
        }
    }

}
