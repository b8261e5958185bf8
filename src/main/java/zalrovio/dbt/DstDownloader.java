package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.ObjectTimeSeries;

/**
 * Retrieves Dst data from the WDC database and stores them
 * in the DstDB database.<br>
 * Final data URL is constructed as finalTemplate + year + month + ".html".<br>
 * Provisional data URL is constructed as provisionalTemplate + year + month + ".html".
 *
 */

public class DstDownloader {

  /**
   * Source marker for a missing hour; parsed values equal to it become NaN.
   */
  private static double  dataGapValue = 9999.0;    

  private DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT,
				 new Locale("sv", "SE"));// Formats the time tag 

  private Hashtable htbl;  // Used in processing 

  public static String firstMatcher = "for Geomagnetism";

  /**
   * main() selects one of these by index 0 to 2.
   */
  protected static String[] URLlist = { 
    "http://swdcdb.kugi.kyoto-u.ac.jp:80/dstdir/dst1/q/Dstqthism.html",
    "http://swdcdb.kugi.kyoto-u.ac.jp:80/dstdir/dst1/q/Dstqlastm.html",
    "http://swdcdb.kugi.kyoto-u.ac.jp:80/dstdir/dst1/q/Dstqlastm2.html"
  }; 

  private static String provisionalTemplate = 
    "http://swdcdb.kugi.kyoto-u.ac.jp/dstdir/dst1/p/dstprov";
  private static String finalTemplate = 
    "http://swdcdb.kugi.kyoto-u.ac.jp/dstdir/dst1/f/dstfinal";

  /**
   * Must match the text inside the parentheses exactly, including the spaces around NEAR REAL
   * TIME; the constructor maps them to status codes 1, 2 and 3.
   */
  private static String[] dataTypeStr ={ "FINAL", "PROVISIONAL"," NEAR REAL TIME " };
  private static String[] theMonths = { "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY",
					"JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", 
					"NOVEMBER", "DECEMBER" };

  public Hashtable monthHTBL;

  /**
   * A 2-character day, then 24 four-character values in three groups of 8, with one extra
   * character before each later group; the last value starts at 3 + 92 + 2 = 97 and ends at 101.
   */
  private static int dataStringLength = 101; // It is 101!
  private static int dataLength      = 4;
  private static int startPos         = 3;
  // Start positions of the 24 hourly values in a data string
  private static int[] dataPositions = { 
    startPos,startPos + 4,startPos + 8, startPos + 12,  startPos + 16,  
    startPos + 20,startPos + 24, startPos + 28,
    startPos + 32 + 1,startPos + 36 + 1,startPos + 40 + 1,startPos + 44 + 1,
    startPos + 48 + 1,startPos + 52 + 1,startPos + 56 + 1,startPos + 60 + 1,
    startPos + 64 + 2,startPos + 68 + 2,startPos + 72 + 2,startPos + 76 + 2,
    startPos + 80 + 2,startPos + 84 + 2,startPos + 88 + 2,startPos + 92 + 2
  };

  /** Initializing processing hashtables **/
  public DstDownloader() { 
    df.setTimeZone(TimeZone.getTimeZone("UTC"));
    htbl = new Hashtable();
    htbl.put(dataTypeStr[0],new Integer(1));
    htbl.put(dataTypeStr[1],new Integer(2));
    htbl.put(dataTypeStr[2],new Integer(3));

    monthHTBL = new Hashtable();
    for(int i=0; i<12; i++)
      monthHTBL.put(theMonths[i],new Integer(i+1));
  }

  /** Creates the Provisional URL. **/
  public static String constructProvisionalURL(String year, String month) {
    return (new String(provisionalTemplate+year+month+".html"));
  }
  
  /** Creates the Final URL. **/
  public static String constructFinalURL(String year, String month) {
    return (new String(finalTemplate+year+month+".html"));
  }

  /** Parse a single data string holding the day of month followed by
   *  24 hourly values, and add one Dst object per hour to vec.
   */
  public static void parseDataString(Vector vec, String s, Calendar c, int status) 
    throws DstParseException {
    
    if(s.length() != dataStringLength)
      throw new DstParseException("Not correct length for data string!");
    
    // A single-digit day is written with a leading space.
    if(s.charAt(0) == ' ')
      c.set(Calendar.DAY_OF_MONTH,Integer.parseInt(s.substring(1,2)));
    else 
      c.set(Calendar.DAY_OF_MONTH,Integer.parseInt(s.substring(0,2)));

    // Only the day and hour of c are set, so the caller sets year, month, minutes and seconds.
    for(int i=0; i<24; i++){
      c.set(Calendar.HOUR_OF_DAY,i);
      double data = Double.parseDouble(s.substring(dataPositions[i], dataPositions[i] + dataLength));
      if(data == dataGapValue)
	data = Double.NaN;
      Dst d = new Dst(c.getTime(), data, status);
      vec.add(d);
    }
  }

  public void getData(String urlString) throws Exception {

    BufferedReader dis = null;
    try {
      // URL of the page to read
      URL url = new URL(urlString);
      // Open connection to url
      URLConnection conn = url.openConnection();
      dis=new BufferedReader
	(new InputStreamReader(conn.getInputStream()));
      String line= "", status;
      int statusType, monthType, year, eachMonthIndex=1,monthIndex=1;

      // Skip the first line.
      dis.readLine();
      // Now read until you find DST status line
      line=dis.readLine();
      // The status line is the first line holding both '(' and ')'.
      while(line != null) {
	if (line.indexOf('(') == -1 || line.indexOf(')') == -1) 
		line = dis.readLine();
	else 
		break;
      }

      // First get "Data Status" info
      if (line != null) {
	// Takes the text between the first '(' and the last ')'.
	status=line.substring(line.indexOf('(')+1, line.lastIndexOf(')'));
	// Find which status
	if (htbl.get(status) == null) {
	  dis.close();
	  throw new DatabaseException("Wrong status for hash:"+status);
	} else {
	  statusType=((Integer) (htbl.get(status))).intValue();
	}
      } else {
	dis.close();
	throw new DatabaseException("Cannot locate data status position");
      }
    
      // Now get month and year info
      line=dis.readLine();
      // After blank lines, the next line must be exactly two tokens: the month name in capitals,
      // then the year.
      while(line != null) {
	if (line.equals("")) 
	  line=dis.readLine();
	else 
	  break;
      }

      if (line != null) {
	StringTokenizer stk=new StringTokenizer(line);
	String month = null;
	if (stk.countTokens() == 2) {
	  month=stk.nextToken();
	  if (monthHTBL.get(month) == null) {
	    dis.close();
	    throw new DatabaseException("Wrong month:"+month);
	  } else { 
	    monthType=((Integer) (monthHTBL.get(month))).intValue();
	  }
	  year=Integer.parseInt(stk.nextToken());
	  System.out.println("y:"+year+" m:"+monthType);
	} else {
	  dis.close();
	  throw new DatabaseException("Not correct number of tokens in Month/Year");
	}
      } else {
      	dis.close();
      	throw new DatabaseException("Cannot get month and year info.");
      }
    
      Calendar cal=Calendar.getInstance();
      cal.setTimeZone(TimeZone.getTimeZone("UTC"));
      // Time tags start at 00:00:00 UTC on the first of the month.
      cal.set(year,monthType-1,1,0,0,0);
      cal.clear(Calendar.MILLISECOND);
    
      // Now get data
      line ="HEJ";
      while(line != null) {
	if (line.startsWith(" 1")) 
	  break;
	else 
	  line=dis.readLine();
      }
    
      if (line == null) {
	dis.close();
	throw new DatabaseException("No data found");
      }else {
	// 31 days * 24 hours = 744 records.
	Vector vec=new Vector(744);
	// Storing happens only when a non-blank line fails the length check, such as a footer; if
	// input ends first, nothing is stored. A bad number inside a correct-length line stops the
	// whole download.
	while(line!=null){
	  try {
	    if(line.equals("")) {
	      line=dis.readLine();
	      continue;
	    } else {			
	      parseDataString(vec, line, cal, statusType);
	      line=dis.readLine();
	    }
	  } catch (DstParseException e) {
	    // Remove empty NaN objects at the end
	    for (int index=vec.size()-1; index > -1; index--)
	      if (Double.isNaN(((DatabaseObject) vec.elementAt(index)).getData(0)))
		vec.remove(index);
	      else
		break;
	    vec.trimToSize(); // Trim capacity to size.
	    
	    ObjectTimeSeries ots = new ObjectTimeSeries(vec);
	    
	    // Must match the name used by DstDB.
	    Database db = Database.getInstance("DstDB");
	    
	    db.store(ots);
	    break;
	  }
	} 
      }
      // Clean
      dis.close();
      return;
    }catch(Exception e) {
      System.err.println("error: "+e);
      e.printStackTrace();
      throw e;
    } finally {
      if (dis != null) dis.close();
    }
  } 

  public static void main(String arg[]) throws Exception {

    int num=0;

    if(arg.length > 0)
      num = Integer.parseInt(arg[0]);

    DstDownloader downloader = new DstDownloader();
    downloader.getData(URLlist[num]);

  }

}
