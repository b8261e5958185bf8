/*
 * Fills the database named by the ODI_* environment variables over JDBC. reset drops every table
 * and runs the bundled odi.sql; dataset then adds one dataset's catalogue rows, variable rows and
 * a data table. Calls must come in that order, since reset removes anything dataset wrote. exec
 * binds its values by position into a prepared statement.
 */
package zalrovio.dbt;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.Scanner;
import java.util.Vector;

/**
 * Fills the ODI database named by ODI_* with the shipped schema and small datasets.
 */
public class OdiFixture {
    /**
     * Offset added to Java milliseconds to form every cdf_epoch value written here, both in the
     * dataset row and in the data table.
     */
    public static final long CDF_1970 = 62167219200000L;
    public static final double FILL = -1e31;

    static Connection connect() throws Exception {
	Properties p = new Properties();
	p.setProperty("user", System.getenv("ODI_USER_3"));
	p.setProperty("password", System.getenv("ODI_PW_3"));
	return DriverManager.getConnection("jdbc:mysql://" + System.getenv("ODI_HOST") + ":"
		+ System.getenv("ODI_PORT") + "/" + System.getenv("ODI_DB"), p);
    }

    /** Drops every table and creates the schema anew. */
    public static void reset() throws Exception {
	try (Connection c = connect(); Statement st = c.createStatement()) {
	    // Table names are gathered first because running DROP on the same Statement would close
	    // the ResultSet still being read.
	    Vector tables = new Vector();
	    ResultSet rs = st.executeQuery("SHOW TABLES");
	    while (rs.next()) tables.add(rs.getString(1));
	    for (Object t : tables) st.execute("DROP TABLE `" + t + "`");
	    InputStream in = ODIDatabase.class.getResourceAsStream("odi.sql");
	    // The \A delimiter reads the whole resource as one token. Comment lines are removed first,
	    // so a ';' inside a comment cannot split a statement.
	    String sql = new Scanner(in).useDelimiter("\\A").next().replaceAll("(?m)^--.*$", "");
	    // Blank pieces, such as the text after the last ';', are skipped.
	    for (String s : sql.split(";")) if (s.trim().length() > 0) st.execute(s);
	}
    }

    /**
     * A dataset with one scalar variable a column; rows[i] is stamped start + i * step (Java
     * milliseconds), and FILL is each variable's fill value.
     */
    public static void dataset(int id, String name, String sedat, String[] vars, String[] units,
			       long start, long step, double[][] rows) throws Exception {
	try (Connection c = connect(); Statement st = c.createStatement()) {
	    // Time of the last row, used for the dataset's end. With 5 hourly rows it is start + 4 h.
	    long last = start + (rows.length - 1) * step;
	    exec(c, "INSERT INTO dataset VALUES (?,?,?,?,?,'2003-05-07 09:05:00')", id, name, sedat,
		 start + CDF_1970, last + CDF_1970);
	    exec(c, "INSERT INTO dataset_metadata VALUES (?,'Descriptor',?)", id, sedat + " descriptor");
	    exec(c, "INSERT INTO dataset_metadata VALUES (?,'Logical_source_description',?)", id, sedat + " data");
	    // Resolution in seconds, so a 3600000 ms step is written as "3600 s".
	    exec(c, "INSERT INTO dataset_metadata VALUES (?,'Time_resolution',?)", id, step / 1000 + " s");
	    StringBuffer cols = new StringBuffer("cdf_epoch BIGINT, ts_id INT, pos DOUBLE");
	    for (int k = 0; k < vars.length; k++) {
		cols.append(", `" + vars[k] + "` DOUBLE");
		// Variable ids are id·100 + k, so dataset 2's third variable is 202, and ids stay unique
		// while a dataset has fewer than 100 variables.
		exec(c, "INSERT INTO variable_metadata VALUES (?,?,?,0,1,'t')", id * 100 + k, id, vars[k]);
		exec(c, "INSERT INTO variable_attribute VALUES (?,'UNITS',?)", id * 100 + k, units[k]);
		exec(c, "INSERT INTO variable_attribute VALUES (?,'FILLVAL',?)", id * 100 + k, "" + FILL);
	    }
	    st.execute("CREATE TABLE `" + name + "` (" + cols + ")");
	    for (int i = 0; i < rows.length; i++) {
		StringBuffer q = new StringBuffer("INSERT INTO `" + name + "` VALUES (?,?,?");
		Object[] v = new Object[3 + vars.length];
		// Each data row stores its cdf_epoch, the row index as ts_id and a pos of 0, followed by
		// one value per variable.
		v[0] = start + i * step + CDF_1970; v[1] = i; v[2] = 0.0;
		for (int k = 0; k < vars.length; k++) { q.append(",?"); v[3 + k] = rows[i][k]; }
		exec(c, q + ")", v);
	    }
	}
    }

    static void exec(Connection c, String sql, Object... values) throws Exception {
	try (PreparedStatement ps = c.prepareStatement(sql)) {
	    // JDBC parameters are numbered from 1, hence i + 1.
	    for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
	    ps.execute();
	}
    }
}
