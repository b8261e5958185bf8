/*
 * Looks up a DatabaseRMI object bound as DatabaseRMIServer on port 2001 of the given host and
 * fetches its database list. It also turns a UTC "yyyy.MM.dd HH:mm:ss" start and a duration in
 * minutes into start and end calendars. goGet then asks the remote object for the object time
 * series between those two instants, and display prints each element on its own line. main joins
 * the date and time arguments and runs constructor, goGet and display in that order. A failed
 * lookup only prints the error and leaves dbrmi null, which makes goGet throw IOException.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

/**
 * Example program that issues primitive read-requests to a remote Database
 * 
 * Usage: java zalrovio.dbt.RemoteInspect <Db class name> <RMIServer> <yyyy.mm.dd>
 * <hh:mm:ss> <duration> duration in minutes
 */
public class RemoteInspect {
	private DatabaseRMI dbrmi = null;

	private Vector dbList = null;

	private Calendar sd = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
			new Locale("sv", "SE"));

	private Calendar ed = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
			new Locale("sv", "SE"));

	private String dbName;

	public RemoteInspect(String dbName, String server, String date, String duration) {
		// Connect to remote server to find list of available databases
		try {
			dbrmi = (DatabaseRMI)Naming.lookup("//" + server + ":" + 2001 + "/" + "DatabaseRMIServer");
			dbList = dbrmi.getDatabaseList();
		} catch (RemoteException rexc) {
			System.err.println(rexc);
		} catch (NotBoundException nbexc) {
			System.err.println(nbexc);
		} catch (MalformedURLException muexc) {
			System.err.println(muexc);
		}

		this.dbName = dbName;

		SimpleDateFormat ds = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
				DateFormat.FULL, DateFormat.FULL, new Locale("sv", "SE"));

		ds.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The seconds in the pattern must be given; parse reads from position 0 and returns null
		// if the text does not match.
		ds.applyPattern("yyyy.MM.dd HH:mm:ss");
		Date sDate = ds.parse(date, new ParsePosition(0));
		sd.setTime(sDate);
		sd.clear(Calendar.MILLISECOND);
		// The end is the start plus duration minutes in milliseconds, so a 12:00:00 start with
		// duration 90 adds 5,400,000 ms and ends at 13:30:00. A non-numeric duration throws
		// NumberFormatException.
		ed.setTime(new Date(sd.getTime().getTime() + (new Long(duration).longValue() * 60L * 1000L)));
		// Clear the millis from sd and ed
		ed.clear(Calendar.MILLISECOND);
	}

	// Retrieve the requested time series from the remote database
	public ObjectTimeSeries goGet() throws IOException, IllegalTimeSeriesException {
		if (dbrmi == null) throw new IOException("No connection to the server");
		return dbrmi.retrieveOTS(dbName, sd.getTime(), ed.getTime(), true);
	}

	public void display(ObjectTimeSeries ots) {
		for (int i = 0; i < ots.getLength(); i++)
			System.out.println(ots.getDataObject(i).toString());
	}

	public static void main(String[] args) {
		// With fewer than five arguments, the usage text is printed and the program exits with
		// status 0.
		if (args.length < 5) {
			System.out
					.println("Usage: java zalrovio.dbt.RemoteInspect <Db class name> <RMIServer> <yyyy.mm.dd> <hh:mm:ss> <duration> \n" +
							"   duration in minutes");
			System.exit(0);
		}

		String dbName = args[0];
		String server = args[1];
		String date = args[2] + " " + args[3];
		String duration = args[4];

		RemoteInspect remInspect = new RemoteInspect(dbName, server, date,
				duration);
		try {

			remInspect.display(remInspect.goGet());

		} catch (IOException ioexc) {
			System.err.println(ioexc);
		} catch (IllegalTimeSeriesException itsexc) {
			System.err.println(itsexc);
		}
	}
}
