/*
 * Robolectric tests that open four list screens from the screen a user taps them on, and check
 * rows and side effects against data put into BackendStandIn's CloudState. Each test follows the
 * same pattern: seed the shared state under its lock, build the opening activity, click through,
 * wait for the list's adapter to fill, then read row texts by view id. Before each test, setup
 * signs in with a bound watch. The click, text and idle helpers run the main looper after each
 * action, so work the app posts runs before the next assertion. For the contacts test, PhoneBook
 * is registered as the contacts provider.
 */
package com.lorroren.safetycloud.ui;

import static com.lorroren.safetycloud.start.Screens.row;
import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;
import com.lorroren.safetycloud.ui.appsetting.AppSetActivity;
import com.lorroren.safetycloud.ui.contact.ContactListActivity;
import com.lorroren.safetycloud.ui.device.DeviceDetailActivity;
import com.lorroren.safetycloud.ui.device.SignHistoryActivity;
import com.lorroren.safetycloud.ui.group.AddAppActivity;
import com.lorroren.safetycloud.ui.map.AlarmDisplayActivity;
import com.lorroren.safetycloud.ui.menu.MenuActivity;
import com.lorroren.safetycloud.ui.offinemap.OfflineMapActivity;
import com.lorroren.safetycloud.ui.products.ProductListActivity;
import com.lorroren.safetycloud.utils.DateTimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists a signed-in user (with a bound watch) reaches: J46 the phone's contacts, one invited by SMS and one added to
 * a group, J23 the watch's sign-ins, one shown where it was made, J24 the shop's products, J43 offline maps, a city
 * downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensJobTest {

    /**
     * The signed-in account, found by its login name; the contacts test passes it as the owner of
     * the group it creates.
     */
    private CloudState.User me;
    /**
     * Id of the watch bound during sign-in; the sign-in history test reports against it.
     */
    private String watch;

    @Before
    public void signInWithABoundWatch() {
        watch = SignedIn.withABoundWatch().id;
        me = BackendStandIn.state().userByLoginName("13700000001");
    }

    @Test
    public void j46ARegisteredContactAddedToTheGroup() {
        CloudState state = BackendStandIn.state();
        // This account's number matches the first PhoneBook entry once its spaces are dropped, so
        // that contact counts as registered. The second contact's number matches no account.
        CloudState.User mum = state.addAccount("13900000002", "secret2", "妈妈");
        CloudState.Group family = state.addGroup(me, "一家人");
        // Registers PhoneBook under the contacts authority so the contact list's queries reach it.
        // This has to happen before the screen that reads contacts is opened.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);

        // the group's "add member" screen, as the group's member list opens it
        Activity add = Robolectric.buildActivity(AddAppActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddAppActivity.class).putExtra("ed_operate_type", 4).putExtra("ed_group_id", family.id)).setup().get();
        // The click helper also idles the looper, so the contact list the tap starts is already
        // created when it is fetched next.
        click(add, R.id.ll_contact);
        Activity contacts = Screens.next();
        assertTrue(contacts instanceof ContactListActivity);
        // Rows are read through the AbsListView so the shared row helper can build or find each
        // row view.
        AbsListView rows = (AbsListView) contacts.findViewById(R.id.list_view);
        // the registered contact shows "add" once the server has named the numbers it knows
        waitFor("the contacts checked", () -> rows.getAdapter().getCount() == 2
                && "添加".equals(text(row(rows, 0), R.id.tv_operate)));

        // Rows come in PhoneBook order, and the number is shown without the spaces and dashes the
        // provider stores.
        View mumRow = row(rows, 0);
        assertEquals("妈妈", text(mumRow, R.id.txt_contact_name));
        assertEquals("13900000002", text(mumRow, R.id.txt_contact_tel));
        View grandpaRow = row(rows, 1);
        assertEquals("爷爷", text(grandpaRow, R.id.txt_contact_name));
        assertEquals("13600000003", text(grandpaRow, R.id.txt_contact_tel));
        // A contact without an account gets the invitation action instead of the add action.
        assertEquals("发送邀请", text(grandpaRow, R.id.tv_operate));

        // 爷爷 has no account: he is invited by an SMS that names him
        click(grandpaRow, R.id.tv_operate);
        // The SMS composer is never shown; the test only inspects the intent the contact list
        // queued.
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        // The smsto address uses the normalised number, so the dashes from PhoneBook are gone here
        // too.
        assertEquals("smsto:13600000003", sms.getDataString());
        String invitation = sms.getStringExtra("sms_body");
        // The invitation text starts with the contact's display name, which proves it names the
        // person.
        assertTrue(invitation, invitation.startsWith("爷爷您好，诚邀您使用安全云"));

        // The row is fetched again instead of reusing mumRow, since the adapter may have rebuilt
        // its views after the SMS click.
        click(row(rows, 0), R.id.tv_operate);
        // After the server accepts the member, the contact list finishes itself; the wait ends
        // only when that happens.
        waitFor("the member added", contacts::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The members are read under the state's lock, as every read of CloudState's collections
        // in these tests is.
        synchronized (state) {
            // The owner is listed first and the added member is appended after, so the expected
            // text is the two ids in that order.
            assertEquals("[" + me.id + ", " + mum.id + "]", state.groups.get(family.id).members.toString());
        }
    }

    @Test
    public void j23TheWatchsSignInsListedAndOneShownOnTheMap() {
        CloudState state = BackendStandIn.state();
        // Each sign-in is followed by a position report. The second sign-in therefore sits between
        // the first and the second position: its place is the first position, while the watch's
        // latest position is the second.
        state.reportSignIn(watch, "2026-03-01 07:45:00");
        state.reportPosition(watch, 22.54, 114.05, 80, "深南大道", true);
        state.reportSignIn(watch, "2026-03-02 08:05:00");
        state.reportPosition(watch, 22.60, 114.10, 70, "红荔路", true);

        // The detail screen is opened with the watch id, the same way the device list would open
        // it.
        Activity detail = Robolectric.buildActivity(DeviceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DeviceDetailActivity.class).putExtra("ed_device_id", watch)).setup().get();
        // Lets the detail screen finish its first loading before the sign-history row is clicked.
        idle();
        click(detail, R.id.rl_sign_history);
        Activity history = Screens.next();
        assertTrue(history instanceof SignHistoryActivity);
        AbsListView rows = (AbsListView) history.findViewById(R.id.lv_message);
        // count skips rows with no data item, so the wait compares against the two sign-ins and
        // not against header or footer rows.
        waitFor("the sign-ins", () -> count(rows.getAdapter()) == 2);

        // newest first, each day under its date
        int first = ((ListView) rows).getHeaderViewsCount();
        View newest = row(rows, first);
        // The title is built from the watch's name and the hour and minute of the sign-in.
        assertEquals("小宝于08:05签到", text(newest, R.id.txt_msg_title));
        assertEquals("2026-03-02", text(newest, R.id.txt_date));
        View older = row(rows, first + 1);
        assertEquals("小宝于07:45签到", text(older, R.id.txt_msg_title));
        assertEquals("2026-03-01", text(older, R.id.txt_date));

        // the newest on the map: where and when the watch signed in, not where it is now
        assertTrue(((ListView) rows).performItemClick(newest, first, rows.getAdapter().getItemId(first)));
        Activity shown = Screens.next();
        assertTrue(shown instanceof AlarmDisplayActivity);
        AMap map = ((MapView) shown.findViewById(R.id.map_amap)).getMap();
        // The waited text pairs the watch's name with the first position's street, not the latest
        // one. This tells the sign-in's place apart from the current place.
        waitFor("the sign-in's place", () -> Screens.texts(shown).contains("小宝:深南大道"));
        // Only titled markers are checked, so any untitled marker on the map is not held to the
        // sign-in's coordinates.
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle() != null) {
                assertEquals(22.54, marker.getPosition().latitude, 1e-9);
                assertEquals(114.05, marker.getPosition().longitude, 1e-9);
            }
        }
        // The shown time goes through the app's own zone conversion, so the expected value follows
        // the JVM's default zone and not a fixed text.
        assertEquals(DateTimeUtils.transformToDefaultZone("2026-03-02 08:05:00"),
                text(shown.getWindow().getDecorView(), R.id.tv_alarm_raise_time));
    }

    @Test
    public void j24TheShopsProductsListed() {
        CloudState state = BackendStandIn.state();
        synchronized (state) {
            // Products are maps keyed by the server's field names. The second product has no
            // original price, which covers the empty-price case.
            state.products.add(product("SKU1", "儿童定位手表", "399", "499"));
            state.products.add(product("SKU2", "一年服务费", "60", null));
        }
        // The shop is reached from the side menu, as a user would reach it.
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle();
        click(menu, R.id.rl_shop);
        Activity shop = Screens.next();
        assertTrue(shop instanceof ProductListActivity);
        AbsListView rows = (AbsListView) shop.findViewById(R.id.lv_product);
        waitFor("the products", () -> rows.getAdapter().getCount() == 2);

        View watchRow = row(rows, 0);
        assertEquals("儿童定位手表", text(watchRow, R.id.txt_product_name));
        // Only the start of the price is compared, so any unit the screen appends after the number
        // does not matter.
        assertTrue(text(watchRow, R.id.txt_product_price), text(watchRow, R.id.txt_product_price).startsWith("399"));
        // Only the end of the original price is compared, leaving room for a prefix before the
        // number.
        assertTrue(text(watchRow, R.id.txt_product_orgprice), text(watchRow, R.id.txt_product_orgprice).endsWith("499"));
        View serviceRow = row(rows, 1);
        assertEquals("一年服务费", text(serviceRow, R.id.txt_product_name));
        assertTrue(text(serviceRow, R.id.txt_product_price).startsWith("60"));
        // A null original price shows as empty text, not the string "null".
        assertEquals("", text(serviceRow, R.id.txt_product_orgprice));
        // With two products loaded, the no-data view stays hidden.
        assertEquals(View.GONE, shop.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void j43ACityDownloadedIsListedDone() {
        // Registers a city of 10 × 1024 × 1024 = 10,485,760 bytes with OfflineMapManager, so the
        // search has something to find. The finally block removes it again.
        OfflineMapManager.addOfflineMapCity(new OfflineMapCity("测试市", "9999", 10L * 1024 * 1024));
        try {
            Activity settings = Robolectric.buildActivity(AppSetActivity.class).setup().get();
            idle();
            click(settings, R.id.rl_offline_map);
            Activity offline = Screens.next();
            assertTrue(offline instanceof OfflineMapActivity);
            AbsListView rows = (AbsListView) offline.findViewById(R.id.ll_local_map_list);
            // Before any search the local list is empty, so the one row that appears later comes
            // only from the search.
            assertEquals(0, rows.getAdapter().getCount());

            // the user looks the city up and downloads it
            ((EditText) offline.findViewById(R.id.et_search)).setText("测试");
            // Idling lets the screen run its search for the typed text before the count is
            // checked.
            idle();
            assertEquals(1, rows.getAdapter().getCount());
            View city = row(rows, 0);
            // The city name is followed by a full-width opening parenthesis, so the check covers
            // the name and where the added text begins.
            assertTrue(text(city, R.id.tv_city_name), text(city, R.id.tv_city_name).startsWith("测试市（"));
            assertEquals("未安装", text(city, R.id.tv_download_status));
            // The operation button starts the download; its later progress arrives through the
            // looper.
            click(city, R.id.iv_operation);

            // the download goes on in steps as time passes
            for (int i = 0; i < 30 && !(rows.getAdapter().getCount() == 1
                    && "安装完成".equals(text(row(rows, 0), R.id.tv_download_status))); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(1, rows.getAdapter().getCount());
            assertEquals("安装完成", text(row(rows, 0), R.id.tv_download_status));
            assertTrue(text(row(rows, 0), R.id.tv_city_name).startsWith("测试市（"));
            // A finished city hides its operation button, so it cannot be downloaded a second
            // time.
            assertEquals(View.GONE, row(rows, 0).findViewById(R.id.iv_operation).getVisibility());
        } finally {
            // the stand-in's download state outlives the test
            new OfflineMapManager(RuntimeEnvironment.getApplication(), new OfflineMapManager.OfflineMapDownloadListener() {
                @Override
                public void onDownload(int status, int completeCode, String name) {
                }

                @Override
                public void onCheckUpdate(boolean hasNew, String name) {
                }

                @Override
                public void onRemove(boolean success, String name, String describe) {
                }
            }).remove("测试市");
            // Runs the work the removal posted before the next test starts.
            idle();
        }
    }

    // ---- helpers ----

    private static Map<String, Object> product(String sku, String name, String price, String orgPrice) {
        // A LinkedHashMap keeps the fields in the order they are put; iOptType is the same for
        // both products.
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("cSkuId", sku);
        p.put("cName", name);
        p.put("iPrice", price);
        p.put("iPriceOrg", orgPrice);
        p.put("iOptType", 1);
        return p;
    }

    /** The rows of the list's own data (without header and footer views). */
    private static int count(ListAdapter adapter) {
        // Header and footer rows added without data answer null from getItem, so only rows with an
        // item are counted. For example, one header and two sign-ins give getCount 3 but a count
        // of 2.
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                n++;
            }
        }
        return n;
    }

    /**
     * Takes either an Activity or a View and finds the id under it. Any other type fails the cast,
     * and an id that is not there fails with a NullPointerException.
     */
    private static void click(Object screenOrView, int id) {
        View view = screenOrView instanceof Activity ? ((Activity) screenOrView).findViewById(id) : ((View) screenOrView).findViewById(id);
        view.performClick();
        // Idling after every click runs the work the click posted before the caller looks at the
        // result.
        idle();
    }

    private static String text(View row, int id) {
        // The view must be a TextView; anything else fails the cast, which fails the test.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now; delayed tasks wait until a caller moves the
        // clock, as the download loop does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's contacts: 妈妈, who has an account, and 爷爷, who has none; one number each. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each entry is a contact id, a display name and one number. The numbers use spaces and
         * dashes so that the app's normalisation is exercised.
         */
        private static final String[][] PEOPLE = {{"1", "妈妈", "139 0000 0002"}, {"2", "爷爷", "136-0000-0003"}};

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created; it keeps no state to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone queries return only the number of the contact whose id is the first selection
            // argument. With no arguments, the cursor is empty.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (String[] person : PEOPLE) {
                    if (args != null && args.length > 0 && person[0].equals(args[0])) {
                        phones.addRow(new Object[] {person[2]});
                    }
                }
                return phones;
            }
            // Any other URI is answered with the contact list itself, and every contact is marked
            // as having a phone number, so the app goes on to ask for the number.
            MatrixCursor people = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            for (String[] person : PEOPLE) {
                people.addRow(new Object[] {person[0], person[1], "1"});
            }
            return people;
        }

        @Override
        public String getType(Uri uri) {
            // The methods from here on serve no query; they return null or 0 because the tests
            // only read contacts.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
