/*
 * Base screen for moving money in or out, covering balance recharge, balance withdrawal and fund
 * transfer in or out; subclasses supply the direction, the API and the amount check. setupSubViews
 * finds the views, then requestDataFromServer loads a TransactionInfo, and initSubViews fills the
 * card list, balance and limit, picks a default card and wires the listeners. The Next button
 * checks the amount, confirms a payment password exists, then opens the password fragment. With no
 * cards, the card row or Next opens the bind-card link; handleBindCardDoneEvent stores the new
 * bindId and reloads so that card is selected. mBankcards, mSelectedIndex and mBankcardCount are
 * the state all handlers share.
 */
package com.brivazo.mgjpfbasesdk.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.banner.PFBannerLayout;
import com.brivazo.mgjpfbasesdk.data.PFBankcardItem;
import com.brivazo.mgjpfbasesdk.data.PFPwdSetInfo;
import com.brivazo.mgjpfbasesdk.data.TransactionInfo;
import com.brivazo.mgjpfbasesdk.fragment.PFFloatingFragment;
import com.brivazo.mgjpfbasesdk.fragment.PFSelectBankcardFragment;
import com.brivazo.mgjpfbasesdk.mgevent.RequestRemoveBannerEvent;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdAct;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdFragment;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct;
import com.brivazo.mgjpfbasesdk.utils.PFMoneyFormattingTextWatcher;
import com.brivazo.mgjpfbasesdk.utils.PFStrToNumUtils;
import com.brivazo.mgjpfbasesdk.utils.PFViewUtils;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.utils.CheckUtils;
import com.brivazo.mgjpfcommon.utils.ViewUtils;
import com.brivazo.mgjpfcommon.utils.route.PF2Uri;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;

/**
 * 包括转入转出、提现、基金转入转出的页面基类
 */
abstract public class PFTransactionBaseAct extends PFInputPwdAct {
    /**
     * 余额充值
     */
    public static final int TRANSACTION_TYPE_BALANCE_RECHARGE   = 0;
    /**
     * 余额提现
     */
    public static final int TRANSACTION_TYPE_BALANCE_WITHDRAW   = 1;
    /**
     * 基金充值
     */
    public static final int TRANSACTION_TYPE_FUND_TRANSFERIN    = 2;
    /**
     * 基金取出
     */
    public static final int TRANSACTION_TYPE_FUND_TRANSFEROUT   = 3;

    /**
     * 是否是转入（区别于转出），方便子类知道转账方向
     *
     * @return 是否是转入操作（看子类是充值还是提现或基金转入转出）
     */
    protected boolean isInTransaction() {
        // In-direction means recharge or fund transfer-in. For the four type constants exactly one
        // of this and isOutTransaction is true; any other value makes both false.
        int type = getTransactionType();
        return type == TRANSACTION_TYPE_BALANCE_RECHARGE || type == TRANSACTION_TYPE_FUND_TRANSFERIN;
    }

    /**
     * 是否是转出（区别于转入），方便子类知道转账方向
     *
     * @return 是否是转出操作（看子类是充值还是提现或基金转入转出）
     */
    protected boolean isOutTransaction() {
        // Mirror of isInTransaction. Through the default needRemainingContainer it also decides
        // that outgoing screens show the balance area.
        int type = getTransactionType();
        return type == TRANSACTION_TYPE_BALANCE_WITHDRAW || type == TRANSACTION_TYPE_FUND_TRANSFEROUT;
    }

    /**
     * 是否是理财类交易，是则默认选中第一张银行卡（跳过余额项）
     *
     * @return 是否是理财类交易
     */
    protected boolean isFinanceTransaction() {
        // Subclasses return true to make initSubViews skip a leading balance item (empty bindId)
        // and preselect the first real card.
        return false;
    }

    /**
     * 子类返回要进行转账操作的类型，目前支持：
     * {@link PFTransactionBaseAct#TRANSACTION_TYPE_BALANCE_RECHARGE}
     * {@link PFTransactionBaseAct#TRANSACTION_TYPE_BALANCE_WITHDRAW}
     * {@link PFTransactionBaseAct#TRANSACTION_TYPE_FUND_TRANSFERIN}
     * {@link PFTransactionBaseAct#TRANSACTION_TYPE_FUND_TRANSFEROUT}
     *
     * @return 当前转账操作类型
     */
    public abstract int getTransactionType();

    /**
     * 绑卡时传入的业务来源（bizSource）
     *
     * @return 绑卡业务类型
     */
    public abstract int getBindCardBizType();

    /**
     * 银行卡列表
     */
    protected ArrayList<PFBankcardItem> mBankcards;
    /**
     * 已选择的银行卡序号，-1：添加银行卡 0-n：对应mBankcards index
     */
    protected int mSelectedIndex;
    /**
     * 银行卡个数（可能是wallet（1）+card的个数）
     */
    private int mBankcardCount;

    /**
     * 目前账号剩余金额（只在需要的页面的顶部显示）
     */
    protected float mRemainingBalance;
    /**
     * 目前接口返回的最大输入金额
     */
    protected float mMaxMoney;

    /**
     * bindId of a freshly bound card, set by handleBindCardDoneEvent. After the reload,
     * initSubViews selects the card with this bindId; the field is not cleared afterwards, so
     * every later reload keeps preferring that card while it is in the list.
     */
    private String mBindId;

    /**
     * Recreated by initSelectFragment on every load and shown only when the card row is tapped
     * while at least one card exists.
     */
    protected PFFloatingFragment mSelectBankcardFragment;
    /**
     * Recreated on every load; shown by onNextBtnClicked once the password check reports a
     * password is set.
     */
    private PFFloatingFragment mPwdFragment;

    private TextView        mRemainingNoteTv;
    private TextView        mRemainingBalanceTv;
    private WebImageView    mBankcardLogo;
    private TextView        mBankcardName;
    private TextView        mBankcardTailNo;

    private EditText        mInputMoneyEt;
    private Button          mNextBtn;

    private PFBannerLayout  mTopBanner;

    /**
     * Kept so a reload can remove the previous watcher before adding a new one; without that, each
     * refresh would stack another watcher on the same EditText.
     */
    private PFMoneyFormattingTextWatcher mMoneyWatcher;

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_transaction_base_content_view;
    }

    /**
     * 查找页面控件，并按需显示顶部余额区域
     */
    @Override
    protected void setupSubViews() {
        {
            // The balance views are only looked up when the area is shown, so they stay null
            // otherwise; initSubViews guards its setText with the same needRemainingContainer
            // check.
            boolean show = needRemainingContainer();
            if (show) {
                mRemainingNoteTv = (TextView) mLayoutBody.findViewById(R.id.pf_transaction_remaining_note);
                mRemainingNoteTv.setText(getRemainingNote());
                mRemainingBalanceTv = (TextView) mLayoutBody.findViewById(R.id.pf_transaction_remaining_balance);
            }

            mLayoutBody.findViewById(R.id.pf_transaction_remaining_container).setVisibility(show ? View.VISIBLE : View.GONE);
        }

        mBankcardLogo   = (WebImageView) mLayoutBody.findViewById(R.id.pf_transaction_bankcard_logo);
        mBankcardName   = (TextView) mLayoutBody.findViewById(R.id.pf_transaction_bankcard_name);
        mBankcardTailNo = (TextView) mLayoutBody.findViewById(R.id.pf_transaction_bankcard_tailNo);

        mInputMoneyEt   = (EditText) mLayoutBody.findViewById(R.id.pf_transaction_money_et);
        mInputMoneyEt.setHint(getInputMoneyHint());

        mNextBtn        = (Button) mLayoutBody.findViewById(R.id.pf_transaction_next_btn);
    }

    protected int getInputMoneyHint() {
        return R.string.mgjpf_money_in_out_money_hint;
    }

    @Override
    protected void requestDataFromServer() {
        // The response goes first to initSubViews and then to the initSubViewsDone hook, so the
        // hook sees filled fields and views. refresh reuses this same call.
        mwpRequest(getApiName(), getApiVersion(), getRequestParams(), TransactionInfo.class,
                new ProgressToastSubscriber<TransactionInfo>(this) {
                    @Override
                    public void onNext(TransactionInfo transactionInfo) {
                        initSubViews(transactionInfo);
                        initSubViewsDone();
                    }
                }
        );
    }

    /**
     * 根据接口返回数据初始化银行卡、余额、输入框及顶部 banner
     * @param indexInfo 外部接口返回的JSON解析后的结果对象
     */
    private void initSubViews(TransactionInfo indexInfo) {
        // A null response leaves every field and view as it was.
        if (indexInfo != null) {
            updateBankcards(indexInfo);
            // The assertion only reports a missing list; the code still carries on with an empty
            // list so the size and get calls below do not hit null.
            CheckUtils.checkAssert(mBankcards != null, "mBankcards == null!!!");
            if (mBankcards == null) {
                mBankcards = new ArrayList<>();
            }

            // Cached count that the click handlers use for their no-card branches; it is only
            // updated here, so it reflects the last load.
            mBankcardCount = mBankcards.size();

            // 初始化余额等
            if (!TextUtils.isEmpty(indexInfo.balance)) {
                // An empty balance string counts as 0.
                mRemainingBalance = PFStrToNumUtils.toFloat(indexInfo.balance);
            } else {
                mRemainingBalance = 0;
            }
            CheckUtils.checkAssert(
                    mRemainingBalance >= 0,
                    "mRemainingBalance = " + mRemainingBalance
            );

            if (!TextUtils.isEmpty(indexInfo.maxMoney)) {
                mMaxMoney = PFStrToNumUtils.toFloat(indexInfo.maxMoney);
            } else {
                // Fallback upper limit of 50000 when the server sends no maxMoney.
                mMaxMoney = 50000;
            }
            CheckUtils.checkAssert(
                    mMaxMoney > 0,
                    "mMaxMoney = " + mMaxMoney
            );

            mPwdFragment = PFInputPwdFragment.newInstance();

            initSelectFragment();

            if (needRemainingContainer()) {
                mRemainingBalanceTv.setText(indexInfo.balance);
            }
            // Example: list [balance (empty bindId), cardA, cardB] gives index 1; list [balance]
            // alone gives min(1, 0) = 0, so balance stays selected; a first item with a bindId
            // gives 0. Non-finance screens keep mSelectedIndex from its previous value.
            if (isFinanceTransaction()) {
                if (mBankcardCount > 0) {
                    PFBankcardItem item = mBankcards.get(0);
                    if (TextUtils.isEmpty(item.bindId)) {
                        // item is balance item, default select next item
                        mSelectedIndex = Math.min(1, mBankcardCount - 1);
                    } else {
                        // item is bankcard item, default select first item
                        mSelectedIndex = 0;
                    }
                }
            }
            // Runs after the finance default so a matching newly bound card overrides it; with no
            // match the earlier choice stands.
            if (!TextUtils.isEmpty(mBindId)) {
                for (int i = 0; i < mBankcardCount; i++) {
                    if (mBindId.equals(mBankcards.get(i).bindId)) {
                        mSelectedIndex = i;
                        break;
                    }
                }
            }
            // With cards the selected one is shown; with none the add-card row is shown, and
            // selectAddBankcard sets the index to -1 on incoming screens.
            if (mBankcardCount > 0) {
                final PFBankcardItem item = mBankcards.get(mSelectedIndex);
                updateBankcardItemView(item);
            } else {
                selectAddBankcard();
            }
            // INVISIBLE keeps the arrow's space; it is hidden only on incoming screens with no
            // cards, where tapping the row does nothing.
            mLayoutBody.findViewById(R.id.pf_transaction_bankcard_right_pointer)
                    .setVisibility(isInTransaction() && mBankcardCount == 0 ? View.INVISIBLE : View.VISIBLE);
            mLayoutBody.findViewById(R.id.pf_transaction_bankcard_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PFTransactionBaseAct.this.onBankcardContainerClicked();
                }
            });

            // Done triggers Next only while the button is enabled, that is while the watcher's
            // last check passed. Returning true consumes every editor action, not only Done.
            mInputMoneyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (mNextBtn.isEnabled()) {
                            onNextBtnClicked();
                        }
                    }
                    return true;
                }
            });
            if (mMoneyWatcher != null) {
                mInputMoneyEt.removeTextChangedListener(mMoneyWatcher);
            }
            // The watcher's check result is the only thing here that enables or disables Next, so
            // both the tap and the keyboard Done path depend on it.
            mMoneyWatcher = new PFMoneyFormattingTextWatcher(
                    mInputMoneyEt,
                    new PFMoneyFormattingTextWatcher.OnMoneyInputListener() {
                        @Override
                        public void onInputCheckSuccess() {
                            mNextBtn.setEnabled(true);
                        }

                        @Override
                        public void onInputCheckFail() {
                            mNextBtn.setEnabled(false);
                        }
                    }
            );
            mInputMoneyEt.addTextChangedListener(mMoneyWatcher);

            mNextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PFTransactionBaseAct.this.onNextBtnClicked();
                }
            });

            // The banner view is looked up once and reused on later loads; it is shown only when
            // the response carries a topBanner.
            if (mTopBanner == null) {
                mTopBanner = (PFBannerLayout) findViewById(R.id.topBanner);
            }
            PFViewUtils.showView(mTopBanner, indexInfo.topBanner != null);
            if (indexInfo.topBanner != null) {
                mTopBanner.setData(indexInfo.topBanner);
                setupBannerLifecycle(indexInfo);
            }
        }
    }

    protected void initSelectFragment() {
        mSelectBankcardFragment = PFSelectBankcardFragment.newInstance();
    }

    protected void initSubViewsDone() {

    }

    /**
     * Lifecycle is in seconds: 0 hides the banner at once, a positive n detaches it from its
     * parent after n * 1000 ms (5 gives 5000 ms), and a negative value leaves it shown.
     */
    private void setupBannerLifecycle(TransactionInfo indexInfo) {
        int lifecycle = indexInfo.topBanner.getLifecycle();
        if (lifecycle == 0) {
            PFViewUtils.hideView(mTopBanner);
        } else if (lifecycle > 0) {
            mTopBanner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) mTopBanner.getParent()).removeView(mTopBanner);
                }
            }, lifecycle * 1000);
        }
    }

    @Subscribe
    public void onRequestRemoveBannerEvent(RequestRemoveBannerEvent event) {
        // Reference comparison, so only the event aimed at this banner's own pager hides it;
        // events for other pagers are ignored.
        if (event.pager == mTopBanner.getBannerPager()) {
            ViewUtils.hideView(mTopBanner);
        }
    }

    public ArrayList<PFBankcardItem> getBankcards() {
        // Before a load this returns a new empty list, so callers can iterate safely, but anything
        // added to it is not kept.
        return mBankcards != null ? mBankcards : new ArrayList<PFBankcardItem>();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Setting the same index is a no-op, so onSelectedBankcardChanged fires only on a real change;
     * newIndex must be a valid position in the list or get throws.
     */
    public void setSelectedIndex(int newIndex) {
        if (newIndex != mSelectedIndex) {
            mSelectedIndex = newIndex;
            onSelectedBankcardChanged(getBankcards().get(mSelectedIndex));
        }
    }

    /**
     * Needs a loaded list and a real position; the add row's -1 is not a position in mBankcards.
     */
    protected PFBankcardItem getSelectedItem() {
        PFBankcardItem selectItem = mBankcards.get(mSelectedIndex);
        CheckUtils.checkAssert(
                selectItem != null,
                "item == null!!!"
        );
        return selectItem;
    }

    protected String getInputMoney() {
        return mInputMoneyEt.getText().toString();
    }

    protected String getSelectedBindId() {
        return getSelectedItem().bindId;
    }

    // 获取选择银行卡（银行卡类型）的单笔支付限额
    protected float getSelectedSingleLimit() {
        return getSelectedItem().getSingleLimit();
    }

    /**
     * Default false; screens whose list holds a balance item can override it.
     */
    protected boolean isSelectBalanceItem() {
        return false;
    }

    protected boolean isSelectAddItem() {
        // -1 only counts as the add row on incoming screens, matching selectAddBankcard, which
        // sets -1 only for those types.
        return isInTransaction() && getSelectedIndex() == -1;
    }

    // 子类监听选择银行卡改变事件
    protected void onSelectedBankcardChanged(PFBankcardItem newCardItem) {
        updateBankcardItemView(newCardItem);
    }

    /**
     * Incoming: a card shows "bank type" plus its tail number, balance pay shows bank name plus
     * limitDesc, and anything else hides the tail line. Outgoing: the name is always bank plus
     * type, and the tail line shows the tail number when bindId is set, otherwise limitDesc.
     */
    protected void updateBankcardItemView(PFBankcardItem cardItem) {
        mBankcardLogo.setResizeImageUrl(
                cardItem.bankLogo,
                cardItem.getLogoDisplayW(),
                cardItem.getLogoDisplayH()
        );

        if (isInTransaction()) {
            if (cardItem.isCardPay()) {
                mBankcardName.setText(cardItem.bankName + " " + cardItem.cardTypeDesc);
                mBankcardTailNo.setText(getString(R.string.mgjpf_transaction_bankcard_tailNo, cardItem.tailCardNo));
                mBankcardTailNo.setVisibility(View.VISIBLE);
            } else {
                mBankcardName.setText(cardItem.bankName);
                if (cardItem.isBalancePay()) {
                    mBankcardTailNo.setText(cardItem.limitDesc);
                    mBankcardTailNo.setVisibility(View.VISIBLE);
                } else {
                    mBankcardTailNo.setVisibility(View.GONE);
                }
            }
        } else {
            mBankcardName.setText(cardItem.bankName + " " + cardItem.cardTypeDesc);
            if (! TextUtils.isEmpty(cardItem.bindId)) {
                mBankcardTailNo.setText(getString(R.string.mgjpf_transaction_bankcard_tailNo, cardItem.tailCardNo));
            } else {
                // balance
                mBankcardTailNo.setText(cardItem.limitDesc);
            }
            mBankcardTailNo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 列表外显示效果-选中了新添加的银行卡
     */
    public void selectAddBankcard() {
        mBankcardLogo.setImageResource(R.drawable.mgjpf_bankcard_add_icon);
        mBankcardName.setText(R.string.mgjpf_select_bankcard_add);
        mBankcardTailNo.setVisibility(View.GONE);
        // Same test as isInTransaction; outgoing screens keep their previous index.
        if (getTransactionType() == TRANSACTION_TYPE_BALANCE_RECHARGE
                || getTransactionType() == TRANSACTION_TYPE_FUND_TRANSFERIN) {
            mSelectedIndex = -1;
        }
    }

    /**
     * 选择银行卡界面
     */
    protected void onBankcardContainerClicked() {
        // Three cases: with cards the picker opens; with none and the add row not selected the
        // bind-card link opens; with none on an incoming screen (index -1) nothing happens. The
        // link passes the subclass bizSource, showResult false and an empty resultPageUrl.
        hideKeyboard();
        if (mBankcardCount > 0) {
            showFloatingFragment(mSelectBankcardFragment);
        } else if (! isSelectAddItem()) {
            // Only response if user is not selecting "Add" item
            // 未绑卡
            String uriStr = Uri.parse("mgjpf://bindcard").buildUpon()
                    .appendQueryParameter("bizSource", String.valueOf(getBindCardBizType())) // 根据不同的界面打开不同的绑卡get方法
                    .appendQueryParameter("showResult", "false")
                    .appendQueryParameter("resultPageUrl", "")
                    .build()
                    .toString();
            PF2Uri.toUriAct(this, uriStr);
        }
    }

    /**
     * 执行转账、提现、基金操作
     */
    protected void onNextBtnClicked() {
        // 关掉键盘
        hideKeyboard();

        // The amount is parsed first but only used when cards exist; with none, the bind-card link
        // opens instead, as in onBankcardContainerClicked.
        float money = PFStrToNumUtils.toFloat(getInputMoney());

        if (mBankcardCount > 0) {
            if (checkInputMoney(money)) {
                // The password lookup runs only after the subclass accepts the amount; its
                // subscription is handed to addSubscription with the screen's other subscriptions.
                Subscription subscription = PFPasswordManager.getInstance().checkPwdSet()
                        .subscribe(new ProgressToastSubscriber<PFPwdSetInfo>(PFTransactionBaseAct.this) {
                            @Override
                            public void onNext(PFPwdSetInfo pfPwdSetInfo) {
                                // With a password set the password fragment opens; otherwise a
                                // toast explains and the set-password screen starts.
                                if (pfPwdSetInfo.isSetPassword) {
                                    showFloatingFragment(mPwdFragment);
                                } else {
                                    showToast(getString(R.string.mgjpf_pwd_not_set_note));
                                    PFSetPwdAct.start(PFTransactionBaseAct.this, true);
                                }
                            }
                        });

                addSubscription(subscription);
            }
        } else {
            // 未绑卡
            String uriStr = Uri.parse("mgjpf://bindcard").buildUpon()
                    .appendQueryParameter("bizSource", String.valueOf(getBindCardBizType())) // 根据不同的界面打开不同的绑卡get方法
                    .appendQueryParameter("showResult", "false")
                    .appendQueryParameter("resultPageUrl", "")
                    .build()
                    .toString();
            PF2Uri.toUriAct(this, uriStr);
        }
    }

    ///////////////////////////// 以下为子类实现 /////////////////////////////

    /**
     * 子类根据接口数据更新 mBankcards，并把余额钱包（如果需要）添加进去
     * @param indexInfo 外部接口返回的JSON解析后的结果对象
     */
    abstract protected void updateBankcards(TransactionInfo indexInfo);

    /**
     *
     * @return 是否 valid 输入的金额
     */
    abstract protected boolean checkInputMoney(float money);

    /**
     * Endpoint for requestDataFromServer, paired with getApiVersion (default 1) and
     * getRequestParams (default null).
     */
    protected abstract String getApiName();

    // 是否显示顶部余额信息
    protected boolean needRemainingContainer(){
        // By default the balance area appears only on outgoing screens.
        return isOutTransaction();
    }

    protected int getRemainingNote() {
        return R.string.mgjpf_money_in_out_base_remaing_note;
    }

    protected int getApiVersion(){
        return 1;
    }

    protected HashMap<String, String> getRequestParams(){
        return null;
    }

    /**
     * A null or empty bindId is ignored; otherwise it is stored and the page reloads so
     * initSubViews can select the matching card.
     */
    protected void handleBindCardDoneEvent(String bindId) {
        if (!TextUtils.isEmpty(bindId)) {
            mBindId = bindId;
            refresh();
        }
    }

    // 重新加载页面
    protected void refresh() {
        // A reload reruns initSubViews, which rebuilds both fragments and replaces the listeners
        // and the money watcher.
        requestDataFromServer();
    }

}
