import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Connects to the URL given (e.g. jdbc:ns://localhost:port), creates a table, inserts rows with a
 * PreparedStatement, reads them back and prints them. User and password are the further
 * arguments (sa and sa when left out).
 */
public class Example {
	public static void main(String[] args) throws Exception {
		String user = args.length > 1 ? args[1] : "sa";
		String password = args.length > 2 ? args[2] : "sa";
		try (Connection conn = DriverManager.getConnection(args[0], user, password)) {
			try (Statement stmt = conn.createStatement()) {
				stmt.executeUpdate("create table FRUIT (ID integer, NAME varchar(20), PRICE decimal(6,2))");
			}
			try (PreparedStatement insert = conn.prepareStatement("insert into FRUIT values (?, ?, ?)")) {
				String[] names = {"apple", "pear", "plum"};
				for (int i = 0; i < names.length; i++) {
					insert.setInt(1, i + 1);
					insert.setString(2, names[i]);
					insert.setBigDecimal(3, new java.math.BigDecimal("1.25").multiply(java.math.BigDecimal.valueOf(i + 1)));
					insert.executeUpdate();
				}
			}
			try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("select ID, NAME, PRICE from FRUIT order by ID")) {
				while (rs.next()) {
					System.out.println(rs.getInt(1) + " " + rs.getString("NAME") + " " + rs.getBigDecimal(3));
				}
			}
		}
	}
}
