/*
 * Holds one time stamp and a fixed array of ten double fields. LANL1990_095DB reads and writes
 * each record as a long time followed by the ten doubles. getDataSize measures that same layout, 8
 * + 10 × 8 = 88 bytes. getData and toString give the fields to generic callers by index.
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
 * One hour of the ten fields that BuildLANL keeps from a 1990-095 fluxmerge file.
 */
public class LANL1990_095 extends DatabaseObject implements Serializable  {
    /**
     * LANL1990_095DB reads this to size the array it fills, so the field count here sets the
     * record length on disk for both classes.
     */
    protected static int numberOfIndexes = 10;
    private Date d;
    private double[] data = new double[numberOfIndexes];

    public LANL1990_095(Date d) {
        this.d = d;
        for (int i = 0; i < data.length; i++) {
            // NaN marks every field as missing until a value is set.
            data[i] = Double.NaN;
        }
    }

    public LANL1990_095(Date d, double[] data) {
        this.d = d;
        // Copies only the first ten values; a longer array is cut, and a shorter one throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = data[i];
        }
    }

    public LANL1990_095(long time, double[] data) {
        this(new Date(time), data);
    }

    public double[] getDataArray() {
        // Returns the record's own array, so a caller that changes an element changes the record;
        // LANL1990_095DB.write reads it directly.
        return data;
    }

    public Date getDate() {
        return d;
    }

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

    public int getNumberOfDataIndexes() {
        return numberOfIndexes;
    }

    public double getData(int i) {
        // Only the upper bound is checked; for i of 10 or more the method prints a message and
        // returns NaN, while a negative i throws from the array access.
        if (i < numberOfIndexes ) {
            return data[i];
        } else {
            System.out.println("Index out of bounds for LANL1990_095");
            return Double.NaN;
        }
    }

  /**
   * Creates a String on the form "0000 00 00 00 00 00" followed by the ten values.
   */
  public String toString(){
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    cal.clear(Calendar.MILLISECOND);
    cal.setTime(d);
    NumberFormat nf = NumberFormat.getInstance();
    // Pads month, day, hour, minute and second to two digits, for example 7 becomes 07; the ten
    // values follow, each after one space.
    nf.setMinimumIntegerDigits(2);
    StringBuffer sb = new StringBuffer(cal.get(Calendar.YEAR)+" "+
      nf.format(cal.get(Calendar.MONTH)+1)+" "+
      nf.format(cal.get(Calendar.DAY_OF_MONTH))+" "+
      nf.format(cal.get(Calendar.HOUR_OF_DAY))+" "+
      nf.format(cal.get(Calendar.MINUTE))+" "+
      nf.format(cal.get(Calendar.SECOND)));
    for (int i = 0; i < data.length; i++) sb.append(" "+Double.toString(data[i]));
    return sb.toString();
  }
}
