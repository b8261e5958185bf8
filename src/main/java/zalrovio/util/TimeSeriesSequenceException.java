package zalrovio.util;

/**
 * Exception thrown when a series is not in time order.
 */
public class TimeSeriesSequenceException extends IllegalTimeSeriesException {

    public TimeSeriesSequenceException(String message) {
        super(message);
    }
}
