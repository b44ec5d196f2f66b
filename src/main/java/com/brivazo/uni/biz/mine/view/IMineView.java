/*
 * Declares the progress, toast, click-wiring and error-state calls shared by mine screen views.
 */
package com.brivazo.uni.biz.mine.view;

public interface IMineView
{
    public void showPro();

    public void hidProgress();

    public void showToast(String content);
    
    public void setClickListener();

    public void setErroView();
}
