/*
 * Opens a prebuilt SQLite database shipped as an app asset instead of building a schema. The
 * constructor checks for DB_NAME under the app's databases directory and, if it is absent, lets
 * the helper create the file, closes it, and overwrites it byte for byte from the asset of the
 * same name. It then deletes each file listed in oldDBs from that directory if present. onCreate
 * and onUpgrade do nothing, so tables and rows come only from the copied asset.
 */
package belvarel.vitaly.securitytestsmobile.dbclasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataSqlite extends SQLiteOpenHelper {

    /**
     * Kept after super returns for the path, asset and raw-resource lookups done by the other
     * methods.
     */
    private Context mContext;
    /**
     * Passed to the helper as the schema version; since onUpgrade is empty, raising it changes no
     * tables or rows.
     */
    private static final Integer DB_VERSION = 1;
    /**
     * Used both as the file name under getDatabasePath and as the asset name in copyDatabase, so
     * the two must stay identical.
     */
    private static final String DB_NAME = "data_security_a.db";

    public DataSqlite(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;

        // Checked on every construction: once the file exists the copy is skipped, so a changed
        // asset never replaces a file already on the device.
        boolean isDbExist = checkDatabase();

        if (!isDbExist)
        {
            try
            {
                // Creates the databases directory and an empty file, so FileOutputStream has a
                // path to write into. The helper is closed first, so no open connection or journal
                // refers to the file that the asset copy then overwrites.
                this.getReadableDatabase();
                this.close();

                File dbFile = mContext.getDatabasePath(DB_NAME);
                copyDatabase(dbFile);
            }
            catch (Exception err)
            {
                // The error is only logged and the constructor returns normally; a file the helper
                // already created stays, so later constructions see it as existing and do not copy
                // again.
                Log.e("STM", "Ошибка копирования файла базы данных - " + DB_NAME, err);
            }
        }

        // Double-brace initialisation: an anonymous ArrayList subclass whose instance initialiser
        // adds the single name.
        ArrayList<String> oldDBs = new ArrayList<String>()
        {
            {
                add("data_security.db");
            }
        };

        for (String s : oldDBs)
        {
            boolean isOldDatabaseExist = checkOldDatabase(s);

            if (isOldDatabaseExist)
            {
                File dbOldFile = mContext.getDatabasePath(s);
                // delete returns false rather than throwing, so failure shows up only in the log
                // below.
                boolean isOldDatabaseDeleted = dbOldFile.delete();

                if (!isOldDatabaseDeleted)
                {
                    Log.e("STM", "Ошибка удаления старой базы данных - " + s);
                }
            }
        }
    }

    private boolean checkOldDatabase(String db)
    {
        File dbFile  = mContext.getDatabasePath(db);
        return dbFile.exists();
    }

    private boolean checkDatabase()
    {
        File dbFile  = mContext.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }

    private void copyDatabase(File dbFile) throws IOException
    {
        //Open your local db file as the input stream
        InputStream myInput = mContext.getAssets().open(DB_NAME);
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(dbFile);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream and, with a non-empty buffer, never 0, so the loop
        // stops only at the end; FileOutputStream truncates the helper's file first.
        while ((length = myInput.read(buffer))>0)
        {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.close();
        myInput.close();
    }

    /**
     * Runs when the helper opens a file with no version, as in the constructor's first
     * getReadableDatabase; the copy then replaces that file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {}

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {}

    /**
     * Returns the raw resource as one string, or null if opening or reading throws. readLine drops
     * line terminators, so lines "A;" and "B;" become "A;B;".
     */
    @SuppressWarnings("SameParameterValue")
    private String getUpdateString(int update_file_id)
    {
        String result = null;

        try
        {
            InputStream file = mContext.getResources().openRawResource(update_file_id);
            InputStreamReader inputStreamReader = new InputStreamReader(file);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String outCode;

            StringBuilder stringBuilder = new StringBuilder();
            while ((outCode = bufferedReader.readLine()) != null)
            {
                stringBuilder.append(outCode);
            }

            bufferedReader.close();
            inputStreamReader.close();
            file.close();

            result = stringBuilder.toString();
        }
        catch (Exception err)
        {
            Log.e("STM", "Ошибка чтения файла обновления", err);
        }

        return result;
    }
}
