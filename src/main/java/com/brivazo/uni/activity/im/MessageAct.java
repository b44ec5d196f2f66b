package com.brivazo.uni.activity.im;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.google.gson.Gson;
import com.brivazo.im.entity.BaseUser;
import com.brivazo.im.entity.CommonUser;
import com.brivazo.im.sdk.biz.ContactHelper;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.data.im.OrderCardInfo;
import com.brivazo.uni.fragment.im.MessageFragment;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.AutoAdjustSizeTextView;
import com.brivazo.uni.widget.UniToast;
import com.squareup.otto.Subscribe;

public class MessageAct extends UniBaseAct
{
    public static final String JUMP_URL = "uni://talk";
    /** 请求参数 - 身份标识 */
    public static final String URI_PARAM_IDENTITY = "identity";
    /** 基本参数 - 交易通话记录通知 的 类型 */
    public static final String URI_PARAM_NOTIFY_TYPE = "notify_type";
    /** 请求参数 - 交易通话记录通知 JSON */
    public static final String URI_PARAM_NOTIFY = "notify";
    /** 基本参数 - 聊天对象的 userId */
    public static final String URI_PARAM_USER_ID = "userId";
    
    /**
     * isJumpURIValid compares a URI's scheme and host against these two values.
     */
    private static final String SCHEME = "uni";
    private static final String HOST = "talk";
    
    /** 目标对象 */
    private CommonUser mTargetUser = null;
    
    /** 目标对象的 userId */
    private String mTargetUserId = "";
    /** Notify 通知 JSON */
    private String mNotifyJson = "";
    /** Notify 通知 类型 */
    private String mNotifyType = "";
    /** 身份标识 */
    private int mIdentity = 0;
    
    private MessageFragment mMessageFragment = null;
    
    @Override
    public void onCreate(Bundle sis)
    {
        super.onCreate(sis);
        Intent intent = getIntent();
        getParameter(intent);
        initView();
        pageEvent();
    }
    
    private void getParameter(Intent intent)
    {
        if (intent != null)
        {
            Uri uri = intent.getData();
            if (uri != null)
            {
                // getQueryParameter returns null for an absent key, so these fields can become
                // null despite their empty-string defaults.
                mTargetUserId = uri.getQueryParameter(URI_PARAM_USER_ID);
                
                mNotifyJson = uri.getQueryParameter(URI_PARAM_NOTIFY);
                mNotifyType = uri.getQueryParameter(URI_PARAM_NOTIFY_TYPE);
                String identity = uri.getQueryParameter(URI_PARAM_IDENTITY);
                if (!TextUtils.isEmpty(identity))
                {
                    try
                    {
                        // For example, identity=2 gives 2, and identity=abc fails here and falls
                        // back to 0.
                        mIdentity = Integer.parseInt(identity);
                    }
                    catch (Exception e)
                    {
                        mIdentity = 0;
                    }
                }
                
                if (!TextUtils.isEmpty(mTargetUserId))
                {
                    BaseUser baseUser = ContactHelper.getInstance().getChatTargetUser();
                    if (baseUser != null && (baseUser instanceof CommonUser))
                    {
                        mTargetUser = (CommonUser) baseUser;
                        // When the ids match, the existing object is kept along with any name and
                        // avatar it already has.
                        if (mTargetUser.getUserId().equals(mTargetUserId))
                        {
                            // 聊天目标一致，不需要处理
                        }
                        else
                        {
                            generatorTargetUser();
                        }
                    }
                    else
                    {
                        generatorTargetUser();
                    }
                }
                else
                {
                    // finish() does not stop onCreate, which still builds the view; setTitle then
                    // skips the title if no target user was ever set.
                    finish();
                }
            }
        }
    }
    
    private void generatorTargetUser()
    {
        // The placeholder has an empty name, so setTitle shows "..." until an IMTargetUser event
        // supplies the real name.
        mTargetUser = new CommonUser(mTargetUserId);
        mTargetUser.setName("");
        mTargetUser.setAvatar(" ");
        ContactHelper.getInstance().setChatTargetUser(mTargetUser);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        // The URI is parsed again before initViewData, so the title and a new fragment reflect the
        // new chat target.
        getParameter(intent);
        pageEvent();
        initViewData();
        super.onNewIntent(intent);
    }
    
    private void initView()
    {
        View content = LayoutInflater.from(this)
                .inflate(R.layout.act_im_message, null, false);
        mBodyLayout.addView(content);
        
        // The title view is replaced by an AutoAdjustSizeTextView that takes over the old layout
        // params, colours and text size, using that size as its maximum.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleTv
                .getLayoutParams();
        float txSz = mTitleTv.getTextSize();
        ColorStateList colorStateList = mTitleTv.getTextColors();
        mTitleLy.removeView(mTitleTv);
        mTitleTv = new AutoAdjustSizeTextView(this);
        ((AutoAdjustSizeTextView) mTitleTv).setDefaultMaxTextSize(txSz);
        mTitleTv.setTextColor(colorStateList);
        // Caps the title at half the screen width; for example, a 1080 px wide screen gives 540
        // px.
        int maxLength = ScreenTools.instance(this).getScreenWidth() / 2;
        lp.width = maxLength;
        mTitleTv.setLayoutParams(lp);
        mTitleTv.setSingleLine();
        mTitleLy.addView(mTitleTv);
        
        // This must run after the title view is swapped, so that setTitle writes to the new view.
        initViewData();
        mLeftBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
    
    private void initViewData()
    {
        setTitle();
        try
        {
            Bundle bundle = new Bundle();
            // These keys become the MessageFragment arguments; notify values that are null are
            // passed through unchanged.
            bundle.putString("key_card_msg_type", mNotifyType);
            bundle.putString("key_card_msg_info", mNotifyJson);
            bundle.putInt("key_identity", mIdentity);
            replaceMsgFragment(bundle);
        }
        catch (Exception e)
        {
            
        }
    }
    
    private void setTitle()
    {
        String strPrefix = getResources().getString(R.string.im_msg_header_prefix);
        String strPostfix = getResources().getString(R.string.im_msg_header_postfix);
        if (mTargetUser != null)
        {
            String userName = mTargetUser.getName();
            if (TextUtils.isEmpty(userName))
            {
                // An empty name, as on a placeholder target, shows "..." between the prefix and
                // the postfix.
                userName = "...";
            }
            mTitleTv.setText(strPrefix + userName + strPostfix);
        }
    }
    
    private void replaceMsgFragment(Bundle bundle)
    {
        // Each call builds a new fragment that replaces whatever is in fragment_container, so a
        // new intent starts from a fresh message view.
        mMessageFragment = new MessageFragment();
        mMessageFragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mMessageFragment).commit();
    }
    
    /**
     * 是否是有效的跳转链接 Eg: uni://talk?userId=xxx
     */
    public static boolean isJumpURIValid(String strJumpUri)
    {
        boolean bValid = false;
        if (strJumpUri != null)
        {
            Uri uri = Uri.parse(strJumpUri);
            if (uri != null)
            {
                String scheme = uri.getScheme();
                if (scheme != null && scheme.equals(SCHEME))
                {
                    String host = uri.getHost();
                    if (host != null && host.equals(HOST))
                    {
                        String targetUserId = uri.getQueryParameter(URI_PARAM_USER_ID);
                        if (!TextUtils.isEmpty(targetUserId))
                        {
                            bValid = true;
                        }
                    }
                }
            }
        }
        return bValid;
    }
    
    /**
     * 跳转到 IM 页面
     * 
     * @param context
     * @param jumpUri 跳转目标
     * @param jsonMsg 请求参数 JSON
     * @param jsonMsgType JSON 类型标识
     */
    public static void jumpToIMActivity(Context context, String jumpUri, String jsonMsg,
            String jsonMsgType)
    {
        // 判断链接是否可用
        if (!isJumpURIValid(jumpUri))
        {
            UniToast.makeText(context,
                    context.getResources().getString(R.string.agent_unavailable),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (!TextUtils.isEmpty(jsonMsg) && !TextUtils.isEmpty(jsonMsgType))
        {
            jumpUri = jumpUri + "&" + URI_PARAM_NOTIFY + "=" + Uri.encode(jsonMsg);
            jumpUri = jumpUri + "&" + URI_PARAM_NOTIFY_TYPE + "=" + Uri.encode(jsonMsgType);
        }
        
        if (!TextUtils.isEmpty(jumpUri))
        {
            String targetUserId = Uri.parse(jumpUri).getQueryParameter(URI_PARAM_USER_ID);
            // Validation above already required a non-empty userId, so this branch is normally
            // taken.
            if (targetUserId != null)
            {
                Uni2Act.toUriAct(context, jumpUri, true);
            }
            else
            {
                UniToast.makeText(context,
                        context.getResources().getString(R.string.agent_unavailable),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    public static String getOrderMsgJson(String strState, String title, String manager,
            String price, String url)
    {
        OrderCardInfo orderCardInfo = new OrderCardInfo(strState, title, manager, price, url);
        // The JSON produced here can be passed as jsonMsg to jumpToIMActivity to send an order
        // card.
        return new Gson().toJson(orderCardInfo);
    }
    
    @Override
    protected boolean needOtto()
    {
        return true;
    }
    
    @Subscribe
    public void onUpdateTargetUser(BusUtil.IMTargetUser benefit)
    {
        // Events that arrive before a target user exists are ignored; otherwise the shared target
        // object is updated and the title is redrawn.
        if (benefit != null && mTargetUser != null)
        {
            mTargetUser.setName(benefit.mName);
            mTargetUser.setAvatar(benefit.mAvatar);
            setTitle();
        }
    }
}
