package net.benben.proxy.baby.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.roamvpn.free.proxy.R;

import net.benben.proxy.baby.app.AppCfg;

/**
 * The launcher activity: it holds the app's screens in its container.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCfg.get().setHoldContext(getApplication());
        AppCfg.get().setHoldActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
