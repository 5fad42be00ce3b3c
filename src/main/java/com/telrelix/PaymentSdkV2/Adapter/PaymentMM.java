package com.telrelix.PaymentSdkV2.Adapter;

/**
 * China Mobile MM channel (type id 8); its billing library is not part of this build, so a charge
 * ends unpaid.
 */
public final class PaymentMM extends NoSdkAdapter
{
}
