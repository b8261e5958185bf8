package zalrovio.util;

/**
 * Exception thrown by TimeSeries.
 */
public class IllegalTimeSeriesException extends Exception {

    /**
     * Constructs an <code>IllegalTimeSeriesException</code>
     * with the given detail message.
     * A detail message is a String that describes this
     * particular exception. The detail message string is
     * retrievable later by the Throwable method getMessage().
     * There is no way to generate another exception that has
     * the same exception detail message, but a different
     * cause.
     *
     * @param   message  the detail message
     */
    public IllegalTimeSeriesException(String message) {
        // Every message is prefixed, so new IllegalTimeSeriesException("empty").getMessage()
        // returns "TimeSeries error: empty".
        super("TimeSeries error: " + message);
    }
}
