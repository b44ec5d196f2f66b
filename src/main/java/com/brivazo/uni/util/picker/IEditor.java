/*
 * Declares how an editor holds edited image records, builds them from a picker and keeps a re-edit
 * index.
 */
package com.brivazo.uni.util.picker;

import java.util.List;

public interface IEditor {
    
    public abstract List<EditedImageData> getEditedData();
    
    public abstract void saveEditedData(List<EditedImageData> data);
    
    public abstract void convertIPicker(IPicker picker);
    
    public abstract int getReeditIndex();
    
    public abstract void setReeditIndex(int index);
}
