/*
 * Rewrites URIs with a list of regex rules loaded through init. route picks the first RouterModel
 * whose pattern is found anywhere in the URI and replaces every match of that pattern with the
 * model's replacement string. When no rule matches, the URI passes through unchanged. Either way
 * the result is wrapped as a URL-type RouterInfo carrying the caller's param map, and the method
 * argument is not read.
 */
package com.brivazo.uni.basebiz.router;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.router.data.RouterData;
import com.brivazo.uni.basebiz.router.data.RouterInfo;
import com.brivazo.uni.basebiz.router.data.RouterModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  默认的路由实现
 */
public class DefaultRouterImp implements IRouter {
    /**
     * Rules in insertion order; getItem returns the first hit, so rules added earlier take
     * priority, and init only appends.
     */
    ArrayList<RouterModel> ary = new ArrayList<>();

    public DefaultRouterImp() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * 解析路由
     *
     * @param uri url
     * @param method method 需要保证全名称一致
     * @param param 参数， 参考架构中定义的相关规范
     * @return 产生对应的路由数据，这个类型到底是Uri还是IRequest还是String，
     *                    在这个类中定义, 还是先用String
     */
    @Override
    public RouterInfo route(String uri, String method, Map<String, Object> param){

        RouterModel result = getItem(uri);
        RouterInfo info;
        if(result!=null){
            Pattern pattern = Pattern.compile(result.getPattern());
            Matcher matcher = pattern.matcher(uri);
            // replaceAll rewrites every match, not only the first: pattern a/ with replacement b/
            // turns a/x?r=a/ into b/x?r=b/.
            String replacedUri=matcher.replaceAll(result.getReplace());
            info = new RouterInfo(replacedUri,RouterInfo.RouteInfoType.URL,param);
        }
        else{
            info = new RouterInfo(uri,RouterInfo.RouteInfoType.URL,param);
        }

        return info;
    }

    private RouterModel getItem(String str){
        for(RouterModel model : ary){
            Pattern pattern = Pattern.compile(model.getPattern());
            Matcher matcher = pattern.matcher(str);

            // find succeeds on any substring match, so a pattern need not cover the whole URI.
            if(matcher.find()){
                return model;
            }
        }

        return null;
    }

    /**
     * 外部（插件）提供  内部实现按需存储
     *
     * @param data
     */
    @Override
    public void init(RouterData data){
        // Null data, null result or null rule list leaves the current rules as they are.
        if(data!=null && data.getResult() != null && data.getResult().getData()!=null)
        ary.addAll(data.getResult().getData());
    }
}
