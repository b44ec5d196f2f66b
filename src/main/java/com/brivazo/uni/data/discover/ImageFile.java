/*
 * Describes an image by URL string, local path, display size as floats and real size as ints, plus
 * an android Uri. The Uri is kept out of default serialization and written by hand as a string.
 * writeObject and readObject form a pair that must keep the same order of reads and writes.
 */
package com.brivazo.uni.data.discover;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ImageFile implements Serializable
{
	/**
	 * Transient, so defaultWriteObject skips it; writeObject and readObject carry it instead.
	 */
	transient Uri uri;
	String img;
	float w;
	float h;
	String path;

	int realW;
	int realH;

	public void setImg(String img)
	{
		this.img = img;
	}

	public void setUri(Uri uri)
	{
		this.uri = uri;
	}

	public Uri getUri()
	{
		return uri;
	}

	public String getImg()
	{
		return img;
	}

	public void setW(float w)
	{
		this.w = w;
	}

	public float getWF()
	{
		return w;
	}

	public void setH(float h)
	{
		this.h = h;
	}

	/**
	 * Truncates toward zero, so a width of 12.7 gives 12; getWF keeps the fraction.
	 */
	public int getW()
	{
		return (int) w;
	}

	public float getHF()
	{
		return h;
	}

	public int getH()
	{
		return (int) h;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	/**
	 * realW and realH have no setters here, so they stay 0 unless set from outside this class.
	 */
	public int getRealW()
	{
		return realW;
	}

	public int getRealH()
	{
		return realH;
	}

	/**
	 * Writes the default fields first, then the Uri as its string form or null; readObject reads
	 * in that same order and rebuilds it with Uri.parse.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
		out.writeObject(uri == null ? null : uri.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		String s = (String) in.readObject();
		uri = s == null ? null : Uri.parse(s);
	}

}
