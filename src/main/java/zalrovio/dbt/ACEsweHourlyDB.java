/*
 * Stores hourly ACE plasma samples (ACEsweHourly) as fixed 24-byte records in a random-access data
 * file named after dbName, with MetaData holding the fields and time range. The Vector constructor
 * opens the file, loads the stored MetaData or builds a default one from the first and last sample
 * dates, and then stores the samples. read and write must keep the same field order. The static
 * calendars st and et are shared across instances and reset by each metadata call.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class ACEsweHourlyDB extends Database{
    /**
     * Each constructor copies this into dataGapValue, the value that marks gaps.
     */
    private double dataGapValueDefinition = -999.9;
    
    private static String dbName = "ACEsweHourlyDB";
    private static String className = "ACEsweHourly";
    private static String description = "A database for hourly ACEswe";
    private static String longDescription = 
	"The ACE plasm data consist of 1 hour resolution solar wind plasma data. The data include solar wind density and velocity.";
    private static Calendar st = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
    private static Calendar et = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
    private static boolean ct = true;
    /**
     * 3600000 ms is one hour, the sample spacing.
     */
    private static long step = 3600000;//(milli seconds)
    private static String fieldNames[] = new String[] {"Density", "Speed"};
    private static String fieldUnits[] = new String[] {"cm^-3", "km/s"};
    private static String fieldTypes[] = new String[] {"Double", "Double"};

    
    private ACEsweHourly ace;
    private Vector acev;

    public ACEsweHourlyDB(){
	dataGapValue = dataGapValueDefinition;
    }

    public ACEsweHourlyDB(int i){
	dataGapValue = dataGapValueDefinition;
    }
    
    /**
     * Opens the file in read-write mode before the metadata lookup. Default MetaData needs at
     * least one element in v, since the first and last dates become its range. After a
     * ClassNotFoundException meta stays unset, but store still runs.
     */
    public ACEsweHourlyDB(Vector v) throws IOException{
	dataGapValue = dataGapValueDefinition;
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
     * Reads a long of epoch milliseconds, then density and speed, 24 bytes per record.
     */
    public Object read() throws IOException{
	ace = new ACEsweHourly(raf.readLong(),raf.readDouble(),raf.readDouble());
	return ace;
    }

    
    public void myHello(){
	System.out.println("My " + dbName + " Hello");
    }

    /**
     * Writes the record at the current file pointer in the order read expects.
     */
    public void write(Object obj) throws IOException{
	ace = (ACEsweHourly) obj;
	raf.writeLong(ace.getDate().getTime());
	raf.writeDouble(ace.getN());
	raf.writeDouble(ace.getV());
    }
    
    public Date getDate(Object obj){
	return ((ACEsweHourly) obj).getDate();
    }

    /**
     * Builds 240 entries 10 UT calendar days apart from now. The first entry holds 1.0 and 2.0,
     * and the entry at position k (k >= 1) holds n = v = k - 1, so position 239 lies 2390 days out
     * with 238.
     */
    public Vector getLatestDatabaseObjects(){
	Vector v = new Vector(240);
	Date date = new Date();
	Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UT"));
	ACEsweHourly ace = new ACEsweHourly(date, 1.0, 2.0);
	for(int i = 0;i < 240;i++){
	    v.addElement(ace);
	    cal.setTime(date);
	    cal.add(Calendar.DATE,10);
	    // getTime returns a fresh Date, so the entries do not share a date.
	    date = cal.getTime();
	    ace = new ACEsweHourly(date, 1.0, 2.0);
	    ace.setDate(date);
	    ace.setN(i);
	    ace.setV(i);
	}
	
	v.trimToSize();
	return v;
    }

    /**
     * Clearing milliseconds puts the range on whole seconds, so 06:00:00.250 becomes 06:00:00.
     */
    protected MetaData setDefaultMeta(Date start, Date end) throws IOException{
	st.setTime(start);
	st.clear(Calendar.MILLISECOND);
	et.setTime(end);
	et.clear(Calendar.MILLISECOND);
     
	return new MetaData(dbName, description, longDescription, st, et, ct, step, fieldNames, fieldUnits, fieldTypes);
    }

    /**
     * Same content as setDefaultMeta, but set on an empty MetaData, so no IOException is declared.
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

}// ACEsweHourlyDB
