/*
 * Album response wrapper; getResult creates an empty Album when none is set and keeps returning
 * that instance.
 */
package com.brivazo.uni.biz.data.discover;

import com.bellano.model.MGBaseData;

public class AlbumData extends MGBaseData {

    private Album result;
    
    public AlbumData(){
        
    }

    public Album getResult() {
        if(result == null){
            result = new Album();
        }
        return result;
    }
}
