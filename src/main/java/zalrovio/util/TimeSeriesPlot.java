/*
 * Canvas that draws chosen fields of a TimeSeries against time or against another field. plotData
 * fits both ranges to the finite points, and setRanges replaces them, for example with the axis
 * dialog's values. paint maps each point linearly into the frame, draws five labelled ticks per
 * axis and a coloured legend entry per field. setTimeSeries does not recompute the ranges, so
 * plotData must follow it before the next paint.
 */
package zalrovio.util;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * The drawing area of a PlotFrame: fields of a TimeSeries drawn against time or against
 * another field, with labelled axes and one colour per field.
 */
public class TimeSeriesPlot extends Canvas {

    /**
     * Colours go by the position in the drawn field list, so a ninth field reuses blue.
     */
    private static Color[] colors = { Color.blue, Color.red, new Color(0, 128, 0), Color.magenta,
				      Color.orange, Color.cyan, Color.black, Color.gray };
    private TimeSeries timeSeries;
    private int xIndex = -1;   // -1: time on the x axis
    private int[] yIndexes;
    private boolean relTime = false;
    private double[] xRange = new double[2];
    private double[] yRange = new double[2];

    public TimeSeriesPlot(TimeSeries timeSeries, int xIndex, int[] yIndexes) {
	this.timeSeries = timeSeries;
	this.xIndex = xIndex;
	this.yIndexes = yIndexes;
	setBackground(new Color(255, 247, 233));
	plotData();
    }

    /**
     * Shows another series, all its fields against time.
     */
    public void setTimeSeries(TimeSeries timeSeries) {
	this.timeSeries = timeSeries;
	this.xIndex = -1;
	this.yIndexes = null;
    }

    /**
     * Labels the time axis in hours relative to time zero, as SEA series are stamped.
     */
    public void useRelTime() {
	relTime = true;
    }

    /**
     * A null yIndexes means every field, in field order.
     */
    private int[] fields() {
	if (yIndexes != null) return yIndexes;
	int[] all = new int[timeSeries.getNumOfDataFields()];
	for (int j = 0; j < all.length; j++) all[j] = j;
	return all;
    }

    /**
     * On a time axis x is epoch milliseconds as a double, so the ranges and tick positions are in
     * milliseconds too.
     */
    private double x(int i) {
	return (xIndex < 0) ? timeSeries.getDate(i).getTime() : timeSeries.getData(i, xIndex);
    }

    /**
     * Sets the axis ranges to those of the data.
     */
    public void plotData() {
	// Inverted infinite limits let the first finite point set both ends; if no point is finite,
	// r[0] stays above r[1] and the range becomes 0 to 1.
	xRange[0] = yRange[0] = Double.POSITIVE_INFINITY;
	xRange[1] = yRange[1] = Double.NEGATIVE_INFINITY;
	int[] f = fields();
	for (int i = 0; i < timeSeries.getLength(); i++) {
	    for (int k = 0; k < f.length; k++) {
		double x = x(i), y = timeSeries.getData(i, f[k]);
		if (Double.isNaN(x) || Double.isNaN(y)) continue;
		xRange[0] = Math.min(xRange[0], x); xRange[1] = Math.max(xRange[1], x);
		yRange[0] = Math.min(yRange[0], y); yRange[1] = Math.max(yRange[1], y);
	    }
	}
	for (double[] r : new double[][] {xRange, yRange}) {
	    if (r[0] > r[1]) { r[0] = 0; r[1] = 1; }
	    // A flat range is widened before the margin: all y equal to 5 gives 4 to 6, then the 5%
	    // margin of 0.1 gives 3.9 to 6.1.
	    if (r[0] == r[1]) { r[0] -= 1; r[1] += 1; }
	    // a margin keeps points off the frame, except on a time axis
	    double margin = (r == xRange && xIndex < 0) ? 0 : (r[1] - r[0]) * 0.05;
	    r[0] -= margin; r[1] += margin;
	}
    }

    /**
     * Copies are returned so the dialog can edit them without moving the plot until setRanges is
     * called.
     */
    public double[] getXRange() { return (double[]) xRange.clone(); }

    public double[] getYRange() { return (double[]) yRange.clone(); }

    public void setRanges(double[] xRange, double[] yRange) {
	this.xRange = (double[]) xRange.clone();
	this.yRange = (double[]) yRange.clone();
    }

    public Dimension getPreferredSize() {
	return new Dimension(600, 400);
    }

    private String xLabel(double x) {
	if (xIndex >= 0) return format(x, xRange[1] - xRange[0]);
	if (relTime) return format(x / 3600000.0, (xRange[1] - xRange[0]) / 3600000.0);
	// A span over two days labels dates only; shorter spans show month, day and time.
	SimpleDateFormat f = new SimpleDateFormat(xRange[1] - xRange[0] > 2 * 86400000.0 ? "yyyy-MM-dd" : "MM-dd HH:mm");
	f.setTimeZone(TimeZone.getTimeZone("UTC"));
	return f.format(new java.util.Date((long) x));
    }

    /**
     * A tick value with as many decimals as a fifth of the axis span needs.
     */
    private static String format(double v, double span) {
	// The US locale fixes the decimal point regardless of the default locale, and grouping is off
	// so no thousands separators appear.
	NumberFormat nf = NumberFormat.getInstance(java.util.Locale.US);
	// Decimals are 1 minus floor(log10(span/4)): span 100 gives 25, floor 1, 0 decimals; span 0.2
	// gives 0.05, floor -2, 3 decimals.
	nf.setMaximumFractionDigits(Math.max(0, 1 - (int) Math.floor(Math.log10(span / 4))));
	nf.setGroupingUsed(false);
	return nf.format(v);
    }

    private static String nameAndUnit(String name, String unit) {
	return (unit == null || unit.trim().length() == 0) ? name : name + " [" + unit + "]";
    }

    public void paint(Graphics g) {
	FontMetrics fm = g.getFontMetrics();
	int left = 70, right = 40, top = 30, bottom = 50;
	int w = getWidth() - left - right, h = getHeight() - top - bottom;
	// A canvas smaller than the fixed margins draws nothing.
	if (w <= 0 || h <= 0) return;
	g.setColor(Color.black);
	g.drawRect(left, top, w, h);
	if (timeSeries.getShortDescription() != null)
	    g.drawString(timeSeries.getShortDescription(), left, top - 10);
	// Tick t sits at t quarters of each range, so t = 0 marks the lower-left corner and t = 4 the
	// upper-right.
	for (int t = 0; t <= 4; t++) {
	    int px = left + w * t / 4, py = top + h - h * t / 4;
	    String xl = xLabel(xRange[0] + (xRange[1] - xRange[0]) * t / 4);
	    String yl = format(yRange[0] + (yRange[1] - yRange[0]) * t / 4, yRange[1] - yRange[0]);
	    g.drawLine(px, top + h, px, top + h + 4);
	    g.drawString(xl, px - fm.stringWidth(xl) / 2, top + h + 6 + fm.getAscent());
	    g.drawLine(left - 4, py, left, py);
	    g.drawString(yl, left - 6 - fm.stringWidth(yl), py + fm.getAscent() / 2);
	}
	String xTitle = (xIndex >= 0) ? nameAndUnit(timeSeries.getFieldNames()[xIndex], timeSeries.getFieldUnits()[xIndex])
	    : relTime ? "Time relative to the event [h]" : "Time (UTC)";
	g.drawString(xTitle, left + w / 2 - fm.stringWidth(xTitle) / 2, top + h + 8 + 2 * fm.getHeight());

	int[] f = fields();
	int legendX = left + 8;
	for (int k = 0; k < f.length; k++) {
	    g.setColor(colors[k % colors.length]);
	    String name = nameAndUnit(timeSeries.getFieldNames()[f[k]], timeSeries.getFieldUnits()[f[k]]);
	    g.drawString(name, legendX, top + 4 + fm.getAscent());
	    legendX += fm.stringWidth(name) + 12;
	    // The clip cuts off points outside user-set ranges at the frame; it is cleared after each
	    // field so the next legend entry above the frame still shows.
	    g.setClip(left, top, w + 1, h + 1);
	    int lastX = 0, lastY = 0;
	    boolean hasLast = false;
	    for (int i = 0; i < timeSeries.getLength(); i++) {
		double x = x(i), y = timeSeries.getData(i, f[k]);
		// A NaN breaks the line, so the next valid point starts a new segment and is drawn as a
		// dot.
		if (Double.isNaN(x) || Double.isNaN(y)) { hasLast = false; continue; }
		int px = left + (int) Math.round((x - xRange[0]) / (xRange[1] - xRange[0]) * w);
		// Screen y grows downward, so y equal to yRange[1] maps to top and y equal to yRange[0] to
		// the bottom edge.
		int py = top + h - (int) Math.round((y - yRange[0]) / (yRange[1] - yRange[0]) * h);
		// Field against field gives a scatter of 3x3 dots; against time, consecutive valid points
		// are joined by lines.
		if (xIndex >= 0) g.fillRect(px - 1, py - 1, 3, 3);
		else if (hasLast) g.drawLine(lastX, lastY, px, py);
		else g.fillRect(px - 1, py - 1, 3, 3);
		lastX = px; lastY = py; hasLast = true;
	    }
	    g.setClip(null);
	}
    }
}
