/*
 * Checks the settings screen reached from the "me" screen: the update check against the test
 * server's version, both buttons of the about dialog, and the guide's pages, then the service and
 * help list and its call button. Screens are opened through the base class's helpers. page checks
 * a web page by its title and the asset URL its web view loaded last, and answer checks the intent
 * a dialog button starts.
 */
package com.example.qt_jiangxisj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.qt_jiangxisj.activity.me.SettingActivity;
import com.example.qt_jiangxisj.activity.me.TheWebViewActivity;
import com.example.qt_jiangxisj.activity.more.GuideActivity;
import com.example.qt_jiangxisj.activity.more.ServiceActivity;
import com.example.qt_jiangxisj.activity.other.LoadWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (update check, about, guide), the guide pages, service and help. */
public class SettingsTest extends InfoScreensBase {

    /**
     * Toasts are reset first, so getTextOfLatestToast afterwards reads this check's toast and not
     * an earlier one; updateCheckDone waits for the check to end.
     */
    private static void checkUpdate(Activity setting) {
        ShadowToast.reset();
        tap(setting, R.id.setCheckUpdate);
        updateCheckDone();
    }

    /**
     * Clicks a dialog button, lets the click's posted work run, then checks the one started intent
     * by its action and data string.
     */
    private static void answer(Activity from, AlertDialog dialog, int button, String action, String data) {
        dialog.getButton(button).performClick();
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    /** The page's title, and the asset its web view loaded. */
    private static void page(Activity page, int web, String title, String file) {
        assertEquals(title, text(page, R.id.title));
        assertEquals("file:///android_asset/" + file + ".html", shadowOf((WebView) page.findViewById(web)).getLastLoadedUrl());
    }

    @Test
    public void updateCheckAboutAndTheGuidePages() {
        Activity me = me();
        tap(me, R.id.me_subhead);
        SettingActivity setting = next(me, SettingActivity.class);
        assertEquals("设置", text(setting, R.id.title));

        // Since the server's version is newer, the check ends in a dialog offering the update.
        checkUpdate(setting); // the seed's version 2 is newer than the app's 1
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // With the server's versionCode lowered to the app's, the check reports the app is up to
        // date.
        server.setUpdate("versionCode", "1");
        checkUpdate(setting);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        // With updateDown set, the check fails and shows the timeout toast.
        server.updateDown = true;
        checkUpdate(setting);
        assertEquals("连接超时请重试", ShadowToast.getTextOfLatestToast());

        tap(setting, R.id.setAbout);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("江西专车", shadowOf(about).getTitle().toString());
        about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // 取消: nothing opens
        idle();
        assertNull(shadowOf(setting).peekNextStartedActivity());
        tap(setting, R.id.setAbout);
        // The positive button opens the company's web page with ACTION_VIEW.
        answer(setting, ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE, Intent.ACTION_VIEW,
                "http://www.company.example/");

        tap(setting, R.id.setGuide);
        GuideActivity guide = next(setting, GuideActivity.class);
        assertEquals("专车指南", text(guide, R.id.title));
        // buttons and pages pair up by index: button i opens a LoadWebView titled pages[i][0] that
        // shows asset pages[i][1].
        int[] buttons = {R.id.guide_new, R.id.guide_withdraws, R.id.guide_cheat, R.id.guide_closing, R.id.guide_figknow};
        String[][] pages = {{"新手入门", "computersecurity"}, {"账号提现", "kiting"}, {"作弊处罚", "cheating"},
                {"成交后取消率", "afterfee"}, {"接机送机须知", "pickupplane"}};
        for (int i = 0; i < buttons.length; i++) {
            tap(guide, buttons[i]);
            page(next(guide, LoadWebView.class), R.id.loadWeb, pages[i][0], pages[i][1]);
        }
    }

    @Test
    public void eachHelpQuestionOpensItsPageAndTheCallButtonDialsTheService() {
        Activity me = me();
        tap(me, R.id.mine_service);
        ServiceActivity service = next(me, ServiceActivity.class);
        assertEquals("客服与帮助", text(service, R.id.title));
        ListView list = service.findViewById(R.id.se_helplistview);
        // Rows map to pages by position; several questions share one asset page.
        String[][] pages = {{"忘记密码", "theaccountde"}, {"作弊处理", "cheating"}, {"封禁处理", "theaccountde"},
                {"修改手机号", "theaccountde"}, {"奖励未到账", "rewards"}, {"高峰订单", "rewards"},
                {"处罚措施", "theguide"}, {"空驶补偿", "theguide"}, {"正常接单", "theappuus"}};
        // The list has exactly one row per entry in pages, so the loop below reaches every row.
        assertEquals(pages.length, list.getAdapter().getCount());
        assertEquals("忘记密码怎么办？", rowText(list, 0, R.id.service_item_text));
        for (int i = 0; i < pages.length; i++) {
            tapRow(list, i);
            page(next(service, TheWebViewActivity.class), R.id.webviewNow, pages[i][0], pages[i][1]);
        }
        tap(service, R.id.service_phoneid);
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0791-86888888", call.getDataString()); // the sign-in answer's cusService_phone
    }
}
