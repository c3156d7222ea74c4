package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import bridge.call.MetaCore;

/**
 * Stands in for the host's own screens (prop, income, withdraw, home, rules ...): it shows the
 * page's name and the extras it was opened with.
 */
public class HostPageActivity extends Activity {

    /** Opens the host page NAME with extras given as key, value pairs. */
    public static void open(String name, String... extras) {
        Intent intent = new Intent(MetaCore.getContext(), HostPageActivity.class).putExtra("page", name);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MetaCore.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getExtras() != null ? getIntent().getExtras().toString() : "");
        setContentView(text);
    }
}
