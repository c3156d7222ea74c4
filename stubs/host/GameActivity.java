package host;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The example game's one screen; it reports the package name of the run's settings.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText(HostExample.settings().appName);
        game.setGravity(Gravity.CENTER);
        game.setBackgroundColor(Color.rgb(32, 96, 64));
        game.setTextColor(Color.WHITE);
        setContentView(game);
    }

    /**
     * The settings' package, unlike Activity's installed one.
     */
    @Override
    public String getPackageName() {
        return HostExample.settings().packageName;
    }
}
