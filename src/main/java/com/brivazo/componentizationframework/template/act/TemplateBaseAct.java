/*
 * Builds an activity's content from a JSON template in assets. onCreate reads the template for the
 * matched name, hands it to the subclass's analyzer and sets the resulting view. Later,
 * startTemplateRender feeds page data through that same analyzer.
 */
package com.brivazo.componentizationframework.template.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bellano.activity.MGBaseAct;
import com.brivazo.componentizationframework.template.data.TemplateData;
import com.brivazo.componentizationframework.template.tools.BaseTemplateAnalyzer;
import com.brivazo.componentizationframework.template.tools.mediator.TemplateMatcher;
import com.google.gson.JsonObject;
import com.ixronex.utils.MGSingleInstance;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 由模板生成页面的Activity：创建时读取模板（assets中的"模板名_template.json"），交给子类的分析器生成页面，
 * 之后子类用startTemplateRender把模板数据渲染到各组件上。
 */
public abstract class TemplateBaseAct extends MGBaseAct {

    private BaseTemplateAnalyzer mTemplateAnalyzer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs inside onCreate, so getTemplateId and getTemplateAnalyzer are called before
        // any subclass code that follows super.onCreate.
        didStartTemplateAnalysis();
    }

    /**
     * 页面的业务领域，也是没有匹配到模板时使用的模板
     */
    protected abstract String getTemplateId();

    protected abstract BaseTemplateAnalyzer getTemplateAnalyzer(TemplateData templateData);

    /**
     * TemplateMatcher按getTemplateId()匹配出的模板；没有匹配时为getTemplateId()
     */
    protected String getTemplateName() {
        String templateId = TemplateMatcher.getInstance().getTemplateId(getTemplateId());
        // TextUtils.isEmpty treats null and "" alike, so either falls back to getTemplateId().
        return TextUtils.isEmpty(templateId) ? getTemplateId() : templateId;
    }

    protected void didStartTemplateAnalysis() {
        TemplateData templateData = readTemplate(getTemplateName() + "_template.json");
        // A missing or unparsable asset leaves mTemplateAnalyzer null, so no content is set and
        // startTemplateRender does nothing.
        if (templateData == null) {
            return;
        }
        mTemplateAnalyzer = getTemplateAnalyzer(templateData);
        ViewGroup content = mTemplateAnalyzer.analyze();
        if (content != null) {
            setContentView(content);
        }
    }

    protected void startTemplateRender(JsonObject templateData) {
        if (mTemplateAnalyzer != null) {
            mTemplateAnalyzer.render(templateData);
        }
    }

    /**
     * For template name home this opens assets/home_template.json, decoded as UTF-8. Any exception
     * is printed and yields null.
     */
    private TemplateData readTemplate(String fileName) {
        try (InputStream in = getAssets().open(fileName)) {
            return MGSingleInstance.ofGson().fromJson(new InputStreamReader(in, "UTF-8"), TemplateData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
