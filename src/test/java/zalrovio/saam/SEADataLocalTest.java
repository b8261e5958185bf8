/*
 * Tests the superposed-epoch series from SEADataLocal on ten hourly GOES-P rows, where P1 at hour
 * i is i² and P2 is 1. Two events give one field per event; four give mean and mean ± standard
 * deviation fields.
 */
package zalrovio.saam;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import zalrovio.dbt.OdiFixture;
import zalrovio.util.TimeSeries;

public class SEADataLocalTest {
    static final long H = 3600000L;
    static final long JUN1 = 959817600000L;

    @Before public void setUp() throws Exception {
	OdiFixture.reset();
	double[][] rows = new double[10][];
	for (int i = 0; i < rows.length; i++) rows[i] = new double[] {i * i, 1};
	OdiFixture.dataset(1, "goes_p", "GOES-P", new String[] {"P1", "P2"}, new String[] {"pfu", ""}, JUN1, H, rows);
    }

    static Date[] events(int... hours) {
	Date[] d = new Date[hours.length];
	for (int i = 0; i < d.length; i++) d[i] = new Date(JUN1 + hours[i] * H);
	return d;
    }

    @Test public void fewerThanFourEventsGiveOneFieldAnEvent() throws Exception {
	TimeSeries sea = new SEADataLocal(events(2, 5), -H, H, "GOES-P", 0, null).getTimeSeries();
	assertEquals(Arrays.asList("Event 1", "Event 2"), Arrays.asList(sea.getFieldNames()));
	assertEquals("pfu", sea.getFieldUnits()[1]);
	// Row dates are offsets from the event, so the first row is at -H. Event 1 at hour 2 reads
	// hour 1 (1² = 1). At offset +H, event 2 at hour 5 reads hour 6 (6² = 36).
	assertEquals(new Date(-H), sea.getDate(0));
	assertEquals(1, sea.getData(0, 0), 0);
	assertEquals(36, sea.getData(2, 1), 0);
	assertEquals("GOES-P P1", sea.getShortDescription());
    }

    @Test public void fourOrMoreEventsGiveMeanAndStandardDeviationBands() throws Exception {
	TimeSeries sea = new SEADataLocal(events(2, 3, 4, 5), 0, H, "GOES-P", 0, null).getTimeSeries();
	assertEquals(Arrays.asList("Mean", "Mean+Std", "Mean-Std"), Arrays.asList(sea.getFieldNames()));
	double[] v = {4, 9, 16, 25};
	double mean = 13.5, std = Math.sqrt(((4 - mean) * (4 - mean) + (9 - mean) * (9 - mean)
		+ (16 - mean) * (16 - mean) + (25 - mean) * (25 - mean)) / 3);
	assertEquals(mean, sea.getData(0, 0), 1e-9);
	assertEquals(mean + std, sea.getData(0, 1), 1e-9);
	assertEquals(mean - std, sea.getData(0, 2), 1e-9);
    }
}
