/*
 * Holds the treasure boxes for one stage and draws them on either side of the player. loadLevel
 * picks a table of rows by gameScreen.stage, turns each row of x, y and two integer codes into a
 * TreasureBox through addSpawn, and stores them in the inherited list. paintLayer is then called
 * once per layer: layer 0 draws active boxes left of the player, and layer 1 draws those at or
 * right of the player's x. Boxes that are no longer active are dropped from the list while
 * painting, so the list shrinks as the stage goes on.
 */
import javax.microedition.lcdui.Graphics;

public class GameLevel2 extends ObjectList {

    public GameLevel2() {
    }

    /**
     * Rebuilds the box list for gameScreen.stage. Levels 2 to 8 have their own tables; any
     * other value, including 1, falls to levelCustom.
     */
    public void loadLevel() {
        // Runs on every call, before clear and before any box in the chosen table is built.
        TreasureBox.loadImages();
        // Empties the list first so boxes from a previous stage do not stay alongside the new
        // ones; calling loadLevel twice for one stage therefore gives one set of boxes, not two.
        clear();
        int[][] level = null;
        // With stage 9 the default branch runs, so the custom table is loaded rather than no boxes
        // at all.
        switch (gameScreen.stage) {
            case 2:
                level = level2();
                break;
            case 3:
                level = level3();
                break;
            case 4:
                level = level4();
                break;
            case 5:
                level = level5();
                break;
            case 6:
                level = level6();
                break;
            case 7:
                level = level7();
                break;
            case 8:
                level = level8();
                break;
            default:
                level = levelCustom();
                break;
        }
        // Each row must hold at least four ints. An empty table adds nothing and leaves the list
        // empty after clear.
        if (level != null && level.length > 0) {
            for (int i = 0; i < level.length; i++) {
                // Columns map in order to x, y, type and content. For example, the row {414,
                // MAX_HEIGHT - 52, 0, 8} from level2 becomes TreasureBox(414, MAX_HEIGHT - 52, 0,
                // 8). Rows are added in table order, which need not be sorted by x.
                addSpawn(level[i][0], level[i][1], level[i][2], level[i][3]);
            }
        }
    }

    /**
     * Wraps one row into a TreasureBox and appends it, with no check against an existing box at
     * the same spot, so two rows with equal x and y give two boxes.
     */
    public void addSpawn(int x, int y, int type, int content) {
        add(new TreasureBox(x, y, type, content));
    }

    /**
     * Draws only one side of the player per call and prunes inactive boxes. A layer value other
     * than 0 or 1 draws nothing but still removes inactive boxes.
     */
    public void paintLayer(Graphics g, int layer) {
        // The loop header has no increment: i advances only when a box stays. count() is read
        // again on each pass because removals shrink it, so the entry now at index i after a
        // removal is examined next.
        for (int i = 0; i < count();) {
            // The cast assumes every entry in the list is a TreasureBox, as addSpawn creates.
            TreasureBox box = (TreasureBox) get(i);
            if (box.active) {
                // Strict less-than for layer 0 and greater-or-equal for layer 1 put every active
                // box in exactly one layer. With the player at posX 400, a box at 399 is drawn in
                // layer 0 and a box at 400 in layer 1.
                if ((layer == 0 && box.posX < gameScreen.player.posX)
                        || (layer == 1 && box.posX >= gameScreen.player.posX)) {
                    box.render(g);
                }
                i++;
            } else {
                // Inactive boxes are removed here rather than skipped, so once a box stops being
                // active it is gone for the rest of the stage unless loadLevel rebuilds the list.
                removeAt(i);
            }
        }
    }

    /**
     * Table for stage 1 and for any stage number without its own table. Heights are
     * gameScreen.MAX_HEIGHT or that value minus an offset such as 52 or 32, read at call time, so
     * each call builds a new array from the current value. Rows are not all in x order (2043 comes
     * before 2012); since paintLayer picks a layer per box by posX, row order only changes draw
     * order within a layer.
     */
    int[][] levelCustom() {
        return new int[][]{
                //x,y,content type,extra value (-1 if none)
                {210, gameScreen.MAX_HEIGHT - 52, 2, -1},
                {244, gameScreen.MAX_HEIGHT - 52, 3, -1},
                {422, gameScreen.MAX_HEIGHT, 2, -1},
                {450, gameScreen.MAX_HEIGHT, 3, -1},
                {484, gameScreen.MAX_HEIGHT, 2, -1},
                {516, gameScreen.MAX_HEIGHT, 3, -1},
                {616, gameScreen.MAX_HEIGHT, 0, 4},
                {768, gameScreen.MAX_HEIGHT - 52, 1, 4},
                {803, gameScreen.MAX_HEIGHT - 52, 1, 4},
                {900, gameScreen.MAX_HEIGHT - 52, 2, -1},
                {932, gameScreen.MAX_HEIGHT - 52, 3, -1},
                {1040, gameScreen.MAX_HEIGHT - 52, 0, 7},
                {1075, gameScreen.MAX_HEIGHT - 52, 2, -1},
                {1112, gameScreen.MAX_HEIGHT - 52, 3, -1},
                {1264, gameScreen.MAX_HEIGHT, 1, 6},
                {1296, gameScreen.MAX_HEIGHT - 32, 2, -1},
                {1330, gameScreen.MAX_HEIGHT - 32, 3, -1},
                {1362,
                        gameScreen.MAX_HEIGHT - 32, 2, -1},
                {1396, gameScreen.MAX_HEIGHT - 32, 3, -1},
                {1824, gameScreen.MAX_HEIGHT - 32, 1, 4},
                {1856, gameScreen.MAX_HEIGHT, 2, -1},
                {1886, gameScreen.MAX_HEIGHT, 3, -1},
                {1890, gameScreen.MAX_HEIGHT - 52, 2, -1},
                {1922, gameScreen.MAX_HEIGHT - 52, 3, -1},
                {1952,
                        gameScreen.MAX_HEIGHT - 52, 2, -1},
                {1988, gameScreen.MAX_HEIGHT - 52, 3, -1},
                {2043, gameScreen.MAX_HEIGHT - 52, 0, 8},
                {2012, gameScreen.MAX_HEIGHT - 32, 2, -1},
                {2042, gameScreen.MAX_HEIGHT - 32, 3, -1},
                {2080, gameScreen.MAX_HEIGHT - 52, 1, 5},
                {2440, gameScreen.MAX_HEIGHT - 52, 2, -1},
                {2472, gameScreen.MAX_HEIGHT - 52, 3, -1},
        };
    }

    /**
     * In this table the rows with an extra value of -1 use types 2 and 3, while the rows of types
     * 0 and 1 carry a value from 4 to 8. Two rows share x 1540 at MAX_HEIGHT with different types,
     * so two boxes are placed at the same point.
     */
    int[][] level2() {
        return new int[][]{
                //x,y,content type,extra value (-1 if none)
                {350, gameScreen.MAX_HEIGHT - 52, 3, -1},
                {380, gameScreen.MAX_HEIGHT - 52, 2, -1},
                {414, gameScreen.MAX_HEIGHT - 52, 0, 8},
                {540, gameScreen.MAX_HEIGHT, 2, -1},
                {572, gameScreen.MAX_HEIGHT, 3, -1},
                {800, gameScreen.MAX_HEIGHT, 1, 5},
                {800, gameScreen.MAX_HEIGHT - 52, 2, -1},
                {832, gameScreen.MAX_HEIGHT - 52, 3, -1},
                {1012, gameScreen.MAX_HEIGHT - 32, 3, -1},
                {1044, gameScreen.MAX_HEIGHT - 32, 2, -1},
                {1074, gameScreen.MAX_HEIGHT - 32, 2, -1},
                {1104, gameScreen.MAX_HEIGHT - 32, 3, -1},
                {1240, gameScreen.MAX_HEIGHT - 32, 1, 4},
                {1240, gameScreen.MAX_HEIGHT, 1, 4},
                {1325, gameScreen.MAX_HEIGHT - 52, 0, 7},
                {1540, gameScreen.MAX_HEIGHT, 2, -1},
                {1540,
                        gameScreen.MAX_HEIGHT, 3, -1},
                {1915, gameScreen.MAX_HEIGHT - 52, 2, -1},
                {1947, gameScreen.MAX_HEIGHT - 52, 3, -1},
                {1980, gameScreen.MAX_HEIGHT - 32, 2, -1},
                {2012, gameScreen.MAX_HEIGHT - 32, 3, -1},
                {2110, gameScreen.MAX_HEIGHT, 2, -1},
                {2142, gameScreen.MAX_HEIGHT, 3, -1},
                {2010, gameScreen.MAX_HEIGHT - 52, 0, 6},
                {2075, gameScreen.MAX_HEIGHT, 1, 4},
                {2325, gameScreen.MAX_HEIGHT - 52, 1, 5},
                {2455, gameScreen.MAX_HEIGHT - 52, 1, 4},
        };
    }

    /**
     * Here the rows with -1 use types 9 and 10 instead of 2 and 3, and one row sits at MAX_HEIGHT
     * - 26, an offset used by no other row in this table.
     */
    int[][] level3() {
        return new int[][]{
                //x,y,content type,extra value (-1 if none)
                {280, gameScreen.MAX_HEIGHT - 52, 9, -1},
                {312, gameScreen.MAX_HEIGHT - 52, 10, -1},
                {344, gameScreen.MAX_HEIGHT - 52, 10, -1},
                {376, gameScreen.MAX_HEIGHT - 52, 9, -1},
                {420, gameScreen.MAX_HEIGHT - 52, 0, 8},
                {497, gameScreen.MAX_HEIGHT, 10, -1},
                {531, gameScreen.MAX_HEIGHT, 9, -1},
                {605, gameScreen.MAX_HEIGHT - 32, 10, -1},
                {637, gameScreen.MAX_HEIGHT - 32, 9, -1},
                {738, gameScreen.MAX_HEIGHT - 52, 1, 4},
                {770, gameScreen.MAX_HEIGHT - 26, 1, 6},
                {802, gameScreen.MAX_HEIGHT, 1, 4},
                {965, gameScreen.MAX_HEIGHT - 52, 9, -1},
                {997, gameScreen.MAX_HEIGHT - 52, 10, -1},
                {1130, gameScreen.MAX_HEIGHT, 0, 7},
                {1160, gameScreen.MAX_HEIGHT, 10, -1},
                {1193, gameScreen.MAX_HEIGHT, 9, -1},
                {1220, gameScreen.MAX_HEIGHT - 52, 9, -1},
                {1252, gameScreen.MAX_HEIGHT - 52, 10, -1},
                {1525, gameScreen.MAX_HEIGHT - 32, 0, 5},
                {1620, gameScreen.MAX_HEIGHT, 10, -1},
                {1651, gameScreen.MAX_HEIGHT, 9, -1},
                {1743, gameScreen.MAX_HEIGHT - 52, 1, 4},
                {2030, gameScreen.MAX_HEIGHT - 32, 1, 4},
                {2134, gameScreen.MAX_HEIGHT - 52, 0, 6},
                {2223, gameScreen.MAX_HEIGHT, 1, 5},
                {2255, gameScreen.MAX_HEIGHT - 32, 10, -1},
                {2287, gameScreen.MAX_HEIGHT - 32, 9, -1},
        };
    }

    /**
     * Uses offsets of 40 and 52 from MAX_HEIGHT. Several rows are out of x order (570 after 580,
     * 700 after 750, 2390 last), which changes only draw order within a layer, not which layer
     * draws a box.
     */
    int[][] level4() {
        return new int[][]{
                //x,y,content type,extra value (-1 if none)
                {50, gameScreen.MAX_HEIGHT - 52, 3, -1},
                {550, gameScreen.MAX_HEIGHT - 52, 3, -1},
                {580, gameScreen.MAX_HEIGHT - 52, 2, -1},
                {570, gameScreen.MAX_HEIGHT - 40, 3, -1},
                {650, gameScreen.MAX_HEIGHT - 52, 1, 6},
                {750, gameScreen.MAX_HEIGHT - 40, 2, -1},
                {700, gameScreen.MAX_HEIGHT, 2, -1},
                {800, gameScreen.MAX_HEIGHT, 0, 7},
                {1070, gameScreen.MAX_HEIGHT - 52, 1, 5},
                {1200, gameScreen.MAX_HEIGHT - 40, 2, -1},
                {1300, gameScreen.MAX_HEIGHT, 1, 4},
                {1400, gameScreen.MAX_HEIGHT, 1, 4},
                {1450, gameScreen.MAX_HEIGHT, 2, -1},
                {1800, gameScreen.MAX_HEIGHT - 40, 2, -1},
                {1820, gameScreen.MAX_HEIGHT - 40, 3, -1},
                {1810, gameScreen.MAX_HEIGHT - 52, 2, -1},
                {2250, gameScreen.MAX_HEIGHT, 1, 4},
                {2400, gameScreen.MAX_HEIGHT - 40, 3, -1},
                {2450, gameScreen.MAX_HEIGHT - 40, 2, -1},
                {2390, gameScreen.MAX_HEIGHT, 3, -1},
        };
    }

    /**
     * Two rows share x 400 and two share x 550, each pair split between MAX_HEIGHT and MAX_HEIGHT
     * - 52, so each of those x positions holds two boxes at different heights.
     */
    int[][] level5() {
        return new int[][]{
                //x,y,content type,extra value (-1 if none)
                {50, gameScreen.MAX_HEIGHT, 3, -1},
                {80, gameScreen.MAX_HEIGHT, 2, -1},
                {110, gameScreen.MAX_HEIGHT, 3, -1},
                {140, gameScreen.MAX_HEIGHT, 2, -1},
                {250, gameScreen.MAX_HEIGHT, 3, -1},
                {280, gameScreen.MAX_HEIGHT, 3, -1},
                {400, gameScreen.MAX_HEIGHT, 3, -1},
                {400, gameScreen.MAX_HEIGHT - 52, 1, 4},
                {550, gameScreen.MAX_HEIGHT - 52, 1, 6},
                {430, gameScreen.MAX_HEIGHT, 2, -1},
                {460, gameScreen.MAX_HEIGHT, 3, -1},
                {490, gameScreen.MAX_HEIGHT, 3, -1},
                {520, gameScreen.MAX_HEIGHT, 3, -1},
                {550, gameScreen.MAX_HEIGHT, 2, -1},
                {700, gameScreen.MAX_HEIGHT, 0, 4},
                {900, gameScreen.MAX_HEIGHT, 0, 7},
                {970, gameScreen.MAX_HEIGHT - 52, 1, 4},
                {1750, gameScreen.MAX_HEIGHT - 52, 1, 6},
                {1850, gameScreen.MAX_HEIGHT, 3, -1},
                {1880, gameScreen.MAX_HEIGHT, 2, -1},
                {1910, gameScreen.MAX_HEIGHT, 3, -1},
                {1940, gameScreen.MAX_HEIGHT, 3, -1},
                {2100, gameScreen.MAX_HEIGHT, 3, -1},
                {2140, gameScreen.MAX_HEIGHT, 2, -1},
                {2200, gameScreen.MAX_HEIGHT - 52, 1, 4},
        };
    }

    /**
     * The rows with a value from 4 to 6 come first and the -1 rows follow. As in level4, this
     * grouping sets only list order. One row sits at MAX_HEIGHT - 10.
     */
    int[][] level6() {
        return new int[][]{
                //x,y,content type,extra value (-1 if none)
                {200, gameScreen.MAX_HEIGHT, 1, 4},
                {450, gameScreen.MAX_HEIGHT, 1, 4},
                {600, gameScreen.MAX_HEIGHT - 52, 0, 4},
                {800, gameScreen.MAX_HEIGHT - 52, 1, 4},
                {900, gameScreen.MAX_HEIGHT, 0, 4},
                {1400, gameScreen.MAX_HEIGHT, 1, 5},
                {1700, gameScreen.MAX_HEIGHT, 0, 4},
                {2000, gameScreen.MAX_HEIGHT, 1, 4},
                {2250, gameScreen.MAX_HEIGHT - 52, 1, 4},
                {2152, gameScreen.MAX_HEIGHT - 52, 1, 6},
                {2300, gameScreen.MAX_HEIGHT, 1, 5},

                {250, gameScreen.MAX_HEIGHT, 3, -1},
                {280, gameScreen.MAX_HEIGHT, 3, -1},
                {310, gameScreen.MAX_HEIGHT, 2, -1},
                {340, gameScreen.MAX_HEIGHT, 2, -1},
                {600, gameScreen.MAX_HEIGHT, 3, -1},
                {630, gameScreen.MAX_HEIGHT, 2, -1},
                {750, gameScreen.MAX_HEIGHT, 3, -1},
                {780, gameScreen.MAX_HEIGHT, 2, -1},
                {1500, gameScreen.MAX_HEIGHT, 2, -1},
                {1530, gameScreen.MAX_HEIGHT, 2, -1},
                {1540, gameScreen.MAX_HEIGHT - 10, 2, -1},
                {1560, gameScreen.MAX_HEIGHT, 2, -1},
                {1800, gameScreen.MAX_HEIGHT, 3, -1},
                {1830, gameScreen.MAX_HEIGHT, 2, -1},
                {2200, gameScreen.MAX_HEIGHT, 3, -1},
                {2230, gameScreen.MAX_HEIGHT, 2, -1},
                {2400, gameScreen.MAX_HEIGHT, 3, -1},
                {2430, gameScreen.MAX_HEIGHT, 3, -1},
        };
    }

    /**
     * Here the -1 rows use types 9 and 10, with offsets of 30, 40 and 52. The valued rows follow
     * and include pairs at x 650 and x 2400, each stacked at MAX_HEIGHT and MAX_HEIGHT - 52.
     */
    int[][] level7() {
        return new int[][]{
                //x,y,content type,extra value (-1 if none)
                {250, gameScreen.MAX_HEIGHT, 10, -1},
                {310, gameScreen.MAX_HEIGHT, 9, -1},

                {500, gameScreen.MAX_HEIGHT - 52, 10, -1},
                {520, gameScreen.MAX_HEIGHT - 52, 10, -1},
                {540, gameScreen.MAX_HEIGHT - 52, 10, -1},
                {600, gameScreen.MAX_HEIGHT, 10, -1},
                {700, gameScreen.MAX_HEIGHT, 10, -1},
                {800, gameScreen.MAX_HEIGHT, 10, -1},
                {830, gameScreen.MAX_HEIGHT, 9, -1},
                {900, gameScreen.MAX_HEIGHT - 52, 10, -1},
                {930, gameScreen.MAX_HEIGHT - 52, 9, -1},
                {1150, gameScreen.MAX_HEIGHT, 10, -1},
                {1180, gameScreen.MAX_HEIGHT, 9, -1},
                {1210, gameScreen.MAX_HEIGHT, 10, -1},
                {1240, gameScreen.MAX_HEIGHT, 9, -1},
                {1900, gameScreen.MAX_HEIGHT - 30, 10, -1},
                {1980, gameScreen.MAX_HEIGHT - 40, 9, -1},
                {2300, gameScreen.MAX_HEIGHT, 10, -1},
                {2330, gameScreen.MAX_HEIGHT, 9, -1},

                {650, gameScreen.MAX_HEIGHT - 52, 1, 4},
                {650, gameScreen.MAX_HEIGHT, 1, 6},
                {900, gameScreen.MAX_HEIGHT, 0, 4},
                {1100, gameScreen.MAX_HEIGHT, 1, 4},
                {1350, gameScreen.MAX_HEIGHT, 1, 4},
                {1850, gameScreen.MAX_HEIGHT, 1, 5},
                {2400, gameScreen.MAX_HEIGHT, 1, 6},
                {2400, gameScreen.MAX_HEIGHT - 52, 1, 5},
        };
    }

    /**
     * Mixes both kinds: the -1 rows use types 9 and 10, and the valued rows use types 0 and 1 with
     * values 4, 5, 6 and 8. The row at x 1500 precedes those at 1400 and 1430, and x 1800 holds
     * two boxes at different heights.
     */
    int[][] level8() {
        return new int[][]{
                //x,y,content type,extra value (-1 if none)
                {450, gameScreen.MAX_HEIGHT - 52, 1, 5},
                {550, gameScreen.MAX_HEIGHT - 52, 10, -1},
                {600, gameScreen.MAX_HEIGHT - 52, 9, -1},
                {700, gameScreen.MAX_HEIGHT, 1, 6},
                {950, gameScreen.MAX_HEIGHT, 1, 4},
                {1100, gameScreen.MAX_HEIGHT, 1, 6},
                {1300, gameScreen.MAX_HEIGHT - 52, 1, 4},
                {1500, gameScreen.MAX_HEIGHT - 52, 0, 8},
                {1400, gameScreen.MAX_HEIGHT - 52, 10, -1},
                {1430, gameScreen.MAX_HEIGHT - 52, 9, -1},
                {1600, gameScreen.MAX_HEIGHT, 10, -1},
                {1630, gameScreen.MAX_HEIGHT, 9, -1},
                {1800, gameScreen.MAX_HEIGHT - 52, 1, 5},
                {1800, gameScreen.MAX_HEIGHT, 1, 6},
                {2000, gameScreen.MAX_HEIGHT, 0, 8},
                {2031, gameScreen.MAX_HEIGHT, 0, 4},
                {2062, gameScreen.MAX_HEIGHT, 0, 4},
                {2200, gameScreen.MAX_HEIGHT, 1, 6},
                {2240, gameScreen.MAX_HEIGHT, 1, 4},
                {2280, gameScreen.MAX_HEIGHT, 1, 8},
        };
    }
}
