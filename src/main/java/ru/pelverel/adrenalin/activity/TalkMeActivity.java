/*
 * Opens the support chat in a landscape WebView with JavaScript enabled; the address is the
 * TalkMeServer preference, or the talkme_url resource when none is stored.
 */
package ru.pelverel.adrenalin.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;

/**
 * The support chat page; its address is the setting TalkMeServer.
 */
public class TalkMeActivity extends AppCompatActivity {

    WebView wvTalkMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_me);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        wvTalkMe = findViewById(R.id.wvTalkMe);
        // Enabled before loadUrl so that scripts run from the first page load.
        wvTalkMe.getSettings().setJavaScriptEnabled(true);
        // Links of the chat stay in this screen instead of opening a browser.
        wvTalkMe.setWebViewClient(new WebViewClient());
        // Read on each open, so a changed setting takes effect the next time the screen opens.
        wvTalkMe.loadUrl(AdrenalineApplication.getSetting("TalkMeServer", R.string.talkme_url));
    }
}
