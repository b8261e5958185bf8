package zalrovio.dbt;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Stores the 3-hourly Kp index, stamped at 0, 3, ..., 21 UT.<br>
 * By extending the Database class, this class implements a 
 * simple database.
 * BuildKp, LatestPrelKp and LatestLundKp fill it.
 */

public class KpDB extends Database {

  private static String name = "KpDB";
  private static String description = "3-hourly Kp index.";
  private static String longDescription = "The planetary 3-hour Kp index, with its status: "
    + "1 final, 2 preliminary, 3 nowcast, 4 forecast.";

  private static Calendar st=          // Default start time
    Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv", "SE"));
  private static Calendar et=          // Default stop time
    Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv", "SE"));
  private static boolean ct=true;      // Default continuous time
  private static long step=3*3600*1000;  // Default time step, 3 hours
  private static String[] fieldNames = { "Kp",  // Names of the data fields
					 "Status" 
  };
  
  private static String[] fieldUnits = { "", // Units of the data fields 
					 "" 
  };
  
  private static String[] fieldTypes = { "Double", // Types of the data fields 
					 "Double" 
  };

  private Kp kp;

  public KpDB() {
    dataGapValue = -1; // Kp 0 is a value, -1 marks a gap as in the preliminary files
  }

  /** Read data. */ 
   @Override
   public Object read() throws IOException {
     kp = new Kp(raf.readLong(),raf.readDouble(),raf.readDouble());
    return kp;
  }
  /** Write data. */ 
   @Override
   public void write(Object o) throws IOException {
     kp = (Kp) o;
     raf.writeLong(kp.getDate().getTime());
     raf.writeDouble(kp.getKp());
     raf.writeDouble(kp.getData(1));
  }
  
  @Override
  public Date getDate(Object o) {
    return (((Kp)o).getDate());
  }

  /** Set default MetaData */
  @Override
  protected MetaData setDefaultMeta(Date st,Date et) throws IOException {
    this.st.setTime(st);this.st.clear(Calendar.MILLISECOND);
    this.et.setTime(et);this.et.clear(Calendar.MILLISECOND);    
    return new MetaData(name,description,longDescription,this.st,this.et,ct,step,
			fieldNames,fieldUnits,fieldTypes);
  }

  @Override
  protected MetaData getEmptyMetaData(Date st, Date et) {
    // Create a empty MetaData object to use when this DB is empty
    MetaData md = new MetaData();
    this.st.setTime(st);this.st.clear(Calendar.MILLISECOND);
    this.et.setTime(et);this.et.clear(Calendar.MILLISECOND);
    md.setMetaData(name,description,longDescription,this.st,this.et,ct,step,
		   fieldNames,fieldUnits,fieldTypes);
    return md;
  }

  @Override
  public Vector getLatestDatabaseObjects() {
    return new Vector(1);
  }

}
