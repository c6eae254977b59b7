/*
 * Static helpers shared by the screens: a default small system font, image loading that gives null
 * on failure, text layout for a 240x320 screen, partial and horizontally mirrored image drawing
 * through the clip, and random integers in a range. The drawing helpers reset the clip to the full
 * screen when done.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUtil {

    public static final Font font
	// 默认字体
    = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private GameUtil() {
        // 不要实例化 GameUtil 类
    }

    public static Image loadImage(String imageName)
	// 加载指定图片
    {
        Image img = null;
        
        // 路径含 /images 时去掉前 7 个字符
        if (imageName.indexOf("/images") != -1) {
            // Strips the first seven characters whenever the name contains /images, so
            // /images/map.png loads as /map.png.
            imageName = imageName.substring(7);
        }
        
        try {
            img = Image.createImage(imageName);
        } catch (Exception e) {
            System.out.println("path" + imageName);
            img = null;
        }
        return img;
    }

    // 绘制文本行
    public static void drawTextLines(Graphics g, String[] lines, int start,
            int end, int yOffset)
	// 在屏幕中间绘制文本行, 普通行对齐文本左边
    {
        final int SCREEN_HEIGHT = 320;
        final int SCREEN_WIDTH = 240;
        int count = end - start;
        // Centred "^" lines are left out when measuring the shared left edge.
        int offset = maxLineWidth(lines, start, end, GameUtil.font);
        // 绘制文本时的左边坐标
        int x = (SCREEN_WIDTH - offset) / 2;
        // 每行所占高度
        int lineHeight = (SCREEN_HEIGHT - yOffset * 2) / count;

        g.setColor(0xffffff);
        for (int i = start, j = 0; i < end && i < lines.length; i++, j++) {
            // A line holding ^ is centred on its own with its first character dropped; the other
            // lines share the left edge x, so together they form a centred block.
            if (lines[i].indexOf("^") != -1)// 绘制位于屏幕中间的文本行
            {
                String str = lines[i].substring(1, lines[i].length());
                g.drawString(str, (SCREEN_WIDTH - GameUtil.font.stringWidth(str)) / 2, yOffset
                        + j * lineHeight, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString(lines[i], x, yOffset + j * lineHeight, Graphics.TOP
                        | Graphics.LEFT);
            }
        }
    }

    public static void drawTextLinesWithFont(Graphics g, String[] lines,
            int start, int end, int yOffset, Font font)
	// 在屏幕中间用指定字体绘制多行文本, 普通行对齐文本左边
    {
        final int SCREEN_WIDTH = 240;
        int offset = maxLineWidth(lines, start, end, font);
        int x = (SCREEN_WIDTH - offset) / 2;
        int lineHeight = font.getHeight();

        for (int i = start, j = 0; i < end && i < lines.length; i++, j++) {
            if (lines[i].indexOf("^") != -1)// 绘制位于屏幕中间的文本行
            {
                String str = lines[i].substring(1, lines[i].length());
                g.drawString(str, (SCREEN_WIDTH - font.stringWidth(str)) / 2, yOffset
                        + j * lineHeight, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString(lines[i], x, yOffset + j * lineHeight, Graphics.TOP
                        | Graphics.LEFT);
            }
        }
    }

    /**
     * Width of the widest line without ^ in the range from start up to end, or 0 if there is none.
     */
    private static int maxLineWidth(String[] strLabel, int nStartLine,
            int nEndLine, Font f)
	// 返回最长行的长度
    {
        int nWidth = 0;
        for (int i = nStartLine; i < nEndLine && i < strLabel.length; i++) {
            if (strLabel[i].indexOf("^") == -1 && nWidth < f.stringWidth(strLabel[i])) {
                nWidth = f.stringWidth(strLabel[i]);
            }
        }
        return nWidth;
    }

    public static void drawImageClipped(Graphics g, Image img, int x, int y,
            int offsetX, int offsetY, int clipWidth, int clipHeight)
	// 裁剪图片, 只绘制裁剪后的图片到屏幕上
    {
        // The clip limits drawing to the target box, and the image is shifted so that pixel
        // (offsetX, offsetY) lands at (x, y); the clip is then reset to the full 240x320 screen.
        g.setClip(x, y, clipWidth, clipHeight);
        g.drawImage(img, x - offsetX, y - offsetY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 240, 320);
    }

    public static void drawImageMirrored(Graphics g, Image img, int x, int y,
            int offsetX, int offsetY, int clipWidth, int clipHeight)
	// 绘制图像, 每绘制一列进行一次裁剪
    {

        // Each one-pixel column i of the box shows source column offsetX + clipWidth - 1 - i,
        // which flips the region left to right. Example: offsetX 0 and clipWidth 87 put source
        // column 86 at x and column 0 at x + 86.
        for (int i = 0; i < clipWidth; i++) {
            g.setClip(x + i, y, 1, clipHeight);
            g.drawImage(img, x + i - offsetX - clipWidth + i + 1, y - offsetY,
                    Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, 240, 320);
    }

    private static final Random random = new Random();

    public static final int randomInt(int low, int high)
	// 返回 high 与 low 之间的随机整数
    {
        // The remainder of nextInt lies within plus or minus (range - 1), and abs folds it to 0 to
        // range - 1. For low 2 and high 5 the range is 4, which gives 2 to 5.
        return Math.abs(random.nextInt() % ((high - low) + 1)) + low;
    }

}
