package com.brivazo.login.component.ext;

/**
 * A page that shows the next security check itself and only needs the new check code.
 */
public interface IRefreshQuestion {
    void refresh(String code);
}
