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
 * An ACEmag holds a date and six double values: 1-minute observations of the
 * magnetic field components (Bx, By, Bz), the magnitude (Bt) and the field
 * direction (latitude, longitude) from the ACE solar wind mission.<br>
 *
 */
public class ACEmag extends DatabaseObject implements Serializable {
    /**
     * Field order is fixed as index 0..5: Bx, By, Bz, Bt, Latitude, Longitude. It is used in
     * getData(), getData(int), getDataSize and toString, and in ACEmagDB read and write, and this
     * count must match it.
     */
    private static int numberOfIndexes = 6;
    
    private Date d;
    private double bx, by, bz, bt, latitude, longitude;
    
    /**
     * Leaves the date null and all values 0.0; set a date before calling getDataSize or toString.
     */
    public ACEmag() {    	
    }
    
    /**
     * NaN marks every value as missing until it is set.
     */
    public ACEmag(Date d) {
        this.d=d;
        this.bx = Double.NaN;
        this.by = Double.NaN;
        this.bz = Double.NaN;
        this.bt = Double.NaN;
        this.latitude = Double.NaN;
        this.longitude = Double.NaN;
    }
    
    /**
     * Creates a new instance of the ACEmag. <br>
     * Constructor for a complete dataset.
     * @param d Date
     * @param data double array with six values (Bx, By, Bz, Bt, Latitude, Longitude)
     */
    public ACEmag(Date d, double[] data) {
        // The array needs at least six values in index order; fewer throw
        // ArrayIndexOutOfBoundsException, and extra ones are ignored.
        this.d = d;
        this.bx = data[0];
        this.by = data[1];
        this.bz = data[2];
        this.bt = data[3];
        this.latitude = data[4];
        this.longitude = data[5];
    }
    
    /**
     * Creates a new instance of the ACEmag. <br>
     * Constructor for a complete dataset.
     * @param d Date
     * @param Bx, By, Bz, Bt, Lat, Long the six data values
     */
    public ACEmag(Date d, double Bx, double By, double Bz, double Bt, double Lat, double Long) {
        this.d = d;
        this.bx=Bx;
        this.by=By;
        this.bz=Bz;
        this.bt=Bt;
        this.latitude=Lat;
        this.longitude=Long;
    }

    /**
     * Creates a new instance of the ACEmag. <br>
     * Constructor for a complete dataset.
     * @param date long value of time (milliseconds since January 1, 1970, 00:00:00 GMT)
     * @param Bx, By, Bz, Bt, Lat, Long the six data values
     */
    public ACEmag(long date, double Bx, double By, double Bz, double Bt, double Lat, double Long) {
        this(new Date(date), Bx, By, Bz, Bt, Lat, Long);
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
     * Returns the latitude of the magnetic field direction
     * @return the latitude value as a double
     */    
    public double getLat() {
        return latitude;
    }

    /**
     * Returns the longitude of the magnetic field direction
     * @return the longitude value as a double
     */    
    public double getLong() {
        return longitude;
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
        data.addElement(new Double(latitude));
        data.addElement(new Double(longitude));
        return data;
    }
    
    /**
     * Writes the same layout as ACEmagDB.write: an 8-byte time plus six 8-byte doubles, always 56
     * bytes.
     */
    public long getDataSize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeLong(d.getTime());
        dos.writeDouble(bx);
        dos.writeDouble(by);
        dos.writeDouble(bz);
        dos.writeDouble(bt);
        dos.writeDouble(latitude);
        dos.writeDouble(longitude);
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

    /**
     * Sets the latitude of the magnetic field direction
     * @param latitude the double value for latitude
     */
    public void setLat(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Sets the longitude of the magnetic field direction
     * @param longitude the double value for longitude
     */
    public void setLong(double longitude) {
        this.longitude = longitude;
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
            case 4:
                value = latitude;
                break;
            case 5:
                value = longitude;
                break;
            // Any other index prints a message and returns 0.0; it does not throw.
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
                Double.toString(bt)+" "+
                Double.toString(latitude)+" "+
                Double.toString(longitude);    
    }
}
