/*
 * Gives a second prebuilt database the same copy-on-first-use treatment, without the cleanup of
 * listed files. When DB_NAME is missing from the databases directory, the constructor lets the
 * helper create the file, closes it, and fills it from the asset with the same name. onCreate and
 * onUpgrade are empty, so the contents come only from that asset.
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

public class UserSqlite extends SQLiteOpenHelper {

    private Context mContext;
    private static final Integer DB_VERSION = 1;
    /**
     * Must match the asset name that copyDatabase opens as well as the file name under
     * getDatabasePath.
     */
    private static final String DB_NAME = "user_security.db";

    public UserSqlite(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;

        // Because only existence is tested, a file left after a failed copy counts as present and
        // is never copied again.
        boolean isDbExist = checkDatabase();

        if (!isDbExist)
        {
            try
            {
                // Creates the directory and an empty file at the target path. The helper is closed
                // first, so no open connection or journal refers to it when copyDatabase
                // overwrites it with the asset.
                this.getReadableDatabase();
                this.close();

                File dbFile = mContext.getDatabasePath(DB_NAME);
                copyDatabase(dbFile);
            }
            catch (Exception err)
            {
                // The copy error is logged and swallowed, so constructing the helper never throws
                // because of it.
                Log.e("STM", "Ошибка копирования файла базы данных - " + DB_NAME, err);
            }
        }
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
        // Loops until read returns -1; each pass writes only the length bytes actually read, so a
        // final partial 1024-byte chunk is copied exactly.
        while ((length = myInput.read(buffer))>0)
        {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.close();
        myInput.close();
    }

    /**
     * Called for a file without a version, such as the one the constructor's getReadableDatabase
     * creates before the asset overwrites it.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
    }

    /**
     * Joins all lines of a raw resource with nothing between them, since readLine strips
     * terminators; returns null if opening or reading throws.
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
