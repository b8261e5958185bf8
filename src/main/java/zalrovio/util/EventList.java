package zalrovio.util;

import java.io.Serializable;
import java.util.Date;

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
}
