/*
 * Image record with float display size, an image string, a local path and a Uri, which custom
 * serialization hooks carry as a string.
 */
package com.brivazo.uni.biz.data.discover;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ImageFile implements Serializable{
    
    /**
     * Transient, so default serialization skips it; writeObject and readObject below carry it
     * instead.
     */
    transient Uri uri;
    String img;
    float w;
    float h;
    String path;
    int realW;
    int realH;

    public ImageFile(){
        
    }
    
    public void setImg(String img) {
        this.img = img;
    }
    
    public void setUri(Uri uri) {
        this.uri = uri;
    }
    
    public Uri getUri() {
        return uri;
    }
    
    public String getImg() {
        return img;
    }
    
    public void setW(float w) {
        this.w = w;
    }
    
    public float getWF() {
        return w;
    }
    
    public void setH(float h) {
        this.h = h;
    }

    /**
     * Casts the float width, truncating toward zero: 120.7f gives 120; getWF returns the exact
     * float. getH works the same way.
     */
    public int getW() {
        return (int) w;
    }
    
    public float getHF() {
        return h;
    }

    public int getH() {
        return (int) h;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    
    public int getRealW() {
        return realW;
    }
    
    public int getRealH() {
        return realH;
    }

    /**
     * Writes the default fields first, then the Uri string or null; readObject must read in this
     * same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(uri == null ? null : uri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String s = (String) in.readObject();
        // A null written out is restored as null rather than parsed.
        uri = s == null ? null : Uri.parse(s);
    }
}
