package zalrovio.dbt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Dummy subclass of the Database class
 */

public class OMNIDB extends Database{

   /**
    * Private variables
    */
   private static String cName = "OMNI";
   private static final double dataGapValueDefinition = 999.9;
   private static double [] dataGapValues = {dataGapValueDefinition,
	dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, 
			      dataGapValueDefinition, dataGapValueDefinition, 
		  dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, 
		  dataGapValueDefinition, dataGapValueDefinition, 9.99999e+6, 
			      dataGapValueDefinition, 9999.0, 9.99999e+6, dataGapValueDefinition, 9999.0, 
			      99999.0, 99999.9, 99999.9, 9999.99, 9999.99, 9999.99, 9999.99};
   private static String name              = cName+"DB";
   private static String description       = "OMNI data";
   private static String longDescription   = "The OMNI data set contain several different parameters with a one hour resolution. This data set is only a subset of the full OMNI set. This data set contain the solar wind magnetic field data (F, B, Bx, ByGSE, BzGSE, ByGSM, BzGSM, sigmaF, sigmaB, sigmaBx, sigmaBy, sigmaBz), solar wind plasma data (T, N, V, sigmaT, sigmaN, sigmaV), the geomagnetic ring current index Dst, and solar wind protons at 6 levels: >1MeV, >2MeV, >4MeV, >10MeV, >30MeV, >60MeV. ";
   private static Calendar st=Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
   private static Calendar et = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
   private static boolean ct = true;
   /**
    * 3,600,000 ms, so one record per hour.
    */
   private static long step = 60*60*1000;	// 1 hour sampled data
   private static String [] fieldNames = {"F", "B", "Bx", "ByGSE", "BzGSE", "ByGSM", "BzGSM", 
					  "sigmaF", "sigmaB", "sigmaBx", "sigmaBy", "sigmaBz", "T", "N", 
					  "V", "sigmaT", "sigmaN", "sigmaV", "Dst", "P>1 MeV", 
					  "P>2 MeV", "P>4 MeV", "P>10 MeV", "P>30 MeV", "P>60 MeV" };
   private static String [] fieldUnits = {"nT", "nT", "nT", "nT", "nT", "nT", "nT", "nT", "nT", "nT", "nT", "nT",
				      "K", "1/cm^3", "km/s", "K", "1/cm^3", "km/s", "nT", "1/(cm^2 s sr)", 
				      "1/(cm^2 s sr)", "1/(cm^2 s sr)", "1/(cm^2 s sr)", "1/(cm^2 s sr)", "1/(cm^2 s sr)"};

   private static String [] fieldTypes = {"Double", "Double", "Double", "Double", "Double", "Double",
				      "Double", "Double", "Double", "Double", "Double", "Double", "Double",
				      "Double", "Double", "Double", "Double", "Double", "Double",
				      "Double", "Double", "Double", "Double", "Double", "Double"};
   /**
    * numOfFields sets how many doubles each record holds and must equal OMNI's 25 indexes. The
    * name, unit and type arrays are parallel to those indexes.
    */
   private static int numOfFields = fieldNames.length;

   //
   // Private instance variables
   //
   private OMNI current;
   private Vector objects;

   /** Dummy constructor */
   public OMNIDB() {
   }

   public OMNIDB(int a){
   }

   /**
    * Contructor for initializing database
    * @param objects the dataset
    */
   public OMNIDB(Vector objects) throws IOException {
      this.objects = objects;
      // Mode 'rw' opens baseDir + 'OMNIDB.data' and creates it if absent.
      raf = new RandomAccessFile(baseDir + name + ".data","rw");
      try {
	 meta = new MetaData(name);
	 isSet = true;
      } catch (IOException e){
	 System.err.println(e);
	 System.out.println("Here we should handle the situation when no DB exists");
	 try {
	    // Without readable metadata the range is taken from the first and last objects, so objects
	    // must be non-empty and in time order. An empty Vector throws
	    // ArrayIndexOutOfBoundsException here.
	    meta = setDefaultMeta(((DatabaseObject) objects.elementAt(0)).getDate(),((DatabaseObject)objects.elementAt(objects.size()-1)).getDate());
	    isSet = true;
	 } catch (IOException ee) {
	    System.err.println(ee);
	    ee.printStackTrace();
	 }
      } catch (ClassNotFoundException e){
	 System.err.println(e);
	 e.printStackTrace();
      }
       store(objects);

   }

   //
   // Methods
   //

   /** Read next object */
   public Object read() throws IOException {
      //
      // Read next time and data
      //
      long tmsec = raf.readLong();
      // Record layout, shared with write and OMNI.getDataSize: an 8-byte time in ms followed by 25
      // doubles, 208 bytes in all. Reading and writing must keep this order.
      double [] data = new double[numOfFields];
      for ( int i=0; i<numOfFields; i++ )
	 data[i] = raf.readDouble();

      return (current = new OMNI(tmsec,data));
   }

   /** Say Hello */
   public void myHello(){
      System.out.println("My"+cName+"DB Hello");
   }

   /** Write next object */
   public void write(Object obj) throws IOException {
      // Any object other than OMNI throws ClassCastException.
      current = (OMNI) obj;
      raf.writeLong(current.getDate().getTime());
      for ( int i=0; i<numOfFields; i++ )
	 raf.writeDouble(current.getData(i));
   }
   
   /** Get the date of the given object */
   public Date getDate(Object obj) { return ((OMNI) obj).getDate(); }

   /**
     * A method that returns a Vector of data representing the latest entries in the database.
     * For use in a plot window.
     */
   public Vector getLatestDatabaseObjects() {
      Vector res = new Vector(24);

      Date d = new Date();
      double [] data = new double[numOfFields];
      // Values 1 to 25, one per index.
      for ( int i=0; i<numOfFields; i++ ) data[i]=i+1;	// dummy data
      OMNI omni = new OMNI(d,data);

      // Each element is a new OMNI, 10 days after the one before it.
      for ( int i=0; i<240; i++ ){
	 res.addElement(omni);
	 d = new Date(d.getTime());
	 d.setDate(d.getDate()+10);
	 omni = new OMNI(d,data);
	 omni.setDate(d);
	 omni.setData(data);
      }

      res.trimToSize();

      return res;
   }

   /**
    * A method that sets the default meta data for this database
    * @throws IOException
    * @param start Start time of DB
    * @param end   End time of DB
    */
   protected MetaData setDefaultMeta(Date start, Date end) throws IOException {
      // st and et are static, shared by every OMNIDB and overwritten on each call. Milliseconds
      // are dropped from both bounds.
      st.setTime(start); st.clear(Calendar.MILLISECOND); 
      et.setTime(end); et.clear(Calendar.MILLISECOND);
      return new MetaData(name,description,longDescription,st,et,ct,step,fieldNames,fieldUnits,fieldTypes);
   }

  /**
    * A method that returns an empty instance of MetaData. Must be
    * implemented by the user.
    * @param start Start time
    * @param end   End time
    * @return An empty instance of MetaData
    */
   protected MetaData getEmptyMetaData(Date start, Date end) {
      MetaData md = new MetaData();
      st.setTime(start); st.clear(Calendar.MILLISECOND);
      et.setTime(end); et.clear(Calendar.MILLISECOND);
      md.setMetaData(name,description,longDescription,st,et,ct,step,fieldNames,fieldUnits,fieldTypes);
      return md;
   }

}
