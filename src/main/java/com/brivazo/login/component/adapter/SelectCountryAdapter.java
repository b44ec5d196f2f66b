/*
 * Drives a pinned-section country picker from a flat list of CountryInfo entries, where each
 * entry's type chooses between an alphabet header row (type 0) and a country row (type 1). setData
 * copies a new list in and asks the list to redraw. getView then inflates or reuses the layout for
 * the row's type and binds its text through a view holder kept in the view's tag. Tapping a
 * country row posts the chosen entry through LoginEventUtil and finishes the hosting screen, so
 * the constructor's context must be an Activity.
 */
package com.brivazo.login.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.login.R;
import com.brivazo.login.coreapi.data.CountryInfo;
import com.brivazo.login.coreapi.eventbus.LoginEventUtil;
import com.brivazo.uikit.listview.PinnedSectionListView;

import java.util.ArrayList;

public class SelectCountryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context mContext = null;
    private ArrayList<CountryInfo> mCountryInfoList = new ArrayList<CountryInfo>();

    public SelectCountryAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null argument is ignored and the current rows stay on screen; otherwise the entries are
     * copied into the adapter's own list, so later adding or removing on the caller's list does
     * not change the rows.
     */
    public void setData(ArrayList<CountryInfo> countryInfoList){
        if(countryInfoList != null) {
            mCountryInfoList.clear();
            mCountryInfoList.addAll(countryInfoList);
            notifyDataSetChanged();
        }
    }
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows (type 0) stick to the top while the list scrolls.
        return viewType == 0;
    }

    @Override
    public boolean isSectionNeedPinned(int viewType) {
        return viewType == 0;
    }

    @Override
    public int getCount() {
        return mCountryInfoList.size();
    }

    @Override
    public Object getItem(int pos) {
        // Positions outside the list give null instead of throwing, and getItemViewType then falls
        // back to type 0.
        return pos >= 0 && pos < mCountryInfoList.size() ? mCountryInfoList.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        CountryInfo info = (CountryInfo) getItem(position);
        // The type comes from the entry itself and must stay 0 or 1, the only types getView builds
        // a view for.
        return info != null? info.getType() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle header and country views separately, so a recycled
        // convertView carries the holder class that matches its type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // view type 0 is an alphabet section header, 1 is a country row
        int t = getItemViewType(position);
        ViewHolderAlphabet holderAlphabet = null;
        ViewHolderCountry holderCountry = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A new view gets its holder stored as the tag, and a recycled one reuses it, so
        // findViewById runs only once per view.
        if (convertView == null) {
            if (t == 0) {
                holderAlphabet = new ViewHolderAlphabet();
                convertView = inflater.inflate(
                        R.layout.login_item_alphabet,
                        parent, false);
                holderAlphabet.mAlphabet = (TextView)convertView.findViewById(R.id.alphabet_name);
                convertView.setTag(holderAlphabet);
            } else if (1 == t){
                holderCountry = new ViewHolderCountry();
                convertView = inflater.inflate(R.layout.login_item_country, parent, false);
                holderCountry.mCountryName = (TextView)convertView.findViewById(R.id.country_name);
                holderCountry.mCountryNum = (TextView)convertView.findViewById(R.id.country_num);
                convertView.setTag(holderCountry);
            }
        } else {
            if (t == 0) {
                holderAlphabet = (ViewHolderAlphabet)convertView.getTag();
            } else if(1 == t) {
                holderCountry = (ViewHolderCountry)convertView.getTag();
            }
        }
        final CountryInfo item = (CountryInfo) getItem(position);
        if(item != null) {
            if (t == 0 && holderAlphabet != null) {
                holderAlphabet.mAlphabet.setText(item.getAlphabet());
            } else if (1 == t && holderCountry != null) {
                holderCountry.mCountryName.setText(item.getCountryName());
                holderCountry.mCountryNum.setText(item.getCountryNum());
                // The listener is set again on every bind, so a recycled row always reports the
                // entry it currently shows, which the final local captures.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginEventUtil.sendCountryInfo(item);
                        ((Activity)mContext).finish();
                    }
                });
            }
        }
        return convertView;

    }
    private static class ViewHolderAlphabet {
        public TextView mAlphabet;
    }
    private static class ViewHolderCountry {
        public TextView mCountryName;
        public TextView mCountryNum;
    }
}
