/*
 * Reads yearly Dst text files for 1957 through 2000 and stores each year as an ObjectTimeSeries of
 * hourly Dst records in the "DstDB" database. DstData holds the open reader, the current line and
 * the current hour. run calls setYear to open a file, then readLine for each line, setHour for
 * each of its 24 hours, and getDate and getData for each hour; close runs once the file is done.
 */
package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

public class BuildDst {
    
    public void run() throws Exception {
        int firstYear = 1957;
        int lastYear = 2000;
        DstData dstData = new DstData();
        for (int year = firstYear; year <= lastYear; year++) {
            System.out.println("Reading year " + year + " ...");
            dstData.setYear(year);
            Vector dstData24 = new Vector(366*24);
            // Each line carries one day and expands into 24 records, one per hour.
            while (dstData.readLine()) {
                for (int hour = 0; hour < 24; hour++) {
                    dstData.setHour(hour);
                    dstData24.addElement(new Dst(dstData.getDate(), dstData.getData()));
                }
            }
            dstData24.trimToSize();
            System.out.println("Finished reading year " + year + "!");
            // Close the input file and free its resources
            try {
                // A failure while closing stops the program with exit status 0 before the year is
                // stored.
                dstData.close();
            } catch (IOException e) {
                System.err.println(e);
                System.exit(0);
            }
            System.out.print("Writing to database ... ");
            if (!dstData24.isEmpty()) {
                try {
                    ObjectTimeSeries results = new ObjectTimeSeries(dstData24);
                    Database.getInstance("DstDB").store(results);
                    System.out.println("Done!");
                } catch (IllegalTimeSeriesException e) {
                    System.err.println(e);
                }
            } else {
                System.out.println("Failed! No data to store.");
            }
        }
    }
            
    class DstData {

        BufferedReader bufReader;
        String textLine = "Nonsence";

        /**
         * The calendar is cleared once in the constructor, and minutes, seconds and milliseconds
         * are never set afterwards, so every date falls exactly on the hour.
         */
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        
        int hour = 0;

        public DstData() {
            cal.clear();
        }

        public void setYear(int year) {
            try {
                // The path is relative to the working directory, e.g. year 1957 opens
                // "DatabaseSrc/Dst/dst1957"; a missing file ends the program with exit status 0.
                bufReader = new BufferedReader(new FileReader("DatabaseSrc/Dst/dst"+year));
            } catch (IOException e) {
                System.err.println(e);
                System.exit(0);
            }
        }

        public void close() throws IOException {
            bufReader.close();
        }

        public boolean readLine() {
            try {
                // On an IOException the previous line is kept, and the method returns true if that
                // line was non-null.
                textLine = bufReader.readLine();
            } catch (IOException e) {
                System.err.println(e);
            }
            return (textLine != null);
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public Date getDate() {
            try {
                // The two-digit year in columns 3-4 uses 57 as the pivot: "03" gives 2003 and "57"
                // gives 1957. Month comes from columns 5-6 and day from columns 8-9.
                int y = Integer.parseInt(textLine.substring(3, 5));
                int year;
                if (y < 57) {
                    year = 2000+y;
                } else {
                    year = 1900+y;
                }
                int month = Integer.parseInt(textLine.substring(5, 7));
                int day = Integer.parseInt(textLine.substring(8, 10));
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month-1);
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, hour);
            } catch (NumberFormatException e) {
                System.err.println(e);
            }
            return cal.getTime();
        }

        public double getData() {
            double data = 0d;
            // Hour h is read from columns 20+4h to 23+4h, e.g. hour 0 from columns 20-23. A value
            // that fails to parse is printed and returned as 0.
            int startIndex = 20 + 4 * hour ;
            int stopIndex = 24 + 4 * hour;
            try {
                data = Double.parseDouble(textLine.substring(startIndex, stopIndex));
            } catch (NumberFormatException e) {
                System.err.println(e);
            }
            return data;
        }
    }

    public static void main(String [] args) {
        BuildDst buildDst = new BuildDst();
        try {
            buildDst.run();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

}
