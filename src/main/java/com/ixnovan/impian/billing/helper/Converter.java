/*
 * Contract for turning a CommandRequest into JSON text and parsing JSON replies into Response or
 * VerifyReceipt objects.
 */
package com.ixnovan.impian.billing.helper;

import com.ixnovan.impian.billing.pdu.CommandRequest;
import com.ixnovan.impian.billing.pdu.Response;
import com.ixnovan.impian.billing.pdu.VerifyReceipt;

public interface Converter {
    String toJson(CommandRequest data);

    Response fromJson(String response);

    VerifyReceipt fromJson2VerifyReceipt(String response);
}
