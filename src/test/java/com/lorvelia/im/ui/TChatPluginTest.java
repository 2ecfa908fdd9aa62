/*
 * Drives the group chat's plugin board under Robolectric. Each test opens a group chat and clicks
 * one plugin. It then either builds the picker activity from the intent the chat started, or
 * checks the request or local message the click produced. `lists` wraps the mock server's current
 * dispatcher so that picker list requests get keyword-dependent pages, while every other path
 * keeps its usual answer. The quotation switch is static, so it is reset after every test.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvelia.im.R;
import com.lorvelia.im.TSDKIMKit;
import com.lorvelia.im.repository.entity.DecorationQuotation;
import com.lorvelia.im.ui.chat.TConversationActivity;
import com.lorvelia.im.ui.search.TSearchCaseActivity;
import com.lorvelia.im.ui.search.TSearchDesignerActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The chat's plugins, clicked on the plugin board: case and designer pickers (list, keyword search, send), price calculator, file. */
public class TChatPluginTest extends ImUiTestBase {

    /**
     * Runs after each test because `DecorationQuotation` keeps its flag statically; without the
     * reset, tests run later in the same process would start with it still set by the calculator
     * test.
     */
    @After
    public void noQuotation() {
        DecorationQuotation.setIsQuotation(false);
    }

    private TConversationActivity openGroup(String groupId) {
        TConversationActivity activity = openGroupChat(groupId, "南山装修群");
        // Waits for the extension bar's plugin toggle to be inflated, so the plugin clicks that
        // follow have a board to open.
        await(() -> activity.findViewById(io.rong.imkit.R.id.rc_plugin_toggle) != null);
        return activity;
    }

    /**
     * The picker's list server: page 1 lists {@code found} for a search of the keyword, {@code all}
     * for any other; later pages are empty (the end of the list).
     */
    private void lists(String path, String keyword, String found, String all) {
        // The current dispatcher is kept and asked first, so routes added with `reply` still
        // answer; only the list path's answer is replaced.
        Dispatcher base = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The body is cloned because `readUtf8` consumes an Okio buffer; reading the
                // original would leave it empty for the base dispatcher and for `sent`. It is
                // form-encoded, hence the decode.
                String args = decode(request.getBody().clone().readUtf8());
                MockResponse answer = base.dispatch(request);
                if (!request.getPath().contains(path)) return answer;
                // Example: a body with `"page":1,` and the quoted keyword gets `found`;
                // `"page":1}` without it gets `all`; `"page":2` gets `[]`. The `[,}]` after the 1
                // keeps page 10 or 11 from counting as page 1.
                String list = !args.matches(".*\"page\":1[,}].*") ? "[]" : args.contains("\"" + keyword + "\"") ? found : all;
                return new MockResponse().setBody("{\"status\":200,\"result\":" + list + "}");
            }
        });
    }

    /**
     * `URLDecoder` turns `+` into a space and `%XX` sequences into UTF-8 characters. Every JVM
     * must support UTF-8, so the checked exception is only wrapped.
     */
    private static String decode(String form) {
        try {
            return URLDecoder.decode(form, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** In a picker: opens the search page, types the keyword, picks the result with that name and sends it. */
    private void searchPickAndSend(Activity picker, String keyword, int nameId, String name, int pickId) {
        picker.findViewById(R.id.ll_plugin_search).performClick();
        await(() -> picker.findViewById(R.id.et_plugin_search) != null);
        RecyclerView results = picker.findViewById(R.id.rv_plugin);
        // Waiting for the unfiltered rows first means the name check below can only pass once the
        // keyword's answer has replaced them.
        await(() -> results.getChildCount() > 0);
        ((EditText) picker.findViewById(R.id.et_plugin_search)).setText(keyword);
        await(() -> name.equals(((TextView) results.getChildAt(0).findViewById(nameId)).getText().toString()));
        // Exactly one item in the adapter's data shows that the search answer replaced the list
        // rather than being added to it.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size());
        results.getChildAt(0).findViewById(pickId).performClick();
        picker.findViewById(R.id.tv_plugin_send).performClick();
        // Sending finishes the picker, which ends the wait.
        await(picker::isFinishing);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void casePickedBySearchIsSentToTheGroup() {
        // Page 1 with the keyword gives one case (`c9`); page 1 without it gives `c1`.
        lists("listDecorationCase", "海景", "[{\"caseId\":\"c9\",\"caseSource\":\"2\",\"title\":\"海景三居\",\"area\":\"120\",\"houseType\":\"3室\",\"style\":\"现代\"}]",
                "[{\"caseId\":\"c1\",\"caseSource\":\"1\",\"title\":\"全部案例\"}]");
        reply("/biz/app/dspServiceApi/sendDefinedMessage", "{\"status\":200,\"result\":1}");
        TConversationActivity chat = openGroup("pg1");
        clickPlugin(chat, "案例");
        // The plugin click starts the picker with an intent; building the activity from that same
        // intent keeps whatever extras the chat put in it.
        TSearchCaseActivity picker = Robolectric.buildActivity(TSearchCaseActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_plugin);
        await(() -> list.getChildCount() > 0);
        // Before any search, page 1 carries no keyword, so the first row is the `all` list's
        // title.
        assertEquals("全部案例", ((TextView) list.getChildAt(0).findViewById(R.id.tv_case_name)).getText().toString());

        searchPickAndSend(picker, "海景", R.id.tv_case_name, "海景三居", R.id.item_case);
        // The first recorded send must name the picked case, the group `pg1`, and the message and
        // target codes exactly as written.
        String send = decode(sent("sendDefinedMessage").get(0));
        assertTrue(send, send.contains("\"caseId\":\"c9\"") && send.contains("\"messageCode\":5")
                && send.contains("\"targetId\":\"pg1\"") && send.contains("\"targetType\":3"));
    }

    @Test
    public void designerPickedBySearchIsSentToTheGroup() {
        lists("listDesignerInfo", "李", "[{\"id\":\"d7\",\"name\":\"李设计\",\"workExper\":\"8\"}]", "[{\"id\":\"d1\",\"name\":\"王工\"}]");
        reply("/biz/app/dspServiceApi/sendDefinedMessage", "{\"status\":200,\"result\":1}");
        TConversationActivity chat = openGroup("pg2");
        clickPlugin(chat, "设计师");
        TSearchDesignerActivity picker = Robolectric.buildActivity(TSearchDesignerActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_plugin);
        await(() -> list.getChildCount() > 0);
        assertEquals("王工", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Same flow as the case test, but with the designer picker's row and name views.
        searchPickAndSend(picker, "李", R.id.tv_name, "李设计", R.id.item_designer);
        String send = decode(sent("sendDefinedMessage").get(0));
        assertTrue(send, send.contains("\"id\":\"d7\"") && send.contains("\"messageCode\":6")
                && send.contains("\"targetId\":\"pg2\"") && send.contains("\"targetType\":3"));
    }

    @Test
    public void clearedCaseSearchAsksLaterPagesWithoutTheOldKeyword() {
        lists("listDecorationCase", "海景", "[{\"caseId\":\"c9\",\"caseSource\":\"2\",\"title\":\"海景三居\"}]",
                "[{\"caseId\":\"c1\",\"caseSource\":\"1\",\"title\":\"全部案例\"}]");
        TConversationActivity chat = openGroup("pg4");
        clickPlugin(chat, "案例");
        TSearchCaseActivity picker = Robolectric.buildActivity(TSearchCaseActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        picker.findViewById(R.id.ll_plugin_search).performClick();
        await(() -> picker.findViewById(R.id.et_plugin_search) != null);
        RecyclerView results = picker.findViewById(R.id.rv_plugin);
        EditText search = picker.findViewById(R.id.et_plugin_search);
        search.setText("海景");
        // The keyword's only page is in and its next page came back empty.
        await(() -> results.getChildCount() == 2 && "No more data".equals(((TextView) results.getChildAt(1)).getText().toString())
                && "海景三居".equals(((TextView) results.getChildAt(0).findViewById(R.id.tv_case_name)).getText().toString()));

        // Only requests recorded after this count are checked, so the keyword's own page-2 request
        // (which did carry it) is excluded.
        int before = sent("listDecorationCase").size();
        search.setText("");
        // Clearing the field has to lead to a page-2 request; the wait ends once one appears after
        // the count.
        await(() -> sent("listDecorationCase").stream().skip(before).anyMatch(body -> decode(body).contains("\"page\":2")));
        List<String> nextPages = new ArrayList<>();
        for (String body : sent("listDecorationCase").subList(before, sent("listDecorationCase").size())) {
            if (decode(body).contains("\"page\":2")) nextPages.add(decode(body));
        }
        // Fails if no page-2 request was collected, so the loop below cannot pass on an empty
        // list.
        assertFalse(nextPages.isEmpty());
        for (String page : nextPages) {
            assertFalse(page, page.contains("海景"));
        }
    }

    @Test
    public void calcPriceAsksTheServerToSendTheCalculatorToTheGroup() {
        TSDKIMKit.init(app, "key", "oa-app", false, 0);
        // Turns the quotation switch on; `noQuotation` turns it off again after the test.
        DecorationQuotation.setIsQuotation(true);
        TConversationActivity chat = openGroup("5021");
        clickPlugin(chat, "计算报价");
        await(() -> !sent("sendCalcPriceOrderApp").isEmpty());
        // The group id opened as the string `"5021"` must appear in the body as the unquoted
        // number 5021.
        assertTrue(decode(sent("sendCalcPriceOrderApp").get(0)).contains("\"groupId\":5021"));
    }

    @Test
    public void pickedFileIsSentToTheGroup() throws Exception {
        File file = new File(app.getCacheDir(), "报价单.pdf");
        // The file holds 1234 zero bytes, so the message's size must equal 1234.
        Files.write(file.toPath(), new byte[1234]);
        TConversationActivity chat = openGroup("pg3");
        clickPlugin(chat, "文件");
        Intent pick = shadowOf(chat).getNextStartedActivity();
        // The file plugin asks the system to pick content; `receiveResult` then hands back the
        // file's Uri as if the user had picked it.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Waits until the client's local store holds a message in group `pg3`, which means the
        // send has been stored.
        await(() -> !RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "pg3", 1).isEmpty());

        Message sent = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "pg3", 1).get(0);
        FileMessage content = (FileMessage) sent.getContent();
        assertEquals("报价单.pdf", content.getName());
        assertEquals(1234, content.getSize());
    }
}
