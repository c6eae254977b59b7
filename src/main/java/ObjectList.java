/*
 * Wraps a Vector as an ordered list of game objects; one static GameScreen reference is shared by
 * every list and set by the screen's constructor.
 */
import java.util.Vector;

public class ObjectList {

    private Vector items; // 对象列队
    public static GameScreen gameScreen;

    public ObjectList() {
        items = new Vector();
    }

    public static void setGameScreen(GameScreen gameScreen) {
        ObjectList.gameScreen = gameScreen;
    }

    // 列队监管
    public int count() {
        return items.size();
    }

    public Object get(int index) {
        return items.elementAt(index);
    }

    public void clear() {
        items.removeAllElements();
    }

    public void removeAt(int index) {
        items.removeElementAt(index);
    }

    public void add(Object obj) {
        items.addElement(obj);
    }

    /**
     * Returns the backing Vector itself, so changes made through it change this list.
     */
    public Vector getItems() // 返回对象列队
    {
        return items;
    }

}
