/*
 * Makes sure a decompressed SQLite word file named "data" sits in the app's databases directory,
 * then opens it and answers word queries. The constructor copies the file out of a gzip raw
 * resource when it is missing, too small or recorded below version 5. openDatabase must run before
 * getDefinition or getRandomLemma, because the database field stays null until then. The helper
 * uses the same name and version 5, so it opens the copied file rather than building a schema.
 */
package app.crossword.board;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.valnolix.kruiswoordpuzzel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;

public class CrossWordDatabase {

    /**
     * Static and shared by all instances; each constructor overwrites it with the same folder
     * path.
     */
    public static String databaseDirectory = null;
    /**
     * onCreate and onUpgrade are empty, so the helper leaves the copied tables exactly as they
     * were unpacked.
     */
    public static class DatabaseOpenHelper extends SQLiteOpenHelper {

        public DatabaseOpenHelper(Context context){
            super(context, "data", null, 5);
        }
        
        @Override
        public void onCreate(SQLiteDatabase sqlitedatabase) {}
        @Override
        public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {}

    }

    public final Context context;
    public DatabaseOpenHelper openHelper;
    public SQLiteDatabase database;

    public CrossWordDatabase(Context context) throws DatabaseException {
        // The databases folder sits next to the files directory, under the app's data directory.
        databaseDirectory = context.getFilesDir().getParentFile().getPath() + "/databases/";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean needToUpdate = false;
        File databaseFile = new File(databaseDirectory, "data");
        // Any one of these triggers a fresh copy: no file, a file shorter than the 0x3cb00-byte
        // minimum, or a stored version below 5.
        if(!databaseFile.exists() || databaseFile.length() < 0x3cb00L ||
                preferences.getInt("databaseVersion", -1) < 5){
            needToUpdate = true;
        }
        if(needToUpdate){
            SharedPreferences.Editor editor = preferences.edit();
            // A failed copy throws a DatabaseException. The version preference reaches 5 only after a
            // complete copy.
            try {
                File directory = new File(databaseDirectory);
                if(!directory.exists())
                    directory.mkdir();
                // Resetting the version to -1 before the copy means a copy that fails partway
                // leaves a version below 5, so the next start copies again.
                if(databaseFile.exists()){
                    databaseFile.delete();
                    editor.putString("lastUpdate", "");
                    editor.putInt("databaseVersion", -1);
                    editor.apply();
                }
                if(!databaseFile.exists()){
                    try (GZIPInputStream gStream = new GZIPInputStream(context.getResources().openRawResource(R.raw.db)); // The bundled database is stored gzip-compressed in res/raw.
                         FileOutputStream fos = new FileOutputStream(databaseFile)) {
                        byte[] buf = new byte[1024];
                        int readCount;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while((readCount = gStream.read(buf)) > 0) {
                            fos.write(buf, 0, readCount); // Copy the decompressed database into the databases directory.
                        }
                        editor.putInt("databaseVersion", 5);
                        editor.commit();
                        fos.flush();
                    }
                }
            }catch (Exception e){
                throw new DatabaseException(e);
            }

        }
        // openDatabase needs this context to build its helper.
        this.context = context;
    }

    /**
     * Returns the definicion of the first row whose lema matches word, or "" if none matches.
     * Because this is LIKE, '_' and '%' in word act as wildcards, and SQLite's LIKE ignores ASCII
     * case.
     */
    public String getDefinition(String word){
        String definition = "";
        Cursor cursor = database.query(
                "crucipalabras",
                new String[] {
                        "definicion"
                }, "lema LIKE ?", new String[] { String.valueOf(word) }, null,null,null,null);
        if(cursor.moveToFirst()){
            definition = cursor.getString(cursor.getColumnIndexOrThrow("definicion"));
        }
        cursor.close();
        return definition;
    }

    /**
     * pattern is a LIKE pattern: "_____" matches five-letter lemmas. Sorting by acceso first
     * means a random pick among rows with the lowest acceso. Returns "" when nothing matches.
     */
    public String getRandomLemma(String pattern){
        String randomWord="";
        Cursor cursor = database.query(
                "crucipalabras",
                new String[] {
                        "lema"
                },
                "lema LIKE ?", new String[] { String.valueOf(pattern) },null,null,
                "acceso ASC, RANDOM()","1");

        if(cursor.moveToFirst())
            randomWord = cursor.getString(cursor.getColumnIndexOrThrow("lema"));
        cursor.close();
        return randomWord;
    }

    /**
     * Returns this so that construction and opening can be chained. An SQLException raised while
     * opening is rethrown as the checked DatabaseException.
     */
    public CrossWordDatabase openDatabase() throws DatabaseException {
        try {
            openHelper = new DatabaseOpenHelper(context);
            database = openHelper.getWritableDatabase();
        }catch (SQLException e){
            throw new DatabaseException(e);
        }
        return this;
    }
}
