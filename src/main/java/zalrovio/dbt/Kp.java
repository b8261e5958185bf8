/*
 * Holds one Kp reading: a time plus two doubles, the Kp value and a status number. getData exposes
 * them as slots 0 and 1 for callers that handle records generically. getDataSize measures the
 * binary form: a long time and two doubles, 8 + 8 + 8 = 24 bytes. toString prints the time as UTC
 * fields followed by both values.
 */
package zalrovio.dbt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * One 3-hourly Kp value with its status.
 */
public class Kp extends DatabaseObject implements Serializable {

	/**
	 * Data slots per record: index 0 is kp, index 1 is status.
	 */
	private static int numberOfIndexes = 2;     //  number of data indexes

	private double kp;
	private double status;
	private Date d;

	// Constructors
	public Kp(Date d){
		this.d = d;
		// Without a given value, kp starts as NaN; status defaults to 1 in this and the next
		// constructor.
		kp=Double.NaN;
		status = 1;
	}
	public Kp(Date d, double kp){
		this.d = d;
		this.kp = kp;
		status = 1;
	}
	public Kp(Date d, double kp, double status){
		this.d = d;
		this.kp = kp;
		this.status = status;
	}
	public Kp(long time, double kp, double status){
		this(new Date(time),kp,status);
	}
	/**
	 * ds needs at least two elements; only the first two are read, slot 0 as kp and slot 1 as
	 * status.
	 */
	public Kp(Date d, double ds[]) {
		this.d = d;
		kp = ds[0];
		status = ds[1];
	}

	// Querry methods
	public double getKp(){
		return kp;
	}
	public Date getDate() {
		return d;
	}
	public long getDataSize() throws IOException {
		// Writes the same three values in the same order that KpDB.write puts on disk, so the
		// count returned is 24.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeLong(d.getTime());
		dos.writeDouble(kp);
		dos.writeDouble(status);
		dos.flush();
		return baos.size();
	}

	// Set methods
	public void setStatus(double sts) {
		status = sts;
	}

	// Get methods
	public int getNumberOfDataIndexes(){
		return numberOfIndexes;
	}

	public double getData(int i){
		switch(i){
			case 0:
				return kp;
			case 1:
				return status;
			// Any index other than 0 or 1 prints a message and returns 0.0, which callers can't
			// tell from a real Kp of 0.
			default:
				System.out.println("Index out of bounds for Kp");
				return 0.0;
		}
	}

	public String toString() {

		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC")); 
		cal.clear(Calendar.MILLISECOND);
		cal.setTime(d);

		NumberFormat numFormat = NumberFormat.getInstance();

		// Pads month, day, hour, minute and second to two digits, so March 5 at 3:00 prints as "03
		// 05 03 00 00". The year is concatenated without formatting.
		numFormat.setMinimumIntegerDigits(2);

		return(cal.get(Calendar.YEAR)+" "+
			numFormat.format(cal.get(Calendar.MONTH)+1)+" "+
			numFormat.format(cal.get(Calendar.DAY_OF_MONTH))+" "+
			numFormat.format(cal.get(Calendar.HOUR_OF_DAY))+" "+
			numFormat.format(cal.get(Calendar.MINUTE))+" "+
			numFormat.format(cal.get(Calendar.SECOND))+" "+
			Double.toString(kp)+" "+
			Double.toString(status)); 
	}
}
