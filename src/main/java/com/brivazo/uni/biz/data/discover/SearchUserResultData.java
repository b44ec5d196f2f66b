/*
 * User search response with the same shape as the content search result, but its list holds
 * CommonUsers records. getResult and getUserList each create and store an empty value on first
 * access.
 */
package com.brivazo.uni.biz.data.discover;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.database.CommonUsers;

import java.util.ArrayList;

public class SearchUserResultData extends MGBaseData {

    private Result result;
    
    public SearchUserResultData(){
        
    }

    public Result getResult() {
        if(result == null){
            result = new Result();
        }
        return result;
    }
    
    public static class Result{
        private ArrayList<CommonUsers> list;
        private String mbook;
        private boolean isEnd;
        
        public Result(){
            
        }
        
        public ArrayList<CommonUsers> getUserList(){
            if(list == null){
                list = new ArrayList<CommonUsers>();
            }
            return list;
        }
        
        public String getMbook(){
            return StringUtil.getNonNullString(mbook);
        }
        
        /**
         * Returns the raw field, which is false when never assigned, since boolean fields default
         * to false.
         */
        public boolean isEnd(){
            return isEnd;
        }
        
    }
}
