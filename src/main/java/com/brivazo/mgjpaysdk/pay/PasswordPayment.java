package com.brivazo.mgjpaysdk.pay;

/**
 * A payment that goes on once the user's pay password is checked.
 */
public interface PasswordPayment {
    void payOnPwdInputRight(String pwd);
}
