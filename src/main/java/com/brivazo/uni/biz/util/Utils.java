/*
 * Static helpers for views and text: summing a view's offsets up to the content view, spotting
 * characters outside the usual text ranges, formatting a float to at most two decimals and epoch
 * seconds to a date string, a null guard, and toggling slash marks and colour on a TextView. The
 * methods share no state.
 */
package com.brivazo.uni.biz.util;

import android.view.View;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.biz.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public Utils() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * 获取view相对于content view顶部的距离
	 * 
	 * @param myView
	 */
	public static int getRelativeTop(View myView) {
		// Recurses up the parent chain, adding each getTop, including the content view's own; e.g.
		// a top of 20 inside a parent at 100 that is the content view gives 120. The view must be
		// the content view or lie inside it, or the walk reaches a parent that is null or not a
		// View and throws.
		if (myView.getId() == android.R.id.content)
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTop((View) myView.getParent());
	}

	/**
	 * 获取view相对于content view左边的距离
	 * 
	 * @param myView
	 */
	public static int getRelativeLeft(View myView) {
		// Same walk as getRelativeTop, summing getLeft.
		if (myView.getId() == android.R.id.content)
			return myView.getLeft();
		else
			return myView.getLeft()
					+ getRelativeLeft((View) myView.getParent());
	}

	/**
	 * 检索字符串，是否含有emoji表情
	 * 
	 * @param source
	 */
	public static boolean containsEmoji(String source) {
		// A null source throws; an empty one returns false.
		int len = source.length();

		for (int i = 0; i < len; i++) {
			// Scans UTF-16 units, so an emoji outside the BMP shows up as two surrogates, which
			// isEmojiCharacter flags.
			char codePoint = source.charAt(i);

			if (isEmojiCharacter(codePoint))
				return true;
		}

		return false;
	}

	/**
	 * 判断是否为emoji 或者 其他非文字类型的字符
	 * 
	 * @param codePoint
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// True for anything outside the allowed set: control codes below 0x20 except NUL, tab, LF
		// and CR, the surrogates 0xD800–0xDFFF, and 0xFFFE–0xFFFF. E.g. 'A' (0x41) gives false,
		// and 0x01 gives true.
		return (codePoint != 0x0)
				&& (codePoint != 0x9) && (codePoint != 0xA)
				&& (codePoint != 0xD)
				&& ((codePoint < 0x20) || (codePoint > 0xD7FF))
				&& ((codePoint < 0xE000) || (codePoint > 0xFFFD))
				&& ((codePoint < 0x10000) || (codePoint > 0x10FFFF));
	}

	/**
	 * 2位有效数字 如果点数是整数的话，就直接返回整数不显示小数，如果有小数就返回小数点后面两位数
	 * 
	 * @param number
	 */
	public static String getTwoSignificanceDigit(float number) {
		// Rounds to hundredths before the whole-number test: 3.0 gives 300 and prints "3";
		// 3.456 gives 346 and prints "3.46" through DecimalFormat.
		int temp = Math.round(number * 100);
		String result = null;
		// NaN rounds to 0 and prints "0"; values too large for int saturate at Integer.MAX_VALUE,
		// whose remainder is 47, so they go to DecimalFormat, which formats the original number.
		if (temp % 100 == 0) {
			result = String.valueOf(temp / 100);
		} else {
			DecimalFormat format = new DecimalFormat("0.00");
			result = format.format(number);
		}
		return result;

	}

	public static <T> void checkNotNull(T obj) {
		if (obj == null) {
			throw new NullPointerException("Params could not be null");
		}
	}

	public static void changeText(TextView view, boolean select) {
		if (view != null) {
			if (select) {
				String text = view.getText().toString();
				// Text that already holds a slash is left as it is, colour included, so selecting
				// again does not stack slashes.
				if (!text.contains("/")) {
					text = "/" + text + "/";
					view.setText(text);
					view.setTextColor(view
							.getContext()
							.getResources()
							.getColor(
									R.color.u_base_biz_tiffany_pressed_color));
				}
			} else {
				// Every slash becomes a space before trimming: "/abc/" gives "abc", but "a/b"
				// gives "a b".
				String text = view.getText().toString().replace('/', ' ')
						.trim();
				view.setText(text);
				view.setTextColor(view.getContext().getResources()
						.getColor(R.color.u_biz_color_333333));
			}
		}
	}

	public static String timeStampToTimeText(long ts) {
		Date date = new Date();
		// ts is in seconds; because it is a long, 1000 * ts is computed in long arithmetic and
		// cannot overflow an int. The output uses the default time zone and puts two spaces
		// between the date and the time.
		date.setTime(1000 * ts);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
		return sdf.format(date);
	}
}
