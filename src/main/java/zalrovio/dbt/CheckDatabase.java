package zalrovio.dbt;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Checks that the records of a Database follow its time step <br>
 */
public class CheckDatabase {
	public static void main(String[] args) {
		Database db = null;
		if (args.length  < 1) {
			System.out.println("Usage: java zalrovio.dbt.CheckDatabase <Db class name>"); 
			System.exit(0);
		}
		try {
			Calendar start = null, stop = null;
			NumberFormat nf = null;
			nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(3);
			nf.setMinimumFractionDigits(3);
			// Initialize time zone to UTC and locale to Sweden 
			// (time is like ISO8601, yyyy MM dd HH mm ss)
			start = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
			stop = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
			
			// This spans 1 May to 1 June 2000 UTC.
			start.set(2000, Calendar.MAY, 1, 0, 0, 0);
			start.clear(Calendar.MILLISECOND);
			
			stop.set(2000, Calendar.JUNE, 1, 0, 0, 0);
			stop.clear(Calendar.MILLISECOND);
			
			
			SimpleDateFormat timeformatter = (SimpleDateFormat)
				SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.FULL, SimpleDateFormat.FULL,
					new Locale("sv","SE"));
			timeformatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			timeformatter.applyPattern("yyyy MM dd HH mm ss");
			db = Database.getInstance(args[0], true);
			// Position at first data record
			db.position(true);
			// Loop through all records until reading fails
			DatabaseObject previous = (DatabaseObject) db.read();
			// Runs until read throws; that exception is the normal end and leads to "Finished".
			while (true) {		
				DatabaseObject next = (DatabaseObject) db.read();
				// Date differences are in milliseconds. Any pair not exactly one time step apart
				// is printed, whether it is a gap or an overlap.
				if (next.getDate().getTime() - previous.getDate().getTime() != db.meta.getTimeStep())
					System.out.println("first: "+timeformatter.format(previous.getDate())+" second:"+timeformatter.format(next.getDate()));
				previous = next;
			}
		}
		catch (Exception e) {
			System.err.println(e);
			System.out.println("Finished");
		}
		finally {
			try {
				if (db != null) db.close();
			}
			catch (IOException e) {
				System.err.println(e);
			}
		}
	}
}
