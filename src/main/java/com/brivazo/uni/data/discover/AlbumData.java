/*
 * Wraps an Album result; getResult creates and keeps an empty Album when it is null.
 */
package com.brivazo.uni.data.discover;

import com.bellano.model.MGBaseData;

public class AlbumData extends MGBaseData
{
	private Album result;

	public Album getResult()
	{
		if (result == null)
		{
			result = new Album();
		}
		return result;
	}

}
