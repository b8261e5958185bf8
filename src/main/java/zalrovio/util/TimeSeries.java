package zalrovio.util;

import Jama.Matrix;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.ann.NormParam;
import zalrovio.dbt.Database;
import zalrovio.dbt.DatabaseObject;

/**
 * I denna orientering sparar vi n's tidsserier i en array med (date i) och 
 * en matris med (n*ninputs) data
 */

public class TimeSeries implements Serializable {

    // The date/time for each set of input data
    private Date[] dates;

    // The number of input and output sets
    private int numOfData;

    /**
     * Counts the date column as well as the data fields, so it is always numOfDataFields + 1.
     */
    private int numOfFields;

    /**
     * Number of columns in data and the length that fieldNames and fieldUnits are given by the
     * constructors that build them.
     */
    private int numOfDataFields;

    // The data
    private Matrix data;

    // The calendar used to specify dates
    private TimeZone tz = TimeZone.getTimeZone( "GMT" );
    /**
     * Replaced by dailySum, which stores the calendar of the last record it looked at.
     */
    private Calendar cal = Calendar.getInstance( tz );

    private String shortDescription;
    private String longDescription;
    private String[] fieldNames;
    /**
     * Set only by the constructor that takes listnames; the other constructors leave it null.
     */
    private String[] listNames;
    private String[] fieldUnits;

    /* Offsets
     */
    public final static int aveArrDptOffset = 1;
    /**
     * Offsets, counted in blocks of numOfDataFields, into the array returned by average(Calendar,
     * boolean): block 0 holds means, block 1 counts, block 2 standard deviations.
     */
    public final static int aveArrStdvOffset = 2;
    /**
     * Number of blocks in that result, so its length is numOfDataFields * 3.
     */
    public final static int aveArrTypes = aveArrStdvOffset + 1;
    
    
    public TimeSeries ( Date [] dates, double[] data ) {
	// One-dimensional data
	numOfData = dates.length;
	// One date column plus one data column.
	numOfFields = 2;
	numOfDataFields = numOfFields - 1;
	this.dates = dates;
	// Jama packs the array column-wise into data.length rows, giving a single column; dates and
	// data are expected to be the same length.
	this.data = new Matrix ( data, data.length );
        setDefaultMeta();
    }
    
    /**
     * Unlike the constructor above, this one skips setDefaultMeta, so both descriptions stay null.
     */
    public TimeSeries ( Date [] dates, double[] data, 
			String fieldname, String unit ){
	// One-dimensional data
	numOfData = dates.length;
	numOfFields = 2;
	numOfDataFields = numOfFields - 1;
	this.dates = dates;
	this.data = new Matrix ( data, data.length );
	fieldNames = new String[1];
	fieldUnits = new String[1];
	fieldNames[0] = fieldname;
	fieldUnits[0] = unit;
    }

    public TimeSeries ( Date [] dates, double[][] data, 
			String[] fieldnames, String[] fieldunits ){
	numOfData = dates.length;
	// Reads data[0], so an empty array throws; every row is expected to have the same length.
	numOfFields = data[0].length + 1;
	numOfDataFields = numOfFields - 1;
	this.dates = dates;
	this.data = new Matrix ( data );
	this.fieldNames = fieldnames;
	this.fieldUnits = fieldunits;
        listNames = null;
    }

    public TimeSeries ( Date [] dates, double[][] data, 
			String[] fieldnames, String[] fieldunits, String[] listnames ){
	numOfData = dates.length;
	numOfFields = data[0].length + 1;
	numOfDataFields = numOfFields - 1;
	this.dates = dates;
	this.data = new Matrix ( data );
	this.fieldNames = fieldnames;
	this.fieldUnits = fieldunits;
        this.listNames = listnames;
    }

    public TimeSeries ( Vector inputData ) {
	int i, j;
	// Create the arrays
	numOfData = inputData.size();
	// The field count comes from the first element only; an empty Vector throws here, and every
	// element needs at least that many data indexes.
	numOfFields = ((DatabaseObject)inputData.elementAt( 0 )).getNumberOfDataIndexes() + 1;
	numOfDataFields = numOfFields - 1;

	data =  new Matrix ( numOfData, numOfDataFields );
	dates = new Date[ numOfData ];
	
	for( i = 0; i < numOfData; i++ ) {
	    dates[ i ] = ((DatabaseObject)inputData.elementAt( i )).getDate();
	    for( j = 0; j < numOfDataFields; j++ )
		data.set(i,j, 
			 ((DatabaseObject)inputData.elementAt( i )).getData( j ));
	}

        setDefaultMeta();

    }
    
    public TimeSeries ( Vector inputData, 
			String[] fieldnames, String[] fieldunits  ) {
        // Sets default metadata first, which the names and units passed in then replace.
        this( inputData );
	this.fieldNames = fieldnames;
	this.fieldUnits = fieldunits;
    }

    public TimeSeries ( ObjectTimeSeries ots, 
			String[] fieldnames, String[] fieldunits  ){
	// Descriptions are not set by this constructor and stay null.
	this.fieldNames = fieldnames;
	this.fieldUnits = fieldunits;
	
	numOfData = ots.getLength();
	numOfDataFields = ots.getNumOfDataFields();
	numOfFields = numOfDataFields + 1;

	data =  new Matrix ( numOfData, numOfDataFields );
	dates = new Date[ numOfData ];
	
	for( int i = 0; i < numOfData; i++ ) {
            DatabaseObject curdo = ots.getDataObject( i );
	    dates[ i ] = curdo.getDate();
	    for( int j = 0; j < numOfDataFields; j++ ) {
		data.set(i,j, curdo.getData( j ));
            }
	}

    }

    public TimeSeries( Vector inputData, int index ) throws TimeSeriesIndexException {

        int i;
        // Create the arrays
        numOfData = inputData.size();
        numOfFields = 2;
        numOfDataFields = numOfFields - 1;
        
        // Checked only against the first element; a negative index is not rejected here.
        if ( index >= 
                ((DatabaseObject)inputData.elementAt( 0 )).getNumberOfDataIndexes() ) {
            throw new TimeSeriesIndexException( "index:" + index + " out of bounds");
        }

        data =  new Matrix ( numOfData, 1 );
        dates = new Date[ numOfData ];
        
        for( i = 0; i < numOfData; i++ ) {
            dates[ i ] = ((DatabaseObject)inputData.elementAt( i )).getDate();
            data.set(i,0, ((DatabaseObject)inputData.elementAt( i )).getData( index ));
        }
        
        setDefaultMeta();

    }
    

    public TimeSeries ( Date[] d, Matrix m) {
	this.dates = d;
	this.data = m;
	numOfData = this.dates.length;
	numOfDataFields = this.data.getColumnDimension();
        numOfFields = numOfDataFields + 1;
        setDefaultMeta();
    }

    // Create an EMPTY array with given length and sample interval
    public TimeSeries( long start, long end, long interval, int n ) {
	// Integer division drops any partial interval, e.g. start 0, end 3,600,000 and interval
	// 600,000 give 6 dates from 0 to 3,000,000, with end itself left out.
	numOfData = (int)((end-start)/interval);
	dates = new Date[numOfData];
	for (int i = 0; i < numOfData; ++i) {
	    dates[i] = new Date(start + i*interval);
	}
	numOfDataFields = n;
        numOfFields = numOfDataFields + 1;
	// Jama fills a new matrix with zeros.
	data  = new Matrix( numOfData, numOfDataFields );
        setDefaultMeta();
    }

    /**
     * Field names default to the column numbers as text ("0", "1", ...) with empty units.
     */
    private void setDefaultMeta() {

        shortDescription = "Unknown";
        longDescription = "Unknown";
        
        fieldNames = new String[ numOfDataFields ];
        fieldUnits = new String[ numOfDataFields ];
        
        for( int i = 0; i < numOfDataFields; i++ ) {
            fieldNames[ i ] = Integer.toString( i );
            fieldUnits[ i ] = "";
        }

    }

    public void setFieldNames( String[] names ) {
        fieldNames = names;
    }

    public void setFieldUnits( String[] units ) {
        fieldUnits = units;
    }
    

    // Get a calendar for the given date with the time of day cleared
    private Calendar setCalDay( Date d ) {
	// Each call gets its own calendar in GMT, so the result does not depend on the default time
	// zone.
	Calendar c = Calendar.getInstance( tz );
	c.setTime( d );
	c.set( Calendar.HOUR_OF_DAY, 0);
	c.set( Calendar.MINUTE, 0);
	c.set( Calendar.SECOND, 0);
	c.set( Calendar.MILLISECOND, 0);
	return c;
    }
    
    // MAKE A DAILY SUM
    public TimeSeries dailySum() {
	
	System.out.println("TimeSeries.dailySum()");

	Date[] sumDate;
	Matrix sumData;
	Matrix record;
	
	int calDay;

	// Number of days spanned by the series
	long totalSeconds = 
	    (setCalDay(dates[dates.length-1]).getTimeInMillis() - setCalDay(dates[0]).getTimeInMillis())/1000;
	// Calendar days from the first date to the last, both included, e.g. 23:00 on the 1st to
	// 01:00 on the 3rd gives 3 rows.
	int days = (int)(totalSeconds/3600/24 + 1);
	System.out.println("numOfDays="+days);

	sumDate = new Date[days];
	sumData = new Matrix(days, numOfDataFields);
	
	// Set calendar to first valid date
	cal = setCalDay(dates[0]);
	calDay = cal.get(Calendar.DATE);
	int index = 0;
	sumDate[index] = cal.getTime();
	// A day without records keeps its date and a zero sum.
	for (int k = 1; k < days; ++k) sumDate[k] = new Date(sumDate[0].getTime() + k*24*3600*1000L);
	// Starts at zero; row 0 always matches calDay, so it is added inside the loop.
	record = new Matrix(1, numOfDataFields);

	for (int i = 0; i < numOfData; ++i) {
	    // Is it the same day?
	    cal = setCalDay(dates[i]);
	    if (cal.get(Calendar.DATE) == calDay) { 
		// Yes, cumulate sum
		record = record.plus( data.getMatrix(i,i,0,numOfDataFields-1));
	    } else {
		// Save data
		sumData.setMatrix(index,index,0,numOfDataFields-1, record);
	
		// Start next record
		index = (int)((cal.getTimeInMillis() - sumDate[0].getTime())/(24*3600*1000L));
		cal = setCalDay(dates[i]);
		calDay = cal.get(Calendar.DATE);
		sumDate[index] = cal.getTime();
		record = data.getMatrix(i,i,0,numOfDataFields-1);
	    } 
	}
	
	// Save last data
	sumData.setMatrix(index,index,0,numOfDataFields-1, record);

	System.out.println("Finishing TimeSeries.dailySum()");
	return new TimeSeries(sumDate, sumData);
    }

    /**
     * Maps each column linearly from [minIn, maxIn] to [minOut, maxOut]. For example, min 0, max
     * 10 and output -1..1 turn 5 into 0. Equal min and max in a column give infinity or NaN. Each
     * NormParam array needs an entry per column.
     */
    public TimeSeries normalize( NormParam n ) {

        double [] param_min = n.getMinValueIn();
        double [] param_max = n.getMaxValueIn();
        double [] t_min = n.getMinValueOut();
        double [] t_max = n.getMaxValueOut();
        
        Matrix m = new Matrix( data.getRowDimension(), 
                               data.getColumnDimension() );
        
        for( int i = 0; i < m.getRowDimension(); i++  ) {
            for( int j = 0; j < m.getColumnDimension(); j++ ) {
                m.set( i, j , 
                       ((data.get( i , j ) - param_min[ j ])/
                       (param_max[ j ]-param_min[ j ]))*
                       (t_max[ j ]-t_min[ j ])+t_min[ j ] );
            }
        }
        
        // The result shares this series' dates array.
        return new TimeSeries( dates, m );
        
    }


    // METHODS GIVING ACCESS TO THE DATA

    // Get the amount of data
    public int getLength() {
	return numOfData;
    }

    // Get the date array
    public Date[] getDates() {
	// Returns the internal array, so changes to it write through to this series.
	return dates;
    }

    public Date getDate(int i) {
	return dates[i];
    }

    // Get the matrix
    public Matrix getData() {
	// Returns the internal matrix, so changes to it write through to this series.
	return data;
    }

    // Get one value
    public double getData( int i, int j ) {
	return data.get(i, j);
    }

    // Get one pattern
    public double[] getData ( int i ) {
	double[] tmp = new double[numOfDataFields];
	for( int j = 0; j < numOfDataFields; j++ )
	    tmp[ j ] = data.get(i, j);
	return tmp;
    }

    // Get the number of datafields
    public int getNumOfDataFields(){
	return numOfDataFields;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String[] getFieldNames() {
        return fieldNames;
    }

    public String[] getFieldUnits() {
        return fieldUnits;
    }

    public String[] getListNames() {
        return listNames;
    }

    // METHODS FOR INSERTING/UPDATING THE DATA

    public void setShortDescription ( String s ) {
        // Throws NullPointerException on null.
        shortDescription = new String(s);
    }

    public void setLongDescription ( String s ) {
        longDescription = new String(s);
    }

    public void setData( int i, double[] tmp ) {
	// Uses only the first numOfDataFields entries of tmp.
	for( int j = 0; j < numOfDataFields; j++ ) 
	    data.set(i, j, tmp[j]);
    }

    public void setData( int i, int j, double d ) {
	data.set(i, j, d);
    }
    
    /**
     * Per-column mean. With ignoreNaN, a column that is all NaN gives NaN. Without it, any NaN in
     * a column makes that mean NaN, and an empty series gives 0/0 = NaN.
     */
    public double[] average( boolean ignoreNaN ) {
	double[] average = new double[ numOfDataFields ];
	// Take average
	int i;  int j; int n;

	// Ignore NaNs
	if ( ignoreNaN == true ) {
	    for ( j = 0; j < numOfDataFields; ++j ) {
		n = 0; 
		boolean allNaN = true;
		for ( i = 0; i < numOfData; ++i ) {
		    if ( ! Double.isNaN( data.get(i, j) ) ) {
			allNaN = false;
			average[ j ] += data.get(i, j);
			n++;
		    }
		}
		// Save result or NaN if all were nans
		if  ( !allNaN ) average [ j ] /= n;
		else average[ j ] = Double.NaN;   // All were NaN
	    }

	// No NaN ignoration
	} else {
	for ( j = 0; j < numOfDataFields; ++j ) {
	    for ( i = 0; i < numOfData; ++i ) {
		average[ j ] += data.get(i, j);
	    }
	    average[ j ] = average[ j ]/numOfData;
	}
	}
	return average;
    }

    /**
     * Also returns counts and sample standard deviations, laid out by aveArrDptOffset and
     * aveArrStdvOffset. For example, with 2 fields the mean of field 1 is at index 1, its count at
     * 3 and its deviation at 5. The calendar c is an output.
     */
    public double[] average( Calendar c, boolean ignoreNaN ) {
	double[] average = new double[ numOfDataFields*aveArrTypes ];
	int i; int j;
	double d; 
	int[] count = new int[ numOfDataFields ];
	double[] sumqr = new double[ numOfDataFields ];

	// Ignore NaNs
	if ( ignoreNaN == true ) {
	    for ( i = 0; i < numOfData; ++i ) {
		for ( j = 0; j < numOfDataFields; ++j ) {
		    d = data.get(i, j);
		    if ( ! Double.isNaN( d ) ) {
			average[ j ] += d;
                        sumqr[ j ] += Math.pow( d, 2 );
			count[ j ]++;
		    }
		}
	    }
	    for ( j = 0; j < numOfDataFields; ++j ) {
		// A column with no valid values gets a NaN mean, and its count and deviation stay 0.
		if ( count[j] < 1 ) {
		    average[j] = Double.NaN;
		} else {
		    average[j] /= count[j];
		    average[ j + aveArrDptOffset*numOfDataFields ] = count[ j ];
                    // Sample deviation from the running sums, sqrt((sum of x^2 - N*mean^2)/(N-1));
                    // a count of 1 gives 0/0 = NaN.
                    average[ j + aveArrStdvOffset*numOfDataFields ] = 
                            Math.sqrt((sumqr[ j ]-count[ j ]*Math.pow(average[ j ],2))/(count[ j ]-1) );
		}
	    }
	// Do not ignore NaNs
	} else {
	    for ( i = 0; i < numOfData; ++i ) {
		for ( j = 0; j < numOfDataFields; ++j ) {
		    average[ j ] += data.get(i, j);
                    sumqr[ j ] += Math.pow( data.get( i, j ), 2 );
                }
            }
	    for ( j = 0; j < numOfDataFields; ++j ) {
		average[ j ] /= numOfData;
		average[ j + aveArrDptOffset*numOfDataFields ] = numOfData;
                average[ j + aveArrStdvOffset*numOfDataFields ] = 
                        Math.sqrt((sumqr[ j ]-numOfData*Math.pow(average[ j ],2))/(numOfData-1) );
            }
	}

	// Get middle date and set calendar to this date
	Date d1 = dates[ 0 ];
	// Midpoint between the first and last date, written into c.
	Date d2 = new Date( d1.getTime() + 
		(dates[numOfData-1].getTime()-d1.getTime())/2
		);
	c.setTime( d2 );
	return average;
    }

    // Calculates the average within a timespan ms time ramp before/after
    // a given start time and writes the result at the date date. 
    // Returns 0 on success and -1 if the window start is after its end.
    public int average(
	    Date start,
	    long timestart, long timestop,
	    Date date,
	    double[] outputData) 
    {
	int i,j;
	Date dateStart; Date dateStop;
	int[] numOfValidValues =  new int[numOfDataFields];

	// Check input
	date.setTime( start.getTime() );
	// If there is only one record in the list
	if (dates.length == 1) {
	    date.setTime( dates[0].getTime() );
	    // Use the one data as it is
	    for (i = 0; i < numOfDataFields; ++i) {
		outputData[i] = data.get(0, i);
	    }
	    return 0;
	}
	// The window [start+timestart, start+timestop] is inclusive at both ends.
	dateStart = new Date( start.getTime() + timestart );
	dateStop  = new Date( start.getTime() + timestop );
	if ( dateStart.after( dateStop ) ) {
	    System.err.println("starttime is after endtime.");
	    return -1;
	}

	// Init array
	for (i = 0; i < outputData.length; ++i)
	    outputData[i] = 0; 
			    
	// Collect data
	for (i = 0; i < dates.length; ++i) {
	    // If it is within the time window...
	    if ( (dates[i].compareTo(dateStart) >=0 ) &&  
		 (dates[i].compareTo(dateStop) <= 0 ) ) 
	    {
		for (j = 0; j < numOfDataFields; ++j) {
		    if(!Double.isNaN(data.get(i, j))) {
			outputData[j] += data.get(i, j);
			numOfValidValues[j]++;
		    }
		}
	    } else if ( dates[i].after( dateStop ) ) {
		// Records are in time order, so nothing later can match
		break;		
	    }
	} 

	// Calculate average
	for (i = 0; i < numOfDataFields; ++i) {
	    // A field with no valid values in the window gives 0/0 = NaN.
	    outputData[i] /= numOfValidValues[i];
	}

	return 0;
    }

    // Same as above, but only for the given field indexes
    public int average(
            int [] fieldIndex,
            // The center date in ms
            Date start,
            // Offset for start and stop from the center date in ms.
            long timestart, long timestop,
            // Output date
            Date date,
            // Output averages, one per field index
            double[] outputData) 
    {
	int i,j;
	Date dateStart; Date dateStop;
	// Output slot i corresponds to field fieldIndex[i], not to column i.
	int[] numOfValidValues =  new int[ fieldIndex.length ];

	// Check input
	date.setTime( start.getTime() );
	// If there is only one record in the list
	if (dates.length == 1) {
	    date.setTime( dates[0].getTime() );
	    // Use the one data as it is
            for (i = 0; i < fieldIndex.length; ++i) {
		outputData[i] = data.get(0, fieldIndex[i]);
	    }
	    return 0;
	}
	dateStart = new Date( start.getTime() + timestart );
	dateStop  = new Date( start.getTime() + timestop );
	if ( dateStart.after( dateStop ) ) {
	    System.err.println("starttime is after endtime.");
	    return -1;
	}

	// Init array
	for (i = 0; i < outputData.length; ++i)
	    outputData[i] = 0; 
			    
	// Collect data
	for (i = 0; i < dates.length; ++i) {
	    // If it is within the time window...
	    if ( (dates[i].compareTo(dateStart) >=0 ) &&  
		 (dates[i].compareTo(dateStop) <= 0 ) ) 
	    {
		for (j = 0; j < fieldIndex.length; ++j) {
		    if(!Double.isNaN(data.get(i, fieldIndex[j]))) {
			outputData[j] += data.get(i, fieldIndex[j]);
			numOfValidValues[j]++;
		    }
		}
	    } else if ( dates[i].after( dateStop ) ) {
		// Records are in time order, so nothing later can match
		break;		
	    }
	} 

	// Calculate average
	for (i = 0; i < fieldIndex.length; ++i) {
	    // A field with no valid values in the window gives 0/0 = NaN.
	    outputData[i] /= numOfValidValues[i];
	}

	return 0;
    }        
    
    public TimeSeries extract( long start, long end ) {

	Date [] sDates;
	Matrix sMatrix;
	
	// Look for begining
	int s = 0;
	while ( dates[ s ].getTime() < start ) s++;
	int e = s;
	while ( e < dates.length-1 && dates[ e ].getTime() <  end ) e++;
            
	sDates = new Date[ e-s+1 ];
	for ( int i = 0; i < sDates.length; i++ ) {
	    sDates[i] = dates[ s+i ];
	}
	
	// Jama row bounds are inclusive, so this takes e-s+1 rows, matching sDates.
	sMatrix = data.getMatrix(s,e,0,numOfDataFields-1);
	
	return new TimeSeries( sDates, sMatrix );

    }


    // The fields should have the same unit as the returned series.
    public TimeSeries sumFields() {

	int rows = data.getRowDimension();
	int cols = data.getColumnDimension();
	// Starts from column 0 and adds the rest, giving a single column.
	Matrix m = data.getMatrix( 0,rows-1,0,0 );
	for( int i = 1; i < cols; i++ ) 
	    m = m.plus( data.getMatrix( 0,rows-1,i,i ) );

	return new TimeSeries ( dates, m );
    }

    // The fields should have the same unit as the returned series.
    public TimeSeries averageFields() {


	int rows = data.getRowDimension();
	int cols = data.getColumnDimension();
	Matrix m = data.getMatrix( 0,rows-1,0,0 );
	for( int i = 1; i < cols; i++ ) 
	    m = m.plus( data.getMatrix( 0,rows-1,i,i ) );
	// Divides the column sum by the number of fields.
	m = m.times( 1./cols );

	return new TimeSeries ( dates, m );
    }
    
    public Date getLastDate () {
        return dates[ dates.length - 1 ];
    }
    
    public long getSampleInterval(){
	// Only the gap between the first two dates, so it needs at least two records.
	return (dates[1].getTime() - dates[0].getTime());
    }



    /*********************************************************
     * Resamples data to new equidistant bins with bin size and
     * number of objects given by the timeinterval and the number
     * is calculated from first and last element in the time series.
     *
     * @param startTime the offset from (first date) when to start 
     *        the resampling.
     * @param timeInterval the interval in ms between resampled 
     *        records
     * @return 0 on success
     *        -1 if fewer than two resampled records would result.
     **********************************************************/
    public byte resample( long startTime,
                       long timeInterval,
                       long timeWindowStart,
                       long timeWindowEnd ) {

	Date [] sDates;
	Matrix sMatrix;

	long timeSpan = (dates[numOfData-1].getTime() - dates[0].getTime());
	System.out.println("TimeSpan:"+timeSpan);
	
	// Now we default the number of resampled objects
	int numOfNewObjs = (int)(timeSpan/timeInterval);
	if (numOfNewObjs < 2) {
	    System.err.println("List is too short:" + numOfNewObjs);
	    return -1;
	}
	System.out.println("num new objs:" + numOfNewObjs);
	
	
	sDates = new Date[ numOfNewObjs ];
	sMatrix = new Matrix( numOfNewObjs, numOfDataFields );
	
	Calendar calendar 
	    = Calendar.getInstance(TimeZone.getTimeZone("UTC"), 
                                   new Locale("sv", "SE"));

	// Start in the begining of list
	calendar.setTime( new Date( dates[0].getTime()+startTime ) );
	            
	// Init output data array
	double [] outputData = new double[ numOfDataFields ];
	// Init output date array
	Date outputDate = new Date();

        // Loop the data threough
	for( int i = 0; i < numOfNewObjs; i++ ) {

	    // The window is centred on each step's time; the output date is that time, or the only
	    // record's date when the series has one record.
	    average( calendar.getTime(),
		     timeWindowStart, timeWindowEnd,
		     outputDate,
		     outputData );
	    sDates[ i ] = new Date(outputDate.getTime());
	    for( int j = 0; j < numOfDataFields; j++ ) {
		sMatrix.set( i, j, outputData[ j ] );
	    }
	    // Calendar.add takes an int, so the interval is split into seconds and leftover
	    // milliseconds, e.g. 1,500 ms gives 1 s + 500 ms.
	    calendar.add( calendar.SECOND, (int)timeInterval/1000 );
	    calendar.add( calendar.MILLISECOND, (int)(timeInterval - 
						 ((int)timeInterval/1000)*1000) );
	}

	// Replaces this series' data in place; field count and metadata stay the same.
	dates = sDates;
	data = sMatrix;	    
	numOfData = dates.length;

	return 0;
    }

    /*********************************************************
     * Resamples data keeping only the given fields
     * @param fieldIndex the indexes of the fields to resample
     * @return 0 on success
     *        -1 if fewer than two resampled records would result.
     **********************************************************/
    public byte resample(int [] fieldIndex,
                         long startTime,
                         long timeInterval,
                         long timeWindowStart,
                         long timeWindowEnd ) {

	Date [] sDates;
	Matrix sMatrix;

	long timeSpan = (dates[numOfData-1].getTime() - dates[0].getTime());
	System.out.println("TimeSpan:"+timeSpan);
	
	// Now we default the number of resampled objects
	int numOfNewObjs = (int)(timeSpan/timeInterval);
	if (numOfNewObjs < 2) {
	    System.err.println("List is too short:" + numOfNewObjs);
	    return -1;
	}
	System.out.println("num new objs:" + numOfNewObjs);
        
	sDates = new Date[ numOfNewObjs ];
	// One column per entry of fieldIndex, in that order.
	sMatrix = new Matrix( numOfNewObjs, Array.getLength(fieldIndex) );
	
	Calendar calendar 
	    = Calendar.getInstance(TimeZone.getTimeZone("UTC"), 
                                   new Locale("sv", "SE"));

	// Start in the begining of list
	calendar.setTime( new Date( dates[0].getTime()+startTime ) );
        
	            
	// Init output data array
	double [] outputData = new double[ Array.getLength(fieldIndex) ];
	// Init output date array
	Date outputDate = new Date();

        // Loop the data threough
	for( int i = 0; i < numOfNewObjs; i++ ) {

	    average( fieldIndex,
                     calendar.getTime(),
		     timeWindowStart, timeWindowEnd,
		     outputDate,
		     outputData );
	    sDates[ i ] = new Date(outputDate.getTime());
	    for( int j = 0; j < Array.getLength(fieldIndex); j++ ) {
		sMatrix.set( i, j, outputData[ j ] );
	    }
	    calendar.add( calendar.SECOND, (int)timeInterval/1000 );
	    calendar.add( calendar.MILLISECOND, (int)(timeInterval - 
						 ((int)timeInterval/1000)*1000) );
	}

	dates = sDates;
	data = sMatrix;
        
	numOfData = dates.length;
        // Narrows the series to the chosen fields.
        numOfFields = Array.getLength( fieldIndex ) + 1;
        numOfDataFields = Array.getLength( fieldIndex );
        
        String [] fn = new String[ Array.getLength(fieldIndex) ];
        String [] fu = new String[ Array.getLength(fieldIndex) ];
        for( int i = 0; i < Array.getLength(fieldIndex); i++ ) {
            // Names and units are remapped through fieldIndex, so each index must fit in
            // fieldNames and fieldUnits.
            fn[ i ] = fieldNames[ fieldIndex[ i ] ];
            fu[ i ] = fieldUnits[ fieldIndex[ i ] ];
        }

        fieldNames = fn;
        fieldUnits = fu;
	return 0;
    }
    
    

    // A test program
    public static void main ( String[] args ) {
	
	try {

	    NumberFormat fp = NumberFormat.getInstance();
	    fp.setMaximumFractionDigits( 3 );
	    fp.setMinimumFractionDigits( 3 );

	    // Create pattern collection times
	    Calendar cBegin 
		= Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE") );
	    Calendar cEnd 
		= Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE") );
	    cBegin.set(2000, Calendar.JUNE, 1, 0, 0, 0);
	    cBegin.clear(cBegin.MILLISECOND);
	    cEnd.set(2000, Calendar.JUNE, 2, 0, 0, 0);
	    cEnd.clear(cEnd.MILLISECOND);
	    long TWS = -10 * 1000 * 60;
	    long TWE =  10 * 1000 * 60;

	    TimeSeries ts;
	    // args[0] is passed to Database.getInstance.
	    ts = Database.getInstance( args[0], true )
		.retrieveTS( cBegin.getTime(), cEnd.getTime(), false );


	    // Resampling
	    ts.resample( new int[] {3,2,1,0}, 0L, 1000L*60L*60L, 1000L*60L*30L*(-1L), 1000L*60L*30L );
	    System.out.println( "TimeSeries: "+ ts.getShortDescription()+" long descr:"+ts.getLongDescription() );
            
            String [] fn = ts.getFieldNames();
            for( int i = 0; i < fn.length; i++ ) {
                System.out.print( fn[ i ] );
                if ( i < fn.length-1 ) System.out.print( " : " );
            }
            System.out.println( "" );
            for ( int i = 0; i < ts.getLength(); i++ ) {
                System.out.print( "d: "+ts.getDate( i ) );
                for ( int j = 0; j < ts.getNumOfDataFields(); j++ ) {
                    System.out.print( " "+fp.format( ts.getData( i, j )) );
                }
                System.out.println ( "" );
            }
	    
	} catch ( Exception e ) {
	    System.err.println( e );
	    e.printStackTrace();
	}


     }

    
}
