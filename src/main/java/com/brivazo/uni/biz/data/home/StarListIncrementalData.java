/*
 * Describes a change set for a star list rather than a full page. It holds StarData entries to add
 * and to update, a list of strings for deletions, plus mbook, isEnd, total and info. The nested
 * Result is serializable and has only getters. Its constructor sets no defaults, so fields stay
 * null, false or 0 until assigned, and each list getter creates and keeps an empty list on first
 * call.
 */
package com.brivazo.uni.biz.data.home;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class StarListIncrementalData extends MGBaseData implements Serializable {

	private Result result;

	public StarListIncrementalData() {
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

    public static class Result implements Serializable {

		private ArrayList<StarData> addList;
        private ArrayList<String> deleteList;
        private ArrayList<StarData> updateList;
        private String mbook;
        private boolean isEnd;
        private int total;
        private String info;

		public Result() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
		
		public ArrayList<StarData> getAddList() {
			if(addList == null) {
				addList = new ArrayList<StarData>();
			}
			return addList;
		}

        /**
         * Entries here are strings, unlike the StarData add and update lists.
         */
        public ArrayList<String> getDeleteList() {
            if (deleteList == null) {
                deleteList = new ArrayList<String>();
            }

            return deleteList;
        }

        public ArrayList<StarData> getUpdateList() {
            if (updateList == null) {
                updateList = new ArrayList<StarData>();
            }

            return updateList;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public boolean isEnd() {
            return isEnd;
        }

        /**
         * Returns the raw int, so it reads 0 when total was never set; it is not computed from the
         * three lists.
         */
        public int getTotalCount() {
            return total;
        }

        /**
         * Like getMbook, this passes the field through StringUtil.getNonNullString instead of
         * returning it raw.
         */
        public String getInfo() {
            return StringUtil.getNonNullString(info);
        }
	}
}
