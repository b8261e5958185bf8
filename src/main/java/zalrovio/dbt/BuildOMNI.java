package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

/**
 * Builds the OMNI database
 */
public class BuildOMNI {
	// -- Private fields --
	// Directory where files can be found "/omni/omniYEAR.dat"
    
    private String  urlDir  = "ftp://nssdcftp.gsfc.nasa.gov/spacecraft_data/omni/"; 

	// Field numbers (column in omni text file) to store in database
	private int[]  fields    = {1, 2, 3, 9, 10, 13, 14, 15, 16, 17, 18, 19, 20, 21,
                              22, 23, 24, 25, 28, 29, 30, 36, 37, 38, 39, 40, 41, 42};
	/**
	 * useField[i] marks column i+1 of a record (index 0 is column 1). It has 43 slots because each
	 * record holds 43 numbers, indices 0 to 42.
	 */
	private boolean[] useField;
	//  Field in text fil for keeping track of what field you are reading
	private int fieldIndex = -1;
	//  Last field in text file to process
	private int maxFieldIndex = 42;
	//  Field in DatabaseObject for writing
	private int dataIndex = 0;

	// Data gap valeus for fields selected
	private static double[] dataGapValues = {999.9,  999.9,  999.9,  999.9,
                        999.9,  999.9,  999.9, 	 999.9,
                        999.9,  999.9,  999.9, 	 999.9, 
                        9999999., 999.9,   9999., 9999999.,
                        999.9,    9999.,   99999., 99999.9, 99999.9, 9999.99,
                        9999.99,  9999.99, 9999.99
	};

	private StreamTokenizer  streamTokenizer;
	private Date date;
	/**
	 * fields lists year, day and hour plus 25 data columns, so data and dataGapValues must both
	 * hold 25 entries in the order of those columns.
	 */
	private double[] data;

	// -- Public function --
	/** Creates a new instance of BuildOMNI */
	public BuildOMNI() {
		//  Creates a list of the omni fields to store
		useField = new boolean [ 43 ];
		for (int fieldIndex = 0; fieldIndex < useField.length; fieldIndex++) {
			useField[fieldIndex] = false;
		}
		for (int fieldIndex = 0; fieldIndex < fields.length; fieldIndex++) {
			//  fields field numbers start at 1. Index at 0. 
			useField[ fields[ fieldIndex ] - 1] = true;
		}
	}
	
	public static void main(String[] arg) {
		BuildOMNI object = new BuildOMNI();
		String urlString;
		// First year
		int year = 1970;
		// Create url
		urlString = object.urlDir + "omni" + year + ".dat";
		OMNI lastDbObj = null;
		try {
			// Reads one file per year from 1970 upward and stops at the first year whose file
			// cannot be opened.
			while (object.createStreamTokenizer(urlString)) {
				System.out.println(year);
				// Room for one record per hour of a leap year: 366 * 24 = 8784.
				Vector vector = new  Vector(366*24);
				//  Start with the last object of the previous year
				if (lastDbObj != null)
					vector.addElement(lastDbObj);
				// Initialize loop variables
				OMNI dbObj = null;
				// Read fields into OMNI object
				while (object.getOneHourOfData()) {
					dbObj = new OMNI(object.date, object.data);
					System.out.println(dbObj.toString());
					vector.addElement(dbObj);
				}
					
				
				///  Remove "NaN" from the end 
				for (int nElementIndex=vector.size()-1; nElementIndex >-1; nElementIndex--) {
					// A record counts as empty only if every data value is NaN; trimming stops at
					// the last record with any value.
					boolean aNumber = true;
					// WHile you read all data fields in object loop
					for (int nDataIndex = 0; 
						nDataIndex < ((DatabaseObject) vector.elementAt(nElementIndex)).getNumberOfDataIndexes(); 
						nDataIndex++) {
							// If you find a number
							if (! Double.isNaN(((DatabaseObject) vector.elementAt(nElementIndex)).getData(nDataIndex)) ) {
								//  set var aNumber
								aNumber = false;
								break;
							}
					}
					//  If a number was found, stop removing
					if (aNumber == false) {
						System.out.println("BREAK:" +((DatabaseObject) vector.elementAt(nElementIndex)).getDate());
						break;
					}
					//  Remove obj at nElementIndex
					System.out.println("Will remove:" +((DatabaseObject) vector.elementAt(nElementIndex)).getDate());	
					vector.remove(nElementIndex);
				}
				//  Release all unused memory
				vector.trimToSize();
				//  Save the last DateBaseObject to add at beginning next run
				lastDbObj = dbObj;
				
				
				// A year with no records left after trimming stores nothing.
				if (! vector.isEmpty()) {
					// Create a object time series from the Vector
					ObjectTimeSeries objectTimeSeries = new ObjectTimeSeries(vector);
					// Store the objectTimeSeries in the OMNI database
					Database databaseOMNI = Database.getInstance("OMNIDB");
					databaseOMNI.store(objectTimeSeries);
				}
				
				// create a new urlStringe
				year++;
				urlString = object.urlDir + "omni" + year + ".dat";
			}
		}
		catch (IllegalTimeSeriesException e) {
			// Either catch ends the whole run, and later years are not read.
			System.err.println(e);
		} 
		
		catch (Exception e) {
			System.err.println(e);
		}
	} 

	// -- Private functions --
	private boolean createStreamTokenizer(String urlString) {
		//  rest byte counter for each new annual file
		fieldIndex = -1;
		InputStream inputS = null;
		try {
			URL url = new URL(urlString);
			inputS =  url.openStream();
		} catch(MalformedURLException e) {
			System.err.println(e);
			return false;
		} catch (IOException e) {
			System.err.println(e);
			return false;
		}
		BufferedReader stream = new BufferedReader(new InputStreamReader(inputS));
		this.streamTokenizer = new StreamTokenizer(stream);
		
		return true;
	}

	private  boolean getOneHourOfData() {
		try {
			// The first token of a record is its year; EOF here ends the file.
			if (nextToken() == StreamTokenizer.TT_EOF)
				return false;
			// readDate consumes tokens 0 to 2 and readData the rest up to index 42, so each record
			// must be complete and in this order.
			readDate();
			readData();
		}catch (IOException e) {
			System.err.println(e);
			return false;
		}
		return true;
	}	
	
	private int nextToken() throws IOException {
		int token = streamTokenizer.nextToken();
		//  Remember field
		fieldIndex++;
		// Wrapping from 42 to 0 puts the next record's year token at index 0.
		if (fieldIndex > maxFieldIndex)
			fieldIndex = 0;
		return token;
	}
	
	private void readDate() throws IOException {
		// year
		int year = (int) this.streamTokenizer.nval;
		nextToken();
		// Day of year
		int dayOfYear = (int) this.streamTokenizer.nval;
		nextToken();
		//  Hour of day
		int hour = (int) this.streamTokenizer.nval;
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		// DAY_OF_YEAR is 1-based: year 1970, day 32, hour 5 gives 1 February 1970 05:00 GMT.
		calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
		calendar.set(Calendar.HOUR_OF_DAY, hour);

		this.date = calendar.getTime();
		//  min and sec are by default set to zero in GMT
		
		//  Index of fields read	
		dataIndex = 0;
	}
		
	private void readData() throws IOException {
		data = new double[25];
		// Starts at index 3 after the date, so useField entries 0 to 2 are never consulted here.
		while (fieldIndex < maxFieldIndex) {
			nextToken();
			//  Special for omni file
			if (useField [ fieldIndex ]) {
				// dataIndex, not fieldIndex, selects the gap value, so dataGapValues follows the
				// order of the stored columns.
				this.data[dataIndex] = this.streamTokenizer.nval;
				
				//  Find gap value for this fild
				if (this.data[dataIndex] == dataGapValues[dataIndex] ) {
					//  no values for this field in the data set!
					data[dataIndex] = Double.NaN;
				} 
				//  Increment index no all fields in file goes into database
				dataIndex++;
			}
		}
	}
	
}
