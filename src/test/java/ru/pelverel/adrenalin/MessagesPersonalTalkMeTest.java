/*
 * Checks the three screens reached from the main screen's messages button, balance panel and chat
 * panel. open builds MainActivity, clicks the view, and asserts which activity class was started.
 * It then builds that activity from the very Intent the click produced, so whatever the main
 * screen put into it arrives. The StubServer is reset and pointed at the application before each
 * test. Its up or down state decides whether the account screen shows data or an error.
 */
package ru.pelverel.adrenalin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelverel.adrenalin.activity.MainActivity;
import ru.pelverel.adrenalin.activity.MessagesActivity;
import ru.pelverel.adrenalin.activity.PersonalAreaActivity;
import ru.pelverel.adrenalin.activity.TalkMeActivity;
import ru.pelverel.adrenalin.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesPersonalTalkMeTest {
    private final StubServer stub = StubServer.get();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        stub.reset();
        stub.pointApp(app);
        stub.setVersion(30268, "3.2.68");
    }

    /** Clicks the view on the main screen and starts the screen it asks for. */
    private <T extends Activity> T open(int viewId, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(viewId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Compares full class names, so the test fails if the click starts any other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured Intent, rather than a new one, keeps the extras and data the
        // main screen set.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesOpensItsScreen() {
        MessagesActivity a = open(R.id.bMessages, MessagesActivity.class);
        assertEquals(a.getString(R.string.no_messages), text(a, R.id.tvNoMessages));
    }

    @Test
    public void balancePanelOpensAccountOrSaysItCouldNotLoad() throws Exception {
        PersonalAreaActivity a = open(R.id.layoutInfoBalance, PersonalAreaActivity.class);
        // The account data loads asynchronously, and layoutInfo turning visible marks it as
        // loaded. After that, every row carries the StubServer's value after its label.
        MainActivityTest.waitFor(() -> a.findViewById(R.id.layoutInfo).getVisibility() == View.VISIBLE);
        assertEquals("Лицевой счёт: 10452", text(a, R.id.tvUid));
        assertEquals("Баланс: 152.75 руб.", text(a, R.id.tvBalance));
        assertEquals("Бонусы: 120", text(a, R.id.tvBonuses));
        assertEquals("Кредит: 0.0 руб.", text(a, R.id.tvCredit));
        assertEquals("Скорость: 100", text(a, R.id.tvSpeed));
        assertEquals("Тариф: ip", text(a, R.id.tvType));
        assertEquals("Интернет: включён", text(a, R.id.tvInternet));
        assertEquals("Блокировка: нет", text(a, R.id.tvBlocked));

        // With the server down, the same screen shows tvError and keeps layoutInfo hidden.
        stub.setDown(true);
        PersonalAreaActivity down = open(R.id.layoutInfoBalance, PersonalAreaActivity.class);
        MainActivityTest.waitFor(() -> down.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, down.findViewById(R.id.layoutInfo).getVisibility());
    }

    @Test
    public void talkMePanelOpensTheChatPage() {
        TalkMeActivity a = open(R.id.layoutTalkMe, TalkMeActivity.class);
        // The chat page is loaded into the WebView from the talkme path under the StubServer's
        // base URL.
        assertEquals(stub.url() + "talkme", shadowOf((WebView) a.findViewById(R.id.wvTalkMe)).getLastLoadedUrl());
    }
}
