package zalrovio.util;

/**
 * Exception thrown when a series breaks the time step of a continuous database.
 */
public class TimeSeriesContinuityException extends IllegalTimeSeriesException {

    public TimeSeriesContinuityException(String message) {
        super(message);
    }
}
