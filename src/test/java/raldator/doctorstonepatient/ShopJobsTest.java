/*
 * Robolectric tests of the medicine tab, a medicine's page, the local cart, the delivery address
 * and the order list, run against the test server and checked on screen and in the server's
 * tables. The cart lives in a greenDAO table that emptyCart wipes before each test, so counts and
 * badges start from zero. Screens are reached by tapping and then follow, which builds the
 * activity from the Intent the app just started. Paging is driven by pageOn and fling, which
 * scroll and lay out a RecyclerView so its own scroll handling asks for the next page, while
 * SwipeRv and menu read rows and their swipe-menu buttons.
 */
package raldator.doctorstonepatient;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.raldator.greendao.gen.ShopItemDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.List;

import backend.PatientServer;
import backend.ShopRoutes;
import raldator.doctorstonepatient.activity.ChatActivity;
import raldator.doctorstonepatient.activity.LaunchActivity;
import raldator.doctorstonepatient.activity.MainActivity;
import raldator.doctorstonepatient.activity.MedicineActivity;
import raldator.doctorstonepatient.activity.shop.EditAddressActivity;
import raldator.doctorstonepatient.activity.shop.MyOrderListActivity;
import raldator.doctorstonepatient.activity.shop.OrderDetailActivity;
import raldator.doctorstonepatient.activity.shop.ShopCarActivity;
import raldator.doctorstonepatient.bean.ShopItem;
import raldator.doctorstonepatient.dialog.ShopChangeConfirmDialog;
import raldator.doctorstonepatient.fragment.MedicineFragment;
import raldator.doctorstonepatient.manager.GreenDaoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The medicine tab, a medicine's page, the cart, the delivery address and my orders. */
public class ShopJobsTest extends AppTestCase {

    /**
     * greenDAO access to the device's cart table; its rows carry a user id, so one table can hold
     * carts of several accounts.
     */
    private ShopItemDao cart;

    @Before
    public void emptyCart() {
        // Deletes every row, other accounts' rows included, so each test sees only what it adds
        // itself.
        cart = GreenDaoManager.getInstance().getNewSession().getShopItemDao();
        cart.deleteAll();
    }

    // medicine tab -> pages of medicines, pharmacist chat, cart badge, the cart
    @Test
    public void medicineTabPagesAndCountsTheCart() throws Exception {
        ActivityController<MainActivity> main = startApp();
        MedicineFragment tab = fragment(main.get(), MedicineFragment.class);
        RecyclerView rv = (RecyclerView) tab.getView().findViewById(R.id.rv);
        // Pages hold 10 medicines; 12 rows after paging on means the second page brought 2.
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 10);
        pageOn(rv);
        waitUntil("second page", () -> rv.getAdapter().getItemCount() == 12);
        assertTrue(texts(row(rv, 11)).contains("氯化钾缓释片"));

        tap(tab.getView().findViewById(R.id.back));
        // The pharmacist button opens the chat with the pharmacist's chat account under "userId"
        // in the "bundle" extra.
        assertEquals("shiyisheng-902", follow(ChatActivity.class).getIntent().getBundleExtra("bundle").getString("userId"));

        tap(row(rv, 2));
        MedicineActivity detail = (MedicineActivity) follow(MedicineActivity.class);
        // Row 2 is the third medicine and carries id 3 in the Intent.
        assertEquals(3, detail.getIntent().getBundleExtra("bundle").getInt("medicine_id"));
        addToCart(detail, 3);
        // Pausing and resuming the main screen makes the tab reread the cart, so its badge shows
        // the 3 just added.
        main.pause().resume();
        assertEquals("3", ((TextView) tab.getView().findViewById(R.id.text_tip)).getText().toString());

        tap(tab.getView().findViewById(R.id.right_layout));
        ShopCarActivity car = (ShopCarActivity) follow(ShopCarActivity.class);
        // a changed price: the cart has the list reload from its first page
        synchronized (server) {
            // The price changes under the server's lock, making the cart's order a price mismatch.
            server.find("medicines", 3).addProperty("price", 9.0);
        }
        tap(car, R.id.order);
        // The list held 12 rows before, so returning to 10 shows it reloaded from its first page.
        waitUntil("first page again", () -> rv.getAdapter().getItemCount() == 10);

        // a fling to the end asks for the next page; a failed try is asked for again
        int port = URI.create(server.url()).getPort();
        server.stop();
        fling(rv);
        waitUntil("failed", () -> "网络异常，请稍后重试".equals(lastToast()));
        // settle lets the failed request finish before the server comes back, so the next fling is
        // a fresh try.
        settle();
        server = PatientServer.start(port);
        // The second fling asks for the same page again and, with the server back, gets the 12
        // rows.
        fling(rv);
        waitUntil("second page after a fling", () -> rv.getAdapter().getItemCount() == 12);
    }

    // a medicine's page -> banner, web detail, add to the cart, ask the pharmacist with a drug card
    @Test
    public void medicineDetailAddsToCartAndSendsDrugCard() throws Exception {
        startApp();
        MedicineActivity detail = openMedicine(2);
        assertTrue(texts(detail).contains("枸橼酸氢钾钠颗粒(德国马道斯制药)"));
        // The banner counter reads 1/2: the first of the medicine's two pictures.
        assertEquals("1/2", ((TextView) detail.findViewById(R.id.num)).getText().toString());
        android.webkit.WebView web = (android.webkit.WebView) detail.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/patient/medicines/2/toDetail"));
        // The web detail is loaded with the app's token in the Authorization header.
        assertEquals(App.token, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));

        // Adding 2 and then 1 of the same medicine merges into one cart row of count 3, and the
        // badge shows 3.
        addToCart(detail, 2);
        addToCart(detail, 1);
        assertEquals("加入购物车", lastToast());
        assertEquals("3", ((TextView) detail.findViewById(R.id.text_tip)).getText().toString());
        List<ShopItem> rows = cart.loadAll();
        assertEquals(1, rows.size());
        assertEquals(3, rows.get(0).getCount());

        tap(detail, R.id.btn_counsel);
        follow(ChatActivity.class);
        // The drug card arrives in the pharmacist's conversation some time after the chat opens,
        // hence the wait.
        waitUntil("drug card", () -> {
            EMConversation c = EMClient.getInstance().chatManager().getConversation("shiyisheng-902");
            return c != null && c.getAllMessages().size() > 0;
        });
        EMMessage card = EMClient.getInstance().chatManager().getConversation("shiyisheng-902").getLastMessage();
        // The card's drugInfoObjectId attribute names medicine 2, the one whose page asked.
        assertEquals(2, card.getIntAttribute("drugInfoObjectId"));

        // a medicine that could not be loaded: no cart popup, and the pharmacist's chat without a card
        MedicineActivity missing = openMedicine(999);
        // Medicine 999 is not on the server, so loading it reports the failure toast.
        waitUntil("not loaded", () -> "获取药品详情失败".equals(lastToast()));
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(missing, R.id.btn_shop);
        // With no medicine loaded, the cart button opens no popup: the latest popup is still the
        // same object.
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        tap(missing, R.id.btn_counsel);
        follow(ChatActivity.class);
        // The conversation's last message is still the earlier card, so no new card was sent.
        assertEquals(card, EMClient.getInstance().chatManager().getConversation("shiyisheng-902").getLastMessage());
    }

    // the cart -> counts, total, delete, price check, the order placed and the cart emptied
    @Test
    public void cartChecksPricesAndPlacesTheOrder() {
        signIn();
        addToCart(openMedicine(1), 1);
        MedicineActivity second = openMedicine(2);
        addToCart(second, 2);
        tap(second, R.id.right_layout);
        ShopCarActivity car = (ShopCarActivity) follow(ShopCarActivity.class);
        waitUntil("address", () -> texts(car).contains("地址:广州市天河区体育西路1号"));
        SwipeRv rv = new SwipeRv((RecyclerView) car.findViewById(R.id.rv));
        assertEquals(2, rv.count());
        // 340.50 = 28.50 for medicine 1 plus 2 × 156.00 for medicine 2, as the totals below
        // confirm.
        assertEquals("340.50", text(car, R.id.total_price));

        tap(rv.row(0).findViewById(R.id.add));
        tap(rv.row(1).findViewById(R.id.sub));
        assertEquals("2", ((TextView) rv.row(0).findViewById(R.id.count)).getText().toString());
        // Row 0 goes to 2 and row 1 to 1: 2 × 28.50 + 156.00 = 213.00; deleting row 1 leaves 2 ×
        // 28.50 = 57.00.
        assertEquals("213.00", text(car, R.id.total_price));
        tap(menu(rv.row(1), "删除"));
        assertEquals(1, rv.count());
        assertEquals("57.00", text(car, R.id.total_price));

        synchronized (server) {
            // Medicine 1 goes from 28.50 to 30.0 on the server, so the cart's price no longer
            // matches.
            server.find("medicines", 1).addProperty("price", 30.0);
        }
        // another account's cart on this device
        cart.insert(new ShopItem(null, 4, "", "别嘌醇片", 1, "", 12.8, 2));
        tap(car, R.id.order);
        // The first tap only rechecks prices: the total becomes 2 × 30.00 = 60.00 and the confirm
        // dialog reports the change; the second tap places the order.
        waitUntil("price check", () -> "60.00".equals(text(car, R.id.total_price)));
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ShopChangeConfirmDialog).findFirst().get();
        assertEquals("部分商品价格发生了变化，请重新确认订单", ((TextView) notice.findViewById(R.id.content)).getText().toString());
        tap(car, R.id.order);
        waitUntil("order placed", () -> car.isFinishing());
        assertEquals("下单成功", lastToast());
        // Only the other account's row is left in the cart table.
        assertEquals(1, cart.loadAll().size());
        assertEquals(2, cart.loadAll().get(0).getUserId());
        OrderDetailActivity detail = (OrderDetailActivity) follow(OrderDetailActivity.class);
        assertTrue(texts(detail).contains("审核中"));
        // Index 5 is the sixth order, after the 5 seeded ones; it is stored as CHECK with count 2
        // at the new price 30.0.
        JsonObject order = server.table("shopOrders").get(5);
        assertEquals("CHECK", order.get("status").getAsString());
        assertEquals(2, order.getAsJsonArray("items").get(0).getAsJsonObject().get("count").getAsInt());
        assertEquals(30.0, order.getAsJsonArray("items").get(0).getAsJsonObject().get("price").getAsDouble(), 0);
    }

    // no delivery address yet -> the order is refused (10340), the address written and read back
    @Test
    public void deliveryAddressIsSavedAndReadBack() {
        signIn();
        // No addresses on the server, so the cart shows its add button instead of an address.
        server.table("shopAddresses").clear();
        MedicineActivity detail = openMedicine(4);
        addToCart(detail, 1);
        tap(detail, R.id.right_layout);
        ShopCarActivity car = (ShopCarActivity) follow(ShopCarActivity.class);
        waitUntil("no address", () -> car.findViewById(R.id.add).getVisibility() == View.VISIBLE);
        tap(car, R.id.order);
        waitUntil("refused", () -> "请先填写收货地址".equals(lastToast()));

        // The add button opens the address editor; saving closes it, and the cart then shows the
        // new address.
        tap(car, R.id.add);
        EditAddressActivity edit = (EditAddressActivity) follow(EditAddressActivity.class);
        type(edit, R.id.receiverName, "李华");
        type(edit, R.id.receiverMobile, "13900000002");
        type(edit, R.id.address_detail, "深圳市南山区科技园2号");
        tap(edit, R.id.save);
        waitUntil("saved", () -> edit.isFinishing());
        waitUntil("cart shows it", () -> texts(car).contains("地址:深圳市南山区科技园2号"));
        assertEquals("深圳市南山区科技园2号", server.table("shopAddresses").get(0).get("address").getAsString());

        // A new editor loads the saved receiver fields back from the server.
        EditAddressActivity again = open(EditAddressActivity.class);
        waitUntil("read back", () -> "李华".equals(text(again, R.id.receiverName)));
        assertEquals("13900000002", text(again, R.id.receiverMobile));
    }

    // my orders -> an order's timeline, cancel, confirm receipt, swipe delete
    @Test
    public void myOrdersCancelReceiveAndDelete() {
        signIn();
        // Moves server order 5 to CONFIRM; it is row 0 of the list.
        ShopRoutes.advance(server, 5, "CONFIRM");
        ActivityController<MyOrderListActivity> c = Robolectric.buildActivity(MyOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class)).setup();
        MyOrderListActivity list = c.get();
        SwipeRv rv = new SwipeRv((RecyclerView) list.findViewById(R.id.rv));
        waitUntil("orders", () -> rv.count() == 5);
        assertTrue(texts(rv.row(0)).contains("已确认"));

        tap(rv.row(0));
        // The detail is built from the list's own Intent so its result can be fed back to the list
        // on that Intent.
        Intent toDetail = nextOf(OrderDetailActivity.class);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
        assertEquals("取消订单", text(detail, R.id.submit));
        tap(detail, R.id.submit);
        waitUntil("cancelled", () -> "订单已取消".equals(lastToast()));
        assertTrue(text(detail, R.id.confirmOrCancel).startsWith("已取消"));
        assertEquals("CANCEL", server.find("shopOrders", 5).get("status").getAsString());
        // Handing the detail's result back makes the list reload, and row 0 then shows the
        // cancelled status.
        shadowOf(list).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        waitUntil("list reloaded", () -> texts(rv.row(0)).contains("已取消"));

        // The swipe delete marks server order 5 removed rather than dropping it from the table,
        // and the list shows 4 rows.
        tap(menu(rv.row(0), "删除"));
        waitUntil("deleted", () -> rv.count() == 4);
        assertTrue(server.find("shopOrders", 5).get("removed").getAsBoolean());
        // Row 1 is then a shipped order; confirming receipt on its page stores RECEIVE on server
        // order 3 and hides the submit button.
        assertTrue(texts(rv.row(1)).contains("已发货"));
        tap(rv.row(1));
        OrderDetailActivity delivered = Robolectric.buildActivity(OrderDetailActivity.class,
                nextOf(OrderDetailActivity.class)).setup().get();
        assertTrue(text(delivered, R.id.delivery).startsWith("已发货"));
        tap(delivered, R.id.submit);
        waitUntil("received", () -> "确认收货".equals(lastToast()));
        assertEquals("RECEIVE", server.find("shopOrders", 3).get("status").getAsString());
        assertFalse(delivered.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
    }

    // more orders than a page: a fling loads the next page, also after its first request failed
    @Test
    public void myOrdersPageOn() {
        signIn();
        // 8 copies of order 1 on top of the 5 seeded orders make 13, so a second page of 3 follows
        // the first 10.
        for (int i = 0; i < 8; i++) {
            server.insert("shopOrders", server.find("shopOrders", 1).deepCopy());
        }
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class)).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 10);
        failOnePageThenPageOn(rv, 13);
    }

    // a mistake: ordering with an empty cart
    @Test
    public void emptyCartIsNotOrdered() {
        signIn();
        ShopCarActivity car = open(ShopCarActivity.class);
        // An empty cart totals 0.00; ordering is refused with a toast and the server keeps its 5
        // orders.
        assertEquals("0.00", text(car, R.id.total_price));
        tap(car, R.id.order);
        assertEquals("购物车为空", lastToast());
        assertEquals(5, server.table("shopOrders").size());
    }

    // ---- helpers

    /** Signs in, then starts the app from its launcher screen to the main screen. */
    private static ActivityController<MainActivity> startApp() {
        signIn();
        open(LaunchActivity.class);
        // MainActivity is built from the Intent the launch screen started, then pending work
        // settles.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, nextOf(MainActivity.class)).setup();
        settle();
        return c;
    }

    /**
     * The page's medicine id travels in the "medicine_id" extra.
     */
    private static MedicineActivity openMedicine(int id) {
        android.os.Bundle b = new android.os.Bundle();
        b.putInt("medicine_id", id);
        return open(MedicineActivity.class, b);
    }

    /** "加入购物车" on a medicine's page, the count raised to n in its popup, then submitted. */
    private static void addToCart(MedicineActivity detail, int n) {
        // Waits for the name so the medicine has loaded before the cart button is tapped; the
        // popup starts at 1, so n − 1 taps on plus make n.
        waitUntil("medicine shown", () -> text(detail, R.id.medicine_name).length() > 0);
        tap(detail, R.id.btn_shop);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int i = 1; i < n; i++) {
            tap(pop.getContentView().findViewById(R.id.pop_plus));
        }
        tap(pop.getContentView().findViewById(R.id.pop_submit));
    }

    /**
     * Builds the activity from the Intent the app started for it, then lets pending work settle.
     */
    private static Activity follow(Class<? extends Activity> cls) {
        Activity a = Robolectric.buildActivity(cls, nextOf(cls)).setup().get();
        settle();
        return a;
    }

    /**
     * Returns the first attached fragment of that class, else fails with an AssertionError; the
     * cast is checked by isInstance.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The user scrolls down the list row by row (the list's own scroll listener loads the next page). */
    private static void pageOn(RecyclerView rv) {
        // The count is read once, so rows of a page that arrives during the loop are not scrolled
        // through.
        int n = rv.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            // Each position is laid out in turn, so the list's scroll listener sees every step
            // down.
            rv.scrollToPosition(i);
            lay(rv, 120);
        }
    }

    /** A fast fling: the list goes from its first row straight to its last, with no stop between. */
    private static void fling(RecyclerView rv) {
        // Only the first and last rows are laid out, so the listener sees a single jump to the
        // end.
        rv.scrollToPosition(0);
        lay(rv, 120);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        lay(rv, 120);
    }

    /** A row's swipe-menu button with this text. */
    private static View menu(View row, String text) {
        // Searches the row's direct children only; fails with an AssertionError when no child has
        // that text.
        ViewGroup g = (ViewGroup) row;
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no menu " + text);
    }

    /** A swipe-menu list as the user sees it. */
    private static class SwipeRv {
        final RecyclerView rv;

        SwipeRv(RecyclerView rv) {
            this.rv = rv;
        }

        int count() {
            return rv.getAdapter().getItemCount();
        }

        View row(int position) {
            return ShopJobsTest.row(rv, position);
        }
    }
}
