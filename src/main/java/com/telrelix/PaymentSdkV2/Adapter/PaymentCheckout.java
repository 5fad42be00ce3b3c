package com.telrelix.PaymentSdkV2.Adapter;

/**
 * Checkout channel (type id 3); its billing library is not part of this build, so a charge ends
 * unpaid.
 */
public final class PaymentCheckout extends NoSdkAdapter
{
}
