package com.lorvelia.contact.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the paged requests: page and size travel with the params, and the reply's result holds
 * the page's rows and the total count.
 */
public abstract class TReqListParams extends TReqParams {
    private int page;
    private int size;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void addPage() {
        // Moves to the next page; page is 0 until set.
        page++;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String depackArrayParams(String response) throws JSONException {
        JSONObject result = new JSONObject(response).optJSONObject(ReqNote.RESULT);
        // A missing result or null rows gives an empty string; only a response that is not JSON
        // throws.
        if (result != null && !result.isNull(ReqNote.ROWS)) {
            return result.optString(ReqNote.ROWS);
        }
        return "";
    }

    @Override
    public int depackArrayTotalParams(String response) throws JSONException {
        JSONObject result = new JSONObject(response).optJSONObject(ReqNote.RESULT);
        // Total is 0 when result is absent, and optInt also gives 0 when total is missing or not a
        // number.
        return result == null ? 0 : result.optInt(ReqNote.TOTAL);
    }
}
