/*
 * Looks up the dataset row named by the ODI name, converts its epoch_start and epoch_end into UTC
 * calendars, and uses the row id to read the description and time-resolution attributes from
 * dataset_metadata. The values fill a fixed text block headed by the sedat name, and formatDate
 * renders each time as "yyyy-MM-dd HH:mm UT". An SQLException only prints its stack trace, and any
 * value not yet read stays null and appears as "null" in the text.
 */
package zalrovio.dbt;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A simple program that accepts an ODI database name as input and prints some
 * meta data about the database to standard output. The meta data retrieved is:
 * Start time of data Stop time of data Description ...
 * 
 * Some of these meta data are accessed in a hard-code fashion. This should be
 * changed to accessing the whole meta data database.
 */
public class ShowMetaData {
	/**
	 * Subtracted from the stored epoch values to give milliseconds since 1970 for java.sql.Date; a
	 * stored value equal to this constant maps to Java time 0.
	 */
	private static long cdfEpoch1970 = 62167219200000L;

	public static String getMetaString(String odiName, String sedatName) {
		ResultSet descriptionRes = null;
		ResultSet resolutionRes = null;
		String description = null;
		String epochStart = null;
		String epochStop = null;
		String modificationDate = null;
		String timeResolution = null;

		ODIDatabase oDatabase = new ODIDatabase();

		StringBuffer sbf = new StringBuffer();

		String name = sedatName;

		Locale loc = new Locale("sv", "SE");
		Calendar startTime = Calendar
				.getInstance(TimeZone.getTimeZone("UTC"), loc);
		Calendar stopTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
				loc);

		ResultSet r = null;
		String statement = null;
		try {
			statement = "SELECT id,epoch_start,epoch_end,modification_date FROM dataset WHERE name=\""
					+ odiName + "\"";
			r = oDatabase.query(statement);
			// Only the first matching row is read; the result of next is not checked, so with no
			// match the reads below raise SQLException and are caught.
			r.next();
			startTime.setTime(new Date(r.getLong("epoch_start") - cdfEpoch1970));
			stopTime.setTime(new Date(r.getLong("epoch_end") - cdfEpoch1970));
			String id = r.getString("id");
			epochStart = r.getString("epoch_start");
			epochStop = r.getString("epoch_end");
			modificationDate = r.getString("modification_date");
			// Each query opens its own statement, which is closed once its values are copied out
			// and before the next query.
			r.getStatement().close();
            // The id is appended without quotes, so the dataset_id match uses the string from the
            // first query as it stands.
            statement = "SELECT value FROM dataset_metadata WHERE attribute=\"Logical_source_description\" AND dataset_id="
                        + id;
            descriptionRes = oDatabase.query(statement);
            descriptionRes.next();
            description = descriptionRes.getString("value");
            descriptionRes.getStatement().close();
            statement = "SELECT value FROM dataset_metadata WHERE attribute=\"Time_resolution\" AND dataset_id="
                        + id;
            resolutionRes = oDatabase.query(statement);
            resolutionRes.next();
            timeResolution = resolutionRes.getString("value");
            resolutionRes.getStatement().close();
		} catch (SQLException excep) {
			excep.printStackTrace();
		}

		sbf.append("***********  " + name + " MetaData  ***********\n");
		sbf.append("Sedat Name   :      " + name + "\n");
		sbf.append("ODI Name     :      " + odiName + "\n");
		sbf.append("Description  :      " + description + "\n");
		sbf.append("Start time   :      " + formatDate(startTime) + "\n");
		sbf.append("End time     :      " + formatDate(stopTime) + "\n");
		sbf.append("Last modified:      " + modificationDate + "\n");
		sbf.append("Timestep     :      " + timeResolution + "\n");

		return sbf.toString();
	}

	private static String formatDate(Calendar time) {
		// The caller's calendar is switched to GMT, which has the same fields as the UTC calendars
		// built above.
		time.setTimeZone(TimeZone.getTimeZone("GMT"));
		int year = time.get(Calendar.YEAR);
		int month = time.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0, so January comes back as 0 and is printed as 1.
		month += 1;
		int date = time.get(Calendar.DATE);
		int hour = time.get(Calendar.HOUR_OF_DAY);
		int minute = time.get(Calendar.MINUTE);
		StringBuffer buffer = new StringBuffer();
		buffer.append(year);
		buffer.append("-");
		// Month, day, hour and minute are padded to two digits, so hour 4 and minute 5 print as
		// 04:05; the year is not padded.
		if (month < 10) {
			buffer.append("0");
		}
		buffer.append(month);
		buffer.append("-");
		if (date < 10) {
			buffer.append("0");
		}
		buffer.append(date);
		buffer.append(" ");
		if (hour < 10) {
			buffer.append("0");
		}
		buffer.append(hour);
		buffer.append(":");
		if (minute < 10) {
			buffer.append("0");
		}
		buffer.append(minute);
		buffer.append(" ");
		buffer.append("UT");
		return buffer.toString();
	}

}
