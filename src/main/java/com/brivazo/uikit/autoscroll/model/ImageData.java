package com.brivazo.uikit.autoscroll.model;

/**
 * One cell of an auto-scrolling banner: an image URL (or, without one, a drawable resource), its
 * size and the link a tap opens.
 */
public class ImageData {

    private String img;
    private int imgRes;
    private String link;
    private int w;
    private int h;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
