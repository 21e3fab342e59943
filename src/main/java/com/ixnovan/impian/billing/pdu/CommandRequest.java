/*
 * Models a request as a method name plus a Parameter that carries an app id, an optional action
 * and product ids. Both classes are built only through their static factories, because their
 * constructors are private.
 */
package com.ixnovan.impian.billing.pdu;

import java.util.ArrayList;
import java.util.List;

public class CommandRequest {
    public final String method;
    public final Parameter param;

    private CommandRequest(String method, Parameter param) {
        this.method = method;
        this.param = param;
    }

    public static CommandRequest makeRequest(String method, Parameter param) {
        return new CommandRequest(method, param);
    }

    public static class Parameter {
        public final String appid;
        public final String action;
        /**
         * Starts empty, and each constructor appends the given ids in order. A null array leaves
         * it empty instead of null.
         */
        public final List<String> product_id = new ArrayList<String>();

        private Parameter(final String appid, final String action, final String... pids) {
            this.appid = appid;
            this.action = action;
            if (pids != null) {
                for (final String pid : pids) {
                    this.product_id.add(pid);
                }
            }
        }

        private Parameter(final String appid, final String... pids) {
            this.appid = appid;
            // The form without an action leaves action null, so it has no value to send.
            this.action = null;
            if (pids != null) {
                for (final String pid : pids) {
                    this.product_id.add(pid);
                }
            }
        }

        public static Parameter makeParam(final String appid, final String... pids) {
            return new Parameter(appid, pids);
        }

        /**
         * Takes a plain array, so makeParam(a, b) still picks the varargs overload and treats b as
         * a product id.
         */
        public static Parameter makeParam(final String appid, final String action, final String[] pids) {
            return new Parameter(appid, action, pids);
        }
    }
}
