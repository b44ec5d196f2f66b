/*
 * A custom frame that draws a bank card from the values set on it: holder name, CVV, formatted
 * number, expiry, bank name and logo, and debit or credit label. The setters store a normalized
 * copy of each value in a field and update the matching child view; the getters return those
 * fields. mBankCardColor holds the colour currently painted. Both setBankChannel and resetCardInfo
 * compare a new colour against it, and only a change runs the circular reveal on the front face
 * and repaints the back face. Front and back containers are handed to FlipViewManager once in
 * init, and the show methods delegate to it.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.animation.FlipViewManager;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.utils.CardSelector;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.utils.CreditCardUtils;
import com.brivazo.mgjpfcommon.utils.ColorUtils;
import com.brivazo.mgjpfcommon.utils.ResUtils;

import io.codetail.animation.ViewAnimationUtils;

/**
 * <li>信用卡显示自定义视图</li>
 */
public class CreditCardView extends FrameLayout {
    private View mFrontContentView;
    private View mBackContentView;
    private View mFrontOutlineView;
    /**
     * Created once in init with the front and back containers, and used by all four show methods.
     */
    private FlipViewManager mContentFlipViewManager;

    private View mCardNumUnderline;
    private View mCardNameUnderline;
    private View mCardExpiryUnderline;

    private TextView mCardHolderNameTv;
    private TextView mCardCvvTv;
    private TextView mCardNumTv;
    private TextView mCardExpiryTv;
    private ImageView mCardTypeLogoIv;
    private WebImageView mCardBankChannelLogoIv;
    private WebImageView mCardBankChannelLargeLogoIv;

    private TextView mCardBankChannelTv;
    private TextView mCardCreditTypeTv;

    private String mCardHolderName;
    /**
     * Kept as given, including any spaces; only the text view gets the grouped form.
     */
    private String mRawCardNumber;
    private String mExpiry;
    private String mCVV;
    private String mBankChannel;
    private String mCreditType;

    /**
     * Initialized to the default card colour in init, so a reset before any bank is set does not
     * trigger the reveal animation.
     */
    private int mBankCardColor;

    public CreditCardView(Context context) {
        super(context);
        init();
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true makes the layout's views children of this frame, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.pfbindcard_view_creditcard, this, true);
        mFrontContentView = findViewById(R.id.pfbindcard_front_card_container);
        mBackContentView = findViewById(R.id.pfbindcard_back_card_container);
        mFrontOutlineView = findViewById(R.id.pfbindcard_front_card_outline);

        mContentFlipViewManager = new FlipViewManager(mFrontContentView, mBackContentView);

        mCardNumUnderline = findViewById(R.id.pfbindcard_card_number_underline);
        mCardNameUnderline = findViewById(R.id.pfbindcard_card_holder_name_underline);
        mCardExpiryUnderline = findViewById(R.id.pfbindcard_card_expiry_underline);

        mCardHolderNameTv = ((TextView) findViewById(R.id.pfbindcard_card_holder_name));
        mCardCvvTv = (TextView) findViewById(R.id.pfbindcard_card_cvv);
        mCardNumTv = (TextView) findViewById(R.id.pfbindcard_card_number);
        mCardExpiryTv = (TextView) findViewById(R.id.pfbindcard_card_expiry);

        mCardTypeLogoIv = (ImageView) findViewById(R.id.pfbindcard_card_type_logo);
        mCardBankChannelLogoIv = (WebImageView) findViewById(R.id.pfbindcard_bank_channel_logo);
        mCardBankChannelLargeLogoIv = (WebImageView) findViewById(R.id.pfbindcard_bank_channel_large_alpha_logo);

        mCardBankChannelTv = (TextView) findViewById(R.id.pfbindcard_bank_name);
        mCardCreditTypeTv = (TextView) findViewById(R.id.pfbindcard_credit_type);

        mBankCardColor = getResources().getColor(R.color.pfbindcard_card_color);
    }

    public String getCardHolderName() {
        return mCardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        // The field turns null into "", but the text view receives the argument exactly as passed.
        mCardHolderName = (cardHolderName == null) ? "" : cardHolderName;
        mCardHolderNameTv.setText(cardHolderName);
    }

    public String getCVV() {
        return mCVV;
    }

    public void setCVV(String cvv) {
        mCVV = (cvv == null) ? "" : cvv;
        mCardCvvTv.setText(cvv);
    }

    public void setCVV(int cvvInt) {
        // Zero is treated as "no code" and clears the field instead of showing "0".
        setCVV(cvvInt == 0 ? "" : String.valueOf(cvvInt));
    }

    public String getExpiry() {
        return mExpiry;
    }

    public String getCardNumber() {
        return mRawCardNumber;
    }

    public void setCardNumber(String rawCardNumber) {
        mRawCardNumber = (rawCardNumber == null) ? "" : rawCardNumber;
        // The double-space separator widens the gaps only on screen; mRawCardNumber keeps the
        // input as given.
        String cardNumber = CreditCardUtils.handleCardNumber(mRawCardNumber, CreditCardUtils.DOUBLE_SPACE_SEPARATOR);
        if (cardNumber.length() == 0) {
            // An empty formatted result clears the bank, type and colour along with the number.
            resetCardInfo();
        } else {
            mCardNumTv.setText(cardNumber);
            // The logo is updated only while the formatted text is at most three characters. Raw
            // "4" shows DEFAULT, "411" shows VISA, and a longer number set in one call leaves the
            // logo as it was.
            if (cardNumber.length() <= 3) {
                updateCardRenderInfo(selectCard(mRawCardNumber));
            }
        }
    }

    private void resetCardInfo() {
        mCardBankChannelLogoIv.setImageBitmap(null);
        mCardBankChannelLargeLogoIv.setImageBitmap(null);
        // Holder name and CVV are not cleared here; only bank, type, expiry and number fields are.
        mCardTypeLogoIv.setImageResource(CardSelector.DEFAULT.getCardLogoResId());
        int bankCardColor = getResources().getColor(R.color.pfbindcard_card_color);
        // The animation and back repaint run only when the current colour differs from the
        // default, so repeated resets do nothing visual.
        if (bankCardColor != mBankCardColor) {
            revealCardAnimation(bankCardColor);
            mBackContentView.setBackgroundDrawable(getCardBackgroundDrawable(bankCardColor));
            mBankCardColor = bankCardColor;
        }
        mCardBankChannelTv.setText("");
        mCardCreditTypeTv.setText("");
        mCardExpiryTv.setText("");
        mCardNumTv.setText("");
    }

    public void toggleCardNumberUnderline(boolean visible) {
        mCardNumUnderline.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void toggleCardExpiryUnderline(boolean visible) {
        mCardExpiryUnderline.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void toggleCardHolderNameUnderline(boolean visible) {
        mCardNameUnderline.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setCardExpiry(String dateYear) {
        mExpiry = (dateYear == null) ? "" : CreditCardUtils.handleExpiration(dateYear);
        mCardExpiryTv.setText(mExpiry);
    }

    public String getBankChannel() {
        return mBankChannel;
    }

    public void setBankChannel(BankChannelInfo info) {
        // info is dereferenced, so it must not be null. The name is shown even when no logo is
        // supplied.
        mBankChannel = (info.name == null) ? "" : info.name;
        mCardBankChannelTv.setText(mBankChannel);
        // Logo, colour and the large watermark logo are applied only when a logo URL is present;
        // otherwise the previous ones stay.
        if (!TextUtils.isEmpty(info.logo)) {
            mCardBankChannelLogoIv.setImageUrl(info.logo);
            mCardBankChannelLargeLogoIv.setImageUrl(info.logo);
            // info.color is passed along with the default card colour as the second argument.
            int bankCardColor = ColorUtils.parseColorSafely(info.color, getResources().getColor(R.color.pfbindcard_card_color));
            if (bankCardColor != mBankCardColor) {
                revealCardAnimation(bankCardColor);
                mBackContentView.setBackgroundDrawable(getCardBackgroundDrawable(bankCardColor));
                mBankCardColor = bankCardColor;
            }
            mCardBankChannelLargeLogoIv.setVisibility(VISIBLE);
            // SRC_IN replaces the logo's colours with the filter colour while keeping its alpha
            // shape.
            mCardBankChannelLargeLogoIv.setColorFilter(getResources().getColor(R.color.pfbindcard_bank_channel_large_filter_color), PorterDuff.Mode.SRC_IN);
        }
    }

    public String getCreditType() {
        return mCreditType;
    }

    public void setCreditType(boolean creditType) {
        // true selects the credit label and false the deposit label, both read from resources.
        mCreditType = ResUtils.getString(creditType ? R.string.pfbindcard_card_type_credit : R.string.pfbindcard_card_type_deposit);
        mCardCreditTypeTv.setText(mCreditType);
        if (!creditType) {
            // INVISIBLE rather than GONE keeps the expiry's space in the layout.
            mCardExpiryTv.setVisibility(INVISIBLE);
        } else {
            mCardExpiryTv.setVisibility(VISIBLE);
        }
    }

    public void showFront() {
        // The animated variants pass true and the Immediate variants pass false to
        // FlipViewManager.
        mContentFlipViewManager.flip2Front(true);
    }

    public void showFrontImmediate() {
        mContentFlipViewManager.flip2Front(false);
    }

    public void showBack() {
        mContentFlipViewManager.flip2Back(true);
    }

    public void showBackImmediate() {
        mContentFlipViewManager.flip2Back(false);
    }

    private Drawable getCardBackgroundDrawable(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The 6dp radius is converted to pixels so the corners look the same on every screen
        // density.
        float radius = ScreenTools.instance().dip2px(6);
        // GradientDrawable takes an x and y radius for each of the four corners, hence eight equal
        // values.
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        shape.setColor(color);
        return shape;
    }

    /**
     * 背景变化动画
     */
    private void revealCardAnimation(final int color) {
        // The front background takes the new colour at once; the reveal below then uncovers the
        // front view with it.
        mFrontContentView.setBackgroundDrawable(getCardBackgroundDrawable(color));
        // Deferred with post, so the reveal reads the view's position and size on a later
        // message-loop turn rather than inside the setter.
        post(new Runnable() {
            @Override
            public void run() {
                int duration = 300;
                int cx = mFrontContentView.getLeft();
                int cy = mFrontContentView.getTop();
                // The radius is the view's diagonal, so the circle grown from a corner covers the
                // whole face; a 300×400 view gives a radius of 500.
                int radius = (int) Math.hypot(mFrontContentView.getWidth(), mFrontContentView.getHeight());
                Animator animator = ViewAnimationUtils
                        .createCircularReveal(mFrontContentView, cx, cy, 0, radius);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(duration);
                // The outline is recoloured after the same 300 ms, once the reveal has finished.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFrontOutlineView.setBackgroundDrawable(getCardBackgroundDrawable(color));
                    }
                }, duration);
                mFrontContentView.setVisibility(VISIBLE);
                animator.start();
            }
        });
    }

    private void updateCardRenderInfo(CardSelector card) {
        mCardTypeLogoIv.setImageResource(card.getCardLogoResId());
    }

    private CardSelector selectCard(String rawCardNumber) {
        return CardSelector.selectCard(rawCardNumber);
    }

    /**
     * Plain holder for one bank's display data; setBankChannel reads the public fields directly,
     * and color is the string handed to ColorUtils.parseColorSafely.
     */
    public static class BankChannelInfo {
        public String name;
        public String logo;
        public String color;

        public BankChannelInfo(String name, String logo, String color) {
            this.name = name;
            this.logo = logo;
            this.color = color;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

}
