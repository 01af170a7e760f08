package com.example.gpsinstall.gpsinstallapplication.entity;

import java.io.Serializable;

//照片：本地路径或服务器上的相对地址
public class PhotoItem implements Serializable {
    private String path;//本地路径
    private String url;//上传后的相对地址
    /**
     * True for the grid's "add photo" tile, which is not a photo.
     */
    private boolean isAdd;

    public PhotoItem(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public PhotoItem(String path) {
        this.path = path;
    }

    public PhotoItem(String url, boolean isAdd) {
        this.url = url;
        this.isAdd = isAdd;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
