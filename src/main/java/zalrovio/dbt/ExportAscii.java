/*
 * Writes one named time series, fetched from an ODIDatabase for a start–stop range, to a text file
 * with one line per sample. Each line holds a UTC timestamp followed by every data field value,
 * separated by spaces. Build the exporter with the series name, then call export.
 */
package zalrovio.dbt;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.TimeSeries;

public class ExportAscii {

  private ODIDatabase odiDatabase;
  String sedatName;

  public ExportAscii (String sedatName) {
    this.sedatName=sedatName;
    odiDatabase = new ODIDatabase();
  }
  
  public void export (Date start, Date stop, String dest) throws IOException {

    // The destination is opened before retrieval, so it is created or truncated even when
    // retrieval throws; finally always closes it.
    BufferedWriter out=new BufferedWriter(new FileWriter(dest));

    try {
      // Get TimeSeries
      TimeSeries ts = odiDatabase.retrieveTS(sedatName,start,stop,false);

      DateFormat df = DateFormat.getDateTimeInstance();
      df.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("UTC"),
					 new Locale("sv", "SE")));

      SimpleDateFormat sdf=
        (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.FULL,      
					    SimpleDateFormat.FULL,
					    new Locale("sv", "SE"));
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
      // A sample at 13:00 UTC with fields -12 and 3 becomes "2000 01 05 13 00 00 -12.0 3.0".
      sdf.applyPattern("yyyy MM dd HH mm ss");

      for (int index=0;index<ts.getLength();index++) {
        double[] dd=ts.getData(index);
        Vector storing=new Vector(2000);
        out.write(sdf.format(ts.getDate(index)));
        for (int indexIn=0;indexIn<ts.getNumOfDataFields();indexIn++) {
	storing.add(new Double(dd[indexIn]));
	out.write(" "+storing.elementAt(indexIn).toString());
        }
        out.write("\n");
      }
    } finally {
      out.close();
    }
    
  }
  
}
