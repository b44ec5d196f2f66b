/*
 * Declares an empty fragment type that adds nothing to BaseFragment.
 */
package com.brivazo.uni.biz.fragment;

import com.brivazo.uni.basebiz.fragment.BaseFragment;

public class BookingFragment extends BaseFragment {
}
