package com.telrelix.PaymentSdkV2.Adapter;

/**
 * PayPal channel (type id 2); its billing library is not part of this build, so a charge ends
 * unpaid.
 */
public final class PaymentPaypal extends NoSdkAdapter
{
}
