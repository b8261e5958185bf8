/*
 * Reads up to eight Kp values from the KPAP_3h object for the day starting at a given time and
 * turns them into a daily sum. The sum of the valid values is scaled up to eight, so missing
 * readings do not lower it. setDate fetches the values and computes the sum; getSumKp returns the
 * last result, or 0.0 if setDate has not run.
 */
package zalrovio.saam;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.dbt.ODIDatabase;
import zalrovio.util.TimeSeries;

public class SumKp {
   private ODIDatabase odiDatabase;
   private String sedatdbname = "KPAP_3h";
   private double sumKp;
   private double[] kp = new double[8];
   private int numOfKp;

   
	public SumKp () {
      odiDatabase = new ODIDatabase ();
   }
	
   //----------------------------------------------------------------------
   
	public void setDate (Date date) {
      readKp (date);
      calcSumKp ();
   }
	
   //----------------------------------------------------------------------
   
	public double getSumKp () {
      return sumKp;
   }
	
   //----------------------------------------------------------------------
   
	private void readKp (Date d1) {
      TimeSeries timeSeries=null;
      // The query spans exactly one day: 86400 s times 1000 gives 86,400,000 ms after d1.
      Date d2 = new Date (d1.getTime() + 86400*1000);
      try {
         timeSeries = odiDatabase.retrieveTS (sedatdbname, d1, d2);
      } catch (Exception e) {
         System.err.println (e);
      }
         
      numOfKp = 0;
      int n = this.kp.length;
      // At most eight values are read even if the series is longer, since kp holds eight.
      if (timeSeries == null) n = 0;
      else if (n > timeSeries.getLength()) n = timeSeries.getLength();
      // Valid values are packed at the front of kp
      for (int i=0; i<n; ++i) {
         // NaN values and the dateless record of an empty retrieval are skipped, and the valid
         // values are packed at the front of kp.
         if (timeSeries.getDate (i) != null && !Double.isNaN (timeSeries.getData (i,0))) {
            kp[numOfKp++] = timeSeries.getData (i,0);
         }
      }
   }

   //----------------------------------------------------------------------
   
	private void calcSumKp () {
      sumKp = 0.0;
      for (int i=0; i<numOfKp; ++i) {
         sumKp = sumKp + kp[i];
      }
      // Six valid values summing 18 give 18 * 8 / 6 = 24; with no valid values the result is NaN
      // rather than 0.
      if (numOfKp > 0)
         sumKp = sumKp * 8.0 / numOfKp;
      else
         sumKp = Double.NaN;
   }

   //----------------------------------------------------------------------
 
   public static void main(String args[]) {
      int[] date = new int[6];
      
      if (args.length < 6) {
         System.out.println ("Usage: SumKp <year> <month> <date> <hour> <minute> <second>");
         return;
      }
      for (int i=0; i<date.length; ++i)
         date[i] = Integer.parseInt (args[i]);
      // Calendar months start at 0, so a month argument of 3 becomes 2.
      date[1] = date[1] - 1;
      
      // All six fields are set in GMT with milliseconds cleared, so the day window starts exactly
      // at the given time.
      Calendar calendar = Calendar.getInstance (TimeZone.getTimeZone ("GMT"));
      calendar.set (Calendar.YEAR, date[0]);
      calendar.set (Calendar.MONTH, date[1]);
      calendar.set (Calendar.DATE, date[2]);
      calendar.set (Calendar.HOUR_OF_DAY, date[3]);
      calendar.set (Calendar.MINUTE, date[4]);
      calendar.set (Calendar.SECOND, date[5]);
      calendar.set (Calendar.MILLISECOND, 0);      
      
      SumKp sumKp = new SumKp ();
      
      sumKp.setDate (calendar.getTime ());
      
      System.out.println ("Number of Kp values = " + sumKp.numOfKp);
      System.out.println ("Sum Kp = " + sumKp.getSumKp ());
   }
   
}
