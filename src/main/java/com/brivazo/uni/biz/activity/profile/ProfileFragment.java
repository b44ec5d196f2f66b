/*
 * Shows a profile inside a fragment, using a data-bound layout. initProfileData receives a
 * HotMineData and rewrites the stature text with "cm" units. If the view exists, it then binds the
 * user, builds the tag flow, and fills the location row and up to two social-follower rows.
 * Tapping a tag sends a like request through ZanApi while the host activity shows progress. When
 * the request succeeds, the tag's liked flag and like count are updated in the shared list and the
 * adapter is refreshed. The user object stored by initProfileData supplies the user id for those
 * requests.
 */
package com.brivazo.uni.biz.activity.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.ZanApi;
import com.brivazo.uni.biz.databinding.UBizFragmentHotProfileBinding;
import com.brivazo.uni.biz.util.SpannerTextUtil;
import com.brivazo.uni.biz.widget.tags.FlowLayout;
import com.brivazo.uni.biz.widget.tags.TagAdapter;
import com.brivazo.uni.biz.widget.tags.TagFlowLayout;
import com.brivazo.uni.user.data.feeds.Personinfo;
import com.brivazo.uni.user.data.profile.HotMineData;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends BaseFragment implements IProfileDataInit {

    /**
     * Null until onCreateView runs; initProfileData checks for null before touching any view.
     */
    private UBizFragmentHotProfileBinding mbinding;
    private TagAdapter<HotMineData.Result.TagsEntity> tagAdapter;
    /**
     * Copy of the tag list; the adapter, the click listener and the request callback all index
     * into this same list by position.
     */
    private List<HotMineData.Result.TagsEntity> itemArrayList;
    /**
     * Assigned in initProfileData and read by reqLike, so tags can only be liked after profile
     * data has arrived.
     */
    private HotMineData user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the binding's container view is returned as
        // the fragment's root.
        mbinding = DataBindingUtil
                .inflate(inflater, R.layout.u_biz_fragment_hot_profile, null, false);
        return mbinding.container;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * These lifecycle overrides only delegate to BaseFragment; the real setup happens in
     * initProfileData.
     */
    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTags(HotMineData hotMineProfileData) {
        // A new list and a new adapter are built on each call, so every initProfileData call
        // replaces the earlier tags.
        itemArrayList = new ArrayList<>();
        itemArrayList.addAll(hotMineProfileData.getResult().getTags());
        mbinding.tagFlowLayout.setmAutoSelectEffect(false);
        tagAdapter = new TagAdapter<HotMineData.Result.TagsEntity>(itemArrayList) {
            @Override
            public View getView(FlowLayout parent, final int position,
                    HotMineData.Result.TagsEntity item) {
                TextView tv = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.u_biz_round_corner_text_view, mbinding.tagFlowLayout,
                                false);
                tv.setText(item.getName());
                tv.setSelected(item.isLiked());
                // A liked tag draws both its name and its count in the Text14sptiffiny style. An
                // unliked tag draws its name in Text14sp33333 and its count in Text14sptiffiny.
                // For example, a tag named "Yoga" with 5 likes renders as "Yoga 5".
                if (item.isLiked()) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    SpannerTextUtil.appendSpannable(stringBuilder, item.getName(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            new TextAppearanceSpan(getContext(), R.style.Text14sptiffiny));
                    SpannerTextUtil.appendSpannable(stringBuilder, " " + item.getLikes(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            new TextAppearanceSpan(getContext(), R.style.Text14sptiffiny));
                    tv.setText(stringBuilder);
                } else {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    SpannerTextUtil.appendSpannable(stringBuilder, item.getName(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            new TextAppearanceSpan(getContext(), R.style.Text14sp33333));
                    SpannerTextUtil.appendSpannable(stringBuilder, " " + item.getLikes(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            new TextAppearanceSpan(getContext(), R.style.Text14sptiffiny));
                    tv.setText(stringBuilder);
                }
                return tv;
            }
        };
        mbinding.tagFlowLayout.setAdapter(tagAdapter);
        mbinding.tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, final int position, FlowLayout parent) {
                // The tag's current liked flag is passed as tempStatus along with its id and
                // position.
                final String id = itemArrayList.get(position).getId();
                reqLike(id, itemArrayList.get(position).isLiked(), position);
                return false;
            }
        });
    }

    private void reqLike(String id, final boolean tempStatus, final int position) {
        ((UniBaseAct) getActivity()).showProgress();
        ZanApi.requestForZan(id, user.getUser().getUserId(), tempStatus,
                new IUniRequestCallback<ZanApi.ZanResult>() {
                    @Override
                    public void onSuccess(ZanApi.ZanResult response) {
                        // The count changes only when the state actually flips. For example, liked
                        // false, a server reply of true and 5 likes give 6 likes. If the reply
                        // matches the old state, the count stays the same.
                        boolean liked = itemArrayList.get(position).isLiked();
                        itemArrayList.get(position).setLiked(response.getResult().isLiked());
                        if (response.getResult().isLiked() && !liked) {
                            itemArrayList.get(position)
                                    .setLikes(itemArrayList.get(position).getLikes() + 1);
                        } else if (!response.getResult().isLiked() && liked) {
                            itemArrayList.get(position)
                                    .setLikes(itemArrayList.get(position).getLikes() - 1);
                        }
                        // The list is updated even after the fragment detaches; only the adapter
                        // refresh and hiding the progress are skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        tagAdapter.notifyDataChanged();
                        ((UniBaseAct) getActivity()).hideProgress();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((UniBaseAct) getActivity()).hideProgress();
                    }
                });
    }

    @Override
    public void initProfileData(HotMineData hotMineProfileData) {
        final HotMineData hotprofile = hotMineProfileData;
        this.user = hotMineProfileData;
        // Builds the stature text by adding "cm" after each "/"-separated part. For example,
        // "170/50" becomes "170cm/50cm" and "170" becomes "170cm".
        String character = "";
        // append "cm" to each "/"-separated stature value
        if (!hotprofile.getUser().getStature().isEmpty()
                && hotprofile.getUser().getStature().split("/").length > 0) {

            // The length check above skips input such as "/", because split drops trailing empty
            // strings and returns an empty array. The result is written back into the user object
            // itself.
            String instances = hotprofile.getUser().getStature();
            String values = instances.split("/")[0];
            character += values;
            if (instances.split("/").length > 1) {
                for (int i = 1; i < instances.split("/").length; i++) {
                    values = instances.split("/")[i];
                    character += "cm/" + values;
                }
            }
            character += "cm";
            hotprofile.getUser().setStature(character);
        }


        // Without a view only the data is kept, meaning the stored user and the rewritten stature;
        // none of the tags, location or fans are bound.
        if (mbinding != null) {
            mbinding.setUser(hotMineProfileData.getUser());
            initTags(hotMineProfileData);

            GISInfo gisInfo = hotMineProfileData.getResult().getUser().getGisInfo();
            // An empty city name hides the whole location row. Otherwise the row shows the
            // province name, a space and the city name.
            if (gisInfo.getCity().getCityName().isEmpty()) {
                mbinding.locationContainer.setVisibility(View.GONE);
            } else {
                mbinding.locationContainer.setVisibility(View.VISIBLE);
                mbinding.location
                        .setText(gisInfo.getProvince().getProvinceName() + " " +
                                gisInfo.getCity().getCityName());
            }

            List<Personinfo.SocialInfo> socialInfos = hotMineProfileData.getPersoninfo()
                        .getSocialInfo();
            // No entries hide both follower rows, and one entry shows only the first row. Two or
            // more entries fill both rows, and any entries beyond the first two are not shown.
            // Each row's text is the follower count followed by the u_biz_pro_fans string.
            if(socialInfos.size() == 0){
                mbinding.firstFansContainer.setVisibility(View.GONE);
                mbinding.secondFansContainer.setVisibility(View.GONE);
            }else {
                mbinding.firstFansContainer.setVisibility(View.VISIBLE);
                mbinding.firstFans.setText(socialInfos.get(0).getFans() + getString(R.string.u_biz_pro_fans));
                mbinding.firstFansIcon.setImageUrl(socialInfos.get(0).getIcon());
                mbinding.firstFansTitle.setText(socialInfos.get(0).getName());
                if(socialInfos.size() > 1){
                    mbinding.secondFansContainer.setVisibility(View.VISIBLE);
                    mbinding.secondFansIcon.setImageUrl(socialInfos.get(1).getIcon());
                    mbinding.secondFansTitle.setText(socialInfos.get(1).getName());
                    mbinding.secondFans.setText(socialInfos.get(1).getFans() + getString(R.string.u_biz_pro_fans));
                }else {
                    mbinding.secondFansContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
