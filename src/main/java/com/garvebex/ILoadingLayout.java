package com.garvebex;

/**
 * The header a RefreshLayout shows above its content while it is pulled down. Implementations are
 * Views.
 */
public interface ILoadingLayout {

	/**
	 * Pulled, but not yet far enough to refresh on release.
	 */
	void pullToRefresh();

	/**
	 * Pulled far enough: releasing now starts a refresh.
	 */
	void releaseToRefresh();

	void refreshing();

	/**
	 * Back to rest, after a refresh or a pull given up.
	 */
	void normal();

	/**
	 * How far the header is pulled, 1 at the refresh distance.
	 */
	void updateLevel(float level);

	int getHeaderHeight();
}
