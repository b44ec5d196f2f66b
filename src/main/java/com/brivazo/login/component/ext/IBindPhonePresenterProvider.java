package com.brivazo.login.component.ext;

import com.brivazo.login.component.act.presenter.IBindPhonePresenter;

/**
 * The host of the phone input fragment, which gives it the presenter of the chosen bind flow.
 */
public interface IBindPhonePresenterProvider {
    IBindPhonePresenter getPresenter();
}
