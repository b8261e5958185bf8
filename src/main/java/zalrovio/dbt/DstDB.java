package zalrovio.dbt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Stores hourly Dst index data.<br>
 * By extending the Database class, this class implements a 
 * simple database.
 * The DstDownloader class is responsible for the retrieval of Dst data.
 *
 */

public class DstDB extends Database {

  // Define data gap value for this DB
  private double dataGapValueDefinition = -999.9;

  /**
   * Base name for both the data file (name + ".data") and the metadata, so changing it detaches
   * existing stored data.
   */
  private static String name = "DstDB";
  private static String description = "Hourly Dst index.";
  private static String longDescription = "The final Dst index covers the period 1957 to 1998."
    + "The years 1957-1998 contain the final Dst, while the years 1999 and 2000 contain the preliminary Dst";

  /**
   * Shared by all instances; setDefaultMeta and getEmptyMetaData overwrite these calendars in
   * place.
   */
  private static Calendar st=          // Default start time
    Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv", "SE"));
  private static Calendar et=          // Default stop time
    Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv", "SE"));
  private static boolean ct=true;      // Default continuous time
  /**
   * 3600 * 1000 = 3,600,000 ms, one record per hour.
   */
  private static long step=3600*1000;  // Default time step, frequency, 1 hour
  /**
   * The names, units and types arrays are parallel and follow the record order written by write():
   * Dst, then Status.
   */
  private static String[] fieldNames = { "Dst",  // Names of the data fields
					 "Status" 
  };
  
  private static String[] fieldUnits = { "nT", // Units of the data fields 
					 "" 
  };
  
  private static String[] fieldTypes = { "Double", // Types of the data fields 
					 "Double" 
  };

  private Dst  dst;
  private Vector dstVec;

  public  DstDB() {
    dataGapValue = dataGapValueDefinition; // Set data gap value
  }

  public DstDB(int i) {
    dataGapValue = dataGapValueDefinition; // Set data gap value
  }

  /**
   * If no metadata can be read, the dates of the first and last elements become the default range,
   * so the vector must not be empty then.
   */
  public DstDB(Vector dstVec) throws Exception {
    dataGapValue = dataGapValueDefinition; // Set data gap value
    this.dstVec = dstVec;
    // Open up file
    raf=new RandomAccessFile(baseDir+name+".data","rw");
    // And read MetaData
    try {
      // An IOException here is taken to mean the database does not exist yet.
      meta=new MetaData(name);
      isSet=true;
    } catch (IOException e) {
      System.err.println(e);
      System.out.println("Here we should handle the situation when no DB exists");
      // The database does not exist, create default meta data
      try {
	meta=setDefaultMeta((((DatabaseObject)dstVec.elementAt(0))).getDate(),
			    (((DatabaseObject)dstVec.elementAt(dstVec.size()-1))).getDate());
	isSet=true;
      } catch(IOException eee) {
	System.err.println(eee);
	eee.printStackTrace();
      }
    } catch (ClassNotFoundException e) {
      System.err.println(e);
      e.printStackTrace();
    }
    // Runs even when both metadata attempts failed.
    store(dstVec); 
  } 
  
  /** Read data. */ 
   @Override
   public Object read() throws IOException {
     // Field order must match write(): a long of epoch milliseconds, then Dst, then status, 24
     // bytes per record.
     dst = new Dst(raf.readLong(),raf.readDouble(),raf.readDouble());
    return dst;
  }
  /** Write data. */ 
   @Override
   public void write(Object o) throws IOException {
     dst = (Dst) o;
     raf.writeLong(dst.getDate().getTime());
     raf.writeDouble(dst.getDst());
     raf.writeDouble(dst.getStatus());
  }
  
  @Override
  public Date getDate(Object o) {
    return (((Dst)o).getDate());
  }

  /** Set default MetaData */
  @Override
  protected MetaData setDefaultMeta(Date st,Date et) throws IOException {
    // Milliseconds are cleared so the stored range holds whole seconds.
    this.st.setTime(st);this.st.clear(Calendar.MILLISECOND);
    this.et.setTime(et);this.et.clear(Calendar.MILLISECOND);    
    return new MetaData(name,description,longDescription,this.st,this.et,ct,step,
			fieldNames,fieldUnits,fieldTypes);
  }

  @Override
  protected MetaData getEmptyMetaData(Date st, Date et) {
    // Create a empty MetaData object to use when this DB is empty
    MetaData md = new MetaData();
    this.st.setTime(st);
    this.st.clear(Calendar.MILLISECOND);
    this.et.setTime(et);
    this.et.clear(Calendar.MILLISECOND);
    md.setMetaData(name,description,longDescription,this.st,this.et,ct,step,
		   fieldNames,fieldUnits,fieldTypes);
    return md;
  }

  @Override
  public Vector getLatestDatabaseObjects() {
    // Always returns an empty Vector.
    return new Vector(1);
  }

}
