/*
 * Builds one time series for a database object and field from a set of event dates, and the
 * constructor chooses its form. With fewer than four events, each event's window becomes its own
 * column on a shared relative time axis. With four or more, a combined result is fetched through
 * retrieveSEA and reshaped into mean and mean plus or minus deviation columns. The result is kept
 * in sea and read back through getTimeSeries. The dialog reference serves only the cancel check in
 * the date-range lookup.
 */
package zalrovio.saam;

import java.io.IOException;
import java.util.Date;

import zalrovio.dbt.Database;
import zalrovio.dbt.ODIDatabase;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

public class SEADataLocal {
   private TimeSeries sea;
   private Date[] eventDates;
   private long startWindow;
   private long endWindow;
   private String dboName;
   private int field;
   SEADataDialog seaDD;
   
   public SEADataLocal (Date[] eventDates, long startWindow, long endWindow,
         String dboName, int field, SEADataDialog seaDD) 
         throws TimeSeriesIndexException,IllegalTimeSeriesException,IOException {
         
      this.eventDates = eventDates;
      this.startWindow = startWindow;
      this.endWindow = endWindow;      
      this.dboName = dboName;
      this.field = field;
      this.seaDD = seaDD;
      
      // Three events give three "Event n" columns; four events give the three statistic columns.
      if (eventDates.length < 4) getAllTimeSeries ();
      else                       getSEATimeSeries ();
   }
   
   //---------------------------------------------------------------------

   private void getAllTimeSeries () throws IOException {
   
      // --- Get all time series and add to an array
      TimeSeries[] timeSeries = new TimeSeries[eventDates.length];
      ODIDatabase odi = new ODIDatabase ();
      // Each event's window runs from eventTime + startWindow to eventTime + endWindow, both
      // offsets in milliseconds added to getTime.
      for (int i=0; i<timeSeries.length; i++) {
         long eventTime = eventDates[i].getTime ();
         Date startTime = new Date (eventTime + startWindow);
         Date endTime = new Date (eventTime + endWindow);
         timeSeries[i] = odi.retrieveTS (this.dboName, startTime, endTime);
      }
      
      // --- Get all the data and arrange in one large matrix (matrixData)
      // to take one iteration through each time series.
      Date[] dates = new Date[timeSeries[0].getLength ()];
      // Times are the first event's sample times minus the first event time, so they are offsets:
      // an event at 10:00 with a sample at 09:00 gives -3,600,000 ms.
      for (int i=0; i<dates.length; i++)
         dates [i] = new Date (timeSeries[0].getDate (i).getTime() - 
            eventDates[0].getTime());
         
      // Rows follow the first series' length, so every other series must hold at least that many
      // rows; there is one column per event.
      double[][] matrixData = new double[timeSeries[0].getLength ()][eventDates.length];
      
      for (int i=0; i<matrixData.length; i++) {
         for (int k=0; k<matrixData[0].length; k++) {
            matrixData[i][k] = timeSeries[k].getData (i, field);
         }            
      }
      
      // --- Retrieve the event numbers and units for the current time series
      String[] eventNumbers = new String[eventDates.length];
      String[] units = new String[eventDates.length];
      
      for (int i=0; i<eventNumbers.length; ++i) {
         String eventNumber = "Event " + (i+1);
         eventNumbers[i] = new String (eventNumber);
         String[] allUnits = timeSeries[i].getFieldUnits ();
         // Each column's unit comes from its own series, but the short description uses the first
         // series' field name.
         units[i] = new String (allUnits[field]);
      }
      
      this.sea = new TimeSeries (dates, matrixData, eventNumbers, units);
      String[] fieldNames = timeSeries[0].getFieldNames ();
      sea.setShortDescription (dboName + " " + fieldNames[field]);
   }
   
   //---------------------------------------------------------------------

   private void getSEATimeSeries () 
         throws TimeSeriesIndexException,IllegalTimeSeriesException,IOException {
   
      System.out.println (dboName);
      
      // --- Get the SEA time series

      ODIDatabase odi = new ODIDatabase ();
      TimeSeries timeSeries = odi.retrieveSEA (dboName, field, eventDates, startWindow, endWindow, true);
      
      double[][] data = new double[timeSeries.getLength ()][3];
      
      for (int i=0; i<data.length; i++) {
         data[i][0] = timeSeries.getData (i, 0);
         // Column 2 of the SEA result is the standard deviation around the mean in column 0. A
         // mean of 5 with std 2 gives the bands 7 and 3.
         data[i][1] = data[i][0] + timeSeries.getData (i, 2);
         data[i][2] = data[i][0] - timeSeries.getData (i, 2);
      }
      
      String[] labels = new String[3];
      labels[0] = "Mean";
      labels[1] = "Mean+Std";
      labels[2] = "Mean-Std";
      
      // Dates and units are taken over from the fetched result unchanged; only the data is
      // replaced by the three band columns.
      sea = new TimeSeries (timeSeries.getDates (), 
         data, 
         labels,
         timeSeries.getFieldUnits ());
      
      String[] fieldNames = timeSeries.getFieldNames ();
      sea.setShortDescription (dboName + " " + fieldNames[0]);
   
   }    
   
   //----------------------------------------------------------------------
	
	private TimeSeries getTimeSeries (Date startDate, Date endDate) {
		Database db;
		TimeSeries timeSeries=null;
		
		// When the user has cancelled, no query runs and null is returned, the same as on any
		// exception.
		if (!seaDD.isCancelled()) {
			try {
				// A database instance is opened and closed on each call.
				db = Database.getInstance (dboName, true);
				timeSeries = db.retrieveTS (startDate, endDate, false);
				db.close ();
			} catch (IOException e) {
				System.err.println (e);
				return null;

			} catch (Exception e) {
				System.err.println (e);
				return null;
			}
			
		} 	
		
		return timeSeries;		
	}
	
   //----------------------------------------------------------------------
   
   public TimeSeries getTimeSeries () {
      return this.sea;
   }
}
