package zalrovio.dbt;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.TimeSeries;

/**
 * For accessing the Occam Data Interface (ODI), currently implemented as a mySQL database.
 */

public class ODIDatabase {

	/**
	 * Connection
	 */
	private Connection con;

	/**
	 * Jan1,1970 relative to Jan 1, 0 (from cdf times in data)
	 */
	private static long cdfEpoch1970 = 62167219200000L;
	
	/**
	 * Contructor
	 */
	public ODIDatabase() {
		// Any failure, including a missing driver or a refused connection, is thrown on as an
		// IllegalStateException.
		try {
			Class.forName("com.mysql.jdbc.Driver");
			String host = System.getenv("ODI_HOST");
			String dbUser = System.getenv("ODI_USER_3");
			String dbPW = System.getenv("ODI_PW_3");
			String database = System.getenv("ODI_DB");
			String sqlSocket = System.getenv("ODI_SOCKET");
			String port = System.getenv("ODI_PORT");
			// An unset variable appears as the text 'null' in the URL, because string
			// concatenation renders null that way.
			String url = "jdbc:mysql://" + host + ":" + port + "/" + database;
			Properties mysqlConnProps = new Properties();
			mysqlConnProps.setProperty("user",dbUser); 
			mysqlConnProps.setProperty("password",dbPW);
			// The socket property is sent only when ODI_SOCKET is set.
			if ( sqlSocket != null ) {
				mysqlConnProps.setProperty("socket",sqlSocket); 
			}
			con = DriverManager.getConnection(url,mysqlConnProps);
		} catch (Exception e) {e.printStackTrace();
			throw new IllegalStateException("No ODI database: " + e, e);
		}
	}

	/**
	 * Get the end date of a dataset
	 * 
	 * @param sedatName Sedat name of data, e.g. "EPS-E-POSE-A"
	 * @return End date of the dataset
	 */
	public Date getEndDate(String sedatName) {
		String query = "SELECT epoch_end FROM dataset WHERE sedat_name=?";
		ResultSet rs = query(query, sedatName);
		// d starts as the current time and is returned unchanged when no row matches or epoch_end
		// is not a whole number.
		Date d = new Date();
		try {
			if (rs.next())
				try {
					// epoch_end is stored as CDF milliseconds from year 0. Subtracting the 1970
					// offset gives Java time, e.g. 62167219200000 becomes 0.
					d.setTime(Long.parseLong(rs.getString("epoch_end")) - cdfEpoch1970);
				} catch (Exception e) {System.err.println("getEndDate() can not get epoch_end");}
			else System.err.println("getEndDate() error");
			rs.getStatement().close();
		} catch (SQLException e) {e.printStackTrace();}
		return d;
	}

	/**
	 * Get the unit of a variable
	 * @param sedatName
	 * @param var Name of the variable e.g. "POS" or "POS (x)" or "POS (x,y,z)"
	 * @return Unit of the input variable
	 */
	public String getUnit(String sedatName, String var) {
		String query = "SELECT variable_attribute.value FROM variable_attribute JOIN variable_metadata JOIN dataset";
		String unit = null;
		// Qualifiers such as ' (x,y,z)' are stripped, so every element of an array variable shares
		// the unit of its base variable.
		String datasetName = removeNRV(var);	// only need database name; exclude value qualifiers
		query += " WHERE dataset.sedat_name=?";
		query += " AND variable_metadata.dataset_id=dataset.id";
		query += " AND variable_metadata.name=?";
		query += " AND variable_attribute.variable_metadata_id=variable_metadata.id";
		query += " AND variable_attribute.name=\"UNITS\"";
		ResultSet rs = query(query, sedatName, datasetName);
		try {
			// The first UNITS row wins, and null is returned when there is none.
			if (rs.next()) unit = rs.getString("value");
			else System.out.println("No unit " + var);
			rs.getStatement().close();
		} catch (SQLException e) {e.printStackTrace();}
		return unit;
	}

	/**
	 * Get the field names.  No data support yet for 2D,3D vector fields, etc., and this needs to be re-worked into the API
	 * @param sedatName
	 * @return Array of variable names
	 */
	public String [] getFieldNames(String sedatName) {
		// get the dataset name in mysql, given sedat name
		String datasetName = getDataSetName(sedatName);
		// get metadata, we need to separate non-variable fields and compute variable fields, e.g., POS.x POS.y POS.z, and then add in metadata for fields, creating a descriptor section per field, wherein we can store nature of variable, e.g., 3D vector, unit, etc.
		String query = "SELECT * FROM " + quoteIdentifier(datasetName) + " WHERE cdf_epoch=" + cdfEpoch1970;
		// Only the column metadata of this result is used, and the rows matched by the 1970
		// timestamp are never read.
		ResultSet rs = query(query);
		int numberOfFields = -1; ResultSetMetaData meta = null;
		try {meta = rs.getMetaData(); numberOfFields = meta.getColumnCount();} catch (SQLException e){e.printStackTrace();}
		// JDBC columns are 1-based: the first three columns are skipped and column 4 lands in
		// entry 0.
		String [] fieldNames = new String[numberOfFields-3];	// removed POS, TS_ID, and epoch fields
		String [] listNames = getListName(sedatName,numberOfFields-3);
		try {
			int j=0;
			for (int i=4 ; i<=numberOfFields ; i++, j++) fieldNames[j]=meta.getColumnName(i);
			rs.getStatement().close();
		} catch (SQLException e) {e.printStackTrace();}
		return fieldNames;
	}

	/**
	 * Get the names of listed values from the database.  These should be the names of
	 * the variable value data columns, which is then input to getUnit (through getFieldNames).
	 * @param sedatName
	 * @return List of variable names, as they are identified in the mySQL database
	 */
	public String [] getListNames(String sedatName) {
		// get the dataset name in mysql, given sedat name
		String datasetName = getDataSetName(sedatName);
		// get results
		String query = "SELECT * FROM " + quoteIdentifier(datasetName) + " WHERE cdf_epoch=" + cdfEpoch1970;
		ResultSet rs = query(query);
		int numberOfFields=-1; ResultSetMetaData meta=null;
		try {meta = rs.getMetaData(); numberOfFields = meta.getColumnCount(); rs.getStatement().close();} catch (SQLException e){e.printStackTrace();}
		return getListName(sedatName, numberOfFields-3);	// list names: not prettified
	}


	/**
	 * List all datasets in the database
	 * @return All datasets as a Vector of Vectors containing name and sedat name
	 */
	public Vector listDataset() {
		Vector result = new Vector(10);
		// Each inner Vector is read by position, so element 0 is name and element 1 is sedat_name.
		String query = "SELECT name,sedat_name FROM dataset";	// important that sedat_name comes after name!
		ResultSet rs = query(query);
		try {
			while (rs.next()) {
				Vector vector = new Vector(2);
				vector.addElement(rs.getString(1));
				vector.addElement(rs.getString(2));
				result.addElement(vector);
			}
			rs.getStatement().close();
		} catch (SQLException e) {e.printStackTrace();}
		result.trimToSize();
		return result;
	}


	/**
	 * Execute a query
	 * @param query Query to execute; includes SELECT statement, e.g. SELECT * FROM AMPTE_CCE_MEPE
	 * @return Result set of the query, or null if the query failed
	 */
	public ResultSet query(String query) {
		ResultSet rs = null;
		try { Statement st = con.createStatement(); rs = st.executeQuery(query);}
		catch (SQLException e) {e.printStackTrace();}
		return rs;
	}

	/**
	 * Execute a query with string parameters bound to its placeholders
	 */
	private ResultSet query(String query, String... params) {
		ResultSet rs = null;
		try {
			// Parameters are bound as strings in order, the first to placeholder 1, so their
			// content is never parsed as SQL.
			PreparedStatement ps = con.prepareStatement(query);
			for (int i=0 ; i<params.length ; i++) ps.setString(i+1, params[i]);
			rs = ps.executeQuery();
		} catch (SQLException e) {e.printStackTrace();}
		return rs;
	}

	/**
	 * Quote a table name for use in a query
	 */
	private static String quoteIdentifier(String name) {
		// Backticks are doubled so the name stays one identifier, e.g. a`b becomes `a``b`, and a
		// null name becomes `null`. The 'not found' text from getDataSetName is quoted like any
		// other name.
		return "`" + String.valueOf(name).replace("`", "``") + "`";
	}


	/**
	 * Remove from a string the ending portion that follows " (", and including.
	 * Should intercept field names before database query, in order to remove end of field variations, like (PFLUX>10 MeV).  After removal, effectively the list of field names returned is just those that are found in mySQL table metadata.
	 */
	public String removeNRV(String var) {
		// remove " (****" from var and return
		if (var==null) return var;
		// Only the first ' (' counts: 'PFLUX (>10 MeV)' gives 'PFLUX', and a string without it
		// comes back unchanged.
		int i = var.indexOf(" (");
		if (i==-1) return var;
		return var.substring(0,i);
	}

	/**
	 * Remove from a string the ending portion that follows "_#", where # is an integer, and including.
	 */
	public String removeDimNum(String var) {
		// remove "_#..." from var and return
		if (var==null) return var;
		// Only a suffix after the last underscore that parses as an int is removed. 'POS_2' gives
		// 'POS' and 'A_B_3' gives 'A_B', while 'POS_x' and 'POS_' stay unchanged. 'POS_-1' gives
		// 'POS'.
		int j = var.lastIndexOf('_');
		if (j==-1) return var;	// no dim number else j!=-1
		try {Integer.parseInt(var.substring(j+1));}
		catch (Exception e) {return var;}
		return var.substring(0,j);
	}

	/**
	 * Get the database name given a sedat name
	 * @param sedatName
	 * @return Database name, currently used in databases to identify datasets
	 */
	public String getDataSetName(String sedatName) {
		// On no match or an SQL error, the text '<sedatName> not found' is returned in place of a
		// name, and callers use it as a table name.
		String retval = sedatName + " not found";
		String query = "SELECT name FROM dataset WHERE sedat_name=?";
		try{ResultSet rs = query(query, sedatName); if (rs.next()) retval = rs.getString(1); else{System.err.println(retval);} rs.getStatement().close();} 
		catch (SQLException e) {e.printStackTrace();}
		return retval;
	}


	/**
	 * Get the list names of the record varying variables of a dataset, with one entry per
	 * element of array variables (labelled by their labl_ptr_1 values when available).
	 */
	public String [] getListName(String sedatName, int numDataFields) {
		// get list names, wherein a column of numbers 1,2,3 becomes field names 1 , 2 , 3 as the dataset is not tabular database friendly
		String [] listNames = new String[numDataFields];
		// this gets all variables with record_variance=true and != "epoch"
			String query = "SELECT variable_metadata.name,dims,sizes FROM variable_metadata";
			query += " LEFT JOIN dataset ON variable_metadata.dataset_id=dataset.id WHERE dataset.sedat_name=?";
			query += " AND variable_metadata.record_variance='t'";
			query += " AND variable_metadata.name!=" + "\"" + "epoch" + "\"";
			// index runs across all variables, so numDataFields must cover every entry produced.
			// More entries throw ArrayIndexOutOfBoundsException, and fewer leave trailing nulls.
			int index=0;	// current index
		try{
			ResultSet rs = query(query, sedatName);
			while (rs.next()) {
				int numDims = rs.getInt(2); int numSizes = rs.getInt(3); String varName = rs.getString(1);
				// for now, assume 1D arrays, though we will want to include lists for rank>1 arrays
				if ( numDims == 0 ) listNames[index++] = varName;
				else {	// numDims==1
					// check assoc table labl_ptr_1 (within variable metadata attribute which is then named within variable_metadata with non-record variance)
					String query2 = "SELECT va.value FROM variable_attribute AS va LEFT JOIN variable_metadata AS vm ON va.variable_metadata_id=vm.id LEFT JOIN dataset AS ds ON vm.dataset_id=ds.id";
					query2 += " WHERE ds.sedat_name=? AND vm.name=? AND va.name=\"labl_ptr_1\"";
					ResultSet rs2 = query(query2, sedatName, varName);
					if ( rs2.next() ) {
						String lablName=rs2.getString(1); // name of variable that holds label values
						// now lookup variable name in variable_nrv see value where id=labl.  This is sloppy, but all the .id values within child tables are ambiguous
						String query3 = "SELECT nrv.nrv_value FROM variable_nrv AS nrv";
						query3 += " LEFT JOIN variable_metadata AS vm ON nrv.variable_metadata_id=vm.id LEFT JOIN dataset AS ds ON vm.dataset_id=ds.id";
						query3 += " WHERE ds.sedat_name=? and vm.name=?";
						ResultSet rs3 = query(query3, sedatName, lablName);
						// Gives one entry per label value in row order, trimmed, e.g. 'POS (x)',
						// 'POS (y)', 'POS (z)'. sizes is not consulted here.
						if ( rs3.first() ) {	// labls do exist for some fields, check for this
							do {
								listNames[index++] = varName + " (" + (rs3.getString(1)).trim() + ")";
							}  while (rs3.next());
						} else for (int k=1 ; k<=numSizes ; k++ ) listNames[index++] = varName + " ("+k+")";	// no labls
						rs3.getStatement().close();
					} else for (int k=1 ; k<=numSizes ; k++ ) listNames[index++] = varName + " ("+k+")";
					rs2.getStatement().close();
				}
			}
			rs.getStatement().close();
		} catch(SQLException e) {e.printStackTrace();}
		return listNames;
	}


	/**
	 * Get a time series from the database
	 * 
	 * @param sedatName Sedat name of data, e.g. "EPS-E-POSE-A"
	 * @param startTime Start date
	 * @param endTime End date
	 * @return Time series corresponding to the requested data
	 */
	public TimeSeries retrieveTS(String sedatName, Date startTime, Date endTime) {
		return retrieveTS(sedatName, startTime, endTime,true);
	}

	/**
	 * Get a time series from the database
	 * 
	 * @param sedatName Sedat name of data, e.g. "EPS-E-POSE-A"
	 * @param startTime Start date
	 * @param endTime End date
	 * @param applyFillValues If true, set fill values to NAN.
	 * @return Time series corresponding to the requested data
	 */
	public TimeSeries retrieveTS(String sedatName, Date startTime, Date endTime, boolean applyFillValues) {
		TimeSeries result = null;
		// Dates are converted to CDF milliseconds counted from year 0, and both bounds are
		// inclusive.
		long start = startTime.getTime() + cdfEpoch1970;
		long end = endTime.getTime() + cdfEpoch1970;
		String datasetName = getDataSetName(sedatName);
			// search for passed start date
			
			String query = "SELECT * FROM " + quoteIdentifier(datasetName) + " WHERE cdf_epoch>=" + start + " AND cdf_epoch<=" + end;
			// Ordering keeps the dates ascending, which the Date array below relies on.
			ResultSet rs = query(query + " ORDER BY cdf_epoch");
			
		try {
			ResultSetMetaData meta = rs.getMetaData();
			int numberOfFields = meta.getColumnCount();
			String [] fieldNames = new String[numberOfFields-3];	// modified fields: first 4 fields are TS_ID, POSx,y,z, cdf_epoch (min)...28 more fields of data
			String [] fieldUnits = new String[numberOfFields-3];
			String [] listNames = getListName(sedatName,numberOfFields-3);
			for ( int i=4 ; i<=numberOfFields ; i++ ) {
				fieldNames[i-4]=meta.getColumnName(i);
				// Units come from the list names, which getUnit strips to the base variable.
				fieldUnits[i-4]=getUnit(sedatName,listNames[i-4]);
			}
			Vector tsvector = new Vector(1000);	// arbitrarily assumed vector to start large, gets resized later
			Vector dvector = new Vector(1000);
			while( rs.next() ) {
				double [] data = new double[numberOfFields-3];
				for ( int i=4 ; i<=numberOfFields ; i++ ) {
					// Any column whose name contains 'flag' is returned as -1 instead of its
					// stored value.
					if (fieldNames[i-4].indexOf("flag")>=0) data[i-4]=-1;
					else data[i-4] = rs.getDouble(i);
				}
				tsvector.add(data);
				// Column 1 is read as the record time in CDF milliseconds and becomes the Date
				// below.
				dvector.add(new Long(rs.getLong(1)));
			}
			rs.getStatement().close();
			tsvector.trimToSize(); dvector.trimToSize(); int dataSize = tsvector.size();
			if (dataSize>0) {
				Date [] d = new Date[dataSize];
				double [][] data = new double[dataSize][numberOfFields-3];	// including POS.x,y,z but not cdf_epoch or TS_ID
				for (int i=0 ; i<dataSize ; i++ ) {
					data[i] = (double [])tsvector.elementAt(i);
					long ms = ((Long)dvector.elementAt(i)).longValue() - cdfEpoch1970;
					d[i] = new Date(ms);
				}
				if ( applyFillValues ) {
					for ( int i=0 ; i<numberOfFields-3 ; i++ ) {
						String query3 = "SELECT variable_attribute.value FROM variable_attribute JOIN variable_metadata JOIN dataset";
						query3 += " WHERE dataset.sedat_name=?";
						query3 += " AND variable_metadata.dataset_id=dataset.id";
						query3 += " AND variable_metadata.name=?";
						query3 += " AND variable_attribute.variable_metadata_id=variable_metadata.id";
						query3 += " AND variable_attribute.name=\"FILLVAL\"";
						// The fill value is looked up for the base variable, so 'POS (x)' uses the
						// FILLVAL of POS. Only values exactly equal to it become NaN.
						ResultSet rs3 = query(query3, sedatName, removeNRV(listNames[i]));
						try {
							if ( rs3.next() ) {
								double fillval=rs3.getDouble(1);
								for ( int j=0 ; j<dataSize ; j++ ) {
									if ( data[j][i] == fillval ) data[j][i] = Double.NaN;
								}
							} else {
								// A missing FILLVAL is only logged, and that column's values are
								// kept as read.
								System.out.println(i+" fillvalue error "+listNames[i]);
							}
							rs3.getStatement().close();
						} catch(SQLException e) {e.printStackTrace();}
					}
				}
				result = new TimeSeries(d, data, fieldNames, fieldUnits, listNames);
			} else {
				System.err.println("retrieveTS() no data found. " + startTime);
				// With no rows the result still has one record, with a null date and all-zero
				// data, so callers see a length of at least one.
				Date [] d = new Date[1]; double [][] data= new double [1][numberOfFields-3];
				result = new TimeSeries(d, data, fieldNames, fieldUnits, listNames);
			} 

		} catch (SQLException e){e.printStackTrace(); }

		// result stays null if reading the result metadata throws SQLException.
		return result;
	}

	/**
	 * Get a superposed epoch analysis form ODI.  Does not properly take into account positional data.  Cadence (although potentially irregular) is computed simply by taking the range of input analysis data indexes, and dividing by the length of that array.
	 * @param sedatName Sedat name of data, e.g. "EPS-E-POSE-A"
	 * @param index Index of the analysed data field
	 * @param analysisDate Center dates of each epoch
	 * @param start Start time of each epoch (relative to center date)
	 * @param end End time of each epoch (relative to center date)
	 * @param ephemLimits Not used
	 * @return Time series corresponding to superposed epoch analysis of requested data
	 */
	public TimeSeries retrieveSEA(String sedatName, int index, Date [] analysisDate, long start, long end, boolean ephemLimits) {

		Calendar s = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
		Calendar e = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
		Calendar searchDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
		TimeSeries [] superposed = new TimeSeries[analysisDate.length];
		for ( int i=0; i<analysisDate.length; i++) {
			// start and end are millisecond offsets from each centre date, e.g. -86400000 and
			// 86400000 fetch one day either side. The Calendars only round-trip these instants.
			s.setTime(new Date(analysisDate[i].getTime() + start));
			e.setTime(new Date(analysisDate[i].getTime() + end));
			superposed[i] = retrieveTS(sedatName, s.getTime(), e.getTime());
		}
		// The record count of the first epoch sets the result length, and analysisDate must be
		// non-empty or superposed[0] throws ArrayIndexOutOfBoundsException. Column 0 holds the sum
		// and then the mean, column 1 the count, and column 2 the sum of squares and then the
		// standard deviation.
		double [][] d  = new double[superposed[0].getLength()][3];	// mean and std dev, count
		Date [] dates = new Date[superposed[0].getLength()];	// superposed dates are unimportant.
		for ( int i=0 ; i<superposed[0].getLength() ; i++ ) {	// for each record
			for ( int j=0 ; j<superposed.length ; j++ ) {	// including days for given field
				// Epochs are combined by record position, not by timestamp, so record i of every
				// epoch counts as the same offset from its centre.
				double value = superposed[j].getData(i,index);
				if (!Double.isNaN(value)) {	// range filtered already and NANs out
					d[i][0] += value;	// sum of values
					d[i][1] += 1.;	// counter of non-NAN values
					d[i][2] += Math.pow(value, 2.0);	// for std dev
				}
			}
		}
		for ( int i=0 ; i<superposed[0].getLength() ; i++ ) {	// for each record
			// mean 
			if ( d[i][1] < 1  ) {d[i][0] = Double.NaN; d[i][2] = Double.NaN;}	// no data for this record
			else {
				d[i][0] /= d[i][1];	// mean
				// Sample standard deviation, sqrt((sum of squares - n*mean^2)/(n-1)). For values 2
				// and 4 the mean is 3 and (20 - 2*9)/1 = 2, giving about 1.414. With one value the
				// division is 0/0 and gives NaN.
				d[i][2] = Math.sqrt((d[i][2] - d[i][1] * Math.pow(d[i][0],2.0))/(d[i][1] - 1.) );
			}
		}

		// Records are spaced evenly over end-start: a 48 h span (start=-24 h, end=+24 h) with 49
		// records gives 3,600,000 ms. A single record, which is what retrieveTS returns for an
		// empty window, needs no spacing.
		long incr = (end-start) / Math.max(1, superposed[0].getLength() -1 );
		// Dates are offsets from the 1970 epoch centred on zero, not on start: start=-1 day and
		// end=+2 days put the first date at -1.5 days.
		long mid = (-1) * ((end-start)/2);
		for ( int i=0 ; i<superposed[0].getLength() ; i++ ) {
			dates[i] = new Date(mid);
			mid += incr;
		}
		String descriptor = "Descriptor sql query failed";
		try {
			String query = "SELECT id FROM dataset WHERE sedat_name=?";
			ResultSet rs = query(query, sedatName);
			// If either lookup throws SQLException, the default text above is kept.
			rs.next();
			String data_id = rs.getString("id");
			rs.getStatement().close();
			query = "SELECT value FROM dataset_metadata WHERE attribute=\"Descriptor\" AND dataset_id=?";
			rs = query(query, data_id);
			rs.next();
			descriptor = rs.getString("value");
			rs.getStatement().close();
		} catch(SQLException ex) {ex.printStackTrace();}

		// The three names and units line up with the columns of d: mean, count and standard
		// deviation.
		String [] fieldNames = new String[3];	// only 1 column of data selectable at a time
		String [] fieldUnits = new String[3];
		fieldNames[0]=new String("Index "+index+" of " + descriptor); fieldNames[1]=new String("no. data points"); fieldNames[2]=new String("standard deviation");
		fieldUnits[0]=new String("AVE"); fieldUnits[1]=new String("AVE"); fieldUnits[2]=new String("AVE");
		TimeSeries result = new TimeSeries(dates, d, fieldNames, fieldUnits);
		result.setShortDescription("SEA field "+index+" of "+descriptor);
		return result;
	}

}
