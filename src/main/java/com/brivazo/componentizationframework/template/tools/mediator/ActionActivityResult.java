/*
 * Carries an Activity result's request code and result Intent together as one public, mutable pair
 * object.
 */
package com.brivazo.componentizationframework.template.tools.mediator;

import android.content.Intent;

/**
 * 自定义的ActionActivityResult对象，用于携带Activity的结果数据
 */
public class ActionActivityResult {
    public int requestCode;
    public Intent data;

    public ActionActivityResult(int requestCode, Intent data) {
        this.requestCode = requestCode;
        this.data = data;
    }
}
