/*
 * Builds Room's insert-or-replace for saved_recordings, binding an entity exactly as the plain
 * insert adapter does: eight placeholders in column order, filled by bindEntity after bind casts
 * Room's untyped entity. The difference is the conflict rule in createQuery.
 */
package com.garvabex.secretvideorecorderhd.room;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import unnamed.RecordingEntity;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingReplaceAdapter extends EntityInsertAdapter {
    public void bindEntity(SQLiteStatement statement, RecordingEntity recordingEntity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(recordingEntity, "entity");
        statement.bindLong(1, recordingEntity.getId());
        statement.bindText(2, recordingEntity.getName());
        String filePath = recordingEntity.getFilePath();
        // A null path is stored as SQL NULL.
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
        // OR REPLACE makes SQLite delete any row that clashes on a unique key before inserting, so
        // an entity with an existing _id overwrites it; nullif still turns id 0 into NULL.
        return "INSERT OR REPLACE INTO `saved_recordings` (`_id`,`recording_name`,`file_path`,`length`,`time_added`,`is_saved_in_drive`,`is_saved_in_drop_box`,`deleted_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }
}
