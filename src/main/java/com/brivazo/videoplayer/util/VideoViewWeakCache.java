/*
 * Keeps a process-wide set of weak references to VideoView instances. stopAllView can then destroy
 * every other live view when one starts, without the set keeping views alive.
 */
package com.brivazo.videoplayer.util;

import com.brivazo.videoplayer.VideoView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class VideoViewWeakCache {
	private static HashSet<WeakReference<VideoView>> mVideoViewSet = new HashSet<WeakReference<VideoView>>();
	
	public static void attachVideoView(VideoView view) {
		// WeakReference does not override equals, so HashSet.contains would compare reference
		// objects. containsView compares the referents instead, which prevents adding the same
		// view twice.
		if (mVideoViewSet != null && !containsView(view)) {
			mVideoViewSet.add(new WeakReference<VideoView>(view));
		}
	}

	// 集合中存放的是弱引用，需按引用的对象比较
	private static boolean containsView(VideoView view) {
		for (WeakReference<VideoView> ref : mVideoViewSet) {
			if (ref.get() == view) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Destroys every still-referenced view except currentView, so passing null destroys them all.
	 * The references stay in the set afterwards.
	 */
	public static void stopAllView(VideoView currentView) {
		if (mVideoViewSet != null && mVideoViewSet.size() > 0) {
			Iterator<WeakReference<VideoView>> it = mVideoViewSet.iterator();
			while (it.hasNext()) {
				VideoView view = it.next().get();
				if (view != null && currentView != view) {
					view.destroy();
				}
			}
		}
	}
}
