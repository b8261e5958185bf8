package zalrovio.util;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.dbt.Database;
import zalrovio.dbt.DatabaseObject;
import zalrovio.dbt.MetaData;

/** A time series of DatabaseObjects ordered by date.
 */
public class ObjectTimeSeries implements Serializable {

    private DatabaseObject[] items;
    private int numOfData;
    private int numOfFields;
    private int numOfDataFields;
    private TimeZone tz = TimeZone.getTimeZone("GMT");
    private Calendar cal = Calendar.getInstance(tz);

    /**
     * Wraps the given array without copying it, so later changes to the array show in the series.
     * The field count is read from the first item only, and an empty array fails at items[0].
     */
    public ObjectTimeSeries(DatabaseObject[] items) {
	numOfData = items.length;
	// Counts the date as a field, so numOfDataFields is numOfFields minus one.
	numOfFields = items[0].getNumberOfDataIndexes()+1;
	numOfDataFields = numOfFields-1;
	this.items = items;
    }


    /** @throws IllegalTimeSeriesException if vector is empty.*/
    public ObjectTimeSeries(Vector v) throws IllegalTimeSeriesException {
    	// Unlike the array constructor, this rejects an empty input and fills a new array, though
    	// the objects themselves are shared with the Vector.
    	numOfData = v.size();
    	if (numOfData==0) throw new IllegalTimeSeriesException("Size is 0");
    	numOfFields = ((DatabaseObject)v.elementAt(0)).getNumberOfDataIndexes()+1;
    	numOfDataFields = numOfFields-1;
    	items = new DatabaseObject[numOfData];

    	v.copyInto(items);
    }


    /**
     * Returns a new GMT calendar at d with the minute, second and millisecond set to 0.
     * Calendar.HOUR is the 12-hour field, so the AM/PM half is kept.
     */
    private Calendar setCalDay(Date d) {
	Calendar ret = Calendar.getInstance(tz);
	ret.setTime(d);
	ret.set(Calendar.HOUR, 0);
	ret.set(Calendar.MINUTE, 0);
	ret.set(Calendar.SECOND, 0);
	ret.set(Calendar.MILLISECOND, 0);
	return ret;
    }


    public int getLength() { return numOfData; }


    public Date getDate(int a) { return items[a].getDate(); }


    public DatabaseObject getDataObject(int a) { return items[a]; }

    public DatabaseObject getFirst() {
	return items[0];
    }

    public DatabaseObject getLast() {
    return items[numOfData-1];
    }

    public int getNumOfDataFields() { return numOfDataFields; }


    /**
     * Returns true or throws; it never returns false. Only the first item is checked against the
     * database start and end.
     */
    public boolean checkDbValid(MetaData m) throws IllegalTimeSeriesException,TimeSeriesSequenceException,TimeSeriesContinuityException {
	if (items[0].getDate().before(m.getStartCalendar().getTime()) )
	    throw new IllegalTimeSeriesException("First time is before start of Database");
	// after() is strict, so a first date equal to the database end passes.
	if (items[0].getDate().after(new Date(m.getEndCalendar().getTime().getTime())))
	    throw new TimeSeriesEODException("First time is after end of Database");
	
	if (m.getCont()) {
	    for (int i=1;i<numOfData;i++) {
		// In a continuous database each step must equal getTimeStep() exactly. With a step of
		// 60000, dates 0, 60000, 120000 pass, but 0, 120000 throws.
		if (items[i].getDate().getTime()-items[i-1].getDate().getTime() !=m.getTimeStep())
		    throw new TimeSeriesContinuityException("TimeSeries not continous");
	    }
	}
	else {
	    for (int i=1;i<numOfData;i++) {
		// Equal consecutive dates are accepted here; only a step backward throws.
		if ((items[i].getDate().getTime()-items[i-1].getDate().getTime()) < 0)
		    throw new TimeSeriesSequenceException("Time series not a correct sequence");
	    }
	}
	
	return true;
    }


    public void print() {
	SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.FULL, SimpleDateFormat.FULL, new Locale("sv","SE"));
	sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	sdf.applyPattern( "yyyy.MM.dd HH:mm:ss" );
	NumberFormat nf =  NumberFormat.getInstance();
	nf.setMaximumFractionDigits(3);
	nf.setMinimumFractionDigits(3);

	for (int i=0;i<items.length;i++) {
	    // One line per item: class name, UTC date and each data field with three decimals, all
	    // separated by '|'.
	    System.out.print(items[i].getClass().getName()+"|"+ sdf.format(items[i].getDate()) );
	    for (int j=0; j < numOfDataFields; j++)
		System.out.print("|"+nf.format(items[i].getData(j)) );
	    System.out.println("");
	}
    }

    /**Computes average from all values. Returns a new DatabaseObject with
     * fields set to the average of all values.
     * If the item list
     * has an uneven length the date is the date of the "middle"-item, otherwise
     * the date is the "middle" of the two "middle"-items-date difference.
     */
    public DatabaseObject average() {
	double[] sums = new double[numOfDataFields];
	int[] numOfValidValues = new int[numOfDataFields];
	double td;
	Date avgDate = null;

	// Returns the item itself, not a new object.
	if (items.length==1) return items[0];

	// check even/uneven
	if (items.length%2!=0) {
	    // With 5 items the date of items[2] is used. With 4 items dated 10, 20, 30, 40 the date is
	    // 20 + (30-20)/2 = 25.
	    avgDate = items[(items.length-1)/2].getDate();
	}
	else {
	    Date d1 = items[items.length/2-1].getDate();
	    Date d2 = items[items.length/2].getDate();
	    avgDate = new Date(d1.getTime()+(d2.getTime()-d1.getTime())/2);
	}

	for(int i=0;i<items.length;i++) {
	    for(int j=0;j<numOfDataFields;j++) {
		// NaN values are skipped per field, so each field is divided by its own count of valid
		// values.
		if (Double.isNaN(td = items[i].getData(j)))
		    continue;
		sums[j]+=td;
		numOfValidValues[j]++;
	    }
	}

	// A field that is NaN in every item gives 0.0/0, which is NaN.
	for (int i=0;i<numOfDataFields;i++)
	    sums[i] = sums[i]/numOfValidValues[i];

	String classStr = items[0].getClass().getName();
	// Strips the package prefix, because getInstance is given the simple class name.
	classStr = classStr.substring(classStr.lastIndexOf('.')+1);
	return DatabaseObject.getInstance(classStr, avgDate, sums);

    }

    /**Computes average from all values within the limits of starttime and endtime.
     * Returns a new DatabaseObject, with
     *fields set to the average of all values, dated offsetTime.
     * Returns null if starttime is after endtime.
     * Time fields are read from <code><B>items[].getDate()</B></code>
     * <p>
     * @param offsetTime the time that will be the date for the average value (can be outside the
     * 		averaging window)
     * @param starttime the time offset from offsetTime that the averaging should start (before or after offsettime)
     * @param endtime the time offset from offsetTime that the averaging should end.
     * @return the average
     **/
    public DatabaseObject average(Date offsetTime, long starttime, long endtime) {
		double[] sums = new double[numOfDataFields];
		int[] numOfValidValues = new int[numOfDataFields];
		double td;
	
		// A one-item series returns that item whatever the window, dated with its own date rather
		// than offsetTime.
		if (items.length==1)
			return items[0];
	    
	    // With starttime -1800000 and endtime 1800000 the window is offsetTime minus 30 minutes to
	    // offsetTime plus 30 minutes, both ends included.
	    Date startDate = new Date(offsetTime.getTime()+starttime);
	    Date endDate = new Date(offsetTime.getTime()+endtime);
	    
	    if(startDate.after(endDate)){
	    	System.err.println("starttime is after endtime.");
	    	return null;
	    }
	
		// The break on the first item past endDate relies on the items being in ascending date
		// order.
		for(int i=0;i<items.length;i++) {
			if((items[i].getDate().compareTo(startDate) >= 0) 
					&& (items[i].getDate().compareTo(endDate) <= 0)){
				for(int j=0;j<numOfDataFields;j++) {
					if (Double.isNaN(td = items[i].getData(j)))continue;
					sums[j]+=td;
					numOfValidValues[j]++;
				}
			}
			else if(items[i].getDate().after(endDate)) break;
		} 
	
		// An empty window leaves every count at 0, so every field becomes NaN.
		for (int i=0;i<numOfDataFields;i++)
			sums[i] = sums[i]/numOfValidValues[i];
			
		String classStr = items[0].getClass().getName();
		classStr = classStr.substring(classStr.lastIndexOf('.')+1);
		return DatabaseObject.getInstance(classStr, offsetTime, sums);
	}

    /** Try to fit this ots to the specified MetaData, where Data must be cont.
     * Empty DatabaseObjects are put in front of the items, one time step apart,
     * starting one time step after firstTime.
     *
     * @throws IllegalTimeSeriesException if the database is not continuous or
     * if too many or too few objects would be needed.
     */
    public ObjectTimeSeries fitToDatabase(MetaData m,	Date firstTime) throws IllegalTimeSeriesException {
	int nw=0,noEmpty=0;

	if (m.getCont()) {
	    // With a step of 60000, firstTime 0 and the first item at 300000, this gives 300000/60000
	    // - 1 = 4 empty objects, dated 60000 to 240000. The division truncates.
	    noEmpty = (int)((items[0].getDate().getTime()-firstTime.getTime())/m.getTimeStep()) - 1;
	    if (noEmpty > 43200) 
		throw new IllegalTimeSeriesException("Too many DatabaseObjects needed:"+noEmpty);
	    if(noEmpty <= 0)
	    	throw new IllegalTimeSeriesException("Too few DatabaseObjects needed:"+noEmpty);
	    DatabaseObject[] objArr = new DatabaseObject[noEmpty+this.getLength()];
	    // Drops the last two characters of the MetaData name to get the class name for
	    // getInstance.
	    String classStr = m.getName().substring(0,m.getName().length()-2);

	    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"),new Locale("sv","SE"));
	    cal.setTime(firstTime);
	    int i = 0;
	    while (i<noEmpty) {
		cal.add(Calendar.MILLISECOND, (int)m.getTimeStep()); 
		objArr[i] = DatabaseObject.getInstance(classStr, cal.getTime());
		i++;
	    }

	    System.out.println("fit:"+i+"noEmpty "+noEmpty+"Length "+getLength());

	    while(i<noEmpty+this.getLength()) {
		objArr[i] = getDataObject(i-noEmpty);
		i++;
	    }

	    // This series is left unchanged; the new one shares its data objects.
	    return new ObjectTimeSeries(objArr);
	}
	else {
	    throw new IllegalTimeSeriesException("For non continous databases we don't need this.");
	}

    }


    /** Inserts empty DatabaseObjects into the vector where two consecutive
     * time values differ by something other than one time step.
     * At most 43200 items are added per gap.
     *
     * @throws IllegalTimeSeriesException if the database is not continuous,
     * if time jumps backward or if too many items would be needed.
     */
    public static Vector fillDataGaps(Vector v, MetaData m) throws IllegalTimeSeriesException {
	// Inserts into v itself and returns the same Vector. The size check runs per gap, so a throw
	// can leave earlier gaps already filled.
	int noEmpty=0;
	long delta=0;
	// Used only for the log lines.
	SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.FULL, SimpleDateFormat.FULL, new Locale("sv","SE"));
	sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	sdf.applyPattern( "yyyy MM dd HH mm ss" );

	if (m.getCont()) {

	    String classStr = m.getName().substring(0,m.getName().length()-2);

	    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"),new Locale("sv","SE"));

	    int i = 1;
	    while (i<v.size()) {
		delta = ((DatabaseObject)v.elementAt(i)).getDate().getTime()-((DatabaseObject)v.elementAt(i-1)).getDate().getTime();

		if (delta != m.getTimeStep()) {

		    if (delta < 0) {
			System.out.println("fillDataGaps t2:"+sdf.format(((DatabaseObject)v.elementAt(i)).getDate()) +" t1:"+ sdf.format(((DatabaseObject)v.elementAt(i-1)).getDate())+" timeDiff:"+delta);
			throw new IllegalTimeSeriesException("Time jumps backward !!");
		    }

		    else {
			// just jump forward
			noEmpty = (int) (delta/m.getTimeStep()) - 1;

			System.out.println("will add data from t1:"+sdf.format(((DatabaseObject)v.elementAt(i-1)).getDate()) +" to t2:"+ sdf.format(((DatabaseObject)v.elementAt(i)).getDate())+" num items:"+noEmpty);

			if (noEmpty > 43200) 
			    throw new IllegalTimeSeriesException("Too many DatabaseObjects needed:"+noEmpty);

			cal.setTime(((DatabaseObject)v.elementAt(i-1)).getDate()); 
			for (int j=0;j<noEmpty;j++) {
			    cal.add(Calendar.MILLISECOND, (int)m.getTimeStep()); 
			    // Each insert, one step after the one before it, goes in at index i, ahead of the
			    // later item of the pair, and i moves past it.
			    v.add(i,DatabaseObject.getInstance(classStr, cal.getTime()));
			    i++;
			}

			// step back so the next pass compares the current item with the last inserted one
			i--;
		    }

		}
		i++;
	    }

	    return v;
	}
	else {

	    throw new IllegalTimeSeriesException("For non continous databases we don't need this.");
	}
    }// fillDataGaps


	/** Resamples time series. resample(0,3600000L,-1800000L,1800000L) will
	 * return average of one hour (60 minutes) data centered at each calculation date.
	 *
	 * @param offset Offset from the date of the first item to the first calculation date.
	 * @param interval Calculation dates are scheduled by this value (given in milliSeconds).
	 * @param startTime Offset from calculation dates for average value.
	 * @param endTime Offset from calculation dates for average value. Must be after startTime.
	 * @return Status of the operation, -1 if failed
	 */
	public byte resample(long offset, long interval, long startTime, long endTime){

		// On failure this returns -1 and leaves the series untouched. On success it replaces items
		// and the length, but keeps numOfDataFields.
		DatabaseObject[] objects;
		Calendar calendar;
		int num;

		//------------------------------------------
		// get num of objects in the new ots.
		long duration = (getLast().getDate().getTime() - getFirst().getDate().getTime());
		System.out.println("TimeSpan:"+duration);
		
		// Counts whole intervals between the first and last dates. A 24-hour span with an interval
		// of 3600000 gives 24 objects, so the last calculation date is offset plus 23 intervals
		// from the first item.
		num = (int) (duration/interval);
		if(num<2){
			System.err.println("List is too short:"+num);
			return -1;
		}
		System.out.println("num new objs:"+num);
		objects = new DatabaseObject[num];
		calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
		calendar.setTime(new Date((items[0].getDate().getTime()+offset)));
		
		//-------------------------------------------
		// create object with avarage values
		for (int i=0;i<num;i++) {
			// Each result comes from the windowed average, so it is null when startTime is after
			// endTime.
			objects[i] = average(calendar.getTime(), startTime,endTime);
			// Calendar.add takes an int, so the interval is split into seconds and leftover
			// milliseconds: 3600500 becomes 3600 s plus 500 ms. The cast applies before the
			// division, so the interval must fit in an int.
			calendar.add(calendar.SECOND,(int)interval/1000);
			calendar.add(calendar.MILLISECOND,(int)(interval-(int)interval/1000*1000));
			
		}
		items = objects;
		numOfData = items.length;
		return 0;
	} 

    public static void main(String[] args) {
	try {
	    
	    NumberFormat nf =  NumberFormat.getInstance();
	    nf.setMaximumFractionDigits(3);
	    nf.setMinimumFractionDigits(3);

	    long endTime = 0;
	    long startTime = 0;
	  //--------------------------------------------
	    Calendar st = Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	    Calendar et = Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));

	    st.set(2000, Calendar.JUNE, 1, 0, 0, 0);
	    // set() leaves the milliseconds from the creation time, so they are cleared to get exact
	    // bounds.
	    st.clear(Calendar.MILLISECOND);
	    et.set(2000, Calendar.JUNE, 2, 0, 0, 0);
	    et.clear(Calendar.MILLISECOND);

	    startTime = -600000;
	    endTime = 600000;

	//--------------------------------------------
	// get from database
	Database db = Database.getInstance(args[0],true);
	ObjectTimeSeries ots = db.retrieveOTS(st.getTime(), et.getTime(), false);
	ots.print();

	ots.resample(0,3600000L,-1800000L,1800000L);
	ots.print();

	TimeSeries tms = new TimeSeries(ots,db.meta.getFieldNames(),db.meta.getFieldUnits());
	System.out.println("TimeSeries: "+tms.getShortDescription()+" long descr:"+tms.getLongDescription());
	
	
	String[] fn = tms.getFieldNames();
	for (int i=0;i<fn.length;i++) {
	    System.out.print(fn[i]);
	    if (i < fn.length-1)
		System.out.print(" : ");
	}
	System.out.println("");

	
	for (int i=0;i<tms.getLength();i++) {
	    System.out.print("d: "+tms.getDate(i));
	    for (int j=0;j<tms.getNumOfDataFields();j++)
		System.out.print(" "+nf.format(tms.getData(i,j)));
	    System.out.println("");
	}

	} catch (Exception e) {
	    System.err.println(e);
	    e.printStackTrace();
	}

    } // main

}
