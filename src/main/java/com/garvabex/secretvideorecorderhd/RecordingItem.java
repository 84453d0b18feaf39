package com.garvabex.secretvideorecorderhd;

/** One recording as the lists show it: row id, name, file path or URI, length, time added and cloud flags. */
public class RecordingItem {
    private int id;
    private String name;
    private String filePath;
    private long length;
    private long time;
    private int isSavedInDrive;
    private int isSavedInDropbox;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsSavedInDrive() {
        return isSavedInDrive;
    }

    public void setIsSavedInDrive(int isSavedInDrive) {
        this.isSavedInDrive = isSavedInDrive;
    }

    public int getIsSavedInDropbox() {
        return isSavedInDropbox;
    }

    public void setIsSavedInDropbox(int isSavedInDropbox) {
        this.isSavedInDropbox = isSavedInDropbox;
    }
}
