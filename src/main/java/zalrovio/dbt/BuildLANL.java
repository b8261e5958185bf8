package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

/**
 * Reads one 1990-095 day file at a time, averages the chosen columns per hour and stores 24
 * records per day. The date then advances until a CD runs out.
 */
public class BuildLANL {
    // which fields of data to keep
    private int[] fields = { 1, 2, 3, 4, 7, 12, 20, 29, 36, 42, 49};
    private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    private LANLOneDay lanlOneDay;
    private Vector lanlVector = new Vector(24);
    private String lanlDir = null;

    /**
     * Time fields stay at zero, because setDate sets only year, month and day.
     */
    public BuildLANL() {
	// clear all fields
	cal.clear();
    }
    private void setDate(String[] args) {
	int year = 0;
	int month = 0;
	int day = 0;

	try {
	    year = Integer.parseInt(args[0]);
	    // A non-numeric argument is reported and its value stays 0; only a missing argument makes
	    // the program exit.
	    month = Integer.parseInt(args[1]);
	    day = Integer.parseInt(args[2]);
	} catch(NumberFormatException nfe){  
	    System.err.println(nfe);
	}
	catch(ArrayIndexOutOfBoundsException e){  
	    System.err.println(e);
	    System.err.println("Three arguments must be given:");
	    System.err.println("   BuildLANL <year> <month> <date>");
	    System.exit(0);
	}

	cal.set(cal.YEAR, year);
	// zero based months
	cal.set(cal.MONTH, month - 1);  
	cal.set(cal.DAY_OF_MONTH, day );
    }
    private void readOneDayData() throws FileNotFoundException, IOException {
	System.out.println("Reading " + getFileName() + "  ...");
	lanlOneDay = new LANLOneDay(getFileName());
	// skip the header line
	lanlOneDay.skipHeader();
	lanlOneDay.readData();
    }
    /**
     *  Computes the hourly averages of the kept fields.
     *  The first column of each record is the hour.  Hours without
     *  any valid data get NaN, so there are always 24 entries.
     */
    private void hourlyAverages(){
	// use arrays first, write to lanlVector later
	double[][] dataArray = new double[24][fields.length-1];
	int[][] numberAVG = new int[24][fields.length-1];
	int hour;
	// when we are finished we will put these data into lanlVector
        LANL1990_095 lanl1990_095;

	// clear here just in case
	lanlVector.clear();

	// i goes through data, j goes through fields
	for(int i=0; i < lanlOneDay.data.length; i++) {
	    // The hour must be 0-23; any other value indexes outside the 24 rows.
	    hour = (int)lanlOneDay.data[i][0];
	    // fields[0] is the hour column. The other entries are 1-based column numbers, hence
	    // fields[j+1]-1; for example, field 7 reads data column 6.
	    for(int j=0; j < fields.length-1; j++) {
		// skip the missing data flags
		if(lanlOneDay.data[i][fields[j+1]-1] > -999.0) {
		    dataArray[hour][j] += 
			lanlOneDay.data[i][fields[j+1]-1];
		    numberAVG[hour][j]++;
		}
	    }
	}
	// compute the averages
	// for occasional missing hours use NaN
	for(int i=0; i < dataArray.length; i++) {
	    for(int j=0; j < dataArray[i].length; j++) {
		if(numberAVG[i][j] > 0) {
		    // Readings 2, 4 and -999 in one hour average to 3, because the flag counts toward
		    // neither the sum nor the divisor.
		    dataArray[i][j] /= (double)numberAVG[i][j];
		}
		else {
		    dataArray[i][j] = Double.NaN;
		}
	    }
	    // Only the hour changes here, since the date comes from setDate and addOneDay. The
	    // calendar is left at hour 23.
	    cal.set(cal.HOUR_OF_DAY, i);
	    lanl1990_095 = new LANL1990_095(cal.getTime(), dataArray[i]);
	    lanlVector.add(lanl1990_095);
	}
	lanlVector.trimToSize();
    }
    private void store() throws IllegalTimeSeriesException, IOException, Exception {
	Database db;
        ObjectTimeSeries ts;
	System.out.println("Writing to database ...");
	// Each call stores one day's 24 records, and the database is closed after every day.
	if(!lanlVector.isEmpty()) {
	    ts = new ObjectTimeSeries(lanlVector);
	    db = Database.getInstance("LANL1990_095DB");
	    db.store(ts);
	    db.close();
	} else {
	    System.out.println("Store failed! No data to store.");
	}
    }
    private void addOneDay(){
	cal.add(cal.DAY_OF_MONTH, 1);
    }
    /**
     * main must set lanlDir before the first call.
     */
    private String getFileName() {
	StringBuffer stringBuffer = null;

	// can pass in the CD directory name for testing
	if(lanlDir.equals(""))
	    stringBuffer = new StringBuffer("/cdrom/cdrom0/");
	else
	    stringBuffer = new StringBuffer(lanlDir);

        // 1990-095 files have two digit years
        int year = cal.get(cal.YEAR) % 100;
        // 1990-095 files have months 1-12
        int month = cal.get(cal.MONTH) + 1;
        int day = cal.get(cal.DAY_OF_MONTH);

	// For example, 7 March 1995 gives 950307_1990-095.fluxmerge in the chosen directory.
	if(year < 10)
	    stringBuffer.append("0" + year);
	else
	    stringBuffer.append(year);
	// make sure the month and date have two digits
	if(month < 10)
	    stringBuffer.append("0" + month);
	else
	    stringBuffer.append(month);
	if(day < 10)
	    stringBuffer.append("0" + day);
	else
	    stringBuffer.append(day);
	// append the ending
	stringBuffer.append("_1990-095.fluxmerge");
	
	return stringBuffer.toString();
    }
    /**
     *  Summary printout of file contents.
     */
    @Override
    public String toString() {
	StringBuffer stringBuffer = new StringBuffer();
        LANL1990_095 lanl1990_095;

	for(int i=0; i < lanlVector.size(); i++) {
	    lanl1990_095 = (LANL1990_095)lanlVector.elementAt(i);
	    stringBuffer.append(lanl1990_095.getDate() + " : ");
	    for(int j=0; j < lanl1990_095.getNumberOfDataIndexes(); j++)
		stringBuffer.append(lanl1990_095.getData(j) + " ");
	    stringBuffer.append("\n");
	}
	return stringBuffer.toString();
    }
    /**
     * Checks for the end of a CD: a CD ends at New Year or
     * at July 1st.
     */
    public boolean endCD() {
	// Only month and day are checked, so the hour left by hourlyAverages does not matter.
	return (cal.get(cal.MONTH) == cal.JANUARY & 
		cal.get(cal.DAY_OF_MONTH) == 1) |
	    (cal.get(cal.MONTH) == cal.JULY & 
             cal.get(cal.DAY_OF_MONTH) == 1);
    }
    class LANLOneDay {
        /**
         * Every data line must hold exactly 117 numbers. More overflows the array; fewer leaves
         * nulls that fail in the copy below.
         */
        int maxFields = 117;
	BufferedReader buf;
	double[][] data;

	LANLOneDay(String fileName) throws FileNotFoundException {
	    buf = new BufferedReader(new FileReader(fileName));
	}
	void skipHeader() throws IOException {
	    //get rid of the comment line
	    buf.readLine();
	}
	void readData() throws IOException, NumberFormatException {
	    StringTokenizer st;
	    // Initial room for 1440 rows, 24 × 60.
	    Vector vector = new Vector(1440);
	    String str;
	    String token;
	    Double[] array;
	    int i;

	    while((str = buf.readLine()) != null){
		array = new Double[maxFields];
		st = new StringTokenizer(str);
		i=0;
		while(st.hasMoreTokens()){
		    token = st.nextToken();
		    array[i++] = new Double(token);
		}
		vector.add(array);
	    }
	    vector.trimToSize();
	    
	    // copy data from vector to data array
	    data = new double[vector.size()][maxFields];

	    for(i=0; i<data.length; i++) {
		array = (Double[])vector.elementAt(i);
		for(int j=0; j<maxFields; j++){
		    data[i][j] = array[j].doubleValue();
		}
	    }
	}
	@Override
	public String toString(){
	    StringBuffer stringBuffer = new StringBuffer();

	    for(int i=0; i<data.length; i++) {
		for(int j=0; j<data[i].length; j++) {
		    stringBuffer.append(data[i][j] + " ");
		}
		stringBuffer.append("\n");
	    }
	    return stringBuffer.toString();
	}
    }
    public static void main(String args[]) {
	BuildLANL bd = new BuildLANL();
	boolean scanning = true;

	// if there are more than 3 arguments the CDROM directory name
	// was passed in with the date -- used primarly for testing
	if(args.length > 3) {
	    // With four arguments the first is the directory and the rest the date. Otherwise all
	    // arguments go to setDate and the CD path is used.
	    bd.lanlDir = args[0];
	    // make sure the lanlDir ends with a '/' character
	    if(bd.lanlDir.endsWith("/"))
		bd.lanlDir = new String(bd.lanlDir);
	    else
		bd.lanlDir = new String(bd.lanlDir + "/");
	    // set the date
	    bd.setDate(new String[] { args[1], args[2], args[3] });
	} 
	else {
	    bd.lanlDir = "";
	    // set the date
	    bd.setDate(args);
	}

	// The loop ends normally only when a file dated 1 January or 1 July is missing. A missing file
	// on any other date is reported and skipped. Other exceptions are printed and that day is
	// skipped too.
	while(scanning){
	    try {
		// read one day of data (24 hours)
		bd.readOneDayData();
		// compute hourly averages of the 24 hourly observations
		bd.hourlyAverages();
		// write averaged hourly data to lanl database
		bd.store();
		// add one day to the date for next iteration
		bd.addOneDay();
	    } catch (IllegalTimeSeriesException itse) {
		System.err.println(itse);
		bd.addOneDay();
	    } catch (FileNotFoundException fne) {
		System.out.println(fne.getMessage());
		// check to see it is an end of CD problem
		if(bd.endCD()) 
		    scanning = false;
		bd.addOneDay();
	    } catch (IOException ioe) {
		System.err.println(ioe);
		bd.addOneDay();
	    } catch (Exception ex) {
		System.err.println(ex);
		bd.addOneDay();
	    }
	}
    }
}
