package com.brivazo.mgshare;

import android.os.Bundle;

/**
 * Outcome of a Weibo authorization started for a share.
 */
public interface AuthListener {
	void onComplete(Bundle values);

	void onCancel();

	void onError();
}
