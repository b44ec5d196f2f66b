/*
 * A BaseFragment subclass that adds nothing, so it keeps that shell layout, lifecycle hooks and
 * defaults unchanged.
 */
package com.brivazo.uni.fragment;

public class BookingFragment extends BaseFragment {
}
