/*
 * Converts yearly text files of hourly AE, AL, AO and AU values into AE records and stores each
 * year in the "AEDB" database. For each year, readYear fills a month/day/hour/index grid from the
 * file, and getVector walks every hour of that year in GMT, turning grid cells into AE objects.
 * run then wraps the result in an ObjectTimeSeries for store. A single AEDataOneYear is reused, so
 * readYear must be called before getVector for each year.
 */
package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

public class BuildAE {

    private String inputDir;
    private int yearFirst;
    private int yearLast;

    public BuildAE(String inputDir, int yearFirst, int yearLast) {
        this.inputDir = inputDir;
        this.yearFirst = yearFirst;
        this.yearLast = yearLast;
    }
    
    public void run() throws Exception {
        AEDataOneYear aeDataOneYear = new AEDataOneYear();
        // A year whose series raises IllegalTimeSeriesException is reported and skipped; any other
        // exception from store ends the run.
        for (int year = yearFirst; year <= yearLast; year++) {
            System.out.println("Reading year " + year + " ...");
            aeDataOneYear.readYear(year);
            Vector resultVector = aeDataOneYear.getVector();
            System.out.print("Writing to database ... ");
            if (!resultVector.isEmpty()) {
                try {
                    ObjectTimeSeries results = new ObjectTimeSeries(resultVector);
                    Database.getInstance("AEDB").store(results);
                    System.out.println("Done!");
                } catch (IllegalTimeSeriesException e) {
                    System.err.println(e);
                }
            } else {
                System.out.println("Failed! No data to store.");
            }                
        }
    }

    class AEDataOneYear {
        int year;
        /**
         * Every month has slots for days 29-31. Slots for dates that do not exist stay NaN, and
         * getVector only visits real dates.
         */
        double [][][][] oneYearData = new double[12][31][24][4];
        // first index for month, second index for day,
        // third index for hour, fourth index for the index
        int AE = 0;
        int AL = 1;
        int AO = 2;
        int AU = 3;
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        public AEDataOneYear() {
        }

        /**
         * The whole grid is reset to NaN first because the same grid serves every year; without
         * the reset, hours absent from this year's file would keep last year's values. A missing
         * or unreadable file is only printed, which leaves the year all NaN.
         */
        public void readYear(int year) {
            this.year = year;
            // Set the AE data to NaN
            for (int m = 0; m < oneYearData.length; m++) {
                for (int i = 0; i < oneYearData[m].length; i++) {
                    for (int j = 0; j < oneYearData[m][i].length; j++) {
                        for (int k = 0; k < oneYearData[m][i][j].length; k++) {
                            oneYearData[m][i][j][k] = Double.NaN;
                        }
                    }
                }
            }
            // Figure out the file name and read in the data
            int y;
            // The file name uses the year minus its century with no padding, e.g. 1988 gives
            // "ae88hv" and 2005 gives "ae5hv". inputDir is joined as is, so it must end with a
            // separator.
            if (year < 2000) {
                y = year - 1900;
            } else {
                y = year - 2000;
            }
            String fileName = inputDir + "ae" + y + "hv";
            try {
                BufferedReader br = new BufferedReader(new FileReader(fileName));
                String textLine;
                while ((textLine = br.readLine()) != null) {
                    // Each line holds one index for one day; month and day are one-based in the
                    // file, hence the minus one.
                    int m = getMonth(textLine) - 1;
                    int d = getDay(textLine) - 1;
                    int i = getIndex(textLine);
                    for (int h = 0; h < 24; h++) {
                        oneYearData[m][d][h][i] = getDataAtHour(textLine, h);
                    }
                }
                br.close();
            } catch (IOException e) {
                System.err.println(e);
            }
        
        }

        public Vector getVector() {
            Vector v = new Vector(366*24);
            // Clearing and then setting the year puts the calendar at 1 January 00:00 GMT. The
            // loop adds one hour until the year changes, giving 8760 records in a full common
            // year. GMT has no daylight shifts, so every step is exactly one hour.
            cal.clear();
            cal.set(Calendar.YEAR, year);
            while (cal.get(Calendar.YEAR) == year) {
                int m = cal.get(Calendar.MONTH);
                int d = cal.get(Calendar.DAY_OF_MONTH)-1;
                int h = cal.get(Calendar.HOUR_OF_DAY);
                // For 1988, months after June (MONTH above 5) are left out, so that leap year
                // yields only (31+29+31+30+31+30) × 24 = 4368 records.
                boolean afterJune88 = ((year == 1988) & (m > 5));
                if ( !afterJune88 ) {
                    // The AE constructor copies the hour's four values, so later grid resets do
                    // not change records already built.
                    v.addElement(new AE(cal.getTime(), oneYearData[m][d][h]));
                }
                cal.add(Calendar.HOUR_OF_DAY, 1);
            }
            v.trimToSize();
            return v;
        }

        private int getMonth(String textLine) {
            int m = 0;
            try {
                // A non-numeric month stops the whole program with exit status 0.
                m = Integer.parseInt(textLine.substring(5, 7));
            } catch (NumberFormatException e) {
                System.err.println(e);
                System.exit(0);
            }
            return m;
        }

        private int getDay(String textLine) {
            int d = 0;
            try {
                d = Integer.parseInt(textLine.substring(8, 10));
            } catch (NumberFormatException e) {
                System.err.println(e);
                System.exit(0);
            }
            return d;
        }

        /**
         * Any letter other than E, L, O or U gives -1, and the grid store in readYear then throws
         * ArrayIndexOutOfBoundsException.
         */
        private int getIndex(String textLine) {
            switch (textLine.charAt(7)) {
                case 'E' :
                    return AE;
                case 'L' :
                    return AL;
                case 'O' :
                    return AO;
                case 'U' :
                    return AU;
                default :
                    return -1;
            }
        }

        private double getDataAtHour(String textLine, int hour) {
            // Each hour takes four columns starting at column 20, so hour 0 reads columns 20-23
            // and hour 23 reads columns 112-115.
            int start = 20 + 4 * hour;
            int stop = 24 + 4 * hour;
            double base = 0d;
            double data = 0d;
            try {
                // The base in columns 16-19 counts hundreds. The code treats an exception whose
                // message is "empty String" as a blank base, which stays 0.
                base = Double.parseDouble(textLine.substring(16, 20));
            } catch (NumberFormatException e) {
                if (!e.getMessage().equalsIgnoreCase("empty String") ) {
                    System.err.println("Error reading the base value.");
                    System.err.println(e);
                    System.exit(0);
                }
            }
            try {
                data = Double.parseDouble(textLine.substring(start, stop));
            } catch (NumberFormatException e) {
                System.err.println("Error reading the data value.");
                if (e.getMessage().equalsIgnoreCase("empty String") ) {
                    System.err.println("Missing data value.");
                    System.err.println(e);
                    System.err.println("Replacing with NaN.");
                    data = Double.NaN;
                } else {
                    System.err.println(e);
                    System.exit(0);
                }
            }
            // The gap marker 9999 becomes NaN before the base is added, and NaN plus the base
            // stays NaN. Otherwise a base of 1 and a value of 50 give 150.
            if (data == 9999d) {
                data = Double.NaN;
            }
            return base*100d + data;
        }
    }
    
    public static void main(String [] args) {
        if (args.length != 3) {
            System.err.println("Usage: BuildAE <input directory> <start year> <end year>");
            System.exit(0);
        }
        // Non-numeric years throw NumberFormatException out of main before any file is read.
        int yearFirst = Integer.parseInt(args[1]);
        int yearLast = Integer.parseInt(args[2]);
        BuildAE buildAE = new BuildAE(args[0], yearFirst, yearLast);
        try {
            buildAE.run();
        } catch (Exception e) {
            System.err.println(e);
        }
    }
    
}
