/*
 * Draws a quotation message as a title plus one white text row for each key/value entry. The title
 * and the entries come from the bizObj map. The entries are stored as a JSON array in its
 * customInfo value and are parsed again on every bind.
 */
package com.lorvelia.im.custom.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.im.R;
import com.lorvelia.im.custom.message.TBusinesQuotationMsg;
import com.lorvelia.supreme.sdk.utils.TSDKStringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@ProviderTag(messageContent = TBusinesQuotationMsg.class)
public class TBusinessQuotationMsgProvider extends IContainerItemProvider.MessageProvider<TBusinesQuotationMsg> {

    static class ViewHolder {
        TextView tvTitle;
        LinearLayout llBody;
    }

    private List<String> info;

    public TBusinessQuotationMsgProvider() {
        info = new ArrayList<>();
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_business_quotation, null);
        ViewHolder holder = new ViewHolder();
        holder.tvTitle = view.findViewById(R.id.tv_title);
        holder.llBody = view.findViewById(R.id.ll_body);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TBusinesQuotationMsg tBusinesQuotationMsg, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // This read sits outside the try block, so the title entry has to be present for the bind
        // to complete.
        holder.tvTitle.setText(tBusinesQuotationMsg.bizObj.get("title").toString());
        // The body is a reused container, so old rows are cleared first; otherwise rows from an
        // earlier message would remain.
        holder.llBody.removeAllViews();
        try {
            // The string form of customInfo is parsed as a JSON array. Example:
            // [{"key":"A","value":"1"},{"key":"B","value":"2"}] gives the rows "A：1" and "B：2",
            // with a full-width colon.
            JSONArray customInfo = new JSONArray(tBusinesQuotationMsg.bizObj.get("customInfo").toString());
            for (int j = 0; j < customInfo.length(); j++) {
                JSONObject obj = customInfo.optJSONObject(j);
                TextView txt = (TextView) View.inflate(view.getContext(),
                        R.layout.im_quick_send_txt, null);
                txt.setTextColor(Color.WHITE);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                txt.setText(String.format("%s：%s", obj.optString("key"),
                        obj.optString("value")));
                holder.llBody.addView(txt);
            }
        } catch (Exception ex) {
            // A parse or row failure is only logged and stops the loop, leaving the rows added so
            // far.
            ex.printStackTrace();
        }
    }

    @Override
    public Spannable getContentSummary(TBusinesQuotationMsg tCardInfoMsg) {
        // The summary uses the message's title field, not the title inside bizObj.
        return new SpannableString(TSDKStringUtils.getNotNullString(tCardInfoMsg.title));
    }

    @Override
    public void onItemClick(View view, int i, TBusinesQuotationMsg tCardInfoMsg, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, TBusinesQuotationMsg tCardInfoMsg, UIMessage uiMessage) {

    }
}
