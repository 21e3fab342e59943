package com.ixnovan.impian.billing.pdu;

/**
 * A receipt verification reply, as Converter parses it.
 */
public class VerifyReceipt {
}
