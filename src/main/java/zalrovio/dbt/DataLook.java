/*
 * Command-line tool that prints the stored samples of one database for a time window. It opens the
 * database named by the first argument, reads a UTC start time from the date and time arguments,
 * and adds a duration in minutes to get the end. It prints each retrieved sample with toString and
 * then closes the database, including when parsing fails.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/** This class provides possibility to read a defined time interval of data
 *
 */
public class DataLook {
  Database dbRef;
  String dbName;
  /** Sole constructor
   * @param dbName database class name
   */
  public DataLook(String dbName) throws IOException {
    this.dbName = dbName;
    this.dbRef = Database.getInstance(this.dbName, true);
  }
  /** Main method
   * @param args Command line arguments: database class name
   *                                     date: yyyy.mm.dd
   *                                     time: hh:mm:ss
   *                                     duration in minutes
   */
  public static void main(String [] args) throws IOException
  {
    // With fewer than four arguments it prints usage and exits with status 0 before any database
    // is opened.
    if(args.length<4){
      System.out.println("Usage: java zalrovio.saam.DataLook <Db class name> <yyyy.mm.dd> <hh:mm:ss> "+
      "<duration> \n   duration in minutes");
      System.exit(0);
    }

    Date start = null;
    Date end = null;
    DataLook dataLook = new DataLook(args[0]);
    String startTime = args[1]+" "+args[2];
    Calendar startCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv", "SE"));
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv", "SE"));
    DateFormat dfmt = DateFormat.getDateTimeInstance();
    dfmt.setCalendar(startCal);
    startCal.set(2000, Calendar.JANUARY, 27, 0, 0,0);
    startCal.clear(Calendar.MILLISECOND);
    SimpleDateFormat f = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.FULL,SimpleDateFormat.FULL, new Locale("sv", "SE"));
    f.setTimeZone(TimeZone.getTimeZone("UTC"));
    // The time is read as UTC in this pattern, so "2000.01.27 12:00:00" means noon UTC.
    f.applyPattern("yyyy.MM.dd HH:mm:ss");
    // Parsing with a ParsePosition returns null on a mismatch instead of throwing, so the database
    // opened in the constructor is closed here before returning.
    Date parsed = f.parse(startTime,new ParsePosition(0));
    if (parsed == null) {
      System.out.println("Date and time must be yyyy.mm.dd hh:mm:ss, not "+startTime);
      dataLook.dbRef.close();
      return;
    }
    startCal.setTime(parsed);
    startCal.clear(Calendar.MILLISECOND);
    // The end is the start plus the duration in milliseconds: duration 90 gives 90*60*1000 =
    // 5,400,000 ms, so 12:00:00 becomes 13:30:00.
    cal.setTime(new Date(startCal.getTime().getTime() +  new Long(args[3]).longValue()*60*1000));
    cal.clear(Calendar.MILLISECOND);
    start = startCal.getTime();
    end = cal.getTime();

    // Samples are retrieved only when isSet reports true; otherwise nothing is printed and the
    // database is still closed.
    if (dataLook.dbRef.isSet()) {
      try{
        Vector samples = dataLook.dbRef.retrieve(start,end,false);
        for(int i=0;i<samples.size();i++){
          System.out.println(samples.elementAt(i).toString());
        }
      }catch (IOException ex) {
        System.err.println(ex);
        ex.printStackTrace();
      }
    }
    try{
      // This close runs after both success and a failed retrieval, because the retrieval's
      // IOException is caught above.
      dataLook.dbRef.close();  //close the database
    }catch(IOException e){
      System.err.println(e);
      e.printStackTrace();
    }
  }
}
