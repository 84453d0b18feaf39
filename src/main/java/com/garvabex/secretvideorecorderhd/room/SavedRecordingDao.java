/*
 * Implements RecordingDao over the saved_recordings table, where deleted_at serves as a
 * soft-delete marker: 0 means active and a positive value means deleted. Each interface method
 * hands a static helper to Room, which supplies a connection; the helper prepares, binds, steps
 * and closes one statement. One-shot calls use DBUtil.performSuspending, with reads run read-only
 * without a transaction and writes run inside one. The Flow methods use FlowUtil.createFlow, so
 * their query re-runs after any change to saved_recordings. Whole-entity inserts go through the
 * adapters built in the constructor, and row mapping finds columns by name.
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

import unnamed.RecordingDao;
import unnamed.RecordingEntity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.Flow;

public final class SavedRecordingDao implements RecordingDao {
    public static final Companion Companion;
    /**
     * Database that DBUtil and FlowUtil draw connections from for every call here.
     */
    public final RoomDatabase __db;
    /**
     * Delete adapter keyed on _id, built once in the constructor.
     */
    public final EntityDeleteOrUpdateAdapter __deleteAdapterOfRecordingEntity;
    /**
     * INSERT OR ABORT adapter behind insert.
     */
    public final EntityInsertAdapter __insertAdapterOfRecordingEntity;
    /**
     * INSERT OR REPLACE adapter behind insertOrReplace.
     */
    public final EntityInsertAdapter __replaceAdapterOfRecordingEntity;
    /**
     * Full-row update adapter keyed on _id, built once in the constructor.
     */
    public final EntityDeleteOrUpdateAdapter __updateAdapterOfRecordingEntity;

    static {
        Companion = new Companion();
    }

    /**
     * Creates each adapter once so every call reuses the same instances; a null database fails the
     * check below.
     */
    public SavedRecordingDao(RoomDatabase roomDatabase) {
        Intrinsics.checkNotNullParameter(roomDatabase, "__db");
        this.__db = roomDatabase;
        this.__insertAdapterOfRecordingEntity = new RecordingInsertAdapter();
        this.__replaceAdapterOfRecordingEntity = new RecordingReplaceAdapter();
        this.__deleteAdapterOfRecordingEntity = new RecordingDeleteAdapter();
        this.__updateAdapterOfRecordingEntity = new RecordingUpdateAdapter();
    }

    @Override
    public Object existsByNameOrPath(String name, String filePath, Continuation continuation) {
        final String query = "SELECT EXISTS(SELECT 1 FROM saved_recordings WHERE recording_name = ? OR file_path = ?)";
        // The flags ask for a read-only connection and no transaction, matching a query that only
        // reads.
        return DBUtil.performSuspending(this.__db, true, false,
                _connection -> queryExistsByNameOrPath(query, name, filePath, _connection), continuation);
    }

    public static final boolean queryExistsByNameOrPath(String query, String name, String filePath, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // The statement is closed in finally on every path, including a failed bind or step.
        SQLiteStatement statement = _connection.prepare(query);
        try {
            statement.bindText(1, name);
            statement.bindText(2, filePath);
            // EXISTS always yields one row holding 0 or 1, so the false branch only covers a step
            // that returns nothing.
            if (statement.step()) {
                return ((int) statement.getLong(0)) != 0;
            }
            return false;
        } finally {
            statement.close();
        }
    }

    @Override
    public Object markDeleted(int id, long deletedAt, Continuation continuation) {
        final String query = "UPDATE saved_recordings SET deleted_at = ? WHERE _id = ?";
        // Here the flags request a writable connection and a transaction around the UPDATE.
        return DBUtil.performSuspending(this.__db, false, true,
                _connection -> executeMarkDeleted(query, deletedAt, id, _connection), continuation);
    }

    public static final int executeMarkDeleted(String query, long deletedAt, int id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            statement.bindLong(1, deletedAt);
            statement.bindLong(2, id);
            // The count read next is only meaningful after this single step has run the UPDATE.
            statement.step();
            // Gives 0 when no row has this id.
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    @Override
    public Flow getActiveCountFlow() {
        final String query = "SELECT COUNT(*) FROM saved_recordings WHERE deleted_at = 0";
        return FlowUtil.createFlow(this.__db, false, new String[]{"saved_recordings"},
                _connection -> queryActiveCount(query, _connection));
    }

    /**
     * Runs the COUNT query on the lent connection and returns its single value as an int.
     */
    public static final int queryActiveCount(String query, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            // COUNT(*) returns one row even on an empty table, so an empty table yields 0 from the
            // count itself; the fallback 0 is only for a step with no row.
            return statement.step() ? (int) statement.getLong(0) : 0;
        } finally {
            statement.close();
        }
    }

    @Override
    public Object insert(RecordingEntity recordingEntity, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true,
                _connection -> executeInsert(this, recordingEntity, _connection), continuation);
    }

    public static final long executeInsert(SavedRecordingDao dao, RecordingEntity recordingEntity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        return dao.__insertAdapterOfRecordingEntity.insertAndReturnId(_connection, recordingEntity);
    }

    @Override
    public Flow getActiveRecordingsAscending() {
        final String query = "SELECT * FROM saved_recordings WHERE deleted_at = 0 ORDER BY time_added ASC";
        return FlowUtil.createFlow(this.__db, false, new String[]{"saved_recordings"},
                _connection -> queryActiveAscending(query, _connection));
    }

    /**
     * Resolves every column index by name before stepping, so a missing column throws before any
     * row is read, and the table's column order does not matter.
     */
    public static final List queryActiveAscending(String query, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "recording_name");
            int filePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "file_path");
            int lengthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "length");
            int timeAddedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time_added");
            int savedInDriveIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drive");
            int savedInDropBoxIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drop_box");
            int deletedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted_at");
            ArrayList recordings = new ArrayList();
            // Each step yields one row; an empty result leaves the list empty rather than null.
            while (statement.step()) {
                // Builds the entity in constructor order. file_path is the only column checked for
                // NULL, and _id and the two saved flags are narrowed from long to int.
                recordings.add(new RecordingEntity((int) statement.getLong(idIndex), statement.getText(nameIndex), statement.isNull(filePathIndex) ? null : statement.getText(filePathIndex), statement.getLong(lengthIndex), statement.getLong(timeAddedIndex), (int) statement.getLong(savedInDriveIndex), (int) statement.getLong(savedInDropBoxIndex), statement.getLong(deletedAtIndex)));
            }
            return recordings;
        } finally {
            statement.close();
        }
    }

    @Override
    public Object restore(int id, Continuation continuation) {
        final String query = "UPDATE saved_recordings SET deleted_at = 0 WHERE _id = ?";
        return DBUtil.performSuspending(this.__db, false, true,
                _connection -> executeRestore(query, id, _connection), continuation);
    }

    /**
     * Restoring a row that is already active still counts it as changed, since SQLite counts every
     * row the WHERE clause matches.
     */
    public static final int executeRestore(String query, int id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            statement.bindLong(1, id);
            statement.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    @Override
    public Object deleteByFilePath(String filePath, Continuation continuation) {
        final String query = "DELETE FROM saved_recordings WHERE file_path = ?";
        return DBUtil.performSuspending(this.__db, false, true,
                _connection -> executeDeleteByFilePath(query, filePath, _connection), continuation);
    }

    /**
     * With several rows sharing a path, all of them go and the count says how many; for example,
     * two matches return 2.
     */
    public static final int executeDeleteByFilePath(String query, String filePath, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            statement.bindText(1, filePath);
            statement.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    @Override
    public Object existsByName(String name, Continuation continuation) {
        final String query = "SELECT EXISTS(SELECT 1 FROM saved_recordings WHERE recording_name = ?)";
        return DBUtil.performSuspending(this.__db, true, false,
                _connection -> queryExistsByName(query, name, _connection), continuation);
    }

    public static final boolean queryExistsByName(String query, String name, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            statement.bindText(1, name);
            if (statement.step()) {
                return ((int) statement.getLong(0)) != 0;
            }
            return false;
        } finally {
            statement.close();
        }
    }

    @Override
    public Object deleteById(int id, Continuation continuation) {
        final String query = "DELETE FROM saved_recordings WHERE _id = ?";
        return DBUtil.performSuspending(this.__db, false, true,
                _connection -> executeDeleteById(query, id, _connection), continuation);
    }

    /**
     * As in executeRestore, the count comes from the connection right after the single step.
     */
    public static final int executeDeleteById(String query, int id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            statement.bindLong(1, id);
            statement.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    @Override
    public Object insertOrReplace(RecordingEntity recordingEntity, Continuation continuation) {
        return DBUtil.performSuspending(this.__db, false, true,
                _connection -> executeInsertOrReplace(this, recordingEntity, _connection), continuation);
    }

    public static final long executeInsertOrReplace(SavedRecordingDao dao, RecordingEntity recordingEntity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        return dao.__replaceAdapterOfRecordingEntity.insertAndReturnId(_connection, recordingEntity);
    }

    @Override
    public Flow getDeletedRecordingsFlow() {
        final String query = "SELECT * FROM saved_recordings WHERE deleted_at > 0 ORDER BY deleted_at DESC";
        return FlowUtil.createFlow(this.__db, false, new String[]{"saved_recordings"},
                _connection -> queryDeletedNewestFirst(query, _connection));
    }

    /**
     * Same by-name column mapping as queryActiveAscending; only the query text the caller passes
     * differs.
     */
    public static final List queryDeletedNewestFirst(String query, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "recording_name");
            int filePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "file_path");
            int lengthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "length");
            int timeAddedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time_added");
            int savedInDriveIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drive");
            int savedInDropBoxIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drop_box");
            int deletedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted_at");
            ArrayList recordings = new ArrayList();
            while (statement.step()) {
                recordings.add(new RecordingEntity((int) statement.getLong(idIndex), statement.getText(nameIndex), statement.isNull(filePathIndex) ? null : statement.getText(filePathIndex), statement.getLong(lengthIndex), statement.getLong(timeAddedIndex), (int) statement.getLong(savedInDriveIndex), (int) statement.getLong(savedInDropBoxIndex), statement.getLong(deletedAtIndex)));
            }
            return recordings;
        } finally {
            statement.close();
        }
    }

    @Override
    public Flow getActiveRecordingsDescending() {
        final String query = "SELECT * FROM saved_recordings WHERE deleted_at = 0 ORDER BY time_added DESC";
        return FlowUtil.createFlow(this.__db, false, new String[]{"saved_recordings"},
                _connection -> queryActiveDescending(query, _connection));
    }

    /**
     * Same mapping as queryActiveAscending, run over the descending query.
     */
    public static final List queryActiveDescending(String query, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "recording_name");
            int filePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "file_path");
            int lengthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "length");
            int timeAddedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time_added");
            int savedInDriveIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drive");
            int savedInDropBoxIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drop_box");
            int deletedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted_at");
            ArrayList recordings = new ArrayList();
            while (statement.step()) {
                recordings.add(new RecordingEntity((int) statement.getLong(idIndex), statement.getText(nameIndex), statement.isNull(filePathIndex) ? null : statement.getText(filePathIndex), statement.getLong(lengthIndex), statement.getLong(timeAddedIndex), (int) statement.getLong(savedInDriveIndex), (int) statement.getLong(savedInDropBoxIndex), statement.getLong(deletedAtIndex)));
            }
            return recordings;
        } finally {
            statement.close();
        }
    }

    @Override
    public Object rename(int id, String name, String filePath, Continuation continuation) {
        final String query = "UPDATE saved_recordings SET recording_name = ?, file_path = ? WHERE _id = ?";
        return DBUtil.performSuspending(this.__db, false, true,
                _connection -> executeRename(query, name, filePath, id, _connection), continuation);
    }

    public static final int executeRename(String query, String name, String filePath, int id, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            // Placeholders follow the SET order, name then path, with the id last for the WHERE
            // clause.
            statement.bindText(1, name);
            statement.bindText(2, filePath);
            statement.bindLong(3, id);
            statement.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            statement.close();
        }
    }

    @Override
    public Object getDeletedBefore(long time, Continuation continuation) {
        final String query = "SELECT * FROM saved_recordings WHERE deleted_at > 0 AND deleted_at < ?";
        return DBUtil.performSuspending(this.__db, true, false,
                _connection -> queryDeletedBefore(query, time, _connection), continuation);
    }

    /**
     * Binds the cutoff, then maps rows by column name as queryActiveAscending does.
     */
    public static final List queryDeletedBefore(String query, long time, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            statement.bindLong(1, time);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "recording_name");
            int filePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "file_path");
            int lengthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "length");
            int timeAddedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time_added");
            int savedInDriveIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drive");
            int savedInDropBoxIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drop_box");
            int deletedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted_at");
            ArrayList recordings = new ArrayList();
            while (statement.step()) {
                recordings.add(new RecordingEntity((int) statement.getLong(idIndex), statement.getText(nameIndex), statement.isNull(filePathIndex) ? null : statement.getText(filePathIndex), statement.getLong(lengthIndex), statement.getLong(timeAddedIndex), (int) statement.getLong(savedInDriveIndex), (int) statement.getLong(savedInDropBoxIndex), statement.getLong(deletedAtIndex)));
            }
            return recordings;
        } finally {
            statement.close();
        }
    }

    @Override
    public Object getDeletedRecordings(Continuation continuation) {
        final String query = "SELECT * FROM saved_recordings WHERE deleted_at > 0";
        return DBUtil.performSuspending(this.__db, true, false,
                _connection -> queryDeleted(query, _connection), continuation);
    }

    /**
     * Same by-name mapping as queryActiveAscending, over the unordered deleted query.
     */
    public static final List queryDeleted(String query, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "recording_name");
            int filePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "file_path");
            int lengthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "length");
            int timeAddedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time_added");
            int savedInDriveIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drive");
            int savedInDropBoxIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_saved_in_drop_box");
            int deletedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted_at");
            ArrayList recordings = new ArrayList();
            while (statement.step()) {
                recordings.add(new RecordingEntity((int) statement.getLong(idIndex), statement.getText(nameIndex), statement.isNull(filePathIndex) ? null : statement.getText(filePathIndex), statement.getLong(lengthIndex), statement.getLong(timeAddedIndex), (int) statement.getLong(savedInDriveIndex), (int) statement.getLong(savedInDropBoxIndex), statement.getLong(deletedAtIndex)));
            }
            return recordings;
        } finally {
            statement.close();
        }
    }

    @Override
    public Object getDeletedRecordingNames(Continuation continuation) {
        // Reads only recording_name of soft-deleted rows, so no entity is built and the list holds
        // strings in no fixed order.
        final String query = "SELECT recording_name FROM saved_recordings WHERE deleted_at > 0";
        return DBUtil.performSuspending(this.__db, true, false,
                _connection -> queryDeletedNames(query, _connection), continuation);
    }

    public static final List queryDeletedNames(String query, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement statement = _connection.prepare(query);
        try {
            ArrayList names = new ArrayList();
            while (statement.step()) {
                // Index 0 is the single selected column.
                names.add(statement.getText(0));
            }
            return names;
        } finally {
            statement.close();
        }
    }

    /**
     * Holds the converter list Room asks the DAO for.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Empty because every column here maps to a plain long or text value without a type
         * converter.
         */
        public final List getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }
}
