package zalrovio.dbt;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * This class contains the meta-date to a database.
 * Furthermore it provides some access methods to the current database.
 *
 */

public class MetaData implements Serializable{

  /**
   * This default is replaced by the system property named by Database.dataDirVar.
   */
  private String baseDir="/space/zalrovio/Database/";

  /**
   * The streams are transient, so they are not written along with the object.
   */
  private transient ObjectInputStream in = null;
  private transient ObjectOutputStream out = null;

  private String cname=null;
  private String descr=null;
  private String descrLong=null;
  private Calendar startTime;
  private Calendar endTime;
  private boolean cTimeSteps=false;
  private long timeStep=0;
  private String[] fieldNames=null;
  private String[] fieldUnits=null;
  private String[] fieldTypes=null;

  private Hashtable selHash=null;

  /**
   * Constructor.
   *
   */
  public MetaData() {
    baseDir=System.getProperty(Database.dataDirVar,baseDir);
    // A trailing slash is added because file paths are built by plain concatenation.
    if(!baseDir.endsWith("/")){
      baseDir+="/";
    }
  }

  /**
   * Constructor. Reads the meta-data from disk to an object.
   *
   * @param cname The NAP name of the database.
   *
   * @exception IOException The io-exception that occured
   * @exception ClassNotFoundException The class was not found
   *
   */
  public MetaData(String cname) throws IOException, ClassNotFoundException {

    this();

    in = new ObjectInputStream(
      new FileInputStream(baseDir+cname+".meta"));
    // Deserializing runs no MetaData constructor. Fields are copied one by one because this object
    // cannot be replaced. baseDir is not copied, so the directory resolved by this() is kept.
    MetaData p=(MetaData)in.readObject();
    in.close();

    this.cname=p.cname;
    this.descr=p.descr;
    this.descrLong=p.descrLong;
    this.startTime=p.startTime;
    this.endTime=p.endTime;
    this.cTimeSteps=p.cTimeSteps;
    this.timeStep=p.timeStep;
    this.fieldNames=p.fieldNames;
    this.fieldUnits=p.fieldUnits;
    this.fieldTypes=p.fieldTypes;

    this.selHash=p.selHash;
  }

  /**
   * Constructor.
   *
   * @param cname The NAP name of the database. This name is used as the front part of the filename
   * of the file with the meta-data. The postfix is ".meta".
   * @param descr The database title.
   * @param descrLong The long description of the database.
   * @param startTime The starting time of the time series store.
   * @param endTime The ending time of the time series store.
   * @param cTimeSteps Is true if the time steps go continuously from initial time to final time
   * and false if it's a collection of a few days/weeks/month etc.
   * @param timeStep The step in milliseconds between corresponding elements in the time series.
   * @param fieldNames The names of the different parameters of the database.
   * @param fieldUnits The physical units of the different parameters of the database.
   * @param fieldTypes The types of the diefferent parameters of the database.
   *
   */

  public MetaData(String cname, String descr, String descrLong, Calendar startTime,
                    Calendar endTime, boolean cTimeSteps, long timeStep,
                    String[] fieldNames, String[] fieldUnits, String[] fieldTypes){
    this();

    this.cname=cname;
    this.descr=descr;
    this.descrLong=descrLong;
    this.startTime=startTime;
    this.endTime=endTime;
    this.cTimeSteps=cTimeSteps;
    this.timeStep=timeStep;
    this.fieldNames=fieldNames;
    this.fieldUnits=fieldUnits;
    this.fieldTypes=fieldTypes;

    // selHash maps each field name to its position. A repeated name keeps the last position. A
    // null fieldNames throws NullPointerException.
    this.selHash=new Hashtable(this.fieldNames.length);
    for(int i=0; i<this.fieldNames.length; i++){
      this.selHash.put(this.fieldNames[i], new Integer(i));
    }

    // Constructing with this signature writes the .meta file at once, replacing any file of the
    // same name. An I/O failure is only printed, and the object is still built.
    try{
      out=new ObjectOutputStream(
      new FileOutputStream(baseDir+cname+".meta"));
      out.writeObject(this);
      out.close();

    }
    catch(IOException e){
      System.err.println(e);
    }
  }

  /**
   * Constructor. The time step is set to -1.
   *
   * @param cname The NAP name of the database. This name is used as the front part of the filename
   * of the file with the meta-data. The postfix is ".meta".
   * @param descr The database title.
   * @param descrLong The long description of the database.
   * @param startTime The starting time of the time series store.
   * @param endTime The ending time of the time series store.
   * @param cTimeSteps Is true if the time steps go continuously from initial time to final time
   * and false if it's a collection of a few days/weeks/month etc.
   * @param fieldNames The names of the different parameters of the database.
   * @param fieldUnits The physical units of the different parameters of the database.
   * @param fieldTypes The types of the diefferent parameters of the database.
   *
   */
  public MetaData(String cname, String descr, String descrLong, Calendar startTime,
                    Calendar endTime, boolean cTimeSteps,
                    String[] fieldNames, String[] fieldUnits, String[] fieldTypes){

    // A time step of -1 is stored when no step is given.
    this(cname, descr, descrLong, startTime, endTime, cTimeSteps, -1L, fieldNames,
      fieldUnits, fieldTypes);
  }

  /**
   *
   * MetaData copyconstructor
   * @param data
   *
   */
  public MetaData(MetaData data){
    // This goes through the writing constructor, so copying also writes the .meta file. Calendars
    // and arrays are shared with the source, and selHash is rebuilt from fieldNames.
    this(data.cname, data.descr, data.descrLong, data.startTime, data.endTime,
        data.cTimeSteps, data.timeStep, data.fieldNames, data.fieldUnits,
        data.fieldTypes);
  }

  /**
   * Get the NAP name.
   * @return The naps name.
   */
  public String getName()           { return cname;      }

  /**
   * Get the title of the database.
   * @return The title of the database.
   */
  public String getDescr()          { return descr;      }

  /**
   * Get a long description of the database.
   * @return The long descriptiopn of the database.
   */
  public String getDescrLong()      {return descrLong;  }

  /**
   * Get the starting time of the time series
   * @return The starting time
   */
  public Date getStartDate()        {return startTime.getTime();}

  /**
   * The stored Calendar itself is returned, so changing it changes this metadata.
   */
  public Calendar getStartCalendar() {return startTime;}

  /**
   * Get the final time of the time series
   * @return The final time.
   */
  public Date getEndDate()          {return endTime.getTime();}

  public Calendar getEndCalendar()  {return endTime;}

  /**
   * Get the time series type.
   * @return The time series type.
   */
  public boolean getCont()          {return cTimeSteps;}

  /**
   * Get the time step
   * @return The time step in milliseconds
   */
  public long getTimeStep()         { return timeStep; }

  /**
   * Get an array with the names of the parameters of the database as they would appear
   * in a FTHC.
   * @return An array with the parameters names.
   */
  public String[] getFieldNames()   { return fieldNames; }

  /**
   * Get an array with the physical units of the parameters of the database as they would
   * appear in a FTHC. The units are stored in the same order as the names and types.
   * @return An array with the parameters units.
   */
  public String[] getFieldUnits()   { return fieldUnits; }

  /**
   * Get an array with the types of the parameters of the database.
   * @return An array with the parameters types.
   */
  public String[] getFieldTypes()   { return fieldTypes; }

  /**
   * Get the index for a special field.
   * @return the index
   */
  public int getIndex(String str)   {  return ((Integer)selHash.get(str)).intValue();  }

  /**
   * Set the starting time of the time series.
   * Changes apply immediatly.
   * @param startTime The new starting Calendar
   */
  public void setStartDate(Calendar startTime){
    // The change is made in memory only. The file is written by flush().
    this.startTime=startTime;
  }

  /**
   * Set the starting time of the time series.
   * Changes apply immediatly.
   * @param startTime The new starting Date
   */
  public void setStartDate(Date startTime){
    // A Date is wrapped in a new UTC Calendar.
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
      new Locale("sv","SE"));
    cal.setTime(startTime);
    this.startTime=cal;
  }

  /**
   * Set the final time of the time series.
   * Changes apply immediatly.
   * @param endTime The new final Calendar
   */
  public void setEndDate(Calendar endTime){
    this.endTime=endTime;
  }

  /**
   * Set the final time of the time series.
   * Changes apply immediatly.
   * @param endTime The new final Date
   */
  public void setEndDate(Date endTime){
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
      new Locale("sv","SE"));
    cal.setTime(endTime);
    this.endTime=cal;
  }

  /**
   * Set the starting- and final time of the time series.
   * Changes apply immediatly.
   * @param startTime The new starting Calendar
   * @param endTime The new final Calendar
   */
  public void setDates(Calendar startTime, Calendar endTime){
    setStartDate(startTime);
    setEndDate(endTime);
  }

  /**
   * Set the starting- and final time of the time series.
   * Changes apply immediatly.
   * @param startTime The new starting Date
   * @param endTime The new final Date
   */
  public void setDates(Date startTime, Date endTime){
    setStartDate(startTime);
    setEndDate(endTime);
  }

  /**
   * Set the MetaData specified in the
   * {@link zalrovio.dbt.MetaData#MetaData MetaData} constructor.
   */
  public void setMetaData(String cname, String descr, String descrLong, Calendar startTime,
                    Calendar endTime, boolean cTimeSteps, long timeStep,
                    String[] fieldNames, String[] fieldUnits, String[] fieldTypes){
    // Unlike the constructor, this does not write to disk, so call flush() to save.
    this.cname=cname;
    this.descr=descr;
    this.descrLong=descrLong;
    this.startTime=startTime;
    this.endTime=endTime;
    this.cTimeSteps=cTimeSteps;
    this.timeStep=timeStep;
    this.fieldNames=fieldNames;
    this.fieldUnits=fieldUnits;
    this.fieldTypes=fieldTypes;

    this.selHash=new Hashtable(this.fieldNames.length);
    for(int i=0; i<this.fieldNames.length; i++){
      this.selHash.put(this.fieldNames[i], new Integer(i));
    }
  }

  /**
   * Write the meta data to the file.
   */
  public void flush(){
    this.store();
  }

  /**
   * Write the meta data to the file.
   */
  private void store(){
    // Without a name, nothing is written and no error is reported.
    if(cname != null){
      try{
        out=new ObjectOutputStream(
          new FileOutputStream(baseDir+cname+".meta"));
        out.writeObject(this);
        out.close();

      }
      catch(IOException e){
        System.err.println(e);
      }
    }

  }
}
