/*
 * Exercises the local Database on files in a temporary folder, which setUp names through
 * Database.dataDirVar before any getInstance call. Tests store series hour by hour, then read them
 * back, list them with the command-line tools or rebuild their metadata. The last tests check
 * which exceptions each failing call lets through to the caller.
 */
package zalrovio.dbt;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.util.ObjectTimeSeries;

public class LocalDatabaseTest {
    static final long H = 3600000L;
    static final long T0 = 946684800000L; // 2000-01-01 00:00 UTC

    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Before public void setUp() {
	System.setProperty(Database.dataDirVar, dir.getRoot().getPath());
    }

    /**
     * Builds Dst records one hour apart starting at first. Passed as a plain Vector, they reach
     * store's Vector overload.
     */
    static Vector dstv(long first, double... values) {
	Vector v = new Vector();
	for (int i = 0; i < values.length; i++) v.addElement(new Dst(first + i * H, values[i]));
	return v;
    }

    /**
     * Wraps the same records in an ObjectTimeSeries to reach the other store overload.
     */
    static ObjectTimeSeries dst(long first, double... values) throws Exception {
	return new ObjectTimeSeries(dstv(first, values));
    }

    public interface Main { void run() throws Exception; }

    /**
     * Captures everything the runnable prints to System.out. The finally block puts the old stream
     * back even if the tool throws, so later tests still print normally.
     */
    public static String run(Main r) throws Exception {
	PrintStream old = System.out;
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	System.setOut(new PrintStream(b));
	try { r.run(); } finally { System.setOut(old); }
	return b.toString();
    }

    @Test public void storedSeriesIsReadBackByRange() throws Exception {
	Database.getInstance("DstDB").store(dst(T0, -5, -6, -7, -8));
	Database db = Database.getInstance("DstDB", true);
	// Both ends are inclusive: T0+H to T0+2H returns two records.
	Vector v = db.retrieve(new Date(T0 + H), new Date(T0 + 2 * H), false);
	assertEquals(2, v.size());
	assertEquals(-6, ((Dst) v.elementAt(0)).getDst(), 0);
	assertEquals(-7, ((Dst) v.elementAt(1)).getDst(), 0);
	// The metadata end date is the time of the last stored record, T0+3H for four records from T0.
	assertEquals(new Date(T0 + 3 * H), db.meta.getEndDate());
    }

    @Test public void appendAcrossGapFillsEmptyRecords() throws Exception {
	Database.getInstance("DstDB").store(dst(T0, -5, -6));
	// Appending at T0+4H after a last record at T0+H fills T0+2H and T0+3H with NaN records.
	Database.getInstance("DstDB").store(dst(T0 + 4 * H, -9));
	Database db = Database.getInstance("DstDB", true);
	Vector v = db.retrieve(new Date(T0), new Date(T0 + 4 * H), false);
	assertEquals(5, v.size());
	assertEquals(-6, ((Dst) v.elementAt(1)).getDst(), 0);
	assertTrue(Double.isNaN(((Dst) v.elementAt(2)).getDst()));
	assertTrue(Double.isNaN(((Dst) v.elementAt(3)).getDst()));
	assertEquals(-9, ((Dst) v.elementAt(4)).getDst(), 0);
    }

    /**
     * An ObjectTimeSeries with a 2-hour step against DstDB's hourly records is refused with a
     * DatabaseException.
     */
    @Test public void seriesBreakingTheStepIsRefused() throws Exception {
	Vector v = new Vector();
	v.addElement(new Dst(T0, -5));
	v.addElement(new Dst(T0 + 2 * H, -6));
	try {
	    Database.getInstance("DstDB").store(new ObjectTimeSeries(v));
	    fail("stored");
	} catch (DatabaseException e) {
	    assertTrue(e.getMessage().contains("not continous"));
	}
    }

    @Test public void checkDataLookAndRecreateMeta() throws Exception {
	Vector v = new Vector();
	v.addElement(new Dst(T0, -5));
	v.addElement(new Dst(T0 + H, -6));
	v.addElement(new Dst(T0 + 3 * H, -7));
	// The Vector overload accepts the missing 02:00 record and keeps the gap as it is.
	// CheckDatabase then reports the two records around it, and DataLook prints only the records
	// that exist.
	Database.getInstance("DstDB").store(v);

	String out = run(() -> CheckDatabase.main(new String[] {"DstDB"}));
	assertTrue(out, out.contains("first: 2000 01 01 01 00 00 second:2000 01 01 03 00 00"));

	// From 01:00 with 120, DataLook prints both the 01:00 and the 03:00 record.
	out = run(() -> DataLook.main(new String[] {"DstDB", "2000.01.01", "01:00:00", "120"}));
	assertEquals("2000 01 01 01 00 00 -6.0 1.0\n2000 01 01 03 00 00 -7.0 1.0\n", out);
	// A date with dashes prints the format message instead of throwing.
	out = run(() -> DataLook.main(new String[] {"DstDB", "2000-01-01", "01:00:00", "120"}));
	assertTrue(out, out.contains("Date and time must be yyyy.mm.dd hh:mm:ss"));

	// RecreateMeta must rebuild the start and end dates from the data file alone.
	assertTrue(new File(dir.getRoot(), "DstDB.meta").delete());
	run(() -> RecreateMeta.main(new String[] {"DstDB"}));
	MetaData m = new MetaData("DstDB");
	assertEquals(new Date(T0), m.getStartDate());
	assertEquals(new Date(T0 + 3 * H), m.getEndDate());
    }

    /**
     * Deleting the metadata before each store checks that both overloads append after the last
     * record on disk.
     */
    @Test public void storingAfterTheLastRecordWithoutMetaDataAppends() throws Exception {
	Database.getInstance("DstDB").store(dstv(T0, -5, -6));
	assertTrue(new File(dir.getRoot(), "DstDB.meta").delete());
	Database.getInstance("DstDB").store(dstv(T0 + 2 * H, -7));
	assertTrue(new File(dir.getRoot(), "DstDB.meta").delete());
	Database.getInstance("DstDB").store(dst(T0 + 3 * H, -8));
	Vector v = Database.getInstance("DstDB", true).retrieve(new Date(T0), new Date(T0 + 3 * H), false);
	assertEquals(4, v.size());
	assertEquals(-6, ((Dst) v.elementAt(1)).getDst(), 0);
	assertEquals(-7, ((Dst) v.elementAt(2)).getDst(), 0);
    }

    @Test public void failuresReachTheCaller() throws Exception {
	try {
	    // An unknown database name reaches the caller as an IOException.
	    Database.getInstance("NoSuchDB");
	    fail("no such class");
	} catch (IOException e) {
	}
	try {
	    // Opening for reading needs an existing DstDB.data file.
	    Database.getInstance("DstDB", true);
	    fail("no DstDB.data");
	} catch (FileNotFoundException e) {
	}
	Database.getInstance("DstDB").store(dst(T0, -5));
	try {
	    // Storing through a read-mode instance fails with a DatabaseException for an
	    // ObjectTimeSeries and with an IOException for a Vector.
	    Database.getInstance("DstDB", true).store(dst(T0 + H, -6));
	    fail("stored into a read-only file");
	} catch (DatabaseException e) {
	}
	try {
	    Database.getInstance("DstDB", true).store(dstv(T0 + H, -6));
	    fail("stored into a read-only file");
	} catch (IOException e) {
	}
    }

    static File lines(File f, String... lines) throws IOException {
	FileWriter w = new FileWriter(f);
	for (String l : lines) w.write(l + "\n");
	w.close();
	return f;
    }

    @Test public void asciiImportsStopAtABadLineAndTellTheCaller() throws Exception {
	// Four values on the first data line and three on the second; importAscii1 must throw rather
	// than stop quietly.
	File bad = lines(dir.newFile(), "header", "2000.01.01 00:00:00 1 2 3 4", "2000.01.01 01:00:00 1 2 3");
	Database[] dbs = {Database.getInstance("ACEmagHourlyDB"), Database.getInstance("AEDB")};
	for (int i = 0; i < dbs.length; i++) {
	    try {
		if (dbs[i] instanceof AEDB) ((AEDB) dbs[i]).importAscii1(bad.getPath());
		else ((ACEmagHourlyDB) dbs[i]).importAscii1(bad.getPath());
		fail(dbs[i] + " took a line of three values");
	    } catch (NumberFormatException e) {
	    }
	}
	try {
	    // No header line here, and "x" as a value must surface as a NumberFormatException.
	    Database.getInstance("DstDB").importAscii(lines(dir.newFile(), "2000.01.01 00:00:00 -5 x").getPath());
	    fail("took a bad value");
	} catch (NumberFormatException e) {
	}
    }

    @Test public void latestObjectsAreRecordsOfTheirOwn() {
	Database[] dbs = {new ACEmagDB(), new ACEmagHourlyDB(), new ACEsweDB(), new ACEsweHourlyDB(), new AEDB(), new OMNIDB()};
	for (int i = 0; i < dbs.length; i++) {
	    // The first two latest objects must have strictly increasing dates, so they are two
	    // separate records.
	    Vector v = dbs[i].getLatestDatabaseObjects();
	    DatabaseObject a = (DatabaseObject) v.elementAt(0), b = (DatabaseObject) v.elementAt(1);
	    assertTrue(dbs[i].toString(), a.getDate().before(b.getDate()));
	}
    }
}
