package com.belrivan.dc.internal.ad.base;

/**
 * One waterfall entry: the position, the partner (ad network), the type (format: 1 banner,
 * 2 bigbanner, 3 native, 4 int) and the tag (unit id). AdFactory reads the partner as the style.
 */
public class AdConfig {
    private int position;
    private int partner;
    private int type;
    private int style;
    private String tag;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPartner() {
        return partner;
    }

    public void setPartner(int partner) {
        this.partner = partner;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
