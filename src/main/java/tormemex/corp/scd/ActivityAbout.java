/*
 * Shows the about screen: fills the version label with the fixed text 1.3 and hands clicks on the
 * rate button to a RateClickListener bound to this activity.
 */
package tormemex.corp.scd;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityAbout extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        Button button = findViewById(R.id.button_rate);
        TextView textView = findViewById(R.id.tv_about_version);
        textView.setText("1.3");
        button.setOnClickListener(new RateClickListener(this));
    }
}
