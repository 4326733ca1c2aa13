/*
 * Keeps each player's color code, keyed by the UUID string, in one SQL table through a static
 * connection and table name. openConnection must run first, since it sets both values that
 * saveUser and getUserColor use. saveUser looks up the UUID and then either updates the existing
 * row or inserts a new one. getUserColor reads the stored int back as a char and falls back to the
 * plugin's default color when there is no row.
 */
package me.priveren.colorName;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Database {
	
	private static String table = "";
	private static Connection con = null;
	
	public static boolean openConnection(String host, String table) {
		Database.table = table;
		
		try {
			con = DriverManager.getConnection(host);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static void saveUser(String uuid, int color) {
		// Only the uuid value is bound as a parameter; the table name is concatenated into the
		// SQL, so it must be a plain identifier. Closing a statement also closes its result set.
		try (PreparedStatement ps = con.prepareStatement("SELECT * FROM "+table+" WHERE uuid=?")) {
			ps.setString(1, uuid);
			ResultSet resultSet = ps.executeQuery();
			
			// isBeforeFirst is true only when the query returned at least one row, so a known UUID
			// is updated and an unknown one is inserted.
			if(resultSet.isBeforeFirst()) {
				PreparedStatement psUpdate = con.prepareStatement("UPDATE "+table+" SET color=? WHERE uuid=?");
				psUpdate.setInt(1, color);
				psUpdate.setString(2, uuid);
				psUpdate.executeUpdate();
				psUpdate.close();
			} else {
				PreparedStatement psUpdate = con.prepareStatement("INSERT INTO "+table+" (uuid,color) VALUES (?,?)");
				// The indexes follow the column list (uuid,color), so color is bound to 2 even
				// though it is set first.
				psUpdate.setInt(2, color);
				psUpdate.setString(1, uuid);
				psUpdate.execute();
				psUpdate.close();
			}
		} catch(Exception e) { e.printStackTrace(); }
	}
	
	public static char getUserColor(String uuid) {
		try (PreparedStatement ps = con.prepareStatement("SELECT color FROM "+table+" WHERE uuid=?")) {
			ps.setString(1, uuid);
			ResultSet resultSet = ps.executeQuery();
			
			if(resultSet.next()) {
				// The color is stored as the character's int code, so 'c' is saved as 99 and cast
				// back to 'c' here.
				return (char)resultSet.getInt("color");
			}else {
				return ColorName.getDefaultColor().charAt(0);
			}
			
		}catch(Exception e) { e.printStackTrace(); }
		// This is reached only after an exception, and it yields the white code.
		return 'f';
	}
	
}
