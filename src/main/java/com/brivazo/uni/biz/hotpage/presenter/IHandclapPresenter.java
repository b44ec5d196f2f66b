/*
 * Contract for loading handclap data into a bound view, keyed by a cursor, snapshot id and index.
 */
package com.brivazo.uni.biz.hotpage.presenter;

import com.brivazo.uni.biz.hotpage.view.IHandClapView;

public interface IHandclapPresenter {
    void setView(IHandClapView view);

    void loadData(String mbook, String snapshotId, int index);

    void onDestory();
}
