/*
 * Builds the Room delete statement for a saved recording: createQuery supplies the SQL and bind
 * fills its one placeholder from the entity's id.
 */
package com.garvabex.secretvideorecorderhd.room;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;
import unnamed.SavedRecording;

public final class DeleteAdapter extends EntityDeleteOrUpdateAdapter {
    public void bindEntity(SQLiteStatement statement, SavedRecording entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Only the id decides which row goes, so every other field of the entity is ignored here.
        statement.bindLong(1, entity.getId());
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (SavedRecording) entity);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `saved_recordings` WHERE `_id` = ?";
    }
}
