package com.brivazo.uni.biz.mine.modelcard;

import java.util.ArrayList;
import java.util.List;

/**
 * One case of a model card as upload takes it (sent as JSON in imgList): its type
 * (example1..example3) and the uploaded image urls, in the shape getinfo gives back.
 */
public class UpModelData {
    private String type;
    private List<String> img = new ArrayList<String>();

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getImgs() {
        return img;
    }
}
