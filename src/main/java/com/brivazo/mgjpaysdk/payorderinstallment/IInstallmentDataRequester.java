package com.brivazo.mgjpaysdk.payorderinstallment;

/**
 * Was handed to the launcher to fetch installment data; the cashier desk now fetches it itself.
 */
@Deprecated
public interface IInstallmentDataRequester {
}
