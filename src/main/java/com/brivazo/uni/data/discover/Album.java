/*
 * Models an album or interview made of a title, cover, content, publish time and an ordered list
 * of DetailInfo blocks. Each block carries a raw server type code that getType maps to a view
 * type, plus optional images, star entries and sound data. Nested StarInfo and ImageInfo hold the
 * per-block media, and ImageInfo wraps an ImageFile. String getters use getStringAvoidNull to turn
 * null into an empty string, and collection or object getters create and store an empty instance
 * on first access. As a result, readers of a deserialized Album never receive null from these
 * getters.
 */
package com.brivazo.uni.data.discover;

import com.brivazo.uni.data.user.HotUser;

import java.io.Serializable;
import java.util.ArrayList;

public class Album implements Serializable
{
	/**
	 * Possible values of type; getType returns the stored int unchanged and does not check it
	 * against these.
	 */
	public static final int TYPE_ALBUM = 1;
	public static final int TYPE_INTERVIEW = 2;

	private String title;
	private String cover;
	private String content;
	private long pubTime;
	private int type;

	/**
	 * Detail blocks in display order.
	 */
	private ArrayList<DetailInfo> data;

	public String getTitle()
	{
		return getStringAvoidNull(title);
	}

	public long getPubTime()
	{
		return pubTime;
	}

	public int getType()
	{
		return type;
	}

	public String getContent()
	{
		return getStringAvoidNull(content);
	}

	public String getCoverImage()
	{
		return getStringAvoidNull(cover);
	}

	/**
	 * Lazily stores a new list, so entries added through the returned list stay in this Album.
	 */
	public ArrayList<DetailInfo> getDetailList()
	{
		if (data == null)
		{
			data = new ArrayList<Album.DetailInfo>();
		}
		return data;

	}

	/**
	 * Shared by the nested classes, since they are static members of Album and can call this
	 * private static helper.
	 */
	private static String getStringAvoidNull(String cs)
	{
		return (cs == null) ? "" : cs;
	}

	/**
	 * One content block of the album; the TYPE_ constants are view types produced by getType, not
	 * the server codes held in type.
	 */
	public static class DetailInfo implements Serializable
	{
		public static final int TYPE_TEXT = 0;
		public static final int TYPE_TITLE = 1;
		
		/** 单图*/
		public static final int TYPE_SINGLE_IMAGE = 2;
		/** 两列多图*/
		public static final int TYPE_TWO_COLUMN_IMAGE = 3;
		/** 两列三图*/
		public static final int TYPE_TWO_COLUMN_THREE_IMAGE = 4;
		
		public static final int TYPE_DAREN_RECOMMEND = 5;
		public static final int TYPE_TWO_COLUMN_WITH_TEXT = 6;
		public static final int TYPE_DAREN_RECOMMEND_WITH_IMAGE = 7;
		public static final int TYPE_OTHER = 8;
		
		/**
		 * Equals the count of the nine view types 0 through 8 defined above.
		 */
		public static final int TYPE_TOTAL_COUNT = 9;

		private int detailId;

		private String title;
		private String text;
		private String image;

		private ArrayList<ImageInfo> images;
		private ArrayList<StarInfo> starList;

		/**
		 * The only field with a setter, so follow state can change after loading.
		 */
		private boolean isFollow;
		private String avatar;
		private String darenId;
		private String darenName;
		private String descText;
		private String coverImg;
		private String darenAppHomeUrl;
		private String city;

		private String descTitle;
		private String darenHomeUrl;
		private String darenAppUrl;
		private String link;
		private String topImageLink;
		private String drdarenName;
		private String drdescText;

		private String soundLength;
		private String soundLink;

		/**
		 * Raw server code; read only through getType, which translates it.
		 */
		private int type;

		/**
		 * Maps the server's type code onto one of the TYPE_* view types.
		 */
		public int getType()
		{
			// Server codes and view types differ: server 3 gives TYPE_TEXT (0), server 2 gives
			// TYPE_TITLE (1), server 7 gives TYPE_TWO_COLUMN_THREE_IMAGE (4).
			int nResult = 2;
			if (3 == type)
			{
				nResult = TYPE_TEXT;
			}
			else if (2 == type)
			{
				nResult = TYPE_TITLE;
			}
			else if (4 == type)
			{
				nResult = TYPE_SINGLE_IMAGE; // 单图
			}
			else if (5 == type
					|| 6 == type)
			{
				nResult = TYPE_TWO_COLUMN_IMAGE; // 两列多图
			}
			else if (7 == type)
			{
				nResult = TYPE_TWO_COLUMN_THREE_IMAGE; // 两列三图
			}
			else if (12 == type)     //达人推荐
			{
				nResult = TYPE_DAREN_RECOMMEND;
			}
			else if (11 == type)
			{
				nResult = TYPE_TWO_COLUMN_WITH_TEXT;
			}
			else if (18 == type)
			{
				nResult = TYPE_DAREN_RECOMMEND_WITH_IMAGE;
			}
			else
			{
				nResult = TYPE_OTHER;
			}

			return nResult;
		}

		public int getDetailId()
		{
			return detailId;
		}

		public String getTitle()
		{
			return getStringAvoidNull(title);
		}

		public String getTopImageLink()
		{
			return getStringAvoidNull(topImageLink);
		}

		public void setFollow(boolean isFollow)
		{
			this.isFollow = isFollow;
		}

		public boolean isFollowed()
		{
			return isFollow;
		}

		public String getDarenId()
		{
			return getStringAvoidNull(darenId);
		}

		public String getDrdarenName()
		{
			return getStringAvoidNull(drdarenName);
		}

		public String getDrdescText()
		{
			return getStringAvoidNull(drdescText);
		}

		public String getAvatar()
		{
			return getStringAvoidNull(avatar);
		}

		public String getCoverImg()
		{
			return getStringAvoidNull(coverImg);
		}

		public String getDarenAppHomeUrl()
		{
			return getStringAvoidNull(darenAppHomeUrl);
		}

		public String getCity()
		{
			return getStringAvoidNull(city);
		}

		public String getDarenName()
		{
			return getStringAvoidNull(darenName);
		}

		public String getDescText()
		{
			return getStringAvoidNull(descText);
		}

		public String getDarenAppUrl()
		{
			return getStringAvoidNull(darenAppUrl);
		}

		public String getImage()
		{
			return getStringAvoidNull(image);
		}

		public String getDescTitle()
		{
			return getStringAvoidNull(descTitle);
		}

		public String getDarenHomeUrl()
		{
			return getStringAvoidNull(darenHomeUrl);
		}

		public String getLink()
		{
			return getStringAvoidNull(link);
		}

		public String getText()
		{
			return getStringAvoidNull(text);
		}

		public String getSoundLength()
		{
			return getStringAvoidNull(soundLength);
		}

		public String getSoundLink()
		{
			return getStringAvoidNull(soundLink);
		}

		public ArrayList<ImageInfo> getImageList()
		{
			if (images == null)
			{
				images = new ArrayList<Album.ImageInfo>();
			}
			return images;
		}

		public ArrayList<StarInfo> getStarList()
		{
			if (starList == null)
			{
				starList = new ArrayList<Album.StarInfo>();
			}
			return starList;
		}
	}

	/**
	 * Pairs a HotUser with a list of image strings.
	 */
	public static class StarInfo implements Serializable
	{
		private HotUser star;
		private ArrayList<String> imgs;

		/**
		 * Returns a stored empty HotUser when none was set, so callers can read it without a null
		 * check.
		 */
		public HotUser getStar()
		{
			if (star == null)
			{
				star = new HotUser();
			}

			return star;
		}

		public ArrayList<String> getImgs()
		{
			if (imgs == null)
			{
				imgs = new ArrayList<String>();
			}
			return imgs;
		}
	}

	/**
	 * Not Serializable, unlike the other nested classes, so it cannot travel inside a serialized
	 * Album.
	 */
	public static class LatestInfo
	{
		private String id;
		private String image;
		private String title;

		public String getId()
		{
			return getStringAvoidNull(id);
		}

		public String getTitle()
		{
			return getStringAvoidNull(title);
		}

		public String getImage()
		{
			return getStringAvoidNull(image);
		}
	}

	/**
	 * One image of a detail block, with its describing text, title, link and an int goods flag.
	 */
	public static class ImageInfo implements Serializable
	{
		private ImageFile image;
		private String describe;
		private String title;
		private String link;
		private int isGoods;

		public String getTitle()
		{
			return getStringAvoidNull(title);
		}

		public String getLink()
		{
			return getStringAvoidNull(link);
		}

		public ImageFile getImage()
		{
			if (image == null)
			{
				image = new ImageFile();
			}
			return image;
		}

		/**
		 * Despite the is prefix this returns the stored int unchanged rather than a boolean.
		 */
		public int isGoods()
		{
			return isGoods;
		}

		public String getDescribe()
		{
			return getStringAvoidNull(describe);
		}
	}
}
