/*
 * Stores saved recordings in one SQLite table and maps its rows to RecordingItem objects.
 * SQLiteOpenHelper calls onCreate or onUpgrade when the database is first opened. After that, each
 * query or write method opens the database, runs one statement and closes it again. Adding,
 * deleting, renaming or changing a cloud flag then notifies the shared static listener, so callers
 * learn of changes without polling.
 */
package com.garvabex.secretvideorecorderhd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.garvabex.secretvideorecorderhd.listeners.OnDatabaseChangedListener;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when no database file exists yet, and builds the table at its current shape,
        // so onUpgrade is not called afterwards for this version.
        db.execSQL(DBHelper.SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Apply every missing step so that upgrades skipping a version still get all columns
        if (oldVersion < 2 && newVersion >= 2) {
            db.execSQL("ALTER TABLE " + DBHelper.TABLE_NAME + " ADD COLUMN " + DBHelper.COLUMN_IS_SAVED_IN_DRIVE + " INTEGER DEFAULT 0");
        }
        if (oldVersion < 3 && newVersion >= 3) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_IS_SAVED_IN_DROP_BOX + " INTEGER DEFAULT 0");
        }
    }

    public static final String DATABASE_NAME = "saved_recordings.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, so each new
     * version needs its own step there.
     */
    public static final int DATABASE_VERSION = 3;

    public static final String TABLE_NAME = "saved_recordings";
    public static final String COLUMN_NAME_RECORDING_NAME = "recording_name";
    public static final String COLUMN_NAME_RECORDING_FILE_PATH = "file_path";
    public static final String COLUMN_NAME_RECORDING_LENGTH = "length";
    public static final String COLUMN_NAME_TIME_ADDED = "time_added";
    public static final String COLUMN_IS_SAVED_IN_DRIVE = "is_saved_in_drive";
    public static final String COLUMN_IS_SAVED_IN_DROP_BOX = "is_saved_in_drop_box";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * The _ID column is the integer key that the delete, rename and flag-update methods select
     * rows by.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    android.provider.BaseColumns._ID + " INTEGER PRIMARY KEY," +
                    COLUMN_NAME_RECORDING_NAME + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_RECORDING_FILE_PATH + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_RECORDING_LENGTH + " INTEGER " + COMMA_SEP +
                    COLUMN_NAME_TIME_ADDED + " INTEGER " + COMMA_SEP +
                    COLUMN_IS_SAVED_IN_DRIVE + " INTEGER " + COMMA_SEP +
                    COLUMN_IS_SAVED_IN_DROP_BOX +
                    ")";


    /**
     * Static, so setting it through any DBHelper instance replaces the listener seen by every
     * instance; null means no notifications are sent.
     */
    public static OnDatabaseChangedListener mOnDatabaseChangedListener;
    public Context mContext;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    public void setOnDatabaseChangedListener(OnDatabaseChangedListener listener) {
        mOnDatabaseChangedListener = listener;
    }

    /**
     * Newest recordings first, the same as getAllItems(true).
     */
    public List getAllItems() {
        return getAllItems(true);
    }

    public List getAllItems(boolean sortDesc) {
        List items = new ArrayList();

        SQLiteDatabase db = getReadableDatabase();

        // Rows are sorted by time_added, so true gives newest first and false gives oldest first.
        String sortingOrder = "ASC";
        if (sortDesc)
            sortingOrder = "DESC";

        String[] projection = {
                android.provider.BaseColumns._ID,
                COLUMN_NAME_RECORDING_NAME,
                COLUMN_NAME_RECORDING_FILE_PATH,
                COLUMN_NAME_RECORDING_LENGTH,
                COLUMN_NAME_TIME_ADDED,
                COLUMN_IS_SAVED_IN_DRIVE,
                COLUMN_IS_SAVED_IN_DROP_BOX
        };

        Cursor c = db.query(
                TABLE_NAME,      //The table to query
                projection,               //The columns to return
                null,                     //The columns for the WHERE clause
                null,                     //The values for the WHERE clause
                null,                     //don't group the rows
                null,                     //don't filter by row groups
                COLUMN_NAME_TIME_ADDED + " " + sortingOrder
        );

        // Each row becomes a RecordingItem, but rows whose file path is null are skipped, so the
        // list can be shorter than getCount. Example: 5 rows with one null path give 4 items.
        while (c.moveToNext()) {
            RecordingItem item = new RecordingItem();
            item.setId(c.getInt(c.getColumnIndex(android.provider.BaseColumns._ID)));
            item.setName(c.getString(c.getColumnIndex(COLUMN_NAME_RECORDING_NAME)));
            item.setFilePath(c.getString(c.getColumnIndex(COLUMN_NAME_RECORDING_FILE_PATH)));
            item.setLength(c.getInt(c.getColumnIndex(COLUMN_NAME_RECORDING_LENGTH)));
            item.setTime(c.getLong(c.getColumnIndex(COLUMN_NAME_TIME_ADDED)));
            item.setIsSavedInDrive(c.getInt(c.getColumnIndex(COLUMN_IS_SAVED_IN_DRIVE)));
            item.setIsSavedInDropbox(c.getInt(c.getColumnIndex(COLUMN_IS_SAVED_IN_DROP_BOX)));
            if (item.getFilePath() != null)
                items.add(item);
        }
        c.close();
        // Closing here means every call reopens the database through the helper; the returned
        // items hold copies of the column values and need no open cursor.
        db.close();

        return items;
    }

    public void removeItemWithId(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // SQLite column names ignore case, so _ID matches the _id key. The listener gets
        // onDataDeleted even when no row had that id.
        String whereClause = "_ID=?";
        String[] whereArgs = {String.valueOf(id)};
        db.delete(TABLE_NAME, whereClause, whereArgs);
        db.close();

        if (mOnDatabaseChangedListener != null) {
            mOnDatabaseChangedListener.onDataDeleted();
        }
    }

    /**
     * Matches the name exactly. Any failure while opening or querying is printed and returned as
     * false, the same result as no match.
     */
    public boolean isItemExist(String name) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            String whereClause = "recording_name=?";
            String[] whereArgs = {name};
            Cursor cursor = db.query(TABLE_NAME, null, whereClause, whereArgs, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            db.close();

            return count != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Counts every row, including the ones getAllItems drops for having a null file path.
     */
    public int getCount() {
        SQLiteDatabase db = getReadableDatabase();
        String[] projection = {android.provider.BaseColumns._ID};
        Cursor c = db.query(
                TABLE_NAME,      //The table to query
                projection,               //The columns to return
                null,                     //The columns for the WHERE clause
                null,                     //The values for the WHERE clause
                null,                     //don't group the rows
                null,                     //don't filter by row groups
                null
        );

        int count = c.getCount();
        c.close();
        db.close();

        return count;
    }

    /**
     * Stores the current time in milliseconds as time_added, which getAllItems sorts by. Returns
     * the new row id, or -1 when SQLiteDatabase.insert fails. The listener is called before the
     * database is closed, and it is called even when the insert failed.
     */
    public long addRecording(String recordingName, String filePath, long length) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME_RECORDING_NAME, recordingName);
        cv.put(COLUMN_NAME_RECORDING_FILE_PATH, filePath);
        cv.put(COLUMN_NAME_RECORDING_LENGTH, length);
        cv.put(COLUMN_NAME_TIME_ADDED, System.currentTimeMillis());

        long rowId = db.insert(TABLE_NAME, null, cv);

        if (mOnDatabaseChangedListener != null) {
            mOnDatabaseChangedListener.onNewDatabaseEntryAdded();
        }

        db.close();

        return rowId;
    }

    /**
     * Changes only the name and file path. The row is picked by item.getId(), so the item must
     * come from this table for any row to change.
     */
    public void renameItem(RecordingItem item, String recordingName, String recordingFilePath) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME_RECORDING_NAME, recordingName);
        cv.put(COLUMN_NAME_RECORDING_FILE_PATH, recordingFilePath);

        db.update(TABLE_NAME, cv, BaseColumns._ID + "=" + item.getId(), null);

        if (mOnDatabaseChangedListener != null) {
            mOnDatabaseChangedListener.onDatabaseEntryRenamed();
        }

        db.close();
    }

    /**
     * The value is stored as given, and getAllItems reads it back through setIsSavedInDrive.
     */
    public void updateDriveFlag(int id, int isSavedInDrive) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_IS_SAVED_IN_DRIVE, isSavedInDrive);

        db.update(TABLE_NAME, cv, BaseColumns._ID + "=" + id, null);

        if (mOnDatabaseChangedListener != null) {
            mOnDatabaseChangedListener.onDriveFlagUpdated();
        }

        db.close();
    }

    /**
     * Writes the Dropbox column but notifies through the same onDriveFlagUpdated callback as
     * updateDriveFlag, so listeners cannot tell which of the two flags changed.
     */
    public void updateDropboxFlag(int id, int isSavedInDropbox) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_IS_SAVED_IN_DROP_BOX, isSavedInDropbox);

        db.update(TABLE_NAME, cv, BaseColumns._ID + "=" + id, null);

        if (mOnDatabaseChangedListener != null) {
            mOnDatabaseChangedListener.onDriveFlagUpdated();
        }

        db.close();
    }
}
