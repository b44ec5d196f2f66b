/*
 * Renders one CheckoutDataV4.PaymentItem as a cashier row with an icon, title, HTML description,
 * recommend flag, two optional image buttons and a checkbox. The constructor inflates the layout
 * from getLayoutRes, looks up the child views and, when the theme defines it, replaces the
 * checkbox drawable. setPaymentItem stores the item and pushes its data into the views. Selection
 * state is kept in two places, the checkbox's selected flag and the item's data isChecked, and
 * setSelected updates both.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.data.CheckoutDataV4;
import com.brivazo.mgjpfbasesdk.utils.PFServerSizeUtils;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfcommon.utils.StringUtils;
import com.brivazo.mgjpfcommon.utils.ViewUtils;

public class PaymentItemView extends FrameLayout implements IPaymentItemView {


  public WebImageView icon;
  public TextView titleView;

  public TextView descView;
  public ImageView recommendFlag;

  public WebImageView rightImg;
  public WebImageView leftImg;

  public ImageView checkbox;
  private CheckoutDataV4.PaymentItem mPaymentItem;

  public PaymentItemView(Context context) {
    super(context);

    // getLayoutRes is overridable, and it runs from this constructor before any subclass fields
    // are initialised. An override must therefore return a constant and not read its own fields.
    LayoutInflater.from(context).inflate(getLayoutRes(), this, true);

    icon = (WebImageView) this.findViewById(R.id.item_left_icon);
    leftImg = (WebImageView) this.findViewById(R.id.left_img);
    rightImg = (WebImageView) this.findViewById(R.id.right_img);
    recommendFlag = (ImageView) this.findViewById(R.id.item_recommend_flag);
    checkbox = (ImageView) this.findViewById(R.id.item_checkbox);
    titleView = (TextView) this.findViewById(R.id.item_title);
    descView = (TextView) this.findViewById(R.id.item_desc);

    TypedValue typedValue = new TypedValue();
    // If the theme does not resolve this attribute, the checkbox keeps the drawable from the
    // layout.
    if (context.getTheme().resolveAttribute(R.attr.paysdk_cashier_item_checkbox_bg,
                                            typedValue,
                                            true)) {
      checkbox.setImageDrawable(context.getResources()
                                    .getDrawable(typedValue.resourceId));
    }
  }

  protected int getLayoutRes() {
    return R.layout.paysdk_cashier_payment_item;
  }

  @Override
  public void setPaymentItem(CheckoutDataV4.PaymentItem item) {
    // A null item is ignored, leaving any previous item and its views as they were.
    if (item != null) {
      mPaymentItem = item;
      updateViews(item);
    }
  }

  @Override
  public boolean isEnabled() {
    // It needs setPaymentItem to have been called with a non-null item first, because it
    // dereferences mPaymentItem directly.
    return !mPaymentItem.getData().isDisabled;
  }

  @Override
  public CheckoutDataV4.PaymentItem getPaymentItem() {
    return mPaymentItem;
  }

  protected void updateViews(CheckoutDataV4.PaymentItem item) {
    final CheckoutDataV4.Data data = item.getData();
    // This writes data.isChecked back into the data unchanged, and it brings the checkbox in line
    // with the item.
    setSelected(data.isChecked);
    ViewUtils.showView(recommendFlag, data.isRecommand);
    initText(item);
    // 各种imageBtn
    setImageButton(data.getLeftImgBtn(), leftImg);
    setImageButton(data.getRightImage(), rightImg);
    // The checkbox's enabled state comes from data.enabled(), which is a separate call from the
    // isDisabled flag used for the text colours.
    checkbox.setEnabled(item.getData().enabled());
  }

  protected void setImageButton(final CheckoutDataV4.Image imageInfo, WebImageView imageView) {
    String imageUrl = imageInfo.getImg();
    // The view is hidden, and gets no click listener, when the image URL is empty. Clicking a
    // shown image opens imageInfo.link through PFUriToActUtils.
    ViewUtils.showView(imageView, !StringUtils.isEmpty(imageUrl));
    if (!StringUtils.isEmpty(imageUrl)) {
      // The w and h given by the server are converted by PFServerSizeUtils before being passed to
      // the resize load.
      int w = PFServerSizeUtils.getFinalSizeInDevice(imageInfo.w);
      int h = PFServerSizeUtils.getFinalSizeInDevice(imageInfo.h);
      imageView.setResizeImageUrl(imageUrl, w, h);
      imageView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          PFUriToActUtils.toUriAct(getContext(), imageInfo.link);
        }
      });
    }
  }

  @Override
  public void setSelected(boolean selected) {
    // The selection is written into the item's data as well, so whoever holds the PaymentItem sees
    // the same selection as the checkbox.
    getPaymentItem().getData().isChecked = selected;
    checkbox.setSelected(selected);
  }

  @Override
  public boolean isSelected() {
    return checkbox.isSelected();
  }

  private void initText(CheckoutDataV4.PaymentItem item) {

    // Both branches set the same texts, and only the colours differ: the disabled colour for both
    // lines, or separate main colours for the title and the description.
    if (item.getData().isDisabled) {
      processHtmlTag(item);
      titleView.setTextColor(getColor(R.color.paysdk_disable_text_color));
      descView.setTextColor(getColor(R.color.paysdk_disable_text_color));
    } else {
      titleView.setTextColor(getColor(R.color.mgjpf_main_text_color1));
      descView.setTextColor(getColor(R.color.mgjpf_main_text_color3));
      processHtmlTag(item);
    }
  }

  private int getColor(int colorResId) {
    return getContext().getResources().getColor(colorResId);
  }

  private void processHtmlTag(CheckoutDataV4.PaymentItem item) {
    icon.setImageUrl(item.getIcon());
    titleView.setText(item.getData().getTitle());
    // Only the description is parsed as HTML; the title is set as plain text.
    descView.setText(Html.fromHtml(item.getData().getDesc()));
  }
}
