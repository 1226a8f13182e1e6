/*
 * Gives read-only access to a prebuilt SQLite file shipped in the app's assets under the given
 * name. ensureDatabase copies the asset into the app's databases directory when no openable file
 * is there. openDatabase then opens it read-only. Each getter reads one column of table TAROT for
 * a given _id. The needed order is construct, ensureDatabase, openDatabase, then getters; close
 * releases both the opened database and the helper's own.
 */
package fr.belvoto.tarotmarseillelite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TarotDatabase extends SQLiteOpenHelper {

	/**
	 * The device's default location; the constructor points it at the app's own databases
	 * directory, where the helper creates the file, so the copy and the open find it.
	 */
	private static String    	    databasePath 	= Environment.getDataDirectory() + "/data/fr.belvoto.tarotmarseillelite/databases/";
	private final 	 Context 	context 			;
	private SQLiteDatabase   	database 			;
	private String        		databaseName 	= "";

	public TarotDatabase(Context context, String name)
	{
		super(context, name, null, 1);
		this.context = context;
		this.databaseName = name;
		// databasePath is static, so each construction resets it for every instance.
		databasePath = context.getDatabasePath(name).getParent() + "/";
	}

	/**
	 * A file counts as present only if it opens read-only; an SQLiteException is treated as
	 * absent.
	 */
	private boolean databaseExists() 
	{
	    SQLiteDatabase checkDB 	= null;

	    try
	    {
	        checkDB = SQLiteDatabase.openDatabase(databasePath + databaseName , null, SQLiteDatabase.OPEN_READONLY);
	    }
	    catch (SQLiteException ignored) {}

	    if (checkDB != null) 
	    {
	        checkDB.close();
	    }

	    return checkDB != null ? true : false;
	}

	private void copyFromAssets() throws IOException
	{
		String outFileName  = databasePath + databaseName;

		// The asset must carry the same name as the database; both streams are closed when the
		// block exits.
		try (InputStream myInput = context.getAssets().open(databaseName);
				OutputStream myOutput = new FileOutputStream(outFileName))
		{
			byte[] buffer = new byte[1024];
			int length;

			// Copies in chunks of up to 1024 bytes until read reports no more data.
			while ((length = myInput.read(buffer)) > 0)
				myOutput.write(buffer, 0, length);

			myOutput.flush();
		}
	}

	public void ensureDatabase() 
	{
		if ( databaseExists() ) return ;
		// Lets the helper create the databases directory and file first, so the FileOutputStream
		// below has a place to write.
		this.getReadableDatabase().close();

		try 
		{
			copyFromAssets();
		} 
		catch (IOException e) 
		{
			// A failed copy is rethrown as an Error, which ordinary Exception handlers do not
			// catch.
			throw new Error("Error copying database");
		}
	}

	public void openDatabase()
	{
		// Must run before any getter, because they all use this field.
		database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close() 
	{
	    if (database != null) database.close();
	    super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
	}

	public String getSynthese( int id )
	{
        Cursor oCursor ;
		// For an _id with no row, moveToFirst finds nothing and getString throws.
		oCursor = database.rawQuery("SELECT synthese FROM TAROT WHERE _id=" + id, null);
		oCursor.moveToFirst();
		String value = oCursor.getString(0);
		oCursor.close();
		return value;
	}

	public String getDescription( int id )
	{
        Cursor oCursor ;
		oCursor = database.rawQuery("SELECT description FROM TAROT WHERE _id=" + id, null);
		oCursor.moveToFirst();
		String value = oCursor.getString(0);
		oCursor.close();
		return value;
	}

	public String getName( int id )
	{
        Cursor oCursor ;
		oCursor = database.rawQuery("SELECT nom FROM TAROT WHERE _id=" + id, null);
		oCursor.moveToFirst();
		String value = oCursor.getString(0);
		oCursor.close();
		return value;
	}

	public String getLove( int id )
	{
        Cursor oCursor ;
		oCursor = database.rawQuery("SELECT amour FROM TAROT WHERE _id=" + id, null);
		oCursor.moveToFirst();
		String value = oCursor.getString(0);
		oCursor.close();
		return value;
	}

	public String getProfessional( int id )
	{
        Cursor oCursor ;
		oCursor = database.rawQuery("SELECT pro FROM TAROT WHERE _id=" + id, null);
		oCursor.moveToFirst();
		String value = oCursor.getString(0);
		oCursor.close();
		return value;
	}

}
