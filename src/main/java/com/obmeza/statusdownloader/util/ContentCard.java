/*
 * A serializable holder for one card's title and icon resource id; its setters return this, so a
 * card can be built in one chained expression.
 */
package com.obmeza.statusdownloader.util;

import java.io.Serializable;

public class ContentCard implements Serializable {
    private String title;
    private int iconRes;

    public ContentCard setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ContentCard setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
