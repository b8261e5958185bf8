package zalrovio.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Converts GOES-8 electron flux files into multi column lines on standard out, followed by a block
 * of NaN-only lines.
 */
public class LocalGOES08 {

    private String path = "/space/zalrovio/DatabaseLocal/";
    private SimpleDateFormat formatIn = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
    /**
     * The trailing space lets the next field follow directly. SimpleDateFormat is not thread-safe,
     * and both formats are shared fields.
     */
    private SimpleDateFormat formatOut = new SimpleDateFormat("yyyy MM dd HH mm ss ");

    /**
     * Opens reader to read GOES08 electron flux data file with given number.
     *
     * @param   fileNumber   file number used in file name
     * @return               <code>BufferedReader</code> on given file,
     *                       or <code>null</code> if the file is not found.
     */
    private BufferedReader openReader(int fileNumber) {

        String fileName = new String(path + "g8_" + fileNumber + "_ele.txt");
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(fileName));

        } catch (FileNotFoundException fnfe) {
            System.err.println(fnfe);
        }

        return reader;
    }

    /**
     * Reads line of GOES-8 Electron Flux data and converts it
     * into a multi column line: time tag, six NaNs, the
     * electron data, one NaN and the latitude 75.0.
     */
    private String parseLine(String line) throws ParseException {

        // parse string from file
        String dateString = line.substring(0, 24);
        // dateString takes 24 characters while the pattern covers 23, and DateFormat.parse ignores
        // the extra one. run() skips lines shorter than 24 characters.
        String eleStr = line.substring(24);

        StringBuffer sb = new StringBuffer();
        Date date;

        // create time tag
        date = formatIn.parse(dateString);
        sb.append(formatOut.format(date));

        // fill in NaNs
        sb.append("NaN NaN NaN NaN NaN NaN ");

        // append electron data
        sb.append(eleStr);

        // add NaN
        sb.append("NaN ");

        // add latitude
        sb.append("75.0");

        return new String(sb);
    }

    /**
     * Prints lines of NaNs every 5 minutes from
     * 2000/01/01 00:00 through 2000/03/31 23:55.
     *
     */
    private void addNaNs() throws ParseException {

        // create dates
        long timeRes = 300 * 1000l;
        // Five-minute steps (300 000 ms) over this 91-day span, both ends inclusive, give 91 × 288
        // = 26 208 lines. This holds when the default time zone has no daylight-saving change in
        // the span.
        Date startTime = formatIn.parse("2000/01/01 00:00:00:000");
        Date stopTime = formatIn.parse("2000/03/31 23:55:00:000");
        long start = startTime.getTime();
        long stop = stopTime.getTime();
        Date d;

        for(long l=start; l<=stop; l+=timeRes){
            d = new Date(l);
            System.out.println(formatOut.format(d) + "NaN NaN NaN NaN NaN NaN NaN NaN NaN NaN");
        }
    }


    /**
     * Runs reading of GOES8 electron data and
     * conversion to multi column file.
     *
     */
    public void run() {

        int firstYear = 95;
        int lastYear = 99;
        
        BufferedReader br;
        String str, strOut;


        try {
            // Files g8_95_ele.txt through g8_99_ele.txt are converted in order, five files in all.
            for (int i=firstYear; i<=lastYear; i++){

                // open file and skip lines up to the first one starting with "199"
                br = this.openReader(i);
                if (br == null) continue;
                do{
                    str = br.readLine();
                } while(!str.startsWith("199"));

                // run through rest of file, from the first data line on
                for ( ; str != null; str = br.readLine()) {
                    if (str.length() < 24) continue;

                    // convert each line
                    strOut = this.parseLine(str);

                    // print converted line
                    System.out.println(strOut);
                }

                // close reader
                br.close();
           }

            // add lines with NaNs
            this.addNaNs();


        } catch (ParseException pe) {
            // Any ParseException ends the whole run, and the remaining files and the NaN block are
            // skipped.
            System.err.println(pe);
        } catch (IOException ioe) {
            System.err.println(ioe);
        }

    }

    /**
     * Runs <code>LocalGOES08</code>.
     *
     * Sends output to standard out.
     *
     * @param  args  command line arguments (not used)
     */
    public static void main(String[] args) {

        LocalGOES08 localGOES08 = new LocalGOES08();
        localGOES08.run();
    }


}
