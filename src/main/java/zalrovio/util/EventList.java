package zalrovio.util;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A list of event dates, handed to the analyses and over RMI.
 */
public class EventList implements Serializable {

    private Date[] events;

    public EventList(Date[] events) {
	this.events = events;
    }

    public int getNumOfEvents() { return events.length; }

    public Date getEvent(int i) { return events[i]; }

    /**
     * Parses a UTC time typed as yyyy.MM.dd HH:mm:ss, as the windows take event dates and
     * times.
     *
     * @return  the time, or null when the trimmed text is not one
     */
    public static Date parseTime(String text) {
	SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	f.setTimeZone(TimeZone.getTimeZone("UTC"));
	f.setLenient(false);
	ParsePosition pos = new ParsePosition(0);
	Date d = f.parse(text.trim(), pos);
	return (pos.getIndex() == text.trim().length()) ? d : null;
    }
}
