/*
 * Builds the view for a template type through one shared factory instance that is created when
 * first needed. The type "3", compared ignoring case, gives a BlockMookaTemplateView, and every
 * other value gives a JournalMookaTemplateView. Both fill their parent in width and height.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.app.Activity;
import android.view.ViewGroup;

public class ModelTemplateFactory {
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static ModelTemplateFactory instance;

    private ModelTemplateFactory() {}


    public static ModelTemplateFactory getInstance() {
        if (instance == null) {
            instance = new ModelTemplateFactory();
        }
        return instance;
    }

    public BaseMookaView createTemplateByType(Activity activity, String templateType) {
        BaseMookaView templateView;
        // templateType must not be null, since equalsIgnoreCase is called on it.
        if (templateType.equalsIgnoreCase("3")) {
            templateView = new BlockMookaTemplateView(activity);
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            templateView.setLayoutParams(layoutParams);
        } else {
            templateView = new JournalMookaTemplateView(activity);
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            templateView.setLayoutParams(layoutParams);
        }
        return templateView;
    }
}
