/*
 * Shows the messages layout in landscape orientation and can report an error in a dialog titled
 * with R.string.error.
 */
package ru.pelverel.adrenalin.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.utils.ToastNotification;

public class MessagesActivity extends AppCompatActivity {

    private final String TAG = getClass().getName();
    protected ToastNotification toast = null;
    GridView gvMessages;
    ProgressBar pbLoad;
    View last_itemview_selected = null;
    int last_itempos_selected = 0;
    int last_itempos_clicked = -1;

    private int videoId = 0;
    String videoName = null;

    int STATUS_NOT_READ = 0;
    int STATUS_READ = 10;

    private static final int MSG_DATA_RETRIEVED = 0;
    private static final int MSG_ERROR = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout and the orientation are set here; the grid and progress bar fields are
        // not looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Вывод сообщения об ошибке
     */
    public void displayErrorPopup(String message) {

        // Any exception from building or showing the dialog is swallowed without logging, so a
        // failed popup leaves no trace.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message).setTitle(getString(R.string.error)).show();

        } catch (Exception ex) {
        }

    }

}
