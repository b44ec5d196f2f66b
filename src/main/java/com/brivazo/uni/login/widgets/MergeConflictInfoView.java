/*
 * Renders one account card for a merge conflict: setConflict fills it from the conflicting account
 * and setMe from the current one, each putting the name, phone numbers and relation into numbered
 * text rows behind fixed labels. The isConfirmAct flag picks the mode. In confirmation mode the
 * description row and divider are hidden and the number rows turn pink; otherwise the row shows a
 * prompt for what choosing this card does. A separate selection flag, set by setIsSelected, swaps
 * the check image, and the caller reads it through getIsSelected.
 */
package com.brivazo.uni.login.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.login.R;
import com.brivazo.uni.user.data.login.MergeInfo;

public class MergeConflictInfoView extends RelativeLayout {
    private WebImageView avatar;
    private ImageView selectedButton;
    /**
     * Kept apart from View's own selected state; only setIsSelected changes it, and that method
     * does not call setSelected.
     */
    private boolean isSelected = false;
    private TextView firstText, secondText, thirdText, description, fourthText;
    private RelativeLayout descriptionSection;
    private View divider;

    /**
     * Prompts for the description row: the first asks to merge accounts on the conflict card, and
     * the second asks to unbind the login phone on the current account's card.
     */
    private static final String COMBINE_DES = "这是我的蘑菇街账号，去合并账号";
    private static final String DIVIDE_DESC = "继续用这个账号，去解绑登录手机号";

    /**
     * Label prefixes joined to values: relation, conflicting phone number and the account's phone
     * number.
     */
    private static final String USER_DESC = "关系：";
    private static final String PHONE_CONFLICT = "冲突手机号：";
    private static final String PHONE_BRIVAZO = "蘑菇街手机号：";

    public MergeConflictInfoView(Context context) {
        this(context, null);
    }

    public MergeConflictInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MergeConflictInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // All lookups below depend on this inflate having attached the layout to this view.
        inflater.inflate(R.layout.u_login_view_merge_conflict_identiy, this, true);
        avatar = (WebImageView) findViewById(R.id.u_login_avatar);
        thirdText = (TextView) findViewById(R.id.u_login_third_text);
        firstText = (TextView) findViewById(R.id.u_login_first_text);
        description = (TextView) findViewById(R.id.u_login_merge_conflict_description);
        secondText = (TextView) findViewById(R.id.u_login_second_text);
        selectedButton = (ImageView) findViewById(R.id.u_login_select_button);
        divider = findViewById(R.id.u_login_divider);
        descriptionSection = (RelativeLayout) findViewById(R.id.u_login_merge_conflict_dpdict);
        fourthText = (TextView) findViewById(R.id.u_login_fourth_text);
    }

    public WebImageView getAvatar() {
        return avatar;
    }

    public TextView getFourthText() {
        return fourthText;
    }

    public TextView getDescription() {
        return description;
    }

    public TextView getFirstText() {
        return firstText;
    }

    public TextView getSecondText() {
        return secondText;
    }

    public TextView getThirdText() {
        return thirdText;
    }

    public ImageView getSelectedButton() {
        return selectedButton;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    /**
     * Updates the flag and the check image together so the two cannot disagree.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (isSelected)
            selectedButton.setImageResource(R.drawable.u_login_merge_conflict_selected);
        else
            selectedButton.setImageResource(R.drawable.u_login_merge_conflict_unselected);
    }

    private void setDescriptionVisibility(boolean isVisible) {
        if (isVisible) {
            descriptionSection.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
        } else {
            descriptionSection.setVisibility(GONE);
            divider.setVisibility(GONE);
        }
    }

    /**
     * conflict is used without a null check, so it must not be null. On this card the third row
     * holds the relation, and the fourth row is left as it was.
     */
    public void setConflict(MergeInfo.Conflict conflict, boolean isConfirmAct) {

        if (isConfirmAct) {
            setDescriptionVisibility(false);
            secondText.setTextColor(getResources().getColor(R.color.u_login_color_pink_text));
        } else {
            setDescriptionVisibility(true);
            description.setText(COMBINE_DES);
        }

        avatar.setCircleImageUrl(conflict.getAvatar());
        firstText.setText(conflict.getUname());
        secondText.setText(PHONE_BRIVAZO + conflict.getMobile());
        thirdText.setVisibility(VISIBLE);
        thirdText.setText(USER_DESC + conflict.getDesc());
    }

    /**
     * A null me still applies the mode's visibility and colors but leaves all text untouched.
     */
    public void setMe(MergeInfo.Me me, boolean isConfirmAct) {

        if (isConfirmAct) {
            setDescriptionVisibility(false);
            secondText.setTextColor(getResources().getColor(R.color.u_login_color_pink_text));
            thirdText.setTextColor(getResources().getColor(R.color.u_login_color_pink_text));
        } else {
            setDescriptionVisibility(true);
            description.setText(DIVIDE_DESC);
        }

        if (me != null) {
            avatar.setCircleImageUrl(me.getAvatar());
            firstText.setText(me.getUname());
            secondText.setText(PHONE_CONFLICT + me.getConflictMobile());
            // The account's own phone row is hidden only when the number equals the empty string;
            // any other value is shown after the label.
            if ("".equals(me.getMobile()))
                thirdText.setVisibility(GONE);
            else {
                thirdText.setVisibility(VISIBLE);
                thirdText.setText(PHONE_BRIVAZO + me.getMobile());
            }
            fourthText.setVisibility(VISIBLE);
            fourthText.setText(USER_DESC + me.getDesc());
        }
    }

    /**
     * Shows the current account with no prompt. The two-argument call sets DIVIDE_DESC and reveals
     * the row, then the row and divider are hidden again, and text colors stay unchanged.
     */
    public void setMe(MergeInfo.Me me) {
        setMe(me, false);
        setDescriptionVisibility(false);
    }
}
