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

/**
 * Container for a single time interval of OMNI data.  Data is reported as a array of 25 values, corresponding to the indexes:
 * <pre>
 * index:  value:
 * 0	F
 * 1	B
 * 2	Bx
 * 3	ByGSE
 * 4	BzGSE
 * 5	ByGSM
 * 6	BzGSM
 * 7	sigma F
 * 8	sigma B
 * 9	sigma Bx
 * 10	sigma By
 * 11	sigma BZ
 * 12	T
 * 13	N
 * 14	V
 * 15	sigma T
 * 16	sigma N
 * 17	sigma V
 * 18	Dst
 * 19	P(>1 MeV)
 * 20	P(>2 MeV)
 * 21	P(>4 MeV)
 * 22	P(>10 MeV)
 * 23	P(>30 MeV)
 * 24	P(>60 MeV)
 * </pre>
 */

public class OMNI extends DatabaseObject implements Serializable {

   /** number of data indexes in data array */
   private static int numberOfIndexes = 25;

   /** The time of the data */
   private Date d;

   /** The data for the given time interval */
   private double [] data = new double[numberOfIndexes];

   /** Constructor */
   public OMNI(){}

   /**
    * Constructor of an empty record
    * @param d the time of the data
    */
   public OMNI(Date d) {
	this.d = d;
	for ( int i=0; i<numberOfIndexes; i++ ) data[i] = Double.NaN;
   }

   /**
    * Constructor
    * @param d the time of the data
    * @param data the data values
    */
   public OMNI(Date d, double [] data) {
	this.d = d;
	// The array is kept by reference, not copied. Its length is not checked, and the index-based
	// accessors expect at least 25 values.
	this.data=data;
   }

   /**
    * Constructor
    * @param epoch milliseconds since the epoch
    * @param data the satellite data
    */
   public OMNI(long epoch, double [] data) {
	this.d = new Date(epoch);
	this.data = data;
   }

   /** Get the number of indexes in the data array */
   public int getNumberOfDataIndexes() { return numberOfIndexes; }

   /** Get the time of the data */
   public Date getDate() { return d; }

   /** Get the data as a Vector object */
   public Vector getData() { Vector d = new Vector(numberOfIndexes);
	// Returns boxed copies, so changing the Vector does not change data.
	for ( int i =0; i<numberOfIndexes; i++ )
	    d.addElement(new Double(data[i]));
	return d;
   }

   /** Get the data for the given index */
   public double getData(int index) { return data[index]; }

   /** Get the size of the data (byte) when written as a time followed by the data values */
   public long getDataSize() throws IOException {
	// Matches the OMNIDB record layout: one 8-byte long plus 25 doubles of 8 bytes, 8 + 200 = 208
	// bytes. d must not be null.
	ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
	DataOutputStream dataStream     = new DataOutputStream(byteArray);

	dataStream.writeLong(d.getTime());

	for ( int i=0; i<numberOfIndexes; i++ )
	   dataStream.writeDouble(data[i]);

	dataStream.flush();

	return byteArray.size();
   }

   /** Set the time of the data */
   public void setDate(Date d) { this.d=d; }

   /** Set the time of the data */
   public void setDate(long epoch) { d=new Date(epoch); }

   /** Set the data */
   public void setData(double [] data) { this.data=data; }

   /** Set data for the given index */
   public void setData(double data, int index) { this.data[index]=data; }

   public String toString() {
	// The time is printed in GMT as year, month, day, hour, minute and second, month onward padded
	// to two digits, with no milliseconds.
	Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	c.clear(Calendar.MILLISECOND);
	c.setTime(d);
	NumberFormat nf = NumberFormat.getInstance(); nf.setMinimumIntegerDigits(2);
	StringBuffer s = new StringBuffer(c.get(Calendar.YEAR)+" "+nf.format(c.get(Calendar.MONTH)+1)+" "+nf.format(c.get(Calendar.DAY_OF_MONTH))+" "+nf.format(c.get(Calendar.HOUR_OF_DAY))+" "+nf.format(c.get(Calendar.MINUTE))+" "+nf.format(c.get(Calendar.SECOND)));
	for ( int i=0; i<numberOfIndexes; i++ ) s.append(" "+Double.toString(data[i]));
	return s.toString();
   }
}
