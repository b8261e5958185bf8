/*
 * Checked exception whose message always starts with a fixed "TimeSeries error: " prefix.
 */
package zalrovio.util;

/**
 * See TimeSeries
 */

public class TimeSeriesException extends Exception {

    // Constructor
    public TimeSeriesException ( String s ) {
	// For example, s = "bad index" gives the message "TimeSeries error: bad index".
	super ("TimeSeries error: "+s);
    }
 
}
