package com.yk.daguan.entity;

/**
 * An uploaded file as the upload endpoint describes it.
 */
public class AttachmentFileEntity {

    /** Id for AppUrlConstant.getFileUri */
    private String fileId;
    /**
     * Name of the file as uploaded.
     */
    private String fileName;
    /** Size in bytes, as text */
    private String fileSize;
    private String fileType;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
