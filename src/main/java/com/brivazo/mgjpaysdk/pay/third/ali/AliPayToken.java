/*
 * Holds the fields of an Alipay order and turns them into one pay-info string of key="value" pairs
 * joined by "&". Setters fill the fields, and each getter swaps a null field for "" and stores it
 * back. getPayInfo picks one of two paths. When sign_source is non-empty, it appends only sign and
 * sign_type to that text. Otherwise it writes all thirteen order fields in a fixed order, ending
 * with sign and sign_type.
 */
package com.brivazo.mgjpaysdk.pay.third.ali;

import android.text.TextUtils;

import proguard.annotation.KeepClassMembers;

/**
 * Alipay token signed on server side.
 *
 * When sign_source is set it already carries the order fields,
 * so only sign and sign_type are appended to it.
 */
@KeepClassMembers
public class AliPayToken {
    /**
     * Each field name is also the key that getPayInfo writes for its value.
     */
    private String _input_charset;
    private String body;
    private String it_b_pay;
    private String notify_url;
    private String out_trade_no;
    private String partner;
    private String payment_type;
    private String seller_id;
    private String service;
    private String sign;
    private String sign_type;
    private String subject;
    private String total_fee;

    private String sign_source;//pre-signed order fields, replaces the separate fields above

    public void setService(String service) {
        this.service = service;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void set_input_charset(String input_charset) {
        this._input_charset = input_charset;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setIt_b_pay(String it_b_pay) {
        this.it_b_pay = it_b_pay;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Every getter follows this pattern: a null field is replaced by "" and written back, so after
     * the call the field is no longer null. getPayInfo reads through the getters so that an unset
     * field comes out as service="" and not service="null", which is what String.format prints for
     * a null %s.
     */
    public String getService() {
        if (service == null) {
            service = "";
        }
        return service;
    }

    public String getPartner() {
        if (partner == null) {
            partner = "";
        }
        return partner;
    }

    public String getNotify_url() {
        if (notify_url == null) {
            notify_url = "";
        }
        return notify_url;
    }

    public String get_input_charset() {
        if (_input_charset == null) {
            _input_charset = "";
        }
        return _input_charset;
    }

    public String getOut_trade_no() {
        if (out_trade_no == null) {
            out_trade_no = "";
        }
        return out_trade_no;
    }

    public String getSubject() {
        if (subject == null) {
            subject = "";
        }
        return subject;
    }

    public String getPayment_type() {
        if (payment_type == null) {
            payment_type = "";
        }
        return payment_type;
    }

    public String getSeller_id() {
        if (seller_id == null) {
            seller_id = "";
        }
        return seller_id;
    }

    public String getTotal_fee() {
        if (total_fee == null) {
            total_fee = "";
        }
        return total_fee;
    }

    public String getBody() {
        if (body == null) {
            body = "";
        }
        return body;
    }

    public String getIt_b_pay() {
        if (it_b_pay == null) {
            it_b_pay = "";
        }
        return it_b_pay;
    }

    public String getSign_type() {
        if (sign_type == null) {
            sign_type = "";
        }
        return sign_type;
    }

    public String getSign() {
        if (sign == null) {
            sign = "";
        }
        return sign;
    }

	/**
	 * Builds the string by appending each pair to one StringBuilder, with "&" placed only between
	 * pairs, so the result never starts or ends with "&".
	 */
	public String getPayInfo(){
		
		StringBuilder payInfo = new StringBuilder();
		// The template wraps the value in double quotes, e.g. String.format(temp, "sign", "abc")
		// yields sign="abc".
		String temp = "%s=\"%s\"";
		
		// TextUtils.isEmpty is true for both null and "", so either of these falls through to the
		// full-field branch.
		if(!TextUtils.isEmpty(sign_source)){
			// sign_source is copied verbatim, so it must already be in the same key="value"&...
			// form. For example, sign_source a="1" with sign s and sign_type T gives
			// a="1"&sign="s"&sign_type="T".
			payInfo.append(sign_source)
				.append("&").append(String.format(temp, "sign", getSign()))
				.append("&").append(String.format(temp, "sign_type", getSign_type()));
		}else{
			// With nothing set at all, this yields service=""&partner=""&... through sign_type="",
			// thirteen pairs in this exact order.
			payInfo.append(String.format(temp, "service", getService()))
				.append("&").append(String.format(temp, "partner", getPartner()))
				.append("&").append(String.format(temp, "notify_url", getNotify_url()))
				.append("&").append(String.format(temp, "_input_charset", get_input_charset()))
				.append("&").append(String.format(temp, "out_trade_no", getOut_trade_no()))
				.append("&").append(String.format(temp, "subject", getSubject()))
				.append("&").append(String.format(temp, "payment_type", getPayment_type()))
				.append("&").append(String.format(temp, "seller_id", getSeller_id()))
				.append("&").append(String.format(temp, "total_fee", getTotal_fee()))
				.append("&").append(String.format(temp, "body", getBody()))
				.append("&").append(String.format(temp, "it_b_pay", getIt_b_pay()))
				.append("&").append(String.format(temp, "sign", getSign()))
				.append("&").append(String.format(temp, "sign_type", getSign_type()));
		}
		
		return payInfo.toString();
	}
}
