/*
 * Stores and imports hourly four-index records as AE objects, backed by a RandomAccessFile of
 * fixed-size records and a MetaData description. read and write move one record into or out of the
 * file at its current position, in the same order that AE.getDataSize measures. The Vector
 * constructor opens or creates the data file, loads the named metadata or builds it from the first
 * and last record dates, and then stores the records. importAscii1 parses a text file in batches,
 * turns each batch into an ObjectTimeSeries and passes it to store. The static start and end
 * calendars are shared by every instance and rewritten whenever metadata is built.
 */
package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

public class AEDB extends Database {
    
    /**
     * During import, input values equal to 9999 are treated as gaps and become NaN.
     */
    private double dataGapValueDefinition = 9999d;
    private static String name = "AEDB";
    private static String description = "Hourly AE, AL, AO, and AU indices.";
    private static String longDescription =
            "The AE, AL, AO, and AU indices covers the period 1957 to 1988.";
    /**
     * Static, so every AEDB shares this calendar and the one below; setDefaultMeta and
     * getEmptyMetaData overwrite both on each call.
     */
    private static Calendar st = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
            new Locale("sv", "SE"));
    private static Calendar et = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
            new Locale("sv", "SE"));
    private static boolean ct = true;
    /**
     * Record spacing in milliseconds: 60 × 60 × 1000 = 3600000.
     */
    private static long step = 3600000; // 1 hour = 3600000 (ms)
    private static String[] fieldNames = {"AE", "AL", "AO", "AU"};
    private static String[] fieldUnits = {"nT", "nT", "nT", "nT"};
    private static String[] fieldTypes = {"Double", "Double", "Double", "Double"};

    private AE ae;
    private Vector aeVec;

    public AEDB() {
        super();
        dataGapValue = dataGapValueDefinition;
    }

    public AEDB(int i) {
        super();
        dataGapValue = dataGapValueDefinition;
    }

    public AEDB(Vector dataVec) throws Exception {
        super();
        dataGapValue = dataGapValueDefinition;
        aeVec = dataVec;
        // Opened in "rw" mode, so baseDir + "AEDB.data" is created if it does not exist.
        raf = new RandomAccessFile(baseDir + name + ".data", "rw");
        try {
            // Loading existing metadata is tried first. On an IOException the fallback builds
            // metadata from the dates of the first and last elements, so the Vector must not be
            // empty, and its first and last dates become the start and end.
            meta = new MetaData(name);
            isSet = true;
        } catch (IOException e) {
            System.err.println(e);
            System.out.println("Here we should handle the situation when no " +
                    "DB exists");
            try {
                meta = setDefaultMeta(((DatabaseObject) aeVec.elementAt(0)).getDate(),
                            ((DatabaseObject) aeVec.elementAt(aeVec.size()-1)).getDate());
                isSet = true;
            } catch (IOException ee) {
                System.err.println(ee);
		ee.printStackTrace();
            }
        } catch (ClassNotFoundException ce) {
            System.err.println(ce);
	    ce.printStackTrace();
        }
        // store still runs when both metadata attempts failed and isSet stayed false.
        store(aeVec);
    }
    
    public Object read() throws IOException {
        // Each record is an 8-byte time followed by one 8-byte double per index. The file pointer
        // must sit on a record boundary, or the values come out misaligned.
        long d = raf.readLong();
        double[] data = new double[AE.numberOfIndexes];
        for (int i = 0; i < data.length; i++) {
            data[i] = raf.readDouble();
        }
        ae = new AE(d, data);
        return ae;
    }

    public void myHello(){
        System.out.println("My " + name + " Hello");
    }

    public void write(Object o) throws IOException {
        // Any object other than an AE makes this cast throw ClassCastException.
        ae = (AE) o;
        raf.writeLong(ae.getDate().getTime());
        double[] data = ae.getDataArray();
        for (int i = 0; i < data.length; i++) {
            raf.writeDouble(data[i]);
        }
    }
    
    public Date getDate(Object o) {
        return ((AE) o).getDate();
    }
    
    public Vector getLatestDatabaseObjects() {
        Vector v = new Vector(240);
        Date d = new Date();
        double[] data = {1d, 2d, 3d, 4d};
        AE ae = new AE(d, data);
        for ( int i = 0; i < 240; i++) {
            v.addElement(ae);
            d = new Date(d.getTime());
            d.setDate(d.getDate()+10);
            ae = new AE(d, data);
            ae.setDate(d);
        }
        v.trimToSize();
        return v;
    }
    
    protected void importAscii1(String file) throws Exception {
		Vector tmpStore = new Vector(240);
		BufferedReader bufReader = null;
		try {
                    String objectName=meta.getName();
                    // Drops the last two characters of the metadata name to get the record type,
                    // e.g. "AEDB" becomes "AE".
                    objectName = objectName.substring(0, objectName.length()-2);
                    double[] data=new double[meta.getFieldNames().length];
                    int loop = 100;
                    // When this flag is set, a batch holds as many lines as fit in 1048576 bytes
                    // of objects; an object size of 40 bytes gives 1048576 / 40 = 26214 lines.
                    // Otherwise batches hold 100 lines.
                    if((meta.getCont())){
                        loop = (int)(1048576L/(DatabaseObject.getInstance(objectName, new Date())).getObjectSize()); 
                    }
                    int count = 0;
                    bufReader = new BufferedReader(
                            new FileReader(file));
                    String textLine=bufReader.readLine();
                    // Skips header lines until one starts with a year digit, 1 or 2.
                    while((textLine != null) && !(textLine.startsWith("1")) && !(textLine.startsWith("2"))){
                        textLine=bufReader.readLine();
                         }
                    while(textLine != null) {
                        // Each pass of the outer loop reads at most loop lines into tmpStore, then
                        // stores them as one time series.
                        while((textLine != null) && (count < loop)){
                            count++;
                            // Rebuilds the fixed-column timestamp: year from columns 0-3, month
                            // 5-6, day 8-9, hour 11-12, minute 14-15 and seconds from 17 onward.
                            // For example, "1957 07 01 00 00 00 ..." becomes "1957.07.01 00:00:00
                            // ...", and parse with a ParsePosition stops once the pattern is
                            // matched, ignoring the trailing values.
                            String datestring=textLine.substring(0, 4)+"."+textLine.substring(5, 7)+"."+textLine.substring(8, 10)+" "+textLine.substring(11, 13)+":"+textLine.substring(14, 16)+":"+textLine.substring(17);

                            SimpleDateFormat sdf=(SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.FULL, SimpleDateFormat.FULL, new Locale("sv", "SE"));                   
                            // Parsing in UTC keeps the stored instants free of local time-zone
                            // offsets.
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            sdf.applyPattern("yyyy.MM.dd HH:mm:ss");

                            Date datePart = sdf.parse(datestring, new ParsePosition(0));


                            Calendar cal = Calendar.getInstance();
                            cal.setTimeZone(sdf.getTimeZone());
                            cal.setTime(datePart);

                            // Index values start at column 20 and are split on whitespace.
                            String tmp=textLine.substring(20).trim();
                            StringTokenizer st = new StringTokenizer(tmp);

                            int len = st.countTokens();
                            // The data array is reused for every line, so a line must hold one
                            // token per field.
                            if(len != data.length) throw new NumberFormatException(data.length+" values expected: "+textLine);
                            for(int i=0;i<len;i++){
                                tmp = st.nextToken();
                                System.out.println(tmp);
                                if(tmp.equals("NaN")){
                                    data[i]=Double.NaN;
                                } else {
                                    data[i]=Double.valueOf(tmp).doubleValue();
                                }
                                // The check runs on the parsed number, so a gap written as 9999 or
                                // 9999.0 maps to NaN either way.
                                if(data[i]==dataGapValue)data[i]=Double.NaN;
                            }

                            tmpStore.addElement(DatabaseObject.getInstance(
                                       objectName, cal.getTime(), data));
                            
                            textLine=bufReader.readLine();
                        }
                        tmpStore.trimToSize();
                       
                        // The exceptions are caught outside both loops, so one rejected batch ends
                        // the whole import with that exception; earlier batches stay stored.
                        ObjectTimeSeries ts = new ObjectTimeSeries(tmpStore);
                       if (!isSet()) {
                            System.out.println("MetaData is unavailable \nWill try to create it.");
                        }
                        System.out.println("Storing:"+count);    
                        // After the batch is stored, a fresh Vector and a zeroed counter start the
                        // next batch.
                        store(ts);
                        tmpStore = new Vector(240);
                        count = 0;
                    }
                    bufReader.close();
		} catch (IOException ie) {
                    System.err.println("IO error: "+ie);
                    throw ie;
                } catch (NumberFormatException ne) {
                    System.err.println("Number format error: "+ne);
                    throw ne;
                } catch (IllegalTimeSeriesException te) {
                    System.err.println(te);
                    throw te;
                } finally {
                    if (bufReader != null) bufReader.close();
                }
	}

    protected MetaData setDefaultMeta(Date st, Date et) throws IOException {
        // Milliseconds are cleared so the start and end fall on whole seconds.
        this.st.setTime(st);
        this.st.clear(Calendar.MILLISECOND);
        this.et.setTime(et);
        this.et.clear(Calendar.MILLISECOND);
        return new MetaData(name, description, longDescription, this.st,
                this.et, ct, step, fieldNames, fieldUnits, fieldTypes);
    }

    /**
     * Builds the same description as setDefaultMeta, but through setMetaData on an empty MetaData,
     * a route that declares no IOException.
     */
    protected MetaData getEmptyMetaData(Date st, Date et) {
        MetaData md = new MetaData();
        this.st.setTime(st);
        this.st.clear(Calendar.MILLISECOND);
        this.et.setTime(et);
        this.et.clear(Calendar.MILLISECOND);
        md.setMetaData(name, description, longDescription, this.st, this.et,
                ct, step, fieldNames, fieldUnits, fieldTypes);
        return md;
    }
}
