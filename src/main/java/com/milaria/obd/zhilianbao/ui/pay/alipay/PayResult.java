/*
 * Parses the raw payment result into resultStatus, memo and result, of which only resultStatus has
 * a getter; toString writes the three back in the same format.
 */
package com.milaria.obd.zhilianbao.ui.pay.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The string the Alipay PayTask returns, "resultStatus={9000};memo={...};result={...}", split
 * into its parts. A part may itself hold ';', so each value runs to the '}' that ends the part.
 */
public class PayResult {
    /**
     * The lazy match ends at the first '}' followed by ';' or the end, so "memo={a;b};result={x}"
     * gives memo "a;b"; DOTALL lets values span lines.
     */
    private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String raw) {
        if (raw == null) {
            // A null string leaves all three fields null, and unknown keys are ignored.
            return;
        }
        Matcher m = PART.matcher(raw);
        while (m.find()) {
            String key = m.group(1);
            if (key.equals("resultStatus")) {
                resultStatus = m.group(2);
            } else if (key.equals("result")) {
                result = m.group(2);
            } else if (key.equals("memo")) {
                memo = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
