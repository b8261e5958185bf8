package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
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
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesContinuityException;
import zalrovio.util.TimeSeriesEODException;
import zalrovio.util.TimeSeriesException;
import zalrovio.util.TimeSeriesIndexException;
import zalrovio.util.TimeSeriesSequenceException;

/**
 * Implements functions for retrieving and updating the database.
 * The class works on a RandomAccessFile and has a number of functions 
 * for retrieving data from the database. Each subclass must implement the
 * following abstract functions:
 *<p>
 * <b>read()</b> reads an object from the RAF<br>
 * <b>write()</b> writes an object to the RAF<br>
 * <b>getDate()</b> must return the date of any particular kind of object<br>
 * <b>getLatestDatabaseObjects()</b> must return dataobjects for recent data
 * in the different instrument areas.
 * 
 **/
public abstract class Database {
    public static String dataDirVar = "zalrovio.data";
    protected static String baseDir = "/space/zalrovio/Database/";
    public MetaData meta;
    protected double dataGapValue = 0;
    protected boolean isSet = false;
    protected RandomAccessFile raf;
     /**
      * Closes the data file when the instance is garbage collected; raf is null if opening the
      * file failed.
      */
     protected void finalize() throws Throwable {
	super.finalize();
	raf.close(); 
    }

    public static Database getInstance(String name) throws IOException { 
	return getInstance(name,false);
    }
    /**
     * Getter for the database instance specified by <code>name</code>. The basedir is taken from the system property named by <code>dataDirVar</code>.
     * @param name - String with the name of the DatabaseObjects that the Database contains.
     * @param access - true opens the data file read only
     * @return a Database instance.
     * @exception IOException if the class is missing or its data file can't be opened
     **/
    public static Database getInstance(String name, boolean access) throws IOException {
	Database db = null;
	// The base directory is static, so each call replaces it with the system property (or keeps
	// the previous value) and every later instance shares it.
	baseDir = System.getProperty(dataDirVar,baseDir);
	if(!baseDir.endsWith("/")) baseDir+="/"; // check last part of basedir
	try{
	    // The class is looked up as zalrovio.dbt.<name>, and its data file is <baseDir><name>.data.
	    db=(Database)Class.forName("zalrovio.dbt."+name).newInstance();
	    if(access)
		db.raf = new RandomAccessFile(baseDir+name+".data","r");
	    else 
		db.raf = new RandomAccessFile(baseDir+name+".data","rw");
	} catch(IOException e){throw e;}
	catch(Exception e){throw new IOException(e.toString());}
	try{	
	    db.meta=new MetaData(name); 
	    db.isSet = true;
	}
	catch (IOException e) { System.err.println(e);
	    System.out.println("Here we should handle the situation when no DB exists");
	    // Without stored meta data the instance gets empty meta data spanning the current time and
	    // isSet false, so position() falls back to a record-by-record scan.
	    db.meta=db.getEmptyMetaData(new Date(), new Date());
	    db.isSet=false;
	}
	catch (ClassNotFoundException ce) {System.err.println(ce);ce.printStackTrace();}
	return db;
    }
    public void close() throws IOException
    {
	raf.close();
    }
    public boolean isSet() {
	return isSet;
    }
    /**
     * Moves the cursor to the file start (true) or the end (false) and returns that offset.
     */
    protected final long position(boolean start) throws IOException {
	long pos = (start) ? 0 : raf.length();
	raf.seek(pos);
	return pos;
    }
    /**
     * Shortcut that positions with inclusive set to true.
     */
    private final long position(Date when,boolean start) throws IOException {
	return position(when,start,true);
    }

/**
 * Positions the RAF cursor near a particular date. Records are written in time order, so continuous data
 * is located directly from the meta data, other data is searched record by record from the start of the file.
 *@param when a date 
*@param start is true if the search should be done from the start of the db
 *@param inclusive selects which of the preceding records the cursor is set to
 *@return the file position after the located record
 */
    private final long position(Date when,boolean start,boolean inclusive) throws IOException {
	// The search keeps a sliding window of record offsets: middle is the end of the record just
	// read, next is its start and high the start of the record before it.
	long high = 0;
	long next = 0;
	long middle = raf.getFilePointer();
	long position=middle;
	Date date;
	if (start) {
	    raf.seek(0);
	    middle = 0;
	    next = 0;
	    high = 0;
	    try {
		date=getDate(read());
		middle = raf.getFilePointer();
		// Stops at the first record whose date is not before when; at end of file next is the
		// end of the file, so a write appends.
		while (date.before(when)) {
		    date = getDate(read());
		    high = position;
		    position = next;
		    next = middle;
		    middle = raf.getFilePointer();
		}
	    }
	    catch (EOFException e) {
		next = middle;
	    }
	}
	else if (isSet()) { // use meta data to navigate the file (works best on continuous data)
		// A date after the stored end date leaves the cursor at end of file and throws
		// EOFException; store() relies on this to append instead of overwrite.
		Date stopdate = meta.getEndDate();
		Date startdate = meta.getStartDate();
		if(when.after(stopdate)) {
		    raf.seek(raf.length());
		    throw new EOFException("Date is after last item in Database");
		}
		if(when.before(startdate)) {
		    middle = 0;
		    next = 0;
		    high = 0;
		}
		else if (meta.getCont()) { // non cont data files will be searched the old lengthy way
		    // Each record takes (fields + 1) * 8 bytes, one 8-byte slot for the date plus one per
		    // field. A date between two steps rounds up to the next record. Example: 3 fields, a
		    // step of 60000 ms and when = start + 150000 ms give n_points 3, middle 128, next 96
		    // and high 64.
		    long delta = when.getTime() - startdate.getTime();
		    long n_points=delta/meta.getTimeStep();
		    if ((delta%meta.getTimeStep())>0) n_points++;
		    String names[] = meta.getFieldNames();
		    middle = (n_points+1) * (names.length+1)*8;
		    next = middle-(names.length+1)*8;
		    high = middle-(names.length+1)*8*2;}
		else { // Brute force positioning
		    raf.seek(0);
		    middle = 0;
		    next = 0;
		    high = 0;
		    try {
			date=getDate(read());
			middle = raf.getFilePointer();
			while (date.before(when)) {
			    date = getDate(read());
			    high =next;
			    next = middle;
			    middle = raf.getFilePointer();
			}
		    }
		    catch (EOFException e) {
			high = next;
			next = middle;
		    }
		}
	    }
	else { // isSet==false, brute force.
	    raf.seek(0);
	    middle = 0;
	    next = 0;
	    high = 0;
	    try {
		date=getDate(read());
		middle = raf.getFilePointer();
		    while (date.before(when)) {
			date = getDate(read());
			high =next;
			next = middle;
			middle = raf.getFilePointer();
		    }
		}
	    catch (EOFException e) {
		high = next;
		next = middle;
	    }
	}
	// With inclusive false the cursor lands on the first record at or after when; with true it
	// lands one record earlier.
	if (inclusive == false)
	    raf.seek(next);
	else
	    raf.seek(high);
	// The returned value is the end offset of the located record, not the cursor position.
	return middle;
    }

    public DatabaseObject getFirst() throws IOException {
	long pointer = raf.getFilePointer();
	raf.seek(0);
	DatabaseObject o = (DatabaseObject) read();
	raf.seek(pointer);
	return o;
    }
    /**
     * Assumes every record has the size of the first one; on an empty file the first read throws.
     */
    public  DatabaseObject  getLast() throws IOException {
	long pointer = raf.getFilePointer();
	raf.seek(0);
	long o_size = ((DatabaseObject) read()).getDataSize();
	raf.seek(raf.length() - o_size);
	DatabaseObject o = (DatabaseObject) read();
	raf.seek(pointer);
	return o;
    }

    /**
     * Read the whole Database file into a vector. Each entry in the vector will be some kind of DatabaseObject. But this superclass is abstract so do not call this function from here.
     *@return an unspecified vector with DatabaseObjects
     */
    public final Vector retrieve() throws IOException {
	// Reads until an IOException ends the file. An empty file rethrows it, otherwise the cursor is
	// restored.
	Vector v=new Vector(50);
	long pos = raf.getFilePointer();
	raf.seek(0);
	try {
	    do {
		v.addElement(read());
	    } while (true);
	} catch (IOException ie) { // reading stops at the end of the file
	    raf.seek(pos);
	    if (v.size()==0) throw ie;
	    raf.seek(pos);
	    v.trimToSize();
	    return v;
	}
    }
    /**
 *Retrieves one item from the database (vector of length 1) 
 *@param start - Date to start from
*@return Object - usually DatabaseObject or subclass
 */
    public final Object retrieve(Date start) throws IOException {return retrieve(start, start).elementAt(0);}
    /**
 *Retrieves a Vector of DatabaseObjects from the database. If no data
 *exists in the interval defined by start and stop, an IOException is thrown 
 *@param start - Date of the earliest data to be fetched (inclusive)
*@param stop - Date of the latest data to be fetched (inclusive)
*@return Vector - Vector containing subclasses of DatabaseObjects
 */
    public final Vector retrieve(Date start, Date stop) throws IOException {
	return retrieve(start, stop, true);
    }
    /**
 *Retrieves a Vector of DatabaseObjects from the database. If no data
 *exists in the interval defined by start and stop, an IOException is thrown 
 *@param start - Date of the earliest data to be fetched 
*@param stop - Date of the latest data to be fetched 
*@param inclusive - boolean telling if endpoints should be included 
*@return Vector - Vector containing subclasses of DatabaseObjects
 */
    public final Vector retrieve(Date start, Date stop, boolean inclusive) throws IOException{
	long oldPos = raf.getFilePointer();
	// A start after stop is turned into a single-date range at start.
	if(start.after(stop)) {
	    stop = start;
	}
	try {
	    // A failed positioning restores the cursor and is reported as DataNotFoundException.
	    position(start,false,inclusive);
	} catch(IOException e) {
	    raf.seek(oldPos);
	    System.err.println(e+" "+start+", No such start date.");
	    throw new IOException(e+" ,DataNotFoundException");
	}
	Vector v=new Vector(100);
	Object o=null;
	try {
	    o = read();
	    // The first record after stop has already been read when the loop ends, so the cursor is
	    // restored afterwards instead of being left there.
	    while(getDate(o).before(stop) || getDate(o).equals(stop)) {
		v.addElement(o);
		o = read();
	    }
	} catch(IOException e) { // normal situation to leave
	    raf.seek(oldPos);   // return the pointer to original place
	    if (v.size()==0)throw new IOException(e+" ,DataNotFoundException");
	    v.trimToSize();
	    return v;
	}
	if (v.size()==0)throw new IOException("DataNotFoundException");
	raf.seek(oldPos);
	v.trimToSize();
	return v;
    }
    /**
 *Retrieves a ObjectTimeSeries from the database, checked and valid.
 *@param start - Date of the earliest data to be fetched (inclusive)
*@param stop - Date of the latest data to be fetched (inclusive)
*@param inclusive - boolean telling if endpoints should be included 
*@return ObjectTimeSeries - series containing subclasses of DatabaseObjects
 */
	public final ObjectTimeSeries retrieveOTS(Date start, Date stop, boolean inclusive) throws IOException ,IllegalTimeSeriesException{
return new ObjectTimeSeries(retrieve(start,stop,inclusive));
	}

    public final TimeSeries retrieveTS(Date start, Date stop, boolean inclusive) throws IOException {
	TimeSeries ts= new TimeSeries(retrieve(start,stop,inclusive),meta.getFieldNames(),meta.getFieldUnits());
	ts.setShortDescription(meta.getDescr());
	return ts;
    }
    /**
 *Retrieves a TimeSeries from the database spanning start to stop at resolution step
 *@param start - Date of the earliest data to be fetched (inclusive)
*@param stop - Date of the latest data to be fetched (inclusive)
*@param inclusive - boolean telling if endpoints should be included 
*@param step - wanted time step
*@return TimeSeries - TimeSeries containing data
 */

    public final TimeSeries retrieveTS(Date start, Date stop, boolean inclusive, long step) throws IOException, TimeSeriesException {
	TimeSeries ts=null;
	// Resamples only when the requested step differs from the stored step.
	if(meta.getTimeStep()!=step) { // resample to the wanted step
	    ts= new TimeSeries(retrieve(start,stop,inclusive),meta.getFieldNames(),meta.getFieldUnits());
	    ts.resample(step/2,step,-step/2,step/2);
	}
	else ts= new TimeSeries(retrieve(start,stop,inclusive),meta.getFieldNames(),meta.getFieldUnits());
	
	return ts;
    }
 /**
 *Retrieves a TimeSeries of num dataobjects starting at the Date here (negative num for data before here).
 *@param here - The date to fetch around
 *@param num - The number of data points to retrieve (negative for data prior to 'here')
 *@param prior - passed on as the inclusive flag of the retrieval
 *@return TimeSeries - TimeSeries containing the data
 */
    public final TimeSeries retrieveHere(Date here,int num,boolean prior) throws IOException,DatabaseException,MetaNotSetException,TimestepException
    {
	if(!isSet())throw new MetaNotSetException("no meta data available");
	if(!meta.getCont()) throw new TimestepException("Not continous data");
	// num 0 returns only the newest record, whatever here is.
	if(num==0)return retrieveLatest();
	// j is the span in steps from here to the far end. Example: num 5 with prior false gives j 4,
	// so here to here + 4 steps returns 5 records. With prior true, j is 3 and inclusive
	// positioning adds the record before here, which again makes 5.
	int j=(prior) ? ((num>=0)?num-2:num+2) : ((num>=0)?num-1:num+1);
	Date stop=new Date(here.getTime()+j*(meta.getTimeStep()));
	TimeSeries v=(here.before(stop)) ? new TimeSeries(retrieve(here,stop,prior),meta.getFieldNames(),meta.getFieldUnits()) : new TimeSeries(retrieve(stop,here,prior),meta.getFieldNames(),meta.getFieldUnits());	
	
	// Gaps or the file's ends can shorten the result, and that is reported as an error, not
	// returned.
	if(v.getLength()!=Math.abs(num))
	    throw new DatabaseException("Cannot get "+Math.abs(num) +" items! Got "+ v.getLength());
	return v;  
    }
    /**
 *Retrieves a TS of dataobjects ending at the most recent timepoint in the database
 *@return TimeSeries - TimeSeries containing the data
 */
    public final TimeSeries retrieveLatest(int span) throws IOException,DatabaseException,MetaNotSetException,TimestepException
    {
	return retrieveHere(getLast().getDate(),-1*span,false);
    }
    public final ObjectTimeSeries retrieveLatest(long span,boolean inclusive) throws IOException,DatabaseException,MetaNotSetException,TimestepException,IllegalTimeSeriesException
    {
    // span is turned into a step count by integer division: 3.5 steps becomes -3, and a span
    // shorter than one step returns only the newest record.
    return retrieveHereOTS(getLast().getDate(),(int)(-1*(span/meta.getTimeStep())),false);
    }
    public final ObjectTimeSeries retrieveHereOTS(Date here,int num,boolean prior) throws IOException,DatabaseException,MetaNotSetException,TimestepException,IllegalTimeSeriesException
    {
	if(!isSet())throw new MetaNotSetException("no meta data available");
	if(!meta.getCont()) throw new TimestepException("Not continous data");
	if(num==0){
	    Vector v=new Vector(); 
	    v.addElement(getLast());
	    return new ObjectTimeSeries(v);
	}
	int j=(prior) ? ((num>=0)?num-2:num+2) : ((num>=0)?num-1:num+1);
	Date stop=new Date(here.getTime()+j*(meta.getTimeStep()));
	ObjectTimeSeries v=(here.before(stop)) ? new ObjectTimeSeries(retrieve(here,stop,prior)) : new ObjectTimeSeries(retrieve(stop,here,prior));
	
	if(v.getLength()!=Math.abs(num))
	    throw new DatabaseException("Cannot get "+Math.abs(num) +" items! Got "+ v.getLength());
	return v;  
    }

    public final TimeSeries retrieveLatest() throws IOException
    {
	Vector v=new Vector(1);
	v.add(getLast());
	return new TimeSeries(v,meta.getFieldNames(),meta.getFieldUnits());
    }
/**
 *Retrieves a TimeSeries with average values over intervals between start offset and end offset around each of the dates given in the list.
 *@param f is the db field to retrieve as the average
 *@param dates is an array of date points
 *@param sOff start offset from date
 *@param eOff end offset from date
 */
	public TimeSeries retrieveAVE(int f,Date dates[],long sOff,long eOff)throws IOException,TimeSeriesIndexException, IllegalTimeSeriesException{
	    // Each window runs from dates[i] + sOff to dates[i] + eOff and is averaged into one
	    // object.
	    Vector tss=new Vector(50);
	    Calendar sc=Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	    Calendar ec=Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	    for(int i=0;i<dates.length;i++){
		sc.setTime(new Date(dates[i].getTime()+sOff));
		ec.setTime(new Date(dates[i].getTime()+eOff));
		ObjectTimeSeries ots=this.retrieveOTS(sc.getTime(),ec.getTime(),false);
		tss.add(ots.average());
	    }
	    tss.trimToSize();
	    TimeSeries tst = new TimeSeries(tss,f);
	    tst.setShortDescription("SEA field "+f+" of "+meta.getDescr());
	    return tst;
	}
    /**
 *Retrieves a TimeSeries with average values over intervals between start offset and end offset around each of the dates given in the list.
 *@param f is the db field to retrieve as the average
 *@param dates is an array of date points
 *@param sOff start offset from date
 *@param eOff end offset from date
 *@param withStats will return AVG, #data points and standard deviation for the field in question.
 */
public TimeSeries retrieveAVE(int f,Date dates[],long sOff,long eOff, boolean withStats)throws IOException,TimeSeriesIndexException, IllegalTimeSeriesException{
    if(!withStats)return retrieveAVE(f,dates,sOff,eOff);
    Vector tss=new Vector(50);
    Vector stamps=new Vector(50);
	    Calendar sc=Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	    Calendar ec=Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	    Calendar microc=Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	    for(int i=0;i<dates.length;i++){
		sc.setTime(new Date(dates[i].getTime()+sOff));
		ec.setTime(new Date(dates[i].getTime()+eOff));
		TimeSeries ts=this.retrieveTS(sc.getTime(),ec.getTime(),false);
		tss.add(ts.average(microc,true));
		// The stamp is read from microc after each average call, so it is whatever time that call
		// left there.
		stamps.add(microc.getTime());
	    }
	    tss.trimToSize();
	    stamps.trimToSize();
	    // the number of fields is taken from the first average
	    double stats[][]=new double[tss.size()][3];
	    // Each average is laid out as three blocks of dims values: means, counts and standard
	    // deviations. Example: dims 4 and f 1 read indexes 1, 5 and 9. The layout is taken from
	    // the first average.
	    int len = Array.getLength(tss.elementAt(0));
	    int dims = len/3;
	    if(f>dims-1)throw new TimeSeriesIndexException("field index:"+f+" out of bounds");
	    for(int i=0;i<tss.size();i++){
		stats[i][0]=Array.getDouble(tss.elementAt(i),f);
		stats[i][1]=Array.getDouble(tss.elementAt(i),f+1*dims);
		stats[i][2]=Array.getDouble(tss.elementAt(i),f+2*dims);
	    }
	    Date[] times = new Date[stamps.size()];
	    stamps.copyInto(times);
	    String[] fieldnames = new String[3];
	    String[] fieldunits = new String[3];
	    fieldnames[0] = new String("Index "+f+" of "+meta.getDescr());
	    fieldnames[1] = new String("no. data points"); 
	    fieldnames[2] = new String("standard deviation"); 
	    fieldunits[0] = new String("double");
	    fieldunits[1] = new String("double"); 
	    fieldunits[2] = new String("double");

	TimeSeries tst = new TimeSeries(times,stats,fieldnames,fieldunits);
	tst.setShortDescription("SEA field "+f+" of "+meta.getDescr());
	return tst;
}
    /**
 *Retrieves a superposed epoch TimeSeries: for each time step relative to the given dates the mean, the number of data points and the standard deviation of one field.
 *@param f is the db field to analyse
 *@param dates is an array of date points
 *@param sOff start offset from date
 *@param eOff end offset from date
 *@param withStd not used
 */
    public TimeSeries retrieveSEA(int f,Date dates[],long sOff,long eOff, boolean withStd)throws IOException,TimeSeriesIndexException, IllegalTimeSeriesException{
	Calendar sc=Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	Calendar ec=Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	Calendar microc=Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	TimeSeries [] tss=new TimeSeries[dates.length];
	for(int i=0;i<dates.length;i++){
	    sc.setTime(new Date(dates[i].getTime()+sOff));
	    ec.setTime(new Date(dates[i].getTime()+eOff));
	    tss[i]=this.retrieveTS(sc.getTime(),ec.getTime(),false);
	}
	// Rows are counted from the first window; every other window must have at least as many rows.
	double[][] tmpv=new double[tss[0].getLength()][3];
	Date[] tmpt=new Date[tss[0].getLength()];
	for(int i=0;i<tss[0].getLength();i++){ // through time
	    for(int j=0;j<tss.length;j++){ // thru dates
		double tmp=tss[j].getData(i,f);
		// NaN values are skipped, so each row's count can differ from the number of dates.
		if(!Double.isNaN(tmp)){
		    tmpv[i][0]+=tmp; // sum
		    tmpv[i][1]+=1;   // count
		    tmpv[i][2]+=Math.pow(tmp,2.0); // sum of squares
		}
	    }
	}
	for(int i=0;i<tss[0].getLength();i++){ // cleanup
	    if(tmpv[i][1]<1){
		tmpv[i][0]=Double.NaN;
		tmpv[i][2]=Double.NaN;
	    }
	    else{
		tmpv[i][0]=tmpv[i][0]/tmpv[i][1];
		// Sample standard deviation sqrt((sum of squares - n * mean²) / (n - 1)). Example: values
		// 2 and 4 give mean 3 and (20 - 18) / 1 = 2, so about 1.414. A single value gives 0/0,
		// which is NaN.
		tmpv[i][2]=Math.sqrt((tmpv[i][2]-tmpv[i][1]*Math.pow(tmpv[i][0],2.0))/(tmpv[i][1]-1.0));
	    }
	}

	// now find new times relative to the epoch
	long depoch=(eOff-sOff)/(tss[0].getLength()-1);
	// The times are offsets centred on zero, not calendar dates. Example: eOff - sOff of one hour
	// and 7 rows give -30, -20, ... +30 minutes. A single row divides by zero.
	long epoch=-1l*((eOff-sOff)/2l);
	for(int i=0;i<tss[0].getLength();i++){ // spread them out evenly
	    tmpt[i]=new Date(epoch);
	    epoch+=depoch;
	}

	// and finally construct time series.
	String[] fieldnames = new String[3];
	String[] fieldunits = new String[3];
	fieldnames[0] = new String("Index "+f+" of "+meta.getDescr());
	fieldnames[1] = new String("no. data points"); 
	fieldnames[2] = new String("standard deviation"); 
	fieldunits[0] = new String("AVE");
	fieldunits[1] = new String("AVE"); 
	fieldunits[2] = new String("AVE");

	TimeSeries tst = new TimeSeries(tmpt,tmpv,fieldnames,fieldunits);
	tst.setShortDescription("SEA field "+f+" of "+meta.getDescr());
	return tst;

    }
    /** Returns a TimeSeries of range maxSize between a and b
	@param maxSize maximum number of bytes
     */
    public TimeSeries getTimeSeries(Date a,Date b,long maxSize) throws IOException,MetaNotSetException,TimestepException,DatabaseException
    {

	if(!isSet())throw new MetaNotSetException("no meta");
	if(!meta.getCont()) throw new TimestepException("Not continous data");
	long t_size = getFirst().getObjectSize(); 
	// determine if the requested timeseries is larger that maxSize
	// if so: average the data over shorter intervals covering the interval
	int entries = (int) (maxSize/t_size);  // max points that we can access
	
	// The size estimate is steps times record bytes. Example: one day at one-minute steps with
	// 32-byte records is 1440 * 32 = 46080 bytes.
	if(((b.getTime()-a.getTime())/meta.getTimeStep() * t_size)<=maxSize){
	    TimeSeries tmp=this.retrieveTS(a,b,false);
	    tmp.setShortDescription(meta.getDescr());
	    tmp.setLongDescription(meta.getDescrLong());
	    return tmp; // no averaging
	}
	// Example: maxSize 3200 and 32-byte records give 100 windows, each 864000 ms over one day.
	// maxSize must be at least one record, otherwise entries is 0 and this divides by zero.
	long dt=(b.getTime()-a.getTime())/entries; // epoch difference between output records
	Vector v=new Vector(entries);
	Date start = new Date(a.getTime());
	Date stop = new Date(a.getTime()+dt);
	// Each window is retrieved without its preceding record and must hold data, otherwise retrieve
	// throws.
	for(int i=0;i<(entries);i++){
	    Vector tmp=retrieve(start,stop,false);
	    v.addElement(average(tmp));
	    start.setTime(start.getTime()+dt);
	    stop.setTime(stop.getTime()+dt);
	}
	v.trimToSize();
	TimeSeries ots=new TimeSeries(v);
	ots.setShortDescription(meta.getDescr());
	ots.setLongDescription(meta.getDescrLong());
	return ots;
    }
    /**
	Resample time series to a new timestep
	@param a start
	@param b stop
	@param dt new timestep
     */
    public TimeSeries getResampledTimeSeries(Date a,Date b,long dt) throws IOException,MetaNotSetException,TimestepException,DatabaseException
    {

	if(!isSet())throw new MetaNotSetException("no meta");
	if(!meta.getCont()) throw new TimestepException("Not continous data");
	long t_size = getFirst().getObjectSize(); 
	// how many samples
	int n_samples = (int) ((b.getTime()-a.getTime())/dt);
	// The sample count is truncated. Example: one hour with dt 15 minutes gives 4, and a range
	// shorter than dt is rejected.
	if (n_samples < 1) throw new DatabaseException("Too few data items! 0");
	if(dt==meta.getTimeStep()){
	    TimeSeries tmp=this.retrieveTS(a,b,false);
	    tmp.setShortDescription(meta.getDescr());
	    tmp.setLongDescription(meta.getDescrLong());
	    return tmp; // no resampling
	}
	// otherwise average the data over each new interval
	System.out.println("Doing resample, interval:"+dt);
	Vector v=new Vector(n_samples);
	Date start = new Date(a.getTime());
	Date stop = new Date(start.getTime()+dt);
	for(int i=0;i<(n_samples);i++){
	    Vector tmp=retrieve(start,stop,false);
	    v.addElement(average(tmp));
	    start.setTime(start.getTime()+dt);
	    stop.setTime(stop.getTime()+dt);
	}
	TimeSeries ots=new TimeSeries(v);
	ots.setShortDescription(meta.getDescr());
	ots.setLongDescription(meta.getDescrLong());
	return ots;
    }

    private DatabaseObject average(Vector v){
	int nindex=(meta.getFieldNames()).length;
	double[] res=new double[nindex];
	int[] valcount=new int[nindex];
	// The averaged object is stamped at the midpoint between the first and last dates; an empty
	// vector throws.
	Date t = new Date(((DatabaseObject)v.elementAt(0)).getDate().getTime()+(((DatabaseObject)v.elementAt(v.size()-1)).getDate().getTime()-((DatabaseObject)v.elementAt(0)).getDate().getTime())/2);
	for(int i = 0; i<v.size(); i++){
	    for(int j=0; j<nindex; j++){
		double tmp = ((DatabaseObject)v.elementAt(i)).getData(j);
		if(!Double.isNaN(tmp)){ // gaps are left out of the average
		    res[j]+=tmp;valcount[j]++;}
	    }
	}
	// A field with only NaN values divides 0 by 0 and stays NaN.
	for(int i = 0; i<nindex; i++)res[i]/=(double)(valcount[i]);
	String name = meta.getName();
	// The object type name is the meta name without its last two characters.
	return DatabaseObject.getInstance(name.substring(0,name.length()-2),t,res);
    } 
    private DatabaseObject[] average(Vector v, int s)throws DatabaseException{
	String oname = meta.getName();
	int nindex=(meta.getFieldNames()).length;
	double[] res=new double[nindex];
	int[] valcount=new int[nindex];
	// Example: s 600000 ms with a step of 60000 ms gives 10 samples per block; 30 items make 3
	// blocks, stamped with items 5, 15 and 25.
	int asamples = (int) (s/meta.getTimeStep()); 

	int N = v.size()/asamples;
	if(!(N*asamples == v.size()))throw new DatabaseException("Not even number of items in vector");
	DatabaseObject[] result = new DatabaseObject[N];
	// get Time
	for(int m=0; m<N; m++){
	    Date t = ((DatabaseObject)v.elementAt(asamples/2+m*asamples)).getDate();
	    for(int i=m*asamples; i<(m+1)*asamples; i++){
		for(int j = 0; j<nindex; j++){
		    double tmp = ((DatabaseObject)v.elementAt(i)).getData(j);
		    if(!Double.isNaN(tmp)){ // gaps are left out of the average
			res[j]+=tmp;valcount[j]++;}
		}
	    }
	    // average 
	    for(int i = 0; i<nindex; i++)res[i]/=(double)(valcount[i]);
	    result[m] = DatabaseObject.getInstance(oname.substring(0,oname.length()-2),t,res);
	}
	return result;
    } 
    
    protected double getDataGapValue(){return dataGapValue;}
    /**
 *Writes all Database objects in the vector into the database. This relies on the implementation of the read and write methods of the subclass of Database.
 * The writing starts at the position of the date of the first item, overwriting the data that follows.
 *@param indata - Vector of DatabaseObjects
 */
    public final void store(Vector indata) throws IOException {
	
	try {
		try {
		    // Writing starts at the first record not before the first item's date and overwrites
		    // what follows. Any IOException, including the end-of-file case from position(),
		    // switches to appending.
		    position(((DatabaseObject) indata.elementAt(0)).getDate(),false,false);
		} catch(IOException e)
		    {
			System.err.println(e);
			e.printStackTrace();
			System.out.println("This exception could be thrown if we cannot access the file or if we reach end of file. If EOF we can continue to write down our data.");
		    raf.seek(raf.length());
		    }
	    for (int i=0;i<indata.size();i++) write(indata.elementAt(i));
	    // Meta data is rebuilt from the first and last records in the file after writing.
	    DatabaseObject mF = getFirst();
	    DatabaseObject mL = getLast();
	    setDefaultMeta(mF.getDate(),mL.getDate());
	      // The file is closed here, so this instance cannot read or write again.
	      raf.close();
	}
	catch(IOException e) {
	    System.err.println(e);
	    e.printStackTrace();
	    throw e;
	}
	
    }
/**
 *Writes all Database objects in the time series into the database. This relies on the implementation of the read and write methods of the subclass of Database.
 * Data following the end of the database is appended, a gap being filled with empty data.
 *@param o - indata
 */

    public final void store(ObjectTimeSeries o) throws DatabaseException {

	// Meta data is reloaded from storage under the simple class name before validation.
	String dbName=getClass().getName();
	dbName=dbName.substring(dbName.lastIndexOf('.')+1,dbName.length());
	try {
		try {
		    meta = new MetaData(dbName);
		    o.checkDbValid(meta);
		    position(o.getDate(0),false,false);
		} catch(IOException e)
		{
		    System.err.println(e);
		    System.out.println("Loading empty meta data ...");
		    // Without stored meta data, empty meta data spanning the input is used and positioning
		    // scans from the file start.
		    meta=getEmptyMetaData(o.getDate(0),o.getDate(o.getLength()-1));
		    System.out.println("got it!");
		    System.out.println("Validate it ...");
		    o.checkDbValid(meta);
		    System.out.println("done!");
		    System.out.println("positioning (slow)");
		    position(o.getDate(0),true,false);
		    System.out.println("done!");
		}
	    }

	    catch(TimeSeriesEODException te) {
		// Input starting more than 30 days (2592000 s) after the stored end date is refused.
		if((o.getDate(0).getTime()-meta.getEndDate().getTime())/1000>60*60*24*30) {
		    System.out.println("Your input data is too far into the future. No update !");
		    throw new DatabaseException("Your input data is too far into the future. No update !");
		}
		try {
		    Date gapStart=meta.getEndDate();
		// Input starting exactly one step after the end is appended as is; any larger gap is first
		// padded from gapStart by fitToDatabase.
		if(o.getDate(0).getTime()-gapStart.getTime() == meta.getTimeStep()){
		    raf.seek(raf.length());
		}
		else {
		    System.out.println("Will insert empty data for period:" + gapStart + " to "+o.getDate(0));
		    o = o.fitToDatabase(meta,gapStart);
		    System.out.println("New data is: "+o.getDate(0)+" "+o.getDate(o.getLength()-1));
		    raf.seek(raf.length());
		}
		} catch(IllegalTimeSeriesException e) {System.err.println(e);e.printStackTrace();throw new DatabaseException(e.toString());}
		catch(IOException f)
		{
		    System.err.println(f);
		    f.printStackTrace();
		    throw new DatabaseException(f.toString());
			}
			}
	    catch(TimeSeriesSequenceException je) {System.err.println(je);throw new DatabaseException(je.toString());}
	    catch(TimeSeriesContinuityException me) {System.err.println(me);throw new DatabaseException (me.toString());}
	    catch(IllegalTimeSeriesException ie) {System.err.println(ie); throw new DatabaseException(ie.toString());}
	    catch(IOException e) {System.err.println(e);e.printStackTrace(); throw new DatabaseException(e.toString());}
	    catch(ClassNotFoundException cl) {System.err.println(cl);cl.printStackTrace(); throw new DatabaseException(cl.toString());}

	try {
	    for(int i=0;i<o.getLength();i++)write(o.getDataObject(i));
	    DatabaseObject mF = getFirst();
	    DatabaseObject mL = getLast();
	    setDefaultMeta(mF.getDate(),mL.getDate());
	}
	catch(IOException e) {
		System.err.println(e);
	    e.printStackTrace();
	    throw new DatabaseException(e.toString());
	}

    }
    protected void importAscii(String filename) throws DatabaseException,Exception {
	Vector data=new Vector(240);
	BufferedReader in = null;
	try {
	    String theName=meta.getName().substring(0,meta.getName().length()-2);
	    double fieldData[]=new double[meta.getFieldNames().length];
	    SimpleDateFormat sd =(SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.FULL,SimpleDateFormat.FULL,new Locale("sv","SE"));
	    sd.setTimeZone(TimeZone.getTimeZone("UTC"));
	    sd.applyPattern("yyyy.MM.dd HH:mm:ss");

	    Calendar work=Calendar.getInstance();
	    work.setTimeZone(sd.getTimeZone());
	    int processSize=100;
	    // Batches are sized to about 200 MiB. Example: 32-byte records give 6553600 lines per
	    // store; non-continuous data uses 100 lines.
	    if(meta.getCont())processSize=(int)((200l*1024l*1024)/DatabaseObject.getInstance(theName,new Date()).getObjectSize()); // max 200 meg process size
	    int iter=0;
	    String st; 
	    in = new BufferedReader(new FileReader(filename));
	    // Header lines are skipped until one starts with '1' or '2'.
	    st=in.readLine(); 
	    while(st!=null && !(st.startsWith("1") || st.startsWith("2")))st = in.readLine();
	    
	    while(st!=null){
		iter=0;
		while((st!=null)&& (iter<processSize)){
		    iter++;
		    // Fixed columns: year 0-3, month 5-6, day 8-9, hour 11-12, minute 14-15 and seconds
		    // from 17. The separator characters are ignored, and the values start at column 20.
		    work.setTime(sd.parse(st.substring(0,4)+"."+st.substring(5,7)+"."+st.substring(8,10)+" "+st.substring(11,13)+":"+st.substring(14,16)+":"+st.substring(17),new ParsePosition(0)));           
		    st = st.substring(20).trim();
		    StringTokenizer t = new StringTokenizer(st);
		    int j = t.countTokens();
		    if(j!=fieldData.length) throw new NumberFormatException(fieldData.length+" values expected: "+st);
		    String teststring;
		    for(int i = 0;i<j; i++){
			teststring = t.nextToken();
			if(teststring.equals("NaN"))
			    fieldData[i] =  Double.NaN;
			else
			    fieldData[i] = Double.valueOf(teststring);
			// Any value equal to dataGapValue, 0 unless a subclass changes it, is stored as NaN.
			if (fieldData[i]==dataGapValue) fieldData[i]=Double.NaN;
		    }
		    data.addElement(DatabaseObject.getInstance(theName, work.getTime(),fieldData));		    
		    st=in.readLine();
		}
		data.trimToSize();
		    // The first batch without meta data gets empty meta data spanning that batch.
		    if(!isSet()) { // No meta info available 
			meta=getEmptyMetaData(((DatabaseObject)data.elementAt(0)).getDate(),((DatabaseObject)data.elementAt(data.size()-1)).getDate());
		    }
		    ObjectTimeSeries ots = new ObjectTimeSeries(data);
		    if(!isSet()) {
			System.out.println("MetaData is unavailable \nWill try to create it.");
		    }
		    this.store(ots);
		    // After the first store the meta data is reread from the file, so later batches are
		    // checked against the written state.
		    if(!isSet()) { // new meta info written to file
			meta = new MetaData(meta.getName()); // recreate meta info from the stored meta data
			isSet=true;
		    }
		    data=new Vector(240);
		    iter = 0;
	    }
	    in.close();
	}
	catch(IOException e) {System.err.println("IO error: "+e); throw e;}
	catch(NumberFormatException e) {System.err.println("Number format error: "+e); throw e;}
	catch(IllegalTimeSeriesException e) {System.err.println(e); throw e;}
	catch(ClassNotFoundException e) {System.err.println(e); throw e;}
	finally {if(in!=null) in.close();}
    }

    public abstract Object   read() throws IOException;
    public abstract void   write(Object obj) throws IOException;
    public abstract Date   getDate(Object obj);
    public abstract Vector getLatestDatabaseObjects();
    protected abstract MetaData setDefaultMeta(Date tF, Date tL) throws IOException; 
    protected abstract MetaData getEmptyMetaData(Date tF, Date tL);
}
