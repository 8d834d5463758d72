/*
 * Walks the message list opened from the main screen: three messages load and the first opens its
 * detail. Deleting one message and clearing all each go through a confirmation dialog that is
 * first cancelled and then accepted. answer() checks the latest dialog's title before pressing a
 * button. The server's stored messages for SJ1001 are the measure of what was actually removed.
 */
package com.example.qt_jiangxisj;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.example.qt_jiangxisj.activity.me.MessageDetailsActivity;
import com.example.qt_jiangxisj.activity.more.MessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages list, a message's detail, deleting one and clearing all. */
public class MessagesTest extends InfoScreensBase {

    /**
     * Checking the title first makes sure the button pressed belongs to the expected dialog and
     * not to one left over from an earlier step.
     */
    private static void answer(String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void listDetailDeleteOneAndClearAllEachAfterConfirming() {
        MainActivity main = main();
        tap(main, R.id.main_MyMessage);
        MessageActivity messages = next(main, MessageActivity.class);
        assertEquals("消息通知", text(messages, R.id.title));
        ListView list = messages.findViewById(R.id.massage_list);
        idleUntil("messages", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        Map<String, Object> newest = server.records("messages", "SJ1001").get(0);
        // The stored publish time carries ".0" that the list and detail screens leave out, so the
        // expected text has it removed.
        String time = ((String) newest.get("publish_time")).replace(".0", "");
        assertEquals("活动|春运期间接单奖励|" + time, rowText(list, 0, R.id.active, R.id.content, R.id.dateOrTime));
        assertEquals("系统维护通知", rowText(list, 1, R.id.content));

        tapRow(list, 0);
        MessageDetailsActivity detail = next(messages, MessageDetailsActivity.class);
        idleUntil("message text", () -> !text(detail, R.id.messagedetails_content).isEmpty());
        assertEquals("春运期间接单奖励", text(detail, R.id.messagedetails_title));
        assertEquals("春运期间每完成一单奖励5元，奖励次日到账。", text(detail, R.id.messagedetails_content));
        assertEquals(time, text(detail, R.id.messagedetails_time));

        tap(row(list, 1).findViewById(R.id.message_delete));
        answer("提示！", DialogInterface.BUTTON_NEGATIVE); // 取消删除: the message stays
        // Cancelling leaves all three records on the server.
        assertEquals(3, server.records("messages", "SJ1001").size());
        tap(row(list, 1).findViewById(R.id.message_delete));
        answer("提示！", DialogInterface.BUTTON_POSITIVE);
        waitForToast("删除成功！");
        // After the positive answer the list shrinks to two rows, and the former third row moves
        // up to second place.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("春运期间接单奖励", rowText(list, 0, R.id.content));
        assertEquals("提现规则调整", rowText(list, 1, R.id.content));
        // The removed message is the second row, identified on the server by code M002.
        assertTrue(server.records("messages", "SJ1001").stream().noneMatch(m -> m.get("information_code").equals("M002")));

        tap(messages, R.id.title_bar_subhead_bar);
        answer("是否清空消息通知！", DialogInterface.BUTTON_NEGATIVE); // 取消清空
        // The cancelled clear leaves both remaining messages on the server; only the positive
        // answer empties them.
        assertEquals(2, server.records("messages", "SJ1001").size());
        tap(messages, R.id.title_bar_subhead_bar);
        answer("是否清空消息通知！", DialogInterface.BUTTON_POSITIVE);
        waitForToast("清空成功！");
        assertEquals(0, server.records("messages", "SJ1001").size());
        tap(messages, R.id.title_bar_back_home);
        assertTrue(messages.isFinishing());
    }
}
