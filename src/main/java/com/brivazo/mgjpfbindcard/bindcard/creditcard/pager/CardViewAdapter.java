/*
 * Builds every page once in the constructor, and these same view objects are handed to the
 * ViewPager each time a position is instantiated. A single OnEditListener is shared by all pages
 * and turns each page's edit into an index plus text for the pager-level listener. getCurrentView
 * and focus look pages up by step index with a type check.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.pager;

import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.mgjpfbindcard.bindcard.creditcard.CoolBindCardAct;

import java.util.ArrayList;
import java.util.List;

/**
 * The seven pages of the credit-card binding flow, one per presenter step: number, holder name,
 * ID number, expiry, CVV, phone and SMS code.
 */
public class CardViewAdapter extends PagerAdapter {

    public interface OnPagerEditListener {
        void onPagerEdit(int index, String value);
    }

    /**
     * List order is the step index: 0 number, 1 name, 2 ID, 3 expiry, 4 CVV, 5 phone, 6 SMS.
     */
    private final List<CardBaseView> mPages = new ArrayList<>();
    private OnPagerEditListener mOnPagerEditListener;

    public CardViewAdapter(CoolBindCardAct act) {
        mPages.add(new CardNumberView(act));
        mPages.add(new CardHolderNameView(act));
        mPages.add(new CardHolderCertNoView(act));
        mPages.add(new CardExpiryView(act));
        mPages.add(new CardCVVView(act));
        mPages.add(new CardPhoneSmsView(act, false));
        mPages.add(new CardPhoneSmsView(act, true));
        OnEditListener editListener = new OnEditListener() {
            @Override
            public void onEdit(ICardEditView view, String edit) {
                if (mOnPagerEditListener != null) {
                    // indexOf finds the editing page itself, so an edit on the SMS page reports
                    // index 6. Edits made before a pager listener is set are dropped.
                    mOnPagerEditListener.onPagerEdit(mPages.indexOf(view), edit);
                }
            }
        };
        for (CardBaseView page : mPages) {
            page.setOnEditListener(editListener);
        }
    }

    public void setOnPagerEditListener(OnPagerEditListener listener) {
        mOnPagerEditListener = listener;
    }

    /**
     * The page at index, or null when there is none or it is of another type.
     */
    @Nullable
    public <T extends View> T getCurrentView(int index, Class<T> type) {
        if (index < 0 || index >= mPages.size()) {
            return null;
        }
        View page = mPages.get(index);
        // For example, index 6 with CardPhoneSmsView.class returns that page, while index 0 with
        // the same class returns null.
        return type.isInstance(page) ? type.cast(page) : null;
    }

    /**
     * Gives the page of step the focus.
     */
    public void focus(int step) {
        // An index out of range gives null, so focus quietly does nothing.
        CardBaseView page = getCurrentView(step, CardBaseView.class);
        if (page != null) {
            page.onFocus();
        }
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages.get(position);
        // Adding a view that already has a parent throws, so an attached page is returned as it
        // is.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page stays in mPages, so re-instantiating it reuses the same object and whatever
        // text it holds.
        container.removeView((View) object);
    }
}
