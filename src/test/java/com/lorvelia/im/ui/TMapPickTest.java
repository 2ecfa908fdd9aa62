/*
 * Tests the map pick screen and the map view screen. The device location and the places around it
 * are read from system properties named by the location and POI search classes; both are cleared
 * after each test. With a `targetId`, the picked place is sent as a location message to the group
 * and reported as the robot question's answer. Without one, it is handed back as result code 2. A
 * location message tapped in a chat opens the map view at its point.
 */
package com.lorvelia.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lorvelia.im.R;
import com.lorvelia.im.ui.all.TBasicMapActivity;
import com.lorvelia.im.ui.all.TMapActivity;
import com.lorvelia.im.ui.all.TSearchAddressActivity;
import com.lorvelia.im.ui.chat.TConversationActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.UniIM;
import io.rong.imkit.utils.IMCoordinateTransformUtil;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The map screen locates the user, lists the places around, and sends the picked one to the group; a tapped location shows its point. */
public class TMapPickTest extends ImUiTestBase {

    @After
    public void clearSettings() {
        // Clearing both properties keeps one test's location and places out of the next test.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
        System.clearProperty(PoiSearch.PLACES_PROPERTY);
    }

    @Test
    public void pickedPlaceIsSentToTheGroupAndAnswersTheQuestion() {
        // Location as latitude, longitude and city.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "22.540,114.050,深圳市");
        // Places are separated by `;`, and each is name, address, latitude and longitude separated
        // by `|`.
        System.setProperty(PoiSearch.PLACES_PROPERTY, "海岸城|文心五路33号|22.541|114.051;科技园|高新南一道|22.545|114.055;远方大厦|远方路1号|23.500|115.500");
        // `questionId` 7 must come back as `robotAskId` 7 in the reply request.
        Intent intent = new Intent().putExtra("targetId", "g1").putExtra("questionId", 7);
        TMapActivity activity = Robolectric.buildActivity(TMapActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_address);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The place 100 km away is outside the 5 km search radius.
        assertEquals(2, list.getAdapter().getItemCount());

        // Waits for both rows to be laid out as children before tapping the second.
        await(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        await(() -> !sent("tls/smartChat/reply").isEmpty());

        // The sent location message is the newest one in the group conversation.
        List<Message> messages = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, "g1", 5);
        LocationMessage location = (LocationMessage) messages.get(0).getContent();
        assertEquals("科技园", location.getPoi());
        assertTrue(location.getExtra().contains("高新南一道"));
        // The message carries GCJ-02, a few hundred metres off the BD-09 pick.
        assertEquals(22.545, location.getLat(), 0.01);
        assertEquals(114.055, location.getLng(), 0.01);
        String body = sent("tls/smartChat/reply").get(0);
        // The reply names the group, the picked place and the question id.
        assertTrue(body, body.contains("\"groupId\":\"g1\"") && body.contains("科技园") && body.contains("\"robotAskId\":7"));
        // The location sent through the chat kit is also recorded as the last location, with the
        // location message's object name.
        assertEquals("RC:LBSMsg", UniIM.getLastLocation().get("objectName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutATargetThePickAfterADragGoesBackAsResult2() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "22.540,114.050,深圳市");
        System.setProperty(PoiSearch.PLACES_PROPERTY, "海岸城|文心五路33号|22.541|114.051;科技园|高新南一道|22.545|114.055;远方大厦|远方路1号|23.500|115.500");
        TMapActivity activity = Robolectric.buildActivity(TMapActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_address);
        // Without a target, the same two nearby places are listed.
        await(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();

        // Dragging the map far away replaces the list with the one place there.
        ((MapView) activity.findViewById(R.id.map_view)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(23.5, 115.5)));
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_submit).performClick();

        // With no `targetId`, submit sets result code 2 and puts the pick into the result intent's
        // extras.
        assertEquals(2, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("远方大厦", result.getStringExtra("poi"));
        assertEquals("远方路1号", result.getStringExtra("snippet"));
        // The latitude comes back as the place's own 23.500, within 1e-6.
        assertEquals(23.5, result.getDoubleExtra("Latitude", 0), 1e-6);
    }

    /** A place picked on the search screen rebuilds a shorter list; tapping a row of it then works. */
    @Test
    public void aPlaceFromTheSearchScreenCanBeTappedAfterALaterRowWasPicked() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "22.540,114.050,深圳市");
        System.setProperty(PoiSearch.PLACES_PROPERTY, "海岸城|文心五路33号|22.541|114.051;科技园|高新南一道|22.545|114.055;远方大厦|远方路1号|23.500|115.500");
        TMapActivity activity = Robolectric.buildActivity(TMapActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_address);
        await(() -> list.getChildCount() == 2);
        // Picks row 1 first, so that a selection index exists beyond the length of the one-row
        // list that follows.
        list.getChildAt(1).performClick();

        activity.findViewById(R.id.ll_search_poi).performClick();
        Intent searchIntent = shadowOf(activity).getNextStartedActivity();
        TSearchAddressActivity search = Robolectric.buildActivity(TSearchAddressActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.et_address_keyword)).setText("远方");
        RecyclerView results = search.findViewById(R.id.rv_address_result);
        await(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        // Hands the search screen's result code and intent back to the map screen, as the system
        // would on return.
        shadowOf(activity).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // Tapping row 0 of the shortened list must still select it even though row 1 was chosen
        // before.
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("远方大厦", shadowOf(activity).getResultIntent().getStringExtra("poi"));
    }

    /** A tapped location in a chat opens the map screen at its point. */
    @Test
    public void aTappedLocationOpensTheMapAtItsPoint() {
        TConversationActivity chat = openGroupChat("g2", "南山装修群");
        // Converts the BD-09 point to GCJ-02; the array is in longitude-then-latitude order, which
        // is why index 1 is passed as the latitude.
        double[] gcj = IMCoordinateTransformUtil.getInstance().bd09togcj02(114.055, 22.545);
        LocationMessage sent = LocationMessage.obtain(gcj[1], gcj[0], "科技园", null);
        sent.setExtra("{\"address\":\"高新南一道\"}");
        RongIM.getInstance().sendMessage(Message.obtain("g2", Conversation.ConversationType.GROUP, sent), "", "", null);
        ListView rows = chat.findViewById(io.rong.imkit.R.id.rc_list);
        await(() -> rows.getChildCount() == 1);
        ((MessageListAdapter.ViewHolder) rows.getChildAt(0).getTag()).contentView.getChildAt(0).performClick();

        TBasicMapActivity map = Robolectric.buildActivity(TBasicMapActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("科技园", ((TextView) map.findViewById(R.id.tv_address_title)).getText().toString());
        assertEquals("高新南一道", ((TextView) map.findViewById(R.id.tv_address_snippet)).getText().toString());
        LatLng target = ((MapView) map.findViewById(R.id.map_view)).getMap().getMapStatus().target;
        // The map's centre matches the original BD-09 point within 1e-5, so the screen converts
        // the message's GCJ-02 coordinates back.
        assertEquals(22.545, target.latitude, 1e-5);
        assertEquals(114.055, target.longitude, 1e-5);
    }
}
