/*
 * Chooses one of three user-list variants by the host of an internal URI and supplies that
 * variant's row view holder, request URL, request parameters and title. Host matching ignores
 * case, so "moreSearchUserResult" and "moresearchuserresult" pick the same variant. An unmatched
 * host yields a null holder, an empty URL, an empty mutable map or an empty title. Callers pass
 * the same URI to each method so the four answers belong to one variant.
 */
package com.brivazo.uni.biz.hotpage;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.adapter.BaseuserListRecycleHolder;
import com.brivazo.uni.biz.hotpage.adapter.FilterResultRecycleView;
import com.brivazo.uni.biz.hotpage.adapter.RankListrecycleHolder;
import com.brivazo.uni.biz.hotpage.adapter.SearchMoreUserRecycleHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields; it only dispatches by URI host.
 */
public class UserListRecycleViewHolderCreater {
    private UserListRecycleViewHolderCreater() {
    }

    private static UserListRecycleViewHolderCreater instance;

    /**
     * Created lazily on first call without locking; since the instance has no state, any instance
     * behaves the same.
     */
    public static UserListRecycleViewHolderCreater getInstance() {
        if (null == instance)
            instance = new UserListRecycleViewHolderCreater();
        return instance;
    }

    /**
     * A URI without a host makes getHost return null, and the first comparison then throws
     * NullPointerException. Example: host "filterResult" inflates the take-hot item layout into a
     * FilterResultRecycleView, while the other two hosts share the more-user layout with different
     * holders.
     */
    public BaseuserListRecycleHolder createViewHolder(Uri interUri, Context context, ViewGroup parent) {
        String host = interUri.getHost();
        BaseuserListRecycleHolder holder = null;
        if (host.equalsIgnoreCase("moreSearchUserResult")) {
            View itemview = LayoutInflater.from(context).inflate(R.layout.u_biz_comm_hotlist_item_more_user, parent, false);
            holder = new SearchMoreUserRecycleHolder(itemview, context);
        } else if (host.equalsIgnoreCase("filterResult")) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.u_biz_comm_takehot_item, parent, false);
            holder = new FilterResultRecycleView(itemView, context);
        } else if (host.equalsIgnoreCase("moresearchhotlist")) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.u_biz_comm_hotlist_item_more_user, parent, false);
            holder = new RankListrecycleHolder(itemView, context);
        }

        return holder;
    }

    public String getReqUrl(Uri interUri) {
        String host = interUri.getHost();
        String url = "";
        if (host.equalsIgnoreCase("moreSearchUserResult"))
            url = SearchMoreUserRecycleHolder.getReqUrl();
        else if (host.equalsIgnoreCase("filterResult"))
            url = FilterResultRecycleView.getReqUrl();
        else if (host.equalsIgnoreCase("moresearchhotlist")) {
            url = RankListrecycleHolder.getReqUrl();
        }

        return url;
    }

    /**
     * The empty map is returned only when no host matches; otherwise it is replaced by the map the
     * chosen holder builds from the URI.
     */
    public Map<String, String> getParams(Uri interUri) {
        String host = interUri.getHost();
        Map<String, String> params = new HashMap<>();
        if (host.equalsIgnoreCase("moreSearchUserResult"))
            params = SearchMoreUserRecycleHolder.getReqParams(interUri);
        else if (host.equalsIgnoreCase("filterResult"))
            params = FilterResultRecycleView.getReqParams(interUri);
        else if (host.equalsIgnoreCase("moresearchhotlist"))
            params = RankListrecycleHolder.getReqParams(interUri);

        return params;
    }

    /**
     * As with the URL, a title comes from the holder class matching the host, or stays empty when
     * none matches.
     */
    public String getTitle(Context context, Uri interUri) {
        String host = interUri.getHost();
        String title = "";
        if (host.equalsIgnoreCase("moreSearchUserResult"))
            title = SearchMoreUserRecycleHolder.getTitle(context, interUri);
        else if (host.equalsIgnoreCase("filterResult"))
            title = FilterResultRecycleView.getTitle(context, interUri);
        else if (host.equalsIgnoreCase("moresearchhotlist")) {
            title = RankListrecycleHolder.getTitle(context, interUri);
        }

        return title;
    }
}
