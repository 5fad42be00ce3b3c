package com.telrelix.PaymentSdkV2.Adapter;

/**
 * CMG channel (type id 9); its billing library is not part of this build, so a charge ends unpaid.
 */
public final class PaymentCMG extends NoSdkAdapter
{
}
