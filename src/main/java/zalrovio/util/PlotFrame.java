package zalrovio.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window that plots a TimeSeries in a TimeSeriesPlot, with a menu to set the axis ranges
 * and to close it. Subclasses add menus of their own with addToMenuBar.
 */
public class PlotFrame extends Frame {

    protected TimeSeriesPlot timeSeriesPlot;
    private MenuBar menuBar;

    public PlotFrame() {
	initComponents();
    }

    /**
     * Plots every field of the series against time.
     */
    public PlotFrame(TimeSeries ts) {
	this(ts, -1, null, true, false, false, false);
    }

    /**
     * Plots fields of the series against time or against another field. Every caller asks for
     * a new, live, plain plot (makeNewPlot true, makeStaticPlot, fft and snr false), the only
     * kind drawn.
     *
     * @param ts        the series
     * @param xIndex    the field on the x axis, or -1 for time
     * @param yIndexes  the fields drawn against it, or null for all
     */
    public PlotFrame(TimeSeries ts, int xIndex, int[] yIndexes, boolean makeNewPlot,
		     boolean makeStaticPlot, boolean fft, boolean snr) {
	initComponents();
	setTitle(ts.getShortDescription() == null ? "Plot" : ts.getShortDescription());
	timeSeriesPlot = new TimeSeriesPlot(ts, xIndex, yIndexes);
	add(timeSeriesPlot, BorderLayout.CENTER);
	pack();
    }

    private void initComponents() {
	menuBar = new MenuBar();
	Menu menuPlot = new Menu("Plot");
	MenuItem menuItemAxes = new MenuItem("Axis ranges ...");
	menuItemAxes.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		menuItemAxesActionPerformed(evt);
	    }
	});
	menuPlot.add(menuItemAxes);
	MenuItem menuItemClose = new MenuItem("Close");
	menuItemClose.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		dispose();
	    }
	});
	menuPlot.add(menuItemClose);
	menuBar.add(menuPlot);
	setMenuBar(menuBar);
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent evt) {
		dispose();
	    }
	});
    }

    /**
     * Opens the axis dialog on the current ranges; the plot takes the ranges it gives back.
     */
    private void menuItemAxesActionPerformed(ActionEvent evt) {
	if (timeSeriesPlot == null) return;
	PlotAxisDialog dialog = new PlotAxisDialog(this, true, timeSeriesPlot.getXRange(),
						   timeSeriesPlot.getYRange());
	dialog.setVisible(true);
	timeSeriesPlot.setRanges(dialog.getXRange(), dialog.getYRange());
	timeSeriesPlot.repaint();
    }

    protected void addToMenuBar(Menu menu) {
	menuBar.add(menu);
    }
}
