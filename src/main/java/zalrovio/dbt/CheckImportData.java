package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Checks an ASCII data file against the time step of a Database and
 * writes a corrected file <br>
 */
public class CheckImportData {
	public static void main(String[] args) throws IOException {
		CheckImportData object = new CheckImportData();
		if (args.length != 3) {
			System.out.println("Usage: java zalrovio.dbt.CheckImportData <Db class name> <dataFile> <corrected file>"); 
			System.exit(0);
		}
		// Create database based on the given data field names
		Database newDB = Database.getInstance(args[0]);
		// Check data from ASCII file and write the corrected file
		String dataFileName = args[1];
		String corrFileName = args[2];
		object.importAscii(newDB, dataFileName,  corrFileName);
		System.out.println("Finished "+args[0]);
	}
	
	
	// Import ascii data
	protected void importAscii(Database db, String dataFileName, String corrFileName) {
		Vector vector;
		vector = new Vector(240);
		try {
			// The object class name is the meta name without its last two characters, e.g. "XDB"
			// gives "X".
			String dbObjectName =  db.meta.getName().substring(0, db.meta.getName().length() - 2);
			double[] doubleArray = new double[db.meta.getFieldNames().length];
			int nMaxObj = 100;
			if (db.meta.getCont()) {
				DatabaseObject dbObj = DatabaseObject.getInstance(dbObjectName, new Date());
				// Continuous databases batch up to 524288000 bytes (500 MiB) of objects, e.g.
				// 200-byte objects give 2621440 per batch. Others batch 100.
				nMaxObj = (int) (524288000L/dbObj.getObjectSize());
			}
			int numberOfObjectsInVector = 0;
		
			BufferedReader stream = new BufferedReader(new FileReader(dataFileName));
		
			String input = "";
			
			PrintWriter dataPrinter;
			dataPrinter = new PrintWriter(new BufferedWriter(new FileWriter(corrFileName)));
	
			SimpleDateFormat timeformatter = (SimpleDateFormat)
				SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.FULL, SimpleDateFormat.FULL,
					new Locale("sv","SE"));
			timeformatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			timeformatter.applyPattern("yyyy.MM.dd HH:mm:ss");
			ParsePosition pos = new ParsePosition(0);
			// Create a calendar in the time zone of the formatter
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone( timeformatter.getTimeZone());
			
			Calendar tmpCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), new Locale("sv","SE"));
			
			// Lines before the first one starting with 1 or 2, the first digit of a year, are
			// treated as header.
			input = stream.readLine();
			// Skip header lines
			while (input != null && !(input.startsWith("1") || input.startsWith("2"))) {
				input = stream.readLine();
			}
			
			while (input != null) {
				// Reads lines in batches of at most nMaxObj records.
				while (input != null && numberOfObjectsInVector < nMaxObj) {
					numberOfObjectsInVector++;
	//3, 6, 11, 14, 17, 20
	//0123456789012345678901234567
	//yyyy.MM.dd HH:mm:ss
	//2000.08.16 02:16:00 3120
					String tmpDateStr = input.substring(0, 4)+"."+input.substring(5, 7)+"."+input.substring(8, 10)+" "+
										input.substring(11, 13)+":"+input.substring(14, 16)+":"+input.substring(17);
					// parse advances pos, so it is reset for each line. The separators at columns
					// 4, 7, 10, 13 and 16 are rebuilt, so any character may stand there.
					// substring(17) keeps the data too, but parsing stops after the seconds.
					pos.setIndex(0);
					calendar.setTime(timeformatter.parse(tmpDateStr, pos));   
					// Data values start at column 20, just after "yyyy.MM.dd HH:mm:ss ".
					String dataString = input.substring(20).trim();  
					
					StringTokenizer tokens = new StringTokenizer(dataString);
					int nrTokens = tokens.countTokens();
					for (int tokenI = 0; tokenI < nrTokens; tokenI++) {
						String data = tokens.nextToken();
						// A literal NaN token marks a missing value; every other token must parse
						// as a double.
						if (data.equals("NaN")) {
							doubleArray[tokenI] = Double.NaN;
						} else
							doubleArray[tokenI] = (Double.valueOf(data)).doubleValue();
					}
					// Set date and data of database object
					//   Save the read data lines
					vector.addElement(DatabaseObject.getInstance(dbObjectName, calendar.getTime(), doubleArray));
					//  Check time from and time next date
					if (numberOfObjectsInVector > 1) {
						long diff = ((DatabaseObject) vector.elementAt(numberOfObjectsInVector - 1)).getDate().getTime()
									- ((DatabaseObject) vector.elementAt(numberOfObjectsInVector - 2)).getDate().getTime();
						//  If the new time is not equal to the last + db.meta.getTimeStep() (mis placed data)
						if (diff  != db.meta.getTimeStep()) {
							//  First check if the time back in time
							if (diff < 0) {
								// A record earlier than its predecessor is dropped and never
								// written.
								System.out.println("Time jumps backward, 1:"+timeformatter.format(((DatabaseObject)vector.elementAt(numberOfObjectsInVector - 1)).getDate()));
								System.out.println("Time jumps backward, 2:"+timeformatter.format(((DatabaseObject)vector.elementAt(numberOfObjectsInVector - 2)).getDate()));
								//  remove one object
								vector.remove(numberOfObjectsInVector - 1);
								// One time back in time data removed
								numberOfObjectsInVector--;
							}
							//  If the time is in the middle of a time step
							else if ( diff < db.meta.getTimeStep()) {
								// A record less than one step after its predecessor is dropped.
								System.out.println("Time is in middle, 1:"+timeformatter.format(((DatabaseObject)vector.elementAt(numberOfObjectsInVector - 1)).getDate()));
								System.out.println("Time is in middle, 2:"+timeformatter.format(((DatabaseObject)vector.elementAt(numberOfObjectsInVector - 2)).getDate()));
								//  remove one object
								vector.remove(numberOfObjectsInVector - 1);
								// One data object in between time steps removed
								numberOfObjectsInVector--;
							}
							else {
								System.out.println("Time jumps forward, 1:"+timeformatter.format(((DatabaseObject)vector.elementAt(numberOfObjectsInVector - 1)).getDate()));
								System.out.println("Time jumps forward, 2:"+timeformatter.format(((DatabaseObject)vector.elementAt(numberOfObjectsInVector - 2)).getDate()));
								
								// 8035200000 ms is 93 days; a longer forward gap aborts the run.
								long maxDiff = 8035200000L;
								// Stop if the gap is too long
								if ( diff > maxDiff) {
									System.err.println("Time diff > 3 months (diff:"+diff+" limit:"+maxDiff+") exit");
									System.exit(-1);
								}
								int numberOfTimeSteps = (int) (diff/db.meta.getTimeStep());
								System.out.println("will add data from t1:"+timeformatter.format(((DatabaseObject)vector.elementAt(numberOfObjectsInVector - 2)).getDate())+
									" to t2:"+timeformatter.format(((DatabaseObject)vector.elementAt(numberOfObjectsInVector - 1)).getDate())+ " num items:"+numberOfTimeSteps);
								
								// 43200 fillers is 30 days at a one-minute step.
								if (numberOfTimeSteps > 43200) {
									System.out.println("Too many DatabaseObjects needed:"+ numberOfTimeSteps);
									System.exit(-1);
								}
								
									
								// Fill the gap with empty objects
								dataPrinter.println(vector.elementAt(numberOfObjectsInVector - 2));
								tmpCal.setTime(((DatabaseObject) vector.elementAt(numberOfObjectsInVector - 2)).getDate());			
								tmpCal.add(Calendar.MILLISECOND, (int) db.meta.getTimeStep());
								// The earlier record is written first. Each filler is inserted just
								// before the newest record and printed at once; tmpCal starts one
								// step after the earlier record. Example: a 60000 ms step and a
								// 300000 ms gap give 4 fillers.
								for (int tStepI = 0; tStepI < numberOfTimeSteps - 1; tStepI++) {
									System.out.println("tmpCal:"+tmpCal.getTime());	
									vector.add(numberOfObjectsInVector - 1,
										DatabaseObject.getInstance(dbObjectName, tmpCal.getTime()));
									dataPrinter.println(vector.elementAt(numberOfObjectsInVector-1));
									System.out.println("Added: "+((DatabaseObject)vector.elementAt(numberOfObjectsInVector - 1)).toString()+
										" timeStep:"+db.meta.getTimeStep());
									numberOfObjectsInVector++;
									tmpCal.add(Calendar.MILLISECOND, (int) db.meta.getTimeStep());
								}
							}
						}
						else {
									// When in step, the predecessor is written once its successor
									// is confirmed, so the newest record waits for the next line
									// or the end of the batch.
									dataPrinter.println(vector.elementAt(numberOfObjectsInVector - 2));
						}
					}
					// read next row
					input = stream.readLine();
				}
				// The last kept record of the batch is written next. The following batch starts
				// empty, so its first line is not checked against this one.
				vector.trimToSize();
				//  Save a single last element 
				dataPrinter.println(vector.elementAt(vector.size() -1));
				//  Create new empty vector
				vector.removeAllElements();
				vector = new Vector(240);
				numberOfObjectsInVector = 0;
					
			}
			dataPrinter.close();
			stream.close();
		} 
		catch (IOException e) {
			System.err.println("IO error: "+e);
		} 
	}
}
