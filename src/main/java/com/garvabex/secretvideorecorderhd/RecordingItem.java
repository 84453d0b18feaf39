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
    private String resolution;
    private boolean selected;
    private int isUploadRunning;

    public int getIsUploadRunning() {
        return isUploadRunning;
    }

    public void setIsUploadRunning(int isUploadRunning) {
        this.isUploadRunning = isUploadRunning;
    }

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

    /** The file path or URI; the Files tab's name for [filePath]. */
    public String getPath() {
        return filePath;
    }

    public void setPath(String path) {
        this.filePath = path;
    }

    /** Size of the file in bytes; 0 for a URI or a missing file. */
    public long getSize() {
        return filePath == null ? 0L : new java.io.File(filePath).length();
    }

    public long sizeBytes() {
        return getSize();
    }

    public long getDateAdded() {
        return time;
    }

    public long getDuration() {
        return length;
    }

    public String getResolution() {
        return resolution;
    }

    /** Cloud flags: 1 saved in Drive, 2 saved in Dropbox. */
    public int getFlags() {
        return (isSavedInDrive != 0 ? 1 : 0) | (isSavedInDropbox != 0 ? 2 : 0);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
