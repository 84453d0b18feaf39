/*
 * Builds Room's plain insert for saved_recordings. createQuery gives an eight-placeholder INSERT
 * OR ABORT, and bindEntity fills the placeholders from one entity in column order; bind casts
 * Room's untyped entity and forwards it. A constraint conflict makes the statement fail rather
 * than touch the existing row.
 */
package com.garvabex.secretvideorecorderhd.room;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import unnamed.RecordingEntity;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingInsertAdapter extends EntityInsertAdapter {
    public void bindEntity(SQLiteStatement statement, RecordingEntity recordingEntity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(recordingEntity, "entity");
        statement.bindLong(1, recordingEntity.getId());
        statement.bindText(2, recordingEntity.getName());
        String filePath = recordingEntity.getFilePath();
        // A null path is stored as SQL NULL instead of being passed to bindText.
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
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (RecordingEntity) entity);
    }

    @Override
    public String createQuery() {
        // nullif stores NULL rather than 0 in _id when the entity's id is 0.
        return "INSERT OR ABORT INTO `saved_recordings` (`_id`,`recording_name`,`file_path`,`length`,`time_added`,`is_saved_in_drive`,`is_saved_in_drop_box`,`deleted_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }
}
