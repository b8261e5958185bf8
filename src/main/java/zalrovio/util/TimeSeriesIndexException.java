package zalrovio.util;

/**
 * Exception thrown when a field index is out of bounds.
 */
public class TimeSeriesIndexException extends IllegalTimeSeriesException {

    public TimeSeriesIndexException(String message) {
        super(message);
    }
}
