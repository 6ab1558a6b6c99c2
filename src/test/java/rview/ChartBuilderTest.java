package rview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Draws each kind of chart through ChartBuilder as the report job ViewReportB00 does (one series
 * per SQL statement, data[series][category], a .jpg path) and reads the picture back: an RGB JPEG
 * of the chart's size, with title and legend, whose pixels show each value where it belongs.
 * Series colours are random, so a check asks whether a small box holds any pixel that is not
 * white, or none.
 */
class ChartBuilderTest {

	@TempDir
	Path dir;

	private static final String[] CATEGORIES = { "a", "b" };

	private static final String[] SERIES = { "S1", "S2" };

	/** S1 is high in a and low in b, S2 the other way round. */
	private static final double[][] DATA = { { 10, 1 }, { 1, 10 } };

	@Test
	void barsOfTheSeriesStandSideBySideAtTheirValues() throws Exception {
		// Vertical and labelled: each category slot holds S1 on the left, S2 on the right
		BufferedImage bars = styled(4, CATEGORIES, DATA);
		assertInk(bars, 150, 150, 180, 190, true);
		assertInk(bars, 260, 150, 290, 190, false);
		assertInk(bars, 465, 150, 495, 190, false);
		assertInk(bars, 575, 150, 605, 190, true);
		// Horizontal: category a at the top, S1 above S2
		BufferedImage across = styled(6, CATEGORIES, DATA);
		assertInk(across, 385, 70, 415, 90, true);
		assertInk(across, 385, 117, 415, 137, false);
		assertInk(across, 385, 203, 415, 223, false);
		assertInk(across, 385, 250, 415, 270, true);
	}

	@Test
	void stackedBarsReachTheSumOfTheSeries() throws Exception {
		// Both stacks add up to 11 on an axis to 12: only a stack reaches 10.5 (y 75)
		for (int type : new int[] { 9, 10 }) {
			BufferedImage stacks = styled(type, CATEGORIES, DATA);
			assertInk(stacks, 150, 70, 180, 80, true);
			assertInk(stacks, 470, 70, 500, 80, true);
			assertInk(stacks, 360, 70, 395, 80, false);
			assertInk(stacks, 150, 42, 180, 52, false);
		}
		BufferedImage across = styled(11, CATEGORIES, DATA);
		assertInk(across, 595, 70, 610, 90, true);
		assertInk(across, 595, 225, 610, 250, true);
		assertInk(across, 595, 160, 610, 180, false);
		assertInk(across, 645, 70, 660, 90, false);
	}

	@Test
	void linesPointsAndAreasFollowTheValues() throws Exception {
		// The lines cross midway; left of it S1 runs high (y 100) and S2 low (y 218)
		BufferedImage lines = styled(12, CATEGORIES, DATA);
		assertInk(lines, 300, 90, 300, 111, true);
		assertInk(lines, 300, 208, 300, 229, true);
		assertInk(lines, 300, 130, 300, 190, false);
		BufferedImage points = styled(15, CATEGORIES, DATA);
		assertInk(points, 217, 40, 227, 50, true);
		assertInk(points, 217, 270, 227, 286, true);
		assertInk(points, 217, 100, 227, 250, false);
		// Each area runs from its values down to zero; both are at 5.5 midway
		BufferedImage areas = styled(1, CATEGORIES, DATA);
		assertInk(areas, 80, 60, 90, 80, true);
		assertInk(areas, 670, 60, 680, 80, true);
		assertInk(areas, 370, 60, 386, 140, false);
		BufferedImage stacked = styled(2, CATEGORIES, DATA);
		assertInk(stacked, 370, 70, 386, 80, true);
		assertInk(stacked, 370, 42, 386, 55, false);
		// Scatter: the points of b (4 and 2), each on its own series' trend line, and no pooled line (3 at b)
		BufferedImage scatter = styled(17, new String[] { "a", "b", "c" }, new double[][] { { 1, 2, 3 }, { 3, 4, 5 } });
		assertInk(scatter, 374, 85, 374, 105, true);
		assertInk(scatter, 374, 140, 374, 155, false);
		assertInk(scatter, 374, 190, 374, 210, true);
		assertInk(scatter, 374, 110, 374, 135, false);
		assertInk(scatter, 374, 160, 374, 185, false);
	}

	@Test
	void piesAndRadarFillTheirPlotAndShowALegend() throws Exception {
		for (int type : new int[] { 13, 14 }) {
			File file = dir.resolve(type + ".jpg").toFile();
			ChartBuilder.buildChartFromData(type, file.getPath(), "Pie", new String[] { "big", "small" }, new double[] { 3, 1 });
			BufferedImage pie = read(file, 600, 600);
			assertInk(pie, 250, 3, 350, 20, true);
			// the big slice up left, the small one down right, the corners empty
			assertInk(pie, 180, 100, 200, 120, true);
			assertInk(pie, 400, 200, 420, 220, true);
			assertInk(pie, 10, 60, 40, 100, false);
			assertInk(pie, 250, type == 13 ? 570 : 315, 350, type == 13 ? 590 : 335, true);
		}
		// Radar: a and b at 10 on the right and upper spokes, c and d at 1; legend on the right
		File file = dir.resolve("16.jpg").toFile();
		ChartBuilder.buildStyledChart(16, file.getPath(), "Radar", new String[] { "a", "b", "c", "d" }, "X", "Y",
				new double[][] { { 10, 10, 1, 1 } }, new String[] { "S1" });
		BufferedImage radar = read(file, 500, 400);
		assertInk(radar, 290, 150, 310, 190, true);
		assertInk(radar, 10, 330, 60, 390, false);
		assertInk(radar, 455, 190, 495, 210, true);
	}

	/**
	 * Draws an axis chart, checks its frame and title and that its legend sits below the plot.
	 */
	private BufferedImage styled(int type, String[] categories, double[][] data) throws Exception {
		File file = dir.resolve(type + ".jpg").toFile();
		ChartBuilder.buildStyledChart(type, file.getPath(), "Chart", categories, "X", "Y", data, SERIES);
		BufferedImage image = read(file, 700, 400);
		assertInk(image, 300, 3, 400, 20, true);
		assertInk(image, 300, 365, 400, 395, true);
		return image;
	}

	private static BufferedImage read(File file, int width, int height) throws IOException {
		BufferedImage image = ImageIO.read(file);
		assertNotNull(image, file + " is no readable image");
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
		assertEquals(3, image.getColorModel().getNumComponents());
		return image;
	}

	/**
	 * Whether the box from (x0, y0) to (x1, y1) holds a pixel that is not white, as expected.
	 */
	private static void assertInk(BufferedImage image, int x0, int y0, int x1, int y1, boolean expected) {
		boolean ink = false;
		for (int x = x0; x <= x1; x++) {
			for (int y = y0; y <= y1; y++) {
				int rgb = image.getRGB(x, y);
				ink |= Math.min(rgb >> 16 & 255, Math.min(rgb >> 8 & 255, rgb & 255)) < 250;
			}
		}
		assertEquals(expected, ink, "ink in " + x0 + "," + y0 + " to " + x1 + "," + y1);
	}
}
