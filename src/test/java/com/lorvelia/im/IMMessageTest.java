/*
 * Exercises the custom IM message types: one card is sent through RongIM and read back through a
 * receive listener, and every registered type is run through an encode/decode round trip and a
 * parcel round trip. messageClasses finds candidate types by walking the compiled class directory;
 * a class is tested only if it has a MessageTag whose value RongIMClient maps back to that same
 * class, which keeps the tests to types registered at init. The final count check makes the loops
 * fail if the scan or the registration yields too few types.
 */
package com.lorvelia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonParser;
import com.lorvelia.im.custom.message.TCommonMsgTwo;
import com.lorvelia.im.custom.message.design.TQuickTextMsg;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/** The custom message types registered at init, sent and received through the IM server. */
public class IMMessageTest extends IMTestBase {

    @Test
    public void aCardIsSentAndComesBackWithItsFields() throws Exception {
        List<Message> received = new ArrayList<>();
        // Collects every received message; it is removed right after the wait so it cannot see
        // messages of later tests.
        RongIMClient.OnReceiveMessageListener listener = (message, left) -> received.add(message);
        RongIMClient.addOnReceiveMessageListener(listener);
        TCommonMsgTwo card = new TCommonMsgTwo(("{\"msgType\":2,\"title\":\"Offer\",\"url\":\"https://h/x\","
                + "\"bizObj\":{\"trip\":\"Ask now\"}}").getBytes(StandardCharsets.UTF_8));
        // Sent as a private message to "rong8"; the test then waits until a received message shows
        // up.
        RongIM.getInstance().sendMessage(Message.obtain("rong8", Conversation.ConversationType.PRIVATE, card), null, null, null);
        IMTestServer.await(() -> !received.isEmpty());
        RongIMClient.removeOnReceiveMessageListener(listener);

        assertEquals("T:CommonMsgStyleTwo", received.get(0).getObjectName());
        TCommonMsgTwo back = (TCommonMsgTwo) received.get(0).getContent();
        assertEquals("Offer", back.title);
        assertEquals("https://h/x", back.getUrl());
        // trip is read from the nested bizObj, not from the top level of the JSON.
        assertEquals("Ask now", back.getTrip());
    }

    /** Every message class registered at init decodes its own encoding to the same fields. */
    @Test
    public void everyRegisteredTypeDecodesItsOwnEncoding() throws Exception {
        // The sample carries fields that many types read; each type keeps only those it knows.
        byte[] sample = ("{\"msgType\":1,\"title\":\"t\",\"content\":\"c\",\"url\":\"u\",\"customInfo\":\"[]\","
                + "\"bizObj\":{\"content\":\"c\",\"trip\":\"t\"},\"extra\":{\"k\":\"v\"}}").getBytes(StandardCharsets.UTF_8);
        List<String> checked = new ArrayList<>();
        for (Class<?> type : messageClasses(new File("target/classes/com/lorvelia/im/custom/message"))) {
            MessageTag tag = type.getAnnotation(MessageTag.class);
            if (tag == null || RongIMClient.getMessageType(tag.value()) != type) continue;
            // Decoding the sample and re-encoding gives the type's own encoding; that is decoded
            // again so both sides are the type's output, not the hand-written sample.
            byte[] once = RongIMClient.decode(tag.value(), sample).encode();
            MessageContent decoded = RongIMClient.decode(tag.value(), once);
            assertNotNull(type.getSimpleName(), decoded);
            // Both encodings are parsed as JSON before comparing, so formatting of the bytes does
            // not matter.
            assertEquals(type.getSimpleName(), new JSONObject(new String(once, StandardCharsets.UTF_8)).toString(),
                    new JSONObject(new String(decoded.encode(), StandardCharsets.UTF_8)).toString());
            checked.add(type.getSimpleName());
        }
        // A wrong class directory gives an empty scan; requiring more than 50 checked types turns
        // that into a failure.
        assertTrue(checked.toString(), checked.size() > 50);
    }

    /** Every registered type that crosses a parcel comes back from it with the same encoding. */
    @Test
    public void everyRegisteredTypeComesBackFromAParcel() throws Exception {
        // Adds groupId, notice, nickName, status and width so types that read those get values to
        // write to the parcel.
        byte[] sample = ("{\"msgType\":1,\"title\":\"t\",\"groupId\":\"9\",\"notice\":\"n\",\"nickName\":\"k\","
                + "\"content\":\"c\",\"status\":\"1\",\"bizObj\":{\"content\":\"c\",\"width\":300},\"extra\":{\"k\":\"v\"}}")
                .getBytes(StandardCharsets.UTF_8);
        List<String> checked = new ArrayList<>();
        for (Class<?> type : messageClasses(new File("target/classes/com/lorvelia/im/custom/message"))) {
            MessageTag tag = type.getAnnotation(MessageTag.class);
            if (tag == null || RongIMClient.getMessageType(tag.value()) != type) continue;
            MessageContent decoded = RongIMClient.decode(tag.value(), sample);
            Parcel parcel = Parcel.obtain();
            decoded.writeToParcel(parcel, 0);
            // Rewinds to the start so the creator reads what writeToParcel just wrote.
            parcel.setDataPosition(0);
            // CREATOR is a static field, hence get(null).
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) type.getField("CREATOR").get(null);
            MessageContent back = (MessageContent) creator.createFromParcel(parcel);
            // The reader must consume exactly what the writer wrote; a read shorter or longer than
            // the write leaves the position off the data size.
            assertEquals(type.getSimpleName(), parcel.dataSize(), parcel.dataPosition());
            parcel.recycle();
            // Gson trees are compared, so key order and spacing in the two encodings do not
            // matter.
            assertEquals(type.getSimpleName(), JsonParser.parseString(new String(decoded.encode(), StandardCharsets.UTF_8)),
                    JsonParser.parseString(new String(back.encode(), StandardCharsets.UTF_8)));
            checked.add(type.getSimpleName());
        }
        assertTrue(checked.toString(), checked.size() > 50);
    }

    /** The quick-question card keeps the ask-answer parameters its bizObj carries. */
    @Test
    public void aQuickQuestionKeepsItsAskAnswerParameters() {
        TQuickTextMsg question = new TQuickTextMsg(("{\"bizObj\":{\"title\":\"Where?\","
                + "\"askAnswerExtParam\":{\"askId\":\"12\"}}}").getBytes(StandardCharsets.UTF_8));
        question.parseAskAnswerExtParam();
        // The parsed parameters are read back through a static getter, so they are held by the
        // class, not by this instance.
        assertEquals("12", TQuickTextMsg.getAskAnswerExtParam().get("askId"));
    }

    private static List<Class<?>> messageClasses(File dir) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles gives null for a missing directory; that case yields no classes instead of an
        // exception.
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                classes.addAll(messageClasses(f));
            } else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
                String path = f.getPath();
                // Cuts from "com/lorvelia" to just before ".class" (6 characters):
                // …/com/lorvelia/im/custom/message/design/TQuickTextMsg.class becomes
                // com.lorvelia.im.custom.message.design.TQuickTextMsg.
                String name = path.substring(path.indexOf("com/lorvelia"), path.length() - 6).replace('/', '.');
                classes.add(Class.forName(name));
            }
        }
        return classes;
    }
}
