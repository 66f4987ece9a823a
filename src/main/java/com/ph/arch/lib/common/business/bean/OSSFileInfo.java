/*
 * Mutable record of one file in an object-store upload, with plain getters and setters.
 * LogUploader fills in path and name, then reads ossKey on success and errorMsg on failure.
 */
package com.ph.arch.lib.common.business.bean;

/** A file to upload to, or fetched from, the object store. status 1 = missing / failed. */
public class OSSFileInfo {
    private String id;
    /**
     * LogUploader deletes the local file at this path once its upload succeeds, so it must name
     * the real file.
     */
    private String path;
    private String ossKey;
    private String name;
    private String fileName;
    private String url;
    private String processUrl;
    private String errorMsg;
    /**
     * Starts at 0, because the int field has no other default.
     */
    private int status;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getOssKey() { return ossKey; }
    public void setOssKey(String ossKey) { this.ossKey = ossKey; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getProcessUrl() { return processUrl; }
    public void setProcessUrl(String processUrl) { this.processUrl = processUrl; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
