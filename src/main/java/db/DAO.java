/*
 * Wraps the BATTERYDB SQLite database as a name/value store in VARIABLE_DATA, whose rows pair a
 * VARIABLE name taken from an EVariable with a VARVALUE string. Each public read or write opens
 * the writable database, runs one statement and closes the helper again, so no connection stays
 * open between calls. The insert and update helpers double single quotes in values before placing
 * them in the SQL text.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import constants.EVariable;

import java.io.InputStream;

public class DAO extends SQLiteOpenHelper{
	private SQLiteDatabase sqliteDatabase = null;
	public static final String CLASS = "DAO";
	public static final String DB_NAME = "BATTERYDB";
	public static final int DB_VERSION = 1;
	public static final String TABLE_VARIABLE_DATA = "VARIABLE_DATA";

	public DAO(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * open connection with db.
	 */
	public void openConnection() throws SQLException {
		sqliteDatabase = this.getWritableDatabase();
	}

	/**
	 * Reads the stream into a string and executes the queries it contains.
	 */
	public void readSQLFile(InputStream dbFile) {
		// Reads one byte at a time and casts each to char, so multi-byte UTF-8 text is not
		// decoded. The finally block runs whatever was read, even after a read error, and the
		// stream is left open for the caller.
		String fileContent = "";
		try {
			int data;
			while ((data = dbFile.read()) != -1) {
				char str = (char) data;
				fileContent = fileContent + str;
			}
		} catch (Exception e) {
			Log.e(CLASS, "Exception while reading SQL file, Reason: " + e.getMessage());
		} finally {
			executeSQLQueries(fileContent);
		}
	}


	/**
	 * Returns true only if execSQL finished without an exception; the helper is closed in every
	 * case, so the next call reopens it.
	 */
	public boolean executeQuery(String query) {
		boolean isSuccessful = false;
		try {
			openConnection();
			Log.d(CLASS, "query: " + query);
			sqliteDatabase.execSQL(query);
			Log.d(CLASS, "query executed: " + query);
			isSuccessful = true;
		} catch (Exception e) {
			Log.d(CLASS, "Error while Updating data, Reason: " + e.getMessage());
			isSuccessful = false;
		} finally {
			closeConnection();
		}
		return isSuccessful;
	}

	/**
	 * Executing the each query from the list of queries.
	 */
	public void executeSQLQueries(String queryString) {
		// Uses the handle set by openConnection, so that must run first. Splits on every ';',
		// including one inside a quoted value, and skips blank pieces, so "A; B;\n" runs A and B.
		if (queryString != null && queryString.trim().length() > 0) {
			String queries[] = queryString.split(";");
			for (String query : queries) {
				Log.d(CLASS, "Query : " + query);
				if (query != null && query.trim().length() > 0)
					sqliteDatabase.execSQL(query);
			}
		}
	}

	/**
	 * Closing the connection with db.
	 */
	public void closeConnection() {
		this.close();
	}

	/**
	 * returns the sqlite database.
	 */
	public SQLiteDatabase getSQLiteDB() {
		return sqliteDatabase;
	}

	/**
	 * Creates no tables, so VARIABLE_DATA must already exist or be built through
	 * executeSQLQueries.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
	
	/**
	 * Returns the first VARVALUE for the name, or null when no row matches or the query fails;
	 * openConnection runs before the try, so an error opening the database reaches the caller.
	 */
	public String getVariableValue(EVariable variable) {
		openConnection();
		String qry = "select VARVALUE from "+ TABLE_VARIABLE_DATA +" where VARIABLE" + "  = '" + variable.name() + "' ";
		String varValue = null;
		try {
			Cursor cursor = sqliteDatabase.rawQuery(qry, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						varValue = cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			Log.e(CLASS, "Error while getting variableValue , Reason: " + e.getMessage());
		} finally {
			closeConnection();
		}
		return varValue;
	}

	public void deleteVariable(EVariable variable) {
		try {
			Log.i(CLASS, "Method called deleteVariable " + variable.name());
			String query = "DELETE FROM " + TABLE_VARIABLE_DATA + " WHERE VARIABLE = '" + variable.name() + "'";
			executeQuery(query);
			Log.i(CLASS, "Deleted successfully: " + variable.name());
		} catch (Throwable t) {
			Log.e(CLASS, "Error while executing Delete Query for Variable: " + variable.name() + ". Reason: " + t.getMessage());
		}
	}

	/**
	 * Doubles single quotes so the value can be placed inside an SQL string literal.
	 */
	private static String escape(String value) {
		// For example, it's becomes it''s; null stays null, and callers then concatenate it as the
		// text null inside quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	public void prepareAndFireInsertQuery(EVariable variable, String defaultValue) {
		try {
			executeQuery("INSERT INTO " + TABLE_VARIABLE_DATA + " (VARIABLE, VARVALUE) VALUES ('" + variable.name() + "','" + escape(defaultValue) + "');");
		} catch (Throwable t) {
			Log.e(CLASS, "Error while executing Insert Query for Variable: " + variable.name() + ", DefaultValue: " + defaultValue + ". Reason: " + t.getMessage());
		}
	}
	
	public void prepareAndFireUpdateQuery(EVariable variable, String value) {
		try {
			// Changes only an existing row; updating a name that has no row inserts nothing.
			executeQuery("UPDATE " + TABLE_VARIABLE_DATA + " SET VARVALUE = '" + escape(value) + "' where VARIABLE='" + variable.name() + "';");
		} catch (Throwable t) {
			Log.e(CLASS, "Error while executing Update Query for Variable: " + variable.name() + ", UpdateValue: " + value + ". Reason: " + t.getMessage());
		}
	}	
}
