/*
 * Declares the display calls a personal-page screen must support beyond those in IMineView:
 * profile text, avatar, background, a works list and grid, upload progress, publish-button state
 * and an auth dialog. Implementers receive values that are already formatted for display.
 */
package com.brivazo.uni.biz.mine.view;

import com.brivazo.uni.biz.data.mine.HotMineGridViewData;
import com.brivazo.uni.user.data.profile.CoverData;

import java.util.ArrayList;
import java.util.List;


public interface IHotMineView extends IMineView
{
    public void setMyWorks(List<CoverData.Cover> covers);
    
    public void setAvatar(String avatarUrl);
    
    public void setMyName(String name);
    
    public void setMyAuth(String auth);
    
    public void setMyFans(String fans);
    
    public void setMyFollows(String follows);
    
    public void setMyFavor(String favor);
    
    public void setLevelStr(String levelStr);
    
    public void changePublishButtonStatus(int status);

    public void setUploadingBar(double progress);

    public void changeMyworksVisible(boolean isVisible);

    public void setBackground(String statusStr);
    
    public void showDialog(String authUrl);
    
    /**
     * Takes a concrete ArrayList, unlike setMyWorks, so a caller holding another List type must
     * copy it into one first.
     */
    public void setGridView(ArrayList<HotMineGridViewData> datas);

	public void setAllWorkTv(String str);
    
    
}
