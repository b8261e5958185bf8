/*
 * Opens a plot window for a time series and adds a Display menu whose All, Sum and Average items
 * act like radio buttons. Choosing one unchecks the other two and replots either the original
 * series or a sum or average derived from it. Unchecking the active item re-checks it, so exactly
 * one item stays selected. Every derived series is computed from the series given at construction,
 * so switching from Sum to Average does not compound.
 */
package zalrovio.saam;

import Jama.Matrix;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesPlot;

public class SEAPlotFrame extends PlotFrame {

   private TimeSeries timeSeries;
   private TimeSeriesPlot timeSeriesPlot;
   
   private Menu menuDisplay;
   private CheckboxMenuItem cbMenuItemAll;
   private CheckboxMenuItem cbMenuItemSum;
   private CheckboxMenuItem cbMenuItemAve;
   
   //--------------------------------------------------------------------

   public SEAPlotFrame () {
   
   }
   
   //--------------------------------------------------------------------

   public SEAPlotFrame (TimeSeries timeSeries) {
      super (timeSeries);
      
      this.timeSeries = timeSeries;
      // Takes the plot built by the PlotFrame constructor, so this must come after super and
      // before any replotting.
      this.timeSeriesPlot = super.timeSeriesPlot;
      
      initComponents ();
      
      // The menu is added before the first plot, and the first plot shows the full series.
      timeSeriesPlot.useRelTime ();
      timeSeriesPlot.plotData ();
      timeSeriesPlot.repaint ();
   }
   
   //--------------------------------------------------------------------

   private void initComponents () {

      this.menuDisplay = new Menu ("Display");
      this.cbMenuItemAll = new CheckboxMenuItem ("All");
      this.cbMenuItemSum = new CheckboxMenuItem ("Sum");
      this.cbMenuItemAve = new CheckboxMenuItem ("Average");
      
      // All starts checked, matching the unchanged series that the constructor plots.
      this.cbMenuItemAll.setState (true);
      this.cbMenuItemSum.setState (false);
      this.cbMenuItemAve.setState (false);
      
      this.cbMenuItemAll.addItemListener (new ItemListener () {
         public void itemStateChanged (ItemEvent e) {
            cbMenuItemAllItemStateChanged(e);
         }
      });
      
      this.cbMenuItemSum.addItemListener (new ItemListener () {
         public void itemStateChanged (ItemEvent e) {
            cbMenuItemSumItemStateChanged(e);
         }
      });
      
      this.cbMenuItemAve.addItemListener (new ItemListener () {
         public void itemStateChanged (ItemEvent e) {
            cbMenuItemAveItemStateChanged(e);
         }
      });
      
      menuDisplay.add (cbMenuItemAll);
      menuDisplay.add (cbMenuItemSum);
      menuDisplay.add (cbMenuItemAve);
      
      super.addToMenuBar (menuDisplay);
   }
   
   //-----------------------------------------------------------------------

   private void updateTimeSeriesPlot (TimeSeries newTimeSeries) {
      // Swaps the series shown, then recomputes and repaints; the frame's own timeSeries field
      // keeps the original.
      timeSeriesPlot.setTimeSeries (newTimeSeries);
      timeSeriesPlot.plotData ();
      timeSeriesPlot.repaint ();
   }
   
   //-----------------------------------------------------------------------
   
   private void cbMenuItemAllItemStateChanged (ItemEvent e) {
      if (cbMenuItemAll.getState ()) {
         this.cbMenuItemSum.setState (false);
         this.cbMenuItemAve.setState (false);
         updateTimeSeriesPlot (timeSeries);
      
      } else {
         // Unchecking the active item is undone here, so the menu never ends with nothing
         // selected.
         cbMenuItemAll.setState (true);
      }
   }
   
   //-----------------------------------------------------------------------
   
   private void cbMenuItemSumItemStateChanged (ItemEvent e) {
      if (cbMenuItemSum.getState ()) {
         this.cbMenuItemAll.setState (false);
         this.cbMenuItemAve.setState (false);
         updateTimeSeriesPlot (timeSeries.sumFields ());
      
      } else {
         cbMenuItemSum.setState (true);
      }
   }
   
   //-----------------------------------------------------------------------
   
   private void cbMenuItemAveItemStateChanged (ItemEvent e) {
      if (cbMenuItemAve.getState ()) {
         this.cbMenuItemAll.setState (false);
         this.cbMenuItemSum.setState (false);
         updateTimeSeriesPlot (timeSeries.averageFields ());
      
      } else {
         cbMenuItemAve.setState (true);
      }
   }
   
   //--------------------------------------------------------------------
        
   public static void main(String args[]) {
   
      Date[] d = new Date[5];
      // Each row holds two fields for one date; the first column is the square of the row index.
      double[][] data = {{0.0, 1.3}, {1.0, 2.9}, {4.0, 8.3}, {9.0, 5.4}, {16.0, 5.1}};
      TimeSeries timeSeries;
      
      for (int i=0; i<5; i++) {
         // Five dates one second apart, from -1000 ms to 3000 ms, so the sample times straddle
         // zero, with the second sample at 0 ms.
         d[i] = new Date (i * 1000L - 1000L);
      }
      
      timeSeries = new TimeSeries (d, new Matrix (data));
      timeSeries.setShortDescription ("This is a test!");
      new SEAPlotFrame (timeSeries).show ();
   }
   
}
