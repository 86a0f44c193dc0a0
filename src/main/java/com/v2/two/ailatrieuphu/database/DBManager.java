/*
 * Gives access to a bundled SQLite question database. On construction it copies the Question asset
 * into the app's data directory when no file exists there, then opens that copy on demand. Each
 * public query or write opens the database, does its work and closes it again, so callers hold no
 * handle between calls. getQuestions draws one random question per level from 1 to 15 and
 * getHighScores reads every User row. insert, update and delete take parallel column and value
 * arrays and report success as a boolean.
 */
package com.v2.two.ailatrieuphu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.v2.two.ailatrieuphu.model.HighScore;
import com.v2.two.ailatrieuphu.model.Question;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DBManager {

    private static final String TAG = DBManager.class.getName();
    /**
     * Static, and overwritten by each constructor call before any path is built from it.
     */
    private static String DB_PATH = Environment.getDataDirectory()
            + "/data/com.example.ailatrieuphu/databases";
    /**
     * Must name the same folder as the tail of DB_PATH, because copyDataBase creates this folder
     * and then writes to getPathDatabaseSystem().
     */
    private static final String DB_FOLDER = "/database/";
    /**
     * Serves both as the asset name copied from and as the file name under DB_PATH.
     */
    private static final String DB_NAME = "Question";
    /**
     * Shared by every method and closed at the end of each one, so one method's work must finish
     * before the next starts.
     */
    private SQLiteDatabase mSQLiteDB;
    private Context mContext;

    public static final String TABLE_USER = "User";

    /**
     * Has no ORDER BY, so rows come back in whatever order SQLite yields and callers must sort
     * them if needed.
     */
    private static final String SQL_GET_HIGH_SCORE = "SELECT * FROM User";
    // One random question for each level from 1 to 15
    private static final String SQL_GET_QUESTION = "SELECT * FROM (SELECT * FROM Question WHERE Level = 1 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 2 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 3 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 4 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 5 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 6 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 7 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 8 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 9 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 10 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 11 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 12 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 13 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 14 ORDER BY RANDOM() LIMIT 1) UNION \n" +
            "SELECT * FROM (SELECT * FROM Question WHERE Level = 15 ORDER BY RANDOM() LIMIT 1)";

    /**
     * The asset is copied to DB_PATH only when no file is there yet, so rows written there earlier
     * stay.
     */
    public DBManager(Context context) {
        this.mContext = context;
        // Must run before processSQLite, because the copy target is built from DB_PATH.
        DB_PATH = mContext.getApplicationInfo().dataDir + "/database";
        processSQLite();
    }

    private void processSQLite() {
        // Only existence is checked, so a newer asset never replaces a copy that is already there.
        boolean isOk = new File(getPathDatabaseSystem()).exists();
        if (!isOk) {
            try {
                copyDataBase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void copyDataBase() {
        try {
            // The folder is created first because FileOutputStream cannot create a missing
            // directory.
            File file = new File(mContext.getApplicationInfo().dataDir + DB_FOLDER);
            if (!file.exists()) {
                file.mkdirs();
            }
            String outFileName = getPathDatabaseSystem();
            InputStream inputStream = mContext.getAssets().open(DB_NAME);
            OutputStream outputStream = new FileOutputStream(outFileName);
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inputStream.close();
            Log.i(TAG, "Copy DB is done");
        } catch (Exception e) {
            // Failures are only logged, so the constructor still returns normally and the first
            // openDB then finds no usable file.
            Log.e(TAG, e.toString());
        }
    }

    private String getPathDatabaseSystem() {
        return DB_PATH + "/" + DB_NAME;
    }

    /**
     * Opens read-write because insert, update and delete use this same handle.
     */
    private void openDB() {
        if (mSQLiteDB == null || !mSQLiteDB.isOpen()) {
            mSQLiteDB = SQLiteDatabase.openDatabase(DB_PATH + "/" + DB_NAME,
                    null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    private void closeDB() {
        if (mSQLiteDB != null && mSQLiteDB.isOpen()) {
            mSQLiteDB.close();
        }
    }

    /**
     * Returns up to 15 questions; a level with no rows contributes none, so the list can be
     * shorter. UNION guarantees no order, and sorting the result with Question.compareTo restores
     * level order.
     */
    public List<Question> getQuestions() {
        openDB();
        Cursor cursor = mSQLiteDB.rawQuery(SQL_GET_QUESTION, null);
        if (cursor == null) {
            return null;
        }
        // Indexes are looked up once by name; getColumnIndex gives -1 for a column the result
        // lacks.
        int questionCol = cursor.getColumnIndex("question");
        int idCol = cursor.getColumnIndex("_id");
        int levelCol = cursor.getColumnIndex("level");
        int trueCaseCol = cursor.getColumnIndex("truecase");
        int caseACol = cursor.getColumnIndex("casea");
        int caseBCol = cursor.getColumnIndex("caseb");
        int caseCCol = cursor.getColumnIndex("casec");
        int caseDCol = cursor.getColumnIndex("cased");
        // On an empty result isAfterLast is already true, so the loop is skipped and an empty list
        // is returned.
        cursor.moveToFirst();

        List<Question> list = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            String question = cursor.getString(questionCol);
            String trueCase = cursor.getString(trueCaseCol);
            String caseA = cursor.getString(caseACol);
            String caseB = cursor.getString(caseBCol);
            String caseC = cursor.getString(caseCCol);
            String caseD = cursor.getString(caseDCol);
            int id = cursor.getInt(idCol);
            int level = cursor.getInt(levelCol);

            // Argument order must match Question's constructor: text, correct case, the four
            // cases, then id and level.
            list.add(new Question(question, trueCase, caseA, caseB, caseC, caseD, id, level));

            cursor.moveToNext();
        }

        // The cursor is closed before the database because it reads through that handle.
        cursor.close();
        closeDB();

        return list;
    }

    public List<HighScore> getHighScores() {
        openDB();
        Cursor cursor = mSQLiteDB.rawQuery(SQL_GET_HIGH_SCORE, null);
        if (cursor == null) {
            return null;
        }
        // These hold column positions, not row ids.
        int idName = cursor.getColumnIndex("name");
        int idHighScore = cursor.getColumnIndex("high_score");
        int idDate = cursor.getColumnIndex("date");
        cursor.moveToFirst();

        List<HighScore> list = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            String name = cursor.getString(idName);
            int highScore = cursor.getInt(idHighScore);
            String date = cursor.getString(idDate);

            list.add(new HighScore(name, highScore, date));

            cursor.moveToNext();
        }

        cursor.close();
        closeDB();

        return list;
    }

    /**
     * colums and values are paired by index, so values needs at least as many entries as colums. A
     * repeated column keeps its last value.
     */
    public boolean insert(String tableName, String[] colums, String[] values) {
        boolean result = false;
        openDB();
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < colums.length; i++) {
            contentValues.put(colums[i], values[i]);
        }
        long status = mSQLiteDB.insert(tableName, null, contentValues);
        // SQLiteDatabase.insert returns the new row id, or -1 on error.
        if (status > -1) {
            result = true;
        }
        closeDB();
        return result;
    }

    /**
     * Returns true only when at least one row changed; a where that matches nothing gives false,
     * and a null where updates every row.
     */
    public boolean update(String tableName, String[] colums, String[] values,
                          String where, String[] selectionArgs) {
        boolean result = false;
        openDB();
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < colums.length; i++) {
            contentValues.put(colums[i], values[i]);
        }
        long status = mSQLiteDB.update(tableName, contentValues, where,
                selectionArgs);
        if (status > 0) {
            result = true;
        }
        closeDB();
        return result;
    }

    /**
     * Returns true when at least one row was removed; a null where deletes every row of the table.
     */
    public boolean delete(String tableName, String where, String[] selectionArgs) {
        openDB();
        long status = mSQLiteDB.delete(tableName, where, selectionArgs);
        closeDB();
        return status > 0;
    }
}
