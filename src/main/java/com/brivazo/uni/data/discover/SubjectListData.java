/*
 * Wraps one page of subjects in a lazily created Result. Result holds a SubjectData list, an mbook
 * string and an isEnd flag.
 */
package com.brivazo.uni.data.discover;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class SubjectListData extends MGBaseData
{
	private Result result;

	public Result getResult()
	{
		if (result == null)
		{
			result = new Result();
		}
		
		return result;
	}
	
	/**
	 * Its list getter stores an empty list on first call, so items added through it stay.
	 */
	public static class Result
	{
		private ArrayList<SubjectData> list;
		private String mbook;
		private boolean isEnd;
		
		public ArrayList<SubjectData> getSubjectList()
		{
			if (list == null)
			{
				list = new ArrayList<SubjectData>();
			}
			
			return list;
		}
		
		public String getMbook()
		{
			return StringUtil.getNonNullString(mbook);
		}
		
		public boolean isEnd()
		{
			return isEnd;
		}
	}
}
