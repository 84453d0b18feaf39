package com.garvabex.secretvideorecorderhd.listeners;

/** Told by DBHelper when a recording row is added, renamed, deleted or has a cloud flag changed. */
public interface OnDatabaseChangedListener {
    void onNewDatabaseEntryAdded();

    void onDatabaseEntryRenamed();

    void onDataDeleted();

    void onDriveFlagUpdated();
}
