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
 * An ACEmagHourly holds a date and four double values, representing 1 hourly
 * observations of Bx, By, Bz and Bt magnetic field components from the ACE 
 * solar wind mission.<br>
 *
 */
public class ACEmagHourly extends DatabaseObject implements Serializable {
    /**
     * Field order is fixed as index 0..3: Bx, By, Bz, Bt. It is used in getData(), getData(int),
     * getDataSize and toString, and this count must match it.
     */
    private static int numberOfIndexes = 4;
    
    private Date d;
    private double bx, by, bz, bt;
        
    /**
     * Leaves the date null and all values 0.0; set a date before calling getDataSize or toString.
     */
    public ACEmagHourly() {    	
    }
    
    /**
     * NaN marks every value as missing until it is set.
     */
    public ACEmagHourly(Date d) {
        this.d=d;
        this.bx = Double.NaN;
        this.by = Double.NaN;
        this.bz = Double.NaN;
        this.bt = Double.NaN;
   }
    
    /**
     * Creates a new instance of the ACEmagHourly. <br>
     * Constructor for a complete dataset.
     * @param d Date
     * @param data double array with four values (Bx, By, Bz, Bt)
     */
    public ACEmagHourly(Date d, double[] data) {
        // The array needs at least four values in index order; fewer throw
        // ArrayIndexOutOfBoundsException, and extra ones are ignored.
        this.d = d;
        this.bx = data[0];
        this.by = data[1];
        this.bz = data[2];
        this.bt = data[3];
    }
    
    /**
     * Creates a new instance of the ACEmagHourly. <br>
     * Constructor for a complete dataset.
     * @param d Date
     * @param Bx, By, Bz, Bt the four data values
     */
    public ACEmagHourly(Date d, double Bx, double By, double Bz, double Bt) {
        this.d = d;
        this.bx=Bx;
        this.by=By;
        this.bz=Bz;
        this.bt=Bt;
    }

    /**
     * Creates a new instance of the ACEmagHourly. <br>
     * Constructor for a complete dataset.
     * @param date long value of time (milliseconds since January 1, 1970, 00:00:00 GMT)
     * @param Bx, By, Bz, Bt the four data values
     */
    public ACEmagHourly(long date, double Bx, double By, double Bz, double Bt) {
        this(new Date(date), Bx, By, Bz, Bt);
    }
    
    /**
     * Returns Magnetic field in X direction
     * @return the bx value as a double
     */
    public double getBx() {
        return bx;
    }
    
    /**
     * Returns Magnetic field in Y direction
     * @return the by value as a double
     */
    public double getBy() {
        return by;
    }

    /**
     * Returns Magnetic field in Z direction
     * @return the bz value as a double
     */
    public double getBz() {
        return bz;
    }    
    
    /**
     * Returns Magnetic field magnitude
     * @return the bt value as a double
     */    
    public double getBt() {
        return bt;
    }
    
    /**
     * Gets the date
     * @return the date as java.util.Date
     */
    public Date getDate() {
        // Returns the stored Date itself, so changing it changes this object.
        return d;
    }    
     
    /**
     * Gets all data in this timeseries object
     */
    public Vector getData() {
        // Holds Double objects in the same index order as getData(int).
        Vector data = new Vector(numberOfIndexes);
        data.addElement(new Double(bx));
        data.addElement(new Double(by));
        data.addElement(new Double(bz));
        data.addElement(new Double(bt));
        return data;
    }
    
    /**
     * Layout is an 8-byte time plus four 8-byte doubles, always 40 bytes.
     */
    public long getDataSize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeLong(d.getTime());
        dos.writeDouble(bx);
        dos.writeDouble(by);
        dos.writeDouble(bz);
        dos.writeDouble(bt);
        dos.flush();
        return baos.size();
    }
    
    /**
     * Sets the date for this data object
     * @param date the date as java.util.Date
     */
    public void setDate(Date date) {
        // Keeps the given Date object, not a copy.
        this.d=date;
    }

    /**
     * Sets the date for this data object
     * @param date long value of time (milliseconds since January 1, 1970, 00:00:00 GMT)
     */
    public void setDate(long date) {
        d=new Date(date);
    }

    /**
     * Sets Magnetic field in X direction
     * @param bx the double value for bx
     */
    public void setBx(double bx) {
        this.bx = bx;
    }
        
    /**
     * Sets Magnetic field in Y direction
     * @param by the double value for by
     */
    public void setBy(double by) {
        this.by = by;
    }

    /**
     * Sets Magnetic field in Z direction
     * @param bz the double value for bz
     */
    public void setBz(double bz) {
        this.bz = bz;
    }
        
    /**
     * Sets Magnetic field magnitude
     * @param bt the double value for bt
     */
    public void setBt(double bt) {
        this.bt = bt;
    }
    
    /** Gets the number of indexes representing the data
     * @return integer with the number of indexes for data
     */
    public int getNumberOfDataIndexes() {
        return numberOfIndexes;
    }
    
    /** Gets data element in the location.
     * @param n Data index from where to get the desired value
     * @return Double the data value [n].
     */
    public double getData(int n) {
        double value;
        switch (n) {
            case 0:
                value = bx;
                break;
            case 1:
                value = by;
                break;
            case 2:
                value = bz;
                break;
            case 3:
                value = bt;
                break;
            // Any other index prints the same message as ACEmag and returns 0.0; it does not
            // throw.
            default:
                System.out.println("Index out of bounds for ACE");
                value = 0.0;
        }
        return value;
    }
    
    public String toString() {
        // Fields are shown in UTC and separated by single spaces; milliseconds are not printed.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear(Calendar.MILLISECOND);
        cal.setTime(d);
        
        NumberFormat nf = NumberFormat.getInstance();
        // Pads to two digits, e.g. 7 prints as "07".
        nf.setMinimumIntegerDigits(2);
        
        // Calendar.MONTH counts from 0, hence the +1.
        return  cal.get(Calendar.YEAR)+" "+
                nf.format((cal.get(Calendar.MONTH)+1))+" "+
                nf.format(cal.get(Calendar.DAY_OF_MONTH))+" "+
                nf.format(cal.get(Calendar.HOUR_OF_DAY))+" "+
                nf.format(cal.get(Calendar.MINUTE))+" "+
                nf.format(cal.get(Calendar.SECOND))+" "+
                Double.toString(bx)+" "+
                Double.toString(by)+" "+
                Double.toString(bz)+" "+
                Double.toString(bt);
    }
}
