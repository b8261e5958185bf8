/*
 * Stores ACE hourly magnetic field samples in a random-access data file under baseDir, one
 * fixed-size record per sample, and describes them through MetaData. The Vector constructor opens
 * the file, loads the stored MetaData or builds a default one from the first and last sample
 * dates, then hands the samples to store. read and write define the record layout. importAscii1
 * parses a text file into chunks that go through the same store. setDefaultMeta and
 * getEmptyMetaData share the static calendars st and et, so each call resets them.
 */
package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

public class ACEmagHourlyDB extends Database{
    /**
     * Values equal to this mark gaps; importAscii1 compares each parsed value with dataGapValue
     * and turns a match into NaN.
     */
    private double dataGapValueDefinition = -999.9;
    
    private static String className = "ACEmagHourly";
    private static String dbName = "ACEmagHourlyDB";
    private static String description = "ACE hourly magnetic field data";
    private static String longDescription = 
	"The ACE magnetic field data consist of 1 hour resolution solar wind magnetic field data. The components are Bx, By, and Bz in GSM coordinate system. The magnitude (Bt) is also included.";
    private static Calendar st = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
    private static Calendar et = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
    private static boolean ct = true;
    /**
     * 3600000 ms is one hour, the spacing between hourly samples.
     */
    private static long step = 3600000;//(milli seconds)
    private static String fieldNames[] = new String[] {"Bx", "By", "Bz", "Bt"};
    private static String fieldUnits[] = new String[] {"nT", "nT", "nT", "nT"};
    private static String fieldTypes[] = new String[] {"Double","Double", "Double", "Double"};
    
    private ACEmagHourly ace;
    private Vector acev;

    public ACEmagHourlyDB(){
	dataGapValue = dataGapValueDefinition;
    }

    public ACEmagHourlyDB(int i){
	dataGapValue = dataGapValueDefinition;
    }
    
    /**
     * Opens or creates baseDir + dbName + ".data" in read-write mode and stores v at the end. If
     * no stored MetaData can be read, the range comes from the dates of the first and last
     * elements, so v must be non-empty and in time order for that range to be right. A
     * ClassNotFoundException leaves meta and isSet as they were, yet store still runs.
     */
    public ACEmagHourlyDB(Vector v) throws IOException{
	acev = v;
	raf = new RandomAccessFile(baseDir + dbName + ".data", "rw");
	try{
	    meta = new MetaData(dbName);
            isSet = true;
	}catch(IOException IOe){
	    System.err.println(IOe);
	    System.out.println("Here we should handle the situation when no DB exists");
            try{
		meta = setDefaultMeta(((DatabaseObject) acev.elementAt(0)).getDate(), ((DatabaseObject) acev.elementAt(acev.size()-1)).getDate());
		isSet = true;
            }catch(IOException ioe){
		System.err.println(ioe);
		ioe.printStackTrace();
            }
	}catch(ClassNotFoundException CNFe){
	    System.err.println(CNFe);
	    CNFe.printStackTrace();
	}
	store(acev);
    }

    /**
     * Reads one record in the order write produced it: a long of epoch milliseconds, then Bx, By,
     * Bz and Bt as doubles, 40 bytes in all. The file pointer must sit at a record boundary.
     */
    public Object read() throws IOException{
	ace = new ACEmagHourly(raf.readLong(),raf.readDouble(),raf.readDouble(),raf.readDouble(),raf.readDouble());
	return ace;
    }

    
    public void myHello(){
	System.out.println("My " + dbName + " Hello");
    }

    /**
     * Writes the 40-byte record at the current file pointer; the field order must match read.
     */
    public void write(Object obj) throws IOException{
	ace = (ACEmagHourly) obj;
	raf.writeLong(ace.getDate().getTime());
	raf.writeDouble(ace.getBx());
	raf.writeDouble(ace.getBy());
	raf.writeDouble(ace.getBz());
	raf.writeDouble(ace.getBt());
    }
    
    public Date getDate(Object obj){
	return ((ACEmagHourly) obj).getDate();
    }

    /**
     * Builds 240 entries spaced 10 UT calendar days apart, starting now. The first entry keeps
     * 1.0, 2.0, 3.0, 4.0, and the entry at position k (k >= 1) gets Bx = By = Bz = k - 1 and Bt =
     * 4.0. For example, position 239 lies 2390 days out with components 238.
     */
    public Vector getLatestDatabaseObjects(){
	Vector v = new Vector(240);
	Date date = new Date();
	Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UT"));
	ACEmagHourly ace = new ACEmagHourly(date, 1.0, 2.0, 3.0, 4.0);
	for(int i = 0;i < 240;i++){
	    v.addElement(ace);
	    cal.setTime(date);
	    cal.add(Calendar.DATE,10);
	    // Calendar.getTime returns a new Date, so no two entries share a Date object.
	    date = cal.getTime();
	    ace = new ACEmagHourly(date, 1.0, 2.0, 3.0, 4.0);
	    ace.setDate(date);
	    ace.setBx(i);
	    ace.setBy(i);
	    ace.setBz(i);
	}
	
	v.trimToSize();
	return v;
    }

    /**
     * Reads a fixed-column text file and stores its rows in chunks. Each data row starts with a
     * date in columns 0-18 such as "2003 01 15 06 00 00", and from column 20 on holds one
     * whitespace-separated value per field.
     */
    protected void importAscii1(String fileName) throws Exception{
	Vector v = new Vector(240);
	Date date;
	String rowDate;
	String rowData;
	int rowSize = 100;
	double doubleData[] = new double[meta.getFieldNames().length];
	BufferedReader br = null;
	try{
	    // Drops the last two characters of the metadata name, so ACEmagHourlyDB gives
	    // ACEmagHourly, the name passed to DatabaseObject.getInstance.
	    String objectName = meta.getName().substring(0, meta.getName().length() - 2);
	    if(meta.getCont()){
		// For continuous data a chunk holds about 1 MiB of objects: an object size of 40 bytes
		// gives 1048576 / 40 = 26214 rows. Otherwise chunks hold 100 rows.
		rowSize = (int) (1048576L/DatabaseObject.getInstance(objectName, new Date()).getObjectSize());
	    }
	    int iter = 0;
	    br = new BufferedReader(new FileReader(fileName));
	    String line = br.readLine();
	    // skip header lines until the first row starting with a year
	    while(line != null && !(line.startsWith("1")) && !(line.startsWith("2"))){
		line = br.readLine();
	    }
	    // rows are stored in chunks of at most rowSize objects
	    while(line != null){
		while(line != null && iter < rowSize){
		    iter++;
		
		    // substring(17) keeps the seconds and the rest of the line, but parse with a
		    // ParsePosition stops after the seconds field, so the trailing values are ignored. For
		    // example, "2003 01 15 06 00 00 1.2" becomes "2003.01.15 06:00:00 1.2" and parses to
		    // 06:00:00 UTC.
		    rowDate = line.substring(0,4) + "." + line.substring(5,7) + "." + line.substring(8,10) + " " + line.substring(11,13) +":"+line.substring(14,16)+":"+ line.substring(17);
		    SimpleDateFormat sdfIn = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(DateFormat.FULL ,DateFormat.FULL, new Locale("sv","SE"));
		    sdfIn.setTimeZone(TimeZone.getTimeZone("UTC"));
		    sdfIn.applyPattern("yyyy.MM.dd HH:mm:ss");
		    date = sdfIn.parse(rowDate, new ParsePosition(0));
		    Calendar tmpCal = Calendar.getInstance();
		    tmpCal.setTimeZone(sdfIn.getTimeZone());
		    tmpCal.setTime(date);
		
		    rowData = line.substring(20).trim();
		    StringTokenizer st = new StringTokenizer(rowData);
		    int ntokens = st.countTokens();
		    // Rows must carry exactly one token per field, as doubleData is reused for each row.
		    if(ntokens != doubleData.length) throw new NumberFormatException(doubleData.length+" values expected: "+line);
		    for(int i =0;i<ntokens;i++){
			String token = st.nextToken();
			System.out.println(token);
			// A literal NaN token and a value exactly equal to dataGapValue both become NaN. With
			// -999.9, the token "-999.9" parses to the same double and matches.
			if(token.equals("NaN")){
			    doubleData[i] = Double.NaN;
			}else{
			    doubleData[i] = (new Double(token)).doubleValue();
			}
			if(doubleData[i] == dataGapValue){
			    doubleData[i] = Double.NaN;
			}
		    }

		    v.addElement(DatabaseObject.getInstance(objectName,tmpCal.getTime(),doubleData));
		    line = br.readLine();
		}
		v.trimToSize();
		// An IllegalTimeSeriesException from building or storing a chunk is logged and rethrown
		// below.
		ObjectTimeSeries ots = new ObjectTimeSeries(v);
		if(!isSet()){
		    System.out.println("MetaData is unavailable \nWill try to create it.");
		}
		System.out.println("Storing:"+iter);
		// Each full chunk is stored before the next one is read, so chunks stored before an error
		// remain.
		store(ots);
		v = new Vector(240);
		// A new Vector and a zeroed counter start the next chunk. The outer loop ends once
		// readLine has returned null, so a file with no data rows stores nothing.
		iter = 0;
	    }
	    br.close();
	} catch(IOException IOe) {
	    System.err.println("IO error: " + IOe);
	    throw IOe;
	}catch(NumberFormatException e){
	    System.err.println("Number format error: "+e);
	    throw e;
	}catch(IllegalTimeSeriesException itse){
	    System.err.println(itse);
	    throw itse;
	}finally{
	    if(br != null) br.close();
	}
    }
    
    /**
     * Clearing milliseconds puts the range on whole seconds: 06:00:00.250 becomes 06:00:00.
     */
    protected MetaData setDefaultMeta(Date start, Date end) throws IOException{
	st.setTime(start);
	st.clear(Calendar.MILLISECOND);
	et.setTime(end);
	et.clear(Calendar.MILLISECOND);
     
	return new MetaData(dbName, description, longDescription, st, et, ct, step, fieldNames, fieldUnits, fieldTypes);
    }

    /**
     * Gives the same content as setDefaultMeta, but fills an empty MetaData through setMetaData,
     * so no IOException is declared.
     */
    protected MetaData getEmptyMetaData(Date start, Date end){
	MetaData metaData = new MetaData();
        st.setTime(start);
        st.clear(Calendar.MILLISECOND);
        et.setTime(end);
        et.clear(Calendar.MILLISECOND);
	
	metaData.setMetaData(dbName, description, longDescription, st, et, ct, step, 
			     fieldNames, fieldUnits, fieldTypes);
	return metaData;
    }

}// ACEmagHourlyDB
