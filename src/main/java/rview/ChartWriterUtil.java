package rview;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Renders a chart into an RGB image and writes it as a JPEG.
 */
public final class ChartWriterUtil {

	private ChartWriterUtil() {
	}

	/**
	 * quality runs from 0 (smallest file) to 1 (best picture). The image has no alpha channel,
	 * which the JPEG writer cannot take.
	 */
	public static void write(CanvasRenderer chart, float quality, OutputStream out)
			throws IOException, QueryException, MappingException {
		BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		chart.setGraphics(graphics);
		chart.render();
		graphics.dispose();

		ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("jpg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality);
		ImageOutputStream stream = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(stream);
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			writer.dispose();
			stream.close();
		}
	}
}
