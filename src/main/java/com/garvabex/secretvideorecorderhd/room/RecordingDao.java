/*
 * Implements the saved-recordings DAO on top of Room. Each write method hands a callback to
 * DBUtil.performSuspending, which runs it as a suspending call inside a write transaction on a
 * connection Room provides. The callback calls a static helper that prepares a statement, binds
 * it, steps it and closes it. The two inserts go through the adapter objects built in the
 * constructor. The observe methods build Flows with FlowUtil.createFlow over the saved_recordings
 * table, and each of those re-runs its mapping helper when that table changes.
 */
package com.garvabex.secretvideorecorderhd.room;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.flow.Flow;
import unnamed.SavedRecording;
import unnamed.SavedRecordingsDao;

public final class RecordingDao implements SavedRecordingsDao {
    public static final Companion Companion = new Companion(null);
    public static final int STABILITY = 8;
    public final RoomDatabase __db;
    public final EntityDeleteOrUpdateAdapter deleteAdapter;
    public final EntityInsertAdapter insertAbortAdapter;
    public final EntityInsertAdapter insertReplaceAdapter;
    public final EntityDeleteOrUpdateAdapter updateAdapter;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final List getAll() {
            return CollectionsKt.emptyList();
        }
    }

    /**
     * The database must be non-null. Each adapter is created once here and reused for every call,
     * since it holds only its SQL and binding logic.
     */
    public RecordingDao(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__db = __db;
        this.insertAbortAdapter = new InsertAbortAdapter();
        this.insertReplaceAdapter = new InsertReplaceAdapter();
        this.deleteAdapter = new DeleteAdapter();
        this.updateAdapter = new UpdateAdapter();
    }

    /**
     * Runs on the connection given inside the write transaction and returns the row id of the
     * inserted or replacing row.
     */
    public static final long insertRecordingReplace(RecordingDao recordingDao, SavedRecording recording, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        return recordingDao.insertReplaceAdapter.insertAndReturnId(_connection, recording);
    }

    /**
     * Parameters are bound in the order of the UPDATE text: name, then path, then the id for the
     * WHERE clause. The return value is the number of rows changed, so 1 means the row was updated
     * and 0 means no row had that id.
     */
    public static final int updateNameAndPathQuery(String sql, String name, String filePath, int id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.bindText(1, name);
            statement.bindText(2, filePath);
            statement.bindLong(3, id);
            // The UPDATE yields no result rows, so the step's return value is not needed.
            statement.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * Same as the replace helper but through the abort adapter, so a conflict surfaces as an error
     * from the suspending call instead of overwriting.
     */
    public static final long insertRecordingAbort(RecordingDao recordingDao, SavedRecording recording, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        return recordingDao.insertAbortAdapter.insertAndReturnId(_connection, recording);
    }

    /**
     * Returns 1 when a row with that id existed and was deleted, or 0 when nothing matched.
     */
    public static final int executeDeleteById(String sql, int id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.bindLong(1, id);
            statement.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    /**
     * COUNT(*) returns exactly one row, and its single column is read as an int. The 0 fallback
     * applies only if no row comes back.
     */
    public static final int countRecordings(String sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            if (statement.step()) {
                return (int) statement.getLong(0);
            }
            return 0;
        } finally {
            statement.close();
        }
    }

    /**
     * The EXISTS query returns 0 or 1 in column 0. Any nonzero value means at least one recording
     * has exactly this name.
     */
    public static final boolean existsByName(String sql, String name, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.bindText(1, name);
            boolean exists = false;
            if (statement.step()) {
                if (((int) statement.getLong(0)) != 0) {
                    exists = true;
                }
            }
            return exists;
        } finally {
            statement.close();
        }
    }

    /**
     * Column positions are looked up by name once before the loop and throw if a column is
     * missing. Each step then maps one row into a SavedRecording, keeping a NULL file path as
     * null. An empty table gives an empty list.
     */
    public static final List queryAllAscending(String sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "recording_name");
            int filePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "file_path");
            int lengthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "length");
            int timeAddedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time_added");
            int savedInDriveIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drive");
            int savedInDropBoxIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drop_box");
            ArrayList recordings = new ArrayList();
            while (statement.step()) {
                int id = (int) statement.getLong(idIndex);
                String name = statement.getText(nameIndex);
                String filePath = statement.isNull(filePathIndex) ? null : statement.getText(filePathIndex);
                long length = statement.getLong(lengthIndex);
                long timeAdded = statement.getLong(timeAddedIndex);
                recordings.add(new SavedRecording(id, name, filePath, length, timeAdded, (int) statement.getLong(savedInDriveIndex), (int) statement.getLong(savedInDropBoxIndex)));
            }
            return recordings;
        } finally {
            statement.close();
        }
    }

    /**
     * The mapping is the same as the ascending helper. Row order comes only from the ORDER BY in
     * the SQL passed in.
     */
    public static final List queryAllDescending(String sql, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "recording_name");
            int filePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "file_path");
            int lengthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "length");
            int timeAddedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time_added");
            int savedInDriveIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drive");
            int savedInDropBoxIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drop_box");
            ArrayList recordings = new ArrayList();
            while (statement.step()) {
                int id = (int) statement.getLong(idIndex);
                String name = statement.getText(nameIndex);
                String filePath = statement.isNull(filePathIndex) ? null : statement.getText(filePathIndex);
                long length = statement.getLong(lengthIndex);
                long timeAdded = statement.getLong(timeAddedIndex);
                recordings.add(new SavedRecording(id, name, filePath, length, timeAdded, (int) statement.getLong(savedInDriveIndex), (int) statement.getLong(savedInDropBoxIndex)));
            }
            return recordings;
        } finally {
            statement.close();
        }
    }

    @Override
    public Object insertRecording(final SavedRecording recording, Continuation continuation) {
        // Arguments mean not read-only and inside a transaction. The callback receives the
        // connection and returns the new row id.
        return DBUtil.performSuspending(this.__db, false, true, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return RecordingDao.insertRecordingAbort(RecordingDao.this, recording, (SQLiteConnection) obj);
            }
        }, continuation);
    }

    @Override
    public Object replaceRecording(final SavedRecording recording, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return RecordingDao.insertRecordingReplace(RecordingDao.this, recording, (SQLiteConnection) obj);
            }
        }, continuation);
    }

    @Override
    public Object updateRecording(final int id, final String name, final String filePath, Continuation continuation) {
        // Runs as a write transaction. The result is the changed-row count from
        // updateNameAndPathQuery.
        return DBUtil.performSuspending(this.__db, false, true, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return RecordingDao.updateNameAndPathQuery("UPDATE saved_recordings SET recording_name = ?, file_path = ? WHERE _id = ?", name, filePath, id, (SQLiteConnection) obj);
            }
        }, continuation);
    }

    @Override
    public Object deleteRecordingById(final int id, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return RecordingDao.executeDeleteById("DELETE FROM saved_recordings WHERE _id = ?", id, (SQLiteConnection) obj);
            }
        }, continuation);
    }

    @Override
    public Flow observeRecordingCount() {
        // The table list tells Room which table's changes make it re-run the count, so the Flow
        // emits a fresh total after each insert, update or delete there.
        return FlowUtil.createFlow(this.__db, false, new String[]{"saved_recordings"}, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return RecordingDao.countRecordings("SELECT COUNT(*) FROM saved_recordings", (SQLiteConnection) obj);
            }
        });
    }

    @Override
    public Object recordingNameExists(final String recordingName, Continuation continuation) {
        // This one is read-only and needs no transaction, so it only checks existence without
        // writing.
        return DBUtil.performSuspending(this.__db, true, false, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return RecordingDao.existsByName("SELECT EXISTS(SELECT 1 FROM saved_recordings WHERE recording_name = ?)", recordingName, (SQLiteConnection) obj);
            }
        }, continuation);
    }

    @Override
    public Flow observeRecordingsAscending() {
        // Emits the full list ordered oldest first by time_added, re-queried whenever
        // saved_recordings changes.
        return FlowUtil.createFlow(this.__db, false, new String[]{"saved_recordings"}, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return RecordingDao.queryAllAscending("SELECT * FROM saved_recordings ORDER BY time_added ASC", (SQLiteConnection) obj);
            }
        });
    }

    @Override
    public Flow observeRecordingsDescending() {
        // Same as the ascending Flow but newest first, since time_added is sorted DESC.
        return FlowUtil.createFlow(this.__db, false, new String[]{"saved_recordings"}, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return RecordingDao.queryAllDescending("SELECT * FROM saved_recordings ORDER BY time_added DESC", (SQLiteConnection) obj);
            }
        });
    }
}
