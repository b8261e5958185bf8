/*
 * Holds one timestamped record of four double-valued indices and turns it into a Vector, a binary
 * size count or a UTC text line. The static numberOfIndexes sets the size of each object's data
 * array when the object is built.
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

public class AE extends DatabaseObject implements Serializable  {
    /**
     * Static and not final, so every AE shares it. An object's data array is sized from its value
     * at construction, while getData and getNumberOfDataIndexes read its current value.
     */
    protected static int numberOfIndexes = 4;
    private Date d;
    private double[] data = new double[numberOfIndexes];

    public AE() {
    }

    /**
     * Every index starts as NaN, which marks all four values as missing.
     */
    public AE(Date d) {
        this.d = d;
        for (int i = 0; i < data.length; i++) {
            data[i] = Double.NaN;
        }
    }

    /**
     * Copies the first four values so later changes to the caller's array do not reach this
     * object. A shorter array makes the loop throw ArrayIndexOutOfBoundsException, and extra
     * values are ignored.
     */
    public AE(Date d, double[] data) {
        this.d = d;
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = data[i];
        }
    }

    public AE(long time, double[] data) {
        this(new Date(time), data);
    }

    /**
     * Returns the internal array itself, so writes through it change this record.
     */
    public double[] getDataArray() {
        return data;
    }

    public Date getDate() {
        return d;
    }

    public Vector getData() {
        Vector v = new Vector(numberOfIndexes);
        for (int i = 0; i < numberOfIndexes; i++) {
            v.addElement(new Double(data[i]));
        }
        return v;
    }

    /**
     * Writes the time as an 8-byte long and each index as an 8-byte double, then measures the
     * buffer: 8 + 4 × 8 = 40 bytes. The date must be set, because the no-argument constructor
     * leaves it null.
     */
    public long getDataSize() throws IOException {
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteArray);
        dataOut.writeLong(d.getTime());
        for (int i = 0; i < data.length; i++) {
            dataOut.writeDouble(data[i]);
        }
        dataOut.flush();
        return byteArray.size();
    }

    public void setDate(Date d) {
        this.d = d;
    }

    public void setDate(long d) {
        this.d = new Date(d);
    }

    public void setAE(double[] data) {
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = data[i];
        }
    }

    public int getNumberOfDataIndexes() {
        return numberOfIndexes;
    }

    public double getData(int i) {
        // An index at or above numberOfIndexes prints a message and returns NaN instead of
        // throwing.
        if (i < numberOfIndexes ) {
            return data[i];
        } else {
            System.out.println("Index out of bounds for AE");
            return Double.NaN;
        }
    }
    
    

  /**
   * Creates a String on the form "0000 00 00 00 00 00 AE AL AO AU"
   * where 0000 = year, 00 = month, 00 = day of the month,
   * 00 = hour of the day, 00 = minutes, 00 = seconds and 
   * AE AL AO AU = the four index values. 
   */
  public String toString(){
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    cal.clear(Calendar.MILLISECOND);
    cal.setTime(d);
    NumberFormat nf = NumberFormat.getInstance();
    // Pads fields to two digits, so month 5 becomes "05"; the year is not passed through it.
    nf.setMinimumIntegerDigits(2);
    return cal.get(Calendar.YEAR)+" "+
      nf.format(cal.get(Calendar.MONTH)+1)+" "+
      nf.format(cal.get(Calendar.DAY_OF_MONTH))+" "+
      nf.format(cal.get(Calendar.HOUR_OF_DAY))+" "+
      nf.format(cal.get(Calendar.MINUTE))+" "+
      nf.format(cal.get(Calendar.SECOND))+" "+
      Double.toString(data[0])+" "+
      Double.toString(data[1])+" "+
      Double.toString(data[2])+" "+
      Double.toString(data[3]);
  }
}
