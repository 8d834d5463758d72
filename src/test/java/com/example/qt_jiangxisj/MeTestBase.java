package com.example.qt_jiangxisj;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qt_jiangxisj.activity.me.MeActivity;
import com.example.qt_jiangxisj.activity.me.Walle;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Shared steps of the Me screen's tests: main screen → Me → wallet, and what lists and toasts show. */
public abstract class MeTestBase extends AppTestBase {

    /** Signs in and opens the wallet from the Me screen, once its balance has come. */
    protected Walle wallet(String account, String password) {
        MeActivity me = me(signIn(account, password));
        tap(me, R.id.me_purse);
        Walle walle = next(me, Walle.class);
        idleUntil("balance", () -> !text(walle, R.id.wallet_only).isEmpty());
        return walle;
    }

    /** Clicks {@code id} on {@code from} and opens the screen it starts. */
    protected <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        tap(from, id);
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
