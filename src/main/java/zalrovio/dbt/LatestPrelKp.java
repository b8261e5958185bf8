package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

/**
 * This class fetches the latest preliminary Kp values
 * and stores them in the Kp database (KpDB).
 *
 */

public class LatestPrelKp {

    /**
     * A value equal to this in the file is stored as NaN.
     */
    private static double dataGapValue = -1;

    /**
     * The main method.
     */
    public static void main(String[] args) {
	// Construct a URL, hardcoded now
	String urlString = "ftp://ftp.sel.noaa.gov/pub/latest/DGD.txt"; 

	try {
	    URL url = new URL(urlString);
	    URLConnection uc = url.openConnection();
	    BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream()));

	    String input = "";
	    
	    // Get first row of data
	    input = br.readLine();
	    while (!(input.startsWith("1") || input.startsWith("2") )) {
		input = br.readLine();
	    }
	    
	    // Each data line gives 8 values, so 240 fits 30 lines.
	    Vector v = new Vector(240);
            
	    // For now we expect the file to
	    // begin with date in the format
	    // year/month/day correponding to the
	    // first ten characters
	    for ( ; input != null; input = br.readLine()) {
		// The fixed columns 0-3, 5-6 and 8-9 are joined as year-month-day, then parsed in UTC.
		String dateStr = input.substring(0, 4) + "-" + 
		    input.substring(5, 7) + "-" + input.substring(8, 10);

		DateFormat dateformat = 
		    DateFormat.getDateInstance(DateFormat.SHORT, new Locale("sv","SE"));
		dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = dateformat.parse(dateStr);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(dateformat.getTimeZone());
		for (int i=0; i<8; i++) {
		    // Hours from start of day
		    int h = 3 * i;
		    calendar.setTime(date);
		    calendar.add(Calendar.HOUR, h);
		    // Each value is two characters starting at column 63. i=0 reads 63-64 and i=7 reads
		    // 77-78. trim() allows a one-digit value padded with a space.
		    double kp=Double.valueOf(input.substring(63 + 2*i, 65 + 2*i).trim()).doubleValue();
		    kp = (kp==dataGapValue?Double.NaN:kp);
		    v.addElement(new Kp(calendar.getTime().getTime(),kp,2.0));
		}
	
	    }
	    v.trimToSize();

	    //
	    // Remove NaN-values from end of data.
	    //
	    boolean remove=true;
	    // Trailing NaNs are dropped so the last stored value is real data. If every value is NaN,
	    // lastElement() on the empty vector throws, and the last catch reports it.
	    while(remove){
	      if(Double.isNaN(((Kp)v.lastElement()).getKp())){
	        v.removeElementAt(v.size()-1);
	      }
	      else{
	        remove=false;
	      }
	    }

	    br.close();

	    ObjectTimeSeries data = new ObjectTimeSeries(v);

	    Database db = Database.getInstance("KpDB");
	    // if MetaData for KpDB is not available,
	    // print msg to user
	    if( !db.isSet() )
		System.out.println("MetaData for Kp is unavailable \nWill try to create it.");
        db.store(data);
	} catch (IOException ioex) {
	    System.err.println("URL Connection error: " + ioex);
	} catch (NumberFormatException nfex) {
	    System.err.println("Number format error: " + nfex);
	} catch (ParseException pex) {
	    System.err.println("Parse error: " + pex);
	} catch (IllegalTimeSeriesException itsex){
	    System.err.println(itsex);
        }catch (Exception ex) {
	    System.err.println(ex);
	} 
    }
}
