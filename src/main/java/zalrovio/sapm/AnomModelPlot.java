/*
 * Draws an anomaly-probability time series on an AWT canvas as a filled red area under a daily
 * grid, with day-of-month labels, month text and a fixed 0 to 100 y grid. setData first converts
 * the series into day offsets and clipped values (Data). It then builds the linear pixel mapping
 * (Transform) from that data and from the margin frame fixed at construction (RefFrame), and
 * finally builds the polygon (Plot) and the grid and labels (Axes). Each step reads the outer
 * fields set by the steps before it, so this order is required. paint draws the fill first and the
 * axes over it, and it needs setData to have run. One GMT Calendar field is shared as scratch by
 * Data and XLabel, and each use resets it with setTime.
 */
package zalrovio.sapm;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.util.TimeSeries;

/**
 * class for the plot area of the anomaly probability.
 */
public class AnomModelPlot extends Canvas {

    private Data data;
    private RefFrame refFrame;
    private Axes axes;
    private Transform trans;
    private Plot plot;
    /**
     * Scratch calendar shared by Data.getXData and XLabel; because it is fixed to GMT, day
     * boundaries and labels do not depend on the default time zone.
     */
    private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    
    /**
     * Only the pixel frame is fixed here; everything that depends on the data is built later, in
     * setData.
     */
    public AnomModelPlot(int plotWidth, int plotHeight) {
        refFrame = new RefFrame(plotWidth, plotHeight);
        this.setSize(plotWidth, plotHeight);
    }
    
    /**
     * min and max both clip the values and become the transform's y range. The series needs at
     * least one sample because its first and last dates are read. Calling this again rebuilds
     * every helper from scratch.
     */
    public void setData(TimeSeries series, double min, double max) {
        data = new Data(series,min,max);
        trans = new Transform();
        plot = new Plot();
        axes = new Axes();
    }

    @Override
    public void paint(Graphics g) {
        // The fill is drawn first so that the grid, border and labels stay visible over it. plot
        // and axes are null until setData runs.
        plot.draw(g);
         axes.draw(g);
     }
    
    //------------------------------------------------------------------
    /**
     * class that holds the plotting data
     */
    class Data {
        Date zeroDate;
        Date firstDate;
        Date lastDate;
        double[] x;
        double[] y ;
        double minX;
        double maxX;
        double minY;
        double maxY;
        

        /**
         * Unlike the other constructor, this one takes the y range from the data rather than from
         * given limits.
         */
        public Data(TimeSeries timeSeries)  {
            x = getXData(timeSeries);
            y = getYData(timeSeries); 
            firstDate = timeSeries.getDate(0);
            lastDate = timeSeries.getDate(timeSeries.getLength()-1);
        }
        public Data(TimeSeries anomPot, double min, double max)  {
            x = getXData(anomPot);
            y = getYData(anomPot,min,max); 
            firstDate = anomPot.getDate(0);
            lastDate = anomPot.getDate(anomPot.getLength()-1);
        }
        
        // x values are days relative to midnight (GMT) of the last date
        private double[] getXData(TimeSeries timeSeries) {
            minX = Double.POSITIVE_INFINITY;
            maxX = Double.NEGATIVE_INFINITY;
            double[] xd = new double[timeSeries.getLength()];
            // zeroDate is kept so that XLabel can turn tick offsets back into calendar days.
            cal.setTime(timeSeries.getLastDate());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            zeroDate = cal.getTime();
            long startTime = zeroDate.getTime();

            // Milliseconds per day, so each x is a fractional day count: a sample 36 hours before
            // that midnight gives -1.5.
            double denominator = 1.0*60.0*60.0*1000.0*24.0; 
            for (int i=0; i<xd.length; i++) {
                xd[i] = (timeSeries.getDate(i).getTime() - startTime)/denominator;
                
                minX = Math.min(xd[i], minX);
                maxX = Math.max(xd[i], maxX);
            }
            
            return xd;
        }

        /**
         * Reads column 0 of each sample and widens minY and maxY to cover it.
         */
        private double[] getYData(TimeSeries timeSeries) {
            double[] yd = new double[timeSeries.getLength()];
            for (int i=0; i<yd.length; i++) {
                yd[i] = timeSeries.getData(i,0);
                
                minY = Math.min(yd[i], minY);
                maxY = Math.max(yd[i], maxY);
            }
            return yd;
        }
        
        // values are clipped to the given range
        private double[] getYData(TimeSeries anomPot,double min,double max) {
        	// The given limits, not the data, set the y range. Example with 0 and 100: a value of
        	// 130 becomes 100 and -5 becomes 0.
        	minY = min;
        	maxY = max;
        	double[] yd = new double[anomPot.getLength()];
            for (int i=0; i<yd.length; i++) {
                yd[i] = Math.max(Math.min(anomPot.getData(i,0),maxY),minY);
                
            }
            return yd;
        }

        private double getYData(double d) {
            return d;
        }
        
        public double getMinX() {
            return minX;
        }
        
        public double getMaxX() {
            return maxX;
        }
        
        public double getMinY() {
            return minY;
        }
        
        public double getMaxY() {
            return maxY;
        }
        
        
    }

    //------------------------------------------------------------------
    /**
     * class for the reference frame of the plot
     */
    class RefFrame {
        /**
         * Left margin in pixels; the y tick labels are drawn to the left of it.
         */
        int x0 = 30;
        /**
         * Top margin, below the title line drawn at y 12.
         */
        int y0 = 22;
        int width;
        int height;

        /**
         * Leaves x0 px on the left, 1 px on the right, y0 px above and 30 px below for the x
         * labels. A 400 by 200 canvas gives a 369 by 148 frame from (30,22) to (399,170).
         */
        RefFrame(int pwidth, int pheight) {
            width = pwidth - x0 - 1;
            height = pheight - y0 - 30;
        }
    }

    //------------------------------------------------------------------
    /**
     * class for all the axes: x-axis, y-axis, labels and ticks
     */
    class Axes {
        double[] xLim = new double[2];
        double[] yLim = new double[2];
        XTick xTick;
        YTick yTick;
        XLabel xLabel;
        YLabel yLabel;

        /**
         * trans must already exist, and both ticks must be built before the labels, because the
         * labels read the ticks' values and pixel positions.
         */
        Axes() {
            xLim[0] = data.getMinX();
            xLim[1] = data.getMaxX();
            yLim[0] = data.getMinY();
            yLim[1] = data.getMaxY();
            xTick = new XTick();
            yTick = new YTick();
            xLabel = new XLabel();
            yLabel = new YLabel();
        }

        /**
         * The grid lines are drawn first so the black border covers their ends.
         */
        private void draw(Graphics g) {
            xTick.draw(g);
            yTick.draw(g);
            drawBorder(g);
            xLabel.draw(g);
            yLabel.draw(g);
        }

        private void drawBorder(Graphics g) {
            g.setColor(new Color(0,0,0));
            g.drawRect(refFrame.x0, refFrame.y0, refFrame.width, refFrame.height);
        }

        //------------------------------------------------------------------
        /**
         * class for the x-tick marks
         */
        class XTick {
            double[] v;
            int[] x;
            int y1;
            int y2;

            XTick() {
                // One tick per whole day from floor of minX to ceil of maxX inclusive. For
                // example, minX -2.3 and maxX 0.5 give five ticks at -3, -2, -1, 0 and 1.
                // Transform uses the same floor and ceil, so the first and last ticks land on the
                // frame's left and right edges.
                int nv = (int) (Math.ceil(xLim[1]) - Math.floor(xLim[0])) + 1;
                v = new double[nv];
                v[0] = Math.floor(xLim[0]);
                for (int i=1; i<nv; i++) {
                    v[i] = v[i-1] + 1;
                }
                x = trans.transformX(v);
                y1 = refFrame.y0;
                // Lines span the full frame height and reach 8 px below it, into the label row.
                y2 = refFrame.y0 + refFrame.height + 8;
            }

            void draw(Graphics g) {
                g.setColor(new Color(100,100,100));
                for (int i=0; i<x.length; i++) {
                    g.drawLine(x[i], y1, x[i], y2);
                }
            }
        }

       //------------------------------------------------------------------
        /**
         * class for the y-tick marks
         */
        class YTick {
            double[] w;
            int[] y;
            int x1;
            int x2;

            YTick() {
                // Eleven lines at 0, 10, ..., 100, fixed whatever the data range; they meet the
                // frame's top and bottom only when the transform's y range is 0 to 100.
                int nv = 11;
                w = new double[nv];
                for (int i=0; i<nv; i++) {
                    w[i] = 10*i;
                }
                y = trans.transformY(w);

                // Lines start 8 px left of the frame as tick stubs and cross to its right edge.
                x1 = refFrame.x0 - 8;
                x2 = refFrame.x0 + refFrame.width;
            }

            void draw(Graphics g) {
                g.setColor(new Color(100, 100, 100));
                for (int i=0; i<y.length; i++) {
                    g.drawLine(x1, y[i], x2, y[i]);
                }
            }
        }
        
       //------------------------------------------------------------------
        /**
         * class for the labels of the x-axis
         */
        class XLabel {
            private String[] labels;
            private String text;
            private int[] x;
            /**
             * Day labels sit 12 px under the frame and the month text a further 12 px lower.
             */
            private int y = refFrame.y0 + refFrame.height + 12;
            private int textX;
            private int textY = y + 12;

            XLabel() {
                // One label per gap between consecutive ticks, so five ticks give four labels.
                labels = new String[xTick.x.length-1];
                x = new int[labels.length];
                for (int i=0; i<labels.length; i++) {
                    // setTime resets the shared calendar on each pass because add changes it. The
                    // label is the day of month at the start of the gap, e.g. tick -3 with
                    // zeroDate on the 15th gives 12. It is placed at the gap's midpoint, shifted
                    // 12 px left.
                    cal.setTime(data.zeroDate);
                    cal.add(Calendar.DAY_OF_MONTH, (int)xTick.v[i]);
                    labels[i] = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                    x[i] = (xTick.x[i] + xTick.x[i+1])/2 - 12;
                }
                // The month text is centred under the whole axis, shifted a fixed 48 px left.
                textX = (xTick.x[0] + xTick.x[xTick.x.length-1])/2 -48 ;
                cal.setTime(data.firstDate);
                int mon1 = cal.get(Calendar.MONTH);
                int year1 = cal.get(Calendar.YEAR);
                cal.setTime(data.lastDate);
                int mon2 = cal.get(Calendar.MONTH);
                int year2 = cal.get(Calendar.YEAR);
                
               // The months and years of the first and last dates choose between the one-month and
               // two-month text.
               if(mon1 == mon2 && year1 == year2) {
                   text = getText(mon1, year1);                   
               } else {
                   text = getText(mon1, year1, mon2, year2);
               }
             }
            private String getText(int mon, int year) {
               return (getMonth(mon) + ' ' + String.valueOf(year));
            }
            
            /**
             * In the same year, the two months are joined by a slash and followed by one year; in
             * different years, each month carries its own year and the two are separated by a
             * spaced slash.
             */
            private String getText(int mon1, int year1, int mon2, int year2) {
               String txt = null;
               if(year1 == year2) {
                 txt = getMonth(mon1) + '/' + getMonth(mon2) + ' ' + String.valueOf(year1);
               } else {
                 txt = getMonth(mon1) + ' ' + String.valueOf(year1)
                  + " / " + getMonth(mon2) + ' ' + String.valueOf(year2);
               }
            return txt;   
            }
           
            private String getMonth(int mon) {
               String monthName = null;
               // Calendar.MONTH is zero-based, so 0 is January; any value outside 0 to 11 leaves
               // the name null.
               switch (mon) {
                  case 0: monthName = "Jan";
                     break;
                  case 1: monthName = "Feb";
                     break;
                  case 2: monthName = "Mar";
                     break;
                  case 3: monthName = "Apr";
                     break;
                  case 4: monthName = "May";
                     break;
                  case 5: monthName = "June";
                     break;
                  case 6: monthName = "July";
                     break;
                  case 7: monthName = "Aug";
                     break;
                  case 8: monthName = "Sep";
                     break;
                  case 9: monthName = "Oct";
                     break;
                  case 10: monthName = "Nov";
                     break;
                  case 11: monthName = "Dec";
                     break;
               }
               return monthName;
            }

            public void draw(Graphics g) {
                for (int i=0; i<labels.length; i++) {
                    g.drawString(labels[i], x[i], y);
                }
                g.drawString(text, textX, textY);

            }
        }
        
       //------------------------------------------------------------------
        /**
         * class for the labels of the y-axis
         */
        class YLabel {
            private String[] labels;
            private String text = "Probability for an anomaly.";
            private int[] x;
            private int[] y;
            private int textX = 0;
            private int textY = 12;

            YLabel() {
                labels = new String[yTick.y.length];
                x = new int[labels.length];
                y = new int[labels.length];
                double logBase = Math.log(10);
                // The floor of log10(w+1) counts the extra digits, and the +1 keeps 0 away from
                // log(0). So 0 gives x 12, 10 gives log10(11) about 1.04 and x 6, and 100 gives
                // log10(101) about 2.004 and x 0.
                for (int i=0; i<labels.length; i++) {
                    labels[i] = String.valueOf((int)yTick.w[i]); 
                    // shift the label left by the number of extra digits
                    x[i] = 12 - (int)(Math.log(yTick.w[i] + 1) / logBase) * 6;
                    // The 6 px offset drops the text baseline below the grid line so the digits
                    // sit roughly centred on it.
                    y[i] = yTick.y[i] + 6;
                    }
            }
            
            public void draw(Graphics g) {
                for (int i=0; i<labels.length; i++) {
                    g.drawString(labels[i], x[i], y[i]);
                }
                g.drawString(text, textX, textY);

            }
        }
    }
    
   //------------------------------------------------------------------
    /**
     * class for the graphical transformation
     */
    class Transform {
        double xMin;  // use defined min and max instead of the
        double xMax;  // actual data min and max to expand range
        double yMin;
        double yMax;
        int x1;
        int x2;
        int y1;
        int y2;

        /**
         * Maps the padded data range onto the frame's pixel bounds.
         */
        Transform() {
            xMin = Math.floor(data.getMinX());
            xMax = Math.ceil(data.getMaxX());
            yMin = Math.floor(data.getMinY());
            yMax = Math.ceil(data.getMaxY());
            
            x1 = refFrame.x0;
            x2 = refFrame.x0 + refFrame.width;
            y1 = refFrame.y0;
            y2 = refFrame.y0 + refFrame.height;
        }

        int[] transformX(double[] v) {
            int[] iv = new int[v.length];
            for (int i=0; i<iv.length; i++) {
                // Linear map from xMin to x1 and xMax to x2. With xMin -3, xMax 1, x1 30 and x2
                // 399, v 0 gives 3/4 of 369 = 276.75, truncated to 276, plus 30 = 306.
                iv[i] = (int) ((v[i] - xMin) / (xMax - xMin) * (x2 - x1)) + x1;
            }
            return iv;
        }

        int[] transformY(double[] w) {
            int[] iw = new int[w.length];
            for (int i=0; i<iw.length; i++) {
                // y1 - y2 is negative, which flips the axis so yMin lands at the bottom (y2) and
                // yMax at the top (y1). With a range of 0 to 100, y1 22 and y2 170, w 50 gives 170
                // - 74 = 96.
                iw[i] = (int) ((w[i] - yMin) / (yMax - yMin) * (y1 - y2)) + y2;
            }
            return iw;
        }

        int transformY(double w) {
                // Single-value form of the same mapping as the array version above.
                return (int) ((w - yMin) / (yMax - yMin) * (y1 - y2)) + y2;
        }

    }

    //------------------------------------------------------------------
    /**
     * Class for the plotting of the time series data
     */
    class Plot {
        private double[] xs;
        private double[] ys;
        private int[] x;
        private int[] yRed;
        private Color cRed = new Color(255,0,0);
        

        Plot() {
            // Three slots beyond the data hold the points that close the fill; the index
            // xs.length-4 exists only when the series has at least one sample.
            xs = new double[data.x.length+3];
            for (int i=0; i<data.x.length; i++) {
                xs[i] = data.x[i];
            }
            
            // three extra points close the polygon along the bottom of the plot
            xs[xs.length-3] = xs[xs.length-4];
            xs[xs.length-2] = xs[0];
            xs[xs.length-1] = xs[0];
            
            x = trans.transformX(xs);
            
            // updateRed allocates ys, so it must run before the loop below writes into it.
            updateRed();
            
            for(int i=0; i<data.y.length; i++) {
                ys[i] = data.y[i];
            }
            // Dropping to yMin at the last x, crossing to yMin at the first x and returning to the
            // first value closes the outline. fillPolygon then shades the area between the curve
            // and the bottom of the y range, which lies at or below every clipped value.
            ys[ys.length-3] = trans.yMin;
            ys[ys.length-2] = trans.yMin;
            ys[ys.length-1] = ys[0];
            
            yRed = trans.transformY(ys);
            
        }
        
        /**
         * Allocates ys and fills it from data.y with the same three closing points as the
         * constructor; yRed is left as it was.
         */
        public void updateRed() {
            ys = new double[data.y.length+3];            
            for(int i=0; i<data.y.length; i++) {
                ys[i] = data.y[i];
            }
            ys[ys.length-3] = trans.yMin;
            ys[ys.length-2] = trans.yMin;
            ys[ys.length-1] = ys[0];
        }

        private void draw(Graphics g) {
            drawRed(g);
        }

        private void drawRed(Graphics g) {
            g.setColor(cRed);
            // The vertex count x.length matches yRed, because xs and ys both hold the data length
            // plus three.
            g.fillPolygon(x, yRed, x.length);
        } 
            
    }

    
}
