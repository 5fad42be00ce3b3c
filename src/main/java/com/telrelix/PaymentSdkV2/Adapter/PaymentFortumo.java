package com.telrelix.PaymentSdkV2.Adapter;

/**
 * Fortumo channel (type id 1); its billing library is not part of this build, so a charge ends
 * unpaid.
 */
public final class PaymentFortumo extends NoSdkAdapter
{
}
