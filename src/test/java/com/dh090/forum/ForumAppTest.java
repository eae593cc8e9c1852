/*
 * Drives MainActivity under Robolectric against a ForumServer on localhost:8080, the host and port
 * of AppUrls.BASE_URL, which is started before and stopped after each test. Helpers launch the
 * activity with thread extras, click a button and take the newest dialog, and read or tap list
 * items by adapter position. Another helper polls for a toast while ForumApi's replies come back
 * through the main looper. The tests cover the share sheet, login then collect, reporting, and the
 * menu's labels and link copying.
 */
package com.dh090.forum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dh090.forum.activity.MainActivity;
import com.dh090.forum.common.AppUrls;
import com.dh090.forum.wedgit.share.WebviewShareDialog;
import com.dh090.forum.wedgit.share.adapter.ForumManageAdapter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import server.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ForumAppTest {

    private final ForumServer server = new ForumServer();
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        server.start(8080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Dialog open(int button, String tid, String link) throws Exception {
        // The package's launch intent is cast to MainActivity, so that activity must be the
        // launcher; author_id is always 3 here.
        main = (MainActivity) start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dh090.forum")
                .putExtra("tid", tid).putExtra("link", link).putExtra("author_id", 3).putExtra("webview_url", "http://page").putExtra("content", "C"));
        return open(button);
    }

    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private Dialog open(int button) {
        main.findViewById(button).performClick();
        // Idling runs the click's posted work before the newest dialog is read.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private View item(Dialog sheet, int position, int id) {
        // findViewHolderForAdapterPosition gives null for items not laid out, so callers idle
        // first.
        return ((RecyclerView) sheet.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String title(Dialog sheet, int position) {
        return ((TextView) item(sheet, position, R.id.text_title)).getText().toString();
    }

    private void tap(Dialog sheet, int position) {
        ShadowToast.reset();
        item(sheet, position, R.id.icon_share).performClick();
        idle();
    }

    private static String reply(Activity activity) throws InterruptedException {
        // Waits up to 300 rounds of 10 ms, about 3 s, for a toast or for the activity to finish,
        // idling the main looper each round so ForumApi's Handler callbacks can run.
        for (int i = 0; i < 300 && toast() == null && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        return toast();
    }

    /**
     * values pair with fields by index; toasts are reset just before the click so reply waits for
     * this submission's own result.
     */
    private Activity submit(Intent intent, int button, int[] fields, String... values) throws Exception {
        Activity screen = start(intent);
        for (int i = 0; i < fields.length; i++) {
            ((TextView) screen.findViewById(fields[i])).setText(values[i]);
        }
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        reply(screen);
        return screen;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    private String clip() {
        return main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void launchOpensBothSheets() throws Exception {
        WebviewShareDialog share = (WebviewShareDialog) open(R.id.btn_share, "7", "http://t/7");
        // Refresh goes through MainActivity's Handler as code 2, so its toast is the refresh
        // label.
        share.findViewById(R.id.ll_refresh).performClick();
        idle();
        assertFalse(share.isShowing());
        assertEquals("刷新", toast());

        assertEquals("复制链接", title(open(R.id.btn_more), 6));

        // The share dialog is built once in onCreate, so share stays the shown object.
        open(R.id.btn_share);
        share.hideSharePlat();
        idle();
        assertEquals("浏览器打开", title(share, 0));
        share.hideOpenInBrowser();
        share.showSharePalt();
        share.showOpenInBrowser();
        idle();
        // Position 1 is the second platform; the chooser's wrapped send intent must carry the
        // content and the link joined by a space.
        tap(share, 1);
        assertEquals("C http://t/7", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(share.isShowing());

        tap(open(R.id.btn_share), 4);
        assertEquals("http://page", started().getDataString());
        open(R.id.btn_share).findViewById(R.id.ll_copy_url).performClick();
        assertEquals("http://page", clip());
        assertEquals("拷贝链接成功", toast());
        open(R.id.btn_share).findViewById(R.id.btn_cancel).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void loginThenCollect() throws Exception {
        // With no user name set, menu position 0 is expected to start the login screen, whose
        // intent both submissions reuse.
        tap(open(R.id.btn_more, "7", ""), 0);
        Intent login = started();
        int[] fields = {R.id.et_username, R.id.et_password};
        // An empty password is rejected before any request, so reply finds the toast at once.
        submit(login, R.id.btn_login, fields, "u", "");
        assertEquals("用户名和密码不能为空", toast());
        assertTrue(submit(login, R.id.btn_login, fields, "u", "p").isFinishing());

        Dialog menu = open(R.id.btn_more);
        tap(menu, 0);
        assertFalse(menu.isShowing());
        assertEquals("收藏帖子成功", reply(main));
        assertEquals("[7]", server.collected.toString());
        tap(menu = open(R.id.btn_more), 0);
        assertEquals("取消收藏帖子成功", reply(main));
        assertEquals("收藏", title(open(R.id.btn_more), 0));
        // The last tap left thread 7 uncollected in the menu's view, so this tap sends a collect
        // that the server finds already present.
        server.collected.add("7");
        tap(menu, 0);
        assertEquals("已经收藏过该帖子", reply(main));
        // With the server down, OkHttp's failure reaches onError, giving the request-failed
        // string.
        server.stop();
        tap(menu, 0);
        assertEquals("网络请求失败", reply(main));
        server.start(8080);
        // toast() is read without polling, so this failure must toast synchronously, and the menu
        // stays open.
        tap(menu = open(R.id.btn_more, "abc", ""), 0);
        assertEquals("收藏失败", toast());
        assertTrue(menu.isShowing());
    }

    @Test
    public void reportThread() throws Exception {
        MyApplication.getInstance().setUserName("u");
        tap(open(R.id.btn_more, "", ""), 3);
        assertEquals("举报举报帖子失败，请重新刷新该贴子...", toast());
        Dialog menu = open(R.id.btn_more, "7", "");
        tap(menu, 3);
        assertFalse(menu.isShowing());
        Intent report = started();
        int[] fields = {R.id.et_reason};
        // A single space trims to empty and is rejected before any request.
        submit(report, R.id.btn_submit, fields, " ");
        assertEquals("请填写举报理由", toast());
        assertTrue(submit(report, R.id.btn_submit, fields, "spam").isFinishing());
        assertEquals("举报成功", toast());
        // The server's TreeMap sorts the form names; user_id 3 matches the author_id extra, and
        // belong_id is the tid.
        assertEquals("{belong_id=7, belong_type=1, reason=spam, type=1, user_id=3}", server.reports.get(0).toString());
    }

    @Test
    public void menuItems() throws Exception {
        open(R.id.btn_more, "7", "");
        // Each row gives a position, the expected toast, and the expected title at that position
        // on the next open; positions 1 and 4 flip between two labels, while 2 and 5 keep theirs.
        String[][] taps = {{"1", "只看楼主", "查看全部"}, {"1", "查看全部", "只看楼主"}, {"4", "倒序查看", "正序查看"},
                {"4", "正序查看", "倒序查看"}, {"2", "跳页", "跳页"}, {"5", "刷新", "刷新"}};
        for (String[] t : taps) {
            Dialog menu = open(R.id.btn_more);
            tap(menu, Integer.parseInt(t[0]));
            assertEquals(t[1], toast());
            assertFalse(menu.isShowing());
            assertEquals(t[2], title(open(R.id.btn_more), Integer.parseInt(t[0])));
        }

        tap(open(R.id.btn_more, "7", "http://t/7"), 6);
        assertEquals("http://t/7", clip());
        assertEquals("拷贝链接成功", toast());
        // An empty link makes the copy item fall back to FORUM_POST_DETAIL plus the tid, here 9.
        Dialog menu = open(R.id.btn_more, "9", "");
        tap(menu, 6);
        assertEquals(AppUrls.FORUM_POST_DETAIL + "9", clip());
        assertFalse(menu.isShowing());

        ForumManageAdapter adapter = (ForumManageAdapter) ((RecyclerView) (menu = open(R.id.btn_more)).findViewById(R.id.recyclerView)).getAdapter();
        adapter.hideCopoyItem();
        idle();
        assertEquals(View.VISIBLE, item(menu, 5, R.id.dialog_divier).getVisibility());
        adapter.showCopyItem();
        idle();
        assertEquals(View.GONE, item(menu, 5, R.id.dialog_divier).getVisibility());
        assertEquals(View.VISIBLE, item(menu, 6, R.id.dialog_divier).getVisibility());
    }
}
