/*
 * Holds one status entry: its file path and a decoded thumbnail bitmap that the video grid adapter
 * loads into each cell.
 */
package com.obmeza.statusdownloader;

import android.graphics.Bitmap;

public class StatusItem {
    Bitmap thumbnail;
    public String path;

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
