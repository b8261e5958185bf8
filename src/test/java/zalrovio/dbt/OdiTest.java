/*
 * Runs against the ODI database filled by OdiFixture, rebuilt before every test. It holds a 3-hour
 * KP/AP dataset with one fill value in KP and an hourly three-variable GOES-P dataset with one
 * fill in P3. Tests read these through DatabaseItems, ODIDatabase, the DBT windows and SumKp, and
 * compare against values traced from the fixture rows.
 */
package zalrovio.dbt;

import static org.junit.Assert.*;
import static zalrovio.saam.AnalysisTest.all;
import static zalrovio.saam.AnalysisTest.opened;
import static zalrovio.saam.AnalysisTest.press;

import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ItemEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.saam.SumKp;
import zalrovio.util.TimeSeries;

public class OdiTest {
    static final long H = 3600000L;
    static final long JUN1 = 959817600000L; // 2000-06-01 00:00 UTC
    static final double F = OdiFixture.FILL;

    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Before public void setUp() throws Exception {
	OdiFixture.reset();
	OdiFixture.dataset(1, "kpap_3h", "KPAP_3h", new String[] {"KP", "AP"}, new String[] {"", "nT"},
		JUN1, 3 * H, new double[][] {{1, 4}, {2, 7}, {3, 15}, {F, 27}, {5, 48}, {1, 4}, {2, 7}, {3, 15}, {4, 27}});
	OdiFixture.dataset(2, "goes_p", "GOES-P", new String[] {"P1", "P2", "P3"}, new String[] {"pfu", "pfu", "cm^-2"},
		JUN1, H, new double[][] {{1, 10, 100}, {2, 20, F}, {3, 30, 300}, {4, 40, 400}, {5, 50, 500}});
    }

    @Test public void datasetsAreListedAsNameAndSedatName() {
	Vector list = DatabaseItems.list();
	assertEquals(2, list.size());
	// Each entry pairs the table name with the dataset's name, in the order of ids 1 and 2.
	assertEquals(Arrays.asList("kpap_3h", "KPAP_3h"), list.elementAt(0));
	assertEquals(Arrays.asList("goes_p", "GOES-P"), list.elementAt(1));
    }

    @Test public void dbtShowsMetaDataAndExportsARange() throws Exception {
	DBT dbt = new DBT();
	dbt.setVisible(true);
	press(dbt, "Show Meta-Data");
	Window meta = opened(ShowMetaDataFrame.class);
	java.awt.List list = (java.awt.List) all(meta, java.awt.List.class, new Vector()).get(0);
	list.select(1);
	// list.select does not fire item events in AWT, so the event is dispatched by hand on the
	// event thread for the frame to show GOES-P.
	EventQueue.invokeAndWait(() -> list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, "GOES-P", ItemEvent.SELECTED)));
	String s = ((TextArea) all(meta, TextArea.class, new Vector()).get(0)).getText();
	assertTrue(s, s.contains("Description  :      GOES-P data\n"));
	assertTrue(s, s.contains("Start time   :      2000-06-01 00:00 UT\n"));
	// Five hourly rows from 00:00 end at 04:00, and the 3600000 ms step shows as 3600 s.
	assertTrue(s, s.contains("End time     :      2000-06-01 04:00 UT\n"));
	assertTrue(s, s.contains("Timestep     :      3600 s\n"));
	// Looks the dataset up as "goes-p" and must still show the table name goes_p.
	ShowMetaDataFrame named = new ShowMetaDataFrame("goes-p");
	s = ((TextArea) all(named, TextArea.class, new Vector()).get(0)).getText();
	assertTrue(s, s.contains("ODI Name     :      goes_p\n"));
	// A name with no dataset must still build a frame without throwing.
	new ShowMetaDataFrame("NOAA-X").dispose();
	named.dispose();

	press(dbt, "Export Data");
	Window export = opened(ExportAsciiFrame.class);
	((java.awt.List) all(export, java.awt.List.class, new Vector()).get(0)).select(1);
	Vector fields = all(export, TextField.class, new Vector());
	File out = new File(dir.getRoot(), "out.txt");
	((TextField) fields.get(0)).setText("2000.06.01 03:00:00");
	((TextField) fields.get(1)).setText("2000.06.01 04:00:00");
	((TextField) fields.get(2)).setText(out.getPath());
	press(export, "Export");
	// The export covers 03:00 to 04:00 inclusive, i.e. rows 3 and 4 of GOES-P with all three
	// values.
	assertEquals(Arrays.asList("2000 06 01 03 00 00 4.0 40.0 400.0", "2000 06 01 04 00 00 5.0 50.0 500.0"),
		Files.readAllLines(out.toPath()));
	((TextField) fields.get(1)).setText("2000.06.01 25:00:00");
	// Hour 25 is rejected, and the last label reports the stop time as given.
	press(export, "Export");
	Vector labels = all(export, Label.class, new Vector());
	assertEquals("Bad stop time: 2000.06.01 25:00:00", ((Label) labels.lastElement()).getText());
	// Disposes every window so a later test that looks for an opened frame cannot find one left
	// over from this test.
	for (Window w : Window.getWindows()) w.dispose();
    }

    @Test public void retrieveTsReadsEveryDataColumnAndTurnsFillValuesIntoNaN() {
	// 01:00 to 03:00 inclusive gives rows 1–3. Row 0 here is {2, 20, F}, so P3 comes back as NaN,
	// and 400 is P3 of the 03:00 row.
	TimeSeries ts = new ODIDatabase().retrieveTS("GOES-P", new Date(JUN1 + H), new Date(JUN1 + 3 * H));
	assertEquals(3, ts.getLength());
	assertEquals(Arrays.asList("P1", "P2", "P3"), Arrays.asList(ts.getFieldNames()));
	assertEquals("cm^-2", ts.getFieldUnits()[2]);
	assertEquals(20, ts.getData(0, 1), 0);
	assertTrue(Double.isNaN(ts.getData(0, 2)));
	assertEquals(400, ts.getData(2, 2), 0);
	assertEquals(Arrays.asList("P1", "P2", "P3"), Arrays.asList(new ODIDatabase().getFieldNames("GOES-P")));
    }

    @Test public void aLabelledArrayIsNamedByItsLabelsAndFilledByItsFillValue() throws Exception {
	try (java.sql.Connection c = OdiFixture.connect()) {
	    OdiFixture.exec(c, "INSERT INTO dataset VALUES (3,'mag','MAG',0,0,NOW())");
	    // B is an array of three elements whose labl_ptr_1 attribute points to B_label, and the
	    // labels live in variable_nrv.
	    OdiFixture.exec(c, "INSERT INTO variable_metadata VALUES (301,3,'B',1,3,'t'), (302,3,'B_label',1,3,'f')");
	    OdiFixture.exec(c, "INSERT INTO variable_attribute VALUES (301,'UNITS','nT'), (301,'FILLVAL','-9999'), (301,'labl_ptr_1','B_label')");
	    OdiFixture.exec(c, "INSERT INTO variable_nrv VALUES (302,'Bx '), (302,'By'), (302,'Bz')");
	    OdiFixture.exec(c, "CREATE TABLE mag (cdf_epoch BIGINT, ts_id INT, pos DOUBLE, B_1 DOUBLE, B_2 DOUBLE, B_3 DOUBLE)");
	    // B's middle element holds the −9999 that FILLVAL names.
	    OdiFixture.exec(c, "INSERT INTO mag VALUES (?,0,0,1,-9999,3)", JUN1 + OdiFixture.CDF_1970);
	}
	TimeSeries ts = new ODIDatabase().retrieveTS("MAG", new Date(JUN1), new Date(JUN1 + H));
	// Each column is named variable plus label, and the label 'Bx ' loses its trailing space.
	assertEquals(Arrays.asList("B (Bx)", "B (By)", "B (Bz)"), Arrays.asList(ts.getListNames()));
	assertEquals("nT", ts.getFieldUnits()[1]);
	assertTrue(Double.isNaN(ts.getData(0, 1)));
	assertEquals(3, ts.getData(0, 2), 0);
    }

    @Test public void sumKpScalesTheDaysValuesToEight() {
	SumKp s = new SumKp();
	s.setDate(new Date(JUN1));
	// June 1 has seven valid KP values summing to 17; the fill is dropped, and 17 · 8 / 7 ≈ 19.43.
	assertEquals((1 + 2 + 3 + 5 + 1 + 2 + 3) * 8.0 / 7, s.getSumKp(), 1e-9);
	s.setDate(new Date(JUN1 + 48 * H));
	// June 3 has no rows, so the sum is NaN.
	assertTrue(Double.isNaN(s.getSumKp()));
    }

    @Test public void seaGivesMeanCountAndStandardDeviation() {
	Date[] events = {new Date(JUN1 + H), new Date(JUN1 + 3 * H)};
	// Field 2 is P3. The window runs from one hour before to one hour after each event, and result
	// dates are these offsets counted from the epoch.
	TimeSeries sea = new ODIDatabase().retrieveSEA("GOES-P", 2, events, -H, H, false);
	assertEquals(3, sea.getLength());
	assertEquals(new Date(-H), sea.getDate(0));
	assertEquals(new Date(H), sea.getDate(2));
	// At −1 h the events pick rows 0 and 2, so (100 + 300) / 2 = 200 over 2 values.
	assertEquals(200, sea.getData(0, 0), 1e-9); // 100 and 300
	assertEquals(2, sea.getData(0, 1), 0);
	// The deviations are ±100, so the squares sum to 20000; divided by n − 1 = 1, that gives
	// sqrt(20000).
	assertEquals(Math.sqrt(2 * 100 * 100), sea.getData(0, 2), 1e-9);
	// At offset 0, row 1 holds the fill value and is skipped, leaving 400 with a count of 1.
	assertEquals(400, sea.getData(1, 0), 1e-9); // the fill value and 400
	assertEquals(1, sea.getData(1, 1), 0);
	assertEquals("SEA field 2 of GOES-P descriptor", sea.getShortDescription());
	// With one event nine hours before the first row, the result holds a single row.
	assertEquals(1, new ODIDatabase().retrieveSEA("GOES-P", 2, new Date[] {new Date(JUN1 - 9 * H), events[0]}, -H, H, false).getLength());
    }
}
