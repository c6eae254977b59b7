/*
 * Splits text lines into pages for a 240x320 screen: setLines stores the lines and counts the
 * pages, handleKey moves between pages with UP and DOWN, and drawPage draws the current page with
 * a page counter.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextPager {

    private String[] lines;
    private int pageIndex = 0;
    /**
     * Rows that fit after 35 px of the 320 px height are set aside.
     */
    private int linesPerPage = (320 - 35) / GameUtil.font
            .getHeight();
    private int pageCount;

    public void drawPage(Graphics g) {
        GameUtil.drawTextLines(g, lines, pageIndex * linesPerPage,
                pageIndex * linesPerPage + linesPerPage, 20);

        String page = "(" + (pageIndex + 1) + "/" + pageCount + ")";

        Font font = g.getFont();
        g.drawString(page, (240 - font.stringWidth(page)) / 2, 320
                - font.getHeight() - 1, Graphics.TOP
                | Graphics.LEFT);
    }

    public void setLines(String[] lines) {   	
        this.lines = lines;
        pageIndex = 0;
        // The count is rounded up: with linesPerPage 19, 40 lines give 40 / 19 = 2 pages plus 1
        // for the remainder, so 3 pages.
        pageCount = this.lines.length / linesPerPage;
        if ((this.lines.length % linesPerPage) != 0)
            pageCount++;
    }

    public void handleKey(int key) {
        switch (key) {
        case Canvas.UP:
        	// 上一页
            if (pageIndex > 0) {
                pageIndex--;
            }
            break;
        case Canvas.DOWN:
        	// 下一页
            if (pageIndex < pageCount - 1) {
                pageIndex++;
            }
            break;
        }
    }

}
