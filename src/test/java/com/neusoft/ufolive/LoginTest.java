/*
 * Logs in by SMS code through LoginActivity and checks the code button's countdown, the result and
 * intents that follow a login, and the ObjectBox rows written for the user. Those rows are
 * LoginDao, UmengTagDao, fifteen TotalNoticeDao notices and one NoticeDao max-id row. The first
 * test starts from the More tab's login row. The second starts from the follows row with tokenPass
 * and covers a bad number, a wrong code, a stored tag, a repeated login and offline errors. box
 * reads the application's BoxStore, while tap and type act on views by id.
 */
package com.neusoft.ufolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.neusoft.ufolive.activity.LoginActivity;
import com.neusoft.ufolive.activity.MainActivity;
import com.neusoft.ufolive.base.BaseApplication;
import com.neusoft.ufolive.dao.LoginDao;
import com.neusoft.ufolive.dao.NoticeDao;
import com.neusoft.ufolive.dao.TotalNoticeDao;
import com.neusoft.ufolive.dao.UmengTagDao;
import com.umeng.message.PushAgent;

import io.objectbox.Box;

import java.util.List;

import org.junit.Test;

/** J9: login by SMS code. */
public class LoginTest extends AppTestSupport {

    private static <T> Box<T> box(Class<T> type) {
        return BaseApplication.getBoxStore().boxFor(type);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Starting for a result from the More tab, a successful login hands a result back, finishes,
     * and turns the tab's row once the login broadcast arrives.
     */
    @Test
    public void smsCodeLoginFromTheMoreTab() throws Exception {
        MainActivity main = mainTab(R.id.main_more_tab);
        assertEquals(string(R.string.login), text(main, R.id.more_login_tv));
        tap(main, R.id.more_login_layout);
        // the fragment's index is in the request code's high bits
        assertEquals(8003, shadowOf(main).peekNextStartedActivityForResult().requestCode & 0xffff);
        LoginActivity login = follow(main);

        String phone = "13900000009";
        type(login, R.id.login_user_et, phone);
        tap(login, R.id.login_get_psw_tv);
        assertEquals(string(R.string.psw_send_succeed), waitForToast());
        // smsCode reads back the code issued for this phone, so it has to run after the send toast
        // confirms a code was sent.
        String code = smsCode(phone);
        idle(1000);
        // After one second the label shows 59 or 60 depending on when the tick fell, and the
        // button cannot be clicked during the countdown.
        assertTrue(text(login, R.id.login_get_psw_tv).matches(string(R.string.psw_last_time) + "(59|60)" + string(R.string.psw_last_s)));
        assertFalse(login.findViewById(R.id.login_get_psw_tv).isClickable());
        // Sixty more seconds end the countdown, which restores the original label and makes the
        // button clickable again.
        idle(60000);
        assertEquals(string(R.string.get_psw), text(login, R.id.login_get_psw_tv));
        assertTrue(login.findViewById(R.id.login_get_psw_tv).isClickable());

        type(login, R.id.login_psw_et, code);
        tap(login, R.id.login_iv);
        assertEquals(string(R.string.login_succeed), waitForToast());
        assertEquals(9002, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        List<LoginDao> logins = box(LoginDao.class).getAll();
        assertEquals(1, logins.size());
        assertTrue(logins.get(0).isLogin());
        assertEquals(phone, logins.get(0).getUserName());
        // The token stored on the device must map to this phone in the data's "tokens" object,
        // which links the local row to the session the server issued.
        assertEquals(phone, data().getAsJsonObject("tokens").get(logins.get(0).getToken()).getAsString());
        assertEquals(phone, box(UmengTagDao.class).getAll().get(0).getUserName());
        // the server's messages (ids 1..15) stored for the user, oldest first, unread
        waitFor("the notices", () -> box(TotalNoticeDao.class).count() == 15);
        List<TotalNoticeDao> notices = box(TotalNoticeDao.class).getAll();
        assertEquals(1, notices.get(0).getNoticeId());
        assertEquals(15, notices.get(14).getNoticeId());
        assertTrue(notices.stream().allMatch(n -> phone.equals(n.getUserName()) && !n.isRead()));
        List<NoticeDao> max = box(NoticeDao.class).getAll();
        assertEquals(1, max.size());
        assertEquals(15, max.get(0).getNoticeMaxId());
        // the broadcast turned the More tab's row
        assertEquals(string(R.string.login_exit), text(main, R.id.more_login_tv));
        // the notice centre lists them (rows without a picture among them)
        tap(main, R.id.main_notice_iv);
        Activity notice = follow(main);
        idle(1000);
        assertEquals(10 + 2, ((ListView) notice.findViewById(android.R.id.list)).getCount()); // + header, footer
    }

    /**
     * Opened from the follows row with tokenPass, a successful login starts MainActivity instead
     * of finishing.
     */
    @Test
    public void serverMessagesOfflineAndTheTokenPassLogin() throws Exception {
        MainActivity main = mainTab(R.id.main_more_tab);
        // logged out, the "my follows" row goes to login with "tokenPass"
        tap(main, R.id.more_my_focus_layout);
        LoginActivity login = follow(main);
        tap(login, R.id.login_get_psw_tv);
        // With the phone field empty the request is refused at once, and the button stays
        // clickable, so no countdown has started.
        assertEquals("请输入正确的手机号", waitForToast());
        assertTrue(login.findViewById(R.id.login_get_psw_tv).isClickable());

        String phone = "13900000010";
        type(login, R.id.login_user_et, phone);
        tap(login, R.id.login_get_psw_tv);
        waitForToast();
        String code = smsCode(phone);
        // Whichever of the two fixed codes differs from the issued one is typed, so the code is
        // certain to be wrong.
        type(login, R.id.login_psw_et, code.equals("000000") ? "000001" : "000000");
        tap(login, R.id.login_iv);
        assertEquals("验证码错误", waitForToast());
        assertTrue(login.findViewById(R.id.login_iv).isClickable());
        // A failed login still leaves a LoginDao row, marked as logged out.
        assertFalse(box(LoginDao.class).getAll().get(0).isLogin());

        // a later login re-adds the user's stored tags
        box(UmengTagDao.class).put(new UmengTagDao(0, phone, "104"));
        type(login, R.id.login_psw_et, code);
        tap(login, R.id.login_iv);
        assertEquals(string(R.string.login_succeed), waitForToast());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(login.isFinishing());
        waitFor("the notices", () -> box(TotalNoticeDao.class).count() == 15);
        // The tag put before the login is still the only UmengTagDao row afterwards, so no
        // duplicate is added.
        assertEquals(1, box(UmengTagDao.class).count());
        // getTags reports through a callback, so the assertion runs inside it.
        PushAgent.getInstance(login).getTagManager().getTags((ok, held) -> assertEquals(List.of("104"), held));
        // logging in again keeps the user's one max-id row
        tap(login, R.id.login_iv);
        assertEquals(string(R.string.login_succeed), waitForToast());
        // A second successful login for the same user must leave a single max-id row.
        assertEquals(1, box(NoticeDao.class).count());

        offline();
        // Offline, both the code request and the login show the network toast, and the close icon
        // still finishes the screen.
        tap(login, R.id.login_get_psw_tv);
        assertEquals(string(R.string.net_error), waitForToast());
        tap(login, R.id.login_iv);
        assertEquals(string(R.string.net_error), waitForToast());
        tap(login, R.id.login_close_iv);
        assertTrue(login.isFinishing());
    }
}
