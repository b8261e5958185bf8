package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

/**
 * Loads ACE hourly magnetometer and plasma records into ACEmagHourlyDB and ACEsweHourlyDB. The
 * records come either from fixed local files or from yearly files named in the listing at urlDir.
 * The read helpers all work through the shared streamTokenizer field, so they only make sense
 * after a build method has pointed it at the current source.
 */
public class BuildHourlyACE {
    private String urlDir = "ftp://sec.noaa.gov/pub/lists/ace2/";
    private StreamTokenizer streamTokenizer;
    private Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    /**
     * Gets the url list from ACE website -- ftp://sec.noaa.gov/pub/lists/ace2/.
     * Assumes every URL is on a separate line.
     */
    public String[] getURLList() {
        BufferedReader urlBufferedReader = null;
        String url = null;  // one URL
	Vector vectorURL = null;
	String []arrayURL = null;
	// Any failure below ends the method with null rather than a partial list, and main then skips
	// every remote build.
	try {
	    // get a reader for the url data stream
	    urlBufferedReader = getURLBufferedReader(urlDir);  

	    // read in the URL names and put them to vector
	    vectorURL = new Vector(100);
	    // Each listing line is kept whole; main later cuts the file name out of it.
	    while( (url=urlBufferedReader.readLine()) != null){
	        vectorURL.addElement(new String(url));
	    }
	    vectorURL.trimToSize();

	    // make it to arrayList
	    arrayURL = new String[vectorURL.size()];
	    for(int i=0; i<vectorURL.size(); i++)
	        arrayURL[i] = new String((String)vectorURL.elementAt(i));
	} 
        catch (MalformedURLException mue) { System.err.println(mue); return null;}
        catch (IOException ioe){ System.err.println(ioe);  return null; }
        finally {
            try { if(urlBufferedReader != null) urlBufferedReader.close(); } catch (IOException ioe) {}
        }
        
        return arrayURL;
    }
    /**
     * Return a reader for the url data stream.  
     */
    public BufferedReader getURLBufferedReader(String urlName) 
            throws MalformedURLException, IOException {
        InputStream urlInputStream = null;
        URL url = null;

        url = new URL(urlName);
        urlInputStream = url.openStream();
        return new BufferedReader(new InputStreamReader(urlInputStream));
    }  
    /**
     * Return a reader for a local file.  
     */
    public BufferedReader getBufferedReader(String filename) 
            throws IOException {
        return new BufferedReader(new FileReader(filename));
    }  
    /**
     * Skip over the header in the file.  Tokens are skipped until a
     * '#' is followed by a run of '-' characters and then the year
     * 1999 or 2000.
     */
    public void skipHeader() throws IOException
    {
        boolean notFound = true;
        final int comment  = '#';
        final int sep      = '-';

        // The search ends only on '#', then one or more '-' tokens, then the number 1999 or 2000,
        // or at the end of the stream with an IOException.
        // StreamTokenizer returns a '-' that no digit follows as an ordinary character, so a run
        // of dashes arrives one token at a time.
        while(notFound) {
            if(streamTokenizer.nextToken() == streamTokenizer.TT_EOF)
                throw new IOException("No data header found");
            if(streamTokenizer.ttype == comment) {
                streamTokenizer.nextToken();
                if(streamTokenizer.ttype == sep) {
                    while(streamTokenizer.ttype == sep) streamTokenizer.nextToken();
                    if(streamTokenizer.ttype == streamTokenizer.TT_NUMBER) {
                        if(((int)streamTokenizer.nval==1999) | ((int)streamTokenizer.nval==2000))
                            notFound = false;
                    }
                }
            }
        }
	// push the last 'word' back on the stream so it get's caught
	// in the next round
	streamTokenizer.pushBack();
    }
    /**
     * Builds a db object from the url data.
     */
    public void buildOneYearMag(String urlName) { 
        Vector records=null;
        Date date = null;
        double[] data = null;
        ObjectTimeSeries series = null;
	Database db = null;
        try {
	    System.out.println("Reading URL " + urlName);
	    // get a stream tokenizer reader for the database url
            streamTokenizer = new StreamTokenizer(getURLBufferedReader(urlName));
	    System.out.println("Skipping header ...");
	    skipHeader(); 
	    // room for one year of hourly data
	    records = new Vector(366 * 24);
	    System.out.println("Reading mag data ...");
	    // The first pass returns the year that skipHeader pushed back. Later passes land on the
	    // next record's year only because the readers consume exactly one whole record.
	    while(streamTokenizer.nextToken() != streamTokenizer.TT_EOF) {
		date = readDate();
		data = readMagData();
                records.add(new ACEmagHourly(date, data));
	    }
	    records.trimToSize();
	    series = new ObjectTimeSeries(records);
	    // Any exception before this point is only printed, and store is never reached for that
	    // file.
	    db = Database.getInstance("ACEmagHourlyDB");
            db.store(series);
	}  catch (IllegalTimeSeriesException itse){ System.err.println(itse); } 
        catch (MalformedURLException mue){ System.err.println(mue); }                
        catch (IOException ioe){ System.err.println(ioe); }                
	catch (Exception ex){ System.err.println(ex);}
    }
    /**
     * Builds a db object from the url data.
     */
    public void buildOneYearSwe(String urlName) { 
        Vector records=null;
        Date date = null;
        double[] data = null;
        ObjectTimeSeries series = null;
	Database db = null;
        try {
	    System.out.println("Reading URL " + urlName);
	    // get a stream tokenizer reader for the database url
            streamTokenizer = new StreamTokenizer(getURLBufferedReader(urlName));
	    System.out.println("Skipping header ...");
	    skipHeader(); 
	    // room for one year of hourly data
	    records = new Vector(366 * 24);
	    System.out.println("Reading swe data ...");
	    while(streamTokenizer.nextToken() != streamTokenizer.TT_EOF) {
		date = readDate();
		data = readSweData();
                records.add(new ACEsweHourly(date, data));
	    }
	    records.trimToSize();
	    series = new ObjectTimeSeries(records);
	    db = Database.getInstance("ACEsweHourlyDB");
            db.store(series);
	}  catch (IllegalTimeSeriesException itse){ System.err.println(itse); } 
        catch (MalformedURLException mue){ System.err.println(mue); }                
        catch (IOException ioe){ System.err.println(ioe); }                
	catch (Exception ex){ System.err.println(ex);}
    }
    /**
     * Builds from a local file.
     */
    public void buildLocalMag() { 
        Vector records=null;
        Date date = null;
        double[] data = null;
        ObjectTimeSeries series = null;
	Database db = null;
	String filename = "/space/zalrovio/DatabaseSrc/mag.txt";
        try {
            streamTokenizer = new StreamTokenizer(getBufferedReader(filename));
	    // Room for three leap years of hourly records, 366 * 24 * 3 = 26352.
	    records = new Vector(366 * 24 * 3);
	    // Local files have no header, so the first token is already a record's year.
	    while(streamTokenizer.nextToken() != streamTokenizer.TT_EOF) {
		date = readLocalDate();
		data = readLocalMagData();
                records.add(new ACEmagHourly(date, data));
	    }
	    records.trimToSize();
	    series = new ObjectTimeSeries(records);
	    db = Database.getInstance("ACEmagHourlyDB");
            db.store(series);
	}  catch (IllegalTimeSeriesException itse){ System.err.println(itse); } 
        catch (IOException ioe){ System.err.println(ioe); }                
	catch (Exception ex){ System.err.println(ex);}
    }
    /**
     * Builds from a local file.
     */
    public void buildLocalSwe() { 
        Vector records=null;
        Date date = null;
        double[] data = null;
        ObjectTimeSeries series = null;
	Database db = null;
	String filename = "/space/zalrovio/DatabaseSrc/swepam.txt";
        try {
            streamTokenizer = new StreamTokenizer(getBufferedReader(filename));
	    records = new Vector(366 * 24 * 3);
	    while(streamTokenizer.nextToken() != streamTokenizer.TT_EOF) {
		date = readLocalDate();
		data = readLocalSweData();
                records.add(new ACEsweHourly(date, data));
	    }
	    records.trimToSize();
	    series = new ObjectTimeSeries(records);
	    db = Database.getInstance("ACEsweHourlyDB");
            db.store(series);
	}  catch (IllegalTimeSeriesException itse){ System.err.println(itse); } 
        catch (IOException ioe){ System.err.println(ioe); }                
	catch (Exception ex){ System.err.println(ex);}
    }
    /**
     *  Get the full path of the url.
     */
    public String getURLFileName(String urlName, int startIndex) {
        // The six characters before the match are taken as the start of the file name. For a match
        // at index 30, the name runs from index 24 to the end of ".txt". The line must contain
        // ".txt", or substring throws.
        startIndex -= 6; // start of date string
        int endIndex = urlName.indexOf(".txt") + 4;
	return new String(urlDir + urlName.substring(startIndex, endIndex));
    }
    public static void main(String[] args) {
	BuildHourlyACE bd = new BuildHourlyACE();
 
	// build from local files
	System.out.println("Building from local files.");
	// mag data
	System.out.println("Mag data ...");
	// The local files are loaded before the remote years, into the same databases.
	bd.buildLocalMag();
	// swe data
	System.out.println("Swe data ...");
	bd.buildLocalSwe();

	System.out.println("Building from remote files.");

	// Get the list of URL names, assumes one on each line
        String urlName = null;
        String[] urlNames = bd.getURLList();
	if(urlNames == null)
	    return;
	for(int i=0; i<urlNames.length; i++) {
	    // mag
	    int index;
	    // A match at index 0 is ignored, and getURLFileName needs six characters before the match
	    // in any case.
	    if( (index=urlNames[i].indexOf("_ace_mag")) > 0) {
		urlName = bd.getURLFileName(urlNames[i], index);
		System.out.println("Connecting to " + urlName);
		bd.buildOneYearMag(urlName);
	    }
 	    // swepam
	    if( (index=urlNames[i].indexOf("_ace_swepam")) > 0) {
		urlName = bd.getURLFileName(urlNames[i], index);
		System.out.println("Connecting to " + urlName);
		bd.buildOneYearSwe(urlName);
	    }


	}
    }
    /** 
     * Read the date (year, day of year, hour) from a local
     * swepam or mag data file.
     */ 
    private Date readLocalDate() throws IOException {
        int year;
        int doy;
        int hour;
        Calendar cal = calendar;

	// On entry the current token is the year, already read by the caller's loop. Local records
	// start with year, day of year and hour.
	year = (int)streamTokenizer.nval;
	streamTokenizer.nextToken();
	doy = (int)streamTokenizer.nval;
	streamTokenizer.nextToken();
	hour = (int)streamTokenizer.nval;

	// build the date
	cal.clear();
	// The clear() above drops fields left by the previous record. For example, year 1999, day 32
	// and hour 5 resolve to 1 February 1999 05:00 GMT.
	cal.set(cal.YEAR, year);
	cal.set(cal.DAY_OF_YEAR, doy);
	cal.set(cal.HOUR_OF_DAY, hour);
	return cal.getTime();
    }

    /** 
     * Read the date.
     */ 
    private Date readDate() throws IOException {
        int year;
        int month;
        int day;
        int hour;
        Calendar cal = calendar;

	year = (int)streamTokenizer.nval;
	streamTokenizer.nextToken();
	month = (int)streamTokenizer.nval;
	streamTokenizer.nextToken();
	day = (int)streamTokenizer.nval;
	streamTokenizer.nextToken();
	// A time of 1430 gives hour 14; minutes are dropped, not rounded.
	hour = (int)streamTokenizer.nval;
	// time is given as hhmm, keep only the hour
	hour /= 100;
	cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	cal.clear();
	cal.set(cal.YEAR, year);
	// Calendar months start at 0, so file month 12 becomes DECEMBER (11).
	cal.set(cal.MONTH, month-1);
	cal.set(cal.DAY_OF_MONTH, day);
	cal.set(cal.HOUR_OF_DAY, hour);
	return cal.getTime();
    }
    /** 
     * Read the mag data.
     */ 
    private double[] readMagData() throws IOException {
        // Readings equal to this sentinel are replaced by NaN.
        final double fillValue = -999.9;
	double[] data = new double[4];

	// The current token is the time. These calls pass over three fields and land on the first kept
	// value. Each record must then hold four kept values and two trailing fields, or every later
	// record is read out of step.
	streamTokenizer.nextToken();
	streamTokenizer.nextToken();
	streamTokenizer.nextToken();
	streamTokenizer.nextToken();
	data[0] = streamTokenizer.nval;
	streamTokenizer.nextToken();
	data[1] = streamTokenizer.nval;
	streamTokenizer.nextToken();
	data[2] = streamTokenizer.nval;
	streamTokenizer.nextToken();
	data[3] = streamTokenizer.nval;
	// skip the two remaining fields
	streamTokenizer.nextToken();
	streamTokenizer.nextToken();

	// replace fill values with NaN
	for(int i=0; i<data.length; i++){
	    if(data[i] == fillValue)
		data[i] = Double.NaN;
	}
	return data;
    }
    /** 
     * Read the plasma data.
     */ 
    private double[] readSweData() throws IOException {
        // The remote plasma sentinel is -9999.9, unlike the -999.9 used by the local plasma file.
        final double fillValue = -9999.9;
	double[] data = new double[2];

	// As in readMagData, three fields after the time are passed over and the fourth is the first
	// kept value.
	streamTokenizer.nextToken();
	streamTokenizer.nextToken();
	streamTokenizer.nextToken();
	streamTokenizer.nextToken();
	data[0] = streamTokenizer.nval;
	streamTokenizer.nextToken();
	data[1] = streamTokenizer.nval;
	streamTokenizer.nextToken();
	// rest of the data not recorded
	while (streamTokenizer.nextToken() != streamTokenizer.TT_NUMBER && streamTokenizer.ttype != streamTokenizer.TT_EOF);

	// replace fill values with NaN
	for(int i=0; i<data.length; i++){
	    if(data[i] == fillValue)
		data[i] = Double.NaN;
	}
	return data;
    }
    /** 
     * Read the mag data.
     */ 
    private double[] readLocalMagData() throws IOException {
        final double fillValue = -999.9;
	double[] data = new double[4];

	// Local magnetometer records carry the four values right after the date fields, with no
	// columns skipped.
	streamTokenizer.nextToken();
	data[0] = streamTokenizer.nval;
	streamTokenizer.nextToken();
	data[1] = streamTokenizer.nval;
	streamTokenizer.nextToken();
	data[2] = streamTokenizer.nval;
	streamTokenizer.nextToken();
	data[3] = streamTokenizer.nval;

	// replace fill values with NaN
	for(int i=0; i<data.length; i++){
	    if(data[i] == fillValue)
		data[i] = Double.NaN;
	}
	return data;
    }
    /** 
     * Read the plasma data.
     */ 
    private double[] readLocalSweData() throws IOException {
        final double fillValue = -999.9;
	double[] data = new double[2];

	streamTokenizer.nextToken();
	data[0] = streamTokenizer.nval;
	streamTokenizer.nextToken();
	data[1] = streamTokenizer.nval;

	// replace fill values with NaN
	for(int i=0; i<data.length; i++){
	    if(data[i] == fillValue)
		data[i] = Double.NaN;
	}
	return data;
    }
}
