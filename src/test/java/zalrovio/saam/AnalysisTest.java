/*
 * Builds the four-day data set and the public static helpers that the other test classes reuse,
 * and tests the analysis classes and the SAAM and launcher windows on that data. fourDays must run
 * before any Database or ODI read, because it sets Database.dataDirVar and resets the ODI fixture.
 * The GUI helpers dispatch ActionEvents on the event thread, then poll Window.getWindows for
 * whatever opened. closeWindows disposes every window after each test so that none leaks into the
 * next.
 */
package zalrovio.saam;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.ZALROVIO;
import zalrovio.dbt.DBT;
import zalrovio.dbt.Database;
import zalrovio.dbt.LANL1990_095;
import zalrovio.dbt.OdiFixture;
import zalrovio.sapm.SAPM;
import zalrovio.util.AppHelp;
import zalrovio.util.EventList;
import zalrovio.util.InfoDialog;
import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;

/**
 * Four days from 2000-06-01: sum Kp 56, 8, 8, 56 (ODI KPAP_3h) and daily fluence above 2 MeV
 * 3e9, 3e9, 5e7, 5e7 (a local LANL1990_095DB, a hundred times more above 0.6 MeV). The first
 * two days are events, the last two non-events.
 */
public class AnalysisTest {
    static final long H = 3600000L, DAY = 24 * H;
    static final long JUN1 = 959817600000L;

    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Before public void setUp() throws Exception {
	fourDays(dir.getRoot());
    }

    public static void fourDays(java.io.File data) throws Exception {
	System.setProperty(Database.dataDirVar, data.getPath());
	OdiFixture.reset();
	double[] kp = {7, 1, 1, 7}, fluence = {3e9, 3e9, 5e7, 5e7};
	double[][] rows = new double[32][];
	// Kp comes every 3 hours, 8 rows a day, so kp[i / 8] gives daily sums of 7×8=56 and 1×8=8.
	for (int i = 0; i < rows.length; i++) rows[i] = new double[] {kp[i / 8]};
	OdiFixture.dataset(1, "kpap_3h", "KPAP_3h", new String[] {"KP"}, new String[] {""}, JUN1, 3 * H, rows);
	Vector v = new Vector();
	for (int h = 0; h < 4 * 24; h++) {
	    double[] d = new double[10];
	    Arrays.fill(d, Double.NaN);
	    // Stores a per-second flux, so 24 hourly samples of 3600 s add back to the day's fluence:
	    // 3e9/86400 × 86400 = 3e9. Index 6 holds 100 times that value, and the other fields stay
	    // NaN.
	    d[7] = fluence[h / 24] / 86400;
	    d[6] = 100 * d[7];
	    v.addElement(new LANL1990_095(new Date(JUN1 + h * H), d));
	}
	Database.getInstance("LANL1990_095DB").store(new ObjectTimeSeries(v));
    }

    @After public void closeWindows() {
	for (Window w : Window.getWindows()) w.dispose();
    }

    public static EventList days(int... days) {
	Date[] d = new Date[days.length];
	for (int i = 0; i < d.length; i++) d[i] = new Date(JUN1 + days[i] * DAY);
	return new EventList(d);
    }

    /**
     * Calls update and runModels before setStatistics, computeStatistics and sortModels. Each
     * returned row holds a model name and its score text.
     */
    static String[][] rank(int statistic) {
	BestPredModel best = new BestPredModel();
	best.setEventList(days(0, 1));
	best.setNonEventList(days(2, 3));
	best.update();
	best.runModels();
	best.setStatistics(statistic);
	best.computeStatistics();
	best.sortModels();
	String[][] r = new String[best.getNumOfModels()][2];
	for (int i = 0; i < r.length; i++) r[i] = new String[] {best.getModelName(i), best.toString(i)};
	return r;
    }

    static double score(String s) {
	// Parses what follows '=', for example 1.0 from "Linear correlation = 1.0"; parseDouble
	// ignores the leading space.
	return Double.parseDouble(s.substring(s.indexOf('=') + 1));
    }

    @Test public void bestPredModelRanksByEitherStatistic() {
	String[][] r = rank(0);
	assertEquals("Anom002", r[0][0]);
	assertEquals("Anom003", r[1][0]);
	assertEquals("Anom001", r[2][0]);
	assertTrue(r[0][1].startsWith("Linear correlation = "));
	assertEquals(1.0, score(r[0][1]), 1e-9);
	assertEquals(0.0, score(r[2][1]), 1e-9);

	r = rank(1);
	assertEquals(Arrays.asList("Anom002", "Anom003", "Anom001"), Arrays.asList(r[0][0], r[1][0], r[2][0]));
	assertEquals("Conditional probability = 1.0", r[1][1]);
	assertEquals("Conditional probability = 0.5", r[2][1]);
    }

    @Test public void levelsAreOptimisedOnTheEvents() throws Exception {
	SumKpLevel kp = new SumKpLevel();
	kp.setEventList(days(0));
	kp.setNonEventList(days(2));
	kp.optimize();
	assertEquals(0, kp.getTimeDelay());
	// 10 lies between the event day's sum of 56 and the non-event day's 8.
	assertEquals(10.0, kp.getLevel(), 0);
	assertEquals(1.0, kp.getProbCond().yx[1][1], 0);

	ElFluenceLevel fl = new ElFluenceLevel();
	fl.setEventList(days(0));
	fl.setNonEventList(days(2));
	fl.optimize();
	assertArrayEquals(new int[] {0, 0}, fl.getTimeDelay());
	// 1e10 lies between 3e11 and 5e9 at 0.6 MeV, and 1e8 between 3e9 and 5e7 above 2 MeV.
	assertArrayEquals(new double[] {1e10, 1e8}, fl.getLevel(), 0);

	// A fresh empty folder holds no LANL1990_095DB, so optimize must throw FileNotFoundException.
	// setUp resets the property for the next test.
	System.setProperty(Database.dataDirVar, dir.newFolder().getPath());
	fl = new ElFluenceLevel();
	fl.setEventList(days(0));
	fl.setNonEventList(days(2));
	try {
	    fl.optimize();
	    fail("no LANL1990_095DB");
	} catch (java.io.FileNotFoundException e) {
	}
    }

    @Test public void anomalyDatesKeepTheirMonth() {
	AnomalyPlotterFieldData data = new AnomalyPlotterFieldData();
	data.setDataString("2001 12 31 10 30 -75 40\n2002 1 15 23 0 30 -10");
	data.parseData();
	data.setFieldToTypeMap(new String[] {"1 Year", "2 Month", "3 Day", "4 Hour", "5 Minute", "6 Longitude", "7 Latitude"});
	TimeSeries lt = data.getLocalTimeTS();
	assertEquals(new Date(1009794600000L), lt.getDate(0)); // 2001-12-31 10:30 UTC
	// Local time is the UTC hour plus longitude/15: 10.5 + (-75)/15 = 5.5. For the second row, 23
	// + 30/15 = 25, which wraps to 1.0.
	assertEquals(5.5, lt.getData(0, 0), 1e-9);
	assertEquals(1.0, lt.getData(1, 0), 1e-9);
	assertEquals(-10, data.getLTLatTS().getData(1, 1), 0);
    }

    public static Component find(Container c, String label) {
	for (Component k : c.getComponents()) {
	    if (k instanceof Button && ((Button) k).getLabel().equals(label)) return k;
	    // Searches depth-first and returns the first Button with the label in component order,
	    // looking inside a nested container before its later siblings.
	    if (k instanceof Container && find((Container) k, label) != null) return find((Container) k, label);
	}
	return null;
    }

    public static void press(Container c, String label) throws Exception {
	Button b = (Button) find(c, label);
	// invokeAndWait makes press return only after the handler has run on the event thread.
	EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
    }

    public static Window opened(Class type) throws Exception {
	// Polls up to 100 times at 100 ms for a visible window of the type, so it fails after about 10
	// s.
	for (int i = 0; i < 100; i++) {
	    for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isVisible()) return w;
	    Thread.sleep(100);
	}
	fail("no " + type.getName());
	return null;
    }

    static void closeAll(Class type) {
	for (Window w : Window.getWindows()) if (type.isInstance(w)) w.dispose();
    }

    /** The components of a type in c, in the order of the layout. */
    public static Vector all(Container c, Class type, Vector v) {
	for (Component k : c.getComponents()) {
	    // A matching component is added but not searched further; the search only descends into
	    // containers that don't match.
	    if (type.isInstance(k)) v.add(k);
	    else if (k instanceof Container) all((Container) k, type, v);
	}
	return v;
    }

    @Test public void eachSaamButtonOpensItsWindow() throws Exception {
	SAAM saam = new SAAM();
	saam.setVisible(true);
	// The text areas come in layout order: events, non-events, anomaly data, then the
	// field-to-type map.
	Vector a = all(saam, TextArea.class, new Vector());
	((TextArea) a.get(0)).setText("2000.06.01 00:00:00\n2000.06.02 00:00:00");
	((TextArea) a.get(1)).setText("2000.06.03 00:00:00\n2000.06.04 00:00:00\n");
	((TextArea) a.get(2)).setText("2001 12 31 10 30 -75 40\n2002 1 15 23 0 30 -10");
	((TextArea) a.get(3)).setText("1 Year\n2 Month\n3 Day\n4 Hour\n5 Minute\n6 Longitude\n7 Latitude");

	press(saam, "Superposed Epoch");
	assertEquals("KPAP_3h KP", ((SEAPlotFrame) opened(SEAPlotFrame.class)).getTitle());
	for (String b : new String[] {"Sum Kp Level", "Fluence Level", "Best Model"}) {
	    press(saam, b);
	    // Each of these buttons shows an InfoDialog whose first label carries the button's name.
	    // Closing it keeps the next opened call from finding a stale dialog.
	    assertEquals(b, ((java.awt.Label) opened(InfoDialog.class).getComponent(0)).getText());
	    closeAll(InfoDialog.class);
	}
	// Closes the SEA plot first so the count below sees only the anomaly plots; the fixed sleep
	// gives them time to appear.
	closeAll(PlotFrame.class);
	press(saam, "Anomaly Plot");
	Thread.sleep(300);
	int plots = 0;
	for (Window w : Window.getWindows()) if (w instanceof PlotFrame && w.isVisible()) plots++;
	assertEquals(4, plots);
	press(saam, "Help");
	opened(AppHelp.class);

	((TextArea) a.get(1)).setText("2000.06.31 00:00:00");
	Button b = (Button) find(saam, "Sum Kp Level");
	EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "Sum Kp Level")));
	Dialog error = (Dialog) opened(ErrorDialog.class);
	assertEquals("Bad date in the non-events: 2000.06.31 00:00:00", ((java.awt.Label) error.getComponent(0)).getText());
	press(error, "OK");
    }

    @Test public void eachLauncherButtonOpensItsModule() throws Exception {
	ZALROVIO z = new ZALROVIO();
	z.setVisible(true);
	press(z, "Database Module");
	opened(DBT.class);
	press(z, "Analysis Module");
	opened(SAAM.class);
	press(z, "Prediction Module");
	opened(SAPM.class);
	press(z, "Help");
	assertTrue(((TextArea) opened(AppHelp.class).getComponent(0)).getText().startsWith("ZALROVIO"));
    }
}
