package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.ObjectTimeSeries;

/**
 * This class is a dbt for hourly updates of the DBTs ACEmagHourlyDB and ACEsweHourlyDB.
 *
 */

public class LatestHourlyACE {
  /**
   * Files are looked up under this directory by the four-digit year and two-digit month, then an
   * instrument suffix.
   */
  private static String urlDir = "ftp://sec.noaa.gov/pub/lists/ace2/";
  private Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
  private SimpleDateFormat formatter;
  private Date now;

  /**
   *
   * Get todays monthly ACE file.
   *
   */
  public LatestHourlyACE(){
    this.now=new Date();

    // The format is reduced to "yyyyMM" below, so the locale does not affect the output. For
    // example, month 7 gives the four-digit year followed by "07".
    formatter=
    (SimpleDateFormat)SimpleDateFormat.
    getDateTimeInstance(SimpleDateFormat.FULL, SimpleDateFormat.FULL, new Locale("sv","SE"));
    // UTC is used so the month chosen follows UTC, not the local zone of the host.
    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    formatter.applyPattern("yyyyMM");
  }

  /**
   *
   * Get a specific years and months ACE file.
   *
   * @param year String The year for which data are downloaded.
   * @param month String The month for which data are downloaded.
   *
   */
  public LatestHourlyACE(String year, String month){
    Calendar localCal=Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    // getInstance carries the current milliseconds, and set() below leaves them untouched.
    localCal.clear(Calendar.MILLISECOND);
    // The month argument is 1-based and Calendar months are 0-based, hence the -1. A non-numeric
    // year or month throws NumberFormatException from this constructor.
    localCal.set(Integer.parseInt(year),Integer.parseInt(month)-1,1,0,0,0);
    this.now=localCal.getTime();

    formatter=
    (SimpleDateFormat)SimpleDateFormat.
    getDateTimeInstance(SimpleDateFormat.FULL, SimpleDateFormat.FULL, new Locale("sv","SE"));
    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    formatter.applyPattern("yyyyMM");
  }

  /**
   *
   * Get the current month file URL corresponding to the ACE mag instrument.
   *
   * @return String A URL string
   *
   */
  public String getLatestMagURL(){
    return new String(urlDir+formatter.format(now)+"_ace_mag_1h.txt");
  }

  /**
   *
   * Get the current month file URL corresponding to the ACE SWEPAM instrument.
   *
   * @return String A URL string
   *
   */
  public String getLatestSweURL(){
    return new String(urlDir+formatter.format(now)+"_ace_swepam_1h.txt");
  }

  /**
   *
   * Takes the datastrings from the ACE monthly files, parses the datastrings and
   * fills the vector with generated ACEmagHourly objects.
   *
   * @param v A Vector to fill.
   * @param data A String of data values.
   * @param calendar A Calendar with which the date is built.
   * @throws DatabaseException if the data string does not contain all values
   *
   */
  public static void parseMagDataString(Vector v, String data, Calendar calendar)
                                                     throws DatabaseException{
    StringTokenizer st = new StringTokenizer(data);
    double[] vals=new double[4];
    double val;

    // The line must split into exactly 13 whitespace-separated tokens. Other lines are rejected
    // before any field is read.
    if(st.countTokens()!=13){
      throw new DatabaseException("Not correct number of tokens.");
    }

    // The first four tokens are year, 1-based month, day and a time token whose first two
    // characters are the hour. Minutes and seconds are forced to 0. The caller's calendar is
    // changed in place and must already have its milliseconds cleared.
    calendar.set(
      Integer.parseInt(st.nextToken()),
      Integer.parseInt(st.nextToken())-1,
      Integer.parseInt(st.nextToken()),
      Integer.parseInt(st.nextToken().substring(0,2)),
      0,0);

    // 4 date tokens, 3 skipped and 4 values make 11 of the 13 tokens. The last two are never read.
    for(int i=0; i<3; i++)
      st.nextToken();

    for(int i=0; i<vals.length; i++){
      val=Double.parseDouble(st.nextToken());
      // Only an exact -999.9 becomes NaN. Any other negative value is kept as read.
      vals[i]=(val==-999.9?Double.NaN:val);
    }
    v.add(new ACEmagHourly(calendar.getTime(),vals));
  }

  /**
   *
   * Takes the datastrings from the ACE monthly files, parses the datastrings and
   * fills the vector with generated ACEsweHourly objects.
   *
   * @param v A Vector to fill.
   * @param data A String of data values.
   * @param calendar A Calendar with which the date is built.
   * @throws DatabaseException if the data string does not contain all values
   *
   */
  public static void parseSweDataString(Vector v, String data, Calendar calendar)
                                                     throws DatabaseException{
    StringTokenizer st = new StringTokenizer(data);
    double[] vals=new double[2];
    double val;

    // 4 date tokens, 3 skipped and 2 values make 9 of the 10 tokens.
    if(st.countTokens()!=10){
      throw new DatabaseException("Not correct number of tokens.");
    }

    calendar.set(
      Integer.parseInt(st.nextToken()),
      Integer.parseInt(st.nextToken())-1,
      Integer.parseInt(st.nextToken()),
      Integer.parseInt(st.nextToken().substring(0,2)),
      0,0);

    for(int i=0; i<3; i++)
      st.nextToken();

    for(int i=0; i<vals.length; i++){
      val=Double.parseDouble(st.nextToken());
      // This marker differs from the one used for the mag file.
      vals[i]=(val==-9999.9?Double.NaN:val);
    }
    v.add(new ACEsweHourly(calendar.getTime(),vals));
  }

  /**
   *
   * Connect to a URL for monthly ACE data and download.
   *
   */
  public void getMagData(String url){
    BufferedReader br = null;
    try{
      // 744 hourly values fit a 31-day month.
      Vector v = new Vector(744);

      URL u = new URL(url);
      URLConnection uc = u.openConnection();
      br =
      new BufferedReader(new InputStreamReader(uc.getInputStream()));

      String input  = "";
      // The first line is dropped. Everything up to and including the "#----" line is then
      // skipped. Without that line the stream is used up and no row is parsed.
      br.readLine();

      while ( ((input = br.readLine()) != null) &&
        !(input).startsWith("#----")
      ){
      }

      //Generate the date object with which the values are stored
      Calendar calendar = Calendar.getInstance();
      // Rows are read as UTC. Milliseconds are cleared once here because the parser never sets
      // them.
      calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
      calendar.clear(Calendar.MILLISECOND);

      while ( ( input = br.readLine() ) != null ){
        // Only lines starting with "20" are parsed. One malformed row throws, the catch below is
        // reached, and nothing from this file is stored.
        if(input.startsWith("20")){
          parseMagDataString(v,input,calendar);
        }
      }

      v.trimToSize();
      ObjectTimeSeries ots = new ObjectTimeSeries(v);

      Database db = Database.getInstance("ACEmagHourlyDB");
      db.store(ots);
      br.close();
    }
    catch (Exception e) { System.err.println("error: "+e); e.printStackTrace();
    }
    finally { try { if (br != null) br.close(); } catch (IOException e) {} }
  }

  /**
   *
   * Connect to a URL for monthly ACE data and download.
   *
   */
  public void getSweData(String url){
    BufferedReader br = null;
    try{
      // 744 hourly values fit a 31-day month.
      Vector v = new Vector(744);

      URL u = new URL(url);
      URLConnection uc = u.openConnection();
      br =
      new BufferedReader(new InputStreamReader(uc.getInputStream()));

      String input  = "";
      br.readLine();

      while ( ((input = br.readLine()) != null) &&
        !(input).startsWith("#----")
      ){
      }

      //Generate the date object with which the values are stored
      Calendar calendar = Calendar.getInstance();
      // The flow matches getMagData, but rows are parsed as SWEPAM and stored in ACEsweHourlyDB.
      calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
      calendar.clear(Calendar.MILLISECOND);

      while ( ( input = br.readLine() ) != null ){
        if(input.startsWith("20")){
          parseSweDataString(v,input,calendar);
        }
      }

      v.trimToSize();
      ObjectTimeSeries ots = new ObjectTimeSeries(v);

      Database db = Database.getInstance("ACEsweHourlyDB");
      db.store(ots);
      br.close();
    }
    catch (Exception e) { System.err.println("error: "+e); e.printStackTrace();
    }
    finally { try { if (br != null) br.close(); } catch (IOException e) {} }
  }

  /**
   *
   * The main method to run the dbt.
   *
   */
  public static void main(String[] args){

    LatestHourlyACE ace=null;

    // Zero or two arguments are accepted. Anything else prints usage and exits with status 0.
    if (args.length > 0 && args.length != 2){
      System.out.println("Usage: LatestHourlyACE or LatestHourlyACE YYYY MM");
      System.exit(0);
    }

    if(args.length==2){
      ace=new LatestHourlyACE(args[0],args[1]);
    }
    else{
      ace=new LatestHourlyACE();
    }

    System.out.println("Getting remote data...");
    // Errors are caught inside getMagData, so the SWEPAM download still runs after a mag failure.
    ace.getMagData(ace.getLatestMagURL());
    ace.getSweData(ace.getLatestSweURL());
  }
}
