package db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import constants.EVariable;

import java.io.InputStream;

//Database utility operations.

public class DAO extends SQLiteOpenHelper {


    public static final String DB_NAME = "BATTERYDB";

    public static final int DB_VERSION = 1;

    public static final String TABLE_VARIABLE_DATA = "VARIABLE_DATA";

    public final static String CLASS = DAO.class.getSimpleName();

    private SQLiteDatabase sqliteDatabase = null;

    public DAO(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    public void openConnection() throws SQLException {
        sqliteDatabase = this.getWritableDatabase();
    }

    //Read the sql queries from the stream and execute them
    public void readSQlFile(InputStream inputStream) {
        String str = "";
        try {
            int i;
            while ((i = inputStream.read()) != -1) {
                str = str + (char) i;
            }
        } catch (Exception e) {
            Log.e(CLASS, "Exception while reading SQL file, Reason: " + e.getMessage());
        } finally {
            getSQLQueries(str);
        }
    }

    public boolean executeQuery(String query) {
        boolean result = false;
        try {
            openConnection();
            Log.d(CLASS, "query: " + query);
            sqliteDatabase.execSQL(query);
            Log.d(CLASS, "query executed: " + query);
            result = true;
        }catch(Exception e){
            Log.d(CLASS, "Error while Updating data, Reason: " + e.getMessage());
        }finally {
            closeConnection();
        }
        return result;
    }

    // iterating through all the ';'-separated queries in the given sql text
    public void getSQLQueries(String sqlQuery) {
        if (sqlQuery != null && sqlQuery.trim().length() > 0) {
            for (String queryString : sqlQuery.split(";")) {
                Log.d(CLASS, "Query : " + queryString);
                if (queryString != null && queryString.trim().length() > 0) {
                    sqliteDatabase.execSQL(queryString);
                }
            }
        }
    }

    //close database connection
    public void closeConnection() {
        this.close();
    }

    //get the current open database connection
    public SQLiteDatabase getSQLiteDB() {
        return sqliteDatabase;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        onCreate(sqLiteDatabase);
    }

    public String getVariableValue(EVariable variable) {
        String variableValue = null;
        openConnection();
        String selectQuery = "select VARVALUE from VARIABLE_DATA where VARIABLE  = '" + variable.name() + "' ";
        try {
            Cursor cursor = sqliteDatabase.rawQuery(selectQuery, null);
            if (null != cursor) {
                try {
                    if (cursor.moveToFirst()) {
                        variableValue = cursor.getString(0);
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
        return variableValue;
    }

    public void deleteVariable(EVariable variable) {
        try {
            Log.i(CLASS, "Method called deleteVariable " + variable.name());
            executeQuery("DELETE FROM " + TABLE_VARIABLE_DATA + " WHERE VARIABLE = '" + variable.name() + "'");
            Log.i(CLASS, "Deleted successfully: " + variable.name());
        } catch (Throwable t) {
            Log.e(CLASS, "Error while executing Delete Query for Variable: " + variable.name() + ". Reason: " + t.getMessage());
        }
    }

    public void prepareAndFireInsertQuery(EVariable variable, String defaultValue){
        try {
            executeQuery(
                    "INSERT INTO " + TABLE_VARIABLE_DATA + " (VARIABLE, VARVALUE) VALUES " +
                            "('" + variable.name() + "','" + escapeSql(defaultValue) + "');");

        } catch (Throwable t) {
            Log.e(CLASS, "Error while executing Insert Query for Variable: " + variable.name() + ", DefaultValue: "
                    + defaultValue + ". Reason: " + t.getMessage());
        }
    }

    public void prepareAndFireUpdateQuery(EVariable variable, String updatedValue) {
        try {
            executeQuery(
                    "UPDATE " + TABLE_VARIABLE_DATA + " SET VARVALUE = '" + escapeSql(updatedValue) + "' " +
                            "where VARIABLE='" + variable.name() + "';"
            );
        } catch (Throwable t) {
            Log.e(CLASS, "Error while executing Update Query for Variable: " + variable.name() +
                    ", UpdateValue: "  + updatedValue + ". Reason: " + t.getMessage());
        }
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
