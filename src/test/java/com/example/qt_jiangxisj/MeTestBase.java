package com.example.qt_jiangxisj;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qt_jiangxisj.activity.me.MeActivity;
import com.example.qt_jiangxisj.activity.me.Walle;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Steps of issue 6's tests: main screen → Me → wallet, and what lists and toasts show. */
public abstract class MeTestBase extends AppTestBase {

    /** Clicks as a user does: xUtils drops an event click that comes within 300 ms of the one before. */
    protected static void click(Activity activity, int id) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AppTestBase.click(activity, id);
    }

    /** The same for sign-in's click, whose last click before may be the previous test's. */
    @Before
    public void pauseBeforeSignIn() throws InterruptedException {
        Thread.sleep(300);
    }

    protected MeActivity me(MainActivity main) {
        click(main, R.id.main_myInfo);
        return next(main, MeActivity.class);
    }

    /** Signs in and opens the wallet from the Me screen, once its balance has come. */
    protected Walle wallet(String account, String password) {
        MeActivity me = me(signIn(account, password));
        click(me, R.id.me_purse);
        Walle walle = next(me, Walle.class);
        idleUntil("balance", () -> !text(walle, R.id.wallet_only).isEmpty());
        return walle;
    }

    /** Clicks {@code id} on {@code from} and opens the screen it starts. */
    protected <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        click(from, id);
        return next(from, expected);
    }

    /** The text of view {@code id} in each row of the list (header rows aside), as the list draws them. */
    protected static List<String> rows(ListView list, int id) {
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    protected static void assertToast(String text) {
        assertTrue("toast " + text, ShadowToast.showedToast(text));
    }
}
