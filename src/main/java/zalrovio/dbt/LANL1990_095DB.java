/*
 * Maps LANL1990_095 records onto the Database record file. read and write move a long time and
 * then ten doubles through raf in the same order, and getDate gives each record's time. The two
 * meta data methods copy the given start and end into the shared static calendars with
 * milliseconds dropped. They combine those with the fixed name, descriptions, one-hour step,
 * continuous flag and the field names, units and types. getLatestDatabaseObjects returns an empty
 * Vector.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Hourly averages of the LANL 1990-095 satellite data, built by BuildLANL. Each field is named
 * by the column of the fluxmerge file it comes from; fields 6 and 7 are the electron flux above
 * 0.6 MeV and above 2 MeV, and field 9 the latitude, where LocalGOES08 puts GOES-8's data too.
 */
public class LANL1990_095DB extends Database {

    private static String name = "LANL1990_095DB";
    private static String description = "Hourly LANL 1990-095 data.";
    private static String longDescription =
            "Hourly averages of ten columns of the 1990-095 fluxmerge files.";
    private static Calendar st = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
            new Locale("sv", "SE"));
    private static Calendar et = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
            new Locale("sv", "SE"));
    private static boolean ct = true;
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3600000.
     */
    private static long step = 3600000; // 1 hour = 3600000 (ms)
    /**
     * Names, units and types are matched to the record's ten fields by index, so all three arrays
     * must keep ten entries in the record's order.
     */
    private static String[] fieldNames = {"Column 2", "Column 3", "Column 4", "Column 7",
            "Column 12", "Column 20", "E>0.6MeV", "E>2MeV", "Column 42", "Latitude"};
    private static String[] fieldUnits = {"", "", "", "", "", "",
            "cm^-2 s^-1 sr^-1", "cm^-2 s^-1 sr^-1", "", "deg"};
    private static String[] fieldTypes = {"Double", "Double", "Double", "Double", "Double",
            "Double", "Double", "Double", "Double", "Double"};

    private LANL1990_095 lanl;

    public Object read() throws IOException {
        long d = raf.readLong();
        // Sized from the record class, so each read takes 8 + 10 × 8 = 88 bytes, the same number
        // write puts out.
        double[] data = new double[LANL1990_095.numberOfIndexes];
        for (int i = 0; i < data.length; i++) {
            data[i] = raf.readDouble();
        }
        lanl = new LANL1990_095(d, data);
        return lanl;
    }

    public void write(Object o) throws IOException {
        // Any object that isn't a LANL1990_095 throws ClassCastException here, before anything is
        // written.
        lanl = (LANL1990_095) o;
        raf.writeLong(lanl.getDate().getTime());
        double[] data = lanl.getDataArray();
        for (int i = 0; i < data.length; i++) {
            raf.writeDouble(data[i]);
        }
    }

    public Date getDate(Object o) {
        return ((LANL1990_095) o).getDate();
    }

    public Vector getLatestDatabaseObjects() {
        // Always an empty Vector, created with room for one element.
        return new Vector(1);
    }

    protected MetaData setDefaultMeta(Date st, Date et) throws IOException {
        // The calendars are static and shared by every instance, so each call overwrites what the
        // previous call left in them.
        this.st.setTime(st);
        // Clearing after setTime drops the milliseconds, so 12:00:00.750 becomes 12:00:00.000.
        this.st.clear(Calendar.MILLISECOND);
        this.et.setTime(et);
        this.et.clear(Calendar.MILLISECOND);
        return new MetaData(name, description, longDescription, this.st,
                this.et, ct, step, fieldNames, fieldUnits, fieldTypes);
    }

    protected MetaData getEmptyMetaData(Date st, Date et) {
        // Builds the empty meta data through the setter, with the same values that setDefaultMeta
        // passes to the constructor.
        MetaData md = new MetaData();
        this.st.setTime(st);
        this.st.clear(Calendar.MILLISECOND);
        this.et.setTime(et);
        this.et.clear(Calendar.MILLISECOND);
        md.setMetaData(name, description, longDescription, this.st, this.et,
                ct, step, fieldNames, fieldUnits, fieldTypes);
        return md;
    }
}
