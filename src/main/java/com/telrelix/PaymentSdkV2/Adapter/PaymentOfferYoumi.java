package com.telrelix.PaymentSdkV2.Adapter;

/**
 * Youmi offers channel (type id 5); its billing library is not part of this build, so a charge
 * ends unpaid.
 */
public final class PaymentOfferYoumi extends NoSdkAdapter
{
}
