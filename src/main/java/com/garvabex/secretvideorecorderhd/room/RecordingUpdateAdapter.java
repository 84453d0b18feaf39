/*
 * Builds Room's full-row update for saved_recordings. bindEntity writes all eight columns, _id
 * included, into placeholders 1 to 8 and the entity's id into placeholder 9, so the matched row
 * keeps its key. bind casts Room's untyped entity and forwards it, and createQuery supplies the
 * SQL.
 */
package com.garvabex.secretvideorecorderhd.room;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import unnamed.RecordingEntity;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    public void bindEntity(SQLiteStatement statement, RecordingEntity recordingEntity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(recordingEntity, "entity");
        statement.bindLong(1, recordingEntity.getId());
        statement.bindText(2, recordingEntity.getName());
        String filePath = recordingEntity.getFilePath();
        // A null path clears file_path to SQL NULL.
        if (filePath == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, filePath);
        }
        statement.bindLong(4, recordingEntity.getLength());
        statement.bindLong(5, recordingEntity.getTimeAdded());
        statement.bindLong(6, recordingEntity.getSavedInDrive());
        statement.bindLong(7, recordingEntity.getSavedInDropbox());
        statement.bindLong(8, recordingEntity.getDeletedAt());
        // The WHERE clause matches on the same id.
        statement.bindLong(9, recordingEntity.getId());
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (RecordingEntity) entity);
    }

    @Override
    public String createQuery() {
        // A row with no matching _id leaves the table unchanged; OR ABORT makes a constraint
        // conflict fail the statement.
        return "UPDATE OR ABORT `saved_recordings` SET `_id` = ?,`recording_name` = ?,`file_path` = ?,`length` = ?,`time_added` = ?,`is_saved_in_drive` = ?,`is_saved_in_drop_box` = ?,`deleted_at` = ? WHERE `_id` = ?";
    }
}
