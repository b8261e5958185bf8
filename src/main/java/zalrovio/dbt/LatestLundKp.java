package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.TimeZone;

import zalrovio.util.ObjectTimeSeries;

/**
 * This class fetches the latest Kp forecast and nowcast,    
 * and stores it in the Kp database (KpDB)                   
 *
 */

public class LatestLundKp {

   public LatestLundKp() 
   {
   }


   /**
    * Fetch and store the latest Kp forecast and nowcast.
    */
   public void run() throws Exception
   {
       // Index 0 holds the nowcast and index 1 the forecast. Both are stored together as one
       // series.
       Kp[] kp = new Kp[2];

       kp[0] = getLatestNowcast(); // a nowcast
       kp[1] = getLatestForecast(); // a forecast

       store(kp);
   }


   /**
    * Fetch the latest nowcast from the remote server 
    */
   private Kp getLatestNowcast()
   {
       // getLatestPrediction exits the JVM on I/O errors, so a value returned here is not null.
       Kp nowcast = getLatestPrediction(
	   "http://kp-forecast.example/KpForecast/latestNowcast.txt");
       // Nowcast and forecast get different status values, 3.0 and 4.0, so they can be told apart
       // once stored.
       nowcast.setStatus(3.0);

       return nowcast;  
   }




   /**
    * Fetch the latest forecast from the remote server 
    */
   private Kp getLatestForecast()
   {
       Kp forecast = getLatestPrediction(
	   "http://kp-forecast.example/KpForecast/latestForecast.txt");

       forecast.setStatus(4.0);
       return forecast; 
       }





   /**
    * Read latest Kp forecast from the given URL
    *
    * @param pUrlString the URL to the file containing the data
    * @return the prediction
    */
   private Kp getLatestPrediction(String pUrlString)
   {
       Kp kp = null;

       try
       {
	   // get the information from the remote http page
	   URL url = new URL(pUrlString);
	   InputStreamReader in_stream = new InputStreamReader(url.openStream());
	   BufferedReader br           = new BufferedReader(in_stream);
	   StreamTokenizer t 		  = new StreamTokenizer(br);
	   
	   Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone("GMT"));
	   // Clearing all fields leaves minutes, seconds and milliseconds at zero.
	   calendar.clear();
	
	   // Order of values in the text file
	   // year, month, day, 3h_interval_no, kp_value, 
	   // kp_value_error, 
	   
	   t.nextToken();
	   int year = (int)t.nval;
	   calendar.set(Calendar.YEAR,year);
	    
	    t.nextToken();
	   int month = (int)t.nval;
	   calendar.set(Calendar.MONTH,month-1);
	    
	    t.nextToken();
	   int day = (int)t.nval;
	   calendar.set(Calendar.DAY_OF_MONTH,day);



	    t.nextToken();
	   int interval = (int)t.nval;
	   // Interval 1 is 00-03 UT, so the Kp is stamped at the interval's first hour.
	   calendar.set(Calendar.HOUR_OF_DAY,3*(interval-1));

	    t.nextToken();
	    // Only the first five numbers in the file are read. The rest is ignored.
	    double kpValue = t.nval;
	    br.close();

	    
	    kp = new Kp(calendar.getTime(), kpValue, 1.0); 
      }
      catch (MalformedURLException e)
      {
	  System.err.println(e);
	  // The exit status is 0 even on failure.
	  System.exit(0);
      }
      catch (IOException e)
      {
	  System.err.println(e);
	  System.exit(0);
      }
      return kp;	    
 } 
 



  /**
   * Store Kp in the database
   *
   * @param kp the Kp prediction
   */
  private void store(Kp[] kp) throws Exception
  {
     // Store in database
     Database db = Database.getInstance("KpDB");
     db.store(new ObjectTimeSeries(kp));
  
     try
     { 
       // The database is closed once the store has finished.
       db.close();
     }
     catch ( IOException e) 
     { 
	 System.err.println(e); 
	 System.exit(0);
     } 
  }
  



  /**
    * The main method.
 */
  public static void main(String[] args)
  {
      LatestLundKp adder = new LatestLundKp();
      try
      {
	  adder.run();
      }
      catch (Exception e) {System.err.println(e);}
  }

}
