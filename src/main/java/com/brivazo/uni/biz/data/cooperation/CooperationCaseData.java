/*
 * Response holding a page of cooperation cases: a paging marker, an end flag and a list of case
 * entries, each with a picture and a link. getResult and getCaseArray create their objects on
 * first read.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class CooperationCaseData extends MGBaseData {

	private CaseListModel result;
	public CaseListModel getResult() {
		if(result == null) {
			result = new CaseListModel();
		}
		return result;
	}
				
     /**
      * This is an inner, not static, class, as is CoopCaseEntity, so each instance needs an
      * enclosing CooperationCaseData; creating one elsewhere takes outer.new CaseListModel().
      */
     public class CaseListModel {
		private String mbook;
		private boolean isEnd;
		private ArrayList<CoopCaseEntity> caseArray;

		public String getMbook() {
			return StringUtil.getNonNullString(mbook);
		}

		public boolean isEnd() {
			return isEnd;
		}

		public ArrayList<CoopCaseEntity> getCaseArray() {
			if(caseArray == null) {
				caseArray = new ArrayList<CoopCaseEntity>();
			}
			return caseArray;
		}

	}

	public class CoopCaseEntity {
		private String casePic;
		private String link;

		public String getCasePic() {
			return StringUtil.getNonNullString(casePic);
		}

		public String getLink() {
			return StringUtil.getNonNullString(link);
		}
	}

}
