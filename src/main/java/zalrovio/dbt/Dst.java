/*
 * Holds one timestamped record made of a dst value and a status value. The two values are exposed
 * both by index (0 for dst, 1 for status) and as a two-element Vector. getDataSize measures the
 * fixed binary size of the timestamp plus both doubles, and toString prints one UTC line with
 * space-separated fields.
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
import java.util.Vector;

public class Dst extends DatabaseObject implements Serializable {

	/**
	 * Static and shared by all records; it sets the Vector capacity and matches the two cases in
	 * getData(int).
	 */
	private static int numberOfIndexes = 2;     //  number of data indexes

	private double dst;
	private double status;
	/**
	 * The no-argument constructor leaves d null, so setDate must be called before getDataSize or
	 * toString, which dereference it.
	 */
	private Date d;

	// Constructors
	public Dst() {}
	public Dst(Date d){
		this.d = d;
		// dst starts as NaN and status as 1 until the setters change them.
		dst=Double.NaN;
		status = 1;
	}
	public Dst(Date d, double dst){
		this.d = d;
		this.dst = dst;
		status = 1;
	}
	public Dst(Date d, double dst, double status){
		this.d = d;
		this.dst = dst;
		this.status = status;
	}
	public Dst(long time, double dst){
		this(new Date(time),dst);
	}
	public Dst(long time, double dst, double status){
		this(new Date(time),dst,status);
	}
	/**
	 * ds must hold at least two elements; any element past index 1 is ignored.
	 */
	public Dst(Date d, double ds[]) {
		this.d = d;
		dst = ds[0];
		status = ds[1];
	}

	// Querry methods
	public double getDst(){
		return dst;
	}
	public double getStatus(){
		return status;
	}
	public Date getDate() {
		return d;
	}
	public Vector getData(){
		Vector data = new Vector(numberOfIndexes);
		data.addElement(new Double(dst));
		data.addElement(new Double(status));
		return data;
	}
	/**
	 * The result is always 24 bytes: an 8-byte long for the time and two 8-byte doubles, whatever
	 * the values are.
	 */
	public long getDataSize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeLong(d.getTime());
		dos.writeDouble(dst);
		dos.writeDouble(status);
		dos.flush();
		return baos.size();
	}

	// Set methods
	public void setDate(Date d) {
		this.d = d;
	}

	public void setDate(long dd) {
		d = new Date(dd);
	}

	public void setDst(double ds) {
		dst = ds;
	}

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
				return dst;
			case 1:
				return status;
			// Any index outside 0 and 1 returns 0.0, which the caller cannot tell apart from a
			// stored 0.0.
			default:
				System.out.println("Index out of bounds for Dst");
				return 0.0;
		}
	}

	public String toString() {

		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC")); 
		cal.clear(Calendar.MILLISECOND);
		cal.setTime(d);

		NumberFormat numFormat = NumberFormat.getInstance();

		numFormat.setMinimumIntegerDigits(2);

		// Calendar months count from 0, hence the +1, and two minimum integer digits pad small
		// values, so month index 2 prints as 03.
		return(cal.get(Calendar.YEAR)+" "+
			numFormat.format(cal.get(Calendar.MONTH)+1)+" "+
			numFormat.format(cal.get(Calendar.DAY_OF_MONTH))+" "+
			numFormat.format(cal.get(Calendar.HOUR_OF_DAY))+" "+
			numFormat.format(cal.get(Calendar.MINUTE))+" "+
			numFormat.format(cal.get(Calendar.SECOND))+" "+
			Double.toString(dst)+" "+
			Double.toString(status)); 
	}
}
