package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Build the Kp database.
 */
public class BuildKp {
    private String kpDir;
    private Vector kpOneYear;
    private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    /**
     * The trailing '/' is needed because file paths are built as kpDir + year.
     */
    public BuildKp(String kpDir) { 
	// make sure kpDir ends with a '/' character
	if(kpDir.endsWith("/"))
	    this.kpDir = new String(kpDir);
	else
	    this.kpDir = new String(kpDir + "/");
    }
    /**
     * Read and write Kp data to the database.
     */
    public void run() {
	boolean dataExists;
	int currentYear;

	System.out.println("Using directory " + kpDir);
	currentYear = getFirstYear();
	System.out.println("Will read year " + currentYear + " ...");
	// currentYear is incremented after each read, so currentYear - 1 below is the year just
	// loaded. The run stops at the first year with no file, so a gap in the years ends it.
	dataExists = readOneYearOfData(currentYear++);
	while(dataExists) {
	    System.out.println("Reading and storing year " + (currentYear - 1));
	    storeOneYearData();
	    dataExists = readOneYearOfData(currentYear++);
	}
    }
    /**
     *  Gets the first year of data in the Kp directory.
     */
    public int getFirstYear(){
	String list[] = null;
	int firstYear = 0;
	
	try {
	    list = new File(kpDir).list();
	    // directory listings come in no particular order
	    Arrays.sort(list);
	    firstYear = Integer.parseInt(list[0]);
	} catch(SecurityException se) { 
	    System.err.println(se); System.exit(0);
	} catch(NullPointerException ne) { 
	    System.err.println(ne); System.exit(0); 
	} catch(NumberFormatException nfe) {
	    System.err.println(nfe); System.exit(0); 
	}
	return firstYear;
    }
    /**
     * Read the contents of the Kp file
     */
    public boolean readOneYearOfData(int year){
	// returns false when there is no more data 
	boolean dataExists = true; 
	BufferedReader reader;
	String fileName;
	String line;
	
	// eight 3-hour values per day of a leap year
	kpOneYear = new Vector(366*8);
	fileName = new String(kpDir + year);
	System.out.println("Reading file " + fileName + " ...");
	try {
	    reader = new BufferedReader(new FileReader(fileName));
	    while((line = reader.readLine()) != null) {
		parseKpData(line);
	    }
	    reader.close();
	    kpOneYear.trimToSize();
	} catch (FileNotFoundException fe){
	    dataExists = false;
	} catch(IOException ex){
	    System.err.println(ex);
	    System.exit(0);
	}
	return dataExists;
    }
    /**
     *  Parse the Kp data.
     */
    public void parseKpData(String line){
	int year;
	int month;
	int day;
        double value;
        Kp kp;

	// Clearing first leaves minutes and seconds at zero in every timestamp.
	cal.clear();
	try{
	// Data is in 2 digit year format,
	// years below 32 are taken as 20xx
	    year = Integer.parseInt(line.substring(0, 2));
	    if(year < 32)
		year += 2000;
	    else
		year += 1900;
	    // correct for zero based months
	    month = Integer.parseInt(line.substring(2, 4).trim()) - 1;
	    day = Integer.parseInt(line.substring(4, 6).trim());
	    cal.set(cal.YEAR, year);
	    cal.set(cal.MONTH, month);
	    cal.set(cal.DAY_OF_MONTH, day);
	    for(int i=0; i < 8; i++){
		cal.set(cal.HOUR_OF_DAY, 3*i); 
		// The eight values sit two characters each in columns 12-27 and are stored divided by ten,
		// for example "27" becomes 2.7. They are stamped at hours 0, 3, ... 21 GMT.
		value = Double.parseDouble(line.substring(12+2*i, 14+2*i));
		kp = new Kp(cal.getTime(), value/10.0);
		kpOneYear.add(kp);
	    }	
	} catch(NumberFormatException nfe) {
	    System.err.println(nfe);
	    System.err.println(line);
	    System.exit(0);
	}
    } 
    public void storeOneYearData(){
	// The database is fetched and closed again for every year.
	try {
	    Database db = Database.getInstance("KpDB");
	    db.store(kpOneYear);
	    db.close();
	} catch(IOException e){
	    System.err.println(e);
	    System.exit(0);
	}
    }
    public static void main(String args[]) {
	if(args.length != 1){
	    System.err.println("Usage: BuildKp <Kp directory>");
	    System.exit(0);
	}
	BuildKp bk = new BuildKp(args[0]);
	bk.run();
    }
}
