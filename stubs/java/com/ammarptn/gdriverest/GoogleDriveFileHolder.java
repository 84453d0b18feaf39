package com.ammarptn.gdriverest;

/** Stand-in of com.ammarptn.gdriverest's GoogleDriveFileHolder (not served): the id of a Drive file. */
public class GoogleDriveFileHolder {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
