/*
 * Maps a card number to the logo shown for its card type. The type is chosen from the number's
 * first character only, and the result is one of five shared static instances, each holding a
 * drawable resource id.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.utils;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.brivazo.mgjpfbindcard.R;

/**
 * 信用卡类型选择器
 **/
public class CardSelector {
    /**
     * Each type is one shared instance, so calling setCardLogoResId on a constant changes the logo
     * for every caller that uses it.
     */
    public static final CardSelector VISA =
            new CardSelector(R.drawable.pfbindcard_card_type_logo_visa);
    public static final CardSelector MASTER =
            new CardSelector(R.drawable.pfbindcard_card_type_logo_master);
    public static final CardSelector AMEX =
            new CardSelector(R.drawable.pfbindcard_card_type_logo_amex);
    public static final CardSelector UNION =
            new CardSelector(R.drawable.pfbindcard_card_type_logo_unionpay);
    public static final CardSelector DEFAULT =
            new CardSelector(R.drawable.pfbindcard_card_type_logo_default);


    /**
     * 选择信用卡类型
     */
    public static CardSelector getCardType(char prefix) {
        // Only one character decides the type; for example, "6222..." gives UNION, while digits
        // outside 3 to 6 and non-digits fall through to DEFAULT.
        switch (prefix) {
            case '3':
                return AMEX;
            case '4':
                return VISA;
            case '5':
                return MASTER;
            case '6':
                return UNION;
        }
        return DEFAULT;
    }

    public static CardSelector selectCard(@NonNull String cardNumber) {
        // A number shorter than three characters stays DEFAULT even though only its first
        // character is inspected, so "4" gives DEFAULT and "411" gives VISA.
        return (cardNumber.length() < 3) ? DEFAULT : getCardType(cardNumber.charAt(0));
    }

    @DrawableRes
    private int mCardLogoResId;

    public CardSelector(@DrawableRes int logo) {
        mCardLogoResId = logo;
    }

    public
    @DrawableRes
    int getCardLogoResId() {
        return mCardLogoResId;
    }

    public void setCardLogoResId(@DrawableRes int mResLogoId) {
        this.mCardLogoResId = mResLogoId;
    }
}
