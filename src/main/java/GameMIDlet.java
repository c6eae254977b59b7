/*
 * Starts the game once: startApp creates the game screen, shows it and runs it on a new thread,
 * and the MIDlet ends when that run reports it is done.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable {

    /**
     * 游戏主画面
     */
    private GameScreen gameScreen;
    public static MIDlet midlet; // 游戏的 MIDlet
    public boolean started = false;

    /**
     * 主循环函数
     */
    public void run() {
        // The thread calls runLoop once, and a true result ends the MIDlet through
        // notifyDestroyed.
        if (gameScreen.runLoop())
            notifyDestroyed();
    }

    /** 开始
     * 
     */
    public void startApp() {
        // 游戏如果已开始就返回
        if (started)
            return;

        // 初始化
        midlet = this;
        gameScreen = new GameScreen();
        Display.getDisplay(this).setCurrent(gameScreen);
        new Thread(this).start();

        // 设置游戏已开始标志
        started = true;
    }

    /**
     * 暂停
     */
    public void pauseApp() {
    }

    /**
     * 结束
     * @param unconditional 
     */
    public void destroyApp(boolean unconditional) {
    }

}
