/*
 * Shows the subscriber's billing account: onCreate binds the views and sends one info request, and
 * the reply either fills the labels or shows the error text. The callbacks arrive on the main
 * thread, as set for the shared Retrofit clients, so they touch views directly. The progress bar
 * is hidden on both paths, and the info block becomes visible only after a usable reply.
 */
package ru.pelverel.adrenalin.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.pelverel.adrenalin.AdrenalineApplication;
import ru.pelverel.adrenalin.R;
import ru.pelverel.adrenalin.models.billing.BillingUserInfo;
import ru.pelverel.adrenalin.models.billing.IpService;

/**
 * The subscriber's account as the billing server reports it (GET /api/info).
 */
public class PersonalAreaActivity extends AppCompatActivity {

    private final String TAG = getClass().getName();
    ProgressBar pbLoad;
    TextView tvError;
    View layoutInfo;
    TextView tvUid, tvBalance, tvBonuses, tvCredit, tvSpeed, tvType, tvInternet, tvBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_area);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        pbLoad = findViewById(R.id.pbLoad);
        tvError = findViewById(R.id.tvError);
        layoutInfo = findViewById(R.id.layoutInfo);
        tvUid = findViewById(R.id.tvUid);
        tvBalance = findViewById(R.id.tvBalance);
        tvBonuses = findViewById(R.id.tvBonuses);
        tvCredit = findViewById(R.id.tvCredit);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvType = findViewById(R.id.tvType);
        tvInternet = findViewById(R.id.tvInternet);
        tvBlocked = findViewById(R.id.tvBlocked);

        // One request per onCreate, including a recreation; nothing is kept between visits.
        AdrenalineApplication.getBillingApi().getInfo().enqueue(new Callback<BillingUserInfo>() {
            @Override
            public void onResponse(@NonNull Call<BillingUserInfo> call, @NonNull Response<BillingUserInfo> response) {
                // A successful status with an empty body or no ipService counts as a failure, as
                // does any HTTP error status.
                if (response.isSuccessful() && response.body() != null && response.body().ipService != null)
                    renderInfo(response.body().ipService);
                else
                    showError();
            }

            @Override
            public void onFailure(@NonNull Call<BillingUserInfo> call, @NonNull Throwable t) {
                // Network and parse errors end here; only the log keeps the reason, and the screen
                // shows the same error as a bad reply.
                Log.d(TAG, "getInfo: " + t.getMessage());
                showError();
            }
        });
    }

    private void renderInfo(IpService info) {
        pbLoad.setVisibility(View.GONE);
        tvUid.setText(getString(R.string.personal_uid, value(info.uid)));
        tvBalance.setText(getString(R.string.personal_balance, value(info.cash)));
        tvBonuses.setText(getString(R.string.personal_bonuses, value(info.bonuses)));
        tvCredit.setText(getString(R.string.personal_credit, value(info.credit)));
        tvSpeed.setText(getString(R.string.personal_speed, value(info.speed)));
        tvType.setText(getString(R.string.personal_type, value(info.type)));
        // internet and blocked are nullable Booleans: null shows "-", otherwise the on/off or
        // yes/no string.
        tvInternet.setText(getString(R.string.personal_internet, info.internet == null ? "-"
                : getString(info.internet ? R.string.personal_on : R.string.personal_off)));
        tvBlocked.setText(getString(R.string.personal_blocked, info.blocked == null ? "-"
                : getString(info.blocked ? R.string.personal_yes : R.string.personal_no)));
        layoutInfo.setVisibility(View.VISIBLE);
    }

    private void showError() {
        pbLoad.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
    }

    /**
     * A missing field shows as "-"; any other value goes through String.valueOf unformatted, so
     * 150.5 prints as "150.5".
     */
    private static String value(Object field) {
        return field == null ? "-" : String.valueOf(field);
    }
}
