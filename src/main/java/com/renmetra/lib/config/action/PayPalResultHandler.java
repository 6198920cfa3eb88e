package com.renmetra.lib.config.action;

import android.app.Activity;
import android.content.Intent;

import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.paypal.PayPalResultListener;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Turns a PayPal payment confirmation into one flat map and hands it to the event handler as the
 * response list. If configured, it also fires the PAYPAL_SUCCESS event on host.paypalWidget, and
 * PAYPAL_FAIL when the payment is cancelled or fails.
 */
class PayPalResultHandler implements PayPalResultListener {

    final ActionHelper host;

    PayPalResultHandler(ActionHelper host) {
        this.host = host;
    }

    @Override
    public void onPaymentResult(Intent data, int requestCode, int resultCode) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data
                        .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                // Three JSON sources are passed through jsonToMap into the same map, in this
                // order.
                JSONObject obj = confirm.a().f();
                LinkedHashMap<String, Object> resultMap = new LinkedHashMap<String, Object>();
                if (obj != null) {
                    resultMap = host.jsonToMap(obj, resultMap);
                }

                obj = confirm.b().a();
                if (obj != null) {
                    resultMap = host.jsonToMap(obj, resultMap);
                }

                obj = confirm.c();
                // getJSONObject throws when "client" is missing. That is caught below, so neither
                // the response list nor the event is set.
                JSONObject jobj = obj.getJSONObject("client");

                if (jobj != null) {
                    resultMap = host.jsonToMap(jobj, resultMap);
                }

                ArrayList<Object> objAry = new ArrayList<Object>();
                objAry.add(resultMap);
                // The response list is set before the event config is read, so the result is
                // delivered even without a PAYPAL_SUCCESS entry.
                host.getEventHandler().setListResponseData(objAry);

                LinkedHashMap<String, Object> paypalParam = host.getControlConfig()
                        .getEvents(host.paypalWidget
                                .getStrIdText());

                if (paypalParam != null && paypalParam
                        .containsKey("PAYPAL_SUCCESS")) {
                    LinkedHashMap<String, Object> success = (LinkedHashMap<String, Object>) paypalParam
                            .get("PAYPAL_SUCCESS");
                    // The PAYPAL_SUCCESS entry is marked with PAYPAL_INIT_CALLABCK, then wrapped
                    // in a new single-key map for handleControlEvents.
                    success.put("PAYPAL_INIT_CALLABCK",
                            "true");
                    LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
                    param.put("PAYPAL_SUCCESS",
                            success);
                    host.getEventHandler().handleControlEvents(
                            host.paypalWidget, param, objAry);
                }

            } else if (resultCode == 2) {
                // A failed (invalid) or cancelled payment runs the PAYPAL_FAIL actions.
                onPaymentFailed();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                onPaymentFailed();
            }
        } catch (Exception e) {
            // Any exception lands here and is only logged, including a missing extra or a null
            // confirmation.
            Logger.error(
                    ActionHelper.logTag
                            + " onPayPalCallBack ", e.getMessage());
        }

    }

    /**
     * Runs the PAYPAL_FAIL event of host.paypalWidget, marked as the PAYPAL_SUCCESS entry is, with an empty response.
     */
    private void onPaymentFailed() {
        LinkedHashMap<String, Object> paypalParam = host.getControlConfig()
                .getEvents(host.paypalWidget.getStrIdText());
        if (paypalParam != null && paypalParam.containsKey("PAYPAL_FAIL")) {
            LinkedHashMap<String, Object> fail = (LinkedHashMap<String, Object>) paypalParam.get("PAYPAL_FAIL");
            fail.put("PAYPAL_INIT_CALLABCK", "true");
            LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
            param.put("PAYPAL_FAIL", fail);
            host.getEventHandler().handleControlEvents(host.paypalWidget, param, new ArrayList<Object>());
        }
    }
}
