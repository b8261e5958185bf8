/*
 * Keeps one-minute ACEmag records in a binary file of fixed records: a long time then six doubles,
 * written and read in the same field order. Records come in through the Vector constructor, which
 * also loads or builds the metadata, or through importAscii1, which parses text lines and stores
 * them in batches as ObjectTimeSeries. setDefaultMeta and getEmptyMetaData build metadata from the
 * static descriptors below and share the static start and end calendars.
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

public class ACEmagDB extends Database {
    /**
     * Constructors copy this into dataGapValue; importAscii1 turns any value exactly equal to it
     * into NaN.
     */
    private double dataGapValueDefinition=-999.9;
    private static String name = "ACEmagDB";
    private static String description = "ACE magnetic field data";
    private static String longDescription = "The ACE magnetic field data consist of "+
        "1 minute resolution solar wind magnetic field data. The components "+
        "are Bx, By, and Bz in GSM coordinate system. The magnitude (Bt) "+
        "and the direction of the "+
        "magnetic field are also included.";
    /**
     * Shared by all instances and overwritten by every call to setDefaultMeta or getEmptyMetaData.
     */
    private static Calendar startCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
    private static Calendar endCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
    private static boolean continuous = true;
    /**
     * 60 * 1000 = 60000 ms, a one-minute step for this continuous series.
     */
    private static long stepMillis = 60*1000;
    
    /**
     * These three arrays run in parallel, six entries each, in the same order as
     * ACEmag.getData(int).
     */
    private static String fieldNames[] = {"Bx","By","Bz","Bt","Latitude","Longitude"};
    
    private static String fieldUnits[] = {"nT","nT","nT","nT","Deg","Deg"};
    
    private static String fieldTypes[] = {"Double","Double","Double","Double", "Double", "Double"};
    private ACEmag ace;
    private Vector acev;
    
    public ACEmagDB(){
        super.dataGapValue=dataGapValueDefinition;       
    }

    /**
     * The days argument is ignored.
     */
    public ACEmagDB(int days){
        super.dataGapValue=dataGapValueDefinition;       
    }
    
    /**
     * Opens the data file under baseDir for reading and writing, loads the stored metadata or
     * falls back to defaults, then stores v in any case.
     */
    public ACEmagDB(Vector v) throws IOException{
        super.dataGapValue=dataGapValueDefinition;
        this.acev=v;
        raf = new RandomAccessFile(baseDir+name+".data","rw");
        try{
            meta=new MetaData(name);
            isSet=true;
        } catch (IOException e){
            System.err.println(e);
            System.out.println("Here we should handle the situation when no DB exists");
            // No stored metadata yet: build default metadata from the first and last objects
            try{
                // The first and last elements give the start and end times, so v must not be empty
                // and should be in time order.
                meta=setDefaultMeta(((DatabaseObject)acev.elementAt(0)).getDate(), ((DatabaseObject)acev.elementAt(acev.size()-1)).getDate()) ;
                isSet=true;
            } catch (IOException e1){
                System.err.println(e1);
                e1.printStackTrace();
            }
        } catch ( java.lang.ClassNotFoundException e ) {
            System.err.println(e);
            e.printStackTrace();
        }
        store(acev);
    }
    
    public Object read()
    throws IOException {
        // Java evaluates the arguments left to right, so the time and the six doubles are read in
        // the order write puts them: 8 + 6 * 8 = 56 bytes per record. The same ace field is reused
        // and returned.
        ace = new ACEmag(raf.readLong(), raf.readDouble(), raf.readDouble(), raf.readDouble(), raf.readDouble(), raf.readDouble(), raf.readDouble());
        return ace;
    }
    
    public void myHello(){
        System.out.println("My ACEmagDB Hello");
    }
    
    public void write(Object o)
    throws IOException {
        // A non-ACEmag argument throws ClassCastException before anything is written.
        ace=(ACEmag)o;
        raf.writeLong(ace.getDate().getTime());
        raf.writeDouble(ace.getBx());
        raf.writeDouble(ace.getBy());
        raf.writeDouble(ace.getBz());
        raf.writeDouble(ace.getBt());
        raf.writeDouble(ace.getLat());
        raf.writeDouble(ace.getLong());
    }
    
    public Date getDate(Object o) {
        return ((ACEmag)o).getDate();
    }
    
    /**
     * Builds 240 synthetic records, not file data, each dated 10 days after the one before. Record
     * 0 holds 1 to 6, and record k for k >= 1 has Bx = By = Bz = k - 1 with Bt, latitude and
     * longitude 4, 5 and 6.
     */
    public Vector getLatestDatabaseObjects() {
        Vector v = new Vector(24*10);
        ACEmag dbo;
        Date d = new Date();
        dbo = new ACEmag(d,1.0,2.0,3.0,4.0,5.0,6.0);
        for(int i=0;i<24*10;i++){
            v.addElement(dbo);
            // The Date is copied before it is moved on, because ACEmag keeps the reference it is
            // given and records already added must keep their own dates.
            d = new Date(d.getTime());
            d.setDate(d.getDate()+10);
            dbo = new ACEmag(d,1.0,2.0,3.0,4.0,5.0,6.0);
            dbo.setDate(d);
            dbo.setBx(i);
            dbo.setBy(i);
            dbo.setBz(i);
        }
        v.trimToSize();
        return v;
    }
    
    protected void importAscii1(String fileName) throws Exception{
        Vector vector = new Vector(24*10);
        BufferedReader br = null;
        try {
            int limit=100;
            String line, dateString;
            String objectName = meta.getName();
            // Drops the last two characters, so the name ACEmagDB gives ACEmag, the record class
            // passed to DatabaseObject.getInstance.
            objectName=objectName.substring(0,(objectName.length()-2));
            // The array is reused for every line, so each line must supply every field.
            double data[] = new double[meta.getFieldNames().length];
            if (meta.getCont()){
                // For continuous data a batch holds as many objects as fit in 1 MiB; for example
                // an object size of 56 gives 1048576 / 56 = 18724 lines. Otherwise each batch
                // holds 100 lines.
                limit=(int)(1024L*1024/DatabaseObject.getInstance(objectName, new Date()).getObjectSize());
            } 
            br = new BufferedReader(new FileReader(fileName));
            int count = 0;
            // The first line that starts with 1 or 2 is the first one parsed.
            do
        // Välj bort första raderna
                line = br.readLine();
            while
                ( line != null && line.startsWith("1")==false && line.startsWith("2")==false);


            while (line != null){
                count=0;
                 // The inner loop collects one batch of up to limit lines, and the outer loop
                 // stores each batch until the file ends.
                 while (line != null && count<limit){
                    count++;
                    
                    //Handle Date and Time
                    String yearString = line.substring(0,4);
                    // Fixed columns: year 0-3, month 5-6, day 8-9, hour 11-12, minute 14-15, and
                    // the seconds from 17 to the end of the line.
                    String monthString = line.substring(5,7);
                    String dayString = line.substring(8,10);
                    String hourString = line.substring(11,13);
                    String minuteString = line.substring(14,16);
                    String secondString = line.substring(17);
        
                    dateString=yearString+"."+monthString+"."+dayString+" "+hourString+":"+minuteString+":"+secondString;
                    
                    SimpleDateFormat simpleDateFormat = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.FULL,SimpleDateFormat.FULL,new Locale("sv", "SE"));
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    simpleDateFormat.applyPattern("yyyy.MM.dd HH:mm:ss");

                    // Parsing stops after the seconds, so the data after them is ignored. If the
                    // text does not match, parse returns null and cal.setTime then throws
                    // NullPointerException.
                    Date d = simpleDateFormat.parse(dateString,new ParsePosition(0));
                
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeZone(simpleDateFormat.getTimeZone());
                    cal.setTime(d);
                    
                    // The data values start at column 20 and are separated by whitespace.
                    String extractedString = line.substring(20);
                    extractedString = extractedString.trim();
                    StringTokenizer st = new StringTokenizer(extractedString);
                    int numberOfIndexes = st.countTokens();
                    // The error is caught and thrown on below, which ends the whole import.
                    if (numberOfIndexes != data.length) throw new NumberFormatException(data.length+" values expected: "+line);

                    String token;

                    for (int i=0; i<numberOfIndexes; i++) {
                        token=st.nextToken();
                        System.out.println(token);
                        if (token.equals("NaN")){
                            data[i]=Double.NaN;
                        } else {
                            data[i]=Double.valueOf(token).doubleValue();
                        }
                        // The comparison is exact, so only values that parse to exactly -999.9
                        // become gaps.
                        if (data[i]==dataGapValue) {
                            data[i]=Double.NaN;
                        }
                    }
                    vector.addElement(DatabaseObject.getInstance(objectName,cal.getTime(),data));
                    line = br.readLine();
                }
                vector.trimToSize();
                ObjectTimeSeries ots = new ObjectTimeSeries(vector);
                if (this.isSet()==false){
                    System.out.println("MetaData is unavailable \nWill try to create it.");
                }
                System.out.println("Storing:"+count);
                // Each batch is stored on its own before the next one is read.
                store(ots);
                vector=new Vector(24*10);
                count=0;
            }
            br.close();
        }catch (IOException ioe) {
            // Any of these errors ends the import and is thrown on; batches already stored stay
            // stored.
            System.err.println("IO error: "+ioe);
            throw ioe;
        } catch ( java.lang.NumberFormatException e) { 
            System.err.println("Number format error: "+e);
            throw e;
        } catch (IllegalTimeSeriesException e){
            System.err.println(e);
            throw e;
        } finally {
            if (br != null) br.close();
        }
    }    
    
    /**
     * Clearing the milliseconds makes both bounds whole seconds. MetaData's constructor may throw
     * IOException, which the callers must handle.
     */
    protected MetaData setDefaultMeta(Date startTime, Date endTime) throws IOException{
        startCal.setTime(startTime);
        startCal.clear(Calendar.MILLISECOND);
        endCal.setTime(endTime);
        endCal.clear(Calendar.MILLISECOND);
        return  new MetaData(
                    name,
                    description,
                    longDescription,
                    startCal,
                    endCal,
                    continuous,
                    stepMillis,
                    fieldNames,
                    fieldUnits,
                    fieldTypes);
    } 
    
    /**
     * Gives the same content as setDefaultMeta but fills a no-argument MetaData through
     * setMetaData, so no IOException is declared.
     */
    protected MetaData getEmptyMetaData(Date startTime, Date endTime){
        MetaData tmpMetaData=new MetaData();
        startCal.setTime(startTime);
        startCal.clear(Calendar.MILLISECOND);
        endCal.setTime(endTime);
        endCal.clear(Calendar.MILLISECOND);
        tmpMetaData.setMetaData(
                    name, 
                    description, 
                    longDescription, 
                    startCal, 
                    endCal, 
                    continuous, 
                    stepMillis, 
                    fieldNames, 
                    fieldUnits, 
                    fieldTypes);
        return tmpMetaData;
    }
    
}
