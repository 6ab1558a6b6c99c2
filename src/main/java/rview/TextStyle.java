/*
 * Fixed text styles that pair a font with a paint; applyPaint puts both on a Graphics2D, and
 * getRotatedFont derives a copy of the font turned a quarter turn.
 */
package rview;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.AffineTransform;

public final class TextStyle extends PaintStyle {
    public static final TextStyle boldLabelFont = new TextStyle(new Font("Georgia Negreta cursiva", Font.BOLD, 12), Color.black);
    public static final TextStyle labelFont = new TextStyle(new Font("Georgia Negreta cursiva", Font.PLAIN, 12), Color.black);
    public static final TextStyle serifFont = new TextStyle(new Font("TimesRoman", Font.PLAIN, 12), Color.black);
    public static final TextStyle sectionFont = new TextStyle(new Font("Georgia Negreta cursiva", Font.PLAIN, 12), Color.black);
    public static final TextStyle smallFont = new TextStyle(new Font("Georgia Negreta cursiva", Font.PLAIN, 10), Color.black);
    public static final TextStyle headerFont = new TextStyle(new Font("Georgia Negreta cursiva", Font.BOLD, 12), Color.black);

    /**
     * With the y axis pointing down, minus pi over two turns text to read from bottom to top.
     */
    public static final AffineTransform rotateLeft = AffineTransform.getRotateInstance(-Math.PI/2);
    private Font font;
    private AffineTransform transform;

    /**
     * The constructor is private, so only the static instances above exist.
     */
    private TextStyle(Font font, Paint s) {
        super(s);
        this.font = font;
    }

    @Override
    public final void applyPaint(Graphics2D g) {
        super.applyPaint(g);
        g.setFont(font);
    }

    public final Font getFont() {
        return font;
    }

    public final Font getRotatedFont() {
        // Each call returns a new derived font; the stored font stays unrotated.
        transform = rotateLeft;
        return font.deriveFont(transform);
    }
}
