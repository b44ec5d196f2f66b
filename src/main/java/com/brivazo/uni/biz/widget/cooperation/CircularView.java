/*
 * Shows the detail page of a circular: the publisher header, title, price, key/value content rows,
 * a reference picture grid, rows of enrolled and selected people, and a bottom send button.
 * setData derives the button's text, enabled state and visibility from the viewer's identity and
 * the circular's status. init finds every view once in one inflated layout. setData then stores
 * the id and model in fields that the click handlers read later. Tapping the button either runs an
 * authority check and an optional tips dialog before handing a sign-up link to the registered
 * listener, or opens the selection screen when the circular belongs to an identity-2 viewer.
 * enrollCircularSuccess and enrollCircularFailure update the view for an enrollment result, and
 * the first one prepends the current user to the enrolled row.
 */
package com.brivazo.uni.biz.widget.cooperation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.common.LargeViewAct;
import com.brivazo.uni.biz.activity.cooperation.ApplyListAct;
import com.brivazo.uni.biz.activity.cooperation.SelectRedsActivity;
import com.brivazo.uni.biz.adapter.cooperation.CircularReferencePicsAdapter;
import com.brivazo.uni.biz.data.cooperation.CircularDetailData;
import com.brivazo.uni.biz.data.cooperation.CircularDetailModel;
import com.brivazo.uni.biz.data.home.StarData;
import com.brivazo.uni.biz.util.profile.AuthorityControlUtil;
import com.brivazo.uni.user.data.profile.coop.CircularListContentData;
import com.brivazo.uni.user.data.profile.coop.CooperationTagData;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CircularView extends LinearLayout{
    private TextView mSendImBtn;
    private RecyclerView mReferencePicsRecyclerView;
    private TextView mName;
    private TextView mTitle;
    private TextView mOtherInfo;
    private TextView mPriceRange;
    private TextView mPriceTitle;
    private WebImageViewWithCover mHeadView;
    private LinearLayout mContainer;
    private EnrollStarView mEnrollStarView;
    private EnrollStarView mSelectStarView;
    private View mDivider2;
    private View mDescDivider;
    private ScrollView mScrollView;
    private LinearLayout mListContent;
    private CircularReferencePicsAdapter mCircularReferencePicsAdapter;
    private RelativeLayout mReferencePicLy;
    /**
     * setData copies this value and the end flag from the result's getMbook and isEnd, and both
     * are passed to ApplyListAct when the enrolled row's more button is tapped.
     */
    private String mbook;
    private boolean isEnd;
    /**
     * Same pairing as mbook and isEnd, but for the selected-people row, taken from getSelMbook and
     * isSelIsEnd.
     */
    private String mSelectbook;
    private boolean isSelectEnd;
    /**
     * Starts empty, so a picture click before setData finds no position in range and does nothing.
     * setData replaces it with the model's list when that list is non-empty.
     */
    private ArrayList<String> mReferencePics = new ArrayList<>();
    private WebImageView mAuthIcon;
    private RelativeLayout mHeadRl;
    /**
     * Null until setData gets non-null data. The send-button handler, enrollCircular,
     * addEnrollPerson and enrollCircularSuccess each check for null before using it.
     */
    private CircularDetailModel mCircularDetailModel;
    private String mCircularId;
    private View sendContainer;
    /**
     * Receives the sign-up link built by requestEnroll. While it is unset, enrolling does nothing.
     */
    private OnSelectRedsClickListener listener;

    public CircularView(Context context) {
        super(context);
        init();
    }

    public CircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Looks up the content container inside the layout that init inflated into this view.
     */
    public View getDrawContent() {
        return findViewById(R.id.u_biz_ly_content);
    }

    /**
     * Every constructor calls this. It inflates the circular layout into this view and caches each
     * child view in a field, and every later method relies on these fields.
     */
    private void init() {
        setBackgroundResource(R.color.u_biz_color_f3f3f3);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the findViewById calls below reach them.
        inflater.inflate(R.layout.u_biz_view_circular,this,true);
        setOrientation(LinearLayout.VERTICAL);
        mDescDivider = findViewById(R.id.u_biz_desc_divider);
        mEnrollStarView = (EnrollStarView)findViewById(R.id.u_biz_enroll_star_view);
        mSelectStarView = (EnrollStarView)findViewById(R.id.u_biz_select_star_view);
        mSelectStarView.setEnrollText(getResources().getString(R.string.u_biz_cooperation_select_number_1));
        mSendImBtn = (TextView)findViewById(R.id.u_biz_im_msg_btn_send);
        sendContainer = findViewById(R.id.u_biz_im_msg_btn_send_ly);
        mScrollView = (ScrollView)findViewById(R.id.u_biz_scroll_view_circular);
        // Only a logged-in user gets any action. Identity 1 must have a current user and pass the
        // authority check with code 4 before enrolling. Identity 2 opens the selection screen only
        // when a model is loaded and isMe is true. Both casts require the view's context to be an
        // Activity.
        mSendImBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(UniUserManager.getInstance().isLogin()){
                    if (IdentityUtils.isTargetIdentity(1)) {
                        MGVegetaGlass.instance().event("000000018", null);
                        BaseUser currentLoginUser = ProfileManager.getInstance().getCurrentUser();
                        if(currentLoginUser != null){
                            AuthorityControlUtil.AuthUser fromUser = AuthorityControlUtil.createUser(currentLoginUser.getVerifyStatus(),currentLoginUser.getUniVerify());
                            if (AuthorityControlUtil.checkAuthority((Activity) getContext(),fromUser , 4)) {
                                enrollCircular();
                            }
                        }
                    }else if(IdentityUtils.isTargetIdentity(2) && mCircularDetailModel != null && mCircularDetailModel.isMe()){
                        // Passes the id stored by setData under the extra key circularId, so the
                        // screen needs setData to have run first.
                        Intent intent = new Intent((Activity)getContext(), SelectRedsActivity.class);
                        intent.putExtra("circularId", mCircularId);
                        getContext().startActivity(intent);
                    }

                }
            }
        });
        mHeadView = (WebImageViewWithCover)findViewById(R.id.u_biz_head_img);
        mHeadView.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
        mName = (TextView)findViewById(R.id.u_biz_tv_name);
        mListContent = (LinearLayout)findViewById(R.id.u_biz_list_content);
        mOtherInfo = (TextView)findViewById(R.id.u_biz_tv_other_info);
        mPriceRange = (TextView)findViewById(R.id.u_biz_tv_price_range);
        mPriceTitle = (TextView)findViewById(R.id.u_biz_tv_price);
        mTitle = (TextView)findViewById(R.id.u_biz_tv_circular_title);
        mReferencePicLy = (RelativeLayout)findViewById(R.id.u_biz_reference_pic_rl);
        mReferencePicsRecyclerView = (RecyclerView) findViewById(R.id.u_biz_reference_pics);
        mCircularReferencePicsAdapter = new CircularReferencePicsAdapter(getContext());
        mReferencePicsRecyclerView.setAdapter(mCircularReferencePicsAdapter);
        // Opens the full-size viewer at the tapped position over the whole picture list. The
        // bounds check skips positions past the end of mReferencePics.
        mCircularReferencePicsAdapter.setOnPicClickListener(new CircularReferencePicsAdapter.OnPicClickListener() {

            @Override
            public void onClicked(int position) {
                if(mReferencePics != null && position < mReferencePics.size()){
                    MGVegetaGlass.instance().event("000000017", null);
                    LargeViewAct.start(getContext(), mReferencePics, position, false, true);
                }
            }
        });
        mAuthIcon = (WebImageView)findViewById(R.id.u_biz_auth_icon);
        mHeadRl = (RelativeLayout)findViewById(R.id.u_biz_head_rl);
    }

    /**
     * Does nothing when the circular id is empty or no model is loaded. When the model has tips, a
     * confirm dialog comes first and only its positive button enrolls.
     */
    private void enrollCircular() {
        if(!TextUtils.isEmpty(mCircularId) && mCircularDetailModel != null){
            if(!TextUtils.isEmpty(mCircularDetailModel.getTips())){
                new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.u_biz_tips))
                .setMessage(mCircularDetailModel.getTips())
                .setNegativeButton(getContext().getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getContext().getString(R.string.u_biz_continue_participate), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestEnroll();
                    }
                })
                .create()
                .show();
            }else {
                requestEnroll();
            }
        }
    }

    private void requestEnroll() {
        if(listener != null){
            listener.onClick("uni://circularSignUp?circularId="+mCircularId);
        }
    }

    /**
     * Logs the event before the guard, so the event is recorded even when the context is not a
     * safe UniBaseAct or no model is loaded. Only past the guard is the button switched to the
     * already-enrolled state and the current user added to the enrolled row.
     */
    public void enrollCircularSuccess() {
        MGVegetaGlass.instance().event("6006");

        Context ctx = getContext();
        if (ctx == null || !(ctx instanceof UniBaseAct)
                || ((UniBaseAct) ctx).isNotSafe() || mCircularDetailModel == null) {
            return;
        }

        mSendImBtn.setEnabled(false);
        mSendImBtn.setText(getResources().getString(R.string.u_biz_cooperation_already_enroll));

        // Builds an entry for the current user. The name and id come from UniUserManager, the
        // avatar and style come from the hot profile result, and the link points at the user's
        // darenhome page.
        StarData sData = new StarData();
        sData.setName(UniUserManager.getInstance().getUname());
        sData.setLink("uni://darenhome?userId=" + UniUserManager.getInstance().getUserId());
        String avatar = ProfileManager.getInstance().getHotProfile().getResult().getUser().getAvatar();
        sData.setAvatar(avatar);
        sData.setStyle(ProfileManager.getInstance().getHotProfile().getResult().getUser().getStyle());
        addEnrollPerson(sData);
        PinkToast.makeText(getContext(), R.string.u_biz_circular_enroll_circular_succeed, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the given message in a long toast, but only while the context is a UniBaseAct that
     * isNotSafe does not flag.
     */
    public void enrollCircularFailure(String msg) {
        Context ctx = getContext();
        if (ctx == null || !(ctx instanceof UniBaseAct)
                || ((UniBaseAct) ctx).isNotSafe()) {
            return;
        }
        PinkToast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Prepends the entry to the model's enrolled list in place, so later more-button clicks also
     * see it. The list is capped at 24 entries. Nothing happens when the entry, the model or its
     * list is null.
     */
    private void addEnrollPerson(StarData sData) {
        if(sData != null && mCircularDetailModel != null){
            ArrayList<StarData> enrollPersonList = mCircularDetailModel.getEnrolledPersons();
            if(enrollPersonList != null){
                enrollPersonList.add(0,sData);//头布局部布局吧，所以伪造一个。
                // For example, with 24 entries, adding one gives 25, and removing index 24 drops
                // the former last entry, leaving 24.
                if(enrollPersonList.size() > 24){
                    enrollPersonList.remove(24);
                }
                if(mEnrollStarView != null){
                    int i = 0;
                    // The shown count is the model's persons string plus one, so "7" becomes "8".
                    // If that string is not an integer, the exception is swallowed and "0" is
                    // shown.
                    try {
                        i = Integer.parseInt(mCircularDetailModel.getPersons()) + 1;
                    } catch (NumberFormatException e) {
                    }
                    mEnrollStarView.setData(enrollPersonList,""+i);
                }
            }
        }
    }

    /**
     * Stores the id and the result, then sets up the send button and its bar for the viewer's
     * identity and resizes the scroll view around the bar. After that it fills the texts, the two
     * people rows and the picture grid. Null data leaves every view as it was, but the id is still
     * stored.
     */
    public void setData(String circularId, CircularDetailData data) {
            this.mCircularId = circularId;
            if(data != null){
                mbook = data.getResult().getMbook();
                isEnd = data.getResult().isEnd();
                mSelectbook = data.getResult().getSelMbook();
                isSelectEnd = data.getResult().isSelIsEnd();
                mCircularDetailModel = data.getResult();

                // Identity 2: only the circular's owner sees the button. While the circular is
                // unfinished, the button is enabled only once at least one person has enrolled.
                if(UniUserManager.getInstance().getIdentity() == 2){
                    if(mCircularDetailModel.isMe()){
                        if(mCircularDetailModel.isFinish()){
                            //活动已经结束了
                            mSendImBtn.setEnabled(false);
                            mSendImBtn.setText(getResources().getString(R.string.u_biz_circular_over));
                        }else {
                            //活动没有结束
                            if(mCircularDetailModel.getEnrolledPersons().size() > 0){
                                mSendImBtn.setText(getResources().getString(R.string.u_biz_circular_select));
                                mSendImBtn.setEnabled(true);
                            }else{
                                mSendImBtn.setText(getResources().getString(R.string.u_biz_circular_select));
                                mSendImBtn.setTextColor(Color.parseColor("#ffffffff"));
                                mSendImBtn.setEnabled(false);
                            }
                        }
                        mSendImBtn.setVisibility(View.VISIBLE);
                        sendContainer.setVisibility(VISIBLE);
                    }else {
                        //不是商家
                        mSendImBtn.setVisibility(View.GONE);
                        sendContainer.setVisibility(GONE);
                    }
                }else {
                     // Any other identity: the enroll status string is parsed with parseInt, which
                     // throws if it is not an integer. Status 1 leaves the button in its layout
                     // state, statuses 0 and 3 disable it with a new label, and status 2 hides it.
                     int buttonShow = Integer.parseInt(data.getResult().getEnrollStatus());
                     switch (buttonShow) {
                         case 0:
                             //活动已经结束了
                             mSendImBtn.setEnabled(false);
                             mSendImBtn.setText(getResources().getString(R.string.u_biz_sign_up_over));
                             mSendImBtn.setTextColor(Color.parseColor("#ffffffff"));
                             break;
                         case 1:
                             //报名的按钮
                             break;
                         case 2:
                             mSendImBtn.setVisibility(View.GONE);
                             sendContainer.setVisibility(GONE);
                             break;
                         case 3:
                             //已经报名了
                             mSendImBtn.setEnabled(false);
                             mSendImBtn.setText(getResources().getString(R.string.u_biz_cooperation_already_enroll));
                             break;
                     }
                     // Final visibility: identity 1 shows the bar unless status 2 hid it, and
                     // every other identity hides it.
                     int visibility = View.VISIBLE;
                     if(UniUserManager.getInstance().getIdentity() != 1 || buttonShow == 2){
                         visibility = View.GONE;
                     }
                     mSendImBtn.setVisibility(visibility);
                     sendContainer.setVisibility(visibility);
                }
                // Without a visible bar, the scroll view fills the parent with no margins. With
                // the bar visible, it wraps its content and keeps a 50dp bottom margin.
                RelativeLayout.LayoutParams parm = null;
                if(sendContainer.getVisibility() == GONE || sendContainer.getVisibility() == View.INVISIBLE){
                    parm = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    parm.setMargins(0, 0, 0, 0);
                }else {
                    parm = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    int dip2px = ScreenTools.instance().dip2px(50f);
                    parm.setMargins(0, 0, 0, dip2px);
                }
                mScrollView.setLayoutParams(parm);
                // fillData reads the same result object. It runs after the button setup and before
                // the people rows.
                fillData(data);
                mEnrollStarView.setData(mCircularDetailModel.getEnrolledPersons(),mCircularDetailModel.getPersons());
                // Both more buttons read the model when clicked, so they list whatever the model
                // holds at that time, including entries added by addEnrollPerson.
                mEnrollStarView.setOnClickMoreBtn(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ApplyListAct.start(getContext(), "1","2", mCircularId, mbook, isEnd,mCircularDetailModel.getEnrolledPersons());
                    }
                });
                mSelectStarView.setData(mCircularDetailModel.getSelectedPersons(),mCircularDetailModel.getcSelPersons());
                mSelectStarView.setOnClickMoreBtn(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ApplyListAct.start(getContext(), "1","1", mCircularId, mSelectbook, isSelectEnd,mCircularDetailModel.getSelectedPersons());
                    }
                });
                // The picture section is shown only for a non-empty list. It is laid out as a
                // three-column vertical grid, sized so that every row shows at once.
                if(!mCircularDetailModel.getReferencePics().isEmpty()){
                    mReferencePicLy.setVisibility(View.VISIBLE);
                    GridLayoutManager manager = new GridLayoutManager(getContext(), 3, OrientationHelper.VERTICAL, false);
                    mReferencePicsRecyclerView.setLayoutManager(manager);
                    // Adding the decoration only when none exists keeps repeated setData calls
                    // from stacking offsets.
                    if(mReferencePicsRecyclerView.getItemDecorationCount() == 0){
                        mReferencePicsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                            @Override
                            public void onDrawOver(Canvas c, RecyclerView parent,
                                    RecyclerView.State state) {
                                super.onDrawOver(c, parent, state);
                            }

                            @Override
                            public void getItemOffsets(Rect outRect, View view,
                                    RecyclerView parent,
                                    RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                // Each cell gets 2.5dp on every side, so neighbouring pictures sit
                                // 5dp apart.
                                int dip2px = ScreenTools.instance().dip2px(2.5f);
                                outRect.set(dip2px, dip2px, dip2px, dip2px);
                            }

                            @Override
                            public void onDraw(Canvas c, RecyclerView parent,
                                    RecyclerView.State state) {
                                super.onDraw(c, parent, state);
                            }
                        });
                    }
                    mReferencePics = mCircularDetailModel.getReferencePics();
                    mCircularReferencePicsAdapter.setData(mReferencePics );
                    android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mReferencePicsRecyclerView.getLayoutParams();
                    // number of grid rows, three pictures per row
                    int height = (mCircularDetailModel.getReferencePics().size() + 2) / 3;
                    // Each row takes 115dp. For example, 4 pictures give (4 + 2) / 3 = 2 rows and
                    // a 230dp height, and 3 pictures give 1 row and 115dp.
                    layoutParams.height = ScreenTools.instance().dip2px(115f * height);
                    layoutParams.width = ScreenTools.instance().getScreenWidth();
                    mReferencePicsRecyclerView.setLayoutParams(layoutParams);
                    // With its full height set and nested scrolling off, the grid does not scroll
                    // by itself, and the outer ScrollView scrolls the whole page.
                    mReferencePicsRecyclerView.setNestedScrollingEnabled(false);
                }else {
                    mReferencePicLy.setVisibility(View.GONE);
                }
            }
    }

    /**
     * Inflates one key/value row with mListContent as parent but not attached. This gives the row
     * that parent's margin layout params, which the top-margin change needs. The value may wrap
     * onto several lines.
     */
    private void addItem(CircularListContentData circularListContentData, boolean isTopPadding) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.u_biz_view_cooperation_list_item_content, mListContent,false);
        TextView title = (TextView) view.findViewById(R.id.u_biz_title);
        title.setText(circularListContentData.getKey());
        TextView content = (TextView) view.findViewById(R.id.u_biz_content);
        content.setSingleLine(false);
        content.setText(circularListContentData.getValue());
        if(isTopPadding){
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            lp.topMargin = 0;
        }
        mListContent.addView(view);
    }

    /**
     * Clears earlier rows first, so repeated calls do not stack rows. Only the first row gets a
     * zero top margin, and a null list leaves the section empty.
     */
    private void addContentList(List<CircularListContentData> contentList) {
        mListContent.removeAllViews();
        if(contentList != null){
            int size = contentList.size();
            if(size > 0){
                addItem(contentList.get(0), true);
            }
            for (int i = 1; i < size; i++) {
                addItem(contentList.get(i), false);
            }
        }
    }

    private void fillData(CircularDetailData data){
        final CircularDetailModel model = data.getResult();
        // An empty avatar uses the default circle image without a cover. Otherwise the URL loads
        // as a circle with a stroked cover on top.
        if(TextUtils.isEmpty(model.getAvatar())){
            mHeadView.setImageResource(R.drawable.u_base_biz_default_avatar_circle_70);
        }else {
            mHeadView.setCircleImageUrl(model.getAvatar());
            mHeadView.setCover(R.drawable.u_biz_shape_circle_head_storke);
        }
        // The head area opens the model's TA link through Uni2Act, which needs an Activity
        // context.
        mHeadRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg) {
                Uni2Act.toUriAct((Activity)getContext() , model.getTaLink());
            }
        });
        mName.setText(model.getUname());
        addContentList(model.getContentList());
        String desc = model.getDesc();
        mOtherInfo.setText(desc);
        // A whitespace-only description counts as empty and hides both the text and its divider.
        if(desc.trim().length() == 0){
            mOtherInfo.setVisibility(View.GONE);
            mDescDivider.setVisibility(View.GONE);
        }else {
            mOtherInfo.setVisibility(View.VISIBLE);
            mDescDivider.setVisibility(View.VISIBLE);
        }
        // A blank price shows the placeholder string at 14sp, and a real price is shown at 24sp.
        if(model.getPrice().trim().length() == 0){
            mPriceRange.setTextSize(14);
            mPriceRange.setText(R.string.u_biz_circular_empty_price);
        }else {
            mPriceRange.setTextSize(24);
            mPriceRange.setText(model.getPrice());
        }
        mPriceTitle.setText(model.getPriceTitle());
        mTitle.setText(model.getTopicTitle());
        mAuthIcon.setCircleImageUrl(model.getLevelImg());
    }

    /**
     * Rebuilds the tag row. It clears the row, then adds one rounded, outlined label per non-null
     * tag, with the label text drawn in the same colour as the stroke. A null list leaves the row
     * empty.
     */
    public void addTags(List<CooperationTagData> skills) {
        mContainer.removeAllViews();
        if(skills == null){
            return;
        }
        for (CooperationTagData tag : skills) {
            if(tag == null){
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setTextSize(12);
            int radius = 3;
            int storke = 1;
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(radius);
            int color = getResources().getColor(R.color.u_biz_color_white);
            try {
                // The background is parsed as hex and the OR forces full alpha, so "ff6600"
                // becomes 0xffff6600. A missing background gives green. Any string that fails to
                // parse, such as one with an "0x" prefix or eight digits above 7fffffff, keeps the
                // white text colour and draws a red stroke.
                color = Integer.parseInt(tag.getBackground() == null ? "00ff00" : tag.getBackground(),16) | 0xff000000;
                gd.setStroke(storke, color);
            } catch (NumberFormatException e) {
                gd.setStroke(storke, Color.RED);
                e.printStackTrace();
            }
            textView.setText(tag.getText());
            textView.setTextColor(color);
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= 16){
                textView.setBackground(gd);
            }else {
                textView.setBackgroundDrawable(gd);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.u_biz_tag_padding), 0);
            // The 5dp horizontal padding inside each tag and the tag-padding dimension to its
            // right keep consecutive tags apart.
            textView.setPadding(ScreenTools.instance(getContext()).dip2px(5), 0, ScreenTools.instance(getContext()).dip2px(5), 0);
            mContainer.addView(textView, params);
        }
    }

    /**
     * Treats the timestamp as seconds and multiplies by 1000 for SimpleDateFormat's millisecond
     * input. For example, "86400" is one day after the epoch, formatted as year.month.day in the
     * default time zone. A non-numeric string makes parseLong throw.
     */
    private String formatDate(String timestamp){
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        long time = Long.parseLong(timestamp)*1000;
        return sf.format(time );
    }

    public interface OnSelectRedsClickListener{
        public abstract void onClick(String link);
    }
    /**
     * Replaces any earlier listener. Passing null turns enrolling into a no-op.
     */
    public void setOnSelectRedsclickListener(OnSelectRedsClickListener l){
        listener = l;
    }
}
