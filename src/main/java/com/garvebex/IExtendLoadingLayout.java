package com.garvebex;

/**
 * A loading header that is also told when the finger leaves the screen.
 */
public interface IExtendLoadingLayout {

	void onTouchUp();
}
