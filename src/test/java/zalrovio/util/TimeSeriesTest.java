/*
 * Tests the command-line tools and time-series helpers of the package against data written into a
 * temporary folder: LocalGOES08 reads yearly text files, TimeSeries builds daily sums and
 * extracts, ObjectTimeSeries fills hourly gaps, and both mains print hourly averages from a stored
 * database. The GOES test points LocalGOES08 at the folder by setting its private field before
 * each run. The mains test points the database at the same folder through a system property, so it
 * must be set before the store.
 */
package zalrovio.util;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.dbt.ACEmag;
import zalrovio.dbt.Database;
import zalrovio.dbt.Dst;
import zalrovio.dbt.LocalDatabaseTest;
import zalrovio.dbt.MetaData;

/**
 * The command-line tools of the package: LocalGOES08, and the hourly resampling that the
 * TimeSeries and ObjectTimeSeries mains print.
 */
public class TimeSeriesTest {
    static final long JUN1 = 959817600000L; // 2000-06-01 00:00 UTC

    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test public void localGoes08ConvertsEveryDataLineThenAddsTheNaNBlock() throws Exception {
	for (int y = 95; y <= 99; y++)
	    Files.write(new File(dir.getRoot(), "g8_" + y + "_ele.txt").toPath(), Arrays.asList(":Header", "# columns",
		    "19" + y + "/01/01 00:00:00:000  1.0e+03 2.0e+01 ", "19" + y + "/01/01 00:05:00:000  1.1e+03 2.1e+01 "));
	LocalGOES08 goes = new LocalGOES08();
	Field path = LocalGOES08.class.getDeclaredField("path");
	path.setAccessible(true);
	// The folder is given with a trailing separator.
	path.set(goes, dir.getRoot().getPath() + "/");
	String[] lines = LocalDatabaseTest.run(() -> goes.run()).split("\n");
	// Five files of two data lines give 10 lines, followed by a NaN block of 91 days at 288
	// five-minute steps a day.
	assertEquals(10 + 91 * 288, lines.length);
	assertEquals("1995 01 01 00 00 00 NaN NaN NaN NaN NaN NaN  1.0e+03 2.0e+01 NaN 75.0", lines[0]);
	assertEquals("1999 01 01 00 05 00 NaN NaN NaN NaN NaN NaN  1.1e+03 2.1e+01 NaN 75.0", lines[9]);
	assertEquals("2000 01 01 00 00 00 NaN NaN NaN NaN NaN NaN NaN NaN NaN NaN", lines[10]);

	assertTrue(new File(dir.getRoot(), "g8_97_ele.txt").delete());
	lines = LocalDatabaseTest.run(() -> goes.run()).split("\n");
	// Deleting the 1997 file drops its two lines, so 1998's first line moves to index 4, after two
	// lines each for 1995 and 1996.
	assertEquals(8 + 91 * 288, lines.length);
	assertEquals("1998 01 01 00 00 00 NaN NaN NaN NaN NaN NaN  1.0e+03 2.0e+01 NaN 75.0", lines[4]);
    }

    static final long H = 3600000L;

    @Test public void dailySumsKeepEachCalendarDayAndExtractTakesTheTail() {
	// The samples fall at 13:00 and 23:00 on June 1 and 01:00 on June 3.
	TimeSeries ts = new TimeSeries(new Date[] {new Date(JUN1 + 13 * H), new Date(JUN1 + 23 * H), new Date(JUN1 + 49 * H)},
				       new double[] {1, 2, 4});
	TimeSeries sum = ts.dailySum();
	assertEquals(3, sum.getLength());
	assertEquals(new Date(JUN1), sum.getDate(0));
	assertEquals(new Date(JUN1 + 24 * H), sum.getDate(1));
	assertEquals(3, sum.getData(0, 0), 0);
	// June 2 has no samples, yet it still gets a record with sum 0.
	assertEquals(0, sum.getData(1, 0), 0);
	assertEquals(4, sum.getData(2, 0), 0);

	// The window from 20:00 to 60:00 keeps the samples at 23:00 and 49:00, so the second value is
	// 4.
	TimeSeries tail = ts.extract(JUN1 + 20 * H, JUN1 + 60 * H);
	assertEquals(2, tail.getLength());
	assertEquals(4, tail.getData(1, 0), 0);
    }

    @Test public void fillDataGapsPutsOneEmptyRecordInEachMissingStep() throws Exception {
	Calendar c = Calendar.getInstance();
	MetaData m = new MetaData();
	m.setMetaData("DstDB", "", "", c, c, true, H, new String[] {"Dst", "Status"}, new String[] {"nT", ""}, new String[] {"Double", "Double"});
	Vector v = new Vector();
	v.addElement(new Dst(JUN1, -5));
	v.addElement(new Dst(JUN1 + 3 * H, -9));
	// Records at 0 and 3H with an hourly step leave 1H and 2H missing, and each gets a NaN record.
	ObjectTimeSeries.fillDataGaps(v, m);
	assertEquals(4, v.size());
	for (int i = 0; i < 4; i++) assertEquals(new Date(JUN1 + i * H), ((Dst) v.elementAt(i)).getDate());
	assertTrue(Double.isNaN(((Dst) v.elementAt(2)).getDst()));
    }

    @Test public void theMainsPrintHourlyAveragesOfTheHalfHourEitherSide() throws Exception {
	System.setProperty(Database.dataDirVar, dir.getRoot().getPath());
	Vector v = new Vector();
	// There are 121 one-minute records with field 0 equal to m, field 1 equal to 2m and field 3
	// equal to 1.
	for (int m = 0; m <= 120; m++) v.addElement(new ACEmag(new Date(JUN1 + m * 60000L), new double[] {m, 2 * m, 0, 1, 0, 0}));
	Database.getInstance("ACEmagDB").store(new ObjectTimeSeries(v));

	// fields 3, 2, 1, 0: Bt, Bz, By, Bx; minutes 0..30 around 00:00 and 30..90 around 01:00
	String out = LocalDatabaseTest.run(() -> TimeSeries.main(new String[] {"ACEmagDB"}));
	// The mean of minutes 0 to 30 is 15, and the mean of minutes 30 to 90 is 60, with doubled
	// values of 30 and 120.
	assertTrue(out, out.contains(" 1.000 0.000 30.000 15.000\n"));
	assertTrue(out, out.contains(" 1.000 0.000 120.000 60.000\n"));
	out = LocalDatabaseTest.run(() -> ObjectTimeSeries.main(new String[] {"ACEmagDB"}));
	assertTrue(out, out.contains(" 15.000 30.000 0.000 1.000 0.000 0.000\n"));
	assertTrue(out, out.contains(" 60.000 120.000 0.000 1.000 0.000 0.000\n"));
    }
}
