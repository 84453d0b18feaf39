/*
 * Gives Room the SQL and parameter binding for inserting a saved recording that fails on a
 * conflict rather than overwriting. bind casts the entity and fills the seven placeholders in the
 * column order written in createQuery.
 */
package com.garvabex.secretvideorecorderhd.room;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;
import unnamed.SavedRecording;

public final class InsertAbortAdapter extends EntityInsertAdapter {
    public void bindEntity(SQLiteStatement statement, SavedRecording entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getRecordingName());
        String filePath = entity.getFilePath();
        // A null path is bound as SQL NULL instead of text, so a recording can be stored without a
        // path.
        if (filePath == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, filePath);
        }
        statement.bindLong(4, entity.getLength());
        statement.bindLong(5, entity.getTimeAdded());
        statement.bindLong(6, entity.getSavedInDrive());
        statement.bindLong(7, entity.getSavedInDropBox());
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (SavedRecording) entity);
    }

    @Override
    public String createQuery() {
        // ABORT makes a conflicting insert fail with an error and keeps the existing row. nullif
        // turns an id of 0 into NULL, which lets SQLite pick the key itself when `_id` is an
        // integer primary key.
        return "INSERT OR ABORT INTO `saved_recordings` (`_id`,`recording_name`,`file_path`,`length`,`time_added`,`is_saved_in_drive`,`is_saved_in_drop_box`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }
}
