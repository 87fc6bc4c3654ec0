package com.lorlebex.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The parts of an app's signing certificate sent with a legit check: validity in seconds since the
 * epoch, serial number in lower-case hex.
 */
public class AppCertificate implements Serializable {
    public String issuer;
    public long notBefore;
    public long notAfter;
    public String serialNumber;

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setNotBefore(long notBefore) {
        this.notBefore = notBefore;
    }

    public void setNotAfter(long notAfter) {
        this.notAfter = notAfter;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("issuer", issuer);
            json.put("not_before", notBefore);
            json.put("not_after", notAfter);
            json.put("serial_number", serialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
