/*
 * Exercises MainActivity against the order data the app loads through SyncHelper. start logs in,
 * builds the activity and waits until the underway list (fragment type 1) shows three orders and
 * the finished list (type 2) shows two. Helpers find each list through the fragment whose "type"
 * argument matches, bind a card by scrolling to it, collect or find visible TextView text by
 * walking the view tree, and click options in the latest dialog. The tests cover tab switching,
 * pull refresh and paging, search, the phone and navigation sheets, cancelling through
 * CancelOrderActivity, and starting an install. cancelOnServer changes order state behind the
 * activity, so later reloads and refusals can be observed.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.ServerTestBase;
import com.example.gpsinstall.gpsinstallapplication.base.BaseFragment;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.constant.MarkConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderItem;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order lists and tabs, search, customer phone, navigation, cancel and start install. */
public class MainActivityTest extends ServerTestBase {
    /**
     * Kept so a test can drive later lifecycle steps such as pause, resume and destroy on the same
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void start() {
        login();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Three underway and two finished orders is the starting data every test relies on, and
        // the card positions used below refer to it.
        waitForCounts(3, 2);
    }

    private void waitForCounts(int underway, int finished) {
        waitFor(() -> list(1).getAdapter().getItemCount() == underway && list(2).getAdapter().getItemCount() == finished);
    }

    private Fragment fragment(int type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Matches on the "type" argument, not on where the fragment sits in the manager, so
            // the lookup does not depend on how the pager added the fragments.
            if (f.getArguments().getInt("type") == type) return f;
        }
        throw new AssertionError("no list " + type);
    }

    private RecyclerView list(int type) {
        return fragment(type).getView().findViewById(R.id.recyclerview);
    }

    private View card(int type, int position) {
        // RecyclerView binds only rows near the screen, so scrolling and a short idle make the
        // holder at this position exist before it is read; otherwise the lookup would return null.
        list(type).scrollToPosition(position);
        idleFor(50);
        return list(type).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Only shown TextViews contribute, each followed by '|', so a check like "AZ20241201001|"
        // matches a whole field and hidden text is ignored.
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append('|');
        // The instanceof test in the loop condition stops the recursion at leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static TextView find(View v, String text) {
        // contentEquals compares against the view's CharSequence, which may not be a String; the
        // search is depth-first, the first match wins, and the result is null when nothing
        // matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(String text) {
        // Throws NullPointerException if no view in the latest dialog shows exactly this text.
        find(dialog().getWindow().getDecorView(), text).performClick();
    }

    private Intent next() {
        ShadowActivity shadow = shadowOf(main);
        // peek leaves the intent queued, so the get that follows can take it.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private void cancelOnServer(int orderId) {
        // A one-element array lets the lambda record the code of the last message it received.
        int[] what = {0};
        // Returning true for any positive what marks the message as handled.
        SyncHelper.cancelOrder(orderId, 3, "测试", new Handler(Looper.getMainLooper(), m -> (what[0] = m.what) > 0));
        // Waits only for message code 7; any other code is recorded but does not end the wait.
        waitFor(() -> what[0] == 7);
    }

    private static boolean logged(String text) {
        // Searches the log lines captured under tag "aa", where the request lines show up, for the
        // given substring.
        return ShadowLog.getLogsForTag("aa").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void listsShowOrdersOfEachTypeAndTabsSwitch() {
        start();
        View underway = card(1, 0);
        assertTrue(texts(underway).contains("AZ20241201001|"));
        assertTrue(texts(underway).contains("13912345678|"));
        // Underway cards show the install actions, while finished cards hide them.
        assertEquals(View.VISIBLE, underway.findViewById(R.id.install_layout).getVisibility());
        View finished = card(2, 0);
        assertTrue(texts(finished).contains("AZ20241125004|"));
        assertEquals(View.GONE, finished.findViewById(R.id.install_layout).getVisibility());

        TextView underwayTab = main.findViewById(R.id.underway_textview);
        TextView finishedTab = main.findViewById(R.id.finished_textview);
        ViewPager pager = main.findViewById(R.id.viewpager);
        int white = main.getResources().getColor(R.color.white);
        int grey = main.getResources().getColor(R.color.other_text_color);
        // Tapping a tab moves the pager and swaps colours: the selected tab turns white and the
        // other uses other_text_color.
        finishedTab.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(white, finishedTab.getCurrentTextColor());
        assertEquals(grey, underwayTab.getCurrentTextColor());
        underwayTab.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(white, underwayTab.getCurrentTextColor());
        assertEquals(grey, finishedTab.getCurrentTextColor());

        // Takes the fragment's handler before the activity is destroyed and sends it a message
        // afterwards; the test passes as long as handling that late message does not throw.
        Handler late = ((BaseFragment) fragment(1)).handler;
        controller.pause().stop().destroy();
        late.sendEmptyMessage(HandlerConstant.INTERNET_USELESS);
        // idleFor(0) runs the message that is already queued without moving the clock.
        idleFor(0);
    }

    @Test
    public void pullRefreshReloadsAndLoadMoreAsksNextPage() {
        start();
        // Order 101 is removed first, so the refresh must drop it: underway goes from 3 to 2 cards
        // and AZ20241202002 becomes the first card.
        cancelOnServer(101);
        RecyclerView underway = list(1);
        // A down at y=10 followed by an up at y=300, with no move in between, is enough for the
        // list to reload, as the counts waited for next show.
        underway.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        underway.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0));
        waitForCounts(2, 2);
        assertTrue(texts(card(1, 0)).contains("AZ20241202002|"));

        // Page 2 must not be requested before the scroll, so the log line that appears later
        // proves the scroll asked for it.
        assertFalse(logged("type=1&pageno=2"));
        underway.scrollBy(0, 5000);
        waitFor(() -> logged("type=1&pageno=2"));
        // The page 2 response is 2 bytes long and adds no rows, so the counts stay at 2 and 2 and
        // the empty layout stays hidden.
        waitFor(() -> logged("<-- END HTTP (2-byte body)"));
        waitForCounts(2, 2);
        assertEquals(View.GONE, fragment(1).getView().findViewById(R.id.nothing_layout).getVisibility());
    }

    @Test
    public void searchFiltersBothListsAndClearingRestoresThem() {
        start();
        EditText search = main.findViewById(R.id.search_edittext);
        // Only finished order AZ20241125004 matches, so underway shows its empty layout and
        // finished keeps one card.
        search.setText("AZ20241125004");
        waitForCounts(0, 1);
        assertEquals(View.VISIBLE, fragment(1).getView().findViewById(R.id.nothing_layout).getVisibility());
        assertEquals(View.GONE, fragment(2).getView().findViewById(R.id.nothing_layout).getVisibility());
        // Clearing the query restores all 3 underway and 2 finished cards.
        search.setText("");
        waitForCounts(3, 2);
        assertEquals(View.GONE, fragment(1).getView().findViewById(R.id.nothing_layout).getVisibility());
    }

    @Test
    public void phoneSheetDialsOrCopiesTheNumber() {
        start();
        card(1, 0).findViewById(R.id.telephone_textview).performClick();
        pick("拨打电话");
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());
        // Choosing an option also closes the sheet.
        assertFalse(dialog().isShowing());

        card(1, 0).findViewById(R.id.telephone_textview).performClick();
        pick("复制号码");
        // Reads the clipboard through the application context, the same one the activity shares.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13912345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gotoSheetRoutesToTheAddressOrToastsWithoutIt() {
        start();
        card(1, 0).findViewById(R.id.goto_layout).performClick();
        // The navigation sheet's title comes first in the tree walk, before its options.
        assertTrue(texts(dialog().getWindow().getDecorView()).startsWith("前往地点|"));
        pick("领取地址");
        Intent route = next();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The route is a geo: URI that starts with the pickup coordinates and is followed by a
        // query part.
        assertTrue(route.getDataString(), route.getDataString().startsWith("geo:22.539712,114.029772?"));

        // The second underway order has no pickup address, so that option only toasts and starts
        // nothing, and the same sheet stays open for the install-address option.
        card(1, 1).findViewById(R.id.goto_layout).performClick();
        pick("领取地址");
        assertEquals("该订单未填写领取地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        pick("安装地址");
        assertTrue(next().getDataString().startsWith("geo:22.554077,113.883503?"));
    }

    @Test
    public void cancelSendsOrderCancelAndReturnsThePosition() {
        start();
        // Cancel starts CancelOrderActivity for a result, passing the card position and the order
        // item.
        card(1, 1).findViewById(R.id.cancel_textview).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CancelOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals("AZ20241202002", ((OrderItem) intent.getSerializableExtra("item")).getCode());

        // Builds the cancel screen from the captured intent, as the system would.
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
        assertEquals("订单编号：AZ20241202002", ((TextView) cancel.findViewById(R.id.order_code_textview)).getText().toString());
        cancel.findViewById(R.id.reason2_radiobutton).performClick();
        ((EditText) cancel.findViewById(R.id.remark_edittext)).setText("客户改约");
        cancel.findViewById(R.id.submit_button).performClick();
        // The check reads the latest dialog on every try because the dialog may not exist yet when
        // the click returns.
        waitFor(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("取消成功"));
        // After 1600 ms the success dialog has closed the screen with CANCEL_ORDER_OK and the
        // position it was given.
        idleFor(1600);
        assertTrue(cancel.isFinishing());
        assertEquals(MarkConstant.CANCEL_ORDER_OK, shadowOf(cancel).getResultCode());
        assertEquals(1, shadowOf(cancel).getResultIntent().getIntExtra("position", -1));
        // Pausing and then resuming makes the list reload without the cancelled order, so position
        // 1 now holds AZ20241203003.
        controller.pause().resume();
        waitForCounts(2, 2);
        assertTrue(texts(card(1, 1)).contains("AZ20241203003|"));

        // Submitting again for the cancelled order is refused in a dialog, and after the same
        // delay the screen stays open.
        CancelOrderActivity again = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
        again.findViewById(R.id.submit_button).performClick();
        waitFor(() -> texts(dialog().getWindow().getDecorView()).contains("订单不存在或已完成"));
        idleFor(1600);
        assertFalse(again.isFinishing());
    }

    @Test
    public void startInstallSetsTimeThenOpensInstallOrToastsWhenRefused() {
        start();
        card(1, 0).findViewById(R.id.start_install_button).performClick();
        Intent install = next();
        assertEquals(OrderInstallActivity.class.getName(), install.getComponent().getClassName());
        assertEquals("AZ20241201001", ((OrderItem) install.getSerializableExtra("item")).getCode());

        // Order 103 is cancelled while its card is still shown, so the start-install request
        // fails, only a toast appears and no screen opens.
        cancelOnServer(103);
        card(1, 2).findViewById(R.id.start_install_button).performClick();
        waitFor(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
