/*
 * Wraps a response carrying a list of TemplateData in a nested Result. Both getters create an
 * empty object when the field is null, so they never return null. A setter can still store null,
 * and the next get replaces it.
 */
package com.brivazo.uni.biz.mine.modelcard.modelmanager.data;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;

public class GetTemplateDataResult extends MGBaseData {

    public static class Result {
        private ArrayList<TemplateData> templateImages;

        public ArrayList<TemplateData> getTemplateImages() {
            if (templateImages == null) {
                templateImages = new ArrayList<>();
            }
            return templateImages;
        }

        public void setTemplateImages(ArrayList<TemplateData> templateImages) {
            this.templateImages = templateImages;
        }
    }

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
