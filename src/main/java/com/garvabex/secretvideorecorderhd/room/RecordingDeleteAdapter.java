/*
 * Deletes one saved_recordings row per entity: createQuery gives a DELETE keyed on _id, and bind
 * casts Room's untyped entity and hands it to bindEntity, which fills that single placeholder.
 */
package com.garvabex.secretvideorecorderhd.room;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import unnamed.RecordingEntity;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingDeleteAdapter extends EntityDeleteOrUpdateAdapter {
    public void bindEntity(SQLiteStatement statement, RecordingEntity recordingEntity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(recordingEntity, "entity");
        // Only the id matters; every other entity field is ignored.
        statement.bindLong(1, recordingEntity.getId());
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (RecordingEntity) entity);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `saved_recordings` WHERE `_id` = ?";
    }
}
