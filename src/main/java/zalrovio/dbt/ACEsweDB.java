/*
 * Stores one-minute ACE plasma samples (ACEswe) as fixed 24-byte records in a random-access data
 * file named after the database, with MetaData describing the fields and time range. The Vector
 * constructor opens the file, loads the stored MetaData or builds a default one from the first and
 * last sample dates, and passes the samples to store. setDefaultMeta and getEmptyMetaData reset
 * the static calendars st and et, which every instance shares.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class ACEsweDB extends Database{
    /**
     * Each constructor copies this into dataGapValue, which marks gap values.
     */
    private static final double dataGapValueDefinition = -9999.9;

    private static String name = "ACEsweDB";
    private static String description = "ACE plasma data";
    private static String longDescription = 
	"The ACE plasm data consist of 1 minute resolution solar wind plasma data. The data include solar wind density and velocity.";
    private static Calendar st = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
    private static Calendar et = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
    private static boolean ct = true;
    /**
     * 60000 ms is one minute, the sample spacing.
     */
    private static long step = 60000;//(milli seconds)
    private static String fieldNames[] = new String[] {"Density", "Speed"};
    private static String fieldUnits[] = new String[] {"cm^-3", "km/s"};
    private static String fieldTypes[] = new String[] {"Double", "Double"};

    
    private ACEswe ace;
    private Vector acev;

    public ACEsweDB(){
	dataGapValue = dataGapValueDefinition;
    }

    public ACEsweDB(int i){
	dataGapValue = dataGapValueDefinition;
    }
    
    /**
     * Default MetaData takes its range from the first and last elements, so v must then hold at
     * least one element. A ClassNotFoundException leaves meta unset, but store still runs.
     */
    public ACEsweDB(Vector v) throws IOException{
	dataGapValue = dataGapValueDefinition;
	acev = v;
	raf = new RandomAccessFile(baseDir + name + ".data", "rw");
	try{
	    meta = new MetaData(name);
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
     * Reads a long of milliseconds, then density and speed, the same order write uses.
     */
    public Object read() throws IOException{
	ace = new ACEswe(raf.readLong(),raf.readDouble(),raf.readDouble());
	return ace;
    }

    
    public void myHello(){
	System.out.println("My ACEsweDB Hello");
    }

    /**
     * Writes 24 bytes at the current file pointer; changing the order would misalign every record
     * that read returns.
     */
    public void write(Object obj) throws IOException{
	ace = (ACEswe) obj;
	raf.writeLong(ace.getDate().getTime());
	raf.writeDouble(ace.getN());
	raf.writeDouble(ace.getV());
    }
    
    public Date getDate(Object obj){
	return ((ACEswe) obj).getDate();
    }

    /**
     * Builds 240 placeholder entries, each 10 days after the one before in the local time zone.
     */
    public Vector getLatestDatabaseObjects(){
	Vector v = new Vector(240);
	Date date = new Date();
	ACEswe ace = new ACEswe(date, 1.0, 2.0);
	for(int i = 0;i < 240;i++){
	    v.addElement(ace);
	    // The Date is copied before setDate moves it, so the entry just added keeps its own date.
	    // Entry k (k >= 1) holds n = v = k - 1.
	    date = new Date(date.getTime());
	    date.setDate(date.getDate() + 10);
	    ace = new ACEswe(date, 1.0, 2.0);
	    ace.setDate(date);
	    ace.setN(i);
	    ace.setV(i);
	}
	
	v.trimToSize();
	return v;
    }

    /**
     * Clearing milliseconds starts and ends the stored range on whole seconds.
     */
    protected MetaData setDefaultMeta(Date start, Date end) throws IOException{
	st.setTime(start);
	st.clear(Calendar.MILLISECOND);
	et.setTime(end);
	et.clear(Calendar.MILLISECOND);
     
	return new MetaData(name, description, longDescription, st, et, ct, step, fieldNames, fieldUnits, fieldTypes);
    }

    /**
     * Same content as setDefaultMeta, filled through setMetaData so no IOException is declared.
     */
    protected MetaData getEmptyMetaData(Date start, Date end){
	MetaData metaData = new MetaData();
        st.setTime(start);
        st.clear(Calendar.MILLISECOND);
        et.setTime(end);
        et.clear(Calendar.MILLISECOND);
	
	metaData.setMetaData(name, description, longDescription, st, et, ct, step, 
			     fieldNames, fieldUnits, fieldTypes);
	return metaData;
    }

}// ACEsweDB
