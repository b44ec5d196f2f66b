/*
 * Wraps a page of StarData in a serializable static nested Result with mbook, isEnd, a total count
 * and info. Unlike the other result types here, Result's constructor fills every field with a
 * default and offers setters, so callers can build or rewrite a page in place. getResult still
 * creates a Result on first call.
 */
package com.brivazo.uni.biz.data.home;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class StarListData extends MGBaseData implements Serializable{

	private Result result;

	public StarListData() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}
	}
	
	public Result getResult() {
		if(result == null) {
			result = new Result();
		}
		return result;
	}

	public static class Result implements Serializable{

		public Result() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
            // These defaults make a fresh Result read as an empty page: no stars, mbook "", not
            // ended, total 0, info "".
            list = new ArrayList<StarData>();
            mbook = "";
            isEnd = false;
            total = 0;
            info = "";
        }
		
		private ArrayList<StarData> list;
        private String mbook;
        private boolean isEnd;
        private int total;
        private String info;
		
		/**
		 * The null check still covers list being set to null after construction.
		 */
		public ArrayList<StarData> getStarList() {
			if(list == null) {
				list = new ArrayList<StarData>();
			}
			return list;
		}

        /**
         * A null argument is ignored and leaves the current list as it was. Otherwise the stored
         * list is cleared and refilled with starList's elements while keeping the same list
         * object, so earlier references from getStarList see the new contents. For example, a
         * stored [a, b] with argument [c] becomes [c].
         */
        public void setStarList(ArrayList<StarData> starList) {
            if (starList == null) {
                return;
            }

            // getStarList makes sure list is non-null before the clear and the addAll below.
            getStarList().clear();
            list.addAll(starList);
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        /**
         * Stores the raw value; getMbook filters it on read.
         */
        public void setMbook(String book) {
            mbook = book;
        }

        public boolean isEnd() {
            return isEnd;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public int getTotalCount() {
            return total;
        }

        /**
         * total is set on its own and is never derived from the list size.
         */
        public void setTotalCount(int totalCount) {
            total = totalCount;
        }

        public String getInfo() {
            return StringUtil.getNonNullString(info);
        }

        public void setInfo(String info) {
            this.info = info;
        }
	}
}
