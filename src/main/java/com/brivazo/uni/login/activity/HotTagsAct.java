package com.brivazo.uni.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bellano.api.BaseApi;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.base.utils.RamCache;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.utils.WebResultHelper;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.adapter.HotTagAddedAdapter;
import com.brivazo.uni.login.adapter.HotTagEditAdapter;
import com.brivazo.uni.login.api.RegisterApi;
import com.brivazo.uni.login.api.UserApi;
import com.brivazo.uni.login.data.CareerTagResultData;
import com.brivazo.uni.login.data.Collection;
import com.brivazo.uni.login.data.ListData;
import com.brivazo.uni.login.widgets.HotTagEditLayout;
import com.brivazo.utils.MGVegetaGlass;
import com.brivazo.widget.scatteredview.HorizontalScatteredLayout;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 热门标签选择界面
 *
 */
public class HotTagsAct extends UniBaseAct {

    /**
     * initParams matches the hosts of these two URIs case-insensitively to choose the mode, and
     * onCreate reuses them as page-event names.
     */
    public static final String JUMP_URL_HOT_TAGS = "uni://hotTags";
    public static final String JUMP_URL_HOT_CAREER = "uni://hotCareer";

    public static final String KEY_CAREER = "key_hot_career";

    public static final String KEY_TAG = "key_hot_tag";

    /**
     * Query key for a JSON array of Collection. initParams parses it only when the origin is
     * native and the mode is tags.
     */
    public static final String KEY_DATA = "selectedData";

    /**
     * Key given to tags the user types, which sets them apart from tag items that come from the
     * server.
     */
    public static final String KEY_SELF_DEFINE_TAG = "-1";

    /**
     * Query parameter parsed as an integer: 1 means H5, 2 means native, and 3 in tag mode is
     * treated as H5 with the profile-modify flag set.
     */
    public static final String KEY_FROM = "from";

    /**
     * Read from the URI only in tag mode, and put back into the native result when it is
     * non-empty.
     */
    public static final String KEY_UNIQUE_CODE = "uniqueCode";

    private static final int FROM_H5 = 1; // 请求参数, 表示从h5进入
    private static final int FROM_NATIVE = 2; // 请求参数, 表示从native进入

    private static final int ACT_TYPE_CAREER = 1; // 表示跳转进来选身份
    private static final int ACT_TYPE_TAG = 2;    // 表示跳转进来选标签

    private static final int MAX_TAG_TEXT_LENGTH = 10; //最大标签字符长度

    private static final String CAREER_TEXT = "身份";

    private static final String TAG_TEXT = "标签";

    /**
     * Posted on the bus after a model tag upload succeeds.
     */
    public static final String MODEL_TAG_UPLOAD_SUCCESS = "model_tag_upload_success";

    /**
     * Default cap, replaced by the server's max count when a response arrives. addTag rejects a
     * tag when the current count plus one exceeds it: with 20, the 21st tag is refused.
     */
    private int mMaxTagCount = 20;

    /**
     * Stays 0 when the host matches neither mode. In that case no request is made and no title is
     * set.
     */
    private int mActType = 0;
    /**
     * Stays 0 when the query parameter is missing or not a number. submit then has no origin
     * branch to run.
     */
    private int mFrom;

    /**
     * Word put into the hint and toast formats: "身份" in career mode, "标签" in tag mode.
     */
    private String mText;
    private String uniqueCode = "";
    /**
     * Only the exact value "yes" makes the tag mode merge the server's selection and upload the
     * result on submit.
     */
    private String model = "";

    private HotTagAddedAdapter mHotTagAddedAdapter;
    /**
     * One adapter per server group, in the order of mListData. addTagView rebuilds it for each
     * response.
     */
    private ArrayList<HotTagEditAdapter> mHotTagEditAdapterList = new ArrayList<>();

    private ArrayList<ListData> mListData;

    private LinearLayout mTagAddedLayout;
    private LinearLayout mTagEditContainerLayout;

    private EditText mTagsEditText;
    private TextView mTagsEditTextCount;
    private TextView mTagAddButton;
    /**
     * Preselected items from the launch URI or intent, or from the server. They seed the added
     * adapter and are marked in the group adapters.
     */
    private ArrayList<Collection> mSelectedData;


    /**
     * Set when the tag screen is opened from the profile (from=3). submit then uploads, and the
     * result is returned only after the upload succeeds.
     */
    private boolean isProfileTagModify = false;



    // 从native界面入口
    public static void toPickTagsForResult(Activity activity, int requestCode) {
        toPickTagsForResult(activity, null, requestCode);
    }

    // 从native界面入口
    public static void toPickTagsForResult(Activity activity, ArrayList<Collection> selectData, int requestCode) {
        String jumpUrl = "";
        if (selectData == null) {
            jumpUrl = JUMP_URL_HOT_TAGS + "?" + KEY_FROM + "=" + FROM_NATIVE;
        } else {
            // The JSON is passed through Uri.encode so that characters such as & and = inside
            // values cannot split the query. initParams reads it back with getQueryParameter.
            String dataStr = BaseApi.getInstance().getGson().toJson(selectData);
            jumpUrl = JUMP_URL_HOT_TAGS + "?" + KEY_FROM + "=" + FROM_NATIVE
                    + "&" + KEY_DATA + "=" + Uri.encode(dataStr);
        }
        // In native tag mode the caller receives the chosen tags as JSON under KEY_TAG, together
        // with this requestCode.
        Uni2Act.toUriActForResult(activity, jumpUrl, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page layout is inflated into the base class's body container.
        LayoutInflater.from(this).inflate(R.layout.u_login_act_hot_tags, mBodyLayout, true);
        // The order matters: initView uses mText from initParams for its hint, and initData relies
        // on mActType and mSelectedData.
        initParams();
        initView();
        initData();
        if (mActType == ACT_TYPE_CAREER) {
            pageEvent(JUMP_URL_HOT_CAREER);
        } else if (mActType == ACT_TYPE_TAG) {
            pageEvent(JUMP_URL_HOT_TAGS);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first so that exactly one item, id 2, is shown.
        menu.clear();
        // Career selection from native continues to another screen, so the item reads "next step"
        // instead of "done".
        if (mActType == ACT_TYPE_CAREER && mFrom == FROM_NATIVE) {
            menu.add(0, 2, 0, R.string.u_login_next_step)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            menu.add(0, 2, 0, R.string.u_login_done)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // Id 2 is the only item this screen adds, and it triggers submit.
            case 2:
                submit();
                break;
            default:
                break;
        }
        // True is returned for every item, whether or not this method handled it.
        return true;
    }

    private void initParams() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        String host = uri.getHost();
        if (host.equalsIgnoreCase("hotCareer")) {
            mActType = ACT_TYPE_CAREER;
            mText = CAREER_TEXT;
        } else if (host.equalsIgnoreCase("hotTags")) {
            mActType = ACT_TYPE_TAG;
            mText = TAG_TEXT;
            // uniqueCode is read only in tag mode.
            uniqueCode = uri.getQueryParameter(KEY_UNIQUE_CODE);
        }
        String from = uri.getQueryParameter(KEY_FROM);
        model = uri.getQueryParameter("model");
        // A missing or empty model parameter becomes "no", so later equals("yes") checks never see
        // null.
        if (TextUtils.isEmpty(model))
            model = "no";
        if (from != null) {
            try {
                // An unparsable value leaves mFrom at 0.
                mFrom = Integer.valueOf(from);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
        //个人中心跳进来的走优先级低的内部解析
        if(mFrom == 3 && mActType == ACT_TYPE_TAG) {
            mFrom = FROM_H5;
            isProfileTagModify = true;
        }
        try {
            // 解析已选数据
            if (mFrom == FROM_H5) {
                Type listType = new TypeToken<Map<String, ArrayList<Collection>>>() {
                }.getType();
                Serializable serializableExtra = getIntent().getSerializableExtra("uni2uri_key_params");
                Map<String, String> srcMap = (HashMap<String, String>) serializableExtra;
                Object json = srcMap.get("uni2uri_key_params");
                Map<String, ArrayList<Collection>> selected = BaseApi.getInstance().getGson().fromJson(String.valueOf(json), listType);
                mSelectedData = selected.get("tags");
            }
            else if(mFrom == FROM_NATIVE && mActType == ACT_TYPE_TAG) {
                Type listType = new TypeToken<ArrayList<Collection>>(){}.getType();
                String data = uri.getQueryParameter(KEY_DATA);
                mSelectedData = BaseApi.getInstance().getGson().fromJson(data, listType);
            }
        } catch (ClassCastException | NullPointerException | JsonIOException | JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        if (mActType == ACT_TYPE_CAREER) {
            setTitle(R.string.u_login_choose_identity_title);
        } else if (mActType == ACT_TYPE_TAG) {
            setTitle(R.string.u_login_tag);
        }
        mTagAddedLayout = (LinearLayout) findViewById(R.id.u_login_layout_tag_added);
        HorizontalScatteredLayout mTagAddedList = (HorizontalScatteredLayout) findViewById(R.id.u_login_layout_tag_added_list);
        mHotTagAddedAdapter = new HotTagAddedAdapter(this);
        mTagAddedList.setAdapter(mHotTagAddedAdapter);

        mTagEditContainerLayout = (LinearLayout) findViewById(R.id.u_login_tag_choose_layout);


        mTagsEditText = (EditText) findViewById(R.id.u_login_et_tags);
        // The hint and the counter formats take mText and the current length. The counter starts
        // at 0.
        mTagsEditText.setHint(String.format(getString(R.string.u_login_tag_edit_hint), mText));
        mTagsEditTextCount = (TextView) findViewById(R.id.u_login_tag_et_count);
        mTagsEditTextCount.setText(String.format(getString(R.string.u_login_max_tag_count), mTagsEditText.length()));
        mTagsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = mTagsEditText.getText().toString();

                // Matches any run of characters other than ASCII letters, digits and CJK
                // ideographs in U+4E00 to U+9FA5.
                String regEx = "[^a-zA-Z0-9\\u4e00-\\u9fa5]+";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(str);
                // Replacing the text fires afterTextChanged again with the cleaned string, so the
                // length limit and the counter are applied on that second pass. For example,
                // "ab!c" becomes "abc" and the counter then shows 3.
                if (m.find()) {
                    str = str.replaceAll(regEx, "");
                    mTagsEditText.setText(str);
                    mTagsEditText.setSelection(mTagsEditText.getText().length());
                } else {
                    // Text longer than ten characters is cut to its first ten. The setText call
                    // re-enters this watcher, which then only updates the counter.
                    if (str.length() > MAX_TAG_TEXT_LENGTH) {
                        mTagsEditText.setText(str.subSequence(0, MAX_TAG_TEXT_LENGTH));
                        mTagsEditText.setSelection(mTagsEditText.getText().length());
                    }
                    mTagsEditTextCount.setText(String.format(getString(R.string.u_login_max_tag_count), mTagsEditText.length()));
                }
            }
        });

        mTagAddButton = (TextView) findViewById(R.id.u_login_bt_tag);
        mTagAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is ignored, so no empty tag can be added from the button.
                if(mTagsEditText.length() != 0) {
                    hideKeyboard();
                    addTag(mTagsEditText.getText().toString());
                }

            }
        });
    }

    private void showTagAddedOrToAddLayout() {
        // The added-tags section is hidden whenever there are no added tags.
        if (mHotTagAddedAdapter == null || mHotTagAddedAdapter.getTagList() == null || mHotTagAddedAdapter.getTagList().size() == 0) {
            mTagAddedLayout.setVisibility(View.GONE);
        } else {
            mTagAddedLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean addTag(String addText) {
        boolean addSuccess = false;
        // The count already added plus the new tag is checked against the server cap.
        if (mHotTagAddedAdapter.getAddTagNum() + 1 > mMaxTagCount) {
            PinkToast.makeText(this, String.format(getString(R.string.u_login_max_tag_toast_txt), mMaxTagCount, mText), Toast.LENGTH_SHORT).show();
        } else if (isAlreadySelected(addText)) {
            PinkToast.makeText(this, String.format(getString(R.string.u_login_tag_exit), mText), Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("tagName", addText);
            // Analytics event carrying the typed tag name.
            MGVegetaGlass.instance().event("000000022", params);

            // The item is built from the field's current text, which is the same text the click
            // handler passed in, with the self-defined key.
            Collection addCollection = new Collection();
            addCollection.setKey(KEY_SELF_DEFINE_TAG);
            addCollection.setValue(mTagsEditText.getText().toString());
            // When a server group holds the same tag, changeEditTag marks it selected and returns
            // the server item. That item is added instead, so it keeps its server key. Otherwise
            // the self-defined item is added.
            Collection collection = changeEditTag(addCollection, true);
            if (collection != null) {
                mHotTagAddedAdapter.addTag(collection);
            } else {
                mHotTagAddedAdapter.addTag(addCollection);
            }
            showTagAddedOrToAddLayout();
            // Clearing the field fires the watcher, which resets the counter to 0.
            mTagsEditText.setText("");
            addSuccess = true;
        }
        return addSuccess;
    }

    /**
     * Variant for an existing item: it applies the same cap and duplicate checks but does not
     * touch the group adapters.
     */
    public boolean addTag(Collection addCollection) {
        boolean addSuccess = false;
        if (mHotTagAddedAdapter.getAddTagNum() + 1 > mMaxTagCount) {
            PinkToast.makeText(this, String.format(getString(R.string.u_login_max_tag_toast_txt), mMaxTagCount, mText), Toast.LENGTH_SHORT).show();
        } else if (isAlreadySelected(addCollection.getValue())) {
            PinkToast.makeText(this, String.format(getString(R.string.u_login_tag_exit), mText), Toast.LENGTH_SHORT).show();
        } else {
            mHotTagAddedAdapter.addTag(addCollection);
            showTagAddedOrToAddLayout();
            addSuccess = true;
        }
        return addSuccess;
    }

    public void delAddedTag(Collection collection) {
        // Removes the item from the added list only; the group adapters are not updated here.
        mHotTagAddedAdapter.removeTag(collection);
        showTagAddedOrToAddLayout();
    }

    /**
     * Returns the item from the first group whose adapter reports a position other than -1, or
     * null when no group holds the tag. The list stays empty when the server gives no groups.
     */
    public Collection changeEditTag(Collection collection, boolean isToSelect) {
        // The visibility of the added-tags section is refreshed before the groups are searched.
        showTagAddedOrToAddLayout();
        Collection result = null;
        for (int i = 0; i < mHotTagEditAdapterList.size(); i ++) {
            // changeTagState both changes the selection and reports a position. The loop stops at
            // the first match, so a same-named tag in a later group stays unchanged.
            int position = mHotTagEditAdapterList.get(i).changeTagState(collection, isToSelect);
            if(-1 != position) {
                result = mHotTagEditAdapterList.get(i).getData(position);
                break;
            }
        }
        return result;
    }

    private boolean isAlreadySelected(String tagText) {
        // With no adapter or no added tags, nothing counts as selected.
        if (mHotTagAddedAdapter == null || mHotTagAddedAdapter.getTagList() == null || mHotTagAddedAdapter.getTagList().size() == 0) {
            return false;
        }
        for (int i = 0; i < mHotTagAddedAdapter.getTagList().size(); i ++) {
            if (mHotTagAddedAdapter.getTagList().get(i).getValue().equals(tagText)) {
                return true;
            }
        }
        return false;
    }

    private void initData() {
        // The progress view is shown and any earlier error view is hidden, so this method also
        // serves as the retry path.
        showProgress();
        hideErrorView();
        if (mActType == ACT_TYPE_CAREER) {
            RegisterApi.hotChooseCareer(new IUniRequestCallback<CareerTagResultData>() {
                @Override
                public void onSuccess(CareerTagResultData response) {
                    // isNotSafe stops the callback from touching views once the activity can no
                    // longer show them.
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    // The server's max count replaces the default cap of 20.
                    mMaxTagCount = response.getResult().getMaxCount();
                    mListData = response.getResult().getList();
                    // 将数据设置进去
                    mHotTagAddedAdapter.setTagData(mSelectedData);
                    addTagView();
                }

                @Override
                public void onFailure(int code, String msg) {
                    hideProgress();
                    showErrorView();
                }
            });
        } else if (mActType == ACT_TYPE_TAG) {
            UserApi.getHotTags(new IUniRequestCallback<CareerTagResultData>() {
                @Override
                public void onSuccess(CareerTagResultData response) {
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    mMaxTagCount =  response.getResult().getMaxCount();
                    mListData = response.getResult().getList();
                    // 将数据设置进去
                    //设置默认的标签选择

                    if(response.getResult().getSelected() != null && response.getResult().getSelected().size() > 0 && model.equals("yes")) {
                        if(mSelectedData == null) {
                            mSelectedData = new ArrayList<>();
                        }
                        for (int i = 0; i < response.getResult().getSelected().size(); i ++) {
                            mSelectedData.addAll(response.getResult().getSelected().get(i).getCollections());
                        }
                    }
                    else if(mSelectedData == null || mSelectedData.size() == 0) {
                        if(mSelectedData == null) {
                            mSelectedData = new ArrayList<>();
                        }
                        if (response.getResult().getSelected() != null) {
                            for (int i = 0; i < response.getResult().getSelected().size(); i ++) {
                                mSelectedData.addAll(response.getResult().getSelected().get(i).getCollections());
                            }
                        }
                    }
                    // The added list is seeded first, then addTagView marks the same items inside
                    // the groups.
                    mHotTagAddedAdapter.setTagData(mSelectedData);
                    addTagView();
                }

                @Override
                public void onFailure(int code, String msg) {
                    hideProgress();
                    showErrorView();
                }
            });
        }
    }

    @Override
    protected void onReloaded() {
        // A reload repeats the request for the current mode.
        initData();
        super.onReloaded();
    }

    private void addTagView() {
        // With no groups, the edit container and the adapter list are left unchanged.
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        // A fresh list means changeEditTag searches only the groups of this response.
        mHotTagEditAdapterList = new ArrayList<>();
        mTagEditContainerLayout.setVisibility(View.VISIBLE);
        Iterator<ListData> iterator = mListData.iterator();
        while (iterator.hasNext()) {
            ListData listData = iterator.next();
            HotTagEditLayout tagEditLayout = new HotTagEditLayout(HotTagsAct.this);
            HotTagEditAdapter adapter = new HotTagEditAdapter(this, listData.getCollections(), listData.getType(), listData.getDescribeString());
            tagEditLayout.setData(listData.getDescribeString(), adapter);
            mHotTagEditAdapterList.add(adapter);
            mTagEditContainerLayout.addView(tagEditLayout);
        }
        // 将默认选中的标签改为选中状态
        if (mSelectedData != null) {
            for (int i = 0; i < mSelectedData.size(); i ++) {
                changeEditTag(mSelectedData.get(i), true);
            }
        }

    }
    private void submit() {
        // At least one tag is required. The toast names the current mode word.
        if (mHotTagAddedAdapter.getTagList().isEmpty()) {
            PinkToast.makeText(this, String.format(getString(R.string.u_login_min_num_one), mText), Toast.LENGTH_LONG).show();
        } else if (mFrom == FROM_H5) {
            // For H5 career, the result is built from {"tags":[added items]}.
            if (mActType == ACT_TYPE_CAREER) {
                Intent intent = new Intent();
                HashMap<String, ArrayList<Collection>> map = new HashMap<>();
                map.put("tags", mHotTagAddedAdapter.getTagList());
                intent.putExtra(" uni_act_result_common_intent_data_key", WebResultHelper.buildWebResult(map));
                setResult(RESULT_OK, intent);
                finish();
            } else if (mActType == ACT_TYPE_TAG) {
                // For H5 tags, one ListData per group carries that group's selected items,
                // followed by a type -1 "自定义" entry holding the self-defined tags.
                ArrayList<ListData> list = new ArrayList<ListData>();
                Iterator<HotTagEditAdapter> iterator = mHotTagEditAdapterList.iterator();
                while (iterator.hasNext()) {
                    HotTagEditAdapter hotTagEditAdapter = iterator.next();
                    ListData listData = new ListData();
                    listData.setDescribeString(hotTagEditAdapter.getDescribeString());
                    listData.setType(hotTagEditAdapter.getGroupId());
                    listData.setCollections(hotTagEditAdapter.getSelectedData());
                    list.add(listData);
                }
                ListData selfdefineData = new ListData();
                selfdefineData.setDescribeString("自定义");
                selfdefineData.setType(-1);
                selfdefineData.setCollections(mHotTagAddedAdapter.getSelfdefineTagList());
                list.add(selfdefineData);
                HashMap<String, ArrayList<ListData>> map = new HashMap<>();
                map.put("list", list);
                // With model "yes" or a profile entry, the list array itself is uploaded and the
                // screen finishes after success. Otherwise {"list":[...]} is returned as the
                // result.
                if (model.equals("yes")) {
                    Gson gson = new Gson();
                    String params = gson.toJson(list);
                    modelUpload(params);
                } else if(isProfileTagModify){
                    Gson gson = new Gson();
                    String params = gson.toJson(list);
                    modelUpload(params);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(" uni_act_result_common_intent_data_key", WebResultHelper.buildWebResult(map));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else if (mFrom == FROM_NATIVE) {
            if (mActType == ACT_TYPE_CAREER) {
                // For native career, only the values are kept. They are stored in RamCache under
                // KEY_CAREER as a JSON string array before moving to the brief-profile edit
                // screen, and this screen is not finished here.
                ArrayList<String> career = new ArrayList<>();
                Iterator<Collection> iterator = mHotTagAddedAdapter.getTagList().iterator();
                while (iterator.hasNext()) {
                    career.add(iterator.next().getValue());
                }
                RamCache ramCache = RamCache.getInstance();
                ramCache.putData(KEY_CAREER, BaseApi.getInstance().getGson().toJson(career));
                Uni2Act.toUriAct(this, "uni://briefProfileEdit");
            } else if (mActType == ACT_TYPE_TAG) {
                Intent intent = new Intent();
                // For native tags, the whole added list, including keys, is returned as JSON.
                intent.putExtra(KEY_TAG, BaseApi.getInstance().getGson().toJson(mHotTagAddedAdapter.getTagList()));
                if (!TextUtils.isEmpty(uniqueCode))
                    intent.putExtra(KEY_UNIQUE_CODE, uniqueCode);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(final Integer action) {
        // The event is handled on the handler's thread, and it is ignored once the activity is
        // finishing or destroyed.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (HotTagsAct.this.isFinishing() || HotTagsAct.this.isDestory() || isNotSafe()) {
                    return;
                }
                // Only this action code finishes the screen; any other integer is ignored.
                if(4156 == action){
                    HotTagsAct.this.finish();
                }
            }
        });
    }

    private void modelUpload(String params) {
        UserApi.uploadModelTags(params, new IUniRequestCallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData response) {
                // The success event is posted for both the model and profile paths. The profile
                // path also returns {"tags":[...]} as the result before finishing.
                BusUtil.post(MODEL_TAG_UPLOAD_SUCCESS);
                if(isProfileTagModify){
                    Intent intent = new Intent();
                    HashMap<String, ArrayList<Collection>> map = new HashMap<>();
                    map.put("tags", mHotTagAddedAdapter.getTagList());
                    intent.putExtra(" uni_act_result_common_intent_data_key", WebResultHelper.buildWebResult(map));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                HotTagsAct.this.finish();
            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }
}
