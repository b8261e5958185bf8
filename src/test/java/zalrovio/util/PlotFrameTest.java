/*
 * Renders PlotFrame over three points (Lat 5, 7, 6 and Kp 10, 30, 20 at 0, 1000 and 2000 ms). It
 * checks the axis ranges, that the expected colours are drawn, and that the axis dialog sets a
 * range.
 */
package zalrovio.util;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

public class PlotFrameTest {
    PlotFrame frame;

    @After public void close() {
	frame.dispose();
    }

    static TimeSeries series() {
	Date[] d = new Date[3];
	for (int i = 0; i < 3; i++) d[i] = new Date(1000L * i);
	TimeSeries ts = new TimeSeries(d, new double[][] {{5, 10}, {7, 30}, {6, 20}},
				       new String[] {"Lat", "Kp"}, new String[] {"deg", ""});
	ts.setShortDescription("test");
	return ts;
    }

    /**
     * Paints offscreen at 600 × 400 and reports whether more than five pixels of c fall in the
     * band x 71..558, y 50..348.
     */
    static boolean drawn(TimeSeriesPlot plot, Color c) {
	BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
	plot.setSize(600, 400);
	plot.paint(img.getGraphics());
	int n = 0;
	for (int x = 71; x < 559; x++)
	    for (int y = 50; y < 349; y++) if (img.getRGB(x, y) == c.getRGB()) n++;
	return n > 5;
    }

    @Test public void timeOnTheXAxis() {
	frame = new PlotFrame(series());
	frame.setVisible(true);
	assertArrayEquals(new double[] {0, 2000}, frame.timeSeriesPlot.getXRange(), 0);
	// The y range pads the data span by 5% on each side: both fields together run 5..30, a span of
	// 25, giving 5 - 1.25 and 30 + 1.25.
	assertArrayEquals(new double[] {3.75, 31.25}, frame.timeSeriesPlot.getYRange(), 1e-9);
	assertTrue(drawn(frame.timeSeriesPlot, Color.red));
    }

    @Test public void aFieldOnTheXAxisAndTheAxisDialog() throws Exception {
	frame = new PlotFrame(series(), 0, new int[] {1}, true, false, false, false);
	frame.setVisible(true);
	// With Lat on x (5..7), the padding is 0.1 on each side; with Kp on y (10..30), it is 1.
	assertArrayEquals(new double[] {4.9, 7.1}, frame.timeSeriesPlot.getXRange(), 1e-9);
	assertArrayEquals(new double[] {9, 31}, frame.timeSeriesPlot.getYRange(), 1e-9);
	assertTrue(drawn(frame.timeSeriesPlot, Color.blue));

	MenuItem axes = frame.getMenuBar().getMenu(0).getItem(0);
	EventQueue.invokeLater(() -> axes.dispatchEvent(new ActionEvent(axes, ActionEvent.ACTION_PERFORMED, "")));
	Dialog dialog = null;
	for (int i = 0; i < 50 && dialog == null; i++) {
	    Thread.sleep(100);
	    for (Window w : Window.getWindows()) if (w instanceof PlotAxisDialog && w.isVisible()) dialog = (Dialog) w;
	}
	assertEquals("4.9", ((TextField) dialog.getComponent(1)).getText());
	((TextField) dialog.getComponent(7)).setText("100");
	Button ok = (Button) dialog.getComponent(9);
	EventQueue.invokeAndWait(() -> ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK")));
	// Runs an empty task so that any events the OK handler posted are processed before the range
	// is read.
	EventQueue.invokeAndWait(() -> {});
	assertArrayEquals(new double[] {9, 100}, frame.timeSeriesPlot.getYRange(), 0);
    }
}
