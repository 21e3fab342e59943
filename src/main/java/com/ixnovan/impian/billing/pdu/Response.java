package com.ixnovan.impian.billing.pdu;

/**
 * A billing server's reply, as Converter parses it.
 */
public class Response {
}
