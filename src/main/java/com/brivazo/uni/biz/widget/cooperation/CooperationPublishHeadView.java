/*
 * Builds the header of a cooperation publishing form as a RelativeLayout. The constructors inflate
 * a base layout and look up the common fields. initTypeViews then inflates the ViewStub pair for
 * circular type "1", "2" or "3", finds that type's fields, shows or hides the channel and footer
 * sections, and wires the date and city pickers. Every control found goes into one list so
 * forbidden can disable the form, and the check methods validate field groups in order, toasting
 * and focusing the first gap and returning false. initTypeViews must run before the adapter,
 * budget and type-specific check methods, because their fields are only found there.
 */
package com.brivazo.uni.biz.widget.cooperation;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.picker.AddressPickerAct;
import com.brivazo.uni.biz.circularpublish.view.NameLySelectableText;
import com.brivazo.uni.biz.circularpublish.view.NameLySelectableTextWithPopWindow;
import com.brivazo.uni.biz.circularpublish.view.NamelyEditableText;
import com.brivazo.uni.biz.widget.BookGridView;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@Deprecated
public class CooperationPublishHeadView extends RelativeLayout {
  private EditText mMoreInfo;
  /**
   * Found only in initTypeViews, so setExpectedAdapter and setOnItemClickListener need that call
   * to have run first; focusExpectList simply does nothing while it is null.
   */
  private BookGridView mExpected;
  /**
   * Label whose text initTypeViews replaces with a per-type budget string and then prefixes with
   * the required-field star.
   */
  private TextView mBudgetText;
  /**
   * Both budget bounds are found in initTypeViews, and checkBudget reads them directly, so it
   * needs that call first.
   */
  private EditText mBudgetLow;
  private EditText mBudgetHigh;
  /**
   * Channel request inputs; checkChannelRequest passes when at least one is non-empty after zero
   * cleaning. They are not added to arrayList.
   */
  private EditText mChannelBrivazo;
  private EditText mChannelWeibo;
  private TextView mChannelTitle;
  /**
   * Shown for types "2" and "3" and hidden for type "1", together with mAdditionalFoot.
   */
  private RelativeLayout mChannelRelativeLy;

  // multi use
  private NamelyEditableText mCircularTitle;
  /**
   * Deadline picker whose allowed range initTypeViews ties to another date per type: it can't come
   * after the upload time for type "1" or after the activity end for type "3".
   */
  private NameLySelectableText mSummonDeadline;
  private NameLySelectableTextWithPopWindow mGenderSelector;
  private NamelyEditableText mSummonAmount;
  private NamelyEditableText mMerchantName;
  private NamelyEditableText mMerchantContact;

  /**
   * Activity start and end dates, plain TextViews using the "yyyy.MM.dd" form; found only for type
   * "3", so they stay null otherwise.
   */
  private TextView mActingTimeLow;
  private TextView mActingTimeHigh;

  // shooting
  private NamelyEditableText mShootingShopName;
  /**
   * Unlike the other shooting fields, this one lives in the base layout, so initView finds it and
   * initTypeViews only switches its visibility.
   */
  private NamelyEditableText mShootingShopWebUrl;
  private NameLySelectableTextWithPopWindow mShootingEnvType;
  private NameLySelectableText mShootingSendPhotoTime;
  private NamelyEditableText mShootingAmount;
  private NameLySelectableText mShootingCity;
  private NameLySelectableTextWithPopWindow mShootingResultType;
  private NamelyEditableText mPropagandaBrandName;
  private NamelyEditableText mPropagandaBrandInfo;
  private NamelyEditableText mActingType;
  private NamelyEditableText mActingInfo;
  private NameLySelectableText mActingCity;
  private NamelyEditableText mActingDetailAddr;
  private NameLySelectableTextWithPopWindow mActingCarFee;

  /**
   * Last locations passed to the city setters; the getters create an empty GISInfo when none was
   * set.
   */
  private GISInfo mShootingCityGISInfo;
  private GISInfo mActingCityGisInfo;

  private Context context;
  private Resources res;

  private View mAdditionalFoot;

  /**
   * A ViewStub is replaced in its parent when inflated, so the same stub can't be inflated twice;
   * calling initTypeViews again with the same type would fail.
   */
  private ViewStub mViewPhotoGraphHead;
  private ViewStub mViewPopularizeHead;
  private ViewStub mViewActivityHead;
  private ViewStub mViewPhotoGraphHeadSecond;
  private ViewStub mViewPopularizeHeadSecond;
  private ViewStub mViewActivityHeadSecond;

  /**
   * Controls that forbidden disables, filled by initView and, with null views skipped, by
   * initTypeViews.
   */
  private ArrayList<View> arrayList = new ArrayList<View>();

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
   * The base layout is inflated into this view before initView, so its findViewById calls can find
   * the common fields.
   */
  private void init() {
    context = getContext();
    res = getResources();
    setBackgroundColor(getResources().getColor(R.color.u_biz_color_f6f6f6));
    inflate(getContext(), R.layout.u_biz_view_cooperation_publish_head, this);
    initView();
  }

  /**
   * Disables only the views collected so far. Calling it before initTypeViews leaves that type's
   * fields enabled, and the channel inputs and activity time views are never in the list.
   */
  public void forbidden() {
    for (View v : arrayList) {
      v.setEnabled(false);
    }
  }

  /**
   * Looks up fields in the base layout only. The type-specific fields sit in ViewStubs that are
   * not inflated yet, so findViewById would return null for them here.
   */
  private void initView() {
    // 灵感
    mMoreInfo = (EditText) findViewById(R.id.u_biz_ed_more_info);
    arrayList.add(mMoreInfo);
    // 圈子的名字
    mCircularTitle = (NamelyEditableText) findViewById(R.id.u_biz_et_circular_title);
    arrayList.add(mCircularTitle);
    // 活动报名截止日期
    mSummonDeadline = (NameLySelectableText) findViewById(R.id.u_biz_summon_deadline);
    arrayList.add(mSummonDeadline);
    // 选择性别
    mGenderSelector =
        (NameLySelectableTextWithPopWindow) findViewById(R.id.u_biz_choose_gender);
    arrayList.add(mGenderSelector);
    // 招募人数
    mSummonAmount = (NamelyEditableText) findViewById(R.id.u_biz_opening_number);
    arrayList.add(mSummonAmount);
    // 商家联系人
    mMerchantName = (NamelyEditableText) findViewById(R.id.u_biz_merchant_name);
    arrayList.add(mMerchantName);
    // 商家电话
    mMerchantContact = (NamelyEditableText) findViewById(R.id.u_biz_merchant_contact);
    arrayList.add(mMerchantContact);
    // 预算
    mBudgetText = (TextView) findViewById(R.id.u_biz_tv_budget_name);
    arrayList.add(mBudgetText);
    // 更多信息
    mMoreInfo = (EditText) findViewById(R.id.u_biz_ed_more_info);
    arrayList.add(mMoreInfo);
    // The expected-type heading gets the star prefix once here and is not touched again.
    TextView tv = (TextView) findViewById(R.id.u_biz_expected_type_title);
    setSpannableTextToTextView(tv, true);
    mChannelTitle = (TextView) findViewById(R.id.u_biz_channel_request_title);
    mChannelBrivazo = (EditText) findViewById(R.id.u_biz_channel_request_brivazo_number);
    mChannelWeibo = (EditText) findViewById(R.id.u_biz_channel_request_weibo_number);
    mChannelRelativeLy = (RelativeLayout) findViewById(R.id.u_biz_channel_request);
    mAdditionalFoot = findViewById(R.id.u_biz_additionnal_foot);
    mViewPhotoGraphHead = (ViewStub) findViewById(R.id.u_biz_photograph_head);
    mViewPopularizeHead = (ViewStub) findViewById(R.id.u_biz_popularize_head);
    mViewActivityHead = (ViewStub) findViewById(R.id.u_biz_activity_head);
    mViewPhotoGraphHeadSecond = (ViewStub) findViewById(R.id.u_biz_photograph_head_second);
    mViewPopularizeHeadSecond = (ViewStub) findViewById(R.id.u_biz_popularize_head_second);
    mViewActivityHeadSecond = (ViewStub) findViewById(R.id.u_biz_activity_head_second);
    mShootingShopWebUrl = (NamelyEditableText) findViewById(R.id.u_biz_circular_publish_shooting_shop_weburl);
  }

  /**
   * Skips null so that an id missing from an inflated stub layout does not put a null into
   * arrayList, which forbidden would then dereference.
   */
  private void addNotNullView(View v) {
    if (v != null) {
      arrayList.add(v);
    }
  }

  /**
   * For a type other than "1", "2" or "3", no stub is inflated and no type field is found, but the
   * budget fields, the expected grid and the profile defaults are still set up. Pairs of date
   * pickers are kept in order by passing each field as the other's bound.
   */
  public void initTypeViews(String circularType, final FragmentManager fmgr) {
    if ("1".equals(circularType)) {
      mViewPhotoGraphHead.inflate();
      mViewPhotoGraphHeadSecond.inflate();
      mChannelRelativeLy.setVisibility(View.GONE);
      mAdditionalFoot.setVisibility(View.GONE);
      // 店铺名称
      mShootingShopName = (NamelyEditableText) findViewById(R.id.u_biz_circular_publish_view_stub_head_start);
      // The stub-start id is shared by all three stub layouts, and each type casts it to its own
      // widget class, so a layout change there must keep the cast matching.
      addNotNullView(mShootingShopName);
      mShootingShopWebUrl.setVisibility(View.VISIBLE);
      addNotNullView(mShootingShopWebUrl);
      // 拍摄类型
      mShootingEnvType = (NameLySelectableTextWithPopWindow) findViewById(R.id.u_biz_circular_publish_shooting_shootingtype);
      addNotNullView(mShootingEnvType);
      // 素材上传时间
      mShootingSendPhotoTime = (NameLySelectableText) findViewById(R.id.u_biz_circular_publish_shooting_deadline);
      addNotNullView(mShootingSendPhotoTime);
      // 拍摄套数
      mShootingAmount = (NamelyEditableText) findViewById(R.id.u_biz_circular_publish_view_stub_head_second_start);
      addNotNullView(mShootingAmount);
      // 拍摄城市
      mShootingCity = (NameLySelectableText) findViewById(R.id.u_biz_circular_publish_shooting_city);
      // The pick result is not read here; the chosen location is written through setmShootingCity.
      // The cast requires this view to be created with an Activity context.
      mShootingCity
          .setOnSelectBarClickedListener(new NameLySelectableText.OnSelectBarClickedListener() {
            @Override
            public void onClicked() {
              AddressPickerAct.startAct((Activity) context);
            }
          });
      addNotNullView(mShootingCity);
      // 是否支持异地拍摄
      mShootingResultType = (NameLySelectableTextWithPopWindow) findViewById(R.id.u_biz_circular_publish_shooting_remote_shooting);
      addNotNullView(mShootingResultType);
      // 预算
      mBudgetText.setText(res.getString(R.string.u_biz_single_object_budget));
      // The budget label text was just replaced, so prefixing the star once here does not stack on
      // an earlier prefix.
      setSpannableTextToTextView(mBudgetText, true);
      // 活动报名截止时间
      setTimerSelector(mShootingSendPhotoTime, fmgr, mSummonDeadline, null);
      // The upload time's earliest date is the deadline, and the deadline's latest date is the
      // upload time, so the two pickers keep the deadline on or before the upload time.
      setTimerSelector(mSummonDeadline, fmgr, null, mShootingSendPhotoTime);
    } else if ("2".equals(circularType)) {
      mViewPopularizeHead.inflate();
      mViewPopularizeHeadSecond.inflate();
      mChannelRelativeLy.setVisibility(View.VISIBLE);
      mAdditionalFoot.setVisibility(View.VISIBLE);
      mShootingShopWebUrl.setVisibility(View.GONE);
      // Type "2" marks the channel title as required with the star; type "3" below gives it two
      // spaces and padding instead.
      setSpannableTextToTextView(mChannelTitle, true);
      // 推广的品牌名称
      mPropagandaBrandName = (NamelyEditableText) findViewById(R.id.u_biz_circular_publish_view_stub_head_start);
      addNotNullView(mPropagandaBrandName);
      // 推广品牌的信息
      mPropagandaBrandInfo = (NamelyEditableText) findViewById(R.id.u_biz_circular_ppg_brandinfo);
      addNotNullView(mPropagandaBrandInfo);
      // 预算
      mBudgetText.setText(res.getString(R.string.u_biz_single_twitter_budget));
      setSpannableTextToTextView(mBudgetText, true);
      // 活动报名截止时间
      setTimerSelector(mSummonDeadline, fmgr, null, null);
    } else if ("3".equals(circularType)) {
      mViewActivityHead.inflate();
      mViewActivityHeadSecond.inflate();
      mChannelRelativeLy.setVisibility(View.VISIBLE);
      mAdditionalFoot.setVisibility(View.VISIBLE);
      mShootingShopWebUrl.setVisibility(View.GONE);
      setSpannableTextToTextView(mChannelTitle, false);
      // 活动类型
      mActingType = (NamelyEditableText) findViewById(R.id.u_biz_circular_publish_view_stub_head_start);
      addNotNullView(mActingType);
      // 活动信息
      mActingInfo = (NamelyEditableText) findViewById(R.id.u_biz_circular_acting_info);
      addNotNullView(mActingInfo);
      // 活动时间
      TextView tv = (TextView) findViewById(R.id.u_biz_circular_action_time_title);
      setSpannableTextToTextView(tv, true);
      mActingTimeLow = (TextView) findViewById(R.id.u_biz_circular_action_time_low);
      mActingTimeHigh = (TextView) findViewById(R.id.u_biz_circular_action_time_high);
      // 活动地点
      mActingCity = (NameLySelectableText) findViewById(R.id.u_biz_circular_acting_city);
      mActingCity.setOnSelectBarClickedListener(new NameLySelectableText.OnSelectBarClickedListener() {
        @Override
        public void onClicked() {
          AddressPickerAct.startAct((Activity) context);
        }
      });
      addNotNullView(mActingCity);
      // 详细地址
      mActingDetailAddr = (NamelyEditableText) findViewById(R.id.u_biz_circular_acting_detail_addr);
      addNotNullView(mActingDetailAddr);
      // 礼物交通费
      mActingCarFee = (NameLySelectableTextWithPopWindow) findViewById(R.id.u_biz_circular_publish_view_stub_head_second_start);
      addNotNullView(mActingCarFee);
      // 预算
      mBudgetText.setText(res.getString(R.string.u_biz_single_person_budget));
      setSpannableTextToTextView(mBudgetText, true);
      // 活动时间
      setTimerSelector(mActingTimeLow, fmgr, null, mActingTimeHigh);
      setTimerSelector(mActingTimeHigh, fmgr, mActingTimeLow, null);
      // 活动报名截止时间
      setTimerSelector(mSummonDeadline, fmgr, null, mActingTimeHigh);
    }

    // The expected grid and budget bounds are found here, after any stub inflation, whatever the
    // type value.
    mExpected = (BookGridView) findViewById(R.id.u_biz_gv_expected);

    // 预算
    mBudgetLow = (EditText) findViewById(R.id.u_biz_ed_budget_low);
    addNotNullView(mBudgetLow);
    mBudgetHigh = (EditText) findViewById(R.id.u_biz_ed_budget_high);
    addNotNullView(mBudgetHigh);
    addNotNullView(mExpected);
    // Runs last so the stub fields found above, such as shop name and shop link, get their profile
    // defaults.
    initNonPublicValue();
  }

  public void setExpectedAdapter(BaseAdapter expectedAdapter) {
    mExpected.setAdapter(expectedAdapter);
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    mExpected.setOnItemClickListener(onItemClickListener);
  }

  /**
   * Asks the parent to scroll the view on screen, with an area that reaches three view heights
   * above it. For example, a view 40px tall asks for a rect from 120 above its top to its bottom,
   * so the content above the field is visible too. It then takes focus. A null view is ignored.
   */
  private void focusView(View view) {
    if (view != null) {
      int height = view.getMeasuredHeight();
      Rect r =
          new Rect(0, -3 * height, view.getWidth(), view.getHeight());
      view.requestRectangleOnScreen(r);
      view.requestFocus();
    }
  }

  /**
   * Does nothing from API level 23 onward. Below it, the grid is scrolled into view and focused,
   * unless the grid was never found.
   */
  public void focusExpectList() {
    if (Build.VERSION.SDK_INT < 23) {
      focusView(mExpected);
    }
  }

  // 圈子的title
  public boolean checkCommonStubFirst() {
    // Passes when mCircularTitle is null, since checkNecessaryItems only fails a present field
    // whose text is empty.
    return checkNecessaryItems(mCircularTitle,
        R.string.u_biz_cooperation_circular_title_empty);
  }

  // 预算
  public boolean checkCommonStubSecond() {
    return checkBudget();
  }

  // 活动报名截止日期
  public boolean checkCommonStubThirdBeforeExpect() {
    return checkNecessaryItems(mSummonDeadline,
        R.string.u_biz_cooperation_apply_deadline_empty);
  }

  /**
   * Gender is checked before the count, and the && chain skips later checks once one fails, so at
   * most one toast appears. A count that DigitUtil.getInt reads as 0 is rejected; otherwise
   * leading zeros are stripped, so "007" is written back as "7".
   */
  public boolean checkCommonStubThirdAfterExpect() {
    boolean result = false;

    result = true;
    // 性别
    result =
        result
            && checkNecessaryItems(mGenderSelector,
                R.string.u_biz_cooperation_gender_empty);
    // 博主人数
    result = result && checkNecessaryItems(mSummonAmount,
            R.string.u_biz_cooperation_people_need_empty);
    if (!result) {
      return false;
    }
    if(mSummonAmount != null){
      if(DigitUtil.getInt(mSummonAmount.getText()) == 0){
        PinkToast.makeText(context,res.getString(R.string.u_biz_cooperation_people_need_nagetive), Toast.LENGTH_LONG)
            .show();
        return false;
      }
      cleanZero(mSummonAmount);
    }
    return result;
  }

  /**
   * Contact name is checked before the phone, and the chain stops at the first empty field.
   */
  public boolean checkCommonLastStubsAfterChannel() {
    boolean result = false;
    result = true;
    // 商家联系人
    result =
        result && checkNecessaryItems(mMerchantName,
                R.string.u_biz_store_contact_empty);
    // 商家电话
    result =
        result && checkNecessaryItems(mMerchantContact,
                R.string.u_biz_store_contact_tel_empty);
    return result;
  }

  /**
   * Checks shop name, shoot type and upload time in that order. Each check passes when its field
   * was not found, so for types other than "1" this returns true.
   */
  public boolean checkPhotoStubFirst() {
    boolean result = false;
    result = true;
    // 店铺名称
    result =
        result && checkNecessaryItems(mShootingShopName,
                R.string.u_biz_store_name_empty);
    // 拍摄类型
    result =
        result && checkNecessaryItems(mShootingEnvType,
                R.string.u_biz_cooperation_shoot_category_empty);
    // 素材上传时间(上传资料时间)
    result =
        result && checkNecessaryItems(mShootingSendPhotoTime,
                R.string.u_biz_please_choice_upload_pic_time);
    return result;
  }

  /**
   * The count is checked first for emptiness and then for a zero value, before city and
   * remote-shooting choice. A passing count has its leading zeros stripped before the later checks
   * run.
   */
  public boolean checkPhotoStubSecond() {
    boolean result = false;
    result = true;
    // 拍摄套数
    result =
        result && checkNecessaryItems(mShootingAmount,
                R.string.u_biz_cooperation_shoot_ammount_empty);
    if (!result) {
      return false;
    }
    if(mShootingAmount != null){
      if(DigitUtil.getInt(mShootingAmount.getText()) == 0){
        PinkToast.makeText(context,res.getString(R.string.u_biz_cooperation_shoot_amount_nagetive), Toast.LENGTH_LONG)
            .show();
        return false;
      }
      cleanZero(mShootingAmount);
    }
    // 店铺所在城市
    result =
        result && checkNecessaryItems(mShootingCity,
                R.string.u_biz_cooperation_shoot_city_empty);
    // 是否支持异地拍摄安排
    result =
        result && checkNecessaryItems(mShootingResultType,
                R.string.u_biz_store_car_fee_empty);
    return result;
  }

  /**
   * Reads both activity time views without a null check, so it must run only after initTypeViews
   * with type "3". An empty start is reported before an empty end, and each case focuses the empty
   * view.
   */
  public boolean checkActStubFirst() {
    boolean result = false;
    result = true;
    // 活动类型
    result =
        result && checkNecessaryItems(mActingType,
                R.string.u_biz_cooperation_activity_type_empty);
    // 活动信息
    result =
        result && checkNecessaryItems(mActingInfo,
                R.string.u_biz_cooperation_activity_info_empty);
    // 活动时间
    if (!result) {
      return false;
    }
    if (TextUtils.isEmpty(mActingTimeLow.getText().toString())) {
      PinkToast.makeText(context,
          res.getString(R.string.u_biz_cooperation_activity_time_empty), Toast.LENGTH_LONG)
          .show();
      result = false;
      focusView(mActingTimeLow);
    } else if (TextUtils.isEmpty(mActingTimeHigh.getText().toString())) {
      PinkToast.makeText(context,
          res.getString(R.string.u_biz_cooperation_activity_time_empty), Toast.LENGTH_LONG)
          .show();
      result = false;
      focusView(mActingTimeHigh);
    }
    // 活动地点
    if (!result) {
      return false;
    }
    // Reaching this line means result is still true, so assigning the city check directly is the
    // same as chaining it.
    result =
        checkNecessaryItems(mActingCity, R.string.u_biz_cooperation_activity_city_empty);
    // 详细地址
    result =
        result && checkNecessaryItems(mActingDetailAddr,
                R.string.u_biz_cooperation_activity_place_detail_empty);
    return result;
  }

  /**
   * The initial true is replaced by the car-fee check, which passes when the field was not found.
   */
  public boolean checkActStubSecond() {
    boolean result = false;
    result = true;
    result =
        checkNecessaryItems(mActingCarFee,
            R.string.u_biz_cooperation_activity_car_fee_empty);
    return result;
  }

  /**
   * Brand name is checked before brand info; both pass when their fields were not found.
   */
  public boolean checkPopularizeStubFirst() {
    boolean result = false;
    result = true;
    // 品牌名称
    result =
        result && checkNecessaryItems(mPropagandaBrandName,
                R.string.u_biz_cooperation_brand_empty);
    // 品牌信息
    result =
        result && checkNecessaryItems(mPropagandaBrandInfo,
                R.string.u_biz_cooperation_brand_info_empty);
    return result;
  }

  /**
   * Type "2" has no second-stub requirement, so this always passes.
   */
  public boolean checkPopularizeStubSecond() {
    return true;
  }

  /**
   * Cleaning runs first, so an input of "000" becomes "0" and counts as filled. The check fails
   * only when both inputs are empty, and then focuses the first one.
   */
  public boolean checkChannelRequest() {
    boolean result = false;
    result = true;
    cleanZero(mChannelBrivazo);
    cleanZero(mChannelWeibo);
    if (TextUtils.isEmpty(mChannelBrivazo.getText().toString())
        && TextUtils.isEmpty(mChannelWeibo.getText().toString())) {
      PinkToast.makeText(context,
          res.getString(R.string.u_biz_cooperation_popular_fans), Toast.LENGTH_LONG)
          .show();
      focusView(mChannelBrivazo);
      result = false;
    }
    return result;
  }

  /**
   * Getters return an empty string for fields the chosen type never looked up, so callers can read
   * all of them without checking the type.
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
   * Returns false and keeps the old location when the field or gisInfo is null. Otherwise it
   * stores gisInfo for getmShootingCityGISInfo and shows province, city and district joined by
   * single spaces.
   */
  public boolean setmShootingCity(GISInfo gisInfo) {
    boolean result = false;
    if (mShootingCity != null && gisInfo != null) {
      mShootingCityGISInfo = gisInfo;
      mShootingCity.setText(gisInfo.getProvince().getProvinceName() + " "
          + gisInfo.getCity().getCityName() + " " + gisInfo.getDistrict()
          .getDistrictName());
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

  public String getmActingTimeHigh() {
    return mActingTimeHigh != null ? mActingTimeHigh.getText().toString() : "";
  }

  /**
   * Same as setmShootingCity for the activity city, but without reporting whether the text was
   * set.
   */
  public void setmActingCity(GISInfo gisInfo) {
    if (mActingCity != null && gisInfo != null) {
      mActingCityGisInfo = gisInfo;
      mActingCity.setText(gisInfo.getProvince().getProvinceName() + " "
          + gisInfo.getCity().getCityName() + " " + gisInfo.getDistrict()
          .getDistrictName());
    }
  }

  public String getmActingDetailAddr() {
    return mActingDetailAddr != null ? mActingDetailAddr.getText() : "";
  }

  public String getmActingCarFee() {
    return mActingCarFee != null ? mActingCarFee.getText() : "";
  }

  /**
   * Reads the merchant's non-public profile data and fills shop name, shop link, contact name and
   * phone. Fields the current type lacks are null and skipped, and setNotNullText leaves typed or
   * focused fields alone, so calling this again keeps user input.
   */
  public void initNonPublicValue() {
    MerchantUser.Nonpublic nonpublic =
        ProfileManager.getInstance().getMerchantProfile().getResult().getUser()
            .getNonpublic();

    setNotNullText(mShootingShopName, nonpublic.getShopName());
    setNotNullText(mShootingShopWebUrl, nonpublic.getShopLink());

    setNotNullText(mMerchantName, nonpublic.getShopkeeper());
    setNotNullText(mMerchantContact, nonpublic.getContact());
  }

  private void setNotNullText(NamelyEditableText editText, String text) {
    // Fills only an empty field without focus, so a default never overwrites what the user typed
    // or is typing.
    if (editText != null && editText.getText().length() == 0 && !editText.isFocused()) {
      editText.setText(text);
    }
  }

  /**
   * Used for NameLySelectableText fields. Dates are parsed and written with the ToolUtil day
   * pattern, and written as "%d-%02d-%02d". A TextView upper bound is parsed as "yyyy.MM.dd",
   * like the activity time fields. dateStartFrom sets the earliest pickable date and
   * dateShouldBefore the latest. Either may be null.
   */
  private void setTimerSelector(final NameLySelectableText nameLySelectableText,
      final FragmentManager fmgr, final View dateStartFrom, final View dateShouldBefore) {
    if (nameLySelectableText != null) {
      nameLySelectableText
          .setOnSelectBarClickedListener(new NameLySelectableText.OnSelectBarClickedListener() {

            @Override
            public void onClicked() {
              /** 控件初始化起点 **/
              Calendar calendarStart = Calendar.getInstance();
              // The default earliest date is tomorrow. The end calendar starts as a copy and only
              // matters when an upper bound is parsed.
              calendarStart.add(Calendar.DAY_OF_MONTH, 1);
              Calendar calendarEnd = (Calendar) calendarStart.clone();

              SimpleDateFormat sdf =
                  new SimpleDateFormat(ToolUtil.KEY_ALBUM_TIME_TO_DAY, Locale.CHINA);
              // A non-empty start bound replaces tomorrow with its own parsed date, even if that
              // date is earlier. A parse failure is printed and tomorrow stays.
              if (dateStartFrom != null) {
                if (dateStartFrom instanceof TextView &&
                    !((TextView) dateStartFrom).getText().toString().trim().equals("")) {
                  try {
                    calendarStart.setTime(sdf.parse(((TextView) dateStartFrom)
                        .getText().toString()));
                  } catch (ParseException e) {
                    e.printStackTrace();
                  }
                } else if (dateStartFrom instanceof NameLySelectableText &&
                    !((NameLySelectableText) dateStartFrom).getText().trim().equals("")) {
                  try {
                    calendarStart.setTime(sdf.parse(((NameLySelectableText) dateStartFrom)
                        .getText()));
                  } catch (ParseException e) {
                    e.printStackTrace();
                  }
                }
              }

              /** 控件单击弹出日期初始化 **/
              final Calendar selectedCalendar = (Calendar) calendarStart.clone();
              // The dialog opens on the field's current date when that text parses, otherwise on
              // the minimum date.
              if (nameLySelectableText.getText().length() != 0) {
                try {
                  Date s_date = sdf.parse(nameLySelectableText.getText());
                  selectedCalendar.setTime(s_date);
                } catch (ParseException e) {
                  e.printStackTrace();
                }
              }
              DatePickerDialog dpd =
                  DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year,
                        int monthOfYear, int dayOfMonth) {
                      // monthOfYear is zero-based, so picking month index 2 and day 5 writes month
                      // 03 and day 05.
                      nameLySelectableText.setText(String.format("%d-%02d-%02d", year,
                          monthOfYear + 1, dayOfMonth));
                    }
                  }, selectedCalendar.get(Calendar.YEAR), selectedCalendar
                      .get(Calendar.MONTH),
                      selectedCalendar.get(Calendar.DAY_OF_MONTH));

              // A maximum is set only when the upper bound has text that parses; otherwise the
              // dialog has no upper limit.
              if (dateShouldBefore != null) {
                if (dateShouldBefore instanceof TextView &&
                    !((TextView) dateShouldBefore).getText().toString().trim().equals("")) {
                  try {
                    calendarEnd.setTime(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
                        .parse(((TextView) dateShouldBefore).getText().toString()));
                    dpd.setMaxDate(calendarEnd);
                  } catch (ParseException e) {
                    e.printStackTrace();
                  }
                } else if (dateShouldBefore instanceof NameLySelectableText &&
                    !((NameLySelectableText) dateShouldBefore).getText().trim().equals("")) {
                  try {
                    calendarEnd.setTime(sdf.parse(((NameLySelectableText) dateShouldBefore).getText()));
                    dpd.setMaxDate(calendarEnd);
                  } catch (ParseException e) {
                    e.printStackTrace();
                  }
                }
              }

              // The minimum is always set, so no date before tomorrow, or before the parsed start
              // bound, can be picked.
              dpd.setMinDate(calendarStart);
              dpd.show(fmgr, "Datepickerdialog");
            }
          });
    }
  }

  /**
   * Same flow as the NameLySelectableText overload, but for plain TextViews: every date is parsed
   * with "yyyy.MM.dd" and written as "%d.%02d.%02d". Java picks this overload when the argument's
   * static type is TextView, as for the activity time fields.
   */
  private void setTimerSelector(final TextView nameLySelectableText,
      final FragmentManager fmgr, final View dateStartFrom, final View dateShouldBefore) {
    if (nameLySelectableText != null) {
      nameLySelectableText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          /** 控件初始化起点 **/
          Calendar calendarStart = Calendar.getInstance();
          calendarStart.add(Calendar.DAY_OF_MONTH, 1);
          Calendar calendarEnd = (Calendar) calendarStart.clone();

          // Using one format for the field, both bounds and the written value keeps the text
          // parseable when another picker reads it as a bound.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
          if (dateStartFrom != null) {
            if (dateStartFrom instanceof TextView &&
                !((TextView) dateStartFrom).getText().toString().trim().equals("")) {
              try {
                calendarStart.setTime(sdf.parse(((TextView) dateStartFrom)
                    .getText().toString()));
              } catch (ParseException e) {
                e.printStackTrace();
              }
            } else if (dateStartFrom instanceof NameLySelectableText &&
                !((NameLySelectableText) dateStartFrom).getText().trim().equals("")) {
              try {
                calendarStart.setTime(sdf.parse(((NameLySelectableText) dateStartFrom)
                    .getText()));
              } catch (ParseException e) {
                e.printStackTrace();
              }
            }
          }

          /** 控件单击弹出日期初始化 **/
          final Calendar selectedCalendar = (Calendar) calendarStart.clone();
          if (nameLySelectableText.getText().length() != 0) {
            try {
              Date s_date = sdf.parse(nameLySelectableText.getText().toString());
              selectedCalendar.setTime(s_date);
            } catch (ParseException e) {
              e.printStackTrace();
            }
          }
          DatePickerDialog dpd =
              DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear,
                    int dayOfMonth) {
                  // For example, month index 0 and day 9 are written as .01.09 after the year, the
                  // form the parsers above expect.
                  nameLySelectableText.setText(String.format("%d.%02d.%02d", year,
                      monthOfYear + 1, dayOfMonth));
                }
              }, selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH),
                  selectedCalendar.get(Calendar.DAY_OF_MONTH));

          if (dateShouldBefore != null) {
            if (dateShouldBefore instanceof TextView &&
                !((TextView) dateShouldBefore).getText().toString().trim().equals("")) {
              try {
                calendarEnd.setTime(sdf.parse(((TextView) dateShouldBefore).getText().toString()));
                dpd.setMaxDate(calendarEnd);
              } catch (ParseException e) {
                e.printStackTrace();
              }
            } else if (dateShouldBefore instanceof NameLySelectableText &&
                !((NameLySelectableText) dateShouldBefore).getText().trim().equals("")) {
              try {
                calendarEnd.setTime(sdf.parse(((NameLySelectableText) dateShouldBefore).getText()));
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
   * A null view passes. On failure the keyboard is hidden, since this field is chosen rather than
   * typed, and the selector gets focus.
   */
  private boolean checkNecessaryItems(NameLySelectableText view, int toastSentenceId) {
    boolean result = true;
    if (view != null && TextUtils.isEmpty(view.getText())) {
      PinkToast.makeText(context, res.getString(toastSentenceId), Toast.LENGTH_LONG)
          .show();
      if (context instanceof UniBaseAct) {
        ((UniBaseAct) context).hideKeyboard();
      }
      focusView(view);
      result = false;
    }
    return result;
  }

  /**
   * Also passes when the wrapper has no inner EditText. On failure the keyboard is shown and the
   * inner EditText is focused, so the user can type at once.
   */
  private boolean checkNecessaryItems(NamelyEditableText view, int toastSentenceId) {
    boolean result = true;
    if (view != null && view.getmEditText() != null && TextUtils.isEmpty(view.getText())) {
      PinkToast.makeText(context, res.getString(toastSentenceId), Toast.LENGTH_LONG)
          .show();
      if (context instanceof UniBaseAct) {
        ((UniBaseAct) context).showKeyboard();
      }
      focusView(view.getmEditText());
      result = false;
    }
    return result;
  }

  /**
   * Strips leading zeros and writes the text back. "0050" becomes "50"; "000" becomes "0" because
   * the input was non-empty; "0.5" becomes ".5" and then "0.5"; and "" stays "".
   */
  private void cleanZero(NamelyEditableText text) {
    if(text != null) {
      String newStr = text.getText();

      int length = newStr.length();

      newStr = newStr.replaceFirst("^0*", "");

      if (length > 0 && newStr.length() == 0) {
        newStr = "0";
      }
      if (newStr.length() > 0 && newStr.startsWith(".")) {
        newStr = "0" + newStr;
      }

      text.setText(newStr);
    }
  }

  /**
   * TextView copy of the zero cleaning above, used for the channel inputs.
   */
  private void cleanZero(TextView text) {
    if(text != null) {
      String newStr = text.getText().toString();

      int length = newStr.length();

      newStr = newStr.replaceFirst("^0*", "");

      if (length > 0 && newStr.length() == 0) {
        newStr = "0";
      }
      if (newStr.length() > 0 && newStr.startsWith(".")) {
        newStr = "0" + newStr;
      }

      text.setText(newStr);
    }
  }

  /**
   * Reports an empty low bound before an empty high one. When both are set, each is zero-cleaned,
   * written back and parsed as a float. A high bound below the low one fails, so "0100" and "50"
   * give 100 and 50 and focus the high field, while equal bounds pass.
   */
  private boolean checkBudget() {
    boolean result = false;
    if (TextUtils.isEmpty(mBudgetLow.getText().toString())) {
      PinkToast.makeText(context,
          res.getString(R.string.u_biz_cooperation_budget_empty), Toast.LENGTH_LONG)
          .show();
      focusView(mBudgetLow);
    } else if (TextUtils.isEmpty(mBudgetHigh.getText().toString())) {
      PinkToast.makeText(context,
          res.getString(R.string.u_biz_cooperation_budget_empty), Toast.LENGTH_LONG)
          .show();
      focusView(mBudgetHigh);
    } else {
      String newStr = mBudgetLow.getText().toString();

      int length = newStr.length();

      newStr = newStr.replaceFirst("^0*", "");

      if (length > 0 && newStr.length() == 0) {
        newStr = "0";
      }
      if (newStr.length() > 0 && newStr.startsWith(".")) {
        newStr = "0" + newStr;
      }

      mBudgetLow.setText(newStr);

      newStr = mBudgetHigh.getText().toString();

      length = newStr.length();

      newStr = newStr.replaceFirst("^0*", "");

      if (length > 0 && newStr.length() == 0) {
        newStr = "0";
      }
      if (newStr.length() > 0 && newStr.startsWith(".")) {
        newStr = "0" + newStr;
      }

      mBudgetHigh.setText(newStr);

      try {
        float min = DigitUtil.getFloat(mBudgetLow.getText().toString());
        float max = DigitUtil.getFloat(mBudgetHigh.getText().toString());
        if (max < min) {
          PinkToast.makeText(
              context,
              res.getString(R.string.u_biz_cooperation_budget_range_error),
              Toast.LENGTH_LONG).show();
          focusView(mBudgetHigh);
        } else {
          result = true;
        }
      } catch (NumberFormatException nfe) {
        // A NumberFormatException from parsing is reported as a format error with focus on the
        // high field, and result stays false.
        nfe.printStackTrace();
        PinkToast.makeText(context,
            res.getString(R.string.u_biz_cooperation_budget_format_error),
            Toast.LENGTH_LONG).show();
        focusView(mBudgetHigh);
      }
    }
    return result;
  }

  /**
   * Prefixes the current text with the star string and a space, or with two spaces and 3px left
   * padding when no star is shown. It reads the text it rewrites, so a second call on the same
   * view adds a second prefix.
   */
  protected void setSpannableTextToTextView(TextView textView, boolean isNecessaryIconShown) {
    String presentText = textView.getText().toString();
    SpannableString spanText;
    if (isNecessaryIconShown) {
      spanText =
          new SpannableString(res.getString(R.string.u_biz_star) + " " + presentText);
    } else {
      spanText = new SpannableString("  " + presentText);
      textView.setPadding(3, 0, 0, 0);
    }
    textView.setText(spanText);
  }

  /**
   * Never returns null. An empty GISInfo is created and stored when no city was set, and later
   * calls return that same object until setmShootingCity replaces it.
   */
  public GISInfo getmShootingCityGISInfo() {
    if (mShootingCityGISInfo == null) {
      mShootingCityGISInfo = new GISInfo();
    }
    return mShootingCityGISInfo;
  }

  /**
   * Same lazy default for the activity city.
   */
  public GISInfo getmActingCityGisInfo() {
    if (mActingCityGisInfo == null) {
      mActingCityGisInfo = new GISInfo();
    }
    return mActingCityGisInfo;
  }

  /**
   * Reads the channel input as it stands; checkChannelRequest has already zero-cleaned it if it
   * ran.
   */
  public String getmChannelBrivazo() {
    return mChannelBrivazo != null ? mChannelBrivazo.getText().toString() : "";
  }

  public String getmChannelWeibo() {
    return mChannelWeibo != null ? mChannelWeibo.getText().toString() : "";
  }
}
