/*
 * Builds the header form for publishing a cooperation notice. It holds fields common to every
 * notice plus one section chosen by type: "1" shooting, "2" promotion or "3" activity, as the
 * code's own comments label them. The base layout is inflated at construction. The owner then
 * calls initTypeViews once, which inflates that type's two ViewStubs, wires the date and city
 * pickers, and prefills merchant fields from the profile. Each check* method validates one group
 * of fields, and on failure shows a toast and scrolls to the first bad field. The get* methods
 * read values back and return an empty string for fields the chosen type never created, while
 * arrayList gathers the views that forbidden disables.
 */
package com.brivazo.uni.widget.cooperation;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.picker.AddressPickerAct;
import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.data.user.MerchantUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.util.DigitUtil;
import com.brivazo.uni.widget.BookGridView;
import com.brivazo.uni.widget.UniToast;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A RelativeLayout so it can be declared in XML or built in code. Every constructor ends in init,
 * so the child views exist as soon as the object does.
 */
public class CooperationPublishHeadView extends RelativeLayout {
    /**
     * Taken from getContext in init. The address picker casts it to Activity, and the keyboard
     * handling checks it against UniBaseAct, so it is expected to be the hosting activity.
     */
    private Context context;
    private NamelyEditableText mCircularTitle;
    private EditText mMoreInfo;

    private NameLySelectableTextWithPopWindow mGenderSelector;
    private NamelyEditableText mSummonAmount;
    private NamelyEditableText mMerchantName;
    private NamelyEditableText mMerchantContact;
    private TextView mBudgetText;
    private EditText mBudgetLow;
    private EditText mBudgetHigh;
    private BookGridView mExpected;

    /**
     * First stub of each type's pair. initTypeViews inflates only the pair for the chosen type,
     * and the others are never expanded.
     */
    private ViewStub mViewPhotoGraphHead;
    private ViewStub mViewPopularizeHead;
    private ViewStub mViewActivityHead;

    /**
     * Second stub of each type's pair, inflated together with the first.
     */
    private ViewStub mViewPhotoGraphHeadSecond;
    private ViewStub mViewPopularizeHeadSecond;
    private ViewStub mViewActivityHeadSecond;

    private TextView mChannelTitle;
    private EditText mChannelBrivazo;
    private EditText mChannelWeibo;
    private RelativeLayout mChannelRelativeLy;
    private View mAddtionalFoot;

    // 拍摄
    private NamelyEditableText mShootingShopName;
    /**
     * 店铺网址
     */
    private NamelyEditableText mShootingShopWebUrl;
    private NameLySelectableTextWithPopWindow mShootingEnvType;
    private NameLySelectableText mShootingSendPhotoTime;
    private NamelyEditableText mShootingAmount;
    private NameLySelectableText mShootingCity;
    private NameLySelectableTextWithPopWindow mShootingResultType;
    private NameLySelectableText mSummonDeadline;

    // 推广
    private NamelyEditableText mPropagandaBrandName;
    private NamelyEditableText mPropagandaBrandInfo;

    // 活动
    private NamelyEditableText mActingType;
    private NamelyEditableText mActingInfo;
    private TextView mActingTimeLow;
    private TextView mActingTimeHight;
    private NameLySelectableText mActingCity;
    private NamelyEditableText mActingDetailAddr;
    private NameLySelectableTextWithPopWindow mActingCarFee;

    /**
     * Cached in init for the toast strings and budget labels.
     */
    private Resources res;

    /**
     * Views that forbidden disables. It is filled in initView and again in initTypeViews, so a
     * forbidden call only covers the type section once that method has run.
     */
    private ArrayList<View> arrayList = new ArrayList<>();

   /**
    * Last address set through setmShootingCity. It stays null until then, and
    * getmShootingCityGISInfo replaces null with an empty GISInfo.
    */
   private GISInfo mShootingmCityGISInfo;
   /**
    * Activity counterpart of mShootingmCityGISInfo, set by setmActingCity.
    */
   private GISInfo mActingmCityGisInfo;

    /**
     * Each constructor only passes its arguments to the superclass and then runs init, so all
     * three build the same view tree.
     */
    public CooperationPublishHeadView(Context context) {
        super(context);
        init();
    }

    public CooperationPublishHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CooperationPublishHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets up the shared state and the base layout. context and res must be assigned before
     * initView, which uses them through setSpannableTextToTextView.
     */
    private void init() {
        context = getContext();
        res = getResources();
        setBackgroundColor(getResources().getColor(R.color.color_f6f6f6));
        // inflate attaches the layout as children of this view, so the findViewById calls in
        // initView can find them.
        inflate(getContext(), R.layout.view_cooperation_publish_head, this);
        initView();
    }

    /**
     * Disables only what arrayList holds at the moment of the call. Call it after initTypeViews so
     * the type-specific section and the budget fields are included.
     */
    public void forbidden() {
        for (View view : arrayList) {
            view.setEnabled(false);
        }
    }

    /**
     * Looks up the views that exist in the base layout whatever the type. Type-specific fields sit
     * inside ViewStubs and cannot be found until initTypeViews inflates them.
     */
    private void initView() {

        mMoreInfo = (EditText)findViewById(R.id.ed_more_info);
        arrayList.add(mMoreInfo);
        mCircularTitle = (NamelyEditableText)findViewById(R.id.et_circular_title);
        arrayList.add(mCircularTitle);
        mSummonDeadline = (NameLySelectableText)findViewById(R.id.summon_deadline);
        arrayList.add(mSummonDeadline);
        mGenderSelector = (NameLySelectableTextWithPopWindow)findViewById(R.id.choose_gender);
        arrayList.add(mGenderSelector);
        mSummonAmount = (NamelyEditableText)findViewById(R.id.opening_number);
        arrayList.add(mSummonAmount);
        mMerchantName = (NamelyEditableText)findViewById(R.id.merchant_name);
        arrayList.add(mMerchantName);
        mMerchantContact = (NamelyEditableText)findViewById(R.id.merchant_contact);
        arrayList.add(mMerchantContact);
        mBudgetText = (TextView)findViewById(R.id.tv_budget_name);
        arrayList.add(mBudgetText);
        mMoreInfo = (EditText)findViewById(R.id.ed_more_info);
        arrayList.add(mMoreInfo);
        // The expected-type heading always gets the red required star.
        setSpannableTextToTextView((TextView)findViewById(R.id.expected_type_title), true);

        // The channel fan-count block is part of the base layout. initTypeViews shows it for types
        // 2 and 3 and hides it for type 1.
        mChannelTitle = (TextView)findViewById(R.id.channel_request_title);
        mChannelBrivazo = (EditText)findViewById(R.id.channel_request_brivazo_number);
        mChannelWeibo = (EditText)findViewById(R.id.channel_request_weibo_number);
        mChannelRelativeLy = (RelativeLayout)findViewById(R.id.channel_request);

        mAddtionalFoot = findViewById(R.id.additionnal_foot);

        mViewPhotoGraphHead = (ViewStub)findViewById(R.id.photograph_head);
        mViewPopularizeHead = (ViewStub)findViewById(R.id.popularize_head);
        mViewActivityHead = (ViewStub)findViewById(R.id.activity_head);

        mViewPhotoGraphHeadSecond = (ViewStub)findViewById(R.id.photograph_head_second);
        mViewPopularizeHeadSecond = (ViewStub)findViewById(R.id.popularize_head_second);
        mViewActivityHeadSecond = (ViewStub)findViewById(R.id.activity_head_second);

        // The shop web URL is in the base layout rather than a stub, so it exists for every type
        // and initTypeViews only toggles its visibility.
        mShootingShopWebUrl = (NamelyEditableText)findViewById(R.id.circular_publish_shooting_shop_weburl);

    }

    /**
     * Guards against ids that the inflated layout does not contain, so arrayList never holds null
     * and forbidden cannot hit a null entry.
     */
    private void addNotNullView(View view) {
        if (view != null) {
            arrayList.add(view);
        }
    }

    /**
     * Call once per instance, because a ViewStub can be inflated only once. Any type other than
     * "1", "2" or "3" inflates no section, but the budget fields, expected grid and profile
     * prefill below still run.
     */
    public void initTypeViews(String circularType, FragmentManager fmgr) {
        if ("1".equals(circularType)) {
            //拍摄
            mViewPhotoGraphHead.inflate();
            // Both stubs are inflated before any lookup of their fields, since those views do not
            // exist in the hierarchy until then.
            mViewPhotoGraphHeadSecond.inflate();
            mChannelRelativeLy.setVisibility(GONE);
            mAddtionalFoot.setVisibility(GONE);

            // The stub layouts of all three types reuse the id
            // circular_publish_view_stub_head_start. This lookup therefore yields the shop name
            // here, the brand name for type 2 and the activity type for type 3. Only one stub set
            // is inflated, so the id resolves to a single view.
            mShootingShopName = (NamelyEditableText)((NamelyEditableText)findViewById(R.id.circular_publish_view_stub_head_start));
            addNotNullView(mShootingShopName);
            // Shown only for shooting. It is still filled with the profile shop link by
            // initNonPublicValue for every type.
            mShootingShopWebUrl.setVisibility(VISIBLE);
            addNotNullView(mShootingShopWebUrl);
            mShootingEnvType = (NameLySelectableTextWithPopWindow)findViewById(R.id.circular_publish_shooting_shootingtype);
            addNotNullView(mShootingEnvType);
            mShootingSendPhotoTime = (NameLySelectableText)findViewById(R.id.circular_publish_shooting_deadline);
            addNotNullView(mShootingSendPhotoTime);
            // Likewise the shared id circular_publish_view_stub_head_second_start gives the
            // shooting amount here and the car-fee selector for type 3.
            mShootingAmount = (NamelyEditableText)((NamelyEditableText)findViewById(R.id.circular_publish_view_stub_head_second_start));
            addNotNullView(mShootingAmount);
            mShootingCity = (NameLySelectableText)findViewById(R.id.circular_publish_shooting_city);
            // Clicking the city bar opens the address picker, and this cast needs context to be an
            // Activity. setmShootingCity is the setter that shows a chosen GISInfo in this bar.
            mShootingCity.setOnSelectBarClickedListener(new NameLySelectableText.OnSelectBarClickedListener() {
                @Override
                public void onClicked() {
                    AddressPickerAct.startAct((Activity)context);
                }
            });
            addNotNullView(mShootingCity);
            mShootingResultType = (NameLySelectableTextWithPopWindow)findViewById(R.id.circular_publish_shooting_remote_shooting);
            addNotNullView(mShootingResultType);

            // setText must come before setSpannableTextToTextView, which reads the current text
            // and prefixes the star to it.
            mBudgetText.setText(res.getString(R.string.single_object_budget));
            setSpannableTextToTextView(mBudgetText, true);
            // The two pickers bound each other. The send-photo date cannot be earlier than the
            // summon deadline, and the deadline cannot be later than the send-photo date. Each
            // bound applies only once the other field holds a date.
            setTimerSelector(mShootingSendPhotoTime, fmgr, mSummonDeadline, null);
            setTimerSelector(mSummonDeadline, fmgr, null, mShootingSendPhotoTime);

        } else if ("2".equals(circularType)) {
            //推广
            mViewPopularizeHead.inflate();
            mViewPopularizeHeadSecond.inflate();
            // Promotion and activity show the channel block and the extra footer that shooting
            // hides.
            mChannelRelativeLy.setVisibility(VISIBLE);
            mAddtionalFoot.setVisibility(VISIBLE);
            mShootingShopWebUrl.setVisibility(GONE);

            // Type 2 marks the channel heading with the required star, while type 3 gives it the
            // unstarred two-space prefix.
            setSpannableTextToTextView(mChannelTitle, true);
            mPropagandaBrandName = (NamelyEditableText)((NamelyEditableText)findViewById(R.id.circular_publish_view_stub_head_start));
            addNotNullView(mPropagandaBrandName);
            mPropagandaBrandInfo = (NamelyEditableText)findViewById(R.id.circular_ppg_brandinfo);
            addNotNullView(mPropagandaBrandInfo);
            mBudgetText.setText(res.getString(R.string.single_twitter_budget));
            setSpannableTextToTextView(mBudgetText, true);
            // Promotion has no other date field, so the deadline picker only has the default lower
            // bound of tomorrow.
            setTimerSelector(mSummonDeadline, fmgr, null, null);
        } else if ("3".equals(circularType)) {
            //活动
            mViewActivityHead.inflate();
            mViewActivityHeadSecond.inflate();
            mChannelRelativeLy.setVisibility(VISIBLE);
            mAddtionalFoot.setVisibility(VISIBLE);
            mShootingShopWebUrl.setVisibility(GONE);

            setSpannableTextToTextView(mChannelTitle, false);
            mActingType = (NamelyEditableText)((NamelyEditableText)findViewById(R.id.circular_publish_view_stub_head_start));
            addNotNullView(mActingType);
            mActingInfo = (NamelyEditableText)findViewById(R.id.circular_acting_info);
            addNotNullView(mActingInfo);
            // The activity time heading is starred because checkActStubFirst requires both ends of
            // the range.
            setSpannableTextToTextView((TextView)findViewById(R.id.circular_action_time_title), true);
            // The time range uses plain TextViews, so the setTimerSelector calls below resolve to
            // the TextView overload and attach an ordinary click listener.
            mActingTimeLow = (TextView)findViewById(R.id.circular_action_time_low);
            mActingTimeHight = (TextView)findViewById(R.id.circular_action_time_high);
            mActingCity = (NameLySelectableText)findViewById(R.id.circular_acting_city);
            mActingCity.setOnSelectBarClickedListener(new NameLySelectableText.OnSelectBarClickedListener() {
                @Override
                public void onClicked() {
                    AddressPickerAct.startAct((Activity)context);
                }
            });
            addNotNullView(mActingCity);
            mActingDetailAddr = (NamelyEditableText)findViewById(R.id.circular_acting_detail_addr);
            addNotNullView(mActingDetailAddr);
            mActingCarFee = (NameLySelectableTextWithPopWindow)((NameLySelectableTextWithPopWindow)findViewById(R.id.circular_publish_view_stub_head_second_start));
            addNotNullView(mActingCarFee);
            mBudgetText.setText(res.getString(R.string.single_person_budget));
            setSpannableTextToTextView(mBudgetText, true);
            // The start date is capped by the end date and the end date starts from the start
            // date. The summon deadline below is capped by the end date as well.
            setTimerSelector(mActingTimeLow, fmgr, null, mActingTimeHight);
            setTimerSelector(mActingTimeHight, fmgr, mActingTimeLow, null);
            setTimerSelector(mSummonDeadline, fmgr, null, mActingTimeHight);

        }

        // The budget fields and the expected grid are shared by all types but are looked up here
        // rather than in initView. checkBudget, setExpectedAdapter and forbidden therefore see
        // them only after this method has run.
        mExpected = (BookGridView)findViewById(R.id.gv_expected);
        mBudgetLow = (EditText)findViewById(R.id.ed_budget_low);
        addNotNullView(mBudgetLow);
        mBudgetHigh = (EditText)findViewById(R.id.ed_budget_high);
        addNotNullView(mBudgetHigh);
        addNotNullView(mExpected);

        // Prefill runs last because it can only fill fields that were found above, and
        // setNotNullText skips the null ones.
        initNonPublicValue();
    }

    /**
     * mExpected is assigned in initTypeViews, so this method and setOnItemClickListener need that
     * method to have run first.
     */
    public void setExpectedAdapter(BaseAdapter adapter) {
        mExpected.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mExpected.setOnItemClickListener(listener);
    }

    // ////////////////////////////////////
    // action
    // ////////////////////////////////////

    private void focusView(View view) {
        // The requested rectangle reaches three view heights above the view's top. For example,
        // height 40 gives a rectangle starting 120 above the view. Before measurement the height is
        // 0 and the rectangle is just the view.
        if (view != null) {
            int height = view.getMeasuredHeight();
            Rect rect = new Rect(0, -height * 3, view.getWidth(), view
                    .getHeight());
            view.requestRectangleOnScreen(rect);
            view.requestFocus();
        }
    }

    /**
     * No check method here examines the grid. This only scrolls to it and focuses it.
     */
    public void focusExpectList() {
        focusView(mExpected);
    }

    /**
     * Each check* returns true when its group passes. On failure the toast has already been shown
     * and the field focused. The && chains stop at the first failure, so each call shows one
     * message.
     */
    public boolean checkCommonStubFirst() {
        return checkNecessaryItems(mCircularTitle, R.string.cooperation_circular_title_empty);
    }

    public boolean checkCommonStubSecond() {
        return checkBudget();
    }

    public boolean checkCommonStubThirdBeforeExpect() {
        return checkNecessaryItems(mSummonDeadline, R.string.cooperation_apply_deadline_empty);
    }

    /**
     * Requires a gender and a headcount, then rejects a headcount that DigitUtil.getInt reads as
     * 0, such as "000". Any other value goes through cleanZero, so "007" is stored back as "7".
     */
    public boolean checkCommonStubThirdAfterExpect() {
        boolean result = false;
        if (checkNecessaryItems(mGenderSelector, R.string.cooperation_gender_empty)
                && checkNecessaryItems(mSummonAmount, R.string.cooperation_people_need_empty)) {
            // If mSummonAmount is null, its presence check has already passed and nothing else is
            // checked, so the method returns true.
            if (mSummonAmount != null) {
                int sa = DigitUtil.getInt(mSummonAmount.getText());
                if (sa == 0) {
                    UniToast.makeText(context, res.getString(R.string.cooperation_people_need_nagetive), Toast.LENGTH_LONG).show();
                }else {
                    cleanZero(mSummonAmount);
                    result = true;
                }
            }else {
                result = true;
            }

        }
        return result;
    }

    public boolean checkCommonLastStubsAfterChannel() {
        return checkNecessaryItems(mMerchantName, R.string.store_contact_empty)
                && checkNecessaryItems(mMerchantContact, R.string.store_contact_tel_empty);
    }

    /**
     * For types other than 1 these fields are null. checkNecessaryItems treats a null view as
     * passing, so this returns true there.
     */
    public boolean checkPhotoStubFirst() {
        return checkNecessaryItems(mShootingShopName, R.string.store_name_empty)
                && checkNecessaryItems(mShootingEnvType, R.string.cooperation_shoot_category_empty)
                && checkNecessaryItems(mShootingSendPhotoTime,
                        R.string.please_choice_upload_pic_time);
    }

    /**
     * The shooting amount must be present and non-zero, and it is normalised by cleanZero. A zero
     * amount returns false at once, before the city and result-type selectors are checked.
     */
    public boolean checkPhotoStubSecond() {
        boolean result = false;
        if (checkNecessaryItems(mShootingAmount, R.string.cooperation_shoot_ammount_empty)) {
            if (mShootingAmount != null) {
                int sa = DigitUtil.getInt(mShootingAmount.getText());
                if (sa == 0) {
                    UniToast.makeText(context, res.getString(R.string.cooperation_shoot_amount_nagetive), Toast.LENGTH_LONG).show();
                    return result;
                }
                cleanZero(mShootingAmount);
            }
            if (checkNecessaryItems(mShootingCity, R.string.cooperation_shoot_city_empty)
                    && checkNecessaryItems(mShootingResultType, R.string.store_car_fee_empty)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * mActingTimeLow and mActingTimeHight are dereferenced directly, so this needs
     * initTypeViews("3") to have run. Each end of the range only gets a presence check, and their
     * order is kept by the date pickers' bounds.
     */
    public boolean checkActStubFirst() {
        boolean result = false;
        if (checkNecessaryItems(mActingType, R.string.cooperation_activity_type_empty)
                && checkNecessaryItems(mActingInfo, R.string.cooperation_activity_info_empty)) {
            if (TextUtils.isEmpty(mActingTimeLow.getText().toString())) {
                UniToast.makeText(context, res.getString(R.string.cooperation_activity_time_empty), Toast.LENGTH_LONG).show();
                focusView(mActingTimeLow);
            } else if (TextUtils.isEmpty(mActingTimeHight.getText().toString())) {
                UniToast.makeText(context, res.getString(R.string.cooperation_activity_time_empty), Toast.LENGTH_LONG).show();
                focusView(mActingTimeHight);
            } else if (checkNecessaryItems(mActingCity, R.string.cooperation_activity_city_empty)
                    && checkNecessaryItems(mActingDetailAddr,
                            R.string.cooperation_activity_place_detail_empty)) {
                result = true;
            }
        }
        return result;
    }

    public boolean checkActStubSecond() {
        return checkNecessaryItems(mActingCarFee, R.string.cooperation_activity_car_fee_empty);
    }

    public boolean checkPopularizeStubFirst() {
        return checkNecessaryItems(mPropagandaBrandName, R.string.cooperation_brand_empty)
                && checkNecessaryItems(mPropagandaBrandInfo, R.string.cooperation_brand_info_empty);
    }

    /**
     * Always passes, since nothing in the second promotion section is checked here.
     */
    public boolean checkPopularizeStubSecond() {
        return true;
    }

    /**
     * cleanZero runs first so the emptiness test sees normalised text. "000" becomes "0" and
     * counts as filled, while an empty field stays empty. The normalised values are written back
     * even when the check fails.
     */
    public boolean checkChannelRequest() {
        boolean result = true;

        cleanZero(mChannelBrivazo);
        cleanZero(mChannelWeibo);

        // 两个渠道的粉丝数至少填一个
        if (TextUtils.isEmpty(mChannelBrivazo.getText().toString())
                && TextUtils.isEmpty(mChannelWeibo.getText().toString())) {
            UniToast.makeText(context, res.getString(R.string.cooperation_popular_fans), Toast.LENGTH_LONG).show();
            focusView(mChannelBrivazo);
            result = false;
        }
        return result;
    }

    /**
     * These getters return an empty string when their view was never found, for example the fields
     * of another type, so callers never receive null.
     */
    public String getmCircularTitle() {
        return mCircularTitle != null ? mCircularTitle.getText() : "";
    }

    public String getmMoreInfo() {
        return mMoreInfo != null ? mMoreInfo.getText().toString() : "";
    }

    public String getmBudgetLow() {
        return mBudgetLow != null ? mBudgetLow.getText().toString() : "";
    }

    public String getmBudgetHigh() {
        return mBudgetHigh != null ? mBudgetHigh.getText().toString() : "";
    }

    public String getSex() {
        return mGenderSelector != null ? mGenderSelector.getText() : "";
    }

    public String getmSummonDeadline() {
        return mSummonDeadline != null ? mSummonDeadline.getText() : "";
    }

    public String getmSummonAmount() {
        return mSummonAmount != null ? mSummonAmount.getText() : "";
    }

    public String getmMerchantName() {
        return mMerchantName != null ? mMerchantName.getText() : "";
    }

    public String getmMerchantContact() {
        return mMerchantContact != null ? mMerchantContact.getText() : "";
    }

    public String getmShootingShopName() {
        return mShootingShopName != null ? mShootingShopName.getText() : "";
    }

    public String getmShootingShopWebUrl() {
        return mShootingShopWebUrl != null ? mShootingShopWebUrl.getText() : "";
    }

    public String getmShootingEnvType() {
        return mShootingEnvType != null ? mShootingEnvType.getText() : "";
    }

    public String getmShootingSendPhotoTime() {
        return mShootingSendPhotoTime != null ? mShootingSendPhotoTime.getText() : "";
    }

    public String getmShootingAmount() {
        return mShootingAmount != null ? mShootingAmount.getText() : "";
    }

    /**
     * Shows the province, city and district names joined by single spaces, and keeps gisInfo for
     * getmShootingCityGISInfo. Returns false and changes nothing when gisInfo is null or the
     * shooting city view is absent, which is the case for any type but 1.
     */
    public boolean setmShootingCity(GISInfo gisInfo) {
        boolean result = false;
        if (mShootingCity != null && gisInfo != null) {
            mShootingmCityGISInfo = gisInfo;
            mShootingCity.setText(gisInfo.getProvince().getProvinceName() + " "
                    + gisInfo.getCity().getCityName() + " "
                    + gisInfo.getDistrict().getDistrictName());
            result = true;
        }
        return result;
    }

    public String getmShootingResultType() {
        return mShootingResultType != null ? mShootingResultType.getText() : "";
    }

    public String getmPropagandaBrandName() {
        return mPropagandaBrandName != null ? mPropagandaBrandName.getText() : "";
    }

    public String getmPropagandaBrandInfo() {
        return mPropagandaBrandInfo != null ? mPropagandaBrandInfo.getText() : "";
    }

    public String getmActingType() {
        return mActingType != null ? mActingType.getText() : "";
    }

    public String getmActingInfo() {
        return mActingInfo != null ? mActingInfo.getText() : "";
    }

    public String getmActingTimeLow() {
        return mActingTimeLow != null ? mActingTimeLow.getText().toString() : "";
    }

    public String getmActingTimeHight() {
        return mActingTimeHight != null ? mActingTimeHight.getText().toString() : "";
    }

    /**
     * Same display as setmShootingCity but for the activity city, with no result. It does nothing
     * unless type 3 created the view.
     */
    public void setmActingCity(GISInfo gisInfo) {
        if (mActingCity != null && gisInfo != null) {
            mActingmCityGisInfo = gisInfo;
            mActingCity.setText(gisInfo.getProvince().getProvinceName() + " "
                    + gisInfo.getCity().getCityName() + " "
                    + gisInfo.getDistrict().getDistrictName());
        }
    }

    public String getmActingDetailAddr() {
        return mActingDetailAddr != null ? mActingDetailAddr.getText() : "";
    }

    public String getmActingCarFee() {
        return mActingCarFee != null ? mActingCarFee.getText() : "";
    }

    /**
     * Copies shop name, shop link, shopkeeper and contact from the merchant profile's nonpublic
     * block into the matching fields. It is public so it can be rerun, and setNotNullText leaves
     * any field the user has typed into untouched.
     */
    public void initNonPublicValue() {
        MerchantUser.Nonpublic nonpublic = ProfileManager.getInstance().getMerchantProfile()
                .getResult().getUser().getNonpublic();
        setNotNullText(mShootingShopName, nonpublic.getShopName());
        setNotNullText(mShootingShopWebUrl, nonpublic.getShopLink());
        setNotNullText(mMerchantName, nonpublic.getShopkeeper());
        setNotNullText(mMerchantContact, nonpublic.getContact());
    }

    /**
     * Writes only into an existing field that is empty and not focused. A user entry is never
     * overwritten, and a focused field is skipped even when empty.
     */
    private void setNotNullText(NamelyEditableText editText, String text) {
        if (editText != null && editText.getText().length() == 0 && !editText.isFocused()) {
            editText.setText(text);
        }
    }

    /**
     * Binds a date picker to a selector bar, and computes all bounds at click time so later edits
     * to the linked fields take effect. The lower bound is tomorrow, replaced by the date in
     * dateStartFrom when that text parses as yyyy.MM.dd. The upper bound comes from
     * dateShouldBefore the same way and is set only when present. The dialog opens on the field's
     * own date if it parses, otherwise on the lower bound.
     */
    private void setTimerSelector(final NameLySelectableText nameLySelectableText, final FragmentManager fmgr,
                                  final View dateStartFrom, final View dateShouldBefore) {
        if (nameLySelectableText != null) {
            nameLySelectableText.setOnSelectBarClickedListener(new NameLySelectableText.OnSelectBarClickedListener() {
                @Override
                public void onClicked() {
                    Calendar calendarStart = Calendar.getInstance();
                    //用户只能选择指定日期之后的时间，不能选择今天的日期，所以默认加一天时间
                    calendarStart.add(Calendar.DATE, 1);
                    // Cloned before calendarStart can change, so the upper bound also starts as
                    // tomorrow. It only reaches the dialog if dateShouldBefore yields a date.
                    Calendar calendarEnd = (Calendar) calendarStart.clone();
                    // Uses the same pattern that onDateSet writes, so a picked date can be parsed
                    // again later as a bound or a default. The fixed locale keeps parsing
                    // independent of the device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                    //用户应选择此日期之后的时间
                    if (dateStartFrom != null) {
                        // Either kind of view is accepted. Blank or unparseable text leaves
                        // calendarStart at tomorrow, because parse throws before setTime runs.
                        if (dateStartFrom instanceof TextView
                                && !((TextView)dateStartFrom).getText().toString().trim().equals("")) {
                            try {
                                calendarStart.setTime(sdf.parse(((TextView)dateStartFrom).getText().toString()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (dateStartFrom instanceof NameLySelectableText
                                && !((NameLySelectableText)dateStartFrom).getText().trim()
                                .equals("")) {
                            try {
                                calendarStart.setTime(sdf.parse(((NameLySelectableText)dateStartFrom)
                                        .getText()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Cloned after the lower bound is final, so an empty field opens the dialog on
                    // that bound.
                    Calendar selectedCalenda = (Calendar) calendarStart.clone();
                    //如果已经选了日期，默认选中已经选的日期
                    if (nameLySelectableText.getText().length() != 0) {
                        try {
                            Date s_date = sdf.parse(nameLySelectableText.getText());
                            selectedCalenda.setTime(s_date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                                    // monthOfYear is zero-based, hence the +1, and %02d pads to
                                    // two digits. Month index 8 and day 3 are written as 09 and
                                    // 03, which matches the yyyy.MM.dd parser above.
                                    nameLySelectableText.setText(String.format("%d.%02d.%02d", year, monthOfYear+1, dayOfMonth));
                                }
                            },
                            selectedCalenda.get(Calendar.YEAR),
                            selectedCalenda.get(Calendar.MONTH),
                            selectedCalenda.get(Calendar.DATE)
                    );

                    //用户应选择此日期之前的时间
                    if (dateShouldBefore != null) {
                        if (dateShouldBefore instanceof TextView
                                && !((TextView)dateShouldBefore).getText().toString().trim().equals("")) {
                            try {
                                calendarEnd.setTime(sdf.parse(((TextView)dateShouldBefore)
                                        .getText().toString()));
                                // setMaxDate runs only after a successful parse, so a failed parse
                                // leaves the dialog without an upper bound.
                                dpd.setMaxDate(calendarEnd);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (dateShouldBefore instanceof NameLySelectableText
                                && !((NameLySelectableText)dateShouldBefore).getText().trim()
                                .equals("")) {
                            try {
                                calendarEnd.setTime(sdf.parse(((NameLySelectableText)dateShouldBefore)
                                        .getText()));
                                dpd.setMaxDate(calendarEnd);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The lower bound is applied last, after any upper bound has been set.
                    dpd.setMinDate(calendarStart);
                    dpd.show(fmgr, "Datepickerdialog");
                }
            });
        }

    }



    /**
     * Same date logic as the NameLySelectableText overload, for plain TextViews: it attaches a
     * standard OnClickListener and reads text through toString. Java picks the overload by the
     * static type at the call site, so the activity start and end TextViews come here.
     */
    private void setTimerSelector(final TextView nameLySelectableText, final FragmentManager fmgr,
                                  final View dateStartFrom, final View dateShouldBefore) {
        if (nameLySelectableText != null) {
            nameLySelectableText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.add(Calendar.DATE, 1);
                    Calendar calendarEnd = (Calendar) calendarStart.clone();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                    if (dateStartFrom != null) {
                        if (dateStartFrom instanceof TextView
                                && !((TextView)dateStartFrom).getText().toString().trim().equals("")) {
                            try {
                                calendarStart.setTime(sdf.parse(((TextView)dateStartFrom).getText().toString()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (dateStartFrom instanceof NameLySelectableText
                                && !((NameLySelectableText)dateStartFrom).getText().trim()
                                .equals("")) {
                            try {
                                calendarStart.setTime(sdf.parse(((NameLySelectableText)dateStartFrom)
                                        .getText()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Calendar selectedCalenda = (Calendar) calendarStart.clone();
                    if (nameLySelectableText.getText().length() != 0) {
                        try {
                            Date s_date = sdf.parse(nameLySelectableText.getText().toString());
                            selectedCalenda.setTime(s_date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                                    nameLySelectableText.setText(String.format("%d.%02d.%02d", year, monthOfYear+1, dayOfMonth));
                                }
                            },
                            selectedCalenda.get(Calendar.YEAR),
                            selectedCalenda.get(Calendar.MONTH),
                            selectedCalenda.get(Calendar.DATE)
                    );

                    if (dateShouldBefore != null) {
                        if (dateShouldBefore instanceof TextView
                                && !((TextView)dateShouldBefore).getText().toString().trim().equals("")) {
                            try {
                                calendarEnd.setTime(sdf.parse(((TextView)dateShouldBefore)
                                        .getText().toString()));
                                dpd.setMaxDate(calendarEnd);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (dateShouldBefore instanceof NameLySelectableText
                                && !((NameLySelectableText)dateShouldBefore).getText().trim()
                                .equals("")) {
                            try {
                                calendarEnd.setTime(sdf.parse(((NameLySelectableText)dateShouldBefore)
                                        .getText()));
                                dpd.setMaxDate(calendarEnd);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    dpd.setMinDate(calendarStart);
                    dpd.show(fmgr, "Datepickerdialog");
                }
            });
        }

    }

    /**
     * Fails only for an existing view whose text is empty. A null view passes, which lets checks
     * for another type's fields succeed. This overload hides the keyboard before focusing the bar.
     */
    private boolean checkNecessaryItems(NameLySelectableText view, int toastSentenceId) {
        boolean result = true;
        if (view != null && TextUtils.isEmpty(view.getText())) {
            UniToast.makeText(context, res.getString(toastSentenceId), Toast.LENGTH_LONG).show();
            if (context instanceof UniBaseAct) {
                ((UniBaseAct)context).hideKeyboard();
            }
            focusView(view);
            result = false;
        }
        return result;
    }

    /**
     * Editable counterpart with the same pass rules. It shows the keyboard instead, so the user
     * can type into the focused field right away.
     */
    private boolean checkNecessaryItems(NamelyEditableText view, int toastSentenceId) {
        boolean result = true;
        if (view != null && TextUtils.isEmpty(view.getText())) {
            UniToast.makeText(context, res.getString(toastSentenceId), Toast.LENGTH_LONG).show();
            if (context instanceof UniBaseAct) {
                ((UniBaseAct)context).showKeyboard();
            }
            focusView(view);
            result = false;
        }
        return result;
    }

    /**
     * Strips leading zeros, then restores a lone zero or a zero before the decimal point. "007"
     * gives "7", "000" gives "0", "00.5" gives ".5" and then "0.5", and ".5" gives "0.5". Empty
     * text stays empty, and the result is written back to the field.
     */
    private void cleanZero (NamelyEditableText text){
        if (text != null ){
            String newStr = text.getText();

            int length = newStr.length();
            newStr = newStr.replaceFirst("^0*", "");
            if(length>0 && newStr.length() == 0){
                newStr = "0";
            }
            if (newStr.length() > 0 && newStr.startsWith(".")) {
                newStr = "0" + newStr;
            }
            text.setText(newStr.toString());
        }
    }

    /**
     * Same normalisation for plain TextViews, used for the channel fan-count EditTexts.
     */
    private void cleanZero (TextView text){
        if (text != null ){
            String newStr = text.getText().toString();

            int length = newStr.length();
            newStr = newStr.replaceFirst("^0*", "");
            if(length>0 && newStr.length() == 0){
                newStr = "0";
            }
            if (newStr.length() > 0 && newStr.startsWith(".")) {
                newStr = "0" + newStr;
            }
            text.setText(newStr.toString());
        }
    }

    /**
     * 检测预算部分
     */
    private boolean checkBudget() {
        // Both ends must be present. Each is normalised in place the way cleanZero does, then the
        // two are compared as floats. For example, low "0050" and high "30" become "50" and "30",
        // and since 30 < 50 the range error is shown and the high field focused. Equal ends pass.
        boolean result = false;
        if (TextUtils.isEmpty(mBudgetLow.getText().toString())) {
            UniToast.makeText(context, res.getString(R.string.cooperation_budget_empty), Toast.LENGTH_LONG).show();
            focusView(mBudgetLow);
        } else if (TextUtils.isEmpty(mBudgetHigh.getText().toString())) {
            UniToast.makeText(context, res.getString(R.string.cooperation_budget_empty), Toast.LENGTH_LONG).show();
            focusView(mBudgetHigh);
        } else {


            // The normalised text is written back before the comparison, so the fields stay
            // rewritten even when the check then fails.
            String newStr = mBudgetLow.getText().toString();

            int length = newStr.length();
            newStr = newStr.replaceFirst("^0*", "");
            if(length>0 && newStr.length() == 0){
                newStr = "0";
            }
            if (newStr.length() > 0 && newStr.startsWith(".")) {
                newStr = "0" + newStr;
            }

            mBudgetLow.setText(newStr);


            newStr = mBudgetHigh.getText().toString();

            length = newStr.length();
            newStr = newStr.replaceFirst("^0*", "");
            if(length>0 && newStr.length() == 0){
                newStr = "0";
            }
            if (newStr.length() > 0 && newStr.startsWith(".")) {
                newStr = "0" + newStr;
            }

            mBudgetHigh.setText(newStr);

            // If either getFloat call throws NumberFormatException, the format error is shown and
            // focus goes to the high field, whichever end was bad.
            try {
                float min = DigitUtil.getFloat(mBudgetLow.getText().toString());
                float max = DigitUtil.getFloat(mBudgetHigh.getText().toString());
                if (max < min) {
                    UniToast.makeText(context, res.getString(R.string.cooperation_budget_range_error), Toast.LENGTH_LONG).show();
                    focusView(mBudgetHigh);
                }
                else {
                    result = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                UniToast.makeText(context, res.getString(R.string.cooperation_budget_format_error), Toast.LENGTH_LONG).show();
                focusView(mBudgetHigh);
            }
        }
        return result;
    }

    /**
     * Prefixes the current text and colours its first character red. That character is the first
     * one of the star string when the icon is shown, and otherwise a space, which leaves no
     * visible mark. In the unstarred case the two spaces and the 3 pixel left padding keep the
     * text offset. Each call adds another prefix, so a view should get it once per text it is
     * given.
     */
    protected void setSpannableTextToTextView(TextView textView, boolean isNeccessaryIconShown) {
        String presentText = textView.getText().toString();
        SpannableString spanText;
        if (isNeccessaryIconShown) {
            spanText = new SpannableString(res.getString(R.string.star) + " " + presentText);
        } else {
            spanText = new SpannableString("  " + presentText);
            textView.setPadding(3, 0, 0, 0);
        }
        spanText.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
    }

    /**
     * Lazily creates an empty GISInfo, so callers get a non-null object even when no city was
     * chosen. The same instance is kept afterwards.
     */
    public GISInfo getmShootingCityGISInfo() {
        if (mShootingmCityGISInfo == null) {
            mShootingmCityGISInfo = new GISInfo();
        }
        return mShootingmCityGISInfo;
    }
    public GISInfo getmActingCityGisInfo() {
        if (mActingmCityGisInfo == null) {
            mActingmCityGisInfo = new GISInfo();
        }
        return mActingmCityGisInfo;
    }

    /**
     * Returns the raw channel text, which is the normalised form once checkChannelRequest has run.
     */
    public String getmChannelBrivazo() {
        return mChannelBrivazo != null ? mChannelBrivazo.getText().toString() : "";
    }
    
    public String getmChannelWeibo() {
        return mChannelWeibo != null ? mChannelWeibo.getText().toString() : "";
    }
}
