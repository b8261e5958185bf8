package zalrovio.util;

/**
 * Exception thrown when a series starts after the end of a database.
 */
public class TimeSeriesEODException extends IllegalTimeSeriesException {

    public TimeSeriesEODException(String message) {
        super(message);
    }
}
