/*
 * Binds a full saved recording into an update that rewrites every column of the row with the
 * matching id, for Room's update adapter.
 */
package com.garvabex.secretvideorecorderhd.room;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;
import unnamed.SavedRecording;

public final class UpdateAdapter extends EntityDeleteOrUpdateAdapter {
    public void bindEntity(SQLiteStatement statement, SavedRecording entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Position 1 sets the id column and position 8 feeds the WHERE clause. Both take the same
        // id, so for id 7 row 7 is rewritten and keeps id 7.
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getRecordingName());
        String filePath = entity.getFilePath();
        if (filePath == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, filePath);
        }
        statement.bindLong(4, entity.getLength());
        statement.bindLong(5, entity.getTimeAdded());
        statement.bindLong(6, entity.getSavedInDrive());
        statement.bindLong(7, entity.getSavedInDropBox());
        statement.bindLong(8, entity.getId());
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (SavedRecording) entity);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint conflict during the update fail with an error and undo only
        // this statement's changes.
        return "UPDATE OR ABORT `saved_recordings` SET `_id` = ?,`recording_name` = ?,`file_path` = ?,`length` = ?,`time_added` = ?,`is_saved_in_drive` = ?,`is_saved_in_drop_box` = ? WHERE `_id` = ?";
    }
}
