/*
 * Builds the profile-information block of a user's page. The constructor inflates a fixed layout
 * into this vertical LinearLayout and caches the title container. initData then fills the title
 * row, two horizontal RecyclerView strips (social fan counts and cooperating brands) and a
 * view-all link from one Personinfo. initData must run before any click, because every listener
 * reads the activity and user fields it sets. Both strips share one ViewHolder type and find their
 * child views through the same getView helpers. The title action button sends the viewer either to
 * login or, after a two-sided authority check, to a link chosen by the viewer's identity value.
 */
package com.brivazo.uni.biz.widget.profile;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.profile.AuthorityControlUtil;
import com.brivazo.uni.user.data.feeds.Personinfo;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人主页 个人资料 模块
 */
public class PersonProfileInfoView extends LinearLayout {
    /**
     * Host activity used for strings, layout managers and navigation; it stays null until initData
     * sets it.
     */
    private UniBaseAct mUniBaseAct;
    private Personinfo mPersoninfo;
    private ViewGroup mTitleView;
    /**
     * Owner of the profile being shown; its id is compared with the logged-in uid to decide
     * whether the action button appears.
     */
    private HotUser mUser;

    public PersonProfileInfoView(Context context) {
        this(context, null);
    }

    public PersonProfileInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonProfileInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.u_biz_profile_info_ly, this);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.u_base_biz_color_white));
        // Found once here because initTitle searches inside this container rather than the whole
        // view.
        mTitleView = getView(R.id.uni_profile_info_title);
    }

    /**
     * Fills every part of the block; user and personinfo must be non-null, since both are
     * dereferenced here or in initTitle. Calling it again rebinds the listeners and installs fresh
     * adapters over the old ones.
     */
    public void initData(HotUser user, final Personinfo personinfo, UniBaseAct uniBaseAct) {
        mPersoninfo = personinfo;
        mUniBaseAct = uniBaseAct;
        mUser = user;
        initTitle();
        // The two strips are set up independently, so one can be hidden while the other shows.
        initSocialFans(mPersoninfo.getSocialInfo());
        initBrands(mPersoninfo.getCoopBrands());
        TextView more = getView(R.id.more);
        more.setText(mUniBaseAct.getString(R.string.u_biz_profile_view_all_person_info));
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8230045");
                Uni2Act.toUriAct(mUniBaseAct, personinfo.getInfoLink());
            }
        });

    }

    private void initTitle() {
        TextView tempTv = getView(R.id.uni_profile_first_title, mTitleView);
        tempTv.setText(mUniBaseAct.getString(R.string.u_biz_profile_info));
        TextView tempTv1 = getView(R.id.uni_profile_common_action, mTitleView);
        // When viewers open their own profile the action is hidden and no listener is attached.
        if (mUser.getUserId().equals(UniUserManager.getInstance().getUid())) {
            tempTv1.setVisibility(GONE);
        } else {
            tempTv1.setText(mUniBaseAct.getString(R.string.u_biz_profile_cooperation));
            tempTv1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is checked on each click, not at bind time, so a user who logs
                    // in later reaches the full path without a rebind.
                    if (!UniUserManager.getInstance().isLogin()) {
                        Uni2Act.toLoginAct(mUniBaseAct);
                    } else {
                        MGVegetaGlass.instance().event("8230044");
                        BaseUser currentLoginUser = ProfileManager.getInstance().getCurrentUser();
                        // With no cached current user the click ends here, after the analytics
                        // event has already been sent.
                        if (currentLoginUser != null) {
                            // 双方认证状态都通过校验后才跳转
                            if (currentLoginUser.getIdentity() == 2) {
                                // Identity 2 opens the quote page with the owner's id as a query
                                // parameter, but only when the authority check returns true.
                                AuthorityControlUtil.AuthUser fromUser = AuthorityControlUtil.createUser(currentLoginUser.getVerifyStatus(), currentLoginUser.getUniVerify());
                                AuthorityControlUtil.AuthUser toUser = AuthorityControlUtil.createUser(mUser.getVerifyStatus(), "");
                                if (AuthorityControlUtil.checkBothSidesAuthority(mUniBaseAct, fromUser, toUser, 3)) {
                                    Uni2Act.toUriAct(mUniBaseAct, "uni://checkRedsQueto" + "?userId=" + mUser.getUserId());
                                }
                            } else if (currentLoginUser.getIdentity() == 1) {
                                AuthorityControlUtil.AuthUser fromUser = AuthorityControlUtil.createUser(currentLoginUser.getVerifyStatus(), currentLoginUser.getUniVerify());
                                AuthorityControlUtil.AuthUser toUser = AuthorityControlUtil.createUser(mUser.getVerifyStatus(), "");
                                if (AuthorityControlUtil.checkBothSidesAuthority(mUniBaseAct, fromUser, toUser,
                                        2)) {
                                    if (currentLoginUser.getIdentity() == 1) {
                                        Uni2Act.toUriAct(mUniBaseAct, mUser.getImLink());
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void initSocialFans(List<Personinfo.SocialInfo> socialInfos) {
        RecyclerView recyclerView = getView(R.id.uni_profile_fans_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mUniBaseAct);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        SocialAdapter adapter;
        recyclerView.setLayoutManager(layoutManager);
        // A null or empty list hides the strip and sets no adapter, so nothing is drawn for it.
        if (socialInfos == null
                || socialInfos.size() == 0) {
            recyclerView.setVisibility(GONE);
        } else {
            adapter = new SocialAdapter(socialInfos);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Same pattern as initSocialFans, applied to the brand entries and their layout.
     */
    private void initBrands(List<Personinfo.CoopBrands> coopBrandses) {
        RecyclerView recyclerView = getView(R.id.uni_profile_brands_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mUniBaseAct);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        BrandsAdapter adapter;
        recyclerView.setLayoutManager(layoutManager);
        if (coopBrandses == null
                || coopBrandses.size() == 0) {
            recyclerView.setVisibility(GONE);
        } else {
            adapter = new BrandsAdapter(coopBrandses);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Generic lookup that spares callers a cast; the cast is unchecked, so a wrong type fails with
     * ClassCastException where the result is assigned, and an id not found yields null.
     */
    private <T extends View> T getView(int id, ViewGroup viewGroup) {
        @SuppressWarnings("unchecked")
        T view = (T) viewGroup.findViewById(id);
        return view;
    }

    /**
     * Searches the whole inflated block, which is why the title children use the two-argument form
     * instead.
     */
    private <T extends View> T getView(int id) {
        return getView(id, this);
    }


    /**
     * Holder shared by both strips; each adapter's onCreateViewHolder fills its two fields, so
     * every row pairs one image with one text.
     */
    private static class CommonViewData extends RecyclerView.ViewHolder {
        public TextView textView;
        public WebImageView webImageView;

        public CommonViewData(View itemView) {
            super(itemView);
        }
    }

    private class SocialAdapter extends RecyclerView.Adapter<CommonViewData> {
        private List<Personinfo.SocialInfo> mSocialList;

        public SocialAdapter(List<Personinfo.SocialInfo> socialList) {
            // Copies the caller's list so later changes to it cannot shift the item count the
            // RecyclerView relies on.
            mSocialList = new ArrayList<Personinfo.SocialInfo>();
            mSocialList.addAll(socialList);
        }

        @Override
        public CommonViewData onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mUniBaseAct.getApplicationContext());
            CommonViewData viewData = new CommonViewData(inflater.inflate(R.layout.u_biz_profile_social_fans_item, parent, false));
            // Children are looked up once per holder here, so binding only assigns values.
            viewData.textView = getView(R.id.social_fans_count, (ViewGroup) viewData.itemView);
            viewData.webImageView = getView(R.id.social_icon, (ViewGroup) viewData.itemView);
            return viewData;
        }

        @Override
        public void onBindViewHolder(CommonViewData holder, int position) {
            Personinfo.SocialInfo socialinfo = mSocialList.get(position);
            holder.webImageView.setImageUrl(socialinfo.getIcon());
            holder.textView.setText(socialinfo.getFans());
        }

        @Override
        public int getItemCount() {
            return mSocialList.size();
        }
    }


    private class BrandsAdapter extends RecyclerView.Adapter<CommonViewData> {
        private List<Personinfo.CoopBrands> mSocialList;

        public BrandsAdapter(List<Personinfo.CoopBrands> socialList) {
            // Copied for the same reason as in SocialAdapter, keeping getItemCount stable.
            mSocialList = new ArrayList<Personinfo.CoopBrands>();
            mSocialList.addAll(socialList);
        }

        @Override
        public CommonViewData onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mUniBaseAct.getApplicationContext());
            CommonViewData viewData = new CommonViewData(inflater.inflate(R.layout.u_biz_profile_cooperate_brands_item, parent, false));
            viewData.textView = getView(R.id.brand_name, (ViewGroup) viewData.itemView);
            viewData.webImageView = getView(R.id.brand_icon, (ViewGroup) viewData.itemView);
            return viewData;
        }

        @Override
        public void onBindViewHolder(CommonViewData holder, int position) {
            final Personinfo.CoopBrands coopBrands = mSocialList.get(position);
            // Brand images use the circular variant, unlike the plain social icons.
            holder.webImageView.setCircleImageUrl(coopBrands.getImg());
            holder.textView.setText(coopBrands.getBrandName());
            // The listener is replaced on every bind because holders are recycled; keeping the
            // first one would open a brand that the row no longer shows.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(mUniBaseAct, coopBrands.getBrandLink());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mSocialList.size();
        }
    }
}
